/*
 * Shows a modal dialog that lists RoutingDetailsColumn objects in a one-column table, one row per
 * object, each with its name and an icon that reflects its visible flag. A single left click on a
 * row's icon area flips that object's visible flag. The list passed to the constructor is the
 * table input itself, so each flip changes the caller's objects in place and the caller sees the
 * result after the dialog closes. createDialogArea builds the viewer and stores it in tableViewer;
 * the mouse handler then calls update, which redraws only the changed row. The dialog has a single
 * Done button and cannot be resized.
 */
package com.ralvelor.swtools.mux.view.externalusersignals;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

public class ManageRoutingDetailsColumnsDialog extends Dialog {
    protected static final long serialVersionUID = 1L;

    /**
     * Replaced by the constructor argument, so the empty list here never reaches the table; the
     * elements are the caller's objects and are changed in place.
     */
    List<RoutingDetailsColumn> routingDetailsColumns = new ArrayList<>();

    /**
     * The list is stored as given, not copied; a null parent shell is allowed by the annotation.
     */
    public ManageRoutingDetailsColumnsDialog(@Nullable Shell parentShell, List<RoutingDetailsColumn> routingDetailsColumns) {
        super(parentShell);
        this.routingDetailsColumns = routingDetailsColumns;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().ExternalUserSignalsView_ManageRoutingDetailsColumnsTitle);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The base dialog area already carries the standard dialog margins; a single-column grid
        // is set so the label sits above the table.
        final Composite mainComposite = (Composite) super.createDialogArea(parent);
        mainComposite.setLayout(new GridLayout(1, false));

        Label label = new Label(mainComposite, SWT.NONE);
        label.setText(Messages.get().ExternalUserSignalsView_ManageColumnsLabel);

        final TableViewer viewer = new TableViewer(mainComposite, SWT.BORDER);
        // Kept so update() can reach the viewer; until this runs, tableViewer is null and update()
        // does nothing.
        this.tableViewer = viewer;
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        final Table table = viewer.getTable();
        SWTFactoryProxy.INSTANCE.setTestId(table, "pinsConnectExternalUserSignalToPinTable");
        GridData contentData = new GridData(SWT.FILL, SWT.FILL, true, true);
        table.setLayoutData(contentData);
        table.setLayout(new GridLayout());
        table.setFocus();

        // The only column; the resize listener in createTableListeners keeps its width equal to
        // the table's client width.
        final TableViewerColumn availalbeColumnsColumn = new TableViewerColumn(viewer, SWT.NONE);
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
        availalbeColumnsColumn.setLabelProvider(createLabelProvider());
        createTableListeners(viewer, availalbeColumnsColumn);
        viewer.setContentProvider(ArrayContentProvider.getInstance());
        // ArrayContentProvider turns each list element into one row, in list order, and stores the
        // element as that row's data, which the mouse handler reads back.
        viewer.setInput(routingDetailsColumns);
        viewer.refresh();

        return mainComposite;
    }

    private void createTableListeners(final TableViewer viewer, final TableViewerColumn categoryCOL) {
        final Table table = viewer.getTable();
        table.addControlListener(new ControlAdapter() {
            @Override
            public void controlResized(@Nullable ControlEvent e) {
                // The client area excludes border and scroll bars, so the column fills exactly the
                // visible width; a width of 0, as before the first layout, is skipped so the
                // column never shrinks to nothing.
                final int tableWidht = table.getClientArea().width;
                if (tableWidht > 0) {
                    categoryCOL.getColumn().setWidth(tableWidht);
                }
            }
        });

        table.addMouseListener(createMouseAdapter());
    }

    private MouseAdapter createMouseAdapter() {
        return new MouseAdapter() {
            @Override
            public void mouseDown(@Nullable MouseEvent me) {
                // Clicks on empty space below the rows, clicks with buttons other than the left
                // one (button 1), and the second press of a double click (count 2) are ignored, so
                // a double click flips the flag only once.
                final MouseEvent e = me;
                if (e == null) {
                    return;
                }
                final Point pt = new Point(e.x, e.y);
                final TableItem item = ((Table) e.widget).getItem(pt);
                if (item == null) {
                    return;
                }
                if (e.button != 1) {
                    return;
                }
                if (e.count > 1) {
                    return;
                }
                final Image image = ToolsImages.getImage("icons/unrouted_pins.png");
                // If the image cannot be loaded, its width counts as 0 and only clicks exactly at
                // the cell's left edge toggle.
                final int imageWidth = image == null ? 0 : image.getBounds().width;
                // Bounds of the first and only column's cell. Example: with rect.x = 2 and a 16 px
                // icon, clicks with x from 2 to 18 inclusive toggle.
                final Rectangle rect = item.getBounds(0);
                // Toggle visibility only when the click hits the image area
                if ((e.x <= rect.x + imageWidth) && (e.x >= rect.x)) {
                    final Object source = item.getData();
                    if (source instanceof RoutingDetailsColumn) {
                        final RoutingDetailsColumn column = (RoutingDetailsColumn) source;
                        column.setVisible(!column.isVisible());
                        // Refreshes only this row, so the icon switches between the two images
                        // chosen by the label provider.
                        update(column);
                    }
                }
            }
        };
    }

    /**
     * Non-RoutingDetailsColumn elements get empty text and the default image. Visible columns get
     * one icon and hidden columns another, which makes the state shown by each row follow
     * isVisible().
     */
    private static ColumnLabelProvider createLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof RoutingDetailsColumn) {
                    return ((RoutingDetailsColumn) element).getName();
                }
                return ""; //$NON-NLS-1$
            }

            @Override
            public @Nullable Image getImage(Object element) {
                if (element instanceof RoutingDetailsColumn) {
                    if (((RoutingDetailsColumn) element).isVisible()) {
                        return ToolsImages.getImage("icons/allocation_required.png");
                    } else {
                        return ToolsImages.getImage("icons/notAllocated.png");
                    }
                }
                return super.getImage(element);
            }
        };
    }

    @Nullable
    TableViewer tableViewer;

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The only button. OK_ID makes JFace close the dialog with the OK return code when it is
        // pressed, and false keeps it from being the default button.
        createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
    }

    @Override
    protected boolean isResizable() {
        return false;
    }

    /**
     * Checks for disposal twice: once before scheduling and again inside the job, because the
     * dialog may be closed before the job runs. Passing null properties to viewer.update refreshes
     * the element's whole label and image.
     */
    public void update(Object item) {
        final TableViewer viewer = this.tableViewer;
        if (viewer == null || viewer.getTable().isDisposed()) {
            return;
        }
        UIJobHelper.runUIJobSystem(() -> {
            if (!viewer.getTable().isDisposed()) {
                viewer.update(item, null);
            }
        }, viewer.getTable().getDisplay());
    }
}
