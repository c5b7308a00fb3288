/*
 * Scales and loads bitmaps. getAsThumbnail and resizeDIP convert sizes given in
 * density-independent units into pixels using the device display metrics, and both finish by
 * calling resize. The load methods decode a file or a stream into a bitmap.
 */
package com.cyvotia.app159922.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app159922.SystemManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class ImageUtils {
   public static final Bitmap getAsThumbnail(Bitmap bmp, int thumbWidth, int thumbHeight) {
      final float density;
      int originalWidth = bmp.getWidth();
      int originalHeight = bmp.getHeight();
      // When display metrics exist, the bitmap size is first converted to the display's density.
      if (SystemManager.getInstance().getDeviceSystem().getDisplayMetrics() != null) {
         density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
         originalWidth = bmp.getScaledWidth(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
         originalHeight = bmp.getScaledHeight(SystemManager.getInstance().getDeviceSystem().getDisplayMetrics());
      } else {
         // no display metrics: assume unscaled
         density = 1f;
      }

      // Box sides are rounded up after scaling, so 64 at density 1.5 gives 96.
      thumbWidth = (int) Math.ceil(thumbWidth * density);
      thumbHeight = (int) Math.ceil(thumbHeight * density);
      // Shrinks one side of the box to keep the bitmap's shape. For a 200x100 bitmap and a 96x96
      // box, the ratio 2.0 gives 96x48, and for 100x200 the ratio 0.5 gives 48x96. A square bitmap
      // keeps the box unchanged.
      float aspectRatio = (float) originalWidth / (float) originalHeight;
      if (originalWidth > originalHeight) {
         thumbHeight = (int) (thumbHeight / aspectRatio);
      } else if (originalHeight > originalWidth) {
         thumbWidth = (int) (thumbWidth * aspectRatio);
      }

      return resize(bmp, thumbWidth, thumbHeight);
   }

   public static final Bitmap resizeDIP(Bitmap bmp, int targetWidth, int targetHeight) {
      final float density = SystemManager.getInstance().getDeviceSystem().getDisplayMetrics().density;
      // For example, 50 at density 1.5 gives 75 pixels.
      targetWidth = (int) Math.ceil(targetWidth * density);
      targetHeight = (int) Math.ceil(targetHeight * density);

      return resize(bmp, targetWidth, targetHeight);
   }

   public static final Bitmap resize(final Bitmap bmp, final int targetWidth, final int targetHeight) {
      // The true flag turns on filtering for smoother scaling.
      return Bitmap.createScaledBitmap(bmp, targetWidth, targetHeight, true);
   }

   /**
    * Returns null when the file does not exist or cannot be decoded. The stream is closed in
    * finally, even if decoding throws.
    */
   public static final Bitmap load(final File file) throws IOException {
      FileInputStream in = null;
      Bitmap result = null;
      try {
         if (file.exists()) {
            in = new FileInputStream(file);
            result = load(in);
         }
      } finally {
         if (in != null) {
            in.close();
         }
      }
      return result;
   }

   public static final Bitmap load(final InputStream in) {
      // Returns null when the data cannot be decoded, and leaves closing the stream to the caller.
      return BitmapFactory.decodeStream(in);
   }
}
