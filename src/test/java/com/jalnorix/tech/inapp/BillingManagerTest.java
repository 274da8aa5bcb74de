/*
 * Tests the billing manager against a store service installed in the test application. Before each
 * test it launches CoreActivity and installs an OwningStore whose owned products and billing
 * support the test can set. It then clears the Unity messages, initializes the manager and
 * settles, so the service is bound before the test begins; @After uninitializes it. Tests check
 * the messages sent to the PPGoogleBillingManager object and fetch results by the id each message
 * carries. They call settle() after every asynchronous call, so background tasks and main-looper
 * callbacks have finished.
 */
package com.jalnorix.tech.inapp;

import static com.jalnorix.shadowsnake.AndroidHost.installStore;
import static com.jalnorix.shadowsnake.AndroidHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.StoreBillingService;
import com.jalnorix.shadowsnake.CoreActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {
    /** The store for a user who owns products, one page of them a call, set by each test. */
    static class OwningStore extends StoreBillingService {
        /**
         * Each inner list is one page that getPurchases returns; page i is served for continuation
         * token i, written as a decimal string.
         */
        final List<List<String>> ownedPages = new ArrayList<>();
        final List<String> consumedTokens = new ArrayList<>();
        boolean billingSupported = true;

        OwningStore(Application application) {
            super(application);
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // When billingSupported is false it returns 3 instead of the base store's answer, and
            // serviceRules then sees canMakePurchases() as false.
            return billingSupported ? super.isBillingSupported(apiVersion, packageName, type) : 3;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Bundle result = super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
            // Marks the buy intent as already owned if the sku is on any page;
            // alreadyOwnedProductIsFoundAndSentAsRecovered shows that the manager then starts no
            // buy screen.
            for (List<String> page : ownedPages) {
                if (page.contains(sku)) {
                    result.putInt("RESPONSE_CODE", BillingManager.BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED);
                }
            }
            return result;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // A null token asks for the first page, and any other token is a page index this
            // method gave out. With two pages, null gives page 0 and token "1", and "1" gives page
            // 1 with no token, which ends the paging.
            int index = continuationToken == null ? 0 : Integer.parseInt(continuationToken);
            Bundle result = super.getPurchases(apiVersion, packageName, type, continuationToken);
            // Each owned product is added to the base result's lists, with a purchase record in
            // state 0 and token t-<product>.
            for (String product : ownedPages.get(index)) {
                result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST").add(product);
                result.getStringArrayList("INAPP_PURCHASE_DATA_LIST").add(purchase(product, 0));
            }
            if (index + 1 < ownedPages.size()) {
                result.putString("INAPP_CONTINUATION_TOKEN", Integer.toString(index + 1));
            }
            return result;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Records every token before passing it on, so serviceRules can check that the consume
            // reached the store.
            consumedTokens.add(purchaseToken);
            return super.consumePurchase(apiVersion, packageName, purchaseToken);
        }
    }

    static String purchase(String product, int state) {
        // For example, purchase("extra_lives", 0) gives productId extra_lives, purchaseToken
        // t-extra_lives and purchaseState 0.
        return "{\"productId\":\"" + product + "\",\"purchaseToken\":\"t-" + product + "\",\"purchaseState\":" + state + "}";
    }

    private Application application;
    private CoreActivity activity;
    private OwningStore store;
    private BillingManager billing;

    @Before
    public void launchGameWithStore() throws Exception {
        activity = Robolectric.buildActivity(CoreActivity.class).setup().get();
        application = RuntimeEnvironment.getApplication();
        store = new OwningStore(application);
        installStore(store);
        // Cleared before initialize(), after the activity launch and the store install.
        UnityPlayer.sentMessages.clear();
        billing = BillingManager.getInstance();
        billing.initialize();
        settle();
    }

    @After
    public void releaseService() throws Exception {
        billing.uninitialize();
        settle();
    }

    @Test
    public void requestProductsSendsTheDetailsOnce() throws Exception {
        String id = billing.requestProducts(new String[] {"extra_lives", "golden_snake"});
        settle();

        // The callback carries the request id. getResult returns the details in the order
        // requested, and a second call gives null, so a result is taken only once.
        assertEquals(Arrays.asList("_PPGoogleBilling_Callback_RequestProducts", id), lastMessage());
        JSONObject[] details = (JSONObject[]) billing.getResult(id);
        assertEquals(2, details.length);
        assertEquals("golden_snake", details[1].getString("productId"));
        assertNull(billing.getResult(id));
    }

    @Test
    public void purchaseResultsSendOnlyCompletedPurchases() throws Exception {
        billing.purchaseProduct("extra_lives", "payload");
        settle();
        // The buy screen starts with PURCHASE_REQUEST_ID, the same code that deliverPurchase uses
        // to send the result back.
        assertEquals(BillingManager.PURCHASE_REQUEST_ID, shadowOf(activity).getLastIntentSenderRequest().requestCode);

        // A purchase in state 1 and unparsable data both send nothing; only the state-0 purchase
        // below produces a message.
        deliverPurchase(purchase("extra_lives", 1));
        deliverPurchase("{corrupt");
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        deliverPurchase(purchase("extra_lives", 0));
        assertEquals("_PPGoogleBilling_Callback_PurchaseProduct", lastMessage().get(0));
        // The id in the message is the key under which the purchase JSON is held for getResult.
        JSONObject purchase = (JSONObject) billing.getResult(lastMessage().get(1));
        assertEquals("t-extra_lives", purchase.getString("purchaseToken"));
    }

    @Test
    public void purchaseWhileUninitializedIsHeldUntilInitialize() throws Exception {
        billing.purchaseProduct("extra_lives", "payload");
        settle();
        // Uninitializes before the result arrives, so nothing is bound when it does.
        billing.uninitialize();

        deliverPurchase(purchase("extra_lives", 0));
        assertTrue(UnityPlayer.sentMessages.isEmpty());

        billing.initialize();
        settle();
        assertEquals("_PPGoogleBilling_Callback_PurchaseProduct", lastMessage().get(0));
        // Exactly one connection after reinitializing means the held purchase added no second
        // binding. uninitialize() then releases it at once, without a settle().
        assertEquals(1, shadowOf(application).getBoundServiceConnections().size());
        billing.uninitialize();
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void alreadyOwnedProductIsFoundAndSentAsRecovered() throws Exception {
        // The requested product is on the second page, so finding it needs the continuation token
        // from the first page.
        store.ownedPages.add(Arrays.asList("golden_snake"));
        store.ownedPages.add(Arrays.asList("extra_lives"));

        billing.purchaseProduct("extra_lives", "payload");
        settle();

        // No buy screen was started: the already-owned response skips it, and the product is sent
        // from the owned list with isRecoveredPurchase set.
        assertNull(shadowOf(activity).getLastIntentSenderRequest());
        assertEquals("_PPGoogleBilling_Callback_PurchaseProduct", lastMessage().get(0));
        JSONObject purchase = (JSONObject) billing.getResult(lastMessage().get(1));
        assertEquals("extra_lives", purchase.getString("productId"));
        assertTrue(purchase.getBoolean("isRecoveredPurchase"));
    }

    @Test
    public void recoverPurchasesSendsEveryPage() throws Exception {
        store.ownedPages.add(Arrays.asList("extra_lives", "golden_snake"));
        store.ownedPages.add(Arrays.asList("skin"));

        billing.recoverPurchases();
        settle();

        // One message per page of owned purchases, so two pages give two messages, each with its
        // page's array id at index 2.
        assertEquals(2, UnityPlayer.sentMessages.size());
        JSONObject[] first = (JSONObject[]) billing.getResult(UnityPlayer.sentMessages.get(0)[2]);
        JSONObject[] second = (JSONObject[]) billing.getResult(UnityPlayer.sentMessages.get(1)[2]);
        assertEquals(2, first.length);
        assertEquals("skin", second[0].getString("productId"));
        assertTrue(first[1].getBoolean("isRecoveredPurchase") && second[0].getBoolean("isRecoveredPurchase"));
    }

    @Test
    public void executeRunsTaskAgainstTheBoundService() throws Exception {
        final List<Object> seen = new ArrayList<>();
        // process gets the bound service. finish gets the service and process's result and runs on
        // the main looper, as the recorded true shows.
        billing.execute(new BillingTask<Integer>() {
            @Override
            protected Integer process(IInAppBillingService service) {
                seen.add(service);
                return 5;
            }

            @Override
            protected void finish(IInAppBillingService service, Integer result) {
                seen.add(result);
                seen.add(Looper.myLooper() == Looper.getMainLooper());
            }
        });
        settle();

        // The bound service is the same object that installStore registered.
        assertEquals(Arrays.asList(store, 5, true), seen);
    }

    @Test
    public void serviceRules() throws Exception {
        assertTrue(billing.canMakePurchases());
        billing.uninitialize();
        settle();

        // consumePurchase is called with the service unbound and support turned off, and it still
        // reaches the store, so the manager binds again for the task.
        store.billingSupported = false;
        billing.consumePurchase("t-extra_lives");
        settle();

        assertEquals(Arrays.asList("t-extra_lives"), store.consumedTokens);
        // canMakePurchases is false here, after the store began returning 3.
        assertFalse(billing.canMakePurchases());
        // The last pending task's completion released the service
        assertTrue(shadowOf(application).getBoundServiceConnections().isEmpty());
    }

    private void deliverPurchase(String purchaseData) throws Exception {
        // Sends an OK result under the purchase request code, with response code 0 and the given
        // data, and settles so any message is sent before the asserts.
        shadowOf(activity).callOnActivityResult(BillingManager.PURCHASE_REQUEST_ID, Activity.RESULT_OK,
                new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", purchaseData));
        settle();
    }

    private static List<String> lastMessage() {
        // Each message checked must go to the PPGoogleBillingManager object; the pair returned is
        // the method name and the id or text.
        String[] message = UnityPlayer.sentMessages.get(UnityPlayer.sentMessages.size() - 1);
        assertEquals("PPGoogleBillingManager", message[0]);
        return Arrays.asList(message[1], message[2]);
    }
}
