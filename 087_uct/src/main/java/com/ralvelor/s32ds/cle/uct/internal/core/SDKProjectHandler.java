package com.ralvelor.s32ds.cle.uct.internal.core;

import com.ralvelor.s32ds.cle.uct.core.Activator;
import com.ralvelor.s32ds.cle.uct.core.ISDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.core.ProjectContextHelper;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.FileType;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;

/**
 * Adds SDK components to a project and removes them: puts the component files, taken from the
 * folder of the SDK manifest, into the project (copied or linked) and records the component ids
 * in the project's settings.
 */
public class SDKProjectHandler implements ISDKProjectHandler {

	private final IProject project;
	private final ISDKManifest manifest;

	public SDKProjectHandler(IProject project) {
		this.project = project;
		this.manifest = getManifest(project);
	}

	/**
	 * The manifest of the project's SDK, or null when the project is not an S32DS project with a
	 * loaded SDK.
	 */
	private static ISDKManifest getManifest(IProject project) {
		IToolchainProjectWithSdk toolchainProject = Adapters.adapt(new EclipseProjectAdapterParams(null, project),
				IToolchainProjectWithSdk.class, true);
		return toolchainProject instanceof S32DSProjectAdapter
				? ((S32DSProjectAdapter) toolchainProject).getLoadedManifest()
				: null;
	}

	/**
	 * The device of the manifest with the processor's id, or null when the manifest has none.
	 */
	public static DeviceType getDevice(ISDKManifest manifest, String processor) {
		if (processor == null) {
			return null;
		}
		for (DeviceType device : manifest.getInstance().getDevices()) {
			if (processor.equals(device.getId())) {
				return device;
			}
		}
		return null;
	}

	/**
	 * The components the project holds, as the manifest defines them for the project's device,
	 * in a changeable list; their dependencies not in the list yet are added to dependencies.
	 */
	public static List<ComponentType> getComponents(IProject project, ISDKManifest manifest,
			List<ComponentType> dependencies) {
		DeviceType device = getDevice(manifest, new ProjectContextHelper(project).getProcessor());
		List<ComponentType> components = new ArrayList<ComponentType>();
		for (String id : ProjectPropertiesManager.getComponentIds(project)) {
			ComponentType component = findComponent(manifest, id, device);
			if (component != null) {
				components.add(component);
			}
		}
		for (ComponentType component : components) {
			manifest.getDependencies(component, dependencies);
		}
		return components;
	}

	/**
	 * The first component with the id that is for the device, or null.
	 */
	private static ComponentType findComponent(ISDKManifest manifest, String id, DeviceType device) {
		for (ComponentType component : manifest.getComponentsById(id, true)) {
			if (ISDKManifest.isForDevice(component, device)) {
				return component;
			}
		}
		return null;
	}

	@Override
	public boolean addComponent(List<String> ids, boolean copySources, boolean otherFiles, boolean refresh,
			boolean overwrite) {
		if (manifest == null) {
			return false;
		}
		DeviceType device = getDevice(manifest, new ProjectContextHelper(project).getProcessor());
		File sdkRoot = new File(manifest.getManifestName()).getParentFile();
		// Files of an archived SDK cannot be linked.
		boolean copy = copySources || manifest.isZip();
		List<String> recorded = ProjectPropertiesManager.getComponentIds(project);
		boolean changed = false;
		for (String id : ids) {
			ComponentType component = findComponent(manifest, id, device);
			if (component == null || recorded.contains(id)) {
				continue;
			}
			boolean added = true;
			for (FileType file : component.getFiles()) {
				if (otherFiles || file.isSource()) {
					added &= addFile(new File(sdkRoot, file.getPath()), project.getFile(file.getTargetPath()), copy, overwrite);
				}
			}
			if (!added) {
				continue;
			}
			recorded.add(id);
			changed = true;
		}
		if (changed) {
			ProjectPropertiesManager.setComponentIds(project, recorded);
		}
		refresh(refresh);
		return changed;
	}

	@Override
	public boolean remComponent(List<String> ids, boolean refresh) {
		if (manifest == null) {
			return false;
		}
		DeviceType device = getDevice(manifest, new ProjectContextHelper(project).getProcessor());
		List<String> recorded = ProjectPropertiesManager.getComponentIds(project);
		boolean changed = false;
		for (String id : ids) {
			if (!recorded.remove(id)) {
				continue;
			}
			ComponentType component = findComponent(manifest, id, device);
			if (component != null) {
				for (FileType file : component.getFiles()) {
					removeFile(project.getFile(file.getTargetPath()));
				}
			}
			changed = true;
		}
		if (changed) {
			ProjectPropertiesManager.setComponentIds(project, recorded);
		}
		refresh(refresh);
		return changed;
	}

	/**
	 * Puts the SDK file into the project, copied or linked; a file the project already has is
	 * replaced only with overwrite.
	 */
	private boolean addFile(File source, IFile target, boolean copy, boolean overwrite) {
		try {
			if (target.exists()) {
				if (!overwrite) {
					return true;
				}
				target.delete(true, null);
			}
			createFolders(target.getParent());
			if (copy) {
				try (InputStream in = new FileInputStream(source)) {
					target.create(in, true, null);
				}
			} else {
				target.createLink(source.toURI(), IResource.REPLACE, null);
			}
		} catch (CoreException | IOException e) {
			log(e);
			return false;
		}
		return true;
	}

	private void removeFile(IFile file) {
		try {
			if (file.exists()) {
				file.delete(true, null);
			}
		} catch (CoreException e) {
			log(e);
		}
	}

	private static void createFolders(IContainer container) throws CoreException {
		if (container instanceof IFolder && !container.exists()) {
			createFolders(container.getParent());
			((IFolder) container).create(true, true, null);
		}
	}

	private void refresh(boolean refresh) {
		if (!refresh) {
			return;
		}
		try {
			project.refreshLocal(IResource.DEPTH_INFINITE, null);
		} catch (CoreException e) {
			log(e);
		}
	}

	private static void log(Exception e) {
		Platform.getLog(SDKProjectHandler.class).log(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
	}
}
