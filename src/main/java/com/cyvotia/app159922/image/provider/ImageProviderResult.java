/*
 * Carries the decoded bitmap alongside the result code inherited from ProviderResult; getData is
 * null until setData.
 */
package com.cyvotia.app159922.image.provider;

import android.graphics.Bitmap;

import com.cyvotia.app159922.provider.ProviderResult;

public final class ImageProviderResult extends ProviderResult<Bitmap>{

	private Bitmap image;
	

	
	public Bitmap getData() {
		return image;
	}

	public void setData(Bitmap bmp) {
		this.image = bmp;
	}
	
}
