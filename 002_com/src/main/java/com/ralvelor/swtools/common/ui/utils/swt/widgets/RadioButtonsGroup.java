/*
 * Abstract composite that rebuilds its whole grid of radio buttons each time update is called. It
 * disposes every child, asks the subclass for a GridLayout, header labels and buttons, then checks
 * the button at the current index. Subclasses fill the shared buttons list and may use two
 * supplier functions that map an index to label text. The selected index lives in
 * currentSelection; setting it can fire an SWT.Selection event, but it does not change which
 * button is checked until updateButtonsSelection runs.
 */
package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;

/**
 * Provides a composite with radio buttons.
 * Descendants need to implement createButtons()
 */
public abstract class RadioButtonsGroup extends Composite {

    /** @see org.eclipse.swt.widgets.Composite#Composite(org.eclipse.swt.widgets.Composite, int) */
    public RadioButtonsGroup(final @NonNull Composite parent, final int style) {
        super(parent, style);
    }

    /**
     * updateButtonsSelection reads one list entry per count, so createButtons must add at least
     * this many buttons.
     */
    private int numberOfButtons = 0;

    /**
     * Index of the checked button; the default of 0 checks the first button on the next update.
     */
    private int currentSelection = 0;

    public int getNumberOfButtons() {
        return numberOfButtons;
    }

    /**
     * Only stores the count and repaints; the buttons are rebuilt only by update.
     */
    public void setNumberOfButtons(final int numberOfButtons) {
        this.numberOfButtons = numberOfButtons;
        redraw();
    }

    /**
     * Maps a column index to header-row text; when null, no header row is created.
     */
    @Nullable
    private Function<Integer, String> horizontalHeaderSupplier;

    @Nullable
    private Function<Integer, String> verticalHeaderSupplier;

    /**
     * Filled by createButtons in index order, so position i must hold button i.
     */
    protected List<Button> buttons = new ArrayList<Button>();

    @Nullable
    public Function<Integer, String> getHorizontalHeaderSupplier() {
        return horizontalHeaderSupplier;
    }

    public void setHorizontalHeaderSupplier(final @NonNull Function<Integer, String> suplier) {
        horizontalHeaderSupplier = suplier;
    }

    @Nullable
    public Function<Integer, String> getVerticalHeaderSupplier() {
        return verticalHeaderSupplier;
    }

    public void setVerticalHeaderSupplier(final @NonNull Function<Integer, String> supplier) {
        verticalHeaderSupplier = supplier;
    }

    @Override
    public void update() {
        checkWidget();
        super.update();
        // Cleared before the children are disposed so the list never keeps disposed buttons.
        buttons.clear();
        // remove all children
        for (final Control control : getChildren()) {
            control.dispose();
        }
        // Order matters because GridLayout places children in creation order, row by row, so
        // header labels created before the buttons fill the first row.
        setLayout(createLayoutForComposite());
        createHorizontalHeaders();
        createButtons();
        updateButtonsSelection();
        // Children changed, so the parent is asked to lay this composite out again.
        requestLayout();
    }

    /**
     * Adds numberOfHeaders centered labels; with an n-column grid, passing n fills exactly one
     * row. Nothing is added when no horizontal supplier is set.
     */
    protected void createHorizontalHeaders(final int numberOfHeaders) {
        final Function<Integer, String> itemHeaderSuplierLoc = getHorizontalHeaderSupplier();
        if (itemHeaderSuplierLoc == null) {
            return;
        }
        for (int headerIndex = 0; headerIndex < numberOfHeaders; headerIndex++) {
            final String headerText = itemHeaderSuplierLoc.apply(headerIndex);
            final Label label = new Label(this, SWT.NONE);
            label.setText(headerText);
            label.setLayoutData(GridDataFactory.swtDefaults().align(SWT.CENTER, SWT.CENTER).create());
        }
    }

    protected abstract void createHorizontalHeaders();

    protected abstract void createButtons();

    @NonNull
    protected abstract GridLayout createLayoutForComposite();

    /**
     * Key under which each button stores its own index with setData.
     */
    @NonNull
    protected static final String BUTTON_NUMBER_KEY = "ButtonNumber"; //$NON-NLS-1$

    /**
     * With 3 buttons and currentSelection 1, buttons 0 and 2 are unchecked and button 1 is
     * checked; an index outside 0 to count-1 leaves all unchecked.
     */
    protected void updateButtonsSelection() {
        for (int buttonIndex = 0; buttonIndex < getNumberOfButtons(); buttonIndex++) {
            buttons.get(buttonIndex).setSelection(buttonIndex == getCurrentSelection());
        }
    }

    public int getCurrentSelection() {
        return currentSelection;
    }

    /**
     * With silent false, listeners receive SWT.Selection with detail set to the index, for example
     * 2 when the third button is chosen.
     */
    public void setCurrentSelection(final int currentSelection, final boolean silent) {
        this.currentSelection = currentSelection;
        if (!silent) {
            final Event event = new Event();
            event.detail = currentSelection;
            notifyListeners(SWT.Selection, event);
        }
    }

    public void setCurrentSelection(final int currentSelection) {
        setCurrentSelection(currentSelection, false);
    }
}
