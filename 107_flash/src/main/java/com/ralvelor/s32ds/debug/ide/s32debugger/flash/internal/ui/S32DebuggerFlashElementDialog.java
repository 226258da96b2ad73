/*
 * Lets the user choose a C project, a binary file (ELF or other) and an optional base address,
 * then writes those choices into a flash element configuration. The constructor either takes an
 * existing element and builds a baseline from it, or starts a new element preset to elf. The
 * project chooser, the project binary search and the file system browser each fill the read-only
 * text fields and then call validate(), which builds a candidate configuration, runs the validator
 * against the baseline and the paths already in the table, and enables or disables OK.
 * addAlreadyCreatedElements must run before the dialog opens so the first validation sees those
 * paths; okPressed copies the fields back into the element that getFlashElementData returns.
 */
package com.ralvelor.s32ds.debug.ide.s32debugger.flash.internal.ui;

import com.ralvelor.s32ds.debug.ide.core.DebuggerCoreActivator;
import com.ralvelor.s32ds.debug.ide.core.DebuggerUtils;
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
import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ILabelProvider;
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
import org.eclipse.ui.dialogs.SelectionStatusDialog;
import org.eclipse.ui.dialogs.TwoPaneElementSelector;

/**
 * <p>
 * Title: S32DebuggerFlashElementDialog
 * </p>
 * 
 * <p>
 * Description: This dialog is used for add or edit entry in flash binary table
 * </p>
 */

@SuppressWarnings("restriction")
public class S32DebuggerFlashElementDialog extends TitleAreaDialog
{
    /**
     * Width hint for the base address text field, passed to the SWT helper when the field is
     * created.
     */
    private final int WIDTH_TEXT_BASE_ADDRESS = 110;
    private static final String ELF_EXTENSION = "elf"; //$NON-NLS-1$
    /**
     * Extensions that ExtFilesFinder matches case-insensitively during a project search;
     * ELF_EXTENSION is also used on its own as a suffix test to decide the binary type.
     */
    private static final String[] EXTENSIONS_FOR_SEARCHING = { ELF_EXTENSION , "bin" }; //$NON-NLS-1$
    /**
     * Filled by addAlreadyCreatedElements and handed to the validator on every validate() call.
     */
    private final List<String> binaryPaths = new ArrayList<String>(); //absolute binary paths of the elements already in the table
    /**
     * The element that okPressed writes into: either the object passed to the constructor or a new
     * one.
     */
    private final FlashElementConfiguration elementForEdit;
    /**
     * Baseline for comparison, or null when adding. validate() keeps OK disabled while the
     * candidate equals it, and createDialogArea uses its null-ness to pick the add or edit title.
     */
    private final FlashElementConfiguration savedStateElement;
    private Button butOK;
    private Text txtProjectName;
    private Text txtBinaryPath;
    private Button btnUseBaseAddress;
    private Text txtBaseAddress;
    /**
     * Project that owns the binary. It is set by the constructor, by the project chooser or by
     * inference from the file location, and it is null when the file lies outside every project.
     * The binary search needs it to be non-null.
     */
    private ICProject currentProject;

    /* Support class */
    private class ExtFilesFinder extends SimpleFileVisitor<java.nio.file.Path>
    {
        /**
         * A HashSet, so a file reached twice is stored once.
         */
        private final Collection<IPath> foundFiles = new HashSet<IPath>();
        private final String fileExtensions[];

        public ExtFilesFinder(String[] extensions)
        {
            super();
            this.fileExtensions = extensions;
        }

        @Override
        public FileVisitResult visitFile(java.nio.file.Path file, BasicFileAttributes attr)
        {
            // Converts the NIO path to an Eclipse IPath so the extension can be read. A file with
            // no extension gives null, equalsIgnoreCase(null) returns false, and such files are
            // skipped.
            IPath eclipsePath = Path.fromOSString(file.toString());
            String fileExt = eclipsePath.getFileExtension();
            for (String extension : fileExtensions)
            {
                if (extension.equalsIgnoreCase(fileExt))
                {
                    foundFiles.add(eclipsePath);
                    break;
                }
            }
            // CONTINUE on every file makes the walk cover the whole tree.
            return FileVisitResult.CONTINUE;
        }

