/*
 * Lets the user edit a power rail's voltage cell as text and writes the parsed value back to the
 * rail. setValue parses the entry, passes it through NumberFormatter's string form, and checks it
 * against the rail's range. If the level changed, it updates the rail and its row, then calls
 * PowerGroupsView.applyChanges.
 */
package com.ralvelor.swtools.mux.view.powergroups;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.core.db.ICpuPowerRail;

import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

public class VoltageLevelEditingSupport extends EditingSupport {
	
	private final TableViewer viewer;
	
	private final CellEditor editor;
	
	private final PowerGroupsView parent;
	
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(VoltageLevelEditingSupport.class);
	
	public VoltageLevelEditingSupport(TableViewer viewer, PowerGroupsView parentView) {
		super(viewer);
		this.viewer = viewer;
		this.parent = parentView;
		// A single text editor shared by every row of the table.
		this.editor = new TextCellEditor(viewer.getTable());
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		return editor;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean canEdit(Object element) {
		if (element instanceof ICpuPowerRail) {
			// Rails with an allowed value list are read-only, which matches the joined list shown
			// by getValueForUI; elements that are not rails are reported as editable.
			if (((ICpuPowerRail) element).getVoltageAllowedValues() != null) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected Object getValue(Object element) {
		if (element instanceof ICpuPowerRail) {
			return String.valueOf(((ICpuPowerRail) element).getVoltageLevelValue());
		}
		return null;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void setValue(Object element, Object uservalue) {
		assert element != null;
		
		double oldvalue = ((ICpuPowerRail) element).getVoltageLevelValue();
		double newvalue = 0.0;
		// Stays true unless the range check below rejects the value; a rejected value is still
		// passed to setVoltageLevelValue, but with false as the second argument.
		boolean updateToModel = true;
		
		try {
            Double parseDoubleValue = Double.valueOf((String.valueOf(uservalue)));
            newvalue = Double.parseDouble(NumberFormatter.formatDoubleToNiceString(parseDoubleValue));
			if (((ICpuPowerRail) element).isVoltageRangeLimited()) {
				// Zero is exempt from the range check. With limits 1.62 to 3.6, an entry of "5"
				// gives false and an entry of "0" gives true.
				if ((newvalue > ((ICpuPowerRail) element).getVoltageRangeHiLimitValue() || newvalue < ((ICpuPowerRail) element).getVoltageRangeLoLimitValue()) && (newvalue != 0)) {
					updateToModel = false;
				}
			} else if (newvalue < 0) {
				updateToModel = false;
			}
		} catch (NumberFormatException e) {
            LOGGER.log(Level.INFO, MessageFormat.format("NumberFormatException catched up during conversion of user input value: \"{0}\" within voltage level table cell editor.",
                    String.valueOf(uservalue)), e.getMessage());
			// An entry that cannot be parsed keeps the old value, so the comparison below skips
			// the update.
			newvalue = oldvalue;
		}
		
		// Only a real change updates the row and revalidates the project; entering the same number
		// again does nothing.
		if (newvalue != oldvalue) {
			((ICpuPowerRail) element).setVoltageLevelValue(newvalue, updateToModel);
			viewer.update(element, null);
			parent.applyChanges();
		}
	}
}
