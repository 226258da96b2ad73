/*
 * Shows the items of a PropertyProvider as a filterable tree, with one root node for the provider
 * and, beneath it, only the items that have children and that the inspector panel agrees to show.
 * Data flows from the provider through the anonymous content provider, which flattens pane-style
 * groups into their parents, and the label provider marks error and disabled states. Selection
 * changes go back to the panel through treeFocusChanged, and the two arrow buttons ask the panel
 * to hide or show the tree. setPropertyProvider must run before the viewer asks for content, since
 * every content callback reads that field.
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

/**
 * Navigation tree with filter
 * 
 */
public class NavigationTree {

	/**
	 * Label of the single root node that stands for the whole PropertyProvider.
	 */
	@NonNull
	private static final String ROOT_NODE_NAME = "All";

	/**
	 * Null until setPropertyProvider is called; the content provider callbacks dereference it on
	 * every expansion.
	 */
	PropertyProvider propertyProvider;
	IInspectorPanel inspPanel;
	/**
	 * Assigned only in createControl, so getTreeViewer and the popup actions need createControl to
	 * have run first.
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
		// Two columns: the filtered tree on the left and the hide button on the right.
		navi.setLayout(GridLayoutFactory.swtDefaults().margins(0, 0).numColumns(2).margins(0, 0).spacing(1, 1)
				.create());

		PatternFilter filter = new PatternFilter();
		// With a leading wildcard, typed text matches anywhere in a node label, not only at its
		// start.
		filter.setIncludeLeadingWildcard(true);
		filteredTree = new FilteredTree(navi, SWT.BORDER | SWT.FULL_SELECTION, filter, true);

		GridDataFactory.swtDefaults().applyTo(filteredTree);

		Button btnHideNavigationTree = new Button(navi, SWT.PUSH);
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL)
				.applyTo(btnHideNavigationTree);
		btnHideNavigationTree.setText("<<");
		btnHideNavigationTree.setToolTipText(Messages.get().NavigationTree_HideTreeTooltip);

		btnHideNavigationTree.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				inspPanel.setNavigationVisible(false);
			}
		});

		TreeViewer navigationTreeViewer = filteredTree.getViewer();
		GridDataFactory.fillDefaults().grab(false, true).applyTo(filteredTree);
		navigationTreeViewer.setContentProvider(new ITreeContentProvider() {

			public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			}

			public void dispose() {
			}

			/**
			 * Returns the children of this item. Only items having children and shown in the tree are taken;
			 * children of pane-style groups are linked to the parent instead of the group itself
			 * 
			 * @param parentElement
			 *            - item to get children from
			 * @return collection with all children
			 */
			private Collection<InspItem> getChildrenAdv(Object parentElement) {
				Collection<InspItem> children = new ArrayList<InspItem>();
				// At the root the list comes unfiltered from the provider's elements; the loop
				// below still flattens pane groups, and getChildren applies the branch and
				// visibility check afterwards.
				if (parentElement instanceof PropertyProvider) {
					children = propertyProvider.getElements();
				}
				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;

					// exception here: list items
					if (item instanceof IPEInspectorListItem) {
						// List items never expose children in this tree, so an empty list is
						// returned before any pane relinking.
						return children;
					}

					Collection<InspItem> children2 = propertyProvider.getChildren(item);
					for (InspItem sub : children2) {
						// Only items that are themselves branches and that the panel allows are
						// kept, so leaf properties never appear as nodes.
						if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
							children.add(sub);
						}
					}
				}

				// operate in this list and check if there is a PANE group there
				Collection<InspItem> result = new ArrayList<InspItem>(children.size());
				for (InspItem item : children) {
					// A pane group is replaced by its own filtered children, recursively; for
					// example, parent P with children A (pane, holding B and C) and D yields B, C,
					// D, and A itself never shows.
					if (item.getUI_StyleRaw() == Types.GroupItemStyle.PANE) {
						// RELINK the children of the pane group
						result.addAll(getChildrenAdv(item));
					} else {
						result.add(item);
					}
				}
				return result;
			}

			public boolean hasChildren(Object element) {

				// The root node always reports children, so it is always expandable even when the
				// provider holds nothing.
				if (element instanceof PropertyProvider) {
					return true;
				}

				if (element instanceof InspItem) {
					InspItem item = (InspItem) element;

					// exception here: table-style groups
					if (item instanceof IPEInspectorGroupPredItem) {
						IPEInspectorGroupPredItem group = (IPEInspectorGroupPredItem) item;
						// Table-style groups are shown as leaves, so their inner rows are not
						// navigated here.
						if (group.getUI_GroupStyle().isTableStyle())
							return false;
					}

					// An item is expandable only when at least one of its relinked children is
					// shown and has children of its own.
					Collection<InspItem> children = getChildrenAdv(item);
					for (InspItem sub : children) {
						if (inspPanel.showPropertyInTree(sub) && !propertyProvider.getChildren(sub).isEmpty()) {
							return true;
						}
					}
				}

				return false;
			}

			public Object getParent(Object element) {
				if (element instanceof InspItem) {
					InspItem item = (InspItem) element;
					// Parents are resolved through the provider's visible-parent lookup, which the
					// viewer uses when revealing or expanding up to an element.
					return propertyProvider.getParentVisibleProperty(item);
				}
				return null;
			}

			public Object[] getElements(Object inputElement) {
				ArrayList<Object> children = new ArrayList<Object>();
				// The viewer input must be an IInspList; then the provider itself becomes the only
				// top-level element, and any other input gives an empty tree.
				if (inputElement instanceof IInspList) {
					children.add(propertyProvider);
				}
				return children.toArray();
			}

			public Object[] getChildren(Object parentElement) {
				ArrayList<InspItem> children = new ArrayList<InspItem>();

				// Top-level items come from getChildrenAdv, so pane groups at the root are
				// flattened too, then each is checked again for being a shown branch.
				if (parentElement instanceof PropertyProvider) {
					Collection<InspItem> children2 = getChildrenAdv(propertyProvider);
					for (InspItem sub : children2) {
						if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
							children.add(sub);
						}
					}
				}

				if (parentElement instanceof InspItem) {
					InspItem item = (InspItem) parentElement;

					// exception here: list items
					if (item instanceof IPEInspectorListItem) {
						return children.toArray();
					}

					// getChildrenAdv has already filtered these, and the check below applies the
					// same condition a second time before adding.
					Collection<InspItem> children2 = getChildrenAdv(item);
					for (InspItem sub : children2) {
						if (propertyProvider.hasChildren(sub) && inspPanel.showPropertyInTree(sub)) {
							children.add(sub);
						}
					}
				}
				return children.toArray();
			}
		});

		navigationTreeViewer.setLabelProvider(new NavigationLabelProvider(navigationTreeViewer));
		navigationTreeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				ISelection selection = event.getSelection();
				// An empty or non-structured selection sends null, so the panel can clear its
				// focus.
				if (!selection.isEmpty() && selection instanceof IStructuredSelection) {
					IStructuredSelection strSel = (IStructuredSelection) selection;
					// With several nodes selected, only the first one is reported to the panel.
					inspPanel.treeFocusChanged(strSel.getFirstElement());
				} else {
					inspPanel.treeFocusChanged(null);
				}
			}
		});

		// Tooltips come from the label provider's getToolTipText, which for items returns their
		// hint text.
		SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(navigationTreeViewer);

		createPopupMenu(navigationTreeViewer);

		return filteredTree;
	}

	private void createPopupMenu(@NonNull TreeViewer treeViewer) {
		MenuManager popupMenu = new MenuManager();

		Action expandAll = new Action() {
			@Override
			public void run() {
				// The viewer is fetched from the field when the action runs, not captured when the
				// menu is built.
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

		// The context menu belongs to the tree widget inside the FilteredTree, not to the filter
		// text field.
		Menu menu = popupMenu.createContextMenu(treeViewer.getTree());
		treeViewer.getTree().setMenu(menu);
	}

	/**
	 * Creates the ">>" button that brings the tree back; the caller supplies the parent, usually
	 * beside the area the tree leaves free when hidden.
	 */
	public Button createHideNavigationButton(@NonNull Composite parent) {
		Button btnShowNavigation = new Button(parent, SWT.PUSH);
		btnShowNavigation.setText(">>");
		btnShowNavigation.setToolTipText(Messages.get().NavigationTree_ShowTreeTooltip);

		// Excluded from the grid layout and invisible at first, so it takes no space until it is
		// both made visible and included again.
		GridDataFactory.swtDefaults().grab(false, true).align(SWT.CENTER, SWT.FILL).exclude(true)
				.applyTo(btnShowNavigation);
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
		return filteredTree.getViewer();
	}

	/**
	 * Label provider for the items of the navigation tree
	 * 
	 */
	static class NavigationLabelProvider extends ColumnLabelProvider {
		/**
		 * Kept only to reach the Display for the system colour used on disabled items.
		 */
		private Viewer viewer;

		public NavigationLabelProvider(ColumnViewer viewer) {
			this.viewer = viewer;
		}

		@Override
		public String getText(Object element) {

			// Items show their name, the root shows the fixed root label, and any other element
			// gets null text.
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				return item.getItemName();
			}

			if (element instanceof PropertyProvider) {
				return ROOT_NODE_NAME;
			}

			return null;
		}

		public Image getImage(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;

				// A new ErrorStatusItem is built on every call, and the item counts as erroneous
				// only when its value is exactly Boolean.TRUE.
				ErrorStatusItem errStatus = new ErrorStatusItem(true);

				if (Boolean.TRUE.equals(errStatus.getItemValue(item))) {
					return ToolsImages.getStatusIcon(2);
				}
			} else if (element instanceof PropertyProvider) {
				PropertyProvider provider = (PropertyProvider) element;

				// get all children errors
				if (!provider.getInspList()
						.getChildrenFlat(
								(PEApplication.getItemsLevel() == 3) ? new InspList.FilterErrorItemsDebug()
										: (IPropertyFilter) new InspList.FilterErrorVisibleItems(), true).isEmpty()) {
					return ToolsImages.getStatusIcon(2);
				}
			}

			// Items without errors, and any other element, get no image.
			return null;
		}

		@Override
		public String getToolTipText(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				// Only items have their own hint; other elements fall back to the default tooltip.
				return item.getItemHint();
			}

			return super.getToolTipText(element);
		}

		@Override
		public Color getForeground(Object element) {
			if (element instanceof InspItem) {
				InspItem item = (InspItem) element;
				// Disabled items are drawn in the system dark gray; enabled ones keep the default
				// foreground.
				if (!item.isItemEnabled()) {
					return viewer.getControl().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}

			return super.getForeground(element);
		}
	}

}
