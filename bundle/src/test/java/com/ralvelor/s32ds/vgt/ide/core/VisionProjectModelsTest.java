package com.ralvelor.s32ds.vgt.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphDesign;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.design.ApuKernelDesign;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramDesign;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.design.IspDesign;
import com.ralvelor.s32ds.gte.isp.interchange.IspInterchange;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.IcfCamerasUiActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.core.standalone.IspStandaloneHelper;
import com.ralvelor.s32ds.testing.HeadlessPlatform;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.representers.CreateGraphFromKernelRepresenter;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.representers.CreateProgramFromGraphRepresenter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vision new project wizards (graph, kernel, program, ISP) ask for the representer of their
 * viewpoint; the representers plugin.xml registers build the model file the project is created
 * with, named after the project the page names. With the same VSDK: the models the vision handlers'
 * wizards and the older ISP model import make, and the cameras the ISP preference page accepts.
 */
public class VisionProjectModelsTest {

	@ClassRule
	public static TemporaryFolder vsdk = new TemporaryFolder();

	@BeforeClass
	public static void registry() throws Exception {
		ClassPathRegistry.get();
		// the VSDK the ISP model takes its cameras and kernels root from, as the ISP tools find it
		// outside Eclipse
		new File(vsdk.getRoot(), "vsdk.properties").createNewFile();
		File header = new File(vsdk.newFolder("isp", "inc"), "seq_graph_meta.h");
		Files.writeString(header.toPath(), "typedef enum VIU_CameraType_t\n{\n  DEMO1_VIU_CAMERA\n} VIU_CameraType_t;\n"
				+ "typedef enum CSI_CameraType_t\n{\n  DEMO1_CSI_CAMERA\n} CSI_CameraType_t;\n");
		IspStandaloneHelper.initialize(vsdk.getRoot().getPath(), null, vsdk.getRoot().getPath());
	}

	private static EObject assertModel(String viewpoint, String project, String fileName, String modelClass) {
		VgtRepresenter representer = VgtIdeCore.getRepresenter(viewpoint);
		VgtDescriptor descriptor = representer.createGraphDescriptor();
		descriptor.hostProjectChanged(project);

		EObject model = representer.createSemanticModel(descriptor);
		assertEquals(fileName, representer.getSemanticFileName(descriptor));
		assertEquals(modelClass, model.eClass().getName());
		return model;
	}

	@Test
	public void eachWizardsRepresenterMakesTheModelOfItsKind() {
		assertModel(ApuGraphDesign.APU_GRAPH_DESIGN_VIEWPOINT, "DemoGraph", "DemoGraph.apugraph", "ApuGraph");
		assertModel(ApuKernelDesign.APU_KERNEL_DESIGN_VIEWPOINT, "DemoKernel", "DemoKernel.apukernel", "ApuKernelSource");
		assertModel(ApuProgramDesign.APU_PROGRAM_DESIGN_VIEWPOINT, "DemoProgram", "DemoProgram.apuprogram", "ApuProgram");
		IspGraph graph = (IspGraph) assertModel(IspDesign.ISP_DESIGN_VIEWPOINT, "DemoIsp", "DemoIsp.isp", "IspGraph");
		// the kernels root is kept relative to the VSDK variable
		assertEquals("${S32DS_VSDK_DIR}/isp/kernels/generic", graph.getKernelsRootDirectory());
	}

	/**
	 * The "create graph from kernel" and "create program from graph" handlers (they need the
	 * running workbench for their selection and wizard) open the graph or program wizard on a
	 * representer of the selected models: the graph made from a kernel holds it with a source on
	 * each input and a sink on each output; the program made from that graph runs it as a process
	 * with an inlet on each input and an outlet on each output.
	 */
	@Test
	public void theGraphFromAKernelAndTheProgramFromAGraphConnectTheirPorts() {
		ApuKernelInfo kernel = ApuKernelInfos.createApuKernelSource("DemoKernel").getKernelInfos().get(0);
		VgtRepresenter representer = new CreateGraphFromKernelRepresenter(List.of(kernel));
		VgtDescriptor descriptor = representer.createGraphDescriptor();
		descriptor.hostProjectChanged("DemoGraph");

		ApuGraph graph = (ApuGraph) representer.createSemanticModel(descriptor);
		assertEquals(1, graph.getKernels().size());
		ApuKernel node = graph.getKernels().get(0);
		assertEquals(graph.getGraphSources(), List.of(node.getKernelInputs().get(0).getGraphSource()));
		assertEquals(node.getKernelOutputs(), List.of(graph.getGraphSinks().get(0).getKernelOutput()));

		VgtRepresenter programRepresenter = new CreateProgramFromGraphRepresenter(List.of(graph));
		VgtDescriptor programDescriptor = programRepresenter.createGraphDescriptor();
		programDescriptor.hostProjectChanged("DemoProgram");
		ApuProgram program = (ApuProgram) programRepresenter.createSemanticModel(programDescriptor);
		ApuProcess process = ApuPrograms.getProcesses(program).get(0);
		assertEquals(graph, process.getGraph());
		assertEquals("DemoGraph0_Input0_inlet", process.getProcessInputs().get(0).getProgramInlet().getName());
		assertEquals(List.of("DemoGraph0_Output0_outlet"),
				program.getProgramOutlets().stream().map(ApuProgramOutlet::getName).toList());
	}

