/*
 * Checks a proposed camera type in a fixed order: against the listed entries, then the outside
 * collection, and only then as a C identifier. The first check that fails decides the error status
 * returned.
 */
package com.ralvelor.s32ds.mdt.icf.vsdk.cameras.ui;

import com.ralvelor.s32ds.ext.rcp.databinding.validation.CIdentifierValidator;
import com.ralvelor.s32ds.ext.rcp.jface.StringValidator;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.IcfCamerasUiActivator;
import com.ralvelor.s32ds.mdt.icf.vsdk.cameras.internal.ui.Messages;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.osgi.util.NLS;

public class IcfCameraTypeValidator implements StringValidator {

    private static final CIdentifierValidator C_IDENTIFIER_VALIDATOR = new CIdentifierValidator();

    private final Set<String> items;
    private final Collection<String> externals;

    public IcfCameraTypeValidator(String[] items, Collection<String> externals) {
        super();
        this.externals = externals;
        // The entries are copied into a set, so later changes to the list are not seen by this
        // validator.
        this.items = new HashSet<>(Arrays.asList(items));
    }

    @Override
    public IStatus validate(String value) {
        // Example: with entries {front, rear}, "rear" fails here with the already-defined message,
        // even if the outside collection also holds it.
        if (items.contains(value))
            return IcfCamerasUiActivator.getInstance().createError(NLS.bind(Messages.CameraTypeValidator_camera_already_defined, value));
        if (externals.contains(value))
            return IcfCamerasUiActivator.getInstance().createError(NLS.bind(Messages.CameraTypeValidator_camera_already_defined_in_registry, value));

        return C_IDENTIFIER_VALIDATOR.validate(value);
    }
}
