/*
 * Launches the game's activity under Robolectric and checks two things: it becomes the Unity
 * player's current activity, and it implements the plugin facade that the plugins call.
 */
package com.jalnorix.shadowsnake;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoreActivityTest {
    @Test
    public void launchStartsUnityPlayerAndOffersPluginFramework() {
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();

        assertSame(activity, UnityPlayer.currentActivity);
        assertTrue(activity instanceof com.jalnorix.tech.core.UnityPluginFacade);
    }
}
