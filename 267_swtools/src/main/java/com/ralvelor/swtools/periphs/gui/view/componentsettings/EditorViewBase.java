package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.periphs.gui.view.APeriphsViewBase;
import com.ralvelor.swtools.utils.view.ToolView;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchPartSite;

/** Common logic of view for editing peripherals modules */
public abstract class EditorViewBase extends APeriphsViewBase {

    protected Composite contentComposite;

    /**
     * setFocus acts only in CREATED_VISIBLE.
     */
    protected enum State {
        /**
         * not initialized yet; only from this state, we can go to status
         * READY_TO_CREATE
         */
        UNINITIALIZED,
        /**
         * we are ready to create UI, but UI has not been created yet
         */
        READY_TO_CREATE,
        /** UI has been created, but it is hidden */
        CREATED_HIDDEN,
        /** UI has been created, and it is visible */
        CREATED_VISIBLE
    }

    /**
     * specifies what happens after we finish changing the state, caused by
     * learning about a new selection
     */
    protected enum ActionRequired {
        /** do nothing further */
        NO_ACTION,
        /** refresh the existing content */
        REFRESH,
        /** recreate the content */
        RECREATE
    }

    /**
     * internal state of the view, to ensure that UI is created only once
     */
    @NonNull State state = State.UNINITIALIZED;

    /**
     * Sets focus to the view's content when it has been created and is visible.
     */
    @Override
    public void setFocus() {
        // Focus is requested only when the content exists, is not disposed and the view is
        // CREATED_VISIBLE. In every other state setFocus does nothing.
        if ((contentComposite == null) || contentComposite.isDisposed() || (state != State.CREATED_VISIBLE)) {
            return;
        }

        // on Unix, don't take the focus from a control that already has it inside this part
        Display display = contentComposite.getDisplay();
        Control focusControl = display.getFocusControl();
        // On Unix the composite takes focus only when nothing is focused or the focused control
        // lies outside it, so an inner control keeps its focus. On other systems the composite
        // always takes focus.
        if (!OSDetect.isUnix() || (focusControl == null)
            || !ToolView.isControlAncestor(focusControl, contentComposite)) {
            contentComposite.setFocus();
        }
    }

    /**
     * @return site of this part; it is expected to be always set
     */
    public @NonNull IWorkbenchPartSite getSiteSafe() {
        IWorkbenchPartSite partSite = getSite();
        // The check runs only when assertions are enabled.
        assert partSite != null;
        return partSite;
    }
}
