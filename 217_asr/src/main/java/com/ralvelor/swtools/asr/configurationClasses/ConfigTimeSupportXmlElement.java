package com.ralvelor.swtools.asr.configurationClasses;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * Element holding the contents of an XML file containing information necessary for checking configuration class
 * consistency.
 *
 */
@Root(name = "config_time_support", strict = false)
public class ConfigTimeSupportXmlElement {

	private static final Logger LOGGER = LogManager.getLogger(ConfigTimeSupportXmlElement.class);

	/**
	 * Default file name for this XML element
	 */
	public static final String DEFAULT_FILE_NAME = "configTimeSupport.xml";

	/**
	 * getConfigurationClassValueForSettingType iterates this list directly, so it must not be
	 * null. The root is non-strict, so unknown elements are ignored.
	 */
	@ElementList(name = "config_classes", entry = "config_class", empty = false)
	private List<ConfigClassXmlElement> configClasses;

	@Element(name = "variant_location", required = false)
	private @Nullable VariantLocationXmlElement variantLocation;

	@Element(name = "dependent_nodes", required = false)
	private @Nullable DepdententNodesXmlElement dependentNodesOption;

	@Deprecated // SIMPLEXML
	protected ConfigTimeSupportXmlElement() {
		// Used by the Persister when reading. It starts with an empty list and no optional
		// elements until the file fills them in.
		this(new ArrayList<>(), null, null);
	}

	/**
	 * Create new instance of config classes element
	 * 
	 * @param configClasses        List of possible config classes
	 * @param variantLocation      Location containing the selected variant
	 * @param dependentNodesOption Option containing the possible dependent nodes
	 */
	public ConfigTimeSupportXmlElement(List<ConfigClassXmlElement> configClasses,
			@Nullable VariantLocationXmlElement variantLocation,
			@Nullable DepdententNodesXmlElement dependentNodesOption) {
		this.configClasses = configClasses;
		this.variantLocation = variantLocation;
		this.dependentNodesOption = dependentNodesOption;
	}

	/**
	 * Getter for the config classes list
	 * 
	 * @return config classes list
	 */
	public List<ConfigClassXmlElement> getConfigClasses() {
		// Callers get a read-only view, so they cannot change the loaded list.
		return CollectionsUtils.unmodifiableList(this.configClasses);
	}

	/**
	 * Getter for the variant location
	 *
	 * @return variant location
	 */
	public @Nullable String getVariantLocation() {
		// Null when the variant_location element is absent. The checker then treats every class
		// that depends on the variant as NOT_DEFINED.
		if (variantLocation != null) {
			return variantLocation.getVariantLocation();
		} else {
			return null;
		}
	}

	/**
	 * Getter for the dependent nodes option
	 *
	 * @return dependent nodes option
	 */
	public @Nullable String getDependentNodesOption() {
		if (dependentNodesOption != null) {
			return dependentNodesOption.getDependentNodesOption();
		} else {
			return null;
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		return Objects.hash(configClasses, variantLocation, dependentNodesOption);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(@Nullable final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		ConfigTimeSupportXmlElement other = (ConfigTimeSupportXmlElement) obj;
		if (!Objects.equals(configClasses, other.configClasses)) {
			return false;
		}
		if (!Objects.equals(variantLocation, other.variantLocation)) {
			return false;
		}
		if (!Objects.equals(dependentNodesOption, other.dependentNodesOption)) {
			return false;
		}
		return true;
	}

	/**
	 * Method for retrieving the configuration class value for a setting type
	 *
	 * @param type - setting type
	 * @return configuration class string
	 */
	public @Nullable String getConfigurationClassValueForSettingType(String type) {
		// The first entry whose id matches wins and later duplicates are ignored. An id such as
		// "array" or "other" that is not present gives null.
		for (ConfigClassXmlElement cfgClass : configClasses) {
			if (cfgClass.getId().equals(type)) {
				return cfgClass.getValue();
			}
		}
		return null;
	}

	/**
	 * Loads configuration classes object from file
	 * 
	 * @param source Source file
	 * @return loaded object; empty config classes object in case of errors
	 */
	public static ConfigTimeSupportXmlElement loadConfigClassesFromFile(File source) {
		// try-with-resources closes the stream even when parsing fails.
		try (InputStream configClassesInStr = UtilsDecryption.getFileInputStream(source)) {
			Serializer serializer = new Persister();
			return serializer.read(ConfigTimeSupportXmlElement.class, configClassesInStr);
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, "Error loading configuration classes file " + source.getAbsolutePath(), e);
			// A failed load yields the dummy, which makes the checker skip all checks.
			return new DummyConfigTimeSupportXmlElement();
		}
	}

}
