/*
 * Builds YAML tree nodes from peripheral storage model objects: settings become named values or
 * named lists, while component instances and components become lists of children under fixed keys.
 * Setting conversion is recursive: a structured setting passes its children to toYamlStorables,
 * which maps each one back through toYamlStorable(AStoragePeriphsSetting), so nested config sets
 * and structs become nested lists. The instance and component converters reuse this setting path
 * for their config sets. All methods are static, and the only shared state is the logger and the
 * key constants.
 */
package com.ralvelor.swtools.periphs.model.yaml.converters;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableList;
import com.ralvelor.swtools.common.utils.yaml.YamlStorableValue;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.AStoragePeriphsStructuredSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponent;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsComponentInstance;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsConfigSet;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsSetSetting;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsStructSetting;

import java.text.MessageFormat;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Logger;

/**
 * {@code StorageYamlConverter} provides the following conversions util:
 * <ul>
 * <li>{@link StoragePeriphsComponentInstance} {@link IYamlStorable}</li>
 * <li>{@link StoragePeriphsComponent} {@link IYamlStorable}</li>
 * <li>{@link AStoragePeriphsSetting} {@link IYamlStorable}</li>
 * </ul>
 */
public class StorageYamlConverter {

    /**
     * Used only to report setting types that none of the branches in toYamlStorable recognise.
     */
    private static final Logger LOGGER = LogManager.getLogger(StorageYamlConverter.class);

    /**
     * Key names written into the YAML nodes; TYPE holds the component type for an instance but the
     * component name for a component.
     */
    public static final String TYPE_ID = "type_id";

    public static final String INSTANCE = "instance";

    public static final String CONFIG_SETS = "config_sets";

    public static final String CUSTOM_NAME_ENABLED = "custom_name_enabled";

    public static final String FROM_USE_CASE = "from_use_case";

    public static final String QUICK_SELECTION = "quick_selection";

    public static final String PERIPHERAL = "peripheral";

    public static final String COMMENT = "comment";

    public static final String EDITING_LOCK = "editing_lock";

    public static final String FUNCTIONAL_GROUP = "functional_group";

    public static final String MODE = "mode";

    public static final String TYPE = "type";

    public static final String NAME = "name";

    public static final String COMPONENT = "component";

    /**
     * Converts a storage setting into yaml storable
     * 
     * @param _storageSetting the storage setting
     * 
     * @return the yaml conversion
     */
    public static IYamlStorable toYamlStorable(final AStoragePeriphsSetting _storageSetting) {

        // Assigned exactly once in each branch below; the structured check comes first, so any
        // AStoragePeriphsStructuredSetting subclass takes that branch even if a later check would
        // also match.
        final IYamlStorable _yamlStorable;
        if (_storageSetting instanceof AStoragePeriphsStructuredSetting) {
            final AStoragePeriphsStructuredSetting _structuredStorageSetting = ((AStoragePeriphsStructuredSetting) _storageSetting);
            // Children are converted recursively in their original order, so nested structures of
            // any depth become nested lists.
            final List<IYamlStorable> _children = toYamlStorables(_structuredStorageSetting.getSettings());
            String _quickSelection = null;
            if (_storageSetting instanceof StoragePeriphsConfigSet) {
                // The two structured types expose the quick selection through getters with
                // different names, so each is read through its own cast.
                _quickSelection = ((StoragePeriphsConfigSet) _storageSetting).getQuick_selection();
            } else if (_storageSetting instanceof StoragePeriphsStructSetting) {
                _quickSelection = ((StoragePeriphsStructSetting) _storageSetting).getQuickSelection();
            }
            // The quick selection is added only when present and after all children, so it is the
            // last entry of the list; other structured subclasses never get this key.
            if (_quickSelection != null) {
                _children.add(new YamlStorableValue(QUICK_SELECTION, _quickSelection));
            }

            // The list node takes the setting's own name, so the parent refers to this setting by
            // that name.
            _yamlStorable = new YamlStorableList(_storageSetting.getName(), _children, Boolean.FALSE);
        } else if (_storageSetting instanceof StoragePeriphsScalarSetting) {
            // A scalar setting becomes a single name/value pair holding its stored value.
            _yamlStorable = new YamlStorableValue(_storageSetting.getName(), ((StoragePeriphsScalarSetting) _storageSetting).getValue());
        } else if (_storageSetting instanceof StoragePeriphsSetSetting) {
            final StoragePeriphsSetSetting _storageSetSetting = (StoragePeriphsSetSetting) _storageSetting;
            // Selected entries are joined with a single space, so a selection of A, B and C is
            // written as "A B C".
            final String _values = _storageSetSetting.getSelected().stream().collect(CollectorsUtils.joining(" "));
            _yamlStorable = new YamlStorableValue(_storageSetting.getName(), _values);
        } else {
            // No data value
            _yamlStorable = new YamlStorableValue(_storageSetting.getName(), ""); //$NON-NLS-1$

            // The supplier overload builds the message only if a warning is actually logged; the
            // caller still gets a node with an empty value, so the output keeps the setting's
            // name.
            LOGGER.warning(
                    () -> MessageFormat.format("[TOOL] Cannot convert storage setting to yaml storable due to unknown type: {0}", _storageSetting.getClass())); //$NON-NLS-1$
        }
        return _yamlStorable;
    }

