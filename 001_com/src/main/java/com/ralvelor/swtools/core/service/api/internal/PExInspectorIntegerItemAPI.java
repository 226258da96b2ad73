/*
 * Exposes an integer inspector item to scripts, reading its value and bounds as BigInteger, plus a
 * deprecated long-typed value accessor.
 */
package com.ralvelor.swtools.core.service.api.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.service.inspector.items.TIntgItem;
import com.ralvelor.swtools.core.service.scriptapi.IPExInspectorIntegerItemAPI;
import com.ralvelor.swtools.core.service.scriptapi.IPExScriptContextSimpleAPI;

import java.math.BigInteger;

public class PExInspectorIntegerItemAPI extends PExInspectorItemAPI implements IPExInspectorIntegerItemAPI {

	public PExInspectorIntegerItemAPI(@Nullable IPExScriptContextSimpleAPI scriptContext, @NonNull TIntgItem itm) {
		super(scriptContext, itm);
	}

	@Override
	public BigInteger getBigIntValue() {
		return ((TIntgItem) item).getValue();
	}

	@Deprecated
	@SuppressWarnings("deprecation")
	@Override
	public long getValue() {
		// longValue keeps only the low 64 bits, so a value beyond the long range comes back
		// changed; getBigIntValue returns it in full.
		return ((TIntgItem) item).getValue().longValue();
	}

	@Override
	public BigInteger getMinValue() {
		return ((TIntgItem) item).getMinValue();
	}

	@Override
	public BigInteger getMaxValue() {
		// a maximum below the minimum is reported as no maximum
		if(((TIntgItem) item).getMaxValue().compareTo(((TIntgItem) item).getMinValue()) < 0)
			return null;
		// For example, min 0 and max -1 gives null, while min 0 and max 255 returns 255. Equal
		// bounds pass the check.
		return ((TIntgItem) item).getMaxValue();
	}
}
