package com.ralvelor.s32ds.ext.cdt.core;

import com.ralvelor.swtools.utils.cdt.CDTProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Edits the C settings of a workspace project named by its name: its source folders and the
 * include paths of its languages, in every build configuration.
 */
public final class CdtCore {

	private CdtCore() {
	}

	/**
	 * Creates the folder in the project when it is missing and makes it a source folder of every
	 * configuration.
	 */
	public static void createSourceFolder(String projectName, String folderName, IProgressMonitor monitor)
			throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		IFolder folder = project.getFolder(folderName);
		if (!folder.exists()) {
			folder.create(true, true, monitor);
		}
		CDTProjectUtils.addSourceEntry(project, folder);
	}

	/**
	 * Adds the include path, with the entry flags, to the language's settings of every
	 * configuration that does not have it yet.
	 */
	public static void addInclude(String projectName, String path, String languageId, int flags,
			IProgressMonitor monitor) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		CoreModel core = CoreModel.getDefault();
		ICProjectDescription description = core.getProjectDescription(project, true);
		if (description == null) {
			return;
		}
		ICLanguageSettingEntry entry = CDataUtil.createCIncludePathEntry(path, flags);
		for (ICConfigurationDescription configuration : description.getConfigurations()) {
			for (ICLanguageSetting setting : configuration.getRootFolderDescription().getLanguageSettings()) {
				List<ICLanguageSettingEntry> includes = setting.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);
				if (languageId.equals(setting.getLanguageId()) && !includes.contains(entry)) {
					List<ICLanguageSettingEntry> updated = new ArrayList<>(includes);
					updated.add(entry);
					setting.setSettingEntries(ICSettingEntry.INCLUDE_PATH, updated);
				}
			}
		}
		core.setProjectDescription(project, description);
	}
}
