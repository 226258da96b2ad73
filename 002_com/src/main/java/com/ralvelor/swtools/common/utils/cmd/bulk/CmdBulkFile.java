/*
 * Holds one parsed batch description: either a list of files or a list of folders to process, plus
 * the ordered steps to run for each path. The setters normalize paths with
 * UtilsFile.toEclipsePath, and the getters hand out unmodifiable views, or null when no list is
 * set.
 */
package com.ralvelor.swtools.common.utils.cmd.bulk;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class CmdBulkFile {

	public static final String ROOT_ELEMENT_NAME = "batch_process";

	@Nullable
	List<String> folders;
	@Nullable
	List<String> files;

	List<CmdBulkFileStep> steps = new ArrayList<>();

	public @Nullable List<String> getFolders() {
		return folders != null ? CollectionsUtils.unmodifiableList(folders) : null;
	}

	public void setFolders(@Nullable List<String> folders) {
		assert folders == null || files == null : "Files already set";
		if (folders != null) {
			// After conversion only one trailing "/" is removed: a converted "out/" becomes "out",
			// and "out//" becomes "out/". File paths are not trimmed.
			folders = folders.stream()
					.map(UtilsFile::toEclipsePath)
					.map(d -> d.endsWith("/") ? d.substring(0, d.length() - 1) : d)
					.collect(Collectors.toList());
		}

		this.folders = folders;
	}

	public @Nullable List<String> getFiles() {
		return files != null ? CollectionsUtils.unmodifiableList(files) : null;
	}

	public void setFiles(@Nullable List<String> files) {
		assert files == null || folders == null : "Folders already set";
		if (files != null) {
			files = files.stream()
					.map(UtilsFile::toEclipsePath)
					.collect(Collectors.toList());
		}
		this.files = files;
	}

	public List<CmdBulkFileStep> getSteps() {
		return CollectionsUtils.unmodifiableList(steps);
	}

	public void setSteps(List<CmdBulkFileStep> steps) {
		this.steps = steps;
	}

	protected CmdBulkFile() {

	}

	public CmdBulkFile(@Nullable List<String> filePaths, @Nullable List<String> folderPaths,
			List<CmdBulkFileStep> steps) {
		super();
		// Files are set before folders, so passing both lists trips the assert in setFolders when
		// assertions are enabled. Without assertions both lists are kept.
		this.setFiles(filePaths);
		this.setFolders(folderPaths);
		this.setSteps(steps);
	}

}
