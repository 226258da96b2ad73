/*
 * Wizard for creating an APU program project, either from the program design viewpoint or from a
 * caller-supplied representer such as the graph-based one.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.program.ui.wizards;

import com.ralvelor.s32ds.gte.apuprogram.design.ApuProgramDesign;
import com.ralvelor.s32ds.vgt.ide.core.VgtRepresenter;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPage;
import com.ralvelor.s32ds.vgt.vpt.internal.program.ui.Messages;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

public class VProgramProjectWizard extends VgtProjectWizardBase {
	  public VProgramProjectWizard() {
		  super(ApuProgramDesign.APU_PROGRAM_DESIGN_VIEWPOINT);
	  }
	  
	  public VProgramProjectWizard(VgtRepresenter representer) {
		  super(representer);
	  }

	  @Override
	  protected VgtProjectWizardPage createProjectCreationPage() {
		// The page gets a fixed name and a context help id so the help system can show
		// program-specific help.
		VgtProjectWizardPage page = new VgtProjectWizardPage("VgtProjectWizardProgramPage", true);
		String pageHelpId = "com.ralvelor.s32ds.vgt.ide.ui.ProgramWizardContextHelpId";
		page.setHelpContextId(pageHelpId);
		return page;
	  }

	@Override
	protected void initWizard(Wizard wizard, WizardPage page) {
        // Window and page texts come from the translated Messages strings.
        wizard.setWindowTitle(Messages.VProgramProjectWizard_title);
        page.setTitle(Messages.VProgramProjectWizard_projectPage_title);
        page.setDescription(Messages.VProgramProjectWizard_projectPage_description);
    }

}
