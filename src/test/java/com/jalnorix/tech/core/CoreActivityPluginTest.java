/*
 * Tests the core plugin framework on CoreActivity. registerActivityPlugin keeps one instance per
 * class, returns null for a class it can't create and throws on null. Activity results go to the
 * plugins until one claims them. Plugins come back with their counts after an activity is
 * recreated through a Parcel. Pause and resume reach every registered plugin. ClaimingPlugin is a
 * plugin, a result processor and a Parcelable at once, so the util framework's tests can use the
 * same class.
 */
package com.jalnorix.tech.core;

import static com.jalnorix.shadowsnake.AndroidHost.recreateThroughParcel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;

import com.jalnorix.shadowsnake.CoreActivity;
import com.jalnorix.tech.util.PluginActivityResultProcessor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityPluginTest {
    /**
     * Claims results for request code 7 and counts what reaches it; the count is its saved state.
     * The earlier framework in {@code util} takes it as a result processor too.
     */
    public static class ClaimingPlugin implements UnityActivityPlugin, PluginActivityResultProcessor {
        /**
         * CREATOR rebuilds a plugin with only its claimed count, so after recreation resumes and
         * pauses start again at zero.
         */
        public static final Creator<ClaimingPlugin> CREATOR = new Creator<ClaimingPlugin>() {
            public ClaimingPlugin createFromParcel(Parcel source) {
                ClaimingPlugin plugin = new ClaimingPlugin();
                plugin.claimed = source.readInt();
                return plugin;
            }

            public ClaimingPlugin[] newArray(int size) {
                return new ClaimingPlugin[size];
            }
        };

        /**
         * Public, and read by UtilCoreActivityTest from another package; the two counters below
         * are read only inside this package.
         */
        public int claimed;
        int resumes;
        int pauses;

        @Override
        public boolean processResult(Activity activity, int requestCode, int resultCode, Intent data) {
            // Returning false for any other code leaves the result for something else to handle,
            // as the code-8 calls in the tests show.
            if (requestCode != 7) {
                return false;
            }
            claimed++;
            return true;
        }

        @Override
        public void onResume(Activity activity) {
            resumes++;
        }

        @Override
        public void onPause(Activity activity) {
            pauses++;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes only claimed, the one value that CREATOR reads back.
            dest.writeInt(claimed);
        }
    }

    /** Claims nothing. */
    public static class BystanderPlugin extends ClaimingPlugin {
        @Override
        public boolean processResult(Activity activity, int requestCode, int resultCode, Intent data) {
            return false;
        }
    }

    /** No public constructor, so it can't be created. */
    public abstract static class UncreatablePlugin extends ClaimingPlugin {
    }

    @Test
    public void registerActivityPluginKeepsOneInstancePerClass() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();

        ClaimingPlugin plugin = activity.registerActivityPlugin(ClaimingPlugin.class);
        assertNotNull(plugin);
        // Registering the same class again returns the first instance instead of making a new one.
        assertSame(plugin, activity.registerActivityPlugin(ClaimingPlugin.class));
        // UncreatablePlugin is abstract and can't be created, so registration returns null instead
        // of throwing.
        assertNull(activity.registerActivityPlugin(UncreatablePlugin.class));
        try {
            activity.registerActivityPlugin(null);
            throw new AssertionError("null was registered");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void resultsGoToThePluginThatClaimsThem() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        ClaimingPlugin plugin = activity.registerActivityPlugin(ClaimingPlugin.class);
        activity.registerActivityPlugin(BystanderPlugin.class);

        // Code 7 is claimed by ClaimingPlugin and counted. Code 8 is claimed by nothing, so the
        // count stays at 1; the bystander declines both.
        shadowOf(activity).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        shadowOf(activity).callOnActivityResult(8, Activity.RESULT_OK, new Intent());
        assertEquals(1, plugin.claimed);

        // Unclaimed results are left to the activity's own handling
        UnityPluginFacadeImpl facade = new UnityPluginFacadeImpl();
        // A facade with no processors claims nothing, and adding the bystander changes nothing;
        // only ClaimingPlugin turns the answer to true.
        assertFalse(facade.processActivityResult(activity, 7, Activity.RESULT_OK, null));
        facade.registerActivityResultProcessor(BystanderPlugin.class);
        assertFalse(facade.processActivityResult(activity, 7, Activity.RESULT_OK, null));
        facade.registerActivityResultProcessor(ClaimingPlugin.class);
        assertTrue(facade.processActivityResult(activity, 7, Activity.RESULT_OK, null));
    }

    @Test
    public void pluginsSurviveRecreation() {
        ActivityController<CoreActivity> first = Robolectric.buildActivity(CoreActivity.class).setup();
        first.get().registerActivityPlugin(ClaimingPlugin.class);
        shadowOf(first.get()).callOnActivityResult(7, Activity.RESULT_OK, new Intent());
        // Recreation goes through a real Parcel, so the plugin has to be written out and rebuilt
        // by CREATOR instead of being kept as the same object.
        CoreActivity second = recreateThroughParcel(first, CoreActivity.class);

        // Registering the class again on the new activity returns the restored instance, whose
        // count of 1 came through the parcel.
        assertEquals(1, second.registerActivityPlugin(ClaimingPlugin.class).claimed);
    }

    @Test
    public void resumeAndPauseReachEveryPlugin() {
        ActivityController<CoreActivity> controller = Robolectric.buildActivity(CoreActivity.class).setup();
        ClaimingPlugin claiming = controller.get().registerActivityPlugin(ClaimingPlugin.class);
        BystanderPlugin bystander = controller.get().registerActivityPlugin(BystanderPlugin.class);

        // setup() had already resumed before the plugins were registered, so after this one pause
        // and resume each counter is exactly 1.
        controller.pause().resume();

        assertEquals(1, claiming.pauses);
        assertEquals(1, claiming.resumes);
        assertEquals(1, bystander.pauses);
        assertEquals(1, bystander.resumes);
    }
}
