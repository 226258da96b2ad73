/*
 * A full run of each vision runner returns 1 and creates no output folder; the later tests then
 * take the runner's own steps one at a time on its parsed options. parse applies the runner's
 * option set through ApacheCli, so required options are enforced as on a real command line.
 * templates calls the runner's getProcessorArguments by reflection, and generate loads the model,
 * makes the processor, calls the listener's beforeProcess and expects process to fail looking for
 * the module's generate.emtl. That failure message pins which Acceleo module each processor is
 * bound to.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.s32ds.clt.apex2.clt.CltApex2GraphsRunner;
import com.ralvelor.s32ds.clt.apex2.clt.CltApex2KernelsRunner;
import com.ralvelor.s32ds.clt.apex2.clt.CltApex2Runner;
import com.ralvelor.s32ds.clt.isp.clt.CltIspRunner;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoRunner;
import com.ralvelor.s32ds.ext.orbit.cli.CliParseException;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.clt.cli.apache.ApacheCli;
import com.ralvelor.s32ds.gte.apugraph.ApuGraph;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphFactory;
import com.ralvelor.s32ds.gte.isp.IspGraph;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vision tools' command-line runners (APEX2 program, graphs and kernels; ISP). Their licence
 * check refuses here, so a run ends there; their own steps are then taken as the runner takes
 * them after that check: the arguments parsed, the model read, the processor named on the command
 * line made and handed the model, which it passes to its Acceleo module.
 */
public class VisionCltRunnersTest {

	/**
	 * Relative to the working directory of the test run; the ISP tests read this sample graph
	 * instead of writing one and expect it to be demo1_camera with two engines and heart beat
	 * source demo1_mipi.
	 */
	private static final String ISP_GRAPH = "../sample_data/vision/demo1_camera.isp";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Throws CliParseException when a required option of the runner is missing, which the APEX2
	 * test relies on.
	 */
	private static CliParsedOptions parse(CltEmfRunner<CltAcceleoProcessor> runner, String... args)
			throws CliParseException {
		return new ApacheCli().parse(runner.getOptions(), args);
	}

	/** The runner's list of the templates to emit, the first argument of its generator. */
	private static Object templates(CltEmfRunner<CltAcceleoProcessor> runner, CliParsedOptions options) throws Exception {
		// Looked up on CltAcceleoRunner, where it is declared; Method.invoke still calls a
		// subclass override of a non-private method, so each runner gives its own list.
		Method method = CltAcceleoRunner.class.getDeclaredMethod("getProcessorArguments", CliParsedOptions.class);
		method.setAccessible(true);
		return method.invoke(runner, options);
	}

	/** The steps of CltEmfRunner.run after the listener's beforeRun; returns the model handed on. */
	private static EObject generate(CltEmfRunner<CltAcceleoProcessor> runner, CliParsedOptions options, String module)
			throws Exception {
		// The runner's own package registry and URI converter are used, so the model's package
		// must be known to that runner; a non-empty error list means the file could not be read as
		// a model.
		Resource resource = runner.load(URI.createFileURI(options.getOptionValue("model")),
				runner.createPackageRegistry(), runner.createUriConverter());
		assertTrue(resource.getErrors().isEmpty());
		EObject model = runner.getEObject(options, resource);
		// The unchecked cast holds only because each caller passes a processor class that
		// implements CltAcceleoProcessor.
		@SuppressWarnings("unchecked")
		Class<CltAcceleoProcessor> processorClass = (Class<CltAcceleoProcessor>) Class
				.forName(options.getOptionValue("processor"));
		CltAcceleoProcessor processor = runner.createProcessor(options, processorClass);
		// Called just before process, in the order run uses; for the ISP runner this is where the
		// heart beat check runs.
		runner.getControlFlowListener().beforeProcess(options, model, processor);
		try {
			// Reaching the next line means process returned normally, which fails the test; the
			// expected IOException names the module path passed in, e.g.
			// "/com/ralvelor/s32ds/clt/isp/ispgen/core/gen/generate.emtl".
			processor.process(model);
			fail("the Acceleo stand-in has no template engine");
		} catch (IOException e) {
			assertEquals("The module /" + module + "/generate.emtl cannot be found", e.getMessage());
		}
		// Returned so callers can check the model that reached the processor.
		return model;
	}

	/**
	 * Saves an ApuGraph named demo1_add and returns the shared options with any extras appended;
	 * apex2Args("x") gives eight strings: -model, path, -processor, x, -outputdir, out folder,
	 * -extPath, temp root.
	 */
	private String[] apex2Args(String processor, String... more) throws Exception {
		ApuGraph graph = ApuGraphFactory.eINSTANCE.createApuGraph();
		graph.setName("demo1_add");
		File file = new File(folder.getRoot(), "demo1_add.apugraph");
		Resource resource = new XMIResourceFactoryImpl().createResource(URI.createFileURI(file.getPath()));
		resource.getContents().add(graph);
		resource.save(null);
		List<String> args = new ArrayList<>(Arrays.asList("-model", file.getPath(), "-processor", processor,
				"-outputdir", new File(folder.getRoot(), "out").getPath(), "-extPath", folder.getRoot().getPath()));
		args.addAll(Arrays.asList(more));
		return args.toArray(new String[0]);
	}

