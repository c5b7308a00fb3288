/*
 * A BitmapDrawable that keeps its own reference to the bitmap, so it can skip drawing once the
 * bitmap is recycled or absent.
 */
package com.cyvotia.app159922.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

public class SafeBitmapDrawable extends BitmapDrawable {

   private Bitmap bmp;

   public SafeBitmapDrawable(Resources r, Bitmap bitmap) {
      super(r, bitmap);
      this.bmp = bitmap;
   }

   @Override
   public void draw(Canvas canvas) {
      // Drawing a recycled bitmap makes the canvas throw, so this draws nothing instead.
      if (bmp != null && !bmp.isRecycled()) {
         super.draw(canvas);
      }
   }

   public boolean isRecycled() {
      return (bmp == null) || bmp.isRecycled();
   }

   /**
    * Frees the pixels, after which draw does nothing.
    */
   public void recycle() {
      if (bmp != null) {
         bmp.recycle();
      }
   }
}
