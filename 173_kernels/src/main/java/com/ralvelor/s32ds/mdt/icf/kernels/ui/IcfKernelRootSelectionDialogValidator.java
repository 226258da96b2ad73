package com.ralvelor.s32ds.mdt.icf.kernels.ui;

import com.ralvelor.s32ds.ext.rcp.jface.ValueValidator;
import com.ralvelor.s32ds.mdt.icf.kernels.IcfKernelRegistryManager;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.emf.ecore.EObject;

/**
 * {@link ValueValidator} for {@link IcfKernelRootSelectionDialog}.
 *
 */
public class IcfKernelRootSelectionDialogValidator<T extends EObject> implements ValueValidator<String> {

    /**
     * The root is fixed for the validator's lifetime, and each directory is checked against it.
     */
    private final T root;
    private final IcfKernelRegistryManager<T> registryManager;

    /**
     * Constructs validator which validates the adding {@code directory} as an ICF kernel root of {@code root}.
     *
     * @param root where to add the {@code directory}
     * @param registryManager to verify whether {@code directory} can be added to the {@code root}
     */
    public IcfKernelRootSelectionDialogValidator(T root, IcfKernelRegistryManager<T> registryManager) {
        this.root = root;
        this.registryManager = registryManager;
    }

    /**
     * The dialog may pass a null or blank directory. Whether that is accepted is decided entirely
     * by canAddRoot.
     */
    @Override
    public IStatus validate(String directory) {
        return registryManager.canAddRoot(root, directory);
    }

}