    /**
     * Converts all storage settings into yaml storables
     * 
     * @param _storageSettings the storage settings
     * 
     * @return the yaml conversions (preserving the list order)
     */
    public static List<IYamlStorable> toYamlStorables(final Collection<? extends AStoragePeriphsSetting> _storageSettings) {
        // Produces one node per setting, in the collection's iteration order.
        return _storageSettings.stream() //
                .map(s -> toYamlStorable(s)) //
                .collect(CollectorsUtils.toList());
    }

    /***
     * Converts component information into a yaml storable.
     * 
     * @param _component          the component instance
     * @param _functionalGroup    the functional group (null if no default)
     * @param _componentTypeId the component type id (null if no default)
     * 
     * @return the yaml storable
     */
    public static IYamlStorable toYamlStorable(final StoragePeriphsComponentInstance _component, @Nullable final String _functionalGroup,
                                       @Nullable final String _componentTypeId) {

        // Component instance
        final List<IYamlStorable> _componentChildren = new CopyOnWriteArrayList<>();
        {
            // Name
            _componentChildren.add(new YamlStorableValue(NAME, _component.getName()));

            // Type
            _componentChildren.add(new YamlStorableValue(TYPE, _component. getType()));

            // Mode
            _componentChildren.add(new YamlStorableValue(MODE, _component.getMode()));

            // CUSTOM_NAME_ENABLED
            _componentChildren.add(new YamlStorableValue(CUSTOM_NAME_ENABLED, String.valueOf(_component.isCustomName())));

            // Editing lock
            if (_component.isEditingLocked()) {
                // The key is written only when the component is locked, so an unlocked component
                // emits no EDITING_LOCK entry at all.
                _componentChildren.add(new YamlStorableValue(EDITING_LOCK, Boolean.TRUE.toString()));
            }

            // Comment (line breaks escaped)
            String _comment = _component.getComment();
            // Comments that UtilsText.isEmpty reports as empty are left out completely.
            if (!UtilsText.isEmpty(_comment)) {
                // Each CRLF or LF is replaced with the two characters backslash and n, which keeps
                // the value on one line; for example "a", CRLF, "b" becomes a\nb. A lone CR is not
                // matched and stays as it is.
                _comment = _comment.replaceAll("\\r\\n|\\n", "\\\\n");
                _componentChildren.add(new YamlStorableValue(COMMENT, _comment));
            }

            // FROM_USE_CASE
            final String _originalUseCase = _component.getOriginalUseCase();
            // FROM_USE_CASE, TYPE_ID, FUNCTIONAL_GROUP and PERIPHERAL are optional keys, each
            // written only when its value is non-null; the output order follows the order of these
            // checks.
            if (_originalUseCase != null) {
                _componentChildren.add(new YamlStorableValue(FROM_USE_CASE, _originalUseCase));
            }

            // TYPE_ID
            if (_componentTypeId != null) {
                // The type id comes from the caller rather than from the instance, and null means
                // no default is written.
                _componentChildren.add(new YamlStorableValue(TYPE_ID, _componentTypeId));
            }
            
            // Functional Group
            if (_functionalGroup != null) {
                _componentChildren.add(new YamlStorableValue(FUNCTIONAL_GROUP, _functionalGroup));
            }
            
            // Peripheral type
            final String _periphType = _component.getPeripheral();
            // The peripheral is read from the instance and, like the keys above, is skipped when
            // null.
            if(_periphType!=null) {
                _componentChildren.add(new YamlStorableValue(PERIPHERAL, _periphType));
            }
            
            // Config sets
            final List<IYamlStorable> _configSets = toYamlStorables(_component.getConfig_sets());
            // CONFIG_SETS is always written, even when the instance has no config sets, and it is
            // always the last child.
            _componentChildren.add(new YamlStorableList(CONFIG_SETS, _configSets, Boolean.FALSE));
        }

        // Create the component
        return new YamlStorableList(INSTANCE, _componentChildren, Boolean.FALSE);
    }
    
    
    /***
     * Converts component information into a yaml storable.
     * 
     * @param _component       the component
     * 
     * @return the yaml storable
     */
    public static IYamlStorable toYamlStorable(final StoragePeriphsComponent _component) {
        
        // Component
        final List<IYamlStorable> _componentChildren = new CopyOnWriteArrayList<>();
        {
            // Name
            _componentChildren.add(new YamlStorableValue(TYPE, _component.getName()));
            
            // Unlike the instance converter, TYPE_ID is always written here, directly from the
            // component.
            _componentChildren.add(new YamlStorableValue(TYPE_ID, _component.getTypeId()));
            
            // The global config set is optional; when present it goes through the
            // structured-setting branch.
            final StoragePeriphsConfigSet _configurationSet = _component.getConfig_set_global();
            // A null global set adds nothing, so the component holds only TYPE and TYPE_ID.
            if (_configurationSet != null) {
                // The config set is added as a list node named after the setting itself, not under
                // a fixed key.
                _componentChildren.add(toYamlStorable(_configurationSet));
            }
            
            // The component node is returned from inside the block after all its children have
            // been added.
            return new YamlStorableList(COMPONENT, _componentChildren, Boolean.FALSE);
        }
    }
}
