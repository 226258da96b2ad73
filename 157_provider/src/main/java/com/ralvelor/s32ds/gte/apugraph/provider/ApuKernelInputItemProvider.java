/*
 * Adapts ApuKernelInput model objects for EMF editors by supplying four property descriptors, a
 * label that qualifies the input by its owning kernel, the Ecore parameter icon and viewer
 * refreshes. Its copy hook hands the owner and the editing domain to a CopyPasteRestorer,
 * targeting the kernel's kernel-inputs reference, before the standard copy initialization command
 * is built. The descriptor list is built once and reused, and strings resolve through the edit
 * plugin from getResourceLocator.
 */
package com.ralvelor.s32ds.gte.apugraph.provider;

import com.ralvelor.s32ds.ext.sirius.copypaste.CopyPasteRestorer;
import com.ralvelor.s32ds.gte.apugraph.ApuGraphPackage;
import com.ralvelor.s32ds.gte.apugraph.ApuKernel;
import com.ralvelor.s32ds.gte.apugraph.ApuKernelInput;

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
 * This is the item provider adapter for a {@link com.ralvelor.s32ds.gte.apugraph.ApuKernelInput} object.
 */
public class ApuKernelInputItemProvider extends ItemProviderAdapter implements IEditingDomainItemProvider,
		IStructuredItemContentProvider, ITreeItemContentProvider, IItemLabelProvider, IItemPropertySource {
	public ApuKernelInputItemProvider(AdapterFactory adapterFactory) {
		super(adapterFactory);
	}

	@Override
	public List<IItemPropertyDescriptor> getPropertyDescriptors(Object object) {
		// The superclass call allocates the cached list, so it must precede the add calls. The
		// four add calls then fix the display order: name, port info, graph source and kernel
		// output.
		if (itemPropertyDescriptors == null) {
			super.getPropertyDescriptors(object);

			addNamePropertyDescriptor(object);
			addPortInfoPropertyDescriptor(object);
			addGraphSourcePropertyDescriptor(object);
			addKernelOutputPropertyDescriptor(object);
		}
		return itemPropertyDescriptors;
	}

	protected void addNamePropertyDescriptor(Object object) {
		// Name and port info use keys and features of the port type, while graph source and kernel
		// output use those of the input type. The name descriptor is settable, single-line and
		// unsorted, with the generic value icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPort_name_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelPort_name_feature",
						"_UI_ApuKernelPort_type"),
				ApuGraphPackage.Literals.APU_KERNEL_PORT__NAME, true, false, false,
				ItemPropertyDescriptor.GENERIC_VALUE_IMAGE, null, null));
	}

	protected void addPortInfoPropertyDescriptor(Object object) {
		// The port info descriptor is settable and single-line, sorts its choices and shows no
		// icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelPort_portInfo_feature"), getString("_UI_PropertyDescriptor_description",
						"_UI_ApuKernelPort_portInfo_feature", "_UI_ApuKernelPort_type"),
				ApuGraphPackage.Literals.APU_KERNEL_PORT__PORT_INFO, true, false, true, null, null, null));
	}

	protected void addGraphSourcePropertyDescriptor(Object object) {
		// The graph source descriptor is settable with sorted choices, and the root adapter
		// factory labels the sources it offers.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelInput_graphSource_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelInput_graphSource_feature",
						"_UI_ApuKernelInput_type"),
				ApuGraphPackage.Literals.APU_KERNEL_INPUT__GRAPH_SOURCE, true, false, true, null, null, null));
	}

	protected void addKernelOutputPropertyDescriptor(Object object) {
		// The kernel output descriptor is settable with sorted choices and no icon.
		itemPropertyDescriptors.add(createItemPropertyDescriptor(
				((ComposeableAdapterFactory) adapterFactory).getRootAdapterFactory(), getResourceLocator(),
				getString("_UI_ApuKernelInput_kernelOutput_feature"),
				getString("_UI_PropertyDescriptor_description", "_UI_ApuKernelInput_kernelOutput_feature",
						"_UI_ApuKernelInput_type"),
				ApuGraphPackage.Literals.APU_KERNEL_INPUT__KERNEL_OUTPUT, true, false, true, null, null, null));
	}

	@Override
	public Object getImage(Object object) {
		return EcoreEditPlugin.getPlugin().getImage("full/obj16/EParameter");
	}

	@Override
	protected boolean shouldComposeCreationImage() {
		return true;
	}

	@Override
	public String getText(Object object) {
		// The label is assembled in a StringBuilder. The kernel prefix is added only when the
		// input has an owning kernel.
		ApuKernelInput kernelInput = (ApuKernelInput) object;

		StringBuilder sb = new StringBuilder();

		ApuKernel kernel = kernelInput.getKernel();
		// Example: input "in0" on kernel "conv" reads "Kernel Input: conv.in0". Without a kernel
		// the label is the input name alone, with no prefix.
		if (kernel != null) {
			sb.append("Kernel Input: ");
			sb.append(kernel.getName());
			sb.append('.');
		}

		String label = kernelInput.getName();
		sb.append(label);

		return sb.toString();
	}

	@Override
	public void notifyChanged(Notification notification) {
		// Child wrappers are updated before the switch decides what to fire.
		updateChildren(notification);

		switch (notification.getFeatureID(ApuKernelInput.class)) {
		case 0:
			// Feature ID 0 triggers a label update without a content refresh; every other feature
			// uses the default handling.
			fireNotifyChanged(new ViewerNotification(notification, notification.getNotifier(), false, true));
			return;
		default:
			super.notifyChanged(notification);
			return;
		}
	}

	public ResourceLocator getResourceLocator() {
		return ApuGraphEditPlugin.INSTANCE;
	}

	@Override
	protected Command createInitializeCopyCommand(EditingDomain domain, EObject owner, CopyCommand.Helper helper) {
		// Let the restorer handle the kernel inputs reference before the default copy initialization
		EStructuralFeature containingReference = ApuGraphPackage.eINSTANCE.getApuKernel_KernelInputs();
		// The restorer works on the same domain and owner. It runs while the copy command is being
		// created, not when that command later executes.
		CopyPasteRestorer restorer = new CopyPasteRestorer(domain, owner);
		
		restorer.restoreInternalObject(containingReference);
		
		// Whatever the restorer did, the command returned is still the default initialize-copy
		// command.
		return super.createInitializeCopyCommand(domain, owner, helper);
	}
	
}
