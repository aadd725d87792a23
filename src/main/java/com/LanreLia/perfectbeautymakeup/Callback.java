/*
 * Declares one callback that receives an untyped result object.
 */
package com.LanreLia.perfectbeautymakeup;

public interface Callback {
    public void onResult(Object result);
}
