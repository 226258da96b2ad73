/*
 * Filterable, multi-select tree of variable groups and variables with name, value, description and
 * contributor columns. The FilteredTree base calls createTreeControl, which installs a
 * TreeColumnLayout, lets the base run doCreateTreeViewer, and then adds the columns.
 * doCreateTreeViewer sets up the label, content and sort providers and the copy menu. Filtering
 * matches a case-insensitive substring in the joined column text, and Copy or Ctrl+C puts the
 * selected variables on the clipboard, one line each.
 */
package com.ralvelor.s32ds.cle.ide.variables.preferences.internal.ui;

import com.ralvelor.s32ds.cle.ide.variables.preferences.CleVariableCategory;
import com.ralvelor.s32ds.ext.rcp.jface.viewers.IgnoreCaseSubstringPatternFilter;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.TreeColumnLayout;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.dialogs.FilteredTree;

public class S32DSVariablesFilteredTreeViewer extends FilteredTree {

    private static final int TREE_HORIZONTAL_HINT = 600;

    private static final int FILTER_HORIZONTAL_HINT = 330;

    public S32DSVariablesFilteredTreeViewer(Composite parent) {
        // Filter mode with row selection
        super(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER | SWT.FULL_SELECTION, new IgnoreCaseSubstringPatternFilter(), true, true);
        setQuickSelectionMode(true);
    }

    @Override
    protected Control createTreeControl(Composite parent, int style) {
        final TreeColumnLayout layout = new TreeColumnLayout();
        parent.setLayout(layout);

        final Control treeControl = super.createTreeControl(parent, style);
        // Columns need the treeViewer field, which the base class assigns inside
        // super.createTreeControl, so this call must come after it.
        createColumns(layout);
        return treeControl;
    }

    @Override
    protected TreeViewer doCreateTreeViewer(Composite parent, int style) {
        final TreeViewer treeViewer = super.doCreateTreeViewer(parent, style);
        final Tree tree = treeViewer.getTree();
        tree.setHeaderVisible(true);
        tree.setLinesVisible(true);

        // This viewer-level provider joins all four column texts so the filter searches names,
        // values, descriptions and contributors together; each column still renders with its own
        // provider.
        treeViewer.setLabelProvider(new S32DSVariablesFilterLabelProvider(S32DSVariablesLabelProviders.NAME_LABEL_PROVIDER, S32DSVariablesLabelProviders.VALUE_LABEL_PROVIDER,
                S32DSVariablesLabelProviders.DESCRIPTION_LABEL_PROVIDER, S32DSVariablesLabelProviders.CONTRIBUTED_BY_LABEL_PROVIDER));
        treeViewer.setContentProvider(new S32DSVariablesContentProvider());
        treeViewer.setComparator(new ViewerComparator() {

            @Override
            public int compare(Viewer viewer, Object e1, Object e2) {
                // The group named UNCATEGORIZED_NAME gets category 0 and comes first; every other
                // row is category 1 and sorts by name label. Example: "Build", uncategorized and
                // "Alpha" order as uncategorized, "Alpha", "Build". compareTo is case-sensitive,
                // so "Zeta" sorts before "alpha".
                final int cat1 = category(e1);
                final int cat2 = category(e2);
                if (cat1 != cat2) {
                    // Categories are only 0 or 1, so the difference is -1, 0 or 1.
                    return cat1 - cat2;
                }
                return getLabel(e1).compareTo(getLabel(e2));
            }

            private String getLabel(Object element) {
                return S32DSVariablesLabelProviders.NAME_LABEL_PROVIDER.getText(element);
            }

            @Override
            public int category(Object element) {
                // Put Uncategorized first, then order by label
                return CleVariableCategory.UNCATEGORIZED_NAME.equals(getLabel(element)) ? 0 : 1;
            }
        });
        createMenu(tree);

        return treeViewer;
    }

    @Override
    protected void createFilterText(Composite parent) {
        super.createFilterText(parent);
        // Replaces the filter box layout data with a left-aligned 330-pixel width hint.
        final GridData layoutData = GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.CENTER).hint(FILTER_HORIZONTAL_HINT, SWT.DEFAULT).create();
        filterText.setLayoutData(layoutData);
    }

    private void createMenu(Tree tree) {
        // The context menu has a single Copy item; the key listener below gives the same action
        // for Ctrl+C.
        final Menu menu = new Menu(tree);
        final MenuItem menuItem = new MenuItem(menu, SWT.NONE);
        menuItem.setText(Messages.S32DSVariablesTreeViewer_copy);
        menuItem.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                copySelected();
            }
        });
        tree.setMenu(menu);

        tree.addListener(SWT.KeyDown, e -> {
            // The mask test requires the Ctrl bit, and other modifier bits may also be set.
            if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 99) {
                // Ctrl-C
                copySelected();
            }
        });
    }

    private void createColumns(TreeColumnLayout layout) {
        // Weights 30, 25, 25 and 20 set the width proportions; minimum widths come to 180, 150,
        // 150 and 120 pixels.
        createColumn(layout, Messages.S32DSVariablesTreeViewer_name, S32DSVariablesLabelProviders.NAME_LABEL_PROVIDER, 30);
        createColumn(layout, Messages.S32DSVariablesTreeViewer_value, S32DSVariablesLabelProviders.VALUE_LABEL_PROVIDER, 25);
        createColumn(layout, Messages.S32DSVariablesTreeViewer_description, S32DSVariablesLabelProviders.DESCRIPTION_LABEL_PROVIDER, 25);
        createColumn(layout, Messages.S32DSVariablesTreeViewer_contributed_by, S32DSVariablesLabelProviders.CONTRIBUTED_BY_LABEL_PROVIDER, 20);
    }

    /**
     * @param layout
     * @param name
     * @param labelProvider
     * @param ratio
     *            the relative width of the column; the minimum width is
     *            6 * ratio.
     * @return the created column
     */
    private TreeViewerColumn createColumn(TreeColumnLayout layout, String name, CellLabelProvider labelProvider, int ratio) {
        final TreeViewerColumn column = new TreeViewerColumn(treeViewer, SWT.NONE);
        column.getColumn().setText(name);
        column.setLabelProvider(labelProvider);
        layout.setColumnData(column.getColumn(), new ColumnWeightData(ratio, 6 * ratio));
        return column;
    }

    private void copySelected() {
        final IStructuredSelection selection = (IStructuredSelection) getViewer().getSelection();
        final List<?> selections = selection.toList();

        // An empty selection leaves the clipboard untouched.
        if (selections.isEmpty()) {
            return;
        }

        // Selected groups expand to all their variables. A LinkedHashSet keeps first-seen order
        // and drops duplicate lines, so a group plus one of its variables copies that variable's
        // line once. Two variables with identical text also collapse to one line. Lines are joined
        // with the platform line separator.
        final String result = String.join(System.lineSeparator(), selections.stream().flatMap(o -> {
            if (o instanceof S32DSVariable) {
                return Stream.of(o);
            } else if (o instanceof S32DSVariablesGroup) {
                return ((S32DSVariablesGroup) o).getChildren().stream();
            } else {
                // Only groups and variables are expected as tree elements.
                throw new IllegalStateException("Unknown type " + o.getClass().getName());
            }
        }).map(o -> ((S32DSVariable) o).asStringForClipboard()).collect(Collectors.toCollection(LinkedHashSet::new)));

        final Clipboard clipboard = new Clipboard(Display.getDefault());
        clipboard.setContents(new String[] { result }, new TextTransfer[] { TextTransfer.getInstance() });
        clipboard.dispose();
    }

}
