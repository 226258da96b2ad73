/*
 * Models one feature of a dependency. Simple XML serializes it as a feature element with name,
 * evaluation and optional configuration attributes, plus inline data child elements that are read
 * back as StorageDependencyFeatureData. The string constants are feature names for the name
 * attribute. Data is appended through addData, which builds each entry with DependencyFactory, or
 * is replaced as a whole with setData. equals and hashCode compare all four serialized fields.
 */
package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.dependencies.IFeatureData;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class StorageDependencyFeature implements IDependencyFeature {

    /**
     * Feature names. FEATURE_ROUTED and FEATURE_NAME_ROUTED hold the same text "routed", so either
     * constant matches the same feature.
     */
    public static final @NonNull String FEATURE_EXISTS = "exists";
    public static final @NonNull String FEATURE_ROUTED = "routed";
    public static final @NonNull String FEATURE_ROUTED_TO_PIN_NR = "routedToPinNr";
    public static final @NonNull String FEATURE_ROUTED_TO_SIGNAL = "routedToSignal";
    public static final @NonNull String FEATURE_ROUTED_TO_PINS = "routedToPins";
    public static final @NonNull String FEATURE_CONFIGURED = "configured";
    public static final @NonNull String FEATURE_HAS_SIGNAL = "hasSignal";
    public static final @NonNull String FEATURE_ENABLED = "enabled";
    public static final @NonNull String FEATURE_SECURE = "secure";
    public static final @NonNull String FEATURE_SECURITY_LEVEL = "securityLevel";
    public static final @NonNull String FEATURE_PRIVILEGE = "privilege";
    public static final @NonNull String FEATURE_PRIVILEGE_LEVEL = "privilegeLevel";
    public static final @NonNull String FEATURE_DOMAIN_ID = "domainId";
    public static final @NonNull String FEATURE_DOMAIN_ASSIGNED = "domainAssigned";
    public static final @NonNull String FEATURE_FUNCTIONAL_GROUPS_NAMES = "funcGroupNames";
    public static final @NonNull String FEATURE_FUNCTIONAL_GROUP_PROPERTY = "funcGroupProperty";
    public static final @NonNull String FEATURE_INIT_FUNCTIONAL_GROUPS_NAMES = "initGroupNames";
    public static final @NonNull String FEATURE_INITIALIZED = "initialized";
    public static final @NonNull String FEATURE_FREQUENCY = "frequency";
    public static final @NonNull String FEATURE_VALUE = "value";
    public static final @NonNull String FEATURE_ELECTRICAL_PROPERTY = "electricalProperty";
    public static final @NonNull String FEATURE_ELECTRICAL_PROPERTY_EXISTS = "electricalPropertyExists";
    public static final @NonNull String FEATURE_CONFIGURED_VALUE = "configuredValue";
    public static final @NonNull String FEATURE_CONFIGURED_UI_VALUE = "configuredUIValue";
    public static final @NonNull String FEATURE_ASSIGNED_BITFIELD_VALUE = "assignedBitfieldValue";

    /* ROUTER EXTENSION METHODS FEATURES */

    public static final @NonNull String FEATURE_ROUTABLE_TO_PINS = "routableToPins";
    public static final @NonNull String FEATURE_ROUTABLE_SIGNALS = "routableSignals";
    public static final @NonNull String FEATURE_ROUTED_UNIFIED_SIGNALS = "routedUnifiedSignals";

    public static final @NonNull String FEATURE_DIRECTION = "direction";
    public static final @NonNull String FEATURE_FEATURES = "features";
    public static final @NonNull String FEATURE_VERSION = "version";
    public static final @NonNull String FEATURE_REVISION = "revision";
    public static final @NonNull String FEATURE_VERSION_REVISION = "versionRevision";
    public static final @NonNull String FEATURE_NAME = "name";
    public static final @NonNull String FEATURE_PACKAGE = "package";
    public static final @NonNull String FEATURE_SERIES = "series";
    public static final @NonNull String FEATURE_FAMILY = "family";
    public static final @NonNull String FEATURE_ID = "id";
    public static final @NonNull String FEATURE_COUNT = "count";
    public static final @NonNull String FEATURE_MASTER = "master";
    /**
     * SelectedCore, RoutedPins and RoutedPinsConfigRegisters start with a capital letter, unlike
     * the other names, and equals below compares names case-sensitively.
     */
    public static final @NonNull String FEATURE_SELECTED_CORE = "SelectedCore";

    /* COLLECTOR FEATURES FOR COMPLEX SPECIFIC FEATURE CONFIGURATION */
    public static final @NonNull String FEATURE_ROUTED_PINS = "RoutedPins";
    public static final @NonNull String FEATURE_ROUTED_PINS_CONFIG_REGISTERS = "RoutedPinsConfigRegisters";

    @Attribute
    private @NonNull String name = "";

    @Attribute(required = false, empty = "")
    private @NonNull String evaluation = "";
    /**
     * Optional; it stays null when the attribute is absent, and equals and hashCode handle null
     * through Objects.
     */
    @Attribute(required = false)
    private @Nullable String configuration;

    /**
     * The list is declared with the interface type, so the type argument tells Simple XML to
     * create StorageDependencyFeatureData for each inline data element.
     */
    @ElementList(inline = true, entry = "data", type = StorageDependencyFeatureData.class)
    private @NonNull List<@NonNull IFeatureData> data = new ArrayList<>();

    public static final @NonNull String FEATURE_NAME_ROUTED = "routed";

    @Override
    public @NonNull String getName() {
        return name;
    }

    public void setName(@NonNull String name) {
        this.name = name;
    }

    @Override
    public @NonNull String getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(@NonNull String evaluation) {
        this.evaluation = evaluation;
    }

    @Override
    public @Nullable String getConfiguration() {
        return configuration;
    }

    public void setConfiguration(@Nullable String configuration) {
        this.configuration = configuration;
    }

    /**
     * Keeps the given list by reference; later addData calls append to that same list, so the list
     * must be mutable.
     */
    public void setData(@NonNull List<@NonNull IFeatureData> data) {
        this.data = data;
    }

    @Override
    public @NonNull List<@NonNull IFeatureData> getData() {
        return data;
    }

    @Override
    public void addData(@NonNull String value, @Nullable String type, @Nullable String unit,
            @Nullable String minValue, @Nullable String maxValue) {
        // Appends to the current list; if setData supplied an unmodifiable list, add throws
        // UnsupportedOperationException.
        data.add(DependencyFactory.createFeatureData(value, type, unit, minValue, maxValue));
    }

    @Override
    public String toString() {
        // Passes a cap of five to CollectionsUtils.firstN when printing data; configuration prints
        // as null when it is unset.
        final int maxFeaturesToShow = 5;

        return new StringBuilder("StorageDependencyFeature [name=").append(name).append(", evaluation=")
                .append(evaluation).append(", configuration=")
                .append(configuration).append(", data(first ").append(maxFeaturesToShow).append(")=")
                .append(CollectionsUtils.firstN(data, maxFeaturesToShow)).append("]")
                .toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + name.hashCode();
        result = prime * result + evaluation.hashCode();
        result = prime * result + Objects.hashCode(configuration);
        result = prime * result + data.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so subclass instances never compare equal.
        if (getClass() != obj.getClass()) {
            return false;
        }
        var other = (StorageDependencyFeature) obj;
        if (!name.equals(other.name)) {
            return false;
        }
        if (!evaluation.equals(other.evaluation)) {
            return false;
        }
        if (!Objects.equals(configuration, other.configuration)) {
            return false;
        }
        // Compares the data entries as lists, so their order matters.
        if (!data.equals(other.data)) {
            return false;
        }
        return true;
    }

}
