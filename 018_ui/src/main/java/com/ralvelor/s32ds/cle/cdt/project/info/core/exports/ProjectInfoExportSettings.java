package com.ralvelor.s32ds.cle.cdt.project.info.core.exports;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ComboViewer;

/**
 * What the export of one project writes: the build configuration whose settings go to the file,
 * and whether paths stay relative to the project (default) or become absolute locations.
 */
public class ProjectInfoExportSettings {

	private final IProject project;
	private ComboViewer combo;
	private ICConfigurationDescription configuration;
	private boolean defaultPaths = true;
	private boolean absolutePaths;

	public ProjectInfoExportSettings(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}

	/** The combo the configuration is chosen in. */
	public void setCombo(ComboViewer combo) {
		this.combo = combo;
	}

	public ComboViewer getCombo() {
		return combo;
	}

	/**
	 * The project's configurations that have managed build settings, i.e. a tool chain; empty when
	 * the project has no C description.
	 */
	public List<ICConfigurationDescription> getApplicableConfigurations() {
		List<ICConfigurationDescription> result = new ArrayList<>();
		ICProjectDescription description = CoreModel.getDefault().getProjectDescription(project);
		if (description != null) {
			for (ICConfigurationDescription candidate : description.getConfigurations()) {
				IConfiguration buildConfiguration = getBuildConfiguration(candidate);
				if (buildConfiguration != null && (buildConfiguration.getToolChain().getSuperClass() != null
						|| buildConfiguration.getToolChain().getTools().length > 0)) {
					result.add(candidate);
				}
			}
		}
		return result;
	}

	/** The managed build configuration of the description's configuration, or null. */
	IConfiguration getBuildConfiguration(ICConfigurationDescription description) {
		IManagedBuildInfo info = ManagedBuildManager.getBuildInfo(project);
		if (info != null && description != null) {
			for (IConfiguration candidate : info.getManagedProject().getConfigurations()) {
				if (candidate.getId().equals(description.getId())) {
					return candidate;
				}
			}
		}
		return null;
	}

	public ICConfigurationDescription getConfiguration() {
		return configuration;
	}

	public void setConfiguration(ICConfigurationDescription configuration) {
		this.configuration = configuration;
	}

	public boolean getDefaultPaths() {
		return defaultPaths;
	}

	public void setDefaultPaths(boolean defaultPaths) {
		this.defaultPaths = defaultPaths;
	}

	public boolean getAbsolutePaths() {
		return absolutePaths;
	}

	public void setAbsolutePaths(boolean absolutePaths) {
		this.absolutePaths = absolutePaths;
	}

	/** The id of the device the project was created for; empty when it has none. */
	public String getDevice() {
		return contextValue(ProjectContextSettings.DEVICE_ID);
	}

	/** The id of the device core the project was created for; empty when it has none. */
	public String getDeviceCore() {
		return contextValue(ProjectContextSettings.DEVICE_CORE_ID);
	}

	private String contextValue(String key) {
		String value = new ProjectContextSettings(project).getAttributeByKey(key);
		return value != null ? value : ""; //$NON-NLS-1$
	}

	/** The file the export writes: ProjectInfo.xml at the project's root. */
	public IFile getOutputIFile() {
		return project.getFile(ProjectInfo.FILE_NAME);
	}
}
