/*
 * Writes a managed-build top-level makefile in which each graph is linked into its own ELF and
 * then turned into a load header by a Tcl read-elf script. populateTopMakefile fixes the order:
 * header, read-elf variables, macros, per-graph rules, addition macros and target rules, then
 * saves the file. Graphs are found by make itself from the *_nativekernel.hpp files under the
 * graph source folder. The link command for every graph comes from the configuration's target
 * tool, with $(1) standing in for the graph name.
 */
package com.elnerix.s32ds.vision.apex;

import com.ralvelor.s32ds.ext.cdt.makefilegenerator.MakefileGenerator;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedMakeMessages;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;

/**  Extension of MakefileGenerator class for S32DS Vision
 * 
 *  Top-level target rules contain only the clean rule
 * 
 */

public class ApexMakefileGenerator extends MakefileGenerator {

	
	/**
	 * Emits only two heading comments and the clean rule; no link target is written here, because
	 * linking happens in the per-graph rules from addGraphRules.
	 */
	@Override
	protected StringBuffer addTargetsRules(ITool targetTool, List<String> outputVarsAdditionsList,
			Vector<String> managedProjectOutputs, boolean postbuildStep) {

		StringBuffer buffer = new StringBuffer();
		
		// Add the relevant building tool aspects.
		buffer.append("# " + ManagedMakeMessages.getResourceString("MakefileGenerator.comment.build.toprules")   + NEWLINE);
		buffer.append("# " + ManagedMakeMessages.getResourceString("MakefileGenerator.comment.build.toptargets") + NEWLINE);
	
		// add the clean rule
		super.addCleanTargetRule(targetTool, buffer);
	
		return buffer;
	}
	
	
	/**
	 *  Adds read elf script variables
	 */
	private StringBuffer addReadElfVariables()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("# Graphs sources folder name variable" + NEWLINE);
		// The folder is used as ../$(GRAPHS_SRC_DIR) when looking for graph headers and as
		// ./$(GRAPHS_SRC_DIR) for the matching object files.
		buffer.append("GRAPHS_SRC_DIR := APU_gen/src" + NEWLINE + NEWLINE);

		buffer.append("# Read elf script variables" + NEWLINE);
		// These paths are relative to the directory make runs in, like the ../ and ./ forms of
		// GRAPHS_SRC_DIR.
		buffer.append("READ_ELF := tclsh  ../Project_Settings/Scripts/read_elf.tcl"+ NEWLINE); //$NON-NLS-1$
		buffer.append("READ_ELF_OPTS := -pPMh=32 -mDMb=8 -mVMb=1024" + NEWLINE); //$NON-NLS-1$
		buffer.append("READ_ELF_OUTPUT_DIR := ../A53_gen/inc" + NEWLINE); //$NON-NLS-1$
		buffer.append("TCL_SCRIPT := ../Project_Settings/Scripts/gen_apu_load.tcl" + NEWLINE + NEWLINE); //$NON-NLS-1$
		
