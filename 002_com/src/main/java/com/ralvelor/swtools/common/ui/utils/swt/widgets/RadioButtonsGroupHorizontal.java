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
 * Creates a composite with horizontal radio buttons: one row of buttons, with the horizontal headers above the
 * buttons and the vertical header (if any) on the left of the row.
 */
public class RadioButtonsGroupHorizontal extends RadioButtonsGroup {

    /** Whether the row of horizontal headers is shown */
    private boolean showHorizontalHeader = true;

    /** @see org.eclipse.swt.widgets.Composite#Composite(org.eclipse.swt.widgets.Composite, int) */
    public RadioButtonsGroupHorizontal(final @NonNull Composite parent, final int style) {
        super(parent, style);
    }

    /**
     * @param showHorizontalHeader whether the row of horizontal headers (above the buttons) is shown; applied by
     *            the next {@link #update()}
     */
    public void setShowHorizontalHeader(final boolean showHorizontalHeader) {
        this.showHorizontalHeader = showHorizontalHeader;
    }

    @Override
    protected void createHorizontalHeaders() {
        if (!showHorizontalHeader || (getHorizontalHeaderSupplier() == null)) {
            return;
        }
        // With a row label, the header row starts with an empty cell above it, so each header stays above its button.
        if (getVerticalHeaderSupplier() != null) {
            new Label(this, SWT.NONE).setLayoutData(GridDataFactory.swtDefaults().create());
        }
        super.createHorizontalHeaders(getNumberOfButtons());
    }

    @Override
    protected void createButtons() {
        final Function<Integer, String> verticalHeaderSupplierLoc = getVerticalHeaderSupplier();
        // The only row gets its label (index 0) first.
        if (verticalHeaderSupplierLoc != null) {
            final Label label = new Label(this, SWT.NONE);
            label.setText(verticalHeaderSupplierLoc.apply(0));
            label.setLayoutData(GridDataFactory.swtDefaults().align(SWT.LEFT, SWT.CENTER).create());
        }
        for (int buttonIndex = 0; buttonIndex < getNumberOfButtons(); buttonIndex++) {
            final @NonNull Button button = new Button(this, SWT.RADIO);

            // The index stored here is how the listener knows which button was clicked.
            button.setData(BUTTON_NUMBER_KEY, Integer.valueOf(buttonIndex));
            button.addSelectionListener(new SelectionAdapter() {
                @Override
                public void widgetSelected(final @NonNull SelectionEvent e) {
                    // SWT also sends a selection event to the radio button that loses selection.
                    // Only the newly selected button reports its index.
                    if (!button.getSelection()) {
                        return;
                    }
                    Object data = button.getData(BUTTON_NUMBER_KEY);
                    if (data instanceof Integer) {
                        // Not silent, so listeners of the group are notified of the new index.
                        setCurrentSelection(((Integer) data).intValue());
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
        // This must match createHorizontalHeaders and createButtons: a column per button, plus the row label column
        // when the vertical supplier is set.
        layout.numColumns = Math.max(1, getNumberOfButtons() + ((getVerticalHeaderSupplier() != null) ? 1 : 0));
        return layout;
    }
}
