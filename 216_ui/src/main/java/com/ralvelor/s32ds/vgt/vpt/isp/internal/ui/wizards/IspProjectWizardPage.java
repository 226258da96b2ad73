/*
 * Adds an emit-static-sequencer checkbox below the standard project fields. Each change to it
 * becomes a page-change event with the STATIC_SEQUENCER id, which the wizard uses to update its
 * descriptor.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.VgtProjectWizardPage;
import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.MvcBase;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc.StaticSequencerMvc;

import org.eclipse.swt.widgets.Composite;

/**
 * Extension of {@link VgtProjectWizardPage} that also contains _Emit static sequencer_ checkbox.
 *
 */
public class IspProjectWizardPage extends VgtProjectWizardPage {

    public static final int STATIC_SEQUENCER = 4;

    private StaticSequencerMvc staticSequencerMvc = new StaticSequencerMvc();

    /**
     * Creates a new instance.
     * 
     * @param pageName
     *            of the page
     */
    public IspProjectWizardPage(String pageName) {
        super(pageName, true);
        // Registers the page as a listener, so each checkbox toggle reaches modelChanged.
        staticSequencerMvc.addChangeListener(this);
    }

    @Override
    protected void createContent(Composite parent) {
        super.createContent(parent);
        staticSequencerMvc.create(parent, fontMetrics);
    }

    @Override
    public void modelChanged(MvcBase mvcBase) {
        // This is an identity check: only the checkbox model raises the extra event, and every
        // model, including the checkbox, still goes on to the base handling.
        if (mvcBase == staticSequencerMvc) {
            firePageChanged(STATIC_SEQUENCER);
        }
        super.modelChanged(mvcBase);
    }

    public boolean isEmitStaticSequencer() {
        return staticSequencerMvc.isEmitStaticSequencer();
    }

}
