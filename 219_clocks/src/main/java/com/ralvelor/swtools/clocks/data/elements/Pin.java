package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.EnableSetting;
import com.ralvelor.swtools.clocks.utils.Text;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyCreator;
import com.ralvelor.swtools.provider.configuration.dependencies.DependencyFactory;
import com.ralvelor.swtools.provider.configuration.dependencies.IDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependency;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeature;
import com.ralvelor.swtools.provider.configuration.storage.StorageDependencyFeatureData;

import java.util.ArrayList;
import java.util.List;

/**
 * Class representing model for a pin
 */
@NonNullByDefault
public class Pin implements IElement {

    /** Unified ID of pin used */
    public static final String UNIFIED_ID    = "peripheralUnifiedSignal";

    /** ID of pin in common files */
    public static final String COMMON_ID     = "pinSignal";

    /** Description for direction dependency */
    private static final String DEPENDENCY_DESC_PIN_DIRECTION = "''{0}'' (Pins tool id: {1}, Clocks tool id: {2}) needs to have ''{3}'' direction";
    /** Description for routed dependency */
    private static final String DEPENDENCY_DESC_PIN_ROUTED    = "''{0}'' (Pins tool id: {1}, Clocks tool id: {2}) needs to be routed";
    /** Level of routed dependency */
    private static final int DEPENDENCY_LEVEL_PIN_ROUTED = 1;

    /** List of possible directions of pins */
    public enum Direction {
        /**
         * Each value string is written as the data value of the "direction" feature in
         * dependencies, so renaming one changes what those dependencies require.
         */
        IN("INPUT"),
        OUT("OUTPUT"),
        UNDEFINED("NOT_SPECIFIED");

        private final String value;

        private Direction(String value) {
            this.value = value;
        }

        /**
         * Returns direction value
         * @return value
         */
        public String getValue() {
            return value;
        }
    };

    /** Pin`s id */
    private String mId;
    /** Pin`s name */
    private String mName;
    /** Direction of pin */
    private Direction mDir;

    /** Pin`s periphral signal reference */
    @Nullable
    private ISignalReference mPeriphSignalRef;

    /** Settings specifying pin`s enablement */
    @Nullable
    private EnableSetting mSettings;

    /** Pin`s description */
    @Nullable
    private String mDescription;

    /** Peripheral name */
    private String mPeripheral;

    /**
     * Creates new instance of pin
     * @param id Pin`s id
     * @param name Pin`s name
     * @param dir Pin`s Direction
     * @param description Pin`s description
     * @param peripheral Peripheral name
     * @param signalReference Signal reference
     */
    public Pin(String id, String name, Direction dir, @Nullable String description, String peripheral, @Nullable ISignalReference signalReference) {
        // Enable settings start unset, so the pin reports disabled until setEnableSetting is
        // called.
        this.mId = id;
        this.mName = name;
        this.mDir = dir;
        this.mPeriphSignalRef = signalReference;
        this.mSettings = null;
        this.mDescription = description;
        this.mPeripheral = peripheral;
    }

    /**
     * Returns name
     *
     * @return String
     */
    @Override
    public @NonNull String getName() {
        return mName;
    }

    /**
     * Returns ID
     *
     * @return String
     */
    @Override
    public @NonNull String getID() {
        return mId;
    }

    /**
     * Setter for direction
     *
     * @param dir Direction.
     */
    public void setDirection(Direction dir) {
        this.mDir = dir;
    }

    /**
     * Getter for direction.
     * @return Current direction.
     */
    public Direction getDirection() {
        return this.mDir;
    }

    /**
     * Returns signal reference
     *
     * @return ISignalReference
     */
    public @Nullable ISignalReference getSignalRef() {
        return this.mPeriphSignalRef;
    }

    /**
     * Creates string representation of pin
     *
     * @return String
     */
    @Override
    public String toString() {
        // The signal reference may be null and prints as "null"; the description is appended only
        // when present.
        String str = getClass().getSimpleName() + ": " + mId + "(" + mName + ", peripheral: " + mPeripheral + ")" + ", direction: " + mDir + ", signalRef: "
                + String.valueOf(mPeriphSignalRef);
        if (this.mDescription != null) {
            str += ", description: " + mDescription;
        }
        return str;
    }

    /**
     * Setter for enable settings
     * @param settings Enable settings
     */
    public void setEnableSetting(EnableSetting settings) {
        this.mSettings = settings;
    }

    /**
     * Returns true, if pin is enabled by config
     *
     * @param config IClocksConfig
     * @return boolean
     */
    @Override
    public boolean isEnabled(IClocksConfig config) {
        // A pin with no enable settings always counts as disabled, whatever the config.
        if (this.mSettings != null) {
            return this.mSettings.isEnabled(config);
        }
        return false;
    }

