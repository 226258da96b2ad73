package com.ralvelor.swtools.clocks.uct.ui;

import com.ralvelor.swtools.clocks.ui.IClocksAddon;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/** Specialized view for UCT for setting clocks and clocks gates */
public class PeripheralClocksView extends ToolView implements IClocksAddon {

    // fields
    /** Id of the view */
    @NonNull
    public static final String ID = "com.ralvelor.swtools.clocks.uct.PeripheralClocksView";

    // members
    @Nullable
    Composite mainComposite;

    /**
     * Stores the part's own parent rather than the bordered child, so setFocus targets the outer
     * composite. FillLayout makes the single bordered child fill the whole view.
     */
    @Override
    public void createPartControl(Composite composite) {
        mainComposite = composite;
        composite.setLayout(new FillLayout());
        Composite configComposite = new Composite(composite, SWT.BORDER);
        createConfigurationsWindow(configComposite);
    }

    /**
     * Creates peripheral clock window laying it out on top of given parent.
     * 
     * @return created peripheral clock window
     */
    private static @NonNull PeripheralClockWindow createConfigurationsWindow(@NonNull Composite parent) {
        // FillLayout makes the single inner composite, and thus the clock window, take all space
        // of the bordered parent.
        parent.setLayout(new FillLayout());

        Composite clockInputOutputComposite = new Composite(parent, SWT.NONE);

        // Create Clock Configurations control
        return new PeripheralClockWindow(clockInputOutputComposite);
    }

    @Override
    public void setFocus() {
        Composite mainCompositeLoc = mainComposite;
        // Still null if focus is requested before createPartControl has run.
        if (mainCompositeLoc != null) {
            mainCompositeLoc.setFocus();
        }
    }

    @Override
    public @NonNull ToolView getView() {
        return this;
    }

    @Override
    public @NonNull String getId() {
        return ID;
    }

}