        @Override
        public FileVisitResult visitFileFailed(java.nio.file.Path file, IOException exc)
        {
            // An unreadable file is logged and skipped, so one failure does not abort the walk.
            DebuggerCoreActivator.logError(exc.getMessage());
            return FileVisitResult.CONTINUE;
        }

        public Collection<IPath> getFoundFiles()
        {
            return foundFiles;
        }
    }
    /* END SUPPORT CLASSES */

    public S32DebuggerFlashElementDialog(Shell parentShell, FlashElementConfiguration editableElement)
    {
        super(parentShell);
        // For an existing element, the "<undefined>" project name marks a binary outside any
        // project, and in that case currentProject stays null.
        if (editableElement != null)
        {
            this.elementForEdit = editableElement;
            if (!elementForEdit.getProjectName().equals("<undefined>")) //$NON-NLS-1$
            {
                currentProject = CoreModel.getDefault().getCModel().getCProject(elementForEdit.getProjectName());
            }
            else
            {
                currentProject = null;
            }
            // The baseline's binary path is made absolute when its project resolves. This lets it
            // compare with validate()'s candidate, which also resolves project binaries to
            // absolute paths.
            this.savedStateElement = FlashElementConfiguration.newInstance(elementForEdit);
            ICProject elementProject = CoreModel.getDefault().getCModel().getCProject(savedStateElement.getProjectName());
            if (elementProject != null)
            {
                savedStateElement.setBinaryPath(DebuggerUtils.getAbsoluteBinaryPathByProjectName(elementProject.getProject().getName(), savedStateElement.getBinaryPath()));
            }
        }
        else
        {
            this.elementForEdit = new FlashElementConfiguration();
            /* pre-init binary type for simplicity; will be changed later if the case */
            this.elementForEdit.setBinaryType("elf"); //$NON-NLS-1$
            this.savedStateElement = null;
            currentProject = null; 
        }
    }

    /**
     * Elements whose project name does not resolve to a C project add nothing here. Call this
     * before open(), because createButtonBar runs the first validation.
     */
    public void addAlreadyCreatedElements(Collection<FlashElementConfiguration> flashElements)
    {
        for (FlashElementConfiguration element : flashElements)
        {
            ICProject elementProject = CoreModel.getDefault().getCModel().getCProject(element.getProjectName());
            if(elementProject != null){
                binaryPaths.add(DebuggerUtils.getAbsoluteBinaryPathByProjectName(
                                    elementProject.getProject().getName(), element.getBinaryPath()));
            }
        }
    }

    @Override
    public Control createDialogArea(Composite parent)
    {
        // Rows below fill cells whose horizontal spans add up to three: a full-width label, then a
        // text field with a button, and so on.
        Composite innerComposite = SWTUtils.createGridCellCompositeWithVerticalAndHorizontalMargin(parent, 1, 3, 2, 5);

        /* project name */
        SWTUtils.createLabelWithHorizontalSpan(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_label, 3);

        txtProjectName = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER, true, 2);
        // Read-only, so the project name only ever comes from the chooser or from inference out of
        // the binary location.
        txtProjectName.setEditable(false);

