/*
 * Presents a searchable, filterable list of APU kernel infos for selection, built on the Eclipse
 * FilteredItemsSelectionDialog. The constructor maps each supplied kernel to a block archetype id
 * through the component registry and seeds a visibility flag for each of three known archetypes.
 * Three check-box view-menu actions flip those flags and re-run filtering. Each filter snapshots
 * the flags, hides kernels whose archetype is unknown or switched off, and matches the rest
 * against the typed pattern. Matching, sorting and element names all use the same
 * name-and-category label that the list displays.
 */
package com.ralvelor.s32ds.vgt.vpt.kernel.ui.dialogs;

import com.ralvelor.s32ds.cle.runtime.component.registry.BlockArchetypeDescriptor;
import com.ralvelor.s32ds.cle.runtime.component.registry.core.ComponentRegistryCore;
import com.ralvelor.s32ds.ext.emf.ecore.external.ExternalUriProtocol;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.mdt.vpt.apex2.kernel.registry.Apex2KernelBlockUtil;
import com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.KernelUiActivator;
import com.ralvelor.s32ds.vgt.vpt.internal.kernel.ui.Messages;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredItemsSelectionDialog;
import org.eclipse.ui.dialogs.SearchPattern;

public class KernelListFilteredSelectionDialog extends FilteredItemsSelectionDialog {

	/**
	 * This is the caller's list, held by reference. It is the source for the archetype map, the
	 * restored history items and the content provider.
	 */
	private List<ApuKernelInfo> kernels;

	// Context help id constant
	private static final String DOT_ADD_KERNEL_UI_CONTEXT_ID = ".AddKernelUiContextId"; //$NON-NLS-1$

	// Dialog settings
	private static final String DIALOG_SETTINGS = "KernelListFilteredSelectionDialogSettings";

	// Map used for storing relation between kernel info and its archetype id
	private final Map<ApuKernelInfo, String> kernel2archetype = new HashMap<>();

