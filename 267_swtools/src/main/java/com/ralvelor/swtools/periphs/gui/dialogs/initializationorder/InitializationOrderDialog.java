/*
 * Shows a modal dialog where the user picks a functional group and reorders its component
 * instances inside their initialization priority groups, then writes the chosen order back to
 * every functional group. createDialogArea builds the combo, the tree and the up/down buttons, and
 * seeds instancesOfGroups with each functional group's instances. Selecting a group in the combo
 * first saves the tree's current order for the group shown before, then rebuilds the tree from the
 * MCU's sorted priority groups. The up/down buttons reorder the selected instance within its own
 * priority group and enable Save. okPressed stores the shown group's order, calls
 * saveOrderingToProfile for all groups, and notifies the controller. instancesOfGroups and
 * currentFunctionalGroup are the state these steps share.
 */
package com.ralvelor.swtools.periphs.gui.dialogs.initializationorder;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.InitializationPrioritiesHelper;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.model.config.APeriphsProfile;
import com.ralvelor.swtools.periphs.model.data.InitializationPriorities;
import com.ralvelor.swtools.periphs.model.data.InitializationPrioritiesGroup;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.config.IRoot;
import com.ralvelor.swtools.resourcetables.model.data.Description;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tools.IToolFunction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;

public class InitializationOrderDialog extends Dialog {
    static final long serialVersionUID = 1L;

    private static final Logger LOGGER = LogManager.getLogger(InitializationOrderDialog.class);

    /**
     * Supplies the parent shell, the configuration root whose functional groups are listed, and
     * the controller wrapper used for preselection and change notification.
     */
    private final transient InitializationOrderDialogProperties properties;

    private @Nullable TreeViewer treeViewer;

    /**
     * Functional group whose instances the tree shows. It stays null until a combo selection
     * resolves to a known group, and it decides under which key the tree's order is stored on a
     * group switch and on OK.
     */
    private transient @Nullable IFunctionalGroup currentFunctionalGroup = null;
    /**
     * Edited instance order per functional group. It is seeded in createDialogArea in the order of
     * each group's instance map values, replaced with the tree's order on a group switch and on
     * OK, and read for every group by saveOrderingToProfile.
     */
    private transient Map<IFunctionalGroup, LinkedList<IComponentInstanceConfig>> instancesOfGroups
        = new HashMap<>();
    private @Nullable Button buttonUp;
    private @Nullable Button buttonDown;
    private @Nullable Button saveButton;

    protected InitializationOrderDialog(InitializationOrderDialogProperties properties) {
        super(properties.getShell());
        this.properties = properties;
    }

    private InitializationOrderDialogProperties getProperties() {
        return this.properties;
    }

