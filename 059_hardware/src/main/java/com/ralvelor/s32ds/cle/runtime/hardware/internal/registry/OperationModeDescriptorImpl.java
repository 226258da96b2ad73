package com.ralvelor.s32ds.cle.runtime.hardware.internal.registry;

import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.OperationModeDescriptor;
import com.ralvelor.s32ds.ext.rcp.registry.ConfigurationElementDescriptor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One operationMode element of a deviceOperationMode element. Its pairDeviceCores children pair a
 * primary core with a secondary core.
 */
public class OperationModeDescriptorImpl extends ConfigurationElementDescriptor implements OperationModeDescriptor {

    /**
     * Name of the cluster attribute.
     */
    public static final String OPMODE_CLUSTER_ATTRIBUTE = "cluster";

    /**
     * Name of the primary core attribute of a pair.
     */
    public static final String PAIR_PRIMARY_ATTRIBUTE = "primary";

    /**
     * Name of the secondary core attribute of a pair.
     */
    public static final String PAIR_SECONDARY_ATTRIBUTE = "secondary";

    private final String device;

    private final Map<String, List<String>> primary2Secondary = new LinkedHashMap<>();

    public OperationModeDescriptorImpl(IConfigurationElement configurationElement, String device) {
        super(configurationElement);
        this.device = device;

        // Pairs keep their declaration order; a primary named by several pairs gathers all its
        // secondaries.
        for (IConfigurationElement pair : configurationElement.getChildren(HardwareRegistryCoreActivator.OPMODE_PAIR_ELEMENT)) {
            String primary = pair.getAttribute(PAIR_PRIMARY_ATTRIBUTE);
            String secondary = pair.getAttribute(PAIR_SECONDARY_ATTRIBUTE);
            List<String> secondaries = primary2Secondary.computeIfAbsent(primary, k -> new ArrayList<>());
            if (secondary != null) {
                secondaries.add(secondary);
            }
        }
    }

    /**
     * @return the device attribute of the parent element, null when it declares none
     */
    @Override
    public String getDevice() {
        return device;
    }

    @Override
    public String getCluster() {
        return getAttribute(OPMODE_CLUSTER_ATTRIBUTE);
    }

    @Override
    public Map<String, List<String>> getPrimary2Secondary() {
        return primary2Secondary;
    }
}
