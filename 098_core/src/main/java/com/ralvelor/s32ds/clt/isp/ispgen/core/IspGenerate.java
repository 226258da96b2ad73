/*
 * Binds both factory methods to IspGenerator and passes along the base class's target folder,
 * arguments and properties. The inherited doGenerate overloads therefore run IspGenerator for
 * either a model URI or a loaded EObject.
 */
package com.ralvelor.s32ds.clt.isp.ispgen.core;

import com.ralvelor.s32ds.clt.isp.ispgen.core.gen.IspGenerator;
import com.ralvelor.s32ds.ext.emf.acceleo.AbstractGenerator;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;

public class IspGenerate extends AbstractGenerate {

	public IspGenerate(File targetFolder, List<? extends Object> arguments, Map<String, String> properties) {
		super(targetFolder, arguments, properties);
	}
	
	@Override
	protected AbstractGenerator createGenerator(URI modelURI) throws IOException {
		return new IspGenerator(modelURI, getTargetFolder(), getArguments(), getProperties());
	}

	@Override
	protected AbstractGenerator createGenerator(EObject modelEObject) throws IOException {
		return new IspGenerator(modelEObject, getTargetFolder(), getArguments(), getProperties());
	}

}
