/*
 * Opens the generated script file for the selected cell in an editor. The selected script config
 * snapshot supplies the script and the selected cell supplies the variation. TestResultsLogger
 * turns both into a file path, which the presentation model opens.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScript;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.io.File;
import java.util.Objects;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

public class OpenScriptInEditorSelectionListener extends SelectionAdapter {

	private VPresentationModel data;

	public OpenScriptInEditorSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	/**
	 * Launch editor with generated script
	 */
	public void widgetSelected(SelectionEvent e) {
		VParamVariation cell = data.getSelectedCell();
		VScriptConfig scriptConfig = data.getSelectedScriptConfigSnapshot();
		// Without a snapshot nothing happens; with a snapshot but no selected cell, or a config
		// lacking a script, requireNonNull throws NullPointerException.
		if (scriptConfig != null) {
			VScript script = scriptConfig.getScript();
			String scriptFilePath = TestResultsLogger.getScriptFilePath(Objects.requireNonNull(cell), Objects.requireNonNull(script));
			data.openFileInEditor(new File(scriptFilePath));

		}
	}
}
