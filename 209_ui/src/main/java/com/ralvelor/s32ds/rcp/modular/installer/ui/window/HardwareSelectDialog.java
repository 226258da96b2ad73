package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.HWDevice;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;
import com.ralvelor.s32ds.rcp.modular.installer.core.internal.MIPackComporator;
import com.ralvelor.s32ds.rcp.modular.installer.core.utils.HWUtils;
import com.ralvelor.s32ds.rcp.modular.installer.ui.MIMessages;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TreeSet;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.PatternFilter;

/**
 * The Hardware Select Dialog window contains the select box for the HW Family /
 * Device refinement pack selections.
 * 
 */
public class HardwareSelectDialog extends Dialog {

	private HardwareFilteredTree filteredTree;

	/**
	 * All input modular packs that should be displayed.
	 */
	private final Collection<MIPackAgregator> modularAgregatorsPacks;

	/**
	 * Map of the Hw Famlies to the ModularPack which has such HW Family
	 * dependency.
	 */
	private HashMap<HWFamily, Collection<MIPackAgregator>> hwFamilyToModularPack;

	/**
	 * Just for its mapping to rpckages
	 */
	private HashMap<HWDevice, Collection<MIPackAgregator>> hwDeviceToModularPack;

	/**
	 * Selected BasePackage pack which are indirectly selected by choosing the
	 * HW (family or device) in the check list.
	 */
	private final TreeSet<MIPackAgregator> selectedPacks;
	/**
	 * Constants for dialog size.
	 */
	private static final int X_SIZE = 300;
	private static final int Y_SIZE = 330;

	public HardwareSelectDialog(Shell parentShell, Collection<MIPackAgregator> input) {
		super(parentShell);
		modularAgregatorsPacks = input;
		hwFamilyToModularPack = new HashMap<HWFamily, Collection<MIPackAgregator>>();
		hwDeviceToModularPack = new HashMap<HWDevice, Collection<MIPackAgregator>>();
		// With a comparator, the TreeSet's ordering and its contains/remove checks follow
		// MIPackComporator rather than equals.
		selectedPacks = new TreeSet<MIPackAgregator>(MIPackComporator.COMPORATOR);
		// init runs here so the maps are complete before createFilteredTreeViewer hands them to
		// the tree.
		init();
	}

	@Override
	protected void initializeBounds() {
		super.initializeBounds();

		Shell shell = getShell();

		/**
		 * Enlarge the dialog if it is lower than the minimal height.
		 */

		if (shell.getSize().y < Y_SIZE) {
			// The width is also reset. For example, a computed size of 420x250 becomes 300x330,
			// while a computed height of 330 or more is left alone.
			getShell().setSize(X_SIZE, Y_SIZE);
		}
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(MIMessages.HardwareSelectDialog_HardwareDialogFilter);
	}

