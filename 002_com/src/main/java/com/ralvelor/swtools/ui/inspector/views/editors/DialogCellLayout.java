package com.ralvelor.swtools.ui.inspector.views.editors;

import com.ralvelor.swtools.common.utils.NonNull;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Text;

/**
 * Lay out a dialog cell editor.
 * While a normal text cell editor width attempts to set the size of the editor to be the same
 * size of the cell into which we are doing the edition, this is not true for dialog cell editor.
 * Dialog cell editor should fit the text size on the left an the button size on the right.
 */
class DialogCellLayout extends Layout {

    @NonNull private Text editControl;
    @NonNull private Button button;

    public DialogCellLayout(@NonNull Text editControl, @NonNull Button button) {
        this.editControl = editControl;
        this.button = button;
    }

    /**
     * The button keeps its preferred width at the right edge and the text gets the rest; a client
     * width of 200 with a 24 wide button gives text 0..176 and button 176..200.
     */
    @Override
    public void layout(Composite composite, boolean force) {
        Rectangle bounds = composite.getClientArea();
        Point size = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        editControl.setBounds(0, 0, bounds.width - size.x, bounds.height);
        button.setBounds(bounds.width - size.x, 0, size.x, bounds.height);
    }

    @Override
    public Point computeSize(Composite composite, int wHint, int hHint,
            boolean force) {
        // When both hints are given, they are used as they are.
        if (wHint != SWT.DEFAULT && hHint != SWT.DEFAULT) {
            return new Point(wHint, hHint);
        }
        Point textSize = editControl.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        Point buttonSize = button.computeSize(SWT.DEFAULT, SWT.DEFAULT, force);
        // The preferred width is only the button width, without the text; the height is the taller
        // of the two.
        return new Point(buttonSize.x, Math.max(textSize.y, buttonSize.y));
    }

}
