/*
 * Shows a wizard page that presents the p2 remediation choices for a failed profile change. Under
 * a bold title and an explanation it embeds a RemediationGroup filling the rest of the page.
 * createControl must run before updateStatus or getRemediationGroup, because the group is created
 * there. updateStatus feeds the group a remediation operation and shows the original operation's
 * resolution details.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.window.pages;

import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIGridDataFactory;
import com.ralvelor.s32ds.rcp.modular.installer.ui.window.MIWizardUtil;

import org.eclipse.equinox.internal.p2.ui.dialogs.IUDetailsGroup;
import org.eclipse.equinox.internal.p2.ui.dialogs.RemediationGroup;
import org.eclipse.equinox.p2.operations.ProfileChangeOperation;
import org.eclipse.equinox.p2.operations.RemediationOperation;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class MIWizardRemediationPage extends WizardPage {

	/**
	 * Null until createControl runs.
	 */
	private RemediationGroup remediationGroup;
    private Composite mainComposite;
    
	public MIWizardRemediationPage(String pageName) {
		super(pageName);		
	}
	
    public void createControl(Composite parent){
        mainComposite = new Composite(parent, SWT.NONE);
        mainComposite.setLayout(new GridLayout());
        mainComposite.setBackground(MIWizardUtil.CLR_BG_WHITE);
        
        CLabel lblModelfTitle = new CLabel(mainComposite, SWT.NONE);
		lblModelfTitle.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitle.setText(MIMessages.Remediation_info_title);
		lblModelfTitle.setBackground(MIWizardUtil.CLR_BG_WHITE);
        MIWizardUtil.setLabelFont(lblModelfTitle, 12, SWT.BOLD);
        
        CLabel lblModelfTitleText = new CLabel(mainComposite, SWT.NONE);
		lblModelfTitleText.setLayoutData(MIGridDataFactory.createVerticalData());
		lblModelfTitleText.setText(MIMessages.Remediation_info_title_text);
		lblModelfTitleText.setBackground(MIWizardUtil.CLR_BG_WHITE);
        
    	remediationGroup = new RemediationGroup(this);
        remediationGroup.createRemediationControl(mainComposite);
        Composite remediationComposite = remediationGroup.getComposite();
        // The warning text is whatever the group reports right after creation, before any
        // updateStatus call.
        setMessage(remediationGroup.getMessage(), IMessageProvider.WARNING);
        // Fills both directions so the remediation choices take the remaining space.
        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        remediationComposite.setLayoutData(gd);
    	setControl(mainComposite);
    	// Starts incomplete; the group is expected to mark the page complete once a remedy can be
    	// applied.
    	setPageComplete(false);
    	Dialog.applyDialogFont(mainComposite);
    }
    
    /**
     * Next is offered only when the page is complete and the group has a remedy selected; either
     * condition alone is not enough.
     */
    public boolean canFlipToNextPage() {
		if (isPageComplete() && this.remediationGroup.getCurrentRemedy() != null)
			return true;
		return false;
    }

	public RemediationGroup getRemediationGroup() {
		return remediationGroup;
	}

	/**
	 * The group gets the remediation operation, while the detail text comes from the original
	 * profile change.
	 */
	public void updateStatus(ProfileChangeOperation operation, RemediationOperation remediationOperation) {
		remediationGroup.update(remediationOperation);
		IUDetailsGroup detailsGroup = remediationGroup.getDetailsGroup();
		// The property link in the details area is turned off, so only the detail text shows.
		detailsGroup.enablePropertyLink(false);
		detailsGroup.setDetailText(getDetailText(operation));
	}
	
    /*
     * Return the resolution details, or an empty string if there are none.
     */
	private String getDetailText(ProfileChangeOperation operation) {
		String detail = operation.getResolutionDetails();
		return detail == null ? "" : detail; //$NON-NLS-1$
	}
}
