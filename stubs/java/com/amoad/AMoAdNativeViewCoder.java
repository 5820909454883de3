/*
 * Stand-in for the AMoAd SDK's template settings (no registry serves the SDK): which touch on a
 * rendered ad opens it.
 */
package com.amoad;

public class AMoAdNativeViewCoder {

    public enum TouchType {
        SingleTap, DoubleTap
    }

    public TouchType getTouchType() {
        return TouchType.SingleTap;
    }
}
