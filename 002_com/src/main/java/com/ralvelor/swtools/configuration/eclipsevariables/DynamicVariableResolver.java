package com.ralvelor.swtools.configuration.eclipsevariables;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.configuration.PEConfiguration;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.IDynamicVariable;
import org.eclipse.core.variables.IDynamicVariableResolver;

/**
 * This class is responsible for resolving dynamic variables. Only the variables ConfigToolsComponentsPath,
 * ConfigToolsComponents_loc and ConfigToolsDataPath are resolved, other variables resolve to null.
 *
 * Note: Without a known argument the dynamic variables ConfigToolsComponentsPath and ConfigToolsComponents_loc
 * point to the same location, the system directory. The dynamic variable ConfigToolsDataPath points to
 * the data directory.
 */
public class DynamicVariableResolver implements IDynamicVariableResolver {
    /*---------------------------------------------------------------------------------------------------------------
     * constants
     ---------------------------------------------------------------------------------------------------------------*/
    /**
     * Name of the {@link IDynamicVariable} which is resolved to the data directory.
     */
    private static final @NonNull String VAR_DATA_DIR_PATH = "ConfigToolsDataPath"; //$NON-NLS-1$
    
    /**
     * Name of the {@link IDynamicVariable} which is used for saving component projects and its dependencies.
     * Name of the variable is not correct respecting its functionality. This is only an internal tag. 
     */
    private static final @NonNull String VAR_PROCESSOR_EXPERT_PATH = "ConfigToolsComponentsPath"; //$NON-NLS-1$

    /**
     * Name of the {@link IDynamicVariable} which is used for resolving of add-on component paths.
     */
    private static final @NonNull String VAR_PROCESSOR_EXPERT_LOC = "ConfigToolsComponents_loc"; //$NON-NLS-1$
    
    /**
     * Known parameters of {@link IDynamicVariable} ConfigToolsComponentsPath:
     *     system   - system directory - default path
     *     home     - user home directory
     *     allusers - application data for all users
     */
    private static final @NonNull String PARAMETER_SYSTEM = "system"; //$NON-NLS-1$
    /**
     * Arguments are compared exactly and case-sensitively. "Home", for example, falls back to the
     * system directory.
     */
    private static final @NonNull String PARAMETER_HOME = "home";  //$NON-NLS-1$
    private static final @NonNull String PARAMETER_ALLUSERS = "allusers";//$NON-NLS-1$
    

    /*---------------------------------------------------------------------------------------------------------------
     * public methods
     ---------------------------------------------------------------------------------------------------------------*/

    
    /*
     * (non-Javadoc)
     * @see org.eclipse.core.variables.IDynamicVariableResolver#resolveValue(org.eclipse.core.variables.IDynamicVariable,
     * java.lang.String)
     */
    @Override
    public String resolveValue(IDynamicVariable variable, String argument) throws CoreException {
        // A null variable resolves to null and does not throw.
        if (variable == null) {
            // This should never happen
            return null;
        }
        
        // This variable ignores its argument and always resolves to the system directory.
        if (VAR_PROCESSOR_EXPERT_LOC.equals(variable.getName())) {
            return PEConfiguration.getSystemDirectory();
        }
        
        // This variable also ignores its argument.
        if (VAR_DATA_DIR_PATH.equals(variable.getName())) {
            return PEConfiguration.getDataDirectory();
        }
        if (VAR_PROCESSOR_EXPERT_PATH.equals(variable.getName())) {
            // A null or unrecognized argument falls through to the system directory below, so this
            // variable never resolves to null.
            if (argument != null) {
                if( PARAMETER_SYSTEM.equals(argument) ) {
                    return PEConfiguration.getSystemDirectory();
                }
                if( PARAMETER_HOME.equals(argument) ) {
                    return PEConfiguration.getUserHomeDirectory();
                }
                if( PARAMETER_ALLUSERS.equals(argument) ) {
                    return PEConfiguration.getApplicationDataForAllUsers();
                }
            }
            // if strange or no parameter is found return the system dir
            return PEConfiguration.getSystemDirectory();
        } else {
            // Any other variable name resolves to null.
            return null;
        }
    }
}
