/*
 * Lets the user connect one connector header pin either to a processor pin or to a set of external
 * signal types, and writes that choice back to the project on OK. The constructor copies the
 * project's processor pins and signal types into sorted lists. createDialogArea builds the
 * widgets, restores the pin's existing connection into the radios, the table input and the
 * selection fields, and installs the listeners. A single left click on a row's icon toggles
 * selectedProcessorPin or an entry of selectedSignalTypes, then refresh() redraws the table and
 * updateResultComment() rewrites the summary label. okPressed() and updateResultComment() read
 * widgets that only exist once createDialogArea has run.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.commonsignaltypes.definition.SignalType;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuHWProxy;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import org.eclipse.jface.dialogs.Dialog;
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
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Dialog box to select a connection of header pin
 */
@NonNullByDefault
public class HeaderPinConnectionsDialog extends Dialog {
    
    protected static final long serialVersionUID = 1L;

    /** name of the header pin 
     *  @note not-null in {@link #okPressed()} */
    private @Nullable Text pinNameValue;
    /** Filtered table to choose features and pins. 
     * @note not-null in {@link #okPressed()} */
    @Nullable FilteredTable filteredTable;
    /** button to indicate connection with processor. 
     *  @note not-null in {@link #okPressed()} */
    private @Nullable Button processorConnection;
    /** button to indicate connection with an external signal.
     *  @note not-null in {@link #okPressed()} */
    private @Nullable Button externalSignalConnection;
    /** comment displays details about current selected filtered table rows. 
     *  @note not-null in {@link #okPressed()} */
    private @Nullable Label resultComment;

    /** selected project  */
    transient ProjectPE project;
    /** connector pin associated with this connection */
    transient IConnectorPin connectorPin;
    /** list of available processor pins */
    List<ICpuPin> processorPins;
    /** currently selected processor pin */
    transient @Nullable ICpuPin selectedProcessorPin;
    /** List of available signal types. */
    ArrayList<SignalType> signalTypes;
    /** List of currently selected signal types. */
    ArrayList<String> selectedSignalTypes = new ArrayList<>();

    /**
     * Passed to the filtered table as its row count hint at the end of createDialogArea.
     */
    private static final int MAX_TABLE_ROWS = 15;
    /** an artifical SignalType object name which represents selection of all signal types. See also accompanying code for details */ 
    private static final String ACCEPT_ALL_SIGNAL_TYPES = "  *  accept all signal types";
    
    /**
     * 
     * Constructor
     * 
     * @param shell
     * @param project 
     * @param connectorPin 
     */
    public HeaderPinConnectionsDialog(Shell shell, ProjectPE project, IConnectorPin connectorPin) {
        super(shell);
        this.project = project;
        this.connectorPin = connectorPin;
        final ICpuHWProxy proxy = project.getHWProxy();
        // A null result becomes an empty list, so the dialog still opens, with an empty processor
        // table; sorting that list below then does nothing.
        Collection<ICpuPin> proxyPins = proxy.getPins(5);
        // Copying into a new ArrayList means the sort below reorders the dialog's own list rather
        // than the collection returned by the proxy.
        processorPins = proxyPins != null ? new ArrayList<>(proxyPins) : Collections.emptyList();
        final Comparator<ICpuPin> pinsComparator = new PinsBGACoordsComparator();
        Collections.sort(processorPins, pinsComparator);

        // Signal types are copied and ordered by name with String.compareTo, which is
        // case-sensitive, so upper-case names sort before lower-case ones.
        signalTypes = new ArrayList<>(project.getCommonSignalTypes());
        Collections.sort(signalTypes, (o1, o2) -> o1.getName().compareTo(o2.getName()));
        // add signal type which represents "accept all signal signal types"
        SignalType allSignalType = new SignalType(ACCEPT_ALL_SIGNAL_TYPES, null);
        // Inserted after sorting so the artificial entry always sits at row 0, above every real
        // type; its name is the value stored in selectedSignalTypes when it is chosen.
        signalTypes.add(0, allSignalType);
    }
    
