package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.logging.UserLogger;
import com.ralvelor.swtools.core.Messages;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.expansionboards.ConnectedExpansionBoard;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnectedBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionBoard;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageExpansionHeader;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

/**
 * The Class ApplyExpansionBoardDialog is able to load Expansion Board definition file and maps this definition to particular Expasion header of MCU device.
 */
@NonNullByDefault
public class ApplyExpansionBoardDialog extends Dialog {
    static final Logger LOGGER = LogManager.getLogger(ApplyExpansionBoardDialog.class);

    protected static final long serialVersionUID = 1L;

    /** associated project */
    private transient ProjectPE project;

    /** pre selected header (from UI) */
    @Nullable
    private transient ExpansionHeader preselectedHeader;

    /** selected header (from UI) */
    @Nullable
    private transient ExpansionHeader selectedHeader;

    /** The txt board file. Expansion Board file path */
    @Nullable
    private Text txtBoardFile;

    /** The Composite for selection of the header */
    @Nullable
    private Composite headersComposite;

    /** The combo box for selection of the Header */
    @Nullable
    private CCombo headersCombo;

    /** Board name */
    @Nullable
    private Text txtBoardName;

    /** reference to the header defined in the board */
    @Nullable
    private Text txtHeaderId;

    /** names of the adapter headers defined in the board */
    @Nullable
    private Text txtAdapterHeaderNames;

    /** The OK button of this dialog */
    @Nullable
    private Button okButton;

    /** File path layout data hint */
    private static final int FILE_PATH_LAYOUT_DATA_XHINT_DEFAULT = 300;

    /**
     * The names and the extensions are passed together and pair up by index, so both arrays must
     * keep the same length and order.
     */
    static final String[] FILTER_NAMES = { "XML file (*.xml)" };

    static final String[] FILTER_EXTS = { "*.xml" };

    /** storage representation of the resulting board (to be used in okPressed method) */
    @Nullable
    private transient StorageExpansionBoard expansionBoardStorage;

    /**
     *
     * Creates the Apply - Expansion board file dialog using existing container.
     *
     * @param parentShell the parent shell
     * @param project the associated project
     * @param header perhaps a pre selected header for {@link ApplyExpansionBoardDialog} (might be null)
     */
    public ApplyExpansionBoardDialog(@Nullable Shell parentShell, ProjectPE project, @Nullable ExpansionHeader header) {
        super(parentShell);
        this.project = project;
        preselectedHeader = header;
    }

