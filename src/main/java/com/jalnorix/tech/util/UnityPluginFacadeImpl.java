package com.jalnorix.tech.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Facade implementation for managing handlers
 */

public class UnityPluginFacadeImpl implements Parcelable {
    /**
     * Activity state saving parcel ID
     */
    public static final String PARCEL_ID = "com.jalnorix.tech.util.UnityPluginFacadeImpl";
    public static final Parcelable.Creator<UnityPluginFacadeImpl> CREATOR = new Parcelable.Creator<UnityPluginFacadeImpl>() {

        @Override
        public UnityPluginFacadeImpl createFromParcel(Parcel source) {
            return new UnityPluginFacadeImpl(source);
        }

        @Override
        public UnityPluginFacadeImpl[] newArray(int size) {
            return new UnityPluginFacadeImpl[size];
        }
    };

    /**
     * At most one processor per class, used as the map key.
     */
    private ConcurrentHashMap<Class<? extends PluginActivityResultProcessor>, PluginActivityResultProcessor> mInstances;

    public UnityPluginFacadeImpl() {
        mInstances = new ConcurrentHashMap<Class<? extends PluginActivityResultProcessor>, PluginActivityResultProcessor>();
    }

    private UnityPluginFacadeImpl(Parcel source) {
        mInstances = new ConcurrentHashMap<Class<? extends PluginActivityResultProcessor>, PluginActivityResultProcessor>();
        ArrayList<PluginActivityResultProcessor> list = new ArrayList<PluginActivityResultProcessor>();
        // Processors are read with the thread's context class loader, so their classes must be
        // visible to it.
        source.readList(list, Thread.currentThread().getContextClassLoader());
        for (PluginActivityResultProcessor processor : list) {
            // Keys are rebuilt from each restored object's runtime class.
            mInstances.put(processor.getClass(), processor);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the values are written, because keys are derived again on read.
        ArrayList<PluginActivityResultProcessor> list = new ArrayList<PluginActivityResultProcessor>(mInstances.size());
        list.addAll(mInstances.values());
        dest.writeList(list);
    }

    /**
     * This method should be called from {@link Activity#onActivityResult(int, int, Intent)}.
     *
     * @param activity    activity
     * @param requestCode request code
     * @param resultCode  result code
     * @param intent      intent
     * @return true if intent was processed, false otherwise
     */
    @SuppressWarnings("UnusedReturnValue")
    public boolean processActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        // The first processor that returns true ends the loop, and the rest are not asked.
        // ConcurrentHashMap iteration order is unspecified, so no processor should rely on being
        // asked before another.
        for (PluginActivityResultProcessor processor : mInstances.values()) {
            if (processor.processResult(activity, requestCode, resultCode, intent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * See {@link UnityPluginFacade#registerActivityResultProcessor(Class)}
     *
     * @param clazz processor class
     * @param <T>   processor type
     * @return the registered processor instance, or null if it couldn't be created
     */
    @SuppressWarnings("unchecked")
    public <T extends PluginActivityResultProcessor> T registerActivityResultProcessor(Class<T> clazz) {
        if (clazz == null) {
            throw new NullPointerException("processorClass shouldn't be empty");
        }

        T instance = (T) mInstances.get(clazz);
        if (instance == null) {
            try {
                // Needs a public no-arg constructor; on failure null is returned and nothing is
                // registered.
                instance = clazz.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                return instance;
            }
            // When two threads race, putIfAbsent keeps the first stored instance, both callers get
            // it, and the other new instance is discarded.
            T anotherInstance = (T) mInstances.putIfAbsent(clazz, instance);
            if (anotherInstance != null) {
                // Another instance must have been added from another thread
                instance = anotherInstance;
            }
        }
        return instance;
    }
}
