// Part of the CDT stand-in: a C project wrapping a workspace project; its include references are
// the include paths of its active configuration.
package org.eclipse.cdt.internal.core.model;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.internal.core.settings.model.ProjectDescriptionStore;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

public final class CProject extends CElement implements ICProject {

	private final IProject project;

	public CProject(ICElement parent, IProject project) {
		super(parent, project.getName(), C_PROJECT);
		this.project = project;
	}

	@Override
	public IProject getProject() {
		return project;
	}

	@Override
	public IPath getPath() {
		return project.getFullPath();
	}

	@Override
	public IResource getResource() {
		return project;
	}

	@Override
	public boolean exists() {
		return ProjectDescriptionStore.isCProject(project);
	}

	@Override
	public IIncludeReference[] getIncludeReferences() {
		Set<IPath> paths = new LinkedHashSet<>();
		ICProjectDescription description = ProjectDescriptionStore.getInstance().getProjectDescription(project, false);
		ICConfigurationDescription configuration = description != null ? description.getActiveConfiguration() : null;
		if (configuration != null) {
			for (ICLanguageSetting setting : configuration.getRootFolderDescription().getLanguageSettings()) {
				List<ICLanguageSettingEntry> entries = setting.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);
				for (ICLanguageSettingEntry entry : entries) {
					paths.add(toLocation(entry));
				}
			}
		}
		return paths.stream().filter(Objects::nonNull).map(path -> new IncludeReference(this, path))
				.toArray(IIncludeReference[]::new);
	}

	private IPath toLocation(ICLanguageSettingEntry entry) {
		IPath path = IPath.fromOSString(entry.getValue());
		if ((entry.getFlags() & ICSettingEntry.VALUE_WORKSPACE_PATH) != 0) {
			IResource resource = ResourcesPlugin.getWorkspace().getRoot().findMember(path);
			return resource != null ? resource.getLocation() : null;
		}
		return path.isAbsolute() || project.getLocation() == null ? path : project.getLocation().append(path);
	}

	@Override
	public ICElement[] getChildren() {
		// Children here are the include references; in CDT a C project's children are its source
		// roots, not its include references.
		return getIncludeReferences();
	}

	@Override
	public List<ICElement> getChildrenOfType(int type) {
		return ofType(getChildren(), type);
	}

	@Override
	public boolean hasChildren() {
		return getChildren().length > 0;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof CProject other && other.project.equals(project);
	}

	@Override
	public int hashCode() {
		return project.hashCode();
	}
}
