package com.ralvelor.s32ds.clt.isp.ispgen.core.gen;

import com.ralvelor.s32ds.ext.emf.clt.acceleo.CltAcceleoProcessor;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Isp Gen CLI version based on the EMTL model-to-text template.
 */
public class IspCltGenerator extends CltAcceleoProcessor {

	/**
	 * Create new Isp CLT Generator.
	 * @param targetFolder target folder for artifact
	 * @param arguments runtime parameters for generator templates
	 * @param properties properties passed to templates
	 * @param propertyFilePath path to template properties in plugin scope
	 */
	public IspCltGenerator(File targetFolder, 
							List<? extends Object> arguments,
							Map<String, String> properties,
							String propertyFilePath) {
		// The raw cast turns off generic checks on the arguments list.
		super(targetFolder, (List) arguments, properties, propertyFilePath);
	}

	public String getModuleName() {
		// Fixed path. IspGenerator instead lets the "templatesPath" property override its path.
		return "/com/ralvelor/s32ds/clt/isp/ispgen/core/gen/generate";
	}

	public String[] getTemplateNames() {
		// Same template list as IspGenerator.
		return Generate.TEMPLATE_NAMES;
	}
	
}
