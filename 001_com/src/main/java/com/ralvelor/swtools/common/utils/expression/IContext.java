/*
 * Supplies what an expression tree needs during evaluation: bit-field values, widths and ids by
 * register and field name, setting values and ids, and function results.
 */
package com.ralvelor.swtools.common.utils.expression;

import com.ralvelor.swtools.common.utils.NonNull;

public interface IContext {

	long getBitFieldValue(@NonNull String registerName, @NonNull String bitFieldName);
	
	@NonNull 
	Object getSettingValue(@NonNull String settingName) throws IllegalArgumentException;
	
	int getBitFiledWidth(@NonNull String registerName, @NonNull String bitFieldName);
	
	@NonNull 
	String getBitFieldId(@NonNull String registerName, @NonNull String bitFieldName);
	
	@NonNull 
	String getSettingId(@NonNull String settingName);

	/**
	 * FunctionInvocation.resolve passes itself together with that same context here.
	 */
	@NonNull
	IValue resolveFunction(final @NonNull FunctionInvocation function, final @NonNull IContext context);

}
