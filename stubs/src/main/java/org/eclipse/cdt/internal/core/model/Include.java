// Part of the CDT stand-in: an "#include" line of a translation unit.
package org.eclipse.cdt.internal.core.model;

import org.eclipse.cdt.core.model.IInclude;

public final class Include extends SourceElement implements IInclude {

	private final boolean standard;

	public Include(TranslationUnit unit, String name, boolean standard, int offset, int length) {
		super(unit, name, C_INCLUDE, offset, length);
		this.standard = standard;
	}

	@Override
	public String getIncludeName() {
		return getElementName();
	}

	@Override
	public boolean isStandard() {
		return standard;
	}
}
