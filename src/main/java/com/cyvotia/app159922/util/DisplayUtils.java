/*
 * Scales a value by the display density: 10 at density 1.5 gives 15, truncated to an int, and 0
 * skips the lookup.
 */
package com.cyvotia.app159922.util;

import com.cyvotia.app159922.SystemManager;

public class DisplayUtils {
   public static int getDIP(int pixels) {
      if (pixels != 0) {
         float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
         pixels = (int) (pixels * density);
      }
      return pixels;
   }
}
