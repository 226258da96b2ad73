package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * Basic interface for element in modeling programming model which support
 * configurations and registers settings etc.
 */
public interface IConfigurable extends EObject {

    /**
     * Get all configurations defined in this object.
     * 
     * @return Collection of configurations, or empty collection if no 
     *        configurations present (not {@code null}).
     */
    @NonNull Collection<? extends @NonNull IConfig> getConfigurations();

    /**
     * Get all configurations with specified value. 
     * 
     * @param configValue value of found configurations, {@code null}
     *                    to get the element's configuration with no value.
     */
    @NonNull Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue configValue);

    /**
     * Removes the given configurations from this object; configurations it does not hold are
     * ignored.
     * 
     * @param configs configurations to be removed
     */
    void removeConfigurations(@NonNull Collection<? extends IConfig> configs);

    /**
     * True exactly when getConfigurations() is non-empty.
     */
    default boolean hasConfigurations() {
        return !getConfigurations().isEmpty();
    }

    /**
     * Returns the information about occured conflict
     * 
     * @return the information about occured conflict
     */
    @NonNull Collection<RegisterConflict> getConflicts();

    /**
     * Sets new value to the model's element - new system configuration. Note that a new configuration is created for the value and added to the element's configuration's container.
     * 
     * @param newValue new value of the configuration
     * @param note is the model's note for the assignment. If set to null, it is assumed that it is for auto update of dependencies. In this case it is not allowed to make assignment if there is name value conflicts.
     * @param checkConflict if set to true, the assignment is made only if there is no conflict - in this case the fill of note of conflict is made. If true and there is Ok the conflict is removed.
     * @return true if no name value conflict, false otherwise
     */
    boolean applyConfig(IConfigValue newValue, IReqOwner note, boolean checkConflict);

    /**
     * Set default configuration(s) which is/are initially selected when object
     * is created.
     */
    void setDefaultConfiguration();

    @NonNull String getSpecification();

}
