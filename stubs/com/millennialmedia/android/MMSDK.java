package com.millennialmedia.android;

/**
 * Stand-in for the Millennial Media SDK's entry point, which the ad network's SDK supplies in a
 * real build.
 */
public final class MMSDK {
    private static final int DEFAULT_AD_ID = 0x4d4d0001;

    private MMSDK() {
    }

    /** The view id given to a banner. */
    public static int getDefaultAdId() {
        return DEFAULT_AD_ID;
    }
}