	/**
	 * The "ISP project from an older model" wizard imports the old diagram into the ISP model of
	 * its representer before it creates the project (which needs the workspace): engines with
	 * their ports, buffers named after the port that fills them, the kernels root relative to the
	 * VSDK.
	 */
	@Test
	public void anOlderIspModelIsImported() throws Exception {
		File diagram = new File(vsdk.newFolder("isp", "graphs"), "demo1_graph.gdt");
		Files.writeString(diagram.toPath(), "<?xml version='1.0'?><com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass"
				+ " xmlns:xmi='http://www.omg.org/XMI' kernelsRootDirectory='kernels' nrImage_Lines='720'>"
				+ "<engines xmi:type='com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_IPU_Engine' xmi:id='e1' name='debayer'"
				+ " engineIndex='2' kernel='debayer_rgb'><outport xmi:id='o1' index='1'/><outConnectors source='o1' target='b1'/>"
				+ "</engines><buffers xmi:id='b1' xSize='1280' ySize='8'/></com.elnerix.VisGuiTool.GuiTool_ISP_MetaModel:ISP_GraphClass>");
		VgtRepresenter representer = VgtIdeCore.getRepresenter(IspDesign.ISP_DESIGN_VIEWPOINT);
		VgtDescriptor descriptor = representer.createGraphDescriptor();
		descriptor.hostProjectChanged("DemoIsp");
		IspGraph graph = (IspGraph) representer.createSemanticModel(descriptor);

		assertEquals(Status.OK_STATUS, IspInterchange.ispInterchangeImpoter(diagram, graph));
		IspIpuEngine engine = (IspIpuEngine) graph.getEngines().get(0);
		assertEquals("debayer_rgb", engine.getKernel());
		assertEquals(2, engine.getEngineIndex());
		assertEquals("debayerBuffer1", graph.getBuffers().get(0).getName());
		assertEquals(graph.getBuffers().get(0), engine.getPortOut().get(0).getBuffer());
		assertEquals("${S32DS_VSDK_DIR}/isp/graphs/kernels", graph.getKernelsRootDirectory());
	}

	private static List<Control> controls(Control root) {
		List<Control> controls = new ArrayList<>(List.of(root));
		for (int i = 0; i < controls.size(); i++) {
			if (controls.get(i) instanceof Composite composite) {
				controls.addAll(List.of(composite.getChildren()));
			}
		}
		return controls;
	}

	/** Presses the button, then, in the dialog it opens, types each name and presses OK once it is enabled. */
	private static List<Boolean> add(Button button, String... names) {
		List<Boolean> accepted = new ArrayList<>();
		button.getDisplay().asyncExec(() -> {
			Shell dialog = button.getDisplay().getShells()[button.getDisplay().getShells().length - 1];
			List<Control> controls = controls(dialog);
			Text text = controls.stream().filter(Text.class::isInstance).map(Text.class::cast).findFirst().get();
			Button ok = controls.stream().filter(c -> c instanceof Button b && IDialogConstants.OK_LABEL.equals(b.getText()))
					.map(Button.class::cast).findFirst().get();
			for (String name : names) {
				text.setText(name);
				accepted.add(ok.isEnabled());
			}
			ok.notifyListeners(SWT.Selection, null);
		});
		button.notifyListeners(SWT.Selection, null);
		return accepted;
	}

	/**
	 * The ISP preference page plugin.xml registers adds, through its dialog, a MIPI camera that is
	 * neither in its list nor among the VSDK's and is a C identifier.
	 */
	@Test
	public void theIspPageAddsACameraTheVsdkDoesNotDefine() throws Exception {
		new IcfCamerasUiActivator().start(HeadlessPlatform.context());
		Shell shell = new Shell(Display.getDefault());
		try {
			PreferenceStore store = new PreferenceStore();
			store.setValue("mipiCameraType", "DEMO1_MIPI");
			// on a store in memory: the ISP core's instance-scope store needs the platform's preferences service
			FieldEditorPreferencePage page = (FieldEditorPreferencePage) ClassPathRegistry.create("org.eclipse.ui.preferencePages",
					"com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.preferences.IspPreferencesPage", "class");
			page.setPreferenceStore(store);
			page.createControl(shell);
			Button add = controls(page.getControl()).stream().filter(c -> c instanceof Button b && b.getText().equals(JFaceResources.getString("ListEditor.add")))
					.map(Button.class::cast).findFirst().get();
			// a camera of the list or of the VSDK, or a name that is no C identifier, is refused
			assertEquals(List.of(false, false, false, true), add(add, "DEMO1_MIPI", "DEMO1_CSI_CAMERA", "2cam", "DEMO1_MIPI2"));
			assertTrue(page.performOk());
			assertEquals("DEMO1_MIPI2,DEMO1_MIPI", store.getString("mipiCameraType"));
		} finally {
			shell.dispose();
		}
	}
}
