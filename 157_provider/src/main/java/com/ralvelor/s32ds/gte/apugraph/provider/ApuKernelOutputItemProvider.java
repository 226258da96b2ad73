/*
 * Supplies the EMF editor behaviour for ApuKernelOutput objects: property-sheet entries, tree
 * label, icon, viewer refresh on change, and copy setup. getPropertyDescriptors builds its
 * descriptor list once into the inherited itemPropertyDescriptors field and caches it there. Each
 * add method only appends to that list, so it needs the list that the superclass call creates. The
 * label joins the parent kernel's name with the output's own name. Before the default copy
 * initialization, a CopyPasteRestorer is run on the owning kernel's kernelOutputs feature.
 */
package com.ralvelor.s32ds.gte.apugraph.provider;

import com.ralvelor.s32ds.ext.sirius.copypaste.CopyPasteRestorer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelOutput;

import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
import org.eclipse.emf.edit.command.CopyCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposeableAdapterFactory;
import org.eclipse.emf.edit.provider.IEditingDomainItemProvider;
import org.eclipse.emf.edit.provider.IItemLabelProvider;
import org.eclipse.emf.edit.provider.IItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.IItemPropertySource;
import org.eclipse.emf.edit.provider.IStructuredItemContentProvider;
import org.eclipse.emf.edit.provider.ITreeItemContentProvider;
import org.eclipse.emf.edit.provider.ItemPropertyDescriptor;
import org.eclipse.emf.edit.provider.ItemProviderAdapter;
import org.eclipse.emf.edit.provider.ViewerNotification;

public class ApuKernelOutputItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
        IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

    /**
     * The factory is kept by the superclass and later cast to ComposeableAdapterFactory in every
     * add method, so it must be composeable or building descriptors throws ClassCastException.
     */
    public ApuKernelOutputItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The list is built on the first call only; every later call returns the same cached list,
        // whatever object is passed.
        if (itemPropertyDescriptors == null) {
            // Creates the empty inherited list; without it the add methods below would append to
            // null.
            super.getPropertyDescriptors(object);

            addNamePropertyDescriptor(object);
            addPortInfoPropertyDescriptor(object);
            addKernelInputsPropertyDescriptor(object);
            addGraphSinksPropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    protected void addNamePropertyDescriptor(Object object) {
        // The flags mean settable, not multi-line and no sorted choices, shown with the generic
        // value icon. The name and portInfo entries use the ApuKernelPort feature literals and
        // strings, so they describe features declared on the port type.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
                getString("_UI_ApuKernelPort_name_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPort_name_feature",
                        "_UI_ApuKernelPort_type"),
                ApuGraphPackage.Literals.APU_KERNEL_PORT__NAME, true, false, false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
    }

    protected void addPortInfoPropertyDescriptor(Object object) {
        // Settable, single-line, with sorted choices and no static image, like the two reference
        // entries that follow.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
                getString("_UI_ApuKernelPort_portInfo_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPort_portInfo_feature",
                        "_UI_ApuKernelPort_type"),
                ApuGraphPackage.Literals.APU_KERNEL_PORT__PORT_INFO, true, false, true, null, null, null));
    }

    protected void addKernelInputsPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(), getString("_UI_ApuKernelOutput_kernelInputs_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelOutput_kernelInputs_feature",
                        "_UI_ApuKernelOutput_type"),
                ApuGraphPackage.Literals.APU_KERNEL_OUTPUT__KERNEL_INPUTS, true, false, true, null, null, null));
    }

    protected void addGraphSinksPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
                getString("_UI_ApuKernelOutput_graphSinks_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelOutput_graphSinks_feature",
                        "_UI_ApuKernelOutput_type"),
                ApuGraphPackage.Literals.APU_KERNEL_OUTPUT__GRAPH_SINKS, true, false, true, null, null, null));
    }

    @Override
    public Object getImage(Object object) {
        // Every output gets the Ecore EParameter icon, whatever its state.
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
    }

    @Override
    protected boolean shouldComposeCreationImage() {
        // Lets the create-child actions overlay a creation marker on this image.
        return true;
    }

    @Override
    public String getText(Object object) {

        ApuKernelOutput apuKernelOutput = (ApuKernelOutput) object;
        StringBuilder sb = new StringBuilder();

        // With a parent kernel named "fir" and output name "out0" the label is "Kernel Output:
        // fir.out0"; with no kernel it is just "out0".
        ApuKernel parentKernel = apuKernelOutput.getKernel();
        if (parentKernel != null) {
            sb.append("Kernel Output: ");
            sb.append(parentKernel.getName());
            sb.append('.');
        }

        // A null name is appended by StringBuilder as the text "null".
        String label = apuKernelOutput.getName();
        sb.append(label);
        return sb.toString();
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Refreshes the adapter's cached children before the notification is dispatched.
        updateChildren(notification);

        // Feature ID 0 of ApuKernelOutput fires a label-only update (no content refresh, label
        // update true) and returns without calling super; every other feature falls through to the
        // default handling.
        switch (notification.getFeatureID(ApuKernelOutput.class)) {
            // name feature
            case 0:
                fireNotifyChanged(
                        new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
        }
        super.notifyChanged(notification);
    }

    @Override
    public ResourceLocator getResourceLocator() {
        // All getString keys above are resolved through this plugin's resource bundle.
        return ApuGraphEditPlugin.INSTANCE;
    }

    @Override
    protected Command createInitializeCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper helper) {
        // The restorer runs immediately while the command is being created, not when it executes,
        // with this kernel-outputs feature, the domain and the copied owner.
        EStructuralFeature featureToFind = ApuGraphPackage.eINSTANCE.getApuKernel_KernelOutputs();
        CopyPasteRestorer copyPasteRestorer = new CopyPasteRestorer(domain, owner);
        copyPasteRestorer.restoreInternalObject(featureToFind);
        return super.createInitializeCopyCommand(domain, owner, helper);
    }
}