    /** refreshes the table viewer data and sets the associated comment. */
    public void refresh() {
        // Copied to a local so the null check and the later use see the same reference; before
        // createDialogArea runs the field is null and refresh does nothing.
        final FilteredTable filteredTableLoc = filteredTable;
        if (filteredTableLoc != null) {
            final TableViewer viewer = filteredTableLoc.getTableViewer();
            if (viewer != null && !viewer.getTable().isDisposed())  {
                // The job runs later on the UI thread, so disposal is checked again. Nothing is
                // updated once the table is gone.
                UIJobHelper.runUIJobSystem(() -> {
                    if(viewer.getTable().isDisposed()) {
                        return;
                    }
                    viewer.refresh();
                    updateResultComment();
                    // Passes the viewer selection that remains after the refresh on to
                    // PeripheralsPinsUtils.highlight.
                    PeripheralsPinsUtils.highlight(viewer.getSelection(), null);
                }, viewer.getTable().getDisplay());
            }
        }
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        // The template receives the connector name as argument 0 and the pin id as argument 1;
        // String.valueOf keeps MessageFormat from number-formatting the id, so 1234 shows as 1234
        // and not 1,234.
        newShell.setText(MessageFormat.format(UtilsText.safeString(Messages.get().HeaderPinConnectionsDialog_ConnectorPin), 
                connectorPin.getConnectorName()
                ,String.valueOf(connectorPin.getConnectorPinId())) 
                );
        newShell.setMinimumSize(400, 500);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // Everything stacks in one column: the name row, then the connection group with radios and
        // table, then the summary label.
        final Composite pinsTypesComp = (Composite) super.createDialogArea(parent);
        pinsTypesComp.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
        pinsTypesComp.setLayout(new GridLayout());
        
        final Composite nameComposite = new Composite(pinsTypesComp, SWT.NONE);
        nameComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        // Two columns put the name label and its text field side by side.
        nameComposite.setLayout(new GridLayout(2, false));
        

        final Label pinName = new Label(nameComposite, SWT.NONE);
        pinName.setText(Messages.get().HeaderPinConnectionsDialog_ConnectorPinName);
        pinName.setToolTipText(Messages.get().HeaderPinConnectionsDialog_ConnectorPinNameTooltip);

        final Text pinNameValueLoc = pinNameValue = new Text(nameComposite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(pinNameValueLoc, "pinsHeaderPinConnectionsDialogNameText");
        // Names longer than 128 characters cannot be entered; the text is handed unchanged to the
        // project in okPressed.
        pinNameValueLoc.setTextLimit(128);
        GridData gd = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
        gd.horizontalIndent = 2;
        pinNameValueLoc.setLayoutData(gd);
        pinNameValueLoc.setToolTipText(Messages.get().HeaderPinConnectionsDialog_ConnectorPinNameTooltip);
        
        final Group pinConnectionGrp = new Group(pinsTypesComp, SWT.NONE);
        pinConnectionGrp.setText(Messages.get().HeaderPinConnectionsDialog_Connection);
        // Two columns put the radio buttons on one row; the table below spans both columns.
        pinConnectionGrp.setLayout(new GridLayout(2, false));
        pinConnectionGrp.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true));
        pinConnectionGrp.setToolTipText(Messages.get().HeaderPinConnectionsDialog_ConnectionTooltip);

