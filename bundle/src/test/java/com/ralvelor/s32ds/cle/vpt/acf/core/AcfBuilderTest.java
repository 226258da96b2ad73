package com.ralvelor.s32ds.cle.vpt.acf.core;

import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.Test;

/**
 * The ACF builder plugin.xml registers, on a project of the started platform's workspace: it writes
 * ACF/makefile and runs make there.
 */
public class AcfBuilderTest {

	@Test
	public void buildWritesTheMakefileAndRunsMake() throws Throwable {
		EquinoxPlatform.run(AcfBuilderTest.class, "build");
	}

	static void build() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("acf");
		project.create(null);
		project.open(null);
		// read by the makefile (its -include), so that the make run leaves a mark
		project.getFile("makefile.acf.init").create(new ByteArrayInputStream("$(shell touch made)\n".getBytes()), true, null);
		AcfCore.addAcfBuilder(project, null);
		project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		IFile makefile = project.getFile("ACF/makefile");
		String text = new String(makefile.getContents().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("GRAPHS_DIR := APU_gen/src\nACF_DIR := graphs\n"));
		assertTrue(project.getFolder("ACF/graphs").exists());
		assertTrue(project.getFile("ACF/made").exists());
	}
}
