/*
 * Checkbox model for emitting a static sequencer, labelled from the messages bundle. Its accessors
 * are named wrappers around the inherited boolean value.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.BooleanMvc;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;

public class StaticSequencerMvc extends BooleanMvc {
    public StaticSequencerMvc() {
        super(Messages.IspProjectWizardPage_emit_static_sequencer);
    }

    public boolean isEmitStaticSequencer() {
        return getValue();
    }

    public void setEmitStaticSequencer(boolean emit) {
        setValue(emit);
    }

}
