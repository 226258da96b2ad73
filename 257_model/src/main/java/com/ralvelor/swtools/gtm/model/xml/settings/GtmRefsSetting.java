package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.ui.xml.settings.ABaseUIComponentSetting;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.model.utils.GtmXmlSettingsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class representing the refs element from the Config_Module
 * xml structure.
 */
@Root(name = "refs", strict = false)
public class GtmRefsSetting {  
    
    /**
     * Each kind of child has its own inline list. The defaults keep every getter non-null when a
     * kind is absent.
     */
    @ElementList(inline = true, required = false)
    private List<GtmStructSetting> structSettings = new ArrayList<GtmStructSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmBoolSetting> boolSettings = new ArrayList<GtmBoolSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmEnumSetting> enumSettings = new ArrayList<GtmEnumSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmIntegerSetting> integerSettings = new ArrayList<GtmIntegerSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmButtonSetting> buttonSettings = new ArrayList<GtmButtonSetting>();
    @ElementList(inline = true, required = false)
    private List<GtmTreeStructSetting> treeStructSettings = new ArrayList<GtmTreeStructSetting>();
    
    /**
     * GTM structs defined as refs of a parent tree or struct element. 
     * @return the list of struct elements
     */
    public List<GtmStructSetting> getStructSettings() {
        // This is the live list, so changes made through it affect later lookups and
        // getChildrenComponents.
        return this.structSettings;
    }
    
    /**
     * Returns the struct setting having the specified "id".
     * @param id the ID attribute of the searched struct.
     * @return the struct element if it exists, null otherwise.
     */
    public @Nullable GtmStructSetting getStructSettingById(String id) {
        
        // Uses the exact, case-sensitive helper; the first struct with the id wins.
        return GtmXmlSettingsUtils.getStructSettingById(this.structSettings, id);
    }
    
    /**
     * GTM tree struct defined as refs of a parent tree or struct element. 
     * @return the list of treestruct elements
     */
    public List<GtmTreeStructSetting> getTreeStructSettings() {
        return this.treeStructSettings;
    }
    
    /**
     * Returns the treeStruct setting having the specified "id".
     * @param id the ID attribute of the searched treeStruct.
     * @return the treestruct element if it exists, null otherwise.
     */
    public @Nullable GtmTreeStructSetting getTreeStructSettingById(String id) {
        
        // Uses the exact, case-sensitive helper; the first tree struct with the id wins.
        return GtmXmlSettingsUtils.getTreeStructSettingById(this.treeStructSettings, id);
    }
    
    /**
     * @return the bool settings defined as child of the parent element. 
     */
    public List<GtmBoolSetting> getBoolSettings() {
        return this.boolSettings;
    }
    
    /**
     * Returns the boolSetting having the specified ID attribute.
     * @param id the ID attribute of the needed boolSetting.
     * @return GtmBoolSetting with the specified ID, null otherwise.
     */
    public @Nullable GtmBoolSetting getBoolSettingById(String id) {
        
        // Uses the exact, case-sensitive helper; the first bool with the id wins.
        return GtmXmlSettingsUtils.getBoolSettingById(this.boolSettings, id);
    }

    /**
     * @return the enum settings defined as child of the parent element. 
     */
    public List<GtmEnumSetting> getEnumSettings() {
        return this.enumSettings;
    }
    
    /**
     * Returns the enumSetting having the specified ID attribute.
     * @param id the ID attribute of the needed enumSetting.
     * @return GtmEnumSetting with the specified ID, null otherwise.
     */
    public @Nullable GtmEnumSetting getEnumSettingById(String id) {
        
        // Uses the exact, case-sensitive helper; the first enum with the id wins.
        return GtmXmlSettingsUtils.getEnumSettingById(this.enumSettings, id);
    }

    /**
     * @return the integer settings defined as child of the parent element. 
     */
    public List<GtmIntegerSetting> getIntegerSettings() {
        return this.integerSettings;
    }
    
    /**
     * Returns the integerSetting having the specified ID attribute.
     * @param id the ID attribute of the needed integerSetting.
     * @return GtmIntegerSetting with the specified ID, null otherwise.
     */
    public @Nullable GtmIntegerSetting getIntegerSettingById(String id) {
        
        // Uses the exact, case-sensitive helper; the first integer with the id wins.
        return GtmXmlSettingsUtils.getIntegerSettingById(this.integerSettings, id);
    }
    
    /**
     * @return the button settings defined as child of the parent element. 
     */
    public List<GtmButtonSetting> getButtonSettings() {
        return this.buttonSettings;
    }
    
    /**
     * Returns the buttonSetting having the specified ID attribute.
     * @param id the ID attribute of the needed buttonSetting.
     * @return GtmButtonSetting with the specified ID, null otherwise.
     */
    public @Nullable GtmButtonSetting getButtonSettingById(String id) {
        // Buttons are matched case-insensitively, unlike the other children here. "Run" finds a
        // button "RUN", while the same id would not find a bool named "RUN".
        for (GtmButtonSetting buttonSetting : buttonSettings) {
            if (id.equalsIgnoreCase(buttonSetting.getId())) {
                return buttonSetting;
            }
        }
        return null;
    }
    
    /**
     * get all the defined UI components, children of the current model component.
     *
     * @return the list of UI defined simple components
     */
    public List<ABaseUIComponentSetting> getChildrenComponents() {
        
        // A fresh list is built on each call in the order structs, bools, enums, integers. Button
        // and tree struct children are not included.
        List<ABaseUIComponentSetting> scalarComponents = new ArrayList<ABaseUIComponentSetting>();
         
        structSettings.forEach(gtmChildStructSetting -> {
            scalarComponents.add((ABaseUIComponentSetting)gtmChildStructSetting); 
        });
        
        boolSettings.forEach(gtmBoolSetting -> {
            scalarComponents.add(gtmBoolSetting); 
        });
        
        enumSettings.forEach(gtmEnumSetting -> {
            scalarComponents.add(gtmEnumSetting); 
        });

        integerSettings.forEach(gtmIntegerSetting -> {
            scalarComponents.add(gtmIntegerSetting); 
        });
        
        return scalarComponents;
    }
}
