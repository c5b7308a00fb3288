/*
 * Saves every entry of a TTLCache to one text file, gzip-compressed by default, and rebuilds the
 * cache from that file. Each entry is one line: the Base64 of its class name, then "|", then
 * comma-separated pairs of Base64 key, ":" and Base64 value taken from serialize. The Base64
 * alphabet has no "|", ":" or ",", so splitting on these delimiters never cuts an encoded token.
 * save first renames an existing file to a "_tmp" copy, so a failed write can put it back. restore
 * recreates each object by reflection.
 */
package com.cyvotia.app159922.cache.store;

import android.content.Context;

import com.cyvotia.app159922.cache.ICacheable;
import com.cyvotia.app159922.cache.TTLCache;
import com.cyvotia.app159922.util.Base64;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Persists the map to a predefined location or a local file. 
 * Anything in the cache that implements Persistable will automatically
 * be serialized out to the file system.
 */
public abstract class DiskCacheStore<K extends Comparable<K>,T extends IPersistable & ICacheable<K>,C extends TTLCache<K,T>> implements ICacheStore<K, T,C>{
    
    private final String classDelimiter = "|";
    private final String valueDelimiter = ":";
    private final String valuePairDelimiter = ",";

    private String filename;
    
    /**
     * The same setting must be used for save and restore: reading a plain file through
     * GZIPInputStream throws a ZipException, which is an IOException.
     */
    private boolean compressed = true;
    
    public DiskCacheStore(String filename){
        this.filename = filename;        
    }
    
    public void restore(Context context, C cache) throws Exception{
        
        // The cache is cleared first, so a missing file leaves it empty rather than unchanged.
        cache.clear();
        
        final File file = getCacheFile(context);
        if(file != null && file.exists()){
            InputStream in = null;
            try {
                in = new FileInputStream(file);
                
                // Reassigning in means that closing it in finally also closes the file stream
                // beneath.
                if(compressed)
                    in = new GZIPInputStream(in);
                
                InputStreamReader reader = new InputStreamReader(in);
                BufferedReader buffer = new BufferedReader(reader);
                
                String line = buffer.readLine();
                
                Map<String, String> data = new HashMap<String,String>();
                
                String[] objectSplit;
                String[] pair;
                String[] lineSplit;
                
                // Reading stops at the end of the file or at the first blank line; any lines after
                // a blank line are ignored.
                while(line != null && line.trim().length() > 0){
                    // The same map is cleared and refilled for every line, so an object that keeps
                    // the reference it got in deserialize sees the next object's data.
                    data.clear(); 
                    
                    lineSplit = line.split("\\"+this.classDelimiter);
                    
                    // A ClassNotFoundException, or a class without an accessible no-arg
                    // constructor, ends the restore by throwing, with the entries from earlier
                    // lines already in the cache.
                    T object = (T) Class.forName(new String(Base64.decode(lineSplit[0]))).newInstance();
                    
                    // init runs before deserialize, and for a line without pairs it is the only
                    // setup the object gets.
                    object.init(context);
                    
                    // An object that serialized no fields has nothing after the class delimiter.
                    objectSplit = lineSplit.length > 1 ? lineSplit[1].split("\\"+this.valuePairDelimiter) : new String[0];
                    
                    // deserialize is skipped for a line with no pairs: for example, "X|" splits
                    // into just ["X"], so objectSplit is empty.
                    if(objectSplit.length > 0){                    
                        for(int i=0;i<objectSplit.length;i++){
                            // -1 keeps the empty value that a null was written as
                            pair = objectSplit[i].split("\\"+this.valueDelimiter, -1);
                            data.put(new String(Base64.decode(pair[0])), new String(Base64.decode(pair[1])));
                        }
                        
                        object.deserialize(context, data);
                        
                    }
                    
                    // The key comes from the object after deserialize, not from the file, so lines
                    // that produce the same key replace one another.
                    cache.put(object.getKey(),object);
                    
                    line=buffer.readLine();
                }
                
            }finally{
                if(in != null){
                    in.close();
                }
            }
        }
                
    }
    
