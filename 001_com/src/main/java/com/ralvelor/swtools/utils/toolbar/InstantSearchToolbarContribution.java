/*
 * Builds a toolbar control that hosts a row of combos, with subclasses supplying the combos
 * through createCombos. createControl nests a one-column grid composite around a wrapping row
 * composite, then fills the row by disposing any existing children, creating new ones and
 * re-laying out. On Unix, unless updateInProgress is set, it also queues an update() to run later
 * on the UI thread. The contribution reports itself as dynamic, so its manager is expected to call
 * update().
 */
package com.ralvelor.swtools.utils.toolbar;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.menus.WorkbenchWindowControlContribution;

public abstract class InstantSearchToolbarContribution extends WorkbenchWindowControlContribution {

    /**
     * Root control handed back to the toolbar by createControl; stays null until then, which
     * layout() tolerates.
     */
    @Nullable
    protected Composite mainComposite;

    /**
     * Row container whose children are the combos, replaced with a new composite on every
     * createControl call.
     */
    @Nullable
    protected Composite combosComposite;

    /**
     * When true, createControl does not queue the extra Unix update, so setting it stops one
     * update from queuing another.
     */
    protected boolean updateInProgress = false;

    /**
     * @param parent
     * @return the composite holding the combos
     */
    @NonNull
    private static Composite createCombosComposite(@NonNull Composite parent) {
        Composite composite = new Composite(parent, SWT.NONE);

        // Fills horizontally and grabs spare space both ways, while the height hint fixes the
        // preferred row height at 21 pixels.
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, true);
        gridData.heightHint = 21;
        composite.setLayoutData(gridData);

        RowLayout rowLayout = new RowLayout();
        // Wrapping lets combos flow onto another row when the toolbar is too narrow for all of
        // them on one line.
        rowLayout.wrap = true;
        rowLayout.pack = true; // child controls take as much space as they needed
        rowLayout.justify = false;
        rowLayout.center = true;
        rowLayout.marginHeight = 0;
        rowLayout.marginWidth = 0;
        rowLayout.marginTop = 0;
        rowLayout.marginBottom = 0;
        rowLayout.marginRight = 2;
        rowLayout.marginLeft = 2;
        composite.setLayout(rowLayout);

        return composite;
    }

    @Override
    protected Control createControl(Composite parent) {
        assert parent != null;
        // Checked only when Java assertions are enabled; a second call is allowed once the
        // previous combos composite has been disposed.
        assert combosComposite == null || combosComposite.isDisposed() : "might be called only once";

        if (OSDetect.isUnix() && !updateInProgress) {
            // asyncExec defers update() until after this method has returned and the new control
            // is in place.
            parent.getDisplay().asyncExec(() -> {
                update();
            });
        }

        mainComposite = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout(1, false);
        gridLayout.marginHeight = 0;
        gridLayout.marginWidth = 0;
        gridLayout.marginBottom = 0;
        gridLayout.marginTop = 0;
        gridLayout.horizontalSpacing = 0;
        gridLayout.verticalSpacing = 0;
        mainComposite.setLayout(gridLayout);

        // The combos composite must exist before setCombosInput, which disposes and recreates its
        // children.
        combosComposite = createCombosComposite(mainComposite);

        setCombosInput(combosComposite);

        return mainComposite;
    }

    protected abstract void createCombos(@NonNull Composite parentCombosComposite);

    protected void layout() {
        if (mainComposite != null) {
            mainComposite.layout();
        }
    }

    /**
     * @param parentCombosComposite
     */
    protected void disposeAllCombos(@NonNull Composite parentCombosComposite) {
        // Disposes every current child so that a later createCombos starts from an empty
        // composite.
        for (Control control : parentCombosComposite.getChildren()) {
            control.dispose();
        }
    }

    /**
     * @param parentCombosComposite
     */
    protected void setCombosInput(@NonNull Composite parentCombosComposite) {

        // Old combos go first so repeated calls do not stack duplicates; the layout afterwards
        // sizes the newly created ones.
        disposeAllCombos(parentCombosComposite);
        createCombos(parentCombosComposite);
        layout();

    }

    /**
     * @return <code>true</code> when the menu structure updates dynamically and calls {@link #update()} method, see
     *         {@link ContributionManager#markDirty()}, otherwise <code>false</code>
     *         <p>
     *         Note: it is set to <code>true</code> by default
     *
     *         {@inheritDoc}
     */
    @Override
    public boolean isDynamic() {
        // note: dynamic by default, override when need to change
        return true;
    }
}
