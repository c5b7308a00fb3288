/*
 * Keeps a persistable in the app's private internal files directory under a fixed name. It uses
 * Context.openFileOutput and openFileInput for the streams that FilePersistable writes and reads.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Persists the cacheable, to a file so that it can be reloaded between sessions
 */
public abstract class InternalStoragePersistable extends FilePersistable {
    
    private String filename;
    
    public InternalStoragePersistable(String filename){
        this.filename = filename;
    }
    
    @Override
    protected OutputStream getOut(Context context) throws IOException{        
        // MODE_PRIVATE replaces any existing file, and a name containing a path separator makes
        // openFileOutput throw IllegalArgumentException.
        return context.openFileOutput(filename, Context.MODE_PRIVATE);
    }
    
    @Override
    protected InputStream getIn(Context context) throws IOException{ 
        // openFileInput throws FileNotFoundException for a missing file, so restore throws rather
        // than returning false.
        return context.openFileInput(filename);
    }
    
    @Override
    public void destroy(final Context context){
        final File file = getFilePath(context);
        if(file.exists()){
            file.delete();
        }
    }   
    
    public final File getFilePath(Context context){
        // This is the directory from getFilesDir, the same place openFileOutput writes to, so
        // destroy deletes the saved file.
        return new File(context.getFilesDir().getAbsolutePath()+System.getProperty("file.separator")+filename);
    }

    /**
     * Get the name of this persisted cache
     */
    public final String getName(){
        return this.filename;
    }
    
}