    @SuppressWarnings("null")
    @Override
    protected @NonNull Control createDialogArea(Composite parent) {
        // The base class returns the composite the dialog content goes into; its layout is
        // replaced with a single-column grid so the widgets stack vertically.
        Composite dialogComposite = (Composite) super.createDialogArea(parent);
        dialogComposite.setLayout(new GridLayout());

        dialogComposite.getShell().setText(
            Messages.get().InitializationOrderDialog_DialogHeaderText);

        Label groupLabel = new Label(dialogComposite, SWT.NONE);
        groupLabel.setText(Messages.get().InitializationOrderDialog_FunctionalGroupLabel);
        GridDataFactory.fillDefaults()
            .align(SWT.BEGINNING, SWT.CENTER)
            .grab(true, false)
            .applyTo(groupLabel);

        InstantSearchList combo = new InstantSearchList(dialogComposite, SWT.BORDER);
        GridDataFactory.fillDefaults()
            .grab(true, false)
            .applyTo(combo);
        SWTFactoryProxy.INSTANCE.setTestId(combo, "periphsReorderDialogCombo");

        List<IFunctionalGroup> groups = getProperties().getRoot().getFunctionalGroups();
        // Each list is a new copy of the group's instances, so reordering here leaves the model
        // untouched until saveOrderingToProfile runs.
        groups.forEach(g -> instancesOfGroups.put(g, new LinkedList<>(g.getInstances().values())));
        // Combo items follow the order of getFunctionalGroups, and selections are later resolved
        // back to groups by name.
        String[] functionalGroupNames = groups.stream().map(IToolFunction::getName).toArray(String[]::new);
        combo.setItems(functionalGroupNames);

        Label viewerLabel = new Label(dialogComposite, SWT.NONE);
        viewerLabel.setText(Messages.get().InitializationOrderDialog_InitializationOrderLabel);
        GridDataFactory.fillDefaults()
            .align(SWT.BEGINNING, SWT.CENTER)
            .grab(true, false)
            .applyTo(viewerLabel);

        // Control panel
        Composite viewerComposite = new Composite(dialogComposite, SWT.NONE);
        GridDataFactory.fillDefaults()
            .grab(true, true)
            .applyTo(viewerComposite);

        // Two columns with no margins: the tree fills the left column and the up and down buttons
        // stack in the right one.
        GridLayout layout = new GridLayout(2, false);
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        viewerComposite.setLayout(layout);

        //treeViewer
        final TreeViewer viewer = this.treeViewer = new TreeViewer(viewerComposite,
            SWT.BORDER | SWT.SINGLE);

        final Tree tree = viewer.getTree();
        // Spanning two rows lets the tree sit beside both buttons, which each take one row of the
        // second column.
        GridDataFactory.fillDefaults()
            .grab(true, true)
            .span(1, 2)
            .applyTo(tree);
        SWTFactoryProxy.INSTANCE.enableHtmlTooltipFor(viewer);
        SWTFactoryProxy.INSTANCE.setTestId(tree, "periphsReorderDialogTree");

        viewer.setContentProvider(new InitializationOrderProvider());

        // Group rows show the priority group name; instance rows show the instance name followed
        // by the upper-cased component id in brackets, e.g. an instance named ABC of component
        // "xyz" is shown as ABC[XYZ]. Any other element gets no text.
        viewer.setLabelProvider(new ColumnLabelProvider() {
            @Override
            public @Nullable String getText(Object element) {
                if(element instanceof InitializationOrderGroup) {
                    return ((InitializationOrderGroup) element).getName();
                }
                if(element instanceof InitializationOrderInstance) {
                    final InitializationOrderInstance instanceWrapper
                        = (InitializationOrderInstance) element;
                    final IComponentInstanceConfig instance
                        = instanceWrapper.getInstance();

                    // Locale.US keeps upper-casing independent of the default locale, whose rules
                    // for some letters differ.
                    final String componentId = instance.getComponent().getId().toUpperCase(Locale.US);
                    return new StringBuilder(String.valueOf(instance.getName()))
                        .append("[") //$NON-NLS-1$
                        .append(componentId)
                        .append("]") //$NON-NLS-1$
                        .toString();
                }
                return null;
            }

            @Override
            public @Nullable Font getFont(Object element) {
                return super.getFont(element);
            }

            @Override
            public @Nullable Color getForeground(Object element) {
                return super.getForeground(element);
            }

            @Override
            public @Nullable Image getImage(Object element) {
                return super.getImage(element);
            }

            // For an instance, the tooltip is its comment, then a CRLF (only when the comment
            // produced text), then the component description in brackets, evaluated in the
            // instance's expression context. It returns null when the builder stays empty, so no
            // tooltip is shown.
            @Override
            public @Nullable String getToolTipText(Object element) {
                if(element instanceof InitializationOrderGroup) {
                    return ((InitializationOrderGroup) element).getDescription();
                }
                if(element instanceof InitializationOrderInstance) {
                    final InitializationOrderInstance instanceWrapper
                        = (InitializationOrderInstance) element;
                    final IComponentInstanceConfig instance
                        = instanceWrapper.getInstance();

                    final StringBuilder builder = new StringBuilder();
                    builder.append(instance.getComment());

                    final Description descriptionObject = instance.getComponent().getDescription();
                    if(descriptionObject != null) {
                        if(builder.length() != 0) {
                            builder.append("\r\n"); //$NON-NLS-1$
                        }
                        builder.append("[") //$NON-NLS-1$
                            .append(descriptionObject.getDescription(instance.getExpressionContext()))
                            .append("]"); //$NON-NLS-1$
                    }
                    return builder.length() != 0 ? builder.toString() : null;
                }
                return null;
            }
        });

        // Any selection change re-evaluates whether the selected instance can move up or down.
        viewer.addSelectionChangedListener((@Nullable SelectionChangedEvent event)
            -> updateOrderingButtonsEnabledState()
        );

        // Hide groups that have no instances
        viewer.addFilter(new ViewerFilter() {
            @Override
            public boolean select(Viewer viewer, Object parentElement, Object element) {
                if(element instanceof InitializationOrderInstance) {
                    return true;
                }
                if(element instanceof InitializationOrderGroup) {
                    return !((InitializationOrderGroup) element).getInstances().isEmpty();
                }
                return false;
            }
        });

        // Created after the tree so the grid puts them in the second column, up on the first row
        // and down on the second.
        createOrderingButtonUp(viewerComposite);
        createOrderingButtonDown(viewerComposite);

        // The listener is attached before the preselection below, so a selection event that the
        // preselection raises is handled and fills the tree.
        addComboSelectionListener(combo);

        // Preselect current FG
        combo.setSelection(
            this.getProperties().getControllerWrapper().getController().getFunctionalGroup().getName());

        return dialogComposite;
    }

