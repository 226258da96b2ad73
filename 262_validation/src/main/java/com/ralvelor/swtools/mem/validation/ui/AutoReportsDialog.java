package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.reports.IReportGenerator;

import java.io.File;
import java.text.MessageFormat;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Modal SWT dialog that edits the auto-report settings of a VPresentationModel. The widget fields
 * stay null until createContents runs, which is why every access to them is null-checked.
 */
public class AutoReportsDialog extends Dialog {
    
    /**
     * Helper method that checks whether a report file can be written to disk, 
     * or if the user lacks permissions.
     * @param filePath The file path to check
     * @return a boolean value indicating whether the report can be saved to disk or not
     */
    public static boolean canWriteReportFileToDisk(String filePath) {
        File fileDir = new File(filePath).getParentFile();
        // This probes write access by creating and then deleting a file in
        // the report's folder. If the path has no parent folder, the probe is made relative to the
        // working directory. The probe gets a name that does not exist yet in that folder.
        File tempfile = new File(fileDir, "testwrite.tmp"); //$NON-NLS-1$
        try {
            // Delete is tried only after the create succeeded. Both steps must
            // succeed for the folder to count as writable.
            tempfile = File.createTempFile("testwrite", ".tmp", tempfile.getAbsoluteFile().getParentFile()); //$NON-NLS-1$ //$NON-NLS-2$
            if (tempfile.delete()) {
                return true;
            }
        }
        catch (Exception securityException) {
            // Both IOException and SecurityException end up here. They are logged only as
            // warnings, and the method returns false.
            LOGGER.warning(securityException.getMessage());
        }
        return false;
    }

    /**
     * Helper method that verifies whether a file path is valid. Meaning:
     * - It's not empty
     * - The folder extract from the path exists on the file system
     * @param filePath The file path to check
     * @return a boolean value indicating whether the path is valid as-is
     */
    public static boolean isReportFilePathValid(String filePath) {
        if (filePath.isEmpty()) {
            return false;
        }
        // A bare file name such as "report.csv" has no parent folder and is rejected. The folder
        // must already exist, because nothing here creates it.
        File reportDir = new File(filePath).getParentFile();
        if (reportDir == null || !reportDir.exists()) {
            return false;
        }
        return true;
    }
    
    /**
     * Listener class. Activated when the "Browse" button is clicked. 
     * Creates the file selection dialog.
     */
    protected static class BrowseReportSelectionListener extends SelectionAdapter {
        private AutoReportsDialog parentDialog;
        
