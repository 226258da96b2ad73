/*
 * Lets the user add a camera type to a comma-separated list through a dialog that checks the input
 * against the entries already listed and an outside collection of names.
 */
package com.ralvelor.s32ds.mdt.icf.vsdk.cameras.ui;

import com.ralvelor.s32ds.ext.rcp.jface.StatusInputDialog;
import com.ralvelor.s32ds.ext.rcp.jface.preference.CommaSeparatedListEditor;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.Messages;

import java.util.Collection;

import org.eclipse.swt.widgets.Composite;

public class IcfCameraTypeListEditor extends CommaSeparatedListEditor {

    /**
     * Names defined elsewhere that a new entry must not repeat; handed unchanged to each new
     * validator.
     */
    private final Collection<String> externals;

    public IcfCameraTypeListEditor(String name, String labelText, Composite parent, Collection<String> externals) {
        super(name, labelText, parent);
        this.externals = externals;
    }

    @Override
    protected String getNewInputObject() {
        // The entries are read on each add, so the duplicate check includes earlier additions.
        String[] items = getList().getItems();
        IcfCameraTypeValidator validator = new IcfCameraTypeValidator(items, externals);
        StatusInputDialog dialog = new StatusInputDialog(getShell(), Messages.CameraTypeListEditor_camera_type, Messages.CameraTypeListEditor_enter_camera_type,
                null, validator, 600);
        dialog.open();
        return dialog.getValue();
    }

}
