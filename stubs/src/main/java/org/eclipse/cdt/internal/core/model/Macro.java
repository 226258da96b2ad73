// Part of the CDT stand-in: a "#define" of a translation unit.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.IMacro;

public final class Macro extends SourceElement implements IMacro {

	private final boolean functionStyle;

	public Macro(TranslationUnit unit, String name, boolean functionStyle, int offset, int length) {
		super(unit, name, C_MACRO, offset, length);
		this.functionStyle = functionStyle;
	}

	@Override
	public boolean isFunctionStyle() {
		return functionStyle;
	}
}
