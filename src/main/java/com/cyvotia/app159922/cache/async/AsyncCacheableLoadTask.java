/*
 * Runs a cacheable's loadData on an AsyncTask worker thread. It stores the returned code as the
 * cacheable's last result and passes the cacheable and that code to the callback.
 */
package com.cyvotia.app159922.cache.async;

import android.os.AsyncTask;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;

public class AsyncCacheableLoadTask<T extends IAsyncCacheable<K>, K extends Comparable<K>, C extends ICallback<T>> extends AsyncTask<CacheableLoadDataTask<T, C, K>, Integer, Integer>{

    /**
     * Only the first element of params is used.
     */
    protected Integer doInBackground(CacheableLoadDataTask<T, C, K>... params) {
        
        int result;
        
        try{        
            
            CacheableLoadDataTask<T, C, K> ref = params[0];
        
            result = ref.getCacheable().loadData(ref.getContext(),ref.getCallback());
            
            ref.getCacheable().setLastResult(result);
            
            if(ref.getCallback() != null){
                // This call is made from doInBackground, so the callback runs on the worker
                // thread, not the UI thread.
                ref.getCallback().onComplete(ref.getCacheable(),result);
            }
            
        }catch(Exception ex){
            // When loadData throws, the last result stays as it was and the callback is not told;
            // the failure code is only the task's return value.
            ErrorHandler.handleException(ex);
            // failure result reported when loading throws
            result = Result.RESULT_FAIL_UNKNOWN;
        }
        
        
        return result;
    }        

}
