/*
 * Supplies the plug-in's user-facing text as public static String fields, which NLS fills from a
 * properties bundle when the class is first loaded, so other classes read them as plain constants.
 */
package com.elnerix.system.browser2;

import org.eclipse.osgi.util.NLS;

/**
 * Message initializer
 * 
 */
@SuppressWarnings("nls")
public final class Messages2 extends NLS {
	
    /**
     * Each field name must match a key in the bundle exactly, since NLS matches keys to fields by
     * name.
     */
    public static String RefreshAction_Action_Name;

    public static String RefreshAction_Action_Description;

    public static String DebugAction_Action_Name;

    public static String DebugAction_Action_Description;
    
    public static String DebugAction_AllFiles;
    
    public static String DebugAction_ChoseExec;
    
    public static String DebugAction_Err_Dlg_Title;
    
    public static String DebugAction_Err_TargetingProcess;
    
    public static String DebugAction_Err_TargetingThread;
    
    public static String DebugAction_ExecFiles;

	public static String SectionDescriptor_Section_error;

	public static String TabDescriptor_Tab_error;

	public static String SystemContributor_Non_existing_tab;

	public static String TabbedList_properties_No_tabs_to_show;

	public static String TasksTab_Default_Label;
	
	public static String TasksTab_Name_Column;
	
	public static String TasksTab_ID_Column;
	
	public static String TasksTab_Status_Column;
	
	public static String Thread_State_Running;
	
	public static String Thread_State_Suspended;
	
	public static String Thread_State_Unexpected;

	/**
	 * The activator's constructor uses this text when it throws because a second instance is
	 * created.
	 */
	public static String Error_Illegal_State;

	public static String DefaultPage_No_Context;

	public static String DefaultPage_No_Info_For_Context;

	//==== Functions
	static {
        // The bundle's base name is the canonical class name, so the properties file must be named
        // Messages2 and sit in this package.
        NLS.initializeMessages(Messages2.class.getCanonicalName(), Messages2.class);
    }

}
