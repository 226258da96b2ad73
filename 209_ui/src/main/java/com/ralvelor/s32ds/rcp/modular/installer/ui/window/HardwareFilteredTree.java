package com.ralvelor.s32ds.rcp.modular.installer.ui.window;

import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.HWDevice;
import com.ralvelor.s32ds.rcp.modular.installer.core.MIPackAgregator;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.progress.WorkbenchJob;

/**
 * The HardwareFilteredTree is the Hardware Dialog tree extension of the
 * FilteredTree. It is extended for the check box selection purpose and for more
 * information please see the FilteredTree class.
 * 
 */
public class HardwareFilteredTree extends FilteredTree {

	/**
	 * The maps and sets used below are null until setCollections is called, so it must be called
	 * before the user can check any item.
	 */
	private HashMap<HWFamily, Collection<MIPackAgregator>> hwFamilyToModularPack;
	private HashMap<HWDevice, Collection<MIPackAgregator>> hwDeviceToModularPack;

	/**
	 * Selected BasePackage pack which are indirectly selected by choosing the
	 * HW (family or device) in the check list.
	 */
	private Collection<MIPackAgregator> selectedPacks;

	/**
	 * All selected tree item neeed for secondary serarch.
	 */
	private Set<String> selectedTreeItemsNames;

	/**
	 * The listeners are added after super() because treeViewer exists only once the FilteredTree
	 * has built its controls.
	 */
	public HardwareFilteredTree(Composite parent, int treeStyle, PatternFilter filter,
			boolean useNewLook) {
		super(parent, treeStyle, filter, useNewLook);

		Listener selectionListener = createSelectionListener();
		Listener expandListener = createExpandListener();

		/*
		 * Create custom listeners as more advanced selection needed than just
		 * check list.
		 */

		treeViewer.getTree().addListener(SWT.Selection, selectionListener);
		treeViewer.getTree().addListener(SWT.Expand, expandListener);
	}

	/**
	 * The pack collection is kept by reference rather than copied, so the caller sees every pack
	 * added or removed here. The set of checked names starts empty on each call.
	 */
	public void setCollections(HashMap<HWFamily, Collection<MIPackAgregator>> hwFamilyToModularPack,
			HashMap<HWDevice, Collection<MIPackAgregator>> hwDeviceToModularPack, Collection<MIPackAgregator> selectedPacks) {
		this.hwDeviceToModularPack = hwDeviceToModularPack;
		this.hwFamilyToModularPack = hwFamilyToModularPack;
		this.selectedPacks = selectedPacks;

		this.selectedTreeItemsNames = new HashSet<String>();
	}

	/**
	 * Override of the original method with extra JobChange listener - refresh
	 * after job is done.
	 */
	@Override
	protected WorkbenchJob doCreateRefreshJob() {
		// Filtering rebuilds the tree items and loses their check state, so once the refresh job
		// ends the state is restored from the remembered names.
		WorkbenchJob job = super.doCreateRefreshJob();
 		job.addJobChangeListener(new IJobChangeListener() {
			public void awake(IJobChangeEvent event) {
			}
			
			public void aboutToRun(IJobChangeEvent event) {				
			}

			public void sleeping(IJobChangeEvent event) {
			}

			public void scheduled(IJobChangeEvent event) {
			}

			public void running(IJobChangeEvent event) {
			}

			/**
			 * Runs after the refresh job is done. Restores the checked state
			 * of the tree items when some searching is done.
			 */
			public void done(IJobChangeEvent event) {

				/*
				 * Iterate only the top level HW Families of the tree.
				 */
				for (TreeItem item : HardwareFilteredTree.this.treeViewer.getTree().getItems()) {

					Object data = item.getData();

					// Families are matched by name rather than by item, because the items are new
					// after a refresh. Devices that were checked without their family are restored
					// only when their family is expanded.
					if (data instanceof HWFamily
							&& selectedTreeItemsNames.contains(((HWFamily) data).getName())) {

						item.setChecked(true);

						/*
						 * Set also HW devices for such HW family.
						 */
						for (TreeItem hw : item.getItems()) {
							hw.setChecked(true);
						}
					}
				}
			}
		});
		return job;
	}

