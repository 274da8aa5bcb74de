package com.jalnorix.tech.core;

/**
 * Interface for surface plugin implementation.
 */
public interface UnityPluginFacade {
    /**
     * Register a plugin instance for the activity. If the class is already registered
     * the previous object will be returned, otherwise will be created a new one. If the
     * plugin can't be instantiated, null is returned.
     *
     * @param pluginClass of the plugin to be instantiated (used to keep the plugin in a
     *                    persistent instance).
     * @return the registered plugin instance.
     */
    <T extends UnityActivityPlugin> T registerActivityPlugin(Class<T> pluginClass);
}
