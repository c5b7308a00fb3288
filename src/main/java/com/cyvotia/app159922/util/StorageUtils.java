/*
 * Reports whether external storage is mounted for reading and writing. A read-only mount or any
 * other state gives false.
 */
package com.cyvotia.app159922.util;

import android.os.Environment;

public final class StorageUtils {
   public static final boolean isExternalStorageAvailable() {
      boolean writeable = false;
      String state = Environment.getExternalStorageState();

      if (Environment.MEDIA_MOUNTED.equals(state)) { // We can read and write
         // the media
         writeable = true;
      }
      return writeable;
   }
}
