package com.ralvelor.swtools.dcd;

/**
 * IDs used to identify components in the DCD and DCF views.
 */
public class DCDComponentsID {

	// Command footer
	public static final String BLANK_COMMAND_VIEW_COMBO_BOX = "blankCommandViewComboBox"; //$NON-NLS-1$
	public static final String BLANK_COMMAND_VIEW_BUTTON = "blankCommandViewButton"; //$NON-NLS-1$
	public static final String COMMAND_FOOTER_DELETE_BUTTON = "commandFooterDeleteButton"; //$NON-NLS-1$

	// Register view
	public static final String REGISTER_BUTTONS = "addRegisterButton"; //$NON-NLS-1$
	/**
	 * Holds the same string as REGISTER_BUTTONS, so a lookup through either constant finds the
	 * same component. Two components given these IDs could not be told apart.
	 */
	public static final String ADD_REGISTER_BUTTON = "addRegisterButton"; //$NON-NLS-1$
	public static final String ADD_ABOVE_REGISTER_BUTTON = "addAboveRegisterButton"; //$NON-NLS-1$
	public static final String DELETE_REGISTER_BUTTON = "deleteRegisterButton"; //$NON-NLS-1$
	public static final String DUPLICATE_REGISTER_BUTTON = "duplicateRegisterButton"; //$NON-NLS-1$
	public static final String ADVANCED_VIEW = "advancedView"; //$NON-NLS-1$
	public static final String ADDRESS_FIELD = "addressField"; //$NON-NLS-1$
	public static final String VALUE_FIELD = "valueField"; //$NON-NLS-1$
	public static final String COUNT_FIELD = "countField"; //$NON-NLS-1$
	public static final String ADVANCED_BOX = "advancedBox"; //$NON-NLS-1$
	public static final String ADVANCED_ONLY_BOX = "advancedOnlyBox"; //$NON-NLS-1$
	public static final String ADVANCED_ONLY = "advancedOnly"; //$NON-NLS-1$

	// Peripheral view components
	public static final String PERIPHERAL_COMBO_BOX = "peripheralComboBox"; //$NON-NLS-1$
	public static final String PERIPHERAL_COMBO_BOX_LABEL = "peripheralComboBoxLabel"; //$NON-NLS-1$
	public static final String REGISTER_COMBO_BOX = "registerComboBox"; //$NON-NLS-1$
	public static final String REGISTER_COMBO_BOX_LABEL = "registerComboBoxLabel"; //$NON-NLS-1$
	public static final String BIT_FIELD_COMBO_BOX = "bitFieldComboBox"; //$NON-NLS-1$
	public static final String BIT_FIELD_FLOW_PANE = "bitFieldFlowPane"; //$NON-NLS-1$

	// DCF components
	public static final String TARGET_MODULE_SELECTION_COMBO_BOX = "targetModuleSelectionComboBox"; //$NON-NLS-1$
	/**
	 * The DCF IDs share one set of values with the DCD IDs, so a new value must not repeat one
	 * used for DCD.
	 */
	public static final String DATA_WORD_FIELD = "dataWordField"; //$NON-NLS-1$
	public static final String CONTROL_WORD_VIEW = "controlWordView"; //$NON-NLS-1$
	public static final String CONTROL_WORD_FIELD = "controlWordField"; //$NON-NLS-1$
	public static final String PARITY_BIT_CHECK_BOX = "parityBitCheckBox"; //$NON-NLS-1$
	public static final String STOP_BIT = "stopBit";//$NON-NLS-1$

	// Footer
	public static final String IMPORT_BUTTON = "importButton"; //$NON-NLS-1$
	public static final String EXPORT_BUTTON = "exportButton"; //$NON-NLS-1$
}
