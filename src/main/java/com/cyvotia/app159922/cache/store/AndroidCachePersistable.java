/*
 * Stores a cacheable as one file in the app storage directory that SystemManager's storage system
 * reports, named by the subclass's getFileName. The cache's hooks map onto FilePersistable: onPut
 * saves, onGet restores, and onRemove deletes the file only for expired removals. Save and restore
 * exceptions go to ErrorHandler and show as a false return.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.cache.ICacheable;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persists the cacheable, to a file so that it can be reloaded between sessions
 * @param <K> Key of object
 */
public abstract class AndroidCachePersistable<K extends Comparable<K>> extends FilePersistable implements ICacheable<K>{
    
    /**
     * Built on the first getFile call and reused afterwards, so later changes to getFileName or to
     * the storage path have no effect on this object.
     */
    private File file;
    
    /**
     * Get the filename of the cacheable
     * @return filename to save and read from
     */
    public abstract String getFileName();
    
    public void destroy(Context context){
        File destroy = getFile(context);
        // Deletes the file whether or not the entry expired, unlike onRemove.
        if(destroy.exists()){
            destroy.delete();
        }
    }   
    
    public final File getFile(Context context){
            
            if(file == null){
            
                final File path = getFilePath(context);
                
                file = new File(path.getAbsolutePath()+System.getProperty("file.separator")+getFileName());
            }
            
            return file;
    }
    
    protected final File getFilePath(Context context){
        return new File(SystemManager.getInstance().getStorageSystem().getManager().getAppStoragePath(context).getAbsolutePath());
    }
    
    /**
     * Returns 0 when the file does not exist yet.
     */
    public long getSizeInBytes(Context context) {
        
        long size = 0;
        
        final File file = getFile(context);
        
        if(file != null){
            if(file.exists()){
                size = file.length();
            }
        }
        
        return size;
    }

    public boolean onRemove(Context context, boolean expired) {
        
        boolean result = true;
        
        // A removal that is not expired keeps the file and returns true. An expired one returns
        // the result of delete, or true when there is no file.
        if(expired){
            final File destroy = getFile(context);
            if(destroy != null && destroy.exists()){
                LogSystem.getLogger().debug("Deleting file "+destroy.getAbsolutePath()+" in onRemove()");
                result = destroy.delete();
            }
        }
        
        return result;
    }

    public boolean onPut(Context context, K key) {
        boolean result = false;
        try{
            result = save(context);
        }catch(Exception ex){
            ErrorHandler.handleException(ex);
        }
        return result;
    }

    public boolean onGet(Context context) {
        boolean result = false;
        try{
            result = restore(context);
        }catch(Exception ex){
            ErrorHandler.handleException(ex);
        }
        return result;
    }

    @Override
    protected OutputStream getOut(Context context) throws IOException {
        // FileOutputStream creates or truncates the file, so each save replaces the previous
        // content.
        return new FileOutputStream(this.getFile(context));
    }

    @Override
    protected InputStream getIn(Context context) throws IOException {
        return new FileInputStream(this.getFile(context));
    }

}
