/*
 * Lays out the inherited radio buttons one per row, in one column, or in two columns when a
 * vertical header supplier is set, with each row's label to the left of its button. Clicking a
 * button reads the index stored on it and makes it the current selection, which notifies Selection
 * listeners.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.function.Function;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Creates a composite with vertical radio buttons.
 */
public class RadioButtonsGroupVertical extends RadioButtonsGroup {

    /** @see org.eclipse.swt.widgets.Composite#Composite(org.eclipse.swt.widgets.Composite, int) */
    public RadioButtonsGroupVertical(final @NonNull Composite parent, final int style) {
        super(parent, style);
    }

    /**
     * Header cells needed per row when only the button column exists.
     */
    int NUMBER_OF_HEADERS = 1;

    @Override
    protected void createHorizontalHeaders() {
        // With a label column the grid has two columns, so two header labels are made: index 0
        // heads the label column and index 1 the buttons; otherwise only index 0.
        super.createHorizontalHeaders(getVerticalHeaderSupplier() != null ? NUMBER_OF_HEADERS + 1 : NUMBER_OF_HEADERS);
    }

    @Override
    protected void createButtons() {
        final Function<Integer, String> verticalHeaderSupplierLoc = getVerticalHeaderSupplier();

        // Each pass adds the optional label and then the button, so row i holds label i and button
        // i.
        for (int buttonIndex = 0; buttonIndex < getNumberOfButtons(); buttonIndex++) {
            // Define the button and the label
            if (verticalHeaderSupplierLoc != null) {
                final Label label = new Label(this, 1);
                label.setText(verticalHeaderSupplierLoc.apply(buttonIndex));

                label.setLayoutData(GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.CENTER).create());
            }
            final @NonNull Button button = new Button(this, SWT.RADIO);

            // The index is stored on the button so the listener can recover it later.
            button.setData(BUTTON_NUMBER_KEY, Integer.valueOf(buttonIndex));
            button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final @NonNull SelectionEvent e) {
                    // SWT also sends widgetSelected to the radio button that loses its check;
                    // returning early lets only the newly checked button update the index.
                    boolean buttonSelected = button.getSelection();
                    if (buttonSelected == false) {
                        return;
                    }
                    Object data = button.getData(BUTTON_NUMBER_KEY);
                    if (data instanceof Integer) {
                        Integer numberOfButton = (Integer) data;
                        // Not silent, so listeners get SWT.Selection with detail set to this
                        // button's index.
                        setCurrentSelection(numberOfButton.intValue());
                    }
                }
            });
            button.setEnabled(true);
            button.setLayoutData(GridDataFactory.swtDefaults().align(SWT.CENTER, SWT.CENTER).create());
            buttons.add(button);
        }
    }

    @Override
    protected @NonNull GridLayout createLayoutForComposite() {
        final GridLayout layout = new GridLayout();
        layout.makeColumnsEqualWidth = false;
        // Must match the two cells per row that the header and button methods add when the
        // supplier is set.
        layout.numColumns = getVerticalHeaderSupplier() != null ? 2 : 1;
        return layout;
    }

    @Override
    public void redraw() {
        super.redraw();
    }
}
