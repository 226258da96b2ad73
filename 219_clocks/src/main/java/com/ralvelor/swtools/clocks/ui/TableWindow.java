package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the main window containing all other windows. In the currrent GUI state only the <b>clockInputOutputWindow</b> is shown.
 */
public class TableWindow {
    /**
     * The default constructor for this class.
     *
     * @param parent parent composite containing the clock input output window
     */
    public TableWindow(@NonNull Composite parent) {
        final Composite tableWindow = parent;
        // Replaces the parent's layout; FillLayout makes the single child composite fill the whole
        // area.
        tableWindow.setLayout(new FillLayout());

        // Only the clock input/output window is placed in this window.
        Composite clockInputOutputComposite = new Composite(tableWindow, SWT.NONE);
        createClockInputOutputWindow(clockInputOutputComposite);
    }
    /**
     * Create ClockInputOutputWindow
     * @param parent parent composite
     * @return clock input output window instance
     */
    private static @NonNull ClockInputOutputWindow createClockInputOutputWindow(@NonNull Composite parent) {
        return new ClockInputOutputWindow(parent);
    }

}
