/*
 * Adapts ApuVariable model objects to EMF edit views: it builds property-sheet descriptors for
 * five attributes, supplies an icon and a name-based label, and turns attribute changes into
 * viewer label updates. getPropertyDescriptors fills the inherited list once, calling the add
 * methods in order cpu type, name, qualifier, init-here and value, so the property sheet keeps
 * that order. Each descriptor is settable and single line and differs only in its feature, text
 * keys and value icon. Text comes from the resource locator given by getResourceLocator.
 */
package com.ralvelor.s32ds.gte.apuprogram.provider;

import com.ralvelor.s32ds.gte.apuprogram.ApuProgramPackage;
import com.ralvelor.s32ds.gte.apuprogram.ApuVariable;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.ResourceLocator;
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

public class ApuVariableItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {

	public ApuVariableItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The list is null until the first call; the super call creates it, so the add methods
		// below depend on running after it, and later calls reuse the cached list.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);
			addCpuTypePropertyDescriptor(object);
			addNamePropertyDescriptor(object);
			addQualifierPropertyDescriptor(object);
			addInitHerePropertyDescriptor(object);
			addValuePropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addCpuTypePropertyDescriptor(Object object) {
		// Passing the root adapter factory lets value editors find item providers anywhere in the
		// composed factory; the cast requires the constructor's factory to be composeable.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuVariable_cpuType_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuVariable_cpuType_feature", "_UI_ApuVariable_type"),
				ApuProgramPackage.Literals.APU_VARIABLE__CPU_TYPE, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addNamePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuVariable_name_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuVariable_name_feature", "_UI_ApuVariable_type"),
				ApuProgramPackage.Literals.APU_VARIABLE__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addQualifierPropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuVariable_qualifier_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuVariable_qualifier_feature", "_UI_ApuVariable_type"),
				ApuProgramPackage.Literals.APU_VARIABLE__QUALIFIER, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	/**
	 * Same shape as the others, but shows the boolean value icon beside this property.
	 */
	protected void addInitHerePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuVariable_initHere_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuVariable_initHere_feature", "_UI_ApuVariable_type"),
				ApuProgramPackage.Literals.APU_VARIABLE__INIT_HERE, true, false, false,
				ItemPropertyDescriptor.BOOLEAN_VALUE_IMAGE, null, null));
	}

	/**
	 * Uses the real-number value icon, unlike the generic icon of the first three properties.
	 */
	protected void addValuePropertyDescriptor(Object object) {
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuVariable_value_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuVariable_value_feature", "_UI_ApuVariable_type"),
				ApuProgramPackage.Literals.APU_VARIABLE__VALUE, true, false, false,
				ItemPropertyDescriptor.REAL_VALUE_IMAGE, null, null));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Object getImage(Object object) {
		// Reuses the Ecore edit plugin's attribute icon for every variable.
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EAttribute");
	}

	/**
	 * True lets create-child actions show this icon with EMF's creation overlay.
	 */
	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		// A null or empty name yields only the type string; otherwise the result is the type
		// string, a colon and space, then the name, so a name of "gain" gives the type text
		// followed by ": gain".
		String label = ((ApuVariable) object).getName();
		return label == null || label.length() == 0 ? getString("_UI_ApuVariable_type") : new StringBuilder(
				getString("_UI_ApuVariable_type")).append(": ").append(label).toString();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Updates the inherited children bookkeeping before deciding which viewer event to fire.
		updateChildren(notification);
		// IDs are relative to ApuVariable, where 0 to 4 are the five attributes; a change to any
		// of them fires a label-only update for the notifier and returns, while other features go
		// to the superclass.
		switch (notification.getFeatureID(ApuVariable.class)) {
		// cpuType, name, qualifier, initHere and value features
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		}
		super.notifyChanged(notification);
	}

	/**
	 * Contributes no child descriptors beyond those the superclass collects.
	 */
	@Override
	protected void collectNewChildDescriptors(Collection<Object> newChildDescriptors, Object object) {
		super.collectNewChildDescriptors(newChildDescriptors, object);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public ResourceLocator getResourceLocator() {
		// All getString keys above resolve through this plugin's resources.
		return ApuProgramEditPlugin.INSTANCE;
	}
}
