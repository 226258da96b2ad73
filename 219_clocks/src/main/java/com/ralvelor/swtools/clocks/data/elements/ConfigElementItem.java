/*
 * Holds one selectable choice of a clock config element and works out which bit-field values that
 * choice writes for a given configuration. Each assign pairs a list of conditions with value
 * expressions of the same index and may carry a mask. getBitFieldsToAssignForConfig orders the
 * assigns so that a bit field is computed before the assigns that read it. It then resolves the
 * assigns one after another, and each written value is defined in a shared context so later
 * assigns can read it. Masked assigns merge the new value into the field's existing bits rather
 * than replacing them.
 */
package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.Constraint;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.model.BitFieldElement;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.DefaultContext;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.WrappedContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;
import java.util.stream.Collectors;

public class ConfigElementItem implements IConfigElementItem {

	@NonNull
	final protected static Logger LOGGER = LogManager.getLogger(ConfigElementItem.class);

	@NonNull
	private String id;

	@NonNull
	private String description;

	@Nullable
	private String longDescription;

	/**
	 * Keyed by bit-field ID; getUsedBitFields, getMaskedValue and getDependencies all treat the
	 * keys as bit-field IDs.
	 */
	@NonNull
	private Map<@NonNull String, @NonNull BitFieldAssign> assigns;

	/**
	 * Read only by getDependencies in this class, which adds the settings these expressions use.
	 */
	@NonNull
	private Map<@NonNull String, @NonNull Expression> conditions;

	@Nullable
	private String reverseExpr;

	public ConfigElementItem(@NonNull String id, @NonNull String description,
			@NonNull Map<@NonNull String, @NonNull BitFieldAssign> assigns,
			@NonNull Map<@NonNull String, @NonNull Expression> conditions, @Nullable String longDescription) {
		this.id = id;
		this.description = description;
		this.assigns = assigns;
		this.conditions = conditions;
		this.longDescription = longDescription;
	}

	public ConfigElementItem(@NonNull String id, @NonNull String description,
			@NonNull Map<@NonNull String, @NonNull BitFieldAssign> assigns,
			@NonNull Map<@NonNull String, @NonNull Expression> conditions, @Nullable String longDescription,
			@NonNull String reverseExpr) {
		this(id, description, assigns, conditions, longDescription);
		// An empty reverse expression is stored as null, so getReverseExpr returns null rather
		// than an empty string.
		this.reverseExpr = reverseExpr.isEmpty() ? null : reverseExpr;
	}

	@Override
	public @NonNull String getID() {
		return id;
	}

	@Override
	public @NonNull String getName() {
		return description;
	}

	@Override
	public @Nullable String getDescription() {
		return longDescription;
	}

