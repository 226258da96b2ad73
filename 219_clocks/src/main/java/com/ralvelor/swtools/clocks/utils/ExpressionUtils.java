/*
 * Collects the settings an expression depends on, in two ways. One reads them statically from the
 * settings and bit fields the expression names. The other resolves the expression against a
 * configuration and reads which settings that resolution used. getSettingsByIDs turns IDs into
 * ISetting objects for an MCU, and getDependencyContextWrapper builds the wrapper the
 * getUsedSettings methods resolve through. The class also offers a reverse lookup from a value map
 * to its case expression and a factory that turns empty text into the always-true expression.
 */
package com.ralvelor.swtools.clocks.utils;

import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.SettingProvider;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.valueMaps.ValueMap;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.DependencyContextWrapper;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IContext;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class ExpressionUtils {

	/**
	 * Returns the union of the per-expression results; the HashSet keeps a single copy of IDs
	 * shared by several expressions.
	 */
	public static @NonNull Collection<@NonNull String> getRelatedSettingIDs(@NonNull Set<@NonNull Expression> expressions, @NonNull IMcu mcu) {
		Collection<@NonNull String> dependencies = new HashSet<>();
		for (Expression expr : expressions) {
			dependencies.addAll(getRelatedSettingIDs(expr, mcu));
		}
		return dependencies;
	}

	public static @NonNull Collection<@NonNull String> getRelatedSettingIDs(@NonNull Expression expression, @NonNull IMcu mcu) {
		Collection<@NonNull String> dependencies = new HashSet<>(expression.getSettings());
		// Bit fields are named by register and field, so each one is turned into a bit field ID
		// through the expression's own context and passed to SettingProvider, which adds to the
		// same set.
		for (BitFieldVariable bfVar : expression.getBitFields()) {
			String bitFieldId = expression.getContext().getBitFieldId(bfVar.getRegisterName(), bfVar.getBitFieldName());
			SettingProvider.addBitFieldSetting(dependencies, bitFieldId, mcu);
		}
		return dependencies;
	}

	public static @NonNull Collection<@NonNull ISetting> getRelatedSettings(@NonNull Set<@NonNull Expression> expressions, @NonNull IMcu mcu) {
		return getSettingsByIDs(getRelatedSettingIDs(expressions, mcu), mcu);
	}

	public static @NonNull Collection<@NonNull ISetting> getRelatedSettings(@NonNull Expression expression, @NonNull IMcu mcu) {
		return getSettingsByIDs(getRelatedSettingIDs(expression, mcu), mcu);
	}

	/**
	 * IDs that SettingProvider cannot resolve for this MCU are dropped, so the result may be
	 * smaller than the input; input order is not kept.
	 */
	public static @NonNull Collection<@NonNull ISetting> getSettingsByIDs(Collection<@NonNull String> settingIDs, @NonNull IMcu mcu) {
		Collection<@NonNull ISetting> settings = new HashSet<>();
		for (String settingID : settingIDs) {
			ISetting setting = SettingProvider.getSettingById(settingID, mcu);
			if (setting != null) {
				settings.add(setting);
			}
		}
		return settings;
	}

	public static @NonNull DependencyContextWrapper getDependencyContextWrapper(@NonNull Expression expression, @NonNull IClocksConfig config) {
		IContext context = expression.getContext();
		// Combines the expression's own context with the config and wraps the result; each call
		// builds a fresh wrapper, so what one resolution records does not mix into another.
		ConfigContext resolutionContext = new ConfigContext(context, config);
		return new DependencyContextWrapper(resolutionContext);
	}

	/**
	 * Returns the case expression mapped to the given value or null when not found
	 * 
	 * @param value value map to search for
	 * @param values case expressions with their value maps
	 * @return found case expression or null
	 */
	public static @Nullable Expression getCaseExpression(@NonNull ValueMap value,
			@NonNull Map<@NonNull Expression, @NonNull ValueMap> values) {
		// Linear scan using Objects.equals; if several expressions map to equal value maps, the
		// first one met in the map's iteration order is returned.
		for (Map.Entry<@NonNull Expression, @NonNull ValueMap> valueEntry : values.entrySet()) {
			if (Objects.equals(valueEntry.getValue(), value)) {
				return valueEntry.getKey();
			}
		}
		return null;
	}


	/**
	 * Collects all settings used inside the case expressions and in the expression of a valueMap
	 * 
	 * @return set
	 */
	public static @NonNull Set<@NonNull String> getUsedSettings(@NonNull IClocksConfig config, @Nullable Expression optionalExpr,
			@NonNull Expression requiredExpr) {
		Set<@NonNull String> usedSettings = new HashSet<>();
		if (optionalExpr != null) {
			DependencyContextWrapper caseContext = getDependencyContextWrapper(optionalExpr, config);
			// Resolution must run before getAllUsedSettings, because the used settings are read
			// from the wrapper that the expression was resolved through; each expression gets its
			// own wrapper, and the two results are merged.
			optionalExpr.resolve(caseContext);
			usedSettings.addAll(caseContext.getAllUsedSettings(config));
		}
		DependencyContextWrapper valueMapContext = getDependencyContextWrapper(requiredExpr, config);
		requiredExpr.resolve(valueMapContext);
		usedSettings.addAll(valueMapContext.getAllUsedSettings(config));
		return usedSettings;
	}

	/**
	 * Search in optional expression
	 * 
	 * @return set
	 */
	public static @NonNull Set<@NonNull String> getUsedSettings(@NonNull IClocksConfig config, @Nullable Expression optionalExpr) {
		// With no expression there is nothing to resolve, so an empty immutable set is returned.
		if (optionalExpr != null) {
			DependencyContextWrapper caseContext = getDependencyContextWrapper(optionalExpr, config);
			optionalExpr.resolve(caseContext);
			return caseContext.getAllUsedSettings(config);
		}
		return Collections.emptySet();
	}

	public static @NonNull Expression createOrDefault(@NonNull String expressionText, @Nullable IContext context) {
		// Empty text returns the always-true expression instead of being parsed; non-empty text is
		// parsed with the context when one is given.
		if (expressionText.isEmpty()) {
			return Expression.EXPRESSION_TRUE;
		} else {
			if (context == null) {
				return Expression.create(expressionText);
			} else {
				return Expression.create(expressionText, context);
			}
		}
	}

	private ExpressionUtils() {
		// preventing instantiation
	}
}
