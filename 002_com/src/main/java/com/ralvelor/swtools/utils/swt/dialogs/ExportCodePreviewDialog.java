package com.ralvelor.swtools.utils.swt.dialogs;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory.ISWToolsSourceViewer;
import com.ralvelor.swtools.utils.swt.source.SWToolsSourceViewerFactory;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

/**
 * Contribution used to provide a code preview dialog, directly from a list with certain extensions with raw binary.
 * 
 */
public abstract class ExportCodePreviewDialog extends Dialog {
	/**
	 * Holds the display text of the selected list item, which is a Messages label. It is empty
	 * until createDialogArea runs.
	 */
	@NonNull
	protected String selectedFormat = "";

	/**
	 * Constructor of the export code preview dialog.
	 *
	 * @param parent : parent shell for the dialog
	 */
	public ExportCodePreviewDialog(@NonNull final Shell parent) {
		super(parent);
		setShellStyle(SWT.RESIZE | getShellStyle());
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell)
	 */
	@Override
	protected void configureShell(final Shell shell) {
		super.configureShell(shell);
		shell.setText(Messages.ExportPanelTitle);
		shell.layout(true);
		final Display display = Display.getCurrent();
		
		if(display != null){
			ShellProvider.setShellSize(shell, 0.6, 0.8);
			ShellProvider.centerShell(shell,display.getActiveShell());
		}
	}
	
	/**
	 * Hook that returns the base Dialog area. createDialogArea builds on it, so subclasses can
	 * override it to change the parent composite.
	 */
	protected @NonNull Composite createDialogAreaControl(@NonNull final Composite parent) {
		return (Composite) super.createDialogArea(parent);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected Control createDialogArea(@NonNull final Composite parent) {
		final Composite parentComposite = createDialogAreaControl(parent);
		
		final Composite dialogComposite = new Composite(parentComposite, SWT.NONE);
		dialogComposite.setLayout(new GridLayout(2, false));
		dialogComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		//List of formats supported
		final Group formatGroup = new Group(dialogComposite, SWT.NONE);
		formatGroup.setText(Messages.SupportedFormats);
		formatGroup.setLayout(new GridLayout(1, false));
		formatGroup.setLayoutData(new GridData(GridData.FILL, GridData.FILL, false, true));
		final ScrolledComposite formatGroupComposite = new ScrolledComposite(formatGroup, SWT.V_SCROLL | SWT.H_SCROLL);
		formatGroupComposite.setLayout(new GridLayout(1, false));
		formatGroupComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// No MULTI style is set, so the list is single selection.
		final List formatList = new List(formatGroupComposite, SWT.BORDER);
		SWTFactoryProxy.INSTANCE.setTestId(formatList, "ExportCodePreviewFormatList");
		formatList.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// Order matters: index 0 is the C format and is preselected below. Items are later matched
		// by text against these labels, so the two labels must differ.
		formatList.add(Messages.CFormat);
		formatList.add(Messages.BinaryFormat);
		formatList.select(0);
		formatGroupComposite.setContent(formatList);
		formatGroupComposite.setExpandHorizontal(true);
		formatGroupComposite.setExpandVertical(true);
		// Setting the minimum size makes scrollbars appear when the group is smaller than the
		// list's preferred size.
		formatGroupComposite.setMinSize(formatList.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		
		final ScrolledComposite codeViewerComposite = new ScrolledComposite(dialogComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		codeViewerComposite.setLayout(new GridLayout(1, false));
		codeViewerComposite.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		// This runs before the viewer is built, so selectedFormat already matches item 0.
		// checkListSelection calls formatCCode here, so subclass data must be ready before the
		// dialog area is created.
		setSelectedFormat(UtilsText.safeString(formatList.getItem(0)));
		final ISWToolsSourceViewer codeViewer = checkListSelection(formatList, codeViewerComposite);
		
		//Listener used to update the preview
		formatList.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Both a plain selection and a default selection (double click or Enter) refresh
				// the preview.
				setCodeViewerContent(formatList, codeViewer);
			}
			
			@Override
			public void widgetDefaultSelected(final SelectionEvent e) {
				setCodeViewerContent(formatList, codeViewer);
			}
		});
		codeViewerComposite.setContent(codeViewer.getControl());
		codeViewerComposite.setExpandHorizontal(true);
		codeViewerComposite.setExpandVertical(true);
		codeViewerComposite.setMinSize(formatList.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		parentComposite.layout(true);
		return parentComposite;
	}
	
	/**
	 * Set content to the code viewer
	 * @param formatList : format list used to determine the format of the code. 
	 * @param codeViewer : code viewer to be modified 
	 */
	void setCodeViewerContent(@NonNull final List formatList, final @NonNull ISWToolsSourceViewer codeViewer) {
		// Requires a selected item: with no selection the index is -1, and getItem then throws.
		setSelectedFormat(UtilsText.safeString(formatList.getItem(formatList.getSelectionIndex())));
		codeViewer.setContent(getChosenFormat(formatList), null);
	}
	
	/*
	 * (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createButtonsForButtonBar(org.eclipse.swt.widgets.Composite)
	 */
	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		// create OK and Cancel buttons by default
		createButton(parent, IDialogConstants.OK_ID, JFaceResources.getString("ok"), true); //$NON-NLS-1$
		// Only OK is flagged as default, so it stays the default button.
		createButton(parent, IDialogConstants.CANCEL_ID, JFaceResources.getString("cancel"), false); //$NON-NLS-1$
	}
	
