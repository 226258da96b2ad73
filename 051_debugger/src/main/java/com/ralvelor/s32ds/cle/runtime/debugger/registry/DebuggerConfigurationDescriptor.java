package com.ralvelor.s32ds.cle.runtime.debugger.registry;

import java.util.Map;

/**
 * Debugger configuration descriptor. To be implemented in the osgi component
 * in order to contribute to the Debugger registry.
 *
 */
public interface DebuggerConfigurationDescriptor<T> {

    /**
     * @return the configuration codifications for each device
     */
    Map<String, T> getConfigurationByDevice();

    /**
     * @return the configuration codifications for each device core
     */
    Map<String, T> getConfigurationByDeviceCore();

    /**
     * @return the name of the debugger for which this configuration applies
     */
    String getDebugger();
}
