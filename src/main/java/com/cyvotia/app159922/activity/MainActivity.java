/*
 * Main screen: onCreate starts the SystemManager, applies the theme, either shows an ad or hides
 * the ad marker, attaches click listeners, loads the sections, and navigates to the last history
 * location or to the home section. Each lifecycle callback forwards to SystemManager first and
 * catches its exceptions, so the platform's super call still runs. Status messages update the
 * slider text, and every other message goes to the message system. Back moves through history, and
 * the menu opens the section drawer or reloads the current section.
 */
package com.cyvotia.app159922.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.SystemManager;
import com.cyvotia.app159922.album.listener.AlbumThumbnailOnClickListener;
import com.cyvotia.app159922.config.AppConfig;
import com.cyvotia.app159922.config.Section;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.error.ErrorPageButtonClickListener;
import com.cyvotia.app159922.feed.FeedManager;
import com.cyvotia.app159922.feed.listener.FeedEntryOnClickListener;
import com.cyvotia.app159922.history.HistoryLocation;
import com.cyvotia.app159922.message.Messages;
import com.cyvotia.app159922.section.SectionOnClickListener;
import com.cyvotia.app159922.util.DisplayUtils;
import com.cyvotia.app159922.util.StringUtils;

public class MainActivity extends BaseActivity {