    /**
     * synchronized serializes save and destroy on this store; restore does not take the lock.
     */
    public synchronized void save(Context context, C cache) throws Exception{
        
        Set<K> keys = cache.ketSet();
        
        
        OutputStream out = null;
        
        final String filePath = getStorePath(context).getAbsolutePath();
        final String storePathname = filePath + System.getProperty("file.separator") + this.filename;
        // Example: the filename "cache.dat" gives "<store path>/cache.dat" and the temporary
        // "<store path>/cache.dat_tmp".
        final String tempPathname = storePathname + "_tmp";

        File storeFile = null;
        File tempFile = null;

        try {
            storeFile = new File(storePathname);

            // tempFile is set only when the store file already exists; the catch and
            // finally blocks treat null as no temp file.
            if (storeFile.exists()) {

                tempFile = new File(tempPathname);

                if (tempFile.exists()) {

                    // A temp file left over from an earlier save is deleted before the store file
                    // takes its name.
                    if (!tempFile.delete())
                        throw new IOException("Could not delete temp file ["
                                + tempPathname + "]");

                }

                if (!storeFile.renameTo(tempFile))
                    throw new IOException("Could not rename store file ["
                            + storePathname + "] to temp file [" + tempPathname
                            + "]");

            }

            // The previous store file is now the temp file, so FileOutputStream starts a new one.
            out = new FileOutputStream(storeFile);

            if (this.compressed)
                out = new GZIPOutputStream(out);

            Iterator<K> iterator = keys.iterator();
            
            K key;
            
            T object;
                                    
            Map<String, String> data;
            Set<String> dataKeys;
            StringBuilder builder = new StringBuilder();
            
            while(iterator.hasNext()){
                key = iterator.next();
                
                object = cache.get(key);
                // A key whose get returns null writes nothing.
                if(object != null){
                    
                    if(object instanceof IPersistable){
                        
                        data = object.serialize(context);
                        
                        dataKeys = data.keySet();

                        // Counts the pairs written, so a comma comes before every pair but the
                        // first.
                        int keyOutNum = 0;
                        
                        // the class name lets restore() recreate the object
                        builder.append(Base64.encodeBytes(object.getClass().getName().getBytes()));

                        builder.append(this.classDelimiter);
                        
                        for(String dataKey : dataKeys){                            
                            
                            if(keyOutNum > 0){
                                builder.append(valuePairDelimiter);
                            }
                            
                            final String value = data.get(dataKey);                            
                                                                            
                            builder.append(Base64.encodeBytes(dataKey.getBytes()));
                            
                            builder.append(this.valueDelimiter);
                                                        
                            // A null value is written as nothing after the colon, and restore
                            // reads that back through its split with limit -1.
                            if(value != null){
                                builder.append(Base64.encodeBytes(value.getBytes()));
                            }
                            keyOutNum++;
                        }
                        
                        // getBytes uses the platform default charset, as does new String in
                        // restore, so the file round-trips only under the same default.
                        out.write(builder.toString().getBytes());
                        out.write(System.getProperty("line.separator").getBytes());
                        
                    }
                }
                
                // The builder is cleared for every key, including skipped ones, so each line holds
                // exactly one entry.
                builder.delete(0, builder.length());
                
            }
            
            out.flush();

        } catch (IOException ex) {

            // put the previous store file back if the new one was not written, or was begun
            if (tempFile != null && storeFile != null
                    && tempFile.exists() && (out != null || !storeFile.exists())) {
                tempFile.renameTo(storeFile);
            }

            throw ex;
        }finally{

            if (out != null) {
                out.close();
            }

            // This runs after both success and failure; after a success it removes the previous
            // store content that was renamed aside.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }

        }
    }
    
    public abstract File getStorePath(Context context);

    /**
     * Delete persisted cache file
     */
    public synchronized void destroy(Context context){
        final File file = getCacheFile(context);
        if(file.exists()){
            file.delete();
        }                
    }
    
    /**
     * Get the backing file
     * @return backing file
     */
    public final File getCacheFile(Context context){
        
        // The path is recomputed from getStorePath on every call, so it follows any change in the
        // storage location.
        final String filePath = getStorePath(context).getAbsolutePath();
        final String storePathname = filePath + System.getProperty("file.separator") + this.filename;

        return new File(storePathname);
    }
    
    /**
     * Get the name of the persisted file
     * @return name of the file
     */
    public final String getFilename(){
        return this.filename;
    }
    
    public final boolean isCompressed() {
        return compressed;
    }

    /**
     * Should this file be compressed
     */
    public final void setCompressed(boolean compress) {
        // Takes effect at the next save or restore, so switching it between the two makes restore
        // read the file in the wrong format.
        this.compressed = compress;
    }
    
}
