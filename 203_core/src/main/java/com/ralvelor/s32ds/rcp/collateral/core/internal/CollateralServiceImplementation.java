package com.ralvelor.s32ds.rcp.collateral.core.internal;

import com.ralvelor.s32ds.ext.rcp.registry.BaseRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralRegistry;
import com.ralvelor.s32ds.rcp.collateral.CollateralService;

import org.osgi.service.component.annotations.Component;

/**
 * 
 * Service giving access to the collateral registry, compiled on first request.
 * 
 */
@Component
public class CollateralServiceImplementation extends BaseRegistry implements CollateralService
{
	private CollateralRegistry collateralRegistry;

	public CollateralRegistry getCollateralRegistry()
	{
		// The registry is compiled on the first call and cached. Later calls return the same
		// object and do not compile again.
		if (collateralRegistry == null)
		{
			collateralRegistry = compileCollateralRegistry();
		}
		return collateralRegistry;
	}

	/**
	 * @return the registry compiled by the shared {@link CollatorRegistryCompiler}
	 */
	private CollateralRegistry compileCollateralRegistry()
	{
		final CollatorRegistryCompiler compiler = CollatorRegistryCompiler.getInstance();
		return compiler.compile();
	}

}
