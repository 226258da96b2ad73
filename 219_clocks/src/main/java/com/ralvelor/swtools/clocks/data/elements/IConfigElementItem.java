/*
 * Declares one selectable option of a configuration element: its id, name and description,
 * optional constraints, the bit fields and settings it uses, the bit-field values it assigns for a
 * given clocks configuration, and its masked assigns and optional reverse expression.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Collection;
import java.util.Map;

public interface IConfigElementItem {

	@NonNull String getID();
	
	@NonNull String getName();
	
	@Nullable String getDescription();
	
	@Nullable Collection<@NonNull Constraint> getConstraints();

	@NonNull Collection<@NonNull String> getUsedBitFields();
	
	@NonNull Collection<@NonNull String> getUsedSettings();
	
	@NonNull Map<@NonNull String, @NonNull Long> getBitFieldsToAssignForConfig(@NonNull IClocksConfig clocksConfig);
	
	@NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu);
	
	/**
	 * The result may be null, so callers must check it before unboxing it to a long.
	 */
	@Nullable Long getMaskedValue(@NonNull String polishedID, long newValue, @NonNull IClocksConfig clocksConfig);
	
	@NonNull Collection<@NonNull BitFieldAssign> getMaskedAssigns();

	@Nullable String getReverseExpr();
}
