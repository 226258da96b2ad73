/*
 * Shows a byte array in a resizable dialog as a binary source file inside a scrolling code viewer,
 * with a single close button. The constructor only stores the bytes. JFace then calls
 * configureShell to title, size and center the window, createDialogArea to build the viewer from
 * getContent, and createButtonsForButtonBar for the button. getContent wraps the stored bytes anew
 * on each call, so setCodeViewerContent can reload a viewer from the current binaryContent.
 */
package com.ralvelor.swtools.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory.ISWToolsSourceViewer;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 *
 * Dialog embedding IVT content to show to the customer
 */
@NonNullByDefault
public class BinaryContentDialog extends Dialog {
	/** Binary content */
	protected byte[] binaryContent;
	
	/**
	 * Constructor
	 * @param parent : parent shell of the dialog.
	 * @param ivtBinaryContent : IVT binary content.
	 */
	public BinaryContentDialog(final Shell parent, byte[] ivtBinaryContent) {
		super(parent);
		// OR-ing SWT.RESIZE into the inherited style keeps the dialog's default flags and adds
		// resizing.
		setShellStyle(SWT.RESIZE | getShellStyle());
		binaryContent = ivtBinaryContent;
	}			
	
	@Override
	protected void configureShell(@NonNull final Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.BinaryContentTitle);
		shell.layout(true);
		final Display display = Display.getCurrent();

		// Display.getCurrent is null off the UI thread, and then sizing and centering are skipped,
		// leaving the shell at its default size.
		if(display != null){
			ShellProvider.setShellSize(shell, 0.4, 0.6);
			ShellProvider.centerShell(shell,display.getActiveShell());
		}
	}
	
	@Override
	protected Control createDialogArea(@NonNull final Composite parent) {
		final Composite parentComposite = (Composite) super.createDialogArea(parent);

		final Composite dialogComposite = new Composite(parentComposite, SWT.NONE);
		dialogComposite.setLayout(new GridLayout(2, false));
		dialogComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		//Code viewer set up
		final ScrolledComposite codeViewerComposite = new ScrolledComposite(dialogComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		codeViewerComposite.setLayout(new GridLayout(1, false));
		codeViewerComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// The static helper from ExportCodePreviewDialog creates the viewer, loads the content and
		// clears its out-of-sync flag in one call.
		final ISWToolsSourceViewer codeViewer = ExportCodePreviewDialog.createCodeView(
				codeViewerComposite, getContent());
		SWTFactoryProxy.INSTANCE.setTestId(codeViewer.getControl(), "ivt_binary_code_viewer");
		// A ScrolledComposite shows nothing until its content is set, and the expand flags make
		// the viewer fill the viewport.
		codeViewerComposite.setContent(codeViewer.getControl());
		codeViewerComposite.setExpandHorizontal(true);
		codeViewerComposite.setExpandVertical(true);
		parentComposite.layout(true);

		return parentComposite;
	}
	
	@Override
	protected void createButtonsForButtonBar(@Nullable final Composite parent) {
		// Only a CANCEL_ID button is made, labelled with the JFace "close" string, so closing
		// always returns the cancel code; as the default button it also answers Enter.
		createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("close"), true); //$NON-NLS-1$
	}
	
	/**
	 * Set the content of the code viewer
	 * @param codeViewer : code viewer to be modified.
	 */
	protected void setCodeViewerContent(final ISWToolsSourceViewer codeViewer) {
		codeViewer.setContent(getContent(), null);
	}
	
	/**
	 * @return ivt binary data as code.
	 */
	private ISourceFile getContent() {
		ISourceFile content = null;
		// A new source file is built from the stored bytes on every call, with the same file name
		// the export dialog uses for its binary format.
		content = SourceFileProviderFactory.createSourceFileFromBytes("file.bin", binaryContent, true); //$NON-NLS-1$
		return content;
	}

}
