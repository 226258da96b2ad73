/*
 * Keeps, per tool id, a snapshot of that tool's file name, text content and storage tool class,
 * plus one main file name with its raw byte content. Entries go in through either addToolFile
 * overload, are read back by id or as a group, and can be removed by id. copy gives a second
 * snapshot whose map can change on its own.
 */
package com.ralvelor.swtools.utils.undo;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.storage.StorageTool;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Class storage informations about all files.
 */
@NonNullByDefault
public class ToolFiles {
	/**
	 * Immutable entry: every field is final and set only by the constructor.
	 */
	static public class ToolFile {

		@Nullable
		final String file;

		@Nullable
		final String fileContent;

		final Class<? extends StorageTool> toolClass;

		final String toolId;

		public ToolFile(@Nullable String file, @Nullable String fileContent, Class<? extends StorageTool> toolClass,
				String toolId) {
			super();
			this.file = file;
			this.fileContent = fileContent;
			this.toolClass = toolClass;
			this.toolId = toolId;
		}

		public @Nullable String getFile() {
			return this.file;
		}

		public @Nullable String getFileContent() {
			return this.fileContent;
		}

		public Class<? extends StorageTool> getToolClass() {
			return this.toolClass;
		}

		public String getToolId() {
			return this.toolId;
		}
	}

	/**
	 * Keyed by tool id, so adding an entry whose id is already present replaces the earlier one.
	 */
	private Map<String, ToolFile> files = new HashMap<>();

	private byte @Nullable [] mainFileContent;

	@Nullable
	private String mainFile;

	public ToolFiles copy() {
		ToolFiles toolFiles = new ToolFiles();
		// Only the map is new; the ToolFile entries and the main byte array are shared with the
		// original, so writes into that array show in both.
		toolFiles.files = new HashMap<>(this.files);
		toolFiles.mainFileContent = this.mainFileContent;
		toolFiles.mainFile = this.mainFile;
		return toolFiles;
	}

	public @Nullable ToolFile removeFile(String toolId)
	{
		return this.files.remove(toolId);
	}

	public Collection<@Nullable String> getAllFiles() {
		List<@Nullable String> allFiles = this.files.values().stream().map(ToolFile::getFile)
				.collect(Collectors.toList());
		// The main file is appended last even when null, so two tool entries yield three items.
		allFiles.add(this.mainFile);
		return allFiles;
	}

	public Collection<ToolFile> getToolFiles() {
		// Read-only view backed by the map, so later adds and removals show through it.
		return Collections.unmodifiableCollection(this.files.values());
	}

	public @Nullable String getMainFile() {
		return this.mainFile;
	}

	public byte @Nullable [] getMainFileContent() {
		return this.mainFileContent;
	}

	public void setMainFile(@Nullable String mainFile) {
		this.mainFile = mainFile;
	}

	public void setMainFileContent(byte @Nullable [] mainFileContent) {
		this.mainFileContent = mainFileContent;
	}

	public @Nullable ToolFile getToolFile(String toolId) {
		return this.files.get(toolId);
	}

	public void addToolFile(String toolId, String fileContent, Class<? extends StorageTool> toolClass) {
		// Stores content without a file name, so getAllFiles reports null for this entry.
		this.files.put(toolId, new ToolFile(null, fileContent, toolClass, toolId));
	}

	public void addToolFile(ToolFile toolFile) {
		this.files.put(toolFile.getToolId(), toolFile);
	}

}
