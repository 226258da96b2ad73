package com.ralvelor.s32ds.tad.common.view.providers;

import com.ralvelor.s32ds.tad.common.TadCommonActivator;
import com.ralvelor.s32ds.tad.common.model.TadModel;
import com.ralvelor.s32ds.tad.common.rtos.IRtosConfig;
import com.ralvelor.s32ds.tad.common.rtos.Rtos;
import com.ralvelor.s32ds.tad.common.view.column.TadColumn;
import com.ralvelor.s32ds.tad.common.view.items.TadItem;

import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * This class extends ColumnLabelProvider to control the
 * text and image attributes for which the table viewer
 * must refresh.
 */
public class TadItemColumnLabelProvider extends ColumnLabelProvider {

	/**
	 * Rtos corresponding to this provider
	 */
	protected Rtos rtos;

	/**
	 * The TadColumn for which this provider is defined
	 */
	protected TadColumn column;

	/**
	 * The rtos dependency of a column
	 */
	protected IRtosConfig dependency;

	/**
	 * Initializes this provider with an ITadColumn.
	 * This will contain the type of column and the
	 * influencing dependency
	 *
	 * @param column : the column of the viewer
	 */
	public TadItemColumnLabelProvider(final TadColumn column) {
		super();
		// The column must not be null, because its dependency and id are read from it.
		this.column = column;

		/* The column's dependency, null if it has none */
		this.dependency = column.getDependency();
	}

	/**
	 * Returns the type of assist to be shown, it can be a warning
	 * or information symbol (when the rtos that the column depends
	 * on is disabled).
	 */
	@Override
	public Image getImage(final Object element) {

		/* Filters TadItem textual info. */
		if (!(element instanceof TadItem)) {
			return null;
		}

		/* Gets the item to be updated. */
		TadItem item = (TadItem) element;

		/* Filters items which depend on other items to determine how to show tooltips on label providers. */
		if (item.isParent() && dependency != null) {
			// The dependency checks apply only to top-level items; children always use their own
			// image. rtos is not assigned in this class and must be set before this call for a
			// dependency that carries info.
			if (dependency.getInfo() != null && !rtos.isMacroEnabled(dependency)) {
				// The plug-in's image registry owns the image, so it is made once and not per call.
				return TadCommonActivator.getDefault().getImage(TadCommonActivator.IMG_INFORMATION);
			} else if (item.getText(column.getId()) == null) {
				// The warning icon marks a top-level item with no value when the dependency has no
				// info, or its macro is enabled.
				return TadModel.WARNING_IMG;
			}
		}
		return item.getImage(column.getId());
	}

	/**
	 * Returns the tooltip text to be shown: the dependency's information,
	 * or the dependency itself when the item has no value.
	 */
	@Override
	public String getToolTipText(Object element) {

		/* Filters TadItem textual info. */
		if (!(element instanceof TadItem)) {
			return null;
		}

		/* Gets the item to be updated. */
		TadItem item = (TadItem) element;

		/* Filters items which depend on other items to determine how to show tooltips on label providers. */
		if (item.isParent() && dependency != null) {
			// The dependency info is shown whenever it exists, even if the item has a value and
			// the macro is enabled.
			if (dependency.getInfo() != null) {
				return dependency.getInfo();
			} else if (item.getText(column.getId()) == null) {
				return String.format(dependency.toString());
			}
		}
		return null;
	}

	/**
	 * Returns the item's value in the table viewer's refresh column
	 * through TadItem.getText(column.getId()).
	 */
	@Override
	public String getText(Object element) {
		if (element instanceof TadItem) {
			return ((TadItem) element).getText(column.getId());
		}
		return null;
	}

	/**
	 * Returns the TadItem's text colour if not null, else red for invalid
	 * items, else null.
	 */
	@Override
	public Color getForeground(Object element) {
		if (element instanceof TadItem) {
			TadItem item = (TadItem) element;
			// TadItem forces to black by default
			if (item.getTextColour() != null) {
				// The default text colour comes from the theme. The red colour is used only when
				// getTextColour returns null, so subclasses that want it must override
				// getTextColour.
				return item.getTextColour();
			} else if (!item.isValid()) {
				return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
			}
		}
		return null;
	}

}