        Button browseProject = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_browse_button, SWT.PUSH);
        browseProject.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                handleProjectButtonSelected();
            }
        });

        /* application */
        SWTUtils.createLabelWithHorizontalSpan(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_application_label, 3);

        txtBinaryPath = SWTUtils.createWideText(innerComposite, SWT.SINGLE | SWT.BORDER, true, 3);
        // Read-only as well; the path changes only through the search or browse buttons.
        txtBinaryPath.setEditable(false);

        Button searchProject = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_project_button, SWT.PUSH);
        searchProject.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                handleSearchButtonSelected();
            }
        });

        // The search button takes two cells and is pushed to the right, next to the one-cell
        // browse button.
        GridData data = new GridData();
        data.horizontalSpan = 2;
        data.grabExcessHorizontalSpace = true;
        data.horizontalAlignment = SWT.END;
        searchProject.setLayoutData(data);

        Button browseBinary = SWTUtils.createButton(innerComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_browse_button, SWT.PUSH);
        browseBinary.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                handleBrowseFileSystemButton(""); //$NON-NLS-1$
            }
        });

        /* base address */

        Composite baseAddressComposite = SWTUtils.createGridCellCompositeWithVerticalAndHorizontalMargin(innerComposite, 1, 2, 1, 1);

        btnUseBaseAddress = SWTUtils
                .createButtonWithHorizontalSpan(baseAddressComposite, S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_base_address_label, SWT.CHECK, 1);
        
        btnUseBaseAddress.addSelectionListener(new SelectionAdapter()
        {
            @Override
            public void widgetSelected(SelectionEvent e)
            {
                // Enables the address field to match the checkbox, then revalidates, since
                // validate() only puts an address into the candidate while the box is checked.
                txtBaseAddress.setEnabled(((Button) e.getSource()).getSelection());
                validate();
            }
        });

        txtBaseAddress = SWTUtils.createTextWithWidthHint(baseAddressComposite, SWT.SINGLE | SWT.BORDER, WIDTH_TEXT_BASE_ADDRESS, 1);

        txtBaseAddress.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                // Revalidates on each keystroke. This also fires from the setText call below,
                // before the button bar exists, which is why validate() checks butOK for null.
                validate();
            }
        });

        /* set values */

        if (savedStateElement == null)
        {
            getShell().setText(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_add_binary);
        }
        else
        {
            getShell().setText(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_edit_binary);
        }

        // For a new element these are the default field values of a fresh
        // FlashElementConfiguration.
        txtProjectName.setText(elementForEdit.getProjectName());
        txtBinaryPath.setText(elementForEdit.getBinaryPath());

        // A non-ELF element with an address shows the checkbox checked but disabled, so the
        // address cannot be turned off. An ELF element leaves it user-controlled, the same rule
        // setBaseAddressUIState applies.
        if (elementForEdit.isUseBaseAddress())
        {
            txtBaseAddress.setText(elementForEdit.getBaseAddress());
            if("elf".equals(elementForEdit.getBinaryType())){ //$NON-NLS-1$
                btnUseBaseAddress.setEnabled(true);                
            }else{
                btnUseBaseAddress.setEnabled(false);
            }
            btnUseBaseAddress.setSelection(true);
        }
        else
        {
            // Without a base address the field starts disabled and the box unchecked.
            txtBaseAddress.setEnabled(false);
            btnUseBaseAddress.setSelection(false);
        }

        setHelpAvailable(false);
        parent.setFocus();

        return innerComposite;
    }

    /**
     * Handle the event of pressing a button to browse the file system.
     */
    private void handleBrowseFileSystemButton(String title)
    {
        FileDialog dialog = new FileDialog(getShell(), SWT.NONE);
        dialog.setText(title);

        /* set default path */
        String currentPath = txtBinaryPath.getText().trim();
        // Opens the file dialog in the folder of the current path: for "/ws/app/Debug/app.elf" the
        // filter path is "/ws/app/Debug". With no separator, for example an empty field, the
        // dialog's own default is used.
        int lastSeparatorIndex = DebuggerUtils.lastSeparatorIndex(currentPath);
        if (lastSeparatorIndex != -1)
        {
            dialog.setFilterPath(currentPath.substring(0, lastSeparatorIndex));
        }

        /*
         * open dialog and set binary path field to the chosen file full path
         */
        String result = dialog.open();
        if (result != null)
        {
            // Passing the result through an Eclipse Path yields a string with forward slashes.
            currentPath = (new Path(result)).toString();
            // Cleared so the project is inferred from where the chosen file lies, not kept from an
            // earlier choice.
            currentProject = null;
            setProjectUIStringsForBinarySelected(currentPath);
        }
    }

    /**
     * Sets binary path, project and base initial state for the given binary file path
     * @param binaryFile
     */
    private void setProjectUIStringsForBinarySelected(String binaryFile)
    {
        txtBinaryPath.setText(binaryFile);

        // Inference runs only when no project is set. After a project search currentProject is
        // already set and the path is project-relative, such as "Debug/app.elf".
        if (currentProject == null)
        {
            try
            {
                ICProject[] projects = CoreModel.getDefault().getCModel().getCProjects();
                for (ICProject project : projects)
                {
                    // The first project whose location is a prefix of the file wins. For example,
                    // a project at "/ws/app" matches "/ws/app/Debug/app.elf".
                    if (project.getProject().getLocation().isPrefixOf(new Path(binaryFile)))
                    {
                        currentProject = project;
                        break;
                    }
                }
            }
            catch (CModelException ex)
            {
                // On failure the error is shown, the project stays null, and the name field gets
                // the undefined marker below.
                showErrorDialog(ex.getMessage());
            }
        }

        if (currentProject == null)
        {
            /* the file is not inside of a project */
            txtProjectName.setText("<undefined>"); //$NON-NLS-1$

        }
        else
        {
            txtProjectName.setText(currentProject.getProject().getName());
        }

        setBaseAddressUIState(binaryFile);
        validate();
    }

    private void setBaseAddressUIState(String binaryFile)
    {
        // A plain suffix test on the lowercased path, so "APP.ELF" counts as ELF. For ELF the
        // checkbox is usable: it is unchecked and the field disabled only when no address is
        // typed, otherwise the current state is kept. For any other file the box is forced checked
        // and disabled, so an address is required.
        if(binaryFile.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION))
        {
            btnUseBaseAddress.setEnabled(true);
            if(txtBaseAddress.getText().isEmpty())
            {
                btnUseBaseAddress.setSelection(false);
                txtBaseAddress.setEnabled(false);
            }
        }else
        {
            btnUseBaseAddress.setEnabled(false);
            btnUseBaseAddress.setSelection(true);
            txtBaseAddress.setEnabled(true);
        }
    }

    /**
     * Validate input fields and generate messages for invalid cases
     */
    private void validate()
    {
        // Builds the same configuration okPressed would, except that project binaries get absolute
        // paths so they compare with the baseline and binaryPaths.
        FlashElementConfiguration addedElement = new FlashElementConfiguration();
        addedElement.setProjectName(txtProjectName.getText().trim());

        String binaryPath = txtBinaryPath.getText().trim();
        if(currentProject != null){            
            // A project-relative path from the search, such as "Debug/app.elf", is resolved
            // against the current project.
            addedElement.setBinaryPath(DebuggerUtils.getAbsoluteBinaryPathByProjectName(currentProject.getProject().getName(), binaryPath));
        }
        else
        {
            addedElement.setBinaryPath(binaryPath);
        }

        if (binaryPath.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION))
        {
            addedElement.setBinaryType("elf"); //$NON-NLS-1$
        }
        else
        {
            addedElement.setBinaryType("other"); //$NON-NLS-1$
        }

        // When the box is unchecked, the candidate keeps the default values of a new configuration
        // for these two settings.
        if (btnUseBaseAddress.getSelection())
        {
            addedElement.setUseBaseAddress(true);
            addedElement.setBaseAddress(txtBaseAddress.getText().trim());
        }

        IStatus validationStatus = S32DebuggerFlashElementConfigurationValidator.validate(addedElement, savedStateElement, binaryPaths);

        // An error clears any plain message, shows the error text and disables OK. butOK is null
        // while listeners fire during createDialogArea.
        if (validationStatus.getSeverity() == IStatus.ERROR)
        {
            setMessage(null);
            setErrorMessage(validationStatus.getMessage());
            if (butOK != null)
            {
                butOK.setEnabled(false);
            }
        }
        else
        {
            setErrorMessage(null);
            // A warning or info status is shown at its own severity without blocking OK.
            if (!validationStatus.isOK())
            {
                setMessage(validationStatus.getMessage(), validationStatus.getSeverity());
            }
            else
            {
                setMessage(null);
            }
            if (butOK != null)
            {
                // OK is enabled only when the candidate differs from the baseline, so an edit that
                // changes nothing cannot be confirmed.
                butOK.setEnabled(!addedElement.equals(savedStateElement));
            }
        }
    }

    /**
     * Create the button bar of the dialog and validate the initial state
     */
    @Override
    protected Control createButtonBar(Composite parent)
    {
        // The OK button only exists after the superclass builds the bar, so it is fetched here and
        // the first validate() sets its initial state.
        Control butBar = super.createButtonBar(parent);
        butOK = getButton(IDialogConstants.OK_ID);
        validate();
        return butBar;
    }

    /**
     * Perform actions for cases when Project change button is selected
     */
    private void handleProjectButtonSelected()
    {
        // A cancelled or failed choice leaves every field unchanged.
        ICProject cProject = chooseCProject();
        if (cProject == null)
        {
            return;
        }

        /* if the new project is different than the one that is set */
        String newProjectName = cProject.getElementName();
        // currentProject is replaced only when the chosen name differs from the shown one. The
        // binary below is refreshed either way.
        if (!txtProjectName.getText().equals(newProjectName))
        {
            currentProject = cProject;
            txtProjectName.setText(newProjectName);
        }

        try
        {
            // Fills in the project's binary and adjusts the base address controls to its type. On
            // CModelException the old path stays in the field.
            String binary = DebuggerUtils.getProjectBinary(cProject);
            txtBinaryPath.setText(binary);
            setBaseAddressUIState(binary);
        }
        catch (CModelException ex)
        {
            showErrorDialog(ex.getMessage());
        }

        validate();
    }

    /**
     * Shows an error dialog with the provided parameter
     * 
     * @param message
     */
    private void showErrorDialog(String message)
    {
        // The plugin id string serves as the status source shown in the error details.
        ErrorDialog.openError(
                getShell(),
                S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_cannot_perform_operation,
                S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_internal_c_error,
                new Status(IStatus.ERROR, "com.ralvelor.s32ds.debug.ide.s32debugger.flash.validation", message)); //$NON-NLS-1$
    }

    /**
     * Shows a dialog to choose a new Project
     * 
     * @return the new selected project
     */
    private ICProject chooseCProject()
    {
        ICProject[] projects;

        try
        {
            // On failure the error is shown and null is returned, which
            // handleProjectButtonSelected treats like a cancel.
            projects = CoreModel.getDefault().getCModel().getCProjects();
        }
        catch (CModelException ex)
        {
            showErrorDialog(ex.getMessage());
            return null;
        }

        ILabelProvider labelProvider = new CElementLabelProvider();
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), labelProvider);
        dialog.setTitle(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_dialog_project_selection);
        dialog.setMessage(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_project_dialog_project_to_constrain);
        dialog.setElements(projects);

        // Preselects the shown project in the list when its name resolves.
        String projectName = txtProjectName.getText().trim();
        if (!projectName.isEmpty())
        {
            ICProject cProject = CoreModel.getDefault().getCModel().getCProject(projectName);
            if (cProject != null)
            {
                dialog.setInitialSelections(new Object[] { cProject });
            }
        }

        if (dialog.open() != ElementListSelectionDialog.OK)
        {
            return null;
        }

        // The list allows a single pick, so only the first result is used.
        return (ICProject) dialog.getFirstResult();
    }

    /**
     * Perform the operation for cases when the search for binaries is solicited
     */
    @SuppressWarnings("deprecation")
    protected void handleSearchButtonSelected()
    {
        /* test whether the project name was set */
        if (currentProject == null)
        {
            // The search walks the project's folder, so it cannot run without a project.
            MessageDialog.openInformation(getShell(),
                    S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_project_required_error,
                    S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_enter_project);
            return;
        }

        // The upper list shows only file names. The lower list shows the full relative path, which
        // tells apart files sharing a name.
        ILabelProvider programLabelProvider = new CElementLabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                if (element instanceof IPath)
                {
                    IPath path = (IPath) element;
                    return path.lastSegment();
                }
                return super.getText(element);
            }

            @Override
            public Image getImage(Object element)
            {
                return DebugUITools.getImage(IDebugUIConstants.IMG_ACT_RUN);
            }

        };

        ILabelProvider qualifierLabelProvider = new CElementLabelProvider()
        {
            @Override
            public String getText(Object element)
            {
                if (element instanceof IPath)
                {
                    IPath path = (IPath) element;
                    return path.toString();
                }
                return super.getText(element);
            }

            @Override
            public Image getImage(Object element)
            {
                return CDTSharedImages.getImage("icons/obj16/exec_dbg_obj.gif"); //$NON-NLS-1$
            }
        };

        try
        {
            TwoPaneElementSelector dialog = new TwoPaneElementSelector(getShell(), programLabelProvider, qualifierLabelProvider);
            ExtFilesFinder binaryFinder = new ExtFilesFinder(EXTENSIONS_FOR_SEARCHING);
            IPath location = currentProject.getProject().getLocation();
            // Walks the whole project directory tree from its file system location, collecting
            // .elf and .bin files.
            Files.walkFileTree(Paths.get(location.toString()), binaryFinder);
            final Collection<IPath> foundBinaries = binaryFinder.getFoundFiles();
            final Collection<IPath> projectRelativeBinaries = new HashSet<IPath>();

            for (IPath path : foundBinaries)
            {
                // Makes each hit relative to the project, for example "/ws/app/Debug/app.elf"
                // becomes "Debug/app.elf"; the set drops repeats.
                IPath makeRelativeTo = path.makeRelativeTo(location);
                projectRelativeBinaries.add(makeRelativeTo);
            }
            dialog.setElements(projectRelativeBinaries.toArray());
            dialog.setMessage(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_choose_application);
            dialog.setTitle(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_selection);
            dialog.setUpperListLabel(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_binaries_colon);
            dialog.setLowerListLabel(S32DebuggerFlashElementDialogMessages.S32DebuggerFlashElementDialog_search_dialog_application_qualifier_colon);
            dialog.setMultipleSelection(false);
            int opresult = dialog.open();

            if (opresult == SelectionStatusDialog.OK)
            {
                // The relative path is stored as is. currentProject stays set, so no inference
                // runs, and validate() resolves the path against the project.
                IPath binary = (IPath) dialog.getFirstResult();
                setProjectUIStringsForBinarySelected(binary.toString());                                
            }
        }
        catch (IOException ex)
        {
            // Raised when the walk itself cannot start or proceed; the error is shown and no field
            // changes.
            showErrorDialog(ex.getMessage());
        }
    }

    @Override
    protected void okPressed()
    {
        /* actualize the flash element status */
        elementForEdit.setProjectName(txtProjectName.getText().trim());
        // Unlike validate(), the path is stored exactly as shown, so a searched binary stays
        // project-relative.
        String binaryPath = txtBinaryPath.getText().trim();
        elementForEdit.setBinaryPath(binaryPath);

        if (btnUseBaseAddress.getSelection())
        {
            elementForEdit.setUseBaseAddress(true);
            elementForEdit.setBaseAddress(txtBaseAddress.getText().trim());
        }
        else
        {
            elementForEdit.setUseBaseAddress(false);
            // Turning the box off also clears any stored address.
            elementForEdit.setBaseAddress(""); //$NON-NLS-1$
        }
        
        // Same suffix rule as validate(), so the stored type matches what was validated.
        if (binaryPath.toLowerCase(Locale.ROOT).endsWith(ELF_EXTENSION))
        {
            elementForEdit.setBinaryType("elf"); //$NON-NLS-1$
        }
        else
        {
            elementForEdit.setBinaryType("other"); //$NON-NLS-1$
        }
        // The superclass closes the dialog with the OK return code.
        super.okPressed();
    }

    /**
     * When editing, this is the same object passed to the constructor, now updated in place by
     * okPressed.
     */
    public FlashElementConfiguration getFlashElementData()
    {
        return elementForEdit;
    }
}
