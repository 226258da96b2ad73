/*
 * Rewrites and renames launch configuration files when a project is renamed, then clears launch
 * validation markers that no longer apply. A static block reads the contributed launch attributes
 * from an extension point once, when the class loads, into a list shared by all instances.
 * modifyLaunchConfigurationOperation asks TextChangeFinder for text edits and for a separate list
 * of files to rename. Files with edits get filtered edits applied through a file buffer, a
 * generated configuration name and eviction from the launch manager's cache. Files in the other
 * list are only renamed. Subclasses reuse the protected entry points.
 */
package com.ralvelor.s32ds.ext.ide.resource.refactoring;

import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactoringParticipant;
import com.ralvelor.s32ds.ext.ide.core.refactoring.RenameUtils;
import com.ralvelor.s32ds.ext.ide.core.searchengine.TextChangeFinder;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.ResourceRefactoringActivator;
import com.ralvelor.s32ds.ext.ide.validation.core.IChangeValidator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.core.filebuffers.FileBuffers;
import org.eclipse.core.filebuffers.ITextFileBuffer;
import org.eclipse.core.filebuffers.ITextFileBufferManager;
import org.eclipse.core.filebuffers.LocationKind;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtension;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;

public class LcResourcesRefactoringParticipant implements RefactoringParticipant, IChangeValidator {

	private static final String AFFECTED_KEY_PATTERN = "key";
	/**
	 * Regex template. Once %s is filled with a token, it matches a double-quoted value attribute
	 * that contains the token anywhere. It matches non-greedily on both sides and never crosses a
	 * quote.
	 */
	private static final String AFFECTED_VALUE_PATTERN = "value=\"[^\"]*?%s[^\"]*?\"";
	protected static final String[] LAUNCH_FILES = new String[] { "*.launch" };
	private static final String RENAME_ATTRIBUTES_EXTENSION_POINT = "com.ralvelor.s32ds.ext.ide.core.renameRefactoringLaunchAttributes";
	private static final String ATTRIBUTE_CONFIGURATION_ELEMENT = "attribute";
	private static final String LAUNCH_ATTRIBUTE_NAME_KEY = "name";
	private static final String LAUNCH_TYPE_KEY = "launchConfigurationType";
	private static final String LC_MARKER_ID = "com.ralvelor.s32ds.ext.ide.validation.core.launch.marker";
	private static final String CONFIGURATION_PROJECT_NAME_ATTR = "org.eclipse.cdt.launch.PROJECT_ATTR";
	private static final String ATTR_MAPPED_RESOURCE = "org.eclipse.debug.core.MAPPED_RESOURCE_PATHS";
	/**
	 * Filled only by the static block below and read by applyChanges. It is shared by every
	 * instance.
	 */
	private static final List<AttributeLine> ATTRIBUTES_AFFECTED = new ArrayList<>();
	private static final List<String> FILTER_KEYS_LIST = Arrays.asList("org.eclipse.debug.core.ATTR_TARGET_PATH", //$NON-NLS-1$
			"org.eclipse.cdt.launch.PROGRAM_NAME"); //$NON-NLS-1$

	static {
		final IExtensionPoint cProvider = Platform.getExtensionRegistry()
				.getExtensionPoint(RENAME_ATTRIBUTES_EXTENSION_POINT);
		// Each contributed element named attribute adds one AttributeLine. All of them share the
		// same key and value patterns and differ only in attribute name and optional launch type
		// id. Other element names are ignored.
		for (IExtension extension : cProvider.getExtensions()) {
			IConfigurationElement[] configElements = extension.getConfigurationElements();
			for (IConfigurationElement configElement : configElements) {
				if (configElement.getName().equals(ATTRIBUTE_CONFIGURATION_ELEMENT)) {
					String attributeName = configElement.getAttribute(LAUNCH_ATTRIBUTE_NAME_KEY);
					String launchConfigurationTypeId = configElement.getAttribute(LAUNCH_TYPE_KEY);
					ATTRIBUTES_AFFECTED.add(new AttributeLine(AFFECTED_KEY_PATTERN,
							Arrays.asList(AFFECTED_VALUE_PATTERN), attributeName, launchConfigurationTypeId));
				}
			}
		}
	}

	@Override
	public IStatus apply(IProject tgtResources, IProject srcResource, String search, String replace,
			IProgressMonitor monitor) {

		IProgressMonitor progress = monitor;
		// Equal tokens mean no change. A null replace is not short-circuited here.
		if (replace != null && replace.equals(search)) {
			return Status.OK_STATUS;
		}
		if (progress == null) {
			progress = new NullProgressMonitor();
		}

		return modifyLaunchConfigurationOperation(tgtResources, LAUNCH_FILES, search, replace, progress);
	}

