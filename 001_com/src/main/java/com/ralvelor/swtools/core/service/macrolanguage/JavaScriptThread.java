package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.api.internal.PExScriptContextAPI;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.pe.TMacroProcParam;
import com.ralvelor.swtools.core.service.project.TProject;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;

import java.io.IOException;
import java.util.Collection;

/**
 * The thread is enabling PEx to run JavaScript code in independent thread.
 */
public class JavaScriptThread extends Thread {

	@NonNull
	String scriptName;

	@NonNull
	TMacroProcessor macroprocessor;

	@NonNull
	TProject project;

	@Nullable
	Collection<Object> arguments;

	@Nullable
	private String lastError;

	/**
	 * Default constructor for JavaScript handler thread.
	 *
	 * @param scriptName
	 *            Name of JavaScript macro to be run in separated (in own thread)
	 * @param macroprocessor
	 *            Macroprocessor associated with the component
	 * @param project
	 *            {@link TProject} context of project to be handled / set-up.
	 * @param arguments
	 *            arguments passed to the script context, may be null
	 */
	public JavaScriptThread(@NonNull String scriptName, @NonNull TMacroProcessor macroprocessor, @NonNull TProject project,
			@Nullable Collection<Object> arguments) {
		this.scriptName = scriptName;
		this.macroprocessor = macroprocessor;
		this.project = project;
		this.arguments = arguments;
	}

	@Override
	public void run() {
		final TCompnt comp = macroprocessor.comp;
		final TMacroProcParam mpp = macroprocessor.F_MPP;
		final ISharedConfiguration config = project.getClientProject().getSharedConfiguration();
		// Without a component, macro parameters, project API or shared configuration, nothing runs
		// and getLastError stays null.
		if (comp == null || mpp == null) {
			return;
		}
		IPEProject prjAPI = comp.getProject();
		if (prjAPI == null) {
			return;
		}

		if (config == null) {
			return;
		}

		// The handler is created first, because the context takes it as an argument. Compilation
		// uses the project cache when it is enabled.
		JavaScriptHandler script = new JavaScriptHandler(scriptName, comp, true);

		assert config != null;
		PExScriptContextAPI scriptContext = new PExScriptContextAPI(script, project, comp);

		if (arguments != null) {
			scriptContext.setArguments(arguments);
		}

		// The output is attached to the context before setContext, so that the output symbol and
		// the engine writer are bound to it.
		try (JavaScriptOutput scriptOutput = new JavaScriptOutput(macroprocessor)) {
			scriptContext.setJavaScriptOutput(scriptOutput);

			script.setContext(scriptContext);

			script.runScript();

			// Captured only when the run completes inside the try block. Otherwise the error stays
			// null.
			this.lastError = script.getLastError();

		} catch (IOException e) {
			ServiceActivator.logError(new RuntimeException("Script ouptut could not be closed."));

		}
	}

	/**
	 * Last error from running the JavaScript macro in other thread.
	 * 
	 * @return error string
	 */
	public String getLastError() {
		return lastError;
	}

}
