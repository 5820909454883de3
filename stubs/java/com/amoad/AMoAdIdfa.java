/*
 * Stand-in for the AMoAd SDK's advertising id (no registry serves the SDK): the stand-in knows no
 * id, so both parts are empty and the click log leaves them out.
 */
package com.amoad;

public class AMoAdIdfa {

    public String getUid() {
        return "";
    }

    public String getType() {
        return "";
    }
}
