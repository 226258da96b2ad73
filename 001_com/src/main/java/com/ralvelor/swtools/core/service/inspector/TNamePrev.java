/*
 * Adds no behavior to TStrgPrev; it only forwards the owning list.
 */
package com.ralvelor.swtools.core.service.inspector;

import com.ralvelor.swtools.common.utils.NonNull;

public class TNamePrev extends TStrgPrev
{
	public TNamePrev(@NonNull TInspList AList)
	{
		super(AList);
	}
}
