/*
 * Runs generation for a model given either as an EMF URI or as a loaded EObject, writing into a
 * workspace container. doGenerate makes sure the container's folder exists on disk and reports a
 * loading step to the progress monitor. It then builds a Generator for whichever model was
 * supplied and runs it with an EMF wrapper of the monitor.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.core;

import com.ralvelor.s32ds.clt.apex2.apugen.core.gen.Generator;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class GeneratePartially {

	private URI modelURI; 	
	private EObject modelEcore;
	private IContainer targetFolder;
	List<? extends Object> arguments;		
	private final Map<String, String> properties;
	
	public GeneratePartially(URI modelUri, IContainer targetFolder, List<? extends Object> arguments, Map<String, String> properties) {	
		modelURI = modelUri;
		this.targetFolder = targetFolder;
		this.arguments = arguments;
		this.properties = properties;
	}

	public GeneratePartially(EObject modelEObject, IContainer targetFolder,
			List<? extends Object> arguments, Map<String, String> properties) {
		this.modelEcore = modelEObject;
		this.targetFolder = targetFolder;
		this.arguments = arguments;
		this.properties = properties;
	}

	public void doGenerate(IProgressMonitor monitor) throws IOException {			
		// The container is resolved to its local file-system path, and mkdirs also creates any
		// missing parent folders, so the generator is handed an existing output folder.
		if (!targetFolder.getLocation().toFile().exists()) {
			targetFolder.getLocation().toFile().mkdirs();
		}			
	    monitor.subTask("Loading...");		

		// Generate with given monitor
		Generator generator = null;
		// Each constructor sets only one of the two model fields, and the URI is checked first, so
		// it wins when set.
		if (modelURI != null) {
			generator = new Generator(modelURI, targetFolder.getLocation().toFile(), arguments, properties);
		} else if (modelEcore != null) {
			generator = new Generator(modelEcore, targetFolder.getLocation().toFile(), arguments, properties);
		}
		monitor.worked(1);
		generator.doGenerate(BasicMonitor.toMonitor(monitor));
	}
}
