package com.jalnorix.tech.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

/**
 * This interface is used for processing result from {@link Activity#onActivityResult(int, int, Intent)}
 * <p /> Implement this interface and call {@link UnityPluginFacade#registerActivityResultProcessor(Class)}
 * to receive result from {@link Activity#onActivityResult(int, int, Intent)}
 */
public interface PluginActivityResultProcessor extends Parcelable {
    /**
     * Returns true if the result has been handled, false otherwise
     *
     * @param activity    activity
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        result data
     * @return true if the result has been handled
     */
    boolean processResult(Activity activity, int requestCode, int resultCode, Intent data);
}
