package com.ralvelor.swtools.ddr.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ChildProvidableControlBase;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.periphs.model.config.IChildProvidable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * SWT view to show a set of DDR configuration, represent as a child providable
 * collections
 * 
 */
public class DDRConfigSetControl extends ChildProvidableControlBase {
	/* optional widget for the title */
	@Nullable
	private Label label;
	/* horizontal separator line above the title */
	@Nullable
	private Label separatorLabel;
	/* parent composite for the whole control */
	@Nullable
	private Composite contentComposite;

	/**
	 * Constructs a new ConfigSetControl with no parent
	 * 
	 * @param childProvidable
	 *            The ChildProvidable to which this control refers.
	 * @param controllerWrapper
	 *            The ControllerWrapper which is responsible for the controller
	 *            of the whole data model.
	 */
	public DDRConfigSetControl(IChildProvidable childProvidable, IControllerWrapper controllerWrapper) {
		super(childProvidable, controllerWrapper);
	}

	@Override
	public void create(@NonNull Composite parent, int nCols) {
		// horizontal separator line
		Label separatorLabelLoc = new Label(parent, SWT.SEPARATOR | SWT.HORIZONTAL);
		separatorLabel = separatorLabelLoc;
		// The separator and the blank spacer each span all nCols columns, so each sits on its own
		// row above the title.
		separatorLabelLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, nCols, 1));
		// blank spacer label
		label = new Label(parent, SWT.NONE);
		label.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, nCols, 1));
		// the label inherited from super
		super.create(parent, nCols);
		if (labelControl != null) {
			// The title label is narrowed to nCols - 1 columns; with nCols = 4 it spans 3.
			labelControl.setLayoutData(
					new GridData(SWT.LEFT, SWT.CENTER, false, false, nCols - 1, 1));
		}
		// create a composite to hold all the data, its parent is the parent
		GridLayout layout = new GridLayout(3, false);
		// Children are created with 3 columns to match this three-column grid.
		layout.marginWidth = 8;
		layout.horizontalSpacing = 8;
		// A bordered box on a row of its own, spanning all nCols columns of the parent grid.
		Composite contentCompositeLoc = new Composite(parent, SWT.BORDER);
		contentCompositeLoc.setLayout(layout);
		contentCompositeLoc
				.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, nCols, 1));
		// create the children for this controller
		for (IChildControl childControl : children) {
			// Each child is laid out in the box's 3-column grid, not in the parent's nCols grid.
			childControl.create(contentCompositeLoc, 3);
		}

		// Stored only after every child has been created inside it.
		contentComposite = contentCompositeLoc;

	}

	@Override
	public void dispose() {
		// The base class is disposed first. Disposing contentComposite also disposes the child
		// widgets created inside it.
		super.dispose();

		if (separatorLabel != null) {
			separatorLabel.dispose();
		}
		if (label != null) {
			label.dispose();
		}
		if (contentComposite != null) {
			contentComposite.dispose();
		}
	}
}
