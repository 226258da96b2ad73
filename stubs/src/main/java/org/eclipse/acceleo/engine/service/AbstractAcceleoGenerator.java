// Stand-in for Acceleo's AbstractAcceleoGenerator (no registry serves Acceleo): the base of the
// generators that run the main templates of an Acceleo module on a model and write the files
// under a target folder. The stand-in prepares a run as Acceleo does: it loads the model, finds
// the compiled module (.emtl) through the generator's URI converter and checks the properties
// files; it has no template engine, so a run then ends with an IOException naming the module.
package org.eclipse.acceleo.engine.service;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public abstract class AbstractAcceleoGenerator {

	protected EObject model;

	protected File targetFolder;

	protected List<? extends Object> generationArguments = new ArrayList<>();

	protected List<String> propertiesFiles = new ArrayList<>();

	/**
	 * Returns the path of the module, without its extension, such as "/org/x/gen/generate".
	 */
	public abstract String getModuleName();

	/**
	 * Returns the names of the main templates of the module.
	 */
	public abstract String[] getTemplateNames();

	/**
	 * Sets the model, the target folder and the arguments of the next run.
	 */
	public void initialize(EObject element, File folder, List<? extends Object> arguments) throws IOException {
		this.model = element;
		this.targetFolder = folder;
		this.generationArguments = arguments == null ? new ArrayList<>() : arguments;
	}

	/**
	 * Loads the model at the URI, then sets it up as {@link #initialize(EObject, File, List)} does.
	 */
	public void initialize(URI modelURI, File folder, List<? extends Object> arguments) throws IOException {
		ResourceSet resourceSet = new ResourceSetImpl();
		URIConverter converter = createURIConverter();
		if (converter != null) {
			resourceSet.setURIConverter(converter);
		}
		Resource resource = resourceSet.getResource(modelURI, true);
		if (resource.getContents().isEmpty()) {
			throw new IOException("The model " + modelURI + " is empty");
		}
		initialize(resource.getContents().get(0), folder, arguments);
	}

	/**
	 * Adds a properties file the templates read their properties from.
	 */
	public void addPropertiesFile(String propertiesFile) {
		propertiesFiles.add(propertiesFile);
	}

	/**
	 * Returns the converter that resolves the module and the model, or null for EMF's own.
	 */
	protected URIConverter createURIConverter() {
		return null;
	}

	/**
	 * Runs the main templates on the model.
	 */
	public void doGenerate(Monitor monitor) throws IOException {
		if (model == null) {
			throw new IllegalStateException("The generator runs only after initialize");
		}
		URIConverter converter = createURIConverter();
		if (converter == null) {
			converter = new ResourceSetImpl().getURIConverter();
		}
		URI moduleURI = URI.createURI(getModuleName() + ".emtl");
		if (!converter.exists(converter.normalize(moduleURI), null)
				&& getClass().getResource(getModuleName() + ".emtl") == null) {
			throw new IOException("The module " + moduleURI + " cannot be found");
		}
		throw new IOException("No Acceleo engine is installed to run the templates "
				+ Arrays.toString(getTemplateNames()) + " of " + getModuleName());
	}
}
