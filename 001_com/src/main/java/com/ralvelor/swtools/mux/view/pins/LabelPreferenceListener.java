/*
 * Shows or hides the pin label and identifier columns of the pin table together when the
 * preferences change, doing the work in a UI job on the table's display. The view's
 * isPinLableVisible flag is shared state: it is compared with the preference and updated first, so
 * a notification that leaves the setting unchanged touches no column.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.utils.preferences.IKEPreferenceListener;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.widgets.TableColumn;

/**
 * The label preference listener for the pin table.
 *
 */
class LabelPreferenceListener implements IKEPreferenceListener {
	final PinsView view;
	private final TableViewer tableViewer;
	private final TableViewerColumn pinLabelCol;
	private final TableViewerColumn pinIdentifierCol;

	LabelPreferenceListener(final PinsView view, final TableViewer tableViewer, final TableViewerColumn pinLabelCol,
			final TableViewerColumn pinIdentifierCol) {
		this.view = view;
		this.tableViewer = tableViewer;
		this.pinLabelCol = pinLabelCol;
		this.pinIdentifierCol = pinIdentifierCol;
	}

	@Override
	public void preferencesChanged() {
		UIJobHelper.runUIJobSystem(new Runnable() {

			@Override
			public void run() {
				final boolean isPinLableVisibleNew = KEPreferences.isLabelIdentifierVisible();
				// Acts only when the preference differs from the flag the view last applied.
				if(view.isPinLableVisible != isPinLableVisibleNew){
					view.isPinLableVisible = isPinLableVisibleNew;
					// Redraw stays off until both columns are toggled, so the table repaints once.
					tableViewer.getTable().setRedraw(false);
					final TableColumn labelColumn = pinLabelCol.getColumn();
					final TableColumn identifierColumn = pinIdentifierCol.getColumn();
					assert(labelColumn != null);
					assert(identifierColumn != null);
					// Both columns always take the same visibility from the one flag.
					ColumnCreatorHelper.setTableColumnVisible(labelColumn,view.isPinLableVisible);
					ColumnCreatorHelper.setTableColumnVisible(identifierColumn,view.isPinLableVisible);
					tableViewer.getTable().setRedraw(true);
				}

			}
		},tableViewer.getTable().getDisplay());
	}

}
