/*
 * Packs a setting config's storage object together with its setting id, setting type and component
 * type into a copy_wrapper XML document using Simple XML, and reads it back. serialize and
 * deserialize log any failure and return null instead of throwing. containsCopyWrapper checks only
 * the text prefix, so callers can test text before trying to deserialize it.
 */
package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;

import java.io.Reader;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * Non-strict reading ignores unknown elements and attributes in the input.
 */
@Root(name="copy_wrapper", strict=false)
public class SettingConfigCopyWrapper
{
    protected static final Logger LOGGER = LogManager.getLogger(SettingConfigCopyWrapper.class);
    
    /**
     * One Persister is shared by every serialize and deserialize call.
     */
    private static final Persister PERSISTER = new Persister();
    
    /**
     * The storage element is required, so input without it fails to read and deserialize returns
     * null.
     */
    @Element(name = "setting", required = true)
    private @Nullable AStoragePeriphsSetting settingStorage;

    /**
     * The three attributes are optional; when one is absent it keeps its empty-string default.
     */
    @Attribute(name = "setting_id", required = false)
    private String settingId = "";
    
    @Attribute(name = "setting_type", required = false)
    private String settingType = "";
    
    @Attribute(name = "component_type", required = false)
    private String componentType = "";

    /**
     * Empty constructor for serialization purpose
     * @deprecated Strictly for use by serialization implementations
     */
    @Deprecated
    public SettingConfigCopyWrapper()
    {
    }
    
    public SettingConfigCopyWrapper(ISettingConfig settingConfig)
    {
        // Keeps the config's own storage object, so its state at serialize time is what gets
        // written.
        this.settingStorage = settingConfig.getStorageSetting();
        this.settingType = settingConfig.getModelData().getTypeName();
        this.settingId = settingConfig.getModelData().getId();
        this.componentType = settingConfig.getConfigurationComponentType();
    }

    public @Nullable AStoragePeriphsSetting getSettingStorage()
    {
        return this.settingStorage;
    }

    public String getSettingType() 
    {
        return this.settingType;
    }
    
    public String getSettingId() 
    {
        return this.settingId;
    }
    
    public String getComponentType()
    {
        return this.componentType;
    }
    
    public @Nullable String serialize()
    {
        StringWriter writer = new StringWriter();
        try {
            PERSISTER.write(this, writer);
            return writer.toString();
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "Problem occurred during serializing copy wrapper into XML string: {0}", e.getLocalizedMessage());
            return null;
        }
    }
    
    public static @Nullable SettingConfigCopyWrapper deserialize(final Reader reader)
    {
        try
        {
            return PERSISTER.read(SettingConfigCopyWrapper.class, reader);
        } 
        catch (Exception e) 
        {
            LOGGER.log(Level.SEVERE, "Problem occurred during deserializing copy wrapper from XML string: {0}", e.getLocalizedMessage());
            return null;
        }
    }
    
    public static boolean containsCopyWrapper(final String input)
    {
        // Only a literal prefix is checked: text with leading whitespace or an XML declaration
        // before the root returns false, and a null input throws.
        return input.startsWith("<copy_wrapper");
    }
}
