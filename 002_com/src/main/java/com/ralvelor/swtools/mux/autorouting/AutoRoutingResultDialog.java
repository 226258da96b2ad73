package com.ralvelor.swtools.mux.autorouting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.client.PeripheralSignal;
import com.ralvelor.swtools.mux.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows the result of the automatic routing of a function: the number of conflicts before the
 * routing, the signals still routed with an error, and the signals moved to another pin.
 */
public class AutoRoutingResultDialog extends TitleAreaDialog {

	/** number of conflicts before the routing */
	private final int initialNrOfConflicts;

	/** signals still routed with an error, null when there is none */
	private final @Nullable List<PeripheralSignal> signalsWithError;

	/** signals moved to another pin, mapped to their previous and new pin; null when there is none */
	private final @Nullable HashMap<String, CollectionsUtils.Pair<String, String>> signalsWithChangedPosition;

	/**
	 * @param parentShell parent shell
	 * @param initialNrOfConflicts number of conflicts before the routing
	 * @param signalsWithError signals still routed with an error, null when there is none
	 * @param signalsWithChangedPosition signals moved to another pin, mapped to their previous and
	 *            new pin (null when the signal is no longer routed); null when there is none
	 */
	public AutoRoutingResultDialog(Shell parentShell, int initialNrOfConflicts, @Nullable List<PeripheralSignal> signalsWithError,
			@Nullable HashMap<String, CollectionsUtils.Pair<String, String>> signalsWithChangedPosition) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		this.initialNrOfConflicts = initialNrOfConflicts;
		this.signalsWithError = signalsWithError;
		this.signalsWithChangedPosition = signalsWithChangedPosition;
	}

	/**
	 * @return number of signals still routed with an error
	 */
	private int getNrOfSignalsWithError() {
		List<PeripheralSignal> signals = signalsWithError;
		return (signals == null) ? 0 : signals.size();
	}

	@Override
	public void create() {
		super.create();
		setTitle(Messages.get().AutoRoutingResultDialog_Title);
		int remaining = getNrOfSignalsWithError();
		setMessage(MessageFormat.format(Messages.get().AutoRoutingResultDialog_Message, Integer.valueOf(initialNrOfConflicts),
				Integer.valueOf(remaining)), (remaining > 0) ? IMessageProvider.WARNING : IMessageProvider.INFORMATION);
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().AutoRoutingResultDialog_Title);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		container.setLayout(new GridLayout(1, false));

		List<PeripheralSignal> signals = signalsWithError;
		if ((signals != null) && !signals.isEmpty()) {
			new Label(container, SWT.NONE).setText(Messages.get().AutoRoutingResultDialog_SignalsWithError);
			org.eclipse.swt.widgets.List list = new org.eclipse.swt.widgets.List(container, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 100;
			list.setLayoutData(gd);
			for (PeripheralSignal signal : signals) {
				list.add(UtilsText.safeString(signal.getNameWithPeripheralId()));
			}
		}

		HashMap<String, CollectionsUtils.Pair<String, String>> changed = signalsWithChangedPosition;
		if ((changed != null) && !changed.isEmpty()) {
			new Label(container, SWT.NONE).setText(Messages.get().AutoRoutingResultDialog_ChangedSignals);
			Table table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL | SWT.H_SCROLL);
			GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
			gd.heightHint = 200;
			table.setLayoutData(gd);
			table.setHeaderVisible(true);
			table.setLinesVisible(true);
			for (String columnName : new String[] { Messages.get().AutoRoutingResultDialog_ColumnSignal,
					Messages.get().AutoRoutingResultDialog_ColumnPreviousPin, Messages.get().AutoRoutingResultDialog_ColumnNewPin }) {
				new TableColumn(table, SWT.LEFT).setText(columnName);
			}
			// Rows are sorted by signal so the order does not depend on the hash map.
			List<String> changedSignals = new ArrayList<>(changed.keySet());
			changedSignals.sort(null);
			for (String signal : changedSignals) {
				CollectionsUtils.Pair<String, String> pins = changed.get(signal);
				TableItem item = new TableItem(table, SWT.NONE);
				item.setText(new String[] { signal, (pins == null) ? "" : UtilsText.safeString(pins.getFirst()), //$NON-NLS-1$
						(pins == null) ? "" : UtilsText.safeString(pins.getSecond()) }); //$NON-NLS-1$
			}
			for (TableColumn column : table.getColumns()) {
				column.pack();
			}
		}
		return area;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}
}
