/*
 * Builds the main tab of the ISP launch configuration dialog: text fields for a graph file, an
 * output location and two source folders, plus two check buttons. One shared WidgetListener
 * receives text edits and button presses. It opens the browse and variable dialogs that write into
 * the fields, and it marks the tab dirty so the dialog refreshes. initializeFrom copies an
 * IspLaunchParams read from the configuration into the widgets, and performApply builds a new
 * IspLaunchParams from the widgets and writes it back. createControl has to run before
 * initializeFrom, performApply or isValid, because those methods use the widget fields it creates.
 */
package com.ralvelor.s32ds.mdt.vpt.isp.launch.internal.ui;

import com.ralvelor.s32ds.ext.ide.resources.WorkspaceResources;
import com.ralvelor.s32ds.ext.rcp.runtime.Log;
import com.ralvelor.s32ds.mdt.ide.core.MdtIdeCore;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchParams;
import com.ralvelor.s32ds.mdt.vpt.isp.core.launch.IspLaunchUtil;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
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
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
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
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ContainerSelectionDialog;
import org.eclipse.ui.dialogs.ElementTreeSelectionDialog;
import org.eclipse.ui.dialogs.ISelectionStatusValidator;
import org.eclipse.ui.model.WorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.eclipse.ui.views.navigator.ResourceComparator;

/**
 * 
 * Main tab for the isp launcher
 * 
 */
@SuppressWarnings("restriction")
public class IspLaunchMainTab extends AbstractLaunchConfigurationTab {
  protected Text graphField;
  protected Text outputField;
  protected Text dynamicSrcFolderField;
  protected Text staticSrcFolderField;

  /**
   * These flags mirror the check buttons and are what performApply stores. emitHostFlag starts
   * true, so a tab that is never initialized writes emit-host on. No control in this tab changes
   * validateFlag or ignoreValidationResultsFlag, so performApply writes their current field
   * values.
   */
  protected boolean emitHostFlag = true;
  protected boolean validateFlag = false;
  protected boolean ignoreValidationResultsFlag = false;
  protected boolean staticSequencerFlag = false;

  protected Button emitHostButton;
  protected Button staticSequencerButton;
  protected Button workspaceGraphButton;
  protected Button fileOutputButton;
  protected Button workspaceOutputButton;
  protected Button variablesOutputButton;

  /**
   * Set only while initializeFrom fills the widgets. Each setText there fires modifyText, and this
   * flag stops those events from marking the tab dirty.
   */
  protected boolean fInitializing = false;
  protected WidgetListener fListener = new WidgetListener();

  /**
   * One instance is attached to every text field and button. Text edits and presses arrive here
   * and are told apart by the event source.
   */
  protected class WidgetListener extends SelectionAdapter implements ModifyListener {
    /**
     * Marks the tab dirty and asks the dialog to re-run isValid and refresh its buttons, but not
     * while initializeFrom is loading values.
     */
    private void update() {
      if (!fInitializing) {
        setDirty(true);
        updateLaunchConfigurationDialog();
      }
    }

    @Override
    public void modifyText(ModifyEvent e) {
      update();
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
      // The browse and variable handlers change a text field, and that change triggers modifyText
      // and so update(). The check buttons change no text, so their branches call update()
      // themselves.
      setDirty(true);

      Object source = e.getSource();
      if (source == workspaceGraphButton) {
        handleBrowseWorkspaceFileSelected(graphField);
      } else if (source == workspaceOutputButton) {
        handleBrowseWorkspaceFolderSelected(outputField);
      } else if (source == fileOutputButton) {
        handleFileOutputButtonSelected();
      } else if (source == variablesOutputButton) {
        handleVariablesButtonSelected(outputField);
      } else if (source == emitHostButton) {
        handleEmitHostButtonSelected();
        update();
      } else if (source == staticSequencerButton) {
        handleStaticSequencerButtonSelected();
        update();
      }
    }
  }

  /**
   * Opens a save-style native file dialog that starts in the workspace root's file system location
   * and lists *.isp files. Cancelling returns null and leaves the graph field as it was.
   */
  protected void handleFileGraphButtonSelected() {
    FileDialog dialog = new FileDialog(getShell(), SWT.SAVE);
    dialog.setText(Messages.IspMainTab_select_file);
    dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
    dialog.setFilterExtensions(new String[] { "*.isp" }); //$NON-NLS-1$
    String text = dialog.open();

    if (text != null) {
      graphField.setText(text);
    }
  }

