package com.ralvelor.swtools.core.service.application;

/**
 * The IPEApplication class will hold implementation of the IPEApplication entry
 * point
 */
public class IPEApplication extends TRefObject
{
	////////////////////////////////
	// Constructors
	////////////////////////////////
	
    @Override
    public void _init()
    {
        // Calls after the first return at once once _init_called is set, so _init can be reached
        // more than once without initializing twice.
        if (_init_called) return;
        super._init();
    }

    public IPEApplication()
    {
        // The constructor runs _init itself, so a new object needs no separate setup call.
        this._init();
    }
    
    public void _copy(IPEApplication _origin)
    {
        super._copy(_origin);
    }

    @Override
    public Object _clone()
    {
        // Builds a fresh instance and copies into it; only the state handled by TRefObject._copy
        // is carried over, since this class declares no fields.
        IPEApplication dest = new IPEApplication();
        dest._copy(this);
        return dest;
    }

	////////////////////////////////
	// Destructor
	////////////////////////////////

    ///// Application Termination /////
    
	/**
	 * Method used to close the application
	 */
    public void Close(){
    	return;
    }

	////////////////////////////////
	// Public Member Methods
	////////////////////////////////

    ///// Automation access object /////
    
    /**
	 * Method used to get a unique identification of an application instance
	 * 
	 * @return id An ID of an application
	 */
	public String getID(){
		// This class gives no ID; callers get null and must check for it.
		return null;
	}
    
	///// Project Services /////
    
	/**
	 * Method used to open a project given by path
	 * path contains all information needed to open a project
	 * 
	 * @param filePath The filePath argument defines the file containing the IPE project to be opened.
	 * The filePath argument contains the file URI or URL paths and the file name where has been saved the 
	 * IPE project.<br>Only local filesystem paths are accepted
	 */
	public IPEProject openProject(StringBuffer filePath){
		// This class opens nothing and returns null, so callers must treat null as no project.
		return null;
	}
	
	/**
	 * Method used to get list of projects in the application
	 * 
	 * @return List of projects in the application
	 */
	public IPEProjectList getProjects(){
		return null;
	}
	
    public void setEventHandler(IPEApplicationEvents eventHandler){
    	return;
    }
    
    public int releaseEventHandler(IPEApplicationEvents eventHandler){
        // Always reports 0 in this class.
        return 0;
    }

	public IPEProject getActiveProject(StringBuffer projectFullName){
		return null;
	}

    public void setIDEvisible(byte State){
    }
    
    public int  getLicense(StringBuffer restrictionType){
        return 0;
    }
    
    public StringBuffer getConfigFileContent(StringBuffer packageFile){
        return null;
    }

}
