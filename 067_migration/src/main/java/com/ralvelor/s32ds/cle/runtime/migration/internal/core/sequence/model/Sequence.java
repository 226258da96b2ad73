/*
 * Holds the parsed content of one migration sequence from its source: named property and boolean
 * variables, conditions, an optional assert and the ordered actions. The getters return the live
 * collections, so additions made through them or through addCondition and addAction change this
 * sequence.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.xml.MigrationSource;

import java.util.ArrayList;
import java.util.List;

public class Sequence  {
	private final MigrationSource source;
	private final Variables<PropertyVariable> propertyVariables=new Variables<>();
	private final Variables<BooleanVariable> booleanVariables=new Variables<>();
	private final List<Condition> conditions=new ArrayList<Condition>();
	private final List<SequenceAction> actions=new ArrayList<SequenceAction>();
	
	/**
	 * Stays null until setAssert is called.
	 */
	private BooleanExpression assertExpression;
	
	public static SequenceBuilder builder() {
		return new SequenceBuilder();
	}
 	
	
	public BooleanExpression getAssertExpression() {
		return assertExpression;
	}

	public Sequence(MigrationSource source) {
		this.source = source;	
	}

	public Variables<PropertyVariable> getPropertyVariables() {
		return propertyVariables;
	}

	public Variables<BooleanVariable> getBooleanVariables() {
		return booleanVariables;
	}

	public void addCondition(Condition condition) {
		conditions.add(condition);		
	}
	
		
	public void setAssert(BooleanExpression assertExpression) {
		this.assertExpression=assertExpression;
	}

	public void addAction(SequenceAction action) {
		actions.add(action);
	}

	/**
	 * Actions are returned in the order they were added.
	 */
	public List<SequenceAction> getActions() {
		return actions;
	}


	public MigrationSource getSource() {
		return source;
	}

	public List<Condition> getConditions() {
		return conditions;
	}

	@Override
	public String toString() {
		// Shows only the source's UID, as an opening sequence tag such as <sequence UID="abc">.
		return "<sequence UID=\""+this.source.getUID()+"\">";
	}		
	
}
