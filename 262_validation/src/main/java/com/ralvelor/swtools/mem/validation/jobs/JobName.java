/*
 * Enumerates the named jobs of the validation tool. Each constant carries a display label read
 * from a Messages constant when the enum is initialized. Most constants name UI refresh jobs tied
 * to a triggering event. Some disable the UI or the execution view, and three update the model
 * when script settings change. The label sits in a public final field, so callers read it
 * directly.
 */
package com.ralvelor.swtools.mem.validation.jobs;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mem.validation.Messages;

public enum JobName {
	
	REFRESH_UI_ON_RM_DATA_EYE				(Messages.JobName_0),
	REFRESH_UI_ON_RM_FAILED					(Messages.JobName_1),
	REFRESH_UI_ON_RM_FINISHED				(Messages.JobName_2),
	REFRESH_UI_ON_WM_FAILED					(Messages.JobName_3),
	REFRESH_UI_ON_WM_FINISHED				(Messages.JobName_4),
	REFRESH_UI_ON_MODEL_CREATION				(Messages.JobName_5), 
	REFRESH_UI_ON_PEX_PROPERTY_CHANGE		(Messages.JobName_6),
	REFRESH_UI_ON_ACTIVE_CPU_CHANGE			(Messages.JobName_7),
	REFRESH_UI_ON_ACCESS_TYPE_CHANGE			(Messages.JobName_8),
	REFRESH_UI_ON_PROBE_CHANGE				(Messages.JobName_9),
	REFRESH_UI_ON_VALIDATION_SERVICE_CONNECTION_LOST	(Messages.JobName_10),
	REFRESH_UI_ON_VALIDATION_START					(Messages.JobName_11),
	REFRESH_UI_ON_COMPONENT_ERRORS_APPEAR			(Messages.JobName_12),
	REFRESH_UI_ON_COMPONENT_ERRORS_DISAPPEAR			(Messages.JobName_13),
	REFRESH_UI_ON_INVERT_CELL_SELECTIONS				(Messages.JobName_14), 
	REFRESH_UI_ON_SELECT_ALL_CELL					(Messages.JobName_15),
	REFRESH_UI_ON_TOGGLE_CELL_ERROR_COLOURING			(Messages.JobName_16),
	REFRESH_UI_ON_RESTORE_COMPONENT_PROPERTIES 		(Messages.JobName_17), 
	REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_DOWN			(Messages.JobName_18), 
	REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_MOVE			(Messages.JobName_19), 
	REFRESH_UI_ON_SCENARIO_CANVAS_MOUSE_UP			(Messages.JobName_20), 
	REFRESH_UI_ON_VSTAGE_SELECTION 					(Messages.JobName_21), 
	REFRESH_UI_ON_VSCENARIO_SELECTION				(Messages.JobName_22), 
	REFRESH_UI_ON_CELL_SELECTION_DURING_VALIDATION	(Messages.JobName_23),
	REFRESH_UI_ON_CELL_SELECTION_NOT_DURING_VALIDATION(Messages.JobName_24),
	REFRESH_UI_ON_RESET_VIEW							(Messages.JobName_25), 
	REFRESH_UI_ON_VALIDATION_UNLOCK_FAILS			(Messages.JobName_26),
	REFRESH_UI_ON_VALIDATION_LOCK_FAILS				(Messages.JobName_27),
	REFRESH_UI_ON_VTABLE_SKIP						(Messages.JobName_28),
	REFRESH_UI_ON_VTABLE_CUSTOM_FINISHED				(Messages.JobName_29), 
	REFRESH_UI_ON_VTABLE_FINISHED					(Messages.JobName_30),
	/**
	 * Unlike the refresh entries, these two name jobs that switch the UI off after a VSERVER
	 * timeout or a CGEN exception.
	 */
	DISABLE_UI_ON_VSERVER_TIMEOUT					(Messages.JobName_31),
	DISABLE_UI_ON_CGEN_EXCEPTION						(Messages.JobName_32),
	REFRESH_UI_ON_VSERVER_TIMEOUT	 				(Messages.JobName_33), 
	REFRESH_UI_ON_VALIDATION_CANCELLED				(Messages.JobName_35),
	REFRESH_UI_ON_VALIDATION_CGEN_EXCEPTION			(Messages.JobName_36),
	REFRESH_UI_ON_WRITE_MARGIN_DYNAMIC_TABLE_UPDATES	(Messages.JobName_37),
	REFRESH_UI_ON_NEW_TEST_RESULTS					(Messages.JobName_38),
	REFRESH_UI_ON_NEW_CELL_VALIDATION				(Messages.JobName_39),
	REFRESH_UI_ON_NEW_CELL_SKIPPED					(Messages.JobName_40),
	REFRESH_UI_ON_NEW_CELL_VALIDATION_FINISH			(Messages.JobName_41),
	REFRESH_UI_ON_CONFIG_ERRORS_DURING_VALIDATION 	(Messages.JobName_42),
	REFRESH_UI_ON_TARGET_CONNECTIVITY_CHECK_STARTED   (Messages.JobName_43), 
	REFRESH_UI_ON_TARGET_CONNECTIVITY_CHECK_FINISHED  (Messages.JobName_44), 
	REFRESH_UI_ON_VALIDATION_RESUME					  (Messages.JobName_45),
	REFRESH_UI_ON_VALIDATION_NEXT_STEP				   (Messages.JobName_47), 
	REFRESH_UI_ON_VALIDATION_END					   (Messages.JobName_48),
	/**
	 * These three name jobs that disable the execution view on configuration errors, validation
	 * cancel or validation end.
	 */
	DISABLE_EXECUTION_VIEW_ON_CONFIG_ERRORS			   (Messages.JobName_50),
	DISABLE_EXECUTION_VIEW_ON_VALIDATION_CANCEL       (Messages.JobName_51), 
	DISABLE_EXECUTION_VIEW_ON_VALIDATION_END		   (Messages.JobName_52),
	/**
	 * Model-updating jobs, fired when the script count, a user script name or the script selection
	 * changes.
	 */
	UPDATE_MODEL_ON_SCRIPT_COUNT_CHANGE 				(Messages.JobName_53),
	UPDATE_MODEL_ON_USER_SCRIPT_NAME_CHANGE 			(Messages.JobName_54), 
	UPDATE_MODEL_ON_SCRIPT_SELECTION_CHANGE 			(Messages.JobName_55), 
	REFRESH_UI_ON_NEW_LOG			   				   (Messages.JobName_56), 
	/**
	 * The only entry tied to no event; the semicolon closes the constant list.
	 */
	REFRESH_UI_PERIODICALLY								(Messages.JobName_57);
	
	/**
	 * Label text after normalization by UtilsText.safeString.
	 */
	public final String name;
	
	/**
	 * The parameter is nullable, so a null Messages value goes to safeString instead of being
	 * stored as is.
	 */
	JobName(final @Nullable String _name) {
		name = UtilsText.safeString(_name);
	}
}
