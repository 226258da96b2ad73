// Stand-in for the class that Acceleo's compiler makes of the module generate.mtl of this package
// (the APU program code generator; the module's templates are not among the sources): the module path and
// the main template name that the generators of this package hand to Acceleo's generator base.
package com.ralvelor.s32ds.clt.apex2.apugen.core.gen;

import org.eclipse.acceleo.engine.service.AbstractAcceleoGenerator;

public class Generate extends AbstractAcceleoGenerator {

	public static final String MODULE_FILE_NAME = "/com/ralvelor/s32ds/clt/apex2/apugen/core/gen/generate";

	public static final String[] TEMPLATE_NAMES = { "generate" };

	@Override
	public String getModuleName() {
		return MODULE_FILE_NAME;
	}

	@Override
	public String[] getTemplateNames() {
		return TEMPLATE_NAMES;
	}
}
