/*
 * Accepts a tag and a message and does nothing with them, so every call to log has no effect.
 */
package com.telnolia.carsharing.util;

public class Logger {
    public static void log(String tag, String message) {
    }
}
