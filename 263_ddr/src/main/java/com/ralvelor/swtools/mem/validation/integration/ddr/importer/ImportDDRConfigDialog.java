/*
 * Dialog that lets the user pick an import file, shows the memory type read from it, and on OK
 * saves and applies the data. It works on the instance returned by RPAImportedData.getInstance().
 * The Browse button clears that instance, loads the chosen file into it and fills the read-only
 * summary area; okPressed then saves and applies it before the dialog closes. findQuickSelection
 * is a separate lookup over a config set's quick selections.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr.importer;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.integration.ddr.Messages;
import com.ralvelor.swtools.resourcetables.model.config.IConfigSetConfig;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSelection;
import com.ralvelor.swtools.resourcetables.model.data.IQuickSetting;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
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

/**
 * Dialog for select and import an .ds file.
 * 
 *
 */
public class ImportDDRConfigDialog extends Dialog {

    private static final Logger LOGGER = LogManager.getLogger(ImportDDRConfigDialog.class);

    private static final URL IMPORT_IMAGE_FILE;
    static {
        // image provided by the Eclipse IDE plugin
        URL url = null;
        try {
            url = new URL("platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/import_wiz.png");
        } catch (final MalformedURLException e) {
            LOGGER.log(Level.SEVERE, "Failed to load import image", e);
        }
        // If the URL cannot be built, the error is logged and this assert fails when assertions
        // are enabled; with assertions disabled the field holds null.
        assert url != null;
        IMPORT_IMAGE_FILE = url;
    }

    /**
     * Preferred width in pixels for the file row; the height hint below sizes the summary area.
     */
    private static final int TEXT_WIDTH_HINT = 550;
    private static final int TEXT_HEIGHT_HINT = 100;

    /** the input file to import */
    @Nullable
    Text textInputFile;

    /** the text area which displays the informations of the selected file*/
    @Nullable
    Text textInputData;

    /** the imported data (ds file)*/
    RPAImportedData importedData = RPAImportedData.getInstance();

    /**
     * Creates the dialog.
     * 
     * @param parentShell the parent shell
     */
    public ImportDDRConfigDialog(final Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(final Shell newShell) {
        super.configureShell(newShell);
        newShell.setText(Messages.ImportDDRConfigDialog_0);
        newShell.setImage(UtilsImage.getImage(IMPORT_IMAGE_FILE));
    }

    @Override
    protected Control createDialogArea(final Composite parent) {

        // create main composite
        final Composite mainComposite = (Composite) super.createDialogArea(parent);
        mainComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        mainComposite.setLayout(new GridLayout());

        // create sub composite for file name
        final Composite fileComposite = new Composite(mainComposite, SWT.NONE);
        // The three columns hold the label, the path field and the Browse button, in that order.
        fileComposite.setLayout(new GridLayout(3, false));
        final GridData gdFileComposite = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
        gdFileComposite.widthHint = TEXT_WIDTH_HINT;
        fileComposite.setLayoutData(gdFileComposite);

        // create label
        final Label lblFile = new Label(fileComposite, SWT.NONE);
        lblFile.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblFile.setToolTipText(Messages.ImportDDRConfigDialog_FileInputTooltip);
        lblFile.setText(Messages.ImportDDRConfigDialog_FileInputLabel);

        // create text field
        this.textInputFile = new Text(fileComposite, SWT.BORDER);
        final Text textInputFileLoc = this.textInputFile;
        textInputFileLoc.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
        textInputFileLoc.setToolTipText("Select the input file");
        // Read-only, so a path can only enter through the Browse file dialog.
        textInputFileLoc.setEditable(false);

        // create button
        final Button btnBrowse = new Button(fileComposite, SWT.NONE);
        btnBrowse.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        btnBrowse.setText(Messages.ImportDDRConfigDialog_BrowseLabel);
        btnBrowse.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final @Nullable SelectionEvent e) {
                final FileDialog dlg = new FileDialog(mainComposite.getShell(), SWT.OPEN);
                dlg.setFilterExtensions(new String[] { Messages.ImportDDRConfigDialog_DefaultFileExtension });
                final String filepath = dlg.open();
                // A cancelled file dialog returns null and leaves the previous data and text
                // untouched.
                if (filepath != null) {
                    // The data is cleared before loading so that nothing from a previously chosen
                    // file mixes with the new one.
                    importedData.clean();
                    if (ImportDDRConfigDialog.this.textInputFile != null) {
                        ImportDDRConfigDialog.this.textInputFile.setText(filepath);
                    }
                    importedData.loadDataFromFile(filepath);
                    final Text textInputDataLoc = ImportDDRConfigDialog.this.textInputData;
                    // The summary area is created further down in createDialogArea, so it is
                    // checked for null and disposal before use.
                    if ((textInputDataLoc != null) && !textInputDataLoc.isDisposed()) {
                    /* display the file's informations in the text area */
                        final String selectedMemType = importedData.getMemType();
                        // The message is used as a String.format pattern whose only argument is
                        // the memory type read from the file.
                        textInputDataLoc.setText(String.format(Messages.ImportDDRConfigDialog_1, selectedMemType));
                    }
                }

            }
        });

        // create group
        final Group textAreaGroup = new Group(mainComposite, SWT.NONE);
        textAreaGroup.setLayout(new GridLayout(1, false));
        final GridData gdTestArea = new GridData(SWT.FILL, SWT.FILL, true, true);
        gdTestArea.heightHint = TEXT_HEIGHT_HINT;
        textAreaGroup.setLayoutData(gdTestArea);

        // create the text area
        this.textInputData = new Text(textAreaGroup,
                SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER | SWT.READ_ONLY);
        final Text textInputDataLoc = this.textInputData;
        // The summary area is scrollable, multi-line and read-only and fills its group; only the
        // Browse handler writes to it.
        textInputDataLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

        return mainComposite;
    }

    /**
     * Find the quick selection whose setting with the given identifier has the given value
     * 
     * @param configSet the config set holding the quick selections
     * @param id the setting's identifier
     * @param value the param's value
     * @return the desired quick selection or null if not found
     */
    protected @Nullable IQuickSelection findQuickSelection(final IConfigSetConfig configSet, final String id,
            final String value) {
        // Returns the first quick selection, in list order, whose setting with this id equals the
        // value. Selections lacking the setting are skipped, and null is returned when none match
        // or the list is empty. For example, with selections A (x = "1") and B (x = "2"), id x and
        // value "2" return B.
        IQuickSelection quickSelection = null;
        String settingValue = null;
        final List<IQuickSelection> quickSelections = configSet.getQuickSelectionGroup().getQuickSelections();
        for (final IQuickSelection qSelection : quickSelections) {
            final IQuickSetting settingId = qSelection.getSetting(id);
            if (settingId == null) {
                continue;
            }
            settingValue = settingId.getValue();
            // A setting that exists is expected to hold a non-null value, since equals is called
            // on it directly.
            assert ((settingValue != null));
            if (settingValue.equals(value)) {
                quickSelection = qSelection;
                break;
            }
        }
        return quickSelection;
    }

    @Override
    protected void okPressed() {
        
        /* save the .ds file in the workspace */
        this.importedData.saveDsFile();
        this.importedData.apply();
        
        // super.okPressed runs last; it sets the OK return code and closes the dialog, so saving
        // and applying happen while the dialog is still open.
        super.okPressed();
    }

}
