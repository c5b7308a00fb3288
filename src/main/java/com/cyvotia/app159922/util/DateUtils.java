/*
 * Date formats for feed entries: one parses feed timestamps and three format them for display.
 */
package com.cyvotia.app159922.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateUtils {
   //Sat, 08 Jan 2011 17:10:00 EST
   public static final DateFormat FEED_ENTRY_PARSER = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
   /**
    * Uses the default locale and a 12-hour clock, giving output like 08 Jan 2011 5:10 PM in an
    * English locale.
    */
   public static final DateFormat FEED_ENTRY_FORMATTER = new SimpleDateFormat("dd MMM yyyy h:mm a");
   public static final DateFormat FEED_ENTRY_TITLE_TIME_FORMATTER = new SimpleDateFormat("h:mm a");
   public static final DateFormat FEED_ENTRY_TITLE_DATE_FORMATTER = new SimpleDateFormat("MM/dd h:mm a");
}
