/*
 * Keeps a static map from id to content generator: registerGenerator adds or replaces an entry,
 * and getGenerator fetches one and initializes it with the given registry and content path before
 * returning it.
 */
package com.ralvelor.s32ds.rcp.collateral.generator;

import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * The content generator facade <p>
 */

public class ContentGeneratorFacade {

	private static Map<String, IContentGenerator> generators = new HashMap<String, IContentGenerator>();

	public static IContentGenerator getGenerator(final String id, final CollateralRegistry collaterallModel, final String serverContentPath){
		
		IContentGenerator contentGenerator;
		contentGenerator = generators.get(id);
		// Every lookup re-initializes the same shared instance; an id never registered gives null
		// here and so a NullPointerException.
		contentGenerator.init(collaterallModel, serverContentPath);
		return contentGenerator;
	}
	
	public static  void registerGenerator(final String id, final IContentGenerator generator) {
		generators.put(id, generator);
	}
}
