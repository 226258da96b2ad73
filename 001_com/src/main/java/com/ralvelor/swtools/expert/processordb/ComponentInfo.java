/*
 * Describes one component by its name, SDK version and folder, and reads further data on demand
 * from a component.properties file inside that folder. getReferences parses the component_refs
 * property and caches the result in a volatile field, using double-checked locking so only one
 * thread parses it. getVersion and toString go through getPropertiesFile on every call, with no
 * caching in this class. getUiName is a static helper that strips the last underscore-separated
 * suffix from a component name.
 */
package com.ralvelor.swtools.expert.processordb;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.lang.PropertiesHelper;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.version.VersionUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.api.ComponentReferenceBuilder;
import com.ralvelor.swtools.kex.api.IComponentReference;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Holds information about a component, including name, SDK version and component
 * folder
 * 
 */
public class ComponentInfo implements IConfigComponentInfo {
    @NonNull
    private static final Logger LOGGER = LogManager.getVerificationLogger(ComponentInfo.class);

    /**
     * full name of component (e.g adc_adv_1.0.0)
     */
    @NonNull
    private String name;

    /**
     * SDK version of component
     */
    @NonNull
    private String sdkVersion;

    /**
     * folder of the component, e.g data/components/s32k116/11/adc_adv/1.0.0
     */
    @NonNull
    private File componentDir;

    /**
     * Null means the references have not been parsed and cached yet. It is volatile so the
     * unlocked first read in getReferences sees a list fully built by another thread.
     */
    @Nullable
    private volatile Collection<@NonNull IComponentReference> references = null;

    /**
     * Creates a new Component info object.
     * 
     * @param name
     *            the full name of component (e.g adc_adv_1.0.0)
     * @param sdkVersion
     *            SDK version of component
     * @param compDir
     *            folder of the component, e.g
     *            data/components/s32k116/11/adc_adv/1.0.0
     */
    public ComponentInfo(@NonNull String name, @NonNull String sdkVersion, @NonNull File compDir) {
        this.name = name;
        this.sdkVersion = sdkVersion;
        this.componentDir = compDir;
    }

    @Override
    public @NonNull String getName() {
        return name;
    }

    /**
     * This class exposes no attributes: every name gives null, and getAttributeKeys returns an
     * empty list.
     */
    public @Nullable String getAttribute(@NonNull String attributeName) {
        return null;
    }

    public @NonNull Collection<@NonNull String> getAttributeKeys() {
        return CollectionsUtils.emptyList();
    }

    /**
     * Returns a collection of references to other components
     * 
     * @return references
     */
    public @NonNull Collection<@NonNull IComponentReference> getReferences() {
        // Fast path without taking the lock once the list is cached.
        if (references != null) {
            return references;
        }
        synchronized (this) {
            // Checked again under the lock because another thread may have filled the cache while
            // this one waited.
            if (references != null) {
                return references;
            }
            Properties properties = getPropertiesFile();
            if (properties != null) {
                Collection<@NonNull IComponentReference> refs = new ArrayList<>();
                String propertyString = properties.getProperty("component_refs"); //$NON-NLS-1$
                if (!UtilsText.isEmpty(propertyString)) {
                    assert propertyString != null;
                    // Entries are separated by commas and the parts of each entry by semicolons,
                    // so "a;b;c,d;e;f" gives two references. An entry without exactly three parts
                    // is logged and skipped, and the remaining entries are still added.
                    Arrays.stream(propertyString.split(",")).map(ref -> ref.split(";")).forEach(arr -> { //$NON-NLS-1$//$NON-NLS-2$
                        if (arr.length == 3) {
                            refs.add(ComponentReferenceBuilder.buildComponentReference(arr[0], arr[1], arr[2]));
                        } else {
                            LOGGER.severe("Incorrect format of component_refs '" + propertyString + "' in component " //$NON-NLS-1$ //$NON-NLS-2$
                                    + name);
                        }
                    });
                    // The list is cached even when every entry was malformed and it is empty, so
                    // the value is never parsed again.
                    references = refs;
                    return refs;
                } else if (propertyString == null && !SWToolsProperties.isDevelopmentWithNoDataUpdateOn()) {
                    LOGGER.severe("Incorrect format of component.properties - missing component_refs key in component " //$NON-NLS-1$
                            + name);
                }
            }
            // Also reached when getPropertiesFile returns null.
            return CollectionsUtils.emptyList();
        }
    }

    public @NonNull String getVersion() {
        Properties properties = getPropertiesFile();
        if (properties != null) {
            // A file without a version key falls back to ZERO_VERSION, the same as a missing file.
            String version = properties.getProperty("version", VersionUtils.ZERO_VERSION); //$NON-NLS-1$
            assert version != null;
            return version;
        }
        return VersionUtils.ZERO_VERSION;
    }

    private @Nullable Properties getPropertiesFile() {
        File f = new File(componentDir, "component.properties"); //$NON-NLS-1$
        return PropertiesHelper.getPropertiesFile(f);
    }

    /**
     * @return the sdkVersion
     */
    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public String toString() {
        // Calls getVersion, so each toString reads the properties file.
        return new StringBuilder().append("ComponentInfo [name=").append(name).append(", sdkVersion=").append(sdkVersion) //$NON-NLS-1$ //$NON-NLS-2$
                .append(", version=").append(getVersion()).append("]").toString(); //$NON-NLS-1$//$NON-NLS-2$
    }

    @Override
    public @NonNull File getComponentDir() {
        return componentDir;
    }

    /**
     * Returns datatype name for UI (component name without version)
     * 
     * @param componentName
     *            component name string.
     * 
     * @return name of datatype for UI.
     */
    public static @NonNull String getUiName(@NonNull String componentName) {
        String dataTypeName4UI = componentName;
        int index = dataTypeName4UI.lastIndexOf('_');
        // For "adc_adv_1.0.0" the last underscore is at index 7, which gives "adc_adv". A name
        // with no underscore (index -1), or with its last underscore at index 0 or 1, is returned
        // unchanged.
        if (index > 1) {
            dataTypeName4UI = dataTypeName4UI.substring(0, index);
        }
        return dataTypeName4UI;
    }
}
