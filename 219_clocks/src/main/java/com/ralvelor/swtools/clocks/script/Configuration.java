package com.ralvelor.swtools.clocks.script;

import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.scripting.api.IScriptFunctionalGroup;

import java.math.BigInteger;

/**
 * Configuration functional group providing functionality of accessing configuration of clocks project.
 *
 */
public interface Configuration extends IScriptFunctionalGroup {
    
    /* ---------- Methods operating with bit fields ---------- */
    
    /**
     * Returns a terminal bit field value from terminal element configuration.
     * <p>
     * Suitable for terminal elements that contain only one terminal bit field in terminal bit fields settings.
     * 
     * @param elementId
     *            the unique identifier of terminal element
     * @param name
     *            the terminal bit field name
     * @return value of the terminal bit field if the specified terminal bit field exists in the configuration,
     *         otherwise return 0
     */
    long getBitFieldValue(@NonNull String elementId, @NonNull String name);

    /**
     * Returns a terminal bit field value from terminal element configuration.
     * 
     * @param bitField
     *            the bit field
     * @return the value of the terminal bit field
     * @throws IllegalStateException
     *             if the terminal bit field value doesn't exist in the configuration
     */
    long getBitFieldValue(@NonNull BitFieldElement bitField);

    /**
     * Returns a terminal bit field value from terminal element configuration. The value can be BigInteger
     * 
     * @param elementId
     *            the unique identifier of the terminal element
     * @param name
     *            the terminal bit field name
     * @return value of the terminal bit field if the specified terminal bit field exists in the configuration,
     *         otherwise return 0
     */
    @Nullable
    BigInteger getBitFieldValueAsBigInteger(@NonNull String elementId, @NonNull String name);

    /**
     * Returns a terminal bit field value from terminal element configuration. The value can be BigInteger
     * 
     * @param bitField
     *            the bit field
     * @return the value of the terminal bit field
     * @throws IllegalStateException
     *             if the terminal bit field value doesn't exist in the configuration
     */

    @Nullable
    BigInteger getBitFieldValueAsBigInteger(@NonNull BitFieldElement bitField);

    /**
     * Returns a shifted terminal bit field value from terminal element configuration.
     * <p>
     * Suitable for terminal elements that contain only one terminal bit field in terminal bit fields settings.
     *
     * @param elementId
     *            the unique identifier of the terminal element
     * @param name
     *            the terminal bit field name
     * @return value of the terminal bit field if the specified terminal bit field exists in the configuration,
     *         otherwise return 0
     */
    long getShiftedBitFieldValue(@NonNull String elementId, @NonNull String name);

    /**
     * Returns a shifted terminal bit field value from terminal element configuration.
     * 
     * @param bitField
     *            the bit field
     * @return the value of the terminal bit field
     * @throws IllegalStateException
     *             if the terminal bit field value doesn't exist in the configuration
     */

    long getShiftedBitFieldValue(@NonNull BitFieldElement bitField);

    /**
     * Returns a shifted terminal bit field value from terminal element configuration. The value can be BigInteger
     *
     * @param elementId
     *            the unique identifier of the terminal element
     * @param name
     *            the terminal bit field name
     * @return value of the terminal bit field if the specified terminal bit field exists in the configuration,
     *         otherwise return 0
     */
    @Nullable
    BigInteger getShiftedBitFieldValueAsBigInteger(@NonNull String elementId, @NonNull String name);

    /**
     * Returns a shifted terminal bit field value from terminal element configuration. The value can be BigInteger
     *
     * @param bitField
     *            the bit field
     * @return the value of the terminal bit field
     * @throws IllegalStateException
     *             if the terminal bit field value doesn't exist in the configuration
     */

    @Nullable
    BigInteger getShiftedBitFieldValueAsBigInteger(@NonNull BitFieldElement bitField);

    /**
     * Returns a string representation of the terminal bit field value from terminal element configuration.
     * <p>
     * The returned string is the actual value stored in the terminal element configuration that is read (either a
     * decimal integer, a hexadecimal integer (in the format "x(0x12AB)" or a string).
     * <p>
     * Note that if the bit field value is of enumeration type then its value is not a name of the right enumeration
     * item, but an internal ID of the item assigned by kex-clocks-database for it.
     *
     * @param componentId
     *            the unique identifier of the component representing terminal element
     * @param elementId
     *            the unique identifier of the terminal element
     * @return string representation of the terminal bit field value if the terminal bit field exists in the
     *         configuration, otherwise return null
     */
    public @Nullable String getValueAsText(@NonNull String componentId, @NonNull String elementId);

    /**
     * Returns the value of the bit field described by the arguments as a double value.
     */
    double getValueAsDecimal(@NonNull String componentId, @NonNull String elementId);

    /**
     * Returns the value of the bit field described by the arguments as a BigInteger value.
     */
    public @Nullable BigInteger getValueAsBigInteger(@NonNull String componentId, @NonNull String elementId);

    /**
     * Returns the value of the bit field described by the arguments as a long value.
     */
    public long getValueAsInteger(@NonNull String componentId, @NonNull String elementId);

    /**
     * Returns the value of the bit field described by the arguments as a boolean value.
     */
    public boolean getValueAsBool(@NonNull String componentId, @NonNull String elementId);

    /* ---------- Default value methods operating with bit fields ---------- */

    /**
     * Returns the default value of the bit field described by the argument as text.
     */
    @Nullable
    String getDefaultValueAsText(@NonNull String elementId);

    /**
     * Returns the default value of the bit field described by the argument as a double value.
     */
    double getDefaultValueAsDecimal(@NonNull String elementId);

