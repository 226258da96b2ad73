/*
 * Adapts ApuKernel model objects for EMF editors by supplying three property descriptors, two
 * child features (kernel inputs and kernel outputs), a label with an optional category suffix, the
 * Ecore operation icon and viewer refreshes. It distinguishes label-only changes from changes that
 * need the content refreshed. On copy, a CopyPasteRestorer is asked to restore the owner's
 * container before the standard initialize-copy command is built. Descriptor and child-feature
 * lists are each built once and cached.
 */
package com.ralvelor.s32ds.gte.apugraph.provider;

import com.ralvelor.s32ds.ext.sirius.copypaste.CopyPasteRestorer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;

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

/**
 * No javadoc here; the class serves as the item provider for ApuKernel objects and is created with
 * the adapter factory it reports to.
 */
public class ApuKernelItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public ApuKernelItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The superclass call allocates the list and must come first; the add calls then set the
		// display order of name, kernel info and index.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addKernelInfoPropertyDescriptor(object);
			addIndexPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addNamePropertyDescriptor(Object object) {
		// The name descriptor is settable, single-line and unsorted, with the generic value icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernel_name_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernel_name_feature", "_UI_ApuKernel_type"),
				ApuGraphPackage.Literals.APU_KERNEL__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addKernelInfoPropertyDescriptor(Object object) {
		// The kernel info descriptor is settable with sorted choices and no icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernel_kernelInfo_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernel_kernelInfo_feature",
						"_UI_ApuKernel_type"),
				ApuGraphPackage.Literals.APU_KERNEL__KERNEL_INFO, true, false, true, null, null, null));
	}

	protected void addIndexPropertyDescriptor(Object object) {
		// Because isSettable is false, the index is shown read-only with the integral value icon
		// and cannot be edited in the property sheet.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernel_index_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernel_index_feature", "_UI_ApuKernel_type"),
				ApuGraphPackage.Literals.APU_KERNEL__INDEX, false, false, false,
				ItemPropertyDescriptor.INTEGRAL_VALUE_IMAGE, null, null));
	}

	@Override
	public Collection<? extends EStructuralFeature> getChildrenFeatures(Object object) {
		// The child-feature list is built lazily like the descriptors. Inputs are added before
		// outputs, so tree children are grouped in that order.
		if (childrenFeatures == null) {
			super.getChildrenFeatures(object);
			childrenFeatures.add(ApuGraphPackage.Literals.APU_KERNEL__KERNEL_INPUTS);
			childrenFeatures.add(ApuGraphPackage.Literals.APU_KERNEL__KERNEL_OUTPUTS);
		}
		return childrenFeatures;
	}

	@Override
	protected EStructuralFeature getChildFeature(Object object, Object child) {
		// The override only delegates, so a child's feature is resolved exactly as the superclass
		// does it.
		return super.getChildFeature(object, child);
	}

	@Override
	public Object getImage(Object object) {
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EOperation");
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {

		ApuKernel kernel = (ApuKernel) object;

		StringBuilder sb = new StringBuilder();

		String label = kernel.getName();
		// A null or empty name falls back to the localized kernel type string.
		if (label == null || label.length() == 0) {
			label = getString("_UI_ApuKernel_type");
		}

		sb.append(label);

		ApuKernelInfo kernelInfo = kernel.getKernelInfo();
		// The category suffix needs kernel info, its source and a non-empty category to all be
		// present; if any is missing, only the name is shown. Example: name "blur" with category
		// "Filter" reads "blur (Filter)".
		if (kernelInfo != null) {
			ApuKernelSource source = kernelInfo.getSource();
			if (source != null) {
				String category = source.getCategory();

				if (category != null && category.length() != 0) {
					sb.append(' ');
					sb.append('(');
					sb.append(category);
					sb.append(')');

				}
			}
		}

		return sb.toString();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Children are synced first, so content refreshes below see the current child wrappers.
		updateChildren(notification);

		switch (notification.getFeatureID(ApuKernel.class)) {
		case 0:
		case 5:
			// Feature IDs 0 and 5 update only the label and do not refresh content.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		case 3:
		case 4:
			// Feature IDs 3 and 4 refresh the item's content but leave its label alone.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), true, false));
			return;
		default:
			// Any other feature falls back to the superclass handling.
			super.notifyChanged(notification);
			return;
		}
	}

	public ResourceLocator getResourceLocator() {
		return ApuGraphEditPlugin.INSTANCE;
	}

	@Override
	protected Command createInitializeCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper helper) {
		// Let the restorer handle the owner's container before the default copy initialization
		CopyPasteRestorer restorer = new CopyPasteRestorer(domain, owner);
		// The restorer acts while the copy command is being created, before the superclass builds
		// its default command, and it does not change which command is returned.
		restorer.restoreContainer();
		return super.createInitializeCopyCommand(domain, owner, helper);
	}
	
}
