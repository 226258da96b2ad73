package com.ralvelor.s32ds.ext.cdt.makefilegenerator;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.makegen.IManagedBuilderMakefileGenerator;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Path;

/**
 * Writes the makefile of a managed project's default build configuration into the configuration's
 * build folder: the sources of the project and their objects, a compile rule for each source with
 * the tool that builds its type, and the rule linking the build artifact ($(TARGETS)) with the
 * configuration's target tool. Subclasses change the top makefile by overriding its pieces.
 */
public class MakefileGenerator implements IManagedBuilderMakefileGenerator {

	static final String PLUGIN_ID = "com.ralvelor.s32ds.ext.cdt.makefilegenerator"; //$NON-NLS-1$

	protected static final String NEWLINE = "\n"; //$NON-NLS-1$
	protected static final String[] EMPTY_STRING_ARRAY = new String[0];
	protected static final String MESSAGE_START_BUILD = "Building target:"; //$NON-NLS-1$
	protected static final String MESSAGE_FINISH_BUILD = "Finished building target:"; //$NON-NLS-1$

	private static final String MAKEFILE_NAME = "makefile"; //$NON-NLS-1$
	private static final String OBJECTS = "OBJS"; //$NON-NLS-1$
	private static final String DEPENDENCIES = "C_DEPS"; //$NON-NLS-1$

	/** Writes the argument files of command lines too long for a shell. */
	protected final ArgumentFileBuilder argumentFileBuilder = new ArgumentFileBuilder();

	/** The build folder of the configuration, relative to the workspace (e.g. "/blinky/Debug"). */
	protected IPath topBuildDir;

	private IProject project;
	private IConfiguration config;
	private boolean compactBuildCommands;
	/** The sources, relative to the project, and the objects built from them, relative to the build folder. */
	private final Map<String, String> sources = new LinkedHashMap<>();
	private final Map<String, List<String>> topBuildOutputVars = new LinkedHashMap<>();

	@Override
	public void initialize(IProject project, IManagedBuildInfo info, IProgressMonitor monitor) {
		this.project = project;
		this.config = info.getDefaultConfiguration();
		this.topBuildDir = project.getFullPath().append(config.getName());
	}

	@Override
	public String getMakefileName() {
		return MAKEFILE_NAME;
	}

	@Override
	public IPath getBuildWorkingDir() {
		return new Path(config.getName());
	}

	protected IConfiguration getConfig() {
		return config;
	}

	protected IPath getTopBuildDir() {
		return topBuildDir;
	}

	/** The extension of the build artifact, e.g. "elf". */
	protected String getBuildTargetExt() {
		return config.getArtifactExtension();
	}

	@Override
	public MultiStatus regenerateMakefiles() throws CoreException {
		IFolder buildFolder = project.getFolder(config.getName());
		if (!buildFolder.exists()) {
			buildFolder.create(true, true, null);
		}
		sources.clear();
		collectSources(project, buildFolder);
		populateTopMakefile(buildFolder.getFile(MAKEFILE_NAME), true);
		buildFolder.refreshLocal(IResource.DEPTH_ONE, null);
		return new MultiStatus(PLUGIN_ID, IStatus.OK, "", null); //$NON-NLS-1$
	}

