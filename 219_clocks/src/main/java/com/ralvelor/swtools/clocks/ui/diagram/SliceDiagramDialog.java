/*
 * Shows one clock slice's diagram in a resizable, non-modal dialog with no buttons. getFor returns
 * the dialog registered for the slice's ID in GuiController's slices dialog holder, or builds a
 * new one. The constructor registers the dialog there, and close() removes that entry again. While
 * open, the dialog listens for model event 608 to close itself, and close() queues removal of
 * those listeners on the UI thread.
 */
package com.ralvelor.swtools.clocks.ui.diagram;

import com.ralvelor.swtools.clocks.data.ClockSlice;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class SliceDiagramDialog extends Dialog {

    @NonNull
    private ClockSlice slice;

    /**
     * Listeners registered with GuiController while the dialog is open, kept so close() can
     * deregister them.
     */
    @NonNull
    Set<@NonNull IEventListener> listeners = new HashSet<>();

    /**
     * Reuses an open dialog for the same slice ID, so opening a slice twice brings back the
     * existing instance.
     */
    public static @NonNull SliceDiagramDialog getFor(@NonNull ClockSlice slice, @NonNull Shell parentShell) {
        SliceDiagramDialog dialog = GuiController.getInstance().getSlicesDialogHolder()
                .get(slice.getID());

        if (dialog == null) {
            dialog = new SliceDiagramDialog(parentShell, slice);
        }

        return dialog;
    }

    public SliceDiagramDialog(@NonNull Shell parentShell, @NonNull ClockSlice slice) {
        super(parentShell);
        this.slice = slice;
        // Registration happens in the constructor, so a dialog created directly rather than
        // through getFor is also found by getFor.
        GuiController.getInstance().getSlicesDialogHolder().put(slice.getID(), this);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        parent.getShell().setText(slice.getName());

        Composite configComposite = new Composite(parent, SWT.BORDER);
        configComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        configComposite.setLayout(new FillLayout());

        IMcu mcu = GuiController.getInstance().getProfile().getMcu();
        DiagramCanvas canvas = new DiagramCanvas(configComposite, slice.getDiagramData(mcu), null, false);

        // Refits the diagram each time the dialog area is resized.
        parent.addListener(SWT.Resize, event -> canvas.moveAndFillDiagram(false));

        // the dialog closes on the model event 608
        IEventListener changeListener = e -> close();
        GuiController.getInstance().addListener(608,
                changeListener);
        listeners.add(changeListener);

        // Under Rap, the bounding box is computed at once and the first fit is deferred to a UI
        // job on the current display.
        if (Rap.isActive()) {
            canvas.calculateDiagramBB();
            UIJobHelper.runUIJobSystem(() -> canvas.moveAndFillDiagram(false), Display.getCurrent());
        }

        return parent;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // No buttons. Left intentionally blank.
    }

    @Override
    protected void setShellStyle(int newShellStyle) {
        // The requested style is ignored: the shell is always resizable with dialog trim.
        // Disabling block-on-open makes open() return at once, so the dialog is non-modal.
        super.setShellStyle(SWT.RESIZE | SWT.DIALOG_TRIM);
        setBlockOnOpen(false);
    }

    @Override
    protected Point getInitialSize() {
        return new Point(640, 240);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    public boolean close() {
        Display display = Display.getCurrent();

        // Listener removal is queued with asyncExec, so it runs after the current call finishes,
        // including when close() runs from inside the 608 listener. It is skipped if the display
        // is already disposed.
        if (!display.isDisposed()) {
            display.asyncExec(() -> {
                for (IEventListener listener : listeners) {
                    GuiController.getInstance().removeModelListener(listener);
                }
            });
        }

        // Removing the holder entry makes the next getFor build a fresh dialog.
        GuiController.getInstance().getSlicesDialogHolder().remove(slice.getID());

        return super.close();
    }

}
