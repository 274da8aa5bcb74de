/*
 * A plugin that claims only activity results with BillingManager.PURCHASE_REQUEST_ID and passes
 * their intent to BillingManager.processPurchase on the UI thread. It holds no state, so it writes
 * nothing to the parcel and its creator just builds a fresh instance. This still lets it survive
 * activity recreation inside the facade's parcel. Resume and pause do nothing.
 */
package com.jalnorix.tech.inapp;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.jalnorix.tech.core.UnityActivityPlugin;

public class BillingManagerActivityResultProcessor implements UnityActivityPlugin {
    // Static members
    public static final Creator<BillingManagerActivityResultProcessor> CREATOR =
            new Creator<BillingManagerActivityResultProcessor>() {
                public BillingManagerActivityResultProcessor createFromParcel(Parcel source) {
                    return new BillingManagerActivityResultProcessor();
                }

                public BillingManagerActivityResultProcessor[] newArray(int size) {
                    return new BillingManagerActivityResultProcessor[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public boolean processResult(Activity activity, int requestCode, int resultCode, final Intent data) {
        switch (requestCode){
            case BillingManager.PURCHASE_REQUEST_ID: {
                // Returning true right away stops the facade from offering this result to other
                // plugins or to the activity superclass, even though the purchase is processed
                // later on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BillingManager.getInstance().processPurchase(data);
                    }
                });
                return true;
            }
            default: {
                // Any other request code is left for the remaining plugins or the activity itself.
                return false;
            }
        }
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }
}