	private void collectSources(IContainer container, IFolder buildFolder) throws CoreException {
		for (IResource member : container.members()) {
			if (member.getName().startsWith(".") || member.equals(buildFolder)) { //$NON-NLS-1$
				continue;
			}
			if (member instanceof IContainer) {
				collectSources((IContainer) member, buildFolder);
			} else if (getCompileTool(member.getFileExtension()) != null) {
				IPath relative = member.getProjectRelativePath();
				sources.put(relative.toString(), "./" + relative.removeFileExtension().addFileExtension("o")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
	}

	/** The tool, other than the target tool, that builds sources of the extension; null when none does. */
	private ITool getCompileTool(String extension) {
		ITool targetTool = config.calculateTargetTool();
		for (ITool tool : config.getTools()) {
			if (tool != targetTool && extension != null && tool.buildsFileType(extension)) {
				return tool;
			}
		}
		return null;
	}

	/** Writes the top makefile: header, macros, target rules and the output variables they add. */
	protected void populateTopMakefile(IFile fileHandle, boolean rebuild) throws CoreException {
		StringBuffer buffer = new StringBuffer();
		buffer.append(addTopHeader());
		buffer.append(addMacros());
		List<String> outputVarsAdditionsList = new ArrayList<>();
		StringBuffer targetRules = addTargets(outputVarsAdditionsList, rebuild);
		buffer.append(writeTopAdditionMacros(outputVarsAdditionsList, getTopBuildOutputVars()));
		buffer.append(targetRules);
		save(buffer, fileHandle);
		argumentFileBuilder.writeBuildCommands(fileHandle.getParent().getLocation(), topBuildDir);
	}

	protected StringBuffer addTopHeader() {
		return new StringBuffer("# Automatically-generated file. Do not edit!" + NEWLINE + NEWLINE); //$NON-NLS-1$
	}

	/** The variables of the sources, objects, libraries and the build artifact. */
	protected StringBuffer addMacros() {
		StringBuffer buffer = new StringBuffer();
		buffer.append("RM := rm -rf" + NEWLINE + NEWLINE); //$NON-NLS-1$
		buffer.append("SRCS :=" + toList(sources.keySet().stream().map(s -> "../" + s).toList()) + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append(OBJECTS + " :=" + toList(new ArrayList<>(sources.values())) + NEWLINE); //$NON-NLS-1$
		buffer.append("USER_OBJS :=" + NEWLINE); //$NON-NLS-1$
		buffer.append("LIBS :=" + NEWLINE); //$NON-NLS-1$
		buffer.append("TARGETS := " + project.getName() + "." + getBuildTargetExt() + NEWLINE + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
		return buffer;
	}

	/**
	 * The "all" rule, a compile rule for each source and the rules of the target tool; the
	 * dependency files the compile rules write are added to outputVarsAdditionsList's variables.
	 */
	protected StringBuffer addTargets(List<String> outputVarsAdditionsList, boolean rebuild) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("# " + "All Target" + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("all: $(TARGETS)" + NEWLINE + NEWLINE); //$NON-NLS-1$
		List<String> dependencies = new ArrayList<>();
		for (Map.Entry<String, String> source : sources.entrySet()) {
			ITool tool = getCompileTool(new Path(source.getKey()).getFileExtension());
			String object = source.getValue();
			String dependency = object.substring(0, object.length() - 1) + "d"; //$NON-NLS-1$
			dependencies.add(dependency);
			buffer.append(object + ": ../" + source.getKey() + NEWLINE); //$NON-NLS-1$
			buffer.append("\t@mkdir -p $(dir $@)" + NEWLINE); //$NON-NLS-1$
			buffer.append("\t" + compact() + commandLine(tool, "-MMD -MP -MF\"" + dependency + "\" -c", "$@", "$<") + NEWLINE + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
		}
		if (!dependencies.isEmpty()) {
			outputVarsAdditionsList.add(DEPENDENCIES);
			topBuildOutputVars.put(DEPENDENCIES, dependencies);
		}
		buffer.append(addTargetsRules(config.calculateTargetTool(), outputVarsAdditionsList, new Vector<>(), false));
		buffer.append(".PHONY: all clean" + NEWLINE); //$NON-NLS-1$
		return buffer;
	}

	/** The rule building $(TARGETS) from the objects with the target tool, then the clean rule. */
	protected StringBuffer addTargetsRules(ITool targetTool, List<String> outputVarsAdditionsList,
			Vector<String> managedProjectOutputs, boolean postbuildStep) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("# Tool invocations" + NEWLINE); //$NON-NLS-1$
		if (targetTool != null) {
			buffer.append("$(TARGETS): $(OBJS) $(USER_OBJS)" + NEWLINE); //$NON-NLS-1$
			buffer.append("\t@" + escapedEcho(MESSAGE_START_BUILD + " $@")); //$NON-NLS-1$
			buffer.append("\t@" + escapedEcho(targetTool.getAnnouncement())); //$NON-NLS-1$
			buffer.append("\t" + compact() + commandLine(targetTool, null, "$@", "$(OBJS) $(USER_OBJS) $(LIBS)") + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			buffer.append("\t@" + escapedEcho(MESSAGE_FINISH_BUILD + " $@") + NEWLINE); //$NON-NLS-1$
		}
		addCleanTargetRule(targetTool, buffer);
		return buffer;
	}

	/** The rule removing what the build writes. */
	protected void addCleanTargetRule(ITool targetTool, StringBuffer buffer) {
		buffer.append("# Other Targets" + NEWLINE); //$NON-NLS-1$
		buffer.append("clean:" + NEWLINE); //$NON-NLS-1$
		buffer.append("\t-$(RM) $(OBJS) $(" + DEPENDENCIES + ") $(TARGETS)" + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("\t-@echo ' '" + NEWLINE + NEWLINE); //$NON-NLS-1$
	}

	/** The tool's command line for the output and inputs, with its option flags and the extra ones. */
	private String commandLine(ITool tool, String extraFlags, String output, String inputs) {
		List<String> flags = new ArrayList<>();
		try {
			flags.addAll(List.of(tool.getToolCommandFlags(null, null)));
		} catch (BuildException e) {
			// the tool runs with no option flags
		}
		if (extraFlags != null) {
			flags.add(extraFlags);
		}
		String[] converted = argumentFileBuilder.convertFlags("", null, tool, null, false, //$NON-NLS-1$
				flags.toArray(EMPTY_STRING_ARRAY), null, topBuildDir);
		IManagedCommandLineInfo info = tool.getCommandLineGenerator().generateCommandLineInfo(tool,
				resolveValueToMakefileFormat(tool.getToolCommand()), converted, tool.getOutputFlag(),
				tool.getOutputPrefix(), output, new String[] { inputs }, tool.getCommandLinePattern());
		return argumentFileBuilder.convertBuildCmd(tool, null, info.getCommandLine(), config, getBuildTargetExt(), this);
	}

	private String compact() {
		return compactBuildCommands ? "@" : ""; //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** Tool invocations are not echoed by make from now on. */
	protected void enableCompactBuildCommands() {
		compactBuildCommands = true;
	}

	protected void disableCompactBuildCommands() {
		compactBuildCommands = false;
	}

	/** The variables the target rules add outputs to, with those outputs. */
	protected Map<String, List<String>> getTopBuildOutputVars() {
		return topBuildOutputVars;
	}

	/** "VAR += outputs" for each variable of the list, and the inclusion of the dependency files. */
	protected StringBuffer writeTopAdditionMacros(List<String> varList, Map<String, List<String>> varMap) {
		StringBuffer buffer = new StringBuffer();
		for (String variable : varList) {
			buffer.append(variable + " +=" + toList(varMap.getOrDefault(variable, List.of())) + NEWLINE); //$NON-NLS-1$
		}
		if (varList.contains(DEPENDENCIES)) {
			buffer.append("-include $(" + DEPENDENCIES + ")" + NEWLINE); //$NON-NLS-1$ //$NON-NLS-2$
		}
		buffer.append(NEWLINE);
		return buffer;
	}

	/** The project's build macros in make's form: ${ProjName} and ${ConfigName} resolved, others as $(NAME). */
	protected String resolveValueToMakefileFormat(String value) {
		return value.replace("${ProjName}", project.getName()).replace("${ConfigName}", config.getName()) //$NON-NLS-1$ //$NON-NLS-2$
				.replaceAll("\\$\\{(\\w+)\\}", "\\$($1)"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/** A shell echo of the text, single quotes kept, ending the line. */
	protected String escapedEcho(String text) {
		return "echo '" + text.replace("'", "'\"'\"'") + "'" + NEWLINE; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
	}

	protected void save(StringBuffer buffer, IFile file) throws CoreException {
		ByteArrayInputStream content = new ByteArrayInputStream(buffer.toString().getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(content, true, false, null);
		} else {
			file.create(content, true, null);
		}
	}

	private static String toList(List<String> items) {
		StringBuilder text = new StringBuilder();
		items.forEach(item -> text.append(" \\" + NEWLINE + item)); //$NON-NLS-1$
		return text.toString();
	}
}
