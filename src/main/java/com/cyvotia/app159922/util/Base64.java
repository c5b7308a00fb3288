package com.cyvotia.app159922.util;

/**
 * Base64 without line breaks, handed on to the platform's, so the stores can split on ':', ','
 * and '|'.
 */
public final class Base64 {
   public static final String encodeBytes(final byte[] data) {
      return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
   }

   public static final byte[] encodeBytesToBytes(final byte[] data) {
      return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
   }

   public static final byte[] decode(final String data) {
      return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
   }

   public static final String decodeAsString(final String data) {
      return new String(decode(data));
   }
}
