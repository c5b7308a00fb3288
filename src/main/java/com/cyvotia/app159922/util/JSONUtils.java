/*
 * Reads a whole stream through IOUtils with the charset name UTF-8 and parses the text as one JSON
 * object.
 */
package com.cyvotia.app159922.util;

import java.io.InputStream;

import org.json.JSONObject;

public final class JSONUtils {
   public static final JSONObject read(final InputStream is) throws Exception {
      final String json = IOUtils.read(is, "UTF-8");
      return new JSONObject(json);
   }
}
