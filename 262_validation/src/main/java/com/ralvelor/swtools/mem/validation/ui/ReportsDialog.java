/*
 * A modal SWT dialog where the user picks the file a validation report is written to and then
 * starts report generation through the presentation model. The constructor settles the report type
 * and the stored path in the shared report data before any widget exists. open() then builds the
 * widgets, copies the data into them, sets which ones are enabled, validates, and runs a nested
 * event loop until the shell is disposed. The nested listener classes each hold a reference back
 * to the dialog, and text edits, focus loss and Browse all lead into verifyUserInput.
 * verifyUserInput keeps the error decorator and the OK button in step with the path. The OK
 * handler runs a write probe on disk before it generates the report and closes the shell.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.reports.IReportGenerator;
import com.ralvelor.swtools.mem.validation.reports.IReportGenerator.ReportType;

import java.io.File;
import java.text.MessageFormat;
import java.util.logging.Logger;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Every widget field stays null until createContents runs inside open(), so any method that
 * touches widgets checks for null and does nothing useful before then.
 */
public class ReportsDialog extends Dialog {

    /**
     * Opens a save dialog in order to choose the report file.
     */
    protected static class BrowseReportSelectionListener extends SelectionAdapter {

        private ReportsDialog parentDialog;

        /**
         * The listener keeps the owning dialog so it can read the selected report type, push the
         * chosen path back with setFilePath, and re-run validation afterwards.
         */
        public BrowseReportSelectionListener(ReportsDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        /**
         * A confirmation dialog in order to confirm the user decision to overwrite
         * 
         * @param fileName Filename of the file to overwrite
         * @param shell The parent window of the dialog as a {@link Shell}
         * @return The configured Messagebox that when opened will display a confirmation dialog for overwriting
         */
        public static MessageBox overwriteDialog(String fileName, Shell shell) {
            // The box has a warning icon and only Yes and No buttons, and the file name is given
            // to MessageFormat as its single argument.
            MessageBox overwriteDialog = new MessageBox(shell, SWT.ICON_WARNING | SWT.YES | SWT.NO);
            String overwriteMessage = MessageFormat.format(Messages.Overwrite_Message, fileName);
            overwriteDialog.setMessage(overwriteMessage);
            overwriteDialog.setText(Messages.Confirm_SaveAs);

            return overwriteDialog;
        }

        /**
         * Utility method in order to start off an overwrite confirmation dialog and return the user choice
         * 
         * @param shell The parent window of the dialog
         * @param selectedFile The file we might overwrite
         * @return True, if user clicked the Yes button in the overwrite dialog. False otherwise
         */
        @SuppressWarnings("boxing")
        public static boolean shouldOverwriteFile(Shell shell, File selectedFile) {
            MessageBox overwriteDialog = overwriteDialog(selectedFile.getName(), shell);
            // open() blocks until the box is dismissed and returns the id of the pressed button.
            // Only SWT.YES gives true, so any other way of closing the box counts as a refusal.
            int buttonOption = overwriteDialog.open();
            if (buttonOption == SWT.YES) {
                return true;
            }
            return false;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            // The native save dialog is asked to confirm overwrites itself. It can only check the
            // name it returns, though, and the extension appended further down can point at a
            // different file, which is why a second check follows.
            FileDialog dialog = new FileDialog(parentDialog.getParent(), SWT.SAVE);
            dialog.setOverwrite(true);
            ReportType repType = parentDialog.getSelectedReportType();
            // A null type skips the whole browse step, including the re-validation at the end.
            if (repType != null) {
                dialog.setFilterNames(new String[] { repType.filterName });
                dialog.setFilterExtensions(new String[] { repType.filterExt });

                // Set a default filename
                IConfigProvider configController = ValidationContext.getInstance().getConfigController();
                // A registered config provider supplies the dialog title and the base file name,
                // and without one the message bundle defaults are used. In both cases the proposed
                // name is the base name followed by the type's defaultExt.
                if (configController != null) {
                    dialog.setText(configController.getReportFileDialogTitle());
                    dialog.setFileName(configController.getFileReportName() + repType.defaultExt);
                } else {
                    dialog.setFileName(Messages.DefaultReportName + repType.defaultExt);
                    dialog.setText(Messages.SelectFileDialogTitle);
                }

                // open() returns null when the user cancels, and then the stored path is left
                // alone while the validation below still runs.
                String filePath = dialog.open();
                if (filePath != null) {
                    // if user enters a new file without typing the extension, append the default extension
                    if (!filePath.endsWith(repType.defaultExt)) {
                        filePath += repType.defaultExt;
                        // Only a path that had the extension appended is checked against the disk
                        // here, because the native dialog never saw that exact name.
                        final File selectedFile = new File(filePath);
                        Shell shell = parentDialog.getParent();
                        if (shell != null && selectedFile.exists()) {
                            if (!shouldOverwriteFile(shell, selectedFile)) {
                                // An empty path later fails isReportFilePathValid. Tracing
                                // setFilePath(""): there is no dot, so "" is stored unchanged, the
                                // decorator shows the invalid-path text and OK is disabled.
                                filePath = "";  // reset path in case user rejects overwrite
                            }
                        }
                    }
                    // setFilePath may rewrite the extension and writes the result into the text
                    // field. That Modify event triggers FilePathListener, which validates again.
                    parentDialog.setFilePath(filePath);
                }
                // This runs whether or not a file was picked, so the OK button always reflects the
                // current text.
                parentDialog.verifyUserInput();
            }
        }
    }

