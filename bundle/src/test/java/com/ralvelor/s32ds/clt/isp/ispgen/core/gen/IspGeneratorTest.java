package com.ralvelor.s32ds.clt.isp.ispgen.core.gen;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ISP generator runs the Generate module of its own package unless its properties name other
 * templates (with the Acceleo stand-in a run ends with the error naming the module it looked for).
 */
public class IspGeneratorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void aGeneratorWithoutTemplatesRunsItsOwnModule() throws Exception {
		new IspGenerator(EcoreFactory.eINSTANCE.createEClass(), folder.getRoot(), List.of(),
				Map.of(IspGenerator.TEMPLATES_PATH_KEY, "/demo1/custom/generate"));
		IspGenerator generator = new IspGenerator(EcoreFactory.eINSTANCE.createEClass(), folder.getRoot(), List.of(),
				Map.of());
		try {
			generator.doGenerate(new BasicMonitor());
			fail("the Acceleo stand-in runs no templates");
		} catch (IOException expected) {
			assertTrue(expected.getMessage(), expected.getMessage().contains(Generate.MODULE_FILE_NAME));
		}
	}
}
