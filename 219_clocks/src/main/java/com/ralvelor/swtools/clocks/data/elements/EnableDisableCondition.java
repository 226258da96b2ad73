package com.ralvelor.swtools.clocks.data.elements;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.expression.ConfigContext;
import com.ralvelor.swtools.clocks.expression.DependencyContextWrapper;
import com.ralvelor.swtools.clocks.expression.Expression;
import com.ralvelor.swtools.clocks.utils.ExpressionUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Class representing enable/disable condition for elements, settings, etc...
 */
public class EnableDisableCondition
{
	/**
	 * The enable/disable.
	 */
	private boolean enable;
	/**
	 * The description.
	 */
	@NonNull
	private String description;
	/**
	 * The expression, which decides, if the condition is enabled or disabled.
	 */
	@NonNull
	private Expression expression;
	/**
	 * The caseExpression, which decides if the condition is able to be resolved.
	 */
	@NonNull
	private Expression caseExpression;
	/**
	 * default enable/disable condition - always enabled, no description.
	 */
	@NonNull
	public static final EnableDisableCondition DEFAULT = new EnableDisableCondition(Expression.EXPRESSION_TRUE, "", true);

	/**
	 * Initialize the enable/disable condition with all params.
	 * 
	 * @param caseExpression
	 *            Decides, if condition is resolvable.
	 * @param expression
	 *            The expression, which decides, if will the condition disable or enable the setting.
	 * @param description
	 *            The description.
	 * @param enable
	 *            The enable flag, true for enable disable = true - enable the setting if the expression is true. false for enable disable = true - disable the setting if
	 *            the expression is true.
	 */
	public EnableDisableCondition(@NonNull Expression caseExpression, @NonNull Expression expression, @NonNull String description, boolean enable)
	{
		this.expression = expression;
		this.enable = enable;
		this.description = description;
		this.caseExpression = caseExpression;
	}

	/**
	 * Initialize the enable/disable condition without caseExpression. The caseExpression will be then initialized to true, so the condition will be always resolvable.
	 * 
	 * @param expression
	 *            The expression, which decides, if will the condition disable or enable the setting.
	 * @param description
	 *            The description.
	 * @param enable
	 *            The enable flag, true for enable disable = true - enable the setting if the expression is true. false for enable disable = true - disable the setting if
	 *            the expression is true.
	 */
	public EnableDisableCondition(@NonNull Expression expression, @NonNull String description, boolean enable)
	{
		this(Expression.EXPRESSION_TRUE, expression, description, enable);
	}

	/**
	 * Get the description.
	 * 
	 * @return The description.
	 */
	public @NonNull String getDescription()
	{
		return description;
	}

	/**
	 * Resolve the caseExpression.
	 * 
	 * @param clocksConfig
	 *            The configuration to be resolved in.
	 * @param usedSettings
	 *            the set, where all used settings will be added.
	 * @return true, if the caseExpression was able to be resolved.
	 */
	public boolean isResolvable(@NonNull IClocksConfig clocksConfig, @NonNull Set<@NonNull String> usedSettings)
	{
		DependencyContextWrapper contextWrapper = ExpressionUtils.getDependencyContextWrapper(caseExpression, clocksConfig);
		boolean result = caseExpression.resolve(contextWrapper).getBoolean();
		// The used settings are read from the wrapper only after resolve has run. They are
		// appended to the caller's set whatever the result, and that set is never cleared here.
		usedSettings.addAll(contextWrapper.getAllUsedSettings(clocksConfig));
		return result;
	}

	/**
	 * Check, if the enable/disable condition is enabled according to provided configuration.
	 * 
	 * @param clocksConfig
	 *            The configuration.
	 * @return true, if the condition is enabled.
	 */
	public boolean isEnabled(@NonNull IClocksConfig clocksConfig)
	{
		IContext context = expression.getContext();
		ConfigContext resolutionContext = new ConfigContext(context, clocksConfig);

		// The enable flag is passed to resolve together with the context, and the boolean that
		// comes back is then read in the sense the flag chooses.
		boolean resolution = expression.resolve(Value.of(enable), resolutionContext).getBoolean();

		// When enable is false the result is inverted. An expression that resolves to true then
		// gives false, so the setting is disabled while the expression holds.
		if (enable)
			return resolution;
		else
			return !resolution;
	}

	/**
	 * Get the expression
	 * 
	 * @return the expression
	 */
	public @NonNull Expression getExpression()
	{
		return expression;
	}
	
	/**
	 * Get caseExpression
	 * 
	 * @return the caseExpression
	 */
	public @NonNull Expression getCaseExpression()
	{
		return caseExpression;
	}

	/**
	 * Get all bitFields which are used in the condition.
	 * 
	 * @return The bitfield ids.
	 */
	public @NonNull Collection<@NonNull String> getUsedBitFields()
	{
		// A set, so a bit field used by both expressions yields a single id.
		Collection<@NonNull String> usedBitFields = new HashSet<String>();

		Collection<@NonNull BitFieldVariable> bitFields = expression.getBitFields();
		// addAll writes into the collection returned by getBitFields, so that call must return a
		// modifiable collection.
		bitFields.addAll(caseExpression.getBitFields());
		
		for (BitFieldVariable bitFieldVar : bitFields)
		{
			// Bit fields from both expressions are turned into ids through the main expression's
			// context, including those that come from caseExpression.
			String bitFieldId = expression.getContext().getBitFieldId(bitFieldVar.getRegisterName(), bitFieldVar.getBitFieldName());
			usedBitFields.add(bitFieldId);
		}

		return  CollectionsUtils.unmodifiableCollection(usedBitFields);
	}

	/**
	 * Get all settings used the in this enable/disable condition
	 * 
	 * @return The settings.
	 */
	public @NonNull Collection<@NonNull String> getUsedSettings()
	{
		Collection<@NonNull String> settings = expression.getSettings();
		// As with the bit fields, this relies on getSettings returning a collection that addAll
		// can modify.
		settings.addAll(caseExpression.getSettings());
		return  CollectionsUtils.unmodifiableCollection(settings);
	}
}
