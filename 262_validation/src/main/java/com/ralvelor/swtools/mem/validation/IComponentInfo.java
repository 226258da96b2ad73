package com.ralvelor.swtools.mem.validation;

/**
 * Interface that gathers the identification information of a component
 */
public interface IComponentInfo {

    /**
     * Get the component identifier
     */
    public String getComponentId();

    /**
     * Get the component type
     */
    public String getType();

    /**
     * Get the component default instance name
     */
    public String getName();

    /**
     * Checks if component's controller requires initialization script
     *
     * @return {@code true} if a driver initialization files are required for this component; {@code false} otherwise
     */
    public boolean isControllerInitializationRequired();

    /**
     * Checks if component's schema version is older than the one specified as parameter
     */
    public boolean schemaVersionOlderThan(final String version);
}
