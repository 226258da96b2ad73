package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.ide.example.core.ExampleProjectFacade;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryActivator;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryFactory;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ImportOperation;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ProjectSet;
import com.ralvelor.s32ds.ext.ide.core.refactoring.RefactorContext;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.ResourceRefactoringActivator;
import com.ralvelor.s32ds.ext.ide.ui.refactoring.SourceImporter;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The examples wizard plugin.xml registers, in the started platform: its page's model (the tree
 * of the example registry's entries, by example name and sub-folder group) shows an example
 * folder the test registers, and the import its Finish runs on the example the page hands on
 * makes a workspace project of the entered name from a copy of the example. (The page itself
 * needs the running workbench.)
 */
public class ExamplesWizardFinishTest {

	@Test
	public void finishImportsTheExampleOfTheRegistry() throws Throwable {
		EquinoxPlatform.run(ExamplesWizardFinishTest.class, "finish");
	}

	static void finish() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(ExamplesWizardFinishTest.class);
		bundle.start();
		// the devices and cores of the examples' filter
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(bundle.getBundleContext());
		try {
			importExample();
		} finally {
			hardware.stop(null);
		}
	}

	private static void importExample() throws Exception {
		EquinoxPlatform.plugin(ExampleRegistryActivator.PLUGIN_ID, ExampleRegistryActivator.class);
		// the import's refactoring participants' plug-ins
		EquinoxPlatform.plugin("com.ralvelor.s32ds.ext.ide.refactoring", IdeRefactoringActivator.class);
		EquinoxPlatform.plugin("com.ralvelor.s32ds.ext.ide.resource.refactoring", ResourceRefactoringActivator.class);
		Path folder = Files.createTempDirectory("examples");
		Path example = Files.createDirectories(folder.resolve("demo/blinky"));
		Files.writeString(example.resolve(".project"), "<projectDescription><name>blinky</name><comment>Blinks</comment>"
				+ "<natures><nature>org.eclipse.cdt.core.cnature</nature></natures></projectDescription>");
		Files.writeString(example.resolve("main.c"), "int main(void) { return 0; }\n");
		ExampleRegistryActivator.getInstance().getExampleRegistry()
				.addExampleDescriptor(ExampleRegistryFactory.createExampleDescriptor("demo.examples", "DEMO1 examples", folder.toString()));

		ExampleProjectFacade facade = new ExampleProjectFacade();
		assertTrue(facade.initExampleModel(new NullProgressMonitor()).isOK());
		List<IVisualComponent> tree = facade.convertToTreeVisualComponents();
		IVisualComponent examples = tree.stream().filter(c -> c.getVisualComponentName().equals("DEMO1 examples")).findFirst().get();
		IVisualComponent group = examples.getGroups().get(0);
		assertEquals("demo", group.getVisualComponentName());
		IExampleObject blinky = group.getChildObjects().get(0);
		assertEquals("blinky", blinky.getProjectDescription().getName());

		// the page's project set of the example selected, Finish's import under the name entered
		List<IProject> projects = new ImportOperation(new SourceImporter(),
				new RefactorContext("led", new ProjectSet(blinky.getProjectDescription()))).perform(new NullProgressMonitor());
		assertEquals("led", projects.get(0).getName());
		assertTrue(projects.get(0).isOpen() && projects.get(0).hasNature("org.eclipse.cdt.core.cnature"));
		assertTrue(projects.get(0).getFile("main.c").exists());
	}
}
