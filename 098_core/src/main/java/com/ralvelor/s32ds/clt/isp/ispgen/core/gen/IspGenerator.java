/*
 * Configures an Acceleo generator for a model given as an object or a URI, taking the templates
 * module path from the properties map or a default. Before generation it registers an isp
 * properties file, named with its extension only inside Eclipse. Outside Eclipse, templates
 * resolve through a TemplateURIConverter whose shared static map sends the counters template name
 * to a library path.
 */
package com.ralvelor.s32ds.clt.isp.ispgen.core.gen;

import com.ralvelor.s32ds.ext.emf.acceleo.AbstractGenerator;
import com.ralvelor.s32ds.ext.emf.acceleo.TemplateURIConverter;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.Monitor;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.URIConverter;

/**
 * Isp Generator
 *
 */
public class IspGenerator extends AbstractGenerator {

	private static final String COUNTERS_TEMPLATE_NAME = "counters.emtl";
	private static final String LINK_TO_COUNTERS_TEMPLATE = "!/com/ralvelor/s32ds/ext/emf/acceleo/lib/counters.emtl";

	public static final String DEFAULT_TEMPLATES_PATH = "/com/ralvelor/s32ds/clt/isp/ispgen/core/gen/generate"; 

	public static final String TEMPLATES_PATH_KEY = "templatesPath";

	/**
	 * Built once by initTemplatesMap and shared by every instance.
	 */
	private static Map<String,String> map = null;

	/**
	 * Per instance, set from this instance's properties when the key is present.
	 */
	private String templatesPath = DEFAULT_TEMPLATES_PATH;

	public IspGenerator(EObject model, File targetFolder, List<? extends Object> arguments,
			Map<String, String> properties) throws IOException {
		super(model, targetFolder, (List) arguments, properties);

		// A key mapped to null or an empty string is still copied here; getModuleName then falls
		// back to the default.
		if(properties.containsKey(TEMPLATES_PATH_KEY)) {
			templatesPath = properties.get(TEMPLATES_PATH_KEY);
		}
	}
	
	public IspGenerator(URI modelURI, File targetFolder, List<? extends Object> arguments,
			Map<String, String> properties) throws IOException {
		super(modelURI, targetFolder, (List) arguments, properties);

		if(properties.containsKey(TEMPLATES_PATH_KEY)) {
			templatesPath = properties.get(TEMPLATES_PATH_KEY);
		}
	}

	/**
	 * Only the first call creates and fills the map, so repeated calls keep the same instance.
	 */
	private static void initTemplatesMap() {
		if (null == map) {
			map = new HashMap<String, String>();
			map.put(COUNTERS_TEMPLATE_NAME, LINK_TO_COUNTERS_TEMPLATE);
		}
	}
	
	@Override
	public void doGenerate(Monitor monitor) throws IOException {
		if (EMFPlugin.IS_ECLIPSE_RUNNING) {
			// Inside Eclipse the properties file is given with its extension
			addPropertiesFile("isp.properties");
		} else {
			addPropertiesFile("isp");
		}
		super.doGenerate(monitor);
	}
	

	public String getModuleName() {
		// For example, a templatesPath property of "" yields DEFAULT_TEMPLATES_PATH.
		if(templatesPath != null && !templatesPath.isEmpty()) {
			return templatesPath;
		}
		return DEFAULT_TEMPLATES_PATH;
	}

	public String[] getTemplateNames() {
		return Generate.TEMPLATE_NAMES;
	}

	@Override
	protected URIConverter createURIConverter() {
		// Only override URIConverter when not running inside Eclipse
		if (EMFPlugin.IS_ECLIPSE_RUNNING) {
			return super.createURIConverter();
		} else {
			// The map must exist before the converter is built around it.
			initTemplatesMap();
			return new TemplateURIConverter(map);
		}
	}	
}
