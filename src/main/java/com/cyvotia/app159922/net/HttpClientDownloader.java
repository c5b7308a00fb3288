/*
 * Fetches URLs with the Apache HttpClient over one pooled, thread-safe connection manager. init
 * builds that manager and the shared parameters, and destroy shuts the manager down. Each doGet
 * creates a light client on top of the shared manager, applies the current system proxy, issues a
 * GET and turns the HTTP status or exception into a Result code. On success the caller receives
 * the entity stream for AbstractDownloader to copy.
 */
package com.cyvotia.app159922.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.DefaultedHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClientDownloader extends AbstractDownloader {

    /**
     * Created in init, so init must run before doGet; destroy skips the shutdown when init never
     * ran.
     */
    private ThreadSafeClientConnManager manager;
    private HttpParams httpParameters;

    public HttpClientDownloader(Context context) {
        super(context);
    }
    public void init(Context context) {
        httpParameters = new BasicHttpParams();

        httpParameters.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds and default to 20000 when the config key is absent.
        int connTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.connection.timeout", 20000);
        int dataTimeout = SystemManager.getInstance().getConfigSystem().getSysConfig().getIntProperty("net.data.timeout", 20000);	

        // we register 3 different protocols
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        // The custom "feed" scheme is carried as plain sockets on port 80, the same as http.
        schemeRegistry.register(
                new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(
                new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));		
        schemeRegistry.register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));			


        manager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);

        // The timeouts are set after the manager is built but on the same params object that each
        // client in doGet falls back to, so every request uses them.
        HttpConnectionParams.setConnectionTimeout(httpParameters, connTimeout);
        HttpConnectionParams.setSoTimeout(httpParameters, dataTimeout);
    }

    public void destroy(Context context) {
        if (manager != null) {
            manager.shutdown();
        }
    }

    protected GetResult doGet(String address, ICallback<?> callback) throws IOException {
        GetResult result = new GetResult();

        try {
            // A new client per request keeps proxy settings local to this request.
            // DefaultedHttpParams reads this client's own params first and then the shared ones,
            // which supply the protocol version and timeouts.
            HttpClient httpClient = new DefaultHttpClient(manager, new DefaultedHttpParams(new BasicHttpParams(), httpParameters));

            // The proxy is looked up on every request and set on this client's own params, which
            // fall back to the shared ones, so a changed system proxy applies to the next download.
            String proxyHost = Proxy.getDefaultHost();
            if (!StringUtils.isEmpty(proxyHost)) {
                HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
                LogSystem.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
                httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }

            LogSystem.getLogger().debug("Executing http get [" + address + "]");
            final HttpGet getRequest = new HttpGet(address);
            if (callback != null) {
                callback.onMessage(context.getString(R.string.net_connecting));
            }
            // Any HTTP status returns normally here, and only network failures throw.
            HttpResponse response = httpClient.execute(getRequest);
            int statusCode = response.getStatusLine().getStatusCode();

            LogSystem.getLogger().debug("Got http response [" + statusCode + "]");
            // Only 200 gives a stream; 404 maps to not-found and every other status to an unknown
            // failure.
            if (statusCode == HttpStatus.SC_OK)
            {
                // getContentLength is -1 when the server sends no length, so that case passes this
                // check. processStream then enforces the cap while reading and shows KB instead of
                // a percentage. A declared 6MB body under a 5MB cap fails here without the body
                // being read.
                long length = response.getEntity().getContentLength();
                if (length > getMaxDataSizeBytes()) {
                    result.result = Result.RESULT_FAIL_DATA_TOO_LARGE;
                } else {
                    result.result = Result.RESULT_SUCCESS;
                    result.totalBytes = length;
                    result.stream = response.getEntity().getContent();
                }
            } else if (statusCode == HttpStatus.SC_NOT_FOUND) {
                result.result = Result.RESULT_FAIL_NOT_FOUND;
            } else {
                result.result = Result.RESULT_FAIL_UNKNOWN;
            }
            // A body that is not handed on is read to its end, so its pooled connection is freed.
            if (result.stream == null && response.getEntity() != null) {
                response.getEntity().consumeContent();
            }
        } catch (OutOfMemoryError e) {
            // a catch for when out of memory
            result.result = Result.RESULT_FAIL_OUT_OF_MEMORY;
            // FallbackDownloader does not retry after this code or after the too-large code.
            ErrorHandler.handleWarning("Out of memory loading image from " + address, e);
        } catch (MalformedURLException e) {
            ErrorHandler.handleWarning("Invalid URL " + address, e);
            result.result = Result.RESULT_FAIL_INVALID_URL;
        } catch (ConnectTimeoutException e) {
            ErrorHandler.handleWarning("Connection timeout " + address, e);
            result.result = Result.RESULT_FAIL_TIMEOUT;
        } catch (FileNotFoundException e) {
            ErrorHandler.handleWarning("Resource not found " + address, e);
            result.result = Result.RESULT_FAIL_NOT_FOUND;
        } catch (IOException e) {
            // any other error is an IO Error
            ErrorHandler.handleWarning("Connection failure " + address, e);
            result.result = Result.RESULT_FAIL_IO_ERROR;
        }
        // The returned object is never null, and its stream is set only on the success path.
        return result;
    }
}
