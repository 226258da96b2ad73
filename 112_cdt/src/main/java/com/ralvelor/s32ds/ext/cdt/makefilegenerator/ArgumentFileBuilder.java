package com.ralvelor.s32ds.ext.cdt.makefilegenerator;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Keeps the command lines of a makefile within what a shell takes: flags or a command too long for
 * one line are moved into an argument file next to the makefile, which the tool reads through
 * "@file". The files are written once the makefile is saved.
 */
public class ArgumentFileBuilder {

	/** The longest command line kept as it is (the Windows command processor takes 8191 characters). */
	static final int MAX_COMMAND_LINE = 8000;

	private static final String ARGUMENT_FILE_EXTENSION = ".args"; //$NON-NLS-1$

	private final Map<String, String> argumentFiles = new LinkedHashMap<>();

	/**
	 * The flags as they go into the makefile: unchanged, or, when forced or too long, a single
	 * "@file" naming the argument file that holds them. The file is named after the source (when
	 * given) or the tool, with the suffix.
	 */
	public String[] convertFlags(String suffix, IResource source, ITool tool, IPath output, boolean force,
			String[] flags, String extension, IPath topBuildDir) {
		if (!force && String.join(" ", flags).length() <= MAX_COMMAND_LINE) { //$NON-NLS-1$
			return flags;
		}
		String name = (source != null ? source.getName() : tool.getId()) + suffix + ARGUMENT_FILE_EXTENSION;
		argumentFiles.put(name, String.join(System.lineSeparator(), flags));
		return new String[] { "@" + name }; //$NON-NLS-1$
	}

	/**
	 * The build command as it goes into the makefile: unchanged, or, when too long, the command
	 * followed by "@file" naming the argument file that holds the rest, named after the
	 * configuration and the artifact extension.
	 */
	public String convertBuildCmd(ITool tool, IResource source, String buildCmd, IConfiguration configuration,
			String artifactExtension, MakefileGenerator generator) {
		if (buildCmd.length() <= MAX_COMMAND_LINE) {
			return buildCmd;
		}
		String[] parts = buildCmd.split(" "); //$NON-NLS-1$
		String name = configuration.getName() + "." + artifactExtension + ARGUMENT_FILE_EXTENSION; //$NON-NLS-1$
		argumentFiles.put(name, String.join(System.lineSeparator(), Arrays.copyOfRange(parts, 1, parts.length)));
		return parts[0] + " @" + name; //$NON-NLS-1$
	}

	/**
	 * Writes the argument files collected since the last call into the folder of the makefile.
	 */
	public void writeBuildCommands(IPath makefileFolder, IPath topBuildDir) throws CoreException {
		try {
			for (Map.Entry<String, String> file : argumentFiles.entrySet()) {
				Files.writeString(makefileFolder.append(file.getKey()).toPath(), file.getValue(), StandardCharsets.UTF_8);
			}
			argumentFiles.clear();
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, MakefileGenerator.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
