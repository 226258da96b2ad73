/*
 * Wizard page that hosts the examples viewer and validates the chosen example and its new name.
 * The viewer's callbacks record the selected project set, the folder flag and the typed name, and
 * each one reruns validate, which drives page completion and the error message. validate rejects a
 * folder selection and accepts an empty selection. Otherwise it checks the name and its workspace
 * path with the configured validators, including the renamed name and path of every subproject.
 */
package com.ralvelor.s32ds.cle.ide.internal.ui.wizards.examples;

import com.ralvelor.s32ds.cle.ide.example.core.ExampleProjectFacade;
import com.ralvelor.s32ds.cle.ide.internal.ui.wizards.ExamplesActivator;
import com.ralvelor.s32ds.ext.ide.core.refactoring.ProjectSet;
import com.ralvelor.s32ds.ext.ide.examples.core.IExampleComponent;
import com.ralvelor.s32ds.ext.ide.examples.core.ValidationExampleUtil;
import com.ralvelor.s32ds.ext.rcp.databinding.ValidationDescriptors;
import com.ralvelor.s32ds.ext.rcp.databinding.validation.CompositeValidator;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * The selection page of the example wizard.
 *
 */
public class ExamplesSelectionPage extends WizardPage {
  private static final String HELP_CONTEXT_ID = ".import_example_project_context"; //$NON-NLS-1$
  private final ExampleProjectFacade projectFacade;

  private ExamplesViewer exmViewer;
  /**
   * Null until an example is selected; set by the viewer's projectSelected callback.
   */
  private ProjectSet projectSet = null;
  // NLS-OFF
  private String name = "";
  /**
   * Path computed in nameChanged for the last validated subproject, or the plain name; validate
   * itself does not read it.
   */
  private Object pathToValidate;
  private boolean isFolder = false;

  public boolean isFolder() {
    return this.isFolder;
  }

  // NLS-ON


  private final CompositeValidator compositeNameValidator =
      new CompositeValidator(ValidationDescriptors.getValidatorDescriptorByGroupId("project.name.validators")); //$NON-NLS-N$

  private final CompositeValidator compositePathValidatior =
      new CompositeValidator(ValidationDescriptors.getValidatorDescriptorByGroupId("project.path.validators")); //$NON-NLS-N$

  protected ExamplesSelectionPage(ExampleProjectFacade projectFacade) {
    super("Select project"); //$NON-NLS-N$
    this.projectFacade = projectFacade;
  }

  @Override
  public void createControl(Composite parent) {
    setTitle(Messages.Wizard_page_title);
    exmViewer = new ExamplesViewer(parent, projectFacade) {
      @Override
      protected void projectSelected(ProjectSet project) {
        projectSet = project;
        updateStatus();

      }

      // isFolder is refreshed first because validate reads it.
      private boolean updateStatus() {
        isFolder = exmViewer.isFolderSelected();

        IStatus status = validate();
        setPageComplete(status.isOK());
        // A CANCEL status keeps the page incomplete without showing an error.
        setErrorMessage(status.isOK() || status.getSeverity() == IStatus.CANCEL ? null
            : status.getMessage());
        return status.isOK();
      }

      @Override
      protected void nameChanged(String name) {
        ExamplesSelectionPage.this.name = name;

        if (projectSet != null) {
          // A set with zero projects also takes this branch and, having no descriptions, triggers
          // no validation.
          if (projectSet.getProjects().count() != 1) {
            List<IProjectDescription> allProjects =
                projectSet.getProjects().collect(Collectors.toList());
            for (IProjectDescription description : allProjects) {
              ExamplesSelectionPage.this.pathToValidate =
                  ValidationExampleUtil.calculateExamplePath(
                      new Path(projectSet.getName() + File.separator + description.getName()),
                      projectSet.getName(), name);
              // Stops at the first failing status, leaving pathToValidate at that subproject's
              // path; otherwise it holds the last one.
              if (!updateStatus()) {
                break;
              }
            }

          } else {
            ExamplesSelectionPage.this.pathToValidate = name;
            updateStatus();

          }
        }
      }

      @Override
      protected void folderSelected() {
        updateStatus();
      }
    };
    setControl(exmViewer.getControl());
    PlatformUI.getWorkbench().getHelpSystem().setHelp(exmViewer.getControl(),
        ExamplesActivator.getInstance().getBundleId() + HELP_CONTEXT_ID);
    // The page starts incomplete until a valid example is selected.
    setPageComplete(false);
  }

  @Override
  public void dispose() {
    // Disposes the viewer's composite before the page's own disposal.
    getControl().dispose();
    super.dispose();
  }

  public ProjectSet getProjectSet() {
    return projectSet;
  }

  public String getName() {
    return name;
  }

  public IStatus validate() {
    if (isFolder()) {
      return ExamplesActivator.getInstance()
          .createError(Messages.Folder_selection_message);
    }
    // An empty selection is not an error, so no message is shown.
    if (getProjectSet() == null) {
      return ValidationStatus.ok();
    }
    IStatus nameStatus = this.compositeNameValidator.validate(getName());
    if (!nameStatus.isOK()) {
      return nameStatus;
    }
    // The candidate location is the workspace root plus the new name; for example, root /ws with
    // name myled gives /ws/myled.
    java.nio.file.Path resolvedPath = Paths.get(
        ResourcesPlugin.getWorkspace().getRoot().getLocation().toOSString()).resolve(getName());
    IStatus status = this.compositePathValidatior.validate(resolvedPath.toString());
    if (!status.isOK()) {
      return status;
    }
    // check subprojects
    if (getProjectSet().getProjects().count() > 1) {

      List<IProjectDescription> allProjects =
          getProjectSet().getProjects().collect(Collectors.toList());
      for (IProjectDescription project : allProjects) {
        // Subprojects whose names start with the set's name are renamed to follow the new name.
        // For example, set blinky, subproject blinky_core1 and name myled give myled_core1, while
        // a subproject named common stays common.
        String nameToCheck =
            project.getName().startsWith(getProjectSet().getName())
                ? getName() + project.getName().substring(getProjectSet().getName().length())
                : project.getName();
        status = this.compositeNameValidator.validate(nameToCheck);
        if (status.isOK()) {
          // The path check runs only if the name passed, and the subproject path nests under the
          // resolved path, for example /ws/myled/myled_core1.
          status = this.compositePathValidatior.validate(resolvedPath.resolve(nameToCheck).toString());
        }
        if (!status.isOK()) {
          return status;
        }
      }

    }
    return Status.OK_STATUS;
  }

  public Object getPathToValidate() {
    return pathToValidate;
  }

  public IExampleComponent getExampleComponent() {
    return exmViewer.getExampleComponent();
  }
}
