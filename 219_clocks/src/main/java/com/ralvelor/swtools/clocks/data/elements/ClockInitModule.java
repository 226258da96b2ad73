package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

/** Representation of a clock init sequence.
 * The clock init module contains a name, a description text and item with ID and name to select the actual clock init sequence. */
public class ClockInitModule {
    /** identification */
    private @NonNull String name;
    private @NonNull String id;
    private @NonNull String description;

    /** configuration element with clock init module settings */
    private @NonNull InitConfigElement initConfig;

    /** configuration element with core selection settings. Can be null if there are no core settings. */
    private @Nullable CoreSelectConfigElement coreConfig;

    /** Creates a new clock init module from the provided data. */
    public ClockInitModule(@NonNull String id, @NonNull String name, @NonNull String description, @NonNull String
            @NonNull [] initOptions, @NonNull String initDescription, @NonNull String @Nullable [] coreOptions,
            @Nullable String coreDescription) {
        this.id = id;
        this.name = name;
        this.description = description;
        // The init configuration element is always created, and it receives this module while it
        // is still being constructed.
        this.initConfig = new InitConfigElement(initOptions, initDescription, this);

        // A core selection element exists only when core options are given. Otherwise
        // getCoreConfig returns null.
        if (coreOptions != null) {
            // The description is passed through UtilsText.safeString because the core selection
            // element takes a non-null description.
            this.coreConfig = new CoreSelectConfigElement(coreOptions, UtilsText.safeString(coreDescription),this);
        }
    }

    /** Returns the name of the clock init sequence. */
    public @NonNull String getName() {
        return this.name;
    }

    /** Returns the ID of the clock init sequence. */
    public @NonNull String getId() {
        return this.id;
    }

    /** Returns the description of the clock init sequence. */
    public @NonNull String getDescription() {
        return this.description;
    }

    /** return configuration element of the init module. The element will provide the activated init module item for the current settings. */
    public @NonNull InitConfigElement getInitConfig() {
        return this.initConfig;
    }

    /** return configuration element of the core selection. The element will provide the activated core selection for the current settings. */
    public @Nullable CoreSelectConfigElement getCoreConfig() {
        return this.coreConfig;
    }

    /** Returns the name of the init module and its selected option. */
    public @NonNull String getNameAndValue(@NonNull IClocksConfig config) {
        IConfigElementItem item = initConfig.getActiveItem(config);
        // For example, the name "CLK_INIT" with an active item named "Default" gives
        // "CLK_INIT[Default]". With no active item, only the name is returned.
        return item != null ? this.name + "[" + item.getName() + "]" : this.name;
    }

    /** Returns true if the initialized option of the init module is activated. */
    public boolean isInitializedByTools(@NonNull IClocksConfig config) {
        IConfigElementItem item = initConfig.getActiveItem(config);
        // Only an active item with the exact ID "initialized" counts. With no active item, the
        // result is false.
        if (item != null && "initialized".equals(item.getID())) {
            return true;
        }
        return false;
    }
}