	/**
	 * Restores the checked state of the HW devices when a HW family is
	 * expanded.
	 */
	private Listener createExpandListener() {
		return new Listener() {
			public void handleEvent(Event event) {

				if (event.item instanceof TreeItem) {
					TreeItem item = (TreeItem) event.item;

					Object data = item.getData();

					// Devices are created lazily, so an expand is the first point at which their
					// check state can be set.
					if (item.getChecked()) {
						if (data instanceof HWFamily) {
							/**
							 * Expanding the HW family Treeitem (dv refinement)
							 * if checked - the device automatically checked.
							 */
							for (TreeItem hw : item.getItems()) {
								hw.setChecked(true);
							}
						}
					} else {
						// When the family is not checked, only devices whose own names were
						// checked are checked again.
						if (data instanceof HWFamily) {
							for (TreeItem hw : item.getItems()) {
								if (hw.getData() instanceof HWDevice
										&& selectedTreeItemsNames.contains(((HWDevice) hw
												.getData()).getName())) {
									hw.setChecked(true);

								}
							}
						}
					}
				}
			}
		};
	}

	private Listener createSelectionListener() {
		return new Listener() {
			public void handleEvent(Event event) {
				/**
				 * We are not care for cheked item, we just want if the checked
				 * or unchecked item is changed.
				 */
				if (SWT.CHECK == event.detail) {
					TreeItem item = (TreeItem) event.item;
					// This stays empty when the item is neither a family nor a device, so the add
					// and remove loops do nothing.
					Collection<MIPackAgregator> miPackAgregators = Collections.EMPTY_LIST;
					Object data = event.item.getData();
					if (item.getChecked()) {
						if (data instanceof HWFamily) {
							for (TreeItem hw : item.getItems()) {
								hw.setChecked(true);
							}
							miPackAgregators = hwFamilyToModularPack.get(data);
							selectedTreeItemsNames.add(((HWFamily) data).getName());
						} else if (data instanceof HWDevice) {
							miPackAgregators = hwDeviceToModularPack.get(data);
							selectedTreeItemsNames.add(((HWDevice) data).getName());
						}

						// The contains check keeps a pack from being added twice when several
						// checked items map to it.
						for (MIPackAgregator walker : miPackAgregators) {
							if (!selectedPacks.contains(walker)) {
								selectedPacks.add(walker);
							}
						}

					} else {
						if (data instanceof HWFamily) {
							for (TreeItem hw : item.getItems()) {
								hw.setChecked(false);
								if (hw.getData() instanceof HWDevice) {
									selectedTreeItemsNames.remove(((HWDevice) hw.getData()).getName());
								}
							}
							selectedTreeItemsNames.remove(((HWFamily) data).getName());
							miPackAgregators = hwFamilyToModularPack.get(data);
						} else if (data instanceof HWDevice) {
							miPackAgregators = hwDeviceToModularPack.get(data);
							selectedTreeItemsNames.remove(((HWDevice) data).getName());
						}

						for (MIPackAgregator walker : miPackAgregators) {
							if (!isPackRequired(walker)) {
								selectedPacks.remove(walker);
							}
						}
					}

				}

			}
		};
	}

	private boolean isPackRequired(MIPackAgregator pack) {
		for (Map.Entry<HWFamily, Collection<MIPackAgregator>> e : hwFamilyToModularPack.entrySet()) {
			if (selectedTreeItemsNames.contains(e.getKey().getName()) && e.getValue().contains(pack)) {
				return true;
			}
		}
		for (Map.Entry<HWDevice, Collection<MIPackAgregator>> e : hwDeviceToModularPack.entrySet()) {
			if (selectedTreeItemsNames.contains(e.getKey().getName()) && e.getValue().contains(pack)) {
				return true;
			}
		}
		return false;
	}

}
