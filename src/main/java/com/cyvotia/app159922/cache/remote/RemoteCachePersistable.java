/*
 * Entries whose data comes first from a subclass's local store and otherwise from a remote
 * provider. They are keyed by URL and persisted through AndroidCachePersistable to a file named by
 * the URL's MD5 hash. loadData tries loadFromLocalStore first. It falls back to loadFromProvider
 * when the local result is a failure or is expired, but only while the connection system reports
 * CONNECTED. The last result and the time of the last successful provider load survive
 * serialization; the attempt count does not.
 */
package com.cyvotia.app159922.cache.remote;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.cache.async.IAsyncCacheable;
import com.cyvotia.app159922.cache.store.AndroidCachePersistable;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.provider.IProvidable;
import com.cyvotia.app159922.systems.ConnectionSystem;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.HashUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Cache objects that are remotely loaded, persists automatically to the cyvotia storage
 * path as a flat file, can be loaded from other locations, implement loadFromProvider()
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable<String> implements IAsyncCacheable<String>, IProvidable {

    protected String url;
    /**
     * Under Result.MASK this starting value reads as success, so the first AsyncTTLCache
     * get starts a load.
     */
    protected int lastResult = Result.RESULT_NEW; 

    /**
     * Kept only in memory, so an entry rebuilt through deserialize starts again at zero.
     */
    protected int attempts = 0;
    
    /**
     * -1 means no provider load has succeeded yet; each successful one sets it to
     * System.currentTimeMillis().
     */
    protected long lastTimeLoadedFromProvider = -1;
    
    public String getUrl() {
        return url;
    }
    
    /**
     * getFile caches the file path on its first call, so a later URL change alters the key and
     * getFileName but not the file that is used.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public int getLastResult() {
        return lastResult;
    }

    public void setLastResult(int result) {
        this.lastResult = result;
    }
    
    /**
     * The name depends only on the URL, so two entries with the same URL share one file.
     */
    public String getFileName(){
        return HashUtils.getMd5Hash(url);
    }

    @Override
    public void deserialize(Context context, Map<String, String> data) {

        // Integer.parseInt and Long.parseLong throw NumberFormatException when a key is absent, so
        // the map must hold every key that serialize writes.
        this.lastResult = Integer.parseInt(data.get("result"));

        this.lastTimeLoadedFromProvider = Long.parseLong(data.get("lastTimeLoadedFromProvider"));
        
        this.url = data.get("url");
    }

    @Override
    public Map<String, String> serialize(Context context) {
        
        Map<String, String> data = new HashMap<String,String>();
        
        data.put("result", String.valueOf(lastResult));
        
        data.put("url", url);
        
        data.put("lastTimeLoadedFromProvider", String.valueOf(lastTimeLoadedFromProvider));
        
        return data;
    }
    
    /**
     * Worked cases: a local failure followed by a provider success returns the provider's code and
     * stamps the time. A local RESULT_SUCCESS_EXPIRED with no connection returns
     * RESULT_SUCCESS_EXPIRED unchanged. Any other local result is returned without contacting the
     * provider.
     */
    public <T> int loadData(final Context context, ICallback<T> callback){
        
        int result = loadFromLocalStore(context, callback);
        
        // under Result.MASK: RESULT_FAIL is a failure, SUCCESS a success
        if((result & Result.MASK) == Result.RESULT_FAIL){
            
            result = doProviderLoad(context, callback);
            
            if((result & Result.MASK) == Result.SUCCESS){
                this.lastTimeLoadedFromProvider = System.currentTimeMillis();
            }
            
        }else if(result == Result.RESULT_SUCCESS_EXPIRED){
            
            // A local result of exactly RESULT_SUCCESS_EXPIRED is handled as expired data and
            // reloaded from the provider.
            LogSystem.getLogger().info(this.url + " has expired, force load from provider...");
            
            int tempResult = doProviderLoad(context,callback);
            
            if((tempResult & Result.MASK) == Result.SUCCESS){
                this.lastTimeLoadedFromProvider = System.currentTimeMillis();
                result = tempResult;
            }
        }
        
        return result;
    }
    
    private final <T> int doProviderLoad(final Context context, ICallback<T> callback){
        
        // When the state is anything but CONNECTED, the provider is never called and
        // RESULT_FAIL_NO_CONNECTION is returned.
        return SystemManager.getInstance().getConnectionSystem().getConnectionState().equals(ConnectionSystem.State.CONNECTED) ? 
                loadFromProvider(context, callback) : Result.RESULT_FAIL_NO_CONNECTION;
        
    }
    
    /**
     * Overrides FilePersistable.restore, so AndroidCachePersistable.onGet reads no file for these
     * entries and reports success; data comes through loadFromLocalStore instead.
     */
    public boolean restore(Context context) throws Exception{
        return true;
    }
    
    protected abstract <T> int loadFromLocalStore(final Context context,final ICallback<T> callback); 
    
    protected abstract <T> int loadFromProvider(final Context context,final ICallback<T> callback); 

    public final int getAttempts() {
        return attempts;
    }

    public final void incrementAttempts() {
        this.attempts++;
    }
    
    public final long getLastTimeLoadedFromProvider(){
        return lastTimeLoadedFromProvider;
    }
    
    public String getKey() {
        return this.url;
    }
    
}
