/*
 * Reads a whole input stream into memory, as lines or as one string. Neither method closes the
 * stream, which stays the caller's to close.
 */
package com.cyvotia.app159922.util;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class IOUtils {
   /**
    * The stream's lines, without their line ends.
    */
   public static final String[] readLines(final InputStream in) throws IOException {
      // Decodes with the platform's default charset.
      final BufferedReader reader = new BufferedReader(new InputStreamReader(in));
      final List<String> lines = new ArrayList<String>();
      String line;
      while ((line = reader.readLine()) != null) {
         lines.add(line);
      }
      return lines.toArray(new String[lines.size()]);
   }

   public static final String read(final InputStream in, final String charset) throws IOException {
      final ByteArrayOutputStream out = new ByteArrayOutputStream();
      final byte[] buf = new byte[4096];
      int len;
      // Reads in 4096-byte chunks until read returns -1. An unknown charset name throws
      // UnsupportedEncodingException only at the end.
      while ((len = in.read(buf)) >= 0) {
         out.write(buf, 0, len);
      }
      return out.toString(charset);
   }
}
