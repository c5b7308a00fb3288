package com.cyvotia.app159922.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.config.Section;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.event.ICallback;
import com.cyvotia.app159922.feed.cache.FeedCacheRef;
import com.cyvotia.app159922.history.HistoryLocation;
import com.cyvotia.app159922.message.Messages;
import com.cyvotia.app159922.systems.LogSystem;
import com.cyvotia.app159922.util.StringUtils;

public class SplashActivity extends BaseActivity {
	
	/**
	 * startTime is read by the SplashTimer thread and by handleThreadMessage.
	 */
	private long startTime;
	private volatile boolean callbackComplete = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		callbackComplete = false;
		
		//Create implicitly needed objects
		try {
			//Log is always created on the Splash
			SystemManager.getInstance().getLogSystem().onCreate(SplashActivity.this);
			SystemManager.getInstance().getConfigSystem().onCreate(SplashActivity.this);
			SystemManager.getInstance().getHistorySystem().onCreate(SplashActivity.this);
			SystemManager.getInstance().getStorageSystem().onCreate(SplashActivity.this);
			SystemManager.getInstance().getCacheSystem().onCreate(SplashActivity.this);
			
			LogSystem.getLogger().info("Splash Activity Starting");
			
			String splashUrl = SystemManager.getInstance().getConfigSystem().getAppConfig().getSplashUrl();
			
			//if theres a splash image, show it
			if (!StringUtils.isNull(splashUrl)) {
				setContentView(R.layout.splash_screen);
				
				startTime = System.currentTimeMillis();
				// Upper bound on the splash wait, 5000 ms by default.
				int maxTime = SystemManager.getInstance().getConfigSystem().getSysConfig()
					.getIntProperty("splash.max.ms", 5000);
				
				//Get the last location, or the home location
				String url;
				HistoryLocation location = 
					SystemManager.getInstance().getHistorySystem().getLast();
				
				if (location != null) {
					url = location.url;
				} else {
					Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig()
						.getHomeSection();
					
					url = homeSection.getUrl();
				}
				
				// The start location's feed is requested while the splash shows; SplashTimer caps
				// how long that can take.
				CancelableLoadCallback callback = new CancelableLoadCallback();
				SystemManager.getInstance().getCacheSystem().getFeedCache().get(
					url, callback
				);
				
				//Set the max time
				SplashTimer timer = new SplashTimer(maxTime, callback);
				// A daemon thread does not keep the process alive on its own.
				timer.setDaemon(true);
				timer.start();
			} else {
				//no splash, just go to main
				goToStart();
			}
		} catch (Exception e) {
			ErrorHandler.handleException(e);
			goToStart();
		}
		
	}
	
	private void goToStart() {
		LogSystem.getLogger().info("Splash screen going to main...");
		Intent intent = new Intent(SplashActivity.this, MainActivity.class);
		// Started for a result so onActivityResult finishes the splash when main returns, instead
		// of showing the splash again.
		startActivityForResult(intent, 0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		finish();
	}
	
	
	private final class SplashTimer extends Thread {
		int maxTime;
		CancelableLoadCallback callback;
		
		public SplashTimer(int maxTime, CancelableLoadCallback callback) {
			this.maxTime = maxTime;
			this.callback = callback;
		}
		
		@Override
		public void run() {
			//Just kill time until the desired run time has expired,
			//or until the feed has loaded.
			//
			//If the max is reached, kill the feed fetch
			long time = System.currentTimeMillis();
			
			// Polls every 100 ms and stops early once the load has completed.
			while ((time - startTime) < maxTime) {
				if (callbackComplete) {
					//complete, abort now
					return;
				}
				
				try {
					Thread.sleep(100);
					time = System.currentTimeMillis();
				} catch (InterruptedException e) {}
			}
			
			//Time is up, kill the callback first,
			//and go to start
			if (!callbackComplete) {
				// Cancel the fetch and mark the callback before leaving, so a late completion
				// cannot post FEED_LOADED and start main a second time.
				SystemManager.getInstance().getCacheSystem().getFeedCache().cancelLast();
				callback.cancelled = true;
				goToStart();
			}
		}
	}
	
	private class CancelableLoadCallback implements ICallback<FeedCacheRef> {
		boolean cancelled = false;
		
		@Override
		public void onComplete(FeedCacheRef feed, Integer status) {
			// A load cancelled by the timer posts nothing.
			if (!cancelled) {
				// splash load complete
				getMessageHandler().sendEmptyMessage(Messages.FEED_LOADED);
			}
		}
		
		@Override
		public void onMessage(String message) {}
	}

	@Override
	protected void handleThreadMessage(Message msg) {
		if (msg.what == Messages.FEED_LOADED) {
			long wait = 0;
			try {
				// Set first so the polling timer stops.
				callbackComplete = true;
				
				// Keeps the splash up at least 3000 ms by default. For example, a load finishing
				// at 1200 ms waits 1800 ms more, on the handler rather than in the UI thread.
				int minTime = SystemManager.getInstance().getConfigSystem().getSysConfig()
					.getIntProperty("splash.min.ms", 3000);
				
				long current = System.currentTimeMillis();
				long diff = current - startTime;
				if (diff < minTime) {
					wait = minTime - diff;
				}
			} catch (Exception e) {
				ErrorHandler.handleException(e);
			} finally {
				// Main is started even if reading the config fails.
				getMessageHandler().postDelayed(new Runnable() {
					public void run() {
						goToStart();
					}
				}, wait);
			}
		}
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		// Every transition request is replaced with the platform fade in and fade out.
		super.overridePendingTransition(
			android.R.anim.fade_in, android.R.anim.fade_out
		);
	}
}
