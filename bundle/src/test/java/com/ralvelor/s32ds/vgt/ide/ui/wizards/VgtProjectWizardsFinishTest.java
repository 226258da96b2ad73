package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.internal.variables.VariablesActivator;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectCreationRunnable;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc.IspGraphDiagramMvc;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The vision project wizards plugin.xml registers (graph, kernel, program), in the started
 * platform: their Finish's operation, on the project name their page gives, makes the modeling
 * project with its model in the model folder, and the program's emit launch configuration. (Their
 * page's working sets need the running workbench, so the name is handed on as the page does.)
 */
public class VgtProjectWizardsFinishTest {

	@Test
	public void eachWizardMakesItsModelingProject() throws Throwable {
		EquinoxPlatform.run(VgtProjectWizardsFinishTest.class, "finish");
	}

	static void finish() throws Exception {
		Display.getDefault(); // JFace's images, which a wizard's constructor takes, are the display's
		Map<String, String> models = Map.of("com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.wizards.VGraphProjectWizard",
				"VisionGraph.apugraph", "com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.wizards.VKernelProjectWizard",
				"VisionKernel.apukernel", "com.ralvelor.s32ds.vgt.vpt.internal.program.ui.wizards.VProgramProjectWizard",
				"VisionProgram.apuprogram");
		for (Map.Entry<String, String> model : models.entrySet()) {
			IConfigurationElement element = Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards"))
					.filter(e -> model.getKey().equals(e.getAttribute("id"))).findFirst().get();
			VgtProjectWizardBase wizard = (VgtProjectWizardBase) element.createExecutableExtension("class");
			String name = model.getValue().substring(0, model.getValue().indexOf('.'));
			// the page's project name, as the page hands it on
			wizard.descriptor.hostProjectChanged(name);
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
			ResourcesPlugin.getWorkspace().run(new VgtProjectCreationRunnable(wizard.representer, wizard.descriptor, project, null, null, null), null);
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
	public void theIspWizardsMakeTheirProjects() throws Throwable {
		EquinoxPlatform.run(VgtProjectWizardsFinishTest.class, "isp");
	}

	/**
	 * The ISP wizard's Finish as the graph's above; the older model's wizard's Finish, on the diagram
	 * its page's model is given (the page's working sets need the running workbench): the project
	 * named after the diagram, its imported model and the sources found beside the diagram.
	 */
	static void isp() throws Exception {
		Display.getDefault();
		// the variables' resolver the ISP model's VSDK paths take, set by its plug-in's start
		new VariablesActivator().start(FrameworkUtil.getBundle(VgtProjectWizardsFinishTest.class).getBundleContext());
		VgtProjectWizardBase wizard = (VgtProjectWizardBase) wizard("com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.IspProjectWizard");
		wizard.descriptor.hostProjectChanged("IspDemo");
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("IspDemo");
		ResourcesPlugin.getWorkspace().run(new VgtProjectCreationRunnable(wizard.representer, wizard.descriptor, project, null, null, null), null);
		Path example = Files.createTempDirectory("isp");
		Files.writeString(Files.createDirectories(example.resolve("src")).resolve("demo.c"), "int main(void) { return 0; }\n");
		Path diagram = Files.createDirectories(example.resolve("graphs")).resolve("IspOld.ispgraph_diagram");
		Files.writeString(diagram, "<?xml version='1.0'?><com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass"
				+ " xmlns:xmi='http://www.omg.org/XMI' kernelsRootDirectory='kernels'><engines xmi:type="
				+ "'com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_IPU_Engine' xmi:id='e1' name='debayer' engineIndex='2'"
				+ " kernel='debayer_rgb'/></com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass>");
		Wizard older = wizard("com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.IspImportModelWizard");
		older.addPages();
		Object page = field(older, "projectPage");
		((IspGraphDiagramMvc) field(page, "ispDiagramMvc")).setIspGraphDiagram(diagram.toString());
		older.setContainer(new IWizardContainer() {
			public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable) throws InvocationTargetException, InterruptedException {
				runnable.run(new NullProgressMonitor());
			}
			public IWizardPage getCurrentPage() { return (IWizardPage) page; }
			public Shell getShell() { return null; }
			public void showPage(IWizardPage page) {}
			public void updateButtons() {}
			public void updateMessage() {}
			public void updateTitleBar() {}
			public void updateWindowTitle() {}
		});
		try {
			assertTrue(older.performFinish());
			IProject imported = ResourcesPlugin.getWorkspace().getRoot().getProject("IspOld");
			for (IProject each : List.of(project, imported)) {
				assertTrue(each.getName(), each.getFile("model/" + each.getName() + ".isp").exists());
				assertTrue(each.getName(), each.hasNature("org.eclipse.sirius.ui.tools.api.project.modelingNature"));
			}
			assertTrue(imported.getFile("src/demo.c").exists());
			assertTrue(Files.readString(Path.of(imported.getFile("model/IspOld.isp").getLocationURI())).contains("debayer_rgb"));
		} finally {
			for (ILaunchConfiguration configuration : DebugPlugin.getDefault().getLaunchManager().getLaunchConfigurations()) {
				if (configuration.getName().startsWith("Isp")) {
					configuration.delete();
				}
			}
			project.delete(true, null);
			ResourcesPlugin.getWorkspace().getRoot().getProject("IspOld").delete(true, null);
		}
	}

	private static Wizard wizard(String id) throws Exception {
		return (Wizard) Arrays.stream(Platform.getExtensionRegistry().getConfigurationElementsFor("org.eclipse.ui.newWizards"))
				.filter(e -> id.equals(e.getAttribute("id"))).findFirst().get().createExecutableExtension("class");
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
