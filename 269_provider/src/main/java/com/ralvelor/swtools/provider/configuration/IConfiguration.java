package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Interface representing a configuration tree.
 * 
 * <p>
 * A configuration contains a map of configurations and a map of variables.
 * </p>
 */
public interface IConfiguration {

    /**
     * @return parent configuration
     */
    @Nullable
    IConfiguration getParent();

    /**
     * Gets the configuration having the name parameter, or <code>null</code> if not found.
     * 
     * @param name the name to search
     * 
     * @return inner configuration having the name, or <code>null</code>.
     */
    @Nullable
    IConfiguration getConfig(@NonNull String name);

    /**
     * Gets the configuration corresponding to the name parameter.
     * 
     * <p>
     * If not found, it creates a new inner configuration and adds it to the
     * inner configurations map (in the current configuration).
     * </p>
     * 
     * @param name the name to search
     * @param create indicates if a new inner configuration must be created, if not found.
     * 
     * @return configuration having the name
     */
    @Nullable
    IConfiguration getConfig(@NonNull String name, boolean create);

    /**
     * Removes the inner configuration having the name.
     * 
     * @param name the name
     */
    void removeConfig(@NonNull String name);

    /**
     * Getter for configs.
     * 
     * @return configs
     */
    @NonNull
    Collection<IConfiguration> getConfigs();

    /**
     * Creates a new inner configuration with the specified key.
     * 
     * @param key the key
     * 
     * @return a new inner configuration.
     */
    @NonNull
    IConfiguration newConfig(@NonNull String key);

    /**
     * Gets the variable having the key parameter.
     * 
     * @param key the key
     * 
     * @return the variable
     */
    @Nullable
    Object getKey(@NonNull String key);

    /**
     * Places the object on the variable specified by <tt>key</tt>.
     * 
     * @param key the key
     * @param value the value
     */
    void setKey(@NonNull String key, @Nullable Object value);

    /**
     * Gets the string variable having given key.
     * 
     * @param key the key
     * 
     * @return the variable
     */
    @Nullable
    String getKeyString(@NonNull String key);
    
    /**
     * Gets the string variable having given key.
     * 
     * @param key the key
     * @param defaultValue the default value if the variable wasn't set.
     * 
     * @return the variable return if set or the default value if it wasn't set.
     */
    @Nullable
    String getKeyString(@NonNull String key, @Nullable final String defaultValue);

    /**
     * Gets the list variable having given key.
     * 
     * @param key the key
     * 
     * @return the variable
     */
    @Nullable
    List<? extends Object> getKeyList(@NonNull String key);
    
    /**
     * Gets the list variable having given key.
     * 
     * @param key the key
     * @param defaultValue the default return value if the variable wasn't set.
     * 
     * @return the variable return if set or the default value if it wasn't set.
     */
    @Nullable
    List<? extends Object> getKeyList(@NonNull final String key, @Nullable final List<? extends Object> defaultValue);

    /**
     * Gets the boolean variable having given key.
     * 
     * @param key the key
     * 
     * @return the variable
     */
    @Nullable
    Boolean getKeyBoolean(@NonNull String key);
    
    /**
     * Gets the boolean variable having given key.
     * 
     * @param key the key
     * @param defaultValue the default return value if the variable wasn't set.
     * 
     * @return the variable return if set or the default value if it wasn't set.
     */
    @Nullable
    Boolean getKeyBoolean(@NonNull String key, @Nullable final Boolean defaultValue);

    /**
     * Gets the Integer variable having given key.
     * 
     * @param key the key
     * 
     * @return the variable
     */
    @Nullable
    Integer getKeyInteger(@NonNull String key);
    
    /**
     * Gets the Integer variable having given key.
     * 
     * @param key the key
     * @param defaultValue the default return value if the variable wasn't set.
     * 
     * @return the variable return if set or the default value if it wasn't set.
     */
    @Nullable
    Integer getKeyInteger(@NonNull String key, @Nullable final Integer defaultValue);

    /**
     * Removes the variable having the key.
     * 
     * @param key the key
     * 
     * @return the removed value
     */
    Object removeKey(@NonNull String key);

    /**
     * Sets the variable String having key as key with value.
     * 
     * @param key the key
     * @param value the value
     */
    void setKeyString(@NonNull String key, @Nullable String value);

    /**
     * Sets the variable Boolean having key as key to value.
     * 
     * @param key the key
     * @param value the value
     */
    void setKeyBoolean(@NonNull String key, @Nullable Boolean value);
    
    /**
     * Sets the variable Integer having key as key to value.
     * 
     * @param key the key
     * @param value the value
     */
    void setKeyInteger(@NonNull String key, @Nullable Integer value);

    /**
     * Sets the variable List having key as key to value.
     * 
     * @param key the key
     * @param values list of values
     */
    void setKeyList(String key, @NonNull List<? extends Object> values);

    /**
     * Sets the properties map
     * 
     * @param map the new properties map.
     */
    void setMap(@NonNull Map<String, Object> map);

}
