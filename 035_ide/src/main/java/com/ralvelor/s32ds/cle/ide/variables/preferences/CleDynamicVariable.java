/*
 * Specialises CleVariable so that getEclipseVariable returns Eclipse's IDynamicVariable rather
 * than a plain IStringVariable.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences;

import org.eclipse.core.variables.IDynamicVariable;

/**
 * Variable determining its value dynamically.
 */
public interface CleDynamicVariable extends CleVariable {

	@Override
	IDynamicVariable getEclipseVariable();

}