    /**
     * Attached to the option checkboxes and passes the toggled button to updateReportOptions.
     */
    protected static class ReportOptionSelectionListener extends SelectionAdapter {

        private ReportsDialog parentDialog;

        public ReportOptionSelectionListener(ReportsDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e != null) {
                // The cast depends on this listener being registered only on Button widgets, as
                // createContents does.
                Button button = (Button) e.widget;
                if (button != null) {
                    parentDialog.updateReportOptions(button);
                }
            }
        }
    }

    /**
     * Re-validates the path whenever the file text field loses focus, which matters when the field
     * is editable.
     */
    protected static class ReportPathFocusListener extends FocusAdapter {

        private ReportsDialog parentDialog;

        public ReportPathFocusListener(ReportsDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        @Override
        public void focusLost(FocusEvent e) {
            parentDialog.verifyUserInput();
        }

    }

    /**
     * Every change to the text, including setText from code, runs verifyUserInput. Any method that
     * writes textFile therefore also re-validates and copies the text into the report data.
     */
    protected static class FilePathListener implements ModifyListener {

        private ReportsDialog parentDialog;

        public FilePathListener(ReportsDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        @Override
        public void modifyText(@NonNull ModifyEvent e) {
            parentDialog.verifyUserInput();
        }
    }

    /**
     * Re-runs validation when the widget it is registered on reports a selection.
     */
    protected static class ReportTypeSelectionListener extends SelectionAdapter {

        private ReportsDialog parentDialog;

        public ReportTypeSelectionListener(ReportsDialog parentDialog) {
            this.parentDialog = parentDialog;
        }

        /* (non-Javadoc)
         * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
         */
        @Override
        public void widgetSelected(SelectionEvent e) {
            parentDialog.verifyUserInput();
        }
    }

    /**
     * Only used to record why the write probe failed.
     */
    private static final Logger LOGGER = LogManager.getLogger(ReportsDialog.class);

    /**
     * Verifies if the report file path is writeable by creating and deleting a test file.
     */
    public static boolean canWriteReportFileToDisk(String filePath) {
        // The parent of the report path is taken as the target folder, and a probe file is created
        // there and deleted again. When the path has no parent, the probe name is relative and its
        // absolute parent becomes the working directory.
        File fileDir = new File(filePath).getParentFile();
        File tempfile = new File(fileDir, "testwrite.tmp");
        try {
            // The probe gets a name that does not exist yet in that folder.
            tempfile = File.createTempFile("testwrite", ".tmp", tempfile.getAbsoluteFile().getParentFile()); //$NON-NLS-1$ //$NON-NLS-2$
            // The result is true only if both the creation and the deletion succeed. A failed
            // delete falls through to false.
            if (tempfile.delete()) {
                return true;
            }
        } catch (final Exception securityException) {
            // Any exception from the probe, such as an IOException or a SecurityException, is
            // logged at info level and reported as not writable.
            LOGGER.info(securityException.getMessage());
            return false;
        }
        return false;
    }

