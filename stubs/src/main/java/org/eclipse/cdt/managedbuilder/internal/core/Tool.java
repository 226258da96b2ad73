// Part of the CDT managed-build stand-in: a tool, its command and the flags of its options.
package org.eclipse.cdt.managedbuilder.internal.core;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;

public class Tool extends HoldsOptions implements ITool {

	private final Tool superClass;
	private String superClassId;
	private final String command;
	private final String outputFlag;
	private final String outputPrefix;
	private final String announcement;
	private final String commandLinePattern;
	private final Set<String> sourceExtensions = new HashSet<>();

	public Tool(String id, String name, Tool superClass, String command, String outputFlag, String outputPrefix,
			String announcement, String commandLinePattern) {
		super(id, name);
		this.superClass = superClass;
		this.command = command;
		this.outputFlag = outputFlag;
		this.outputPrefix = outputPrefix;
		this.announcement = announcement;
		this.commandLinePattern = commandLinePattern;
	}

	/** A copy of the tool, with its options, having this tool as super-class. */
	public Tool copy(String id) {
		Tool copy = new Tool(id, getName(), this, command, outputFlag, outputPrefix, announcement, commandLinePattern);
		for (Option option : options()) {
			copy.addOption(option.copy(option.getId() + "." + id)); //$NON-NLS-1$
		}
		return copy;
	}

	/** Adds the extensions of the source files the tool builds (without the dot). */
	public void addSourceExtensions(String... extensions) {
		for (String extension : extensions) {
			if (!extension.isBlank()) {
				sourceExtensions.add(extension.trim());
			}
		}
	}

	/** Whether the tool, or a super-class of it, builds source files of the extension. */
	@Override
	public boolean buildsFileType(String extension) {
		return sourceExtensions.contains(extension) || (superClass != null && superClass.buildsFileType(extension));
	}

	/** Names the super-class by id when it is not known as an object. */
	public void setSuperClassId(String superClassId) {
		this.superClassId = superClassId;
	}

	/** Whether the tool's id or that of a super-class is the given one. */
	public boolean derivesFrom(String id) {
		for (Tool tool = this; tool != null; tool = tool.superClass) {
			if (tool.getId().equals(id) || id.equals(tool.superClassId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ITool getSuperClass() {
		return superClass;
	}

	@Override
	public String getToolCommand() {
		return command;
	}

	@Override
	public String getOutputFlag() {
		return outputFlag;
	}

	@Override
	public String getOutputPrefix() {
		return outputPrefix;
	}

	@Override
	public String getAnnouncement() {
		return announcement;
	}

	@Override
	public String getCommandLinePattern() {
		return commandLinePattern;
	}

	@Override
	public IManagedCommandLineGenerator getCommandLineGenerator() {
		return CommandLineGenerator.getInstance();
	}

	@Override
	public String[] getToolCommandFlags(IPath inputFileLocation, IPath outputFileLocation) {
		List<String> flags = new ArrayList<>();
		for (Option option : options()) {
			flags.addAll(option.getFlags());
		}
		return flags.toArray(new String[0]);
	}

	@Override
	public String getToolCommandFlagsString(IPath inputFileLocation, IPath outputFileLocation) {
		return String.join(" ", getToolCommandFlags(inputFileLocation, outputFileLocation)); //$NON-NLS-1$
	}
}
