/*
 * Provides the launch configuration tab that picks an input file as either a program or a graph,
 * an output folder, and four optional emit sections (kernel, graph, host, test), each with a check
 * box and a directory field. initializeFrom copies Apex2LaunchParams into the widgets while
 * fInitializing is set, so the text changes it causes do not mark the tab dirty. performApply
 * builds a fresh Apex2LaunchParams from the emit flag fields and the trimmed field texts. One
 * WidgetListener receives every modify and selection event and dispatches on the source widget.
 * Choosing graph disables and clears the host and test check boxes, and remembers their states so
 * that choosing program restores them.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.ui;

import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchParams;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2LaunchUtil;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.launch.Apex2SourceType;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.ui.AbstractLaunchConfigurationTab;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchLabelProvider;

@SuppressWarnings("restriction")
public class Apex2MainTab extends AbstractLaunchConfigurationTab {
	/**
	 * Null until initializeFrom calls updateSourceType, or until a radio button is selected; the
	 * workspace file browser and validateProgram both read it.
	 */
	private Apex2SourceType sourceType;

	protected Text sourceField;

	protected Text outputField;

	/**
	 * Each emit flag mirrors its check box and is what performApply writes. The flags are updated
	 * from the buttons by the handlers and the update methods, never read back from the buttons at
	 * apply time.
	 */
	protected boolean emitKernelFlag = true;
	protected Text kernelDirField; 

	protected boolean emitGraphFlag = true;
	protected Text graphDirField;

	protected boolean emitHostFlag = true;
	protected Text hostDirField; 

	protected boolean emitTestFlag = true;
	protected Text testDirField;
	
	/**
	 * Host and test check box states saved when graph is chosen and restored into both the buttons
	 * and the flags when program is chosen again.
	 */
	protected boolean previousTestButtonSelection = true; 
	protected boolean previousHostButtonSelection = true; 

	protected Button programRadio;
	protected Button graphRadio;

	protected Button fileOutputButton;

	protected Button variablesOutputButton;

	protected Button emitKernelButton;

	protected Button emitGraphButton;

	protected Button emitHostButton; 	

	protected Button emitTestButton;
	
	/**
	 * True only inside initializeFrom, so WidgetListener.update skips setDirty and the dialog
	 * refresh for the modify events that setText fires there.
	 */
	protected boolean fInitializing = false;

	protected WidgetListener fListener = new WidgetListener();

	private Button workspaceOutputButton;

	private Button workspaceProgramButton;

	/**
	 * Created lazily by getImage and owned by this tab; dispose releases it.
	 */
	private Image tabImage;

	/**
	 * A cancelled dialog returns null, which leaves the field unchanged. The dialog starts in the
	 * workspace root's file system location and shows only *.apuprogram files.
	 */
	protected void handleFileProgramButtonSelected() {
		FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
		dialog.setText(Messages.Apex2MainTab_select_file);
		dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		dialog.setFilterExtensions(new String[] { "*.apuprogram" });
		String text = dialog.open();
		if (text != null)
			sourceField.setText(text);
	}

	/**
	 * Same pattern as the file chooser, but for a directory; the chosen absolute path replaces the
	 * output field text.
	 */
	protected void handleFileOutputButtonSelected() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		dialog.setText(Messages.Apex2MainTab_select_file);
		dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		String text = dialog.open();
		if (text != null)
			outputField.setText(text);
	}

	protected void handleFileKernelButtonSelected() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		dialog.setText(Messages.Apex2MainTab_select_file);
		dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		String text = dialog.open();
		if (text != null)
			kernelDirField.setText(text);
	}

	protected void handleFileGraphButtonSelected() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		dialog.setText(Messages.Apex2MainTab_select_file);
		dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		String text = dialog.open();
		if (text != null)
			graphDirField.setText(text);
	}

	protected void handleFileHostButtonSelected() {
		DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
		dialog.setText(Messages.Apex2MainTab_select_file);
		dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
		String text = dialog.open();
		if (text != null)
			hostDirField.setText(text);
	}

	/**
	 * Inserts at the caret instead of replacing, so a variable can be combined with typed text. A
	 * null expression leaves the field unchanged.
	 */
	private void handleVariablesButtonSelected(Text textField) {
		String variable = this.getVariable();
		if (variable != null)
			textField.insert(variable);
	}

	private String getVariable() {
		StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
		dialog.open();
		return dialog.getVariableExpression();
	}

	/**
	 * The flag is set first, and the directory field follows it, so a disabled field means its
	 * emit option is off.
	 */
	protected void handleEmitKernelButtonSelected() {
		emitKernelFlag = emitKernelButton.getSelection();
		kernelDirField.setEnabled(emitKernelFlag);
	}

	protected void handleEmitGraphButtonSelected() {
		emitGraphFlag = emitGraphButton.getSelection();
		graphDirField.setEnabled(emitGraphFlag);
	}

	protected void handleEmitHostButtonSelected() {
		emitHostFlag = emitHostButton.getSelection();
		hostDirField.setEnabled(emitHostFlag);
	}

	protected void handleEmitTestButtonSelected() {
		emitTestFlag = emitTestButton.getSelection();
		testDirField.setEnabled(emitTestFlag);
	}

	/**
	 * SWT also sends selection events to the radio that is losing selection, hence the
	 * getSelection check. The saved states are restored before enableHostProject(true), because
	 * that method enables each directory field from the check box selection it reads at call time.
	 */
	protected void handleProgramRadioButtonSelected() {
		if (programRadio.getSelection()) {
			emitHostButton.setSelection(previousHostButtonSelection);
			emitHostFlag = previousHostButtonSelection; 
			emitTestButton.setSelection(previousTestButtonSelection);
			emitTestFlag=previousTestButtonSelection;					
			sourceType = Apex2SourceType.PROGRAM;
			enableHostProject(true);
		}
	}

	/**
	 * The current host and test selections must be saved before enableHostProject(false) clears
	 * them, or the saved values would always be false. The flags are forced false so performApply
	 * stores no host or test emission for a graph.
	 */
	protected void handleGraphRadioButtonSelected() {
		if (graphRadio.getSelection()) {
			previousHostButtonSelection = emitHostButton.getSelection();
			previousTestButtonSelection= emitTestButton.getSelection();			
			sourceType = Apex2SourceType.GRAPH;
			enableHostProject(false);
			emitHostFlag = false;
			emitTestFlag = false;			
		}
	}

	/**
	 * Lists workspace files whose type matches sourceType.getFileType(), so sourceType must
	 * already be set. If collecting fails, the list stays empty and the dialog shows the failure
	 * message instead. The chosen file is written as its workspace full path, such as
	 * "/proj/a.apuprogram".
	 */
	protected void handleBrowseWorkspaceFileSelected(Text text) {
		ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new WorkbenchLabelProvider());
		dialog.setTitle(NLS.bind(Messages.Apex2MainTab_select_0_file, sourceType.getFileType()));
		dialog.setMessage(Messages.Apex2MainTab_select_a_file_to_process);
		dialog.setEmptyListMessage(Messages.Apex2MainTab_there_is_no_file_to_process);

		List<IFile> collectFiles = Collections.emptyList();
		try {
			collectFiles = WorkspaceResources.collectFiles(new String[] { sourceType.getFileType() });
		} catch (CoreException e) {
			dialog.setMessage(e.getStatus().getMessage());
			Log.log(e.getStatus());
		}
		dialog.setElements(collectFiles.toArray());

		dialog.setValidator(new ISelectionStatusValidator() {
			@Override
			public IStatus validate(Object[] selection) {
				// OK stays disabled unless the first selected element is an IFile.
				if (selection == null || selection.length == 0 || !(selection[0] instanceof IFile)) {
					return new Status(IStatus.ERROR, "com.ralvelor.s32ds.mdt.vpt.apex2.ui",
							Messages.Apex2MainTab_select_valid_file);
				}
				return Status.OK_STATUS;
			}
		});
		int buttonId = dialog.open();
		if (buttonId == Window.OK) {
			IResource resource = (IResource) dialog.getFirstResult();
			String fullPath = resource.getFullPath().toString();
			text.setText(fullPath);
		}
	}

	/**
	 * The container dialog result is cast to IPath. It is converted by
	 * MdtIdeCore.toWorkspaceVariabled before being stored. An empty or cancelled result leaves the
	 * field unchanged.
	 */
	protected void handleBrowseWorkspaceFolderSelected(Text text) {
		ContainerSelectionDialog containerDialog = new ContainerSelectionDialog(getShell(),
				ResourcesPlugin.getWorkspace().getRoot(), false, Messages.Apex2MainTab_select_folder);
		containerDialog.showClosedProjects(false);
		containerDialog.open();
		Object[] selection = containerDialog.getResult();
		String workspacePath = null;
		if (selection != null && selection.length > 0) {
			workspacePath = MdtIdeCore.toWorkspaceVariabled(((IPath) selection[0]).toString());
		}

		if (workspacePath != null)
			text.setText(workspacePath);
	}

	/**
	 * The single-column layout stacks the sections in the order they are created below.
	 * Dialog.applyDialogFont runs last so the dialog font reaches every child created before it.
	 */
	@Override
	public void createControl(Composite parent) {
		Composite mainComposite = new Composite(parent, SWT.NONE);
		setControl(mainComposite);

		mainComposite.setFont(parent.getFont());

		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		mainComposite.setLayout(layout);
		mainComposite.setLayoutData(gridData);

		createSourceTypeComponent(mainComposite);
		createProgramComponent(mainComposite);
		createOutputComponent(mainComposite);
		createKernelComponent(mainComposite);
		createGraphComponent(mainComposite);
		createHostComponent(mainComposite);
		createTestComponent(mainComposite);
		
		Dialog.applyDialogFont(parent);
	}

	/**
	 * Two columns put the path text and its workspace browse button on one row.
	 */
	protected void createProgramComponent(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.Apex2MainTab_program);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		group.setLayout(layout);
		group.setLayoutData(gridData);

		sourceField = new Text(group, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		sourceField.setLayoutData(gridData);
		sourceField.addModifyListener(fListener);
		workspaceProgramButton = createBrowseWorkspace(group);
	}

	/**
	 * The path text takes the full first row. A right-aligned, marginless three-column row below
	 * it holds the workspace, file system and variables buttons.
	 */
	protected void createOutputComponent(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.Apex2MainTab_output);
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

		group.setLayout(layout);
		group.setLayoutData(gridData);

		outputField = new Text(group, SWT.BORDER);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		outputField.setLayoutData(gridData);
		outputField.addModifyListener(fListener);

		Composite buttonComposite = new Composite(group, SWT.NONE);
		layout = new GridLayout();
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		layout.numColumns = 3;
		gridData = new GridData(GridData.HORIZONTAL_ALIGN_END);

		buttonComposite.setLayout(layout);
		buttonComposite.setLayoutData(gridData);
		buttonComposite.setFont(parent.getFont());

		workspaceOutputButton = createBrowseWorkspace(buttonComposite);

		fileOutputButton = createPushButton(buttonComposite, Messages.Apex2MainTab_browse_filesystem, null);
		fileOutputButton.addSelectionListener(fListener);
		variablesOutputButton = createPushButton(buttonComposite, Messages.Apex2MainTab_variables, null);
		variablesOutputButton.addSelectionListener(fListener);
	}

	/**
	 * Neither radio starts selected; updateSourceType selects one when a configuration is loaded.
	 */
	protected void createSourceTypeComponent(Composite parent) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(Messages.Apex2MainTab_source_type);
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		group.setLayout(layout);
		GridData layoutData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(layoutData);
		programRadio = new Button(group, SWT.RADIO);
		programRadio.setText(Messages.Apex2MainTab_source_program);
		programRadio.addSelectionListener(fListener);
		graphRadio = new Button(group, SWT.RADIO);
		graphRadio.setText(Messages.Apex2MainTab_source_graph);
		GridData graphRadioData = new GridData();
		graphRadioData.horizontalIndent = 5;
		graphRadio.setLayoutData(graphRadioData);
		graphRadio.addSelectionListener(fListener);
	}

	/**
	 * The folder fields are enabled only when enable is true and the matching check box is
	 * selected at the time of the call.
	 */
	private void enableHostProject (boolean enable){
		// Each directory field reads its check box selection before the boxes are cleared below.
		// Boxes are cleared only when disabling, so re-enabling shows them unchecked unless the
		// caller restores them first.
		emitHostButton.setEnabled(enable);
		emitTestButton.setEnabled(enable);
		hostDirField.setEnabled(enable && emitHostButton.getSelection());
		testDirField.setEnabled(enable && emitTestButton.getSelection());
		if (!enable) {
			emitHostButton.setSelection(false);
			emitTestButton.setSelection(false);
		}
	}
	
	/**
	 * The check box sits above a marginless two-column composite that holds the directory text.
	 * The graph, host and test sections repeat the same structure.
	 */
	protected void createKernelComponent(Composite parent) {		
		Composite group = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);
		// Button for emit kernel code
		emitKernelButton = createCheckButton(group, Messages.Apex2MainTab_emit_kernel); 
		emitKernelButton.addSelectionListener(fListener);
		
		Composite composite = new Composite(group, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 1;
		composite.setLayoutData(gridData);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		kernelDirField = new Text(composite, SWT.BORDER);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		kernelDirField.setLayoutData(gridData);
		kernelDirField.addModifyListener(fListener);
	}

	/**
	 * WidgetListener tells buttons apart by identity, so the returned button must be kept in a
	 * field that it compares against.
	 */
	private Button createBrowseWorkspace(Composite composite) {
		Button button = createPushButton(composite, Messages.Apex2MainTab_browse_workspace, null);
		button.addSelectionListener(fListener);
		return button;
	}

	/**
	 * The graph emit check box and its directory field; the layout is the same as the kernel
	 * section.
	 */
	protected void createGraphComponent(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);
		// Button for emit graph code
		emitGraphButton = createCheckButton(group, Messages.Apex2MainTab_emit_graph); 
		emitGraphButton.addSelectionListener(fListener);
		
		Composite composite = new Composite(group, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 1;
		composite.setLayoutData(gridData);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		graphDirField = new Text(composite, SWT.BORDER);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		graphDirField.setLayoutData(gridData);
		graphDirField.addModifyListener(fListener);
	}

	/**
	 * The host emit check box and its directory field. enableHostProject can disable and clear
	 * both according to the source type.
	 */
	protected void createHostComponent(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);
		// Button for emit host code
		emitHostButton = createCheckButton(group, Messages.Apex2MainTab_emit_host); 
		emitHostButton.addSelectionListener(fListener);
		
		Composite composite = new Composite(group, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 1;
		composite.setLayoutData(gridData);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		hostDirField = new Text(composite, SWT.BORDER);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		hostDirField.setLayoutData(gridData);
		hostDirField.addModifyListener(fListener);
	}

	/**
	 * The unit test emit check box and its directory field. Its enabling follows the same source
	 * type rule as the host section.
	 */
	protected void createTestComponent(Composite parent) {
		Composite group = new Composite(parent, SWT.NONE);
		GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(gridData);
		GridLayout layout = new GridLayout(1, false);
		group.setLayout(layout);
		// Button for emit unit test code
		emitTestButton = createCheckButton(group, Messages.Apex2MainTab_emit_test); 
		emitTestButton.addSelectionListener(fListener);
	
		Composite composite = new Composite(group, SWT.NONE);
		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.horizontalSpan = 1;
		composite.setLayoutData(gridData);
		layout = new GridLayout(2, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		testDirField = new Text(composite, SWT.BORDER);

		gridData = new GridData(GridData.FILL_HORIZONTAL);
		gridData.widthHint = 200;
		testDirField.setLayoutData(gridData);
		testDirField.addModifyListener(fListener);
	}

	@Override
	public String getName() {
		return Messages.Apex2MainTab_name;
	}

	/**
	 * The image is built once and cached. If the URL is malformed, the error is logged and the
	 * missing image descriptor is used instead, so an image is still returned.
	 */
	@Override
	public Image getImage() {
		if (tabImage != null)
			return tabImage;
		ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
		try {
			URL url = new URL("platform:/plugin/com.ralvelor.s32ds.vgt.ide.ui/icons/full/eview16/emit_src_code16.png");
			desc = ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			Log.log("com.ralvelor.s32ds.mdt.vpt.apex2.ui", Messages.Apex2MainTab_error_loading_image, e);
		}
		tabImage = desc.createImage();
		return tabImage;
	}

	/**
	 * Setting the field to null after disposing means a later getImage builds a new image instead
	 * of returning a disposed one.
	 */
	@Override
	public void dispose() {
		if (tabImage != null) {
			tabImage.dispose();
			tabImage = null;
		}
		super.dispose();
	}

	/**
	 * Host emit state is applied before updateSourceType, so enableHostProject sees the loaded
	 * host selection. For a graph, that selection is then cleared. A CoreException from reading
	 * the params stops the remaining updates, but the flag is still reset and the tab is marked
	 * clean.
	 */
	@Override
	public void initializeFrom(ILaunchConfiguration configuration) {
		fInitializing = true;
		try {
			Apex2LaunchParams params = Apex2LaunchParams.getParams(configuration);
			updateSource(params.getSourcePath());
			updateOutput(params.getOutputPath());
			
			updateKernelEmitFlag(params.isEmitKernel());
			updateKernelDir(params.getKernelDir());
			
			updateGraphEmitFlag(params.isEmitGraph());
			updateGraphDir(params.getGraphDir());
			
			updateHostEmitFlag(params.isEmitHost());
			updateSourceType(params.getSourceType());
			updateHostDir(params.getHostDir());

			updateTestEmitFlag(params.isEmitTest());
			updateTestDir(params.getTestDir());
		} catch (CoreException e) {
			Log.log(e.getStatus());
		}
		fInitializing = false;
		setDirty(false);
	}

	protected void updateSource(String path) {
		sourceField.setText(path);
	}

	protected void updateOutput(String path) {
		outputField.setText(path);
	}

	protected void updateKernelEmitFlag(boolean emit) {
		emitKernelFlag = emit;
		emitKernelButton.setSelection(emitKernelFlag);
		kernelDirField.setEnabled(emitKernelFlag);
	}

	protected void updateKernelDir(String path) {
		kernelDirField.setText(path);
	}

	protected void updateGraphEmitFlag(boolean emit) {
		emitGraphFlag = emit;
		emitGraphButton.setSelection(emitGraphFlag);
		graphDirField.setEnabled(emitGraphFlag);
	}

	protected void updateGraphDir(String path) {
		graphDirField.setText(path);
	}

	protected void updateHostEmitFlag(boolean emit) {
		emitHostFlag = emit;
		emitHostButton.setSelection(emitHostFlag);
		hostDirField.setEnabled(emitHostFlag);
	}
	protected void updateTestEmitFlag(boolean emit) {
		emitTestFlag = emit;
		emitTestButton.setSelection(emitTestFlag);
		testDirField.setEnabled(emitTestFlag);
	}

	protected void updateHostDir(String path) {
		hostDirField.setText(path);
	}
	
	protected void updateTestDir(String path) {
		testDirField.setText(path);
	}

	/**
	 * Switching on a null type throws. An unhandled value is logged, and the radios and host and
	 * test widgets are left as they were.
	 */
	protected void updateSourceType(Apex2SourceType type) {
		sourceType = type;
		switch (sourceType) {
		case PROGRAM:
			graphRadio.setSelection(false);
			programRadio.setSelection(true);
			enableHostProject(true);
			break;
		case GRAPH:
			graphRadio.setSelection(true);
			programRadio.setSelection(false);
			enableHostProject(false);
			break;
		default:
			Log.log(new Status(IStatus.ERROR, "com.ralvelor.s32ds.mdt.vpt.apex2.ui",
					Messages.Apex2MainTab_unknown_source_type));
			break;
		}
	}

	/**
	 * The emit settings come from the flag fields, not the buttons. Text is trimmed, so "
	 * /p/a.apuprogram " is stored as "/p/a.apuprogram". Directory fields are stored even when they
	 * are disabled.
	 */
	@Override
	public void performApply(ILaunchConfigurationWorkingCopy configuration) {
		Apex2LaunchParams params = new Apex2LaunchParams();
		params.setSourcePath(sourceField.getText().trim());
		params.setOutputPath(outputField.getText().trim());
		
		params.setEmitKernel(emitKernelFlag);		
		params.setKernelDir(kernelDirField.getText().trim());
		
		params.setEmitGraph(emitGraphFlag);
		params.setGraphDir(graphDirField.getText().trim());
		params.setEmitHost(emitHostFlag);
		
		params.setHostDir(hostDirField.getText().trim());
		params.setSourceType(sourceType);
		params.setEmitTest(emitTestFlag);
		params.setTestDir(testDirField.getText().trim());
				
		params.applyParams(configuration);
	}

	@Override
	public void setDefaults(ILaunchConfigurationWorkingCopy configuration) {
		Apex2LaunchParams.applyDefaults(configuration);
	}

	/**
	 * Messages are cleared first so an earlier error disappears once the input is fixed. The
	 * program is checked before the output, so only the first failing check's message is shown.
	 * The widgets are validated rather than launchConfig.
	 */
	@Override
	public boolean isValid(ILaunchConfiguration launchConfig) {
		setErrorMessage(null);
		setMessage(null);
		if (!validateProgram()) {
			return false;
		}
		if (!validateOutput()) {
			return false;
		}
		return true;
	}

	/**
	 * Validity depends on both the trimmed path and the current sourceType. The CoreException
	 * status message becomes the tab's error message.
	 */
	private boolean validateProgram() {
		try {
			String programPath = sourceField.getText().trim();
			Apex2LaunchUtil.checkModelFile(programPath, sourceType);
		} catch (CoreException e) {
			setErrorMessage(e.getStatus().getMessage());
			return false;
		}
		return true;
	}

	/**
	 * getOutput's return value is discarded; only whether it throws matters here.
	 */
	private boolean validateOutput() {
		try {
			String output = outputField.getText().trim();
			Apex2LaunchUtil.getOutput(output);
		} catch (CoreException e) {
			setErrorMessage(e.getStatus().getMessage());
			return false;
		}
		return true;
	}

	/**
	 * One instance serves as the modify listener for every text field and the selection listener
	 * for every button and radio.
	 */
	protected class WidgetListener extends SelectionAdapter implements ModifyListener {		
		/**
		 * Marks the tab dirty and asks the dialog to revalidate, except while initializeFrom is
		 * filling the widgets.
		 */
		private void update() {
			if (!fInitializing) {
				setDirty(true);
				updateLaunchConfigurationDialog();
			}
		}

		/**
		 * Each text change, including those made by the browse and variable handlers, reaches
		 * update through this method.
		 */
		@Override
		public void modifyText(ModifyEvent e) {
			update();
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			super.widgetDefaultSelected(e);
		}

		@Override
		public void widgetSelected(SelectionEvent e) {
			// The browse and variables buttons change a text field, and the modify event from that
			// change calls update. Check boxes and radios change no text, so they call update
			// themselves after their handler has updated the flags.
			setDirty(true);
			Object source = e.getSource();
			if (source == workspaceProgramButton) {
				handleBrowseWorkspaceFileSelected(sourceField);
			} else if (source == workspaceOutputButton) {
				handleBrowseWorkspaceFolderSelected(outputField);
			} else if (source == fileOutputButton) {
				handleFileOutputButtonSelected();
			} else if (source == variablesOutputButton) {
				handleVariablesButtonSelected(outputField);
			} else if (source == emitKernelButton) {
				handleEmitKernelButtonSelected();
				update();
			} else if (source == emitHostButton) {
				handleEmitHostButtonSelected();
				update();
			} else if (source == emitGraphButton) {
				handleEmitGraphButtonSelected();
				update();
			} else if (source == emitTestButton) {
				handleEmitTestButtonSelected();
				update();
			} else if (source == programRadio) {
				handleProgramRadioButtonSelected();
				update();
			} else if (source == graphRadio) {
				handleGraphRadioButtonSelected();
				update();
			}
		}
	}
}
