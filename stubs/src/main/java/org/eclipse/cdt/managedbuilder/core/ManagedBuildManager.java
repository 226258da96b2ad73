// Stand-in for CDT managed build's ManagedBuildManager: the tool chains and project types the
// plug-ins define (read from the build-definitions extension point) and the build information of
// projects (made from their project descriptions and kept in memory).
package org.eclipse.cdt.managedbuilder.core;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.managedbuilder.internal.core.Configuration;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedProject;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.ToolChain;
import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class ManagedBuildManager {

	private static final String BUILD_DEFINITIONS = "org.eclipse.cdt.managedbuilder.core.buildDefinitions"; //$NON-NLS-1$

	private static final Map<IProject, ManagedProject> BUILD_INFOS = new ConcurrentHashMap<>();
	private static Map<String, ToolChain> extensionToolChains;
	private static Map<String, ManagedProject> extensionProjectTypes;

	private ManagedBuildManager() {
	}

	/** The tool chain of the given id defined by a plug-in, or null. */
	public static IToolChain getExtensionToolChain(String id) {
		loadExtensions();
		return extensionToolChains.get(id);
	}

	/** The project types the plug-ins define. */
	public static IProjectType[] getDefinedProjectTypes() {
		loadExtensions();
		return extensionProjectTypes.values().toArray(new IProjectType[0]);
	}

	/** The build information of the resource's project, or null when it is no C project. */
	public static IManagedBuildInfo getBuildInfo(IResource resource) {
		if (resource == null) {
			return null;
		}
		IProject project = resource.getProject();
		ICProjectDescription description = CCorePlugin.getDefault().getProjectDescription(project, false);
		if (description == null) {
			return null;
		}
		return BUILD_INFOS.computeIfAbsent(project, key -> createBuildInfo(key, description));
	}

	/** The build information is kept in memory and always current, so there is nothing to write. */
	public static boolean saveBuildInfo(IProject project, boolean force) {
		return BUILD_INFOS.containsKey(project);
	}

	/**
	 * The configurations of the project description, each with the tool chain, tools and option
	 * values its build settings in ".cproject" give (an empty tool chain when there are none).
	 */
	private static ManagedProject createBuildInfo(IProject project, ICProjectDescription description) {
		Map<String, Element> settings = readBuildSettings(project);
		List<Configuration> configurations = new ArrayList<>();
		for (ICConfigurationDescription configuration : description.getConfigurations()) {
			Element element = settings.get(configuration.getId());
			ToolChain toolChain = null;
			String artifactExtension = ""; //$NON-NLS-1$
			if (element != null) {
				artifactExtension = element.getAttribute("artifactExtension"); //$NON-NLS-1$
				NodeList toolChains = element.getElementsByTagName("toolChain"); //$NON-NLS-1$
				if (toolChains.getLength() > 0) {
					toolChain = readToolChain((Element) toolChains.item(0));
				}
			}
			if (toolChain == null) {
				toolChain = new ToolChain(configuration.getId() + ".toolChain", configuration.getName(), null); //$NON-NLS-1$
			}
			configurations.add(new Configuration(configuration.getId(), configuration.getName(), project, toolChain,
					artifactExtension));
		}
		ICConfigurationDescription active = description.getActiveConfiguration();
		return new ManagedProject(project.getName(), project.getName(), configurations,
				active != null ? active.getId() : null);
	}

	/** The build-system "configuration" elements of the project's ".cproject", by configuration id. */
	private static Map<String, Element> readBuildSettings(IProject project) {
		Map<String, Element> settings = new HashMap<>();
		IFile file = project.getFile(".cproject"); //$NON-NLS-1$
		if (!file.exists()) {
			return settings;
		}
		try (InputStream in = file.getContents(true)) {
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			NodeList configurations = document.getElementsByTagName("cconfiguration"); //$NON-NLS-1$
			for (int i = 0; i < configurations.getLength(); i++) {
				Element cconfiguration = (Element) configurations.item(i);
				NodeList inner = cconfiguration.getElementsByTagName("configuration"); //$NON-NLS-1$
				if (inner.getLength() > 0) {
					settings.put(cconfiguration.getAttribute("id"), (Element) inner.item(0)); //$NON-NLS-1$
				}
			}
		} catch (Exception e) {
			// Unreadable build settings leave the configurations with empty tool chains.
		}
		return settings;
	}

	private static ToolChain readToolChain(Element element) {
		loadExtensions();
		ToolChain superClass = extensionToolChains.get(element.getAttribute("superClass")); //$NON-NLS-1$
		ToolChain toolChain = new ToolChain(element.getAttribute("id"), element.getAttribute("name"), superClass); //$NON-NLS-1$ //$NON-NLS-2$
		for (Element option : children(element, "option")) { //$NON-NLS-1$
			toolChain.addOption(readOption(option, superClass));
		}
		for (Element toolElement : children(element, "tool")) { //$NON-NLS-1$
			Tool superTool = null;
			for (ITool candidate : superClass != null ? superClass.getTools() : new ITool[0]) {
				if (((Tool) candidate).derivesFrom(toolElement.getAttribute("superClass"))) { //$NON-NLS-1$
					superTool = (Tool) candidate;
				}
			}
			Tool tool = superTool != null ? superTool.copy(toolElement.getAttribute("id")) //$NON-NLS-1$
					: new Tool(toolElement.getAttribute("id"), toolElement.getAttribute("name"), null, //$NON-NLS-1$ //$NON-NLS-2$
							toolElement.getAttribute("command"), toolElement.getAttribute("outputFlag"), //$NON-NLS-1$ //$NON-NLS-2$
							toolElement.getAttribute("outputPrefix"), toolElement.getAttribute("announcement"), //$NON-NLS-1$ //$NON-NLS-2$
							toolElement.getAttribute("commandLinePattern")); //$NON-NLS-1$

			tool.setSuperClassId(toolElement.getAttribute("superClass")); //$NON-NLS-1$
			for (Element option : children(toolElement, "option")) { //$NON-NLS-1$
				tool.replaceOption(readOption(option, superTool));
			}
			toolChain.addTool(tool);
		}
		return toolChain;
	}

	/** An option of a project's build settings; its super-class, when the holder's one has it, is known as an object. */
	private static Option readOption(Element element, IHoldsOptions superHolder) {
		List<Element> listValues = children(element, "listOptionValue"); //$NON-NLS-1$
		String value = element.getAttribute("value"); //$NON-NLS-1$
		String valueType = element.getAttribute("valueType"); //$NON-NLS-1$
		IOption superOption = superHolder != null ? superHolder.getOptionBySuperClassId(element.getAttribute("superClass")) //$NON-NLS-1$
				: null;
		if (valueType.isEmpty() && superOption != null) {
			int type = ((Option) superOption).getValueType();
			valueType = type == IOption.BOOLEAN ? "boolean" : type == IOption.ENUMERATED ? "enumerated" //$NON-NLS-1$ //$NON-NLS-2$
					: type == IOption.STRING ? "string" : "stringList"; //$NON-NLS-1$ //$NON-NLS-2$
		}
		if (valueType.isEmpty()) {
			valueType = !listValues.isEmpty() ? "stringList" //$NON-NLS-1$
					: "true".equals(value) || "false".equals(value) ? "boolean" : "string"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		}
		List<String> values = new ArrayList<>();
		for (Element listValue : listValues) {
			values.add(listValue.getAttribute("value")); //$NON-NLS-1$
		}
		Option option = newOption(element.getAttribute("id"), element.getAttribute("name"), valueType, value, values, //$NON-NLS-1$ //$NON-NLS-2$
				element.hasAttribute("command") || superOption == null ? element.getAttribute("command") //$NON-NLS-1$ //$NON-NLS-2$
						: ((Option) superOption).getCommand(), (Option) superOption);
		option.setSuperClassId(element.getAttribute("superClass")); //$NON-NLS-1$
		return option;
	}

	private static List<Element> children(Element parent, String name) {
		List<Element> children = new ArrayList<>();
		for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && name.equals(node.getNodeName())) {
				children.add((Element) node);
			}
		}
		return children;
	}

	private static synchronized void loadExtensions() {
		if (extensionToolChains != null) {
			return;
		}
		Map<String, ToolChain> toolChains = new HashMap<>();
		Map<String, ManagedProject> projectTypes = new HashMap<>();
		IExtensionRegistry registry = RegistryFactory.getRegistry();
		if (registry != null) {
			for (IConfigurationElement element : registry.getConfigurationElementsFor(BUILD_DEFINITIONS)) {
				if ("toolChain".equals(element.getName())) { //$NON-NLS-1$
					ToolChain toolChain = readToolChain(element, toolChains);
					toolChains.put(toolChain.getId(), toolChain);
				} else if ("projectType".equals(element.getName())) { //$NON-NLS-1$
					List<Configuration> configurations = new ArrayList<>();
					for (IConfigurationElement configuration : element.getChildren("configuration")) { //$NON-NLS-1$
						ToolChain toolChain = null;
						for (IConfigurationElement child : configuration.getChildren("toolChain")) { //$NON-NLS-1$
							toolChain = readToolChain(child, toolChains);
							toolChains.put(toolChain.getId(), toolChain);
						}
						if (toolChain == null) {
							toolChain = new ToolChain(configuration.getAttribute("id") + ".toolChain", "", null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						}
						configurations.add(new Configuration(configuration.getAttribute("id"), //$NON-NLS-1$
								configuration.getAttribute("name"), null, toolChain, //$NON-NLS-1$
								nonNull(configuration.getAttribute("artifactExtension")))); //$NON-NLS-1$
					}
					String id = element.getAttribute("id"); //$NON-NLS-1$
					projectTypes.put(id, new ManagedProject(id, element.getAttribute("name"), configurations, null)); //$NON-NLS-1$
				}
			}
		}
		extensionToolChains = toolChains;
		extensionProjectTypes = projectTypes;
	}

	private static ToolChain readToolChain(IConfigurationElement element, Map<String, ToolChain> known) {
		ToolChain superClass = known.get(element.getAttribute("superClass")); //$NON-NLS-1$
		ToolChain toolChain = new ToolChain(element.getAttribute("id"), element.getAttribute("name"), superClass); //$NON-NLS-1$ //$NON-NLS-2$
		for (IConfigurationElement option : element.getChildren("option")) { //$NON-NLS-1$
			toolChain.addOption(readOption(option));
		}
		for (IConfigurationElement toolElement : element.getChildren("tool")) { //$NON-NLS-1$
			Tool tool = new Tool(toolElement.getAttribute("id"), toolElement.getAttribute("name"), null, //$NON-NLS-1$ //$NON-NLS-2$
					nonNull(toolElement.getAttribute("command")), nonNull(toolElement.getAttribute("outputFlag")), //$NON-NLS-1$ //$NON-NLS-2$
					nonNull(toolElement.getAttribute("outputPrefix")), nonNull(toolElement.getAttribute("announcement")), //$NON-NLS-1$ //$NON-NLS-2$
					toolElement.getAttribute("commandLinePattern")); //$NON-NLS-1$
			for (IConfigurationElement option : toolElement.getChildren("option")) { //$NON-NLS-1$
				tool.addOption(readOption(option));
			}
			for (IConfigurationElement inputType : toolElement.getChildren("inputType")) { //$NON-NLS-1$
				tool.addSourceExtensions(nonNull(inputType.getAttribute("sources")).split(",")); //$NON-NLS-1$ //$NON-NLS-2$
			}
			toolChain.addTool(tool);
		}
		if (element.getChildren("tool").length == 0 && superClass != null) { //$NON-NLS-1$
			// a tool chain naming no tools has those of the one it derives from
			for (ITool tool : superClass.getTools()) {
				toolChain.addTool(((Tool) tool).copy(tool.getId() + "." + toolChain.getId())); //$NON-NLS-1$
			}
		}
		return toolChain;
	}

	private static Option readOption(IConfigurationElement element) {
		List<String> values = new ArrayList<>();
		for (IConfigurationElement listValue : element.getChildren("listOptionValue")) { //$NON-NLS-1$
			values.add(listValue.getAttribute("value")); //$NON-NLS-1$
		}
		Option option = newOption(element.getAttribute("id"), element.getAttribute("name"), //$NON-NLS-1$ //$NON-NLS-2$
				nonNull(element.getAttribute("valueType")), element.getAttribute("defaultValue"), values, //$NON-NLS-1$ //$NON-NLS-2$
				element.getAttribute("command"), null); //$NON-NLS-1$
		option.setSuperClassId(element.getAttribute("superClass")); //$NON-NLS-1$
		return option;
	}

	/** An option of the named value type ("boolean", "enumerated", "string" or a list type). */
	private static Option newOption(String id, String name, String valueType, String value, List<String> values,
			String command, Option superClass) {
		switch (valueType) {
		case "boolean": //$NON-NLS-1$
			return new Option(id, name, superClass, IOption.BOOLEAN, command, Boolean.valueOf(value));
		case "enumerated": //$NON-NLS-1$
			return new Option(id, name, superClass, IOption.ENUMERATED, command, nonNull(value));
		case "string": //$NON-NLS-1$
			return new Option(id, name, superClass, IOption.STRING, command, nonNull(value));
		default:
			return new Option(id, name, superClass, IOption.STRING_LIST, command, values);
		}
	}

	private static String nonNull(String text) {
		return text != null ? text : ""; //$NON-NLS-1$
	}
}
