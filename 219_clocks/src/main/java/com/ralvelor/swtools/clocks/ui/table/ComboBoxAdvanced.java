package com.ralvelor.swtools.clocks.ui.table;

import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;

import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.nebula.widgets.grid.Grid;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.TraverseEvent;
import org.eclipse.swt.events.TraverseListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This class extends {@link ComboBoxCellEditor} to achieve that you cannot use the mouse wheel, cursor up and cursor
 * down to change the value of the content displayed. This class belongs to the settings editor component.
 */
public class ComboBoxAdvanced extends ComboBoxCellEditor {

    /**
     * Number of items visible in the drop-down list
     */
    private static final int VISIBLE_COUNT = Rap.isActive() ? 6 : 12;

    // variable which stores if a traverse or mouse wheel event was fired. these events should not interfere with
    // the application
    protected boolean scrolledOrTraverseEvent = false;

    // The first value set into this editor. On Unix, a selection event following an initial value of -1
    // is ignored once instead of applying the value.
    @Nullable
    Object initialValueMinusOne;

    // flag which determines if a value is set into this editor for the first time
    private boolean firstTime = true;

    /**
     * Constructor.
     *
     * @param table Table you are using the combo editor on.
     * @param comboValues All values in the combo list
     * @param i Some style-bits. Cannot recommend any.
     */
    public ComboBoxAdvanced(@NonNull final Grid table, @NonNull final String[] comboValues, final int i) {
        super(table, comboValues, i);
        // drop the list down on mouse activation
        setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION);
    }

    /**
     * Constructor.
     *
     * @param table Table you are using the combo editor on.
     * @param comboValues All values in the combo list
     */
    public ComboBoxAdvanced(@NonNull final Grid table, final String @NonNull [] comboValues) {
        super(table, comboValues);
        setActivationStyle(DROP_DOWN_ON_MOUSE_ACTIVATION);
    }

    @Override
    protected Control createControl(final Composite parent) {
        final Control cellEditor = super.createControl(parent);
        if (cellEditor instanceof CCombo) {
            final CCombo combo = (CCombo) cellEditor;
            // The drop-down shows 6 rows under RAP and 12 otherwise. More items than that need
            // scrolling.
            combo.setVisibleItemCount(VISIBLE_COUNT);
            /**
             * ignore mouse wheel
             */
            SWTFactoryProxy.INSTANCE.createMouseWheelListener(event -> setScrolledOrTraverseEventToTrue(), combo);

            /**
             * apply the value when an item is selected
             */
            combo.addSelectionListener(new SelectionAdapter() {

                @Override
                public void widgetSelected(final SelectionEvent e) {
                    // A wheel or arrow-key step changes the selection and fires this event. The
                    // flag swallows exactly one such event and then resets, so the scrolled value
                    // is not applied.
                    if (scrolledOrTraverseEvent) {
                        scrolledOrTraverseEvent = false;
                        return;
                    } else if (OSDetect.isUnix()) {
                        // On Unix, if the first value set was -1, the first selection event is
                        // ignored. Clearing the field means that every later selection applies
                        // normally.
                        if (initialValueMinusOne instanceof Integer && (int) initialValueMinusOne == -1) {
                            initialValueMinusOne = null;
                        } else {
                            // Applies the current selection and closes the editor, as if focus had
                            // left the cell.
                            lostFocus();
                        }
                    } else {
                        lostFocus();
                    }
                }
            });

            /**
             * process traverse events
             */
            combo.addTraverseListener(new TraverseListener() {

                @Override
                public void keyTraversed(final TraverseEvent event) {

                    /**
                     * escape and return do not traverse out of the combo box
                     */
                    switch (event.detail) {
                        case SWT.TRAVERSE_ESCAPE:
                        case SWT.TRAVERSE_RETURN:
                            // Cancelling the traversal keeps Escape and Return from moving focus
                            // out of the combo.
                            event.doit = false;
                            break;
                        default:
                            break;
                    }

                    /**
                     * catch all events using cursor up or down for selecting and ignore them
                     */
                    /** not available on RAP platform */
                    if (!Rap.isActive()
                            && (event.detail == PlatformSpecificFactory.getPlatformSpecific().getSwtConstantTraverseArrowPrevious()
                            || event.detail == PlatformSpecificFactory.getPlatformSpecific().getSwtConstantTraverseArrowNext())) {
                        // Arrow traversal is cancelled and flagged, so the selection change it
                        // causes is not applied. This check is skipped under RAP.
                        scrolledOrTraverseEvent = true;
                        event.doit = false;
                        return;
                    }
                }
            });
        }
        return cellEditor;
    }

    @Override
    protected void doSetValue(final Object value) {
        // Null values are ignored completely. They change neither the selection nor the recorded
        // first value.
        if (value == null) {
            return;
        }
        super.doSetValue(value);
        // Only the first non-null value is recorded, and later values never overwrite it.
        if (firstTime) {
            initialValueMinusOne = value;
            firstTime = false;
        }
    }

    /**
     * Applies the value as if the focus was lost.
     */
    void lostFocus() {
        focusLost();
    }

    /**
     * Set flag, which indicates that a mouse wheel or traverse event was sent
     */
    public void setScrolledOrTraverseEventToTrue() {
        scrolledOrTraverseEvent = true;
    }
}
