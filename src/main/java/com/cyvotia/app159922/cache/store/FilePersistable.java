/*
 * Writes a persistable's serialize map as lines of Base64 key, ":" and Base64 value, and reads
 * them back into a map for deserialize. The streams come from the subclass through getIn and
 * getOut. Base64 output contains no colon, so a single split on ":" separates each key from its
 * value.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import com.cyvotia.app159922.util.Base64;
import com.cyvotia.app159922.util.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class FilePersistable extends AbstractPersistable{
    
    protected final static String DELIMITER = ":";
    protected final static String SPLITTER = "\\s*\\"+DELIMITER+"\\s*";
    
    /**
     * Returns false without calling deserialize when getIn gives null; otherwise returns true, and
     * any read or decode error is thrown to the caller.
     */
    public boolean restore(Context context)
            throws Exception {
        
        InputStream in = null;
        
        boolean restored = false;
        
        try {
            in = getIn(context);
            if (in != null) {
                
                Map<String,String> data = new HashMap<String,String>();
                
                final String[] fileData = IOUtils.readLines(in);
                
                String[] lineData;
                
                for(String s : fileData){
                    // A line without ":" leaves lineData with one element, so lineData[1] throws
                    // ArrayIndexOutOfBoundsException.
                    lineData = s.split(DELIMITER);
                    
                    data.put(Base64.decodeAsString(lineData[0]), Base64.decodeAsString(lineData[1]));
                }
                
                deserialize(context, data);
                
            }else{
                return restored;
            }
        } finally {
            if (in != null) {
                in.close();
            }
        }
        
        return true;

    }
    

    public boolean save(Context context)
            throws Exception {

        OutputStream out = null;
        
        try {
            out = getOut(context);
            final Map<String, String> data = serialize(context);
            Set<String> keys = data.keySet();
            
            String value;
            for(String key : keys){
                value = data.get(key);
                // Entries with a null value are left out, so after restore the key is absent from
                // the map that deserialize receives rather than mapped to null.
                if(value != null){
                    out.write(Base64.encodeBytesToBytes(key.getBytes()));
                    out.write(DELIMITER.getBytes());
                    out.write(Base64.encodeBytesToBytes(value.getBytes()));                    
                    out.write("\n".getBytes());
                }
            }
            
            out.flush();
        } finally {
            // Closing in finally releases the stream even when serialize or a write throws.
            if (out != null) {
                out.close();
            }
        }
        
        // Failures show as exceptions.
        return true;

    }
    
    /**
     * Get the Inputstream for this type of store
     * @return InputStream for this file
     * @throws IOException
     */
    protected abstract InputStream getIn(Context context) throws IOException;
    
    /**
     * Get the OutputStream for this type of store
     * @return OutputStream for this file
     * @throws IOException
     */
    protected abstract OutputStream getOut(Context context) throws IOException;
    
    /**
     * Call this to delete any data associated with this persisted object.
     */
    public abstract void destroy(final Context context);
}
