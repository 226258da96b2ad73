package com.ralvelor.swtools.common.ui.utils.editors;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;

import java.util.Hashtable;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Combo cell editor that prefixes error items with "[!] " and shows 12 rows. It commits on
 * selection but ignores selections caused by wheel scrolling, by arrow traversal, or on Unix by
 * the first value of -1.
 */
public class ComboBoxCellEditorAdvanced extends ComboBoxCellEditor {

	@NonNull
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$
	@NonNull
	private static final String ERROR_PREFIX = "[!] "; //$NON-NLS-1$

	private static final int VISIBLE_COUNT = 12;

	/**
	 * Set by wheel or arrow traversal. The next selection event clears it and is ignored.
	 */
	protected boolean scrolledOrTraverseEvent = false;

	/**
	 * Holds the first non-null value passed to doSetValue. It is cleared once the first Unix
	 * selection has been skipped.
	 */
	private Object initialValueMinusOne;
	private boolean firstTime = true;

	/**
	 * @param parent        parent
	 * @param items         items
	 * @param errorValues   error values that should be marked
	 * @param style         used style
	 */
	public ComboBoxCellEditorAdvanced(final Composite parent, final String[] items,
			@Nullable Hashtable<String, String> errorValues, int style) {
		super(parent, items, style);
		setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION);

		// With no error values, or no items, the items passed to super are kept unchanged.
		if ((errorValues == null) || errorValues.isEmpty() || (items == null)) {
			return;
		}

		// Update the items with the errors if any
		String[] newItems = new String[items.length];
		for (int i = 0; i < newItems.length; i++) {

			// For example, items {"A","B"} with "B" as an error key become {"A","[!] B"}. Only the
			// keys of errorValues are checked.
			newItems[i] = (errorValues.containsKey(items[i]) ? ERROR_PREFIX : EMPTY_STRING) + items[i];

		}

		setItems(newItems);
	}

	@Override
	protected Control createControl(Composite parent) {

		// create the control
		Control comboControl = super.createControl(parent);

		if (comboControl instanceof CCombo) {

			CCombo combo = (CCombo) comboControl;

			combo.setVisibleItemCount(VISIBLE_COUNT);

			// adding mouse wheel listener to give visual number of entries, otherwise list scrolls always some entries
			if (!Rap.isActive()) {
				SWTFactoryProxy.INSTANCE.createMouseWheelListener(e -> scrolledOrTraverseEvent = true, combo);
			}

			combo.addSelectionListener(new SelectionAdapter() {

				@Override
				public void widgetSelected(SelectionEvent pEvent) {

					// Ignore if previous event was scrolled or traverse event
					if (scrolledOrTraverseEvent) {
						scrolledOrTraverseEvent = false;
						return;
					}

					if (OSDetect.isUnix()) {

						// On Linux the selection is triggered when the initial
						// value is set to -1, so that first selection is ignored
						if ((initialValueMinusOne instanceof Integer)
								&& (((Integer) initialValueMinusOne).intValue() == -1)) {

							initialValueMinusOne = null;
							return;
						}

						focusLost();

					} else {
						focusLost();
					}

				}

			});

			combo.addTraverseListener(new TraverseListener() {

				@Override
				public void keyTraversed(TraverseEvent pTraverseEvent) {
					// Escape and return traversal is cancelled
					if ((pTraverseEvent.detail == SWT.TRAVERSE_ESCAPE) || (pTraverseEvent.detail == SWT.TRAVERSE_RETURN)) {
						// Escape and Return do not traverse focus out of the combo.
						pTraverseEvent.doit = false;
					}

					// Any key traversed from the ComboBox, could be an Up Arrow or Down Arrow
					// and it will cause focus lost, so it should not be allowed
					if ((pTraverseEvent.detail == SWT.TRAVERSE_ARROW_NEXT)
							|| (pTraverseEvent.detail == SWT.TRAVERSE_ARROW_PREVIOUS)) {

						scrolledOrTraverseEvent = true;
						pTraverseEvent.doit = false;

					}

				}

			});

		}

		return comboControl;
	}

	@Override
	protected void doSetValue(Object value) {
		// A null value is ignored and is not recorded as the first value.
		if (value == null) { // this might be null
			return;
		}

		super.doSetValue(value);
		if (firstTime) {
			initialValueMinusOne = value;
			firstTime = false;
		}

	}
}
