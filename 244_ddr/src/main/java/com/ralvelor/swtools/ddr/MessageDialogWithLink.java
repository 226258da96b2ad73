package com.ralvelor.swtools.ddr;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;

/**
 * A MessageDialog with one clickable link shown below the message.
 */
public class MessageDialogWithLink extends MessageDialog {

	private static final String HREF_START_TAG = "<a>"; 
	private static final String HREF_END_TAG = "</a>";

	private String linkText = null;

	public MessageDialogWithLink(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage,
			int dialogImageType, int defaultIndex, String[] dialogButtonLabels, String link) {
		super(parentShell, dialogTitle, dialogTitleImage, dialogMessage, dialogImageType, defaultIndex, dialogButtonLabels);
		this.linkText = link;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		
		// With no link text there is no custom area, and the dialog is a plain MessageDialog.
		if (this.linkText == null) {
			return null;
		}
		
		Link link = new Link(parent, SWT.WRAP);
		
		// The whole text becomes one anchor with no href. SWT then reports the anchor text itself
		// as e.text, so the link text must be a usable URL.
		link.setText(HREF_START_TAG + this.linkText + HREF_END_TAG);
		SelectionAdapter linkSelectionAdapter = new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (e.text != null && !e.text.isEmpty()) {
					SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(UtilsText.safeString(e.text));
				} else {
					assert(false); //we should never get here
				}
			}
		};
		
		link.addSelectionListener(linkSelectionAdapter);
		return link;
	}
	
	/**
	 * Convenience method to open a simple warning dialog. The dialog will have
	 * an OK button.
	 * 
	 * @param parent
	 *            the parent shell of the dialog, or <code>null</code> if none
	 * @param title
	 *            the dialog's title
	 * @param message
	 *            the message
	 * @param link
	 * 			  the clickable text
	 */
	public static void openWarning(Shell parent, String title, String message, String link) {
		MessageDialogWithLink.open(WARNING, parent, title, message, SWT.NONE, link);
	}
	
	public static boolean open(int kind, Shell parent, String title, String message, int style, String link) {
		MessageDialogWithLink dialog = new MessageDialogWithLink(parent, title, null, // accept the
																				// default
																				// window icon
				message, kind, 0, new String[] { IDialogConstants.OK_LABEL }, link);
		// Only the SWT.SHEET bit of the caller's style is kept. openWarning passes SWT.NONE, so it
		// adds nothing.
		style &= SWT.SHEET;
		dialog.setShellStyle(dialog.getShellStyle() | style);
		// True only when OK, button index 0, is pressed. Closing the window returns -1, which
		// gives false.
		return dialog.open() == Window.OK;
	}

}
