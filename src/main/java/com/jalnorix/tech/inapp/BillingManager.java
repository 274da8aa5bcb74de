package com.jalnorix.tech.inapp;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.jalnorix.tech.core.UnityCallbackManager;
import com.jalnorix.tech.core.UnityPluginFacade;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Billing manager.
 */
public class BillingManager {
    // Constants
    private static final String UNITY_OBJECT = "PPGoogleBillingManager";

    /**
     * Success
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * User pressed back or canceled a dialog
     */
    public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
    /**
     * Billing API version is not supported for the type requested
     */
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    /**
     * Requested product is not available for purchase
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
    /**
     * Invalid arguments provided to the API. This error can also indicate that the application
     * was not correctly signed or properly set up for in-app billing in Google Play, or does not
     * have the necessary permissions in its manifest
     */
    public static final int BILLING_RESPONSE_RESULT_DEVELOPER_ERROR = 5;
    /**
     * Fatal error during the API action
     */
    public static final int BILLING_RESPONSE_RESULT_ERROR = 6;
    /**
     * Failure to purchase since item is already owned
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
    /**
     * Failure to consume since item is not owned
     */
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Default purchase request code used to call the activity.
     */
    public static final int PURCHASE_REQUEST_ID = 1000;


    // Static members
    /**
     * Get the unique instance of the object.
     * @return the instance.
     */
    public static BillingManager getInstance() {
        return InstanceHolder.INSTANCE;
    }


    // Object members
    private final Runnable mExecuteTasks = new Runnable() {
        @Override
        public void run() {
            // Execute a task if is available
            executeTasks();
        }
    };

    private final Runnable mDisconnect = new Runnable() {
        @Override
        public void run() {
            // Disconnect only if the service is still gone
            if (mService.get() == null) {
                uninitializeService();
            }
        }
    };

    private final ConcurrentLinkedQueue<BillingTask> mTasks;
    private final Queue<Runnable> mReports;

    private final AtomicReference<IInAppBillingService> mService;
    private final AtomicBoolean mCanPurchase;
    private final AtomicInteger mPendingOperations;
    private final AtomicReference<ServiceConnection> mServiceConnection;
    private final Handler mHandler;
    private String mPackageId;
    private boolean mInitialized;

    private BillingManager() {
        super();
        mTasks = new ConcurrentLinkedQueue<>();
        mReports = new ArrayDeque<>(2);
        mService  = new AtomicReference<>();
        mCanPurchase = new AtomicBoolean(false);
        mPendingOperations = new AtomicInteger(0);
        mServiceConnection = new AtomicReference<>();
        mPackageId = UnityPlayer.currentActivity.getPackageName();
        mHandler = new Handler(UnityPlayer.currentActivity.getMainLooper());
    }