	@Override
	public @Nullable Collection<@NonNull Constraint> getConstraints() {
		// A new empty list is returned on every call, so the result is never null.
		return new ArrayList<>();
	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedBitFields() {
		return CollectionsUtils.unmodifiableCollection(assigns.keySet());
	}

	@Override
	public @NonNull Map<@NonNull String, @NonNull Long> getBitFieldsToAssignForConfig(@NonNull IClocksConfig config) {
		var activeAssigns = new HashMap<@NonNull String, @NonNull Long>();
		// Writes go to the WrappedContext, so each value defined by an earlier assign is visible
		// when a later assign's value expression is resolved.
		var configContext = new ConfigContext(DefaultContext.getInstance(), config);
		var ctx = new WrappedContext(configContext);
		var orderedAssigns = getOrderedAssigns(config);
		for (var assign : orderedAssigns) {
			if (assign != null) {
				var assignConditions = assign.getConditions();
				var valueExpressions = assign.getValueExpressions();
				// if it matched any condition -> there is any value to be assigned
				for (var i = 0; i < assignConditions.size(); i++) {
					var isActive = true;
					var expression = assignConditions.get(i);

					isActive = expression.resolve(config).getBoolean();

					if (isActive) {
						var valueExpression = valueExpressions.get(i);
						var valueExpressionResult = valueExpression.resolve(ctx);
						// A result of "N/A" means the assign writes nothing for this condition.
						if (!valueExpressionResult.getValue().equals("N/A")) {

							// Masked assigns are merged with the field's current value here, so
							// the value defined below is the whole field, not just the masked
							// bits.
							var value = getAssignValue(valueExpressionResult, assign, configContext, config);

							// Assign value -> set bit field
							ctx.defineSetting(assign.getBitFieldID(), value);
							activeAssigns.put(assign.getBitFieldID(), value.longValue());
						}
					}
				}
			} else {
				LOGGER.severe("Assign value should not be null");
			}
		}
		return activeAssigns;
	}

	/**
	 * Assigns whose active expression reads no bit field are put at the front once. Any other assign
	 * is added once per other assign that has an active expression, or once at the end if there is
	 * none. It goes to the front when that
	 * assign reads its bit field, otherwise to the end. An assign can therefore appear several
	 * times.
	 */
	private @NonNull List<BitFieldAssign> getOrderedAssigns(@NonNull IClocksConfig config) {
		var orderedAssigns = new ArrayList<BitFieldAssign>();
		for (var assignEntry : assigns.entrySet()) {
			var assign = assignEntry.getValue();
			if (assign == null) {
				continue;
			}
			// get active expression based on current conditions
			var expression = assign.getActiveExpression(config);
			// Only assigns whose active expression reads bit fields need ordering; the rest go to
			// the front below.
			if (expression != null && !expression.getBitFields().isEmpty()) {
				for (var searchedAssignEntry : assigns.entrySet()) {
					var searchedAssign = searchedAssignEntry.getValue();
					if (searchedAssign == null) {
						continue;
					}
					// get active expression based on current conditions
					var searchedValueExpression = searchedAssign.getActiveExpression(config);
					if (searchedValueExpression == null || assign.equals(searchedAssign)) {
						continue;
					}

					// if searched assign depends on the bit field of the starting assign
					if (searchedValueExpression.getBitFields().stream()
							.anyMatch(val -> assign.getBitFieldID().equals(
									val.getRegisterName() + "[" + val.getBitFieldName() + "]"))) {
						// calculate assign first
						orderedAssigns.add(0,assign);
					} else {
						orderedAssigns.add(assign);
					}
				}
				// This handles the case where there is no other assign with an active expression,
				// so the assign still appears once.
				if (!orderedAssigns.contains(assign)) {
					orderedAssigns.add(assign);
				}
			} else {
				// assign does not depend on any bit field -> can be calculated at the beginning
				orderedAssigns.add(0, assign);
			}
		}
		return orderedAssigns;
	}

	@Override
	public @NonNull Collection<@NonNull String> getDependencies(@NonNull IMcu mcu) {
		// A set is used, so a setting that is read by several expressions is listed once.
		Collection<@NonNull String> dependencies = new HashSet<>();
		conditions.values().forEach(x -> dependencies.addAll(x.getSettings()));
		for (var bits : assigns.entrySet()) {
			bits.getValue().getValueExpressions().forEach(exp -> {
				dependencies.addAll(exp.getSettings());
				List<@NonNull BitFieldVariable> bitFields = exp.getBitFields();
				for (var field : bitFields) {
					dependencies
							.add(SettingProvider.getBitFieldSettingID(field.getRegisterName() + "[" + field.getBitFieldName() + "]"));
				}

			});
		}
		// Bit fields this item writes itself are removed, so the item does not depend on its own
		// output.
		Collection<@NonNull String> usedBitFields = getUsedBitFields();
		for (String field : usedBitFields) {
			// remove bit fields as dependencies from used settings
			dependencies.remove(SettingProvider.getBitFieldSettingID(field));
		}
		return dependencies;

	}

	@Override
	public @NonNull Collection<@NonNull String> getUsedSettings() {
		// Unlike getDependencies, this counts only value-expression settings and leaves out
		// conditions and bit-field reads.
		Collection<@NonNull String> dependencies = new HashSet<>();
		for (var bits : assigns.entrySet()) {
			bits.getValue().getValueExpressions().forEach(x -> dependencies.addAll(x.getSettings()));
		}
		return dependencies;

	}

	@Override
	public @Nullable String getReverseExpr() {
		return reverseExpr;
	}

	@Override
	public @NonNull Collection<@NonNull BitFieldAssign> getMaskedAssigns() {
		return assigns.values().stream().filter(x -> x.getMaskExpression() != null).collect(Collectors.toList());
	}

	private static BigInteger getAssignValue(IValue valueExpressionResult, BitFieldAssign assign, IContext context,
			IClocksConfig config) {
		// The resolved rational is rounded to an integer before any masking.
		var value = valueExpressionResult.getRational().toBigIntegerRounded(false);

		var maskExpression = assign.getMaskExpression();
		var bitFieldID = assign.getBitFieldID();
		if (maskExpression != null && bitFieldID != null) {

			// If the bit field is not found in the MCU's cache, the rounded value is returned
			// unmasked.
			BitFieldElement bitField = ClocksBitFieldProvider.getBitFieldById(bitFieldID, config.getMcu().getBitFieldsCache());
			if (bitField != null) {
				// get previous value of register
				var bitFieldValue = BigInteger
						.valueOf(context.getBitFieldValue(bitField.getRegisterId(), bitField.getBitField().getName()));
				value = calculateMaskedValue(bitFieldValue, value, maskExpression.resolve().getBigInteger());
			}
		}
		return value;
	}

	@Override
	public @Nullable Long getMaskedValue(@NonNull String bitField, long value, @NonNull IClocksConfig config) {

		// Returns null when this item has no assign for the bit field, or when that assign has no
		// mask or no active expression.
		var bitFieldAssign = assigns.get(bitField);
		if (bitFieldAssign == null) {
			return null;
		}
		var activeExpression = bitFieldAssign.getActiveExpression(config);
		var maskExpression = bitFieldAssign.getMaskExpression();

		if (maskExpression != null && activeExpression != null) {
			var bfValue = BigInteger.valueOf(value);
			// The active expression is resolved against a fresh ConfigContext, without values from
			// other assigns.
			var newValue = activeExpression.resolve(new ConfigContext(DefaultContext.getInstance(), config)).getBigInteger();
			return calculateMaskedValue(bfValue, newValue, maskExpression.resolve().getBigInteger()).longValue();
		}
		return null;
	}

	/**
	 * Keeps the old bits outside the mask and takes the new bits inside it; for example, old 1010,
	 * new 0101 and mask 0011 give 1000 OR 0001 = 1001.
	 */
	private static BigInteger calculateMaskedValue(BigInteger oldValue, BigInteger newValue, BigInteger mask) {
		return oldValue.and(mask.not()).or(newValue.and(mask));
	}

}