        public BrowseReportSelectionListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            FileDialog dialog = new FileDialog(parentDialog.getParent(), SWT.SAVE);
            // The save dialog is told not to ask for confirmation when the chosen file already
            // exists.
            dialog.setOverwrite(false);
            IReportGenerator.ReportType repType = parentDialog.getSelectedReportType();
            // If no report type is selected, Browse does nothing.
            if (repType != null) {
                dialog.setFilterNames(new String[] { repType.filterName });
                dialog.setFilterExtensions(new String[] { repType.filterExt });
                dialog.setFileName(Messages.AutoReportName + repType.defaultExt);
                dialog.setText(Messages.OpenFileTitle);
                String filePath = dialog.open();
                // A cancelled file dialog returns null and keeps the current path. Validation
                // still runs, so the OK state is recomputed either way.
                if (filePath != null) {
                    parentDialog.setFilePath(filePath);
                }
                parentDialog.verifyUserInput();
            }
        }
    }
    /**
     * Listener class. Activated when the "Append timestamp" button is clicked
     * Refreshes the path of the report accordingly
     */
    protected static class AddTimestampSelectionListener extends SelectionAdapter {
        private AutoReportsDialog parentDialog;
        
        public AddTimestampSelectionListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e != null) {
                // The cast requires that this listener is attached only to Button widgets.
                Button btn = (Button) e.widget;
                if (btn != null) {
                    parentDialog.updateReportOptions(btn);
                }
            }
        }
    }
    
    /**
     * Listener class. Activated when a Radio Button or Checkbox about report options is clicked.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class ReportOptionSelectionListener extends SelectionAdapter {
        private AutoReportsDialog parentDialog;
        
        public ReportOptionSelectionListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            if (e != null) {
                // The cast requires that this listener is attached only to Button widgets.
                Button btn = (Button) e.widget;
                if (btn != null) {
                    parentDialog.updateReportOptions(btn);
                }
            }
        }
    }
    
    /**
     * Listener class. Activated when the selection changes on the Report Type drop down menu.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class ReportTypeSelectionListener extends SelectionAdapter {
        private AutoReportsDialog parentDialog;
        
        public ReportTypeSelectionListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            parentDialog.verifyUserInput();
        }
    }
    
    /**
     * Listener class. Activated when the selection changes on the Repetition Mode drop down menu.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class RepetitionModeSelectionListener extends SelectionAdapter {
        private AutoReportsDialog parentDialog;
        
        public RepetitionModeSelectionListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void widgetSelected(SelectionEvent e) {
            parentDialog.verifyUserInput();
        }
    }
    /**
     * Listener class. Activated when the focus is removed from the file path text field.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class ReportPathFocusListener extends FocusAdapter {
        private AutoReportsDialog parentDialog;
        
        public ReportPathFocusListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void focusLost(@Nullable FocusEvent e) {
            parentDialog.verifyUserInput();
        }
    }
    
    /**
     * Focus listener class. Activated when the focus is removed from the Repetition text field.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class ReportRepetitionFocusListener extends FocusAdapter {
        private AutoReportsDialog parentDialog;
        
        public ReportRepetitionFocusListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void focusLost(@Nullable FocusEvent e) {
            parentDialog.verifyUserInput();
        }
    }
    /**
     * Verify listener class. Activated when the text of the Repetition text field is about to change.
     * Checks the user's input and updates the parent class accordingly
     */
    protected static class ReportRepetitionVerifyListener implements VerifyListener {
        private AutoReportsDialog parentDialog;
        
        public ReportRepetitionVerifyListener(AutoReportsDialog _parentDialog) {
            this.parentDialog = _parentDialog;
        }
        
        @Override
        public void verifyText(@Nullable VerifyEvent event) {
            // Edits at the caret are accepted here without checking their content. When a range is
            // replaced, Backspace (8) and Delete (127) are always allowed. Any other replacement
            // text must be one or more digits: replacing "12" with "5" is accepted, and replacing
            // it with "a" or "1a" is refused.
            if (event != null) {
                /* Insertions at the caret (empty range) are accepted as they are,
                 * the repetition field is checked for a correct format before being validated
                 */ 
                if (event.start == event.end) {
                    return;
                }
                //We do not accept anything other than numbers when replacing a range
                boolean specialKey = false;
                switch(event.keyCode) {
                case 8: //Backspace
                    specialKey = true;
                    break;
                case 127: //Delete
                    specialKey = true;
                    break;
                }
                if (!specialKey) {
                    // The "+" means empty replacement text never matches. A range removed by
                    // anything other than Backspace or Delete is therefore refused.
                    Pattern p = Pattern.compile("[0-9]+");
                    Matcher m = p.matcher(event.text);
                    if (m.matches()) {
                        event.doit = true;
                    }
                    else {
                        event.doit = false;
                    }
                }
                else {
                    event.doit = true;
                }
            }
            // SWT sends a VerifyEvent before the text changes, so this check sees the field as it
            // was before this edit. The edited value is checked again once the text has changed.
            parentDialog.verifyUserInput();
        }
    }
    private static final Logger LOGGER = LogManager.getLogger(AutoReportsDialog.class);
    private static final int TEXT_FILE_WIDTH_HINT = 250;
    private transient @Nullable VPresentationModel mainData;
    private transient @Nullable IReportGenerator.AutoReportData data;
    
    //Shell along with its UI controls
    protected @Nullable Shell shlDdrvReports;
    private @Nullable Combo comboFileType;
    private @Nullable Combo comboRepetitionType;
    private @Nullable Text textFile;
    private @Nullable Text textRepetition;
    
    private transient @Nullable ControlDecoration textFileDecorator;
    private transient @Nullable ControlDecoration textRepetitionDecorator;
    //Action/Informational buttons
    private @Nullable Button btnOk;
    private @Nullable Button btnCancel;
    private @Nullable Button btnInitialDdrConfiguration;
    private @Nullable Button btnDetailedCellResults;
    private @Nullable Button btnCellUpdatedRegisters;
    private @Nullable Button btnErrorCaptureRegisters;
    private @Nullable Button btnEnable;
    private @Nullable Button btnAddTimestampSuffix;
    private @Nullable Button btnBrowse;
    private @Nullable Label lblFile;
    private @Nullable Label lblExportAs;
    private @Nullable Label lblAutogenerateEvery;
    private @Nullable Group grpReportOptions;
    private @Nullable GridData gd_btnBrowse;
    private @Nullable GridData gd_comboRepetitionType;
    private @Nullable GridData gd_btnCellUpdatedRegisters;
    private @Nullable GridData gd_btnErrorCaptureRegisters;
    private @Nullable GridData gd_btnOk;
    private @Nullable GridData gd_btnCancel;
    
    
    /**
     * Creates a new AutoReportsDialog object from the main dialog
     * @param parent the parent shell
     * @param style the dialog style
     * @param _mainData the model holding the auto report settings
     */
    public AutoReportsDialog(Shell parent, int style, VPresentationModel _mainData) {
        super(parent, style);    
        setText(Messages.SWTDialog);
        this.mainData = _mainData;
        // The dialog writes every choice into this copy of the model's AutoReportData as soon as
        // it is made. Only OK puts the copy into the model; Cancel and closing the window drop it.
        IReportGenerator.AutoReportData edited = new IReportGenerator.AutoReportData();
        edited.copyFrom(_mainData.getAutoReportData());
        this.data = edited;
    }
    
    /**
     * Builds every widget of the shell. This must run before populateUi, enableUi and any of the
     * verify methods, which skip widgets that are still null. The combos get a first selection
     * here so that index lookups always find one.
     */
    private void createContents() {
        shlDdrvReports = new Shell(getParent(), getStyle());
        Shell shlDdrvReportsLoc = shlDdrvReports;
        shlDdrvReportsLoc.setText(Messages.AutoGenReportShell);
        shlDdrvReportsLoc.setLayout(new GridLayout(1, false));
        
        //Layout creation begins here
        btnEnable = new Button(shlDdrvReportsLoc, SWT.CHECK);
        Button btnEnableLoc = btnEnable;
        btnEnableLoc.setText(Messages.EnableAutoGenBtn);
        btnEnableLoc.addSelectionListener(new ReportOptionSelectionListener(this));
        
        //First row : The file path text (no need to be editable) along with the "Browse" button
        Shell _shlDdrvReports = shlDdrvReports;
        if (_shlDdrvReports != null) {
            Composite fileComposite = new Composite(_shlDdrvReports, SWT.NONE);
            fileComposite.setLayout(new GridLayout(3, false));
            fileComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            lblFile = new Label(fileComposite, SWT.NONE);
            lblFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            if (lblFile != null) {
                lblFile.setText(Messages.FileLabel);
            }
            textFile = new Text(fileComposite, SWT.BORDER);
            GridData textFileGd = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
            textFileGd.widthHint = TEXT_FILE_WIDTH_HINT;
            Text textFileLoc = textFile;
            if (textFileLoc != null) {
                textFileLoc.setLayoutData(textFileGd); 
                textFileLoc.addFocusListener(new ReportPathFocusListener(this));
                // The path cannot be typed in. It changes only through Browse, so losing focus
                // merely revalidates it.
                textFileLoc.setEditable(false);
            }
                   
            //File path verification
            textFileDecorator = new ControlDecoration(textFile, SWT.RIGHT | SWT.TOP);
            ControlDecoration textFileDecLoc = textFileDecorator;
            textFileDecLoc.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
            textFileDecLoc.hide();
            if (textFile != null) {
                textFile.setData("qcs.validation.ddr.widget.decorator", textFileDecorator); //$NON-NLS-1$
            }
            btnBrowse = new Button(fileComposite, SWT.NONE);
            Button btnBrowseLoc = btnBrowse;
            gd_btnBrowse = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnBrowse.horizontalIndent = 10;
            btnBrowseLoc.setLayoutData(gd_btnBrowse);
            btnBrowseLoc.setText(Messages.BrowseBtn);
            btnBrowseLoc.addSelectionListener(new BrowseReportSelectionListener(this));
            
            //Second row of the main window: "Append timestamp" button
            btnAddTimestampSuffix = new Button(fileComposite, SWT.CHECK);
            Button btnAddTimestampSuffixLoc = btnAddTimestampSuffix;
            // The timestamp option starts disabled. enableUi sets its final state from the enable
            // flag once the model has been loaded.
            btnAddTimestampSuffixLoc.setEnabled(false);
            btnAddTimestampSuffixLoc.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, false, false, 3, 1));
            btnAddTimestampSuffixLoc.setText(Messages.AddTimestampBtn);
            btnAddTimestampSuffixLoc.addSelectionListener(new AddTimestampSelectionListener(this));
            
            //Third row : File type section
            Composite fileTypeComposite = new Composite(_shlDdrvReports, SWT.NONE);
            fileTypeComposite.setLayout(new GridLayout(2, false));
            fileTypeComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            lblExportAs = new Label(fileTypeComposite, SWT.NONE);
            Label lblExportAsLoc = lblExportAs;
            lblExportAsLoc.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            lblExportAsLoc.setText(Messages.TypeLabel);
            
            //Report format choice
            comboFileType = new Combo(fileTypeComposite, SWT.READ_ONLY);
            Combo comboFileTypeLoc = comboFileType;
            comboFileTypeLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
            // getExtensionNames() must list the types in the same order as ReportType.values().
            // getSelectedReportType, updateReportType and populateUi all map combo positions to
            // enum constants by index.
            comboFileTypeLoc.setItems(IReportGenerator.ReportType.getExtensionNames());
            comboFileTypeLoc.select(0);
            comboFileTypeLoc.addSelectionListener(new ReportTypeSelectionListener(this));
            
            //Fourth section : Autogeneration frequency
            Composite composite = new Composite(_shlDdrvReports, SWT.NONE);
            composite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            composite.setLayout(new GridLayout(3, false));
            lblAutogenerateEvery = new Label(composite, SWT.NONE);
            Label lblAutogenerateEveryLoc = lblAutogenerateEvery;
            lblAutogenerateEveryLoc.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
            lblAutogenerateEveryLoc.setText(Messages.AutoGenEveryLabel);
            
            //Text field for the repetition value
            textRepetition = new Text(composite, SWT.BORDER);
            Text textRepetitionLoc = textRepetition;
            textRepetitionLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            textRepetitionLoc.addFocusListener(new ReportRepetitionFocusListener(this));
            textRepetitionLoc.addVerifyListener(new ReportRepetitionVerifyListener(this));
            textRepetitionLoc.addModifyListener(new ModifyListener() {
                @Override
                public void modifyText(ModifyEvent e) {
                    verifyUserInput();
                }
            });
            
            //Error decorator for the repetition field
            textRepetitionDecorator = new ControlDecoration(textRepetition, SWT.RIGHT | SWT.TOP);
            ControlDecoration textRepetitionDecoratorLoc = textRepetitionDecorator;
            textRepetitionDecoratorLoc.setImage(FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage());
            textRepetitionDecoratorLoc.hide();    
            if (textRepetition != null) {
                textRepetition.setData("qcs.validation.ddr.widget.decorator", textRepetitionDecorator); //$NON-NLS-1$
            }
            
            //List menu for the repetition mode
            comboRepetitionType = new Combo(composite, SWT.READ_ONLY);
            Combo comboRepetitionTypeLoc = comboRepetitionType;
            // getUiNames() must list the modes in the same order as AutoReportMode.values().
            // verifyRepetition and populateUi map combo positions to modes by index.
            comboRepetitionTypeLoc.setItems(IReportGenerator.AutoReportMode.getUiNames());
            gd_comboRepetitionType = new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1);
            gd_comboRepetitionType.horizontalIndent = 10;
            comboRepetitionTypeLoc.setLayoutData(gd_comboRepetitionType);
            comboRepetitionTypeLoc.select(0);
            comboRepetitionTypeLoc.addSelectionListener(new RepetitionModeSelectionListener(this));
            
            //Fifth section : Report details, or, what should the report include ?
            grpReportOptions = new Group(shlDdrvReports, SWT.NONE);
            Group grpReportOptionsLoc = grpReportOptions;
            grpReportOptionsLoc.setLayout(new GridLayout(1, false));
            grpReportOptionsLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            grpReportOptionsLoc.setText(Messages.ReportOptions);
            
            //Report detail #1 : Initial configuration
            btnInitialDdrConfiguration = new Button(grpReportOptionsLoc, SWT.CHECK);
            Button btnInitialDdrConfigurationLoc = btnInitialDdrConfiguration;
            btnInitialDdrConfigurationLoc.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, false, false, 1, 1));
            btnInitialDdrConfigurationLoc.setText(Messages.InitialConfigBtn);
            btnInitialDdrConfigurationLoc.addSelectionListener(new ReportOptionSelectionListener(this)); 
            
            //Report detail #2 : Detailed per-cell results
            btnDetailedCellResults = new Button(grpReportOptionsLoc, SWT.CHECK);
            Button btnDetailedCellResultsLoc = btnDetailedCellResults;
            btnDetailedCellResultsLoc.setText(Messages.DetailedCellBtn);
            btnDetailedCellResultsLoc.addSelectionListener(new ReportOptionSelectionListener(this));
                        
            //Report detail #2.1 : Show update register dump
            btnCellUpdatedRegisters = new Button(grpReportOptionsLoc, SWT.CHECK);
            gd_btnCellUpdatedRegisters = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnCellUpdatedRegisters.horizontalIndent = 20;
            Button btnCellUpdatedRegistersLoc = btnCellUpdatedRegisters;
            if (btnCellUpdatedRegistersLoc != null) {
                btnCellUpdatedRegistersLoc.setLayoutData(gd_btnCellUpdatedRegisters);
                btnCellUpdatedRegistersLoc.setText(Messages.UpdateRegistersBtn);
                btnCellUpdatedRegistersLoc.addSelectionListener(new ReportOptionSelectionListener(this));
            }
            
            //Report detail #2.2 : Show register dump
            btnErrorCaptureRegisters = new Button(grpReportOptionsLoc, SWT.CHECK);
            gd_btnErrorCaptureRegisters = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
            gd_btnErrorCaptureRegisters.horizontalIndent = 20;
            Button btnErrorCaptureRegistersLoc = btnErrorCaptureRegisters;
            if (btnErrorCaptureRegistersLoc != null) {
                btnErrorCaptureRegistersLoc.setLayoutData(gd_btnErrorCaptureRegisters);
                btnErrorCaptureRegistersLoc.setText(Messages.ErrCaptureRegistersBtn);
                btnErrorCaptureRegistersLoc.addSelectionListener(new ReportOptionSelectionListener(this)); 
            }
            
            //Separator
            Label label = new Label(shlDdrvReports, SWT.SEPARATOR | SWT.HORIZONTAL);
            label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            
            //OK and Cancel button (right to left)
            Composite okCancelComposite = new Composite(_shlDdrvReports, SWT.NONE);
            okCancelComposite.setLayout(new GridLayout(2, false));
            okCancelComposite.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
            btnOk = new Button(okCancelComposite, SWT.NONE);
            gd_btnOk = new GridData(SWT.RIGHT, SWT.CENTER, true, false, 1, 1);
            gd_btnOk.widthHint = 100;
            Button btnOkLoc = btnOk;
            if (btnOkLoc != null) {
                btnOkLoc.setLayoutData(gd_btnOk);
                btnOkLoc.setText(Messages.OkBtn);
                btnOkLoc.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // OK puts the settings into the model and closes the dialog only after the
                        // write probe succeeds. Otherwise the dialog stays open, and
                        // verifyWriteAccess shows why.
                        if (verifyWriteAccess() && shlDdrvReports != null) {
                            if (mainData != null && data != null) {
                                mainData.getAutoReportData().copyFrom(data);
                            }
                            shlDdrvReports.close();
                        }
                    }
                });
            }
            btnCancel = new Button(okCancelComposite, SWT.NONE);
            gd_btnCancel = new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1);
            gd_btnCancel.widthHint = 100;
            Button btnCancelLoc = btnCancel;
            if (btnCancelLoc != null) {
                btnCancelLoc.setLayoutData(gd_btnCancel);
                btnCancelLoc.setText(Messages.CancelBtn);
                btnCancelLoc.addSelectionListener(new SelectionAdapter() {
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
            shlDdrvReports.pack();
        }
    }
    
    private void enableUi() {
        IReportGenerator.AutoReportData dataLoc = data;
        if (dataLoc != null) {
            //Simply greys out the interface if necessary
            
            //Global enable/disable
            if (lblFile != null) {
                lblFile.setEnabled(dataLoc.enabled);
            }
            if (btnBrowse != null) {
                btnBrowse.setEnabled(dataLoc.enabled);
            }
            if (btnAddTimestampSuffix != null) {
                btnAddTimestampSuffix.setEnabled(dataLoc.enabled);
            }
            if (lblExportAs != null) {
                lblExportAs.setEnabled(dataLoc.enabled);
            }
            if (lblAutogenerateEvery != null) {
                lblAutogenerateEvery.setEnabled(dataLoc.enabled);
            }
            if (grpReportOptions != null) {
                grpReportOptions.setEnabled(dataLoc.enabled);
            }
            if (textFile != null) {
                textFile.setEnabled(dataLoc.enabled);
            }
            if (comboFileType != null) {
                comboFileType.setEnabled(dataLoc.enabled);
            }
            if (comboRepetitionType != null) {
                comboRepetitionType.setEnabled(dataLoc.enabled);
            }
            if (textRepetition != null) {
                textRepetition.setEnabled(dataLoc.enabled);
            }
            if (btnInitialDdrConfiguration != null) {
                btnInitialDdrConfiguration.setEnabled(dataLoc.enabled);
            }
            if (btnDetailedCellResults != null) {
                btnDetailedCellResults.setEnabled(dataLoc.enabled);
            }
            //Specific enable/disable
            if (btnCellUpdatedRegisters != null) {
                // The two register-dump options need both the global enable flag and detailed cell
                // results to be on.
                btnCellUpdatedRegisters.setEnabled(dataLoc.addDetailedCellResults && dataLoc.enabled);
            }
            if (btnErrorCaptureRegisters != null) {
                btnErrorCaptureRegisters.setEnabled(dataLoc.addDetailedCellResults && dataLoc.enabled);
            }
            
        }
    }
    
    /**
     * The combo index is used directly as an index into ReportType.values(). This depends on two
     * things: the combo items must be listed in enum order, and the combo must always have a
     * selection. select(0) in createContents gives it one, and the READ_ONLY style keeps it.
     */
    public IReportGenerator.@Nullable ReportType getSelectedReportType() {
        if (comboFileType != null) {
            int index = comboFileType.getSelectionIndex();
            return IReportGenerator.ReportType.values()[index];
        }
        return null;
    }
        
    /**
     * Opens the AutoReportsDialog dialog
     */
    public void open() {
        // The order matters. The widgets must exist before populateUi fills them. enableUi reads
        // the flags that populateUi has just loaded. verifyUserInput then checks the loaded values
        // and sets the initial OK state.
        createContents();
        populateUi();
        enableUi();
        verifyUserInput();
        Shell shlDdrvReportsLoc = shlDdrvReports;
        if (shlDdrvReportsLoc != null) {
            shlDdrvReportsLoc.open();
            shlDdrvReportsLoc.layout();
        }
        Shell parent = getParent();
        if (parent != null) {
            Display display = parent.getDisplay();
            // This is a modal event loop. open() returns only after the shell is disposed, whether
            // by OK, by Cancel or by closing the window.
            while (shlDdrvReports != null && !shlDdrvReports.isDisposed()) {
                if (!display.readAndDispatch()) {
                    display.sleep();
                }
            }
        }
    }
    
    /**
     * Updates the menu entries (radio buttons, checkboxes, list menus etc) to match the previous user settings. 
     */
    private void populateUi() {
        IReportGenerator.AutoReportData dataLoc = data;
        if (dataLoc != null) {
            //Auto report enable
            if (btnEnable != null) {
                btnEnable.setSelection(dataLoc.enabled);
            }
            //File path
            Text lTextFile = textFile;
            if (lTextFile != null) {
                String ltext = getFilePathText();
                assert ltext != null;
                lTextFile.setText(ltext);
            }
			// This finds the enum position of the stored type. If no constant matches, the index
			// ends up equal to values().length. Combo.select ignores an out-of-range index, so the
			// combo keeps the entry chosen in createContents.
			int reportTypeIdx = 0;
			for (IReportGenerator.ReportType type : IReportGenerator.ReportType
					.values()) {
				if (type == dataLoc.getReportType()) {
					break;
				} else {
					reportTypeIdx++;
				}
			}
            if (comboFileType != null) {
                comboFileType.select(reportTypeIdx);
            }

			// This is the same position search for the stored repetition mode. A mode that is not
			// found leaves the combo's first entry selected.
			int autoUpdateModeIdx = 0;
			for (IReportGenerator.AutoReportMode mode : IReportGenerator.AutoReportMode
					.values()) {
				if (mode == dataLoc.autoReportMode) {
					break;
				} else {
					autoUpdateModeIdx++;
				}
			}
            if (btnAddTimestampSuffix != null) {
                btnAddTimestampSuffix.setSelection(dataLoc.timestampSuffix);
            }
            if (comboRepetitionType != null) {
                comboRepetitionType.select(autoUpdateModeIdx);
            }
            if (textRepetition != null) {
                 // setText also fires the verify listener. The field is still empty at this point,
                 // so it counts as an insertion at the caret and is accepted without the digit
                 // check.
                 textRepetition.setText(String.valueOf(dataLoc.autoReportRepetition));
            }
            if (btnInitialDdrConfiguration != null) {
                 btnInitialDdrConfiguration.setSelection(dataLoc.addInitConfigs);
            }
            if (btnDetailedCellResults != null) {
                 btnDetailedCellResults.setSelection(dataLoc.addDetailedCellResults);
            }
            if (btnCellUpdatedRegisters != null) {
                 btnCellUpdatedRegisters.setSelection(dataLoc.addUpdatedRegs);
            }
            if (btnErrorCaptureRegisters != null) {
                 btnErrorCaptureRegisters.setSelection(dataLoc.addErrCaptRegs);
            }
        }
    }
    
    /**
     * Sets a valid file path to the file path widget.
     * @param filePath a string literal representing the full path to be set.
     */
    public void setFilePath(String filePath) {
        IReportGenerator.AutoReportData dataLoc = data;
        ControlDecoration textFileDecoratorLoc = textFileDecorator;
        if (dataLoc != null && textFileDecoratorLoc != null) {
            //Get the selected report format
            IReportGenerator.ReportType selectedReport = getSelectedReportType();
            // The combo selection is copied into the model first, so the extension check below
            // uses the type the user currently sees.
            if (selectedReport != null) {
                dataLoc.setReportType(selectedReport);
            }
            //Checks that the file extension matches the report type
			if (!filePath.endsWith(dataLoc.getReportType().defaultExt)) {
				// Remove the extension returned by the File dialog (if there is
				// one)
				int dotIdx = filePath.lastIndexOf("."); //$NON-NLS-1$
				if (dotIdx < filePath.lastIndexOf(File.separatorChar)) {
					dotIdx = -1;
				}
				// This forces the extension to match the selected report type by cutting from the
				// last dot. For example, with a default extension of ".html", "out.txt" becomes
				// "out.html" and "out" becomes "out.html". A path that already ends with the
				// extension is stored unchanged.
				dataLoc.setConcreteFilePath((dotIdx >= 0 ? filePath.substring(0, dotIdx) : filePath)
						+ dataLoc.getReportType().defaultExt);
			} else {
				// The extension already matches the selected report type
				dataLoc.setConcreteFilePath(filePath);
			}
            Text lTextFile = textFile;
            if (lTextFile != null) {
                String ltext = getFilePathText();
                assert ltext != null;
                lTextFile.setText(ltext);
            }
            // Only the path as given is checked. This branch can disable OK but never enable it.
            // The Browse listener calls verifyUserInput right afterwards, and that call decides
            // the final OK state.
            if (isReportFilePathValid(filePath)) {
                textFileDecoratorLoc.hide();
            }
            else {
                textFileDecoratorLoc.setDescriptionText(Messages.InvalidFilePath);
                textFileDecoratorLoc.show();
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }
            } 
        }
    }
    
    /**
     * Stores the state of the clicked option button in the data model and
     * updates the dependent widgets.
     */
    void updateReportOptions(Button b) {
        // Stores the state of the clicked option in the model and updates the widgets that depend
        // on it. Buttons not listed here are ignored.
        IReportGenerator.AutoReportData dataLoc = data;
        if (dataLoc != null) {
            if (b == btnInitialDdrConfiguration) {
                dataLoc.addInitConfigs = b.getSelection();
            }
            
            if (b == btnDetailedCellResults) {
                dataLoc.addDetailedCellResults = b.getSelection();
                if (btnCellUpdatedRegisters != null) {
                    btnCellUpdatedRegisters.setEnabled(dataLoc.addDetailedCellResults);
                }
                if (btnErrorCaptureRegisters != null) {
                    btnErrorCaptureRegisters.setEnabled(dataLoc.addDetailedCellResults);
                }
                // Turning off detailed results clears both dependent flags in the model. This
                // keeps the model from asking for register dumps without detailed cell results.
                // The checkbox selections themselves are left as they are.
                if (!dataLoc.addDetailedCellResults) {
                    dataLoc.addUpdatedRegs = false;
                    dataLoc.addErrCaptRegs = false;
                }
                else {
                    if (btnCellUpdatedRegisters != null) {
                        dataLoc.addUpdatedRegs = btnCellUpdatedRegisters.getSelection();
                    }
                    if (btnErrorCaptureRegisters != null) {
                        dataLoc.addErrCaptRegs = btnErrorCaptureRegisters.getSelection();
                    }
                }
            }
            
            if (b == btnErrorCaptureRegisters) {
                dataLoc.addErrCaptRegs = b.getSelection();
            }
            if (b == btnCellUpdatedRegisters) {
                dataLoc.addUpdatedRegs = b.getSelection();
            }
            if (b == btnEnable) {
                dataLoc.enabled = b.getSelection();
                enableUi();
            }
            
            // Only the displayed text changes when the timestamp option is toggled. The concrete
            // path stays as it was, and with no path set the field is left untouched.
            if (b == btnAddTimestampSuffix) {
                dataLoc.timestampSuffix = btnAddTimestampSuffix.getSelection();
                if (!dataLoc.getConcreteFilePath().isEmpty()) {
                    Text lTextFile = textFile;
                    if (lTextFile != null) {
                        String ltext = getFilePathText();
                        assert ltext != null;
                        lTextFile.setText(ltext);
                    }
                }
                    
            }
        }
    }
    
    /**
     * Checks the current selected report type menu option against the report type set in the data model. 
     * Performs an update if there is a value mismatch.
     */
    public void updateReportType() {
        
        // When the selected type differs from the model, this swaps the path's extension for the
        // new type's default extension. For example, with a new default of ".html", "out.csv"
        // becomes "out.html" and "out" becomes "out.html". The text field is then refreshed.
        if (comboFileType != null) {
            int typeIdx = comboFileType.getSelectionIndex();
            IReportGenerator.ReportType newType = IReportGenerator.ReportType.values()[typeIdx];
            IReportGenerator.AutoReportData dataLoc = data;
            if (dataLoc != null) {
                if (dataLoc.getReportType() != newType) {
                    dataLoc.setReportType(newType);
                    String filePath = dataLoc.getConcreteFilePath();
                    //Removes the existing extension (if there is one) and changes it to the default extension for the new type
                    if (filePath.contains(".")) { //$NON-NLS-1$
                        dataLoc.setConcreteFilePath(filePath.substring(0,  filePath.lastIndexOf(".")) + newType.defaultExt); //$NON-NLS-1$
                    }
                    else {
                        dataLoc.setConcreteFilePath(filePath + newType.defaultExt);
                    }
                    
                    Text lTextFile = textFile;
                    if (lTextFile != null) {
                        String ltext = getFilePathText();
                        assert ltext != null;
                        lTextFile.setText(ltext);
                    }
                }
            }
        }
    }
    
    /**
     * Checks whether the file path given by the user is correct and the parent folder exists. Updates the error decorator to indicate the result.
     * @return True if the file path is valid, false otherwise.
     */
    public boolean verifyFilePath() {
        IReportGenerator.AutoReportData dataLoc = this.data;
        if (dataLoc != null) {
            ControlDecoration textFileDecoratorLoc = this.textFileDecorator;
            if (textFileDecoratorLoc != null) {
                // When auto reporting is disabled, an invalid path still returns false. Only the
                // error marker is suppressed.
                if (!isReportFilePathValid(dataLoc.getConcreteFilePath())) {
                    if (dataLoc.enabled) {
                        textFileDecoratorLoc.setDescriptionText(Messages.InvalidFilePath);
                        textFileDecoratorLoc.show();
                    }
                    return false;
                }
                else {
                    // The combo's report type reaches the model here only when the path is valid.
                    // While the path is invalid, a type change stays in the combo alone.
                    updateReportType();
                    textFileDecoratorLoc.hide();
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Checks whether the repetition string written by the user is valid. If yes, updates its value. 
     * Returns false if the string does not correspond to a value between the minimum and maximum of the selected repetition mode.
     * @return True if the repetition value is valid, false otherwise.
     */
    public boolean verifyRepetition() {
        // If the repetition combo does not exist yet, this returns false and nothing is stored.
        if (comboRepetitionType != null) {
            int repTypeIdx = comboRepetitionType.getSelectionIndex();
            IReportGenerator.AutoReportMode autoRepMode = IReportGenerator.AutoReportMode.values()[repTypeIdx];
            int minRep = autoRepMode.min();
            int maxRep = autoRepMode.max();
            IReportGenerator.AutoReportData dataLoc = this.data;
            ControlDecoration textRepetitionDecoratorLoc = this.textRepetitionDecorator;
            if (dataLoc != null && textRepetitionDecoratorLoc != null) {
                // The selected mode is written to the model before the value is checked. It is
                // stored even when the repetition value turns out to be invalid.
                data.autoReportMode = autoRepMode;
                try {
                    //Check whether the value written by the user is between the allowed minimum - maximum
                    if (textRepetition == null) {return false;}
                    String selectedRep = textRepetition.getText();
                    if (selectedRep == null) {return false;}
                    // Integer.decode also accepts a sign and hex or octal prefixes. For example,
                    // "010" gives 8 and "0x1F" gives 31. Text that is empty or not a number throws
                    // NumberFormatException, which is handled below.
                    int numRep = Integer.decode(selectedRep);
                    if (numRep < minRep || numRep > maxRep) {
                        if (dataLoc.enabled) {
                            // The message receives the minimum and maximum of the selected mode as
                            // arguments 0 and 1.
                            textRepetitionDecoratorLoc.setDescriptionText(MessageFormat.format(Messages.InvalidValue, new Integer(minRep), new Integer(maxRep)));
                            textRepetitionDecoratorLoc.show();
                        }
                        return false;
                    }
                    else {
                        textRepetitionDecoratorLoc.hide();
                        dataLoc.autoReportRepetition = numRep;
                        return true;
                    }
                }
                //When the string cannot be decoded as an integer, pushes an error to the log messages, then returns false
                catch (Exception e) {
                    // Parse failures are logged and also marked on the field. As with a range
                    // error, the marker is shown only while auto reporting is enabled.
                    LOGGER.severe(e.getMessage() + MessageFormat.format(Messages.InvalidValue, new Integer(minRep), new Integer(maxRep)));
                    if (dataLoc.enabled) {
                        textRepetitionDecoratorLoc.setDescriptionText(MessageFormat.format(Messages.InvalidValue, new Integer(minRep), new Integer(maxRep)));
                        textRepetitionDecoratorLoc.show();
                    }
                    return false;
                }
            }
        }
        return false;
    }
    
    /**
     * Calls the verifyFilePath function and verifyRepetition. Either enables or disables the Ok button by setting the value of the following expression:
     * verifyFilePath && verifyRepetition
     */
    public void verifyUserInput() {
        // Both checks are stored before being combined so that each runs every time. With a direct
        // && the repetition check would be skipped whenever the path is invalid, and its error
        // marker and the stored repetition mode and value would not be refreshed.
        boolean pathOk = verifyFilePath();
        boolean repOk = verifyRepetition();
        
        if (btnOk != null) {
            btnOk.setEnabled(pathOk && repOk);
        }
    }
    
    /**
     * Checks whether the report can be written to disk using the file path provided by the user. 
     * If not, set an error message and disable the Ok button.
     * @return A boolean value indicating whether the path is valid or not
     */
    public boolean verifyWriteAccess() {
        // With no data model, the result is false and no message is shown.
        IReportGenerator.AutoReportData dataLoc = data;
        if (dataLoc != null) {
            // An empty path fails without any message, so OK simply leaves the dialog open.
            if (dataLoc.getConcreteFilePath().equals("")) {
                return false;
            }
            // This creates and deletes a probe file in the target folder each time OK is pressed.
            if (canWriteReportFileToDisk(dataLoc.getConcreteFilePath())) {
                return true;
            }
            else if (dataLoc.enabled) {
                if (btnOk != null) {
                    btnOk.setEnabled(false);
                }
                ControlDecoration textFileDecoratorLoc = textFileDecorator;
                if (textFileDecoratorLoc != null) {
                    // The denial message is followed by the name of the operating system user
                    // running the program.
                    textFileDecoratorLoc.setDescriptionText(Messages.PermissionDenied + System.getProperty("user.name"));
                    textFileDecoratorLoc.show();
                }
            }
        }
        return false;
    }
    
    /**
     * This builds the path shown in the text field. With the timestamp option on,
     * Messages.TimestampTemplate is inserted before the last dot. The concrete path in the model
     * is never changed. The result is null only when there is no data model.
     */
    private @Nullable String getFilePathText() {
        IReportGenerator.AutoReportData dataLoc = data;
        if (dataLoc != null) {
            String filePath = dataLoc.getConcreteFilePath();
            if (dataLoc.timestampSuffix && !filePath.isEmpty()) {
                //Appends a timestamp to the file path without modifying the one set by the user
                String suffixedFilePath = filePath.substring(0,  filePath.lastIndexOf("."));
                // Worked example: "out.csv" becomes "out" + template + ".csv".
                suffixedFilePath = suffixedFilePath + Messages.TimestampTemplate;
                suffixedFilePath = suffixedFilePath + filePath.substring(filePath.lastIndexOf("."), filePath.length());
                return suffixedFilePath;
            }
            else {
                return filePath;
            }
        }
        return null;
    }
}
