/*
 * Provides an Eclipse view for managing keys held on a smart card by running an external
 * command-line tool through CommandBuilder and CommandExecutor. It shows the exported wrap key and
 * a table of registered records, with buttons to register, export, delete, refresh, set or change
 * the card password, and clear the cached password. Every card action except set-password goes
 * through execWithSmartCard, which first runs a version query and parses the applet version and
 * initialised flag into fields. It then runs the requested SmartCardCommand only when a card is
 * present and initialised, and refuses in server working mode. The card password lives in
 * SCPassword and is mirrored in protected storage. Results are read from
 * commandExecutor.getOutput() after each exec, so any parsing must follow the exec whose output it
 * needs.
 */
package com.ralvelor.s32ds.debug.ide.volkano.ui;

import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatcher;
import com.ralvelor.s32ds.cle.runtime.storage.sensitive.info.StorageDispatchers;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.core.S32DebuggerSecureData;
import com.ralvelor.s32ds.debug.ide.volkano.CommandBuilder;
import com.ralvelor.s32ds.debug.ide.volkano.CommandExecutor;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoDescriptor;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoRepresenter;
import com.ralvelor.s32ds.debug.ide.volkano.VolkanoUtil;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.SmartCardCommand;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoActivator;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoAppletVersions;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoTypes;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoUIMessage;
import com.ralvelor.s32ds.debug.ide.volkano.internal.ui.VolkanoWorkingModes;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandler;
import com.ralvelor.s32ds.ext.rcp.statushandlers.RcpStatusHandlers;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.part.ViewPart;

public class VolkanoViewPart extends ViewPart {

    /**
     * Discover rows are split on single spaces: the number column shows token 0, the uid column
     * token 2, and the type column tokens 4 and onward.
     */
    private static final String EMPTY_SPLITTER = " ";
    /**
     * Splits "name : value" lines from version and export output; the value is always taken as
     * element 1 of the split.
     */
    private static final String DOTS_SPLITTER = " : ";
    /**
     * Joins a uid and a type in uidPlusTypeSet entries and splits combined types in
     * fillUidTypeSet.
     */
    protected static final String PLUS_SPLITTER = " + ";
    private static final String EMPTY_STRING = "";
    private static final String OUTPUT_PARSE_KEY = "key";
    /**
     * Matches a "#" followed by any digits and at most one whitespace character; formatItem uses
     * it to move the row number to the front.
     */
    private static final String LINE_NUMBER_REGEX = "#\\d*\\s?";
    /**
     * fetchAppletInfo lower-cases each output line before searching for these markers, so they
     * must stay lower case.
     */
    private static final String APPLET_VERSION_LINE_MARKER = "applet version";
    private static final String CARD_DISCONNECTED_MARKER = "smart card disconnected";
    private static final String CARD_INITIALIZED_MARKER = "wrapping key available";
    private static final String CARD_INITIALIZED_CONSTANT = "yes";
    /**
     * Key under which the card password is stored in the plug-in's protected settings.
     */
    private static final String SC_PASSWORD_STORAGE = "sc_password";
    /**
     * Key read from vlk_config.ini to fill the working-mode label.
     */
    private static final String WORKING_MODE = "WORKING_MODE";
    private Composite base;
    private Composite baseTools;
    private Label lblCurrentWorkingMode;
    private TableViewer tableView;
    private Button btnRegister;
    private Button btnExportWK;
    private Button btnRenewDatabase;
    private Button btnRefresh;
    private Button btnDelete;
    private Button btnClearCache;
    private Button btnSetPwd;
    private Button btnSettings;
    private Group grpWrapKey;
    private Text txtWKey;
    /**
     * Collects the buttons that fillControls disables together on non-Windows systems.
     */
    private Collection<Button> btnControls;
    /**
     * Replaced in createPartControl by a builder created for the active descriptor's location.
     */
    private CommandBuilder commandBuilder = VolkanoRepresenter.getCommandBuilder();
    private CommandExecutor commandExecutor = VolkanoRepresenter.getCommandExecutor();
    private List<VolkanoDescriptor> descriptors = new ArrayList<>();
    /**
     * Set to the first descriptor after fillControls has sorted them by mode.
     */
    private VolkanoDescriptor activeMode = null;
    /**
     * Holds "uid + type" entries gathered from every discover run and handed to the register
     * dialog. It is cleared on database renewal, and entries are dropped when a record is deleted.
     */
    private Set<String> uidPlusTypeSet = new HashSet<>();
    /**
     * Reset to v0 by every fetchAppletInfo call; any value above v0 is taken to mean a card
     * answered the version query.
     */
    private float volkanoAppletVersion = VolkanoAppletVersions.v0.getVersion();
    private boolean isCardInitialised = false;
    /**
     * An empty string means the password is not known yet; clearing the cache resets it to empty.
     */
    private String SCPassword = EMPTY_STRING;
    /**
     * Both stay null when no descriptor has mode APPLICATION, because the exception is caught
     * before they are assigned.
     */
    private Path volkanoPath;
    private String volkanoLocation;

