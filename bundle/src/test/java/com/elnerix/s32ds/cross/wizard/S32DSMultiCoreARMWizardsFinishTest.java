/*
 * Checks, inside a started Equinox platform, what the library and application wizards leave in the
 * workspace on Finish. EquinoxPlatform.run calls the static finish() by name. finish() starts this
 * bundle, adds a hardware contribution to the live extension registry and starts the hardware
 * registry activator on the bundle's context. It then drives both wizards through the finish
 * helper. The helper picks core L0, finishes, checks the project's hardware context settings and
 * returns "file type" strings for the project's debugger settings folder.
 */
package com.elnerix.s32ds.cross.wizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elnerix.s32ds.cross.core.ProjectContextSettings;
import com.ralvelor.s32ds.cle.runtime.hardware.internal.registry.core.HardwareRegistryCoreActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.internal.registry.ExtensionRegistry;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * The application and library project wizards plugin.xml registers, in the started platform:
 * Finish makes the project named on the page, with the hardware context of the picked device core;
 * the application gets the launch configuration of the core's first debugger, the library none.
 */
public class S32DSMultiCoreARMWizardsFinishTest {

	@Test
	public void finishCreatesTheProjectWithItsHardwareContext() throws Throwable {
		// The string names the static no-argument method below, so renaming that method breaks
		// this call.
		EquinoxPlatform.run(S32DSMultiCoreARMWizardsFinishTest.class, "finish");
	}

	static void finish() throws Exception {
		Bundle bundle = FrameworkUtil.getBundle(S32DSMultiCoreARMWizardsFinishTest.class);
		// Starting the bundle gives it the bundle context that the activator is started on below,
		// since OSGi gives a bundle that is not started no context.
		bundle.start();
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// The XML is added as a non-persisted contribution named demol from this bundle. The cast
		// to ExtensionRegistry supplies the temporary user token the call requires. It declares
		// family demol, processor DEMOL and one core L0 (DEMOL_M0) that references gdb_hw.
		registry.addContribution(new ByteArrayInputStream(("<plugin><extension point='com.elnerix.s32ds.cross.core.Hardware'><hardware>"
				+ "<families><family id='demol' name='DEMOL'/></families><coreKinds><coreKind id='demo.lm' name='L core'/></coreKinds>"
				+ "<processors><processor id='DEMOL' name='DEMOL processor' familyId='demol'>"
				+ "<cores><core id='DEMOL_M0' name='L0' coreTypeId='demo.lm'/></cores></processor></processors></hardware></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.hardware.registry.core.debuggers'>"
				+ "<deviceCoreDebugger deviceCoreId='DEMOL_M0' debuggerId='gdb_hw'/></extension></plugin>").getBytes(StandardCharsets.UTF_8)),
				ContributorFactoryOSGi.createContributor(bundle), false, "demol", null, ((ExtensionRegistry) registry).getTemporaryUserToken());
		HardwareRegistryCoreActivator hardware = new HardwareRegistryCoreActivator();
		hardware.start(bundle.getBundleContext());
		try {
			// Each wizard gets its own project name, so the two runs do not meet. The library
			// project's debugger folder is expected empty, and the application's folder is
			// expected to hold one gdbjtag launch file named after the project.
			assertEquals(List.of(), finish(registry, "S32DSMultiCoreARMLibraryWizard", "demolib"));
			assertEquals(List.of("demoapp.launch org.eclipse.cdt.debug.gdbjtag.launchConfigurationType"),
					finish(registry, "S32DSMultiCoreARMApplicationWizard", "demoapp"));
		} finally {
			hardware.stop(null);
		}
	}

	/**
	 * Finishes the wizard on the project name and the device core, and gives the files of the
	 * project's debugger settings folder, where the launch configuration goes, with their launch
	 * configuration type.
	 */
	private static List<String> finish(IExtensionRegistry registry, String wizardName, String projectName) throws Exception {
		// Wizards are found by their id attribute, the package name plus the simple name passed
		// in; get() throws if none matches.
		IConfigurationElement element = Arrays.stream(registry.getConfigurationElementsFor("org.eclipse.ui.newWizards"))
				.filter(e -> ("com.elnerix.s32ds.cross.wizard." + wizardName).equals(e.getAttribute("id")))
				.findFirst().get();
		Shell shell = new Shell(Display.getDefault());
		IWizard wizard = (IWizard) element.createExecutableExtension("class");
		WizardDialog dialog = new WizardDialog(shell, wizard);
		try {
			dialog.create();
			// The first editable Text on the page is taken as the project name field.
			Controls.all(dialog.getShell(), Text.class).stream().filter(Text::getEditable).findFirst().get().setText(projectName);
			Tree tree = Controls.all(dialog.getShell(), Tree.class).get(0);
			// Expands family DEMOL, then DEMOL processor, then selects core L0, the only core
			// contributed.
			Controls.select(Controls.expand(Controls.expand(Arrays.stream(tree.getItems())
					.filter(family -> family.getText().equals("DEMOL")).findFirst().get(), "DEMOL processor"), "L0"));
			// The page's error message is the assertion message, so a failure reports why the page
			// is not complete.
			assertTrue(dialog.getCurrentPage().getErrorMessage(), dialog.getCurrentPage().isPageComplete());
			assertTrue(wizard.performFinish());
		} finally {
			shell.dispose();
		}
		// The project is looked up by name only after the dialog's shell is disposed.
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
		assertTrue(project.isOpen());
		ProjectContextSettings context = new ProjectContextSettings(project);
		// The expected values trace the contribution: family id demol, processor id DEMOL,
		// coreTypeId demo.lm and core id DEMOL_M0.
		assertEquals("demol", context.getAttributeByKey(ProjectContextSettings.FAMILY_ID));
		assertEquals("DEMOL", context.getAttributeByKey(ProjectContextSettings.DEVICE_ID));
		assertEquals("demo.lm", context.getAttributeByKey(ProjectContextSettings.CORE_ID));
		assertEquals("DEMOL_M0", context.getAttributeByKey(ProjectContextSettings.DEVICE_CORE_ID));
		List<String> files = new ArrayList<>();
		// Each member of Project_Settings/Debugger is read through the launch manager as a launch
		// configuration; its name and type id make one entry, for example "demoapp.launch
		// org.eclipse.cdt.debug.gdbjtag.launchConfigurationType".
		for (IResource file : project.getFolder("Project_Settings/Debugger").members()) {
			files.add(file.getName() + " "
					+ DebugPlugin.getDefault().getLaunchManager().getLaunchConfiguration((IFile) file).getType().getIdentifier());
		}
		return files;
	}
}
