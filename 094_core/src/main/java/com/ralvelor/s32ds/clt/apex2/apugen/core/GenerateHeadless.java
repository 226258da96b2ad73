/*
 * Runs a headless generation into a plain folder on disk. doGenerate reports a loading step to the
 * given Eclipse progress monitor, builds a HeadlessGenerator from the stored folder, arguments and
 * properties with no properties file, and runs it with an EMF wrapper of the same monitor.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.core;

import com.ralvelor.s32ds.clt.apex2.apugen.core.gen.HeadlessGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.ecore.EObject;

public class GenerateHeadless {

	private EObject modelEcore;
	private File targetPlainFolder;
	private List<? extends Object> arguments;
	private final Map<String, String> properties;

	public GenerateHeadless(EObject modelEObject, File targetFolder,
			List<? extends Object> arguments, Map<String, String> properties) {
		
		modelEcore = modelEObject;
		targetPlainFolder = targetFolder;
		this.arguments = arguments;
		this.properties = properties;
	}

	public void doGenerate(IProgressMonitor monitor) throws IOException {	    
	    monitor.subTask("Loading...");		

		// Generate with given monitor
		HeadlessGenerator generator = new HeadlessGenerator(targetPlainFolder, arguments, properties, null);
		// One unit of work is reported once the generator is built and before generation starts.
		monitor.worked(1);
		generator.doGenerate(BasicMonitor.toMonitor(monitor));
	}
}
