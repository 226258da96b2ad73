/*
 * Gives empty bodies for all methods of IPEProjectEventsListener2, both the base project events
 * and the four extended ones, so a subclass overrides only what it needs. The three query methods
 * answer true, so an adapter that does not override them never objects to closing, generating or
 * reloading.
 */
package com.ralvelor.swtools.core.PEinterface;

/**
 * Adapter of the project events listener. All events are ignored and all queries are allowed, subclasses override
 * methods of the events they are interested in.
 */
public class PEProjectEventsAdapter implements IPEProjectEventsListener2 {

	@Override
	public void projectValidated(IPEProject project) {
	}

	@Override
	public void projectInvalidated(IPEProject project) {
	}

	@Override
	public void projectSaved(IPEProject project) {
	}

	@Override
	public void projectBeforeSave(IPEProject project) {
	}

	@Override
	public boolean projectQueryClosing(IPEProject project) {
		// Returning true lets the project close; a subclass returns false to object.
		return true;
	}

	@Override
	public boolean projectQueryGenerate(IPEProject project) {
		return true;
	}

	@Override
	public boolean projectQueryReload(IPEProject project, Object requestor) {
		// The requestor is ignored, so a reload is allowed whoever asks for it.
		return true;
	}

	@Override
	public void projectClosing(IPEProject project) {
	}

	@Override
	public void projectGenerated(IPEProject project, boolean success) {
	}

	@Override
	public void projectObjectAdded(IPEProject project, int objectType, String ID) {
	}

	@Override
	public void projectObjectDeleted(IPEProject project, int objectType, String ID) {
	}

	@Override
	public void projectObjectAddInProgress(IPEProject project, Object object, Object parameter) {
	}

	@Override
	public void projectReloaded(IPEProject project) {
	}

	@Override
	public void setProjectIdle(IPEProject project) {
	}

	@Override
	public void setProjectNotIdle(IPEProject project) {
	}

	/**
	 * The events of the extended interface start here and are ignored like the base ones.
	 */
	@Override
	public void projectPartiallyLoaded(IPEProject project) {
	}

	@Override
	public void initialConfigurationChanged(IPEProject project) {
	}

	@Override
	public void cpuPackageChangeStart(IPEProject project) {
	}

	@Override
	public void cpuPackageChangeEnd(IPEProject project) {
	}
}
