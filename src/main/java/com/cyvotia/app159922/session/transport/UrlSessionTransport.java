/*
 * Reports a session by sending an HTTP GET to a URL built once from configuration. init must run
 * before send: it builds the URL from the configured host, a root path, the device id, app id,
 * build id and a key, or it turns sending off when no host is configured. send does not read the
 * session's contents. It issues the GET and returns false only for a non-200 status; with sending
 * off it returns true without making a request.
 */
package com.cyvotia.app159922.session.transport;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.config.AppConfig;
import com.cyvotia.app159922.session.ISessionTransport;
import com.cyvotia.app159922.session.Session;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.HashUtils;
import com.cyvotia.app159922.util.StringUtils;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class UrlSessionTransport implements ISessionTransport {
    private String url;
    private boolean sendOk = true;

    public void init(final Context context) {
        AppConfig config = SystemManager.getInstance().getConfigSystem().getAppConfig();
        if (!StringUtils.isNull(config.getCyvotiaHost())) {
            String secret = "MD5_SECRET_PLACEHOLDER";
            String udid = config.getDeviceID();
            int app = config.getAppID();
            String build = config.getBuildID();
            String s = secret + udid + app;
            // The key is the MD5 hash string from HashUtils, upper-cased, of the constant, the
            // device id and the app id joined in that order.
            String key = HashUtils.getMd5Hash(s).toUpperCase();

            // The path defaults to /analytics/log_application_download when session.url.root is
            // unset; the parameter values are appended as they are, with no URL encoding.
            this.url = config.getCyvotiaHost() +
                    SystemManager.getInstance().getConfigSystem().getSysConfig().getStringProperty("session.url.root", "/analytics/log_application_download") +
                    "?udid=" + udid +
                    "&app=" + app +
                    "&build=" + build +
                    "&k=" + key;
        } else {
            sendOk = false;
        }
    }

    public boolean send(final Context context, final Session session) throws Exception {
        if (sendOk) {
            DefaultHttpClient httpclient = new DefaultHttpClient();
            try {
                LogSystem.getLogger().info("Calling session api [" + url + "]");

                HttpGet httpget = new HttpGet(url);
                // Network errors from execute propagate as exceptions rather than a false result;
                // the finally block still shuts the client down.
                HttpResponse response = httpclient.execute(httpget);
                int status = response.getStatusLine().getStatusCode();
                if (status != HttpStatus.SC_OK) {
                    LogSystem.getLogger().warn("Session api responded with [" + status + "].  Session will be queued");
                    return false;
                }
            } finally {
                // Closes the connection, read or not, and the client's pool.
                httpclient.getConnectionManager().shutdown();
            }
        }
        return true;
    }
}
