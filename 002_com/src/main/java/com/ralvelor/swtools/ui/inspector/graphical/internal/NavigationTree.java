/*
 * Builds the inspector's navigation panel: a filterable tree of property groups with a button that
 * hides it, plus a separate button that shows it again. The tree's input is an IInspList, but the
 * only root node is the PropertyProvider, labelled "All", and every level below it is read from
 * that provider. Items are filtered by the provider's hasChildren and the panel's
 * showPropertyInTree, and PANE-style groups are replaced by their own children. Selection changes,
 * hide/show clicks and tree filtering are passed to the IInspectorPanel. setPropertyProvider must
 * be called before the viewer asks for content, because the content callbacks use the field
 * without a null check.
 */
package com.ralvelor.swtools.ui.inspector.graphical.internal;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorGroupPredItem;
import com.ralvelor.swtools.core.PEinterface.items.IPEInspectorListItem;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.core.utils.PropertyProvider;
import com.ralvelor.swtools.databinding.util.ErrorStatusItem;
import com.ralvelor.swtools.ui.inspector.graphical.Messages;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;

public class NavigationTree {

	@NonNull
	private static final String ROOT_NODE_NAME = "All"; //$NON-NLS-1$

	/**
	 * Source of every node below the root. getChildrenAdv uses this field even when the viewer
	 * passes a different PropertyProvider object.
	 */
	PropertyProvider propertyProvider;
	IInspectorPanel inspPanel;
	/**
	 * Null until createControl runs. getTreeViewer and the popup actions dereference it, so they
	 * only work after that call.
	 */
	FilteredTree filteredTree;

	public NavigationTree(@NonNull IInspectorPanel inspPanel) {
		this.inspPanel = inspPanel;
	}

	public void setPropertyProvider(@NonNull PropertyProvider propertyProvider) {
		this.propertyProvider = propertyProvider;
	}

