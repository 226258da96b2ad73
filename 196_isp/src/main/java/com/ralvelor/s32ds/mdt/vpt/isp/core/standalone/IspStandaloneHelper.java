/*
 * Sets up the process-wide services that ISP models use when running without a workbench.
 * initialize installs the model validator, picks a preferences provider from the workspace
 * location, registers the ISP graph derived field adaptor, and finally installs a variable
 * resolver that maps the VSDK, workspace and external-folder variables to the given paths. Each
 * step writes to a shared singleton, so a later call replaces the validator, the preferences
 * provider and the resolver.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.core.standalone;

import com.ralvelor.s32ds.ext.emf.ecore.derived.DerivedFieldAdapterRegistry;
import com.ralvelor.s32ds.ext.emf.ecore.derived.DerivedFieldAdaptor;
import com.ralvelor.s32ds.ext.orbit.collections.MapBuilder;
import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesManager;
import com.ralvelor.s32ds.ext.rcp.preferences.RcpPreferencesProvider;
import com.ralvelor.s32ds.ext.rcp.preferences.standalone.RcpEmptyPreferencesProvider;
import com.ralvelor.s32ds.ext.rcp.preferences.standalone.RcpStandalonePreferencesProvider;
import com.ralvelor.s32ds.ext.rcp.variables.VariableManager;
import com.ralvelor.s32ds.ext.rcp.variables.standalone.RcpStandaloneVariablesResolver;
import com.ralvelor.s32ds.ext.rcp.variables.standalone.RcpWorkspaceLocArgumentFunction;
import com.ralvelor.s32ds.gte.isp.validation.IspModelValidatorProvider;
import com.ralvelor.s32ds.mdt.vpt.isp.core.vsdk.IspVsdkHelper;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.core.derived.IspGraphKBytesUsedAdapter;
import com.ralvelor.s32ds.mdt.vpt.isp.internal.core.validation.IspModelValidatorImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IspStandaloneHelper {

	
	/**
	 * vsdkLocation and externalFolder are always stored under the VSDK variable names. wsLocation
	 * may be null: empty preferences are then used and no workspace_loc variable is defined.
	 */
	public static void initialize(String vsdkLocation, String wsLocation, String externalFolder) {
		
		//Validator;
		IspModelValidatorProvider.INSTANCE.setValidator(new IspModelValidatorImpl());
		initPreferencesManager(wsLocation);
		
		DerivedFieldAdaptor derivedFieldAdaptor = new IspGraphKBytesUsedAdapter();
		List<DerivedFieldAdaptor> list = new ArrayList<DerivedFieldAdaptor>();
		list.add(derivedFieldAdaptor);
		// The registry accepts a list, so the single adaptor is wrapped in a one-element list.
		DerivedFieldAdapterRegistry.INSTANCE.addAdaptors(list);
		
		// Initialize variables resolver.
		IspVsdkHelper ispVsdkHelper = IspVsdkHelper.getInstance();
		
		MapBuilder<String, String> vars = new MapBuilder<String, String>()
				.put(ispVsdkHelper.getVsdkVariable().getName(), vsdkLocation);
		
		if (wsLocation != null)
			vars.put("workspace_loc", wsLocation); 
			
			
		vars.put(ispVsdkHelper.getVsdkExtVariable().getName(), externalFolder);
				
		// The second map binds workspace_loc as an argument function, whether or not the plain
		// workspace_loc variable was added above.
		VariableManager.INSTANCE.setResolver(new RcpStandaloneVariablesResolver(vars.build(), Collections.singletonMap("workspace_loc", //$NON-NLS-0$
				RcpWorkspaceLocArgumentFunction.INSTANCE))); //$NON-NLS-0$
		
		
	}
	
	private static void initPreferencesManager(String wsLocation) {
		
		RcpPreferencesProvider provider;

		String wsPreferences = wsLocation;


		// A null location selects the empty provider; otherwise preferences are read from the
		// given workspace location.
		if (wsPreferences == null) {
			provider = new RcpEmptyPreferencesProvider();
		} else {
			provider = new RcpStandalonePreferencesProvider(wsPreferences);
		}
			

		RcpPreferencesManager.INSTANCE.setPreferencesProvider(provider);
	}
	
}
