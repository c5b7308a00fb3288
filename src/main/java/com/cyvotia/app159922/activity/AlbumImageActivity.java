/*
 * Shows one album image full screen. onCreate reads the url and caption extras, builds an
 * AlbumLoadMessageHandler over the flipper, image and caption views, and asks the image cache for
 * that url with a callback bound to this activity. Messages reaching the base handler come to
 * handleThreadMessage, which passes IMAGE_LOADED on to that handler; onDestroy disposes it.
 */
package com.cyvotia.app159922.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.album.callback.ImageLoadCallback;
import com.cyvotia.app159922.album.handler.AlbumLoadMessageHandler;
import com.cyvotia.app159922.message.Messages;
import com.cyvotia.app159922.systems.LogSystem;

public class AlbumImageActivity extends BaseActivity{
	private ImageLoadCallback callback;
	private AlbumLoadMessageHandler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		setContentView(R.layout.album_image_view);
		
		ViewFlipper flipper = (ViewFlipper) findViewById(R.id.album_content_flipper);
		ImageView imageView = (ImageView) findViewById(R.id.album_image);
		TextView captionView = (TextView) findViewById(R.id.album_caption);
		// Resets the flipper to its first child before the load starts.
		flipper.setDisplayedChild(0);
		
		// The launching intent must carry extras, since getExtras() returns null otherwise and
		// this call throws.
		String url = getIntent().getExtras().getString("url");
		String caption = getIntent().getExtras().getString("caption");
		
		// On a fresh instance the field is still null, so this dispose runs only when a handler
		// was already set.
		if (handler != null) {
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
		
		// The handler must exist before the cache request below, because the loaded image comes
		// back as IMAGE_LOADED and is forwarded to it.
		handler = new AlbumLoadMessageHandler(
			flipper, imageView, captionView, url, caption
		);
		
		callback = new ImageLoadCallback(this);
		SystemManager.getInstance().getCacheSystem().getImageCache().get(url, callback);
	}

	@Override
	protected void handleThreadMessage(Message msg) {
		// album image loaded
		if (msg.what == Messages.IMAGE_LOADED) {
			// Only IMAGE_LOADED reaches the handler; any other message type is dropped here.
			handler.handleMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			LogSystem.getLogger().info("Disposing image");
			handler.dispose();
		}
	
		super.onDestroy();
	}
	
	

}
