package com.ralvelor.swtools.bootimage.utils;

import com.ralvelor.swtools.bootimage.binders.ArrayDataBinder;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ArraySetting;
import com.ralvelor.swtools.bootimage.settings.ArrayStructure;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.TextSetting;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootArraySetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;

/**
 * Utility class for transformations between boot image setting structures and settings storage structures
 *
 */
public class BootStorageUtils {

    /**
     * Creates a persistence boot image structure setting definition using the corresponding boot image structure setting
     * definition object
     * 
     * @param structSetting the boot image structure setting object
     * @return the persistence boot image structure setting definition object
     */
    public static StorageBootStructSetting createStorageStructSetting(StructSetting structSetting) {
        // The stored struct takes the setting id as its name. The lookups in the update and reset
        // methods rely on that name.
        StorageBootStructSetting stStructSetting = new StorageBootStructSetting(structSetting.getId());

        // Children are added in a fixed order by kind: bool, enum, integer, input file, text, then
        // arrays and child structs. Reads look entries up by name, so the order matters only for
        // how the stored list looks.
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(boolSetting));
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(enumSetting));
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            // Integer settings that have a value expression get no stored entry. Only integers
            // without an expression are persisted for a struct.
            if (!integerSetting.hasValueExpression()) {
                stStructSetting.getScalarSettings().add(createStorageScalarSetting(integerSetting));
            }
        }
        // Input files are stored only for structs. Array items built in
        // createNewStorageArrayStruct have no input file entries.
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(inputFile));
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(textSetting));
        }
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            stStructSetting.getArraySettings().add(createStorageArraySetting(arraySetting));
        }
        // This recursion always creates a child storage struct. Reading and resetting also accept
        // a child that has no match and fall back to the parent level.
        for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
            stStructSetting.getChildStructSettings().add(createStorageStructSetting(childStructSetting));
        }

        return stStructSetting;
    }

    /**
     * Creates a persistence boot image scalar setting definition using the corresponding boot image scalar setting
     * definition object
     * 
     * @param setting the boot image scalar setting object
     * @return the persistence boot image scalar setting definition object
     */
    public static StorageBootScalarSetting createStorageScalarSetting(ABaseComponentSetting setting) {
        StorageBootScalarSetting stScalarSetting = new StorageBootScalarSetting(setting.getId());

        if (setting instanceof BoolSetting) {
            // Booleans are written as lowercase "true" or "false". Reading accepts either in any
            // case.
            stScalarSetting.setValue(((BoolSetting) setting).getCurrentSelection() ? "true" : "false");
        } else if (setting instanceof EnumSetting) {
            // Enums are stored by their current selection, which holds the label, not the value
            // written to the image.
            stScalarSetting.setValue(((EnumSetting) setting).getCurrentSelection());
        } else if (setting instanceof IntegerSetting) {
            stScalarSetting.setValue(((IntegerSetting) setting).getValueToWriteFormatted());
        } else if (setting instanceof InputFileSetting) {
            InputFileSetting inputFileSetting = (InputFileSetting) setting;
            stScalarSetting.setValue(inputFileSetting.getCurrentValue());
            // The sign image flag is written only when getSignImage() is non-null, and its value
            // comes from the property. Otherwise the stored attribute stays unset, and reading
            // leaves the setting's flag unchanged.
            if (inputFileSetting.getSignImage() != null) {
                stScalarSetting.setSignImage(inputFileSetting.getSignImageProperty().get() ? "true" : "false");
            }
        } else if (setting instanceof TextSetting) {
            stScalarSetting.setValue(((TextSetting) setting).getMessage());
        }

        return stScalarSetting;
    }

    /**
     * Creates a persistence boot image scalar setting definition using the corresponding boot image scalar setting
     * definition object and inserts it in the parent struct if it is not there yet
     * 
     * @param setting the boot image scalar setting object
     * @param stParentStruct the parent persistence structure setting object
     */
    public static void createStorageScalarSetting(ABaseComponentSetting setting, StorageBootStructSetting stParentStruct) {
        // This is keyed by setting id. An existing entry is kept as is and is never overwritten
        // with the current value.
        StorageBootScalarSetting stScalarSetting = stParentStruct.getScalarSettingByName(setting.getId());
        if (stScalarSetting == null) {
            stParentStruct.getScalarSettings().add(createStorageScalarSetting(setting));
        }
    }

    /**
     * Creates a persistence boot image array setting definition using the corresponding boot image array setting
     * definition object
     * 
     * @param arraySetting the boot image array setting object
     * @return the persistence boot image array setting definition object
     */
    public static StorageBootArraySetting createStorageArraySetting(ArraySetting arraySetting) {
        StorageBootArraySetting stArraySetting = new StorageBootArraySetting(arraySetting.getId());

        // Items are stored in table order, and each is named by its binder index, not by its
        // position in the table.
        for (ArrayDataBinder arrayItem : arraySetting.getTableData()) {
            StorageBootStructSetting arrayStruct = createNewStorageArrayStruct(arrayItem);
            stArraySetting.getStructSettings().add(arrayStruct);
        }
        return stArraySetting;
    }

    /**
     * Creates a persistence boot image array setting definition using the corresponding boot image array setting
     * definition object and inserts it in the parent struct if it is not there yet
     * 
     * @param arraySetting the boot image array setting object
     * @param stParentStruct the parent persistence structure setting object
     */
    public static void createStorageArraySetting(ArraySetting arraySetting, StorageBootStructSetting stParentStruct) {
        // An existing array entry with this id is left untouched, even if its items no longer
        // match the table.
        StorageBootArraySetting stArraySetting = stParentStruct.getArraySettingByName(arraySetting.getId());
        if (stArraySetting == null) {
            stParentStruct.getArraySettings().add(createStorageArraySetting(arraySetting));
        }
    }

    /**
     * Creates a persistence boot image struct setting definition corresponding to a data binder from array struct.
     * 
     * @param arrayDataBinder the boot image array item data binder
     * @return the persistence boot image struct setting definition object named by the item index
     */
    public static StorageBootStructSetting createNewStorageArrayStruct(ArrayDataBinder arrayDataBinder) {
        // The item name is the index in plain decimal, e.g. index 3 gives "3".
        // updateStorageArrayItem and updateArrayItemFromStorage find items by this exact string.
        StorageBootStructSetting stStructSetting = new StorageBootStructSetting(Integer.toString(arrayDataBinder.getIndex()));

        // create children for scalar settings
        for (BoolSetting boolSetting : arrayDataBinder.getBoolSettings()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(boolSetting));
        }
        for (EnumSetting enumSetting : arrayDataBinder.getEnumSettings()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(enumSetting));
        }
        for (IntegerSetting integerSetting : arrayDataBinder.getIntegerSettings()) {
            // Unlike the struct path, array items store every integer setting, including those
            // with a value expression.
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(integerSetting));
        }
        for (TextSetting textSetting : arrayDataBinder.getTextSettings()) {
            stStructSetting.getScalarSettings().add(createStorageScalarSetting(textSetting));
        }

        return stStructSetting;
    }

    /**
     * Updates the data from a persistence boot image struct setting definition object using the corresponding boot image
     * struct setting definition object children
     * 
     * @param stStructSetting the persistence boot image struct setting definition object
     * @param structSetting the boot image struct setting object
     */
    public static void updateStorageStructSetting(StorageBootStructSetting stStructSetting, StructSetting structSetting) {

        // update existing scalar settings from struct
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            updateStorageScalarSetting(boolSetting, stStructSetting);
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            updateStorageScalarSetting(enumSetting, stStructSetting);
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            // Integers with a value expression are offered here too. If the struct was built by
            // createStorageStructSetting they have no entry, so the lookup finds nothing and they
            // are skipped.
            updateStorageScalarSetting(integerSetting, stStructSetting);
        }
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            updateStorageScalarSetting(inputFile, stStructSetting);
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            updateStorageScalarSetting(textSetting, stStructSetting);
        }

        // update existing array settings from struct
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            // Child structs are not visited, and entries missing from storage are not added. Only
            // values already present are refreshed.
            updateStorageArraySetting(arraySetting, stStructSetting);
        }
    }

    /**
     * Updates the data from a persistence boot image scalar setting definition object using the corresponding boot image
     * scalar setting definition object
     * 
     * @param scalarSetting the boot image scalar setting definition object
     * @param stParentStruct the parent persistence structure setting object
     * @return true if the persistence value was changed
     */
    public static boolean updateStorageScalarSetting(ABaseComponentSetting scalarSetting, StorageBootStructSetting stParentStruct) {
        StorageBootScalarSetting stScalarSetting = stParentStruct.getScalarSettingByName(scalarSetting.getId());
        if (stScalarSetting != null) {
            // The value stays null for setting kinds not listed below, and then the stored value
            // is left as is.
            String value = null;

            if (scalarSetting instanceof BoolSetting) {
                value = ((BoolSetting) scalarSetting).getCurrentSelection() ? "true" : "false";
            } else if (scalarSetting instanceof EnumSetting) {
                value = ((EnumSetting) scalarSetting).getCurrentSelection();
            } else if (scalarSetting instanceof IntegerSetting) {
                value = ((IntegerSetting) scalarSetting).getValueToWriteFormatted();
            } else if (scalarSetting instanceof InputFileSetting) {
                // Only the file value is refreshed here. The sign image flag is not updated on
                // this path.
                value = ((InputFileSetting) scalarSetting).getCurrentValue();
            } else if (scalarSetting instanceof TextSetting) {
                value = ((TextSetting) scalarSetting).getMessage();
            }

            if (value != null) {
                // True is returned only when the text differs. An equal value leaves storage
                // untouched, so callers can use the result as a change flag.
                if (!stScalarSetting.getValue().equals(value)) {
                    stScalarSetting.setValue(value);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Updates the data of a persistence boot arrays definition object using the corresponding boot image array setting
     * definition object
     * 
     * @param arraySetting the boot image array setting definition object
     * @param stParentStruct the parent persistence structure setting object
     */
    public static void updateStorageArraySetting(ArraySetting arraySetting, StorageBootStructSetting stParentStruct) {

        StorageBootArraySetting stArraySetting = stParentStruct.getArraySettingByName(arraySetting.getId());
        if (stArraySetting != null) {

            // if inserted/removed rows then we recreated the persistence array structure; otherwise we update the existing
            // items
            if (stArraySetting.getStructSettings().size() == arraySetting.getTableData().size()) {
                for (ArrayDataBinder arrayDataBinder : arraySetting.getTableData()) {
                    updateStorageArrayItem(arrayDataBinder, stArraySetting);
                }
            } else {
                // When the row count differs, the whole stored array is rebuilt from the table, so
                // earlier per-item values are dropped.
                stArraySetting.getStructSettings().clear();
                for (ArrayDataBinder arrayDataBinder : arraySetting.getTableData()) {
                    StorageBootStructSetting stArrayItem = createNewStorageArrayStruct(arrayDataBinder);
                    stArraySetting.getStructSettings().add(stArrayItem);
                }
            }
        }

    }

    /**
     * Updates the data of a persistence boot image array structure definition using the corresponding boot image array
     * setting definition object
     * 
     * @param arrayDataBinder the boot image array struct definition binder
     * @param stArraySetting the persistence array setting definition object
     * @return true if any persistence value was changed
     */
    public static boolean updateStorageArrayItem(ArrayDataBinder arrayDataBinder, StorageBootArraySetting stArraySetting) {
        boolean updated = false;
        StorageBootStructSetting stArrayStruct = stArraySetting.getStructSettingByName(Integer.toString(arrayDataBinder.getIndex()));
        // A binder whose index has no stored item is skipped and reports no change.
        if (stArrayStruct != null) {
            // update array item struct with scalar settings
            for (BoolSetting boolSetting : arrayDataBinder.getBoolSettings()) {
                // The non-short-circuit |= makes sure every setting is written, even after an
                // earlier one has reported a change.
                updated |= updateStorageScalarSetting(boolSetting, stArrayStruct);
            }
            for (EnumSetting enumSetting : arrayDataBinder.getEnumSettings()) {
                updated |= updateStorageScalarSetting(enumSetting, stArrayStruct);
            }
            for (IntegerSetting integerSetting : arrayDataBinder.getIntegerSettings()) {
                // Integers with a value expression are not refreshed on update, although
                // createNewStorageArrayStruct stores them.
                if (!integerSetting.hasValueExpression()) {
                    updated |= updateStorageScalarSetting(integerSetting, stArrayStruct);
                }
            }
            for (TextSetting textSetting : arrayDataBinder.getTextSettings()) {
                updated |= updateStorageScalarSetting(textSetting, stArrayStruct);
            }
        }
        return updated;
    }

    /**
     * Updates the data from a settings struct from the persistence representation of the struct settings.
     * 
     * @param structSetting the boot settings structure.
     * @param stStructSetting the persistence settings structure
     */
    public static void updateStructSettingFromStorage(StructSetting structSetting,
                                                      StorageBootStructSetting stStructSetting) {
        // update settings from scalar children
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            updateScalarSettingFromStorage(boolSetting, stStructSetting);
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            updateScalarSettingFromStorage(enumSetting, stStructSetting);
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            if (!integerSetting.hasValueExpression()) {
                updateScalarSettingFromStorage(integerSetting, stStructSetting);
            }
        }
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            updateScalarSettingFromStorage(inputFile, stStructSetting);
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            updateScalarSettingFromStorage(textSetting, stStructSetting);
        }
        // update array children
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            updateArraySettingFromStorage(arraySetting, stStructSetting);
        }
        // update struct children
        for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
            // we have 2 possible scenarios:
            // 1) the current struct has an exact match in the persistence - this is the normal case
            // 2) the structure is a special case - has no equivalence in persistence - we put it in the same level as
            // parent structure

            StorageBootStructSetting parentStorageStructSetting = stStructSetting
                    .getChildStructSettingByName(childStructSetting.getId());
            // A child with no storage struct of its own reads its settings from the parent's
            // entries, so its ids share one namespace with the parent's scalars.
            if (parentStorageStructSetting != null) {
                updateStructSettingFromStorage(childStructSetting, parentStorageStructSetting);
            } else {
                updateStructSettingFromStorage(childStructSetting, stStructSetting);
            }

        }

    }

    /**
     * Updates the data from a logical setting from the persistence representation of the setting.
     * 
     * @param setting the boot settings of general type
     * @param stParentStruct the persistence settings structure setting.
     */
    public static void updateScalarSettingFromStorage(ABaseComponentSetting setting,
                                                      StorageBootStructSetting stParentStruct) {
        StorageBootScalarSetting stScalarSetting = stParentStruct.getScalarSettingByName(setting.getId());

        if (stScalarSetting != null) {
            if (setting instanceof BoolSetting) {
                BoolSetting boolSetting = (BoolSetting) setting;
                // Any value other than "true" in any case, including null, gives false. The
                // selection and the value to write are set to the same result.
                boolSetting.setCurrentSelection("true".equalsIgnoreCase(stScalarSetting.getValue()));
                boolSetting.updateValueToWrite("true".equalsIgnoreCase(stScalarSetting.getValue()));
            } else if (setting instanceof EnumSetting) {
                EnumSetting enumSetting = (EnumSetting) setting;
                String label = stScalarSetting.getValue();
                // The stored value is a label. A stored label unknown to the enum falls back to
                // the first item.
                if (enumSetting.getItemByLabel(label) != null) {
                    // label exists in table
                    enumSetting.updateValueToWrite(label);
                    enumSetting.setCurrentSelection(label);
                } else {
                    // label does not exist in table - select the first one
                    EnumSetting.ItemSetting firstItem = enumSetting.getItems().stream().findFirst().get();
                    // In the fallback the value to write comes from the item's own write value,
                    // while the selection is its label, which keeps the pair consistent.
                    enumSetting.updateValueToWrite(String.valueOf(firstItem.getValueToWrite()));
                    enumSetting.setCurrentSelection(firstItem.getLabel());
                }
            } else if (setting instanceof IntegerSetting) {
                IntegerSetting integerSetting = (IntegerSetting) setting;
                // The stored text is turned into a long by NumberFormatValidator, so its accepted
                // formats decide what loads.
                integerSetting.setValueToWrite(NumberFormatValidator.getLongValueFromString(stScalarSetting.getValue()));
            } else if (setting instanceof InputFileSetting) {
                InputFileSetting inputFile = (InputFileSetting) setting;
                inputFile.setCurrentValue(stScalarSetting.getValue());
                String stSignImage = stScalarSetting.getSignImage();
                // A missing sign image attribute leaves the file's current flag unchanged. A
                // present one must equal "true" exactly, with case, to set it, unlike booleans.
                if (stSignImage != null) {
                    inputFile.setSignImage(stSignImage.equals("true"));
                }
            } else if (setting instanceof TextSetting) {
                TextSetting textSetting = (TextSetting) setting;
                textSetting.setMessage(stScalarSetting.getValue());
            }
        }
    }

    /**
     * Updates the data from a settings array from the persistence representation of the array settings.
     * 
     * @param arraySetting the boot settings array.
     * @param stParentStruct the parent persistence structure setting.
     */
    public static void updateArraySettingFromStorage(ArraySetting arraySetting, StorageBootStructSetting stParentStruct) {

        StorageBootArraySetting stArraySetting = stParentStruct.getArraySettingByName(arraySetting.getId());
        if (stArraySetting != null) {
            // clear old array elements
            arraySetting.getTableData().clear();
            // create a binder for each struct found in the persistence array struct
            for (StorageBootStructSetting stStructSetting : stArraySetting.getStructSettings()) {
                // Integer.decode also accepts hex and leading-zero octal. For example, a name
                // "0x1" decodes to 1, but the lookup uses "1", so that item would keep its
                // defaults.
                int index = Integer.decode(stStructSetting.getName());
                ArrayStructure arrayStruct = arraySetting.getArrayStructure();
                // Without an array structure no binder is created, and the table stays empty after
                // the clear above.
                if (arrayStruct != null) {
                    // The binder gets the index parsed from the stored name, so
                    // updateArrayItemFromStorage can find the same item again.
                    ArrayDataBinder dataBinder = BootUtils.createNewArrayDataBinder(index, arraySetting);
                    updateArrayItemFromStorage(dataBinder, stArraySetting);
                    arraySetting.getTableData().add(dataBinder);
                }
            }
        }
    }

    /**
     * Updates the data of an array binder corresponding with as struct from an persistence array element
     * 
     * @param arrayDataBinder the array data binder
     * @param stArraySetting the persistence array setting
     */
    public static void updateArrayItemFromStorage(ArrayDataBinder arrayDataBinder, StorageBootArraySetting stArraySetting) {

        StorageBootStructSetting stArrayStruct = stArraySetting.getStructSettingByName(Integer.toString(arrayDataBinder.getIndex()));
        if (stArrayStruct != null) {
            // update array item struct with scalar settings
            for (BoolSetting boolSetting : arrayDataBinder.getBoolSettings()) {
                updateScalarSettingFromStorage(boolSetting, stArrayStruct);
            }
            for (EnumSetting enumSetting : arrayDataBinder.getEnumSettings()) {
                updateScalarSettingFromStorage(enumSetting, stArrayStruct);
            }
            for (IntegerSetting integerSetting : arrayDataBinder.getIntegerSettings()) {
                // Integers with a value expression are not loaded here, as their stored value is
                // not refreshed on update.
                if (!integerSetting.hasValueExpression()) {
                    updateScalarSettingFromStorage(integerSetting, stArrayStruct);
                }
            }
            for (TextSetting textSetting : arrayDataBinder.getTextSettings()) {
                updateScalarSettingFromStorage(textSetting, stArrayStruct);
            }
        }
    }

    /**
     * Resets the persistence storage of a structure to default values
     * 
     * @param stStructSetting the persistence settings structure.
     * @param structSetting the logical settings structure.
     */
    public static void resetStorageStructSettingToDefaults(StorageBootStructSetting stStructSetting,
                                                            StructSetting structSetting) {
        // reset settings from scalar children
        for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
            resetStorageScalarSettingToDefault(boolSetting, stStructSetting);
        }
        for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
            resetStorageScalarSettingToDefault(enumSetting, stStructSetting);
        }
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            if (!integerSetting.hasValueExpression()) {
                resetStorageScalarSettingToDefault(integerSetting, stStructSetting);
            }
        }
        for (InputFileSetting inputFile : structSetting.getInputFiles()) {
            resetStorageScalarSettingToDefault(inputFile, stStructSetting);
        }
        for (TextSetting textSetting : structSetting.getTextSettingList()) {
            resetStorageScalarSettingToDefault(textSetting, stStructSetting);
        }
        // update array children
        for (ArraySetting arraySetting : structSetting.getArraySettingList()) {
            resetStorageArraySettingToDefault(arraySetting, stStructSetting);
        }
        // update struct children
        for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
            // we have 2 possible scenarios:
            // 1) the current struct has an exact match in the persistence - this is the normal case
            // 2) the structure is a special case - has no equivalence in persistence - we put it in the same level as
            // parent structure

            StorageBootStructSetting parentStorageStructSetting = stStructSetting
                    .getChildStructSettingByName(childStructSetting.getId());
            // This mirrors updateStructSettingFromStorage: a child without its own storage struct
            // resets entries at the parent level.
            if (parentStorageStructSetting != null) {
                resetStorageStructSettingToDefaults(parentStorageStructSetting, childStructSetting);
            } else {
                resetStorageStructSettingToDefaults(stStructSetting, childStructSetting);
            }
        }
    }

    /**
     * Resets the persistence representation of a scalar setting to the setting's initial value.
     * 
     * @param setting the boot settings of general type
     * @param stParentStruct the persistence settings structure setting.
     */
    public static void resetStorageScalarSettingToDefault(ABaseComponentSetting setting,
                                                           StorageBootStructSetting stParentStruct) {
        StorageBootScalarSetting stScalarSetting = stParentStruct.getScalarSettingByName(setting.getId());

        if (stScalarSetting != null) {
            if (setting instanceof EnumSetting) {
                EnumSetting enumSetting = (EnumSetting) setting;
                // The initial value is looked up as an item id, but storage holds labels. Without
                // a matching item, the raw initial value is stored as is.
                EnumSetting.ItemSetting defaultSelectedItem=enumSetting.getItemById(enumSetting.getInitValue());

                stScalarSetting.setValue(defaultSelectedItem != null ? defaultSelectedItem.getLabel() : enumSetting.getInitValue());
            } else {
                // An empty initial value is stored as an empty string without parsing.
                if (!setting.getInitValue().equals("")) {
                    // Hex initial values are normalized to "0x" plus lowercase digits with no
                    // leading zeros, e.g. a value of 31 becomes "0x1f". A negative value gives 16
                    // hex digits of its two's complement.
                    if (NumberFormatValidator.isValidXmlHexFormat(setting.getInitValue())) {
                        stScalarSetting.setValue(UtilsText.safeString("0x" + Long.toHexString(
                        		NumberFormatValidator.getDecimalLongFromXmlHex(setting.getInitValue()))));
                    } else if (NumberFormatValidator.isValidDecimal(setting.getInitValue())) {
                        // Decimal initial values are stored as the text of the parsed long.
                        // Anything else is stored verbatim.
                        stScalarSetting.setValue(String.valueOf(NumberFormatValidator.getLongFromStringDecimal(setting.getInitValue())));
                    } else {
                        stScalarSetting.setValue(setting.getInitValue());
                    }
                } else {
                    stScalarSetting.setValue(setting.getInitValue());
                }
            }
        }
    }

    /**
     * Recreates the persistence array items from the current array table data.
     *
     * @param arraySetting the boot settings array.
     * @param stParentStruct the parent persistence structure setting.
     */
    public static void resetStorageArraySettingToDefault(ArraySetting arraySetting, StorageBootStructSetting stParentStruct) {
        StorageBootArraySetting stArraySetting = stParentStruct.getArraySettingByName(arraySetting.getId());
        if (stArraySetting != null) {
            // clear children
            stArraySetting.getStructSettings().clear();
            // create array children
            for (ArrayDataBinder dataView : arraySetting.getTableData()) {
                StorageBootStructSetting stStructSetting = createNewStorageArrayStruct(dataView);
                stArraySetting.getStructSettings().add(stStructSetting);
            }
        }
    }
}
