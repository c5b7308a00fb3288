/*
 * Adds to TTLCache a callback-based get that decides, entry by entry, whether to report the stored
 * result, answer from data already loaded, or start a background load through
 * AsyncCacheableLoadTask. The decision reads the entry's last result and its attempt count. Each
 * load that get starts increments the count before the task runs. Only the most recently started
 * task is remembered, for cancelLast.
 */
package com.cyvotia.app159922.cache.async;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.cache.TTLCache;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.systems.LogSystem;

public class AsyncTTLCache<K extends Comparable<K>,E extends IAsyncCacheable<K>> extends TTLCache<K,E>{

    /**
     * Zero or less turns the attempt limit off, because the check in get needs maxAttempts > 0.
     */
    private int maxAttempts = 5;
    
    /**
     * Each load that get starts overwrites this field, so earlier tasks can no longer be cancelled
     * through it.
     */
    private AsyncTask<CacheableLoadDataTask<E,ICallback<E>,K>,Integer,Integer> lastTask;
    
    public AsyncTTLCache(final Context context, final int initialCapacity, final int maxCapacity) {
        super(context, initialCapacity, maxCapacity);
    }

    public AsyncTTLCache(final Context context, final int initialCapacity) {
        super(context, initialCapacity);
    }

    public AsyncTTLCache(final Context context) {
        super(context);
    }

    public final void cancelLast(){
        if(lastTask != null && !lastTask.isCancelled()){
            // Passing true allows the thread of the running load to be interrupted.
            lastTask.cancel(true);
        }
    }
    
    public void get(K key, final ICallback<E> callback) {        
        E object = super.get(key);
        
        if(object != null){
            int lastResult = object.getLastResult();
            
            boolean doExecuteTask = ignoreLastResult();
            
            if(!doExecuteTask){
                // under this mask SUCCESS marks a successful result
                doExecuteTask = (object.getLastResult() & Result.MASK) == Result.SUCCESS;

                if(!doExecuteTask){
                    // Example with the default of 5: a failed entry is loaded again while
                    // getAttempts() is at most 5. Once it reads 6, the stored failure code is
                    // reported instead.
                    if(maxAttempts > 0 && object.getAttempts() > maxAttempts){
                        doExecuteTask = false;
                        LogSystem.getLogger().info("Max attempts for ["+key+"] of ["+this.maxAttempts+"] exceeded");
                    }else{
                        doExecuteTask = true;
                    }
                }
            }
            
            if(doExecuteTask){
                        
                // Even when a load is due, an entry that reports its data as loaded is answered
                // with RESULT_SUCCESS_CACHE, with no task and no attempt counted.
                if(object.isDataLoaded(this.context)){
                    callback.onComplete(object, Result.RESULT_SUCCESS_CACHE);                
                }else{
                    object.incrementAttempts();
                    
                    lastTask = new AsyncCacheableLoadTask<E,K,ICallback<E>>();
                    
                    lastTask.execute(new CacheableLoadDataTask<E,ICallback<E>,K>(object,callback,this.context)); 
                }
                
            }else{                
                // Reached only when the last result is a failure and the attempt limit has been
                // passed, so nothing is loaded.
                callback.onComplete(object,lastResult);                
            }            
        }else{
            // A missing entry is reported as RESULT_FAIL_NOT_FOUND, a failure under the mask.
            callback.onComplete(null, Result.RESULT_FAIL_NOT_FOUND);
        }
    }
    
    /**
     * Subclass hook: returning true sends every entry that is found to the loading step, whatever
     * its last result or attempt count.
     */
    protected boolean ignoreLastResult(){
        return false;
    }
    
    public final int getMaxAttempts() {
        return maxAttempts;
    }

    public final void setMaxAttempts(int maxAttempts) {
        this.maxAttempts = maxAttempts;
    }

}
