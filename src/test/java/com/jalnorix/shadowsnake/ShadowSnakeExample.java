/*
 * Plays the game the way its host would, printing each result instead of asserting it. It launches
 * CoreActivity on a landscape screen of 640 by 360 dp at extra-high density, then drives the
 * billing plugin and after it the ad plugin. The billing half installs a store service so that the
 * manager's bind finds it. After every asynchronous call it uses settle() to let background tasks
 * and main-looper callbacks finish before it reads results. The ads half moves the main looper's
 * clock forward by hand, so banner layout and timed reloads happen only when it does.
 */
package com.jalnorix.shadowsnake;

import static com.jalnorix.shadowsnake.AndroidHost.settle;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.StoreBillingService;
import com.jalnorix.tech.inapp.BillingManager;
import com.jalnorix.tech.mmedia.MMediaAds;
import com.millennialmedia.android.MMAdView;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

/**
 * The host's part: Android launches the game's activity, then the calls that the game's Unity
 * scripts make to the billing and ad plugins, with what comes back printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ShadowSnakeExample {
    @Test
    public void play() throws Exception {
        // setup() takes the activity through create, start and resume, and this makes it
        // UnityPlayer.currentActivity, the activity the plugins then use.
        Activity activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        System.out.println("Unity player runs in " + UnityPlayer.currentActivity.getClass().getName());

        playBilling(activity);
        playAds();
    }

    private void playBilling(Activity activity) throws Exception {
        System.out.println("--- Billing");
        Application application = RuntimeEnvironment.getApplication();
        // The store is installed before initialize(), so the bind that initialize() makes finds
        // it.
        AndroidHost.installStore(new StoreBillingService(application));

        BillingManager billing = BillingManager.getInstance();
        billing.initialize();
        settle();
        System.out.println("canMakePurchases: " + billing.canMakePurchases());

        // requestProducts returns an id at once and the details come later, so getResult is read
        // only after settle(), under that id.
        String requestId = billing.requestProducts(new String[] {"golden_snake", "extra_lives"});
        System.out.println("requestProducts returned id " + requestId);
        settle();
        // The cast makes Java pick Arrays.toString(Object[]) for the array the manager stored
        // under the id.
        System.out.println("getResult(" + requestId + "): " + Arrays.toString((Object[]) billing.getResult(requestId)));

        // Remembers the message count here, so the prints below show only messages sent from the
        // purchase onward.
        int sent = UnityPlayer.sentMessages.size();
        billing.purchaseProduct("extra_lives", "player-42");
        settle();
        // The purchase starts the store's buy screen through an IntentSender on the activity, and
        // its result must come back with the same request code.
        ShadowActivity.IntentSenderRequest buy = shadowOf(activity).getLastIntentSenderRequest();
        System.out.println("store buy screen started with request code " + buy.requestCode);
        System.out.println("the user backs out of the buy screen");
        // Delivers a cancelled result with the user-cancelled response code, as the store's screen
        // gives when the user backs out.
        shadowOf(activity).callOnActivityResult(buy.requestCode, Activity.RESULT_CANCELED,
                new Intent().putExtra("RESPONSE_CODE", BillingManager.BILLING_RESPONSE_RESULT_USER_CANCELED));
        settle();
        System.out.println("purchase messages sent: " + (UnityPlayer.sentMessages.size() - sent));

        // The token belongs to nothing owned, so this call only shows that a consume runs through
        // to completion.
        billing.consumePurchase("token-of-nothing-owned");
        settle();
        System.out.println("consumePurchase sent");
        billing.recoverPurchases();
        settle();
        // Counted from the same starting point as before, so this total also includes any messages
        // from the cancelled purchase.
        System.out.println("recoverPurchases messages sent: " + (UnityPlayer.sentMessages.size() - sent));

        billing.uninitialize();
        settle();
        // An empty list of connections shows that uninitialize() released the binding to the
        // store.
        System.out.println("billing service unbound: " + shadowOf(application).getBoundServiceConnections().isEmpty());
    }

    private void playAds() throws Exception {
        System.out.println("--- Ads");
        MMediaAds.createAd("banner-apid", true, false, false);
        // Idling 100 ms of main-looper time lets the new banner be added and laid out before its
        // size is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        MMAdView banner = MMediaAds.getCurrentAd();
        Rect frame = new Rect();
        // getHitRect gives the banner's frame in the coordinates of its parent, which is the
        // overlay read on the next line.
        banner.getHitRect(frame);
        View overlay = (View) banner.getParent();
        System.out.println("banner " + banner.getWidth() + "x" + banner.getHeight() + " px at " + frame
                + " in an overlay of " + overlay.getWidth() + "x" + overlay.getHeight() + " px");

        MMediaAds.hideAd();
        System.out.println("after hideAd visible: " + (banner.getVisibility() == View.VISIBLE));
        MMediaAds.showAd();
        System.out.println("after showAd visible: " + (banner.getVisibility() == View.VISIBLE));

        System.out.println("30 s pass");
        // Moving the looper 30 s forward runs the timed banner reload, which shows up in the
        // request count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        System.out.println("banner ad requests so far: " + banner.getAdRequestCount());

        MMediaAds.destroyAd();
        // destroyAd clears the current ad, so this prints null.
        System.out.println("after destroyAd current ad: " + MMediaAds.getCurrentAd());

        MMediaAds.preloadInterstitial("interstitial-apid");
        // settle() lets the interstitial fetch finish, so the first showInterstitial has a loaded
        // ad to show.
        settle();
        System.out.println("showInterstitial:");
        MMediaAds.showInterstitial();
        System.out.println("showInterstitial again (nothing shows: it was used up):");
        MMediaAds.showInterstitial();
    }
}
