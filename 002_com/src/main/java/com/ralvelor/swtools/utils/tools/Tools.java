/*
 * Loads the tools registered under the "com.ralvelor.swtools.tool" extension point and applies
 * them to a shared configuration. It reports why a tool cannot run, adds disabled or default
 * storage entries for tools that have none, and forces code regeneration. Every lookup builds a
 * new extension provider. The bulk methods assert that the configuration is non-empty, and they
 * never change a storage entry that already exists.
 */
package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.provider.configuration.storage.StorageTools;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.scripting.ScriptResult;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

public class Tools {
	/**
	 * A new provider is built on every call, so getTool repeats the extension lookup, and
	 * getToolsSorted repeats it once for each product.
	 */
	public static @NonNull Collection<@NonNull ITool> getTools() {
		ExecutableExtensionProvider<@NonNull ITool> provider = new ExecutableExtensionProvider<>(//
		    "com.ralvelor.swtools.tool", //
		    "tool", //
		    "class", //
		    null, null, null);
		return provider.getExtensions();
	}

	public static @Nullable ITool getTool(@NonNull String id) {
		// Matches the id with case-sensitive equals and returns null when no tool has it.
		return CollectionsUtils.findAny(getTools(), t -> t.getToolId().equals(id));
	}

	/**
	 * Keeps the order of the registered products and looks up a tool for each product id. Products
	 * without a matching tool are dropped, and tools without a registered product never appear.
	 */
	public static @NonNull List<@NonNull ITool> getToolsSorted() {
		@NonNull
		List<ITool> tools = SwToolsProductConfiguration.getRegisteredProductsSorted().stream()//
		    .map(p -> getTool(p.getProductId()))//
		    .filter(Objects::nonNull)//
		    .collect(CollectorsUtils.toList());
		return tools;
	}

	/**
	 * Returns a formatted reason, or null when the tool can run. An unknown id is reported as an
	 * unsupported processor and a missing storage entry as a disabled tool. The processor check
	 * runs first, so a tool failing both checks reports only the processor message.
	 */
	public static @Nullable String whyToolNotRunning(
	    @NonNull ISharedConfiguration sharedConfig, @NonNull String toolId) {

		ITool tool = getTool(toolId);
		if (tool == null || !tool.isProcessorSupported(sharedConfig)) {
			return String.format(Messages.get().Tools_ProcessorNotSupported, toolId);
		}

		StorageTool storageTool = sharedConfig.getTools().getTool(toolId);
		if (storageTool == null || !storageTool.isEnabled()) {
			return String.format(Messages.get().Tools_ToolDisabled, toolId);
		}

		return null;
	}

	/**
	 * Adds a disabled storage entry only when the configuration has none for this tool. With
	 * onlyUnsupported set, tools whose processor is supported are skipped before any lookup.
	 */
	private static void disableTool(@NonNull ISharedConfiguration sharedConfig, @NonNull ITool tool, boolean onlyUnsupported) {
		if (onlyUnsupported && tool.isProcessorSupported(sharedConfig)) {
			return;
		}

		StorageTools storageTools = sharedConfig.getTools();
		StorageTool storageTool = storageTools.getTool(tool.getToolId());
		if (storageTool == null) {
			storageTool = tool.createStorageTool(sharedConfig);
			assert storageTool != null;
			storageTool.setEnabled(false);
			sharedConfig.getTools().setTool(storageTool);
		} else {
			// In onlyUnsupported mode an existing entry is expected to be disabled already; this
			// is checked only when assertions are enabled.
			assert !onlyUnsupported || !storageTool.isEnabled() : "disableTool(onlyUnsupported) is not expected to be applied on created tool configuration";
		}
	}

	/**
	 * Gives every tool that lacks an entry a disabled one, whether or not its processor is
	 * supported.
	 */
	public static void disableUnconfiguredTools(@NonNull ISharedConfiguration configuration) {
		assert !configuration.isEmpty();
		getTools().forEach(t -> disableTool(configuration, t, false));
	}

	/**
	 * Same as disableUnconfiguredTools, but only for tools whose processor is not supported.
	 */
	public static void disableToolsWithUnsupportedProcessor(@NonNull ISharedConfiguration configuration) {
		assert !configuration.isEmpty();
		getTools().forEach(t -> disableTool(configuration, t, true));
	}

	/**
	 * Counterpart of disableTool: for a supported tool without an entry, it stores the entry from
	 * createStorageTool without touching its enabled state.
	 */
	private static void initializeTool(@NonNull ISharedConfiguration sharedConfig, @NonNull ITool tool) {

		if (!tool.isProcessorSupported(sharedConfig)) {
			return;
		}
		StorageTools storageTools = sharedConfig.getTools();
		StorageTool storageTool = storageTools.getTool(tool.getToolId());
		if (storageTool == null) {
			storageTool = tool.createStorageTool(sharedConfig);
			assert storageTool != null;
			sharedConfig.getTools().setTool(storageTool);
		}
	}

	/**
	 * Unsupported tools get no entry here, and configured tools keep their current entry.
	 */
	public static void enableToolsWithSupportedProcessor(@NonNull ISharedConfiguration configuration) {
		assert !configuration.isEmpty();
		getTools().forEach(t -> initializeTool(configuration, t));
	}

	/**
	 * Forces regeneration for each tool that has a code generator and does not wait for any
	 * result.
	 */
	public static void generateCodeForTools() {
		Tools.getTools().forEach(tool -> {
			ICodeGenerator codeGeneration = tool.getCodeGenerator();
			if (codeGeneration != null) {
				codeGeneration.forceCodeRegeneration();
			}
		});
	}

	public static @Nullable ScriptResult getGeneratedCodeFromTool(@NonNull ISharedConfiguration sharedConfig, @NonNull ITool tool) {
		ICodeGenerator codeGenerator = tool.getCodeGenerator();
		if (codeGenerator == null) {
			return null;
		}

		// Order matters: regeneration is forced first, then the call blocks in waitUntilUpdated,
		// and only then is the result read. The result is read whatever waitUntilUpdated returns.
		codeGenerator.forceCodeRegeneration();
		tool.waitUntilUpdated(sharedConfig);
		return tool.getGeneratedCode();
	}
}
