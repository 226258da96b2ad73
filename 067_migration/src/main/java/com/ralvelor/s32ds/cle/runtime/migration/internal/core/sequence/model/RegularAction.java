/*
 * Pairs a reflectively instantiated migration action with an optional assert expression that
 * decides whether the action applies to a project. The constructor builds the action from the
 * descriptor's action class, documentation and properties, so reflection failures surface there.
 * Match evaluates the assert under a diagnostic created for this action, and perform delegates to
 * the built action. Perform does not check the assert itself, so callers decide whether to call
 * match first.
 */
package com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationAction;
import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.EvaluationDiagnosticFactory;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.ast.BooleanExpression;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.model.reflection.MigrationReflectionSupport.MigrationReflectionException;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperties;
import com.ralvelor.s32ds.cle.runtime.migration.property.MigrationProperty;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class RegularAction implements SequenceAction{
	/**
	 * May be null, in which case the action matches every project.
	 */
	private final BooleanExpression assertExpression;	
	private final MigrationActionDescriptor descriptor;
	private final List<MigrationProperty> properties;
	
	/**
	 * Assigned only in the constructor; the same instance serves every perform call.
	 */
	private MigrationAction action;

	public RegularAction(BooleanExpression assertExpression, MigrationActionDescriptor descriptor,
			List<MigrationProperty> properties) throws MigrationReflectionException {
		this.assertExpression = assertExpression;
		this.descriptor=descriptor;
		this.properties = properties;
		this.action=MigrationReflectionSupport.initialize(descriptor.getActionClass(), descriptor.getDocumentation(), properties);
	}
	
	public MigrationActionDescriptor getDescriptor() {
		return descriptor;
	}

	public MigrationProperties getProperties() {
		return new MigrationProperties(properties);
	}

	@Override
	public boolean match(IProject project,MigrationDiagnostic diagnostic) {
		return EvaluationDiagnosticFactory.evaluate(EvaluationDiagnosticFactory.createRegularActionDiagnostic(diagnostic, this),d->{
			// With no assert there is nothing to evaluate, so the action applies unconditionally.
			if(assertExpression==null) {
				return true;
			}
			return assertExpression.evaluate(project,d);
		});		
	}
	
	public MigrationAction getMigrationAction() {
		return action;		
	}

	public BooleanExpression getAssertExpression() {
		return assertExpression;
	}
	
	@Override
	public void perform(IProject project,IProgressMonitor monitor) throws CoreException {
		action.perform(project, monitor);
	}
	
	public String toString() {
		String prop=new MigrationProperties(properties).toString();
		// Same format as Condition's toString: the id, then the properties on a new line only if
		// they render to non-empty text.
		return "Action id="+descriptor.getId()+(prop.isEmpty()?"":"\n"+prop);
	}

}
