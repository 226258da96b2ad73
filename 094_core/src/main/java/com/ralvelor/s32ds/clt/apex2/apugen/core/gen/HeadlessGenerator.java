package com.ralvelor.s32ds.clt.apex2.apugen.core.gen;

import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Headless counterpart of Generator. Its properties file comes only from the constructor argument.
 */
public class HeadlessGenerator extends CltAcceleoProcessor {

	public HeadlessGenerator(File targetFolder, List<? extends Object> arguments,
			Map<String, String> properties, String propertiesFile) {
		super(targetFolder, arguments, properties, propertiesFile);
	}

	// Module Root is Java package + module (template) name
	@Override
	public String getModuleName() {
		// Kept equal to Generator's module path.
		return "/com/ralvelor/s32ds/clt/apex2/apugen/core/gen/generate";
	}

	// Main template with generation code in it 
	@Override
	public String[] getTemplateNames() {
		return Generate.TEMPLATE_NAMES;
	}
}
