/*
 * Builds, at bundle start, a map from category name to variable names out of the s32dsVariables
 * extension point. start first records the shared instance. readExtensions then turns each
 * contributed category element and its children into descriptors in VariablesRegistry.INSTANCE,
 * and loadConfig reads those descriptors back into config. The preference page fetches that map
 * through getInstance().getConfig(). readExtensions must run before loadConfig, since loadConfig
 * only sees what the registry already holds.
 */
package com.ralvelor.s32ds.cle.ide.internal.variables.preferences;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CategoryDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.VariableDescriptor;
import com.ralvelor.s32ds.cle.ide.variables.preferences.VariablesRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class CleIdePreferencesActivator extends RcpBundle {

	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ralvelor.s32ds.cle.ide.variables.preferences"; //$NON-NLS-1$

	/** The extension point ID for 's32dsVariables' extension point */
	private static final String S32DSVARIABLES_EXT_POINT = "s32dsVariables"; //$NON-NLS-1$
	private static final String CATEGORY_ELEMENT = "category"; //$NON-NLS-1$
	private static final String NAME_ATTRIBUTE = "name"; //$NON-NLS-1$

	/**
	 * Maps each category name to the names of its variables; only loadConfig fills it, and
	 * getConfig hands out this same mutable map.
	 */
	private Map<String, List<String>> config = new HashMap<>();
	private VariablesRegistry registry = VariablesRegistry.INSTANCE;

	/** The shared instance */
	private static CleIdePreferencesActivator activator;

	/**
	 * The constructor
	 */
	public CleIdePreferencesActivator() {
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		activator = this;

		readExtensions();
		loadConfig();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		activator = null;
	}

	protected String getBundleId() {
		return PLUGIN_ID;
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static CleIdePreferencesActivator getInstance() {
		// Returns the instance recorded by start; before start or after stop it creates one whose
		// config stays empty, because loadConfig never ran on it.
		if (activator == null) {

			// instance lazy-loading
			activator = new CleIdePreferencesActivator();
		}
		return activator;
	}

	/**
	 * @return the category names mapped to the names of their variables
	 */
	public Map<String, List<String>> getConfig() {
		return config;
	}

	private void loadConfig() {
		for (CategoryDescriptor category : registry.getCategoryDescriptors()) {
			List<String> vars = new ArrayList<>();
			for (VariableDescriptor variable : category.getVariables()) {
				String varName = variable.getName();
				// Only variables whose descriptor reports isEclipseVariable are listed; the others
				// are logged and dropped, so a category can end up mapped to an empty list.
				if (variable.isEclipseVariable()) {
					vars.add(varName);
				} else {
					logWarning(NLS.bind(Messages.CleIdePreferencesActivator_trying_to_add_unknown_variable, varName));
				}
			}
			// A later category with the same name replaces the earlier list in the map.
			config.put(category.getName(), vars);
		}
	}

	private void readExtensions() {
		List<IConfigurationElement> categories = Extensions.getConfigrationElements(PLUGIN_ID, S32DSVARIABLES_EXT_POINT, CATEGORY_ELEMENT);

		for (IConfigurationElement category : categories) {
			CategoryDescriptor categoryDescriptor = new CategoryDescriptor(category.getAttribute(NAME_ATTRIBUTE));
			// Every child element becomes a variable, whatever its element name, named by its name
			// attribute.
			for (IConfigurationElement var : category.getChildren()) {
				VariableDescriptor variableDescriptor = new VariableDescriptor(var.getAttribute(NAME_ATTRIBUTE));
				categoryDescriptor.addVariable(variableDescriptor);
			}
			registry.addCategory(categoryDescriptor);
		}
	}
}
