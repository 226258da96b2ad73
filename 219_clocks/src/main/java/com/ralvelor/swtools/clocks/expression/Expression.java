/*
 * Binds a parsed formula tree to a resolution context, so it can be resolved later without passing
 * the context each time. Factory methods parse a formula string or wrap an existing tree, and the
 * package constructors register each such expression with the ExpressionVerificator singleton.
 * reverse builds an inverse expression around a ReversionVariable; resolve(long) and
 * reverseResolveForSetting then put a target value into that variable and evaluate the inverse.
 * Context and reversion variable take part in equality and hashing along with the tree.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.clocks.data.LongValues;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.verification.ExpressionVerificator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.BitFieldVariable;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.OperatorType;
import com.ralvelor.swtools.common.utils.expression.ReverseConcatenationOperator;
import com.ralvelor.swtools.common.utils.expression.ReversionVariable;
import com.ralvelor.swtools.common.utils.expression.TopDownParser;
import com.ralvelor.swtools.common.utils.expression.Value;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class Expression extends com.ralvelor.swtools.common.utils.expression.Expression {

@NonNull
private static final Logger LOGGER = LogManager.getLogger(Expression.class);
/**
 * Built with the default context, like every expression created without an explicit context.
 */
@NonNull
public static final Expression EXPRESSION_TRUE = new Expression(TRUE);
@NonNull
public static final Expression EXPRESSION_FALSE = new Expression(FALSE);
@NonNull
private IContext context;
/**
 * Non-null on expressions produced by reverse; both reverse-resolving methods throw while it is
 * null.
 */
@Nullable
private ReversionVariable reversionVariable = null;

public static @NonNull Expression create(@NonNull final String formula) {
    return new Expression(new TopDownParser().initAndParse(formula));
}

public static @NonNull Expression create(@NonNull final String formula, @NonNull final IContext context) {
    return new Expression(new TopDownParser().initAndParse(formula), context);
}

public static @NonNull Expression create(@NonNull final IResolvable mainResolvable, @NonNull final IContext context) {
    return new Expression(mainResolvable, context);
}

public static @NonNull Expression negate(@NonNull final Expression expression, @NonNull final IContext context) {
    return new Expression(OperatorType.NEGATION, context, expression);
}

public static @NonNull Expression negate(@NonNull final Expression expression) {
    return negate(expression, expression.getContext());
}

public static @NonNull Expression createSwitch(@NonNull final Map<@NonNull String, @NonNull IResolvable> cases,
	@NonNull final IResolvable defaultCase, @NonNull final IResolvable condition) {
    return new Expression(new SwitchOperator(cases, defaultCase, condition));
}

public static @NonNull Expression createSwitch(@NonNull final Map<@NonNull String, @NonNull IResolvable> cases,
	@NonNull final IResolvable defaultCase, @NonNull final IResolvable condition,
	@NonNull final IContext context) {
    return new Expression(new SwitchOperator(cases, defaultCase, condition), context);
}

public @Nullable Expression reverse() {
    // The variable starts at 0 and stands for the expression's result; callers set the wanted
    // result later, before resolving the inverse. When the parent cannot reverse the tree it
    // returns null, and so does this method. The new expression keeps this expression's context.
    ReversionVariable variable = new ReversionVariable(Value.of(0L));
    com.ralvelor.swtools.common.utils.expression.@Nullable Expression reverse = super.reverse(variable);

    return reverse == null ? null : new Expression(reverse, this.context, variable);
}

/**
 * Expressions created without a context resolve against the DefaultContext singleton.
 */
Expression(@NonNull final IResolvable mainResolvable) {
    this(mainResolvable, DefaultContext.getInstance());
}

Expression(@NonNull final IResolvable mainResolvable, @NonNull final IContext context) {
    super(mainResolvable);
    this.context = context;
    ExpressionVerificator.getInstance().addExpression(this);
}

Expression(@NonNull final IResolvable mainResolvable, @NonNull final IContext context,
	@Nullable ReversionVariable reversionVariable) {
    super(mainResolvable);
    this.context = context;
    this.reversionVariable = reversionVariable;
    ExpressionVerificator.getInstance().addExpression(this);
}

/**
 * Unlike the other constructors, this one does not register the expression with the
 * ExpressionVerificator.
 */