	protected IStatus modifyLaunchConfigurationOperation(IResource projects, String[] filesExt, String search,
			String replace, IProgressMonitor monitor) {
		// Passing null types means every launch file qualifies for processing.
		return modifyLaunchConfigurationOperation(projects, filesExt, search, replace, null, monitor);
	}

	/**
	 * Modify launch configurations depending on launch configuration types list
	 * 
	 * @param projects                   from wich the launch configurations are
	 *                                   retrieved
	 * @param filesExt                   for filtering (extensions) the launch
	 *                                   configurations
	 * @param search                     token for searching
	 * @param replace                    token for replacing
	 * @param launchConfigurationTypes   launch configuration types to process, or
	 *                                   null for all
	 * @param monitor                    progress monitor
	 * @return {@link IStatus} object that describes the status of this operation
	 */
	protected IStatus modifyLaunchConfigurationOperation(IResource projects, String[] filesExt, String search,
			String replace, List<String> launchConfigurationTypes, IProgressMonitor monitor) {
		MultiStatus mtStatus = ResourceRefactoringActivator.getInstance().createMultiStatus();
		try {
			// Two separate searches are made. Files whose contents contain the token receive text
			// edits, and the second list is renamed without any content edit.
			Map<IFile, List<ReplaceEdit>> mapEdit = TextChangeFinder.findInResource(projects, filesExt, search, replace,
					monitor);

			List<IFile> fileForRenameNotMatcher = TextChangeFinder.findResourceOutofMatching(projects, filesExt, search,
					replace, monitor);

			if (!mapEdit.isEmpty()) {
				for (Entry<IFile, List<ReplaceEdit>> entry : mapEdit.entrySet()) {
					IFile file = entry.getKey();
					if (checkByLaunchConfigurationType(file, launchConfigurationTypes)) {
						applyChanges(file, entry.getValue(), monitor);
						ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
						// Edited files take the launch manager's generated name for replace, which
						// may differ from replace itself. Files in the second list are renamed
						// with replace directly.
						String newName = lm.generateLaunchConfigurationName(replace);
						mtStatus.add(RenameUtils.renameFile(file, search, newName, monitor));
						// Runs after the rename, so the manager's entry for the old file is
						// evicted and does not linger.
						updateLaunchConfigurationsCache(lm, file);
					}
				}
			}

			if (!fileForRenameNotMatcher.isEmpty()) {
				for (IFile file : fileForRenameNotMatcher) {
					if (checkByLaunchConfigurationType(file, launchConfigurationTypes)) {
						mtStatus.add(RenameUtils.renameFile(file, search, replace, monitor));
					}
				}
			}
			// Marker cleanup runs after all renames so its checks read the updated configurations.
			// It is skipped if an earlier step throws.
			checkAndDeleteLcMarkers(projects);
		} catch (CoreException e) {
			mtStatus.add(e.getStatus());
		}

		return mtStatus;
	}

	/**
	 * Re-structure internal LaunchManager cache
	 * 
	 * @param lm {@link ILaunchManager} whose internal cache is updated
	 * @param f  {@link IFile} to be removed from cache
	 * @throws CoreException
	 */
	private static void updateLaunchConfigurationsCache(ILaunchManager lm, IFile f) throws CoreException {

		// The cache entry is removed only when both the configuration and its working copy report
		// that they exist. Reflection reaches a private field of the manager implementation, and
		// any reflection failure leaves the cache unchanged.
		ILaunchConfiguration lc = lm.getLaunchConfiguration(f);
		if (lc.exists()) {
			ILaunchConfigurationWorkingCopy wc = lc.getWorkingCopy();
			if (wc.exists()) {
				try {
					Field f2 = lm.getClass().getDeclaredField("fLaunchConfigurations");
					f2.setAccessible(true);
					@SuppressWarnings("rawtypes")
					Map registry = (Map) f2.get(lm);
					registry.remove(lc);
				} catch (NoSuchFieldException | SecurityException | IllegalArgumentException | IllegalAccessException e) {
					// don't handle
				}
			}
		}
	}

	/**
	 * Verifies whether the launch configuration type is in the configuration
	 * types list
	 * 
	 * @param f     {@link IFile} as launch configuration type
	 * @param types list of launch configuration types to be processed
	 * @return true if the configuration type of the launch file is in list, the
	 *         list is null or empty, or the type cannot be determined
	 */
	private static boolean checkByLaunchConfigurationType(IFile f, List<String> types) {
		// A null or empty list disables filtering. For example, with types [X], a file of type Y
		// returns false.
		if (types == null || types.isEmpty()) {
			return true;
		}

		try {
			String t = DebugPlugin.getDefault().getLaunchManager().getLaunchConfiguration(f).getType().getIdentifier();
			return types.contains(t);

		} catch (CoreException e) {
			// don't handle
		}

		// When the type cannot be read, the file is still processed.
		return true;
	}

