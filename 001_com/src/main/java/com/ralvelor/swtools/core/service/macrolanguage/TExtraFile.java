/*
 * Describes an extra file tied to a generated output: its kind, an optional list of text lines, a
 * temporary path, the directory it was copied from and an optional link. The constructor that
 * takes a kind decides whether a line list is created, and Destroy frees that list. Each kind maps
 * to a temporary generated-file type through its enum constant.
 */
package com.ralvelor.swtools.core.service.macrolanguage;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.pe.PEtypes;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.SysUtils;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

/** classname:  TExtraFile  */

public class TExtraFile  extends TObject {

	/**
	 * Several kinds share the same temporary file type, so that type alone cannot tell them apart.
	 */
	public static enum TExtraFileType {
		extraGEN_INFO(PEtypes.TTempGeneratedFileType.tgftGEN_INFO),
		extraMANIFEST_CONSTS(PEtypes.TTempGeneratedFileType.tgftBEAN_MANIFEST),
		extraFILE(PEtypes.TTempGeneratedFileType.tgftOTHER),
		extraFILE_EXISTING(PEtypes.TTempGeneratedFileType.tgftOTHER),
		extraUSER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER),
		extraGEN_USER_MODULE(PEtypes.TTempGeneratedFileType.tgftOTHER_USER_MODULE),
		extraLINKED_FILE(PEtypes.TTempGeneratedFileType.tgftOTHER),
		/**
		 * This kind has no temporary file type, so getTempGeneratedFileType returns null for it
		 * and callers must allow for that.
		 */
		extraSYNCHONIZED_STATIC_FILE(null);
		;

		private PEtypes.TTempGeneratedFileType tempGeneratedFileType;

		private TExtraFileType(PEtypes.TTempGeneratedFileType tempGeneratedFileType) {
			this.tempGeneratedFileType = tempGeneratedFileType;
		}

		public PEtypes.TTempGeneratedFileType getTempGeneratedFileType() {
			return tempGeneratedFileType;
		}
		@Override
		public String toString() {
			// Returns the constant's declared name, as Enum.toString does.
			return super.toString();
		}
	};

	/**
	 * Stays null when the no-argument constructor is used.
	 */
	public TExtraFileType extraFileType = null;
	/**
	 * Null for the existing-file and generation-info kinds and after Destroy; a fresh empty list
	 * for every other kind.
	 */
	public TStringList Content;

	/**
	 * Starts as an empty string rather than null, to match its annotation.
	 */
	public @NonNull String tempFilePath = "";

	public String copiedFromDir;

	public @Nullable String linkOfFile = null;

	@Override
	public void _init() {
		// Guard so that a repeated _init call does not reset copiedFromDir.
		if (_init_called) return;
		super._init();
		copiedFromDir = "";
	}
	
	public TExtraFile() {
		_init();
	}

	public TExtraFile(TExtraFileType extraFileType) {
		_init();
		this.extraFileType  = extraFileType;
		// existing files and generation info carry no content of their own
		if (extraFileType == TExtraFileType.extraFILE_EXISTING || extraFileType == TExtraFileType.extraGEN_INFO) {
			Content = null;
		} else {
			Content = new TStringList();
		}
	}

	@Override
	public void Destroy() {
		SysUtils.DestroyNotNil(Content);
		// Cleared after destruction so that later code sees no list rather than a destroyed one.
		Content = null;
		super.Destroy();
	}

}