  /**
   * Stores an absolute file system directory chosen in a native dialog. Cancel returns null and
   * leaves the output field unchanged.
   */
  protected void handleFileOutputButtonSelected() {
    DirectoryDialog dialog = new DirectoryDialog(getShell(), SWT.SAVE);
    dialog.setText(Messages.IspMainTab_select_file);
    dialog.setFilterPath(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString());
    String text = dialog.open();

    if (text != null) {
      outputField.setText(text);
    }
  }

  protected void handleEmitHostButtonSelected() {
    emitHostFlag = emitHostButton.getSelection();
  }

  protected void handleStaticSequencerButtonSelected() {
    staticSequencerFlag = staticSequencerButton.getSelection();
  }

  /**
   * Inserts the chosen variable expression at the caret instead of replacing the field, so it can
   * be combined with typed text.
   */
  private void handleVariablesButtonSelected(Text textField) {
    String variable = getVariable();
    if (variable != null) {
      textField.insert(variable);
    }
  }

  /**
   * Shows the workspace tree filtered to .isp files and the folders and projects above them, so
   * only paths leading to a graph are visible. The choice is written as the workspace full path,
   * for example /proj/graphs/a.isp.
   */
  protected void handleBrowseWorkspaceFileSelected(final Text text) {
    ElementTreeSelectionDialog dialog = new ElementTreeSelectionDialog(getShell(), new WorkbenchLabelProvider(),
        new WorkbenchContentProvider());
    dialog.setTitle(Messages.IspMainTab_select_graph);
    dialog.setMessage(Messages.IspMainTab_select_a_graph_to_process);
    dialog.setEmptyListMessage(Messages.IspMainTab_there_is_no_graph_to_process);
    dialog.setInput(ResourcesPlugin.getWorkspace().getRoot());
    dialog.setComparator(new ResourceComparator(ResourceComparator.NAME));
    // Starts as an empty list so that a CoreException leaves the filter set empty. The tree then
    // shows nothing and the message shows the error.
    List<IFile> collectFiles = Collections.emptyList();
    try {
      collectFiles = WorkspaceResources.collectFiles(new String[] { "isp" }); //$NON-NLS-1$
    } catch (CoreException e) {
      dialog.setMessage(e.getStatus().getMessage());
      Log.log(e.getStatus());
    }
    // A set, because sibling graphs share ancestors. For example, /p/g/a.isp and /p/g/b.isp add g
    // and p only once.
    final Set<IResource> resources = new HashSet<>();
    for (IFile file : collectFiles) {
      resources.addAll(collect(file));
    }
    dialog.setAllowMultiple(false);
    dialog.setInitialSelection(null);

    // Accepts only a single IFile, so OK stays disabled while a folder or project is selected.
    dialog.setValidator(new ISelectionStatusValidator() {
      @Override
      public IStatus validate(Object[] selection) {
        if (selection == null || selection.length == 0 || !(selection[0] instanceof IFile)) {
          return new Status(IStatus.ERROR, "com.ralvelor.s32ds.mdt.vpt.isp.ui", //$NON-NLS-1$
              Messages.IspMainTab_select_isp_file);
        }
        return Status.OK_STATUS;
      }
    });

    dialog.addFilter(new ViewerFilter() {
      @Override
      public boolean select(Viewer viewer, Object parentElement, Object element) {
        return resources.contains(element);
      }
    });

    int buttonId = dialog.open();
    if (buttonId == IDialogConstants.OK_ID) {
      IResource resource = (IResource) dialog.getFirstResult();
      String path = resource.getFullPath().toString();
      text.setText(path);
    }
  }

  // Collects the file and its parents up to and including the project
  private static Collection<IResource> collect(IFile file) {
    // For /p/g/a.isp the result is [a.isp, g, p]. The loop stops at the project, so the workspace
    // root is never added. It also ends if getParent returns null.
    List<IResource> result = new ArrayList<>();
    IResource resource = file;
    while (resource != null) {
      result.add(resource);
      if (resource instanceof IProject) {
        break;
      }
      resource = resource.getParent();
    }
    return result;
  }

  /**
   * Lets the user pick a workspace folder or project. The selected IPath string is passed through
   * MdtIdeCore.toWorkspaceVariabled before it goes into the field.
   */
  protected void handleBrowseWorkspaceFolderSelected(Text text) {
    ContainerSelectionDialog containerDialog = new ContainerSelectionDialog(getShell(),
        ResourcesPlugin.getWorkspace().getRoot(), false, Messages.IspMainTab_select_folder);
    containerDialog.showClosedProjects(false);
    containerDialog.open();
    Object[] selection = containerDialog.getResult();
    String path = null;
    // If there is no result, for example after a cancel, path stays null and the field keeps its
    // text.
    if (selection != null && selection.length > 0) {
      path = MdtIdeCore.toWorkspaceVariabled(((IPath) selection[0]).toString());
    }

    if (path != null) {
      text.setText(path);
    }
  }

