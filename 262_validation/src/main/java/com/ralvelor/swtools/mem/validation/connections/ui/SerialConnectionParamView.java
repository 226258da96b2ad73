package com.ralvelor.swtools.mem.validation.connections.ui;

import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.codgen.CgenManager;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.connections.SerialConnection;
import com.ralvelor.swtools.mem.validation.connections.TargetConnectionsSetting;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.utils.ConnectionUtils;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.io.File;
import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Class is used to display the composite part of the connection param view related to a serial connection setting.
 * This composite part contains :
 * <ul>
 * <li>COM port select combo for the specific connection</li>
 * <li>Clock source select spinner for the specific connection (created hidden)</li>
 * <li>optional progress bar for the COM port scan and optional secure serial boot options</li>
 * </ul>
 */
public class SerialConnectionParamView extends ConnectionParamView {

    protected static final Logger LOGGER = LogManager.getLogger(SerialConnectionParamView.class);

    protected ConnectionView connView;

    private CCombo comPortCombo;

    private Button btnComPort;

    @Nullable
    private ProgressBar progressBar;

    @Nullable
    private Label labelInfo;

    // flag used for determining if component should have/show the progress bar within its layout
    private boolean hasProgressBar = false;

    // check button used to control the connection's "secureSerialBoot" enable state
    @Nullable
    private Button secureSerialCheckBtn;

    @Nullable
    private Button exportBtn;

    @Nullable
    protected Button browseBtn;

    @Nullable
    protected Text securedAppPath;

    // flag used for determining if component should have/show the secure serial option
    private boolean hasSecuredSerialBoot = false;

    /**
     * MAX_STEPS equals SCANNING_END, so the final step fills the bar completely (3 of 3).
     */
    private static final int MAX_STEPS = 3;
    private static final int SCANNING_RESET = 0; // progress step used to reset the progress bar
    private static final int SCANNING_START = 1; // progress step used when scanning starts
    private static final int SCANNING_IN_PROGRESS = 2; // progress step used for an in-progress scan
    private static final int SCANNING_END = 3; // progress step used when scanning has finished
    /**
     * This is a sentinel checked by updateProgress. It is never passed to ProgressBar.setState.
     */
    private static final int PRESERVE_STATE = -1; // state used to preserve the old state on a display change

