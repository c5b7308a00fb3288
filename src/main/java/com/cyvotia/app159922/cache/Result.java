/*
 * Defines integer result codes and turns them into text. Most codes set one generic bit, SUCCESS
 * or RESULT_FAIL, plus a small value in the low bits. resultDescriptions maps the failure codes to
 * string resources, and decoded maps codes to their constant names. getResultDescription tries the
 * resource first and falls back to decode, while debugPrint dumps the decoded table.
 */
package com.cyvotia.app159922.cache;

import android.content.Context;

import com.cyvotia.app159922.R;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class Result {

    /**
     * Covers both generic bits, so code & MASK gives SUCCESS or RESULT_FAIL for codes built on
     * them. For example, RESULT_FAIL_TIMEOUT is 0x10001000 and masks to 0x10000000.
     */
    public static final int MASK = 0x11000000;

    // GENERIC
    public static final int SUCCESS = 0x01000000;
    public static final int RESULT_FAIL = 0x10000000;

    // SPECIFIC
    public static final int RESULT_FAIL_NOT_FOUND = RESULT_FAIL | 1;
    /**
     * Like every specific failure here, this ORs a value below 0x1000000 into RESULT_FAIL, so the
     * low part never touches the generic bits. For example, RESULT_FAIL | 16 is 0x10000010.
     */
    public static final int RESULT_FAIL_OUT_OF_MEMORY = RESULT_FAIL | 16;
    public static final int RESULT_FAIL_IO_ERROR = RESULT_FAIL | 17;
    public static final int RESULT_FAIL_UNKNOWN = RESULT_FAIL | 256;
    public static final int RESULT_FAIL_NO_PROVIDER = RESULT_FAIL | 257;
    public static final int RESULT_FAIL_TIMEOUT = RESULT_FAIL | 4096;
    public static final int RESULT_FAIL_INVALID_URL = RESULT_FAIL | 4097;
    public static final int RESULT_FAIL_DATA_TOO_LARGE = RESULT_FAIL | 4112;
    public static final int RESULT_FAIL_INTERNAL_ERROR = RESULT_FAIL | 4113;
    public static final int RESULT_FAIL_BAD_FEED = RESULT_FAIL | 273;
    public static final int RESULT_FAIL_NO_CONNECTION = RESULT_FAIL | 4368;

    public static final int RESULT_SUCCESS = SUCCESS | 1;
    public static final int RESULT_SUCCESS_CACHE = SUCCESS | 16;
    public static final int RESULT_SUCCESS_FILE = SUCCESS | 17;
    /**
     * Has neither generic bit set, so masking it gives 0. It is also absent from both maps, so
     * decode returns null for it.
     */
    public static final int RESULT_SUCCESS_EXPIRED = 256;

    /**
     * Sets the SUCCESS bit but not RESULT_FAIL, so 0x01111111 & MASK gives SUCCESS.
     */
    public static final int RESULT_NEW = 0x01111111;

    /**
     * Holds failure codes only, so success codes have no resource and getResultDescription falls
     * back to decode for them.
     */
    private static final Map<Integer, Integer> resultDescriptions = new TreeMap<Integer, Integer>();

    static {
        resultDescriptions.put(RESULT_FAIL_NOT_FOUND,
                               R.string.RESULT_FAIL_NOT_FOUND);
        resultDescriptions.put(RESULT_FAIL_OUT_OF_MEMORY,
                               R.string.RESULT_FAIL_OUT_OF_MEMORY);
        resultDescriptions.put(RESULT_FAIL_IO_ERROR,
                               R.string.RESULT_FAIL_IO_ERROR);
        resultDescriptions.put(RESULT_FAIL_UNKNOWN,
                               R.string.RESULT_FAIL_UNKNOWN);
        resultDescriptions.put(RESULT_FAIL_TIMEOUT,
                               R.string.RESULT_FAIL_TIMEOUT);
        resultDescriptions.put(RESULT_FAIL_INVALID_URL,
                               R.string.RESULT_FAIL_INVALID_URL);
        resultDescriptions.put(RESULT_FAIL_NO_PROVIDER,
                               R.string.RESULT_FAIL_NO_PROVIDER);
        resultDescriptions.put(RESULT_FAIL_DATA_TOO_LARGE,
                               R.string.RESULT_FAIL_DATA_TOO_LARGE);
        resultDescriptions.put(RESULT_FAIL_INTERNAL_ERROR,
                               R.string.RESULT_FAIL_INTERNAL_ERROR);
        resultDescriptions.put(RESULT_FAIL_BAD_FEED,
                               R.string.RESULT_FAIL_BAD_FEED);
        resultDescriptions.put(RESULT_FAIL_NO_CONNECTION,
                               R.string.RESULT_FAIL_NO_CONNECTION);
        
    }

    /**
     * Includes the two bare generic bits, so decode also names SUCCESS and RESULT_FAIL on their
     * own.
     */
    private static Map<Integer, String> decoded = new TreeMap<Integer, String>();

    static {
        decoded.put(RESULT_FAIL, "FAIL");
        decoded.put(SUCCESS, "SUCCESS");
        decoded.put(RESULT_NEW, "RESULT_NEW");
        decoded.put(RESULT_SUCCESS, "RESULT_SUCCESS");
        decoded.put(RESULT_SUCCESS_CACHE, "RESULT_SUCCESS_CACHE");
        decoded.put(RESULT_SUCCESS_FILE, "RESULT_SUCCESS_FILE");
        decoded.put(RESULT_FAIL_NOT_FOUND, "RESULT_FAIL_NOT_FOUND");
        decoded.put(RESULT_FAIL_OUT_OF_MEMORY, "RESULT_FAIL_OUT_OF_MEMORY");
        decoded.put(RESULT_FAIL_IO_ERROR, "RESULT_FAIL_IO_ERROR");
        decoded.put(RESULT_FAIL_UNKNOWN, "RESULT_FAIL_UNKNOWN");
        decoded.put(RESULT_FAIL_NO_PROVIDER, "RESULT_FAIL_NO_PROVIDER");
        decoded.put(RESULT_FAIL_DATA_TOO_LARGE, "RESULT_FAIL_DATA_TOO_LARGE");
        decoded.put(RESULT_FAIL_TIMEOUT, "RESULT_FAIL_TIMEOUT");
        decoded.put(RESULT_FAIL_INVALID_URL, "RESULT_FAIL_INVALID_URL");
        decoded.put(RESULT_FAIL_INTERNAL_ERROR, "RESULT_FAIL_INTERNAL_ERROR");
        decoded.put(RESULT_FAIL_BAD_FEED, "RESULT_FAIL_BAD_FEED");
        decoded.put(RESULT_FAIL_NO_CONNECTION, "RESULT_FAIL_NO_CONNECTION");
    }

    public static final String decode(int code) {
        // Returns null for any code not listed, for example RESULT_SUCCESS_EXPIRED or a code
        // combining other values.
        return decoded.get(code);
    }

    public static final void debugPrint() {
        // TreeMap iterates in ascending key order, so every SUCCESS-based code prints before any
        // RESULT_FAIL code. Each line is the name, two tabs, then the code in decimal, for example
        // SUCCESS as 16777216.
        Set<Integer> keys = decoded.keySet();
        Iterator<Integer> it = keys.iterator();
        while (it.hasNext()) {
            Integer i = it.next();
            System.out.println(decoded.get(i) + "\t\t" + i);

        }
    }
    
    public static final String getResultDescription(Context context, int result) {
        Integer resource = resultDescriptions.get(result);
        
        // Unknown codes fall back to the constant name, which is itself null when decode does not
        // list the code, so callers can receive null.
        if (resource == null) {
        	return decode(result);
        }
        
        // This repeats the lookup and gets the same resource id; context is needed only on this
        // path.
        return context.getString(resultDescriptions.get(result));
    }
}
