// Part of the CDT stand-in: keeps the description of each C project. A description is read once
// from the project's ".cproject" file (the ids and names of its configurations) and then held in
// memory; setProjectDescription replaces it.
package org.eclipse.cdt.internal.core.settings.model;

import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescriptionManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ProjectDescriptionStore implements ICProjectDescriptionManager {

	private static final ProjectDescriptionStore INSTANCE = new ProjectDescriptionStore();
	private static final String C_NATURE = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$

	private final Map<IProject, ICProjectDescription> descriptions = new ConcurrentHashMap<>();

	private ProjectDescriptionStore() {
	}

	public static ProjectDescriptionStore getInstance() {
		return INSTANCE;
	}

	/** The description of a C project, or null when the project is no open C project. */
	@Override
	public ICProjectDescription getProjectDescription(IProject project, boolean write) {
		if (project == null || !isCProject(project)) {
			return null;
		}
		return descriptions.computeIfAbsent(project, ProjectDescriptionStore::read);
	}

	public ICProjectDescription getProjectDescription(IProject project) {
		return getProjectDescription(project, false);
	}

	@Override
	public void setProjectDescription(IProject project, ICProjectDescription description) {
		if (description == null) {
			descriptions.remove(project);
		} else {
			descriptions.put(project, description);
		}
	}

	public static boolean isCProject(IProject project) {
		try {
			return project.isOpen() && project.hasNature(C_NATURE);
		} catch (CoreException e) {
			return false;
		}
	}

	private static ICProjectDescription read(IProject project) {
		ProjectDescription description = new ProjectDescription(project);
		IFile file = project.getFile(".cproject"); //$NON-NLS-1$
		if (!file.exists()) {
			return description;
		}
		try (InputStream in = file.getContents(true)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList configurations = document.getElementsByTagName("cconfiguration"); //$NON-NLS-1$
			for (int i = 0; i < configurations.getLength(); i++) {
				Element configuration = (Element) configurations.item(i);
				String id = configuration.getAttribute("id"); //$NON-NLS-1$
				description.addConfiguration(id, configurationName(configuration, id));
			}
		} catch (Exception e) {
			// An unreadable .cproject leaves the project without configurations.
		}
		return description;
	}

	private static String configurationName(Element configuration, String fallback) {
		NodeList modules = configuration.getElementsByTagName("storageModule"); //$NON-NLS-1$
		for (int i = 0; i < modules.getLength(); i++) {
			String name = ((Element) modules.item(i)).getAttribute("name"); //$NON-NLS-1$
			if (!name.isEmpty()) {
				return name;
			}
		}
		NodeList inner = configuration.getElementsByTagName("configuration"); //$NON-NLS-1$
		if (inner.getLength() > 0 && !((Element) inner.item(0)).getAttribute("name").isEmpty()) { //$NON-NLS-1$
			return ((Element) inner.item(0)).getAttribute("name"); //$NON-NLS-1$
		}
		return fallback;
	}
}
