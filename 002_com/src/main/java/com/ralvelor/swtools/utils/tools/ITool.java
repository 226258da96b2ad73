/*
 * Contract for a pluggable tool. A tool has an id, icon paths derived from that id, checks for
 * processor support and update state against the shared configuration, creation of its own storage
 * entry, and optional code generation. Tools uses these methods to add enabled or disabled storage
 * entries and to force and collect generated code. The default methods serve tools that have no
 * code generator, snippets or generated code.
 */
package com.ralvelor.swtools.utils.tools;

import com.ralvelor.swtools.codemanager.ICodeGenerator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;
import com.ralvelor.swtools.utils.scripting.ScriptResult;
import com.ralvelor.swtools.utils.snippets.SnippetNode;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public interface ITool {
	@NonNull String getToolId();

	/**
	 * @param size 16, 32, 64, 80
	 * @return path of the tool icon in the given size
	 */
	default @NonNull String getIconName(int size) {
		assert size == 16 || size == 32 || size == 64 || size == 80;
		return "tools/" + getToolId().toLowerCase(Locale.ENGLISH) + String.valueOf(size) + ".png";
	}

	boolean isProcessorSupported(@NonNull ISharedConfiguration sharedConfiguration);

	boolean isUpdated(@NonNull ISharedConfiguration sharedConfiguration);

	/**
	 * Tools.getGeneratedCodeFromTool calls this after forcing regeneration and before reading
	 * getGeneratedCode.
	 */
	boolean waitUntilUpdated(@NonNull ISharedConfiguration sharedConfiguration);

	@NonNull
	StorageTool createStorageTool(@NonNull ISharedConfiguration sharedConfiguration);

	boolean isFunctionalGroupSupported();

	/**
	 * @return The {@link ICodeGenerator} associated with this tool or null if this feature is not supported.
	 */
	default @Nullable ICodeGenerator getCodeGenerator() {
		return null;
	}

	default @NonNull List<@NonNull SnippetNode> getSnippets() {
		return Collections.emptyList();
	}

	/**
	 * Tools.getGeneratedCodeFromTool returns this value after regeneration, so a tool that has a
	 * code generator but keeps this default yields null there.
	 */
	default @Nullable ScriptResult getGeneratedCode() {
		return null;
	}
}
