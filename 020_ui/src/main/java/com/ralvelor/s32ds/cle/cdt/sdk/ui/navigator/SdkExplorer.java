package com.ralvelor.s32ds.cle.cdt.sdk.ui.navigator;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.navigator.CommonNavigator;

/**
 * The SDK explorer view. It shows the SDKs attached to the C/C++ project selected last in the
 * workbench; its content provider expects that project as the viewer input.
 */
public class SdkExplorer extends CommonNavigator implements ISelectionListener {

	@Override
	public void createPartControl(Composite aParent) {
		super.createPartControl(aParent);
		getSite().getPage().addPostSelectionListener(this);
	}

	/**
	 * No project is shown until one is selected.
	 */
	@Override
	protected Object getInitialInput() {
		return null;
	}

	@Override
	public void selectionChanged(IWorkbenchPart part, ISelection selection) {
		// Selections made in this view never change its input.
		if (part == this || !(selection instanceof IStructuredSelection) || selection.isEmpty()) {
			return;
		}
		IResource resource = Adapters.adapt(((IStructuredSelection) selection).getFirstElement(), IResource.class);
		if (resource == null) {
			return;
		}
		IProject project = resource.getProject();
		if (project == null || !project.isAccessible()) {
			return;
		}
		ICProject cProject = CoreModel.getDefault().create(project);
		if (cProject != null && !cProject.equals(getCommonViewer().getInput())) {
			getCommonViewer().setInput(cProject);
		}
	}

	@Override
	public void dispose() {
		getSite().getPage().removePostSelectionListener(this);
		super.dispose();
	}
}
