// Stand-in for org.eclipse.swt.custom.OriginalCCombo, a copy of SWT's CCombo kept under that name by the IDE the
// custom combo of part 296 was written for, and served by no registry. It is SWT's own CCombo: subclasses in this
// package reach its text, list, arrow and popup parts as they did in the copy.
package org.eclipse.swt.custom;

import org.eclipse.swt.widgets.Composite;

public class OriginalCCombo extends CCombo {

	public OriginalCCombo(Composite parent, int style) {
		super(parent, style);
	}
}
