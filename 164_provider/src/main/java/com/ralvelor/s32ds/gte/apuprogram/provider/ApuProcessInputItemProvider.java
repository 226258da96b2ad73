/*
 * Adapts ApuProcessInput model objects to EMF editing views: it supplies property-sheet
 * descriptors, tree children, the label and icon, viewer refresh events, new-child templates, and
 * a hook on copying. The descriptor list and the children-feature list are each built lazily on
 * first request and kept in fields inherited from ItemProviderAdapter, so every later call reuses
 * them. Model changes arrive through notifyChanged, which turns feature IDs into label or
 * structure refreshes for viewers. When a copy is initialized, a CopyPasteRestorer is run on the
 * owner for the process-inputs feature before the default copy initialization command is built.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.ext.sirius.copypaste.CopyPasteRestorer;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessInput;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import java.util.Collection;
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

public class ApuProcessInputItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
        IStructuredItemContentProvider,
        ITreeItemContentProvider,
        IItemLabelProvider,
        IItemPropertySource {

    /**
     * Every descriptor method casts this factory to ComposeableAdapterFactory to reach its root
     * factory, so passing any other AdapterFactory makes the first getPropertyDescriptors call
     * throw ClassCastException.
     */
    public ApuProcessInputItemProvider(AdapterFactory adapterFactory) {
        super(adapterFactory);
    }

    @Override
    public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
        // The null check makes the list build once per provider instance; after that, the object
        // argument is ignored and the same cached descriptors are returned for every input this
        // provider serves.
        if (itemPropertyDescriptors == null) {
            // The superclass call creates the empty itemPropertyDescriptors list that the add
            // methods below append to, so it must run first; the call order below is the order of
            // rows in the property sheet.
            super.getPropertyDescriptors(object);

            addDataDescriptorPropertyDescriptor(object);
            addNamePropertyDescriptor(object);
            addChunkSizeXPropertyDescriptor(object);
            addChunkSizeYPropertyDescriptor(object);
            addNrBytesPropertyDescriptor(object);
            addUmatTypePropertyDescriptor(object);
            addProgramInletPropertyDescriptor(object);
            addProcessOutputPropertyDescriptor(object);
            addGraphSourcePropertyDescriptor(object);
        }
        return itemPropertyDescriptors;
    }

    protected void addDataDescriptorPropertyDescriptor(Object object) {
        // Arguments after the feature are: settable, not multi-line, sorted choices, no static
        // image, no category, no filter flags. The description is the
        // _UI_PropertyDescriptor_description template filled with the feature key and the owning
        // type key.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuDataArgument_dataDescriptor_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuDataArgument_dataDescriptor_feature", "_UI_ApuDataArgument_type"),
                ApuProgramPackage.Literals.APU_DATA_ARGUMENT__DATA_DESCRIPTOR,
                true,
                false,
                true,
                null,
                null,
                null));
    }

    protected void addNamePropertyDescriptor(Object object) {
        // Uses the feature declared on ApuProcessPort rather than on ApuProcessInput, with a
        // generic value icon and unsorted choices.
        itemPropertyDescriptors.add
                (createItemPropertyDescriptor
                        (((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
                                getResourceLocator(),
                                getString("_UI_ApuProcessPort_name_feature"),
                                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessPort_name_feature", "_UI_ApuProcessPort_type"),
                                ApuProgramPackage.Literals.APU_PROCESS_PORT__NAME,
                                true,
                                false,
                                false,
                                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                                null,
                                null));
    }

    protected void addGraphSourcePropertyDescriptor(Object object) {
        // Like the other object-valued properties here, it passes no icon and sorts its choice
        // list.
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_graphSource_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_graphSource_feature", "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__GRAPH_SOURCE,
                true,
                false,
                true,
                null,
                null,
                null));
    }

    /**
     * The integral-value icon marks this as a whole-number field; chunk size Y below mirrors it
     * exactly.
     */
    protected void addChunkSizeXPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_chunkSizeX_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_chunkSizeX_feature", "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__CHUNK_SIZE_X,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    protected void addChunkSizeYPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_chunkSizeY_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_chunkSizeY_feature", "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__CHUNK_SIZE_Y,
                true,
                false,
                false,
                ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * The first boolean is false, so nrBytes is shown in the property sheet but cannot be edited
     * there.
     */
    protected void addNrBytesPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_nrBytes_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_nrBytes_feature", "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__NR_BYTES,
                false,
                false,
                false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * Editable, with a generic value icon and unsorted choices.
     */
    protected void addUmatTypePropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_umatType_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_umatType_feature", "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__UMAT_TYPE,
                true,
                false,
                false,
                ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
                null,
                null));
    }

    /**
     * The description key pairs the program-inlet feature with the ApuProcessInput type; the
     * choice list is sorted.
     */
    protected void addProgramInletPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_programInlet_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_programInlet_feature",
                        "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__PROGRAM_INLET,
                true,
                false,
                true,
                null,
                null,
                null));
    }

    /**
     * Set up identically to the program-inlet descriptor, but for the process-output feature.
     */
    protected void addProcessOutputPropertyDescriptor(Object object) {
        itemPropertyDescriptors.add(createItemPropertyDescriptor(
                ((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(),
                getResourceLocator(),
                getString("_UI_ApuProcessInput_processOutput_feature"),
                getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessInput_processOutput_feature",
                        "_UI_ApuProcessInput_type"),
                ApuProgramPackage.Literals.APU_PROCESS_INPUT__PROCESS_OUTPUT,
                true,
                false,
                true,
                null,
                null,
                null));
    }

    @Override
    public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
        // Lazily built like the descriptors; the two features listed become the tree children and
        // drive EMF's default create, drag and drop, and delete commands for indirect inputs and
        // ROIs.
        if (childrenFeatures == null) {
            super.getChildrenFeatures(object);
            childrenFeatures.add(ApuProgramPackage.Literals.APU_PROCESS_INPUT__INDIRECT_INPUT);
            childrenFeatures.add(ApuProgramPackage.Literals.APU_PROCESS_INPUT__ROI);
        }
        return childrenFeatures;
    }

    @Override
    protected EStructuralFeature getChildFeature(Object object, Object child) {
        // Delegates unchanged, so the default feature lookup decides which of the two child
        // features a dropped or pasted child goes into.
        return super.getChildFeature(object, child);
    }

    @Override
    public Object getImage(Object object) {
        // Every input gets the same Ecore EParameter icon from EcoreEditPlugin, whatever its
        // state.
        return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
    }

    @Override
    protected boolean shouldComposeCreationImage() {
        // Returning true makes create-child menu items show an icon composed with the child's
        // image instead of a plain one.
        return true;
    }

    @Override
    public String getText(Object object) {
        // The cast means only ApuProcessInput objects may be passed; anything else throws
        // ClassCastException.
        ApuProcessInput processInput = (ApuProcessInput) object;
        String name = processInput.getName();

        StringBuilder sb = new StringBuilder();

        ApuProcess process = processInput.getProcess();

        // Example: process "blur" with input "src" gives "Process Input: blur.src"; with no
        // process it gives "src", and with no process and a null name it gives an empty string.
        if (process != null)
        {
            sb.append("Process Input: ");
            sb.append(process.getName());
            sb.append('.');
        }

        sb.append(name != null ? name : "");

        return sb.toString();
    }

    @Override
    public void notifyChanged(Notification notification) {
        // Cached child wrappers are updated before viewers are told, so a refresh sees the current
        // children.
        updateChildren(notification);

        // 1-5: label-affecting attributes, 10-11: contained children
        switch (notification.getFeatureID(ApuProcessInput.class)) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                // ViewerNotification flags are (contentRefresh, labelUpdate): here only the label
                // is redrawn, and the early return keeps super from handling the event again.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
                return;
            case 10:
            case 11:
                // Here the subtree is refreshed without a label update, because the set of
                // contained children changed.
                fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
                return;
        }
        // Any feature ID not matched above falls through to the inherited handling.
        super.notifyChanged(notification);
    }

    @Override
    protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
        // Base descriptors come first; the two added templates offer one new ApuProcessIndirect
        // and one new ApuRoi per call, each created fresh from the factory.
        super.collectNewChildDescriptors(newChildDescriptors, object);

        newChildDescriptors.add (createChildParameter (ApuProgramPackage.Literals.APU_PROCESS_INPUT__INDIRECT_INPUT, ApuProgramFactory.eINSTANCE.createApuProcessIndirect()));
        newChildDescriptors.add(createChildParameter(ApuProgramPackage.Literals.APU_PROCESS_INPUT__ROI, ApuProgramFactory.eINSTANCE.createApuRoi()));
    }

    @Override
    public ResourceLocator getResourceLocator() {
        // All getString keys used above resolve against this plugin's resources, so missing keys
        // show up there.
        return ApuProgramEditPlugin.INSTANCE;
    }

    @Override
    protected Command createInitializeCopyCommand (
            EditingDomain domain,
            EObject owner,
            CopyCommand.Helper helper )
    {
        // The restorer is created and run when the command is built, not when it executes, and the
        // command returned is the superclass's own.
        EStructuralFeature featureToFind = ApuProgramPackage.eINSTANCE.getApuProcess_ProcessInputs();
        CopyPasteRestorer restorer = new CopyPasteRestorer (domain,owner);
        restorer.restoreInternalObject(featureToFind);
        return super.createInitializeCopyCommand (domain,owner,helper);
    }

}
