/*
 * Keeps OverlayItems in a list and serves them to ItemizedOverlay by index, which draws each one
 * with the shared marker.
 */
package com.cyvotia.app159922.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The map's markers, each drawn with the marker drawable the overlay is built with.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public MapOverlay(Drawable marker) {
        // boundCenterBottom sets the marker's bounds so that its bottom centre sits on the item's
        // point.
        super(boundCenterBottom(marker));
    }

    public void addOverlay(OverlayItem item) {
        items.add(item);
        // populate must follow each add so that ItemizedOverlay reads size and createItem again;
        // without it, the new item is not drawn.
        populate();
    }

    @Override
    protected OverlayItem createItem(int i) {
        return items.get(i);
    }

    @Override
    public int size() {
        return items.size();
    }
}
