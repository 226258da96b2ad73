/*
 * Wraps a reflectively created migration condition as a boolean expression. The constructor
 * instantiates the descriptor's condition class with its documentation and the inferred
 * properties, so a bad descriptor fails at construction with MigrationReflectionException rather
 * than at evaluation. Evaluate then asks that instance to match the project, under a diagnostic
 * created for this condition.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationCondition;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport.MigrationReflectionException;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperties;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import java.util.List;

import org.eclipse.core.resources.IProject;

public class Condition implements BooleanExpression{
	private final MigrationConditionDescriptor descriptor;
	/**
	 * The inferred properties as passed in, kept by reference; getProperties and toString wrap the
	 * list in a new MigrationProperties on each call.
	 */
	private final List<MigrationProperty> properties;	
	private final MigrationCondition condition;

	public Condition(MigrationConditionDescriptor descriptor,List<MigrationProperty> inferredProperties) throws MigrationReflectionException{
		this.descriptor=descriptor;
		this.properties=inferredProperties;
		this.condition=MigrationReflectionSupport.initialize(descriptor.getConditionClass(), descriptor.getDocumentation(), inferredProperties);
	}


	public MigrationProperties getProperties() {
		return new MigrationProperties(properties);
	}


	@Override
	public boolean evaluate(IProject project,MigrationDiagnostic diagnostic) {
		return EvaluationDiagnosticFactory.evaluate(EvaluationDiagnosticFactory.createConditionDiagnostic(diagnostic, this),
				d->condition.match(project));
	}


	public MigrationConditionDescriptor getDescriptor() {
		return descriptor;
	}
	

	public String toString() {
		String prop=new MigrationProperties(properties).toString();
		// Properties go on a new line only when their text is non-empty; with none, the result is
		// just "Condition id=" and the id.
		return "Condition id="+descriptor.getId()+(prop.isEmpty()?"":"\n"+prop);
	}
}
