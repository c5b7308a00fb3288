package com.cyvotia.app159922.util;

public final class StringUtils {
   /**
    * True for null or a string of only white space.
    */
   public static final boolean isNull(final String s) {
      return s == null || s.trim().length() == 0;
   }

   /**
    * True for null or the empty string.
    */
   public static final boolean isEmpty(final String s) {
      return s == null || s.length() == 0;
   }
}
