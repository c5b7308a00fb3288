package com.cyvotia.app159922.provider;

import android.content.Context;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.net.IDownloader;
import com.cyvotia.app159922.systems.LogSystem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

/**
 * Subclasses pick the target file, build the result object and parse the downloaded file; this
 * class only downloads and maps failures to result codes.
 */
public abstract class UrlDataProvider<T, P extends IProvidable, R extends IProviderResult<T>> implements IDataProvider<T, P, R> {
	
	private IDownloader downloader;
	
	public UrlDataProvider(IDownloader downloader){
		this.downloader = downloader;
	}
	
	public void init(Context context){
		downloader.init(context);
	}
	
	/**
	 * Downloads the data into a local temporary file, then loads it
	 * 
	 * @param context
	 * @param p
	 * @param callback passed on to the downloader
	 */
	public R getData(Context context, P p, ICallback<?> callback){
		String url = p.getUrl();
		// The result is created before any I/O, so every path returns a non-null result carrying a
		// status code.
		R result = createResult();
		
		File file = getLocalTempFileForDownload(context, p);
		OutputStream fos = null;
		
		try {
			LogSystem.getLogger().info("Writing data to "+file.getAbsolutePath());
			fos = new FileOutputStream(file);
			result.setResult(downloader.get(url, fos, callback));
		} catch (FileNotFoundException e) {
			ErrorHandler.handleException(e);
			// This code fails the mask check below (it masks to RESULT_FAIL, not SUCCESS), so the
			// file is removed instead of loaded.
			result.setResult(Result.RESULT_FAIL_IO_ERROR);
		} finally {
			// The write stream is closed here, before the same file is opened again for reading.
			if (fos != null){
				try {
					fos.close();
				} catch (IOException e) {
					ErrorHandler.handleException(e);
				}
			}
		}
		
		// only a successful download gets loaded; anything else removes the file
		if ((result.getResult() & Result.MASK) != Result.SUCCESS){
			LogSystem.getLogger().debug("Removing file due to error");
			if (file.exists()){
				file.delete();
			}
		} else {
			InputStream fin = null;
			try {
				fin = new FileInputStream(file);
				// Parse failures overwrite the download status with codes that also fail the mask
				// check, but the downloaded file is not deleted here.
				loadFromStream(context, result, p, fin);
				
			} catch (SAXException e) {
				//so its not in this data provider to recover from this
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (DOMException e) {
				result.setResult(Result.RESULT_FAIL_BAD_FEED);
				ErrorHandler.handleException(e);
			} catch (ParserConfigurationException e) {
				result.setResult(Result.RESULT_FAIL_INTERNAL_ERROR);
				ErrorHandler.handleException(e);
			} catch (Exception e){
				ErrorHandler.handleWarning("Connection failure "+p.getUrl(), e);
				result.setResult(Result.RESULT_FAIL_IO_ERROR);
			} finally {
				if (fin != null){
					try {
						fin.close();
					} catch (IOException e) {
						ErrorHandler.handleException(e);
					}
				}
			}
		}
		return result;
	}
	
	public void destroy(Context context){
		// The constructor stores whatever downloader it is given, so this checks for null before
		// releasing it.
		if (downloader != null){
			downloader.destroy(context);
		}
	}
	
	/**
	 * 
	 * @param is
	 * @throws Exception
	 */
	public abstract void loadFromStream(Context context, R result, P p, InputStream is) throws Exception;
	
	public abstract R createResult();
	
	/**
	 * The location should persist...so cache nicely, but servicing the request quickly
	 * 
	 * Too much management to do (just like you manage the bundle keys, you need to
	 * mangage the path of your temporary files)
	 * 
	 * @param context
	 * @param p
	 * @return
	 */
	public abstract File getLocalTempFileForDownload(Context context, P p);
}