    private View ad;
    private TextView statusBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        // Any exception during setup goes to ErrorHandler and skips the remaining steps, so the
        // activity stays up with partial setup.
        try {
        	setContentView(R.layout.main);
        	
            // Runs after setContentView, and the config read on the next line depends on the
            // systems it creates.
            SystemManager.getInstance().onCreate(this);
            
            AppConfig appConfig = SystemManager.getInstance().getConfigSystem().getAppConfig();
            appConfig.getTheme().apply(this, appConfig.getAppName());
            
            //Prepare ad markers
            LinearLayout marker = (LinearLayout) findViewById(R.id.ad_marker);
            // handleThreadMessage writes to statusBar on STATUS_MSG. It stays null if setup
            // failed before this line.
            statusBar = (TextView) findViewById(R.id.sliderText);
            
            //Ads
    		if (SystemManager.getInstance().getAdSystem().isEnabled()) {
    			// The same ad type is passed to createAd and triggerUpdate, and again on refresh.
    			String adType = SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType();
    			
                ad = SystemManager.getInstance().getAdSystem()
                	.createAd(this, adType);
                
        		// The ad view is placed inside the ad_marker layout, so the marker holds it.
        		marker.addView(ad);
        		SystemManager.getInstance().getAdSystem().triggerUpdate(this, ad, adType);
    		} else {
    			// With ads disabled, the marker is hidden and the content flipper gets a bottom
    			// margin of 32 dip instead.
    			marker.setVisibility(View.GONE);
    			
    			//adjust margin
    			ViewGroup flipperView = (ViewGroup) findViewById(R.id.main_content_flipper);
    			// New FrameLayout params are copied from the flipper's current ones, so only the
    			// margins change; the cast assumes the flipper sits in a FrameLayout.
    			FrameLayout.LayoutParams params = 
    				new FrameLayout.LayoutParams(flipperView.getLayoutParams());
    			// DisplayUtils.getDIP turns 32 dip into the pixel value that setMargins expects.
    			params.setMargins(0, 0, 0, DisplayUtils.getDIP(32));
    			
    			flipperView.setLayoutParams(params);
    		}
            
            //Album view
            GridView gridView = (GridView)findViewById(R.id.albumview);
            gridView.setOnItemClickListener(new AlbumThumbnailOnClickListener(this));
            
            //Feed view
            ListView entryList = (ListView)findViewById(R.id.feedview);
            entryList.setOnItemClickListener(new FeedEntryOnClickListener(this));
            
            //Error view
            Button errorPageButton = (Button)findViewById(R.id.btn_errorview);
            errorPageButton.setOnClickListener(new ErrorPageButtonClickListener(this));
            
            //Flipperize the content
            SectionOnClickListener listener = new SectionOnClickListener(this, ad);
            FeedManager.getInstance().loadSections(this, listener);

            // A saved location takes priority over the home section, so the app reopens where the
            // user last was.
            if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
            	//History exists - start at the last position
                SystemManager.getInstance().getHistorySystem()
            		.go(this, SystemManager.getInstance().getHistorySystem().getLast());
            } else {
            	//No history, go to home
            	Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig()
            		.getHomeSection();
            	
                // Maps the home section's type to the view id that the history system needs
                // alongside the url and section name.
                int type = SystemManager.getInstance()
                .getViewSystem()
                .getViewForType(
                	homeSection.getSectionType()
                );
            	
            	SystemManager.getInstance().getHistorySystem()
        			.go(this, homeSection.getUrl(), homeSection.getSectionName(), type);
            }
        } catch (Exception e) {
            ErrorHandler.handleException(e);
        }
    }    

    @Override
    protected void handleThreadMessage(Message msg) {
    	// loading status text update
    	if (msg.what == Messages.STATUS_MSG) {
    		// STATUS_MSG carries the new status in the "text" bundle entry. Empty text is ignored, so
    		// the previous status stays.
    		String text = msg.getData().getString("text");
    		
    		if (!StringUtils.isEmpty(text)) {
    			statusBar.setText(text);
    		}
    		
    	} else {
    		// Every message other than STATUS_MSG is handed to the message system together with
    		// this activity.
    		SystemManager.getInstance().getMessageSystem().handleMessage(this, msg);
    	}
    }    

    @Override
    protected void onDestroy() {
        // SystemManager is notified before the platform's super call, and the catch makes sure
        // super.onDestroy still runs if that fails.
        try {
            SystemManager.getInstance().onDestroy(this);
        } catch (Exception e) {
			ErrorHandler.handleException(e);
		}
        
        super.onDestroy();
    }

	@Override
	protected void onPause() {
		try {
            // Same pattern as onDestroy: failures are logged through ErrorHandler and super is
            // still called.
            SystemManager.getInstance().onPause(this);
        } catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
        super.onPause();
	}

	@Override
	protected void onResume() {
		try {
            SystemManager.getInstance().onResume(this);
        } catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
        super.onResume();
	}

	@Override
	protected void onStart() {
		try {
            SystemManager.getInstance().onStart(this);
        } catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
        super.onStart();
	}

	@Override
	protected void onStop() {
		try {
            SystemManager.getInstance().onStop(this);
        } catch (Exception e) {
			ErrorHandler.handleException(e);
		}
		
        super.onStop();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // goToPrevious runs only for the back key; when it returns true, super.onKeyDown is
        // skipped, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK 
        	&& SystemManager.getInstance().getHistorySystem().goToPrevious(this)) {
            return false;
        }
         
        // Other keys, and back with no earlier history, get the default behaviour.
        return super.onKeyDown(keyCode, event);
    }

    //************************************************
    //* Context menu
    //************************************************ 
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.context_menu, menu);

        // Returning true shows the menu inflated from context_menu.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
    	// Starts as true, and only the default branch clears it, so unknown items go back to the
    	// platform as unhandled.
    	boolean handled = true;
    	
        switch (item.getItemId()) {
            case R.id.mnu_sections: {
            	SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
            	
            	// The drawer may be absent from the layout, in which case the item does nothing
            	// but is still reported as handled.
            	if(drawer != null) {
            		drawer.animateOpen();
            	}
            	
                break;
            }
            
            case R.id.mnu_refresh: {
            	//Reload the current section
            	String url;
            	String section;
            	int view;
            	
            	// Refresh picks its target like onCreate does: the last history location, or the
            	// home section when there is none.
            	if (SystemManager.getInstance().getHistorySystem().getLast() != null) {
            		HistoryLocation location = SystemManager.getInstance().getHistorySystem().getLast();
            		url = location.url;
            		section = location.section;
            		view = location.view;
            	} else {
            		Section homeSection = SystemManager.getInstance().getConfigSystem().getAppConfig()
            			.getHomeSection();
            		
            		url = homeSection.getUrl();
            		section = homeSection.getSectionName();
            		view = SystemManager.getInstance().getViewSystem()
            			.getViewForType(homeSection.getSectionType());
            	}
            	
            	// The cached feed for this url is removed before the history system reloads the
            	// same location.
            	SystemManager.getInstance().getCacheSystem().getFeedCache().remove(url, true);
            	SystemManager.getInstance().getHistorySystem().reload(this, url, section, view);
            	
            	//reload ad
            	if (ad != null) {
        			// The ad is refreshed only when one was created in onCreate.
        			SystemManager.getInstance().getAdSystem().triggerUpdate(
        				this, ad, 
        				SystemManager.getInstance().getConfigSystem().getAppConfig().getAdType()
        			);
            	}
            	
				break;
			}
				
            default:
            	// Returning false lets the platform process items this switch does not know.
            	handled = false;
        }
        
        return handled;
    }
}
