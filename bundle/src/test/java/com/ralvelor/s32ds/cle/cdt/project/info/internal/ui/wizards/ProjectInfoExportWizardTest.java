package com.ralvelor.s32ds.cle.cdt.project.info.internal.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.cdt.project.info.core.ProjectInfo.OptionValue;
import com.ralvelor.s32ds.cle.cdt.project.info.core.imports.PIReader;
import com.ralvelor.s32ds.testing.EquinoxPlatform;

import java.util.List;

import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.databinding.swt.DisplayRealm;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;

/**
 * The project information export wizard plugin.xml registers, in the started platform, on a C
 * project of the workspace: its page takes the project's first configuration with a tool chain,
 * and Finish writes the project's ProjectInfo.xml for it, as the import reads it: the tool chain,
 * the configurations with one and each tool's option values. (The editor it then opens on the file
 * needs the running workbench.)
 */
public class ProjectInfoExportWizardTest {

	@Test
	public void finishExportsTheProjectInformation() throws Throwable {
		EquinoxPlatform.run(ProjectInfoExportWizardTest.class, "export");
	}

	static void export() throws Exception {
		IProject project = EquinoxPlatform.cProject("demoinfo", "<cproject><cconfiguration id='demo.empty'/>"
				+ "<cconfiguration id='demo.debug'><storageModule moduleId='cdtBuildSystem'><configuration id='demo.debug' name='Debug'>"
				+ "<toolChain id='demo.toolchain' name='DEMO GCC'><tool id='demo.tool.compiler' name='Compiler'>"
				+ "<option id='demo.option.optimize' value='-O2'/></tool></toolChain></configuration></storageModule>"
				+ "</cconfiguration></cproject>");
		Display.getDefault(); // JFace's images, which a wizard's constructor takes, are the display's
		ProjectInfoExportWizard wizard = (ProjectInfoExportWizard) EquinoxPlatform.create("org.eclipse.ui.exportWizards",
				ProjectInfoExportWizard.class.getName());
		wizard.init(null, new StructuredSelection(project));
		Shell shell = new Shell(Display.getDefault());
		WizardDialog dialog = new WizardDialog(shell, wizard);
		try {
			// the workbench's default realm, which the page's bindings take; the dialog makes the
			// page's controls, then its starting page asks for the workbench window, which no start gives here
			Realm.runWithDefault(DisplayRealm.getRealm(shell.getDisplay()), () -> {
				try {
					dialog.create();
				} catch (IllegalStateException noWorkbench) {
					// the page is made
				}
			});
			assertTrue(wizard.performFinish());
		} finally {
			shell.dispose();
		}
		PIReader reader = new PIReader(project.getFile("ProjectInfo.xml").getLocation().toOSString());
		assertEquals(List.of("DEMO GCC", "demo.toolchain", "Debug", List.of("Debug")), List.of(reader.getToolchain(),
				reader.getToolchainId(), reader.getSelectedBuildConfiguration(), reader.getSupportedBuildConfiguration()));
		OptionValue option = reader.getProjectInfo().options.get(0);
		assertEquals(List.of("demo.tool.compiler", "demo.option.optimize", List.of("-O2")), List.of(option.tool, option.id, option.values));
	}

	@Test
	public void aFileSelectedOpensTheWizardWithNoProject() throws Throwable {
		EquinoxPlatform.run(ProjectInfoExportWizardTest.class, "fileSelected");
	}

	/** A file of a project selected in the explorer: the wizard has no project to export and cannot finish. */
	static void fileSelected() throws Exception {
		IProject project = EquinoxPlatform.cProject("demofile", "<cproject><cconfiguration id='demo.empty'/></cproject>");
		Display.getDefault();
		ProjectInfoExportWizard wizard = (ProjectInfoExportWizard) EquinoxPlatform.create("org.eclipse.ui.exportWizards",
				ProjectInfoExportWizard.class.getName());
		wizard.init(null, new StructuredSelection(project.getFile(".cproject")));
		assertFalse(wizard.canFinish());
	}
}
