/*
 * Stand-in for com.netcompss.ffmpeg4android.GeneralUtils of the ffmpeg4android library: the one
 * helper that the app calls, which turns a command line into LoadJNI's argument array.
 */
package com.netcompss.ffmpeg4android;

public class GeneralUtils {

    /** Splits a command line at its spaces. */
    public static String[] utilConvertToComplex(String command) {
        return command.trim().split("\\s+");
    }
}