    /**
     * Returns true in case the report file path is valid, false otherwise.
     */
    public static boolean isReportFilePathValid(String filePath) {
        // filePath must not be null. Only two things are checked: the string is not empty, and the
        // parent directory exists. The file itself need not exist and its name is not inspected,
        // so "/tmp/r.html" passes when /tmp exists, but a bare "r.html" has no parent and fails.
        if (filePath.isEmpty()) {
            return false;
        }
        File reportDir = new File(filePath).getParentFile();
        if (reportDir != null && reportDir.exists()) {
            return true;
        }
        return false;
    }

    /**
     * Preferred width for the path field, so that the packed dialog leaves room for long paths.
     */
    private static final int TEXT_FILE_WIDTH_HINT = 250;

    /**
     * Created by createContents. Its disposal, through OK, Cancel or the close box, ends the event
     * loop in open().
     */
    @Nullable protected Shell shlDdrvReports;

    @Nullable Text textFile;
    @Nullable private ControlDecoration textFileDecorator;
    @Nullable private Combo comboFileType;

    /**
     * The model the report is generated from. mainData must be non-null when passed to the
     * constructor, because it is dereferenced there.
     */
    @Nullable VPresentationModel mainData;
    /**
     * The dialog writes the path, the report type and the option flags straight into this object,
     * and generateReport is then called on mainData.
     */
    @Nullable IReportGenerator.ReportData data;

    @Nullable private Button btnOk;
    @Nullable private Button btnCancel;

    @Nullable private Button btnInitialDdrConfiguration;
    @Nullable private Button btnDetailedCellResults;
    @Nullable private Button btnCellUpdatedRegisters;
    @Nullable private Button btnErrorCaptureRegisters;

    @Nullable private Label lblFile;
    @Nullable private Button btnBrowse;
    @Nullable private Label lblExportAs;
    @Nullable private Group grpReportOptions;
    @Nullable private GridData gd_btnCellUpdatedRegisters;
    @Nullable private GridData gd_btnErrorCaptureRegisters;
    @Nullable private GridData gd_btnOk;
    @Nullable private GridData gd_btnCancel;

    /**
     * The constructor of the dialog.
     * @param reportType The report extension that should be preselected as it is the report extension of the current
     *            visible diag for instance
     */
    public ReportsDialog(Shell parent, int style, VPresentationModel mainData, IReportGenerator.ReportType reportType) {
        super(parent, style);
        setText(Messages.SWTDialogTitle);
        this.mainData = mainData;
        this.data = mainData.getReportData();
        IReportGenerator.@Nullable ReportData data = this.data;
        // A JPG request is remapped from the scenario view's state. The image eye view is checked
        // first, so it gives PNG even when overlay diagrams are also visible. Otherwise overlay
        // diagrams give HTML, and with neither visible JPG stays.
        if (reportType == IReportGenerator.ReportType.JPG) {
            VScenarioView scenarioView = mainData.getView().getScenarioView();
            if (scenarioView.isImageEyeViewVisible()) {
                data.setReportType(IReportGenerator.ReportType.PNG);
            } else if (scenarioView.isOverlayDiagsVisible()) {
                data.setReportType(IReportGenerator.ReportType.HTML);
            } else {
                data.setReportType(reportType);
            }
        } else {
            data.setReportType(reportType);
        }

        // clear the last filepath of the nonapplicable file type in order to propose a new default filename
        if (!data.getConcreteFilePath().endsWith(data.getReportType().defaultExt)) {
            data.setConcreteFilePath("");
        }
    }

