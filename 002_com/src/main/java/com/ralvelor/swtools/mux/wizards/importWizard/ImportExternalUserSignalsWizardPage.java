/*
 * Lets the user pick a CSV file and loads external user signals from it into a shared
 * configuration, replacing the existing signals. The constructor sets the import type and the file
 * filters. createControl builds a one-column page with a label and the inherited browse widgets.
 * importFile parses the chosen file against the prepared target's common configuration, stores a
 * successful result in importedConfig and reports success through res. Failures are shown on the
 * page and logged.
 */
package com.ralvelor.swtools.mux.wizards.importWizard;

import com.ralvelor.swtools.provider.configuration.ICommonConfig;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.wizards.importWizard.AImportConfigurationWizardPage;
import com.ralvelor.swtools.utils.wizards.importWizard.ImportSourceWizard;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;

/**
 * Import External User Signals
 */
public class ImportExternalUserSignalsWizardPage extends AImportConfigurationWizardPage {
	
	/** The generated serial version UID */
	static final long serialVersionUID = 1L;
	

	public ImportExternalUserSignalsWizardPage() {
		super(Messages.get().AImportSourcesWizard_Import,Messages.get().ImportExternalUserSignalsPage_PageTitle,Messages.get().ImportExternalUserSignalsPage_PageLabel,
				SharedConfigurationFactory.createSharedConfiguration());
		
		// imported signals replace the existing ones
		mImportType = ImportSourceWizard.ImportType.REPLACE;
		
		// Only the .csv extension is accepted; filterName and filterExts each hold one entry, a
		// label and its matching pattern.
		allowedExts = new String[]{".csv"}; 
		
		filterName = new ArrayList<>(1);
		filterName.add("CSV (*.csv)");		
		
		filterExts = new ArrayList<>(1);
		filterExts.add("*.csv");
	}
	
	@Override
	protected String getBrowseButtonToolTip() {
		return Messages.get().ImportExternalUserSignalsPage_FileButtonTooltip;
	}
	
	@Override
	protected String getImportInProgressText() {
		return Messages.get().ImportExternalUserSignalsPage_InProgressText;
	}
	
	@Override
	protected String getImportLabelText() {
		return Messages.get().ImportExternalUserSignalsPage_FileLabel;
	}
	
	@Override
	protected void checkPageComplete() {		
		// Completion mirrors the inherited importResult flag, not whether a file has merely been
		// chosen.
		setPageComplete(importResult);		
	}
	
	@Override
	public void createControl(Composite parent) {			
		Composite pageComposite = new Composite(parent, SWT.NONE);
		pageComposite.setLayout(new GridLayout(1, false));
		pageComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		setControl(pageComposite);		
			
		Label lblImport = new Label(pageComposite, SWT.NONE);
		// When the singleton shared configuration is empty, the label stays blank and an error
		// message is shown instead, but the browse widgets below are still created.
		if (SharedConfigurationFactory.getSharedConfigurationSingleton().isEmpty()) {
			setMessageUI(Messages.get().ImportExternalUserSignalsPage_EmptyConfiguration, IMessageProvider.ERROR, parent.getDisplay());
		} else {
			lblImport.setText(getImportLabelText());
		}
		
		createSourceBrowseWidgets(pageComposite);		
		checkPageComplete();		
	}
	
	/**
	 * Imports selected file.
	 **/
	@Override
	protected boolean importFile(final ISharedConfiguration preparedTargetConfig, String fileName, AtomicBoolean res, Display display, IProgressMonitor monitor) {		
		// Cleared first so that every failure path leaves res false; only a non-null parse result
		// sets it to true.
		res.set(false);
		
		String errMsgContent;
		
		// Collects the parser's error text; if it is still empty after a failed parse, a generic
		// cannot-import message is used instead.
		StringBuffer errMsg = new StringBuffer();
		ISharedConfiguration externalUserSignals = null;		
		
		// An empty target configuration means the file is never opened, and only the
		// empty-configuration error is reported.
		if (!preparedTargetConfig.isEmpty()) {
			ICommonConfig targetMcuConfig = preparedTargetConfig.getCommonConfig();
			// try-with-resources closes the stream whether parsing succeeds, returns null or
			// throws.
			try (InputStream fis = new BufferedInputStream(new FileInputStream(fileName))) {
				externalUserSignals = new PinsImporter().parseExternalUserSignals(fis, errMsg, targetMcuConfig);

				if (externalUserSignals != null) {
					// Kept in the inherited importedConfig field so the base class can use the
					// parsed signals.
					importedConfig = externalUserSignals;
					res.set(true);					
				} else {					
					if (errMsg.length() == 0) {			
						errMsgContent = Messages.get().ImportSourceWizard_Error_CantImport;
					} else {
						errMsgContent = errMsg.toString();
					}
					
					setMessageUI(errMsgContent, IMessageProvider.ERROR, display);
					LOGGER.log(Level.SEVERE, errMsgContent);
				}				
			} catch (IOException ioe) {
				// Read errors name the file in the message and are logged together with the
				// exception.
				errMsgContent = MessageFormat.format(Messages.get().ImportExternalUserSignalsPage_CannotRead, fileName);
				setMessageUI(errMsgContent, IMessageProvider.ERROR, display);
				LOGGER.log(Level.SEVERE, errMsgContent, ioe);
			}
		} else {
			errMsgContent = Messages.get().ImportExternalUserSignalsPage_EmptyConfiguration;
			setMessageUI(errMsgContent, IMessageProvider.ERROR, display);
			LOGGER.log(Level.SEVERE, errMsgContent);
		}
		
		// Returns true on every path; the actual outcome is carried by res and the page message.
		return true;
	}
	
	@Override
	protected String getImportFailedMessage(String fileName) {
		// The file name is substituted into the localized failure template.
		return MessageFormat.format(Messages.get().ImportExternalUserSignalsPage_ImportFailed, fileName);
	}
	
	@Override
	protected boolean isSwitchPerspectiveAllowed() {
		return false;
	}
}
