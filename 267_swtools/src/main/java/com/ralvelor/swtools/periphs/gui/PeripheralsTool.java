/*
 * Adapts the Peripherals tool to the ITool interface by forwarding most queries to the shared
 * Controller singleton, which also serves as the tool's code generator and source of snippets and
 * generated code. Storage is the only part created here, as an empty StoragePeriphsTool.
 */
package com.ralvelor.swtools.periphs.gui;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.periphs.StoragePeriphsTool;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.snippets.SnippetNode;
import com.ralvelor.swtools.utils.tools.ITool;

import java.util.List;

/**
 * implementation of ITool interface for Peripherals Tool
 */
public class PeripheralsTool implements ITool {

	@Override
	public String getToolId() {
		// This is the same "Peripherals" name used for the profiler at startup.
		return "Peripherals";
	}

	@Override
	public boolean isProcessorSupported(ISharedConfiguration configuration) {
		return Controller.getInstance().isMcuSupported(configuration.getCommonConfig());
	}

	@Override
	public boolean isUpdated(ISharedConfiguration configuration) {
		// The tool counts as updated when the Controller reports no dirty code.
		return !Controller.getInstance().isCodeDirty();
	}

	@Override
	public boolean waitUntilUpdated(ISharedConfiguration configuration) {
		// Pending changes from other tools are always pulled in first. Only when code preview is
		// on does this block until regeneration and return the Controller's result; otherwise it
		// returns true at once.
		Controller controller = Controller.getInstance();

		// Refresh if there is something to refresh after changes in other tools
		controller.refreshIfChangeInOtherTool();

		if (configuration.getPreferences().isCodePreviewEnabled()) {
			// wait until Peripherals tool code is regenerated
			return controller.waitUntilRegenerated();
		}

		return true;
	}

	@Override
	public StorageTool createStorageTool(ISharedConfiguration sharedConfig) {
		// The assert expects the shared configuration to hold no peripherals storage yet. With
		// assertions disabled, a fresh empty storage is returned either way.
		assert sharedConfig.getTools().getPeripherals() == null;
		// Create empty storage tool
		return new StoragePeriphsTool();
	}

	@Override
	public boolean isFunctionalGroupSupported() {
		return true;
	}

	@Override
	public @Nullable ICodeGenerator getCodeGenerator() {
		// The Controller singleton also acts as the ICodeGenerator.
		return Controller.getInstance();
	}

	@Override
	public List<SnippetNode> getSnippets() {
		return Controller.getInstance().getSnippets();
	}

	@Override
	public @Nullable ScriptResult getGeneratedCode() {
		return Controller.getInstance().getGeneratedCode();
	}

}
