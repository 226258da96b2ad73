/*
 * Read-only view of a state: the id and the safe caption are declared non-null, while caption and
 * description may be null.
 */
package com.ralvelor.swtools.core.service.cpumodel.emf.propertymodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

public interface IEnumStateType {

	@Nullable
	public String getCaption();
	@NonNull
	public String getSafeCaption();

	@NonNull
	public String getId();

	@Nullable
	public String getDescription();

}
