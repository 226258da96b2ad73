/*
 * A resizable JFace dialog that lists CPU pins in a filterable one-column table and lets the user
 * connect or disconnect an external user signal to each pin by clicking the row's state icon, or
 * drop every connection with one button. createDialogArea builds the table from the project's
 * hardware proxy pins, sorted by BGA coordinates. The label provider reads the signal's live
 * connection set each time it draws a row, so after every change the update methods refresh just
 * the affected rows. Both change paths mark the project dirty and invalidate it. The tableViewer
 * field is only set inside createDialogArea, and until then update does nothing.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog to connect an External User Signal to one or several CPU pins.
 *
 */
@NonNullByDefault
public class ExternalUserSignalToPinDialog extends Dialog
{

    protected static final long serialVersionUID = 1L;

    /**
     * The referenced project
     */
    transient ProjectPE project;

    /**
     * The Signal
     */
    ExternalUserSignal signal;

    /**
     * TableViewer control
     */
    @Nullable
    TableViewer tableViewer;

    /**
     * The number of table rows displayed
     */
    private static final int MAX_TABLE_ROWS = 10;

    /**
     * Constructs a dialog to connect an External User Signal to CPU pins
     *
     * @param shell the parent shell
     * @param project the related project
     * @param signal the External User Signal
     */
    public ExternalUserSignalToPinDialog(@Nullable Shell shell, ProjectPE project, ExternalUserSignal signal)
    {
        super(shell);
        // The signal is kept by reference; the listeners and the label provider read its
        // connection set at click and render time instead of copying it.
        this.project = project;
        this.signal = signal;
    }

    @Override
    protected void configureShell(Shell newShell)
    {
        super.configureShell(newShell);

        // The title and the description label both format a message pattern with the signal id as
        // the only argument.
        newShell.setText(MessageFormat.format(Messages.get().ExternalUserSignalToPinDialog_Title, signal.getId()));
        // With isResizable returning true, this minimum keeps the pin table usable when the user
        // shrinks the dialog.
        newShell.setMinimumSize(300, 400);
    }

