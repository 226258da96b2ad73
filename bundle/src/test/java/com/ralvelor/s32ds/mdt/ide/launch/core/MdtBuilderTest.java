/*
 * In a started Equinox platform, creates and opens the project "mdt" with a minimal APU program
 * file. It saves an Apex2 launch configuration "demo" for that file and makes the MDT builder the
 * project's only build command, with the file as its semantic file argument. After a full build it
 * expects exactly one launch: "demo" in the mode "emit_build". The configuration is saved before
 * the build, so it already exists when the builder runs.
 */
package com.ralvelor.s32ds.mdt.ide.launch.core;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.vgt.ide.core.VgtIdeCore;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.ILaunchManager;
import org.junit.Test;

/**
 * The MDT builder plugin.xml registers, on a project of the started platform's workspace: it
 * launches the emit configuration of the project's model in the "emit_build" mode.
 */
public class MdtBuilderTest {

	@Test
	public void buildLaunchesTheEmitConfigurationOfTheModel() throws Throwable {
		EquinoxPlatform.run(MdtBuilderTest.class, "build");
	}

	static void build() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("mdt");
		// Both calls pass null progress monitors, and a file can only be created once the project
		// is open.
		project.create(null);
		project.open(null);
		// An empty root element of the apuprogram namespace, written as an XMI document; true
		// forces the write.
		project.getFile("demo.apuprogram").create(new ByteArrayInputStream(("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ "<apuprogram:ApuProgram xmi:version=\"2.0\" xmlns:xmi=\"http://www.omg.org/XMI\""
				+ " xmlns:apuprogram=\"http://s32ds.ralvelor.com/apuprogram/1.0.0\"/>").getBytes(StandardCharsets.UTF_8)),
				true, null);
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		ILaunchConfigurationWorkingCopy configuration = manager
				.getLaunchConfigurationType(Apex2LaunchConfigurationUtil.CONFIGURATION_TYPE).newInstance(project, "demo");
		// applyDefaults fills every attribute first, then getParams reads them back, so only the
		// source and output paths differ from the defaults when applyParams writes them.
		Apex2LaunchParams.applyDefaults(configuration);
		Apex2LaunchParams params = Apex2LaunchParams.getParams(configuration);
		// The workspace path of the file created above; the output path stays a workspace_loc
		// variable.
		params.setSourcePath("/mdt/demo.apuprogram");
		params.setOutputPath("${workspace_loc:/mdt}");
		params.applyParams(configuration);
		// doSave turns the working copy into a stored configuration the launch manager knows.
		configuration.doSave();

		IProjectDescription description = project.getDescription();
		ICommand command = description.newCommand();
		command.setBuilderName(VgtIdeCore.MDT_BUILDER_ID);
		// The argument gives the semantic file relative to the project: "demo.apuprogram".
		command.setArguments(Map.of(VgtIdeCore.MDT_BUILDER_SEMANTIC_FILE, "demo.apuprogram"));
		// This replaces the whole build spec, so the MDT builder is the only builder the full
		// build runs.
		description.setBuildSpec(new ICommand[] { command });
		project.setDescription(description, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		// Each launch is mapped to "name mode", so comparing with a one-element list checks both
		// that exactly one launch happened and which configuration and mode it used.
		assertEquals(List.of("demo emit_build"), Arrays.stream(manager.getLaunches())
				.map(l -> l.getLaunchConfiguration().getName() + " " + l.getLaunchMode()).toList());
	}
}
