package com.ralvelor.s32ds.vgt.ide.ui.wizards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchConfigurationUtil;
import com.ralvelor.s32ds.testing.EquinoxPlatform;
import com.ralvelor.s32ds.vgt.ide.ui.operations.VgtProjectCreationRunnable;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchManager;
import org.eclipse.swt.widgets.Display;
import org.junit.Test;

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
}
