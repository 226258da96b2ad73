/*
 * A JFace dialog lets the user pick an XML expansion board definition and a target expansion
 * header, then attaches the board to that header in the project. Each change of the path field,
 * whether typed or set by Browse, runs updateValues. That method calls validateBoardValues, which
 * loads and checks the board and fills the read-only info fields. Unless a header was preselected,
 * it then calls updateHeaderSelection, which refills the header combo. The last validated board is
 * cached in expansionBoardStorage, and okPressed reads it to record the connection. Widget fields
 * stay null until createDialogArea runs, and the first validation happens in createContents once
 * the OK button exists.
 */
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
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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
 * This dialog is used (amongst other things) to allow the user to select the expansion board and apply them to a
 * certain expansion header exposed by a core. At every step, severals validations are done to make sure the data is
 * valid.
 * 
 */
@NonNullByDefault
public class ApplyExpansionBoardDialog extends Dialog {
    /**
     * The Logger for this class
     */
    static final Logger LOGGER = LogManager.getLogger(ApplyExpansionBoardDialog.class);

    /**
     * SerialUID
     */
    protected static final long serialVersionUID = 1L;

    /**
     * Selected project.
     */
    private transient ProjectPE project;

    /**
     * Preselected expansion header.
     */
    private transient @Nullable ExpansionHeader preselectedHeader;

    /**
     * Expansion header selected by {@link #okPressed()} method.
     */
    private transient @Nullable ExpansionHeader selectedHeader;

    /** Validated board file path field */
    private @Nullable Text txtBoardFile;

    /** Headers composite */
    private @Nullable Composite headersComposite;

    /** Header selection combo */
    private @Nullable CCombo headersCombo;

    /** The board name info field */
    private @Nullable Text txtBoardName;

    /** The header id info field */
    private @Nullable Text txtHeaderId;

    /** The Ok button */
    private @Nullable Button okButton;

    /** Default size hint of expansion board's file path field */
    private static final int FILE_PATH_LAYOUT_DATA_XHINT_DEFAULT = 300;

    /** The filter names */
    final static String[] FILTER_NAMES = new String[] { "XML file (*.xml)" }; //$NON-NLS-1$

    /** The filter extensions */
    final static String[] FILTER_EXTS = new String[] { "*.xml" }; //$NON-NLS-1$

    /** Adapter header definition names field */
    private @Nullable Text txtAdapterHeaderNames;

    /**
     * Validated expansion board loaded from the selected file, {@code null} if none
     */
    private transient @Nullable StorageExpansionBoard expansionBoardStorage;

    /**
     * Builds the dialog
     * 
     * @param parentShell The parent shell
     * @param project The project the expansion board is applied to
     * @param preselectedHeader The header for which the expansion board has to be added. Optional
     */
    public ApplyExpansionBoardDialog(@Nullable Shell parentShell, ProjectPE project,
            @Nullable ExpansionHeader preselectedHeader) {
        // The constructor only stores its arguments. JFace builds the widgets later through
        // createDialogArea, so every widget field is null until then.
        super(parentShell);

        this.project = project;
        this.preselectedHeader = preselectedHeader;
    }

    @Override
    protected void configureShell(@NonNull Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.get().ApplyExpansionBoardDialog_ApplyExpBoardTo);
        SWTFactoryProxy.INSTANCE.setTestId(newShell, "pinsApplyExpansionBoardDialogId"); //$NON-NLS-1$
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        // The JFace base class returns the standard dialog area composite, which already has a
        // GridLayout and the dialog margins; all content is nested inside it.
        final Composite container = (Composite) super.createDialogArea(parent);
        Composite composite = new Composite(container, SWT.NONE);
        composite.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
        composite.setLayout(new GridLayout(1, false));

