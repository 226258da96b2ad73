/*
 * Sets up a headless Acceleo generation run by giving the inherited processor a fixed module path
 * and the template names listed in Generate.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.kernels.gen;

import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HeadlessGenerator extends CltAcceleoProcessor {

	public HeadlessGenerator(File targetFolder, List<? extends Object> arguments, Map<String, String> properties,
			String propertiesFile) {
		// Casting to a raw List drops the wildcard type so the arguments can go to the superclass
		// constructor.
		super(targetFolder, (List) arguments, properties, propertiesFile);
	}

	@Override
	public String getModuleName() {
		return "/com/ralvelor/s32ds/clt/apex2/apugen/kernels/gen/generate";
	}

	@Override
	public String[] getTemplateNames() {
		return Generate.TEMPLATE_NAMES;
	}
}
