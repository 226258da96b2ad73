/*
 * Creates a project wizard for the APU kernel design viewpoint and sets its localized window and
 * page titles. Its project page adds one check on top of the base page checks: it rejects a name
 * that the VSDK kernel-name validator flags and shows that validator's message as the page error.
 */
package com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.wizards;

import com.ralvelor.s32ds.gte.apukernel.design.ApuKernelDesign;
import com.ralvelor.s32ds.mdt.vpt.apex2.core.validation.VsdkKernelNameExistsValidator;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardBase;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPage;
import com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.Messages;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardPage;

public class VKernelProjectWizard extends VgtProjectWizardBase {

	public VKernelProjectWizard() {
		super(ApuKernelDesign.APU_KERNEL_DESIGN_VIEWPOINT);
	}

	@Override
	protected void initWizard(Wizard wizard, WizardPage projectPage) {
		wizard.setWindowTitle(Messages.VKernelProjectWizard_title);
		projectPage.setTitle(Messages.VKernelProjectWizard_projectPage_title);
		projectPage.setDescription(Messages.VKernelProjectWizard_projectPage_description);
	}

	@Override
	protected VgtProjectWizardPage createProjectCreationPage() {
		VgtProjectWizardPage page = new VgtProjectWizardPage("VgtProjectWizardKernelPage") { //$NON-NLS-1$
			@Override
			protected boolean validatePage() {
				boolean result = super.validatePage();
				if (!result) {
					return result;
				}

				// This check runs only after the inherited checks pass, so the base page's own
				// error message takes precedence. A non-OK status blocks the page, and the status
				// message becomes the error text.
				IStatus status = new VsdkKernelNameExistsValidator().validate(projectNameMvc.getProjectName());
				if (!status.isOK()) {
					setErrorMessage(status.getMessage());
					return false;
				}
				return true;
			}

		};
		page.setHelpContextId("com.ralvelor.s32ds.vgt.ide.ui.KernelWizardContextHelpId"); //$NON-NLS-1$
		return page;
	}

}