	/**
	 * Applies the edits to the file's text through a shared file buffer and commits it to disk.
	 * Contributed attributes are first narrowed to those with no launch type or with the file's
	 * type, and skipChange drops edits judged against those attributes and FILTER_KEYS_LIST. If
	 * the file's launch type cannot be read, the method returns without changing anything. All
	 * kept edits go into one MultiTextEdit, so their offsets refer to the document as it was
	 * before any edit.
	 */
	public void applyChanges(IFile fCurrentFile, List<ReplaceEdit> lstChanges, IProgressMonitor monitor)
			throws CoreException {

		Predicate<AttributeLine> predicate;

		try {
			String type = DebugPlugin.getDefault().getLaunchManager().getLaunchConfiguration(fCurrentFile).getType()
					.getIdentifier();
			// An attribute with a null type applies to every launch type. For example, type "A"
			// keeps attributes typed "A" or null and drops those typed "B".
			predicate = e -> e.launchConfigurationType != null ? e.launchConfigurationType.equals(type) : true;
		} catch (CoreException e) {
			return;
		}
		IDocument result = null;
		ITextFileBufferManager manager = FileBuffers.getTextFileBufferManager();
		try {

			// connect must precede getTextFileBuffer, or no buffer exists for the path. The
			// matching disconnect in finally uses the same path and LocationKind.
			IPath path = fCurrentFile.getFullPath();
			// the connect call is using here the workspace path
			manager.connect(path, LocationKind.NORMALIZE, monitor);
			// get the created file buffer
			ITextFileBuffer buffer = manager.getTextFileBuffer(path, LocationKind.NORMALIZE);
			// retriev the document
			result = buffer.getDocument();
			// Any exception from building or applying the edits is wrapped in a CoreException
			// carrying an error status.
			MultiTextEdit mte = new MultiTextEdit();
			List<AttributeLine> actualAttributes = ATTRIBUTES_AFFECTED.stream().filter(predicate)
					.collect(Collectors.toList());
			for (ReplaceEdit edit : lstChanges) {
				if (skipChange(actualAttributes, result, edit, FILTER_KEYS_LIST)) {
					continue;
				}
				mte.addChild(edit);
			}
			// do the text modifications
			mte.apply(result);
			// perform save operation
			buffer.commit(monitor, true);
		} catch (Exception e) {
			IStatus status = ResourceRefactoringActivator.getInstance().createError(e.getMessage(), e);
			throw new CoreException(status);
		} finally {
			if (result != null) {
				manager.disconnect(fCurrentFile.getFullPath(), LocationKind.NORMALIZE, monitor);
			}
		}
		monitor.done();
	}

	/**
	 * @param project {@link IResource} - checks and delete all existing markers for
	 *                launch files based on project name
	 */
	private static void checkAndDeleteLcMarkers(IResource project) {
		IMarker[] markers;
		try {
			// Searches the whole tree below the project for this exact marker type, without
			// subtypes.
			markers = project.findMarkers(LC_MARKER_ID, false, IResource.DEPTH_INFINITE);
			ILaunchManager lm = DebugPlugin.getDefault().getLaunchManager();
			for (IMarker marker : markers) {

				IResource resource = marker.getResource();
				if (resource instanceof IFile) {
					IFile launchFile = (IFile) resource;
					ILaunchConfiguration launchConfiguration = lm.getLaunchConfiguration(launchFile);
					// A marker is deleted only when the configuration names this project and its
					// mapped resources, if any, point at it. For example, project "boot" with
					// project attribute "boot" and mapped path "/boot" clears the marker.
					String validName = project.getName();
					if (isValidProjectNameAttribute(launchConfiguration, validName)
							&& isValidProjectMappedResources(launchConfiguration, validName)) {
						marker.delete();
					}
				}

			}
		} catch (CoreException e) {
			// Failures are logged rather than returned, so marker cleanup never changes the
			// operation's status.
			ResourceRefactoringActivator.getInstance().log(e.getStatus());
		}
	}

	private static boolean isValidProjectNameAttribute(ILaunchConfiguration launchConfiguration, String validValue)
			throws CoreException {
		// A missing or empty project attribute counts as not matching.
		String projectNameAttribute = launchConfiguration.getAttribute(CONFIGURATION_PROJECT_NAME_ATTR, "");
		if (projectNameAttribute.isEmpty()) {
			return false;
		}

		return validValue.equals(projectNameAttribute);
	}

	private static boolean isValidProjectMappedResources(ILaunchConfiguration launchConfiguration, String validValue)
			throws CoreException {
		List<String> listMapedResources = launchConfiguration.getAttribute(ATTR_MAPPED_RESOURCE,
				Collections.emptyList());
		if (listMapedResources.isEmpty()) {
			// No mapped resources counts as matching, so only the project name decides.
			return true;
		}

		// This is a suffix test. "/boot" and "/reboot" both match "boot".
		return listMapedResources.stream().anyMatch(e -> e.endsWith(validValue));
	}

}
