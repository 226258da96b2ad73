package com.ralvelor.swtools.gtm.model.xml.settings;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

/**
 * Class representing the assign element from the xml. 
 */
@Root(name = "assign", strict = false)
public class AssignElement {
    
    /**
     * All four attributes are optional. When one is absent, its field keeps the value set by the
     * default constructor.
     */
    @Attribute(name = "peripheral", required = false)
    private String peripheralName;
    @Attribute(name = "register", required = false)
    private String registerName;
    @Attribute(name = "field", required = false)
    private String fieldName;
    @Attribute(name = "value_expr", required = false)
    private String valueExpr;

    /**
     * AssignElement constructor.
     * 
     * @param peripheralName defines the peripheral name the current action is cutting across,
     *      a string of the following type %module_instance%(%channel_number%).
     * @param registerName defines the register name the current action is cutting across.
     * @param fieldName name of the field in the respective register. Composed register can
     *      be denoted with a dot expression.
     * @param valueExpr represents an integer number, or a bitwise represented expression
     *      containing only numbers and operators such as &, |.
     * 
     */
    public AssignElement(String peripheralName, String registerName, String fieldName, 
            String valueExpr) {
        
        // The arguments are stored as given, with no checks, so nulls passed here reach the
        // getters and the lookups in AssignsTable.
        this.peripheralName = peripheralName;
        this.registerName = registerName;
        this.fieldName = fieldName;
        this.valueExpr = valueExpr;
    }
    
    /**
     * Default constructor. Mandatory by Simple xml framework.
     */
    public AssignElement() {
        // Empty strings are used rather than null, so a missing attribute reads as "". The
        // equalsIgnoreCase comparisons in AssignsTable then never get null.
        this.peripheralName = "";
        this.registerName = "";
        this.fieldName = "";
        this.valueExpr = "";
    }

    /**
     * Returns the peripheral name attribute of the assign element.
     * 
     * @return the peripheral name attribute of the assign element.
     */
    public String getPeripheralName() {
        return this.peripheralName;
    }
    
    /**
     * Returns the register name attribute of the assign element.
     * 
     * @return the register name attribute of the assign element.
     */
    public String getRegisterName() {
        return this.registerName;
    }
    
    /**
     * Returns the field name attribute of the assign element.
     * 
     * @return the field name attribute of the assign element.
     */
    public String getFieldName() {
        return this.fieldName;
    }
    
    /**
     * Returns the value expression attribute of the assign element.
     * 
     * @return the value expression attribute of the assign element.
     */
    public String getValueExpression() {
        return this.valueExpr;
    }

}
