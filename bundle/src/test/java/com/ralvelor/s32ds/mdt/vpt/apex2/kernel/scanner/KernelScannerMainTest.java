package com.ralvelor.s32ds.mdt.vpt.apex2.kernel.scanner;

import static org.junit.Assert.assertEquals;

import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.ApuPortType;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The APEX2 kernel scanner's command line on the DEMO1 sample kernel: a kernel model per source,
 * the values it cannot read listed in a report, and those values filled in from a report given
 * to it.
 */
public class KernelScannerMainTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The program sets the process's variable resolver, which can be set once: it runs as in a
	 * process of its own, with the resolver of the tests before it put back afterwards.
	 */
	private Field resolver;

	private Object resolverBefore;

	@Before
	public void clearResolver() throws Exception {
		resolver = VariableManager.class.getDeclaredField("delegate");
		resolver.setAccessible(true);
		resolverBefore = resolver.get(VariableManager.INSTANCE);
		resolver.set(VariableManager.INSTANCE, null);
	}

	@After
	public void restoreResolver() throws Exception {
		resolver.set(VariableManager.INSTANCE, resolverBefore);
	}

	@Test
	public void scansKernelSourcesIntoModelsAndResolvesReportedValues() throws Exception {
		File models = new File(folder.getRoot(), "models");
		File report = folder.newFile("filled.report");
		Files.write(report.toPath(), Arrays.asList("LINE_WIDTH = 64"));
		KernelScannerMain.main(new String[] { "-k", "../sample_data/vision/kernels", "-p", models.getPath(), "-v",
				"../sample_data/vision/vsdk.properties", "-r", report.getPath() });

		ApuKernelSource source = (ApuKernelSource) new ResourceSetImpl().getResource(
				URI.createFileURI(new File(models, "sample_demo/demo_add.apukernel").getPath()), true).getContents().get(0);
		assertEquals("sample_demo", source.getCategory());
		ApuKernelInfo kernel = source.getKernelInfos().get(0);
		assertEquals("demo_add", kernel.getName());
		assertEquals(Arrays.asList("in_a", "in_b", "out_sum"),
				kernel.getPortInfos().stream().map(p -> p.getName()).toList());
		assertEquals(ApuPortType.ATTR_OUT, kernel.getPortInfos().get(2).getPortAttrbutesInfo().getPortType());
		// the value the scanner could not read is reported, and taken from the report given back
		assertEquals(Arrays.asList("LINE_WIDTH = "), Files.readAllLines(new File(models, "unreadable.report").toPath()));
		assertEquals("64", kernel.getPortInfos().get(0).getPortElementsInfo().getEKSizeX());
	}
}
