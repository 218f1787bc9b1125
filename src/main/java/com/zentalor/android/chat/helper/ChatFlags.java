/*
 * Holds one process-wide mutable flag, which is false until code sets it.
 */
package com.zentalor.android.chat.helper;

public class ChatFlags {
    public static boolean initialized;
}
