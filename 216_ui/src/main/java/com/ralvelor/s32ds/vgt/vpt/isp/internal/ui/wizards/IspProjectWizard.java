/*
 * Configures the generic project wizard for the ISP design viewpoint. It supplies the ISP project
 * page, sets the window and page texts, and copies the static-sequencer checkbox into the program
 * descriptor whenever that page reports a change.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import com.ralvelor.s32ds.gte.isp.design.IspDesign;
import com.ralvelor.s32ds.gte.isp.design.IspProgramDescriptor;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPage;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;

import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

/**
 * Adjusted Project Wizard for the ISP program description.
 */
public class IspProjectWizard extends VgtProjectWizardBase {

    public IspProjectWizard() {
        super(IspDesign.ISP_DESIGN_VIEWPOINT);
    }

    /**
     * pageChanged later casts the page returned here to IspProjectWizardPage, so it must stay of
     * that type.
     */
    protected VgtProjectWizardPage createProjectCreationPage() {
        IspProjectWizardPage page = new IspProjectWizardPage("VgtProjectWizardIspPage"); //$NON-NLS-1$
        page.setHelpContextId("com.ralvelor.s32ds.vgt.ide.ui.IspWizardContextHelpId"); //$NON-NLS-1$
        return page;
    }

    protected void initWizard(Wizard wizard, WizardPage projectPage) {
        wizard.setWindowTitle(Messages.IspProjectWizard_title);
        projectPage.setTitle(Messages.IspProjectWizard_projectPage_title);
        projectPage.setDescription(Messages.IspProjectWizard_projectPage_description);
    }

    @Override
    public void pageChanged(int id) {
        super.pageChanged(id);
        switch (id) {
        // Stores the checkbox on the descriptor as the string "true" or "false". The descriptor
        // must be an IspProgramDescriptor for the cast to succeed.
        case IspProjectWizardPage.STATIC_SEQUENCER:
            ((IspProgramDescriptor) descriptor).setStaticSequencer(String.valueOf(((IspProjectWizardPage) projectPage).isEmitStaticSequencer()));
            break;
        default:
            break;
        }
    }
}
