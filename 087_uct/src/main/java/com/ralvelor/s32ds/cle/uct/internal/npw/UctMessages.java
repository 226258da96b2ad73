/*
 * Holds the localized texts used by the UCT wizard handlers and the component listener: the static
 * block has NLS bind each public static String field to the same-named key in the BUNDLE_NAME
 * bundle once, when the class loads.
 */
package com.ralvelor.s32ds.cle.uct.internal.npw;

import org.eclipse.osgi.util.NLS;

public class UctMessages extends NLS {
    
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.cle.uct.internal.npw.uct_messages"; //$NON-NLS-1$
    
    public static String UCT_project_component_action_unsupported_error;
    public static String UCT_project_component_sdk_instance_error;
    public static String UCT_project_component_project_instance_error;
    public static String UCT_project_context_load_error;
   
    public static String UCT_enable_message_error;
    public static String UCT_disable_message_error;
    public static String UCT_lang_message_error;

    public static String UCT_remove_resource_request;

    static {
	// initialize resource bundle
	NLS.initializeMessages(BUNDLE_NAME, UctMessages.class);
    }
    
}