    /**
     * On non-Windows systems, builds only the bordered base and queues an error dialog. Otherwise
     * it builds the widgets and listeners, loads and sorts the descriptors, creates the command
     * builder, and ends with invalidateUI to fetch the first card state.
     */
    @Override
    public void createPartControl(Composite parent) {
        base = new Composite(parent, SWT.BORDER);
        base.setLayout(new GridLayout(2, false));
        base.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false));

        // asyncExec queues the dialog on the UI thread to run later. The return leaves the view
        // holding only the empty base, so every other widget field stays null.
        if (!"win32".equals(Platform.getOS())) {
            Display display = Display.getDefault();
            display.asyncExec(() -> MessageDialog.openError(display.getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title, VolkanoUIMessage.Volkano_no_linux_support));
            return;
        }
        Composite currentWorkingMode = new Composite(base, SWT.BORDER);
        currentWorkingMode.setLayout(new GridLayout(6, false));
        currentWorkingMode.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 3, 1));

        GridData dataControl = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        dataControl.widthHint = 152;
        // The list of descriptors is fetched here so the config path can be derived; fillControls
        // fetches it again and sorts it.
        descriptors = VolkanoRepresenter.getDescriptors();

        try {
        	// Takes the first descriptor whose mode equals APPLICATION ignoring case, substitutes
        	// variables in its location, and resolves vlk_config.ini inside it. get(0) on an empty
        	// match list throws IndexOutOfBoundsException, which is logged.
        	volkanoPath = Paths.get(DebuggerUtils.substitute(
        			descriptors.stream().filter(d-> d.getMode().equalsIgnoreCase("APPLICATION")).collect(Collectors.toList()).get(0).getLocation()), "vlk_config.ini");
        	volkanoLocation = volkanoPath.toString();
        } catch (IndexOutOfBoundsException ex) {
        	VolkanoActivator.getBundle().logError(ex.getMessage());
        }

        Label lblWorkingMode = new Label(currentWorkingMode, SWT.NONE);
        lblWorkingMode.setText(VolkanoUIMessage.Volkano_label_current_working_mode);
        lblWorkingMode.setLayoutData(dataControl);

        GridData dataWorkingMode = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        dataWorkingMode.widthHint = 120;
        lblCurrentWorkingMode = new Label(currentWorkingMode, SWT.NONE);
        // execWithSmartCard compares this label's text with the server-mode name ignoring case, so
        // the label also acts as the stored working mode.
        lblCurrentWorkingMode.setText(VolkanoUtil.getValueFromFile(volkanoLocation, WORKING_MODE).toUpperCase());
        lblCurrentWorkingMode.setLayoutData(dataWorkingMode);

        // MULTI allows several rows to be selected at once, which handleDelete relies on.
        tableView = new TableViewer(base, SWT.MULTI | SWT.FULL_SELECTION);
        tableView.getTable().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
        tableView.getTable().setHeaderVisible(true);

        // ArrayContentProvider makes each row element one formatted discover line, a String.
        tableView.setContentProvider(new ArrayContentProvider());
        TableViewerColumn viewerColumn = new TableViewerColumn(tableView,
                createColumn(VolkanoUIMessage.Volkano_table_col_num, 50));

        viewerColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                // For example, "#3 a U7 b T" splits into five tokens and shows "#3". Rows with
                // four or fewer tokens show an empty cell.
                if (element instanceof String) {
                    String source = (String) element;
                    String[] results = source.split(EMPTY_SPLITTER);
                    if (results.length > 4) {
                        return results[0];
                    }
                }
                return EMPTY_STRING;
            }
        });

        viewerColumn = new TableViewerColumn(tableView, createColumn(VolkanoUIMessage.Volkano_table_col_uid, 200));
        viewerColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                String source = (String) element;
                String[] results = source.split(EMPTY_SPLITTER);
                if (results.length > 4) {
                    // Index 2 is the uid token, the same index handleDelete reads from a selected
                    // row.
                    return results[2];
                }
                return EMPTY_STRING;
            }
        });

        viewerColumn = new TableViewerColumn(tableView, createColumn(VolkanoUIMessage.Volkano_table_col_type, 100));
        viewerColumn.setLabelProvider(new ColumnLabelProvider() {

            @Override
            public String getText(Object element) {
                String source = (String) element;
                String[] results = source.split(EMPTY_SPLITTER);
                // Appends every token from index 4 on, each followed by a space, so a multi-word
                // type stays whole with a trailing space. Rows with fewer than five tokens give an
                // empty string.
                StringBuilder builder = new StringBuilder();
                for (int i = 4; i < results.length; i++)
                    builder.append(results[i]).append(EMPTY_SPLITTER);
                return builder.toString();
            }
        });

        // This column is created directly on the table, with no TableViewerColumn or label
        // provider attached.
        createColumn(VolkanoUIMessage.Volkano_table_col_description, 500);

        GridData baseToolsData = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
        baseToolsData.heightHint = 40;
        GridData btnData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
        btnData.heightHint = 26;
        btnData.widthHint = 120;

        GridData settingsbtnData = new GridData(SWT.END, SWT.CENTER, true, false, 2, 1);
        settingsbtnData.heightHint = 26;
        settingsbtnData.widthHint = 120;

        // The group title switches between the wrap-key title and the error title through
        // updateWkGroupView, and its text holds either the key or an error message.
        grpWrapKey = new Group(base, SWT.NONE);
        GridData grpWrapKeyGrid = new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1);
        grpWrapKeyGrid.heightHint = 90;
        grpWrapKey.setLayoutData(grpWrapKeyGrid);
        grpWrapKey.setLayout(new GridLayout(1, false));
        grpWrapKey.setText(VolkanoUIMessage.Volkano_grp_wrap_key);

        txtWKey = new Text(grpWrapKey, SWT.WRAP | SWT.READ_ONLY);
        txtWKey.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        baseTools = new Composite(base, SWT.BORDER);
        // Seven grid columns fit the visible push buttons in one row, with the settings button
        // spanning two cells at the end.
        baseTools.setLayout(new GridLayout(7, false));
        baseTools.setLayoutData(baseToolsData);

        btnControls = new HashSet<>();

        btnRefresh = new Button(baseTools, SWT.PUSH);
        btnRefresh.setText(VolkanoUIMessage.Volkano_btn_refresh);
        btnRefresh.setLayoutData(btnData);

        btnRefresh.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The table is emptied before the gated run, so old rows disappear even when the
                // card check or the command fails.
                tableView.setInput(Collections.emptyList());
                execWithSmartCard(handleRefresh);
            }
        });
        btnControls.add(btnRefresh);

        btnClearCache = new Button(baseTools, SWT.PUSH);
        btnClearCache.setText(VolkanoUIMessage.Volkano_btn_clear_cache);
        btnClearCache.setLayoutData(btnData);

        btnClearCache.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // Forgets the in-memory password and asks the storage dispatcher to reset this
                // plug-in's protected settings, so the next getSmartCardPassword must prompt. The
                // button stays disabled until cachePassword enables it again.
                SCPassword = EMPTY_STRING;
                StorageDispatcher dispatcher = StorageDispatchers.getStorageDispatcher();
                dispatcher.resetProtectedSettings("com.ralvelor.s32ds.debug.ide.volkano.ui");
                btnClearCache.setEnabled(false);
            }
        });

        btnControls.add(btnClearCache);

        btnSetPwd = new Button(baseTools, SWT.PUSH);
        btnSetPwd.setText(VolkanoUIMessage.Volkano_btn_upd_pwd);
        btnSetPwd.setLayoutData(btnData);

        // Checks the card state itself instead of using execWithSmartCard. An initialised card
        // gets a password change, while an uninitialised one gets key generation and the initial
        // password setup.
        btnSetPwd.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                try {
                    // The version query must run first so fetchAppletInfo refreshes
                    // volkanoAppletVersion and isCardInitialised before the branches below read
                    // them.
                    commandExecutor.exec(commandBuilder.getBuilderFetchVersionCmd());
                    fetchAppletInfo(commandExecutor.getOutput());

                    if (volkanoAppletVersion > VolkanoAppletVersions.v0.getVersion()) {
                        if (isCardInitialised) {

                            UpdatePasswordDialog dialog = new UpdatePasswordDialog(
                                    Display.getDefault().getActiveShell());
                            dialog.open();
                            String currentPwd = dialog.getInput1();
                            String newPwd = dialog.getInput2();
                            String confirmedPwd = dialog.getConfirmedPassword();
                            // Nothing happens unless all three dialog fields are non-empty.
                            if (!currentPwd.isEmpty() && !newPwd.isEmpty() && !confirmedPwd.isEmpty()) {
                                IStatus updateStatus;
                                // A mismatch between the new and confirmed password creates an
                                // error status without running any command.
                                if (newPwd.equals(confirmedPwd)) {
                                    updateStatus = execWithSmartCard(() -> execUpdatePasswordCommand(currentPwd, newPwd));
                                } else {
                                    updateStatus = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                                            VolkanoUIMessage.Volkano_passwords_do_not_match);
                                }
                                if (updateStatus.isOK()) {
                                    // After a successful change the cached old password is dropped
                                    // by firing the clear-cache listener, so the next card action
                                    // prompts for the new one.
                                    if (btnClearCache.isEnabled()) {
                                        btnClearCache.notifyListeners(SWT.Selection, new Event());
                                    }
                                    btnSetPwd.setText(VolkanoUIMessage.Volkano_btn_upd_pwd);
                                    tableView.setInput(Collections.emptyList());
                                    MessageDialog.openInformation(Display.getDefault().getActiveShell(),
                                            VolkanoUIMessage.Volkano_change_password_dialog,
                                            VolkanoUIMessage.Volkano_change_password_message);
                                } else {
                                    updateWkGroupView(updateStatus.getMessage(), true);
                                }
                            }
                        } else {

                            // For an uninitialised card, a wrap key is generated before the
                            // initial password dialog is shown.
                            commandExecutor.exec(commandBuilder.getBuilderGenerateWrapKeyCmd());
                            IStatus setupStatus = setInitialSmartCardPassword();
                            if (setupStatus.isOK()) {

                                // On success, the button label is restored because
                                // execWithSmartCard relabelled it for setup. Any cache is cleared,
                                // and the new wrap key is exported through the gate to show it.
                                toggleButtons(true);
                                btnSetPwd.setText(VolkanoUIMessage.Volkano_btn_upd_pwd);

                                if (btnClearCache.isEnabled()) {
                                    btnClearCache.notifyListeners(SWT.Selection, new Event());
                                }
                                execWithSmartCard(() -> {
                                    IStatus sts = execExportWrapKeyCommand();
                                    if (sts.isOK()) {
                                        setWrapValue(commandExecutor.getOutput());
                                    }
                                    return sts;
                                });
                                MessageDialog.openInformation(Display.getDefault().getActiveShell(),
                                        VolkanoUIMessage.Volkano_smartcard_setup_info_title,
                                        VolkanoUIMessage.Volkano_smartcard_successfully_set_up);

                            } else if (setupStatus.matches(IStatus.ERROR)) {
                                // After a setup error the version is queried again to tell a
                                // still-present card, which gets the message in the group, from a
                                // removed one, which gets the no-card display. A cancel status
                                // matches neither branch and does nothing.
                                commandExecutor.exec(commandBuilder.getBuilderFetchVersionCmd());
                                fetchAppletInfo(commandExecutor.getOutput());
                                if (volkanoAppletVersion > VolkanoAppletVersions.v0.getVersion()) {
                                    updateWkGroupView(setupStatus.getMessage(), true);
                                } else {
                                    showDetectedError(VolkanoUIMessage.Volkano_error_no_smartcard_detected);
                                }

                            }
                        }
                    } else {
                        // A version still at v0 after the query means no card version line was
                        // found or a disconnect line ended the scan.
                        showDetectedError(VolkanoUIMessage.Volkano_error_no_smartcard_detected);
                    }

                } catch (IOException ex) {
                    // Tool and runtime exceptions are reported in the wrap-key group rather than
                    // in a dialog.
                    updateWkGroupView(ex.getMessage(), true);
                } catch (CoreException ex) {
                    updateWkGroupView(ex.getStatus().getMessage(), true);
                }
            }
        });

        btnControls.add(btnSetPwd);

        btnExportWK = new Button(baseTools, SWT.PUSH);

        btnExportWK.setText(VolkanoUIMessage.Volkano_btn_export_wrap_key);
        btnExportWK.setLayoutData(btnData);

        btnExportWK.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                execWithSmartCard(handleExport);
            }

        });
        btnControls.add(btnExportWK);

        btnRegister = new Button(baseTools, SWT.PUSH);
        btnRegister.setText(VolkanoUIMessage.Volkano_btn_register_key);
        btnRegister.setLayoutData(btnData);

        btnRegister.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                execWithSmartCard(handleRegister);
            }
        });

        btnControls.add(btnRegister);

        btnSettings = new Button(baseTools, SWT.PUSH);
        btnSettings.setText(VolkanoUIMessage.Volkano_btn_settings);
        btnSettings.setLayoutData(settingsbtnData);
        btnSettings.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                // The working-mode label is re-read only when the dialog was not cancelled.
                // invalidateUI and the relayout run in either case.
                VolkanoSettingsDialog dialog = new VolkanoSettingsDialog(Display.getDefault().getActiveShell());
                dialog.open();

                if (!dialog.isCanceled()) {
                    lblCurrentWorkingMode.setText(VolkanoUtil.getValueFromFile(volkanoLocation, WORKING_MODE).toUpperCase());
                }
                invalidateUI();
                base.layout();
            }
        });

        btnDelete = new Button(baseTools, SWT.PUSH);
        btnDelete.setText(VolkanoUIMessage.Volkano_btn_delete);
        btnDelete.setLayoutData(btnData);

        btnDelete.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                execWithSmartCard(handleDelete);
            }
        });

        // The delete button is created hidden and disabled. toggleButtons never changes it, but it
        // is still in btnControls.
        btnDelete.setEnabled(false);
        btnDelete.setVisible(false);

        btnControls.add(btnDelete);

        btnRenewDatabase = new Button(baseTools, SWT.PUSH);

        btnRenewDatabase.setText(VolkanoUIMessage.Volkano_btn_renew_database);
        btnRenewDatabase.setLayoutData(btnData);

        btnRenewDatabase.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {

                // After confirmation the database is removed through the command builder and the
                // uid set is cleared. On success, handleDiscover runs directly, without
                // execWithSmartCard's card checks, and then the export listener is fired to
                // refresh the wrap key.
                boolean result = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
                        VolkanoUIMessage.Volkano_command_dialog_title,
                        VolkanoUIMessage.Volkano_confirmation_db_renew);

                if (result) {
                    IStatus status = removeDataBase();
                    uidPlusTypeSet.clear();
                    if (!status.isOK()) {
                        MessageDialog.openError(Display.getCurrent().getActiveShell(),
                                VolkanoUIMessage.Volkano_error_dialog_title, status.getMessage());
                    } else {
                        handleDiscover.run();
                        btnExportWK.notifyListeners(SWT.Selection, new Event());
                    }
                }
            }
        });

        // Hidden button
        btnRenewDatabase.setEnabled(false);
        btnRenewDatabase.setVisible(false);

        btnControls.add(btnRenewDatabase);
        Dialog.applyDialogFont(base);

        // Reloads the descriptors and sorts them by mode, which decides which one
        // descriptors.get(0) returns below.
        fillControls();
        tableView.setInput(new ArrayList<String>());
        updateWkGroupView(EMPTY_STRING, false);
        // The active mode is the first descriptor in mode order; its location is used to build the
        // command builder.
        activeMode = descriptors.get(0);

        uidPlusTypeSet.clear();

        try {
            // The builder is recreated for the active location and its environment resolved. A
            // failure is shown in the group, and invalidateUI still runs afterwards.
            commandBuilder = VolkanoRepresenter.createCommandBuilder(activeMode.getLocation());
            commandBuilder.resolveEnvironment();

        } catch (CoreException e) {
            updateWkGroupView(e.getStatus().getMessage(), true);
        }

        invalidateUI();

    }

    /**
     * Returns the executor's status for the export command and turns exceptions into error
     * statuses. On success the key lines are left in commandExecutor's output for setWrapValue, so
     * that output must be read before another exec.
     */
    private IStatus execExportWrapKeyCommand() {
        IStatus status = Status.OK_STATUS;
        try {
            status = commandExecutor.exec(commandBuilder.getBuilderExportWrapKeyCmd());
            return status;
        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {

            return e.getStatus();
        }
    }

    /**
     * Gets the password first, returning early on cancel or failure. It then runs discover with
     * that password and fills the table from the output. A failed discover status updates only the
     * group and empties the table, while the error dialog at the end is reached only for
     * exceptions.
     */
    private SmartCardCommand handleDiscover = () -> {
        IStatus status = Status.OK_STATUS;

        try {

            status = getSmartCardPassword();
            if (!status.isOK()) {
                return status;
            }
            status = commandExecutor.exec(commandBuilder.getBuilderDiscoverCommand(SCPassword));
            // if command fails (e.g. card was removed) update error display(wrap key group's
            // text)
            if (!status.isOK()) {
                updateWkGroupView(status.getMessage(), true);
                tableView.setInput(Collections.emptyList());
                return status;
            }

            // Besides formatting rows, this also adds to uidPlusTypeSet, which is not cleared
            // here, so the set accumulates across discover runs.
            List<String> items = retrieveItemsDiscoverOutput(commandExecutor.getOutput());
            if (items != null && !items.isEmpty()) {
                tableView.setInput(items);
            } else {
                tableView.setInput(Collections.emptyList());
            }
        } catch (IOException e) {
            status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage());

        } catch (CoreException e) {
            status = e.getStatus();
        }

        if (!status.isOK()) {
            MessageDialog.openError(Display.getCurrent().getActiveShell(), VolkanoUIMessage.Volkano_error_dialog_title,
                    status.getMessage());
        }
        return status;
    };

    /**
     * Exports first so the wrap-key display is current, ignoring an export failure. It then
     * enables the main buttons and returns the discover status.
     */
    private SmartCardCommand handleRefresh = () -> {

        if (execExportWrapKeyCommand().isOK()) {
            setWrapValue(commandExecutor.getOutput());
        }
        toggleButtons(true);
        return handleDiscover.run();
    };

    private SmartCardCommand handleExport = () -> {
        IStatus status = execExportWrapKeyCommand();
        if (!status.isOK()) {
            MessageDialog.openError(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title, status.getMessage());
        } else {
            setWrapValue(commandExecutor.getOutput());
            // The information message includes the default wrap-key path from the command builder.
            String msg = NLS.bind(VolkanoUIMessage.Volkano_export_key_info,
                    commandBuilder.getDefaultWrapKeyPath());
            MessageDialog.openInformation(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_export_dilaog_title, msg);
        }
        return status;
    };

    /**
     * Opens the register dialog with the known uid/type pairs. A cancel, or an empty key or uid,
     * returns CANCEL_STATUS. Raw ADKP values are wrapped before registering, wrapped ADKP files
     * are registered as given, and both KUID variants use the same KUID command. An unmatched type
     * keeps OK_STATUS and goes straight to discover.
     */
    private SmartCardCommand handleRegister = () -> {
        VolkanoRegisterDialog dialog = new VolkanoRegisterDialog(Display.getDefault().getActiveShell(),
                VolkanoUIMessage.Volkano_command_dialog_title, uidPlusTypeSet);

        dialog.open();
        if (dialog.isCancelled())
            return Status.CANCEL_STATUS;
        String key = dialog.getKey(), uid = dialog.getUid(), registerType = dialog.getRegisterType();

        if (key == null || key.isEmpty() || uid == null || uid.isEmpty())
            return Status.CANCEL_STATUS;
        IStatus status = Status.OK_STATUS;
        if (VolkanoTypes.ADKP_VALUE.getName().equals(registerType)) {
            status = execRegisterAdkpCommand(key, commandBuilder.getDefaultWrapKeyFileName(), uid);
        } else if (VolkanoTypes.KUID_VALUE.getName().equals(registerType)) {
            status = execRegisterKuidCommand(key, uid);
        } else if (VolkanoTypes.ADKP_WRAPPED_FILE.getName().equals(registerType)) {
            status = execRegisterWrappedAdkpCommand(key, uid);
        } else if (VolkanoTypes.KUID_FILE.getName().equals(registerType)) {
            status = execRegisterKuidCommand(key, uid);
        }
        if (!status.isOK()) {
            // A failure status with code 1 is passed back without an error dialog; any other
            // failure is shown to the user.
            if (status.getCode() == 1) {
                return status;
            }
            MessageDialog.openError(Display.getCurrent().getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title, status.getMessage());
            return status;
        }
        // After a successful register, discover runs through execWithSmartCard again, so the card
        // checks are repeated before the table is refilled.
        status = execWithSmartCard(handleDiscover);

        return status;
    };

    private SmartCardCommand handleDelete = () -> {
        IStatus status = Status.OK_STATUS;

        // Deleting requires applet version v1_3 or later; older applets get an error dialog naming
        // the detected version.
        if (volkanoAppletVersion >= VolkanoAppletVersions.v1_3.getVersion()) {

            boolean confirm = MessageDialog.openConfirm(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_command_dialog_title, VolkanoUIMessage.Volkano_confirm_delete_msg);
            if (!confirm) {
                status = Status.CANCEL_STATUS;
                return status;
            }

            // each selected row is taken from the selection's text; the uid is its third token
            ISelection selections = tableView.getSelection();
            for (String selection : selections.toString().split(", ")) {
                String uid = selection.split(EMPTY_SPLITTER)[2];
                // Each selected uid is deleted in turn. The loop continues past failures, and only
                // the last record's status is returned.
                status = deleteRecord(uid);
            }

        } else {
            status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", NLS.bind(
                    VolkanoUIMessage.Volkano_applet_command_not_supported, String.valueOf(volkanoAppletVersion)));
            ErrorDialog.openError(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title, VolkanoUIMessage.Volkano_error_deleting_record, status);
        }

        return status;
    };

    /**
     * Each failure opens its own error dialog. On success it fires the refresh listener, which
     * clears the table, re-exports the key and rediscovers. It then removes every set entry that
     * contains the uid as a substring.
     */
    private IStatus deleteRecord(String uid) {
        IStatus status = execDeleteRecordCommand(uid);
        if (!status.isOK()) {
            ErrorDialog.openError(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title,
                    VolkanoUIMessage.Volkano_error_deleting_record, status);
        } else {
            btnRefresh.notifyListeners(SWT.Selection, new Event());
            uidPlusTypeSet.removeIf(item -> item.contains(uid));
        }
        return status;
    }

    private void fillControls() {
        if (!"win32".equals(Platform.getOS())) {
            btnControls.forEach(button -> button.setEnabled(false));
            Display display = Display.getDefault();
            display.asyncExec(() -> MessageDialog.openError(display.getActiveShell(),
                    VolkanoUIMessage.Volkano_error_dialog_title, VolkanoUIMessage.Volkano_no_linux_support));
        } else {
            descriptors = VolkanoRepresenter.getDescriptors();
            // Sorts in place with String.compareTo on the mode, which is case-sensitive, so
            // descriptors.get(0) is the descriptor with the lowest mode string.
            descriptors.sort(new Comparator<VolkanoDescriptor>() {

                @Override
                public int compare(VolkanoDescriptor o1, VolkanoDescriptor o2) {
                    return o1.getMode().compareTo(o2.getMode());
                }
            });
        }
    }

    private void setWrapValue(List<String> input) {
        try {
            // Expects the key on the second output line after " : ". For example, a line "Wrap key
            // : 0A1B" shows "0A1B". Fewer than two lines, or no separator, throws an
            // IndexOutOfBoundsException subtype, which switches to the no-card display.
            String[] wrapKey = input.get(1).split(DOTS_SPLITTER);
            updateWkGroupView(wrapKey[1], false);
        } catch (IndexOutOfBoundsException e) {
            showDetectedError(VolkanoUIMessage.Volkano_error_no_smartcard_detected);
        }

    }

    private TableColumn createColumn(String name, int size) {
        TableColumn column = new TableColumn(tableView.getTable(), SWT.NONE);
        column.setText(name);
        column.setWidth(size);
        return column;
    }

    @Override
    public void setFocus() {
        // The null check covers the non-Windows path, where createPartControl returns before any
        // button is created.
        if (btnRegister != null && !btnRegister.isDisposed()) {
            btnRegister.setFocus();
        }
    }

    /**
     * Only these three buttons follow the card state; refresh, clear cache and settings are left
     * as they are.
     */
    private void toggleButtons(boolean enable) {
        btnSetPwd.setEnabled(enable);
        btnRegister.setEnabled(enable);
        btnExportWK.setEnabled(enable);
    }

    /**
     * Gates every card command. Server mode returns an error status with no dialog or command run.
     * A missing card shows the no-card display and returns an error. An uninitialised card
     * switches the view into setup state and returns the version query's own status instead of
     * running the command.
     */
    private IStatus execWithSmartCard(SmartCardCommand command) {
        if (lblCurrentWorkingMode.getText().equalsIgnoreCase(VolkanoWorkingModes.SERVER_MODE.getName())) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", VolkanoUIMessage.Volkano_error_server_mode);
        }
        IStatus status = Status.OK_STATUS;
        try {
            status = commandExecutor.exec(commandBuilder.getBuilderFetchVersionCmd());
            fetchAppletInfo(commandExecutor.getOutput());
            if (volkanoAppletVersion > VolkanoAppletVersions.v0.getVersion()) {
                if (isCardInitialised) {
                    status = command.run();
                } else {
                    // For an uninitialised card the cached password is cleared, the table emptied,
                    // and every main button disabled except set-password, which is relabelled for
                    // first-time setup.
                    if (btnClearCache.isEnabled()) {
                        btnClearCache.notifyListeners(SWT.Selection, new Event());
                    }
                    tableView.setInput(Collections.emptyList());
                    toggleButtons(false);
                    btnSetPwd.setEnabled(true);
                    btnSetPwd.setText(VolkanoUIMessage.Volkano_btn_set_pwd);
                    updateWkGroupView(VolkanoUIMessage.Volkano_smartcard_setup_incomplete, true);
                }
            } else {
                showDetectedError(VolkanoUIMessage.Volkano_error_no_smartcard_detected);
                status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", VolkanoUIMessage.Volkano_error_no_smartcard_detected);
            }

        } catch (IOException e) {
            status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(),
                    e);
        } catch (CoreException e) {
            status = e.getStatus();
        }

        return status;
    }

    /**
     * Runs three steps in order: it wraps the raw key with the wrap file, takes the wrapped value
     * from the output, fetches the password, and then registers the wrapped value under the uid.
     * The first non-OK status ends the sequence and is returned.
     */
    private IStatus execRegisterAdkpCommand(String key, String wrapFile, String uid) {
        try {
            IStatus status = commandExecutor.exec(commandBuilder.getBuilderCreateWrapingADKPCmd(key, wrapFile));
            if (!status.isOK()) {
                return status;
            }

            // The second output line is taken whole as the wrapped ADKP; an empty result ends the
            // register with CANCEL_STATUS.
            String wrapAdkp = retrieveFormOutput(commandExecutor.getOutput(), OUTPUT_PARSE_KEY);

            if (wrapAdkp == null || wrapAdkp.isEmpty()) {
                return Status.CANCEL_STATUS;
            }

            status = getSmartCardPassword();

            if (!status.isOK()) {
                return status;
            }

            status = commandExecutor.exec(commandBuilder.getBuilderRegisterAdkpByUidCmd(uid, wrapAdkp, SCPassword));
            if (!status.isOK()) {
                return status;
            }

        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {
            return e.getStatus();
        }

        return Status.OK_STATUS;
    }

    /**
     * The value is registered as given, with no wrapping step; only the password is fetched first.
     */
    private IStatus execRegisterWrappedAdkpCommand(String wrapAdkp, String uid) {
        try {
            IStatus status = getSmartCardPassword();

            if (!status.isOK()) {
                return status;
            }

            status = commandExecutor.exec(commandBuilder.getBuilderRegisterAdkpByUidCmd(uid, wrapAdkp, SCPassword));
            if (!status.isOK()) {
                return status;
            }

        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {
            return e.getStatus();
        }

        return Status.OK_STATUS;
    }

    /**
     * Used for both KUID variants, so the key argument is passed to the tool unchanged whether it
     * came from a value or a file.
     */
    private IStatus execRegisterKuidCommand(String key, String uid) {
        try {
            IStatus status = getSmartCardPassword();

            if (!status.isOK()) {
                return status;
            }
            status = commandExecutor.exec(commandBuilder.getBuilderRegisterKuidByUidCmd(uid, key, SCPassword));
            if (!status.isOK()) {
                return status;
            }

        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {
            return e.getStatus();
        }

        return Status.OK_STATUS;
    }

    /**
     * Passes both passwords straight to the tool. Matching and emptiness checks are done by the
     * caller before this runs.
     */
    private IStatus execUpdatePasswordCommand(String currentPwd, String newPwd) {
        try {
            return commandExecutor.exec(commandBuilder.getBuilderChangePassword(currentPwd, newPwd));
        } catch (IOException ex) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", ex.getMessage(), ex);
        } catch (CoreException ex) {
            return ex.getStatus();
        }
    }

    private IStatus execDeleteRecordCommand(String uid) {
        try {

            IStatus status = commandExecutor.exec(commandBuilder.getBuilderDeleteRecordByUidCmd(uid));
            if (!status.isOK()) {
                return status;
            }
        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {
            return e.getStatus();
        }
        return Status.OK_STATUS;
    }

    private IStatus removeDataBase() {
        return commandBuilder.performRemoveDataBase();
    }

    /**
     * Returns the second output line, or an empty string when there are fewer than two lines. The
     * key argument is not consulted.
     */
    private static String retrieveFormOutput(List<String> output, String key) {
        if (output.size() >= 2) {
            return output.get(1);
        }
        return EMPTY_STRING;
    }

    /**
     * The first two output lines are skipped as non-row lines. For example, five output lines give
     * three rows, while fewer than three lines give an empty list.
     */
    private List<String> retrieveItemsDiscoverOutput(List<String> output) {
        List<String> result = new ArrayList<>();

        if (output.size() < 3) {
            return result;
        }

        for (int i = 2; i < output.size(); i++) {
            String item = formatItem(output.get(i));
            fillUidTypeSet(item);
            result.add(item);
        }
        return result;
    }

    /**
     * Resets version and flag, then scans each line. A version line sets the version from the text
     * after " : ", so "Applet version : 1.3" gives 1.3f, and a bad number throws
     * NumberFormatException. The initialised flag is true only for a value of "yes" ignoring case.
     * A disconnect line stops the scan but keeps values set by earlier lines.
     */
    private boolean fetchAppletInfo(List<String> output) throws NumberFormatException{
        volkanoAppletVersion = VolkanoAppletVersions.v0.getVersion();
        isCardInitialised = false;
        boolean ret = false;
        for (String line : output) {
            if (line.toLowerCase().contains(CARD_DISCONNECTED_MARKER)) {
                ret = false;
                break;
            } else if (line.toLowerCase().contains(APPLET_VERSION_LINE_MARKER)) {
                volkanoAppletVersion = Float.valueOf(line.split(DOTS_SPLITTER)[1]);
                ret = true;
            }
            if (line.toLowerCase().contains(CARD_INITIALIZED_MARKER)) {
                isCardInitialised = line.split(DOTS_SPLITTER)[1].equalsIgnoreCase(CARD_INITIALIZED_CONSTANT);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Looks in order at the in-memory password, the protected-storage cache, and finally a
     * password dialog reached through a registered status handler, with this view passed as the
     * source. A dialog entry is cached right away, and an empty entry yields CANCEL_STATUS.
     */
    protected IStatus getSmartCardPassword() {
        if (!SCPassword.isEmpty()) {
            return Status.OK_STATUS;
        }

        StorageDispatcher dispatcher = StorageDispatchers.getStorageDispatcher();
        // The returned status is not needed here because SCPassword is checked directly; the call
        // only fills the field when a cached entry exists.
        getCachedPassword(dispatcher);

        if (SCPassword.isEmpty()) {
            try {
                RcpStatusHandler handler = RcpStatusHandlers.getStatusHandlerService()
                        .getStatusHandler("com.ralvelor.s32ds.debug.ide.ui.handlers.smartCardPasswordStatusHandler");
                if (handler == null) {
                    return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                            VolkanoUIMessage.Volkano_error_cannot_open_smart_card_password_dialog);
                }
                Object result = handler.handleStatus(null, this);
                if (result instanceof S32DebuggerSecureData) {
                    SCPassword = ((S32DebuggerSecureData) result).getKeyWord();

                    if (SCPassword.isEmpty()) {
                        return Status.CANCEL_STATUS;
                    }
                    return cachePassword(dispatcher, SCPassword);
                }
            } catch (CoreException e) {
                return e.getStatus();
            }
        }

        return Status.OK_STATUS;
    }

    /**
     * Shows a new-password dialog with a confirm field. An empty field gives CANCEL_STATUS, a
     * mismatch gives an error, and matching values run the set-initial-password command. The
     * password is not cached here; the caller clears the cache afterwards.
     */
    protected IStatus setInitialSmartCardPassword() {
        IStatus status = Status.OK_STATUS;

        try {
            UpdatePasswordDialog dialog = new UpdatePasswordDialog(Display.getDefault().getActiveShell(),
                    VolkanoUIMessage.Volkano_enter_password_message,
                    VolkanoUIMessage.Volkano_label_confirm_password, true);
            dialog.open();
            String newPwd = dialog.getInput1();
            String confirmedPwd = dialog.getInput2();
            if (!newPwd.isEmpty() && !confirmedPwd.isEmpty()) {
                if (newPwd.equals(confirmedPwd)) {
                    status = commandExecutor.exec(commandBuilder.getBuilderSetInitialPassword(newPwd));
                } else {
                    status = new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                            VolkanoUIMessage.Volkano_passwords_do_not_match);
                }
            } else {
                status = Status.CANCEL_STATUS;
            }

            return status;
        } catch (IOException e) {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui", e.getMessage(), e);
        } catch (CoreException e) {
            return e.getStatus();
        }
    }

    /**
     * Moves the first row-number match to the front and removes every match from the rest of the
     * line. For example, "x #3 y" becomes "#3 " plus "x y", which is "#3 x y". Lines without a
     * match are returned unchanged.
     */
    private static String formatItem(String line) {
        Matcher m = Pattern.compile(LINE_NUMBER_REGEX).matcher(line);
        if (m.find()) {
            String lineNumber = m.group(0);
            String modified = line.replaceAll(LINE_NUMBER_REGEX, EMPTY_STRING);
            return new StringBuilder(lineNumber).append(modified).toString();
        }
        return line;
    }

    /**
     * Sets the group title to the error title or the wrap-key title, and shows the message in the
     * read-only text.
     */
    private void updateWkGroupView(String message, boolean isError) {
        if (isError) {
            grpWrapKey.setText(VolkanoUIMessage.Volkano_grp_error);
        } else {
            grpWrapKey.setText(VolkanoUIMessage.Volkano_grp_wrap_key);
        }
        txtWKey.setText(message);
    }

    /**
     * Stores the password under the sc_password key and enables clear-cache. A null dispatcher
     * returns an error status and stores nothing.
     */
    private IStatus cachePassword(StorageDispatcher dispatcher, String password) {
        if (dispatcher != null) {
            Map<String, String> configurationSettings = new HashMap<>();
            configurationSettings.put(SC_PASSWORD_STORAGE, password);
            dispatcher.storeProtectedSettings("com.ralvelor.s32ds.debug.ide.volkano.ui", configurationSettings);
            btnClearCache.setEnabled(true);
            return Status.OK_STATUS;
        } else {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                    VolkanoUIMessage.Volkano_no_storage_dispatcher_message);
        }
    }

    /**
     * Sets SCPassword only when the key is present. On a miss or a null dispatcher it returns an
     * error and leaves the in-memory value unchanged.
     */
    private IStatus getCachedPassword(StorageDispatcher dispatcher) {
        if (dispatcher != null) {
            Map<String, String> settings = dispatcher
                    .getProtectedSettings("com.ralvelor.s32ds.debug.ide.volkano.ui");
            if (settings != null && settings.containsKey(SC_PASSWORD_STORAGE)) {
                SCPassword = settings.get(SC_PASSWORD_STORAGE);
                return Status.OK_STATUS;
            }
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                    NLS.bind(VolkanoUIMessage.Volkano_error_missing_cache_entry, SC_PASSWORD_STORAGE));
        } else {
            return new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.volkano.ui",
                    VolkanoUIMessage.Volkano_no_storage_dispatcher_message);
        }
    }

    /**
     * A string with more than one '+' is a combined type and is split on " + ", so "U1 + A + B"
     * adds "U1 + A" and "U1 + B". Strings with one '+' or none, where both index calls agree, are
     * added whole.
     */
    private void fillUidTypeSet(String item) {
        String uidPlusType = retrieveUidAndType(item);
        boolean isCombinedType = uidPlusType.indexOf('+') != uidPlusType.lastIndexOf('+');
        if (isCombinedType) {
            String[] splitted = uidPlusType.split(Pattern.quote(PLUS_SPLITTER));
            uidPlusTypeSet.add(new StringBuilder(splitted[0]).append(PLUS_SPLITTER).append(splitted[1]).toString());
            uidPlusTypeSet.add(new StringBuilder(splitted[0]).append(PLUS_SPLITTER).append(splitted[2]).toString());
        } else {
            uidPlusTypeSet.add(uidPlusType);
        }
    }

    private static String retrieveUidAndType(String line) {
        // Drops the first two space-separated tokens and joins the rest with single spaces; "#1 a
        // U1 + A" gives "U1 + A".
        return Arrays.stream(line.split(EMPTY_SPLITTER)).skip(2).collect(Collectors.joining(EMPTY_SPLITTER));
    }

    /**
     * Puts the view in its no-card state: main buttons disabled, table emptied, and the message
     * shown under the error title.
     */
    private void showDetectedError(String errorMessage) {
        toggleButtons(false);
        tableView.setInput(Collections.emptyList());
        updateWkGroupView(errorMessage, true);
    }

    /**
     * Re-syncs the whole view. It exports the wrap key through the gate, reloads any cached
     * password, and if one is known, rediscovers and lets that status replace the export status.
     * The buttons are enabled only for an OK status on an initialised card; otherwise the error
     * display is shown.
     */
    private void invalidateUI() {
        IStatus status = execWithSmartCard(() -> {
            IStatus sts = execExportWrapKeyCommand();
            if (sts.isOK()) {
                setWrapValue(commandExecutor.getOutput());
            }
            return sts;
        });

        getCachedPassword(StorageDispatchers.getStorageDispatcher());

        // Discover needs the password, so it runs only when one is known in memory or in storage;
        // otherwise clear-cache is disabled and the export status decides the outcome.
        if (SCPassword.isEmpty()) {
            btnClearCache.setEnabled(false);
        } else {
            status = execWithSmartCard(handleDiscover);
            btnClearCache.setEnabled(true);
        }

        if (status.isOK()) {
            if (isCardInitialised) {
                toggleButtons(true);
            }
        } else {
            showDetectedError(status.getMessage());
            toggleButtons(false);
        }
    }
}