    /**
     * Constructor
     * @param connectionView the connection view owning this composite
     * @param parentView the parent container for this view
     */
    SerialConnectionParamView(ConnectionView connectionView, Composite parentView) {
        super(parentView);
        this.connView = connectionView;

        // check if the progress bar and the secure serial options should be added
        VPresentationModel presentationModel = ValidationContext.getInstance().getData();
        if (presentationModel != null) {
            final VModel vModel = presentationModel.getModel();
            if (vModel != null) {
                String comProgressBar = vModel.getCustomOption("com_port_progress_bar");
                if (comProgressBar != null) {
                    // Boolean.parseBoolean gives true only for "true" in any case. Any other text
                    // gives false, and a missing option leaves the flag false.
                    this.hasProgressBar = Boolean.parseBoolean(comProgressBar);
                }
                String hasSerialSecuredOption = vModel.getCustomOption("serial_boot_secure_part");
                if (hasSerialSecuredOption != null) {
                    this.hasSecuredSerialBoot = Boolean.parseBoolean(hasSerialSecuredOption);
                }
            }
        }

        // composite used here is one column and row with grid layout - easy to set other widgets next to, below this composite
        // using grid data - horizontal, vertical span and alignment values
        setLayout(new GridLayout(1, true));
        setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

        // Children of this one-column layout stack in creation order, so the secure serial options
        // appear above the COM port group.
        if (this.hasSecuredSerialBoot) { // the following components are added only if page has secure options available
            createSecuredSerialView();
        }

        Group comGroup = new Group(this, SWT.NONE);
        comGroup.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        comGroup.setLayout(new GridLayout(2, true));

        Label comPortLabel = new Label(comGroup, SWT.NONE);
        comPortLabel.setText(Messages.SelectComPortLabel);

        Composite portComposite = new Composite(comGroup, SWT.NONE);
        portComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        portComposite.setLayout(new GridLayout(2, false));

        comPortCombo = new CCombo(portComposite, SWT.BORDER);
        comPortCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        comPortCombo.setEditable(true);
        // Each text change in the editable combo, typed or selected, is written to the current
        // connection and stored in the model.
        comPortCombo.addModifyListener(e -> updateUartComPort());

        btnComPort = new Button(portComposite, SWT.PUSH);
        btnComPort.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        btnComPort.setImage(Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/search_src.png"));
        btnComPort.setToolTipText(Messages.RefreshBtnTooltipMsg);
        btnComPort.setEnabled(true);
        // The refresh button re-runs the host scan and reselects the stored port when it is still
        // present.
        btnComPort.addListener(SWT.Selection, e -> updateComPortCombo());

        // The progress widgets must exist before updateComPortCombo runs below, or that first scan
        // would have no bar or label to update.
        if (this.hasProgressBar) { // the following components are added only if page has progress bar available
            createProgressBar(comGroup);
        }

        // update COM Port combo box - it should be already initialized here but it should be populated
        updateComPortCombo();

        // configure clock source label text
        clockSourceLabel = new Label(comGroup, SWT.NONE);
        clockSourceLabel.setText(Messages.ClockFrequency);
        // configure clock source components container (composite)
        clockComposite = new Composite(comGroup, SWT.NONE);
        clockCompositeGridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        Composite clockCompositeLocal = Objects.requireNonNull(clockComposite);
        clockCompositeLocal.setLayoutData(clockCompositeGridData);
        clockCompositeLocal.setLayout(new GridLayout(2, false));
        // configure clock source related components valid range - min, max and default values
        TargetConnectionsSetting targetConnections = connView.getTargetConnections();
        // These defaults (20 to 40 MHz, default 40) apply only when the connection view has no
        // target connections setting.
        int minFreq = 20, maxFreq = 40, defaultFreq = 40;
        if (targetConnections != null) {
            minFreq = targetConnections.getMinClockFreq();
            maxFreq = targetConnections.getMaxClockFreq();
            defaultFreq = targetConnections.getDefaultClockFreq();
        }
        // display clock source spinner on the clock composite view
        clockSourceSpinner= new Spinner(clockComposite, SWT.BORDER);
        clockSourceSpinner.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        Spinner clockSourceSpinnerLocal = Objects.requireNonNull(clockSourceSpinner);
        clockSourceSpinnerLocal.setMinimum(minFreq);
        clockSourceSpinnerLocal.setMaximum(maxFreq);
        // Spinner.setSelection clamps to the range set above. For example, a default of 50 with
        // max 40 shows 40.
        clockSourceSpinnerLocal.setSelection(defaultFreq);
        // add "MHz" label on the next cell of the selected frequency box
        mhzLabel = new Label(clockComposite, SWT.NONE);
        mhzLabel.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false));
        Objects.requireNonNull(mhzLabel).setText(Messages.MHzLabel);
        // add listener so if spinner valueChanged clockSource to be changed also
        clockSourceSpinnerLocal.addListener(SWT.Selection, e -> updateClockSource());

