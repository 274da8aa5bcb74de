/*
 * Holds at most one instance per plugin class in a concurrent map and sends activity results,
 * resume and pause to them. The first registration of a class creates the instance through its
 * no-argument constructor. putIfAbsent makes two racing registrations of one class share whichever
 * instance was stored first. For parcelling, the map's values are written as a list and read back
 * keyed by each object's runtime class, which lets CoreActivity keep plugins when it is recreated.
 * The map's iteration order decides which plugin sees an activity result first.
 */
package com.jalnorix.tech.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Backing implementation for {@link UnityPluginFacade} to register new plugins.
 */
public class UnityPluginFacadeImpl implements Parcelable {
    // Constants
    public static final String PARCEL_ID = "com.jalnorix.tech.core.UnityPluginFacadeImpl";


    // Static members
    public static final Parcelable.Creator<UnityPluginFacadeImpl> CREATOR = new Parcelable.Creator<UnityPluginFacadeImpl>() {
        public UnityPluginFacadeImpl createFromParcel(Parcel source) {
            return new UnityPluginFacadeImpl(source);
        }
        public UnityPluginFacadeImpl[] newArray(int size) {
            return new UnityPluginFacadeImpl[size];
        }
    };


    // Instance members
    private ConcurrentHashMap<Class<? extends UnityActivityPlugin>, UnityActivityPlugin> mInstances;


    public UnityPluginFacadeImpl() {
        mInstances = new ConcurrentHashMap<>();
    }

    private UnityPluginFacadeImpl(Parcel source) {
        this();
        ArrayList<UnityActivityPlugin> processors = new ArrayList<>();
        // Each element is rebuilt through the CREATOR of its own class, which is loaded with the
        // current thread's context class loader.
        source.readList(processors, Thread.currentThread().getContextClassLoader());
        for (UnityActivityPlugin p : processors) {
            // Keying by getClass() matches the registration key because registration stores an
            // instance made by newInstance of that exact class.
            mInstances.put(p.getClass(), p);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        ArrayList<UnityActivityPlugin> processors = new ArrayList<>(mInstances.size());
        processors.addAll(mInstances.values());
        dest.writeList(processors);
    }


    public boolean processActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        boolean result = false;
        // Stops at the first plugin that returns true, so later plugins never see that result.
        // With no plugins the result is false, and CoreActivity then passes it to the superclass.
        for (UnityActivityPlugin processor : mInstances.values()) {
            if (processor.processResult(activity, requestCode, resultCode, intent)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public void onResume(Activity activity) {
        for (UnityActivityPlugin processor : mInstances.values()) {
            processor.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        for (UnityActivityPlugin processor : mInstances.values()) {
            processor.onPause(activity);
        }
    }

    public <T extends UnityActivityPlugin> T registerActivityResultProcessor(Class<T> processorClass) {
        if (processorClass == null) {
            throw new NullPointerException("processorClass shouldn't be empty");
        }
        UnityActivityPlugin result = mInstances.get(processorClass);
        if (result == null) {
            try {
                // Needs an accessible no-argument constructor. If instantiation fails, the catch
                // returns null and nothing is stored.
                result = processorClass.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                // Unable to process the plugin. Deliberately ignored.
                return (T)result;
            }
            // If another thread stored an instance for this class between the get and this call,
            // that one is returned and the freshly built object is dropped.
            UnityActivityPlugin anotherResult = mInstances.putIfAbsent(processorClass, result);
            if (anotherResult != null) {
                result = anotherResult;
            }
        }
        return (T)result;
    }
}
