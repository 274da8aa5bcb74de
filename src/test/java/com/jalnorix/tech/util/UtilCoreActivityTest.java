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
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UtilCoreActivityTest {
    /** The caller's processor: claims request code 7 and keeps the count as its saved state. */
    public static class CountingProcessor implements PluginActivityResultProcessor {
        public static final Creator<CountingProcessor> CREATOR = new Creator<CountingProcessor>() {
            public CountingProcessor createFromParcel(Parcel source) {
                CountingProcessor processor = new CountingProcessor();
                processor.claimed = source.readInt();
                return processor;
            }

            public CountingProcessor[] newArray(int size) {
                return new CountingProcessor[size];
            }
        };

        int claimed;

        @Override
        public boolean processResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode != 7) {
                return false;
            }
            claimed++;
            return true;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(claimed);
        }
    }

    /** No public constructor, so it can't be created. */
    public abstract static class UncreatableProcessor extends CountingProcessor {
    }

    @Test
    public void registeredProcessorClaimsItsResults() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();

        CountingProcessor processor = activity.registerActivityResultProcessor(CountingProcessor.class);
        assertSame(processor, activity.registerActivityResultProcessor(CountingProcessor.class));
        assertNull(activity.registerActivityResultProcessor(UncreatableProcessor.class));
        try {
            activity.registerActivityResultProcessor(null);
            throw new AssertionError("null was registered");
        } catch (NullPointerException expected) {
        }

        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        shadowOf(activity).callOnActivityResult(8, Activity.RESULT_OK, new Intent());
        assertEquals(1, processor.claimed);
        // Unclaimed results are left to the activity's own handling
        UnityPluginFacadeImpl facade = new UnityPluginFacadeImpl();
        facade.registerActivityResultProcessor(CountingProcessor.class);
        assertFalse(facade.processActivityResult(activity, 8, Activity.RESULT_OK, null));
        assertTrue(facade.processActivityResult(activity, 7, Activity.RESULT_OK, null));
    }

    @Test
    public void processorsSurviveRecreation() {
        ActivityController<CoreActivity> first = Robolectric.buildActivity(CoreActivity.class).setup();
        first.get().registerActivityResultProcessor(CountingProcessor.class);
        shadowOf(first.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        CoreActivity second = recreateThroughParcel(first, CoreActivity.class);

        assertEquals(1, second.registerActivityResultProcessor(CountingProcessor.class).claimed);
    }
}
