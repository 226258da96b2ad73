/*
 * Shows a modal SWT dialog with a checkable table of strings, some pre-checked, plus Select all
 * and Unselect all buttons and the confirm buttons picked by a bit mask. The caller sets the
 * title, header, values, pre-checked values and button mask through setters before opening. open
 * builds and centres the shell, then runs its own event loop until the dialog is disposed, and
 * finally signals the synchro list. openSync schedules open on the UI thread through UIJobHelper
 * and blocks the calling thread until that signal arrives, then returns the pressed button id. The
 * checked texts are then available from getUserSelected.
 */
package com.ralvelor.swtools.core.ui.dialogs;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class CheckListBox {
	/**
	 * Button ids are bit flags, so they can be combined with | in setButtons and are tested with &
	 * in open.
	 */
	public static final int BTN_OK = 1;
	public static final int BTN_CANCEL = 2;
	/**
	 * BUTTONS_ARR and BUTTONS_CAPTIONS are parallel: index i gives both the flag and its caption,
	 * so their order must match.
	 */
	private static final int[] BUTTONS_ARR = new int[] { BTN_OK, BTN_CANCEL };
	@NonNull
	private static String[] BUTTONS_CAPTIONS = new String[] { UtilsText.safeString(Messages2.CheckListBox_OK_ButtonCaption),
			UtilsText.safeString(Messages2.CheckListBox_Cancel_ButtonCaption) };

	private Shell dialog;
	/**
	 * Holds the id of the confirm button pressed, or -1 when the dialog is closed any other way.
	 */
	private int returnValue;
	/**
	 * Used as a one-shot latch: open appends an element after its event loop ends, and openSync
	 * waits while the list is empty.
	 */
	private final ArrayList<Boolean> synchro = new ArrayList<Boolean>();
	private String title;
	private int buttons;
	private String header;
	private List<String> values;
	private List<String> selectValues;
	private List<String> hints;
	private List<String> userSelected;
	private Table table;
	private Composite bottomPanel;
	/**
	 * numColumns is reset to 0 in open and raised by one for each newButton call, so all buttons
	 * sit in a single row.
	 */
	@NonNull private GridLayout buttonsGridLayout = new GridLayout();
	
	@NonNull private Display display = Display.getDefault();

	/**
	 * @deprecated use {@link #CheckListBox(Display)}
	 */
	@Deprecated
	public CheckListBox() {
		
	}
	
	public CheckListBox(@Nullable Display display) {
		if (display != null)
			this.display = display;
	}

	/**
	 * The wait loop ends once open has added its marker; the interrupted flag is checked before
	 * each wait.
	 */
	public int openSync() {
		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {
				open();
			}
		},display);
		synchronized (synchro) {
			while (synchro.isEmpty() && !Thread.currentThread().isInterrupted()) {
				try {
					synchro.wait();
				} catch (InterruptedException e) {
				}
			}
		}
		// Reading after the synchronized block sees the value open set before it added the marker
		// under the same lock.
		return returnValue;
	}

	/**
	 * Needs bottomPanel to exist, so it may only be called from open after the panel is created.
	 */
	@NonNull Button newButton(@NonNull String caption) {
		assert bottomPanel != null;
		buttonsGridLayout.numColumns++;
		Button btn = new Button(bottomPanel, SWT.PUSH);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		btn.setLayoutData(gridData);
		btn.setText(caption);
		return btn;
	}

	public final int open() {
		Shell shell = ShellProvider.getAnyShellParent(display);
		int displayWidth = shell.getClientArea().width;
		int displayHeight = shell.getClientArea().height;
		// The parent's client-area size, read above, is used later to cap the dialog's height and
		// to centre it.
		dialog = new Shell(shell, SWT.APPLICATION_MODAL | SWT.MAX | SWT.RESIZE);
		dialog.setText(title);

		dialog.setLayout(new GridLayout(1, false));
		Label labelHeader = new Label(dialog, SWT.WRAP);
		labelHeader.setText(UtilsText.safeString(header));
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		labelHeader.setLayoutData(gridData);
		table = new Table(dialog, SWT.CHECK | SWT.FULL_SELECTION | SWT.MULTI | SWT.BORDER);
		table.setHeaderVisible(false);
		table.setLinesVisible(true);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		table.setLayoutData(gridData);
		TableColumn columnValues = null;
		// When header is null, no column is created and items use the table's implicit single
		// column.
		if (header != null) {
			columnValues = new TableColumn(table, SWT.NONE);
			columnValues.setText(header);
		}
		// values and selectValues must both be set before open; an item is checked when
		// selectValues contains an equal string.
		for (String value : values) {
			final TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, value);
			if (selectValues.contains(value)) {
				item.setChecked(true);
			}
		}
		if (columnValues != null) {
			columnValues.pack();
		}
		bottomPanel = new Composite(dialog, SWT.NONE);
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.END;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = false;
		bottomPanel.setLayoutData(gridData);
		
		buttonsGridLayout.numColumns = 0;
		bottomPanel.setLayout(buttonsGridLayout);
		Button btn = newButton(UtilsText.safeString(Messages2.CheckListBox_SelectAll_ButtonCaption));
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				performSetSelectionToAll(true);
			}
		});
		btn = newButton(UtilsText.safeString(Messages2.CheckListBox_UnselectAll_ButtonCaption));
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				performSetSelectionToAll(false);
			}
		});
		// The hidden, empty button still takes a grid column, leaving a gap between the selection
		// buttons and the confirm buttons.
		btn = newButton(""); //$NON-NLS-1$
		btn.setVisible(false);
		boolean firstButton = true;
		for (int i = 0; i < BUTTONS_ARR.length; i++) {
			// Example: buttons = BTN_OK | BTN_CANCEL = 3 gives 1&3=1 and 2&3=2, so both are
			// created; buttons = 2 creates only Cancel. The first created button becomes the
			// default and gets focus.
			if ((BUTTONS_ARR[i] & buttons) > 0) {
				btn = newButton(" " + UtilsText.safeString(BUTTONS_CAPTIONS[i]) + " "); //$NON-NLS-1$ //$NON-NLS-2$
				final int btnId = BUTTONS_ARR[i];
				if (firstButton) {
					btn.getShell().setDefaultButton(btn);
					btn.setFocus();
					firstButton = false;
				}
				btn.addSelectionListener(new SelectionAdapter() {
					@Override
					public void widgetSelected(SelectionEvent e) {
						performConfirm(btnId);
					}
				});
			}
		}

		// Reset before opening so a window closed without a confirm button reports -1.
		returnValue = -1;
		dialog.pack();
		// Example: a parent client height of 1000 caps the dialog at 800 pixels tall.
		int maxHeight = (displayHeight * 4) / 5;
		if (dialog.getSize().y > maxHeight) {
			dialog.setSize(dialog.getSize().x, maxHeight);
		}
		// Example: parent width 1000 and dialog width 400 give an offset of 300, plus the parent
		// client area's display x.
		int x = (displayWidth - dialog.getSize().x) / 2 + shell.toDisplay(shell.getClientArea().x, 0).x;
		int y = (displayHeight - dialog.getSize().y) / 2 + shell.toDisplay(0, shell.getClientArea().y).y;
		dialog.setLocation(x, y);
		dialog.open();
		// Nested event loop: open does not return until the dialog is disposed, whether by a
		// confirm button or by the window's close control.
		while (!dialog.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		// Wakes the thread blocked in openSync.
		synchronized (synchro) {
			synchro.add(Boolean.TRUE);
			synchro.notifyAll();
		}
		return returnValue;
	}

	protected void performSetSelectionToAll(boolean checked) {
		for (int i = 0; i < table.getItemCount(); i++) {
			table.getItem(i).setChecked(checked);
		}
	}

	/**
	 * The checked texts are collected before closing because the table goes away with the dialog;
	 * Cancel records the selection too.
	 */
	protected void performConfirm(int btnId) {
		userSelected = new ArrayList<String>();
		for (int i = 0; i < table.getItemCount(); i++) {
			if (table.getItem(i).getChecked()) {
				userSelected.add(table.getItem(i).getText());
			}
		}
		returnValue = btnId;
		if (!dialog.isDisposed()) {
			dialog.close();
		}
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getButtons() {
		return buttons;
	}

	public void setButtons(int buttons) {
		this.buttons = buttons;
	}

	public List<String> getValues() {
		return values;
	}

	public void setValues(List<String> list) {
		this.values = list;
	}

	public List<String> getSelectValues() {
		return selectValues;
	}

	public void setSelectValues(List<String> selectValues) {
		this.selectValues = selectValues;
	}

	public List<String> getHints() {
		return hints;
	}

	public void setHints(List<String> hints) {
		this.hints = hints;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	/**
	 * Runs on a new thread so that openSync blocks that thread rather than the UI thread; the
	 * no-argument constructor falls back to Display.getDefault().
	 */
	public static void testDialog() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				CheckListBox dlg = new CheckListBox();
				dlg.setTitle("Title of the dialog"); //$NON-NLS-1$
				dlg.setHeader("Header of the table"); //$NON-NLS-1$
				dlg.setButtons(CheckListBox.BTN_OK | CheckListBox.BTN_CANCEL);
				dlg.setValues(Arrays.asList("value 1", "value 2 - longer line", "value 4")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				dlg.setHints(Arrays.asList("hint value 1", "hint value 2 - longer line", "hint value 4")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				dlg.setSelectValues(Arrays.asList("value 1")); //$NON-NLS-1$
				dlg.openSync();
			}
		}).start();
	}

	public String getHeader() {
		return header;
	}

	
	/**
	 * Null until a confirm button has been pressed.
	 */
	public List<String> getUserSelected() {
		return userSelected;
	}
}
