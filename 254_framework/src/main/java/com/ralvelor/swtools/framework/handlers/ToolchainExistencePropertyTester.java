package com.ralvelor.swtools.framework.handlers;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;
import com.ralvelor.swtools.sdkproject.ToolchainProjectFactory;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.expressions.PropertyTester;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IAdapterManager;
import org.eclipse.core.runtime.Platform;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * This class is a property tester used to check if project, which is selected in project explorer view is a valid project for some toolchain
 */
public class ToolchainExistencePropertyTester  extends PropertyTester {
	
	@NonNull
	private static final String PROPERTY_NAME = "toolchainDetector";
	
	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		boolean successTest;
		
		// Any other property passes the test, returning true.
		if(PROPERTY_NAME.equals(property)) {
			IProject project = null;
			IAdapterManager manager = Platform.getAdapterManager();
			// Tries three ways to reach the project, in this order: the workbench adapter, then an
			// IResource adapter, then a CDT element. The first project found wins.
			@Nullable IWorkbenchAdapter workbenchAdapter = manager.getAdapter(receiver, IWorkbenchAdapter.class);
			if(workbenchAdapter != null) {
				// getWorkbenchAdapterProject tries the receiver's own IResource adapter first.
				project = getWorkbenchAdapterProject(receiver, workbenchAdapter);
			} else {
				@Nullable IResource adaptedResoure = manager.getAdapter(receiver, IResource.class);
				if(adaptedResoure != null) {
					project = adaptedResoure.getProject();
				}
			}
			if(project == null) {
				ICElement icElementReceiver;
				// The second condition only binds icElementReceiver and always holds once
				// instanceof passes.
				if(receiver instanceof ICElement && ((icElementReceiver = (ICElement) receiver) == (ICElement) receiver)) {
					ICProject cProject = icElementReceiver.getCProject();  
		    		if(cProject != null) {
		    			project = cProject.getProject();
		    		}
				}
			}
	    	if(project != null) {
	    		IToolchainProjectWithSdk toolChainPrj = ToolchainProjectFactory.createToolchainProjectForImport(project);
				// The test passes only when the factory returns a project and that project reports
				// it was detected.
				successTest = toolChainPrj != null ? toolChainPrj.wasProjectDetected() : false;
	    	} else {
	    		successTest = false;
	    	}
		} else {
			successTest = true;
		}
		
		return successTest;
	}
	
	
	
	/**
	 * Method try find project using workbenchAdapter which was get using receiver object
	 * @param element is the object the workbenchAdapter was got from.
	 * @param workbenchAdapter is used adapter from object.
	 * @return the IProject or null
	 */
	private @Nullable IProject getWorkbenchAdapterProject(@NonNull Object element, @NonNull IWorkbenchAdapter workbenchAdapter) {
		// Walks up the workbench adapter parents until one adapts to IResource. A null parent, or
		// a parent that adapts to nothing, yields null.
		IProject project = null;
		//try find std resource
		IAdapterManager manager = Platform.getAdapterManager();
		IResource adaptedResoure = manager.getAdapter(element, IResource.class);
		if(adaptedResoure != null) {
			project = adaptedResoure.getProject();
		} else {
			Object parent = workbenchAdapter.getParent(element);
			IWorkbenchAdapter workbenchAdapterParent = parent != null ? manager.getAdapter(parent, IWorkbenchAdapter.class) : null;
			if(parent != null && workbenchAdapterParent != null) {
				project = getWorkbenchAdapterProject(parent, workbenchAdapterParent);
			} else if(parent != null) {
				adaptedResoure = manager.getAdapter(parent, IResource.class);
				if(adaptedResoure != null) {
					project = adaptedResoure.getProject();
				}
			}
		}
		return project;
	}
}
