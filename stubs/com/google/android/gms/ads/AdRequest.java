/*
 * Stand-in for the ad service's request (not served by any registry here). It carries nothing:
 * the stand-in serves no ad.
 */
package com.google.android.gms.ads;

public class AdRequest {

    /** The error code a load ends with: no ad to fill the space. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
