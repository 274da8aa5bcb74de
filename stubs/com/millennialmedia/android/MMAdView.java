package com.millennialmedia.android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Millennial Media SDK's banner view, which the ad network's SDK supplies in a
 * real build. No ad network is reached: each request for an ad is counted and printed.
 */
public class MMAdView extends View implements MMAd {
    private String mApid;
    private int mWidth;
    private int mHeight;
    private int mAdRequests;

    public MMAdView(Context context) {
        super(context);
    }

    public void setApid(String apid) {
        mApid = apid;
    }

    public void setMMRequest(MMRequest request) {
    }

    /** @param width in dp. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /** @param height in dp. */
    public void setHeight(int height) {
        mHeight = height;
    }

    /** Asks for a new ad for the banner's apid. */
    public void getAd() {
        mAdRequests++;
        System.out.println("MMAdView ad request " + mAdRequests + " for apid " + mApid + " (" + mWidth + "x" + mHeight + ")");
    }

    public int getAdRequestCount() {
        return mAdRequests;
    }
}
