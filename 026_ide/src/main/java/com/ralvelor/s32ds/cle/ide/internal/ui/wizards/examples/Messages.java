/*
 * Holds the localized strings used by this package's UI. NLS fills each public static field at
 * class load from the bundle named by PATH_TO_MESSAGES, matching fields to keys by name, so
 * renaming a field requires renaming its key too.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {


    private static final String PATH_TO_MESSAGES = "com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples.messages"; //$NON-NLS-1$

    public static String Wizard_page_title;

    public static String Wizard_title;

    public static String Util_do_delimiters;

    public static String Util_project_exists;

    public static String Util_resource_exists;

    public static String Folder_selection_message;

    public static String Project_name;

    public static String Enter_search_text;

    public static String Examples;

    public static String Description;

    public static String Hardware_filter;

    public static String Examples_empty_list;

    static {
        initializeMessages(PATH_TO_MESSAGES, Messages.class);
    }

    /**
     * Private so that the class serves only as a holder of static fields.
     */
    private Messages() {
    }

}
