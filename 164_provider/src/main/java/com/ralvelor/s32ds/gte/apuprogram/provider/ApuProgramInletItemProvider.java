/*
 * Gives EMF editors the label, editable properties and refresh behaviour for an ApuProgramInlet.
 * Property descriptors are built lazily on first request and cached, holding the inherited port
 * name and the processInputs property. Labels join the localized type name with the inlet name,
 * and notifyChanged sends a label-only refresh for feature ID 0 while leaving every other change
 * to the inherited handling.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgramInlet;
import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class ApuProgramInletItemProvider 
	extends ItemProviderAdapter
	implements IEditingDomainItemProvider, IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	/**
	 * The adapter factory must be a ComposeableAdapterFactory, since both descriptors cast it to
	 * reach the root factory.
	 */
	public ApuProgramInletItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}
	
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// Built once: super creates the list, name and processInputs are appended in that order,
		// and later calls return the cached list.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addNamePropertyDescriptor(object);
			addProcessInputsPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}
	
	/**
	 * Uses the ApuProgramPort feature and keys; settable, single-line, unsorted, with the generic
	 * value image.
	 */
	protected void addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProgramPort_name_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProgramPort_name_feature", "_UI_ApuProgramPort_type"),
				 ApuProgramPackage.Literals.APU_PROGRAM_PORT__NAME,
				 true,
				 false,
				 false,
				 ItemPropertyDescriptor.GENERIC_VALUE_IMAGE,
				 null,
				 null));
	}
	
	/**
	 * Settable and single-line with sorted choices and no static image.
	 */
	protected void addProcessInputsPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add
			(createItemPropertyDescriptor
				(((ComposeableAdapterFactory)adapterFactory).getRootAdapterFactory(),
				 getResourceLocator(),
				 getString("_UI_ApuProgramInlet_processInputs_feature"),
				 getString("_UI_PropertyDescriptor_description", "_UI_ApuProgramInlet_processInputs_feature", "_UI_ApuProgramInlet_type"),
				 ApuProgramPackage.Literals.APU_PROGRAM_INLET__PROCESS_INPUTS,
				 true,
				 false,
				 true,
				 null,
				 null,
				 null));
	}
	
	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}
	
	/**
	 * This returns the label text for the object: the inlet type name,
	 * followed by the inlet name when it has one.
	 */
	@Override
	public String getText(Object object) {
		ApuProgramInlet inlet = (ApuProgramInlet)object;
		String inletName = inlet.getName();
		// A null or empty name falls back to the localized type name alone. Example: with type
		// label T and name "in0" the else branch yields "T in0"; with name "" it yields just "T".
		if (inletName == null || inletName.length() == 0) {
			inletName = getString("_UI_ApuProgramInlet_type"); //$NON-NLS-1$
		}
		else {
			StringBuilder builder = new StringBuilder();
			builder.append(getString("_UI_ApuProgramInlet_type")).append(" ").append(inletName); //$NON-NLS-1$
			inletName = builder.toString();
		}

		return inletName;
	}
	

	/**
	 * This handles model notifications by calling {@link #updateChildren} to update any cached
	 * children and by creating a viewer notification, which it passes to {@link #fireNotifyChanged}.
	 */
	@Override
	public void notifyChanged(Notification notification) {
		// Refreshes cached children before firing so viewers see the current children.
		updateChildren(notification);
		
		switch (notification.getFeatureID(ApuProgramInlet.class)) {
			// Feature ID 0 requests a label update only, with no content refresh, and returns
			// before the inherited handling.
			case 0:
				fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
				return;
		}

		// Every other feature ID takes the inherited path.
		super.notifyChanged(notification);
	}

	/**
	 * This adds {@link org.eclipse.emf.edit.command.CommandParameter}s describing the children
	 * that can be created under this object.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		// Adds no descriptors of its own, so only what super collects is offered.
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}
	
	/**
	 * Return the resource locator for this item provider's resources.
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// Resolves the getString keys used by the labels and descriptor texts.
		return ApuProgramEditPlugin.INSTANCE;
	}
}
