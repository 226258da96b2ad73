package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.api.ComponentReferenceBuilder;
import com.ralvelor.swtools.kex.api.IComponentReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A component directory inside an SDK delivery. Version, variant, alias and id are read from
 * component.properties on every call; only the parsed references are kept.
 */
public class ComponentInfo implements IConfigComponentInfo {

	/**
	 * logger of class
	 */
	@NonNull
	private static final Logger LOGGER = LogManager.getVerificationLogger(ComponentInfo.class);

	/**
	 * name of component read from path
	 */
	@NonNull
	private String name;

	/**
	 * version of SDK in which component is included
	 */
	@NonNull
	private String sdkVersion;

	/**
	 * name of SDK delivery in which component is included
	 */
	@NonNull
	private String sdkName;

	/**
	 * path to component
	 */
	@NonNull
	private File componentDir;

	/**
	 * Parsed references, null until a non-empty component_refs value has been read. Empty or
	 * missing values are not stored, so they are looked up again on each call.
	 */
	@Nullable
	private Collection<@NonNull IComponentReference> references = null;

	/**
	 * @param name
	 * @param sdkVersion
	 * @param sdkName
	 * @param compDir
	 */
	public ComponentInfo(@NonNull String name, @NonNull String sdkVersion, @NonNull String sdkName, @NonNull File compDir) {
		this.name = name;
		this.sdkVersion = sdkVersion;
		this.sdkName = sdkName;
		this.componentDir = compDir;
	}

	/**
	 * @return the name
	 */
	@NonNull
	@Override
	public String getName() {
		return name;
	}

	/**
	 * @param key key of attribute
	 * @return value of attribute associated with key,otherwise <code>null</code>
	 */
	@Nullable
	public String getAttribute(@NonNull String key) {
		return null;
	}

	/**
	 * @return collection of existing attribute keys
	 */
	@NonNull
	public Collection<@NonNull String> getAttributeKeys() {
		return Collections.emptyList();
	}

	@NonNull
	public Collection<@NonNull IComponentReference> getReferences() {
		// Locking on the instance makes concurrent callers parse once and share the same
		// unmodifiable collection.
		synchronized (this) {
			Collection<@NonNull IComponentReference> referencesLoc = references;
			if (referencesLoc != null) {
				return referencesLoc;
			}

			Properties properties = getPropertiesFile();
			if (properties != null) {
				String propertyString = properties.getProperty("component_refs"); //$NON-NLS-1$
				if (!UtilsText.isEmpty(propertyString)) {
					assert propertyString != null; // for CodeAssist)
					referencesLoc = Collections.unmodifiableCollection(parseReferences(propertyString, name));
					references = referencesLoc;
					return referencesLoc;
				} else if (propertyString == null && !SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
					LOGGER.log(Level.SEVERE, "Incorrect format of component.properties - missing component_refs key in component {0}", //$NON-NLS-1$
							name);
				}
			}
			return Collections.emptyList();
		}
	}

	/**
	 * parse the reference property string and store into list.
	 *
	 * @param propertyString property string to be parsed
	 *
	 * @return list of component references for given property component_refs
	 */
	public static @NonNull List<@NonNull IComponentReference> parseReferences(String propertyString, String name) {
		ArrayList<@NonNull IComponentReference> refs = new ArrayList<>();
		// Entries are separated by commas and fields by semicolons. "a;b;c" takes true as the
		// fourth argument, "a;b;c;false" parses the boolean, and "a;b;c;true;x:y" also passes
		// ["x","y"]. Entries with any other field count are logged and skipped; the rest are still
		// added.
		Arrays.stream(propertyString.split(",")).map(ref -> ref.split(";")).forEach(arr -> { //$NON-NLS-1$//$NON-NLS-2$
			// check missing property
			if (arr.length == 3) {
				refs.add(ComponentReferenceBuilder.buildComponentReference(arr[0], arr[1], arr[2], true));
			} else if (arr.length == 4) {
				refs.add(ComponentReferenceBuilder.buildComponentReference(arr[0], arr[1], arr[2], Boolean.parseBoolean(arr[3])));
			} else if (arr.length == 5) {
				refs.add(ComponentReferenceBuilder.buildComponentReference(arr[0], arr[1], arr[2], Boolean.parseBoolean(arr[3]), arr[4].split(":"))); //$NON-NLS-1$
			} else {
				LOGGER.severe("Incorrect format of component_refs '" + propertyString + "' in component " //$NON-NLS-1$ //$NON-NLS-2$
						+ name);
			}
		});
		return refs;
	}

	@NonNull
	public String getVersion() {
		Properties properties = getPropertiesFile();
		if (properties != null) {

			// A missing file or missing key both give "0.0.0".
			String version = properties.getProperty("version", "0.0.0"); //$NON-NLS-1$ //$NON-NLS-2$
			assert version != null;
			return version;
		}
		return "0.0.0"; //$NON-NLS-1$
	}

	@NonNull
	@Override
	public String getVariant() {
		Properties properties = getPropertiesFile();
		if (properties != null) {
			String variant = properties.getProperty("variant", ""); //$NON-NLS-1$ //$NON-NLS-2$
			assert variant != null;
			return variant;
		}
		return ""; //$NON-NLS-1$
	}

	@Nullable
	@Override
	public String getIdentificationAlias() {
		Properties properties = getPropertiesFile();
		if (properties != null) {
			return properties.getProperty("identification_alias", null); //$NON-NLS-1$
		}

		return null;
	}

	@Nullable
	@Override
	public String getUniqueId() {
		Properties properties = getPropertiesFile();
		if (properties != null) {
			return properties.getProperty("unique_id", null); //$NON-NLS-1$
		}

		return null;
	}

	@Nullable
	private Properties getPropertiesFile() {
		// Resolved again on every call through PropertiesHelper; nothing is held in this object.
		File f = new File(componentDir, "component.properties"); //$NON-NLS-1$
		return PropertiesHelper.getPropertiesFile(f);
	}

	/**
	 * @return the sdkVersion where this component belongs to
	 */
	@Override
	public String getSdkVersion() {
		return sdkVersion;
	}

	/**
	 * @return the sdkName where this component belongs to
	 */
	@NonNull
	@Override
	public String getSdkName() {
		return sdkName;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// Includes getVersion, so printing this object reads component.properties.
		return "ComponentInfo [name=" + name + ", sdkVersion=" + sdkVersion + ", version=" + getVersion() + "]"; //$NON-NLS-4$
	}

	/**
	 * @return the componentDir
	 */
	@NonNull
	@Override
	public File getComponentDir() {
		return componentDir;
	}

	/**
	 * Gets UI name of component, which is the component name without its last underscore suffix.
	 */
	public static @NonNull String getUiName(@NonNull String componentName) {
		String dataTypeName4UI = componentName;
		int index = dataTypeName4UI.lastIndexOf('_');
		// An underscore at index 0 or 1 is kept: "uart_2_1" gives "uart_2", "ab_c" gives "ab", but
		// "a_b" stays "a_b".
		if (index > 1) {
			dataTypeName4UI = dataTypeName4UI.substring(0, index);
		}

		return dataTypeName4UI;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Equality and hash use the directory, name, SDK version and SDK name; the cached
		// references take no part.
		return Objects.hash(componentDir, name, sdkVersion, sdkName);
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ComponentInfo other = (ComponentInfo) obj;
		if (Objects.equals(componentDir, other.componentDir) && Objects.equals(name, other.name) && Objects.equals(sdkVersion, other.sdkVersion)
				&& Objects.equals(sdkName, other.sdkName))
			return true;
		return false;
	}

}
