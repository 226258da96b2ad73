package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

/**
 * Base class for combo contribution in local toolbar
 * 
 */
public abstract class ComboToolbarContribution extends WorkbenchWindowControlContribution {

    /**
     * Null until createControl runs; layout() checks for that.
     */
    @Nullable
    protected Composite mainComposite;
    protected boolean updateInProgress = false;

    @Override
    protected Control createControl(@SuppressWarnings("hiding") Composite parent) {

        assert parent != null;
        // A disposed earlier composite is accepted, so the control can be created again after its
        // previous one was disposed.
        assert mainComposite == null || mainComposite.isDisposed() : "might be called only once";
        // on Unix, schedule a refresh of the contribution unless an update is already running
        if (OSDetect.isUnix() && !updateInProgress) {
            // asyncExec runs update() later, after createControl has returned and the control
            // exists.
            parent.getDisplay().asyncExec(() -> update());
        }

        // The field is assigned before setCombosInput, so the layout() call at its end already
        // acts on this composite.
        Composite wrapperComposite = mainComposite = new Composite(parent, SWT.NONE);

        GridLayout layout = new GridLayout(1, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        layout.marginBottom = 0;
        layout.marginTop = 0;
        layout.horizontalSpacing = 0;
        layout.verticalSpacing = 0;
        wrapperComposite.setLayout(layout);
        // fill the new composite with combos
        setCombosInput(wrapperComposite);
        return wrapperComposite;
    }

    /**
     * @param parent
     * @return not <code>null</code> combo control
     */
    protected abstract Control createCombos(@NonNull Composite parent);

    protected void layout() {
        if (mainComposite != null) {
            mainComposite.layout();
        }
    }

    protected void disposeAllCombos(@NonNull Composite parentCombosComposite) {
        for (Control control : parentCombosComposite.getChildren()) {
            control.dispose();
        }
    }

    protected void setCombosInput(@NonNull Composite parentCombosComposite) {
        // Old combos are disposed first; their dispose listeners remove their resize listeners, so
        // only the new combo's listener stays attached.
        disposeAllCombos(parentCombosComposite);

        Control comb = createCombos(parentCombosComposite);

        Listener listen = e -> {

            // Example: client height 20 and combo height 26 give -6, so the indent is -3 and the
            // combo moves up 3 px. A taller area gives 0.
            Rectangle rect = parentCombosComposite.getClientArea();

            // special combo resize to fit the toolbar's height
            int ident = rect.height - comb.computeSize(SWT.DEFAULT, SWT.DEFAULT).y;
            // only a negative difference is applied, halved
            GridDataFactory.fillDefaults().indent(0, ident < 0 ? (ident) / 2 : 0).applyTo(comb);

        };

        parentCombosComposite.addListener(SWT.Resize, listen);

        // Ties the resize listener to the combo's lifetime, so a disposed combo is never laid out
        // again.
        comb.addDisposeListener(e -> parentCombosComposite.removeListener(SWT.Resize, listen));

        // recalculate the layout of mainComposite
        layout();
    }

    @Override
    public boolean isDynamic() {
        // allow update on the fly in local toolbar
        return true;
    }
}
