// Stands in for com.cloudream.ishow.algorithm.Makeup of the iShow makeup library: only the blush
// shape its callers name.
package com.cloudream.ishow.algorithm;

public class Makeup {

    public static enum BlushShape {
        DISK
    }
}
