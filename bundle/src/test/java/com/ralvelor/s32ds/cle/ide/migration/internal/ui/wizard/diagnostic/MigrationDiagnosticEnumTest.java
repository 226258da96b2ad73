/*
 * Builds a chain of diagnostics, condition, outer boolean, inner boolean, property, under a
 * project proxy, and checks that the content returned by doSwitch skips both boolean levels going
 * down through children and going up through parent.
 */
package com.ralvelor.s32ds.cle.ide.migration.internal.ui.wizard.diagnostic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnosticElementType;

import java.lang.reflect.Proxy;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.junit.Test;

/**
 * The migration wizard's diagnostic tree hides boolean variables and shows their children in their
 * place, those of a boolean variable inside another one too.
 */
public class MigrationDiagnosticEnumTest {

	@Test
	public void theChildrenOfANestedBooleanVariableAreShown() {
		// Every call on this project proxy returns null.
		IProject project = (IProject) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { IProject.class },
				(proxy, method, args) -> null);
		MigrationDiagnostic condition = new MigrationDiagnostic(project).subDiagnostic(MigrationDiagnosticElementType.CONDITION,
				"demo.condition", "DEMO1 condition");
		MigrationDiagnostic property = condition.subDiagnostic(MigrationDiagnosticElementType.BOOLEAN_VARIABLE, "outer", "outer")
				.subDiagnostic(MigrationDiagnosticElementType.BOOLEAN_VARIABLE, "inner", "inner")
				.subDiagnostic(MigrationDiagnosticElementType.PROPERTY, "demo.property", "core");
		// The condition's only visible child is the property, two boolean levels below it.
		assertEquals(List.of(property), List.of(MigrationDiagnosticEnum.doSwitch(condition).getChildren(condition)));
		// The property's visible parent is the condition, not the inner boolean variable.
		assertSame(condition, MigrationDiagnosticEnum.doSwitch(property).getParent(property));
	}
}
