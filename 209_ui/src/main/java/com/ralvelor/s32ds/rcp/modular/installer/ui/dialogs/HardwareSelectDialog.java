/*
 * Shows hardware families and their devices as a filterable checkbox tree and turns the checked
 * items into a predicate over MIPackAgregator objects. The tree input is the family collection
 * that HWUtils.resolveCollisionOfHWFamilies builds from the packs passed to the constructor. A
 * content provider maps each family to its devices and each device back to its family. okPressed
 * copies the checked elements into selectedFamilies and selectedDevices. The predicate from
 * getPredicate reads these sets each time it is tested, so it reflects how the dialog was last
 * closed.
 */
package com.ralvelor.s32ds.rcp.modular.installer.ui.dialogs;

import com.ralvelor.s32ds.ext.rcp.jface.viewers.ContainerFilteredTree;
import com.ralvelor.s32ds.ext.rcp.utils.epl.viewers.ContainerFilteredCheckboxTreeViewer;
import com.ralvelor.s32ds.rcp.modular.HWDevice;
import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.HWUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class HardwareSelectDialog extends Dialog {

	/**
	 * This is the minimum shell height enforced in initializeBounds.
	 */
	private static final int Y_SIZE = 330;
	private static final int X_SIZE = 330;
	private ContainerFilteredTree filteredTree;

	private final Collection<MIPackAgregator> modularAgregatorsPacks;
	private final Set<HWFamily> selectedFamilies;
	private final Set<HWDevice> selectedDevices;

	public HardwareSelectDialog(Shell parentShell, Collection<MIPackAgregator> input) {
		super(parentShell);
		this.modularAgregatorsPacks = input;
		selectedFamilies = new HashSet<>();
		selectedDevices = new HashSet<>();
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();
		// Only a shell shorter than 330 pixels is resized, and then both sides become 330: for
		// example, 400 by 250 becomes 330 by 330.
		if (getShell().getSize().y < Y_SIZE) {
			getShell().setSize(X_SIZE, Y_SIZE);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets.Shell
	 * )
	 */
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		newShell.setText(MIMessages.HardwareSelectDialog_HardwareDialogFilter);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite composite = (Composite) super.createDialogArea(parent);
		composite.setFont(parent.getFont());

		createFilteredTreeViewer(composite);

		return composite;
	}

	private void createFilteredTreeViewer(Composite parent) {
		filteredTree = new ContainerFilteredTree(parent, SWT.BORDER);
		
		ContainerFilteredCheckboxTreeViewer viewer = filteredTree.getViewer();
		viewer.setContentProvider(new HardwareDialogContentProvider());
		viewer.setLabelProvider(new HardwareDialogLableProvider());
		
		TreeViewer treeViewer = filteredTree.getViewer();
		
		Collection<HWFamily> families = HWUtils.resolveCollisionOfHWFamilies(modularAgregatorsPacks);
		
		treeViewer.setInput(families);
		
		treeViewer.getTree().addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Selecting a checked row expands it one level when it has children, so a checked
				// family shows its devices.
				if (viewer.getChecked(e.item.getData())) {
					IContentProvider contentProvider = treeViewer.getContentProvider();
					if (contentProvider instanceof ITreeContentProvider) {
						ITreeContentProvider iTreeContentProvider = (ITreeContentProvider) contentProvider;
						Object[] children = iTreeContentProvider.getChildren(e.item.getData());
						if (children != null && children.length > 0) {
							treeViewer.expandToLevel(e.item.getData(), 1);
						}
					}
				}

			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {

			}
		});
	}

	@Override
	protected void okPressed() {
		// Both sets are rebuilt from scratch on each OK, so earlier choices do not linger.
		selectedFamilies.clear();
		selectedDevices.clear();
		for (Object object : filteredTree.getViewer().getCheckedElements()) {
			if (object instanceof HWFamily) {
				selectedFamilies.add((HWFamily) object);
			}
			// A checked device also adds its family, so that family counts as selected even when
			// only some of its devices are checked.
			if (object instanceof HWDevice) {
				HWDevice device = (HWDevice) object;
				selectedFamilies.add(device.getFamily());
				selectedDevices.add(device);
			}
		}
		super.okPressed();
	}

	@Override
	protected void cancelPressed() {
		// Clearing only the families is enough: with no families selected the predicate accepts
		// every pack, whatever selectedDevices still holds.
		selectedFamilies.clear();
		super.cancelPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	private final Predicate<MIPackAgregator> predicate = new Predicate<MIPackAgregator>() {

		@Override
		public boolean test(MIPackAgregator t) {
			// With nothing chosen, no filtering is applied.
			if (selectedFamilies.isEmpty())
				return true;
			
			// A pack matches only through a family of its own that is selected and also has at
			// least one selected device. For example, with family F checked but none of its
			// devices, a pack whose only family is F is rejected; checking one device of F makes
			// that pack pass.
			return t.getPack().getHWFamilies().stream()
					.filter(selectedFamilies::contains)
					.filter(selectedHwFamily -> {
						List<HWDevice> collect = selectedHwFamily.getHWDevices()
								.stream()
								.collect(Collectors.toList());
						for (HWDevice aHWDevice : collect) {
							if (selectedDevices.contains(aHWDevice))
								return true;
						}
						return false;
					})
					.findFirst()
					.map(Objects::nonNull)
					.orElseGet(() -> false);
		}
	};

	public Predicate<MIPackAgregator> getPredicate() {
		return predicate;
	}

	private class HardwareDialogLableProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof HWFamily) {
				return ((HWFamily) element).getName();
			} else if (element instanceof HWDevice) {
				return ((HWDevice) element).getName();
			}
			// Elements of any other type get no text.
			return null;
		}
	}

	private class HardwareDialogContentProvider implements ITreeContentProvider {

		@Override
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Collection) {
				Collection<?> cList = (Collection<?>) inputElement;
				return cList.toArray();
			}
			// Any input other than a Collection gives null.
			return null;
		}

		@Override
		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof HWFamily) {
				return ((HWFamily) parentElement).getHWDevices().toArray();
			}
			return null;
		}

		@Override
		public Object getParent(Object element) {
			if (element instanceof HWDevice) {
				return ((HWDevice) element).getFamily();
			}
			return null;
		}

		@Override
		public boolean hasChildren(Object element) {
			// Only families with at least one device can be expanded; devices never can.
			if (element instanceof HWFamily
					&& !((HWFamily) element).getHWDevices().isEmpty())
				return true;
			return false;
		}
	}
}