    /**
     * Returns the default value of the bit field described by the argument as a BigInteger value.
     */
    public @Nullable BigInteger getDefaultValueAsBigInteger(@NonNull String elementId);

    /**
     * Returns the default value of the bit field described by the argument as a long value.
     */
    public long getDefaultValueAsInteger(@NonNull String elementId);

    /**
     * Returns the default value of the bit field described by the argument as a boolean value.
     */
    public boolean getDefaultValueAsBool(@NonNull String elementId);

    /**
     * Element-only overload of getValueAsText(componentId, elementId). The return is nullable, so
     * callers must handle a missing value. The primitive getters below cannot signal absence this
     * way.
     */
    public @Nullable String getValueAsText(@NonNull String elementId);

    /**
     * Returns the value of the bit field described by the argument as a double value.
     */
    double getValueAsDecimal(@NonNull String elementId);

    /**
     * Returns the value of the bit field described by the argument as a BigInteger value.
     */
    @Nullable
    BigInteger getValueAsBigInteger(@NonNull String elementId);

    /**
     * Returns the value of the bit field described by the argument as a long value.
     */
    public long getValueAsInteger(@NonNull String elementId);

    /**
     * Returns the value of the bit field described by the argument as a boolean value.
     */
    public boolean getValueAsBool(@NonNull String elementId);

    /**
     * Determines whether a terminal bit field value exists in the configuration.
     *
     * @param componentId
     *            the unique identifier of the component representing terminal element
     * @param elementId
     *            the unique identifier of the terminal element
     * @return true if terminal bit field value exists in the configuration
     */
    boolean isBitFieldValueAvailable(@NonNull String componentId, @NonNull String elementId);

    /**
     * Determines whether a terminal bit field exists in the configuration.
     * <p>
     * If the terminal bit field doesn't exist, its value doesn't exist in the configuration either.
     *
     * @param componentId
     *            the unique identifier of the component representing terminal element
     * @param elementId
     *            the unique identifier of the terminal element
     * @return true if terminal bit field exists in the configuration
     */
    boolean isBitFieldAvailable(@NonNull String componentId, @NonNull String elementId);

    /**
     * Finds a terminal bit field defined in the configuration and returns it for further processing. For example to
     * examine its outputs, possible values etc.
     *
     * @param componentId
     *            the unique identifier of the component representing terminal element
     * @param elementId
     *            the unique identifier of the terminal element
     * @return a bit field defined in the configuration or null is the bit field doesn't exist
     */
    @Nullable
    BitFieldElement findBitField(@NonNull String componentId, @NonNull String elementId);

    /**
     * Get all bit fields configured in YAML
     *
     * @return array of configured bit fields, may be empty
     */
    @NonNull
    BitFieldElement @NonNull [] getConfiguredBitFields();

    /**
     * Get all non-default bit fields configured in YAML. There should be a list of default values stored in every
     * .yaml file
     *
     * @return array of non-default configured bit fields, may be empty
     */
    @NonNull
    BitFieldElement @NonNull [] getBitFieldsNonDefault();

    /* ---------- Methods working with YAML settings ---------- */
    /**
     * Returns array of clock source settings from YAML file
     * @return array of clock source settings
     */
    public @NonNull String @NonNull[] getClockSourceSettings();
    
    /**
     * Returns array of consumer IDs for the given clock block
     * @param blockId - block ID
     * @return array of consumer IDs for the given block
     */
    public @NonNull String @NonNull[] getClockOutputConsumers(@NonNull String blockId);
    
    /**
     * Returns array of clock output settings from YAML file
     * @return array of settings from YAML file
     */   
    public @NonNull String @NonNull[] getClockOutputSettings();
    
    /**
     * Returns array of global settings from YAML file
     * @return array of settings from YAML file
     */
    public @NonNull String @NonNull[] getGlobalSettings();
    
    /**
     * Returns array of general settings from YAML file
     * @return array of settings from YAML file
     */
   public @NonNull String @NonNull[] getGeneralSettings();
    
    /**
     * Returns a configuration YAML file.
     *
     * @return configuration YAML file as a string presentation or null the value can't be read from tool's YAML file
     *         (e.g. there is no YAML file on which to apply the operation)
     */
    public @Nullable String getYaml();

    /**
     * Checks id if exist on client
     * 
     * @param soc
     *            module id
     * @return true if exists
     */
    public boolean existsId(@NonNull String soc);

    /**
     * @return array of element identifiers
     */

    @NonNull
    public String @NonNull [] getElementIds();

    /**
     * @return array of component identifiers
     */
    @NonNull
    public String @NonNull [] getComponentIds();

    /**
     * @return prefix used for identifiers
     */
    @NonNull
    String getIdPrefix();

    /**
     * @return identifiers of modules for the given initialization mode
     */
    @NonNull
    String @NonNull [] getModuleIdsForInitMode(@Nullable final String initMode);

    /**
     * @return identifiers of modules for the given core
     */
    @NonNull
    String @NonNull [] getModuleIdsForSelectedCore(@Nullable final String core);

    /**
     * Returns the initialization mode of a module, or null. It is the reverse lookup of
     * getModuleIdsForInitMode, whose argument is also nullable.
     */
    @Nullable
    String getInitializationOfModule(@NonNull final String moduleId);

    /**
     * Returns the core of a module, or null. It is the reverse lookup of
     * getModuleIdsForSelectedCore.
     */
    @Nullable String getCoreOfModule(@NonNull final String moduleId);
}
