package com.ralvelor.swtools.core.service.application;

/**
 * The <code>IPEApplication</code> interface represents a currently running
 * instance of PE IDE.
 */

public class IPEApplication extends TRefObject {

	/**
	 * The chain is skipped once _init_called is set, so repeated _init calls do not initialise
	 * twice.
	 */
	public void _init() {
		if( _init_called ) return; super._init();
	}

	public IPEApplication(){_init();}

	public void _copy( IPEApplication _origin) {
		super._copy(_origin);
	}

	/**
	 * _copy adds nothing to TRefObject here, so the clone carries only the reference count.
	 */
	public Object _clone() {
		IPEApplication _result = new IPEApplication();
		_result._copy( this);
		return _result;
	}

	/*
	 * Public methods
	 */

	/**
	 * Shuts down the PE application.
	 */

	public void Close() {}

	/**
	 * Opens the Project.
	 */
	public IPEProject openProject(
			StringBuffer _ProjectFile	// The project's file name.
	) { return null;}

	public String getID() { return null;}

	/**
	 * Returns an IPEProjectList object representing a list of currently open
	 * Projects.
	 */
	public IPEProjectList getProjects() { return null;}

	/**
	 * Sets an interface to handle application events.
	 */
	public void setEventHandler(
			IPEApplicationEvents _Events
	) {}

	/**
	 * Releases the interface handling application events.
	 */
	public int releaseEventHandler(
			IPEApplicationEvents _Events
	) {return 0;}

	/**
	 * Returns an object representing the active Project in PE.
	 */
	public IPEProject getActiveProject(
			StringBuffer _FileName	// the function returns the file name.
	) {return null;}

	/**
	 * Shows or hides the PE user interface.
	 */
	public void setIDEvisible(
			byte _Visible
	) {}

	public int getLicense(StringBuffer _LicenseName // contains the license
			// name for which the
			// license is checked.
	) {return 0;}


	public StringBuffer getConfigFileContent(StringBuffer _FileName) {
		return null;
	}

}
