package com.ralvelor.swtools.eclipse.uct;

import com.ralvelor.swtools.eclipse.handlers.OpenMexForProject;
import com.ralvelor.swtools.utils.ConfigurationUtils;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Eclipse Launch handler for performing configuration/GUI file association
 * with SDKs that do not include such associations by default.
 */
public class UctOpenMexForProject extends OpenMexForProject {
	/**
	 * Empty constructor - let superclass do all initialization
	 */
	public UctOpenMexForProject() {	super(); }

	
	@Override
	public Object execute(final ExecutionEvent parEvent) throws ExecutionException {
		super.execute(parEvent);
		
		// A switch on a null enum throws NullPointerException, so a missing result ends here with
		// null.
		if (null == openMexResult)
			return null;
		
		switch (openMexResult) {
		// Only a successful association leads on to creating a new configuration. Every other
		// outcome returns without further action.
		case SUCCESS:
			openNewConfig(parEvent);
			break;
		default:
			// do nothing
		}
		return null;
	}
	
	/**
	 * Bring up the NEW configuration UI to create an appropriate new configuration in the specified project
	 * 
	 * @param parEvent the event to pass along to the {@link UctNewConfigCommandHandler}
	 * @throws ExecutionException
	 */
	private static void openNewConfig(final ExecutionEvent parEvent) throws ExecutionException {
		final ISelection sel = HandlerUtil.getCurrentSelection(parEvent);
		final IProject prj = getSelectedProject(sel);
		// open configuration for newly associated project
		if(prj != null) {
			// if there's already a valid configuration in the project don't bother asking
			if (null == ConfigurationUtils.findConfigurationInEclipseProject(prj)) {
				// The same event is passed on, so the handler reads its "tool" parameter from the
				// original command.
				UctNewConfigCommandHandler ncch = new UctNewConfigCommandHandler(prj);
				
				// execute the new configuration launcher upon the currently selected project
				ncch.execute(parEvent);
			}
		}
	}
	
	/**
	 * Returns the project of the first selected element. It returns null when there is no
	 * selection or the element does not adapt to a resource.
	 */
	private static IProject getSelectedProject(final ISelection parSel) {
		// the selection is expected to be a structured selection
		IStructuredSelection strSel = (IStructuredSelection)parSel;
		if (strSel != null) {
			// Only the first element counts, even when several are selected.
			Object obj = strSel.getFirstElement(); 
			final IResource resource = Adapters.adapt(obj, IResource.class);
			if (resource != null) {
				return resource.getProject();
			}
		}
		return null;
	}
	
	/**
	 * Continue even if imports fail
	 */
	protected boolean ignoreImportErrors() {
		return true;
	}
}
