package com.ralvelor.swtools.bootimage.utils;

import com.ralvelor.swtools.common.uct.utils.BinaryTablePreview;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.utils.swt.dialogs.BinaryContentDialog;

import javafx.embed.swt.FXCanvas;
import javafx.scene.Scene;
import javafx.scene.layout.BorderPane;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog used to display binary contents in a new window
 * 
 */
public class BootBinaryContentDialog extends BinaryContentDialog
{

	/**
	 * Default constructor
	 * 
	 * @param parent
	 *            registers this dialog as a child of this parent
	 * @param binaryContent
	 *            this dialog is used to initialize this binary content
	 */
	public BootBinaryContentDialog(final Shell parent,
			final byte[] binaryContent)
	{
		super(parent, binaryContent);
		// OR-ing keeps the style bits inherited from the base dialog and only adds resizing.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	/**
	 * Configure shell of this dialog
	 * 
	 * @param shell
	 *            current shell
	 */
	@Override
	protected void configureShell(@NonNull Shell shell)
	{
		super.configureShell(shell);
		shell.setText(Messages.BinaryContentTitle);
		shell.layout(true);

		// Initially set shell size and place it at the center of desktop
		final Display display = Display.getCurrent();
		// Display.getCurrent() is null off the UI thread; the shell then keeps its default size
		// and position.
		if (display != null)
		{
			// The size is set before centering so that centering works from the final bounds.
			ShellProvider.setShellSize(shell, 0.51d, 0.6d);
			ShellProvider.centerShell(shell, display.getActiveShell());
		}
	}

	/**
	 * Responsible for dialog content creation
	 * 
	 * @param parent
	 *            dialog parent
	 * @return dialog area
	 */
	@Override
	protected Control createDialogArea(final @NonNull Composite parent)
	{
		Composite dialogComposite = new Composite(parent, SWT.NONE);
		dialogComposite.setLayout(new GridLayout(2, false));
		dialogComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		ScrolledComposite codeViewerComposite = new ScrolledComposite(dialogComposite, SWT.H_SCROLL | SWT.V_SCROLL);
		codeViewerComposite.setLayout(new GridLayout(2, false));
		codeViewerComposite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The table is a JavaFX node, so an FXCanvas is needed to host it inside the SWT
		// composite.
		final FXCanvas codeViewerCanvas = new FXCanvas(codeViewerComposite, SWT.NONE);
		GridDataFactory.fillDefaults().grab(true, true).span(10, 1).applyTo(codeViewerCanvas);

		final BorderPane tableViewComposite = new BorderPane();
		final BinaryTablePreview binaryTablePreview = new BinaryTablePreview();
		tableViewComposite.setCenter(binaryTablePreview.createTableView(binaryContent,
				BootConstants.BINARY_CONTENT_TABLE_ID, 16, null));
		final Scene scene = new Scene(tableViewComposite);
		// The canvas shows nothing until a scene is attached.
		codeViewerCanvas.setScene(scene);

		/*
		 * Allows test to access this control
		 */
		(SWTFactoryProxy.INSTANCE).setTestId(codeViewerCanvas, "ivt_binary_code_viewer");

		/**
		 * Allows to scroll view
		 */
		codeViewerComposite.setContent(codeViewerCanvas);
		// With both expand flags set, the canvas is stretched to fill the visible scroll area
		// instead of keeping its own size.
		codeViewerComposite.setExpandHorizontal(true);
		codeViewerComposite.setExpandVertical(true);

		// Lays out the parent again so the children created above get their sizes.
		parent.layout(true);

		return parent;
	}

}
