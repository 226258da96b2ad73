package com.ralvelor.s32ds.vgt.ide.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.ext.rcp.runtime.ClassPathRegistry;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphDesign;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfos;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.design.ApuKernelDesign;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramOutlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuPrograms;
import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramDesign;
import com.ralvelor.s32ds.gte.isp.IspGraph;
import com.ralvelor.s32ds.gte.isp.design.IspDesign;
import com.ralvelor.s32ds.mdt.icf.enums.IcfEnum;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.IcfCamerasUiActivator;
import com.ralvelor.s32ds.mdt.vpt.isp.core.standalone.IspStandaloneHelper;
import com.ralvelor.s32ds.testing.Controls;
import com.ralvelor.s32ds.testing.HeadlessPlatform;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.representers.CreateGraphFromKernelRepresenter;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.representers.CreateProgramFromGraphRepresenter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.widgets.Button;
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
 * wizards make, and the cameras the ISP preference page accepts.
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
	 * The kernel wizard's kernel gets an alias from its name, and its default ports' aliases start
	 * with it.
	 */
	@Test
	public void theKernelWizardsPortsAreAliasedAfterTheKernel() {
		ApuKernelSource source = (ApuKernelSource) assertModel(ApuKernelDesign.APU_KERNEL_DESIGN_VIEWPOINT, "DemoKernel",
				"DemoKernel.apukernel", "ApuKernelSource");
		ApuKernelInfo kernel = source.getKernelInfos().get(0);
		assertEquals("DEMO_KERNEL_K", kernel.getAlias());
		assertEquals(List.of("DEMO_KERNEL_KN_In0", "DEMO_KERNEL_KN_Out0"),
				kernel.getPortInfos().stream().map(ApuKernelPortInfo::getAlias).toList());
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
	 * The cameras a VSDK header defines are the constants of the enum of exactly that name, one a
	 * line; a comment line among them names no camera.
	 */
	@Test
	public void theCamerasOfAHeaderAreTheConstantsOfTheNamedEnum() throws Exception {
		File header = vsdk.newFile("cameras.h");
		Files.writeString(header.toPath(), "typedef enum CSI_CameraType_tag\n{\n  DEMO1_TAG_CAMERA\n} CSI_CameraType_tag;\n"
				+ "typedef enum CSI_CameraType_t\n{\n  /* the sample board's cameras */\n  DEMO1_CSI_CAMERA,\n  DEMO1_CSI_CAMERA2 = 2\n} CSI_CameraType_t;\n");
		assertEquals(List.of("DEMO1_CSI_CAMERA", "DEMO1_CSI_CAMERA2"), IcfEnum.scanNames(header.toPath(), "CSI_CameraType_t"));
	}

	/** Presses the button, then, in the dialog it opens, types each name and presses OK once it is enabled. */
	private static List<Boolean> add(Button button, String... names) {
		List<Boolean> accepted = new ArrayList<>();
		Controls.onDialog(dialog -> {
			for (String name : names) {
				Controls.all(dialog, Text.class).get(0).setText(name);
				accepted.add(dialog.getDefaultButton().isEnabled()); // OK
			}
			Controls.ok(dialog);
		});
		Controls.select(button);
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
			Button add = Controls.all(page.getControl(), Button.class).stream().filter(b -> b.getText().equals(JFaceResources.getString("ListEditor.add")))
					.findFirst().get();
			// a camera of the list or of the VSDK, or a name that is no C identifier, is refused
			assertEquals(List.of(false, false, false, true), add(add, "DEMO1_MIPI", "DEMO1_CSI_CAMERA", "2cam", "DEMO1_MIPI2"));
			assertTrue(page.performOk());
			assertEquals("DEMO1_MIPI2,DEMO1_MIPI", store.getString("mipiCameraType"));
		} finally {
			shell.dispose();
		}
	}
}
