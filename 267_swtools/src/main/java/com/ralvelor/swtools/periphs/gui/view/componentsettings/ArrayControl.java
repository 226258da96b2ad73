package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.internal.AArrayControlInternal;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.internal.AArrayControlTabular;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.internal.ArrayControlInternalFactory;
import com.ralvelor.swtools.resourcetables.model.config.ArrayConfig;

import java.util.List;
import java.util.Objects;

import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Control for array data setting
 *
 */
public class ArrayControl extends ChildProvidableControlBase {

	/**
	 * Internal controls
	 */
	@NonNull private AArrayControlInternal delegate;

	/**
	 * Constructor
	 * @param childProvidable Provided ArrayConfig
	 * @param controlOptions ControlOptions
	 * @param controllerWrapper controller
	 */
	public ArrayControl(@NonNull ArrayConfig childProvidable, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper) {
		super(childProvidable, controlOptions, controllerWrapper, false);
		// The factory picks the delegate implementation from the config. The back-reference lets
		// the delegate reach this wrapper.
		delegate = ArrayControlInternalFactory.create(childProvidable, controlOptions, controllerWrapper);
		delegate.setParentArrayControl(this);
	}

	@Override
	public void setParentControl(IChildControl parentChildControl) {
		delegate.setParentControl(parentChildControl);
	}

	@Override
	public @Nullable IChildControl getParentChildControl() {
		return delegate.getParentChildControl();
	}

	@Override
	public void create(@NonNull Composite composite, int colSpan) {
		// Parent and column span are kept so recreateDelegate can build a new delegate in the same
		// place.
		this.parent = composite;
		this.currentColSpan = colSpan;
		delegate.create(composite, colSpan);
	}


	/**
	 * Find current offset of specified row relative to other controls of the board
	 * @param rowNr corresponding row in items
	 * @return Offset to defined row
	 */
	public Integer getOffsetToRow(int rowNr) {
		// Offset to row with corresponding row nr

		// heights of rows
		int rowHeight = getTableItemHeight();
		// Without a tabular delegate there is no row height, so the raw row number is returned
		// instead of a pixel offset.
		if (rowHeight == 0) {
			return rowNr;
		}
		// find current position of main control relative to board
		Control control = getMainControl();
		if (control != null) {
			// find scrolled composite
			ScrolledComposite scrolledComposite = ScrolledCompositeHelper.findScrolledComposite(control);
			if (scrolledComposite != null) {
				// rec.y is the y of the given rectangle translated from the main control's
				// coordinates into the scrolled composite's.
				Rectangle rec = scrolledComposite.getDisplay().map(control, scrolledComposite, scrolledComposite.getBounds());
				// Example: rowHeight 20, rowNr 3 and rec.y 100 give 3 * 20 + 100 = 160.
				return rowNr * rowHeight + rec.y;
			}
		}
		// If there is no main control or no enclosing scrolled composite, the row number is
		// returned unchanged.
		return rowNr;
	}

	/**
	 * Return item height in case having AArrayControlTabular child
	 */
	private int getTableItemHeight() {
		if (delegate instanceof AArrayControlTabular) {
			AArrayControlTabular tabular = (AArrayControlTabular) delegate;
			return tabular.getItemHeight();
		}
		return 0;
	}

	/**************************************************/
	/** redirected calls from ControlBase */
	/**************************************************/
	@Override
	public @Nullable Control createMainControl(@NonNull Composite composite) {
		// This wrapper creates no widgets of its own; create() hands building to the delegate.
		return null;
	}

	@Override
	public @Nullable Control createLabelControl(@NonNull Composite composite) {
		return null;
	}

	@Override
	protected void updateMainContent(@NonNull Control contentControl, @NonNull UpdateType updateType) {
		// do nothing, we are dummy for internal content
	}

	/**
	 * Try to show an entry corresponding to the given one.
	 * @param child Source selected entry
	 */
	public void selectItem(IChildControl child) {
		delegate.selectItem(child);
	}

	private @Nullable Control getMainControl() {
		// This reads the delegate's field directly, so it is null until the delegate has created
		// its main control.
		return delegate.mainControl;
	}

	/***************************************************/
	/** redirected calls to internal delegate **/
	/***************************************************/

	@Override
	public void update(@NonNull UpdateType updateType) {
		// delegation to internal
		delegate.update(updateType);
	}

	@Override
	public @NonNull ArrayConfig getChild() {
		// provide configuration from super class
		return (ArrayConfig) this.child;
	}

	@Override
	public @NonNull List<@NonNull IChildControl> getChildren() {
		// delegation to internal
		return delegate.getChildren();
	}

	@Override
	public void dispose() {
		// The delegate is disposed first, then the base-class state.
		delegate.dispose();
		super.dispose();
	}

	@Override
	public boolean isDisposed() {
		return delegate.isDisposed();
	}

	@Override
	@NonNull
	public ControlOptions getControlOptions() {
		// The delegate field is only assigned after super(...) returns, so it is still null while
		// the superclass constructor runs. In that case this control's own options are returned.
		if (!Objects.isNull(delegate)) {
			return delegate.getControlOptions();
		}
		return controlOptions;
	}

	@Override
	public void setSelectedChild(@Nullable IChildControl selectedChild) {
		// Delegated
		delegate.setSelectedChild(selectedChild);
	}

	@Override
	public void selectChildTab(@NonNull IChildControl selectedChild) {
		// Delegated
		delegate.selectChildTab(selectedChild);
	}

	/**
	 * Recreate delegate class to switch between possible and recreate at given position.
	 * @param controlBefore Position to move new implementation. May be <code>null</code> to avoid position change.
	 */
	public void recreateDelegate(@Nullable Control controlBefore) {
		// The factory runs again on the current config, so the new delegate may be a different
		// implementation than the old one.
		createDelegate();
		Composite parentCompositeLoc = this.parent; // store parent
		// Before create() has been called, parent is null, so only the delegate object is replaced
		// and no widgets are built.
		if (parentCompositeLoc != null) {
			delegate.create(parentCompositeLoc, currentColSpan);
			if (controlBefore != null) {
				// Places the new widgets before the given control. When it is null they stay where
				// they were created.
				delegate.moveBefore(controlBefore);
			}
			delegate.update(UpdateType.NORMAL);
			// The rebuilt content may differ in size, so the scroll area is recomputed.
			ScrolledCompositeHelper.updateScrollSize(parentCompositeLoc);
		}
	}

	/**
	 * Create delegate and set parameters
	 */
	private void createDelegate() {
		IChildControl parentChildControl = delegate.getParentChildControl();
		delegate = ArrayControlInternalFactory.create(getChild(), controlOptions, controllerWrapper);
		delegate.setParentArrayControl(this);
		if (parentChildControl != null) {
			delegate.setParentControl(parentChildControl);
		}
	}

	/*******************************************************/
	/*** Methods related to expand group supporting *******/
	/****************************************************/

	@Override
	protected void setEnabledStateToMainControl(boolean enabled) {
		delegate.setEnabledStateToMainControl(enabled);
	}

	@Override
	protected void onExpandGroupVisibilityChange() {
		delegate.onExpandGroupVisibilityChange();
	}

	@Override
	protected void expandSettings() {
		delegate.expandSettings();
	}
}
