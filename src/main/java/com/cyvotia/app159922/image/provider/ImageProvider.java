/*
 * Turns a downloaded stream into a Bitmap for an ImageCacheRef and records the outcome in an
 * ImageProviderResult; the rest of the download path is inherited from UrlDataProvider.
 */
package com.cyvotia.app159922.image.provider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app159922.cache.Result;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.image.cache.ImageCacheRef;
import com.cyvotia.app159922.io.PatchInputStream;
import com.cyvotia.app159922.net.IDownloader;
import com.cyvotia.app159922.provider.UrlDataProvider;

import java.io.File;
import java.io.InputStream;

public class ImageProvider 
	extends UrlDataProvider<Bitmap,ImageCacheRef,ImageProviderResult>
{


	public ImageProvider(IDownloader downloader){
		super(downloader);
	}
	
	@Override
	public ImageProviderResult createResult() {
		return new ImageProviderResult();
		
	}
	@Override
	public void loadFromStream(Context source, ImageProviderResult result,
			ImageCacheRef cacheRef, InputStream stream) throws Exception {
		String url = cacheRef.getUrl().toLowerCase();
		try {
			Bitmap bmp;
			// The URL is lowercased first, so .JPG also takes the PatchInputStream wrapper, while
			// a URL ending in .jpeg takes the plain decode.
			if (url.endsWith("jpg"))
				bmp = BitmapFactory.decodeStream(new PatchInputStream(stream));
			else	
				bmp = BitmapFactory.decodeStream(stream);
					
			// A stream the decoder cannot read gives null and is reported as not found; other
			// exceptions from decoding propagate to the caller.
			if (bmp != null){
				result.setData(bmp);
				result.setResult(Result.RESULT_SUCCESS);
			} else {
				result.setResult(Result.RESULT_FAIL_NOT_FOUND);
			}
        } catch (OutOfMemoryError oom) {
            ErrorHandler.handleException(oom);
            result.setResult(Result.RESULT_FAIL_OUT_OF_MEMORY);
        }
	}

	@Override
	public File getLocalTempFileForDownload(Context source,
			ImageCacheRef object) {
		// The file returned for the download is the reference's own full-image file, the one
		// loadImage reads and saveImage skips when present.
		return object.getFile(source);
	}

}