        Label lblFile = new Label(composite, SWT.NONE);
        lblFile.setText(Messages.get().ApplyExpansionBoardDialog_BoardFile);
        lblFile.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));

        Composite fileComposite = new Composite(composite, SWT.NONE);
        GridLayoutFactory.fillDefaults().numColumns(2).applyTo(fileComposite);
        // The 300-pixel width hint fixes the preferred width of the path row, so the pack() calls
        // in udpateDialogSize do not stretch the dialog to fit the length of a typed path.
        GridDataFactory.fillDefaults().hint(FILE_PATH_LAYOUT_DATA_XHINT_DEFAULT, SWT.DEFAULT).applyTo(fileComposite);
        Text txtFile = this.txtBoardFile = new Text(fileComposite, SWT.BORDER);
        SWTFactoryProxy.INSTANCE.setTestId(txtFile, "pinsApplyExpansionBoardFileText"); //$NON-NLS-1$
        txtFile.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true));
        // Every modification revalidates the board, including an attempt to load the file. Typing
        // a path therefore triggers one validation per keystroke.
        txtFile.addModifyListener(e -> updateValues(txtFile.getText()));

        Button findButton = new Button(fileComposite, SWT.NONE);
        findButton.setText(Messages.get().ApplyExpansionBoardDialog_Browse);
        findButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                FileDialog fd = new FileDialog(getShell(), SWT.OPEN);
                fd.setText(Messages.get().ApplyExpansionBoardDialog_SelectBoardFile);

                SWTFactoryProxy.INSTANCE.setFilterExtensionNames(fd, FILTER_EXTS, FILTER_NAMES);
                // The file chooser opens in the folder remembered by the last-save preference.
                SWTFactoryProxy.INSTANCE.setFilterPath(fd, KEPreferences.getLastSaveFolderPath());

                String fileName = fd.open();
                // open() returns null when the user cancels; the path field is then left unchanged
                // and no revalidation happens.
                if (fileName == null) {
                    return;
                }

                // Setting the text fires the modify listener above, so a browsed file goes through
                // the same validation as a typed one.
                txtFile.setText(fileName);
            }
        });

        Label lblHeader = new Label(composite, SWT.NONE);
        lblHeader.setText(Messages.get().ApplyExpansionBoardDialog_HeaderSelectionLabel);
        lblHeader.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true));

        Composite headerSelection = this.headersComposite = new Composite(composite, SWT.BORDER);
        headerSelection.setLayout(new FillLayout());
        CCombo combo = this.headersCombo = new CCombo(headerSelection, SWT.NONE);
        SWTFactoryProxy.INSTANCE.setTestId(combo, "pinsApplyExpansionBoardHeaderCombo"); //$NON-NLS-1$
        GridDataFactory.fillDefaults().grab(true, false).applyTo(headerSelection);

        // A preselected header fills the combo with its full name only and disables it. Because
        // updateValues skips updateHeaderSelection in that case, the combo is never refilled.
        // Without a preselection the combo stays empty until a valid board is loaded.
        ExpansionHeader preselected = this.preselectedHeader;
        if (preselected != null) {
            // Header preselected. User is not allowed to change it.
            List<@NonNull String> headerNames = CollectionsUtils.asList(preselected.getFullName());
            combo.setItems(CollectionsUtils.toArray(headerNames, String.class));
            combo.select(0);
            combo.setEnabled(false);
            headerSelection.setToolTipText(Messages.get().ApplyExpansionBoardDialog_HeaderSelectionPreselectionTooltip);
        }

        Group groupBoard = new Group(composite, SWT.NONE);
        groupBoard.setText(Messages.get().ApplyExpansionBoardDialog_BoardProperties);
        groupBoard.setLayout(new GridLayout(2, false));
        GridDataFactory.fillDefaults().grab(true, true).align(SWT.FILL, SWT.BEGINNING).span(2, 1).applyTo(groupBoard);

        Label lblBoardName = new Label(groupBoard, SWT.NONE);
        lblBoardName.setText(Messages.get().ApplyExpansionBoardDialog_BoardName);
        Text boardNameText = this.txtBoardName = new Text(groupBoard, SWT.BORDER);
        boardNameText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        // The info fields are read-only displays that validateBoardValues fills or clears.
        boardNameText.setEditable(false);

        Label lblHeaderId = new Label(groupBoard, SWT.NONE);
        lblHeaderId.setText(Messages.get().ApplyExpansionBoardDialog_HeaderReference);
        Text headerIdText = this.txtHeaderId = new Text(groupBoard, SWT.BORDER);
        headerIdText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        headerIdText.setEditable(false);

        Label lblAdapterHeaderNames = new Label(groupBoard, SWT.NONE);
        lblAdapterHeaderNames.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        lblAdapterHeaderNames.setText(Messages.get().ApplyExpansionBoardDialog_AdapterHeaders);
        // The field is multi-line because getAdapterHeaderNames joins the adapter header names
        // with newlines.
        Text adapterHeaderNamesText = this.txtAdapterHeaderNames = new Text(groupBoard,
                SWT.BORDER | SWT.MULTI | SWT.WRAP);
        adapterHeaderNamesText.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        adapterHeaderNamesText.setEditable(false);
        adapterHeaderNamesText.setToolTipText(Messages.get().ApplyExpansionBoardDialog_AdapterHeaderTooltip);
        SWTFactoryProxy.INSTANCE.setTestId(adapterHeaderNamesText, "pinsApplyExpansionBoardHeaderAdapter"); //$NON-NLS-1$

        return container;
    }

    @Override
    protected Control createContents(Composite parent) {
        Control ctrl = super.createContents(parent);

        // The OK button only exists after super.createContents has created the button bar, so it
        // must be read here, before the first validation. Validating the empty path marks the file
        // field as an error with the "must be specified" tooltip and yields no board, so OK starts
        // disabled.
        this.okButton = getButton(IDialogConstants.OK_ID);
        // Update values in order to detect errors at start
        updateValues(""); //$NON-NLS-1$

        // The initial validation may have packed the shell to a new size, so the location is
        // recomputed from the current preferred size.
        parent.getShell().setLocation(getInitialLocation(getInitialSize()));

        return ctrl;
    }

    @Override
    protected void okPressed() {
        // The target header is the preselected one if there is one; otherwise it is looked up from
        // the combo text.
        ExpansionHeader selected = null;
        StorageExpansionBoard board = this.expansionBoardStorage;
        if (this.preselectedHeader != null) {
            // Header already preselected
            selected = this.preselectedHeader;
        } else {
            // User selected a header
            CCombo combo = Objects.requireNonNull(this.headersCombo);
            String headerName = combo.getText();
            // The combo text is converted to a model header name before lookup; the lookup may
            // find nothing, which leaves selected null.
            selected = this.project.getExpansionHeader(convertHeaderUIName(UtilsText.safeString(headerName)));
        }

        // When either the board or the header is missing, the project is left untouched. The
        // dialog still closes below, and getSelectedHeader then returns null.
        if (board != null && selected != null) {
            // The connection record pairs the board's id with the header's full name.
            StorageConnectedBoard connectedBoardStorage = new StorageConnectedBoard(board.getId(),
                    selected.getFullName());
            ConnectedExpansionBoard connectedBoard = this.project.createConnectedExpansionBoard(connectedBoardStorage,
                    board, selected);
            // The project may refuse to build the connection by returning null, in which case
            // nothing is changed.
            if (connectedBoard != null) {
                // The undo point is recorded before any mutation, so undoing it returns the
                // project to its state before the board was applied.
                this.project.createUndoPoint(UtilsText.safeString(Messages.get().ApplyExpansionBoardDialog_ApplyExpBoard));
                this.project.setExpansionBoardStorage(board);
                this.project.setConnectedExpansionBoard(connectedBoard);
                this.project.invalidate(true);
                this.project.setDirty();

                // selectedHeader is set only on success, so a non-null getSelectedHeader result
                // means the board was really applied.
                this.selectedHeader = selected;
            }
        }

        // The dialog closes with the OK return code whether or not the board was applied.
        super.okPressed();
    }

    /**
     * @param uiName the display header name, which may contain extra text. Example:
     *            "J1                                                         (board/expansionboard/J1)"
     * @return the PE-model header, which only contains the hierarchical path.
     */
    private static String convertHeaderUIName(String uiName) {
        String result = "";
        int endOfName = uiName.indexOf("") - 1; //$NON-NLS-1$
        if (endOfName < 0) {
            result = uiName;
        } else {
            int pathStart = uiName.indexOf("(") + 1; //$NON-NLS-1$
            int pathEnd = uiName.indexOf("(") - 1; //$NON-NLS-1$
            // We do a best effort of parsing the name. We don't want to crash because an unexpected format causes an
            // IndexOutOfBoundsException
            try {
                // return <name> / <path>
                result = new StringBuilder(uiName.substring(0, endOfName)).append('/')
                        .append(uiName.substring(pathStart, pathEnd)).toString();
            } catch (IndexOutOfBoundsException e) {
                LOGGER.severe(new StringBuilder("Failed to parse header UI name: ").append(uiName).toString()); //$NON-NLS-1$
            }
        }
        return result;
    }

    /**
     * @return Expansion header selected by {@link #okPressed()} method or <code>null</code> if nothing was selected.
     */
    @Nullable
    public ExpansionHeader getSelectedHeader() {
        // This returns null if the dialog was cancelled or if applying the board did not succeed.
        return this.selectedHeader;
    }

    /**
     * Updates board information (board file validity, board header compatibility)
     * 
     * @param boardfilePath Current file path (possibly empty)
     */
    void updateValues(String boardfilePath) {
        // Each call replaces the cached board, and invalid input caches null. okPressed therefore
        // only ever sees the board validated from the latest path.
        StorageExpansionBoard board = this.expansionBoardStorage = validateBoardValues(boardfilePath);

        // When a header is preselected, the short-circuit skips updateHeaderSelection, so the
        // fixed single-item combo stays as built.
        boolean isSelectionValid = this.preselectedHeader != null || updateHeaderSelection(board);

        Button button = this.okButton;
        // The null check covers modify events fired before createContents has stored the OK
        // button.
        if (button != null) {
            // For example, a valid board whose header id matches no free header in the project
            // leaves isSelectionValid false, so OK stays disabled.
            button.setEnabled(board != null && isSelectionValid);
        }
    }

    /**
     * @return The Adapter header definition names linked to the board's control header
     */
    @Nullable
    private static String getAdapterHeaderNames(StorageExpansionBoard board) {
        // The names are sorted and joined with newlines. For example, headers "B" and "A" give
        // "A\nB", and a board with no headers gives an empty string.
        return board.getExpansionHeaders().stream().map(StorageExpansionHeader::getName).sorted()
                .collect(Collectors.joining("\n")); //$NON-NLS-1$
    }

    /**
     * Detects validity of combo box items and updates the combo items
     * 
     * @param board The board
     * @return True if header selection elements are valid
     */
    boolean updateHeaderSelection(@Nullable StorageExpansionBoard board) {
        // Both widgets must already exist, so this must not be called before createDialogArea.
        CCombo combo = Objects.requireNonNull(this.headersCombo);
        Composite headerSelection = Objects.requireNonNull(this.headersComposite);

        // With no board the id is null, so no header's definition id equals it and the combo is
        // emptied.
        String headerId = board != null ? board.getHeaderConnection().getHeaderId() : null;
        List<ExpansionHeader> headers = CollectionsUtils.findAll(project.getExpansionHeaders(), (ExpansionHeader h) -> {
            // A header qualifies only if its definition id matches the board's header id exactly
            // and no board is already connected under its name. Compatible adapter headers, which
            // are accepted for a preselected header, are not offered here.
            return h.getDefinitionId().equals(headerId) && this.project.getConnectedExpansionBoard(h.getName()) == null;
        });
        List<@NonNull String> headerNames = headers.stream().map((ExpansionHeader h) -> {
            return h.getFullName();
        }).collect(Collectors.toList());

        combo.setItems(CollectionsUtils.toArray(headerNames, String.class));
        // The first matching header is selected by default; -1 clears the selection when the list
        // is empty.
        combo.select(headerNames.isEmpty() ? -1 : 0);

        // The combo turns red only when a board loaded but no free matching header exists. Without
        // a board, the error is shown on the path field instead.
        boolean noAvailableHeaders = board != null && headers.isEmpty();
        combo.setBackground(ToolsColors.SwToolsColors
                .getColor(noAvailableHeaders ? "com.ralvelor.swtools.utils.error_BG" : "com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$ //$NON-NLS-2$
        String tooltip = noAvailableHeaders
                ? Messages.get().ApplyExpansionBoardDialog_HeaderSelectionNoHeaderTooltip : Messages.get().ApplyExpansionBoardDialog_HeaderSelectionTooltip;
        headerSelection.setToolTipText(tooltip);
        combo.setToolTipText(tooltip);
        combo.setEnabled(!headers.isEmpty()); // No need to be able to change if nothing inside

        // The result is true only if at least one header can be chosen.
        return !headerNames.isEmpty();
    }

    /**
     * Validates board information
     * 
     * @param boardfilePath Current file path
     * @return Validated board or null if errors occur
     */
    @Nullable
    StorageExpansionBoard validateBoardValues(String boardfilePath) {
        boolean isValid = true;
        String boardFileTooltip = null;

        File boardFile = null;

        // Only one file tooltip is kept. The checks run in order (empty path, missing file, load
        // failure), and each sets its own message.
        if (boardfilePath.isEmpty()) {
            boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_BoardFileMustBeSpecified;
        } else {
            boardFile = new File(boardfilePath);

            if (!boardFile.exists()) {
                boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileDoesNotExist;
                // Clearing boardFile prevents a load attempt on a path that does not exist.
                boardFile = null;
            }
        }

        StorageExpansionBoard board = boardFile != null ? loadExpansionBoardDefinition(boardFile) : null;
        // A null board here with an existing file means the XML could not be read or mapped.
        if (boardFile != null && board == null) {
            // File loading failed
            boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileNotLoaded;
        }

        // These fields must already exist, so validation can only run after createDialogArea.
        Text txtDir = Objects.requireNonNull(this.txtBoardFile);
        Text boardNameText = Objects.requireNonNull(this.txtBoardName);
        Text headerIdText = Objects.requireNonNull(this.txtHeaderId);
        Text adapterHeaderNamesText = Objects.requireNonNull(this.txtAdapterHeaderNames);

        // Without a board, the path field is marked red and the info fields are cleared so no
        // stale board data remains.
        if (board == null) {
            txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
            boardNameText.setText(""); //$NON-NLS-1$
            headerIdText.setText(""); //$NON-NLS-1$
            adapterHeaderNamesText.setText(""); //$NON-NLS-1$
            // The shell is packed so its size follows the changed content, such as a shorter
            // adapter list.
            udpateDialogSize();

            // With no board there is no header comparison, so any earlier mismatch highlight and
            // tooltip are reset.
            headerIdText.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
            headerIdText.setToolTipText(null);

            isValid = false;
        } else {
            List<String> errorMessages = new ArrayList<>();
            // The project fills errorMessages with the reasons for rejecting the board. Each
            // reason goes to the user log under the "Pins" category, while the board's details are
            // still shown below.
            isValid = project.validateExpansionBoard(board, errorMessages);
            if (!isValid) {
                txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
                boardFileTooltip = Messages.get().ApplyExpansionBoardDialog_FileInvalidContent;
                errorMessages.stream().forEach((String m) -> {
                    UserLogger.getInstance().error(m, "Pins"); //$NON-NLS-1$
                });
                isValid = false;
            } else {
                txtDir.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.default_BG")); //$NON-NLS-1$
            }

            // The info fields show the loaded board even when it failed validation, so the user
            // can see which board was rejected.
            boardNameText.setText(board.getName());
            String boardHeaderId = board.getHeaderConnection().getHeaderId();
            headerIdText.setText(boardHeaderId);
            adapterHeaderNamesText.setText(UtilsText.safeString(getAdapterHeaderNames(board)));
            udpateDialogSize();

            ExpansionHeader preselected = this.preselectedHeader;
            // A board for a preselected header must either use the same header definition or have
            // a compatible adapter header in the project.
            if (preselected != null) {
                String preselectedHeaderId = preselected.getHeaderDefinition().getId();
                // Either same header definition...
                boolean sameHeaderDefinition = boardHeaderId.equals(preselected.getHeaderDefinition().getId());
                // ... Or compatible expansion header definition
                sameHeaderDefinition = sameHeaderDefinition || this.project
                        .getCompatibileExpansionAdapterHeader(preselectedHeaderId, boardHeaderId) != null;

                // For example, a board with header id "H1" and a preselected header with
                // definition "H2" and no compatible adapter ends up with isValid false. The header
                // id field turns red and the method returns null.
                isValid = isValid && sameHeaderDefinition;
                headerIdText.setBackground(ToolsColors.SwToolsColors.getColor(
                        sameHeaderDefinition ? "com.ralvelor.swtools.utils.default_BG" : "com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$ //$NON-NLS-2$
                // The mismatch tooltip names the preselected header and its definition id; a match
                // clears the tooltip.
                headerIdText
                        .setToolTipText(sameHeaderDefinition ? null
                                : MessageFormat.format(Messages.get().ApplyExpansionBoardDialog_BoardHeaderReferenceDoesNotMatch,
                                        preselected.getName(), preselected.getDefinitionId()));
            }
        }

        // A null tooltip clears the message once the file is accepted.
        txtDir.setToolTipText(boardFileTooltip);
        // A board that loaded but failed a check is displayed yet not returned, so it cannot be
        // applied.
        return isValid ? board : null;
    }

    /**
     * Update the dialog size
     */
    private void udpateDialogSize() {
        // getShell() is null before the window is created, and the null check covers validation
        // running at that point.
        Shell shell = getShell();
        if (shell != null) {
            // pack() resizes the shell to fit its current contents, for example a multi-line
            // adapter header list.
            shell.pack();
        }
    }

    /**
     * Loads a board file
     * 
     * @param definitionFile the definition file to load
     * @return the board instance
     */
    @Nullable
    public static StorageExpansionBoard loadExpansionBoardDefinition(File definitionFile) {
        try {
            // The Simple XML Persister maps the file onto StorageExpansionBoard. Any exception,
            // whether from reading, parsing or mapping, is logged with the file path and message,
            // and null is returned, which validateBoardValues reports as a load failure.
            Serializer serializer = new Persister();
            return serializer.read(StorageExpansionBoard.class, definitionFile);
        } catch (Exception ex) {
            LOGGER.severe(MessageFormat.format("Cannot load the {0} file with the Expansion Board Definition {1}", //$NON-NLS-1$
                    definitionFile.getAbsolutePath(), ex.getMessage()));
            return null;
        }
    }
}
