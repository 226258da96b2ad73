/*
 * Starts the kernel scanner application through its platform entry point, with a proxied context
 * that carries only the command-line arguments. A run on the sample kernels folder must return
 * EXIT_OK and write one readable ACF model per kernel source, under a folder named after its
 * category. Runs with no arguments, or with a root folder that does not exist, must return
 * EXIT_ERROR and must not create the output folder. Reading the written model back needs two
 * things: an XMI factory registered for every extension, and AcfPackage in the reading resource
 * set.
 */
package com.ralvelor.s32ds.mdt.vpt.acf.headless.kernel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.ralvelor.s32ds.ext.rcp.runtime.app.HeadlessApplication;
import com.ralvelor.s32ds.mdt.vpt.acf.api.KernelDef;
import com.ralvelor.s32ds.mdt.vpt.acf.api.SourceUnit;
import com.ralvelor.s32ds.mdt.vpt.acf.meta.AcfPackage;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.Collections;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The ACF kernel scanner application as the platform starts it: its arguments (the kernels' root
 * folder and the output folder), the kernel models it stores, and its exit status.
 */
public class AcfKernelScannerApplicationTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Runs the application exactly as the platform would, but without a running framework.
	 */
	private static Object start(String... args) throws Exception {
		// The proxy answers getArguments with the given strings under APPLICATION_ARGS; every
		// other context method answers null.
		IApplicationContext context = (IApplicationContext) Proxy.newProxyInstance(
				AcfKernelScannerApplicationTest.class.getClassLoader(), new Class<?>[] { IApplicationContext.class },
				(proxy, method, methodArgs) -> method.getName().equals("getArguments")
						? Collections.singletonMap(IApplicationContext.APPLICATION_ARGS, args)
						: null);
		return new AcfKernelScannerApplication().start(context);
	}

	@Test
	public void storesTheKernelsOfTheRootFolderAndFailsWithoutOne() throws Exception {
		// as in the platform, where EMF's XMI plug-in registers its factory for any extension
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("*", new XMIResourceFactoryImpl());
		// This folder is not created beforehand, so whatever exists in it afterwards was written
		// by the application.
		File output = new File(folder.getRoot(), "acf");
		// The path is relative to the working directory, so the test expects to run from the
		// bundle folder beside sample_data.
		assertEquals(IApplication.EXIT_OK, start("../sample_data/vision/kernels", output.getPath()));

		ResourceSet resourceSet = new ResourceSetImpl();
		// Registering the package lets the resource set resolve the model's namespace URI while
		// loading the written file.
		resourceSet.getPackageRegistry().put(AcfPackage.eNS_URI, AcfPackage.eINSTANCE);
		// The expected file is output/category/source name with the .acf extension; the folder
		// name matches the category asserted next.
		SourceUnit unit = (SourceUnit) resourceSet.getResource(
				URI.createFileURI(new File(output, "sample_demo/demo_add_acf.acf").getPath()), true).getContents().get(0);
		assertEquals("sample_demo", unit.getCategory());
		KernelDef kernel = unit.getKernels().get(0);
		assertEquals("DEMO_ADD_K", kernel.getIdentifier());
		assertEquals(3, kernel.getPorts().size());
		// Ports keep source order, so index 2 is the third and last of the three ports.
		assertEquals("OUT_SUM", kernel.getPorts().get(2).getIdentifier());

		assertEquals(HeadlessApplication.EXIT_ERROR, start());
		File missing = new File(folder.getRoot(), "missing");
		// The root folder is checked first: the run fails, and the next line proves no output
		// folder was made.
		assertEquals(HeadlessApplication.EXIT_ERROR, start(missing.getPath(), new File(folder.getRoot(), "out2").getPath()));
		assertFalse(new File(folder.getRoot(), "out2").exists());
	}
}
