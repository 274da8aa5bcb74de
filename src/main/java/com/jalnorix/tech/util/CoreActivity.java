/*
 * Routes activity results to registered plugin processors before the Unity activity sees them, and
 * keeps those processors across activity recreation. The facade is created on the first
 * registration. It is parcelled into the saved-state bundle and restored from it. A result reaches
 * the superclass only when no facade exists or no processor claims it.
 */
package com.jalnorix.tech.util;

import android.content.Intent;
import android.os.Bundle;

import com.unity3d.player.UnityPlayerNativeActivity;

public class CoreActivity extends UnityPlayerNativeActivity implements UnityPluginFacade {
    private UnityPluginFacadeImpl mUnityPluginFacade;

    @Override
    public <T extends PluginActivityResultProcessor> T registerActivityResultProcessor(Class<T> clazz) {
        if (mUnityPluginFacade == null) {
            mUnityPluginFacade = new UnityPluginFacadeImpl();
        }
        return mUnityPluginFacade.registerActivityResultProcessor(clazz);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mUnityPluginFacade != null) {
            outState.putParcelable(UnityPluginFacadeImpl.PARCEL_ID, mUnityPluginFacade);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        UnityPluginFacadeImpl unityPluginFacade = savedInstanceState.getParcelable(UnityPluginFacadeImpl.PARCEL_ID);
        // A bundle without a saved facade leaves any facade already created in place.
        if (unityPluginFacade != null) {
            mUnityPluginFacade = unityPluginFacade;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no facade yet, every result goes straight to the superclass.
        if (mUnityPluginFacade == null || !mUnityPluginFacade.processActivityResult(this, requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
