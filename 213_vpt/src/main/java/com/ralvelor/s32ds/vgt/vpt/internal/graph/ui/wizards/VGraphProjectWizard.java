/*
 * Configures the project-creation wizard for graph projects. The no-argument constructor uses the
 * APU graph design viewpoint, and the other constructor accepts any representer. initWizard sets
 * the window title and the project page's title and description from localized messages.
 * createProjectCreationPage supplies that page with its help context id.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.wizards;

import com.ralvelor.s32ds.gte.apugraph.design.ApuGraphDesign;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPage;
import com.ralvelor.s32ds.vgt.vpt.internal.graph.ui.Messages;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

public class VGraphProjectWizard extends VgtProjectWizardBase {

  public VGraphProjectWizard() {
    super(ApuGraphDesign.APU_GRAPH_DESIGN_VIEWPOINT);
  }
  
  public VGraphProjectWizard(VgtRepresenter representer) {
	  super(representer);
  }
  
  @Override
  protected void initWizard(Wizard wizard, WizardPage projectPage) {
    wizard.setWindowTitle(Messages.VGraphProjectWizard_title);
    projectPage.setTitle(Messages.VGraphProjectWizard_projectPage_title);
    projectPage.setDescription(Messages.VGraphProjectWizard_projectPage_description);
  }

  @Override
  protected VgtProjectWizardPage createProjectCreationPage() {
    // The page name is a fixed identifier, so it is marked non-translatable, unlike the displayed
    // titles.
    VgtProjectWizardPage createProjectPage = new VgtProjectWizardPage("VgtProjectWizardGraphPage"); //$NON-NLS-1$
    createProjectPage.setHelpContextId("com.ralvelor.s32ds.vgt.ide.ui.GraphWizardContextHelpId");
    return createProjectPage;
  }
}
