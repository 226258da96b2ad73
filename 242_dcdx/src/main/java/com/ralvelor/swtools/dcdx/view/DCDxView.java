/*
 * Toolbar and context-menu view that hosts a DCDxWindow tree of groups and their rows, and turns
 * user actions into calls on the controller from Controller.getInstance(). createPartControl
 * builds the window first and then the context menu and toolbar, because both read the dcdWindow
 * field, so that order must hold. Add, remove and group operations decide where to act from the
 * current tree selection, which can be a Group, a Row or nothing. Listeners registered with the
 * controller are kept in a set and unregistered when the part's composite is disposed.
 */
package com.ralvelor.swtools.dcdx.view;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.dcdx.Messages;
import com.ralvelor.swtools.dcdx.controller.Controller;
import com.ralvelor.swtools.dcdx.utils.Group;
import com.ralvelor.swtools.dcdx.utils.Row;
import com.ralvelor.swtools.dcdx.utils.Utils;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.view.ToolView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.nebula.widgets.grid.GridItem;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MenuAdapter;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;

public class DCDxView extends ToolView {

    public static final String ID = "com.ralvelor.swtools.dcdx.DCDxView"; //$NON-NLS-1$

    /**
     * Stays null until createPartControl runs, so every method that uses it copies it to a local
     * first and returns or skips when it is null.
     */
    @Nullable
    DCDxWindow dcdWindow;

    final Controller controller = Controller.getInstance();

    /**
     * Every listener this view registers with the controller, so that each one can be removed from
     * the controller on dispose.
     */
    Set<IEventListener> listeners = new HashSet<>();

    @Override
    public void createPartControl(final Composite parent) {
        Composite rowComposite = createDefaultComposite(parent);
        GridLayout layout = new GridLayout();
        layout.numColumns = 1;
        layout.makeColumnsEqualWidth = false;
        rowComposite.setLayout(layout);

        // The window must be assigned before createToolBar runs, because createToolBar returns
        // early and adds no buttons when dcdWindow is null.
        DCDxWindow dcDxWindowLoc = new DCDxWindow(rowComposite);
        dcdWindow = dcDxWindowLoc;

        createContextMenu(dcDxWindowLoc);
        createToolBar();

        // Unregisters each listener added in createToolBar, so that controller events stop
        // reaching this view's actions once the part is disposed.
        rowComposite.addDisposeListener(e -> listeners.forEach(controller::removeListener));
    }

    private void createToolBar() {

        DCDxWindow dcdWindowLoc = dcdWindow;
        if (dcdWindowLoc == null) {
            return;
        }

        // <ADD SYMBOL>
        IAction addAction = ActionAnalyticsBuilder
                .action(this::addRow)
                .id("com.ralvelor.swtools.dcdx.dcdViewAddCommand").style(IAction.AS_PUSH_BUTTON) //$NON-NLS-1$
                .text(Messages.get().DCDxView_AddCommand)
                .tooltip(UtilsText.safeString(Messages.get().DCDxView_AddCommand))
                .image(ToolsImages.getImageDescriptor("icons/add_circle.png")) //$NON-NLS-1$
                .build();


        // <REMOVE SYMBOL>
        IAction removeAction = ActionAnalyticsBuilder
                .action(this::removeRows)
                .id("com.ralvelor.swtools.dcdx.dcdViewRemoveCommand") //$NON-NLS-1$
                .enabled(false)
                .style(IAction.AS_PUSH_BUTTON)
                .text(Messages.get().DCDxView_RemoveCommand)
                .tooltip(UtilsText.safeString(Messages.get().DCDxView_RemoveCommand))
                .image(ToolsImages.getImageDescriptor("icons/remove_circle.png")) //$NON-NLS-1$
                .build();

        // The remove button starts disabled, and both buttons are afterwards driven by the
        // listener below. The assert only checks the site when assertions are enabled; otherwise a
        // null site fails at getActionBars.
        IViewSite vs = getViewSite();
        assert vs != null;
        IActionBars actionBars = vs.getActionBars();
        IToolBarManager toolBar = actionBars.getToolBarManager();
        toolBar.add(addAction);
        toolBar.add(removeAction);
        toolBar.add(new OutputFormatToolbarContribution());

        // Recomputes both button states on each notification of key 5. Remove needs a row selected
        // in the controller whose group is enabled. Add needs the controller to be enabled, and
        // also either no group resolved from the tree selection or an enabled one. Example: a
        // selected row in a disabled group disables both buttons, while an empty selection with an
        // enabled controller enables only add.
        IEventListener listener = e -> {
            UIJobHelper.runNowOrInJob(() -> {
                // Skips the update when the notification arrives after the view's shell is
                // disposed.
                if (!dcdWindowLoc.getShell().isDisposed()) {
                    Group group = Utils.getGroupFromSelection(dcdWindowLoc.getSelection());
                    boolean groupEnabled = group != null && group.isEnabled();
                    removeAction.setEnabled(controller.getSelectedRow() != null && groupEnabled);
                    addAction.setEnabled((group == null || groupEnabled) && controller.isEnabled());
                }
            }, "DCD - Update add/remove actions", null); //$NON-NLS-1$
        };
        controller.addListener(5, listener);
        listeners.add(listener);
    }

