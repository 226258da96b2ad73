package com.ralvelor.swtools.ui.inspector.internal;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.ui.inspector.IPropertyView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Event listener for changing the colors in modified properties
 */
public class InspectorPaintListener implements Listener {

    /**
     * Column names definitions
     */
    protected static final int COLUMN_NAMES = 0;

    /**
     * Column values definitions
     */
    protected static final int COLUMN_VALUES = 1;

    /**
     * Extra column 
     */
    protected static final int COLUMN_EXTRA = 2;

    /**
     * SWT draw event handler
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        TreeItem item = (TreeItem) event.item;
        IPropertyView property = (IPropertyView) item.getData();
        // Under RAP this returns before anything is drawn, so no highlighting happens there.
        if (Rap.isActive()) {
            return;
        }

        if (event.type == SWT.EraseItem) {
            // The custom drawing is here
            if (property != null) {
                GC gc = event.gc;
                // A negative column index means no cell to paint.
                if (event.index < 0) {
                    return;
                }
                // Disabled properties should not be hightlighted
                if (property.getVisibilityLevel() < 0) {
                    return;
                }
                // The GC is reused for the rest of the item's drawing, so its colors are put back
                // afterwards.
                Color oldForeground = gc.getForeground();// save old fg/bg color
                Color oldBackground = gc.getBackground();

                gc.setForeground(event.display.getSystemColor(SWT.COLOR_RED));
                gc.setBackground(event.display.getSystemColor(SWT.COLOR_YELLOW));

                // Highlight changes in all columns -> name, value
                if (property.isChanged()) {
                    // fillRectangle uses the background color, so a changed property's cell is
                    // filled yellow.
                    gc.fillRectangle(event.x, event.y, event.width, event.height);
                }

                // restore old fg/bg color
                gc.setForeground(oldForeground);
                gc.setBackground(oldBackground);
            }
        } else if (event.type == SWT.PaintItem) {
            // Do nothing
        }
    }
}
