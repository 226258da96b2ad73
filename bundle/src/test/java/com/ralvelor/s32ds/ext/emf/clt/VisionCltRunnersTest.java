/*
 * Runs the APEX2 and ISP command-line runners end to end and checks that neither creates its
 * output folder, then exercises their own rules through the runners' option parsing and
 * control-flow listener without a full run. The ISP check loads the sample graph with the runner's
 * own package registry and URI converter, then calls beforeProcess before and after clearing the
 * graph's heart beat source.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ralvelor.s32ds.clt.apex2.clt.CltApex2Runner;
import com.ralvelor.s32ds.clt.isp.clt.CltIspRunner;
import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;
import com.ralvelor.s32ds.ext.orbit.cli.CliParseException;
import com.ralvelor.s32ds.ext.orbit.cli.CliParsedOptions;
import com.ralvelor.s32ds.ext.orbit.clt.cli.apache.ApacheCli;
import com.ralvelor.s32ds.gte.isp.IspGraph;

import java.io.File;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The vision tools' command-line runners (APEX2 program, graphs and kernels; ISP), through their
 * own entry: their licence check refuses here, so a run ends there. Then the rules of their own
 * that CltEmfRunnerTest's runner has not: the APEX2 runner's required external kernels folder and
 * the ISP runner's heart beat check on the sample graph, read with the ISP runner's packages.
 */
public class VisionCltRunnersTest {

	/**
	 * Relative, so it resolves against the working directory the tests run from.
	 */
	private static final String ISP_GRAPH = "../sample_data/vision/demo1_camera.isp";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Parses against the runner's own option set, so a required option it declares but the
	 * arguments lack raises CliParseException.
	 */
	private static CliParsedOptions parse(CltEmfRunner<CltAcceleoProcessor> runner, String... args)
			throws CliParseException {
		return new ApacheCli().parse(runner.getOptions(), args);
	}

	@Test
	public void licenceCheckEndsTheRunsBeforeAnyOutput() throws Exception {
		File out = new File(folder.getRoot(), "out");
		// A return value of 1 with no output folder shows the run stopped before generating
		// anything.
		assertEquals(1, new CltApex2Runner(CltAcceleoProcessor.class).run(new String[] { "-model", ISP_GRAPH,
				"-processor", "x", "-outputdir", out.getPath(), "-extPath", ".", "-externalKernelsPath", "k", "-host" }));
		assertEquals(1, new CltIspRunner(CltAcceleoProcessor.class).run(new String[] { "-model", ISP_GRAPH,
				"-processor", "x", "-outputdir", out.getPath(), "-extPath", ".", "-vsdkpath", ".", "-emithost" }));
		assertFalse(out.exists());
	}

	@Test
	public void apex2RunnerNeedsTheExternalKernelsFolder() {
		try {
			// The other required options are given here, so fail is reached only if parsing
			// accepts the missing -externalKernelsPath.
			parse(new CltApex2Runner(CltAcceleoProcessor.class), "-model", "m", "-processor", "x", "-outputdir", "o",
					"-extPath", ".");
			fail("externalKernelsPath is required");
		} catch (CliParseException expected) {
		}
	}

	@Test
	public void ispRunnerNeedsAHeartBeatForTheStaticSequencer() throws Exception {
		CltEmfRunner<CltAcceleoProcessor> runner = new CltIspRunner(CltAcceleoProcessor.class);
		// -emitstatic selects the static sequencer, the case whose heart beat source the listener
		// checks.
		CliParsedOptions options = parse(runner, "-model", ISP_GRAPH, "-processor", "x", "-outputdir",
				folder.getRoot().getPath(), "-extPath", ".", "-vsdkpath", ".", "-emitstatic");
		// An empty error list below confirms the sample file parsed with these packages.
		Resource resource = runner.load(URI.createFileURI(ISP_GRAPH), runner.createPackageRegistry(),
				runner.createUriConverter());
		assertTrue(resource.getErrors().isEmpty());
		IspGraph graph = (IspGraph) runner.getEObject(options, resource);
		assertEquals("demo1_mipi", graph.getHeartBeatSource().getName());
		// With the heart beat source set, beforeProcess returns normally.
		runner.getControlFlowListener().beforeProcess(options, graph, null);

		// Clearing the source on the same graph and options makes beforeProcess throw
		// CltEmfControlFlowException.
		graph.setHeartBeatSource(null);
		try {
			runner.getControlFlowListener().beforeProcess(options, graph, null);
			fail("the static sequencer needs a heart beat source");
		} catch (CltEmfControlFlowException expected) {
		}
	}
}