	public Control createControl(@NonNull Composite parent) {

		Composite navi = new Composite(parent, SWT.NONE);
		navi.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).margins(0, 0).spacing(1, 1).create());

		PatternFilter filter = new PatternFilter();
		// Lets typed text match anywhere in a label, not only at its start.
		filter.setIncludeLeadingWildcard(true);

		filteredTree = new FilteredTree(navi, SWT.FULL_SELECTION | SWT.BORDER, filter, true);

		GridDataFactory.swtDefaults().applyTo(filteredTree);
		Button btnHideNavigationTree = new Button(navi, SWT.PUSH);
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL).applyTo(btnHideNavigationTree);
		btnHideNavigationTree.setText("<<"); //$NON-NLS-1$
		btnHideNavigationTree.setToolTipText(Messages.get().NavigationTree_HideTreeTooltip);
		btnHideNavigationTree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The panel decides how to hide the tree. The matching show button comes from
				// createHideNavigationButton.
				inspPanel.setNavigationVisible(false);
			}
		});

		TreeViewer navigationTreeViewer = filteredTree.getViewer();

		// Replaces the layout data set just after the tree was created, so the tree fills its cell
		// and grows vertically.
		GridDataFactory.fillDefaults().grab(false, true).applyTo(filteredTree);
		navigationTreeViewer.setContentProvider(new ITreeContentProvider() {
			// Gets the direct candidates for a node, then flattens them. Any PANE-style child is
			// replaced by its own children, found by calling this method on it again, so PANE
			// groups never appear as tree nodes.
			private Collection<InspItem> getChildrenAdv(Object parentElement) {

				Collection<InspItem> children = new ArrayList<InspItem>();

				if (parentElement instanceof PropertyProvider) {
					// Root candidates come from getElements unfiltered. Only the caller,
					// getChildren, applies the hasChildren/showPropertyInTree test to the root.
					children = propertyProvider.getElements();
				}
				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;
					// List items never expose tree children. An empty candidate list makes them
					// leaves.
					if (!(item instanceof IPEInspectorListItem)) {
						// Normal behavior
						Collection<InspItem> childCandidates = propertyProvider.getChildren(item);
						for (InspItem sub : childCandidates) {
							if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
								children.add(sub);
							}
						}
					}
				}

				// handle non-tree group extra levels
				// side effect: show as root items => category filters
				Collection<InspItem> result = new ArrayList<InspItem>(children.size());
				// Example: if a node has children A and B, and B is a PANE holding C and D, the
				// result is A, C, D.
				for (InspItem childItem : children) {
					if (childItem.getUI_StyleRaw() == Types.GroupItemStyle.PANE) {
						result.addAll(getChildrenAdv(childItem));
					} else {
						result.add(childItem);
					}
				}
				return result;
			}

			@Override
			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			@Override
			public void dispose() {
			}
			@SuppressWarnings("deprecation")

			@Override
			public boolean hasChildren(Object element) {
				if (element instanceof PropertyProvider) {
					return true;
				}

				if (element instanceof InspItem) {
					InspItem item = (InspItem) element;
					// Groups whose style is a table style are always leaves, whatever they
					// contain.
					if (item instanceof IPEInspectorGroupPredItem) {
						IPEInspectorGroupPredItem group = (IPEInspectorGroupPredItem) item;
						if (group.getUI_GroupStyle().isTableStyle()) {
							return false;
						}
					}

					// Returns true only if at least one flattened child is shown in the tree and
					// itself has children. This is what makes the viewer draw an expand arrow.
					Collection<InspItem> children = getChildrenAdv(item);
					for (InspItem sub : children) {
						if (inspPanel.showPropertyInTree(sub) && !propertyProvider.getChildren(sub).isEmpty()) {
							return true;
						}
					}
				}

				return false;
			}

			@Override
			public Object getParent(Object element) {
				if (element instanceof InspItem) {
					InspItem item = (InspItem) element;
					// Used by the viewer to walk up to a node, for example when revealing it. The
					// provider decides which ancestor counts as visible.
					return propertyProvider.getParentVisibleProperty(item);
				}

				return null;
			}

			@Override
			public Object[] getElements(Object inputElement) {
				ArrayList<Object> children = new ArrayList<Object>();

				// Any IInspList input yields the single PropertyProvider root. Other inputs give
				// an empty tree.
				if (inputElement instanceof IInspList) {
					children.add(propertyProvider);
				}

				return children.toArray();
			}

			@Override
			public Object[] getChildren(Object parentElement) {
				ArrayList<InspItem> children = new ArrayList<InspItem>();

				if (parentElement instanceof PropertyProvider) {
					Collection<InspItem> childCandidates = getChildrenAdv(propertyProvider);
					for (InspItem sub : childCandidates) {
						if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
							children.add(sub);
						}
					}
				}

				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;

					// Children pass the same hasChildren and showPropertyInTree test as root
					// children. This test runs after PANE flattening, so it is applied again to
					// the items that replace a PANE.
					if (!(item instanceof IPEInspectorListItem)) {
						// Normal behavior: don't display elements for list items
						Collection<InspItem> childCandidates = getChildrenAdv(item);
						for (InspItem sub : childCandidates) {
							if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
								children.add(sub);
							}
						}
					}
				}

				return children.toArray();
			}
		});
		navigationTreeViewer.setLabelProvider(new NavigationLabelProvider(navigationTreeViewer));

		navigationTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				// Only the first selected element is reported. An empty or non-structured
				// selection reports null, so the panel can clear its focus. Selecting the root
				// reports the PropertyProvider.
				if (!selection.isEmpty() && (selection instanceof IStructuredSelection)) {
					IStructuredSelection strSel = (IStructuredSelection) selection;
					inspPanel.treeFocusChanged(strSel.getFirstElement());
				} else {
					inspPanel.treeFocusChanged(null);
				}
			}
		});
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(navigationTreeViewer);

		createPopupMenu(navigationTreeViewer);

		return filteredTree;
	}

	private void createPopupMenu(@NonNull TreeViewer treeViewer) {
		MenuManager popupMenu = new MenuManager();
		Action expandAll = new Action() {
			@Override
			public void run() {
				filteredTree.getViewer().expandAll();
			}
		};
		expandAll.setText(Messages.get().NavigationTree_ExpandAll);
		popupMenu.add(expandAll);

		Action collapseAll = new Action() {
			@Override
			public void run() {
				filteredTree.getViewer().collapseAll();
			}
		};
		collapseAll.setText(Messages.get().NavigationTree_CollapseAll);
		popupMenu.add(collapseAll);

		// The context menu belongs to the viewer's Tree widget, so it opens on right-click inside
		// the tree.
		Menu menu = popupMenu.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
	}

	public Button createHideNavigationButton(@NonNull Composite parent) {
		Button btnShowNavigation = new Button(parent, SWT.PUSH);
		btnShowNavigation.setText(">>"); //$NON-NLS-1$
		btnShowNavigation.setToolTipText(Messages.get().NavigationTree_ShowTreeTooltip);
		// The show button starts hidden and excluded from layout, so it takes no space until the
		// panel makes it visible.
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL).exclude(true).applyTo(btnShowNavigation);
		btnShowNavigation.setVisible(false);
		btnShowNavigation.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				inspPanel.setNavigationVisible(true);
			}
		});

		return btnShowNavigation;
	}

	public FilteredTree getFilteredTree() {
		return filteredTree;
	}

	public TreeViewer getTreeViewer() {
		// Throws NullPointerException if createControl has not run yet.
		return filteredTree.getViewer();
	}

	static class NavigationLabelProvider extends ColumnLabelProvider {
		/**
		 * Kept only so getForeground can reach the Display for system colours.
		 */
		private Viewer viewer;

		public NavigationLabelProvider(ColumnViewer viewer) {
			this.viewer = viewer;
		}

		@Override
		public String getText(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				return item.getItemName();
			}
			if (element instanceof PropertyProvider) {
				return ROOT_NODE_NAME;
			}

			return null;
		}

		@Override
		public Image getImage(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;

				// A fresh ErrorStatusItem is built for each call. An item gets the error icon only
				// when its value for that item is Boolean.TRUE, so null or false shows no icon.
				ErrorStatusItem errStatus = new ErrorStatusItem(true);
				if (Boolean.TRUE.equals(errStatus.getItemValue(item))) {
					return ToolsImages.getStatusIcon(2);
				}
			} else if (element instanceof PropertyProvider) {
				PropertyProvider prov = (PropertyProvider) element;
				IInspList list = prov.getInspList();

				// Items level 3 uses the debug error filter. Every other level counts only visible
				// error items.
				IPropertyFilter errorFilter = PEApplication.getItemsLevel() == 3 ? new InspList.FilterErrorItemsDebug() : new InspList.FilterErrorVisibleItems();

				// Searches the whole flattened list. The root shows the same status icon as an
				// erroneous item if any item anywhere matches the filter.
				Collection<InspItem> errorItems = list.getChildrenFlat(errorFilter, true);
				if (!errorItems.isEmpty()) {
					return ToolsImages.getStatusIcon(2);
				}
			}

			return null;
		}

		@Override
		public String getToolTipText(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				return item.getItemHint();
			}
			return super.getToolTipText(element);
		}

		@Override
		public Color getForeground(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				boolean enabled = item.isItemEnabled();
				if (!enabled) {
					// Disabled items stay in the tree but are drawn in the system's dark grey.
					// Enabled items fall back to the default colour.
					return viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}

			return super.getForeground(element);
		}
	}
}
