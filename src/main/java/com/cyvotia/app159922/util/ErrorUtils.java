/*
 * Turns a throwable's printed stack trace into a string, optionally cut to a maximum length.
 */
package com.cyvotia.app159922.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

public final class ErrorUtils {
   public static final String stackTraceToString(Throwable e, int len) {
      String stack = stackTraceToString(e);

      // Keeps only the first len characters, so a 250-character trace with len 100 is cut to 100.
      // Shorter traces pass unchanged.
      if (stack != null && stack.length() > len) {
         stack = stack.substring(0, len);
      }
      return stack;
   }

   public static final String stackTraceToString(Throwable e) {
      // Fallback value, returned if reading the writer fails.
      String trace = e.getMessage();

      Writer result = new StringWriter();
      PrintWriter printWriter = new PrintWriter(result, true);
      e.printStackTrace(printWriter);
      try {
         printWriter.flush();
         result.flush();
         trace = result.toString();
      } catch (IOException exc) {
         //should never,ever see
      }

      return trace;
   }
}
