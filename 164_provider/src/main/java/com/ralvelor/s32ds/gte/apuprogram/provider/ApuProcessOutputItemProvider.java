/*
 * Item provider that lets the EMF editing framework show and edit ApuProcessOutput objects in
 * trees and property sheets. It builds property descriptors for six features and adds the roi
 * feature as a child feature, both lazily and cached in inherited fields on first request. Labels
 * combine the owning process name with the output name. Model notifications are turned into label
 * or content refreshes for viewers. Copying first runs a CopyPasteRestorer on the owner for the
 * process outputs feature, then uses the inherited initialize-copy command.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.ext.sirius.copypaste.CopyPasteRestorer;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcess;
import com.ralvelor.s32ds.gte.apuprogram.ApuProcessOutput;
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

public class ApuProcessOutputItemProvider 
	extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	/**
	 * Every descriptor method casts this factory to ComposeableAdapterFactory to reach the root
	 * factory, so a factory of any other type fails there with a ClassCastException.
	 */
	public ApuProcessOutputItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Descriptors are built once per provider and reused for every later object, so the object
		// passed on the first call is the only one ever seen by the add methods below; their call
		// order is the order of the returned list.
		if (itemPropertyDescriptors == null) {
			// The inherited call creates the itemPropertyDescriptors list when it is null; without
			// it the add methods below would add to a null list.
			super.getPropertyDescriptors(object);
			addDataDescriptorPropertyDescriptor(object);
			addNamePropertyDescriptor(object);
			addGraphSinkPropertyDescriptor(object);
			addProcessInputsPropertyDescriptor(object);
			addProgramOutletsPropertyDescriptor(object);
			addUmatTypePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}
	
	/**
	 * The feature and its label keys come from ApuDataArgument, not ApuProcessOutput. The flags
	 * give a settable, single-line property with sorted choices, no static image, no category and
	 * no filter flags.
	 */
	protected void addDataDescriptorPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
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
	
	/**
	 * Settable, single-line and unsorted; the generic value image marks it as a plain value rather
	 * than a reference.
	 */
	protected void addNamePropertyDescriptor(Object object) {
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
	
	/**
	 * Same flags as the data descriptor property: settable, single-line, choices sorted, no image.
	 */
	protected void addGraphSinkPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProcessOutput_graphSink_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessOutput_graphSink_feature", "_UI_ApuProcessOutput_type"),
				 ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__GRAPH_SINK,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}
	
	/**
	 * Built with the same flags as graphSink, so its choices are also shown sorted.
	 */
	protected void addProcessInputsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProcessOutput_processInputs_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessOutput_processInputs_feature", "_UI_ApuProcessOutput_type"),
				 ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__PROCESS_INPUTS,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}
	
	/**
	 * Same settable, sorted-choice setup as the other reference-style properties above.
	 */
	protected void addProgramOutletsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProcessOutput_programOutlets_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessOutput_programOutlets_feature", "_UI_ApuProcessOutput_type"),
				 ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__PROGRAM_OUTLETS,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}

	/**
	 * Shown like name: a settable single-line value with the generic value image and unsorted
	 * choices.
	 */
	protected void addUmatTypePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProcessOutput_umatType_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProcessOutput_umatType_feature", "_UI_ApuProcessOutput_type"),
				 ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__UMAT_TYPE,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// Cached the same way as the descriptors; the inherited call creates the list, so roi ends
		// up as its only entry added here.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			// Listing roi here makes its values appear as tree children and lets child commands
			// target this feature.
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__ROI);
		}
		return childrenFeatures;
	}
	
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		// Defers entirely to the inherited lookup, which picks one of the children features above
		// for the given child.
		return super.getChildFeature(object, child);
	}


	/**
	 * This returns the Ecore parameter image.
	 */
	@Override
	public Object getImage(Object object) {
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}
	
	/**
	 * This returns true to show that creation images are composed.
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}
	
	/**
	 * This returns the label text for the object: the output name,
	 * prefixed with "Process Output: " and the owning process name when there is an owner process.
	 */
	@Override
	public String getText(Object object) {
		// The cast fails with a ClassCastException for anything that is not an ApuProcessOutput.
		ApuProcessOutput output = (ApuProcessOutput)object;
		String outputName = output.getName();
		StringBuilder builder = new StringBuilder();
		// For example, process "blur" and output "out" give "Process Output: blur.out". With no
		// owning process the label is just "out". A null name is appended as an empty name.
		ApuProcess process = output.getProcess();
		if (process != null) {
			builder.append("Process Output: "); //$NON-NLS-1$
			// StringBuilder appends a null process name as the text "null", unlike the output name
			// below.
			builder.append(process.getName());
			builder.append('.');
		}
		builder.append(outputName != null ? outputName : ""); 

		return builder.toString();
	}
	

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Cached children are updated before any viewer notification is fired, so refreshed
		// viewers read current children.
		updateChildren(notification);
		
		// IDs are counted relative to ApuProcessOutput. Each handled case returns early so the
		// inherited handler does not fire a second notification.
		switch (notification.getFeatureID(ApuProcessOutput.class)) {
			case 1:
			case 7:
				// Arguments false, true: refresh only the notifier's label, not its children.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			case 6:
				// Arguments true, false: refresh the notifier's content (its children) without a
				// label update.
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}

		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// The inherited call keeps any child descriptors from supertypes before the roi entry is
		// added.
		super.collectNewChildDescriptors(newChildDescriptors, object);

		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROCESS_OUTPUT__ROI,
				 ApuProgramFactory.eINSTANCE.createApuRoi()));
	}
	
	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// All getString lookups in the descriptor methods resolve their keys through this locator.
		return ApuProgramEditPlugin.INSTANCE;
	}

	/**
	 * Restores the internal object held through the process outputs feature
	 * before preparing the initializeCopy command.
	 */
	@Override
	protected Command createInitializeCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper helper) {
		// The feature belongs to ApuProcess, not to this output type.
		EStructuralFeature feature = ApuProgramPackage.eINSTANCE.getApuProcess_ProcessOutputs();
		CopyPasteRestorer restorer = new CopyPasteRestorer(domain, owner);
		// Restoration runs on the owner before the inherited command is created, so that command
		// is built only after the restorer has run.
		restorer.restoreInternalObject(feature);
		return super.createInitializeCopyCommand(domain, owner, helper);
	}
}
