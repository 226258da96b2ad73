/*
 * Builds a drop-down type spec for tests by wrapping each given string in an
 * InspectorDropDownValue with no identification or description, then passing the list and 0 to
 * InspectorDropDownItemTypeSpec.
 */
package com.ralvelor.swtools.core.types;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.types.internal.InspectorDropDownItemTypeSpec;

import java.util.ArrayList;
import java.util.List;

public class TypesJUnitSupport {

	/** create a typespec from values, all flags are false */
	public static @NonNull IInspectorDropDownItemTypeSpec createTypeForJUnitTest(@NonNull List<String> strItems){
		List<IInspectorDropDownValue> list = new ArrayList<IInspectorDropDownValue>();
		for (String value : strItems) {
			assert(value != null);
			list.add(new InspectorDropDownValue(value));
		}
		return new InspectorDropDownItemTypeSpec(list, 0);
	}

}
