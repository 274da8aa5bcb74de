package com.jalnorix.shadowsnake;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;

import com.android.vending.billing.StoreBillingService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** What Android does for the game between the calls of the example and the tests. */
public final class AndroidHost {
    private AndroidHost() {
    }

    /** Installs the store, so that the billing service's bind intent reaches it. */
    public static void installStore(StoreBillingService store) {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), store);
    }

    /** Lets background work and the main looper settle, round after round. */
    public static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            CountDownLatch backgroundDone = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(backgroundDone::countDown);
            backgroundDone.await(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Destroys the activity and starts a new one from its saved state, sent through a Parcel. */
    public static <T extends Activity> T recreateThroughParcel(ActivityController<T> first, Class<T> type) {
        Bundle saved = new Bundle();
        first.saveInstanceState(saved).pause().stop().destroy();
        Parcel parcel = Parcel.obtain();
        parcel.writeBundle(saved);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(AndroidHost.class.getClassLoader());
        parcel.recycle();
        return Robolectric.buildActivity(type).setup(restored).get();
    }
}
