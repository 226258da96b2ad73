/*
 * Subclasses an Acceleo processor to point it at one fixed module path and at the template names
 * held in Generate, passing the constructor arguments through unchanged.
 */
package com.ralvelor.s32ds.clt.apex2.apugen.graphs.gen;

import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

public class HeadlessGenerator extends CltAcceleoProcessor {
	public HeadlessGenerator(File outputFolder, List<? extends Object> models, Map<String, String> options, String propertiesFile)
	{
		// The raw List cast drops the wildcard type, so the list can be passed whatever element
		// type the superclass constructor declares.
		super(outputFolder, (List) models, options, propertiesFile);
	}

	@Override
	public String getModuleName()
	{
		return "/com/ralvelor/s32ds/clt/apex2/apugen/graphs/gen/generate";
	}

	@Override
	public String[] getTemplateNames()
	{
		// Returns the shared array itself, not a copy.
		return Generate.TEMPLATE_NAMES;
	}
}
