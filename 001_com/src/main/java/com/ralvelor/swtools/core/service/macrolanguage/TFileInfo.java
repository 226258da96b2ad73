/*
 * Holds per-file state for a script run. Instances can be linked through FPrevInfo into a chain,
 * and each new link inherits FMezeryAtBeginning from the one before. Destroy walks the whole
 * chain.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

/** classname:  TFileInfo  */

public class TFileInfo extends TObject {

	@Nullable String fileNameForIncluded = null;
	int FRefLine;
	TFileInfo FPrevInfo;
	int FMezeryAtBeginning;
	/**
	 * Captured when the object is created, not when the file starts to run.
	 */
	long executionStartedMillis = System.currentTimeMillis();

	int startNumProcessedLines;
	@NonNull
	String fileName = "";

	@Override
	public void _init() {
		if (_init_called) return;

		super._init();

	}

	public TFileInfo() {
		_init();
	}

	public TFileInfo(TFileInfo Prev_Info, int InLevel /*unused*/, int startNumProcessedLines) {
		_init();
		this.startNumProcessedLines = startNumProcessedLines;
		FPrevInfo = Prev_Info;
		FRefLine = 0;
		if (Prev_Info != null) {
			// Inherited from the previous link; the first link in a chain starts at 0.
			FMezeryAtBeginning  = Prev_Info.FMezeryAtBeginning;
		} else {
			FMezeryAtBeginning = 0;
		}
	}

	@Override
	public void Destroy() {
		if (FPrevInfo != null) {
			// Recursive, so destroying the newest link also destroys every earlier link.
			FPrevInfo.Destroy();
		}
		super.Destroy();
	}

	public void setFileName(@NonNull String scriptFileName, TMacroProcessor scriptFileAgeProvider) {
		// The second parameter is not used.
		fileName = scriptFileName;
	}

	public String get_FileName() {
		return fileName;
	}

	public @Nullable String getFileNameForIncluded() {
		// Falls back to the plain file name when no separate name for the included file was set.
		if (fileNameForIncluded == null) {
			return fileName;
		} else {
			return fileNameForIncluded;
		}
	}

	@Override
	public String toString() {
		if (fileNameForIncluded != null) {
			// For example, included name a and file name b print as a#b.
			return fileNameForIncluded+"#"+get_FileName();
		} else {
			return get_FileName();
		}
	}

}
