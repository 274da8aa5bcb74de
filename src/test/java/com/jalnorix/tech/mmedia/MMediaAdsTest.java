/*
 * Tests the static ad plugin. It covers the banner size chosen for each screen, where the banner
 * is placed and when it is replaced, hiding, showing and destroying it, preloading interstitials
 * that show only once, and the timed banner reload that stops while the activity is paused. The
 * plugin's current ad is reached through static calls, so @Before starts a fresh CoreActivity and
 * destroys any banner left from an earlier test. Main-looper time moves only when idle() or
 * idleFor() is called, and only then do scheduled reloads and fetch callbacks run.
 */
package com.jalnorix.tech.mmedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.jalnorix.shadowsnake.CoreActivity;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMInterstitial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MMediaAdsTest {
    private ActivityController<CoreActivity> controller;

    @Before
    public void launchGameWithoutBanner() {
        controller = Robolectric.buildActivity(CoreActivity.class).setup();
        MMediaAds.destroyAd();
    }

    @Test
    public void createAdPicksTheWidestSizeThatFits() {
        // screen qualifiers, onlySmall, expected banner in px
        Object[][] cases = {
                {"w800dp-h480dp-mdpi", false, 728, 90},
                {"w600dp-h400dp-hdpi", false, 720, 90},
                {"w400dp-h300dp-xhdpi", false, 640, 100},
                {"w800dp-h480dp-mdpi", true, 320, 50},
        };
        // Each case sets the qualifiers and builds a new activity, so createAd measures the new
        // screen. Pixels are dp times density: a 400 dp wide screen can't take a 480 dp banner, so
        // 320x50 dp at xhdpi (2x) gives 640x100.
        for (Object[] c : cases) {
            RuntimeEnvironment.setQualifiers((String) c[0]);
            Robolectric.buildActivity(CoreActivity.class).setup();
            // The fourth argument limits the choice to the smallest size, which is why the last
            // case gets 320x50 on the screen that took 728x90.
            MMediaAds.createAd("banner", true, true, (Boolean) c[1]);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) MMediaAds.getCurrentAd().getLayoutParams();
            assertEquals(c[0] + " width", c[2], params.width);
            assertEquals(c[0] + " height", c[3], params.height);
        }
    }

    @Test
    public void createAdPlacesCentredAndKeepsOrReplacesTheBanner() {
        MMediaAds.createAd("banner", false, false, false);
        MMAdView top = MMediaAds.getCurrentAd();
        int[] rules = ((RelativeLayout.LayoutParams) top.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // Changing only the second argument keeps the same banner object. Changing the third, as
        // the next call does, replaces the banner and moves it to the bottom.
        MMediaAds.createAd("banner", true, false, false);
        assertSame(top, MMediaAds.getCurrentAd());

        MMediaAds.createAd("banner", true, true, false);
        MMAdView bottom = MMediaAds.getCurrentAd();
        assertNotSame(top, bottom);
        // The replaced banner is taken out of its parent, not just hidden.
        assertNull(top.getParent());
        assertNotNull(bottom.getParent());
        rules = ((RelativeLayout.LayoutParams) bottom.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
    }

    @Test
    public void hideShowAndDestroyChangeTheCurrentBanner() {
        MMediaAds.createAd("banner", true, false, false);
        MMAdView banner = MMediaAds.getCurrentAd();

        MMediaAds.hideAd();
        // hideAd uses GONE, so the hidden banner takes no layout space.
        assertEquals(View.GONE, banner.getVisibility());
        MMediaAds.showAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        MMediaAds.destroyAd();
        assertNull(MMediaAds.getCurrentAd());
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialsLoadAndShowOnce() {
        MMediaAds.preloadInterstitial("first");
        // A preload made while another is loading is dropped, so after idling no ad is cached for
        // the second apid.
        MMediaAds.preloadInterstitial("ignored-while-loading");
        idle();
        assertFalse(cachedAd("ignored-while-loading").isAdAvailable());
        MMediaAds.showInterstitial();
        // Showing uses up the cached ad, so it is no longer available.
        assertFalse(cachedAd("first").isAdAvailable());
        // Used up: an ad cached again for the apid is not shown by a second call
        cachedAd("first").fetch();
        idle();
        MMediaAds.showInterstitial();
        // The second showInterstitial left the newly cached ad alone, so it is still available.
        assertTrue(cachedAd("first").isAdAvailable());

        // Code 17: the fetch failed as an ad was cached meanwhile, which counts as loaded
        cachedAd("cached-meanwhile").fetch();
        MMediaAds.preloadInterstitial("cached-meanwhile");
        idle();
        MMediaAds.showInterstitial();
        // showInterstitial then used up the ad that was cached before the preload.
        assertFalse(cachedAd("cached-meanwhile").isAdAvailable());

        // Another failure loads nothing, and the next preload starts
        MMediaAds.preloadInterstitial("");
        idle();
        MMediaAds.preloadInterstitial("after-failure");
        idle();
        assertTrue(cachedAd("after-failure").isAdAvailable());
    }

    @Test
    public void bannerReloadsEvery30SecondsWhileResumed() {
        MMediaAds.createAd("banner", true, false, false);
        MMAdView banner = MMediaAds.getCurrentAd();
        // Creating the banner makes its first request at once.
        assertEquals(1, banner.getAdRequestCount());

        idleFor(30);
        assertEquals(2, banner.getAdRequestCount());
        // While the activity is paused, 60 s pass with no request; on resume a request is made at
        // once, and then the 30 s cycle goes on.
        controller.pause();
        idleFor(60);
        assertEquals(2, banner.getAdRequestCount());
        controller.resume();
        idle();
        assertEquals(3, banner.getAdRequestCount());
        idleFor(30);
        assertEquals(4, banner.getAdRequestCount());

        MMediaAds.destroyAd();
        // After destroyAd no more requests are made, even as 60 s go by.
        idleFor(60);
        assertEquals(4, banner.getAdRequestCount());
    }

    /** An interstitial for the apid, which sees the ad cached for it, if any. */
    private static MMInterstitial cachedAd(String apid) {
        MMInterstitial ad = new MMInterstitial(RuntimeEnvironment.getApplication());
        ad.setApid(apid);
        return ad;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }
}