		return buffer;
	}

	
	/**
	 *  Adds graph related rules to makefile
	 */
	@SuppressWarnings({ "deprecation", "restriction" })
	private StringBuffer addGraphRules()
	{
		IManagedCommandLineGenerator commandLineGenerator = null;
		StringBuffer buffer = new StringBuffer();
		// $(1) is left unexpanded so that, inside the apu_rules define, it becomes each graph's
		// name and the command line outputs foo.elf for graph foo.
		String targetOutManaged = "$(1).elf";		
		// Stays empty when no -T flag is found, so the ELF prerequisite list then gets no
		// linker-script entry.
		String linkFileManaged = "";
		
		// With no target tool an empty buffer is returned, so GRAPHS, TARGETS and the graph rules
		// are not written at all.
		ITool targetTool = getConfig().calculateTargetTool();
		if (targetTool == null)
			return buffer;

		// Get the target tool invocation command
		String[] flags;
		// Get the invocation flags
		try 
		{
			flags = targetTool.getToolCommandFlags(null, null);
		}
		catch (BuildException ex) 
		{
			Log.log("com.ralvelor.s32ds.cle.apex", ex.getMessage(), ex); //$NON-NLS-1$
			// On failure the flag list is empty, which skips convertFlags below and leaves
			// linkFileManaged empty.
			flags = EMPTY_STRING_ARRAY;
		}
		
		String command = targetTool.getToolCommand();
		String outflag = targetTool.getOutputFlag();
		String outputPrefix = targetTool.getOutputPrefix();
		
		command = resolveValueToMakefileFormat(command);			
		if (flags.length > 0) 
		{
			flags = argumentFileBuilder.convertFlags("", null, targetTool, null, false, flags, null, getTopBuildDir());			
		}	
		commandLineGenerator = targetTool.getCommandLineGenerator();
		IManagedCommandLineInfo cmdLInfo = commandLineGenerator.generateCommandLineInfo(	
				targetTool,
				command,
				flags,
				outflag,
				outputPrefix,
				targetOutManaged,
				null,
				targetTool.getCommandLinePattern());
		
		String buildCmd = null;
		// When the tool gives no command-line info, the command is built by hand, with $< as the
		// first prerequisite as input.
		if (cmdLInfo == null)
		{
			String toolFlags = null;
			try 
			{
				toolFlags = targetTool.getToolCommandFlagsString(null, null);
			}
			catch (BuildException ex) 
			{
				Log.log("com.ralvelor.s32ds.cle.apex", ex.getMessage(), ex); //$NON-NLS-1$
				toolFlags = "";
			}
			// For example, command gcc, output flag -o and prefix "" give "gcc <flags> -o $(1).elf
			// $<".
			buildCmd = command + " " + toolFlags + " " + outflag + " " + outputPrefix + targetOutManaged + " " + "$<";
		}
		else
			buildCmd = cmdLInfo.getCommandLine();			
		
		buildCmd = argumentFileBuilder.convertBuildCmd(targetTool, null, buildCmd, getConfig(), getBuildTargetExt(), this);
		
		for (String flag : flags)
		{
			// A flag such as -T"../x.ld" becomes ../x.ld after both replaces; if several -T flags
			// appear, the last one wins.
			if (flag.startsWith("-T")) //$NON-NLS-1$
			{
				linkFileManaged = flag.replace("-T", "");
				linkFileManaged = linkFileManaged.replace("\"", "");
			}
		}	
		
		// Add rules for graphs
		buffer.append("# Rules for graphs" + NEWLINE + NEWLINE);
		// A file ../APU_gen/src/foo_nativekernel.hpp adds foo to GRAPHS.
		buffer.append("GRAPHS := $(patsubst %_nativekernel.hpp,%, $(notdir $(wildcard ../$(GRAPHS_SRC_DIR)/*_nativekernel.hpp)))" + NEWLINE);
		buffer.append("GRAPHS_OBJS := $(foreach graph,$(GRAPHS), $(addprefix ./$(GRAPHS_SRC_DIR)/,$(graph).o))" + NEWLINE );
		buffer.append("GRAPHS_OBJS += $(foreach graph,$(GRAPHS), $(addprefix ./$(GRAPHS_SRC_DIR)/,$(graph)__MKDBstub.o))" + NEWLINE );
		// Because := expands at once, this takes OBJS as defined at this point; every object that
		// belongs to no graph is linked into every graph's ELF.
		buffer.append("NON_GRAPHS_OBJS := $(filter-out $(GRAPHS_OBJS),$(OBJS))" + NEWLINE);
		
		buffer.append("TARGETS := $(foreach graph,$(GRAPHS),$(graph).elf)" + NEWLINE);
		
		buffer.append("LOADHS := $(foreach graph,$(GRAPHS),$(READ_ELF_OUTPUT_DIR)/$(graph)_APU_LOAD.h)" + NEWLINE);
		// TARGETS lists each ELF and its load header.
		buffer.append("TARGETS += $(LOADHS)" + NEWLINE + NEWLINE);

		// Target rule 1 - create generator directory
		buffer.append("create-gen-dir:" + NEWLINE);
		buffer.append("\t@mkdir -p $(READ_ELF_OUTPUT_DIR)" + NEWLINE + NEWLINE);
		
		// Target rule 2 - build elf
		buffer.append("define apu_rules" + NEWLINE);
		// The part after | is an order-only prerequisite: the output folder must exist, but its
		// timestamp never forces a relink.
		buffer.append("$(1).elf: ./$(GRAPHS_SRC_DIR)/$(1).o ./$(GRAPHS_SRC_DIR)/$(1)__MKDBstub.o $(NON_GRAPHS_OBJS) " +linkFileManaged + " " + "|" + " " + "create-gen-dir" + NEWLINE);
		buffer.append("\t@" + escapedEcho(MESSAGE_START_BUILD + " " + "$(1).elf") ); 
		buffer.append("\t@" + escapedEcho(targetTool.getAnnouncement())); // build tool		
		// Libraries sit inside --start-group/--end-group so the linker rescans them for references
		// between libraries, and each graph gets its own .map file.
		buffer.append("\t" + buildCmd + " " + "./$(GRAPHS_SRC_DIR)/$(1).o ./$(GRAPHS_SRC_DIR)/$(1)__MKDBstub.o"+ " " + "$(NON_GRAPHS_OBJS)"+ " " + "--start-group $(LIBS) --end-group" + " " + "-Map=$(1).map" + NEWLINE);	
		buffer.append("\t@" + escapedEcho(MESSAGE_FINISH_BUILD + " " + "$(1).elf") + NEWLINE);
		
		// Target rule 3 - read elf to generate loader headers
		buffer.append("$(READ_ELF_OUTPUT_DIR)/$(graph)_APU_LOAD.h: $(1).elf" + NEWLINE);
		buffer.append("\t@" + escapedEcho("Generating: $(1)_APU_LOAD.h")); 
		buffer.append("\t@echo ' '" + NEWLINE);
		// The script's standard output is redirected into the header for this graph.
		buffer.append("\t$(READ_ELF) $(READ_ELF_OPTS) $(1).elf -eGb -t $(TCL_SCRIPT) -Tload_name=$(1) > $(READ_ELF_OUTPUT_DIR)/$(1)_APU_LOAD.h " + NEWLINE);
		buffer.append("\t@" + escapedEcho("Finished generating $(1)_APU_LOAD.h")); 
		buffer.append("\t@echo ' '" + NEWLINE);
		// The define is only a template; the foreach/call/eval line after it instantiates it once
		// per graph with $(1) set to that graph's name.
		buffer.append("endef" + NEWLINE + NEWLINE);
		
		// Generate for each graph rules declared above
		buffer.append("$(foreach graph,$(GRAPHS),$(eval $(call apu_rules,$(graph))))" + NEWLINE + NEWLINE);
			
		return buffer;
	}
	
	/**
	 * Override the CDT generator method
	 * @param fileHandle
	 * @param rebuild
	 * @throws CoreException
	 */
	@Override
	protected void populateTopMakefile(IFile fileHandle, boolean rebuild) throws CoreException
	{
		// Add "@" to command lines 
		enableCompactBuildCommands();
		// Specify the top-level build file
		StringBuffer buffer = new StringBuffer();
		// Add the header comments
		buffer.append(addTopHeader());
		// Add read elf script variables
		buffer.append(addReadElfVariables());	
		// Add macro definitions for inputs, outputs, commands and flags
		buffer.append(addMacros());
		// addTargets fills this list, so it must run before writeTopAdditionMacros reads it, even
		// though the target rules are appended after the macros.
		List<String> outputVarsAdditionsList = new ArrayList<String>();

		// Add build graph rules
		buffer.append(addGraphRules());
		// Markup the additional outputs
		// Add the various targets
		StringBuffer targetRules = addTargets(outputVarsAdditionsList, rebuild);
		buffer.append(writeTopAdditionMacros(outputVarsAdditionsList, getTopBuildOutputVars()));
		buffer.append(targetRules);
		// Write the contents to the file
		save(buffer, fileHandle);
		// Remove "@" from command lines
		disableCompactBuildCommands();
		// Compact commands were enabled before any text was built and are disabled only after the
		// save, so every command line written above carries the compact form; the argument-file
		// commands are then written beside the saved makefile.
		argumentFileBuilder.writeBuildCommands(fileHandle.getParent().getLocation(), super.topBuildDir);
				
	}

}
