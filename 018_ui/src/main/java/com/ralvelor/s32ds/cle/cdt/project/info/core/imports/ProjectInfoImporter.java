/*
 * Creates a workspace project from the import settings in a fixed order. It rejects a name clash,
 * then creates and opens the project with the C nature. It then writes a generated .cproject,
 * links the file's source folders, stores the device and tool chain context, and optionally saves
 * a launch configuration. cproject builds the .cproject as a DOM through derived and child. Every
 * tool chain, tool and option element names its counterpart in the chosen configuration as
 * superClass, and all their ids share one suffix. Option values come from the settings' option
 * processor and are matched by root tool id and option superclass id.
 */
package com.ralvelor.s32ds.cle.cdt.project.info.core.imports;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.processors.IOptionProcessor;
import com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.ProjectImportUIActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceCoreDescriptor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.core.DeviceDescriptors;
import com.ralvelor.s32ds.ext.ide.launch.core.LaunchConfigurationSupportConstants;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CSourceEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceStatus;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Creates the project a project information file describes: a C project of the chosen project
 * type with the chosen build configuration, the file's option values and source folders, the
 * hardware it was made for and, when asked, its launch configuration.
 */
public class ProjectInfoImporter {

	/**
	 * This is the only nature set at creation; the build settings come from the .cproject written
	 * next.
	 */
	private static final String C_NATURE = "org.eclipse.cdt.core.cnature"; //$NON-NLS-1$

	private final ProjectInfoImportSettings settings;

	public ProjectInfoImporter(ProjectInfoImportSettings settings) {
		this.settings = settings;
	}

	/**
	 * @throws CoreException with code {@link IResourceStatus#CASE_VARIANT_EXISTS} when a project of
	 *             that name, in any case, exists
	 */
	public void createProject(IProgressMonitor monitor) throws Exception {
		String name = settings.getProjectName();
		// Names are compared ignoring case, so with a project Demo in the workspace, a request for
		// demo throws before anything is created.
		for (IProject existing : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
			if (existing.getName().equalsIgnoreCase(name)) {
				throw new CoreException(new Status(IStatus.ERROR, ProjectImportUIActivator.PLUGIN_ID,
						IResourceStatus.CASE_VARIANT_EXISTS, existing.getName(), null));
			}
		}
		// The reader, configuration and name must be set in the settings beforehand; nothing here
		// checks them.
		PIReader reader = settings.getPiReader();
		IConfiguration configuration = settings.getBuildConfiguration();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(new String[] { C_NATURE });
		// The project has to exist and be open before the .cproject file and the folder links can
		// be created in it.
		project.create(description, monitor);
		project.open(monitor);

		IToolChain toolChain = configuration.getToolChain();
		// The direct superclass of the configuration's tool chain is used when it has one. For
		// example, a chain derived from base B is checked against the file's toolchainId as B, and
		// B's id is also stored as the project's tool chain context.
		IToolChain processed = toolChain.getSuperClass() != null ? toolChain.getSuperClass() : toolChain;
		IOptionProcessor processor = settings.getSelectedToolChainOptionProcessor(processed);
		// Without a processor, when the file's tool chain id is not on that superclass path, no
		// values carry over and the .cproject gets no option elements.
		List<OptionValue> values = processor != null ? processor.getOptionValues(reader, toolChain) : List.of();
		// The time suffix makes each import's id distinct, e.g. cfg.12345, and the same suffix
		// ends every derived element id.
		String configurationId = configuration.getId() + "." + System.currentTimeMillis(); //$NON-NLS-1$
		project.getFile(".cproject").create( //$NON-NLS-1$
				new ByteArrayInputStream(cproject(configurationId, configuration, values).getBytes("UTF-8")), //$NON-NLS-1$
				true, monitor);

		List<ICSourceEntry> sources = new ArrayList<>();
		for (String folder : reader.getProjectInfo().sourceFolders) {
			// Folders resolve against the folder holding ProjectInfo.xml. An absolute exported
			// path is returned unchanged by Path.resolve.
			Path location = reader.getProjectInfoFolder().resolve(folder);
			// Folders that do not exist on this machine are skipped without notice, so they yield
			// neither a link nor a source entry.
			if (Files.isDirectory(location)) {
				// Each link is named after the last segment of its location, e.g. ../common/src
				// gives a link named src.
				IFolder link = project.getFolder(location.getFileName().toString());
				link.createLink(location.toUri(), IResource.ALLOW_MISSING_LOCAL, monitor);
				sources.add(new CSourceEntry(link, null, 0));
			}
		}
		// Passing true yields a writable description, which setProjectDescription applies. Every
		// configuration receives the same source entries, which are an empty list when no folder
		// existed.
		ICProjectDescription cDescription = CoreModel.getDefault().getProjectDescription(project, true);
		for (ICConfigurationDescription cConfiguration : cDescription.getConfigurations()) {
			cConfiguration.setSourceEntries(sources.toArray(new ICSourceEntry[0]));
		}
		CoreModel.getDefault().setProjectDescription(project, cDescription);

		// An unknown core id gives a null core id from the registry, while the file's raw value is
		// still stored as the device core id.
		DeviceCoreDescriptor deviceCore = DeviceDescriptors.getDeviceCoreDescriptor(reader.getCoreId());
		String coreId = deviceCore != null ? deviceCore.getCoreId() : null;
		new ProjectContextSettings(project).storeProjectContext(null, reader.getDeviceId(), coreId,
				reader.getCoreId(), null, processed.getId(), null, null);

		// The launch configuration is created only when a creator was chosen. Its executable is
		// configuration name, project name and artifact extension, e.g. Debug/demo.elf.
		if (settings.getLCCreator() != null) {
			Map<String, Object> attributes = new HashMap<>();
			attributes.put(LaunchConfigurationSupportConstants.PROJECT_KEY, project);
			attributes.put("projectExecutable", configuration.getName() + "/" + name + "." //$NON-NLS-1$ //$NON-NLS-2$
					+ configuration.getArtifactExtension());
			attributes.put(ProjectContextSettings.DEVICE_ID, reader.getDeviceId());
			attributes.put(ProjectContextSettings.CORE_ID, coreId);
			attributes.put(ProjectContextSettings.DEVICE_CORE_ID, reader.getCoreId());
			attributes.put(ProjectContextSettings.TOOLCHAIN_ID, processed.getId());
			settings.getLCCreator().createLaunchConfigurationWorkingCopy(attributes).doSave();
		}
	}

