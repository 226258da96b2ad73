/*
 * Bundles the inputs for one macro processing run: a system-relative file name, owner names used
 * for errors, separate string lists for each kind of generated code section, an optional progress
 * monitor, an optional map of used scripts, the extra-files policy and a component. All fields are
 * public and filled in by the caller. Construction runs _init, which only delegates to the
 * superclass once.
 */
package com.ralvelor.swtools.core.service.pe;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.components.TCompnt;
import com.ralvelor.swtools.core.service.runtime.classes.TStringList;
import com.ralvelor.swtools.core.service.runtime.system.TObject;

import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Parameters passed to macro processing.
 */
public class TMacroProcParam extends TObject {

	@NonNull
	public String relSysFileName = "";
	@NonNull
	public String errorOwnerName = "";
	@Nullable
	public String forceOwnerName= null;
	public TStringList InitCode;
	public TStringList InitCodes;
	public TStringList EnableCode;
	public TStringList Intrfc;
	public TStringList Implment;
	public TStringList Asembler;
	public TStringList Java;
	public TStringList ExtraFiles;
	@Nullable
	public IProgressMonitor progressMonitor = null;
	@Nullable
	public Map<String, Long> usedScripts = null;
	/**
	 * Defaults to keepNONE unless the caller changes it.
	 */
	public PEtypes.TKeepExtraFiles KeepExtraFiles = PEtypes.TKeepExtraFiles.keepNONE;
	public TCompnt comp;
	public boolean SetSection;

	@Override
	public void _init() {
		if (_init_called) {
			return;
		}
		super._init();
	}

	public TMacroProcParam() {
		super();
		_init();
	}

}