    /**
     * creates the content of the dialog.
     */
    private void createContents() {
        Shell parent = getParent();
        // The shell gets the style passed to the dialog's constructor. The local variable below
        // shadows the field so that the null analysis can see a non-null value.
        shlDdrvReports = new Shell(parent, getStyle());
        Shell shlDdrvReports = this.shlDdrvReports;
        if (parent != null) {
            Point parentSize = parent.getSize();
            Point parentLocation = parent.getLocation();
            // The location is offset from the parent's position by half the parent's size. For
            // example, an 800x600 parent at (0, 0) puts the dialog at (400, 300).
            shlDdrvReports.setLocation(parentLocation.x + parentSize.x / 2, parentLocation.y + parentSize.y / 2);
        }

        IConfigProvider configController = ValidationContext.getInstance().getConfigController();
        // The window title comes from the config provider when one is registered, otherwise from
        // the message bundle.
        if (configController != null) {
            shlDdrvReports.setText(configController.getReportLabel());
        } else {
            shlDdrvReports.setText(Messages.GenerateReportLabel);
        }
        shlDdrvReports.setLayout(new GridLayout(1, false));

        final Shell shell = shlDdrvReports;
        if (shell != null) {
            // Closing the window clears the field. Through FilePathListener and verifyFilePath,
            // that also writes "" into the report data's concrete path.
            shell.addListener(SWT.Close, new Listener() {
                @Override
                public void handleEvent(Event event) {
                    if (textFile != null) {
                        textFile.setText(""); //$NON-NLS-1$
                    }
                }
            });

            Composite fileComposite = new Composite(shell, SWT.NONE);
            fileComposite.setLayout(new GridLayout(3, false));
            fileComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            final Label lblFile = this.lblFile = new Label(fileComposite, SWT.NONE);
            lblFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            lblFile.setText(Messages.FileLabel);

            textFile = new Text(fileComposite, SWT.BORDER);
            final GridData textFileGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            textFileGd.widthHint = TEXT_FILE_WIDTH_HINT;
            Text textFile = this.textFile;
            if (textFile != null) {
                // The path can be typed only when SWToolsProperties.isTestOn() is true. Otherwise
                // it can be set only through Browse.
                textFile.setEditable(SWToolsProperties.isTestOn());
                textFile.setLayoutData(textFileGd);
                textFile.addFocusListener(new ReportPathFocusListener(this));
                textFile.addModifyListener(new FilePathListener(this));
            }
            // The decorator shows the standard error image at the top right of the field, and
            // validation shows or hides it.
            textFileDecorator = new ControlDecoration(textFile, SWT.TOP | SWT.RIGHT);
            ControlDecoration textFileDecorator = this.textFileDecorator;
            textFileDecorator.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
            // hide until valid path is specified

            textFileDecorator.hide();
            if (textFile != null) {
                // The decorator is stored as widget data under this key so it can be found from
                // the Text widget itself.
                textFile.setData("qcs.validation.ddr.widget.decorator", this.textFileDecorator); //$NON-NLS-1$
            }

            btnBrowse = new Button(fileComposite, SWT.NONE);
            final GridData gd_btnBrowse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnBrowse.horizontalIndent = 10;
            Button btnBrowse = this.btnBrowse;
            if (btnBrowse != null) {
                btnBrowse.setLayoutData(gd_btnBrowse);
                btnBrowse.setText(Messages.BrowseLabel);
                btnBrowse.addSelectionListener(new BrowseReportSelectionListener(this));
            }

            Composite fileTypeComposite = new Composite(shell, SWT.NONE);
            fileTypeComposite.setLayout(new GridLayout(2, false));
            fileTypeComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));

            final Label lblExportAs = this.lblExportAs = new Label(fileTypeComposite, SWT.NONE);
            lblExportAs.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1));
            lblExportAs.setText(Messages.TypeLabel);

            // The read-only combo is preselected by matching the type's filterName, but it is
            // disabled here and enableUi keeps it disabled, so the user cannot change the type in
            // this dialog. populateUi later reselects by enum position.
            comboFileType = new Combo(fileTypeComposite, SWT.READ_ONLY);
            Combo comboFileType = this.comboFileType;
            comboFileType.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            comboFileType.setItems(IReportGenerator.ReportType.getExtensionNames());
            if (data != null) {
                int reportTypeIdx = comboFileType.indexOf(data.getReportType().filterName);
                if (reportTypeIdx >= 0) {
                    comboFileType.select(reportTypeIdx);
                } else {
                    comboFileType.select(3); // fixed default entry if the report type is not listed
                }
            }
            comboFileType.setEnabled(false);

            // The options group and its checkboxes are built and wired, then hidden below, while
            // their state is still copied from and written back to the report data.
            grpReportOptions = new Group(shlDdrvReports, SWT.NONE);
            final Group grpReportOptions = this.grpReportOptions;
            grpReportOptions.setLayout(new GridLayout(1, false));
            grpReportOptions.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            grpReportOptions.setText(Messages.ReportOptLabel);

