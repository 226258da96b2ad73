package com.ralvelor.swtools.resourcetables.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IFunction;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton.RegisterNotFoundException;
import com.ralvelor.swtools.resourcetables.model.config.RegistersModelSingleton.RegisterNotFoundException.RegisterNotFoundType;
import com.ralvelor.swtools.resourcetables.model.data.Register;

import java.math.BigInteger;

/**
 * Execution configuration for a Register definition
 * Wraps the register definition and allows to resolve attribute expressions to a current context.
 */
public class RegisterConfig {
	/**
	 * Only the definition is held. Every attribute is resolved again on each call against the
	 * context passed in.
	 */
	private Register registerDefinition;

	public RegisterConfig(Register registerDefinition) {
		super();
		this.registerDefinition = registerDefinition;
	}
	
	/**
	 * Returns the <Peripheral> value resolved for the given context
	 * @param context the context to resolve the expression in
	 * @return the peripheral
	 */
	public @Nullable String getPeripheral(IContext context) {
		// A peripheral expression takes precedence over the static value. Resolution failures are
		// wrapped with the attribute type, so callers can tell which attribute failed.
		Expression expr = registerDefinition.getPeripheralExpr();
		if (expr != null) {
			try {
				return expr.resolve(context).getString();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.PERIPHERAL, e);
			}
		}
		else {
			return registerDefinition.getPeripheral();
		}
	}

	/**
	 * Returns the <Name> value resolved for the given context
	 * @param context the context to resolve the expression in
	 * @return the name
	 */
	public String getName(IContext context) {
		Expression expr = registerDefinition.getNameExpr();
		if (expr != null) {
			try {
				return expr.resolve(context).getString();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.NAME, e);
			}

		}
		else {
			return registerDefinition.getName();
		}
	}

	/**
	 * Returns the <Bitfield> value resolved for the given context
	 * @param context the context to resolve the expression in
	 * @return the bitfield
	 */
	public String getBitfield(IContext context) {
		Expression expr = registerDefinition.getBitfieldExpr();
		if (expr != null) {
			try {
				return expr.resolve(context).getString();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.BITFIELD, e);
			}
		}
		else {
			return registerDefinition.getBitfield();
		}
	}

	/**
	 * Returns the <Value> value resolved for the given context
	 * @param context the context to resolve in
	 * @return the value
	 */
	public @Nullable BigInteger getValue(IContext context) {
		Expression expr = registerDefinition.getValueExpr();
		if (expr != null) {
			try {
				return expr.resolve(context).getBigInteger();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.VALUE, e);
			}

		}
		else {
			// A missing value expression gives null; there is no static fallback as there is for
			// the name fields.
			return null;
		}
	}
	
	/**
	 * Returns the unknown bits mask for the register
	 * @param context the context to resolve in
	 * @return the unknown bits mask
	 */
	public BigInteger getUnknownBitsMask(IContext context) {
		Expression expr = registerDefinition.getUknownBitsMaskExpr();
		if (expr != null) {
			try {
				return expr.resolve(context).getBigInteger();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.UNKNOWN_BITS, e);
			}
		}
		else {
			// A missing expression means no bits are unknown, so the mask is zero rather than
			// null.
			return BigInteger.ZERO;
		}
	}
	
	/**
	 * Returns the reverse value for the register's bitfield.
	 * 
	 * This feature will take effect only if reverse value is enabled and an expression
	 * evaluating to a function has been provided.
	 * 
	 * @param context the context to resolve in
	 * @param bitfieldValue the bitfield value
	 * @return it's reverse value or null if not set
	 */
	public @Nullable String getReverseValue(IContext context, BigInteger bitfieldValue) {
		Expression expr = registerDefinition.getReverseValueExpr();
		// The enable check runs first, even when no reverse expression exists. Exceptions from the
		// enable expression are not wrapped.
		if (isReverseValueEnabled(context) && expr != null) {
			try {
				// The expression must resolve to a function, which is invoked with the bitfield
				// value. Any failure, including a non-function result, is reported as
				// REVERSE_VALUE.
				IFunction functionReference = expr.resolve(context).getFunctionReference();
				IValue reverseValue = functionReference.invokeOn(context, bitfieldValue); 
				return reverseValue.getString();
			}
			catch (Exception e) {
				throw new RegisterNotFoundException(RegisterNotFoundType.REVERSE_VALUE, e);
			}
		}
		else {
			return null;
		}
	}
	
	/**
	 * Returns true if reverse value generation is enabled by the register's expression
	 * @param context the context to resolve in
	 * @returns true, in case of missing expression
	 */
	public boolean isReverseValueEnabled(IContext context) {
		Expression enableExpr = registerDefinition.getReverseValueEnableExpr();
		if (enableExpr != null) {
			// Resolution errors here propagate unwrapped, unlike the attribute getters.
			return enableExpr.resolve(context).getBoolean();
		} 
		else {
			// no expression means enabled 
			return true;
		}
	}
	
	/**
	 * @param context the context to resolve in
	 * @returns the mask for a register
	 */
	public @Nullable BigInteger getMask(IContext context) {
		Expression maskExpr = registerDefinition.getMaskExpr();
		if (maskExpr != null) {
			// Null means no mask, as distinct from a zero mask. Errors propagate unwrapped.
			return maskExpr.resolve(context).getBigInteger();
		} 
		else {
			// no expression means no mask
			return null;
		}
	}
	
	@Override
	public String toString() {
		return new StringBuilder(getClass().getSimpleName())
				.append("[").append(registerDefinition.toString()).append("]").toString();
	}
	
	
}
