package com.ralvelor.s32ds.mdt.ide.core;

import com.ralvelor.s32ds.ext.rcp.variables.RcpVariable;
import com.ralvelor.s32ds.ext.rcp.variables.RcpWorkspaceLocVariable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Workspace helpers shared by the vision model tools: the workspace file of a model, paths
 * written with the workspace_loc variable, and the usages of a model element.
 */
public final class MdtIdeCore {

	private MdtIdeCore() {
	}

	/**
	 * @return the workspace file holding the object's resource, or null when the object is not
	 *         in a workspace resource
	 */
	public static IFile toWorkspaceFile(EObject eObject) {
		if (eObject == null) {
			return null;
		}
		Resource resource = eObject.eResource();
		if (resource == null) {
			return null;
		}
		URI uri = resource.getURI();
		if (uri == null || !uri.isPlatformResource()) {
			return null;
		}
		return ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(uri.toPlatformString(true)));
	}

	/**
	 * @param workspacePath a workspace path such as "/project/folder", or null for the workspace
	 * @return the path as a workspace_loc reference, such as "${workspace_loc:/project/folder}"
	 */
	public static String toWorkspaceVariabled(String workspacePath) {
		if (workspacePath == null || workspacePath.isEmpty()) {
			return new RcpVariable(RcpWorkspaceLocVariable.WORKSPACE_LOC).getText();
		}
		String path = workspacePath.startsWith("/") ? workspacePath : '/' + workspacePath; //$NON-NLS-1$
		return new RcpWorkspaceLocVariable(path).getText();
	}

	/**
	 * @return the project as a workspace_loc reference, such as "${workspace_loc:/project}"
	 */
	public static String toWorkspaceVariabled(IProject project) {
		return toWorkspaceVariabled(project == null ? null : project.getFullPath().toString());
	}

	/**
	 * @return the objects of the loaded resources of the object's resource set that refer to it
	 */
	public static List<EObject> findUsages(EObject eObject, IProgressMonitor monitor) {
		List<EObject> usages = new ArrayList<>();
		if (eObject == null || eObject.eResource() == null) {
			return usages;
		}
		ResourceSet resourceSet = eObject.eResource().getResourceSet();
		Collection<EStructuralFeature.Setting> settings = resourceSet != null
				? EcoreUtil.UsageCrossReferencer.find(eObject, resourceSet)
				: EcoreUtil.UsageCrossReferencer.find(eObject, eObject.eResource());
		for (EStructuralFeature.Setting setting : settings) {
			if (monitor != null && monitor.isCanceled()) {
				break;
			}
			EObject user = setting.getEObject();
			if (!usages.contains(user)) {
				usages.add(user);
			}
		}
		return usages;
	}
}