    @Override
    protected Control createDialogArea(Composite parent)
    {
        Composite mainComposite = (Composite)super.createDialogArea(parent);

        // Replaces the default layout with a single column, so the label, table and button stack
        // vertically.
        mainComposite.setLayout(new GridLayout(1, false));

        // Description label
        Label descLabel = new Label(mainComposite, SWT.NONE);
        descLabel.setText(MessageFormat.format(Messages.get().ExternalUserSignalToPinDialog_Label, signal.getId()));

        // Get the list of CPU pins
        Collection<ICpuPin> pinsCollection = project.getHWProxy().getPins(5);
        // A null result from the proxy becomes an empty table; otherwise the pins are copied into
        // a mutable list so the in-place sort below leaves the proxy's collection untouched.
        List<ICpuPin> pins = pinsCollection != null? new ArrayList<>(pinsCollection): Collections.emptyList();

        // Sort Cpu pins according to BGA coords
        Collections.sort(pins, new PinsBGACoordsComparator());

        // Table control
        FilteredTable filteredTable = new FilteredTable(mainComposite, SWT.NONE);
        // The table takes all spare space and grows with the dialog.
        filteredTable.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        filteredTable.setSearchBarMessage(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
        filteredTable.setSearchBarTooltip(Messages.get().ExternalUserSignalToPinDialog_FilterToolTip);
        filteredTable.setSearchBarTextLimit(128);
        // Toggle the pin connection when its state image is clicked
        filteredTable.addTableMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseDown(@Nullable MouseEvent me)
            {
                MouseEvent e = me;
                // The parameter is declared nullable, so a null event is ignored before any field
                // is read.
                if(e == null)
                    return;

                Point pt = new Point(e.x, e.y);
                // getItem returns null for clicks below the last row, for example in the table's
                // empty area.
                TableItem item = ((Table)e.widget).getItem(pt);

                if(item == null)
                    return;

                // Process on left mouse with a Click
                if(e.button != 1 || e.count > 1)
                    return;

                Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
                // The width of this icon defines the clickable zone; if the image can't be loaded
                // the width is 0, so only a click exactly on the cell's left edge counts.
                int imageWidth = (image == null) ? 0 : image.getBounds().width;

                // Only if image of the first column is clicked
                Rectangle rect = item.getBounds(0);
                // Example: with rect.x = 4 and a 16-pixel icon, clicks at x 4 to 20 toggle the
                // pin, while clicks on the text only select the row.
                if(pt.x >= rect.x && pt.x <= (rect.x + imageWidth))
                {
                    Object source = item.getData();
                    if (source instanceof ICpuPin)
                    {
                        ICpuPin pin = (ICpuPin)source;
                        // Toggles membership: a connected pin is disconnected, any other pin is
                        // connected.
                        if(signal.getPinConnections().contains(pin))
                            signal.disconnectFromPin(pin);
                        else
                            signal.connectToPin(pin);
                        // The change is applied at once, not when the dialog closes, so the
                        // project is marked dirty and invalidated here and the row is redrawn to
                        // show its new icon.
                        project.setDirty();
                        project.invalidate(true);
                        update(pin);
                    }
                }
            }
        });
        // The viewer is stored in the field for the update methods and in a final local for the
        // anonymous selection listener.
        final TableViewer tableViewerLoc = tableViewer = filteredTable.getTableViewer();
        // Highlight the selected pins
        filteredTable.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Highlights the pins currently selected in the table, with null as the second
                // argument.
                PeripheralsPinsUtils.highlight(tableViewerLoc.getSelection(), null);
            }

        });

        // Column
        TableViewerColumn column = new TableViewerColumn(filteredTable.getTableViewer(), SWT.NONE);
        // Example: a pin at coords A1 with id P0 is shown as "[A1] P0", so filtering can match
        // either the coordinate or the id.
        column.setLabelProvider(new ColumnLabelProvider()
        {
            @Override
            public @Nullable String getText(final Object element)
            {
                if(element instanceof ICpuPin)
                    {return MessageFormat.format("[{0}] {1}", ((ICpuPin)element).getCoords(), ((ICpuPin)element).getId()); } //$NON-NLS-1$
                else if(element instanceof SignalType)
                    {return ((SignalType)element).getName();}
                else
                    {return super.getText(element);}
            }

            @Override
            public @Nullable String getToolTipText(Object element)
            {
                if(element instanceof ICpuPin)
                    {return ((ICpuPin)element).getExtendedHint();}
                else if(element instanceof SignalType)
                    {return ((SignalType)element).getDescription();}
                return super.getToolTipText(element);
            }

            @Override
            public @Nullable Image getImage(final Object element)
            {
                if(element instanceof ICpuPin)
                {
                    // The icon is chosen from the connection set at draw time, which is why each
                    // change must be followed by a viewer update.
                    if(signal.getPinConnections().contains(element))
                        return ToolsImages.getImage("icons/allocation_required.png"); //$NON-NLS-1$

                    return ToolsImages.getImage("icons/notAllocated.png"); //$NON-NLS-1$
                }
                else
                    return super.getImage(element);
            }
        });
        // The input is set after the column's label provider, so the first render already shows
        // the connection icons.
        filteredTable.setInput(pins);
        // Asks the table to size itself for MAX_TABLE_ROWS visible rows.
        filteredTable.setRowCountHint(MAX_TABLE_ROWS);
        filteredTable.setSearchBarTestId("pinsConnectExternalUserSignalToPinTextFilter"); //$NON-NLS-1$
        filteredTable.setTableTestId("pinsConnectExternalUserSignalToPinTable"); //$NON-NLS-1$

        Button disconnectButton = new Button(mainComposite, SWT.PUSH);
        SWTFactoryProxy.INSTANCE.setTestId(disconnectButton, "pinsConnectExternalUserSignalToPinDisconnectButton"); //$NON-NLS-1$
        disconnectButton.setText(Messages.get().ExternalUserSignalToPinDialog_DisconnectAll);
        disconnectButton.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Takes a snapshot first, because disconnectFromPin alters the set being walked;
                // the snapshot also tells update which rows to redraw.
                Collection<ICpuPin> connectedPins = new ArrayList<>(signal.getPinConnections());
                // The write lock is held only while the connections are removed and is released in
                // finally, even if a disconnect throws.
                project.lockProjectWrite();
                try
                {
                    connectedPins.forEach(signal::disconnectFromPin);
                }
                finally
                {
                    project.unlockProjectWrite();
                }
                // Dirtying, invalidating and redrawing happen after the lock is released; only
                // rows that were connected are refreshed.
                project.setDirty();
                project.invalidate(true);
                update(connectedPins);
            }
        });

        return mainComposite;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent)
    {
        // create OK button
        createButton(parent, IDialogConstants.OK_ID, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
    }

    @Override
    protected boolean isResizable()
    {
        return true;
    }

    /**
     * Asynchronous update of table rendering
     *
     * @param pin the pin to update on table
     */
    public void update(ICpuPin pin)
    {
        // Reads the nullable field into a local; it stays null until createDialogArea runs, and a
        // disposed table means the dialog is closed.
        final TableViewer viewer = tableViewer;
        if(viewer == null || viewer.getTable().isDisposed())
            return;

        // request the UI thread to update the corresponding row when it has free time
        UIJobHelper.runUIJobSystem(() -> {
            // Disposal is checked again because the job runs later, and the dialog may close in
            // between.
            if (!viewer.getTable().isDisposed())
                viewer.update(pin,null);
        }, viewer.getTable().getDisplay());
    }

    /**
     * Asynchronous update of table rendering
     *
     * @param pins the pins to update on table
     */
    public void update(final Collection<ICpuPin> pins)
    {
        // Same guards as the single-pin overload; an empty collection still schedules a job that
        // updates nothing.
        final TableViewer viewer = tableViewer;
        if(viewer == null || viewer.getTable().isDisposed())
            return;

        // request the UI thread to update the corresponding rows when it has free time
        UIJobHelper.runUIJobSystem(() -> {
            // Disposal is checked again at run time, as in the single-pin update, before all given
            // rows are refreshed in one call.
            if (!viewer.getTable().isDisposed())
                viewer.update(pins.toArray(),null);
        }, viewer.getTable().getDisplay());
    }
}
