/*
 * Puts the util framework's CoreActivity through the same rules as the core one, using
 * ClaimingPlugin as a result processor. It checks one instance per class, null for an abstract
 * class, NullPointerException for null, and results claimed only for request code 7. It also
 * checks that the processor's count is kept across a recreation that passes through a Parcel.
 */
package com.jalnorix.tech.util;

import static com.jalnorix.shadowsnake.AndroidHost.recreateThroughParcel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalnorix.tech.core.CoreActivityPluginTest.ClaimingPlugin;
import com.jalnorix.tech.core.CoreActivityPluginTest.UncreatablePlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilCoreActivityTest {
    @Test
    public void registeredProcessorClaimsItsResults() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();

        // Returns the created instance typed as the requested class, so the test can read its
        // count directly.
        ClaimingPlugin processor = activity.registerActivityResultProcessor(ClaimingPlugin.class);
        assertSame(processor, activity.registerActivityResultProcessor(ClaimingPlugin.class));
        assertNull(activity.registerActivityResultProcessor(UncreatablePlugin.class));
        try {
            activity.registerActivityResultProcessor(null);
            throw new AssertionError("null was registered");
        } catch (NullPointerException expected) {
        }

        // Code 7 goes to the processor and is counted; code 8 is declined, so the count stays at
        // 1.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        shadowOf(activity).callOnActivityResult(8, Activity.RESULT_OK, new Intent());
        assertEquals(1, processor.claimed);
        // Unclaimed results are left to the activity's own handling
        UnityPluginFacadeImpl facade = new UnityPluginFacadeImpl();
        facade.registerActivityResultProcessor(ClaimingPlugin.class);
        // With only ClaimingPlugin registered, the answer follows its request-code check: false
        // for 8, true for 7.
        assertFalse(facade.processActivityResult(activity, 8, Activity.RESULT_OK, null));
        assertTrue(facade.processActivityResult(activity, 7, Activity.RESULT_OK, null));
    }

    @Test
    public void processorsSurviveRecreation() {
        ActivityController<CoreActivity> first = Robolectric.buildActivity(CoreActivity.class).setup();
        first.get().registerActivityResultProcessor(ClaimingPlugin.class);
        shadowOf(first.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        // The new activity gets the processor rebuilt from the parcel, so registering again
        // returns it with its count of 1 instead of a fresh instance.
        CoreActivity second = recreateThroughParcel(first, CoreActivity.class);

        assertEquals(1, second.registerActivityResultProcessor(ClaimingPlugin.class).claimed);
    }
}