            btnInitialDdrConfiguration = new Button(grpReportOptions, SWT.CHECK);
            final Button btnInitialDdrConfiguration = this.btnInitialDdrConfiguration;
            btnInitialDdrConfiguration.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            btnInitialDdrConfiguration.setText(Messages.InitialDDRConfigLabel);
            btnInitialDdrConfiguration.addSelectionListener(new ReportOptionSelectionListener(this));

            btnDetailedCellResults = new Button(grpReportOptions, SWT.CHECK);
            Button btnDetailedCellResults = this.btnDetailedCellResults;
            btnDetailedCellResults.setText(Messages.DetailedResultsLabel);
            btnDetailedCellResults.addSelectionListener(new ReportOptionSelectionListener(this));

            btnCellUpdatedRegisters = new Button(grpReportOptions, SWT.CHECK);
            // An indent of 20 places these two checkboxes under the detailed-results option. They
            // are enabled only while addDetailedCellResults is true.
            gd_btnCellUpdatedRegisters = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnCellUpdatedRegisters.horizontalIndent = 20;
            Button btnCellUpdatedRegisters = this.btnCellUpdatedRegisters;
            if (btnCellUpdatedRegisters != null) {
                btnCellUpdatedRegisters.setLayoutData(gd_btnCellUpdatedRegisters);
                btnCellUpdatedRegisters.setText(Messages.UpdatedRegsLabel);
                btnCellUpdatedRegisters.addSelectionListener(new ReportOptionSelectionListener(this));
            }

            btnErrorCaptureRegisters = new Button(grpReportOptions, SWT.CHECK);
            gd_btnErrorCaptureRegisters = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnErrorCaptureRegisters.horizontalIndent = 20;
            Button btnErrorCaptureRegisters = this.btnErrorCaptureRegisters;
            if (btnErrorCaptureRegisters != null) {
                btnErrorCaptureRegisters.setLayoutData(gd_btnErrorCaptureRegisters);
                btnErrorCaptureRegisters.setText(Messages.ErrCaptureRegsLabel);
                btnErrorCaptureRegisters.addSelectionListener(new ReportOptionSelectionListener(this));
            }

            // the report options are hidden
            grpReportOptions.setVisible(false);
            btnInitialDdrConfiguration.setVisible(false);
            btnInitialDdrConfiguration.setVisible(false);
            if (btnCellUpdatedRegisters != null) {
                btnCellUpdatedRegisters.setVisible(false);
            }
            if (btnErrorCaptureRegisters != null) {
                btnErrorCaptureRegisters.setVisible(false);
            }

            Composite bottomPart = new Composite(shell, SWT.NONE);
            bottomPart.setLayout(new GridLayout(1, false));
            // The bottom part grabs the extra vertical space and aligns at the bottom, so the
            // separator and buttons stay at the foot of the shell.
            bottomPart.setLayoutData(new GridData(SWT.FILL, SWT.BOTTOM, true, true, 1, 1));

            Label label = new Label(bottomPart, SWT.SEPARATOR | SWT.HORIZONTAL);
            label.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