	@Test
	public void licenceCheckEndsTheRunsBeforeAnyOutput() throws Exception {
		File out = new File(folder.getRoot(), "out");
		// The ISP run below also points -outputdir at the same out folder, so the final check
		// covers both runs.
		assertEquals(1, new CltApex2Runner(CltAcceleoProcessor.class).run(apex2Args(
				"com.ralvelor.s32ds.clt.apex2.apugen.core.gen.HeadlessGenerator", "-externalKernelsPath", "k", "-host")));
		assertEquals(1, new CltIspRunner(CltAcceleoProcessor.class).run(new String[] { "-model", ISP_GRAPH,
				"-processor", "x", "-outputdir", out.getPath(), "-extPath", ".", "-vsdkpath", ".", "-emithost" }));
		// The folder is never created, so both runs ended before any generation.
		assertFalse(out.exists());
	}

	@Test
	public void apex2RunnersHandTheirModelAndTemplatesToTheirModules() throws Exception {
		CltEmfRunner<CltAcceleoProcessor> runner = new CltApex2Runner(CltAcceleoProcessor.class);
		// -P hostDir=gen/host is a key=value option, read back below as a map.
		CliParsedOptions options = parse(runner, apex2Args("com.ralvelor.s32ds.clt.apex2.apugen.core.gen.HeadlessGenerator",
				"-externalKernelsPath", "k", "-kernels", "-host", "-P", "hostDir=gen/host"));
		// -kernels came before -host on the command line, yet the list holds "host" first; ISP
		// likewise lists emithost before emitstatic.
		assertEquals(Collections.singletonList(Arrays.asList("host", "kernels")), templates(runner, options));
		assertEquals("gen/host", options.getOptionMap("P").get("hostDir"));
		assertEquals("demo1_add", ((ApuGraph) generate(runner, options, "com/ralvelor/s32ds/clt/apex2/apugen/core/gen")).getName());

		// the full runner needs the external kernels folder, the graphs and kernels runners take
		// their own generators and no template list
		try {
			// apex2Args("x") lacks -externalKernelsPath, which this runner requires, so parse must
			// throw.
			parse(runner, apex2Args("x"));
			fail("externalKernelsPath is required");
		} catch (CliParseException expected) {
		}
		CltEmfRunner<CltAcceleoProcessor> graphs = new CltApex2GraphsRunner(CltAcceleoProcessor.class);
		options = parse(graphs, apex2Args("com.ralvelor.s32ds.clt.apex2.apugen.graphs.gen.HeadlessGenerator", "-externalKernelsPath", "k"));
		// The graphs runner accepts the same options but yields an empty template list.
		assertEquals(Collections.emptyList(), templates(graphs, options));
		generate(graphs, options, "com/ralvelor/s32ds/clt/apex2/apugen/graphs/gen");
		CltEmfRunner<CltAcceleoProcessor> kernels = new CltApex2KernelsRunner(CltAcceleoProcessor.class);
		// The kernels runner parses without -externalKernelsPath.
		generate(kernels, parse(kernels, apex2Args("com.ralvelor.s32ds.clt.apex2.apugen.kernels.gen.HeadlessGenerator")),
				"com/ralvelor/s32ds/clt/apex2/apugen/kernels/gen");
	}

	@Test
	public void ispRunnerReadsTheGraphAndNeedsAHeartBeatForTheStaticSequencer() throws Exception {
		CltEmfRunner<CltAcceleoProcessor> runner = new CltIspRunner(CltAcceleoProcessor.class);
		CliParsedOptions options = parse(runner, "-model", ISP_GRAPH, "-processor",
				"com.ralvelor.s32ds.clt.isp.ispgen.core.gen.IspCltGenerator", "-outputdir", folder.getRoot().getPath(),
				"-extPath", ".", "-vsdkpath", ".", "-emitstatic", "-emithost");
		assertEquals(Collections.singletonList(Arrays.asList("emithost", "emitstatic")), templates(runner, options));
		IspGraph graph = (IspGraph) generate(runner, options, "com/ralvelor/s32ds/clt/isp/ispgen/core/gen");
		assertEquals("demo1_camera", graph.getName());
		assertEquals(2, graph.getEngines().size());
		// The heart beat source is read from the sample file, so the reference inside the graph
		// resolves on load.
		assertEquals("demo1_mipi", graph.getHeartBeatSource().getName());

		// Clearing the source and calling beforeProcess with a null processor shows that the
		// listener itself rejects the graph when -emitstatic is among the options.
		graph.setHeartBeatSource(null);
		try {
			runner.getControlFlowListener().beforeProcess(options, graph, null);
			fail("the static sequencer needs a heart beat source");
		} catch (CltEmfControlFlowException expected) {
		}
	}
}
