/*
 * Checkbox model for importing existing sources, labelled from the messages bundle. Its two
 * accessors are named wrappers around the inherited boolean value.
 */
package com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.wizards.mvc;

import com.ralvelor.s32ds.vgt.ide.ui.wizards.mvc.BooleanMvc;
import com.ralvelor.s32ds.vgt.vpt.isp.internal.ui.Messages;

public class ImportSourcesMvc extends BooleanMvc {

    public ImportSourcesMvc() {
        super(Messages.IspImportWizardPage_import_sources_if_exist);
    }

    public boolean isImportSources() {
        return getValue();
    }

    public void setImportSources(boolean importSources) {
        setValue(importSources);
    }
}
