package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.uct.xml.settings.ConstraintsTable;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;

/**
 * Class representing the constraints_table element from the Config_Module
 * xml structure. 
 */
public class GtmConstraintsTable extends ConstraintsTable {
    
    /**
     * The validation rules appear inline under the constraints element. With none present the list
     * stays empty.
     */
    @ElementList(inline = true, required = false)
    private List<GtmValidationRule> validationRules = new ArrayList<GtmValidationRule>();
    
    /**
     * @return all the validation rules of this configuration element.
     */
    public List<GtmValidationRule> geValidationRules() {
        return this.validationRules;
    }
    
    /**
     * @param id the ID of the needed validation rule.
     * @return the validation rule with the specified id attribute.
     */
    public @Nullable GtmValidationRule getValidationRuleById(String id) {
        
        // Matching is exact and case-sensitive; the first rule with the id wins.
        for (GtmValidationRule validationRule : this.validationRules) {
            if (id.equals(validationRule.getId())) {
                return validationRule;
            }
        }
        
        return null;
    }
}
