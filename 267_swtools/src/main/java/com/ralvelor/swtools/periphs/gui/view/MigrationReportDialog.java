/*
 * Shows a blocking JFace dialog that summarizes a migration: a message line, a row with the
 * severe, warning and info counts, each beside its status icon, and a row with a link to the
 * report file plus a copy button. The static open methods store the path and counts in fields
 * through the constructor. JFace then calls configureShell and createDialogArea during open, and
 * those methods read the fields. Clicking the link opens the file in the workbench's external
 * browser, and failures are reported in error dialogs.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;

@NonNullByDefault
public class MigrationReportDialog extends Dialog {
	/**
	 * Written to only when the report file behind a clicked link no longer exists.
	 */
	private static final Logger LOGGER = LogManager.getLogger(MigrationReportDialog.class);

	/**
	 * Kept so configureShell can center the new dialog shell over the shell that opened it.
	 */
	private Shell parentShell;

	/**
	 * These defaults are replaced by the constructor before JFace builds the dialog area, so the
	 * rows show the values the caller passed.
	 */
	private String pathToFile = ""; //$NON-NLS-1$
	private int severesCount = 0;
	private int warningsCount = 0;
	private int infosCount = 0;

	/**
	 * Stacks the rows in one column in a fixed order: message, counts, link. The outer composite
	 * grabs space both ways so the rows fill the dialog.
	 */
	@Override
	protected @NonNull Control createDialogArea(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		createInfoRow(composite);
		createStatusRow(composite);
		createLinkRow(composite, pathToFile);
		return composite;
	}

	private static void createInfoRow(Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.get().MigrationReportDialog_InfoRow_Message);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(label);
	}

	/**
	 * Lays out three columns so the three level widgets sit side by side, with 15 pixels of
	 * horizontal margin and 5 of vertical.
	 */
	private Composite createStatusRow(Composite parent) {
		Composite statusRow = new Composite(parent, SWT.NONE);

		GridLayoutFactory.swtDefaults().numColumns(3).margins(15, 5).applyTo(statusRow);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(statusRow);

		// levels: 2 = severe, 1 = warning, 0 = info
		createStatusLevelWidgets(statusRow, 2, String.valueOf(severesCount));
		createStatusLevelWidgets(statusRow, 1, String.valueOf(warningsCount));
		createStatusLevelWidgets(statusRow, 0, String.valueOf(infosCount));

		return statusRow;
	}

	/**
	 * Builds a two-column icon and text pair for one level. The same level number picks both the
	 * image and the label text. For example, level 1 with count "3" reads as the warnings text
	 * followed by ": 3".
	 */
	private static Composite createStatusLevelWidgets(Composite parent, int level, String count) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.fillDefaults().numColumns(2).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, true).applyTo(composite);

		Label icon = new Label(composite, SWT.NONE);
		icon.setImage(ToolsImages.getStatusDecoratorImg(level));
		GridDataFactory.fillDefaults().applyTo(icon);

		Label label = new Label(composite, SWT.NONE);
		label.setText(MessageFormat.format("{0}: {1}", getErrorLevelString(level), count)); //$NON-NLS-1$
		GridDataFactory.fillDefaults().applyTo(label);
		return composite;
	}

	/**
	 * Any level other than 0 or 1 falls to the severe text, so 2 and also an out-of-range value
	 * such as 5 both show as severe.
	 */
	private static String getErrorLevelString(int level) {
		switch (level) {
		case 0:
			return Messages.get().MigrationReportDialog_StatusRow_Infos;
		case 1:
			return Messages.get().MigrationReportDialog_StatusRow_Warnings;
		default:
			return Messages.get().MigrationReportDialog_StatusRow_Severes;
		}
	}

	/**
	 * Uses three columns: a caption, the clickable path, and the copy button.
	 */
	private Composite createLinkRow(Composite parent, String pathToReportFile ) {
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayoutFactory.swtDefaults().numColumns(3).applyTo(composite);
		GridDataFactory.fillDefaults().grab(true, false).applyTo(composite);

		Label label = new Label(composite, SWT.NONE);
		label.setText(Messages.get().MigrationReportDialog_LinkRow_PathToFile);
		GridDataFactory.swtDefaults().grab(true, false).applyTo(label);

		Link link = new Link(composite, SWT.NONE);
		SWTFactoryProxy.INSTANCE.setTestId(link, "periphsMigrationReportDialogLink"); //$NON-NLS-1$
		// The same path fills both the href and the visible text, because {0} appears twice in the
		// pattern.
		link.setText(MessageFormat.format("<a href=\"{0}\">{0}</a>", pathToReportFile)); //$NON-NLS-1$
		link.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent event) {
				// The handler ignores the event's href and uses the captured path instead. A
				// missing file is only logged and shows the user no dialog.
				File file = new File(pathToReportFile);
				if (!file.exists()) {
					LOGGER.log(Level.SEVERE, "[TOOL] Migration report file \"{0}\" does not exist", pathToReportFile); //$NON-NLS-1$
				} else {
					try {
						// Turns the file into a file: URL, so the external browser receives a
						// local file location.
						URL url = file.toURI().toURL();
						// Getting the external browser can throw PartInitException, which is
						// caught below and shown with the no-browser message.
						IWebBrowser externalBrowser = PlatformUI.getWorkbench().getBrowserSupport()
								.getExternalBrowser();
						tryOpenUrlInBrowser(url, externalBrowser);
					} catch (MalformedURLException e) {
						MessageDialog.openError(getShell(), Messages.get().MigrationReportDialog_ErrorDialog_Title,
								MessageFormat.format(Messages.get().MigrationReportDialog_ErrorDialog_MalformedURL,
										e.getLocalizedMessage()));
					} catch (PartInitException e) {
						MessageDialog.openError(getShell(), Messages.get().MigrationReportDialog_ErrorDialog_Title,
								MessageFormat.format(Messages.get().MigrationReportDialog_ErrorDialog_NoExternalBrowser,
										e.getLocalizedMessage()));
					}
				}
			}
		});
		GridDataFactory.swtDefaults().applyTo(link);

		// Create new button
		Button copyToClipboardButton = new Button(composite, SWT.PUSH);
		SWTFactoryProxy.INSTANCE.setTestId(copyToClipboardButton, "periphsMigrationReportDialogCopyButton"); //$NON-NLS-1$
		copyToClipboardButton.setImage(ToolsImages.getImage("icons/copy.png")); //$NON-NLS-1$
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(copyToClipboardButton, Messages.get().ScalarCopyControl_Button_Text);
		copyToClipboardButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A new clipboard is made on each click and disposed right after setContents, so
				// its native resources are not held. It carries the path as plain text.
				Clipboard clipboard = new Clipboard(copyToClipboardButton.getDisplay());

				clipboard.setContents(new Object[] { pathToReportFile },
						new Transfer[] { TextTransfer.getInstance() });
				clipboard.dispose();
			}
		});
		GridDataFactory.swtDefaults().grab(false, false).applyTo(copyToClipboardButton);

		return composite;
	}

	/**
	 * Protected, so outside callers go through the static open methods. The counts are stored as
	 * given, without checks.
	 */
	protected MigrationReportDialog(Shell parentShell, String pathToFile, int severesCount, int warningsCount,
			int infosCount) {
		super(parentShell);
		this.parentShell = parentShell;
		this.pathToFile = pathToFile;
		this.severesCount = severesCount;
		this.warningsCount = warningsCount;
		this.infosCount = infosCount;
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().MigrationReportDialog_Dialog_Title);
		// Stops the shell from shrinking below 500 by 200 pixels.
		newShell.setMinimumSize(500, 200);
		ShellProvider.centerShell(newShell, parentShell);
	}

	@Override
	protected void createButtonsForButtonBar(Composite composite) {
		// Replaces the default OK and Cancel pair with one close button that uses OK_ID. Pressing
		// it goes through Dialog's OK handling, so open then returns Window.OK.
		createButton(composite, IDialogConstants.OK_ID, Messages.get().MigrationReportDialog_Dialog_Close, true);
	}

	/**
	 * Reports an openURL failure in an error dialog instead of letting the exception reach the
	 * selection handler.
	 */
	private void tryOpenUrlInBrowser(URL url, IWebBrowser externalBrowser) {
		try {
			externalBrowser.openURL(url);
		} catch (PartInitException e) {
			MessageDialog.openError(getShell(), Messages.get().MigrationReportDialog_ErrorDialog_Title,
					MessageFormat.format(Messages.get().MigrationReportDialog_ErrorDialog_CouldNotOpenLink,
							e.getLocalizedMessage()));
		}
	}

	/**
	 * Opens the migration report.
	 */
	public static int open(Shell shell, String pathToFile, int severesCount, int warningsCount,
			int infosCount) {
		MigrationReportDialog dialog = new MigrationReportDialog(shell, pathToFile, severesCount, warningsCount,
				infosCount);
		// Blocking makes open wait until the dialog closes and then return the dialog's return
		// code.
		dialog.setBlockOnOpen(true);
		return dialog.open();
	}
	
	/**
	 * Reads the array as severe, warning, info. For example, {2, 5, 0} shows 2 severe, 5 warnings
	 * and 0 infos.
	 */
	public static int open(Shell shell, String pathToFile, int[] messagescount) {
		// An array of any other length shows nothing and returns Dialog.CANCEL.
		if(messagescount.length != 3) return Dialog.CANCEL;
		MigrationReportDialog dialog = new MigrationReportDialog(shell, pathToFile, messagescount[0], messagescount[1],
				messagescount[2]);
		dialog.setBlockOnOpen(true);
		return dialog.open();
	}
}