	/**
	 * Mapping of the ModularPack inputs to the structure of map for
	 * <HWfamaily>/<HW devices>
	 */
	private void init() {
		// Each pack is mapped under every family it depends on and under every device of that
		// family. For example, packs A and B that both depend on family F with devices d1 and d2
		// give F->{A,B}, d1->{A,B} and d2->{A,B}.
		for (MIPackAgregator packAgregator : modularAgregatorsPacks) {
			// A fresh set is made per pack so families found for one pack are not counted for the
			// next.
			Collection<HWFamily> familys = new HashSet<HWFamily>();

			HWUtils.findHwFamily(packAgregator, familys);

			for (HWFamily family : familys) {
				Collection<MIPackAgregator> hwFamilyCollection = hwFamilyToModularPack.get(family);

				if (hwFamilyCollection == null) {
					hwFamilyCollection = new HashSet<MIPackAgregator>();
				}

				if (!hwFamilyCollection.isEmpty() && !hwFamilyCollection.contains(packAgregator)) {
					hwFamilyCollection.add(packAgregator);
					hwFamilyToModularPack.put(family, hwFamilyCollection);
				}
				// The value is a HashSet, so a pack that is already present is listed only once.
				hwFamilyCollection.add(packAgregator);
				hwFamilyToModularPack.put(family, hwFamilyCollection);

				/*
				 * Map each HW device of the family to the pack as well.
				 */
				for (HWDevice hWdevice : family.getHWDevices()) {
					Collection<MIPackAgregator> hwDeviceCollection = hwDeviceToModularPack
							.get(hWdevice);

					if (hwDeviceCollection == null) {
						hwDeviceCollection = new HashSet<MIPackAgregator>();
					}

					if (!hwDeviceCollection.isEmpty() && !hwDeviceCollection.contains(packAgregator)) {
						hwDeviceCollection.add(packAgregator);
						hwDeviceToModularPack.put(hWdevice, hwDeviceCollection);
					}

					hwDeviceCollection.add(packAgregator);
					hwDeviceToModularPack.put(hWdevice, hwDeviceCollection);
				}
			}
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		/* create a composite with standard margins and spacing */
		Composite composite = (Composite) super.createDialogArea(parent);
		composite.setFont(parent.getFont());

		createFilteredTreeViewer(composite);
		return composite;
	}

	private void createFilteredTreeViewer(Composite parent) {
		
		 PatternFilter filter = new ViewPatternFilter(); 
		// SWT.CHECK supplies the check boxes whose toggles HardwareFilteredTree handles through
		// event.detail.
		int styleBits = SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK;
		 
		 this.filteredTree =		 
				new HardwareFilteredTree( parent, 
						styleBits, filter, true); 

		// This must follow the constructor. The same selectedPacks set is passed so the tree's
		// edits appear in getSelectedModularPacks.
		this.filteredTree.setCollections(this.hwFamilyToModularPack, this.hwDeviceToModularPack,
				this.selectedPacks);
		
		
		this.filteredTree.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		TreeViewer treeViewer = this.filteredTree.getViewer();
		
		treeViewer.setLabelProvider(new HardwareDialogLableProvider());
		treeViewer.setContentProvider(new HardwareDialogContentProvider());

		// The tree items hold these family objects. The listeners look them up in the maps built
		// by init, so a match depends on HWFamily equality.
		Collection<HWFamily> families = HWUtils.resolveCollisionOfHWFamilies(this.modularAgregatorsPacks);
		treeViewer.setInput(families);
	}


	/**
	 * Just the output.
	 */
	public TreeSet<MIPackAgregator> getSelectedModularPacks() {
		// This returns the live set, which holds whatever was checked when the dialog closed,
		// whether it closed by OK or Cancel.
		return selectedPacks;
	}

	@Override
	protected void okPressed() {
		super.okPressed();
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * 
	 * Tree Contante provider for the Selected Ide type.
	 * 
	 */
	private class HardwareDialogContentProvider implements ITreeContentProvider {

		@SuppressWarnings("rawtypes")
		public Object[] getElements(Object inputElement) {
			// Only a Collection input gives top-level elements.
			if (inputElement instanceof Collection) {
				Collection cList = (Collection) inputElement;
				return cList.toArray();
			}
			return null;
		}

		public Object[] getChildren(Object parentElement) {
			if (parentElement instanceof HWFamily) {
				return ((HWFamily) parentElement).getHWDevices().toArray();
			}
			return null;
		}

		/**
		 * No parent is reported, so the viewer cannot walk upward from a device to its family.
		 */
		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			if (element instanceof HWFamily && !((HWFamily) element).getHWDevices().isEmpty()) {
				return true;
			}
			return false;
		}

	}

	private class HardwareDialogLableProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			if (element instanceof HWFamily) {
				return ((HWFamily) element).getName();
			}
			if (element instanceof HWDevice) {
				return ((HWDevice) element).getName();
			}
			return null;
		}
	}

	public class ViewPatternFilter extends PatternFilter {

		/**
		 * Only HW families and HW devices are selectable.
		 * 
		 * @param element
		 * @return true for a HW family or a HW device
		 */
		@Override
		public boolean isElementSelectable(Object element) {
			if ((element instanceof HWDevice)
					|| (element instanceof HWFamily)) {
				return true;
			}
			return false;
		}

		@Override
		protected boolean isLeafMatch(Viewer viewer, Object element) {
			// String elements never match the filter text.
			if (element instanceof String) {
				return false;
			}
			String text = null;
			if (element instanceof HWFamily) {

				HWFamily desc = (HWFamily) element;
				text = desc.getName();
				// A family matches on its own name. PatternFilter still keeps a family visible
				// when one of its devices matches.
				if (wordMatches(text)) {
					return true;
				}
			} else if (element instanceof HWDevice) {
				HWDevice desc = (HWDevice) element;
				text = desc.getName();
				if (wordMatches(text)) {
					return true;
				}
			}
			return false;
		}
	}

}
