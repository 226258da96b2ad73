/*
 * Builds a wizard page with one field for the exported file name, one for the destination
 * directory, and a button that opens a directory dialog. Edits to the name field are stored in
 * selectedName, which the wizard reads through getSelectedName. Edits to the destination field are
 * validated: an error icon and message are shown beside the field, and the page is marked complete
 * only when no error is found. After each edit, either listener asks the wizard container to
 * refresh its buttons. getDestination reads the destination field directly and returns null until
 * createControl has run.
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
	 * Assigned in createControl; while it is null, getDestination returns null.
	 */
	private @Nullable Text exportText = null;

	/**
	 * Starts as the current MCU selection and is replaced on every edit of the name field; the
	 * owning wizard uses it as the base of the exported file name.
	 */
	private String selectedName;

	public ExportConfigurationPage(String pageName) {
		super(pageName);
		setTitle(pageName);
		this.selectedName = SWToolsPlatform.getMcuSelection().getMcu();

	}

	/**
	 * Lays out the controls with a FormLayout: each label sits 10 px from the left edge, each text
	 * 10 px to the right of its label and 350 px wide, and the browse button 20 px to the right of
	 * the path text.
	 */
	@SuppressWarnings("null")
	@Override
	public void createControl(Composite parent) {
		FormData fd;

		// Container for the page controls
		Composite container = new Composite(parent, SWT.NONE);
		FormLayout formLayout = new FormLayout();
		container.setLayout(formLayout);

		// Label for text name field
		Label nameLabel = new Label(container, SWT.NONE);
		nameLabel.setText(Messages.get().ExportConfigurationWizardPage_FileNameLabel);
		fd = new FormData();
		fd.top = new FormAttachment(0, 0);
		fd.left = new FormAttachment(0, 10);
		// The bottom edge is at 20% of the container height, and the right edge is at 5% of the
		// width plus 100 px; the path label below uses 30% for its bottom.
		fd.bottom = new FormAttachment(20, 0);
		fd.right = new FormAttachment(5, 100);
		fd.width = 100;
		nameLabel.setLayoutData(fd);

		// Text field for name of the exported file
		Text nameText = new Text(container, SWT.BORDER | SWT.SINGLE);
		nameText.setText(this.selectedName);
		SWTFactoryProxy.INSTANCE.setTestId(nameText, "ExportConfigurationDestText");
		fd = new FormData();
		fd.top = new FormAttachment(nameLabel, 0, SWT.TOP);
		fd.left = new FormAttachment(nameLabel, 10);
		fd.width = 350;
		nameText.setLayoutData(fd);

		// Modify listener for name text field
		nameText.addModifyListener((e) -> {
			this.selectedName = UtilsText.safeString(nameText.getText());
			// Refreshing the buttons makes the wizard run canFinish again, so an invalid name
			// disables Finish as soon as it is typed.
			Objects.requireNonNull(getWizard()).getContainer().updateButtons();
		});

		// Label for text export path field
		Label exportPathLabel = new Label(container, SWT.NONE);
		exportPathLabel.setText(Messages.get().BrowseDestinationPage_ToDirectory);
		fd = new FormData();
		fd.top = new FormAttachment(nameLabel, 0);
		fd.left = new FormAttachment(0, 10);
		fd.bottom = new FormAttachment(30, 0);
		fd.right = new FormAttachment(5, 100);
		fd.width = 100;
		exportPathLabel.setLayoutData(fd);

		// Text field for export path
		Text exportPathText = new Text(container, SWT.BORDER | SWT.SINGLE);
		fd = new FormData();
		fd.top = new FormAttachment(exportPathLabel, 0, SWT.TOP);
		fd.left = new FormAttachment(exportPathLabel, 10);
		fd.width = 350;
		exportPathText.setLayoutData(fd);

		// The last saved folder fills the field and is also the start directory of the browse
		// dialog; if it is null, the field stays empty. This text is set before the modify
		// listener below is added.
		final String defaultPath = KEPreferences.getLastSaveFolderPath();
		if (defaultPath != null) {
			exportPathText.setText(defaultPath);
		}

		this.exportText = exportPathText;

		// The decoration sits at the top-left corner of the path field and carries the error icon
		// and its reason.
		final ControlDecoration txtDecorator = new ControlDecoration(exportPathText,
				SWT.TOP | SWT.LEFT);

		exportPathText.addModifyListener((e) -> {
			String currDestination = getDestination();
			boolean err = false;
			Path path = null;
			String errText = "";
			// Paths.get throws on a malformed string; its message is appended to the shown error
			// and, outside RAP, counts as invalid.
			try {
				path = Paths.get(currDestination);
			} catch (Exception e1) {
				errText = " " + e1.getMessage();
			}

			// Under RAP, only the UtilsFile check applies. Otherwise a relative path also fails:
			// for example, "out/dir" is not absolute, so an error is shown.
			if (!UtilsFile.isFilePathValid(currDestination) || currDestination == null
					|| (!Rap.isActive() && (UtilsFile.isPathRelative(currDestination)
							|| ((path != null) && !path.isAbsolute())
							|| !UtilsText.isEmpty(errText)))) {
				txtDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtDecorator.setDescriptionText(Messages.get().BrowseDestinationPage_Error_InvalidPath + errText);
				txtDecorator.show();
				err = true;
			} else if (currDestination.contains("..")) {
				txtDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
				txtDecorator.setDescriptionText(
						MessageFormat.format(Messages.get().BrowseSourcesDestinationPage_ValueMustNotContain, ".."));
				txtDecorator.show();
				err = true;
			} else {
				txtDecorator.hide();
			}
			// Page completeness feeds the inherited canFinish check, so an invalid destination
			// blocks Finish.
			setPageComplete(!err);

			Objects.requireNonNull(getWizard()).getContainer().updateButtons();
		});

		// Button that ease path selection
		Button browseButton = new Button(container, SWT.NONE);
		browseButton.setText(Messages.get().BrowseDestinationPage_Browse);
		fd = new FormData();
		// The button top is 2 px above the text top, which keeps the two visually aligned.
		fd.top = new FormAttachment(exportPathText,-2, SWT.TOP);
		fd.left = new FormAttachment(exportPathText, 20);
		fd.width = 100;
		browseButton.setLayoutData(fd);
		browseButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(@Nullable SelectionEvent e) {
				if (parent != null) {
					Shell shell = parent.getShell();
					if(shell != null) {
						String title = Messages.get().BrowseDestinationPage_SelectDirectory;
						// The dialog always starts at the preference folder captured above, not at
						// the current text. A null or empty result leaves the field unchanged,
						// while setText fires the modify listener, so the chosen path is
						// validated.
						String selectedPath = SWTFactoryProxy.INSTANCE.openDirectoryDialog(shell, null, title, defaultPath);
						if(selectedPath != null && !selectedPath.isEmpty()) {
							exportPathText.setText(selectedPath);
						}
					}
				}
			}
		});

		setControl(container);
	}

	/**
	 * Returns the raw field text without trimming or validation.
	 */
	public @Nullable String getDestination() {
		Text exportTextLoc = this.exportText;
		return exportTextLoc != null ? exportTextLoc.getText() : null;
	}

	public String getSelectedName() {
		return this.selectedName;
	}

}
