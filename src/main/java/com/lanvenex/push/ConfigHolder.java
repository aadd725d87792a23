/*
 * Holds one registration id string, static and shared process-wide.
 */
package com.lanvenex.push;

public class ConfigHolder
{
    public static String regId;
}
