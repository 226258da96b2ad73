/*
 * Supplies expression evaluation with a context that knows only one power mode. A setting lookup
 * answers "powerMode" with that mode, any name containing "outFreq" with the value of a zero
 * frequency, and every other name with the N/A setting value. Register bit-field queries give -1,
 * ids give "N/A", and every function call evaluates to "N/A".
 */
package com.ralvelor.swtools.clocks.data;

import com.ralvelor.swtools.clocks.data.elements.PowerMode;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.FunctionInvocation;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.frequency.Frequency;

public class PowerModeContext implements IContext {

	@NonNull
	private final PowerMode powerMode;
	@NonNull
	private final static String UNKNOWN_VALUE = "N/A";

	public PowerModeContext(@NonNull PowerMode powerMode) {
		this.powerMode = powerMode;
	}

	@Override
	public long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName) {
		// -1 is returned for every register and bit field, since this context holds no register
		// data.
		return -1;
	}

	@Override
	public @NonNull Object getSettingValue(@NonNull String settingName) throws IllegalArgumentException {
		// Checked first, so an exact "powerMode" never reaches the substring test below.
		if (settingName.equals("powerMode")) {
			return powerMode;
		}
		// Substring match, so a name such as "coreOutFreq" also yields the zero frequency value.
		if (settingName.contains("outFreq")) {
			return Frequency.ZERO.getValue();
		}

		return SettingValue.N_A.getValue();
	}

	@Override
	public int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName) {
		return -1;
	}

	@Override
	public @NonNull String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName) {
		return UNKNOWN_VALUE;
	}

	@Override
	public @NonNull String getSettingId(@NonNull String settingName) {
		return UNKNOWN_VALUE;
	}

	@Override
	public @NonNull IValue resolveFunction(@NonNull FunctionInvocation function, @NonNull IContext argContext) {
		// Arguments and argContext are ignored; every function call gives the same "N/A" value.
		return Value.of(UNKNOWN_VALUE);
	}
}
