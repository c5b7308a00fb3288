/*
 * Shows one location on a map. onCreate parses the long and lat extras into doubles, centres a
 * zoomed map on that point and adds a marker captioned with the caption extra. The parsed
 * coordinates are kept in fields so the find address menu item can reverse-geocode them to the
 * first matching address and open it through a geo: intent. A result returning with request code
 * GOOGLE_MAP_VIEW finishes this activity.
 */
package com.cyvotia.app159922.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app159922.R;
import com.cyvotia.app159922.error.ErrorHandler;
import com.cyvotia.app159922.map.MapOverlay;
import com.cyvotia.app159922.util.GeoUtils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	/**
	 * Request code compared in onActivityResult to decide whether to finish.
	 */
	public static final int GOOGLE_MAP_VIEW = 9000;
    /**
     * Parsed in onCreate and reused by the geocoder lookup in onOptionsItemSelected.
     */
    private double originalLong;
    private double originalLat;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
			WindowManager.LayoutParams.FLAG_FULLSCREEN, 
			WindowManager.LayoutParams.FLAG_FULLSCREEN
		);
		
		setContentView(R.layout.feed_map_view);
		
		MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);      

        // Coordinates arrive as strings; parseDouble throws on text that is not a number and on a
        // null extra.
        String lon = getIntent().getExtras().getString("long");
        String lat = getIntent().getExtras().getString("lat");
        String name = getIntent().getExtras().getString("caption");
        
        originalLong = Double.parseDouble(lon);
        originalLat = Double.parseDouble(lat);
        
        // GeoPoint takes integer microdegrees, for example 51.5074 becomes 51507400. The int cast
        // truncates toward zero, and ±180 degrees (±180000000) fits in an int.
        int longPoint = (int) (originalLong*1E6);
        int latPoint = (int) (originalLat*1E6);
        
        // GeoPoint takes latitude first, then longitude.
        GeoPoint point =  new GeoPoint(latPoint, longPoint);           
        List<Overlay> mapOverlays = mapView.getOverlays();
     
        Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
        
        MapOverlay itemizedOverlay = new MapOverlay(drawable);
       
        // The caption is used as both the title and the snippet of the marker.
        OverlayItem overlayItem = new OverlayItem(point, name, name);
        
        mapView.getController().animateTo(point);        
        // Spans are in microdegrees, so 10000 by 10000 asks for a view about 0.01 degrees tall and
        // wide around the point.
        mapView.getController().zoomToSpan(10000,10000);
        
		itemizedOverlay.addOverlay(overlayItem);
        mapOverlays.add(itemizedOverlay);

	}

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn, so this reports false to MapActivity.
        return false;
    }
    
    
    //************************************************
    //* Context menu
    //************************************************
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_context_menu, menu);
        
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        
    	boolean handled = true;
    	
        switch (item.getItemId()) {
            case R.id.mnu_find_address: {
    	        Geocoder gcd = new Geocoder(this, Locale.getDefault());

    	        try {
    	        	// Asks for at most one address for the stored coordinates; the result can be
    	        	// an empty list.
    	        	List<Address> addresses = gcd.getFromLocation(originalLat, originalLong, 1);
    	        	
    	        	// With no address found nothing happens, and the item is still reported as
    	        	// handled.
    	        	if (addresses.size() > 0) {
    	        		Address addr = addresses.get(0);
    	        	
    	        		// A geo:0,0?q= URI makes the receiving map app search for the address text
    	        		// instead of using fixed coordinates.
    	        		String address = "geo:0,0?q=" + GeoUtils.getAddressForMaps(addr);
    	 
    	        		Uri geoUri = Uri.parse(address);
    	        		
    	        		Intent mapCall = new Intent(Intent.ACTION_VIEW, geoUri);      
    	                startActivity(mapCall);
    	        	}	            

    	        } catch (IOException e) {
    	            // A failed geocoder lookup is reported through ErrorHandler rather than shown
    	            // to the user.
    	            ErrorHandler.handleException(e);
    	        }	            
    	        
                break;
            }
            
            default:
            	handled = false;
        }
        
        return handled;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	
		// Any other request code leaves the activity open.
		if (requestCode == GOOGLE_MAP_VIEW) {
			finish(); 
		}
	}
}