  /**
   * Returns the expression built in the dialog. The caller treats null as no selection.
   */
  private String getVariable() {
    StringVariableSelectionDialog dialog = new StringVariableSelectionDialog(getShell());
    dialog.open();
    return dialog.getVariableExpression();
  }

  @Override
  public String getName() {
    return Messages.IspMainTab_name;
  }

  private Image fImage;

  /**
   * The image is created once and cached. It is created again only if the cached one was disposed.
   * The tab owns it and frees it in dispose().
   */
  @Override
  public Image getImage() {
    if (fImage != null && !fImage.isDisposed()) {
      return fImage;
    }
    // If the URL is malformed, the error is logged and the tab uses the missing-image descriptor
    // instead of failing.
    ImageDescriptor desc = ImageDescriptor.getMissingImageDescriptor();
    try {
      URL url = new URL("platform:/plugin/com.ralvelor.s32ds.vgt.ide.ui/icons/full/eview16/emit_src_code16.png");
      desc = ImageDescriptor.createFromURL(url);
    } catch (MalformedURLException e) {
      Log.log(IspLaunchUi.BUNDLE_SYMBOLIC_NAME, Messages.IspMainTab_error_loading_image, e);

    }
    fImage = desc.createImage();
    return fImage;
  }

  @Override
  public void dispose() {
    // Frees the native image resource and clears the cache so that a later getImage call would
    // build a new one.
    if (fImage != null) {
      fImage.dispose();
      fImage = null;
    }
    super.dispose();
  }

  @Override
  public void createControl(Composite parent) {
    // Sets up a single-column layout that stacks the components in the order they are created
    // below.
    Composite mainComposite = new Composite(parent, SWT.NONE);
    setControl(mainComposite);
    mainComposite.setFont(parent.getFont());
    GridLayout layout = new GridLayout();
    layout.numColumns = 1;

    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    mainComposite.setLayout(layout);
    mainComposite.setLayoutData(gridData);

    createGraphComponent(mainComposite);
    createOutputComponent(mainComposite);
    createSrcFolderComponent(mainComposite);
    createEmitHostComponent(mainComposite);
    createStaticSequencerComponent(mainComposite);

    // Called after all widgets exist so that each one gets the dialog font.
    Dialog.applyDialogFont(parent);
  }

  protected void createGraphComponent(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    group.setText(Messages.IspMainTab_graph);
    GridLayout layout = new GridLayout();
    // Two columns put the graph field and its browse button on the same row.
    layout.numColumns = 2;
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);

    group.setLayout(layout);
    group.setLayoutData(gridData);

    graphField = new Text(group, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    graphField.setLayoutData(gridData);
    graphField.addModifyListener(fListener);

    workspaceGraphButton = createPushButton(group, Messages.IspMainTab_browse_workspace, null);
    workspaceGraphButton.addSelectionListener(fListener);
  }

  protected void createOutputComponent(Composite parent) {
    Group group = new Group(parent, SWT.NONE);
    group.setText(Messages.IspMainTab_output);

    // One column puts the output field on its own row. The nested three-column composite below
    // places the three buttons in a right-aligned row under it.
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

    workspaceOutputButton = createPushButton(buttonComposite, Messages.IspMainTab_browse_workspace, null);
    workspaceOutputButton.addSelectionListener(fListener);

    fileOutputButton = createPushButton(buttonComposite, Messages.IspMainTab_browse_filesystem, null);
    fileOutputButton.addSelectionListener(fListener);

    variablesOutputButton = createPushButton(buttonComposite, Messages.IspMainTab_variables, null);
    variablesOutputButton.addSelectionListener(fListener);
  }

