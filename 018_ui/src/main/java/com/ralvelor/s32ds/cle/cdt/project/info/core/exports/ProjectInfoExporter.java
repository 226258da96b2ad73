/*
 * Builds a ProjectInfo object from a project's CDT configuration and managed build settings, and
 * writes it as formatted XML to the file the export settings name. createProjectInfo gathers the
 * device and core ids, the toolchain name and root id, the selected and applicable configuration
 * names, every toolchain and tool option value, and the source folders. writeProjectInfo marshals
 * that object with JAXB. The settings also decide whether paths are written relative to the
 * project or as absolute file system locations.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.core.exports;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo;
import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.Messages;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;
import com.ralvelor.s32ds.ext.orbit.jaxb.OrbitJAXBContextFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.Marshaller;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;

/**
 * Writes the project information of a project's build configuration to its ProjectInfo.xml.
 */
public class ProjectInfoExporter {

	/**
	 * Macro that is replaced in option values by the project location when absolute paths are
	 * requested.
	 */
	private static final String PROJECT_DIR_MACRO = "${ProjDirPath}"; //$NON-NLS-1$

	private final ProjectInfoExportSettings settings;

	public ProjectInfoExporter(ProjectInfoExportSettings settings) {
		this.settings = settings;
	}

	/** True for an open C project with managed build settings. */
	public static boolean canExportProject(IProject project) {
		return CoreModel.getDefault().create(project) != null && ManagedBuildManager.getBuildInfo(project) != null;
	}

	/**
	 * Writes the file, replacing an earlier one; false, with the failure logged, when it cannot be
	 * written.
	 */
	public boolean writeProjectInfo() {
		try {
			// The XML is marshalled into memory first, so the output file is touched only after
			// marshalling has succeeded.
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			Marshaller marshaller = OrbitJAXBContextFactory.createContext(ProjectInfo.class).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(createProjectInfo(), out);
			IFile file = settings.getOutputIFile();
			// An existing file is overwritten through setContents, otherwise it is created;
			// IResource.FORCE lets both go ahead when the workspace is out of sync with the file
			// system.
			if (file.exists()) {
				file.setContents(new ByteArrayInputStream(out.toByteArray()), IResource.FORCE, null);
			} else {
				file.create(new ByteArrayInputStream(out.toByteArray()), IResource.FORCE, null);
			}
			return true;
		} catch (Exception e) {
			ProjectImportUIActivator.getDefault().logError(Messages.ProjectInfoExporter_export_error_title, e);
			return false;
		}
	}

	ProjectInfo createProjectInfo() {
		IProject project = settings.getProject();
		ICConfigurationDescription description = settings.getConfiguration();
		IConfiguration configuration = settings.getBuildConfiguration(description);
		IToolChain toolChain = configuration.getToolChain();
		ProjectInfo info = new ProjectInfo();
		info.deviceId = settings.getDevice();
		info.coreId = settings.getDeviceCore();
		info.toolchain = toolChain.getName();
		// Walks up the superclass chain so that the id written belongs to the root toolchain
		// definition, not to the toolchain derived from it for this configuration.
		IToolChain root = toolChain;
		while (root.getSuperClass() != null) {
			root = root.getSuperClass();
		}
		info.toolchainId = root.getId();
		info.selectedBuildConfiguration = description.getName();
		settings.getApplicableConfigurations().forEach(c -> info.supportedBuildConfiguration.add(c.getName()));
		// Toolchain-level options get an empty tool id; the tool options below are keyed by each
		// tool's root id, found the same way.
		addOptions(info, "", toolChain); //$NON-NLS-1$
		for (ITool tool : toolChain.getTools()) {
			ITool rootTool = tool;
			while (rootTool.getSuperClass() != null) {
				rootTool = rootTool.getSuperClass();
			}
			addOptions(info, rootTool.getId(), tool);
		}
		for (ICSourceEntry entry : description.getSourceEntries()) {
			// The first segment is the project name, e.g. /proj/src becomes src. An entry for the
			// project root itself leaves an empty path and is skipped.
			IPath path = entry.getFullPath().removeFirstSegments(1);
			if (path.isEmpty()) {
				continue;
			}
			info.sourceFolders.add(settings.getAbsolutePaths()
					? project.getFolder(path).getLocation().toString() : path.toString());
		}
		return info;
	}

	private void addOptions(ProjectInfo info, String toolId, IHoldsOptions holder) {
		for (IOption option : holder.getOptions()) {
			// The option id comes from the root option, while the value comes from the option as
			// set in this configuration.
			IOption rootOption = option;
			while (rootOption.getSuperClass() != null) {
				rootOption = rootOption.getSuperClass();
			}
			OptionValue value = new OptionValue();
			value.tool = toolId;
			value.id = rootOption.getId();
			Object raw = option.getValue();
			// Options with no value are left out of the output.
			if (raw == null) {
				continue;
			}
			// Values are turned into a list: a List stays as it is, a String[] is wrapped, and any
			// other value, e.g. Boolean true, becomes one entry written as its String.valueOf
			// text.
			List<?> values = raw instanceof List ? (List<?>) raw
					: raw instanceof String[] ? Arrays.asList((String[]) raw) : Arrays.asList(raw);
			for (Object item : values) {
				value.values.add(resolvePath(String.valueOf(item)));
			}
			info.options.add(value);
		}
	}

	/** With absolute paths, the project folder macro becomes the project's location. */
	private String resolvePath(String value) {
		if (!settings.getAbsolutePaths()) {
			return value;
		}
		// Every occurrence is replaced, e.g. ${ProjDirPath}/include becomes the project location
		// followed by /include.
		return value.replace(PROJECT_DIR_MACRO, settings.getProject().getLocation().toString());
	}
}
