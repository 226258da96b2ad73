/*
 * Runs a code generator over a model given either as a URI or as an already loaded EObject, using
 * a target folder, argument list and property map fixed at construction. Both doGenerate overloads
 * follow the same order: create the target folder if it is absent, report a "Loading..." subtask,
 * obtain a generator from the matching createGenerator overload, report one unit of work, then
 * pass the monitor to the generator. The monitor is adapted to EMF's Monitor type on the way.
 * Subclasses supply only the two factory methods and read the shared settings through the getters.
 */
package com.ralvelor.s32ds.clt.isp.ispgen.core;

import com.ralvelor.s32ds.ext.emf.acceleo.AbstractGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public abstract class AbstractGenerate {

	private final File targetFolder;
	private final List<? extends Object> arguments;
	private final Map<String, String> properties;
	
	public AbstractGenerate(File targetFolder, List<? extends Object> arguments, Map<String, String> properties) {
		this.targetFolder = targetFolder;
		this.arguments = arguments;
		this.properties = properties;
	}
	
	public File getTargetFolder() {
		return targetFolder;
	}
	
	public List<? extends Object> getArguments() {
		return arguments;
	}
	
	public Map<String, String> getProperties() {
		return properties;
	}
	
	public void doGenerate(IProgressMonitor monitor, URI modelURI) throws IOException {
		// 
		// prepare target directory
		// 
		prepareTargetFolder();
		monitor.subTask("Loading...");
		AbstractGenerator generator = createGenerator(modelURI);
		monitor.worked(1);
		generator.doGenerate(BasicMonitor.toMonitor(monitor));
	}
	
	public void doGenerate(IProgressMonitor monitor, EObject modelEObject) throws IOException {
		// 
		// prepare target directory
		// 
		prepareTargetFolder();
		monitor.subTask("Loading...");
		AbstractGenerator generator = createGenerator(modelEObject);
		monitor.worked(1);
		generator.doGenerate(BasicMonitor.toMonitor(monitor));
	}

	/**
	 * Subclasses build the generator from the getter values. An IOException thrown here leaves
	 * doGenerate after the target folder has already been created.
	 */
	protected abstract AbstractGenerator createGenerator(EObject model) throws IOException;
	
	protected abstract AbstractGenerator createGenerator(URI modelURI) throws IOException;
	
	//
	// prepare target directory
	//
	
	private void prepareTargetFolder() {
		if (!targetFolder.exists()) {
			targetFolder.mkdirs();
		}
	}
}