public Expression(@NonNull final OperatorType type, @NonNull final IContext context,
	@NonNull final Expression @NonNull... ex) {
    super(type, ex);
    this.context = context;
}

public @NonNull IValue resolve() {
    return resolve(context);
}

/**
 * Resolves against a ConfigContext built from this expression's context and the given config,
 * leaving the stored context unchanged.
 */
public @NonNull IValue resolve(@NonNull final IClocksConfig config) {
    return resolve(new ConfigContext(context, config));
}

/**
 * Any exception during resolution is logged as a warning and replaced by the given default, so
 * callers never see the failure.
 */
public @NonNull IValue resolve(@NonNull final IValue defaultValueIfFails) {
    try {
	return resolve();
    } catch (Exception e) {
	LOGGER.log(Level.WARNING, "Not resolvable, default value is used", e);
	return defaultValueIfFails;
    }
}

public @NonNull IValue resolve(@NonNull final IValue defaultValueIfFails, @NonNull IContext context) {
    try {
	return resolve(context);
    } catch (Exception e) {
	LOGGER.log(Level.WARNING, "Not resolvable, default value is used", e);
	return defaultValueIfFails;
    }
}

/**
 * Sets the reversion variable to the wanted result and evaluates the inverse tree with the stored
 * context. If the first concatenation is a ReverseConcatenationOperator, the evaluation's return
 * value is ignored and that operator's collected result is returned instead. Otherwise a LONG
 * result becomes a single value, and any other type is logged as severe and yields an empty
 * LongValues.
 */
public @NonNull LongValues resolve(long reversionValue) {
    IResolvable firstConcatenation = getFirstConcatenation();
    if (reversionVariable == null) {
	throw new UnsupportedOperationException("Expression is not reversed expression");
    }
    reversionVariable.setValue(Value.of(reversionValue));
    if (firstConcatenation != null && firstConcatenation instanceof ReverseConcatenationOperator) {
	getMainResolvable().resolve(this.context);
	return new LongValues(((ReverseConcatenationOperator) firstConcatenation).getResult());
    } else {
	IValue resolvedValue = getMainResolvable().resolve(this.context);
	if (resolvedValue.getType() == IValue.Type.LONG) {
	    return new LongValues(resolvedValue.getLong());
	} else {
	    LOGGER.log(Level.SEVERE, "Reverse resolving of an expresion failed - wrong return type");
	    return new LongValues(new Long[0]);
	}
    }
}

/**
 * Like resolve(long), but returns the raw value of any type and does no concatenation handling.
 */
public @NonNull IValue reverseResolveForSetting(long reversionValue) {
    if (reversionVariable == null) {
	throw new UnsupportedOperationException("Expression is not reversed expression");
    }
    reversionVariable.setValue(Value.of(reversionValue));
    return getMainResolvable().resolve(this.context);
}

public @NonNull List<@NonNull BitFieldVariable> getBitFields() {
    List<@NonNull BitFieldVariable> list = new ArrayList<>();
    addBitFields(list);
    return list;
}

/**
 * Collects setting names from the tree, skips those starting with "$", and maps the rest to IDs
 * through this expression's context; duplicate IDs collapse in the set.
 */
public @NonNull Collection<@NonNull String> getSettings() {
    final Set<@NonNull String> settings = new HashSet<>();
    final Set<@NonNull String> settingIDs = new HashSet<>();
    addSettings(settings);
    settings
	    .stream().filter(x -> !x.startsWith("$")).forEach(x -> settingIDs.add(getContext().getSettingId(x)));
    return settingIDs;
}

public @NonNull IContext getContext() {
    return context;
}

@Override
public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    // Context and reversion variable are mixed into the parent hash so that hashCode stays
    // consistent with equals, which compares both.
    result = prime * result + Objects.hash(context, reversionVariable);
    return result;
}

@Override
public boolean equals(final Object obj) {
    if (this == obj) {
	return true;
    }
    if (!super.equals(obj)) {
	return false;
    }
    if (obj == null || getClass() != obj.getClass()) {
	return false;
    }
    final Expression other = (Expression) obj;
    return Objects.equals(context, other.context) && Objects.equals(reversionVariable, other.reversionVariable);
}

@Override
public @NonNull Expression simplify() {
    return (Expression) super.simplify();
}
}
