/*
 * Turns bit-field descriptions into register-database bit fields; their peripheral, register and
 * field names may hold #-delimited expressions. Each name is resolved by evaluating its expression
 * parts against the shared context and joining the pieces. The three resolved names and the
 * database are then passed to BitField.valueOf. The context starts empty here, so expressions see
 * no settings unless a subclass replaces it, as BitFieldResolverWritable does whenever one of its
 * indices changes.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.WrappedContext;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.resourcetables.model.config.ExpressionContext;

/**
 * Resolves bit fields and definitions with embedded expressions using a registers database.
 *
 */
public class BitFieldResolver implements IBitFieldResolver {

	protected IRegistersDatabaseAPI registersDb;

	protected String defaultPeripheralName;

	/**
	 * Protected so subclasses can swap in a context that carries index settings; every resolve
	 * call reads whichever context is current.
	 */
	protected WrappedContext context;

	/**
	 * Constructor.
	 * 
	 * @param registersDatabase to get the registers and bitfields definitions from
	 * @param defaultPeripheralName to use in case the bit field to resolve does not specify one explicitly
	 */
	public BitFieldResolver(IRegistersDatabaseAPI registersDatabase, String defaultPeripheralName) {
		this.defaultPeripheralName = defaultPeripheralName;
		this.registersDb = registersDatabase;
		context = new WrappedContext(ExpressionContext.getEmpty());
	}

	@SuppressWarnings("javadoc")
	@Override
	public com.ralvelor.swtools.utils.registers.@Nullable BitField resolve(IBitField bitFieldId) {
		String peripheral;
		IDefinitionWithEmbeddedExpressions peripheralWithExpressions = bitFieldId.getPeripheralWithExpressions();
		// A missing peripheral falls back to the constructor's default name instead of being
		// resolved.
		if (peripheralWithExpressions == null) {
			peripheral = defaultPeripheralName;
		} else {
			peripheral = resolve(peripheralWithExpressions);
		}
		return com.ralvelor.swtools.utils.registers.BitField.valueOf(peripheral, resolve(bitFieldId.getRegisterWithExpressions()),
				resolve(bitFieldId.getBitFieldWithExpressions()), registersDb);
	}

	@SuppressWarnings("javadoc")
	@Override
	public String resolve(IDefinitionWithEmbeddedExpressions definitionWithEmbeddedExpressions) {
		StringBuilder resolvedValueBuilder = new StringBuilder();
		for (IResolvable part : definitionWithEmbeddedExpressions.getAllParts()) {
			resolvedValueBuilder.append(part.resolve(context).toString());
		}
		return resolvedValueBuilder.toString();
	}

	@Override
	public String resolve(String name) {
		// Even indices are literal text and odd indices are expression sources. For example,
		// "CTRL#n#_EN" gives [CTRL, n, _EN], and only n is evaluated. A leading # yields an empty
		// element at index 0, which keeps that alternation.
		String[] split = name.split(DefinitionWithEmbeddedExpressions.DELIMITER);
		for (int i = 1; i < split.length; i += 2) {
			split[i] = Expression.create(split[i]).resolve(context).getString();
		}
		return UtilsText.join(split, "");
	}
}
