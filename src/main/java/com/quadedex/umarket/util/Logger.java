/*
 * Wraps android.util.Log with helpers per level: info, warn and error route to log, while verbose
 * and debug drop their messages. log prints only when Log.isLoggable allows the tag and priority,
 * joins the message parts without separators and appends the stack trace of a throwable on a new
 * line. buildTag adds the "c_" prefix and shortens long names to stay within the tag length limit.
 */
package com.quadedex.umarket.util;

import android.util.Log;

public class Logger {
    private static final String TAG_PREFIX = "c_";
    // From android.util.Log.isLoggable(String, int)
    private static final int MAX_TAG_LENGTH = 23;
    private static final int TAG_PREFIX_LENGTH = TAG_PREFIX.length();

    /**
     * Tags up to 21 characters keep their full name; longer ones are cut to 20, so a 25-character
     * name becomes "c_" plus 20 characters, 22 in total.
     */
    public static String buildTag(String tag) {
        return tag.length() > MAX_TAG_LENGTH - TAG_PREFIX_LENGTH ?
                TAG_PREFIX + tag.substring(0, MAX_TAG_LENGTH - TAG_PREFIX_LENGTH - 1) :
                TAG_PREFIX + tag;
    }


    public static String buildClassTag(Class cls) {
        return buildTag(cls.getSimpleName());
    }

    public static void verbose(String tag, Object... msgs) {
        // verbose output is disabled
    }

    public static void debug(String tag, Object... msgs) {
        // debug output is disabled
    }

    public static void info(String tag, Object... msgs) {
        log(tag, Log.INFO, null, msgs);
    }

    public static void warn(String tag, Object... msgs) {
        log(tag, Log.WARN, null, msgs);
    }

    public static void warnWithThrowable(String tag, Throwable throwable, Object... msgs) {
        log(tag, Log.WARN, throwable, msgs);
    }

    public static void error(String tag, Object... msgs) {
        log(tag, Log.ERROR, null, msgs);
    }

    public static void errorWithThrowable(String tag, Throwable throwable, Object... msgs) {
        log(tag, Log.ERROR, throwable, msgs);
    }

    public static void log(String tag, int priority, Throwable throwable, Object... msgs) {
        if (Log.isLoggable(tag, priority)) {
            String msg;
            // A single part with no throwable goes through String.valueOf, so null prints "null";
            // otherwise parts are appended back to back, e.g. ("a", 1) gives "a1".
            if (throwable == null && msgs != null && msgs.length == 1) {
                msg = String.valueOf(msgs[0]);
            } else {
                StringBuilder builder = new StringBuilder();
                if (msgs != null) {
                    for (Object m : msgs) {
                        builder.append(m);
                    }
                }
                if (throwable != null) {
                    builder.append("\n").append(Log.getStackTraceString(throwable));
                }
                msg = builder.toString();
            }
            Log.println(priority, tag, msg);
        }
    }
}
