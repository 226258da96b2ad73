package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;

public interface IBitFieldBase {

	String getBitField();

	String getRegister();

	/**
	 * Peripheral may be null, unlike the bit field and register names.
	 */
	@Nullable
	String getPeripheral();

	/**
	 * @return the expression of the bit field value
	 */
	@Nullable
	Expression getValueExpr();
	
	/**
	 * @return A string to be written into output as a bit field value
	 */
	default @Nullable String getValueExprString() {
		// Null when no value expression is set, otherwise the expression formatted with default
		// options.
		final var valueExpr = getValueExpr();
		return valueExpr != null ? valueExpr.formatOutput(FormatOptions.DEFAULT) : null;
	}
}
