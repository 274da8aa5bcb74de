package com.jalnorix.tech.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

/**
 * Main interface to implement plugins that can be registered within the {@link com.jalnorix.tech.core.CoreActivity}.
 */
public interface UnityActivityPlugin extends Parcelable {
    /**
     * Process an activity result. Result processing will stop when a plugin returns the value true, the first one get the
     * event. The order is not declared and shouldn't be always the same.
     * @param activity to process the result.
     * @param requestCode received in the activity.
     * @param resultCode produced by the called activity.
     * @param data returned by the activity.
     * @return true if the event has been processed.
     */
    boolean processResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Run on resume stage for the plugin.
     * @param activity being used.
     */
    void onResume(Activity activity);

    /**
     * Run on pause stage for the plugin.
     * @param activity being used.
     */
    void onPause(Activity activity);
}
