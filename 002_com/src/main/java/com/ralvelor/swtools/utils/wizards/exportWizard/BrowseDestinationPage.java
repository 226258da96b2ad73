package com.ralvelor.swtools.utils.wizards.exportWizard;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.kex.selector.IMcuSelection;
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
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * This wizard page allows user to choose destination where to export/save shared source. It provides a simple text
 * field with a browse button to show a file dialog in order to choose a folder.
 * 
 */
public class BrowseDestinationPage extends WizardPage {

	/**
	 * Stores destination path for exported sources. It can be updated either by the user or by browse button
	 */
	@Nullable
	protected Text exportText = null;

	@NonNull
	protected String defaultName;

	/**
	 * Creates wizard page for destination and assigns it settings
	 * 
	 * @param pageName Page name
	 * @param defaultExportName default name used for the exported file
	 * @param title Page title
	 */
	public BrowseDestinationPage(@NonNull String pageName, @NonNull String defaultExportName, @NonNull String title) {
		super(pageName);
		this.defaultName = defaultExportName;
		setTitle(title);
	}

	/**
	 * Gets path to destination folder for project export
	 * 
	 * @return string path to destination folder; may return {@code null}
	 */
	@Nullable
	public String getDestination() {
		String dest = null;

		Text exportTextLoc = this.exportText;
		if (exportTextLoc != null)
			dest = exportTextLoc.getText();

		return dest;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	public void createControl(Composite parent) {

		// no processor selected, nothing to export
		String mcu = SWToolsPlatform.getMcuSelection().getMcu();
		// Without a selected MCU only a message label is built, exportText stays null and
		// getDestination() returns null.
		if (UtilsText.isEmpty(mcu)) {
			createForEmptyMcu(parent);
			return;
		}
		assert parent != null;

		Composite pageComposite = new Composite(parent, SWT.NONE);
		GridLayout grid3 = new GridLayout(3, false);
		// The error decorator is drawn at the left of the text field, inside the column gap, so
		// the gap is at least the decorator image width plus one pixel to keep it from covering
		// the label.
		grid3.horizontalSpacing = Integer.max(grid3.horizontalSpacing,
				ToolsImages.getStatusDecoratorImg(2).getBounds().width + 1);
		pageComposite.setLayout(grid3);
		pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(pageComposite);

		// create basic fields
		final Label exportLabel = new Label(pageComposite, SWT.NONE);
		final Text exportTextLoc = new Text(pageComposite, SWT.BORDER);
		exportText = exportTextLoc;
		final ControlDecoration txtDecorator = new ControlDecoration(exportText, SWT.TOP | SWT.LEFT);
		// set this, so we can easily identify this text box from UI test
		SWTFactoryProxy.INSTANCE.setTestId(exportTextLoc, "ExportSourcesDirectoryText");

		GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
		exportTextLoc.setLayoutData(gridData);

		if (Rap.isActive()) {
			createForRap(pageComposite, exportLabel, exportTextLoc);
		} else {
			createForStandalone(parent, pageComposite, exportLabel, exportTextLoc);
		}

		// A subclass may dispose the text field in createForStandalone(), so the validation
		// listener is attached only when the field survived.
		if (!exportTextLoc.isDisposed()) {
			// modify listeners
			exportTextLoc.addModifyListener(e -> {
				// validate

				String currDestination = getDestination();

				boolean err = false;

				Path path = null;
				String errText = "";
				try {
					// A path that Paths.get() rejects does not throw here; its message is appended
					// to the error tooltip.
					path = Paths.get(currDestination);
				} catch (Exception ex) {
					errText = " " + ex.getMessage(); //$NON-NLS-1$
				}
				// Under RAP only the path validity check applies; standalone also requires an
				// absolute path that Paths.get() can parse.
				if (!UtilsFile.isFilePathValid(currDestination) || currDestination == null || // no path
						(!Rap.isActive() && (UtilsFile.isPathRelative(currDestination) || // currDestination is relative
								(path != null && !path.isAbsolute()) || // currDestination is not absolute
								!UtilsText.isEmpty(errText)))) {
					txtDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
					txtDecorator.setDescriptionText(Messages.get().BrowseDestinationPage_Error_InvalidPath + errText);
					txtDecorator.show();
					err = true;
				} else if (currDestination.contains("..")) { //$NON-NLS-1$
					txtDecorator.setImage(ToolsImages.getStatusDecoratorImg(2));
					txtDecorator.setDescriptionText(MessageFormat.format(
							Messages.get().BrowseSourcesDestinationPage_ValueMustNotContain, ".."));
					txtDecorator.show();
					err = true;
				} else {
					txtDecorator.hide();
				}

				// Completeness always follows the latest validation result.
				setPageComplete(!err);

				// update wizard buttons
				Objects.requireNonNull(Objects.requireNonNull(getWizard()).getContainer()).updateButtons();
			});
		}
	}

	/**
	 * Performs platform specific initialization for environments which are not RAP.
	 * A directory browser button is created, with pane to choose a target folder.
	 * 
	 * @param parent current parent component
	 * @param pageComposite page composite for components
	 * @param exportLabel label for text input
	 * @param exportTextLoc text input
	 * 
	 */
	protected void createForStandalone(@NonNull Composite parent,
			@NonNull Composite pageComposite,
			@NonNull Label exportLabel,
			@NonNull Text exportTextLoc) {
		exportLabel.setText(Messages.get().BrowseDestinationPage_ToDirectory);

		// read default location from preferences
		final String defaultPath = KEPreferences.getLastSaveFolderPath();

		// A missing preference leaves the field empty, so the page stays incomplete until the user
		// types or browses.
		if (defaultPath != null) {
			exportTextLoc.setText(defaultPath);
		}

		// set completed to be false if there is no text
		if (exportTextLoc.getText().isEmpty())
			setPageComplete(false);

		// set browse button

		final Button findButton = new Button(pageComposite, SWT.NONE);
		findButton.setText(Messages.get().BrowseDestinationPage_Browse);
		findButton.addSelectionListener(new SelectionAdapter() {
			/*
			 * (non-Javadoc)
			 * 
			 * @see org.eclipse.swt.events.SelectionAdapter#widgetSelected(org.eclipse.swt.events.SelectionEvent)
			 */
			@Override
			public void widgetSelected(final SelectionEvent e) {
				Shell shell = parent.getShell();
				if (shell != null) {
					final String title = Messages.get().BrowseDestinationPage_SelectDirectory;

					String selectedPath = SWTFactoryProxy.INSTANCE
							.openDirectoryDialog(shell, null /* initial file */, title, defaultPath /* filter path */);
					// A cancelled dialog returns nothing usable, and the typed text is kept.
					if (selectedPath != null && !selectedPath.isEmpty()) {
						exportTextLoc.setText(selectedPath);
					}
				}
			}

		});
	}

	/**
	 * Performs platform specific initialization for environments which are RAP type.
	 * Text is created with a configuration filename which can be used by user to export current
	 * configuration, to let user choose a destination directory without an additional folder browser.
	 * 
	 * @param pageComposite page composite for components
	 * @param exportLabel label for text input
	 * @param exportTextLoc text input
	 * 
	 */
	protected void createForRap(@NonNull Composite pageComposite, @NonNull Label exportLabel,
			@NonNull Text exportTextLoc) {
		exportLabel.setText(Messages.get().BrowseDestinationPage_ToFile);

		// read current config name and get current date, then set a text field. This
		// will be the name of the configuration file.
		final IMcuSelection configuration = SWToolsPlatform.getMcuSelection();
		String prefix = defaultName;
		if (!UtilsText.isEmpty(configuration.getMcu())) {
			// For example, MCU "X" with default name "export" gives the prefix "X_export".
			prefix = configuration.getMcu() + "_" + prefix; //$NON-NLS-1$
			assert prefix != null;
		}
		exportTextLoc.setText(UtilsFile.createDateInfoFileName(prefix, ".zip")); //$NON-NLS-1$
	}

	/**
	 * The label becomes the page control, so the wizard has something to show when there is
	 * nothing to export.
	 */
	private void createForEmptyMcu(Composite parent) {
		final Label noProcessorLabel = new Label(parent, SWT.NONE);
		noProcessorLabel.setText(Messages.get().BrowseDestinationPage_NothingToExportNoProcessor);
		setControl(noProcessorLabel);
	}

}
