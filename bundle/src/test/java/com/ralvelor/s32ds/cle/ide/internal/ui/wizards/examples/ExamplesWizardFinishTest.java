package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.ide.example.core.ExampleProjectFacade;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryActivator;
import com.ralvelor.s32ds.cle.ide.example.internal.core.ExampleRegistryFactory;
import com.ralvelor.s32ds.cle.ide.internal.ui.wizards.ExamplesActivator;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ProjectSet;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleObject;
import com.ralvelor.s32ds.ext.ide.examples.core.IVisualComponent;
import com.ralvelor.s32ds.ext.ide.internal.refactoring.IdeRefactoringActivator;
import com.ralvelor.s32ds.ext.ide.resource.internal.refactoring.ResourceRefactoringActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.operation.ModalContext;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The examples wizard plugin.xml registers, in the started platform: its init loads the example
 * registry into its page's model (the examples by name and sub-folder group), which shows an
 * example folder the test registers; its Finish, on that example and a name given to the page (the
 * page's tree takes the workbench's shared images), makes a workspace project of that name from a
 * copy of the example. Where Finish goes on to need the running workbench: README.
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
		EquinoxPlatform.plugin("com.ralvelor.s32ds.cle.ide.ui", ExamplesActivator.class);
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

		Display.getDefault(); // JFace's images, which a wizard's constructor takes, are the display's
		ExamplesWizard wizard = (ExamplesWizard) EquinoxPlatform.create("org.eclipse.ui.newWizards", ExamplesWizard.class.getName());
		wizard.init(null, null);
		wizard.addPages();
		ExamplesSelectionPage page = (ExamplesSelectionPage) wizard.getStartingPage();
		IVisualComponent group = ((ExampleProjectFacade) field("projectFacade").get(page)).convertToTreeVisualComponents().stream()
				.filter(c -> c.getVisualComponentName().equals("DEMO1 examples")).findFirst().get().getGroups().get(0);
		assertEquals("demo", group.getVisualComponentName());
		IExampleObject blinky = group.getChildObjects().get(0);
		assertEquals("blinky", blinky.getProjectDescription().getName());

		// the example picked in the page's tree and the name typed, as the tree hands them on
		field("projectSet").set(page, new ProjectSet(blinky.getProjectDescription()));
		field("name").set(page, "led");
		// a container that runs Finish's operation unforked, so that the error dialog Finish ends in is driven below
		wizard.setContainer((IWizardContainer) Proxy.newProxyInstance(IWizardContainer.class.getClassLoader(), new Class<?>[] { IWizardContainer.class },
				(container, method, arguments) -> {
					if (method.getName().equals("run")) {
						ModalContext.run((IRunnableWithProgress) arguments[2], false, new NullProgressMonitor(), Display.getDefault());
					}
					return null;
				}));
		// Finish ends in its error dialog: its data collection event asks the page's tree for the example
		Controls.onDialog(Controls::ok);
		wizard.performFinish();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("led");
		assertTrue(project.isOpen() && project.hasNature("org.eclipse.cdt.core.cnature"));
		assertTrue(project.getFile("main.c").exists());
	}

	private static Field field(String name) throws Exception {
		Field field = ExamplesSelectionPage.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}
}
