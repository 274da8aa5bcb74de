package com.millennialmedia.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Millennial Media SDK's interstitial, which the ad network's SDK supplies in a
 * real build. No ad network is reached: a fetch caches one ad for the apid later, on the main
 * looper, and display() prints the ad and uses it up. Ads are cached per apid, as in the SDK, so
 * every interstitial for an apid sees its cached ad.
 */
public class MMInterstitial implements MMAd {
    private static final Set<String> sCachedApids = ConcurrentHashMap.newKeySet();

    private String mApid;
    private RequestListener mListener;

    public MMInterstitial(Context context) {
    }

    public void setApid(String apid) {
        mApid = apid;
    }

    public void setMMRequest(MMRequest request) {
    }

    public void setListener(RequestListener listener) {
        mListener = listener;
    }

    public boolean isAdAvailable() {
        return mApid != null && sCachedApids.contains(mApid);
    }

    /** Fetches an ad for the apid; the listener hears of the outcome later, on the main looper. */
    public void fetch() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MMException error = null;
                if (mApid == null || mApid.isEmpty()) {
                    error = new MMException(MMException.NO_APID);
                } else if (!sCachedApids.add(mApid)) {
                    error = new MMException(MMException.CACHE_NOT_EMPTY);
                }
                if (mListener != null) {
                    if (error == null) {
                        mListener.requestCompleted(MMInterstitial.this);
                    } else {
                        mListener.requestFailed(MMInterstitial.this, error);
                    }
                }
            }
        });
    }

    /** Shows the cached ad for the apid, if any, and uses it up. */
    public void display() {
        if (mApid != null && sCachedApids.remove(mApid)) {
            System.out.println("MMInterstitial displayed for apid " + mApid);
        }
    }
}
