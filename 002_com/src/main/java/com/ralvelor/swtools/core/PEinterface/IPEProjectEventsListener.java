package com.ralvelor.swtools.core.PEinterface;

/**
 * Listener to project events.<br/>
 * Listeners are registered by {@link IPEProject#addListener(IPEProjectEventsListener)}.
 */
public interface IPEProjectEventsListener {

	/**
	 * Informs that the project was changed and validated.
	 */
	void projectValidated(IPEProject project);

	/**
	 * Informs that the project was invalidated.
	 */
	void projectInvalidated(IPEProject project);

	/**
	 * Informs that the project was saved.
	 */
	void projectSaved(IPEProject project);

	/**
	 * Informs that the project is going to be saved.
	 */
	void projectBeforeSave(IPEProject project);

	/**
	 * Asks whether the project may be closed.
	 *
	 * @return <code>true</code> if the project may be closed
	 */
	boolean projectQueryClosing(IPEProject project);

	/**
	 * Asks whether code of the project may be generated.
	 *
	 * @return <code>true</code> if the code may be generated
	 */
	boolean projectQueryGenerate(IPEProject project);

	/**
	 * Asks whether the project may be reloaded.
	 *
	 * @param requestor object that requested the reload, e.g. the component or the id of the current component
	 * @return <code>true</code> if the project may be reloaded
	 */
	boolean projectQueryReload(IPEProject project, Object requestor);

	/**
	 * Informs that the project is being closed.
	 */
	void projectClosing(IPEProject project);

	/**
	 * Informs that code of the project was generated.
	 *
	 * @param success result of the generation
	 */
	void projectGenerated(IPEProject project, boolean success);

	/**
	 * Informs that an object was added to the project.
	 *
	 * @param objectType type of the object, see {@link IPEProjectObject#otBEAN} etc.
	 * @param ID ID of the object
	 */
	void projectObjectAdded(IPEProject project, int objectType, String ID);

	/**
	 * Informs that an object was deleted from the project.
	 *
	 * @param objectType type of the object, see {@link IPEProjectObject#otBEAN} etc.
	 * @param ID ID of the object
	 */
	void projectObjectDeleted(IPEProject project, int objectType, String ID);

	/**
	 * Informs that adding of an object to the project is in progress.
	 *
	 * @param object the object being added
	 * @param parameter additional parameter of the event
	 */
	void projectObjectAddInProgress(IPEProject project, Object object, Object parameter);

	/**
	 * Informs that the project was reloaded.
	 */
	void projectReloaded(IPEProject project);

	/**
	 * Informs that the project became idle.
	 */
	void setProjectIdle(IPEProject project);

	/**
	 * Informs that the project is not idle any more.
	 */
	void setProjectNotIdle(IPEProject project);
}