    /**
     * Returns enable settings
     * @return EnableSetting
     */
    @Override
    public @Nullable EnableSetting getEnableSetting() {
        return this.mSettings;
    }

    /**
     * Returns pin`s description
     *
     * @return String
     */
    @Override
    public @Nullable String getDescription() {
        return this.mDescription;
    }

    /**
     * Pins never belong to a module, so this is always null.
     */
    @Override
    public @Nullable String getModuleRef() {
        return null;
    }

    /**
     * The module reference cannot be changed for a pin; any call throws.
     */
    @Override
    public void setModuleRef(@Nullable String moduleRef) {
        throw new UnsupportedOperationException();
    }

    /**
     * Returns peripheral of which is pin part
     *
     * @return String
     */
    public String getPeripheral() {
        return this.mPeripheral;
    }

    /**
     * Returns dependency describing pin's direction.
     *
     * @param config Clock config.
     * @return Unique dependency for pin.
     */
    public @Nullable StorageDependency createDirectionDependency(IClocksConfig config) {
        // Copied to a local so the null check and later uses see the same reference.
        final ISignalReference signal = this.mPeriphSignalRef;
        // Without a signal reference there is nothing to depend on, so no dependency is made.
        if (signal == null) {
            return null;
        }

        final StorageDependencyFeatureData data = new StorageDependencyFeatureData();
        // The same direction string goes both into the feature data and into the description text.
        final String value = this.getDirection().getValue();
        data.setValue(value);

        final StorageDependencyFeature feature = new StorageDependencyFeature();
        feature.setName("direction");
        feature.setData(CollectionsUtils.asList(data));

        // The signal ID is derived from the pin's peripheral; the source is tagged with the clock
        // config name, e.g. "Clocks:" plus the config name. This uses the same level constant as
        // the routed dependency.
        final StorageDependency dep = DependencyFactory.createDependency(signal.getDependencyType(), signal.getSignalId(this.mPeripheral),
                UtilsText.format(DEPENDENCY_DESC_PIN_DIRECTION, this.getName(), signal.getSignalId(mPeripheral), this.getID(), value),
                DEPENDENCY_LEVEL_PIN_ROUTED, "Clocks:" + config.getName(), DependencyCreator.TOOL, false);
        // The single "direction" feature replaces whatever features the factory set.
        dep.setFeatures(CollectionsUtils.asList(feature));
        return dep;
    }

    /**
     * Returns dependency, which requires signal to be routed.
     *
     * @param config Clock config
     * @return dependency for pin
     */
    public @Nullable StorageDependency createRoutedDependency(IClocksConfig config) {
        // Returns null when the pin has no signal reference, as in the direction dependency.
        final ISignalReference signal = this.mPeriphSignalRef;
        if (signal == null) {
            return null;
        }

        // Order matters: the "routed" feature is always first and the optional "direction" feature
        // follows it.
        final List<IDependencyFeature> features = new ArrayList<>();

        /* First create feature with routed flag set. */
        final StorageDependencyFeatureData routeData = new StorageDependencyFeatureData();
        // The routed flag is always required as true; this method never produces a "not routed"
        // requirement.
        routeData.setValue(Text.TRUE);

        final StorageDependencyFeature routeFeature = new StorageDependencyFeature();
        routeFeature.setName("routed");
        routeFeature.setData(CollectionsUtils.asList(routeData));

        features.add(routeFeature);

        /* If UCT, add also direction data. */
        if (SwToolsProduct.isUctProduct()) {
            final StorageDependencyFeatureData directionData = new StorageDependencyFeatureData();
            final String directionValue = this.getDirection().getValue();
            directionData.setValue(directionValue);

            final StorageDependencyFeature directionFeature = new StorageDependencyFeature();
            directionFeature.setName("direction");
            directionFeature.setData(CollectionsUtils.asList(directionData));

            features.add(directionFeature);
        }

        final StorageDependency dep = DependencyFactory.createDependency(signal.getDependencyType(), signal.getSignalId(this.mPeripheral),
                UtilsText.format(DEPENDENCY_DESC_PIN_ROUTED, this.getName(), signal.getSignalId(mPeripheral), this.getID()), DEPENDENCY_LEVEL_PIN_ROUTED,
                "Clocks:" + config.getName(), DependencyCreator.TOOL, false);
        // The whole list replaces the features set by the factory; its length is one or two
        // depending on the product.
        dep.setFeatures(features);
        return dep;
    }
}
