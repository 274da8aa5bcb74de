package com.millennialmedia.android;

/**
 * Stand-in for the Millennial Media SDK's error, which the ad network's SDK supplies in a real
 * build. Its code tells why an ad request failed.
 */
public class MMException extends Exception {
    /** An ad for the apid was already cached, so none was fetched. */
    public static final int CACHE_NOT_EMPTY = 17;
    /** The request named no apid. */
    public static final int NO_APID = 1;

    private final int mCode;

    public MMException(int code) {
        super("Ad request failed with code " + code);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
