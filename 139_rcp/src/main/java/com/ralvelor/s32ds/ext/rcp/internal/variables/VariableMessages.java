/*
 * Holds localized message texts. When the class is first loaded, NLS.initializeMessages fills each
 * public static String field from the properties bundle named by BUNDLE_NAME, matching field names
 * to keys. Messages with a _0 or _1 in their names take arguments through NLS.bind.
 */
package com.ralvelor.s32ds.ext.rcp.internal.variables;

import org.eclipse.osgi.util.NLS;

public class VariableMessages extends NLS {
    private static final String BUNDLE_NAME = "com.ralvelor.s32ds.ext.rcp.internal.variables.messages"; //$NON-NLS-1$

    /**
     * Field names serve as bundle keys, so renaming a field requires renaming its key in the
     * properties file.
     */
    public static String External_delegate_has_not_been_set;

    public static String External_delegate_has_been_set;


    public static String RcpWorkspaceLocArgumentFunction_cannot_find_project_0_location_in_1;

    // RcpStandaloneVariablesResolver
    public static String RcpStandaloneVariablesResolver_recursive_definition_of_variables_0;

    public static String RcpStandaloneVariablesResolver_reference_to_undefined_variable_0;

    public static String RcpStandaloneVariablesResolver_variable_0_does_not_support_argument;

    public static String WorkspaceProjectLocations_error_of_reading_the_project_0_location;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, VariableMessages.class);
    }

    /**
     * Never instantiated; only the static fields are used.
     */
    private VariableMessages() {
    }
}