  protected void createSrcFolderComponent(Composite parent) {
    Composite composite = new Composite(parent, SWT.NONE);
    GridData gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.horizontalSpan = 1;
    composite.setLayoutData(gridData);
    // A two-column grid makes label and field pairs. These folders have no browse buttons and are
    // entered only by typing.
    GridLayout layout = new GridLayout(2, false);
    composite.setLayout(layout);
    Label label = new Label(composite, SWT.NONE);
    label.setText(Messages.IspMainTab_dynamic_sources_folder);
    dynamicSrcFolderField = new Text(composite, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    dynamicSrcFolderField.setLayoutData(gridData);
    dynamicSrcFolderField.addModifyListener(fListener);

    label = new Label(composite, SWT.NONE);
    label.setText(Messages.IspMainTab_static_sources_folder);
    staticSrcFolderField = new Text(composite, SWT.BORDER);
    gridData = new GridData(GridData.FILL_HORIZONTAL);
    gridData.widthHint = 200;
    staticSrcFolderField.setLayoutData(gridData);
    staticSrcFolderField.addModifyListener(fListener);
  }

  protected void createEmitHostComponent(Composite parent) {
    // The selection listener copies the check state into emitHostFlag and then refreshes the
    // dialog.
    emitHostButton = createCheckButton(parent, Messages.IspMainTab_emit_host);
    emitHostButton.addSelectionListener(fListener);
  }

  protected void createStaticSequencerComponent(Composite parent) {
    // Works the same way for staticSequencerFlag.
    staticSequencerButton = createCheckButton(parent, Messages.IspMainTab_static_sequencer);
    staticSequencerButton.addSelectionListener(fListener);
  }

  @Override
  public void initializeFrom(ILaunchConfiguration configuration) {
    // Suppresses dirty marking while stored values are pushed into the widgets.
    fInitializing = true;
    try {
      IspLaunchParams params = IspLaunchParams.getParams(configuration);
      graphField.setText(params.getGraphPath());
      outputField.setText(params.getOutputPath());
      dynamicSrcFolderField.setText(params.getDynamicSourceFolder());
      staticSrcFolderField.setText(params.getStaticSourceFolder());
      emitHostFlag = params.isEmitHost();
      staticSequencerFlag = params.isStaticSequencer();

      // Setting selection from code fires no SWT selection event, so the flags are assigned above
      // and the buttons are synced here by hand.
      emitHostButton.setSelection(emitHostFlag);
      staticSequencerButton.setSelection(staticSequencerFlag);
    } catch (CoreException e) {
      Log.log(e.getStatus());
    }
    // This reset happens after the catch, so a CoreException cannot leave the listener muted.
    // setDirty(false) then marks the widgets as matching the stored configuration.
    fInitializing = false;
    setDirty(false);
  }

  @Override
  public void performApply(ILaunchConfigurationWorkingCopy configuration) {
    // Builds new parameters from the widgets alone. Text is trimmed, so "  /p/a.isp " is stored as
    // "/p/a.isp".
    IspLaunchParams params = new IspLaunchParams();
    params.setGraphPath(graphField.getText().trim());
    params.setOutputPath(outputField.getText().trim());
    params.setDynamicSourceFolder(dynamicSrcFolderField.getText().trim());
    params.setStaticSourceFolder(staticSrcFolderField.getText().trim());

    params.setEmitHost(emitHostFlag);
    params.setValidate(validateFlag);
    params.setIgnoreValidationResult(ignoreValidationResultsFlag);
    params.setStaticSequencer(staticSequencerFlag);
    params.applyParams(configuration);
  }

  @Override
  public void setDefaults(final ILaunchConfigurationWorkingCopy configuration) {
    // Writes whatever a default-constructed IspLaunchParams holds into the new configuration.
    IspLaunchParams params = new IspLaunchParams();
    params.applyParams(configuration);
  }

  @Override
  public boolean isValid(final ILaunchConfiguration launchConfig) {
    // Clears earlier messages first so that a message fixed by the user's last edit does not stay
    // on screen.
    setErrorMessage(null);
    setMessage(null);
    // The graph is checked before the output. When both are invalid, only the graph error is
    // shown.
    if (!validateGraph()) {
      return false;
    }
    if (!validateOutput()) {
      return false;
    }
    return true;
  }

  private boolean validateGraph() {
    // Validity depends only on whether IspLaunchUtil.getModelFile throws for the trimmed text. Its
    // return value is not used, and the exception's status message becomes the tab's error.
    String graph = graphField.getText().trim();
    try {
      IspLaunchUtil.getModelFile(graph);
    } catch (CoreException e) {
      setErrorMessage(e.getStatus().getMessage());
      return false;
    }
    return true;
  }

  private boolean validateOutput() {
    // Same pattern as validateGraph: the output text is valid when IspLaunchUtil.getOutput accepts
    // it without a CoreException.
    String output = outputField.getText().trim();
    try {
      IspLaunchUtil.getOutput(output);
    } catch (CoreException e) {
      setErrorMessage(e.getStatus().getMessage());
      return false;
    }
    return true;
  }
}
