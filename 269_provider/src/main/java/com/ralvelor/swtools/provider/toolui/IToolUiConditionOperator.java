/*
 * A condition built from nested conditions, which it exposes for inspection.
 */
package com.ralvelor.swtools.provider.toolui;

import java.util.List;

public interface IToolUiConditionOperator extends IToolUiCondition {

    List<IToolUiCondition> getConditions();

}