	// Label provider returning the text and image displayed in the list
	private static final LabelProvider LABEL_PROVIDER = new LabelProvider() {
		@Override
		public String getText(Object element) {
			if (element instanceof ApuKernelInfo) {
				final ApuKernelInfo kernelInfo = (ApuKernelInfo) element;
				// The result joins the kernel name and the source category. The same binding is
				// used for matching, sorting and element names, so what users type corresponds to
				// what they see.
				return NLS.bind(Messages.KernelSelectionLabelProvider_kernel_label, kernelInfo.getName(),
						kernelInfo.getSource().getCategory());
			}
			return super.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FILE);
		}
	};

	// Label provider that is showed when item is selected in scrollable list
	private static final LabelProvider LOW_LABEL_PROVIDER = new LabelProvider() {
		@Override
		public String getText(Object element) {
			if (element instanceof ApuKernelInfo) {
				final ApuKernelInfo kernelInfo = (ApuKernelInfo) element;
				// External-protocol URIs are resolved first, so the details line shows the real
				// location.
				URI uri = ExternalUriProtocol.resolve(kernelInfo.eResource().getURI());
				if (uri.isFile()) {
				    Path path = Paths.get(uri.toFileString());
				    try {
				    	// For a file URI the details line shows the canonical path. If
				    	// canonicalization throws an IOException, the code falls through and shows
				    	// the raw URI string instead.
				    	return path.toFile().getCanonicalPath();
					} catch (IOException e) {
					}
				}
				return uri.toString();
			}
			return super.getText(element);

		}

		@Override
		public Image getImage(Object element) {
			return null;
		}
	};
	
	// Actions buttons and archetype visibility
	private boolean showArchetypeVSDK = true;
	private boolean showArchetypeWorkspace = true;
	private boolean showArchetypeExternal = true;
	/**
	 * This map is keyed by archetype id and holds the visibility flag for that archetype. It
	 * mirrors the three boolean fields and is updated together with them, in the constructor and
	 * in each action.
	 */
	private final Map<String, Boolean> archetype2filter = new HashMap<>();

	/**
	 * Constructor for KernelListFilteredSelectionDialog
	 */
	public KernelListFilteredSelectionDialog(final Shell shell, final List<ApuKernelInfo> kernels,
			final boolean multi) {
		super(shell, multi);
		this.kernels = kernels;
		// The kernels field must be assigned before this call, because the map is built from it.
		// Both maps must exist before any filter runs.
		fillKernel2archetypeMap();
		fillArchetype2filterMap();
		setTitle(Messages.KernelListFilteredSelectionDialog_add_kernels_title);
		setSelectionHistory(new KernelSelectionHistory());
		setListLabelProvider(LABEL_PROVIDER);
		setDetailsLabelProvider(LOW_LABEL_PROVIDER);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(shell, "com.ralvelor.s32ds.vgt.vpt.kernel.ui" + DOT_ADD_KERNEL_UI_CONTEXT_ID); //$NON-NLS-1$
	}

	/**
	 * Private class which keep history of selection
	 *
	 */
	private class KernelSelectionHistory extends FilteredItemsSelectionDialog.SelectionHistory {

		@Override
		protected Object restoreItemFromMemento(IMemento element) {
			final String elementName = element.getTextData();
			// History items are stored by name only. Restoring returns the first kernel in the
			// current list with that name, or null if none remains.
			return kernels.stream().filter(k -> k.getName().equals(elementName)).findFirst().orElse(null);
		}

		@Override
		protected void storeItemToMemento(Object item, IMemento element) {
			if (item instanceof ApuKernelInfo) {
				element.putTextData(((ApuKernelInfo) item).getName());
			}
		}
	}

	@Override
	protected Control createExtendedContentArea(Composite parent) {
		// Returning null adds no extra area below the list.
		return null;
	}

	@Override
	protected IDialogSettings getDialogSettings() {
		IDialogSettings settings = KernelUiActivator.getDefault().getDialogSettings()
				.getSection(DIALOG_SETTINGS);
		// The settings section is created the first time and reused afterwards, so the dialog
		// state persists between openings.
		if (settings == null) {
			settings = KernelUiActivator.getDefault().getDialogSettings()
					.addNewSection(DIALOG_SETTINGS);
		}
		return settings;
	}

	@Override
	protected IStatus validateItem(Object item) {
		// nothing to do here, no any validation is needed
		return Status.OK_STATUS;
	}
	
	private class KernelArchetypeFilter extends ItemsFilter {

		public final boolean showArchetypeVSDK;
		public final boolean showArchetypeWorkspace;
		public final boolean showArchetypeExternal;

		public KernelArchetypeFilter() {
			// The archetype flags are copied when the filter is created. Later filters can then
			// compare them in equalsFilter and isSubFilter.
			showArchetypeVSDK = KernelListFilteredSelectionDialog.this.showArchetypeVSDK;
			showArchetypeWorkspace = KernelListFilteredSelectionDialog.this.showArchetypeWorkspace;
			showArchetypeExternal = KernelListFilteredSelectionDialog.this.showArchetypeExternal;

			this.patternMatcher = new SearchPattern();
			String stringPattern = ""; //$NON-NLS-1$
			if (getPatternControl() != null) {
				// An empty or all-whitespace pattern becomes "*", which lists every visible
				// kernel. If the pattern control does not exist yet, the pattern stays empty.
				if (stringPattern.equals(getPatternTextControl().getText().trim())) {
					stringPattern = "*"; //$NON-NLS-1$
				} else {
					stringPattern = getPatternTextControl().getText();
				}
			}
			patternMatcher.setPattern(stringPattern);
		}

		@Override
		public boolean matchItem(Object item) {
			if (item instanceof ApuKernelInfo) {
				String archetype = kernel2archetype.get(item);
				// A kernel with a null archetype, or with an archetype outside the three seeded
				// ids, gets no map entry and is always hidden. A switched-off archetype is hidden
				// before the pattern is tested.
				Boolean showItem = archetype2filter.get(archetype);
				if (showItem == null) {
					return false;
				}
				boolean needsFiltation = !showItem;
				if (needsFiltation) {
					return false;
				}
				ApuKernelInfo kernel = (ApuKernelInfo) item;
				String kernelNameCategory = NLS.bind(Messages.KernelSelectionLabelProvider_kernel_label, kernel.getName(), kernel.getSource().getCategory());
				return matches(kernelNameCategory);
			}
			return matches(item.toString());
		}

		@Override
		public boolean isConsistentItem(Object item) {
			// Only kernel infos count as consistent items; any other object is treated as stale.
			return item instanceof ApuKernelInfo;
		}
		
		@Override
		public boolean equalsFilter(ItemsFilter filter) {
			// If the archetype flags differ, the filter is never treated as equal to or narrower
			// than the previous one. This forces a full re-filter rather than a refinement of the
			// cached results. Both methods assume the other filter is also a
			// KernelArchetypeFilter.
			KernelArchetypeFilter kernelArchetypeFilter = (KernelArchetypeFilter) filter;
			if (kernelArchetypeFilter.showArchetypeVSDK == this.showArchetypeVSDK
					&& kernelArchetypeFilter.showArchetypeWorkspace == this.showArchetypeWorkspace
					&& kernelArchetypeFilter.showArchetypeExternal == this.showArchetypeExternal) {
				return super.equalsFilter(filter);
			}
			return false;
		}

		@Override
		public boolean isSubFilter(ItemsFilter filter) {
			KernelArchetypeFilter kernelArchetypeFilter = (KernelArchetypeFilter) filter;
			if (kernelArchetypeFilter.showArchetypeVSDK == this.showArchetypeVSDK
					&& kernelArchetypeFilter.showArchetypeWorkspace == this.showArchetypeWorkspace
					&& kernelArchetypeFilter.showArchetypeExternal == this.showArchetypeExternal) {
				return super.isSubFilter(filter);
			}
			return false;
		}
	}

	@Override
	protected ItemsFilter createFilter() {
		return new KernelArchetypeFilter();
	}

	@Override
	protected Comparator<ApuKernelInfo> getItemsComparator() {
		// Kernels are sorted by their displayed label, in plain String order, which is
		// case-sensitive.
		return (kernel1, kernel2) -> {
			final String kernelNameCategory1 = NLS.bind(Messages.KernelSelectionLabelProvider_kernel_label,
					kernel1.getName(), kernel1.getSource().getCategory());
			final String kernelNameCategory2 = NLS.bind(Messages.KernelSelectionLabelProvider_kernel_label,
					kernel2.getName(), kernel2.getSource().getCategory());
			return kernelNameCategory1.compareTo(kernelNameCategory2);
		};
	}

	@Override
	protected void fillContentProvider(AbstractContentProvider contentProvider, ItemsFilter itemsFilter,
			IProgressMonitor progressMonitor) throws CoreException {
		// Each kernel counts as one unit of work, so the total equals the list size. The items
		// filter is passed along to the content provider with each kernel.
		progressMonitor.beginTask(Messages.KernelListFilteredSelectionDialog_filling_list, kernels.size());
		kernels.forEach(k -> {
			contentProvider.add(k, itemsFilter);
			progressMonitor.worked(1);
		});
		progressMonitor.done();
	}

	@Override
	public String getElementName(Object element) {
		// This method returns the same label as the list text. Any other object falls back to
		// toString, and a null element would throw.
		if (element instanceof ApuKernelInfo) {
			ApuKernelInfo kernelInfo = (ApuKernelInfo) element;
			return NLS.bind(Messages.KernelSelectionLabelProvider_kernel_label, kernelInfo.getName(),
					kernelInfo.getSource().getCategory());
		}
		return element.toString();
	}
	
	@Override
	protected void fillViewMenu(IMenuManager menuManager) {
		super.fillViewMenu(menuManager);
		// The three archetype toggles are appended after the default view-menu entries.
		menuManager.add(showVsdkArchetypeKernelsAction);
		menuManager.add(showWorkspaceArchetypeKernelsAction);
		menuManager.add(showExternalArchetypeKernelsAction);
	}

	private Action showVsdkArchetypeKernelsAction = new ShowVsdkArchetypeKernelsAction();
	private class ShowVsdkArchetypeKernelsAction extends Action {
		public ShowVsdkArchetypeKernelsAction() {
			super("Show VSDK Kernels", AS_CHECK_BOX); //$NON-NLS-1$
		}
		@Override
		public void run() {
			// The action acts only when its check state differs from the current flag. It updates
			// both the flag and the map entry for its archetype id, then re-filters.
			if (showArchetypeVSDK != isChecked()) {
				showArchetypeVSDK = isChecked();
				archetype2filter.put("apex_kernel_vsdk_root", Boolean.valueOf(showArchetypeVSDK)); //$NON-NLS-1$
				applyFilter();
			}
		}		
	}
	
	private Action showWorkspaceArchetypeKernelsAction = new ShowWorkspaceArchetypeKernelsAction();
	private class ShowWorkspaceArchetypeKernelsAction extends Action {
		public ShowWorkspaceArchetypeKernelsAction() {
			super("Show Workspace Kernels", AS_CHECK_BOX); //$NON-NLS-1$
		}
		@Override
		public void run() {
			if (showArchetypeWorkspace != isChecked()) {
				showArchetypeWorkspace = isChecked();
				archetype2filter.put("apex_kernel_workspace_root", Boolean.valueOf(showArchetypeWorkspace)); //$NON-NLS-1$
				applyFilter();
			}
		}
	}
	
	
	private Action showExternalArchetypeKernelsAction = new ShowExternalArchetypeKernelsAction();
	private class ShowExternalArchetypeKernelsAction extends Action {
		public ShowExternalArchetypeKernelsAction() {
			super("Show External Kernels", AS_CHECK_BOX); //$NON-NLS-1$
		}
		@Override
		public void run() {
			if (showArchetypeExternal != isChecked()) {
				showArchetypeExternal = isChecked();
				archetype2filter.put("apex_kernel_external_root", Boolean.valueOf(showArchetypeExternal)); //$NON-NLS-1$
				applyFilter();
			}
		}
	}
	
	@Override
	protected void applyFilter() {
		// After filtering, each action's check mark is reset from its flag, which keeps the menu
		// in step with the state the filters snapshot.
		super.applyFilter();
		showVsdkArchetypeKernelsAction.setChecked(showArchetypeVSDK);
		showWorkspaceArchetypeKernelsAction.setChecked(showArchetypeWorkspace);
		showExternalArchetypeKernelsAction.setChecked(showArchetypeExternal);
	}
	
	private void fillKernel2archetypeMap() {
		// Each kernel is resolved once here. Kernels with duplicate keys in the HashMap keep the
		// last archetype put for them.
		kernels.forEach(k -> kernel2archetype.put(k, getKernelArchetype(k)));
	
	}
	
	private static String getKernelArchetype(ApuKernelInfo kernelInfo) {
		String blockId = Apex2KernelBlockUtil.getBlockId(kernelInfo);
		List<BlockArchetypeDescriptor> descriptors = ComponentRegistryCore.getBlockRegistry()
				.getBlockArchetypeDescriptorsByBlockId(blockId);
		// Only the first matching descriptor is used. If no descriptors are found, the result is
		// null, and matchItem then always hides that kernel.
		if (!descriptors.isEmpty()) {
			return descriptors.get(0).getArchetypeId();
		}
		return null;
	}
	
	private void fillArchetype2filterMap() {
		// The three archetype ids are seeded from the initial flags, which are all true, so every
		// known archetype starts visible.
		archetype2filter.put("apex_kernel_vsdk_root", Boolean.valueOf(showArchetypeVSDK)); //$NON-NLS-1$
		archetype2filter.put("apex_kernel_workspace_root", Boolean.valueOf(showArchetypeWorkspace)); //$NON-NLS-1$
		archetype2filter.put("apex_kernel_external_root", Boolean.valueOf(showArchetypeExternal)); //$NON-NLS-1$
	}
	
	private Text getPatternTextControl() {
		// This cast assumes the base dialog's pattern control is a Text widget.
		return (Text) getPatternControl();
	}
}
