/*
 * Provides a title-area dialog for adding or editing one flash element: a C project name, a binary
 * path and an optional base address. The constructor keeps the element to be edited and, when
 * editing, a copy of its starting state with an absolute binary path. Each widget change calls
 * validate(), which builds a temporary configuration, checks it against the starting state and the
 * paths of other elements, and sets the message and the OK button. Only okPressed() writes the
 * widget values back into the edited element, which getFlashElementData() returns. The browse,
 * search and variable buttons all end in setProjectUIStringsForBinarySelected(), which matches the
 * binary to a project.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.dialogs;

import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.core.S32DebuggerFlashProgrammerCoreActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui.S32DebuggerFlashProgrammerUIActivator;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.FlashElementConfiguration;
import com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation.S32DebuggerFlashElementConfigurationValidator;
import com.ralvelor.s32ds.debug.ide.ui.SWTUtils;

import java.io.IOException;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.ui.CDTSharedImages;
import org.eclipse.cdt.ui.CElementLabelProvider;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.ui.DebugUITools;
import org.eclipse.debug.ui.StringVariableSelectionDialog;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

public class S32DebuggerFlashElementDialog extends TitleAreaDialog {
	
	/**
	 * Width hint, in pixels, for the base address text field.
	 */
	private static final int WIDTH_TEXT_BASE_ADDRESS = 110;
	private static final String ELF_EXTENSION = "elf";
	/**
	 * Collects files under a walked directory whose extension matches one of the given extensions,
	 * ignoring case. A file with no extension yields a null extension, which matches nothing. The
	 * results go into a HashSet, so a path found twice is kept once.
	 */
	private static class ExtFilesFinder extends SimpleFileVisitor<java.nio.file.Path> {
		private final Collection<IPath> foundFiles = new HashSet<>();
		private final String[] fileExtensions;
		
		public ExtFilesFinder(String[] extensions) {
			fileExtensions = extensions;
		}
		
		@Override
		public FileVisitResult visitFile(java.nio.file.Path file, BasicFileAttributes attr) {
			IPath eclipsePath = Path.fromOSString(file.toString());
			String fileExt = eclipsePath.getFileExtension();
			for (String extension : fileExtensions) {
				if (extension.equalsIgnoreCase(fileExt)) {
					foundFiles.add(eclipsePath);
					break;
				}
			}
			return FileVisitResult.CONTINUE;
		}
		@Override
		public FileVisitResult visitFileFailed(java.nio.file.Path file, final IOException exc) {
			S32DebuggerFlashProgrammerCoreActivator.getDefault().logError(exc.getMessage());
			return FileVisitResult.CONTINUE;
		}
		
		public Collection<IPath> getFoundFiles() {
			return foundFiles;
		}
		
	};
	private static final String[] EXTENSIONS_FOR_SEARCHING = {"elf", "bin"};
	/**
	 * Absolute binary paths of the elements that already exist, filled by
	 * addAlreadyCreatedElements() and passed to the validator on every validate() call.
	 */
	private final List<String> binaryPaths = new ArrayList<>();
	/**
	 * The caller's element when editing, or a new element when adding; okPressed() writes the
	 * final widget values into it.
	 */
	private final FlashElementConfiguration elementForEdit;
	/**
	 * Copy of the edited element as it was when the dialog opened, with an absolute binary path;
	 * null when adding. validate() compares against it to keep OK disabled while nothing has
	 * changed.
	 */
	private final FlashElementConfiguration savedStateElement;
	private Button butOK;
	private Text txtProjectName;
	private Text txtBinaryPath;
	private Button btnUseBaseAddress;
	private Text txtBaseAddress;
	/**
	 * Project that the binary path is resolved against. Resetting it to null makes
	 * setProjectUIStringsForBinarySelected() look the project up again from the path.
	 */
	private ICProject currentProject;
	
	public S32DebuggerFlashElementDialog(Shell parentShell, FlashElementConfiguration editableElement) {
		super(parentShell);
		if (editableElement != null) {
			elementForEdit = editableElement;
			// "<undefined>" is the project name shown when no project matched the binary, so it is
			// not looked up as a project.
			if(!elementForEdit.getProjectName().equals("<undefined>")) {
				currentProject = CoreModel.getDefault().getCModel().getCProject(elementForEdit.getProjectName());				
			}
			else {
				currentProject = null;
			}
			// The copy's binary path is made absolute so that validate(), which also makes the
			// current path absolute when a project is known, compares like with like.
			savedStateElement = FlashElementConfiguration.newInstance(elementForEdit);
			ICProject elementProject = CoreModel.getDefault().getCModel().getCProject(savedStateElement.getProjectName());
			if (elementProject != null) {
				savedStateElement.setBinaryPath(DebuggerUtils.getAbsoluteBinaryPathByProjectName(elementProject.getProject().getName(), savedStateElement.getBinaryPath()));
			}
		} else {
			// A new element starts as ELF, so createDialogArea() leaves the base address checkbox
			// enabled.
			elementForEdit = new FlashElementConfiguration();
			elementForEdit.setBinaryType(ELF_EXTENSION);
			savedStateElement = null;
			currentProject = null;
		}
	}
	
	/**
	 * Call this before the dialog opens, because validate() runs as soon as the button bar is
	 * created. Elements whose project cannot be resolved are skipped, so their paths take no part
	 * in the duplicate check.
	 */
	public void addAlreadyCreatedElements(Collection<FlashElementConfiguration> flashElements) {
		for (FlashElementConfiguration element : flashElements) {
			ICProject elementProject = CoreModel.getDefault().getCModel().getCProject(element.getProjectName());
			if (elementProject != null) {
				binaryPaths.add(DebuggerUtils.getAbsoluteBinaryPathByProjectName(elementProject.getProject().getName(), element.getBinaryPath()));
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(org.eclipse.swt.widgets.Composite)
	 */
	public Control createDialogArea(Composite parent) {
		// create composite
		Composite innerComposite = SWTUtils.createGridCellCompositeWithVerticalAndHorizontalMargin(parent, 1, 3, 2, 5);
		
		SWTUtils.createLabelWithHorizontalSpan(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_label, 3);
		// The project and binary fields are read-only; they change only through the buttons below,
		// each of which calls validate().
		txtProjectName = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER, true, 2);
		txtProjectName.setEditable(false);
 
		Button browseProject = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_browse_button, SWT.PUSH);
		browseProject.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleProjectButtonSelected();
			}
		});
		SWTUtils.createLabelWithHorizontalSpan(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_application_label, 3);
		
		txtBinaryPath = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER, true, 3);
		txtBinaryPath.setEditable(false);
		
		Button variables = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_variables_button, SWT.PUSH);
		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.horizontalAlignment = SWT.END;
		variables.setLayoutData(data);
		variables.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				variablesButtonSelected();
			}
		});

		Button searchProject = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_project_button, SWT.PUSH);
		searchProject.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleSearchButtonSelected();
			}
		});
		data.grabExcessHorizontalSpace = false;
		searchProject.setLayoutData(data);
		
		Button browseBinary = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_browse_button, SWT.PUSH);
		browseBinary.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				handleBrowseFileSystemButton();
			}
		});
		final Composite baseAddressComposite = SWTUtils.createGridCellCompositeWithVerticalAndHorizontalMargin(innerComposite, 1, 2, 1, 1);
		btnUseBaseAddress = SWTUtils.createButtonWithHorizontalSpan(baseAddressComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_base_address_label, SWT.CHECK, 1);
		btnUseBaseAddress.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Ticking the checkbox enables the address field, and clearing it disables the
				// field. The entered text is kept either way.
				txtBaseAddress.setEnabled(((Button)e.getSource()).getSelection());
				validate();
			}
		});
		txtBaseAddress = SWTUtils.createTextWithWidthHint(baseAddressComposite, SWT.SINGLE | SWT.BORDER, WIDTH_TEXT_BASE_ADDRESS, 1);
		// Each edit of the address revalidates. setText() in the initialisation below also fires
		// this listener, before the OK button exists.
		txtBaseAddress.addModifyListener(new ModifyListener() {
			
			@Override
			public void modifyText(ModifyEvent e) {
				validate();
			}
		});
		
		if (savedStateElement == null) {
			getShell().setText(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_add_binary);
		} else {
			getShell().setText(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_edit_binary);
		}
		
		txtProjectName.setText(elementForEdit.getProjectName());
		txtBinaryPath.setText(elementForEdit.getBinaryPath());
		//initialize base address state depending on binary type
		if (elementForEdit.isUseBaseAddress()) {
			txtBaseAddress.setText(elementForEdit.getBaseAddress());
			if (ELF_EXTENSION.equals(elementForEdit.getBinaryType())) {			
				btnUseBaseAddress.setEnabled(true);
			} else { //elements are either elf either other type of programmable binaries so the other case is bin type
				btnUseBaseAddress.setEnabled(false);
			}
			btnUseBaseAddress.setSelection(true);
		} else { //this means attribute of base address must be set to false
			txtBaseAddress.setEnabled(false);
			btnUseBaseAddress.setSelection(false);
		}
		
		// Focus goes to the parent so that neither read-only text field starts focused.
		setHelpAvailable(false);
		parent.setFocus();
		
		return innerComposite;
	}
	
	private void handleBrowseFileSystemButton() {
		final FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
		dialog.setText(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_title);
		// The folder part of the current path, up to the last separator, becomes the starting
		// folder of the file chooser. A path with no separator leaves the chooser's default.
		String binaryPath = txtBinaryPath.getText().trim();
		int lastSeparatorIndex = DebuggerUtils.lastSeparatorIndex(binaryPath);
		if (lastSeparatorIndex != -1) {
			dialog.setFilterPath(binaryPath.substring(0, lastSeparatorIndex));
		}
		String result = dialog.open();
		if (result != null) {
			// Converting through the Eclipse Path gives '/' separators regardless of the operating
			// system.
			binaryPath = new Path(result).toString();
			txtBinaryPath.setText(binaryPath);
			//we have to search for a new project
			currentProject = null;
			
			setProjectUIStringsForBinarySelected(binaryPath);
		}
	}
	
	/**
	 * The project is searched only when currentProject is null. The first C project whose location
	 * is a prefix of the path wins. Example: a path under /ws/app/Debug matches a project located
	 * at /ws/app. With no match, the name "<undefined>" is shown. A CModelException shows an error
	 * dialog, and the UI is still updated with whatever project is current.
	 */
	private void setProjectUIStringsForBinarySelected(String binaryFile) {	
		txtBinaryPath.setText(binaryFile);
		
		if (currentProject == null) {
			try {
				//we have to set project name accordingly to the selected binary path
				ICProject[] projects = CoreModel.getDefault().getCModel().getCProjects();
				for (ICProject project : projects) {
					IPath location = project.getProject().getLocation();
					if (location.isPrefixOf(new Path(binaryFile))) {
						currentProject = project;
						break;
					}
				}
			} catch (CModelException ex) {
				showErrorDialog(ex.getMessage());
			}
		}
		
		if (currentProject == null) {
			txtProjectName.setText("<undefined>");
		} else {
			txtProjectName.setText(currentProject.getProject().getName());
		}
		
		setBaseAddressUIState(binaryFile);

		validate();
	}
	
	/**
	 * The ELF test is a case-insensitive suffix check, the same one validate() and okPressed() use.
	 * An empty path keeps the checkbox usable; an unchecked box with an empty address also
	 * disables the field.
	 */
	private void setBaseAddressUIState(String binaryFile) {
		if (!binaryFile.isEmpty() 
				&& !binaryFile.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION)) {
			//non-elf binary: the base address is mandatory
			btnUseBaseAddress.setEnabled(false);
			btnUseBaseAddress.setSelection(true);
			txtBaseAddress.setEnabled(true);
		} else { //this could be with previous extension or an empty binary path
			btnUseBaseAddress.setEnabled(true);
			if (!btnUseBaseAddress.getSelection()) {
				// The field is disabled only when the box is unticked and the text is empty. A
				// typed address is kept editable after switching from a .bin back to an .elf path.
				if (txtBaseAddress.getText().isEmpty()) {
					btnUseBaseAddress.setSelection(false);
					txtBaseAddress.setEnabled(false);
				}
			}
		}
	}
	
	private void validate() {
		// A fresh configuration is built from the widgets on each call, so the edited element
		// stays untouched until okPressed().
		FlashElementConfiguration addedElement = new FlashElementConfiguration();
		addedElement.setProjectName(txtProjectName.getText().trim());
		String binaryPath = txtBinaryPath.getText().trim();
		// With a known project, the shown path (which may be relative to the project, as after a
		// search) is made absolute through DebuggerUtils before checking. Otherwise it is checked
		// exactly as typed.
		if (currentProject != null) {
			addedElement.setBinaryPath(DebuggerUtils.getAbsoluteBinaryPathByProjectName(currentProject.getProject().getName(), txtBinaryPath.getText().trim()));
		} else {
			addedElement.setBinaryPath(binaryPath);
		}
		if (binaryPath.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION)) {
			addedElement.setBinaryType(ELF_EXTENSION);
		} else {
			addedElement.setBinaryType("other");
		}
		
		// An unticked box leaves the base address unset on the temporary configuration, however
		// much text the field holds.
		if (btnUseBaseAddress.getSelection()) {
			addedElement.setUseBaseAddress(true);
			addedElement.setBaseAddress(txtBaseAddress.getText().trim());
		}
		
		IStatus validationStatus = S32DebuggerFlashElementConfigurationValidator.validate(addedElement, 
															savedStateElement, binaryPaths);
		
		// An error clears any info message and disables OK. A warning or info is shown, but OK
		// stays available. butOK is null during createDialogArea(), so those early calls only set
		// messages.
		if (validationStatus.getSeverity() == IStatus.ERROR) {
			setMessage(null);
			setErrorMessage(validationStatus.getMessage());
			if (butOK != null) {
				butOK.setEnabled(false);
			}
		} else {
			setErrorMessage(null);
			if (!validationStatus.isOK()) {
				setMessage(validationStatus.getMessage(), validationStatus.getSeverity());
			} else {
				setMessage(null);
			}
			if (butOK != null) {
				// OK is enabled only when the built configuration differs from the starting state.
				// For example, reopening an element and changing nothing keeps OK disabled.
				butOK.setEnabled(!addedElement.equals(savedStateElement));
			}
		}
	}
	
	protected Control createButtonBar(Composite parent) {
		Control butBar = super.createButtonBar(parent);
		
		// The OK button exists only after the superclass builds the bar, so the first validation
		// that can set its state runs here.
		butOK = getButton(Window.OK);

		validate();
		return butBar;
	}
	
	private void handleProjectButtonSelected() {
		ICProject cProject = chooseCProject();
		if (cProject == null) {
			return;
		}
		String newProjectName = cProject.getElementName();
		// currentProject is replaced only when a different name is chosen. Picking the same
		// project keeps the current one but still reloads the project's binary below.
		if (!txtProjectName.getText().equals(newProjectName)) {
			currentProject = cProject;
			txtProjectName.setText(newProjectName);
		}
		try {
			// DebuggerUtils.getProjectBinary() supplies the project's binary path. The base
			// address state follows its extension. If the lookup fails, the error dialog is shown
			// and the old path stays.
			String binary = DebuggerUtils.getProjectBinary(cProject);
			txtBinaryPath.setText(binary);
			setBaseAddressUIState(binary);
		} catch (CModelException ex) {
			showErrorDialog(ex.getMessage());
		}
		
		validate();
	}
	/**
	 * Shows a dialog when an internal error occurred during the operation.
	 * @param message the detailed error message
	 */
	private void showErrorDialog(String message) {
		ErrorDialog.openError(getShell(), 
								S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_cannot_perform_operation, 
								S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_internal_c_error, 
								new Status(IStatus.ERROR, S32DebuggerFlashProgrammerUIActivator.getInstance().getBundleId(), message));
	}
	/**
	 * Returns the C project picked from a list of all C projects, preselecting the one named in
	 * the project field if it resolves. Returns null on cancel or on a CModelException, after that
	 * exception's error dialog.
	 */
	private ICProject chooseCProject() {
		try {
			ICProject[] projects = CoreModel.getDefault().getCModel().getCProjects();
			ILabelProvider labelProvider = new CElementLabelProvider();
			ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
			dialog.setTitle(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_dialog_project_selection);
			dialog.setMessage(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_dialog_project_to_constrain);
			dialog.setElements(projects);
			String projectName = txtProjectName.getText().trim();
			
			if (!projectName.isEmpty()) {
				ICProject cProject;
				cProject = CoreModel.getDefault().getCModel().getCProject(projectName);
				if (cProject != null) {
					dialog.setInitialSelections(new Object[] { cProject });
				}
			}
			
			if (dialog.open() != Window.OK) {
				return null;
			}

			return (ICProject) dialog.getFirstResult();
		} catch (CModelException e) {
			showErrorDialog(e.getMessage());
		}
		return null;
	}
	
	protected void handleSearchButtonSelected() {
		// Searching needs an existing current project, because the walk below starts at its
		// location.
		if (currentProject == null || !currentProject.exists()) {
			MessageDialog.openInformation(getShell(), 
											S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_project_required_error, 
											S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_enter_project);
			return;
		}
		
		// The upper list shows only the file name of each found binary, with a run icon.
		ILabelProvider programLabelProvider = new CElementLabelProvider(){
			public String getText(Object element) {
				if (element instanceof IPath) {
					IPath path = (IPath) element;
					return path.lastSegment();
				}
				return super.getText(element);
			}

			public Image getImage(Object element) {
				return DebugUITools.getImage("IMG_ACT_RUN"); //$NON-NLS-1$
			}
		};
		// The lower list qualifies the selected name with its full project-relative path.
		ILabelProvider qualifierLabelProvider = new CElementLabelProvider() {
			public String getText(Object element) {
				if (element instanceof IPath) {
					IPath path = (IPath) element;
					return path.toString();
				}
				return super.getText(element);
			}

			public Image getImage(Object element) {
				return CDTSharedImages.getImage("icons/obj16/exec_dbg_obj.gif"); //$NON-NLS-1$
			}
		};
		try {
			TwoPaneElementSelector dialog = new TwoPaneElementSelector(getShell(), programLabelProvider, qualifierLabelProvider);

			ExtFilesFinder binaryFinder = new ExtFilesFinder(EXTENSIONS_FOR_SEARCHING);
			IPath location = currentProject.getProject().getLocation();
			// Walks the whole project folder for .elf and .bin files in any letter case. Each hit
			// is stored relative to the project location. Example: /ws/app/Debug/app.elf becomes
			// Debug/app.elf.
			Files.walkFileTree(Paths.get(location.toString()), binaryFinder);
			Collection<IPath> foundBinaries = binaryFinder.getFoundFiles();
			Collection<IPath> projectRelativeBinaries = new HashSet<>();
			for (IPath foundBinary : foundBinaries) {
				IPath relativePath = foundBinary.makeRelativeTo(location);
				projectRelativeBinaries.add(relativePath);
			}
			dialog.setElements(projectRelativeBinaries.toArray());		
			dialog.setMessage(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_choose_application);
			dialog.setTitle(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_selection);
			dialog.setUpperListLabel(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_binaries_colon);
			dialog.setLowerListLabel(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_qualifier_colon);
			dialog.setMultipleSelection(false);
			if (dialog.open() == Window.OK) {
				IPath binary = (IPath)dialog.getFirstResult();
	
				// The relative path is shown as is. currentProject is already set, so no project
				// search runs, and validate() makes the path absolute again.
				setProjectUIStringsForBinarySelected(binary.toString());
			}
		} catch (IOException ex) {
			showErrorDialog(ex.getMessage());
		}
	}
	
	protected void okPressed() {
		// The binary path is stored exactly as shown, possibly relative to the project, not in the
		// absolute form that validate() checked.
		elementForEdit.setProjectName(txtProjectName.getText().trim());
		String binaryPath = txtBinaryPath.getText().trim();
		elementForEdit.setBinaryPath(binaryPath);
		if (btnUseBaseAddress.getSelection()) {
			elementForEdit.setUseBaseAddress(true);
			elementForEdit.setBaseAddress(txtBaseAddress.getText().trim());
		} else {
			// An unticked box also clears the stored address, so a stale value does not survive in
			// the element.
			elementForEdit.setUseBaseAddress(false);
			elementForEdit.setBaseAddress("");
		}
		// Same lowercase suffix test as validate(). Example: "APP.ELF" becomes "app.elf", which
		// ends with "elf", so the type is ELF.
		if (binaryPath.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION)) {
			elementForEdit.setBinaryType(ELF_EXTENSION);
		} else {
			elementForEdit.setBinaryType("other"); //only "bin" at this point
		}
		super.okPressed();
	}
	
	/**
	 * Returns the instance passed to the constructor when editing, now updated if OK was pressed,
	 * or the new element when adding.
	 */
	public FlashElementConfiguration getFlashElementData() {
		return elementForEdit;
	}
	
	private void variablesButtonSelected() {
		StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
		if (dialog.open() == Window.OK) {
			// The chosen variable expression passes through DebuggerUtils.substitute() before it
			// is shown, and then through Path for '/' separators. The project is then looked up
			// again from that result.
			String variable = new Path(DebuggerUtils.substitute(dialog.getVariableExpression())).toString();
			txtBinaryPath.setText(variable);
			
			//we have to search for a new project
			currentProject = null;
			
			setProjectUIStringsForBinarySelected(variable);
		}
	}
}
