/*
 * A Unity native activity that keeps a plugin registry, creates it on first use, and forwards
 * activity events to it. Saving the instance state stores the registry in the bundle, and
 * restoring replaces it, so plugins registered before the activity is recreated come back.
 * Activity results go to the plugins first and reach the superclass only when no plugin claims
 * them. Resume and pause reach the plugins after the superclass has run.
 */
package com.jalnorix.tech.core;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

public class CoreActivity extends UnityPlayerNativeActivity implements UnityPluginFacade {
    /**
     * Null until the first registration or a restore, so every callback checks it before use.
     */
    private UnityPluginFacadeImpl mUnityPluginFacade;

    @Override
    public <T extends UnityActivityPlugin> T registerActivityPlugin(Class<T> pluginClass) {
        if (mUnityPluginFacade == null) {
            mUnityPluginFacade = new UnityPluginFacadeImpl();
        }
        return mUnityPluginFacade.registerActivityResultProcessor(pluginClass);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Save plugins state
        if (mUnityPluginFacade != null) {
            outState.putParcelable(UnityPluginFacadeImpl.PARCEL_ID, mUnityPluginFacade);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Restore plugins state
        UnityPluginFacadeImpl facade = savedInstanceState.getParcelable(UnityPluginFacadeImpl.PARCEL_ID);
        // Assigned only when the bundle held a registry, so a state saved before any registration
        // leaves the field as it is.
        if (facade != null) {
            mUnityPluginFacade = facade;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mUnityPluginFacade == null || !mUnityPluginFacade.processActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Call on resume for plugins
        if (mUnityPluginFacade != null) {
            mUnityPluginFacade.onResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Call on pause for plugins
        if (mUnityPluginFacade != null) {
            mUnityPluginFacade.onPause(this);
        }
    }
}
