/*
 * Builds the configuration element of a clock init module, whose items are the allowed init
 * options initialized, runtime and custom. The constructor derives the element id and label from
 * the module, then turns each option string into an item through InitOption, logging and dropping
 * unknown strings. Items keep the order of the options array. The default item is initialized when
 * that option is present, otherwise the first accepted option.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.expression.DefaultContext;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Configuration element that may be available for Initialization/Runtime clock modules.
 */
public class InitConfigElement extends ConfigElement {
    
    public enum InitOption {
        INITIALIZED      ("initialized"),
        RUNTIME          ("runtime"),
        CUSTOM           ("custom")
        ;
        
        @NonNull
        private String id;
        /**
         * Filled once in the static block, after all constants exist. Lookup is by exact,
         * case-sensitive id, so an unknown id gives null.
         */
        private static final Map<String, InitOption> idToValues = new HashMap<>();
        static {
            for (InitOption value : EnumSet.allOf(InitOption.class)) {
                idToValues.put(value.id, value);
            }
        }
        
        InitOption(@NonNull String _id) {
            this.id = _id;
        }
        
        public @NonNull ConfigElementItem createItemForModule(@NonNull String moduleName) {
            
            // The item id is the option id. The tooltip text is a MessageFormat pattern whose {0}
            // receives the module name.
            return new ConfigElementItem(id, label(this), Collections.emptyMap(), Collections.emptyMap(), MessageFormat.format(description(this), moduleName));
        }
        
        public static InitOption getById(String id) {
            return idToValues.get(id);
        }

        private static @NonNull String label(InitOption opt) {
            switch (opt) {
            case CUSTOM:
                return Messages.get().InitOption_Custom;
            case RUNTIME:
                return Messages.get().InitOption_Runtime;
            case INITIALIZED:
                return Messages.get().InitOption_Initialized;
            default:
                return "!!!MISSING MSG!!!";
            }
        }
        
        private static @NonNull String description(InitOption opt) {
            switch (opt) {
            case CUSTOM:
                return Messages.get().InitOption_Custom_Tooltip;
            case RUNTIME:
                return Messages.get().InitOption_Runtime_Tooltip;
            case INITIALIZED:
                return Messages.get().InitOption_Initialized_Tooltip;
            default:
                return "!!!MISSING MSG!!!";
            }
        }
    }
    
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(InitConfigElement.class);
    @NonNull
    private static final String MSG_WRONG_OPTION = "[DATA] Configure init config element option {0} was defined in clock init module {1}, but only options 'initialized', 'runtime' and 'custom' are allowed.";

    @NonNull
    protected static final String INITIALIZED_ID = "initialized";
    
    @NonNull
    private static final String NAME_FORMAT = Messages.get().InitConfiguration_Label;
    
    
    @NonNull
    public static final String ID_SUFFIX = "_INIT_Config";
    
    
    @NonNull
    private ClockInitModule module;
    
    
    public InitConfigElement(@NonNull String @NonNull [] options, @NonNull String description, @NonNull ClockInitModule module) {
        // The element id is the module id plus ID_SUFFIX, so a module id CLKINIT gives
        // CLKINIT_INIT_Config. The label is NAME_FORMAT filled with the module name.
        super(module.getId() + ID_SUFFIX, MessageFormat.format(NAME_FORMAT, module.getName()), description, Collections.emptyMap(), "", true, new ArrayList<>(), new ArrayList<>(), "true", true, false, DefaultContext.getInstance(), null, false, null, false);
        this.module = module;
        this.items = constructItems(options, module);
        // Items are replaced after the superclass constructor, so the default is chosen here.
        // Options {runtime, initialized} give initialized and {custom, runtime} give custom. When
        // every option was rejected, the map is empty and defaultItem keeps whatever the
        // superclass set.
        if (items.keySet().contains(INITIALIZED_ID)) {
            defaultItem = "initialized";
        } else if (items.size() > 0) {
            defaultItem = UtilsText.safeString(items.keySet().iterator().next());
        }
    }

    private static @NonNull Map<@NonNull String, @NonNull IConfigElementItem> constructItems(@NonNull String[] options,
            @NonNull ClockInitModule module) {
        Map<@NonNull String, @NonNull IConfigElementItem> items = new LinkedHashMap<>();
        // A repeated option overwrites its earlier item but keeps its first position in the
        // LinkedHashMap.
        for (String id : options) {
            InitOption initOpt = InitOption.getById(id);
            if (initOpt == null) {
                // The supplier defers formatting until the logger accepts a SEVERE record.
                LOGGER.severe(() -> MessageFormat.format(MSG_WRONG_OPTION, id, module.getId()));
            } else {
                items.put(id, initOpt.createItemForModule(module.getName()));
            }
        }
        return items;
    }

    public ClockInitModule getModule() {
        return module;
    }
}
