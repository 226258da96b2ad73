/*
 * Read-only view of a dependency record, plus shared string names for the resource types a
 * dependency can refer to.
 */
package com.ralvelor.swtools.provider.configuration.dependencies;

import java.util.Collection;

public interface IDependency {

    /**
     * Resource-type names. DependencyQueryFactory.supportedQuery compares types ignoring case, so
     * a query annotated with "pinsignal" would still match RESOURCE_PIN_SIGNAL.
     */
    public static final String RESOURCE_PIN_SIGNAL = "PinSignal"; //$NON-NLS-1$
    public static final String RESOURCE_PIN_NUMBER = "PinNumber"; //$NON-NLS-1$
    public static final String RESOURCE_PIN_NAME = "PinName"; //$NON-NLS-1$
    public static final String RESOURCE_PERIPHERAL = "Peripheral"; //$NON-NLS-1$
    public static final String RESOURCE_PERIPHERAL_SETTING = "PeripheralSetting"; //$NON-NLS-1$
    public static final String RESOURCE_PERIPHERAL_UNIFIED_SIGNAL = "PeripheralUnifiedSignal"; //$NON-NLS-1$
    public static final String RESOURCE_CLOCK_CONFIG = "ClockConfig"; //$NON-NLS-1$
    public static final String RESOURCE_CLOCK_OUTPUT = "ClockOutput"; //$NON-NLS-1$
    public static final String RESOURCE_CLOCK_SETTING = "ClockSetting"; //$NON-NLS-1$
    public static final String RESOURCE_TEE_MASTER = "TeeMaster"; //$NON-NLS-1$
    public static final String RESOURCE_TEE_PERIPHERAL = "TeePeripheral"; //$NON-NLS-1$
    public static final String RESOURCE_TEE_OPTION = "TeeOption"; //$NON-NLS-1$
    public static final String RESOURCE_GTM_SETTING = "GtmSetting"; //$NON-NLS-1$
    public static final String RESOURCE_SW_COMPONENT = "SWComponent"; //$NON-NLS-1$
    public static final String RESOURCE_CONFIGURATION = "Configuration"; //$NON-NLS-1$

    public static final String RESOURCE_TOOL = "Tool"; //$NON-NLS-1$

    /**
     * Endpoints/Properties for 'Application'
     */
    public static final String RESOURCE_APPLICATION = "Application";
    public static final String RESOURCE_CPU_CORE = "CPUCore";

    public static final String RESOURCES = "Resources"; //$NON-NLS-1$

    String getResourceType();
    String getResourceId();
    String getDescription();
    int getProblemlevel();
    /**
     * The source string passed to DependencyFactory.createDependency is asserted to contain no
     * colon followed by a space, as in "Pins:X" rather than "Pins: X".
     */
    String getSource();

    /**
     * Each feature carries its own list of IFeatureData values.
     */
    public Collection<IDependencyFeature> getFeatures();

    DependencyCreator getDependencyCreator();
    
    boolean getBootInitOnly();
}
