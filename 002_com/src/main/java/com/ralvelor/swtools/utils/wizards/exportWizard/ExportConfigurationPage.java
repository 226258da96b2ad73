/*
 * Shows a wizard page with a file-name field, a destination-directory field and a Browse button.
 * The file-name field starts with the current MCU selection, and the destination field starts with
 * the last save folder from the preferences. Editing either field updates page state and calls the
 * wizard container's updateButtons. That lets the owning wizard re-run canFinish, which reads
 * getSelectedName and getDestination. The destination field is checked on every edit: an error
 * decoration is shown or hidden and the page is marked complete or not.
 */
package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

@NonNullByDefault
public class ExportConfigurationPage extends WizardPage {

    /**
     * Null until createControl runs, so getDestination returns null before the controls exist.
     */
    @Nullable
    private Text exportText = null;
    /**
     * Never null in practice: it starts as the selected MCU name and is then replaced with
     * UtilsText.safeString of the field text.
     */
    private String selectedName;

    public ExportConfigurationPage(String pageName) {
        super(pageName);
        setTitle(pageName);
        selectedName = SWToolsPlatform.getMcuSelection().getMcu();
    }

    @Override
    public void createControl(Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        FormLayout formLayout = new FormLayout();
        container.setLayout(formLayout);
        Label lbl = new Label(container, SWT.NONE);
        lbl.setText(Messages.get().ExportConfigurationWizardPage_FileNameLabel);
        FormData fd = new FormData();
        // Each FormAttachment(n, offset) places an edge at n percent of the container plus offset
        // pixels. For example, the right edge here is 5% of the width plus 100 px.
        fd.top = new FormAttachment(0, 0);
        fd.left = new FormAttachment(0, 10);
        fd.bottom = new FormAttachment(20, 0);
        fd.right = new FormAttachment(5, 100);
        fd.width = 100;
        lbl.setLayoutData(fd);

        Text txt = new Text(container, SWT.SINGLE | SWT.BORDER);
        txt.setText(selectedName);
        SWTFactoryProxy.INSTANCE.setTestId(txt, "ExportConfigurationDestText");
        fd = new FormData();
        // Aligns the name field's top with the label's top and places it 10 px to the right of the
        // label.
        fd.top = new FormAttachment(lbl, 0, SWT.TOP);
        fd.left = new FormAttachment(lbl, 10);
        fd.width = 350;
        txt.setLayoutData(fd);
        // Each change copies the text into selectedName and asks the container to refresh its
        // buttons, so the wizard's name check runs again at once. requireNonNull throws if the
        // wizard has no container yet.
        txt.addModifyListener(e -> {
            selectedName = UtilsText.safeString(txt.getText());
            Objects.requireNonNull(getWizard().getContainer()).updateButtons();
        });

        Label exportLbl = new Label(container, SWT.NONE);
        exportLbl.setText(Messages.get().BrowseDestinationPage_ToDirectory);
        fd = new FormData();
        // Sits directly below the first label and stretches down to 30% of the container height.
        fd.top = new FormAttachment(lbl, 0);
        fd.left = new FormAttachment(0, 10);
        fd.bottom = new FormAttachment(30, 0);
        fd.right = new FormAttachment(5, 100);
        fd.width = 100;
        exportLbl.setLayoutData(fd);

        Text exportPathTxt = new Text(container, SWT.SINGLE | SWT.BORDER);
        fd = new FormData();
        fd.top = new FormAttachment(exportLbl, 0, SWT.TOP);
        fd.left = new FormAttachment(exportLbl, 10);
        fd.width = 350;
        exportPathTxt.setLayoutData(fd);
        // Carries the error icon and hover text for the destination field, placed at its top-left
        // corner.
        final ControlDecoration txtDecorator = new ControlDecoration(exportPathTxt, SWT.TOP | SWT.LEFT);
        final String defaultPath = KEPreferences.getLastSaveFolderPath();
        // With no saved folder the field stays empty and the error decoration is shown straight
        // away, before any edit.
        if (defaultPath != null) {
            exportPathTxt.setText(defaultPath);
        } else {
            setErrorDecorator(txtDecorator, Messages.get().BrowseDestinationPage_Error_InvalidPath);
        }
        // The preference text is set before the validation listener is added, so that first value
        // is not checked until the user edits the field.
        exportText = exportPathTxt;

        exportPathTxt.addModifyListener(e -> {
            /*
             * validate the output path
             */

            String currDestination = getDestination();
            boolean err = false;
            Path path = null;
            String errText = "";
            // Paths.get throws on a string it cannot parse. The exception message, prefixed with a
            // space, becomes errText, and path stays null.
            try {
                path = Paths.get(currDestination);
            } catch (Exception e1) {
                errText = " " + e1.getMessage(); //$NON-NLS-1$
            }
            // Under RAP only the UtilsFile validity check and the null check apply. Outside RAP, a
            // relative path, a non-absolute parsed Path or a parse error also fail. For example,
            // "exports/out" is rejected on the desktop but can reach the ".." check under RAP.
            if (!UtilsFile.isFilePathValid(currDestination) || currDestination == null
                    || !Rap.isActive() && (UtilsFile.isPathRelative(currDestination)
                            || !(path == null || path.isAbsolute()) || !UtilsText.isEmpty(errText))) {
                // error found: highlight text field and show error message
                setErrorDecorator(txtDecorator,
                        Messages.get().BrowseDestinationPage_Error_InvalidPath + "" + errText); //$NON-NLS-1$
                err = true;
            } else if (currDestination.contains("..")) //$NON-NLS-1$
            {
                setErrorDecorator(txtDecorator,
                        MessageFormat.format(Messages.get().BrowseSourcesDestinationPage_ValueMustNotContain, ".."));//$NON-NLS-1$
                err = true;
            } else {
                // path valid: clean the error message
                txtDecorator.hide();
            }
            // Page completeness follows the latest validation, and the container refresh makes the
            // Finish button reflect it.
            setPageComplete(!err);
            Objects.requireNonNull(getWizard().getContainer()).updateButtons();
        });

        Button btn = new Button(container, SWT.NONE);
        btn.setText(Messages.get().BrowseDestinationPage_Browse);
        fd = new FormData();
        // Sits 2 px above the field's top so the button lines up visually, and 20 px to the
        // field's right.
        fd.top = new FormAttachment(exportPathTxt, -2, SWT.TOP);
        fd.left = new FormAttachment(exportPathTxt, 20);
        fd.width = 100;
        btn.setLayoutData(fd);
        btn.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (parent == null) {
                    return;
                }

                Shell shell = parent.getShell();

                if (shell == null) {
                    return;
                }

                String title = Messages.get().BrowseDestinationPage_SelectDirectory;
                // The dialog starts at the preference folder captured when the page was built, not
                // at the current field text; that folder may be null.
                String selectedPath = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell, null, title, defaultPath);

                // If the dialog is cancelled or returns an empty string, the field is left as it
                // was. Setting the text fires the validation listener above.
                if (!(selectedPath == null || selectedPath.isEmpty())) {
                    exportPathTxt.setText(selectedPath);
                }
            }
        });
        setControl(container);
    }

    /**
     * Returns the live field text, or null if createControl has not run.
     */
    @Nullable
    public String getDestination() {
        Text exportTextLoc = exportText;
        return exportTextLoc != null ? exportTextLoc.getText() : null;
    }

    public String getSelectedName() {
        return selectedName;
    }

    /**
     * Uses the status image at index 2 from ToolsImages, puts the message in the hover text and
     * makes the decoration visible.
     */
    private static void setErrorDecorator(ControlDecoration txtDecorator, String errText) {
        txtDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
        txtDecorator.setDescriptionText(errText);
        txtDecorator.show();
    }
}