    public void initialize() {
        if (!mInitialized) {
            mInitialized = true;
            initializeService();
            if (mReports.size() > 0) {
                UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Runnable task = mReports.poll();
                        if (task != null) {
                            try {
                                task.run();
                            } catch (Exception e) {
                            }
                            if (mReports.size() > 0) {
                                UnityPlayer.currentActivity.runOnUiThread(this);
                            }
                        }
                    }
                });
            }
        }
    }

    public void uninitialize() {
        mInitialized = false;
        // A pending task releases the service when it completes
        if (mPendingOperations.get() == 0) {
            uninitializeService();
        }
    }

    /**
     * Execute a task.
     * @param task to be executed.
     */
    public <Result> void execute(final BillingTask<Result> task) {
        reserveNewTask();
        initializeService();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                IInAppBillingService service = mService.get();
                if (service != null) {
                    new BillingAsync<>(task, service).execute();
                } else {
                    mTasks.add(task);
                }
            }
        });
    }

    /**
     * Check if we can do purchases.
     * @return true if billing of in-app products is supported.
     */
    public boolean canMakePurchases() {
        return mCanPurchase.get();
    }

    public String requestProducts(String[] productIds) {
        // Generate new ID and data
        ArrayList<String> items = new ArrayList<>(productIds.length);
        Collections.addAll(items, productIds);
        final Bundle queryData = new Bundle();
        queryData.putStringArrayList("ITEM_ID_LIST", items);

        // Create task and execute it notifying Unity when it finishes
        final String notificationId = UnityCallbackManager.getInstance().acquireNewId();
        execute(new BillingTask<Bundle>() {
            @Override
            protected Bundle process(IInAppBillingService service) {
                try {
                    return service.getSkuDetails(3, mPackageId, "inapp", queryData);
                } catch (RemoteException e) {
                    return null;
                }
            }

            @Override
            protected void finish(IInAppBillingService service, Bundle result) {
                if (result == null) {
                    UnityCallbackManager.getInstance().releaseId(notificationId);
                } else {
                    ArrayList<String> responseList = result.getStringArrayList("DETAILS_LIST");
                    // Convert the data to a Java array
                    JSONObject[] resultArray = new JSONObject[responseList.size()];
                    for (int i = responseList.size() - 1; i >= 0; i--) {
                        try {
                            resultArray[i] = new JSONObject(responseList.get(i));
                        } catch (Exception e) {
                            resultArray[i] = null;
                        }
                    }
                    UnityCallbackManager.getInstance().notifyUnityObject(
                            UNITY_OBJECT,
                            "_PPGoogleBilling_Callback_RequestProducts",
                            notificationId,
                            resultArray
                    );
                }
            }
        });
        return notificationId;
    }

    /**
     * Request to purchase a product.
     * @param product identifier of the product to be bought.
     * @param developerPayload extra data attached to the purchase.
     */
    public void purchaseProduct(final String product, final String developerPayload) {
        execute(new BillingTask<Bundle>() {
            @Override
            protected Bundle process(IInAppBillingService service) {
                try {
                    return service.getBuyIntent(3, mPackageId, product, "inapp", developerPayload);
                } catch (RemoteException e) {
                    return null;
                }
            }

            @Override
            protected void finish(IInAppBillingService service, Bundle result) {
                PendingIntent intent;
                if (result != null) {
                    int code = result.getInt("RESPONSE_CODE");
                    if (code == BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED) {
                        // The product is already owned. Try to find its purchase and notify it.
                        new FindPurchase(BillingManager.this, service, product, null).execute();
                    } else if (code == BILLING_RESPONSE_RESULT_OK) {
                        // Everything fine, lets show the buy intent returned
                        intent = result.getParcelable("BUY_INTENT");

                        // Prepare the activity to get results in order to notify the reception of a new item
                        ((UnityPluginFacade) UnityPlayer.currentActivity)
                                .registerActivityPlugin(BillingManagerActivityResultProcessor.class);

                        // Launch purchase into the new activity
                        try {
                            UnityPlayer.currentActivity.startIntentSenderForResult(
                                    intent.getIntentSender(),
                                    PURCHASE_REQUEST_ID,
                                    null,
                                    0,
                                    0,
                                    0
                            );
                        } catch (IntentSender.SendIntentException e) {
                            // Start activity failed, ignored
                        }
                    }
                }
            }
        });
    }

    /**
     * Consume a purchase.
     * @param purchaseToken token related to the purchase that wants to be consumed/claimed/marked as delivered.
     */
    public void consumePurchase(final String purchaseToken) {
        execute(new BillingTask<Integer>() {
            @Override
            protected Integer process(IInAppBillingService service) {
                try {
                    return service.consumePurchase(3, mPackageId, purchaseToken);
                } catch (RemoteException e) {
                    return null;
                }
            }
        });
    }

    public void recoverPurchases() {
        execute(new RecoverPurchases(this, null));
    }

    public Object getResult(String notificationId) {
        return UnityCallbackManager.getInstance().recoverData(notificationId);
    }


    // Private methods
    /**
     * Process the result of a purchase result received from the {@link BillingManagerActivityResultProcessor}.
     * This will notify Unity about the purchase if succeeded.
     * @param intent to process.
     */
    void processPurchase(final Intent intent) {
        int responseCode = intent.getIntExtra("RESPONSE_CODE", 0);
        if (responseCode == BILLING_RESPONSE_RESULT_OK) {
            final JSONObject purchaseData;
            try {
                purchaseData = new JSONObject(intent.getStringExtra("INAPP_PURCHASE_DATA"));
                if (purchaseData.getInt("purchaseState") != 0) {
                    // This is a canceled, refunded, etc.
                    return;
                }
            } catch (JSONException e) {
                // The response is corrupted, ignore it.
                return;
            }

            if (mInitialized) {
                UnityCallbackManager.getInstance().notifyUnityObject(
                        UNITY_OBJECT,
                        "_PPGoogleBilling_Callback_PurchaseProduct",
                        purchaseData
                );
            } else {
                mReports.add(new Runnable() {
                    @Override
                    public void run() {
                        UnityCallbackManager.getInstance().notifyUnityObject(
                                UNITY_OBJECT,
                                "_PPGoogleBilling_Callback_PurchaseProduct",
                                purchaseData
                        );
                    }
                });
            }
        }
    }

    private void initializeService() {
        ServiceConnection current = mServiceConnection.get();
        if (current == null) {
            ServiceConnection created = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // Everything ready, the atomic reference is used just to make sure we change
                    // the reference before running later the check that others will make
                    // before retrieving the stored reference
                    IInAppBillingService inAppService = IInAppBillingService.Stub.asInterface(service);
                    mService.set(inAppService);

                    // Get if we can make purchases on background thread
                    new AsyncTask<IInAppBillingService, Void, Void>() {
                        @Override
                        protected Void doInBackground(IInAppBillingService... iInAppBillingServices) {
                            try {
                                mCanPurchase.set(iInAppBillingServices[0].isBillingSupported(3, mPackageId, "inapp") == BILLING_RESPONSE_RESULT_OK);
                            } catch (RemoteException e) {
                                // Ignored
                            }
                            return null;
                        }
                    }.execute(inAppService);

                    // Execute a task if is available
                    mHandler.post(mExecuteTasks);
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    mService.set(null);

                    // Disconnect on the UI thread
                    UnityPlayer.currentActivity.runOnUiThread(mDisconnect);
                }
            };

            // Check if nobody has created the service meanwhile anyways
            if (mServiceConnection.compareAndSet(null, created)) {
                // At this point, we are the first trying to
                if (
                        !UnityPlayer.currentActivity.bindService(
                                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"), created, Context.BIND_AUTO_CREATE
                        )
                ) {
                    // Connection failed, clear it
                    mServiceConnection.compareAndSet(created, null);
                }
            }
        }
    }

    private void uninitializeService() {
        ServiceConnection connection = mServiceConnection.getAndSet(null);
        if (connection != null) {
            UnityPlayer.currentActivity.unbindService(connection);
        }
    }

    private void executeTasks() {
        // Execute a task if is available
        IInAppBillingService service = mService.get();
        if (service != null) {
            BillingTask task = mTasks.poll();
            if (task != null) {
                new BillingAsync<>(task, service).execute();
                mHandler.post(mExecuteTasks);
            }
        }
    }

    private void reserveNewTask() {
        mPendingOperations.incrementAndGet();
    }

    private void reportTaskCompletion() {
        if (mPendingOperations.decrementAndGet() == 0) {
            uninitializeService();
        }
    }

    // Static classes
    private static class InstanceHolder {
        public static final BillingManager INSTANCE = new BillingManager();
    }


    // Private classes
    private class BillingAsync<Result> extends AsyncTask<Void, Void, Result> {
        BillingTask<Result> mTask;
        IInAppBillingService mService;

        private BillingAsync(BillingTask<Result> task, IInAppBillingService service) {
            mTask = task;
            mService = service;
        }

        @Override
        protected Result doInBackground(Void... voids) {
            return mTask.process(mService);
        }

        @Override
        protected void onPostExecute(Result result) {
            try{
                mTask.finish(mService, result);
            } finally {
                reportTaskCompletion();
            }
        }
    }

    private class FindPurchase extends AsyncTask<Void, Void, Bundle> {
        private BillingManager mManager;
        private IInAppBillingService mService;
        private String mProductId;
        private String mContinuation;

        private FindPurchase(BillingManager manager, IInAppBillingService service, String productId, String continuation) {
            super();
            mManager = manager;
            mService = service;
            mProductId = productId;
            mContinuation = continuation;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mManager.reserveNewTask();
        }

        @Override
        protected Bundle doInBackground(Void... voids) {
            try {
                return mService.getPurchases(3, mPackageId, "inapp", mContinuation);
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Bundle result) {
            if (result == null) {
                // Quit, nothing to do here
                mManager.reportTaskCompletion();
            } else {
                try {
                    int code = result.getInt("RESPONSE_CODE");
                    if (code == BILLING_RESPONSE_RESULT_OK) {
                        String continuation = result.getString("INAPP_CONTINUATION_TOKEN");
                        if (mProductId != null) {
                            //Iterate the arrays searching for the purchase data
                            ArrayList<String> products = result.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                            for (int i = products.size() - 1; i >= 0; i--) {
                                // Check if it's the purchase we are looking for
                                if (products.get(i).equals(mProductId)) {
                                    // Found the product!
                                    JSONObject purchaseData = new JSONObject(result.getStringArrayList("INAPP_PURCHASE_DATA_LIST").get(i));
                                    purchaseData.put("isRecoveredPurchase", true);
                                    UnityCallbackManager.getInstance().notifyUnityObject(
                                            UNITY_OBJECT,
                                            "_PPGoogleBilling_Callback_PurchaseProduct",
                                            purchaseData
                                    );
                                    mProductId = null;
                                    break;
                                }
                            }
                        }
                        if (continuation != null) {
                            // There are still products, search in the following iteration
                            new FindPurchase(mManager, mService, mProductId, continuation).execute();
                        }
                    }
                } catch (JSONException e) {
                    // If there is a JSON error, just quit
                } finally {
                    mManager.reportTaskCompletion();
                }
            }
        }
    }

    private class RecoverPurchases extends BillingTask<Bundle> {
        private BillingManager mManager;
        private String mContinuation;

        private RecoverPurchases(BillingManager manager, String continuation) {
            super();
            mManager = manager;
            mContinuation = continuation;
        }

        @Override
        protected Bundle process(IInAppBillingService service) {
            try {
                return service.getPurchases(3, mPackageId, "inapp", mContinuation);
            } catch (RemoteException e) {
                return null;
            }
        }

        @Override
        protected void finish(IInAppBillingService service, Bundle result) {
            if (result != null) {
                try {
                    int code = result.getInt("RESPONSE_CODE");
                    if (code == BILLING_RESPONSE_RESULT_OK) {
                        ArrayList<String> receivedPurchases = result.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                        // Check if something was found
                        if (receivedPurchases.size() > 0) {
                            // Process every purchased item
                            JSONObject[] purchases = new JSONObject[receivedPurchases.size()];
                            for (int i = purchases.length - 1; i >= 0; i--) {
                                JSONObject purchaseData = new JSONObject(receivedPurchases.get(i));
                                purchaseData.put("isRecoveredPurchase", true);
                                purchases[i] = purchaseData;
                            }
                            UnityCallbackManager.getInstance().notifyUnityObject(
                                    UNITY_OBJECT,
                                    "_PPGoogleBilling_Callback_RecoverPurchases",
                                    purchases
                            );
                        }
                        String continuationToken = result.getString("INAPP_CONTINUATION_TOKEN");
                        if (continuationToken != null) {
                            // Has more pages, go to the next one
                            mManager.execute(new RecoverPurchases(mManager, continuationToken));
                        }
                    }
                } catch (JSONException e) {
                    // If there is a JSON error, just quit
                }
            }
        }
    }
}
