package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.internal.variables.VariablesActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.loaders.Apex2KernelLoadersActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.internal.registry.Apex2KernelRegistryActivator;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc.IspGraphDiagramMvc;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The vision project wizards plugin.xml registers (graph, kernel, program, ISP), in the started
 * platform, in their dialog: Finish on the project name typed on the page makes the modeling
 * project with its model in the model folder, and the program's emit launch configuration.
 */
public class VgtProjectWizardsFinishTest {

	@Test
	public void eachWizardMakesItsModelingProject() throws Throwable {
		EquinoxPlatform.run(VgtProjectWizardsFinishTest.class, "finish");
	}

	static void finish() throws Exception {
		start();
		Map<String, String> models = Map.of("com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.wizards.VGraphProjectWizard",
				"VisionGraph.apugraph", "com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.wizards.VKernelProjectWizard",
				"VisionKernel.apukernel", "com.ralvelor.s32ds.vgt.vpt.internal.program.ui.wizards.VProgramProjectWizard",
				"VisionProgram.apuprogram", "com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.IspProjectWizard", "IspDemo.isp");
		for (Map.Entry<String, String> model : models.entrySet()) {
			String name = model.getValue().substring(0, model.getValue().indexOf('.'));
			finish(model.getKey(), page -> Controls.all(page.getControl(), Text.class).get(0).setText(name));
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			assertTrue(name, project.getFile("model/" + model.getValue()).exists());
			assertTrue(name, project.hasNature("org.eclipse.sirius.ui.tools.api.project.modelingNature"));
		}
		// the program's APEX2 emit configuration, the others have none
		ILaunchManager manager = DebugPlugin.getDefault().getLaunchManager();
		for (ILaunchConfiguration[] configurations : List.of(manager.getLaunchConfigurations(),
				manager.getLaunchConfigurations(manager.getLaunchConfigurationType(Apex2LaunchConfigurationUtil.CONFIGURATION_TYPE)))) {
			assertEquals(List.of("VisionProgram VisionProgram emit"),
					Arrays.stream(configurations).map(ILaunchConfiguration::getName).filter(n -> n.startsWith("Vision")).toList());
		}
	}

	@Test
	public void anOlderIspModelIsImported() throws Throwable {
		EquinoxPlatform.run(VgtProjectWizardsFinishTest.class, "isp");
	}

	/**
	 * The older model's wizard's Finish, on the diagram its page's model is given (its Select
	 * button opens the system's file dialog): the project named after the diagram, its model
	 * imported from the diagram and the sources found beside the diagram.
	 */
	static void isp() throws Exception {
		start();
		Path example = Files.createTempDirectory("isp");
		Files.writeString(Files.createDirectories(example.resolve("src")).resolve("demo.c"), "int main(void) { return 0; }\n");
		Path diagram = Files.createDirectories(example.resolve("graphs")).resolve("IspOld.ispgraph_diagram");
		Files.writeString(diagram, "<?xml version='1.0'?><com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass"
				+ " xmlns:xmi='http://www.omg.org/XMI' kernelsRootDirectory='kernels' nrImage_Lines='720'>"
				+ "<engines xmi:type='com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_IPU_Engine' xmi:id='e1' name='debayer'"
				+ " engineIndex='2' kernel='debayer_rgb'><outport xmi:id='o1' index='1'/><outConnectors source='o1' target='b1'/>"
				+ "</engines><buffers xmi:id='b1' xSize='1280' ySize='8'/></com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass>");
		finish("com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.IspImportModelWizard", page -> {
			Field mvc = page.getClass().getDeclaredField("ispDiagramMvc");
			mvc.setAccessible(true);
			((IspGraphDiagramMvc) mvc.get(page)).setIspGraphDiagram(diagram.toString());
		});
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IspOld");
		assertTrue(project.hasNature("org.eclipse.sirius.ui.tools.api.project.modelingNature"));
		assertTrue(project.getFile("src/demo.c").exists());
		// the engine with its port, the buffer it fills named after it, the kernels root relative to the VSDK
		String model = Files.readString(Path.of(project.getFile("model/IspOld.isp").getLocationURI()));
		for (String imported : List.of("kernelsRootDirectory=\"${S32DS_VSDK_DIR}/", "engineIndex=\"2\"", "kernel=\"debayer_rgb\"",
				"<portOut index=\"1\" buffer=\"//@buffers.0\"/>", "<buffers name=\"debayerBuffer1\"")) {
			assertTrue(model, model.contains(imported));
		}
	}

	private static void start() throws Exception {
		Display.getDefault(); // JFace's images, which a wizard's constructor takes, are the display's
		// the plug-ins of the variables' resolver the ISP model's VSDK paths take and of the VSDK's
		// kernels the kernel page checks its name against, started once as start.sh starts them
		EquinoxPlatform.plugin("com.ralvelor.s32ds.ext.rcp.variables", VariablesActivator.class);
		EquinoxPlatform.plugin("com.ralvelor.s32ds.mdt.vpt.apex2.kernel.loaders", Apex2KernelLoadersActivator.class);
		EquinoxPlatform.plugin(Apex2KernelRegistryActivator.PLUGIN_ID, Apex2KernelRegistryActivator.class);
	}

	/** What the test enters on a wizard's page. */
	private interface Fill {
		void on(IWizardPage page) throws Exception;
	}

	/**
	 * Opens the registered wizard's dialog as far as the platform lets (its page's help needs the
	 * running workbench), fills its page and presses Finish, which closes the dialog.
	 */
	private static void finish(String id, Fill fill) throws Exception {
		Wizard wizard = (Wizard) EquinoxPlatform.create("org.eclipse.ui.newWizards", id);
		WizardDialog dialog = new WizardDialog(null, wizard);
		try {
			dialog.create();
		} catch (IllegalStateException e) {
			// the page's help, set once its controls are made
		}
		fill.on(wizard.getStartingPage());
		Controls.select(dialog.getShell().getDefaultButton()); // Finish
		assertNull(dialog.getShell());
	}
}