	/**
	 * The ".cproject" of the new project: one configuration whose tool chain and tools derive from
	 * those of the chosen configuration, with the option values given.
	 */
	private static String cproject(String id, IConfiguration configuration, List<OptionValue> values) throws Exception {
		Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = document.createElement("cproject"); //$NON-NLS-1$
		document.appendChild(root);
		// The nesting is cproject, storageModule, cconfiguration, then a named settings
		// storageModule and a cdtBuildSystem storageModule holding configuration, folderInfo,
		// toolChain, tool and option.
		Element settingsModule = child(root, "storageModule", "moduleId", "org.eclipse.cdt.core.settings"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		Element cconfiguration = child(settingsModule, "cconfiguration", "id", id); //$NON-NLS-1$ //$NON-NLS-2$
		child(cconfiguration, "storageModule", "moduleId", "org.eclipse.cdt.core.settings").setAttribute("name", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				configuration.getName());
		Element buildModule = child(cconfiguration, "storageModule", "moduleId", "cdtBuildSystem"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The build-system configuration carries the same id as the cconfiguration above, which
		// ties the two modules to one configuration.
		Element buildConfiguration = child(buildModule, "configuration", "id", id); //$NON-NLS-1$ //$NON-NLS-2$
		buildConfiguration.setAttribute("name", configuration.getName()); //$NON-NLS-1$
		// parent points at the chosen configuration's id, while the element's own id is the
		// suffixed one.
		buildConfiguration.setAttribute("parent", configuration.getId()); //$NON-NLS-1$
		buildConfiguration.setAttribute("artifactExtension", configuration.getArtifactExtension()); //$NON-NLS-1$
		// The folder info id is the configuration id plus a trailing dot, and the empty
		// resourcePath makes it apply to the whole project.
		Element folderInfo = child(buildConfiguration, "folderInfo", "id", id + "."); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		folderInfo.setAttribute("resourcePath", ""); //$NON-NLS-1$ //$NON-NLS-2$
		IToolChain toolChain = configuration.getToolChain();
		Element toolChainElement = derived(folderInfo, "toolChain", toolChain, id); //$NON-NLS-1$
		// Tool chain options are matched with the empty tool id, the key the export uses for them.
		addOptions(toolChainElement, toolChain, "", values, id); //$NON-NLS-1$
		for (ITool tool : toolChain.getTools()) {
			Element toolElement = derived(toolChainElement, "tool", tool, id); //$NON-NLS-1$
			// Tools are matched by root id, the same key the export records for each tool's
			// values.
			ITool rootTool = tool;
			while (rootTool.getSuperClass() != null) {
				rootTool = rootTool.getSuperClass();
			}
			addOptions(toolElement, tool, rootTool.getId(), values, id);
		}
		StringWriter out = new StringWriter();
		// An identity transformer serializes the DOM into the text that createProject encodes as
		// UTF-8.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
		return out.toString();
	}

	private static void addOptions(Element element, IHoldsOptions holder, String toolId, List<OptionValue> values,
			String id) {
		for (OptionValue value : values) {
			// A value applies only when its tool id equals this holder's key and the holder has an
			// option deriving from the value's id; every other value is skipped for this holder.
			IOption option = toolId.equals(value.tool) ? holder.getOptionBySuperClassId(value.id) : null;
			if (option == null) {
				continue;
			}
			Element optionElement = derived(element, "option", option, id); //$NON-NLS-1$
			// A list option gets one listOptionValue per item. Any other option keeps only the
			// first value, so ["-O2","-g"] writes -O2, and an empty list writes the option without
			// a value.
			if (option.getValue() instanceof List) {
				for (String item : value.values) {
					child(optionElement, "listOptionValue", "value", item); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else if (!value.values.isEmpty()) {
				optionElement.setAttribute("value", value.values.get(0)); //$NON-NLS-1$
			}
		}
	}

	private static Element derived(Element parent, String name, IBuildObject from,
			String id) {
		// The configuration id is appended to the base id, e.g. tool T with configuration id C.123
		// becomes T.C.123, while superClass keeps T.
		Element element = child(parent, name, "id", from.getId() + "." + id); //$NON-NLS-1$ //$NON-NLS-2$
		element.setAttribute("name", from.getName()); //$NON-NLS-1$
		element.setAttribute("superClass", from.getId()); //$NON-NLS-1$
		return element;
	}

	private static Element child(Element parent, String name, String attribute, String value) {
		// Elements are created in the parent's own document and appended in call order, which
		// fixes their order in the written file.
		Element element = parent.getOwnerDocument().createElement(name);
		element.setAttribute(attribute, value);
		parent.appendChild(element);
		return element;
	}
}
