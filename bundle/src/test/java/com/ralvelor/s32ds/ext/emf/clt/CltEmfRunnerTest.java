/*
 * Each test writes a fresh model to the temporary folder, builds an argument array with the tool's
 * builder and checks what run returns: 0 when the processor got the model, 1 when the run stopped.
 * The runner is an anonymous subclass whose package registry holds only the Ecore package, which
 * is enough to read the EPackage and EClass that saveModel writes. RecordingProcessor keeps what
 * it received in a static field, and reset clears that field before every test.
 */
package com.ralvelor.s32ds.ext.emf.clt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvelor.s32ds.ext.emf.clt.cli.EmfCliBuilder;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the EMF command line tool on a model file with arguments made by the tool's own argument
 * builder: the model is loaded, optionally validated, and handed to the named processor.
 */
public class CltEmfRunnerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Records what the runner hands over; the runner creates it from its class name. */
	public static class RecordingProcessor implements CltEmfProcessor {
		static EObject processed;

		@Override
		public void process(EObject eObject) {
			processed = eObject;
		}
	}

	/**
	 * Overriding createPackageRegistry maps the Ecore namespace URI to its package, so the runner
	 * can resolve the Ecore elements in the saved XMI.
	 */
	private final CltEmfRunner<CltEmfProcessor> runner = new CltEmfRunner<CltEmfProcessor>(CltEmfProcessor.class) {
		@Override
		protected Map<String, Object> createPackageRegistry() {
			return Collections.singletonMap(EcorePackage.eNS_URI, EcorePackage.eINSTANCE);
		}
	};

	@Before
	public void reset() {
		RecordingProcessor.processed = null;
	}

	/**
	 * Saves a package "sample" with one class of the given name as sample.xmi and returns the file
	 * path; the class name is the only thing the tests vary, so "not a name" gives a model that
	 * the tests expect validation to reject.
	 */
	private String saveModel(String className) throws Exception {
		EPackage model = EcoreFactory.eINSTANCE.createEPackage();
		model.setName("sample");
		model.setNsURI("http://sample");
		model.setNsPrefix("sample");
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(className);
		model.getEClassifiers().add(eClass);
		File file = new File(folder.getRoot(), "sample.xmi");
		Resource resource = new XMIResourceFactoryImpl().createResource(URI.createFileURI(file.getPath()));
		resource.getContents().add(model);
		resource.save(null);
		return file.getPath();
	}

	private EmfCliBuilder<?> args(String modelPath) {
		// getName of the nested class gives its binary name with '$', the form under which the
		// runner can load it from its class name.
		return new EmfCliBuilder<>().modelPath(modelPath).processorClassName(RecordingProcessor.class.getName());
	}

	@Test
	public void validModelIsLoadedValidatedAndProcessed() throws Exception {
		String path = saveModel("Sensor");

		assertEquals(0, runner.run(args(path).validate().buildArgsArray()));
		EPackage processed = (EPackage) RecordingProcessor.processed;
		assertEquals("sample", processed.getName());
		assertEquals("Sensor", processed.getEClassifiers().get(0).getName());
	}

	@Test
	public void validationFailureStopsTheRunUnlessIgnored() throws Exception {
		// Same file for both runs below; only the builder flags differ.
		String path = saveModel("not a name");

		assertEquals(1, runner.run(args(path).validate().buildArgsArray()));
		assertNull(RecordingProcessor.processed);

		// Adding ignoreValidationResult lets the same failing model reach the processor, so the
		// run now returns 0.
		assertEquals(0, runner.run(args(path).validate().ignoreValidationResult().buildArgsArray()));
		assertEquals("sample", ((EPackage) RecordingProcessor.processed).getName());
	}

	@Test
	public void badArgumentsModelOrProcessorFailTheRun() throws Exception {
		String path = saveModel("Sensor");

		// a required option is missing
		assertEquals(1, runner.run(new EmfCliBuilder<>().modelPath(path).buildArgsArray()));
		// the model file does not exist
		assertEquals(1, runner.run(args(new File(folder.getRoot(), "missing.xmi").getPath()).buildArgsArray()));
		// the processor class is not a processor
		assertEquals(1, runner.run(new EmfCliBuilder<>().modelPath(path).processorClassName(String.class.getName())
				.buildArgsArray()));
		// None of the three failing runs gets as far as process.
		assertNull(RecordingProcessor.processed);
	}
}
