package com.ralvelor.swtools.gtm.model.utils;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmBoolSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmIntegerSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmStructSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTextSetting;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmTreeStructSetting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Utility class related to GtmModuleXmlConfiguration class.
 * 
 */
public class GtmXmlSettingsUtils {
    
    /**
     * Returns the BoolSetting with id specified, from a list of boolSetting
     * elements.
     * 
     * @param boolSettings the list of boolSetting from where the element with specified
     *    ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmBoolSetting getBoolSettingById(List<GtmBoolSetting> boolSettings,
            String id) {
        
        // Matching is exact and case-sensitive. The first setting with the id wins when ids
        // repeat. An empty list gives null. The call is made on id, so a setting whose getId() is
        // null simply does not match.
        for (GtmBoolSetting boolSetting : boolSettings) {
            if (id.equals(boolSetting.getId())) {
                return boolSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the EnumSetting with id specified, from a list of enumSetting
     * elements.
     * 
     * @param enumSettings the list of enumSetting from where the element with specified
     *    ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmEnumSetting getEnumSettingById(List<GtmEnumSetting> enumSettings,
            String id) {
        
        // Same exact, first-match rule as getBoolSettingById.
        for (GtmEnumSetting enumSetting : enumSettings) {
            if (id.equals(enumSetting.getId())) {
                return enumSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the IntegerSetting with id specified, from a list of integerSetting
     * elements.
     * 
     * @param integerSettings the list of integerSetting from where the element with specified
     *    ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmIntegerSetting getIntegerSettingById(
            List<GtmIntegerSetting> integerSettings, String id) {
        
        // Same exact, first-match rule as getBoolSettingById.
        for (GtmIntegerSetting integerSetting : integerSettings) {
            if (id.equals(integerSetting.getId())) {
                return integerSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the TextSetting with id specified, from a list of textSetting
     * elements.
     * 
     * @param textSettings the list of textSetting from where the element with specified
     *    ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmTextSetting getTextSettingById(List<GtmTextSetting> textSettings, 
            String id) {
        
        // Same exact, first-match rule as getBoolSettingById.
        for (GtmTextSetting textSetting : textSettings) {
            if (id.equals(textSetting.getId())) {
                return textSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the StructSetting with id specified, from a list of structSetting
     * elements.
     * 
     * @param structSettings the list of structSetting from where the element with 
     *     specified ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmStructSetting getStructSettingById(List<GtmStructSetting> structSettings, 
            String id) {
        
        // Same exact, first-match rule as getBoolSettingById.
        for (GtmStructSetting structSetting : structSettings) {
            if (id.equals(structSetting.getId())) {
                return structSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the treeStructSetting with id specified, from a list 
     * of treeStructSetting elements.
     * 
     * @param treeStructSettings the list of treeStructSetting from where the element 
     *     with specified ID is obtained.
     * @param id the id of the element of search.
     * @return the found setting. Null is returned if the setting with specified ID
     *      is not found.
     */
    public static @Nullable GtmTreeStructSetting getTreeStructSettingById(
            List<GtmTreeStructSetting> treeStructSettings, String id) {
        
        // Same exact, first-match rule as getBoolSettingById.
        for (GtmTreeStructSetting treeStructSetting : treeStructSettings) {
            if (id.equals(treeStructSetting.getId())) {
                return treeStructSetting;
            }
        }
        return null;
    }
    
    /**
     * Get the parent list of aComponentId based on the parent struct 
     * parentStruct. The id's of the struct containers (structs, trees) are returned.
     * If the searched aComponentId doesn't exists in the parentStruct 
     * StructSetting an empty list is returned
     * 
     * @param parentStruct the parent struct to look into.
     * @param aComponentId the id of the component to search 
     *        into parentStruct.
     * @return a list of String representing the list of struct containers parents. 
     */
    public static List<String> getParentIds(final GtmStructSetting parentStruct, 
            final String aComponentId) {
        
        List<String> parentsList = new ArrayList<String>();
        
        // Direct children are checked before any recursion, in the order text, bool, enum,
        // integer, tree, button. A nested struct's own id is never matched here; nested structs
        // are only descended into below.
        if (parentStruct.getTextSettingById(aComponentId) != null) {
            // A textSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        if (parentStruct.getBoolSettingById(aComponentId) != null) {
            // A boolSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        if (parentStruct.getEnumSettingById(aComponentId) != null) {
            // An enumSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        if (parentStruct.getIntegerSettingById(aComponentId) != null) {
            // An integerSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        if (parentStruct.getTreeStructSettingById(aComponentId) != null) {
            // A treeSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        if (parentStruct.getButtonSettingById(aComponentId) != null) {
            // A buttonSetting was found with matching ID, specified parent is returned
            return new ArrayList<String>(Arrays.asList(parentStruct.getId()));
        }
        
        // If the searched element is not found in direct children of parentStruct
        // search recursively in parent's children
        for (GtmStructSetting aChildStruct: parentStruct.getStructSettings()) {
            // The search is depth-first over child structs in list order, and the first child
            // whose subtree holds the id wins. Tree settings are matched by id above but are not
            // descended into.
            parentsList = getParentIds(aChildStruct, aComponentId);
            if(!(parentsList.isEmpty())) {
                // The searched id was found in one child of parentStruct
                // parent's hierarchy is returned
                List<String> parentsListFinal = new ArrayList<String>();
                // The outermost container comes first. Example: root "A" holds struct "B", which
                // holds bool "x". getParentIds(A, "x") gives ["A", "B"], because B's call returns
                // ["B"] and "A" is prepended.
                parentsListFinal.add(parentStruct.getId());
                parentsListFinal.addAll(parentsList);
                return parentsListFinal;
            }
        }
        
        // Here every child returned empty, or there were no children. The result is then an empty
        // list, never null.
        return parentsList;
    }
    
    
}
