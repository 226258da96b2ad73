/*
 * Adapts the peripherals Controller to the code manager's tool-specific interface. It gates
 * generation on controller state and hands over the MCU's compiled script, its script folders and
 * a script profile. After a run it applies dependencies and refreshes validation. Whether
 * generation is asynchronous is decided on each call from a system property and headless mode, and
 * that choice also decides which profile object the script sees.
 */
package com.ralvelor.swtools.periphs.controller;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.codemanager.IToolSpecificCodeManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.periphs.controller.scripting.PeripheralsScriptProfile;
import com.ralvelor.swtools.periphs.model.config.PeriphsProfile;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

public class PeriphsSpecificCodeManager implements IToolSpecificCodeManager {
	
	Controller controller; 

	public PeriphsSpecificCodeManager(Controller controller) {
		this.controller = controller;
	}
	
	@Override
	public boolean isCodeGenerationAllowed() {
		// Generation needs the tool turned on, a supported MCU, and no more functional groups than
		// the controller's maximum; for example, 3 groups against a maximum of 2 is refused.
		if(controller.isTurnedOn() && controller.isMcuSupported() && controller.getProfile().getFunctionalGroups().size() <= controller.getMaximumNumberOfFunctionalGroups()) {
			return true;
		}
		return false;
	}

	@Override
	public @Nullable CompiledScript getCompiledScript() {
		return controller.getMcu().getCodeGeneratorScript();
	}

	@Override
	public IScriptProfile getScriptProfile() {
		if(shouldUseAsyncGeneration()) {
			// Asynchronous runs give the script a newly constructed PeriphsProfile built from the
			// controller's profile, while synchronous runs use the controller's own profile
			// object.
			PeriphsProfile profile = new PeriphsProfile(controller.getProfile(), false);
			return new PeripheralsScriptProfile(controller.getMcu(), profile);
		}
		PeriphsProfile profile = controller.getProfile();
		return new PeripheralsScriptProfile(controller.getMcu(), profile);
	}

	@Override
	public ScriptFileProvider getScriptFileProvider() {
		return new ScriptFileProvider(controller.getMcu().getScriptFileFolders());
	}

	@Override
	public @Nullable Display getDisplay() {
		return controller.getDisplay();
	}

	@Override
	public void runPostGenerationAction(IScriptProfile profile, @Nullable ScriptResult generatedCode) {
		// Dependencies are applied only after an error-free result from a peripherals profile, but
		// validation parameters are refreshed in every case.
		if (generatedCode != null && !generatedCode.containsAnyError()
				&& profile instanceof PeripheralsScriptProfile) {
			((PeripheralsScriptProfile) profile).applyDependencies();
		}
		controller.updateValidationParams();
	}

	@Override
	public @Nullable ICodeProviderListener getCodeProviderListener() {
		return controller.getCodeRefreshManagerHandler();
	}

	@Override
	public boolean shouldUseAsyncGeneration() {
		// When the property is set, only a case-insensitive "true" makes generation synchronous
		// and any other text makes it asynchronous. When it is unset, generation is asynchronous
		// except in headless mode.
		String property = SWToolsProperties.getProperty("com.ralvelor.swtools.periph.code.generation.synchronous", null);
		if(property == null) {
			return !SWToolsProperties.isHeadlessOn();
		}
		return !Boolean.parseBoolean(property);
	}
}