        // Radios sharing this group are mutually exclusive, so okPressed and updateResultComment
        // find at most one of the two connection modes selected.
        final Button processorConnectionLoc = processorConnection = new Button(pinConnectionGrp, SWT.RADIO);
        processorConnectionLoc.setLayoutData(new GridData (SWT.FILL, SWT.FILL, false, false));
        processorConnectionLoc.setText(Messages.get().HeaderPinConnectionsDialog_ConnectWithProcessor);
        processorConnectionLoc.setToolTipText(Messages.get().HeaderPinConnectionsDialog_ConnectWithProcessorTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(processorConnectionLoc, "pinsHeaderPinConnectionsDialogProcRadio");
        final Button externalSignalConnectionLoc = externalSignalConnection = new Button(pinConnectionGrp, SWT.RADIO);
        externalSignalConnectionLoc.setLayoutData(new GridData (SWT.FILL, SWT.FILL, false, false));
        externalSignalConnectionLoc.setText(Messages.get().HeaderPinConnectionsDialog_ConnectWithExternalSignal);
        externalSignalConnectionLoc.setToolTipText(Messages.get().HeaderPinConnectionsDialog_ConnectWithExternalSignalTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(externalSignalConnectionLoc, "pinsHeaderPinConnectionsDialogExternalSigRadio");
  
        final FilteredTable filteredTableLoc = filteredTable = new FilteredTable(pinConnectionGrp, SWT.NONE);
        filteredTableLoc.setSearchBarMessage(Messages.get().HeaderPinConnectionsDialog_FilterTextLabel);
        filteredTableLoc.setSearchBarTooltip(Messages.get().HeaderPinConnectionsDialog_FilterTooltip);
        filteredTableLoc.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, true, 2, 1));
        // One column shows both pins and signal types; the label provider picks text, tooltip and
        // icon per element type.
        TableViewerColumn column = new TableViewerColumn(filteredTableLoc.getTableViewer(), SWT.NONE);
        column.setLabelProvider(createLabelProvider());
        filteredTableLoc.setSearchBarTestId("pinsHeaderPinConnectionsDialogSearchBar");
        filteredTableLoc.setTableTestId("pinsHeaderPinConnectionsDialogPinsSignalsTable");
        filteredTableLoc.addTableMouseListener(new MouseAdapter() {
            @Override
            public void mouseDown(@Nullable MouseEvent mouseEvent) {
                // The connection changes only on a single left click that lands on the icon part
                // of the first cell; any other click just selects the row.
                final MouseEvent e = mouseEvent;
                if(e==null) {
                    return;
                }
                final Point pt = new Point(e.x, e.y);
                TableItem item = ((Table) e.widget).getItem(pt);
                if(item==null) {
                    return ;
                }
                // Check left button and not a double click
                if(e.button!=1 || e.count>1) {
                    return ;
                }
                
                // check if the image location is clicked
                final Image image = ToolsImages.getImage("icons/unrouted_pins.png"); //$NON-NLS-1$
                final int imageWidth = image==null ? 0 : image.getBounds().width;
                Rectangle rect = item.getBounds(0);
                // Example: with rect.x 4 and a 16-pixel icon, clicks at x 4 to 20 toggle the row,
                // while a click at x 21 returns here.
                if(pt.x>rect.x+imageWidth || pt.x<rect.x) {
                    return ;
                }
                final Object source = item.getData();
                if(source instanceof ICpuPin) {
                    // Processor pins are single-choice: clicking the chosen pin clears it and
                    // clicking another replaces it. The comparison is by identity, matching the
                    // check in getImage.
                    if(selectedProcessorPin==source) {
                        selectedProcessorPin = null;
                    }
                    else {
                        selectedProcessorPin = (ICpuPin) source;
                    }
                }
                else if(source instanceof SignalType) {
                    String typeName = ((SignalType) source).getName();
                    // Signal types are multi-choice and are tracked by name, not by object.
                    if(selectedSignalTypes.contains(typeName)) {
                        selectedSignalTypes.remove(typeName);
                    }
                    else {
                        // Choosing accept-all clears the specific types, and choosing a specific
                        // type removes accept-all. Example: [A, B] then accept-all gives
                        // [accept-all], and a following click on C gives [C].
                        if(ACCEPT_ALL_SIGNAL_TYPES.equals(typeName)) {
                            selectedSignalTypes.clear();
                        } 
                        else {
                            selectedSignalTypes.remove(ACCEPT_ALL_SIGNAL_TYPES);
                        }
                        selectedSignalTypes.add(typeName);
                    }
                }
                // Redraws the icons from the updated selection state and rewrites the summary
                // label.
                refresh();
            }
        });
        processorConnectionLoc.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                // Switching mode only swaps the table input; both selections are kept, so
                // switching back shows the earlier choice again.
                filteredTableLoc.setInput(processorPins);
                updateResultComment();
            }
        });
        externalSignalConnectionLoc.addSelectionListener(new SelectionAdapter(){
            @Override
            public void widgetSelected(@NonNull SelectionEvent e) {
                filteredTableLoc.setInput(signalTypes);
                updateResultComment();
            }
        });
        // Must exist before updateResultComment first runs at the end of this method, since that
        // method requires it to be non-null.
        resultComment = new Label(pinsTypesComp, SWT.NONE);
        resultComment.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
        {
            // Restores the existing connection. External signal types take precedence over a
            // processor pin, and a pin with neither opens in processor mode with no pin chosen.
            // The stored header pin name is shown only when some connection exists.
            List<String> signalTypesLoc = connectorPin.getExternalSignalTypes();
            ICpuPin procPinLoc = connectorPin.getProcessorPin();
            if(signalTypesLoc!=null || procPinLoc!=null) {
                pinNameValueLoc.setText(connectorPin.getConnectorHeaderPinName());
            }
            if (signalTypesLoc != null) {
                selectedSignalTypes = new ArrayList<>(signalTypesLoc);
                // we need to show this artificial ACCEPT_ALL_SIGNAL_TYPE among User defined signal types
                if(selectedSignalTypes.remove("*")) {       //$NON-NLS-1$
                    selectedSignalTypes.add(ACCEPT_ALL_SIGNAL_TYPES);
                }
                // Calling setSelection in code does not fire the radio's SelectionAdapter, so the
                // table input is set explicitly here and in the else branch.
                externalSignalConnectionLoc.setSelection(true);
                filteredTableLoc.setInput(this.signalTypes);
            }
            else {
                selectedProcessorPin = procPinLoc;
                processorConnectionLoc.setSelection(true);
                filteredTableLoc.setInput(this.processorPins);
            }
        }
        filteredTableLoc.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(org.eclipse.swt.events.SelectionEvent e) {
                // Row selection, unlike an icon click, changes no connection state; it only passes
                // the selection on to PeripheralsPinsUtils.highlight.
                PeripheralsPinsUtils.highlight(filteredTableLoc.getTableViewer().getSelection(), null);
            };
        });
        
        filteredTableLoc.setRowCountHint(MAX_TABLE_ROWS);
        
        // Fills the summary once for the restored state, because none of the listeners has run
        // yet.
        updateResultComment();
        
        return pinsTypesComp;
    }

    
    @Override
    protected void okPressed() {
        // These widgets are created in createDialogArea; requireNonNull throws
        // NullPointerException if OK is somehow reached without them.
        final Button processorConnectionLoc = Objects.requireNonNull(processorConnection);
        final Button externalSignalConnectionLoc = Objects.requireNonNull(externalSignalConnection);
        final Text pinNameValueLoc = Objects.requireNonNull(pinNameValue);
        // The target is addressed by the connector pin's connectable header, connector and pin id,
        // the same three values in both branches below.
        final String connectableHeaderName = connectorPin.getConnectableHeaderName();
        final String connectableConnectorName = connectorPin.getConnectableConnectorName();
        final int connectableConnectorPinId = connectorPin.getConnectableConnectorPinId();

        if(processorConnectionLoc.getSelection()) {
            // In processor mode with no pin chosen, both the id and the coordinates are passed as
            // null.
            String procPinId = selectedProcessorPin!=null ? selectedProcessorPin.getId(): null ;
            String procPinCoords = selectedProcessorPin!=null ? selectedProcessorPin.getCoords(): null ;
            project.setExpansionHeaderProcessorPin(connectableHeaderName, connectableConnectorName, connectableConnectorPinId, procPinId, procPinCoords, pinNameValueLoc.getText());
        }
        else if(externalSignalConnectionLoc.getSelection()) {
            // we need to swap back the artificial ACCEPT_ALL_SIGNAL_TYPE (which has no impact on project's signal list) to '*'in order to keep project's signal list consistent
            if(selectedSignalTypes.remove(ACCEPT_ALL_SIGNAL_TYPES)) {
                selectedSignalTypes.add("*"); //$NON-NLS-1$
            }
            project.setExpansionHeaderSignalTypes(connectableHeaderName, connectableConnectorName, connectableConnectorPinId, selectedSignalTypes,pinNameValueLoc.getText());
        }
        // Runs after whichever setter was called and before super.okPressed() closes the dialog.
        project.checkProject();
        project.invalidate(true);
        super.okPressed();
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    /** 
     * generates the comment suggested for current state of pins and signals table
     * Should be called whenever a row is added/removed to/from pins and signals table
     */
    void updateResultComment() {
        final Label resultCommentLoc = Objects.requireNonNull(resultComment);
        final Button processorConnectionLoc = Objects.requireNonNull(processorConnection);
        final Button externalSignalConnectionLoc = Objects.requireNonNull(externalSignalConnection);

        // The not-connected text stays when processor mode has no pin or signal mode has an empty
        // list.
        String comment = Messages.get().HeaderPinConnectionsDialog_NotConnected;
        if(processorConnectionLoc.getSelection()) {
            ICpuPin selectedProcessorPinLoc = selectedProcessorPin;
            if(selectedProcessorPinLoc!=null) {
                comment = MessageFormat.format(
                        Messages.get().HeaderPinConnectionsDialog_ConnectToProcessor,
                        selectedProcessorPinLoc.getCoords()
                );
            }
        }
        else if(externalSignalConnectionLoc.getSelection()) {
            List<String> selectedExternalSignalTypesLoc = selectedSignalTypes;
            if(!selectedExternalSignalTypesLoc.isEmpty()) {
                String signalsText = String.join(", ", selectedExternalSignalTypesLoc); //$NON-NLS-1$
                // Example: a joined string of 40 characters keeps its first 35 and gains an
                // ellipsis, giving 36 characters; a string of 35 or fewer is shown whole.
                if(signalsText.length()>35) {
                    signalsText = signalsText.substring(0, 35) + '\u2026';
                }
                comment = MessageFormat.format(
                        Messages.get().HeaderPinConnectionsDialog_ConnectToExternalSignal,
                        signalsText
                );
            }
        }
        resultCommentLoc.setText(comment);
    }
    
    /**
     * creates a new label provider for pins and signals content 
     * @return new instance of column label provider for pins and signals table
     */
    private ColumnLabelProvider createLabelProvider() {
        return new ColumnLabelProvider() {
            @Override
            public @Nullable String getText(Object element) {
                if(element instanceof ICpuPin) {
                    final ICpuPin pin = (ICpuPin) element;
                    // Pins read as coordinates in brackets followed by the id, for example coords
                    // C3 and id P7 give "[C3] P7".
                    return MessageFormat.format("[{0}] {1}", pin.getCoords(), pin.getId()); //$NON-NLS-1$
                }
                else if(element instanceof SignalType) {
                    return ((SignalType) element).getName();
                }
                return super.getText(element);
            }
            
            @Override
            public @Nullable String getToolTipText(Object element) {
                if(element instanceof ICpuPin) {
                    // Tooltips come from the pin's extended hint or the signal type's description;
                    // other elements fall back to the default provider.
                    return ((ICpuPin) element).getExtendedHint();
                }
                else if(element instanceof SignalType) {
                    return ((SignalType) element).getDescription();
                }
                return super.getToolTipText(element);
            }
            

            @Override
            public @Nullable Image getImage(Object element) {
                if(element instanceof ICpuPin) {
                    // A processor row is marked when its object is the very instance held in
                    // selectedProcessorPin; every other pin gets the not-allocated icon.
                    return ToolsImages.getImage(element==selectedProcessorPin 
                        ? "icons/allocation_required.png" //$NON-NLS-1$
                        : "icons/notAllocated.png" //$NON-NLS-1$
                    );
                }
                else if(element instanceof SignalType) {
                    // Signal rows are marked by name lookup in selectedSignalTypes, which is why
                    // accept-all is held under the artificial entry's name while the dialog is
                    // open.
                    return ToolsImages.getImage(selectedSignalTypes.contains(((SignalType) element).getName()) 
                        ? "icons/allocation_required.png" //$NON-NLS-1$
                        : "icons/notAllocated.png" //$NON-NLS-1$
                    ); 
                }
                return super.getImage(element);
            }
        };
    }
}