    void createOrderingButtonUp(Composite composite) {
        final Button upButton = this.buttonUp = new Button(composite, SWT.PUSH);
        upButton.setImage(ToolsImages.getImage("icons/up.png")); //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setTestId(upButton, "periphsReorderDialogButtonUp");

        GridDataFactory.fillDefaults()
            .grab(false, true)
            .span(1, 1)
            .applyTo(upButton);

        upButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                //safe navigation
                TreeViewer currentTreeViewer = getTreeViewer();
                if(currentTreeViewer == null) {
                    return;
                }

                // Null when nothing is selected or a group row is selected; then the tree is only
                // refreshed and the buttons re-evaluated.
                InitializationOrderInstance instance = getCurrentlySelectedInstance();

                if(instance != null) {
                    // Moves only within the instance's own priority group; the button is enabled
                    // only when canMoveBefore allows it, so Save is enabled only by a real move.
                    instance.getGroup().moveBefore(instance);
                    enableSaveButton();
                }

                // Refresh redraws the new order. The button states are then recomputed because the
                // instance may now be first or last in its group.
                currentTreeViewer.refresh();
                updateOrderingButtonsEnabledState();
            }
        });
    }

    void createOrderingButtonDown(Composite composite) {
        final Button downButton = this.buttonDown = new Button(composite, SWT.PUSH);
        downButton.setImage(ToolsImages.getImage("icons/down.png")); //$NON-NLS-1$
        SWTFactoryProxy.INSTANCE.setTestId(downButton, "periphsReorderDialogButtonDown");

        GridDataFactory.fillDefaults()
            .grab(false, true)
            .span(1, 1)
            .applyTo(downButton);

        downButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                //safe navigation
                TreeViewer currentTreeViewer = getTreeViewer();
                if(currentTreeViewer == null) {
                    return;
                }

                InitializationOrderInstance instance = getCurrentlySelectedInstance();

                if(instance != null) {
                    // Mirror of the up button: moveAfter reorders within the priority group and
                    // Save becomes enabled.
                    instance.getGroup().moveAfter(instance);
                    enableSaveButton();
                }

                currentTreeViewer.refresh();
                updateOrderingButtonsEnabledState();
            }
        });
    }

    /**
     * Reads the first element of the tree selection (the tree is SWT.SINGLE, so there is at most
     * one). It returns null when there is no viewer, no selection, or a group row is selected.
     */
    @Nullable InitializationOrderInstance getCurrentlySelectedInstance() {
        TreeViewer currentTreeViewer = getTreeViewer();
        if(currentTreeViewer == null) {
            return null;
        }

        // Null safe navigation
        ITreeSelection selection = currentTreeViewer.getStructuredSelection();
        Object firstElement = selection.getFirstElement();
        if(firstElement instanceof InitializationOrderInstance) {
            return (InitializationOrderInstance) firstElement;
        }
        return null;
    }

    /**
     * The down button is enabled only for a selected instance that its priority group says can
     * move after its current place; otherwise it is disabled.
     */
    private void updateButtonDownEnabledState() {
        Button button = buttonDown;
        if(button == null) {
            return;
        }

        InitializationOrderInstance instance = getCurrentlySelectedInstance();
        if(instance != null) {
            button.setEnabled(instance.getGroup().canMoveAfter(instance));
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * Same rule as the down button, using canMoveBefore.
     */
    private void updateButtonUpEnabledState() {
        Button button = buttonUp;
        if(button == null) {
            return;
        }

        InitializationOrderInstance instance = getCurrentlySelectedInstance();
        if(instance != null) {
            button.setEnabled(instance.getGroup().canMoveBefore(instance));
        } else {
            button.setEnabled(false);
        }
    }

    /**
     * Called after every selection change, button click and tree rebuild, so both buttons always
     * match the current selection.
     */
    void updateOrderingButtonsEnabledState() {
        this.updateButtonDownEnabledState();
        this.updateButtonUpEnabledState();
    }

    /**
     * Replaces, not merges, the stored order for the group.
     */
    void storeInstances(IFunctionalGroup functionalGroup, LinkedList<IComponentInstanceConfig> instances) {
        this.instancesOfGroups.put(functionalGroup, instances);
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it change the map entry.
     * For an unknown group, an empty list is created and kept in the map.
     */
    LinkedList<IComponentInstanceConfig> loadInstances(IFunctionalGroup functionalGroup) {
        LinkedList<IComponentInstanceConfig> list
            = this.instancesOfGroups.computeIfAbsent(functionalGroup, x -> new LinkedList<>());
        assert list != null; // guaranteed by contract
        return list;
    }

    public void addComboSelectionListener(InstantSearchList combo) {
        combo.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // Name of the chosen functional group, taken from the event text and later
                // resolved through the root.
                final String functionalGroupName = UtilsText.safeString(e.text);

                final IFunctionalGroup selectedGroup
                    = getCurrentlySelectedFunctionalGroup();

                // Null safe navigation
                final TreeViewer currentTreeViewer
                    = getTreeViewer();
                if(currentTreeViewer == null) {
                    return;
                }

                // Saves the edited order of the previously shown group before the tree input is
                // replaced. On the first selection no group is current yet, so nothing is stored.
                if(selectedGroup != null) {
                    storeInstances(selectedGroup,
                        getOrderedInstances(currentTreeViewer));
                }

                final IFunctionalGroup functionalGroup
                    = getFunctionalGroup(functionalGroupName);

                // An unknown name leaves the current group, the tree and the Save button as they
                // were.
                if(functionalGroup == null) {
                    return;
                }

                // Save stays disabled until a move is made in the newly shown group. Edits kept in
                // instancesOfGroups for other groups are still written on OK.
                disableSaveButton();
                setCurrentFunctionalGroup(functionalGroup);

                // Priorities come from the MCU of the profile reached through the group's child
                // context; the cast requires that root to be an APeriphsProfile. Without
                // priorities, the tree input is not rebuilt.
                InitializationPriorities initializationPriorities = ((APeriphsProfile) functionalGroup
                    .getChildContext().getRoot()).getMcu().getInitializationPriorities();
                if(initializationPriorities == null) {
                    return;
                }

                // Working copy: instances are removed from it as priority groups claim them, and
                // the stored list must stay intact.
                LinkedList<IComponentInstanceConfig> instances = new LinkedList<>(loadInstances(functionalGroup));

                ArrayList<InitializationOrderGroup> groups = new ArrayList<>();
                InitializationOrderGroup defaultGroup = null;

                String defaultGroupName = initializationPriorities.getDefaultGroupName();
                // Priority groups are walked in sorted order. Each group claims its matching
                // instances from what is still unclaimed, so an instance matched by an earlier
                // group is never listed again under a later one.
                for(InitializationPrioritiesGroup priorityGroup
                    : initializationPriorities.getSortedGroups()) {
                    InitializationOrderGroup group = new InitializationOrderGroup(priorityGroup);
                    groups.add(group);
                    if(priorityGroup.getId().equals(defaultGroupName)) {
                        defaultGroup = group;
                    }

                    ArrayList<InitializationOrderInstance> instancesInGroup = new ArrayList<>();
                    List<IComponentInstanceConfig> instancesOfGroup
                        = InitializationPrioritiesHelper.getComponentsOfGroup(instances, priorityGroup);

                    for(IComponentInstanceConfig instance : instancesOfGroup) {
                        instancesInGroup.add(new InitializationOrderInstance(instance, group));
                    }
                    instances.removeAll(instancesOfGroup);

                    group.setInstances(instancesInGroup);
                }

                // Instances no priority group claimed are appended, in stored order, to the end of
                // the default group, except no-init ones, which appear in no group of the tree.
                if(defaultGroup != null) {
                    List<InitializationOrderInstance> mentionedInstances = defaultGroup.getInstances();
                    // Prevent possible UnsupportedOperationException
                    List<InitializationOrderInstance> newList = new LinkedList<>(mentionedInstances);
                    for(IComponentInstanceConfig instance : instances) {
                        if(!instance.isNoInit()) {
                            newList.add(new InitializationOrderInstance(instance, defaultGroup));
                        }
                    }
                    defaultGroup.setInstances(newList);

                    if(!newList.isEmpty() && !groups.contains(defaultGroup)) {
                        // Default group is not empty, therefore group must be added to list of groups
                        groups.add(defaultGroup);
                    }
                }

                // New input, then refresh and expand every group, so all instances are visible
                // without user expansion. Button states are reset because the old selection no
                // longer applies.
                currentTreeViewer.setInput(groups);
                currentTreeViewer.refresh();
                // Expand all valid nodes
                currentTreeViewer.setExpandedElements(groups.toArray());
                updateOrderingButtonsEnabledState();
            }
        });
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // Save starts disabled and is enabled only after a move.
        createButton(parent, IDialogConstants.CANCEL_ID,
            Messages.get().InitializationOrderDialog_CancelButton,
            true);
        saveButton = createButton(parent, IDialogConstants.OK_ID,
            Messages.get().InitializationOrderDialog_SaveOrderButton,
            true);
        disableSaveButton();
    }

    @Override
    protected void okPressed() {
        // Null safe navigation
        TreeViewer currentTreeViewer = getTreeViewer();
        if(currentTreeViewer == null) {
            LOGGER.log(Level.SEVERE, "[TOOL] TreeViewer was not yet created, but OK button was pressed");
            super.okPressed();
            return;
        }

        IFunctionalGroup selectedGroup = getCurrentlySelectedFunctionalGroup();
        // With no group ever shown there can be no edits, so the dialog closes without touching
        // the profile.
        if(selectedGroup == null) {
            super.okPressed();
            return;
        }
        // The shown group's tree order is stored first so that saveOrderingToProfile sees the
        // latest edits.
        storeInstances(selectedGroup,
            getOrderedInstances(currentTreeViewer));

        saveOrderingToProfile();
        // Tells the controller the setting changed, passing this dialog class, the dirty message
        // and the configuration root.
        this.getProperties().getControllerWrapper().getController().handleSettingChange(
            1,
            InitializationOrderDialog.class,
            Messages.get().InitializationOrderDialog_DirtyMessage,
            true,
            getProperties().getRoot(),
            true
        );
        super.okPressed();
    }

    @Override
    protected Point getInitialSize() {
        // Fixed 400 by 400 starting size; isResizable lets the user enlarge it.
        return new Point(400, 400);
    }

    /**
     * For each functional group, takes its stored order (the seeded order for groups never shown),
     * appends its no-init instances, checks that the result matches the group's instances, and
     * writes a name-to-position map. Returns false at the first group that fails the check; groups
     * handled before it in the loop have already been updated.
     */
    protected boolean saveOrderingToProfile() {
        IRoot root = getProperties().getRoot();
        for(IFunctionalGroup group : root.getFunctionalGroups()) {
            ArrayList<IComponentInstanceConfig> firstOnly = new ArrayList<>();
            ArrayList<IComponentInstanceConfig> secondOnly = new ArrayList<>();
            LinkedList<IComponentInstanceConfig> orderedInstances = loadInstances(group);
            // Fresh copy of the model's instances, compared against the ordered list and used to
            // find no-init instances.
            LinkedList<IComponentInstanceConfig> instances = new LinkedList<>(group.getInstances().values());

            // Appended to the stored list itself, since loadInstances returns the live map entry;
            // no-init instances therefore get the highest positions.
            instances.stream().filter(x -> x.isNoInit())
                .forEach(orderedInstances::add);

            // CollectionsUtils.difference returning false is treated here as the two lists not
            // holding the same instances, which stops the save.
            if(!CollectionsUtils.difference(instances, orderedInstances, firstOnly, secondOnly)) {
                // This point should never be reached, it indicates a poor implementation
                LOGGER.log(Level.SEVERE, "[TOOL] Instances of the functional group \"{0}\" and the ordered list "
                    + "specified by user are not the same collection with different order", group.getName());
                return false;
            }

            // Position is the index in the ordered list, e.g. [A, B, C] gives A=0, B=1, C=2. When
            // two instances share a name, the later index wins.
            HashMap<String, Integer> orderMap = new HashMap<>();
            for(int i = 0; i < orderedInstances.size(); i++) {
                IComponentInstanceConfig instance = orderedInstances.get(i);
                orderMap.put(instance.getName(), i);
            }

            group.setInstancesOrder(orderMap);
        }
        return true;
    }

    /**
     * Flattens the tree input in display order: priority groups in sorted order, with the
     * instances of each group in their current order. An input that is not a list, such as before
     * any group was shown, yields an empty list.
     */
    protected LinkedList<IComponentInstanceConfig> getOrderedInstances(TreeViewer viewer) {
        final Object input = viewer.getInput();
        if(!(input instanceof List<?>)) {
            return new LinkedList<>();
        }
        @SuppressWarnings("unchecked")
        List<InitializationOrderGroup> groups = (List<InitializationOrderGroup>) input;

        return new LinkedList<>(groups.stream()
            .flatMap(g -> g.getInstances().stream())
            .map(InitializationOrderInstance::getInstance)
            .collect(CollectorsUtils.toList())
        );
    }

    /**
     * Resolves a combo entry back to the functional group through the configuration root; may be
     * null for an unknown name.
     */
    protected @Nullable IFunctionalGroup getFunctionalGroup(String name) {
        return getProperties().getRoot().getFunctionalGroup(name);
    }

    void setCurrentFunctionalGroup(IFunctionalGroup functionalGroup) {
        this.currentFunctionalGroup = functionalGroup;
    }

    @Nullable
    TreeViewer getTreeViewer() {
        return this.treeViewer;
    }

    @Nullable
    IFunctionalGroup getCurrentlySelectedFunctionalGroup() {
        return this.currentFunctionalGroup;
    }

    private void enableSaveButton() {
        if(this.saveButton != null) {
            this.saveButton.setEnabled(true);
        }
    }

    private void disableSaveButton() {
        if(this.saveButton != null) {
            this.saveButton.setEnabled(false);
        }
    }

    /**
     * Blocking open: the call returns only after the dialog is closed by Save or Cancel.
     */
    public static void open(InitializationOrderDialogProperties properties) {
        InitializationOrderDialog dialog = new InitializationOrderDialog(properties);
        dialog.setBlockOnOpen(true);
        dialog.open();
    }
}
