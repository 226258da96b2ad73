package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.model.utils.GtmXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class representing the component types element from the Config_Module
 * xml structure. 
 */
@Root(name = "types", strict = false)
public class GtmComponentTypes {
    
    /**
     * The default empty lists keep every getter non-null when a kind of type is absent from the
     * types element.
     */
    @ElementList(inline = true, required = false)
    private List<GtmBoolSetting> boolTypes = new ArrayList<GtmBoolSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmEnumSetting> enumTypes = new ArrayList<GtmEnumSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmIntegerSetting> integerTypes = new ArrayList<GtmIntegerSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmStructSetting> structTypes = new ArrayList<GtmStructSetting>();
    
    /**
     * @return all the bool type elements of this Config_Module element.
     */
    public List<GtmBoolSetting> getBoolTypes() {
        return this.boolTypes;
    }
    
    /**
     * @param id the ID of the needed bool type.
     * @return the bool type with the specified id attribute.
     */
    public @Nullable GtmBoolSetting getBoolTypeById(String id) {
        // Uses the exact, case-sensitive helper; the first bool type with the id wins.
        return GtmXmlSettingsUtils.getBoolSettingById(this.boolTypes, id);
    }

    /**
     * @return all the enum type elements of this Config_Module element. 
     */
    public List<GtmEnumSetting> getEnumTypes() {
        return this.enumTypes;
    }
    
    /**
     * @param id the ID of the needed enum type.
     * @return the enum type with the specified id attribute.
     */
    public @Nullable GtmEnumSetting getEnumTypeById(String id) {
        
        return GtmXmlSettingsUtils.getEnumSettingById(this.enumTypes, id);
    }

    /**
     * @return all the integer type elements of this Config_Module element. 
     */
    public List<GtmIntegerSetting> getIntegerTypes() {
        return this.integerTypes;
    }
    
    /**
     * @param id the ID of the needed integer type.
     * @return the integer type with the specified id attribute.
     */
    public @Nullable GtmIntegerSetting getIntegerTypeById(String id) {
        
        return GtmXmlSettingsUtils.getIntegerSettingById(this.integerTypes, id);
    }

    /**
     * @return all the struct type elements of this Config_Module element. 
     */
    public List<GtmStructSetting> getStructTypes() {
        return this.structTypes;
    }
    
    /**
     * @param id the ID of the needed struct type.
     * @return the struct type with the specified id attribute.
     */
    public @Nullable GtmStructSetting getStructTypeById(String id) {
        
        return GtmXmlSettingsUtils.getStructSettingById(this.structTypes, id);
    }
    
    /**
     * @return all the component types.
     */
    public List<ABaseUIComponentSetting> getAllComponentsTypes() {
        // The list is built fresh on each call, but it holds the same setting objects. The order
        // is bools, enums, integers, structs.
        List<ABaseUIComponentSetting> componentsTypes = 
                new ArrayList<ABaseUIComponentSetting>();
        
        boolTypes.forEach(gtmBoolSetting -> {
            componentsTypes.add(gtmBoolSetting); 
        });
        enumTypes.forEach(gtmEnumSetting -> {
            componentsTypes.add(gtmEnumSetting); 
        });
        integerTypes.forEach(gtmIntegerSetting -> {
            componentsTypes.add(gtmIntegerSetting); 
        });
        structTypes.forEach(gtmStructSetting -> {
            componentsTypes.add(gtmStructSetting); 
        });
        
        return componentsTypes;
    }
    
    /**
     * @param id the ID of the needed component type.
     * @return the component type with the specified id attribute.
     */
    public @Nullable ABaseUIComponentSetting getComponentTypeById(String id) {
        
        // This rebuilds the combined list on every call. Because of that order, a bool type
        // shadows an enum, integer or struct type with the same id. Matching is case-sensitive and
        // is called on getId(), so a type with a null id throws here.
        for (ABaseUIComponentSetting scalarSetting : getAllComponentsTypes()) {
            if (scalarSetting.getId().equals(id)) {
                return scalarSetting;
            }
        }
        return null;
    }
}
