// Stand-in for the Google Maps v1 add-on's Overlay: something drawn over a map.
package com.google.android.maps;

public abstract class Overlay {
}