    /** {@inheritDoc} */
    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().ApplyExpansionBoardDialog_ApplyExpBoardTo);
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "pinsApplyExpansionBoardDialogId");
    }

    /**
     * {@inheritDoc}
     *
     * @param parent parent composite for this dialog
     */
    @Override
    @SuppressWarnings("null")
    protected Control createDialogArea(Composite parent) {
        Composite container = (Composite) super.createDialogArea(parent);

        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true, 1, 1));
        composite.setLayout(new GridLayout(1, false));

        Label lblFile = new Label(composite, SWT.NONE);
        lblFile.setText(Messages.get().ApplyExpansionBoardDialog_BoardFile);
        lblFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));

        Composite fileComposite = new Composite(composite, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(fileComposite);
        GridDataFactory.fillDefaults().hint(FILE_PATH_LAYOUT_DATA_XHINT_DEFAULT, SWT.DEFAULT).applyTo(fileComposite);

        txtBoardFile = new Text(fileComposite, SWT.BORDER);
        Text txtFile = txtBoardFile;
        SWTFactoryProxy.INSTANCE.setTestId(txtFile, "pinsApplyExpansionBoardFileText");
        txtFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));
        // Every edit of the path reloads and revalidates the board file, whether the path is typed
        // or comes from Browse.
        txtFile.addModifyListener(e -> updateValues(txtFile.getText()));

        // browse button (for Expansion Board file)
        Button findButton = new Button(fileComposite, SWT.NONE);
        findButton.setText(Messages.get().ApplyExpansionBoardDialog_Browse);
        findButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(@Nullable SelectionEvent e) {
                FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
                fd.setText(Messages.get().ApplyExpansionBoardDialog_SelectBoardFile);
                SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, FILTER_EXTS, FILTER_NAMES);
                SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());
                // open returns null when the user cancels, and the path already in the field is
                // then kept.
                String fileName = fd.open();
                if (fileName == null) {
                    return;
                }
                // Setting the text fires the modify listener, which loads the file, fills the
                // summary fields and sets the OK button state.
                txtFile.setText(fileName);

                // allow dialog to grow (for example when file is selected)
                Shell shell = findButton.getShell();
                // Raising the minimum size to the computed size lets the shell grow to show the
                // filled-in board summary.
                shell.setMinimumSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));
            }
        });

        Label lblHeader = new Label(composite, SWT.NONE);
        lblHeader.setText(Messages.get().ApplyExpansionBoardDialog_HeaderSelectionLabel);
        lblHeader.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));

        // the Composite that forms the background for the headersCombo, needed to keep mandatory border look
        headersComposite = new Composite(composite, SWT.BORDER);
        headersComposite.setLayout(new FillLayout());

        // Header selection combo
        headersCombo = new CCombo(headersComposite, SWT.NONE);
        CCombo headersComboLoc = headersCombo;
        SWTFactoryProxy.INSTANCE.setTestId(headersComboLoc, "pinsApplyExpansionBoardHeaderCombo");
        GridDataFactory.fillDefaults().grab(true, false).applyTo(headersComposite);

        ExpansionHeader preselectedHeaderLoc = preselectedHeader;
        // With a preselected header the combo holds only that header, selected and disabled.
        // updateValues never rebuilds the combo in this case, so this single item stays.
        if (preselectedHeaderLoc != null) {
            List<@NonNull String> headerNames = CollectionsUtils.asList(preselectedHeaderLoc.getFullName());
            headersComboLoc.setItems(CollectionsUtils.toArray(headerNames, String.class));
            headersComboLoc.select(0);
            headersComboLoc.setEnabled(false);
            headersComposite.setToolTipText(Messages.get().ApplyExpansionBoardDialog_HeaderSelectionPreselectionTooltip);
        }


        // summary of expansion board properties
        Group groupBoard = new Group(composite, SWT.NONE);
        groupBoard.setText(Messages.get().ApplyExpansionBoardDialog_BoardProperties);
        groupBoard.setLayout(new GridLayout(2, false));
        GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.BEGINNING).span(2, 1).applyTo(groupBoard);
        Label lblBoardName = new Label(groupBoard, SWT.NONE);
        lblBoardName.setText(Messages.get().ApplyExpansionBoardDialog_BoardName);
        txtBoardName = new Text(groupBoard, SWT.BORDER);
        Text txtBoardNameLoc = txtBoardName;
        txtBoardNameLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        txtBoardNameLoc.setEditable(false);

        Label lblHeaderId = new Label(groupBoard, SWT.NONE);
        lblHeaderId.setText(Messages.get().ApplyExpansionBoardDialog_HeaderReference);
        txtHeaderId = new Text(groupBoard, SWT.BORDER);
        Text txtHeaderIdLoc = txtHeaderId;
        txtHeaderIdLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        txtHeaderIdLoc.setEditable(false);

        Label lblAdapterHeaderNamesLoc = new Label(groupBoard, SWT.NONE);
        lblAdapterHeaderNamesLoc.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false, 1, 1));
        lblAdapterHeaderNamesLoc.setText(Messages.get().ApplyExpansionBoardDialog_AdapterHeaders);

        txtAdapterHeaderNames = new Text(groupBoard, SWT.BORDER | SWT.MULTI | SWT.WRAP);
        Text txtAdapterHeaderNamesLoc = txtAdapterHeaderNames;
        txtAdapterHeaderNamesLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        txtAdapterHeaderNamesLoc.setEditable(false);
        txtAdapterHeaderNamesLoc.setToolTipText(Messages.get().ApplyExpansionBoardDialog_AdapterHeaderTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(txtAdapterHeaderNamesLoc, "pinsApplyExpansionBoardHeaderAdapter");

        return container;
    }

    /** {@inheritDoc} */
    @Override
    protected Control createContents(Composite parent) {
        Control control = super.createContents(parent);

        // The OK button exists only after super.createContents has built the button bar. The empty
        // path marks the file field as an error and leaves OK disabled until a valid board is
        // chosen.
        okButton = getButton(OK);
        updateValues(""); // force UI update (while it's enabled)

        // reset size and position of the window
        Shell shell = parent.getShell();
        // The dialog is placed where it would start, and its minimum size is set to what the
        // controls need.
        Point initialSize = getInitialSize();
        shell.setLocation(getInitialLocation(initialSize));
        shell.setMinimumSize(shell.computeSize(SWT.DEFAULT, SWT.DEFAULT));

        return control;
    }

    /** {@inheritDoc} */
    @Override
    protected void okPressed() {
        ExpansionHeader selectedHeaderLoc = null;
        StorageExpansionBoard expansionBoardLoc = expansionBoardStorage;

        // A preselected header always wins over the combo text.
        if (preselectedHeader != null) {
            selectedHeaderLoc = preselectedHeader;
        } else {
            CCombo headersComboLoc = Objects.requireNonNull(headersCombo);
            String headerName = headersComboLoc.getText();
            // headerName can be in format "headerName (full description)" so it should be removed
            selectedHeaderLoc = project.getExpansionHeader(convertHeaderUIName(UtilsText.safeString(headerName)));
        }

        // If the board or the header is missing, the dialog still closes with OK but changes
        // nothing, and selectedHeader stays null.
        if ((expansionBoardLoc != null) && (selectedHeaderLoc != null)) {

            StorageConnectedBoard connectedBoardStorage = new StorageConnectedBoard(expansionBoardLoc.getId(),
                    selectedHeaderLoc.getFullName());
            ConnectedExpansionBoard connectedBoardLoc = project.createConnectedExpansionBoard(connectedBoardStorage,
                    expansionBoardLoc, selectedHeaderLoc);
            // Only a non-null connected board is stored. The undo point is taken before the board
            // storage and the connection are replaced, so that one undo reverts both.
            if (connectedBoardLoc != null) {
                // connected board is valid, store it as a new board
                project.createUndoPoint(UtilsText.safeString(Messages.get().ApplyExpansionBoardDialog_ApplyExpBoard));
                project.setExpansionBoardStorage(expansionBoardLoc);
                project.setConnectedExpansionBoard(connectedBoardLoc);
                project.invalidate(true);
                project.setDirty();
                // selectedHeader is set only after a successful apply, and getSelectedHeader
                // reports exactly that.
                selectedHeader = selectedHeaderLoc;
            }
        }

        // The dialog closes with the OK return code whether or not a board was applied.
        super.okPressed();
    }

    /**
     * Should this dialog be resizable?
     *
     * @return - true
     */
    @Override
    public boolean isResizable() {
        return true;
    }

    /**
     * Turns the text shown in the combo into the name passed to project.getExpansionHeader.
     */
    private static String convertHeaderUIName(String uiName) {
        String result = "";
        int endOfName = uiName.indexOf("") - 1;
        if (endOfName < 0) {
            result = uiName;
        } else {
            int pathStart = uiName.indexOf("(") + 1;
            int pathEnd = uiName.indexOf("(") - 1;
            try {
                result = new StringBuilder(uiName.substring(0, endOfName)).append('/')
                    .append(uiName.substring(pathStart, pathEnd))
                    .toString();
            } catch (IndexOutOfBoundsException e) {
                // When the name cannot be split, the failure is logged and an empty string is
                // returned.
                LOGGER.severe(new StringBuilder("Failed to parse header UI name: ").append(uiName).toString());
            }
        }
        return result;
    }

    /**
     * Gets the selected header, initialized together with the OK press
     *
     * @return the selected/preselected header, null if called before OK or the OK result was Cancel
     */
    public @Nullable ExpansionHeader getSelectedHeader() {
        return selectedHeader;
    }

    /**
     * updates values within the dialog, called when the dialog itself is being prepared and dynamically when board file location
     * is modified by the user
     *
     * @param boardfilePath the path to the selected Expansion Board definition file
     */
    @SuppressWarnings("null")
    void updateValues(String boardfilePath) {
        // The field holds the board only when it loaded and passed validation, and null otherwise.
        // okPressed therefore sees only a validated board.
        StorageExpansionBoard expansionBoardStorageLoc = expansionBoardStorage = validateBoardValues(boardfilePath);
        // The || short-circuits, so with a preselected header the combo is never rebuilt.
        boolean isSelectionValid = (preselectedHeader != null) || updateHeaderSelection(expansionBoardStorageLoc);
        Button okButtonLoc = okButton;
        // okButton is still null when this runs before createContents has fetched the button.
        if (okButtonLoc != null) {
            okButtonLoc.setEnabled(expansionBoardStorageLoc != null && isSelectionValid);
        }

        // there is no need to explicitly layout the dialg here, it's done when necessary while updating
        // particular components
    }


    /**
     * Adapter header names are sorted and put one per line, so headers "B" and "A" give "A\nB". A
     * board with no headers gives "".
     */
    private static @Nullable String getAdapterHeaderNames(StorageExpansionBoard board) {
        return board.getExpansionHeaders().stream().map(StorageExpansionHeader::getName).sorted().collect(Collectors.joining("\n"));
    }

    /**
     * Lists only headers whose definition id equals the board's header id and that have no
     * connected board yet. Returns true when at least one is offered. With no board the id is
     * null, no header matches, and the combo is emptied and disabled without the error colour.
     */
    boolean updateHeaderSelection(@Nullable StorageExpansionBoard expansionBoardStorageLoc) {
        CCombo headersComboLoc = Objects.requireNonNull(headersCombo);
        Composite headersCompositeLoc = Objects.requireNonNull(headersComposite);
        String headerId = (expansionBoardStorageLoc != null) ? expansionBoardStorageLoc.getHeaderConnection().getHeaderId() : null;
        List<ExpansionHeader> headers = CollectionsUtils.findAll(project.getExpansionHeaders(),
            h -> h.getDefinitionId().equals(headerId) && (project.getConnectedExpansionBoard(h.getName()) == null));
        List<@NonNull String> headerNames = headers
            .stream()
            .map(ExpansionHeader::getFullName)
            .collect(Collectors.toList());

        headersComboLoc.setItems(CollectionsUtils.toArray(headerNames, String.class));
        // -1 clears the selection when nothing can be chosen.
        headersComboLoc.select(headerNames.isEmpty() ? -1 : 0);
        // The error colour is used only when a board is loaded but no free header fits it.
        boolean noAvailableHeaders = (expansionBoardStorageLoc != null) && headers.isEmpty();
        headersComboLoc.setBackground(ToolsColors.SwToolsColors.getColor(
            noAvailableHeaders ?
                "com.ralvelor.swtools.utils.error_BG" :
                    "com.ralvelor.swtools.utils.default_BG"));
        String tooltip = noAvailableHeaders
            ? Messages.get().ApplyExpansionBoardDialog_HeaderSelectionNoHeaderTooltip
                : Messages.get().ApplyExpansionBoardDialog_HeaderSelectionTooltip;
        headersCompositeLoc.setToolTipText(tooltip);
        headersComboLoc.setToolTipText(tooltip);
        headersComboLoc.setEnabled(!headers.isEmpty());
        return !headerNames.isEmpty();
    }

    /**
     * Checks and validates Expansion board loaded from the specified path. If the specified path contains valid expansion board
     * then the board contents is also sampled for particular attributes.
     *
     * @param boardfilePath the path to expansion board file
     * @return the board storage data if the file is loaded and its content is valid or null otherwise
     */
    @SuppressWarnings("null")
    @Nullable StorageExpansionBoard validateBoardValues(String boardfilePath) {
        boolean isValid = true;

        // check if board file is set in the UI
        String boardFileTooltip = null;
        File boardFile = null;
        // An empty path gets the "must be specified" tooltip and no file access.
        if (boardfilePath.isEmpty()) {
            boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_BoardFileMustBeSpecified;
        } else {
            boardFile = new File(boardfilePath);
            if (!boardFile.exists()) {
                boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileDoesNotExist;
                // Resetting to null skips the parse below and keeps the "does not exist" tooltip.
                boardFile = null;
            }
        }

        // try parsing the file only if it exists
        StorageExpansionBoard expansionBoardStorageLoc = (boardFile != null) ? loadExpansionBoardDefinition(boardFile) : null;
        // The tooltip is replaced only when an existing file fails to parse.
        if ((boardFile != null) && (expansionBoardStorageLoc == null)) {
            // the board file is set but it cannot be parsed
            boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileNotLoaded;
        }

        // update UI
        Text txtDir = Objects.requireNonNull(txtBoardFile);
        Text txtBoardNameLoc = Objects.requireNonNull(txtBoardName);
        Text txtHeaderIdLoc = Objects.requireNonNull(txtHeaderId);
        Text txtAdapterHeaderNamesLoc = Objects.requireNonNull(txtAdapterHeaderNames);
        // With no board the summary is cleared. The header id background is reset because there is
        // nothing to compare against the preselected header.
        if (expansionBoardStorageLoc == null) {
            // board not loaded, mark it's name invalid (or empty)
            txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
            // clear all sample values
            txtBoardNameLoc.setText("");
            txtHeaderIdLoc.setText("");
            txtAdapterHeaderNamesLoc.setText("");
            udpateDialogSize();
            txtHeaderIdLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
            txtHeaderIdLoc.setToolTipText(null);
            isValid = false;
        } else {
            // board loaded, check it validity and mark it's name valid

            // first check the contents of the selected expansion board
            List<String> errorMessages = new ArrayList<>();
            // validateExpansionBoard adds error texts to errorMessages, and each one is reported
            // in the user log under "Pins".
            isValid = project.validateExpansionBoard(expansionBoardStorageLoc, errorMessages);
            if (!isValid) {
                // overall expansion board is not valid, do not allow user to apply the board -> display error tooltip
                txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
                boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileInvalidContent;

                // display messages too
                errorMessages.stream().forEach(m -> UserLogger.getInstance().error(m, "Pins"));
                isValid = false;
            } else {
                txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG"));
            }

            // update other UI controls
            txtBoardNameLoc.setText(expansionBoardStorageLoc.getName());
            String boardHeaderId = expansionBoardStorageLoc.getHeaderConnection().getHeaderId();
            txtHeaderIdLoc.setText(boardHeaderId);
            txtAdapterHeaderNamesLoc.setText(UtilsText.safeString(getAdapterHeaderNames(expansionBoardStorageLoc)));
            udpateDialogSize();

            // check the validity of the pre selected header if any
            ExpansionHeader preselectedHeaderLoc = preselectedHeader;
            if (preselectedHeaderLoc != null) {
                String preselectedHeaderId = preselectedHeaderLoc.getHeaderDefinition().getId();
                // The board fits the preselected header if the definition ids are equal, or if the
                // project knows a compatible adapter header for the pair.
                boolean sameHeaderDefinition = boardHeaderId.equals(preselectedHeaderLoc.getHeaderDefinition().getId());
                // otherwise there can be a different definition but using the same connetor
                sameHeaderDefinition = sameHeaderDefinition
                    || project.getCompatibileExpansionAdapterHeader(preselectedHeaderId, boardHeaderId) != null;
                // A mismatch makes an otherwise valid board invalid, which disables OK.
                isValid = isValid && sameHeaderDefinition;

                txtHeaderIdLoc.setBackground(ToolsColors.SwToolsColors.getColor(
                    sameHeaderDefinition ?
                        "com.ralvelor.swtools.utils.default_BG" :
                            "com.ralvelor.swtools.utils.error_BG"));
                txtHeaderIdLoc
                    .setToolTipText(sameHeaderDefinition ? null
                        : MessageFormat.format(
                            Messages.get().ApplyExpansionBoardDialog_BoardHeaderReferenceDoesNotMatch,
                            preselectedHeaderLoc.getName(),
                            preselectedHeaderLoc.getDefinitionId()));
            }
        }

        // all done update UI values and enableness
        txtDir.setToolTipText(boardFileTooltip);

        // Invalid content yields null even though the file was parsed.
        return isValid ? expansionBoardStorageLoc : null;
    }

    /**
     * pack fits the shell to the new text lengths. getShell is null while the shell does not exist
     * yet, and sizing is then skipped.
     */
    private void udpateDialogSize() {
        Shell shell = getShell();
        if (shell != null) {
            // resize the dialog (hack)
            shell.pack();
        }
    }

    /**
     * Tries to load the Expansion Board definition from the file. If any problem occurs during the loading then the {@code null}
     * values is returned instead.
     *
     * @param definitionFile the Expansion Board definition file for loading.
     * @return the Expansion Board definition or null value if the definition file cannot be loaded.
     */
    public static @Nullable StorageExpansionBoard loadExpansionBoardDefinition(File definitionFile) {
        // Any exception from the Simple XML Persister, such as an I/O or parse failure, is logged
        // and mapped to null. The caller treats null as "file not loaded".
        try {
            Serializer serializer = new Persister();
            return serializer.read(StorageExpansionBoard.class, definitionFile);
        } catch (Exception ex) {
            LOGGER.severe(
                MessageFormat.format("Cannot load the {0} file with the Expansion Board Definition {1}", //$NOI18N$
                    definitionFile.getAbsolutePath(),
                    ex.getMessage()));
            return null;
        }
    }

};