        // store the initial clock source in the current connection
        updateClockSource();
        // hide clock settings
        Objects.requireNonNull(clockSourceLabel).setVisible(false);
        clockSourceSpinnerLocal.setVisible(false);
        Objects.requireNonNull(mhzLabel).setVisible(false);
    }

    /**
     * Create and add to the parent layout the correct progress bar values when the {@link SerialConnectionParamView#hasProgressBar} is true.
     * Methods should be called only when is specified to have a progress bar.
     *
     * @param parent the composite parent where the progress bar to be added
     */
    protected void createProgressBar(Composite parent){
        // add a composite holding the progress and the info labels
        Composite progressComposite = new Composite(parent, SWT.BORDER);
        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        // The bar spans both columns of the two-column COM group, so it sits on its own row under
        // the label and the port controls.
        gridData.horizontalSpan = 2;
        progressComposite.setLayoutData(gridData);
        progressComposite.setLayout(new GridLayout(1, true));
        // add a progressBar
        progressBar = new ProgressBar(progressComposite, SWT.NONE);
        ProgressBar progressBarLoc = this.progressBar;
        progressBarLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        progressBarLoc.setMaximum(MAX_STEPS);
        // add a label holding a generic progress info message
        labelInfo = new Label(progressComposite, SWT.NONE);
        Label labelInfoLoc = this.labelInfo;
        labelInfoLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        // The label starts empty and gets its text from the first updateProgress call in the scan.
        labelInfoLoc.setText("");
    }

     /**
      * Create and add to the parent layout a specific view when the {@link SerialConnectionParamView#hasSecuredSerialBoot} is true.
      * This view consist in a check box in order to stop/ start the secure serial boot option,
      * and a hidden composite with the export and browse options.
      */
    protected void createSecuredSerialView() {
        // create button for check/unchecked secure serial boot option for connection
        this.secureSerialCheckBtn = new Button(this, SWT.CHECK);
        Button secureSerialCheckBtnLoc = this.secureSerialCheckBtn;
        GridData checkBtnGridData = new GridData();
        checkBtnGridData.horizontalSpan = 2;
        secureSerialCheckBtnLoc.setLayoutData(checkBtnGridData);
        secureSerialCheckBtnLoc.setText(Messages.SecureSerialBootLabel);
        secureSerialCheckBtnLoc.addSelectionListener(new SelectionAdapter() {
           @Override
            public void widgetSelected(SelectionEvent event) {
                SerialConnection serialConn = getCurrentConnection();
                if (serialConn != null) {
                    final Button button = (Button) event.widget;
                    final boolean selected = button.getSelection();
                    serialConn.setSecuredOptionCheckState(selected);
                    // revalidate the secured application path
                    if (securedAppPath != null) {
                        // Firing Modify on the path box re-runs its validation listener. That
                        // listener writes the path, or an empty path, into the connection and
                        // stores it in the model under the new check state.
                        securedAppPath.notifyListeners(SWT.Modify, new Event());
                    }
                    // show/hide the export and browse options
                    if (browseBtn != null) {
                        Composite parent = browseBtn.getParent();
                        if (parent != null) {
                            GridData data = (GridData) parent.getLayoutData();
                            if (data != null) {
                                // exclude and setVisible are set together. A control that is only
                                // hidden still takes its grid cell, and one that is only excluded
                                // is still drawn.
                                data.exclude = !selected;
                                parent.setVisible(selected);
                            }
                        }
                    }
                    // refresh scroll size and layout of the connection view parents
                    Composite parent = connView.getParent();
                    if (parent != null) {
                        ScrolledCompositeHelper.updateScrollSize(parent);
                        Composite grandParent = parent.getParent();
                        if (grandParent != null) {
                            grandParent.layout();
                        }
                    }
                }
            }
        });
        // browse button and file path can be made visible only if serial option is checked
        Composite securedSerialComp = new Composite(this, SWT.BORDER);
        GridData browseCompdata = new GridData();
        browseCompdata.horizontalAlignment = GridData.FILL;
        browseCompdata.verticalAlignment = GridData.FILL;
        browseCompdata.grabExcessHorizontalSpace = true;
        browseCompdata.grabExcessVerticalSpace = true;
        // The composite starts excluded and hidden, matching the unchecked check box. The check
        // box listener is the only place that shows it.
        browseCompdata.exclude = true;
        securedSerialComp.setLayoutData(browseCompdata);
        securedSerialComp.setVisible(false);
        securedSerialComp.setLayout(new GridLayout(2, false));

        createExportOption(securedSerialComp);

        createBrowseOption(securedSerialComp);
    }

    /**
     * Create an "Export" button for serial boot connection that enables users to configure the export path of the tool kit
     * @param parent the parent composite of export button
     */
    protected void createExportOption(Composite parent) {
        this.exportBtn = new Button(parent, SWT.NONE);
        Button exportBtLoc = this.exportBtn;
        GridData exportData = new GridData(SWT.LEFT, SWT.FILL, false, false);
        // Spanning both columns puts the export button alone on its row, so the browse button and
        // the path box share the next row.
        exportData.horizontalSpan = 2;
        exportData.widthHint = 160;
        exportBtLoc.setLayoutData(exportData);
        exportBtLoc.setText(Messages.ExportButtonLabel);
        exportBtLoc.setToolTipText(Messages.ExportInfoTooltip);
        exportBtLoc.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                final SerialConnection serialConn = getCurrentConnection();
                if (serialConn != null) {
                    DirectoryDialog dialog = new DirectoryDialog(exportBtLoc.getShell(), SWT.SAVE);
                    dialog.setText(Messages.DirectoryDialogText);
                    // open returns null when the dialog is cancelled, so nothing is stored in that
                    // case.
                    String directoryPath = dialog.open();
                    if (directoryPath != null) {
                        // check if is valid directory path
                        if (new File(directoryPath).isDirectory()) {
                            // if is correct generate data for tool kit
                            serialConn.setNonSecuredAppDir(directoryPath);
                            final ValidationContext vContext = ValidationContext.getInstance();
                            final CgenManager cgenManager = Activator.getDefault().getCgenManager();
                            ExecutionPresentationModel executionModel = connView.getExecPresModel();
                            if (executionModel != null) {
                                VPresentationModel vPresModel = executionModel.getParent();
                                // The context data is set to this view's presentation model before
                                // regenerating, so generation runs on that model. Without an
                                // execution model, the directory is stored but nothing is
                                // regenerated.
                                vContext.setData(vPresModel);
                                cgenManager.regenerate(false);
                            }
                        }
                        else {
                            // else notify the user about his action
                            IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
                            if (workbenchWindow != null) {
                                Shell shell = workbenchWindow.getShell();
                                MessageBox notifyUserBox = new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.ICON_WARNING | SWT.OK);
                                notifyUserBox.setMessage(Messages.INVALID_DIRECTORY_MSG);
                                // open dialog and await user input
                                notifyUserBox.open();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Create a "Browse" button for serial boot connection that enables users to open a file dialog and pick a path for the secured application.
     * It creates at the same time a text box holding that path, marked with an error decoration while the path is invalid.
     * @param parent the parent composite of browse button
     */
    protected void createBrowseOption(Composite parent) {
        // add browse section finder button
        this.browseBtn = new Button(parent, SWT.PUSH);
        Button browseBtnLoc = this.browseBtn;
        final GridData browseData = new GridData(SWT.CENTER, SWT.FILL, false, false);
        if (this.exportBtn != null) {
            GridData exportBtnData = (GridData) this.exportBtn.getLayoutData();
            if (exportBtnData != null) {
                // The width hint is copied from the export button (160), so both buttons have the
                // same width. This relies on the export option being created first.
                browseData.widthHint = exportBtnData.widthHint;
            }
        }
        browseBtnLoc.setLayoutData(browseData);
        browseBtnLoc.setText(Messages.BrowseSecuredApplicationLabel);
        browseBtnLoc.setToolTipText(Messages.BrowseBtnTooltip);
        browseBtnLoc.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog dialog = new FileDialog(browseBtnLoc.getShell(), SWT.OPEN);
                String secureFilePath = dialog.open();
                if (securedAppPath != null && secureFilePath != null) {
                    Text pathLoc = securedAppPath;
                    // setText fires Modify, so the chosen file is validated and stored by the path
                    // box listener.
                    pathLoc.setText(secureFilePath);
                    // Moving the caret to the end keeps the file name of a long path in view.
                    pathLoc.setSelection(pathLoc.getText().length());
                }
            }
        });

        // add a text section with the path for the secured applications
        this.securedAppPath = new Text(parent, SWT.BORDER);
        Text pathLoc = this.securedAppPath;
        GridData pathData = new GridData();
        pathData.horizontalIndent = 3;
        pathData.horizontalAlignment = GridData.FILL;
        pathData.verticalAlignment = GridData.FILL;
        pathData.grabExcessHorizontalSpace = true;
        pathData.grabExcessVerticalSpace = true;
        pathLoc.setLayoutData(pathData);

        // create field control decoration and install it to be displayed on text box
        final ControlDecoration ctrlDecorator = new ControlDecoration(pathLoc, SWT.LEFT | SWT.TOP);
        ctrlDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
        ctrlDecorator.setDescriptionText(Messages.INVALID_FILE_PATH_OR_EXTENSION);

        // the empty path is initially marked as invalid
        pathLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
        // add listener to text box that will check when a new path value is added if is correctly set (the file format is supported and it exists).
        pathLoc.addListener(SWT.Modify, new Listener() {
            @Override
            public void handleEvent(Event event) {
                final SerialConnection serialConn = getCurrentConnection();
                // Without a selected serial connection, typing changes neither the model nor the
                // colouring.
                if (serialConn != null) {
                    Text text = (Text) event.widget;
                    final String fullPath = text.getText();
                    File pathFile = new File(fullPath);
                    // Both conditions are required: the path must exist and end with ".bin". The
                    // suffix check is case-sensitive, so "app.BIN" is rejected.
                    if (pathFile.exists() && fullPath.endsWith(".bin")) {
                        // if text's value is a valid path
                        serialConn.setSecuredAppPath(fullPath);
                        text.setBackground(null);
                        ctrlDecorator.hide();
                    }
                    else {
                        // if text's value is an invalid path or format
                        serialConn.setSecuredAppPath("");
                        text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
                        ctrlDecorator.show();
                    }
                    pathLoc.setToolTipText(fullPath);
                    // store the updated connection settings in the model
                    connView.setConnectionInModel();
                }
            }
        });
    }

    /**
     * Update UART COM Port and store the new value in the selected connection setting.
     */
    protected void updateUartComPort() {
        SerialConnection serialConnection = getCurrentConnection();
        if (serialConnection != null) {
            // The undefined placeholder is stored as an empty port, so the model never holds the
            // placeholder text.
            String currentPort = comPortCombo.getText();
            serialConnection.setComPort((currentPort != null && !currentPort.equals(Messages.UNDEFINED_PORT_NAME)) ? currentPort : "");

            // store new updated settings over current target connection
            connView.setConnectionInModel();
        }
    }

    /**
     * Update Clock source - speed source (frequency) and save the new value in the selected connection setting.
     */
    protected void updateClockSource() {
        SerialConnection serialConnection = getCurrentConnection();
        // The value is written only when a connection is selected and the spinner exists.
        if (serialConnection != null && clockSourceSpinner != null)
            serialConnection.setClockSource(clockSourceSpinner.getSelection());
    }

    /**
     * Update available COM ports from the host machine.
     */
    protected void updateComPortCombo() {
        SerialConnection serialConnection = getCurrentConnection();
        if (serialConnection != null) {
            final String currentPort = serialConnection.getComPort();

            // add prepared available COM ports list to COM Ports combo selection
            comPortCombo.removeAll();
            // The bar is first set back to step 0 in the NORMAL state, so a paused or error state
            // left by an earlier refresh is cleared. Steps then move 0, 1, 2, 3, and only the last
            // call decides the final state.
            updateProgress(Messages.COM_PORTS_SCAN_MESSAGE, SCANNING_RESET, SWT.NORMAL); // set progress bar in a "reset" state (used when the user has clicked the refresh button)
            updateProgress(null, SCANNING_START, PRESERVE_STATE); // set progress bar in a "start scanning" state
            // The combo is refilled from the host scan before the saved port is looked up, so the
            // lookup only matches ports present now.
            comPortCombo.setItems(ConnectionUtils.getCOMPorts());
            updateProgress(null, SCANNING_IN_PROGRESS, PRESERVE_STATE); // set progress bar in a "scanning in progress" state

            // indexOf returns -1 when the saved port is absent. An empty saved port skips the
            // lookup and also lands in the fallback branch.
            int currentPortIdx = -1;
            if (!currentPort.isEmpty()) {
                // try to keep old COM port from scenario if that is available on this host machine
                currentPortIdx = comPortCombo.indexOf(currentPort);
            }
            // The fallback takes the first entry. If that entry is the undefined placeholder, the
            // connection gets an empty port and the bar ends PAUSED instead of showing the
            // placeholder as a real port.
            if (currentPortIdx < 0) {
                // if old COM port not found -> chose first available
                if (comPortCombo.getItemCount() >0){
                    comPortCombo.select(0);
                    String currentPortName = comPortCombo.getText();
                    if (currentPortName != null && !currentPortName.isEmpty()) {
                        if (currentPortName.equals(Messages.UNDEFINED_PORT_NAME)) {
                            serialConnection.setComPort("");
                            // set progress bar in "scanning done - no port found" state
                            updateProgress(Messages.COM_PORT_NOT_FOUND, SCANNING_END, SWT.PAUSED);
                        } else {
                            serialConnection.setComPort(currentPortName);
                            // set progress bar in "scanning done - port found" state
                            updateProgress(Messages.SCANNING_COMPLETE, SCANNING_END, PRESERVE_STATE);
                        }
                    } else {
                        LOGGER.severe("Connection UI creation error - each port should have a name!");
                        // set progress bar in "scanning done - port without name" state
                        updateProgress(Messages.PORT_NAME_NOT_FOUND, SCANNING_END, SWT.ERROR);
                    }
                }else {
                    // no COM port available on host PC
                    serialConnection.setComPort("");
                    // set progress bar in "scanning done - no port found" state
                    updateProgress(Messages.COM_PORT_NOT_FOUND, SCANNING_END, SWT.PAUSED);
                }
            } else {
                // In this branch the connection keeps its stored port unchanged, because it
                // already equals the entry just selected.
                comPortCombo.select(currentPortIdx);
                // set progress bar in a "scanning done" state
                String currentPortName = comPortCombo.getText();
                if (currentPortName != null && currentPortName.equals(Messages.UNDEFINED_PORT_NAME)) {
                    // set progress bar in "scanning done - no port found" state
                    updateProgress(Messages.COM_PORT_NOT_FOUND, SCANNING_END, SWT.PAUSED);
                } else {
                    // set progress bar in "scanning done - port found" state
                    updateProgress(Messages.SCANNING_COMPLETE, SCANNING_END, PRESERVE_STATE);
                }
            }
        } else {
            // With no serial connection selected, nothing is stored. CCombo ignores an
            // out-of-range index, so an empty combo is left as it is.
            comPortCombo.select(0); // selects the first entry of the COM combo box
        }
    }

    /**
     * Update the progress indicators (progress bar and info text below progress bar).
     * This method doesn't update the progress if the current model don't allow such operation
     * through the "com_port_progress_bar" option.
     *
     * @param label the text information that should be diplayed while progress bar is updating
     * @param selection the number of progress step that should be displayed by the progress bar
     * @param state the new progress bar state.
     * -1 value state indicates that old state must be preserved
     */
    private void updateProgress(@Nullable String label, int selection, int state) {
        // update progress bar and labels if model allow this operation
        if (this.hasProgressBar) {
            if (progressBar != null) {
                ProgressBar progressBarLoc = progressBar;
                progressBarLoc.setSelection(selection); // set the progress bar steps
                // -1 keeps the previous bar state; a null label keeps the previous text.
                if (state != PRESERVE_STATE) {
                    progressBarLoc.setState(state); // set the progress bar normal, paused or error state
                }
            }
            // A null label keeps the previous text; the scan steps pass null.
            if (labelInfo != null && label != null) {
                labelInfo.setText(label);
            }
        }
    }

    protected @Nullable SerialConnection getCurrentConnection() {

        String currentConnection = connView.getConnectionCombo().getText();
        // An empty selection means no connection, so callers skip all model updates.
        if (currentConnection == null || currentConnection.isEmpty()) {
            return null;
        }
        // The connection object is attached to the combo under its displayed text. Any other data
        // type, or none, gives null and is logged.
        Object data = connView.getConnectionCombo().getData(currentConnection);
        if (!(data instanceof SerialConnection)) {
            LOGGER.severe("Connection UI creation error - current connection should be of type SERIALConnection at this point.");
            return null;
        }
        return (SerialConnection) data;
    }

    @Override
    public void setEnabled(boolean enabled) {
        comPortCombo.setEnabled(enabled);
        btnComPort.setEnabled(enabled);
        if (this.secureSerialCheckBtn != null) {
            this.secureSerialCheckBtn.setEnabled(enabled);
        }
        if (this.browseBtn != null) {
            this.browseBtn.setEnabled(enabled);
        }
        if (this.securedAppPath != null) {
            this.securedAppPath.setEnabled(enabled);
        }
        if (this.exportBtn != null) {
            this.exportBtn.setEnabled(enabled);
        }
        if (clockSourceSpinner != null) {
            clockSourceSpinner.setEnabled(enabled);
        }
    }

    @Override
    public void dispose() {
        super.dispose();
        comPortCombo.dispose();
        btnComPort.dispose();
        if (clockSourceSpinner != null) {
            clockSourceSpinner.dispose();
        }
        if (clockSourceLabel != null) {
            clockSourceLabel.dispose();
        }

        if (this.progressBar != null) {
            this.progressBar.dispose();
        }
        if (this.labelInfo != null) {
            this.labelInfo.dispose();
        }
        if (this.secureSerialCheckBtn != null) {
            this.secureSerialCheckBtn.dispose();
        }
        if (this.browseBtn != null) {
            this.browseBtn.dispose();
        }
        if (this.securedAppPath != null) {
            this.securedAppPath.dispose();
        }
        if (this.exportBtn != null) {
            this.exportBtn.dispose();
        }
    }
}
