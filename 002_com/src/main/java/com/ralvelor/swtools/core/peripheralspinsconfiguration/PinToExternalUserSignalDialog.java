/*
 * Lets the user connect one CPU pin to the project's external user signals, or disconnect it,
 * through a filterable single-column table of all those signals. A left click on a row's icon
 * toggles that signal's connection to the pin. Each toggle marks the project dirty, invalidates it
 * and refreshes the row. Selecting rows highlights every pin wired to the selected signals. The
 * Disconnect All button detaches the pin from every signal connected to it, under the project
 * write lock. The project and pin are fixed at construction, and filteredTable stays null until
 * createDialogArea has run.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.externalusersignals.ExternalUserSignal;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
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

@NonNullByDefault
public class PinToExternalUserSignalDialog extends Dialog {

    @SuppressWarnings("unused")
    protected static final long serialVersionUID = 1L;

    /**
     * Current project instance
     */
    transient ProjectPE project;

    /**
     * Pin
     */
    ICpuPin pin;

    /**
     * Filtered table containing external user signals
     */
    @Nullable
    private FilteredTable filteredTable;

    /** Initial dialog default width. */
    private static final int INITIAL_DIALOG_WIDTH = 280;

    /** Initial dialog default max height. */
    private static final int INITIAL_DIALOG_MAX_HEIGHT = 500;

    /**
     * Constructor
     *
     * @param parentShell
     * @param project
     * @param pin
     */
    public PinToExternalUserSignalDialog(@Nullable Shell parentShell, ProjectPE project, ICpuPin pin) {
        super(parentShell);
        this.project = project;
        this.pin = pin;
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The pin's coordinates are substituted into the localized title pattern.
        newShell.setText(MessageFormat.format(Messages.get().PinToExternalUserSignalDialog_Title, pin.getCoords()));
        newShell.setMinimumSize(300, 350);
    }

    @Override
    protected Control createDialogArea(Composite parent) {

        // The layout is replaced with a single-column GridLayout, so the label, the table and the
        // button stack vertically.
        final Composite mainComposite = (Composite) super.createDialogArea(parent);
        mainComposite.setLayout(new GridLayout(1, false));

        new Label(mainComposite, SWT.NONE)
                .setText(MessageFormat.format(Messages.get().PinToExternalUserSignalDialog_Label, pin.getCoords()));

        // The table is stored in the field so the update methods can reach it, and is also kept as
        // a final local that the anonymous listeners below capture.
        final FilteredTable filteredTableLoc = filteredTable = new FilteredTable(mainComposite, SWT.NONE);
        filteredTableLoc.setSearchBarMessage(com.ralvelor.swtools.utils.Messages.get().RegistersView_TypeFilterText);
        filteredTableLoc.setSearchBarTooltip(Messages.get().PinToExternalUserSignalDialog_FilterToolTip);
        filteredTableLoc.setSearchBarTextLimit(128);
        filteredTableLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        filteredTableLoc.addTableMouseListener(new MouseAdapter() {

            @Override
            public void mouseDown(@Nullable MouseEvent me) {
                // The parameter is declared nullable, so a null event is ignored rather than
                // dereferenced.
                MouseEvent e = me;
                if (e == null) {
                    return;
                }
                Point pt = new Point(e.x, e.y);
                // getItem returns null when no row lies under the click point.
                TableItem item = ((Table) e.widget).getItem(pt);
                if (item == null) {
                    return; // Click below the last row
                }
                // Only the primary button counts, and the second press of a double click (count 2)
                // is dropped, so a double click toggles just once.
                if (e.button != 1) {
                    return;
                }
                if (e.count > 1) {
                    return;
                }
                // The toggle hotspot is column 0 from its left edge to the icon's width. With
                // rect.x = 4 and a 16-pixel icon, clicks at x 4 to 20 toggle and x = 25 returns.
                // If the image is missing, the width is 0 and only x equal to rect.x passes.
                Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
                int imageWidth = image == null ? 0 : image.getBounds().width;
                // Clicked on the image?
                Rectangle rect = item.getBounds(0);
                if ((pt.x > rect.x + imageWidth) || (pt.x < rect.x)) {
                    return;
                }
                Object source = item.getData();
                if (source instanceof ExternalUserSignal) {
                    ExternalUserSignal signal = (ExternalUserSignal) source;
                    if (signal.getPinConnections().contains(pin)) {
                        signal.disconnectFromPin(pin);
                    } else {
                        signal.connectToPin(pin);
                    }
                    // The project is marked dirty and invalidated after every toggle, so the
                    // change counts as an unsaved modification.
                    project.setDirty();
                    project.invalidate(true);
                    // The update runs as a UI job to swap the row icon, while the viewer refresh
                    // below runs straight away on the current thread.
                    update(signal); // To reflect change of image
                    filteredTableLoc.getTableViewer().refresh();
                }
            }
        });

        TableViewer tableViewer = filteredTableLoc.getTableViewer();

        filteredTableLoc.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // A set merges pins shared by several selected signals, so each pin is handed to
                // highlight only once.
                Set<ICpuPin> pins = new HashSet<>();
                ISelection selection = tableViewer.getSelection();
                if (selection instanceof StructuredSelection) {
                    ((StructuredSelection) selection).toList().forEach(signal -> {
                        if (signal instanceof ExternalUserSignal) {
                            pins.addAll(((ExternalUserSignal) signal).getPinConnections());
                        }
                    });
                }
                PeripheralsPinsUtils.highlight(new StructuredSelection(new ArrayList<>(pins)), null);
            }
        });

        // set test id's
        SWTFactoryProxy.INSTANCE.setTestId(filteredTableLoc.getSearchBar(),
                "pinsConnectPinToExternalUserSignalFilterText"); //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setTestId(filteredTableLoc.getTable(),
                "pinsConnectPinToExternalUserSignalTable"); //$NON-NLS-1$

        // The table has one column, and the label provider shows each signal's id and its
        // connection icon.
        TableViewerColumn column = new TableViewerColumn(tableViewer, SWT.NONE);
        column.setLabelProvider(createLabelProvider());
        // The input is every external user signal in the project, not only those already connected
        // to this pin.
        filteredTableLoc.setInput(project.getExternalUserSignals().getAll());

        // Add 'Disconnect All' button
        Button disconnectButton = new Button(mainComposite, SWT.PUSH);
        disconnectButton.setText(Messages.get().ExternalUserSignalToPinDialog_DisconnectAll);
        disconnectButton.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The connected signals are gathered before the lock is taken, and the same list
                // is later passed to update so that exactly those rows are redrawn.
                List<ExternalUserSignal> connectedSignals = project.getExternalUserSignals().getConnectedSignals(pin);
                project.lockProjectWrite();
                // The finally block releases the write lock even if a disconnect throws. Dirty
                // marking and invalidation happen only after the lock is released.
                try {
                    connectedSignals.forEach(signal -> signal.disconnectFromPin(pin));
                } finally {
                    project.unlockProjectWrite();
                }
                project.setDirty();
                project.invalidate(true);
                update(connectedSignals);
            }
        });

        return mainComposite;
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.dialogs.Dialog#getInitialSize()
     */
    @Override
    protected Point getInitialSize() {
        // The width is always forced to 280, and the height is capped at 500. A computed height of
        // 620 becomes 500, while 300 stays as it is.
        final Point size = super.getInitialSize();
        // Use the default width and cap the height at the default maximum.
        size.x = INITIAL_DIALOG_WIDTH;
        if (size.y > INITIAL_DIALOG_MAX_HEIGHT) {
            size.y = INITIAL_DIALOG_MAX_HEIGHT;
        }
        return size;
    }

    /**
     * @return label provider showing the signal id and its connection state to the pin
     */
    private ColumnLabelProvider createLabelProvider() {
        // Rows connected to the pin show the allocation_required icon, and other signals show
        // notAllocated. Non-signal elements fall back to the default text and image.
        return new ColumnLabelProvider() {

            @Override
            public @Nullable String getText(Object element) {
                if (element instanceof ExternalUserSignal) {
                    return ((ExternalUserSignal) element).getId();
                }
                return super.getText(element);
            }

            @Override
            public @Nullable Image getImage(Object element) {
                if (element instanceof ExternalUserSignal) {
                    if (((ExternalUserSignal) element).getPinConnections().contains(pin)) {
                        return ToolsImages.getImage("icons/allocation_required.png"); //$NON-NLS-1$
                    }
                    return ToolsImages.getImage("icons/notAllocated.png"); //$NON-NLS-1$
                }
                return super.getImage(element);
            }
        };
    };

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Only one Done button is created, carrying the OK id and not marked as default, because
        // every change is applied to the project immediately.
        createButton(parent, OK, com.ralvelor.swtools.utils.Messages.get().CommonMessage_Done, false);
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /**
     * Update viewer for passed signal.
     *
     * @param signal
     */
    public void update(final ExternalUserSignal signal) {
        // filteredTable is null before createDialogArea runs. Disposal is checked both before
        // scheduling and inside the job, because the dialog may close before the job runs on the
        // display thread.
        if (filteredTable != null) {
            final TableViewer viewer = filteredTable.getTableViewer();
            if (!viewer.getTable().isDisposed()) {
                UIJobHelper.runUIJobSystem(() -> {
                    if (!viewer.getTable().isDisposed()) {
                        viewer.update(signal, null);
                    }
                }, viewer.getTable().getDisplay());
            }
        }
    }

    /**
     * Update viewer for passed signals.
     *
     * @param signals
     */
    public void update(final Collection<ExternalUserSignal> signals) {
        // Same guards as the single-signal update. Passing null properties makes the viewer
        // refresh all labels of each listed signal.
        if (filteredTable != null) {
            final TableViewer viewer = filteredTable.getTableViewer();
            if (!viewer.getTable().isDisposed()) {
                UIJobHelper.runUIJobSystem(() -> {
                    if (!viewer.getTable().isDisposed()) {
                        viewer.update(signals.toArray(), null);
                    }
                }, viewer.getTable().getDisplay());
            }
        }
    }
}
