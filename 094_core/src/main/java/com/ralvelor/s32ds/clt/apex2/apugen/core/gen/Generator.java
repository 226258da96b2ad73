/*
 * Configures a generator built on AbstractGenerator for this module, taking the model as either an
 * EObject or a URI. Both constructors pass everything unchanged to the superclass. Generation
 * first registers an extra properties file and then runs the inherited generation, using the
 * module path and template names given here.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.core.gen;

import com.ralvelor.s32ds.ext.emf.acceleo.AbstractGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class Generator extends AbstractGenerator {
	private final static String PROPERTIES_FILE_NAME = "apu_properties";

	public Generator(EObject model, File targetFolder, List<? extends Object> arguments, Map<String, String> properties) throws IOException {
		super(model, targetFolder, arguments, properties);
	}
	
	public Generator(URI modelURI, File targetFolder, List<? extends Object> arguments, Map<String, String> properties) throws IOException {
		super(modelURI, targetFolder, arguments, properties);
	}
	
	@Override
	public void doGenerate(Monitor monitor) throws IOException {
		// Add additional file
		addPropertiesFile(PROPERTIES_FILE_NAME);
		// The properties file is registered before delegating, so it has already been added when
		// the inherited generation runs.
		super.doGenerate(monitor);
	}

	// Module Root is Java package + module (template) name
	@Override
	public String getModuleName() {
		return "/com/ralvelor/s32ds/clt/apex2/apugen/core/gen/generate";
	}

	// Main template with generation code in it 
	@Override
	public String[] getTemplateNames() {
		return Generate.TEMPLATE_NAMES;
	}
}
