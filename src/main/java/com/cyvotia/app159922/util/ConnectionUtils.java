/*
 * Reports airplane mode from the global setting, treating a missing value as off and any non-zero
 * value as on.
 */
package com.cyvotia.app159922.util;

import android.content.Context;
import android.provider.Settings;

public final class ConnectionUtils {
   public static final boolean isAirplaneModeOn(final Context context) {
      return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
   }
}
