/*
 * Size, tag and length of a command header. Parameters default to null, which ProcessorModel
 * treats as no actions.
 */
package com.ralvelor.swtools.dcd.model.settings;

import com.ralvelor.swtools.common.utils.Nullable;

public interface ICommandHeader {
	int getSize();

	Tag getTag();

	CustomHeader.Length getLength();

	@Nullable
	default HeaderParameters getParameters() {
		return null;
	}
}