	/**
	 * Create a code viewer and add a default content
	 * @param composite : composite where to add the code viewer
	 * @param content : default content
	 * @return return the created Code viewer.
	 */
	public static @NonNull ISWToolsSourceViewer createCodeView(final @NonNull Composite composite, final @NonNull ISourceFile content) {
		// Each call builds a new viewer factory. The viewer is marked in sync right after its
		// first content is set.
		final ISWToolsSourceViewer sourceViewer = new SWToolsSourceViewerFactory().createViewer(composite);
		sourceViewer.setContent(content, null);
		sourceViewer.setOutOfSync(false);
		return sourceViewer;
	}
	
	/**
	 * Set content of the code viewer according to the selection in the format list
	 * @param formatList : list of all the format that can be selected by the user.
	 * @param composite : composite where to create the code viewer.
	 * @return the Code viewer created.
	 */
	public @NonNull ISWToolsSourceViewer checkListSelection(final @NonNull List formatList, final @NonNull Composite composite) {
		// The viewer starts with the content for the current selection, so a selection must exist
		// before this call.
		return createCodeView(composite, getChosenFormat(formatList));
	}
	
	/**
	 * Get the code source according to the selection in the format list 
	 * @param formatList : list of all the format that can be selected by the user.
	 * @return the code source needed to fill the code viewer.
	 */
	private @NonNull ISourceFile getChosenFormat(final @NonNull List formatList) {
		ISourceFile content = null;
		if (formatList.getItem(formatList.getSelectionIndex()).equals(Messages.BinaryFormat)) {
			content = SourceFileProviderFactory.createSourceFileFromBytes("file.bin", formatBinaryCode(), true); //$NON-NLS-1$
		} else if (formatList.getItem(formatList.getSelectionIndex()).equals(Messages.CFormat)) {
			content = SourceFileProviderFactory.createSourceFileFromString("file.c", formatCCode(), SharedConfigurationFactory.getSharedConfigurationSingleton().getPreferences().getCustomCopyright()); //$NON-NLS-1$
		}
		return content != null ? content : SourceFileProviderFactory.createSourceFileFromString("", "", null);	//$NON-NLS-1$//$NON-NLS-2$
	}
	
	/** Method used to format the c code for the export preview */
	protected abstract @NonNull String formatCCode();
	
	/** Method used to format the binary code for the export preview */
	public abstract byte @NonNull [] formatBinaryCode();
	
	/**
	 * @return the selectedFormat
	 */
	public @NonNull String getSelectedFormat() {
		return selectedFormat;
	}
	
	/**
	 * @param selectedFormat the selectedFormat to set
	 */
	public void setSelectedFormat(@NonNull final String selectedFormat) {
		this.selectedFormat = selectedFormat;
	}
	
}
