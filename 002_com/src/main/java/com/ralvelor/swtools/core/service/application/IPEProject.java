package com.ralvelor.swtools.core.service.application;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.yaml.IYamlStorable;
import com.ralvelor.swtools.core.repositories.IComponentReference;
import com.ralvelor.swtools.core.service.components.TPrjNode;
import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Element;

/**
 * Subclasses must supply the event handler and YAML methods; every other method has a default
 * return that subclasses may override.
 */
public abstract class IPEProject extends TRefObject 
{
    ////////////////////////////////
    // Constructors
    ////////////////////////////////
    
    @Override
    public void _init()
    {
        // Returns at once after the first call, so _init can be reached again without initializing
        // twice.
        if (_init_called) return;
        super._init();
    }

    public IPEProject()
    {
        this._init();
    }
    

    ///// Project Termination /////

    /**
     * Method used to close the project
     * 
     * @return 0 = OK<br> <0 = Error<br>
     */
     public int Close(){
        // Always 0 (OK) in this class; an override that fails must return a negative value.
        return 0;
    }    

    /**
	 * Method used to set interface for events
	 * 
	 * @param eventHandler The eventHandler interface for events
	 */
    public abstract void setEventHandler(IPEProjectEvents eventHandler);
    
    public abstract int releaseEventHandler(IPEProjectEvents eventHandler);
    
    ///// Project Services /////

    /**
     * Method used to add XML fragment related to the new project 'object'
     * Caution: contain the object type value between 64 and 255 (numeric value)
     * 
     * @param objectType The syntax is 64 + value of IPEProject::infNewObjectEnum<br> The value must be included between 64 and 255
     * @param content Contains XML fragment related to the new object
     * @param componentRef The Device, package or node with this command refers to<br> Value could be:<br> empty if the command is not applicable for this context
     * 
     * @return null string = Error, or another value that is<br> used as an object identification into the project
     */
    public TPrjNode addProjectObject(int objectType, @NonNull Element content,
            @Nullable IComponentReference componentRef){
        // objectType is 64 plus an infNewObjectEnum value and must stay within 64..255; enum value
        // 3, for example, gives 67. This class always returns null, which the contract defines as
        // an error.
        return null;
    }

    
    /**
     * Method used to remove XML fragment related to the project 'object'
     * Caution: contain the object type value between 64 and 255 (numeric value)
     * 
     * @param objectType The syntax is 64 + value of IPEProject::infNewObjectEnum<br> The value must be included between 64 and 255
     * @param id This argument contains the identification returned by addProjectObject() method
     */
    public int removeProjectObject(int objectType, StringBuffer id){
        // id must be the value that addProjectObject returned for the same objectType.
        return 0; 
    }
    
    /**
     * Method used to check consistency of the project
     * 
     * @return 0 = OK<br> <0 = Error<br> >0 = Warning<br>
     */
    public int checkProject(){
        // Callers must treat any positive result as a warning and not as a failure.
        return 0;
    }
    
    /**
     * Method used to execute command in the project context
     *
     * @param command Contains the command ID to be execute<br> The argument may have following values:<br> generateApp = Command used to generate driver files<br> generateProc = Command used to generate<br>   processor expert component<br>
     * 
     * @return 0 = OK<br> <0 = Error<br> >0 = Warning<br>
     */
    public int command(String command, String destinationPath, IProgressMonitor monitor){
        // Uses the same result rule as checkProject: 0 OK, negative error, positive warning.
        return 0;
    }
    
    /**
     * Method used to set specific parts of project folder path and project file name
     * Note: The project file name could be empty
     * It is not need to be set, if only extension of project file should be modified
     * The method cannot be used for other then specified types of the fullName parameter 
     *
     * @param dType Defines an information about the project parameter<br> The argument may have following values:<br> 0  description is not available  1  the full project file path name to the project  2  The base name of project file<br> 3  The extension of the project file (for ex. "pa5")  4  The project folder including drive and path
     * @param fullName This argument is used to set full or partial project path name
     * 
     * @return 0 = OK<br> <0 = Error<br> >0 = Warning<br>
     */
    public int setProjectDirAndName(int dType, @NonNull StringBuffer fullName){
        // Only dType 1 to 4 are meaningful; 0 means no description. With dType 3, fullName holds
        // just an extension such as "pa5", and the folder and base name stay as they are.
        return 0;
    }

    /**
     * Method used to set macro symbols
     *
     * @param macroSymbols The list of macro symbols, one symbol can be ommited
     * 
     * @return 0 = OK<br> <0 = Error<br> >0 = Warning<br>
     */
    public int setMacroSymbols(String macroSymbols){
        return 0;
    }

    /**
     * Method used to set activated project configuration
     *
     * @param configNumber A configuration number inside the project (1..N) will be set as active, except of passing '0'.
     * 
     * @return 0 = OK<br> <0 = Error<br> >0 = Warning<br>
     */
     public int setActiveConfiguration(int configNumber){
        // Numbers 1..N select a configuration; 0 is the one value that does not set one as active.
        return 0;
    }

    ///// YAML related methods /////

    public abstract boolean importFromYaml(@Nullable IYamlStorable struct, int importType, @Nullable IProgressMonitor monitor ,
            @NonNull StringBuffer errStr);

    /**
     * On failure this returns false, and the reason can be read from errStr, which the caller must
     * supply as a non-null buffer.
     */
    public abstract boolean loadProject(@NonNull StoragePinsTool project, @NonNull Map<@NonNull String, @NonNull Object> parameters,
            @NonNull ICommonConfig preferCPU, @Nullable HashMap<String, String[]> maxMap, int scope, @NonNull IProgressMonitor monitor,
            @NonNull StringBuffer errStr);
    
    /**
     * Must never return null, even when no monitor is given.
     */
    public abstract @NonNull StoragePinsTool saveConfiguration(@Nullable IProgressMonitor monitor, int scope);
}
