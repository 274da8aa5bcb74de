package com.jalnorix.tech.util;

/**
 * Manages event handlers for some activity
 */
public interface UnityPluginFacade {
    /**
     * Creates and registers an instance of the passed processor class if it isn't already registered
     * <p /> Returns instance of the processor
     *
     * @param processorClass processor class
     * @param <T>            processor type
     * @return the registered processor instance, or null if it couldn't be created
     */
    <T extends PluginActivityResultProcessor> T registerActivityResultProcessor(Class<T> processorClass);
}
