package com.ralvelor.swtools.provider.configuration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.impl.SharedConfiguration;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.simpleframework.xml.stream.Format;

/**
 * Factory class for shared configuration
 */
public class SharedConfigurationFactory {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SharedConfigurationFactory.class);

    /** MEX file extension without the dot */
    public static final @NonNull String MEX_EXT_WITHOUT_DOT = "mex";
    
    /** MEX file extension with the dot */
    public static final @NonNull String MEX_EXT = "." + MEX_EXT_WITHOUT_DOT;
    
    /** supported MEX version suffixes */
    public static final @NonNull String[] SUPPORTED_SUFFIX_VERSIONS = { ".1.1", "" };
    
    /**
     * Creates an empty shared configuration instance.
     * 
     * @return shared configuration
     */
    public static @NonNull ISharedConfiguration createSharedConfiguration() {
        return new SharedConfiguration();
    }

    
    /**
     * Returns a singleton {@link ISharedConfiguration} instance suitable to be used by other services and the UI.
     */
    @SuppressWarnings("null")
    public static @NonNull ISharedConfiguration getSharedConfigurationSingleton() {
        
        ISharedConfiguration sharedConfig = null;
        
        try {
            
            // This is the shared singleton. If instantiation fails, the fallback below is a new
            // private instance, not the singleton, and only the SEVERE log records it.
            sharedConfig = (ISharedConfiguration) SWTFactoryProxy.INSTANCE.getSingletonInstance(SharedConfiguration.class);
            
        } catch (InstantiationException | IllegalAccessException e) {
            
            // static singleton initialization failed, creating a new one
            sharedConfig = createSharedConfiguration();
            LOGGER.log(Level.SEVERE, "getSharedConfigurationSingleton", e);
        }
        
        assert sharedConfig != null;
        
        return sharedConfig;
    }
    
    /**
     * <p>
     * Load an {@link ISharedConfiguration} instance from the XML format implemented.
     * </p>
     *
     * @param xmlInputStream XML input stream
     */
    public static @NonNull ISharedConfiguration loadSharedConfigurationFromXml(@NonNull final InputStream xmlInputStream) throws Exception {

        // The instance is created first so the persister fills it in place rather than
        // constructing its own object from the class.
        final ISharedConfiguration newSharedConfig = SharedConfigurationFactory.createSharedConfiguration();
        final Strategy strategy = new AnnotationStrategy();
        final Serializer serializer = new Persister(strategy);
        
        serializer.read(newSharedConfig, xmlInputStream);
        
        return newSharedConfig;
    }
    
    /**
     * <p>
     * Load an {@link ISharedConfiguration} instance from the XML format implemented, merging it with an existent configuration<br>
     * ATTENTION: use this method only when required, otherwise use {@link #applyNewConfig(ISharedConfiguration, ISharedConfiguration, ConfigChangeReason)} method
     * </p>
     * 
     * <p>
     * The result of this method will be that the old configuration will be updated with values of the new configuration and the model will be preserved.
     * </p>
     * 
     * @param targetSharedConfig the shared configuration to load the new data into
     * @param xmlInputStream XML input stream with the new configuration
     */
    public static void loadSharedConfigurationFromXml(@NonNull final ISharedConfiguration targetSharedConfig, @NonNull final InputStream xmlInputStream) throws Exception {

        // Only SharedConfiguration provides copyFrom. Any other implementation is rejected before
        // the stream is read.
        if (!(targetSharedConfig instanceof SharedConfiguration)) {
            throw new IllegalArgumentException();
        }

        final SharedConfiguration sharedConfig = (SharedConfiguration) targetSharedConfig;
        // Parsing goes into a separate instance first, so malformed XML throws before the target
        // is modified.
        final ISharedConfiguration srcModel = loadSharedConfigurationFromXml(xmlInputStream);

        // the loaded configuration is always created by createSharedConfiguration()
        assert srcModel instanceof SharedConfiguration;

        // copy new configuration to old one (and preserve model)
        sharedConfig.copyFrom(srcModel, ConfigChangeReason.LOAD_CONFIG);
    }

   
    /**
     * Create new {@link ISharedConfiguration} with data from the one given as parameter.
     * 
     * @param sharedConfiguration the original shared configuration.
     */
    public static @NonNull ISharedConfiguration createShallowCopy(@NonNull ISharedConfiguration sharedConfiguration) {

        // No XML round trip is involved, unlike cloneSharedConfig. How much data ends up shared
        // with the source depends on copyFrom.
        final SharedConfiguration sharedConfig = new SharedConfiguration();
        sharedConfig.copyFrom(sharedConfiguration, ConfigChangeReason.UNKNOWN);
        return sharedConfig;
    }

    /**
     * <p>
     * Save an {@link ISharedConfiguration} instance to the XML format implemented.
     * </p>
     * 
     * @param iSharedConfiguration the configuration
     * @param xmlOutputStream XML output stream
     */
    public static void saveSharedConfigurationToXml(@NonNull final ISharedConfiguration iSharedConfiguration, @NonNull OutputStream xmlOutputStream) throws Exception {

        // Format the written XML
        final Format format = new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");

        final Strategy strategy = new AnnotationStrategy();
        // The same AnnotationStrategy must be used for reading, so annotated converters apply both
        // ways. The format only adds the XML declaration header.
        final Serializer serializer = new Persister(strategy, format);

        serializer.write(iSharedConfiguration, xmlOutputStream);
    }
    

	/**
	 * 
	 * Converts object to XML string representation.
	 * 
	 * @param persistentObj - the object to save.
	 * @return - XML string or empty string
	 */
	public static @NonNull String toXmlString(@NonNull final Object persistentObj) throws Exception {
		// 256 is only an initial buffer size. Longer output grows the buffer.
		StringWriter strWriter = new StringWriter(256);
		Format format = new Format("<?xml version=\"1.0\" encoding= \"UTF-8\" ?>");

        final Strategy strategy = new AnnotationStrategy();
		// Same strategy and header as saveSharedConfigurationToXml, so
		// saveSharedConfigurationToString produces the same text as a saved file.
		Serializer serializer = new Persister(strategy, format);
		serializer.write(persistentObj, strWriter);

		StringBuffer buffer = strWriter.getBuffer();
		assert buffer != null;	
		return UtilsText.safeToString(buffer);

	}
	
    /**
     * Produces an object of given type from its string form.
     * 
     * @param source - the string form.
     * @param persistentObjType - the type of the resulted object.
     * 
     * @throws Exception if any errors occur while deserializing the given string.
     * @see #toXmlString(Object)
     */
    public static <T> T fromXmlString(String source, Class<? extends T> persistentObjType) throws Exception {
        // No Format is needed for reading. The strategy must match the writer's. Malformed input
        // throws, it never returns null.
        final Serializer serializer = new Persister(new AnnotationStrategy());
        return serializer.read(persistentObjType, source);
    }

    /**
     * Save an {@link ISharedConfiguration} instance to the XML string format implemented
     * 
     * @param iSharedConfiguration the configuration
     * @return configuration stored into xml string
     */
    public static @NonNull String saveSharedConfigurationToString(@NonNull final ISharedConfiguration iSharedConfiguration) throws Exception {
        
        return toXmlString(iSharedConfiguration);
    }

    /**
     * Applies a new shared configuration over the old one.
     * 
     * @param sourceConfig new configuration
     * @param targetConfig old configuration
     *            
     * @deprecated use {@link #applyNewConfig(ISharedConfiguration, ISharedConfiguration, ConfigChangeReason)} instead
     */
    @Deprecated
    public static void applyNewConfig(@NonNull final ISharedConfiguration sourceConfig, @NonNull final ISharedConfiguration targetConfig) {
        // The deprecated variant always reports UNKNOWN as the reason to the copy.
        if (!(targetConfig instanceof SharedConfiguration)) {
            throw new IllegalArgumentException();
        }
        ((SharedConfiguration) targetConfig).copyFrom(sourceConfig, ConfigChangeReason.UNKNOWN);
    }
    
    /**
     * <p>
     * Applies a new shared configuration over the old one.
     * </p>
     * 
     * @param sourceConfig config with the new value
     * @param targetConfig config having the old values 
     * @param reason reason of the change
     */
    public static void applyNewConfig(@NonNull final ISharedConfiguration sourceConfig, @NonNull final ISharedConfiguration targetConfig, @NonNull final ConfigChangeReason reason) {
        if (!(targetConfig instanceof SharedConfiguration)) {
            throw new IllegalArgumentException();
        }
        ((SharedConfiguration) targetConfig).copyFrom(sourceConfig, reason);
    }
        
    /**
     * Clears the storage tools from the shared configuration
     */
    public static void clearStorageTools(@NonNull final ISharedConfiguration sharedConfig, final @NonNull ConfigChangeReason configChangeReason) {
        // Only SharedConfiguration supports clearTools. Other implementations get
        // IllegalArgumentException.
        if (!(sharedConfig instanceof SharedConfiguration)) {
            throw new IllegalArgumentException();
        }
        ((SharedConfiguration) sharedConfig).clearTools(configChangeReason);
    }
    
    /**
     * Clone given shared configuration (via serialization/deserialization)
     * 
     * @return cloned copy of shared config (or null if cloning fails for some reason)
     */
    public static @Nullable ISharedConfiguration cloneSharedConfig(@NonNull final ISharedConfiguration config) {
        
        try {
            
        // An in-memory save and load yields a separate instance. Any failure in either step is
        // logged and turned into null, so callers must check the result.
        try (final ByteArrayOutputStream out = new ByteArrayOutputStream();) {
            SharedConfigurationFactory.saveSharedConfigurationToXml(config, out);
            final byte[] buff = out.toByteArray();
            try (final ByteArrayInputStream bis = new ByteArrayInputStream(buff);) {
                return SharedConfigurationFactory.loadSharedConfigurationFromXml(bis);
            }
        } } catch (Exception e) {
            LOGGER.log(Level.SEVERE, "cloneSharedConfig", e);
        }

        return null;
    }

    
    /**
     * Clear the configuration by loading the default configuration in it.
     * 
     */
    public static boolean clearSharedConfig(@NonNull final ISharedConfiguration mSharedConfig) {

        // A fresh instance is used as the default content to copy over the target.
        final ISharedConfiguration loadedConfig = SharedConfigurationFactory.createSharedConfiguration();

        // Cleared so the emptied configuration no longer refers to the file it was loaded from.
        mSharedConfig.setLocationPath(null);

        // A target that is not a SharedConfiguration throws IllegalArgumentException here, after
        // its location path has already been cleared.
        SharedConfigurationFactory.applyNewConfig(loadedConfig, mSharedConfig, ConfigChangeReason.CLEAR_CONFIG);

        // Always true. Failure surfaces only as an exception.
        return true;
    }
    

}
