/*
 * Base toolbar contribution that builds a zero-margin wrapper around a wrapping row of combos,
 * while subclasses supply the combos through createCombos. createControl builds the wrapper, keeps
 * the inner composite in combosComposite and calls setCombosInput. setCombosInput disposes the old
 * children, shows the composite and asks for new combos. layout re-lays out the wrapper, and
 * dispose releases the composite and clears the field.
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * This class should make creating of extensions of
 * {@link WorkbenchWindowControlContribution} easier.
 *
 */
public abstract class InstantSearchToolbarContribution extends WorkbenchWindowControlContribution {

	/**
	 * Null before createControl and after dispose, which is why layout and dispose test it first.
	 */
	@Nullable
	protected Composite combosComposite;

	/**
	 * flag indicating if update of combos is in progress
	 */
	protected boolean updateInProgress = false;

	@Override
	public Control delegateCreateControl(Composite parent) {
		// asyncExec runs update() on the UI thread only after createControl has returned, so the
		// combos already exist; Display.getCurrent() requires this call to come from the UI
		// thread.
		Display.getCurrent().asyncExec(() -> {
			update();
		});
		return createControl(parent);
	}

	@NonNull
	private static Composite createCombosComposite(@NonNull Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
		// Fixes the preferred height of the combo row at 21 pixels inside the grid.
		gridData.heightHint = 21;
		composite.setLayoutData(gridData);

		RowLayout layout = new RowLayout();
		// With wrap on, combos move to a new row when space runs out; pack keeps each combo at its
		// preferred size, and center aligns them vertically.
		layout.wrap = true;
		layout.pack = true;
		layout.justify = false;
		layout.center = true;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginTop = 0;
		layout.marginBottom = 0;
		layout.marginRight = 2;
		layout.marginLeft = 2;
		composite.setLayout(layout);

		return composite;
	}

	@Override
	protected Control createControl(Composite parent) {
		assert parent != null;
		// A second call is allowed only after the earlier composite has been disposed.
		assert combosComposite == null
				|| combosComposite.isDisposed() : "might be called only once"; //$JL-ASSERT$ //$JL-NLS$

		// On Unix an extra update is queued here, but not while updateInProgress is set.
		if (OSDetect.isUnix() && updateInProgress == false) {
			Display.getCurrent().asyncExec(() -> {
				update();
			});
		}

		Composite wrapperComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.horizontalSpacing = 0;
		layout.verticalSpacing = 0;
		wrapperComposite.setLayout(layout);

		combosComposite = createCombosComposite(wrapperComposite);

		setCombosInput(combosComposite);

		return wrapperComposite;
	}

	/**
	 * @return whether the contribution should be added/removed
	 */
	@Override
	public boolean isDynamic() {
		return true;
	}

	/**
	 * this method is called when combos should be created
	 */
	protected abstract void createCombos(@NonNull Composite parentComposite);

	/**
	 * layout all combos
	 */
	protected void layout() {
		if (combosComposite != null) {
			// Lays out the wrapper parent, so the wrapper's size is recomputed along with the row.
			combosComposite.getParent().layout();
		}
	}

	/**
	 * dispose old edit combos if exists
	 */
	protected void disposeAllCombos(@NonNull Composite parentCombosComposite) {
		for (Control control : parentCombosComposite.getChildren()) {
			control.dispose();
		}

		// Re-lays out after removal, so the emptied row no longer keeps the space of the disposed
		// combos.
		layout();
	}

	/**
	 * Force new list of widgets based on the model.
	 */
	protected void setCombosInput(@NonNull Composite parentCombosComposite) {
		// dispose old controls if any
		disposeAllCombos(parentCombosComposite);

		parentCombosComposite.setVisible(true);

		createCombos(parentCombosComposite);
	}

	/**
	 * dispose all
	 */
	@Override
	public void dispose() {
		// After the superclass cleanup, the composite is disposed and the field set to null, so a
		// later createControl passes its assertion.
		super.dispose();

		if (combosComposite != null) {
			combosComposite.dispose();
			combosComposite = null;
		}
	}

}
