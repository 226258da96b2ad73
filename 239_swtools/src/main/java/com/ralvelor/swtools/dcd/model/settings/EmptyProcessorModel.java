/*
 * IProcessorModel with no content: a default DCDHeader and empty lists for settings, commands,
 * template paths and allowed ranges.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

public class EmptyProcessorModel implements IProcessorModel {
	/**
	 * Created once per instance, so each getDcdHeader call returns the same object and changes to
	 * it persist.
	 */
	DCDHeader dcdHeader;

	public EmptyProcessorModel() {
		this.dcdHeader = new DCDHeader();
	}

	@Override
	public DCDHeader getDcdHeader() {
		return this.dcdHeader;
	}

	@Override
	public List<ICommandSetting> getCommandSettings() {
		return CollectionsUtils.emptyList();
	}

	@Override
	public List<ICommand> getCommands() {
		return CollectionsUtils.emptyList();
	}

	@Override
	public List<String> getTemplateFilePaths() {
		return new ArrayList<>();
	}

	@Override
	public @Nullable List<AllowedAddressRanges.AddressRange> getAllowedDcdAddressRanges() {
		return CollectionsUtils.emptyList();
	}
}
