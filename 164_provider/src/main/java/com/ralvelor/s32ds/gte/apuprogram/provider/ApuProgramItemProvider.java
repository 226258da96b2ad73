package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgram;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramFactory;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.provider.EcoreEditPlugin;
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

/**
 * This is the item provider adapter for an <em><b>APU Program</b></em>.
 */
public class ApuProgramItemProvider 
	extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public ApuProgramItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once on the first call and cached; later calls ignore the object argument.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addNamePropertyDescriptor(object);
			addVersionPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}
	
	/**
	 * Add the name property descriptor for the ApuProgram in the properties view container 
	 */
	protected void addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProgram_name_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProgram_name_feature", "_UI_ApuProgram_type"),
				 ApuProgramPackage.Literals.APU_PROGRAM__NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}

	/**
	 * Add the version property descriptor for the ApuProgram in the properties view container 
	 */
	protected void addVersionPropertyDescriptor(Object object) {
		// Version is edited as a generic value, like the name, with unsorted choices.
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProgram_version_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProgram_version_feature", "_UI_ApuProgram_type"),
				 ApuProgramPackage.Literals.APU_PROGRAM__VERSION,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	
	/**
	 * The children are the defines, variables, processes, program inlets and program outlets.
	 */
	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The add order is the order in which child groups appear under the program in the tree.
		// Each feature here needs matching create entries in collectNewChildDescriptors.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROGRAM__DEFINES);
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROGRAM__VARIABLES);
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROGRAM__PROCESSES);
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_INLETS);
			childrenFeatures.add(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_OUTLETS);
		}
		return childrenFeatures;
	}
	
	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		return super.getChildFeature(object, child);
	}


	/**
	 * This returns the image to be used for this object
	 */
	@Override
	public Object getImage(Object object) {
		// Every program gets the Ecore factory icon, whatever its state.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EFactory");
	}
	
	/**
	 * This returns true to show that creation images are composed.
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}
	
	/**
	 * This returns the label text for the ApuProgram: its name, or the type name when it has none.
	 */
	@Override
	public String getText(Object object) {
		// A null or empty name falls back to the type label, so the label is never blank.
		String apuLabel = ((ApuProgram)object).getName();
		return apuLabel == null || apuLabel.length() == 0 ?
			getString("_UI_ApuProgram_type") : apuLabel;
	}
	

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		updateChildren(notification);
		
		// Feature IDs are relative to ApuProgram and must follow the package's numbering if
		// features are reordered.
		switch (notification.getFeatureID(ApuProgram.class)) {
			// These features update only the label text.
			case 0:
			case 6:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
			// These features refresh the program's content without a label update.
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
				return;
		}

		// Other features are left to the superclass.
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children that can be created for
	 * the selected object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);

		// Each entry pairs a feature from getChildrenFeatures with a fresh instance, created anew
		// every time children are collected.
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__DEFINES,
				 ApuProgramFactory.eINSTANCE.createApuDefine()));

		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__VARIABLES,
				 ApuProgramFactory.eINSTANCE.createApuVariable()));

		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROCESSES,
				 ApuProgramFactory.eINSTANCE.createApuProcess()));

		// Inlets can be created as image, number or pointer kinds. The order here is the order in
		// which they are offered.
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_INLETS,
				 ApuProgramFactory.eINSTANCE.createApuImageInlet()));
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_INLETS,
				 ApuProgramFactory.eINSTANCE.createApuNumberInlet()));
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_INLETS,
				 ApuProgramFactory.eINSTANCE.createApuPointerInlet()));

		// Outlets offer the same three kinds as inlets, in the same order.
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_OUTLETS,
				 ApuProgramFactory.eINSTANCE.createApuImageOutlet()));
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_OUTLETS,
				 ApuProgramFactory.eINSTANCE.createApuNumberOutlet()));
		newChildDescriptors.add
			(createChildParameter
				(ApuProgramPackage.Literals.APU_PROGRAM__PROGRAM_OUTLETS,
				 ApuProgramFactory.eINSTANCE.createApuPointerOutlet()));
	}
	
	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		return ApuProgramEditPlugin.INSTANCE;
	}
}
