/*
 * Holds the string identifiers given to DCD user interface components, one public constant each,
 * grouped by the region they belong to: the top-level blank command view, the command footer, the
 * register header buttons, the register table fields, and the peripheral, register and bit-field
 * pickers. The class has no state and no behaviour beyond these constants.
 */
package com.ralvelor.swtools.dcd;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

/**
 * Contains IDs of UI components
 *
 */
@NonNullByDefault
public class DCDComponentsID {

    // top level region components
    public static final String  BLANK_COMMAND_VIEW_COMBO_BOX            = "blankCommandViewComboBox";
    /**
     * Each value is the camel-case form of its constant name, so an ID can be found from the
     * constant without looking it up.
     */
    public static final String  BLANK_COMMAND_VIEW_BUTTON               = "blankCommandViewButton";
    
    // command headers components
    
    public static final String  COMMAND_FOOTER_DELETE_BUTTON            = "commandFooterDeleteButton";

    // register headers components
    public static final String  REGISTER_BUTTONS                        = "addRegisterButton";
    public static final String  ADD_REGISTER_BUTTON                     = "addRegisterButton";
    public static final String  DELETE_REGISTER_BUTTON                  = "deleteRegisterButton";

    // register table content components

    public static final String  ADVANCED_VIEW                           = "advancedView";
    public static final String  ADDRESS_FIELD                           = "addressField";
    public static final String  VALUE_FIELD                             = "valueField";

    /**
     * The count field and the advanced-view boxes and flags that share the register table region.
     */
    public static final String  COUNT_FIELD                             = "countField";
    public static final String  ADVANCED_BOX                            = "advancedBox";
    public static final String  ADVANCED_ONLY_BOX                       = "advancedOnlyBox";
    public static final String  ADVANCED_ONLY                           = "advancedOnly";

    /**
     * IDs for the selection combo boxes and for the pane that lists bit fields.
     */
    public static final String  PERIPHERAL_COMBO_BOX                           = "peripheralComboBox";
    public static final String  REGISTER_COMBO_BOX                           = "registerComboBox";

    public static final String  BIT_FIELD_COMBO_BOX                           = "bitFieldComboBox";
    public static final String  BIT_FIELD_FLOW_PANE                           = "bitFieldFlowPane";

}
