/*
 * Lays out the child controls of a SetConfig in a grid. createMainControl builds a fresh composite
 * through createComposite, takes its column count from the control options, and creates each child
 * into it spanning one column. A label, when the base class makes one, gets an error decoration
 * anchored top-left, and the control never offers collapsing.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.SetConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * GUI control for {@link SetConfig}.
 *
 */
public class SetControl extends ChildProvidableControlBase {

	/** Create. */
	public SetControl(@NonNull SetConfig childProvidable, @NonNull ControlOptions controlOptions,
			@NonNull IControllerWrapper controllerWrapper) {
		super(childProvidable, controlOptions, controllerWrapper);
	}

	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {

		// Two columns unless the options say otherwise; e.g. getNumOfColumns() null gives two
		// children per row, while 3 gives three per row.
		int columnCount = 2;
		Integer numOfColumns = controlOptions.getNumOfColumns();
		if (numOfColumns != null) {
			columnCount = numOfColumns;
		}
		Composite contentComposite = createComposite(composite, columnCount);
		for (IChildControl childControl : children) {
			childControl.create(contentComposite, 1);
		}

		// A null result means no separate container was made and the children went straight into
		// the parent.
		return contentComposite == composite ? null : contentComposite;
	}

	@Override
	public @NonNull Composite createComposite(@NonNull Composite parentComposite, int numColumns) {
		GridLayoutComponents layout = new GridLayoutComponents(numColumns, false);
		// A hidden border drops the side margins to zero so the grid sits flush with its parent;
		// otherwise 8 pixels pad each side.
		if (getControlOptions().isBorderHidden()) {
			layout.marginWidth = 0;
		}
		else {
			layout.marginWidth = 8;
		}
		int style = getSwtStyle();
		Composite composite = new Composite(parentComposite, style);
		composite.setLayout(layout);
		return composite;
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		Control label = super.createLabelControl(composite);
		if (label != null) {
			createErrorDecoration(label, SWT.LEFT | SWT.TOP);
		}
		return label;
	}

	@Override
	public boolean isCollapsible() {
		return false;
	}
}
