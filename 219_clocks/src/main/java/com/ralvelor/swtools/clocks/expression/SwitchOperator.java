/*
 * Picks one of several branches by the string value of a condition, falling back to a default
 * branch when no case key matches. The condition, the case branches and the default are also kept
 * in the operator's argument array in that order, condition first and default last. Resolution
 * looks branches up in the case map, while the array serves the shared Operator machinery and the
 * condition and default accessors. simplify rebuilds both and collapses the switch when the
 * condition is constant.
 */
package com.ralvelor.swtools.clocks.expression;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Constant;
import com.ralvelor.swtools.common.utils.expression.EmptyContext;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.expression.IResolvable;
import com.ralvelor.swtools.common.utils.expression.IValue;
import com.ralvelor.swtools.common.utils.expression.Operator;
import com.ralvelor.swtools.common.utils.expression.OperatorType;

import java.util.Map;
import java.util.Objects;

@NonNullByDefault
public class SwitchOperator extends Operator {

/**
 * Maps the condition's string value to the branch to resolve; its values also fill the middle of
 * the argument array.
 */
protected Map<String, IResolvable> cases;

protected SwitchOperator(Map<String, IResolvable> cases, IResolvable defaultCase, IResolvable condition) {
    super(OperatorType.CUSTOM, extractArgs(cases, defaultCase, condition));
    this.cases = cases;
}

private static IResolvable[] extractArgs(Map<String, IResolvable> cases, IResolvable defaultCase,
	IResolvable condition) {
    // Two extra slots hold the condition at index 0 and the default at the end. Example: three
    // cases give an array of five, with the cases at indexes 1 to 3 in the map's iteration order.
    IResolvable[] ret = new IResolvable[cases.size() + 2];
    int idx = 0;
    ret[idx] = condition;
    idx++;

    for (IResolvable arg : cases.values()) {
	ret[idx] = arg;
	idx++;
    }

    ret[idx] = defaultCase;

    return ret;
}

@Override
public IValue resolve(IContext context) {
    // Only the selected branch is resolved; the other branches are never evaluated.
    IResolvable caseResolvable = this.cases.get(getCondition().resolve(context).getString());
    if (caseResolvable == null) {
	caseResolvable = getDefaultCase();
    }
    return caseResolvable.resolve(context);
}

public String getOperatorSign() {
    return "SWITCH";
}

protected void appendArguments(String prefix, StringBuilder stringBuilder) {
    stringBuilder.append(prefix).append("CONDITION:\n").append(getCondition().print(prefix, false));
    for (Map.Entry<String, IResolvable> caseEntry : this.cases.entrySet()) {
	stringBuilder.append(prefix).append("CASE `").append(caseEntry.getKey()).append("`:\n")
		.append(caseEntry.getValue().print(prefix, false));
    }
    stringBuilder.append("DEFAULT:\n").append(getDefaultCase().print(prefix, true));
}

public IResolvable getCondition() {
    return this.arguments[0];
}

public IResolvable getDefaultCase() {
    return this.arguments[this.arguments.length - 1];
}

@Override
public IResolvable simplify() {
    // Case branches are simplified in place in the map before the argument array is rebuilt from
    // them, so map and array hold the same simplified branches.
    for (Map.Entry<String, IResolvable> caseEntry : this.cases.entrySet()) {
	caseEntry.setValue(caseEntry.getValue().simplify());
    }
    this.arguments = extractArgs(this.cases, getDefaultCase().simplify(), getCondition().simplify());

    // A constant condition is resolved with an empty context, and the matching branch, or the
    // default, replaces the whole switch.
    if (getCondition() instanceof Constant) {
	IResolvable caseResolvable = this.cases.get(getCondition().resolve(EmptyContext.getInstsance()).getString());
	if (caseResolvable == null) {
	    caseResolvable = getDefaultCase();
	}
	return caseResolvable;
    }

    return this;
}

@Override
public int hashCode() {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + Objects.hash(cases);
    return result;
}

@Override
public boolean equals(@Nullable Object obj) {
    if (this == obj) {
	return true;
    }
    if (!super.equals(obj)) {
	return false;
    }
    if (obj == null || getClass() != obj.getClass()) {
	return false;
    }
    SwitchOperator other = (SwitchOperator) obj;
    return Objects.equals(cases, other.cases);
}
}
