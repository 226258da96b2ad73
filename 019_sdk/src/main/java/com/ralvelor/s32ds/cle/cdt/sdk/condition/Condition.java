/*
 * A ConditionCheck with an id, by which ConditionGroup looks conditions up.
 */
package com.ralvelor.s32ds.cle.cdt.sdk.condition;

public interface Condition extends ConditionCheck {
	String getId();
}
