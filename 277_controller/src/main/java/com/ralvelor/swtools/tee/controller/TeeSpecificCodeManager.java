/*
 * Adapts the TEE controller to the generic code-generation interface, reading the controller's
 * current profile and state on every call, so nothing is cached in this class. Generation is
 * allowed only while the controller reports itself on. The generator script is picked from the
 * profile's output-type option and may be reloaded when verification is on. Script files are
 * resolved from one folder derived from the selected MCU's identification.
 */
package com.ralvelor.swtools.tee.controller;

import com.ralvelor.swtools.codemanager.ICodeProviderListener;
import com.ralvelor.swtools.codemanager.IToolSpecificCodeManager;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.kex.selector.IMcuIdentification;
import com.ralvelor.swtools.tee.model.config.GlobalOptionsConfig;
import com.ralvelor.swtools.tee.model.config.OutputType;
import com.ralvelor.swtools.tee.model.config.TeeProfile;
import com.ralvelor.swtools.tee.model.data.EmptyMcu;
import com.ralvelor.swtools.tee.model.data.IMcu;
import com.ralvelor.swtools.tee.model.data.McuFactory;
import com.ralvelor.swtools.tee.model.data.ProcessorFilterForTeeTool;
import com.ralvelor.swtools.tee.model.scripting.api.ScriptTeeProfile;
import com.ralvelor.swtools.utils.resources.DataDirectoryUtils;
import com.ralvelor.swtools.utils.scripting.ScriptFileProvider;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import javax.script.CompiledScript;

import org.eclipse.swt.widgets.Display;

/**
 * TEE Tool specific class responsible to manage the code generation and its output.
 */
public class TeeSpecificCodeManager implements IToolSpecificCodeManager {

	/**
	 * TEE controller instance
	 */
	TeeController controller;

	/**
	 * Constructor
	 * 
	 * @param controller
	 *            controller instance
	 */
	public TeeSpecificCodeManager(TeeController controller) {
		this.controller = controller;
	}

	@Override
	public boolean isCodeGenerationAllowed() {
		return this.controller.isOn();
	}

	@Override
	public @Nullable CompiledScript getCompiledScript() {
		TeeProfile profile = this.controller.getProfile();
		IMcu mcu = profile.getMcu();

		// retrieve output type
		GlobalOptionsConfig toolOptions = profile.getToolOptionsConfig();
		// The option's string value is compared against the ROM preset id, so any other value,
		// including a missing one, selects the ordinary generator script.
		boolean generateRomPreset = OutputType.ROM_PRESET.getId().equals(toolOptions.getOptionValueAsString("_output_type_"));
		CompiledScript compiledScript = generateRomPreset ? mcu.getCompiledRomScript() : mcu.getCompiledScript();

		// when verification is on, reload the generator script
		if (SWToolsProperties.isVerificationOn() && !(mcu instanceof EmptyMcu)) {
			// With verification on, a script is loaded again for the MCU's identification and the
			// same ROM-preset choice instead of the one held by the MCU; an EmptyMcu keeps the
			// script chosen above.
			compiledScript = McuFactory.loadGeneratorScript(mcu.getMcuIdentification(), generateRomPreset);
		}
		// May be null, as the return annotation allows.
		return compiledScript;
	}

	@Override
	public IScriptProfile getScriptProfile() {
		// A new script wrapper is built around the controller's current profile on each call.
		return new ScriptTeeProfile(this.controller.getProfile());
	}

	@Override
	public ScriptFileProvider getScriptFileProvider() {
		IMcuIdentification mcuIdentification = this.controller.getProfile().getMcu().getMcuIdentification();
		// The folder path comes from the TEE-scripts database file for this MCU identification,
		// resolved through DataDirectoryUtils.
		String scriptFolder = DataDirectoryUtils.getDbFileWithPath(ProcessorFilterForTeeTool.getDbFileTeeScripts(mcuIdentification), mcuIdentification);
		return new ScriptFileProvider(new String[] { scriptFolder });
	}

	@Override
	public @Nullable Display getDisplay() {
		return this.controller.getDisplay();
	}

	@Override
	public void runPostGenerationAction(IScriptProfile profile, @Nullable ScriptResult generatedCode) {
		// No specific action for generation
	}

	@Override
	public @Nullable ICodeProviderListener getCodeProviderListener() {
		return this.controller.getCodeProviderListener();
	}
}