            Composite okCancelComposite = new Composite(bottomPart, SWT.NONE);
            okCancelComposite.setLayout(new GridLayout(2, false));
            okCancelComposite.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 1, 1));

            shell.layout(true);

            btnOk = new Button(okCancelComposite, SWT.NONE);
            gd_btnOk = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            // Both buttons fill their cells and grab the extra space from the same small hint, so
            // they split the row evenly instead of sizing to their labels.
            gd_btnOk.widthHint = 10;
            Button btnOk = this.btnOk;
            if (btnOk != null) {
                btnOk.setLayoutData(gd_btnOk);
                btnOk.setText(Messages.OkBtn);
                btnOk.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // The disk probe runs only here, not on every edit. If it fails,
                        // verifyWriteAccess has already disabled OK and shown the permission
                        // message, and the dialog stays open.
                        if (verifyWriteAccess()) {
                            ReportType selRepType = getSelectedReportType();
                            if (selRepType != null && data != null) {
                                data.setReportType(selRepType);
                            }
                            VPresentationModel mainData = ReportsDialog.this.mainData;
                            if (mainData != null) {
                                // Clearing the field after generation also clears the stored path
                                // through the modify listener. Closing the shell then ends the
                                // loop in open(). With a null mainData the dialog stays open.
                                mainData.generateReport(mainData.getSelectedScenarioTerminatedTables(false));
                                if (textFile != null) {
                                    textFile.setText(""); //$NON-NLS-1$
                                }
                                if (shlDdrvReports != null) {
                                    shlDdrvReports.close();
                                }
                            }
                        }
                    }
                });
            }

            btnCancel = new Button(okCancelComposite, SWT.NONE);
            gd_btnCancel = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            gd_btnCancel.widthHint = 10;
            Button btnCancel = this.btnCancel;
            if (btnCancel != null) {
                btnCancel.setLayoutData(gd_btnCancel);
                btnCancel.setText(Messages.CancelBtn);
                btnCancel.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        if (shlDdrvReports != null) {
                            shlDdrvReports.close();
                        }
                    }
                });
            }
        }

        if (shlDdrvReports != null) {
            // Sizes the shell to the preferred size of its contents, once all widgets exist.
            shlDdrvReports.pack();
        }
    }

    /**
     * Enables the correct UI components according to the data we have on the reports to generate.
     */
    private void enableUi() {
        // Labels, Browse, the path field and the option group are always enabled, while the type
        // combo is always disabled. The two sub-option checkboxes follow addDetailedCellResults.
        if (lblFile != null) {
            lblFile.setEnabled(true);
        }
        if (btnBrowse != null) {
            btnBrowse.setEnabled(true);
        }
        if (lblExportAs != null) {
            lblExportAs.setEnabled(true);
        }
        if (grpReportOptions != null) {
            grpReportOptions.setEnabled(true);
        }
        if (textFile != null) {
            textFile.setEnabled(true);
        }
        if (comboFileType != null) {
            comboFileType.setEnabled(false);
        }

        IReportGenerator.@Nullable ReportData data = this.data;
        if (btnInitialDdrConfiguration != null) {
            btnInitialDdrConfiguration.setEnabled(true);
        }
        if (btnDetailedCellResults != null) {
            btnDetailedCellResults.setEnabled(true);
        }
        if (data != null) {
            if (btnCellUpdatedRegisters != null) {
                btnCellUpdatedRegisters.setEnabled(data.addDetailedCellResults);
            }
            if (btnErrorCaptureRegisters != null) {
                btnErrorCaptureRegisters.setEnabled(data.addDetailedCellResults);
            }
        }
    }

    /**
     * Get the current combobox selected report format by the user.
     * @return A @ReportGenerator.ReportType implementation representing the selected output format
     */
    public IReportGenerator.@Nullable ReportType getSelectedReportType() {
        Combo comboFileType = this.comboFileType;
        // Before createContents, or while the combo is hidden, the result is JPG.
        if (comboFileType == null || !comboFileType.getVisible()) {
            return IReportGenerator.ReportType.JPG;
        }
        int index = comboFileType.getSelectionIndex();
        // The selection index is used directly as a position in ReportType.values(), so the combo
        // items must follow the enum order. With no selection the index is -1, which values()
        // cannot take.
        return ReportType.values()[index];
    }

    /**
     * Opens the Report Dialog.
     */
    public void open() {
        // The order matters: the widgets must exist before populateUi fills them, and enableUi and
        // verifyUserInput must then act on the filled values so that the decorator and OK start
        // out correct.
        createContents();
        populateUi();
        enableUi();
        verifyUserInput();

        Shell shlDdrvReports = this.shlDdrvReports;
        if (shlDdrvReports != null) {
            shlDdrvReports.open();
            shlDdrvReports.layout();
            Shell parent = getParent();
            if (parent != null) {
                Display display = parent.getDisplay();
                // This nested loop blocks the caller until the shell is disposed, which gives
                // open() its modal behaviour.
                while (!shlDdrvReports.isDisposed()) {
                    if (!display.readAndDispatch()) {
                        display.sleep();
                    }
                }
            }
        }
    }

    /**
     * Fills the UI widgets from the report data.
     */
    private void populateUi() {
        IReportGenerator.@Nullable ReportData data = this.data;
        if (data != null) {
            if (textFile != null) {
                textFile.setText(data.getConcreteFilePath());
            }

            // The loop finds the type's position in values(): a type at position 2 breaks with
            // index 2. A type that is not found leaves the index at values().length, and SWT's
            // Combo.select ignores out-of-range indices, so the selection made in createContents
            // stays.
            int reportTypeIdx = 0;
            for (ReportType type : IReportGenerator.ReportType.values()) {
                if (type == data.getReportType()) {
                    break;
                }
                reportTypeIdx++;
            }
            if (comboFileType != null) {
                comboFileType.select(reportTypeIdx);
            }

            if (btnInitialDdrConfiguration != null) {
                btnInitialDdrConfiguration.setSelection(data.addInitConfigs);
            }
            if (btnDetailedCellResults != null) {
                btnDetailedCellResults.setSelection(data.addDetailedCellResults);
            }
            if (btnCellUpdatedRegisters != null) {
                btnCellUpdatedRegisters.setSelection(data.addUpdatedRegs);
            }
            if (btnErrorCaptureRegisters != null) {
                btnErrorCaptureRegisters.setSelection(data.addErrCaptRegs);
            }
        }
    }

    /**
     * Stores the given report file path and validates it.
     * @param filePath The chosen report file path
     */
    public void setFilePath(String filePath) {
        // Does nothing before createContents has made the decorator. The combo's type is applied
        // first, so the extension is adjusted to the type currently selected.
        IReportGenerator.@Nullable ReportData data = this.data;
        ControlDecoration textFileDecorator = this.textFileDecorator;
        if (data != null && textFileDecorator != null) {
            ReportType selectedReport = getSelectedReportType();
            if (selectedReport != null) {
                data.setReportType(selectedReport);
            }

            // adapt filepath to match its file type if the wrong extension was entered
            if (!filePath.endsWith(data.getReportType().defaultExt) && filePath.lastIndexOf(".") > filePath.lastIndexOf(File.separatorChar)) { //$NON-NLS-1$
                // Only the part after the last dot is replaced. For example, with a default
                // extension of ".html", "/tmp/r.txt" becomes "/tmp/r.html". A path whose file name
                // has no dot is stored unchanged.
                data.setConcreteFilePath(filePath.substring(0, filePath.lastIndexOf(".")) + data.getReportType().defaultExt); //$NON-NLS-1$
            } else {
                data.setConcreteFilePath(filePath);
            }

            if (textFile != null) {
                textFile.setText(data.getConcreteFilePath());
            }

            // test if the path is valid, shouldn't write to disk
            if (isReportFilePathValid(filePath)) {
                textFileDecorator.hide();
            } else {
                // file path is invalid, show red decorator
                textFileDecorator.setDescriptionText(Messages.InvalidFilePath);
                textFileDecorator.show();
                if (btnOk != null) {
                    // This branch only disables OK. Re-enabling is left to verifyUserInput, which
                    // the setText call above also triggers.
                    btnOk.setEnabled(false);
                }
            }
        }
    }

    /**
     * Change the internal @ReportData object according the clicked checkbox and its value.
     * @param button The button that was clicked by the user, must not be <b>null</b>
     */
    void updateReportOptions(Button button) {
        // The clicked button is matched by identity against the fields, and each checkbox's state
        // is mirrored into its flag.
        IReportGenerator.@Nullable ReportData data = this.data;
        if (data != null) {
            if (button == btnInitialDdrConfiguration) {
                data.addInitConfigs = button.getSelection();
            }
            if (button == btnDetailedCellResults) {
                data.addDetailedCellResults = button.getSelection();
                if (btnCellUpdatedRegisters != null) {
                    btnCellUpdatedRegisters.setEnabled(data.addDetailedCellResults);
                }
                if (btnErrorCaptureRegisters != null) {
                    btnErrorCaptureRegisters.setEnabled(data.addDetailedCellResults);
                }
                // Switching detailed results off forces both sub-flags false but leaves the
                // checkboxes ticked, only disabled. For example, with updated registers ticked,
                // unticking detailed results sets addUpdatedRegs false, and ticking it again
                // restores true from the checkbox.
                if (!data.addDetailedCellResults) {
                    data.addUpdatedRegs = false;
                    data.addErrCaptRegs = false;
                } else {
                    if (btnCellUpdatedRegisters != null) {
                        data.addUpdatedRegs = btnCellUpdatedRegisters.getSelection();
                    }
                    if (btnErrorCaptureRegisters != null) {
                        data.addErrCaptRegs = btnErrorCaptureRegisters.getSelection();
                    }
                }
            }
            if (button == btnErrorCaptureRegisters) {
                data.addErrCaptRegs = button.getSelection();

            }
            if (button == btnCellUpdatedRegisters) {
                data.addUpdatedRegs = button.getSelection();
            }
        }
    }

    /**
     * Updates the internal file type according to what the user has selected in the combobox.
     */
    public void updateReportType() {
        // The path is rewritten only when the combo's type differs from the stored one.
        Combo comboFileType = this.comboFileType;
        if (comboFileType != null) {
            int typeIdx = comboFileType.getSelectionIndex();
            ReportType newType = ReportType.values()[typeIdx];

            IReportGenerator.@Nullable ReportData data = this.data;
            if (data != null) {
                if (data.getReportType() != newType) {
                    data.setReportType(newType);

                    String filePath = data.getConcreteFilePath();
                    // The extension after the last dot is swapped for the new type's extension, or
                    // appended if the file name has no dot. For example, "a/b.png" becomes "a/b.html" for a
                    // type whose default extension is ".html".
                    if (filePath.lastIndexOf(".") > filePath.lastIndexOf(File.separatorChar)) { //$NON-NLS-1$
                        data.setConcreteFilePath(filePath.substring(0, filePath.lastIndexOf(".")) + newType.defaultExt); //$NON-NLS-1$
                    } else {
                        data.setConcreteFilePath(filePath + newType.defaultExt);
                    }

                    if (textFile != null) {
                        // Setting the text fires FilePathListener and calls this method again, but
                        // the types now match, so the second call stops and the cycle does not
                        // repeat.
                        textFile.setText(data.getConcreteFilePath());
                    }
                }
            }
        }
    }

    /**
     * Check the file path correctness, return true in case it's valid, false otherwise.
     **/
    public boolean verifyFilePath() {
        // The text field is the source of truth here: its text is copied into the report data
        // before validation. The result is false when the field or the decorator does not exist
        // yet.
        if (textFile != null) {
            String filePath = textFile.getText();
            if (data != null) {
                data.setConcreteFilePath(filePath);
            }

            ControlDecoration textFileDecorator = this.textFileDecorator;
            if (textFileDecorator != null) {
                if (isReportFilePathValid(filePath)) {
                    // Only a valid path has its extension brought in line with the combo's type.
                    updateReportType();
                    // 1- report file path is valid, hide the decorator box
                    textFileDecorator.hide();
                    return true;
                } else {
                    // 2- file path is invalid, show red decorator box
                    textFileDecorator.setDescriptionText(Messages.InvalidFilePath);
                    textFileDecorator.show();
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * Check the user input correctness after any edit.
     **/
    public void verifyUserInput() {
        // Only path validity decides OK here. Writability needs a real file on disk and is tested
        // only when OK is pressed.
        boolean pathOk = verifyFilePath();
        // update the state of the OK button according to validation result
        if (btnOk != null) {
            btnOk.setEnabled(pathOk);
        }
    }

    /**
     * Check the file path writeability and return true in case it's writeable, false otherwise.
     * The path could be invalid; need to display this problem (via the UI widgets).
     **/
    public boolean verifyWriteAccess() {
        if (textFile != null) {
            String filePath = textFile.getText();
            if (data != null) {
                data.setConcreteFilePath(filePath);
            }
            // An empty path fails without showing the permission message.
            if (filePath.isEmpty()) {
                return false;
            }

            // 1- check the report file path validity, should be writable
            if (canWriteReportFileToDisk(filePath)) {
                return true;
            } else {
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }

                // 2- file path is not writeable, show red decorator box
                ControlDecoration textFileDecorator = this.textFileDecorator;
                if (textFileDecorator != null) {
                    // The message ends with the current user name taken from the user.name system
                    // property. The next successful verifyUserInput, for example after an edit or
                    // a focus loss, hides it again and re-enables OK.
                    textFileDecorator.setDescriptionText(Messages.PermissionDenied + System.getProperty("user.name")); //$NON-NLS-1$
                    textFileDecorator.show();
                }
                return false;
            }
        }
        return false;
    }
}
