/*
 * Hashes strings to MD5 hex through one shared MessageDigest, with callers taking turns through
 * synchronized access.
 */
package com.cyvotia.app159922.util;

import com.cyvotia.app159922.error.ErrorHandler;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class HashUtils {
   /**
    * Created once for all calls, which take turns on it. getMd5Hash retries creation if it failed
    * here.
    */
   static MessageDigest md = null;

   static {
      try {
         md = MessageDigest.getInstance("MD5");
      } catch (NoSuchAlgorithmException e) {
         ErrorHandler.handleException(e);
      }
   }

   public static synchronized String getMd5Hash(final String key) {
      String hash;
      try {
         if (md == null) {
            md = MessageDigest.getInstance("MD5");
         }

         // digest also resets md, so the next call starts from a clean state.
         byte[] messageDigest = md.digest(key.getBytes());
         // Signum 1 keeps the number non-negative, and toString(16) then gives lowercase hex
         // without leading zeros.
         BigInteger number = new BigInteger(1, messageDigest);
         hash = number.toString(16);

         // Restores dropped leading zeros: a digest whose first byte is 0x0f yields 31 hex digits
         // and gets one "0" added.
         while (hash.length() < 32) {
            hash = "0" + hash;
         }
      } catch (NoSuchAlgorithmException e) {
         ErrorHandler.handleException(e);
         // Without MD5 available, the key itself is returned.
         hash = key;
      }
      return hash;
   }
}
