package com.ralvelor.swtools.periphs.model.yaml;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;

import java.text.MessageFormat;

/**
 * A bean class containing additional information to the {@link StoragePeriphsComponentInstance}.
 */
public class YamlComponentInstance
{
    /** The current storage component instance */
    @NonNull
    private final StoragePeriphsComponentInstance storage;
    /** The current instance function group name */
    @NonNull
    private final String functionalGroupName;
    /** The current instance component type ID */
    @NonNull
    private final String componentTypeId;
    /** The current instance component type */
    @NonNull
    private final String componentType;

    /**
     * Class constructor specifying it's contents.
     *
     * @param storage storage component instance
     * @param componentTypeId the current instance component type ID
     * @param functionalGroupName the current instance function group name
     * @param componentType the current instance component type
     */
    public YamlComponentInstance(@NonNull StoragePeriphsComponentInstance storage, @NonNull String componentTypeId,
            @NonNull String functionalGroupName, @NonNull String componentType)
    {
        // The constructor takes componentTypeId before functionalGroupName, unlike the field
        // order. Callers must follow the parameter order, because both are Strings and a swap
        // would compile.
        this.storage = storage;
        this.functionalGroupName = functionalGroupName;
        this.componentTypeId = componentTypeId;
        this.componentType = componentType;
    }

    /**
     * {@link #storage}
     *
     * @return the storage
     */
    public @NonNull StoragePeriphsComponentInstance getStorage()
    {
        return storage;
    }

    /**
     * {@link #componentTypeId}
     *
     * @return the componentTypeId
     */
    public @NonNull String getComponentTypeId()
    {
        return componentTypeId;
    }

    /**
     * {@link #functionalGroupName}
     *
     * @return the functionalGroupName
     */
    public @NonNull String getFunctionalGroupName()
    {
        return functionalGroupName;
    }

    /**
     * {@link #componentType}
     *
     * @return the componentType
     */
    public @NonNull String getComponentType()
    {
        return componentType;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @SuppressWarnings("javadoc")
    @Override
    public String toString()
    {
        // storage is left out, so two instances with equal names but different storage print the
        // same.
        return MessageFormat.format("{0}[functionalGroupName={1}, componentTypeId={2}, componentType={3}]", getClass().getSimpleName(), this.functionalGroupName, this.componentTypeId, this.componentType);
    }

}
