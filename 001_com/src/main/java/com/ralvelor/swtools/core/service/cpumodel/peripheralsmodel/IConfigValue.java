package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Holds the assignment returned by getRegistersConfiguration plus every possible assignment.
 */
public interface IConfigValue extends EObject {

    public IAssignConfiguration getRegistersConfiguration();

    /** Assigns new register settings and update them in the containing object. */
    public void setRegistersConfiguration(IAssignConfiguration registersSettings);

    /**
     * Every assignment for this value; getRegistersConfiguration returns the current one.
     */
    public Collection<? extends @NonNull IAssignConfiguration> getAllRegistersConfigurations();

}