    /**
     * Removes the selected tree items one at a time through removeRow, which acts only on Row
     * data, so selected groups are left alone.
     */
    void removeRows() {
        DCDxWindow dcdWindowLoc = dcdWindow;
        if (dcdWindowLoc == null) {
            return;
        }
        GridItem[] selection = dcdWindowLoc.getTree().getSelection();
        for (GridItem item : selection) {
            // The array is captured before any removal, so an item may already be disposed by the
            // time it is reached; such items are skipped.
            if (!item.isDisposed()) {
                this.removeRow(item.getData());
            }
        }
    }

    /**
     * Toolbar entry point that passes the first selected tree item, or null, as the anchor for
     * addRow(Object).
     */
    private void addRow() {
        DCDxWindow dcdxWindowLoc = dcdWindow;
        if (dcdxWindowLoc != null) {
            Object selection = dcdxWindowLoc.getSelection();
            addRow(selection);
        }
    }

    @SuppressWarnings("synthetic-access")
    private void createContextMenu(final DCDxWindow window) {
        Menu menu = new Menu(window.getTree());
        window.getTree().setMenu(menu);
        menu.addMenuListener(new MenuAdapter() {

            // Rebuilds the menu on every opening so that its entries and their enabled states
            // match the selection at that moment. The old items are disposed first, otherwise they
            // would pile up.
            @Override
            public void menuShown(@Nullable final MenuEvent event) {
                // clear all existing entries
                for (MenuItem item : menu.getItems()) {
                    item.dispose();
                }

                // Captured once, so every handler created below acts on the item that was selected
                // when the menu opened, even if the selection changes before a click.
                final Object selection = window.getSelection();

                // New group entry
                MenuItem itemAddGroup = new MenuItem(menu, SWT.PUSH);
                itemAddGroup.setText(Messages.get().DCDxView_AddGroup);
                itemAddGroup.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        addGroup(selection);
                    }
                });
                // Add group is offered whatever is selected; addGroup decides where the new group
                // goes.
                itemAddGroup.setEnabled(DCDxView.this.controller.canAddGroup());

                // New instruction entry
                if (selection != null) {
                    // Add command appears for any selected item but is enabled only when that item
                    // resolves to an enabled group.
                    MenuItem itemAddCommand = new MenuItem(menu, SWT.PUSH);
                    itemAddCommand.setText(Messages.get().DCDxView_AddCommand);
                    itemAddCommand.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            addRow(selection);
                        }
                    });
                    Group group = Utils.getGroupFromSelection(selection);
                    boolean enabled = group != null && group.isEnabled();
                    itemAddCommand.setEnabled(enabled);

                }

                // Remove instruction entry
                if (selection instanceof Row) {
                    // Offered only for rows and enabled only when the row's group is enabled. The
                    // click removes the whole tree selection, not just this row.
                    MenuItem itemRemoveCommand = new MenuItem(menu, SWT.PUSH);
                    itemRemoveCommand.setText(Messages.get().DCDxView_RemoveCommand);
                    itemRemoveCommand.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            removeRows();
                        }
                    });
                    Group group = Utils.getGroupFromSelection(selection);
                    boolean enabled = group != null && group.isEnabled();
                    itemRemoveCommand.setEnabled(enabled);


                }
                // Group is(en/dis)able entry + Group is remove entry
                else if (selection instanceof Group) {
                    // Group is (en/dis)able
                    MenuItem itemDisableGroup = new MenuItem(menu, SWT.PUSH);
                    // The label follows the group's current state and the click flips it, so a
                    // disabled group shows the enable entry.
                    itemDisableGroup.setText(((Group) selection).isEnabled() ?
                            Messages.get().DCDxView_DisableGroup : Messages.get().DCDxView_EnableGroup);

                    itemDisableGroup.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            Group group = (Group) selection;
                            DCDxView.this.controller.setGroupEnabled(group, !group.isEnabled());
                        }
                    });

                    // Group is remove
                    MenuItem itemRemoveGroup = new MenuItem(menu, SWT.PUSH);
                    itemRemoveGroup.setText(Messages.get().DCDxView_RemoveGroup);
                    itemRemoveGroup.addSelectionListener(new SelectionAdapter() {
                        @Override
                        public void widgetSelected(final SelectionEvent e) {
                            if (selection instanceof Group) {
                                // Groups are removed by their UI name, not by object.
                                DCDxView.this.controller.removeGroup(((Group) selection).getUiName());
                            }
                        }
                    });
                }

                // cut/copy/paste items
                appendCopyCutPasteSection();

                // Collapse and expand are disabled when the profile has no groups.
                boolean emptyTree = DCDxView.this.controller.getProfile().getConfig().getGroups().isEmpty();

                MenuItem collapseAll = new MenuItem(menu, SWT.PUSH);
                collapseAll.setText(Messages.get().DCDxView_CollapseAll);
                collapseAll.addSelectionListener(new SelectionAdapter() {

                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        if (DCDxView.this.dcdWindow != null) {
                            DCDxView.this.dcdWindow.colapseTreeItems();
                        }
                    }

                });
                collapseAll.setEnabled(!emptyTree);

                MenuItem expandAll = new MenuItem(menu, SWT.PUSH);
                expandAll.setText(Messages.get().DCDxView_ExpandAll);
                expandAll.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        if (DCDxView.this.dcdWindow != null) {
                            DCDxView.this.dcdWindow.expandTreeItems();
                        }
                    }
                });
                expandAll.setEnabled(!emptyTree);

            }

            private void appendCopyCutPasteSection() {
                // Separators bracket the clipboard entries. Each accelerator is (SWT.MODIFIER_MASK
                // & SWT.MOD1) | letter, because & binds tighter than |. The same keys are also
                // handled by the tree's key listener in DCDxWindow.
                new MenuItem(menu, SWT.SEPARATOR);

                MenuItem itemCopy = new MenuItem(menu, SWT.PUSH);
                itemCopy.setText(Messages.get().DCDxView_Copy + "\tCtrl+C"); //$NON-NLS-1$
                itemCopy.setAccelerator(SWT.MODIFIER_MASK & SWT.MOD1 | 'C');
                itemCopy.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        // false only copies; the cut entry below passes true.
                        DnDSupport.copyToClipboard(window.tree, false);
                    }
                });

                MenuItem itemCut = new MenuItem(menu, SWT.PUSH);
                itemCut.setText(Messages.get().DCDxView_Cut + "\tCtrl+X"); //$NON-NLS-1$
                itemCut.setAccelerator(SWT.MODIFIER_MASK & SWT.MOD1 | 'X');
                itemCut.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        DnDSupport.copyToClipboard(window.tree, true);
                    }
                });

                MenuItem itemPaste = new MenuItem(menu, SWT.PUSH);
                itemPaste.setText(Messages.get().DCDxView_Paste + "\tCtrl+V"); //$NON-NLS-1$
                itemPaste.setAccelerator(SWT.MODIFIER_MASK & SWT.MOD1 | 'V');
                itemPaste.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(final SelectionEvent e) {
                        DnDSupport.pasteFromClipboard(window.tree);
                    }
                });

                new MenuItem(menu, SWT.SEPARATOR);
            }

        });
    }

    @Override
    public void setFocus() {
        DCDxWindow dcdxWindowLoc = dcdWindow;
        if (dcdxWindowLoc != null) {
            dcdxWindowLoc.setFocus();
        }
    }

    /**
     * Chooses where the new row goes. A selected group receives it through addRow by UI name, and
     * a selected row gets it right after itself. With no selection it goes into the last group,
     * and a first group is created when the profile has none. Example: with groups [G1, G2] and
     * nothing selected, the row is added to G2.
     */
    void addRow(@Nullable Object selection) {
        Row addedRow = null;
        if (selection instanceof Group) {
            addedRow = controller.addRow(((Group) selection).getUiName());
        } else if (selection instanceof Row) {
            addedRow = controller.addRowAfter((Row) selection);
        } else {
            Group group = null;
            List<Group> groups = controller.getProfile().getConfig().getGroups();
            if (groups.isEmpty()) {
                group = controller.addGroup();
            } else {
                group = groups.get(groups.size() - 1);
            }
            addedRow = controller.addRow(group.getUiName());
        }
        // effectively final copy for use in the lambda
        Row row = addedRow;
        // Ensure that the row will be selected after the internal events handling
        if (dcdWindow != null) {
            // The view is passed as originator, and the window's selection listener ignores only
            // the tree viewer, so this selection is still mirrored into the tree.
            dcdWindow.getShell().getDisplay().asyncExec(() -> controller.setSelectedRow(row, DCDxView.this));
        }

    }

    /**
     * Removes a row and moves the controller selection to a neighbour. The index is read before
     * removal, so if the row leaves this list, the same index then names the following row; when
     * the last row was removed, the new last row is chosen. Example: with rows [a, b, c], removing
     * a selects b at index 0, and removing c (index 2, size now 2) selects b. An emptied group
     * leaves no new selection.
     */
    void removeRow(@Nullable Object selection) {
        if (selection instanceof Row) {
            Row row = (Row) selection;
            List<Row> rows = row.getParentGroup().getRows();
            int index = rows.indexOf(row);
            this.controller.removeRow(row);
            // indexOf gives -1 when the row was not in its parent's list, and then no new
            // selection is made.
            if (index >= 0) {
                int size = rows.size();
                if (index < size) {
                    Row nextRow = rows.get(index);
                    this.controller.setSelectedRow(nextRow, this);
                } else if (size > 0) {
                    Row lastRow = rows.get(size - 1);
                    this.controller.setSelectedRow(lastRow, this);
                }
            }
        }
    }

    /**
     * Places the new group after the selected group, or after the group owning a selected row.
     * With nothing selected it is left to controller.addGroup().
     */
    void addGroup(@Nullable Object selection) {
        if (selection instanceof Group) {
            this.controller.addGroupAfter((Group) selection);
        } else if (selection instanceof Row) {
            this.controller.addGroupAfter(((Row) selection).getParentGroup());
        } else {
            this.controller.addGroup();
        }

    }
}
