package com.ralvelor.swtools.gtm.model.xml.settings;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Class representing the assigns table from the xml. 
 */
@Root(name = "assigns", strict = false)
public class AssignsTable {
    
    /**
     * The assign children sit directly under the assigns element. With none present the list stays
     * empty.
     */
    @ElementList(inline = true, required = false)
    private List<AssignElement> assignsList = new ArrayList<AssignElement>();
    
    /**
     * Default constructor. Mandatory by Simple xml framework.
     */
    public AssignsTable() {
        // Reassigned so the list is never null, even if the field initializer is removed.
        this.assignsList = new ArrayList<AssignElement>();
    }
    
    /**
     * Get method for the list of AssignElements.
     * @return the list of AssignElements.
     */
    public List<AssignElement> getAssignsList() {
        // This is the live list, so changes made through it affect later getAssignElement lookups.
        return this.assignsList;
    }

    /**
     * method to get the assign element with the following unique data.
     * @param peripheralName defines the peripheral name the current action is cutting across,
     *      a string of the following type %module_instance%(%channel_number%).
     * @param registerName defines the register name the current action is cutting across.
     * @param fieldName name of the field in the respective register. Composed register can
     *      be denoted with a dot expression.
     * @return the assign element that matches the arguments passed, or NULL if no such
     *      assign element exists. 
     */
    public @Nullable AssignElement getAssignElement(String peripheralName, String registerName,
            String fieldName) {
        
        // All three keys are compared case-insensitively, and valueExpr is ignored. The first
        // match wins when entries repeat.
        for (AssignElement assignElement : assignsList) {
            if (peripheralName.equalsIgnoreCase(assignElement.getPeripheralName()) 
                    && registerName.equalsIgnoreCase(assignElement.getRegisterName())
                    && fieldName.equalsIgnoreCase(assignElement.getFieldName())) {
                return assignElement;
            }
        }
        return null;
    }
}
