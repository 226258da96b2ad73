/*
 * Builds the right-click context menu for component configs and component instances selected in a
 * view. `createMenu` attaches one `MenuManager` to each control. The manager empties itself each
 * time it is shown, and its listener rebuilds every entry from the selection returned by
 * `IComponentSelectionProvider`. The entries include open, duplicate view, enable/disable, add
 * instance, comment, lock, template, documentation, remove, migrate, and "Move to"/"Copy to"
 * submenus. Private checks over the selection decide whether each entry is enabled or visible.
 * Actions apply their changes through the controller reached from `IControllerWrapper`, while the
 * functional group list comes from `Controller.getInstance()`.
 */
package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.controller.Controller;
import com.ralvelor.swtools.periphs.controller.MigrationHelper;
import com.ralvelor.swtools.periphs.controller.events.EventTypes;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.periphs.gui.templates.component.ComponentTemplateDescriptionDialog;
import com.ralvelor.swtools.periphs.gui.templates.component.ComponentTemplateDescriptionDialogCreateConsumer;
import com.ralvelor.swtools.periphs.gui.templates.component.ComponentTemplateDescriptionDialogProvider;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingView;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewHelper;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.ComponentSettingViewInput;
import com.ralvelor.swtools.periphs.model.config.ComponentConfig;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.IComponentConfig;
import com.ralvelor.swtools.resourcetables.model.config.IComponentInstanceConfig;
import com.ralvelor.swtools.resourcetables.model.config.IFunctionalGroup;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IViewSite;

/**
 * Class used for creation of the menu actions for an {@link IChild} element in the view.
 * <p>
 * 
 */
public class ComponentMenuCreator {
    
	/**
	 * Source of the selected children. It is queried again on every menu rebuild, and the move,
	 * copy, remove and documentation actions query it once more when they run, so those act on the
	 * selection at click time.
	 */
	@NonNull
	IComponentSelectionProvider selectionProvider;

	/**
	 * Optional. When null, `menuAboutToShow` adds neither the add-instance entry nor the
	 * mark-as-used entry.
	 */
	@Nullable
	IPeripheralSelectionProvider peripheralSelectionProvider;

	/**
	 * Read only by the remove action, to choose between the multi-instance removal dialog and
	 * `RemoveDialog`.
	 */
	@NonNull
	ComponentMenuOptions options;
	
	/**
	 * Supplies both the model controller, used for checks and edits, and the GUI controller, used
	 * for opening instance views.
	 */
	@NonNull
	IControllerWrapper controllerWrapper;
	
	/**
     * An interface which provides the selection in a viewer
     * 
     */
    public static interface IComponentSelectionProvider {
        /**
         * Returns the currently selected children. An empty collection means nothing is selected,
         * and single-item actions use the first element in iteration order.
         */
        @NonNull
        Collection<? extends @NonNull IChild> getSelection();
    }
    
    /**
     * Returns the selected peripheral name, or null when none is selected. Null suppresses the
     * peripheral entries in the menu.
     */
    public static interface IPeripheralSelectionProvider {
        @Nullable
        String getSelection();
    }

	/**
	 * Constructor that takes in selection provider and component menu options.
	 * 
	 * @param selectionProvider
	 * @param options
	 * @param controllerWrapper
	 */
	public ComponentMenuCreator(@NonNull IComponentSelectionProvider selectionProvider, @NonNull ComponentMenuOptions options, @NonNull IControllerWrapper controllerWrapper) {
	    // Delegates with a null peripheral provider, so menus built by this instance never offer
	    // the add-instance or mark-as-used actions.
	    this(selectionProvider, null, options, controllerWrapper);
	}

	/**
	 * Constructor that takes in selection provider, peripheral selection provider and component menu options.  
	 * @param selectionProvider
	 * @param peripheralSelectionProvider
	 * @param options
	 */
	public ComponentMenuCreator(
			@NonNull IComponentSelectionProvider selectionProvider, 
			@Nullable IPeripheralSelectionProvider peripheralSelectionProvider, 
			@NonNull ComponentMenuOptions options,
			@NonNull IControllerWrapper controllerWrapper) {
		// Only stores the collaborators; no menu exists until one of the `createMenu` overloads is
		// called.
		this.selectionProvider = selectionProvider;
		this.peripheralSelectionProvider = peripheralSelectionProvider;
		this.options = options;
		this.controllerWrapper = controllerWrapper;
    }

    /**
     * Gets ConfigurationComponentTypeId of the provided {@link IChild} element
     * 
     * @param item
     * @return @{@link ConfigurationComponentTypeId} of component or null of not of expected type
     */
    static @Nullable
    ConfigurationComponentTypeId getTypeId(@NonNull IChild item) {
        // Yields the type id only for component configs and component instances. Any other child
        // returns null, which makes `isDocumentedComponentSelected` report false and so disables
        // the documentation action.
        ConfigurationComponentTypeId componentId = null;
        if (item instanceof IComponentConfig) {
            componentId = ((IComponentConfig) item).getConfigCompTypeId();
        } else if (item instanceof IComponentInstanceConfig) {
            componentId = ((IComponentInstanceConfig) item).getConfigCompTypeId();
        }
        return componentId;
    }


    /**
     * Create menu Manager for a control object.
     * 
     * @param control - control element.
     * @param viewSite - currently active <code>ViewSite</code>.
     */
    public void createMenu(@NonNull Control control, @NonNull IViewSite viewSite, @Nullable ISelectionProvider selectionProvider) {
        // Wraps the single control in a list so both overloads share one path and one menu
        // manager.
        createMenu(CollectionsUtils.asList(control), viewSite, selectionProvider);
    }

    /**
     * Creates menu managers for the list of control objects.
     * 
     * @param controls - list of controls
     * @param viewSite - viewSite - currently active <code>ViewSite</code>.
     */
    public void createMenu(@NonNull List<@NonNull Control> controls, @NonNull IViewSite viewSite, @Nullable ISelectionProvider selectionProvider) {
        // A single manager, and so a single listener, serves all the given controls. The menu
        // content therefore depends only on the selection provider, not on which control was
        // right-clicked.
        MenuManager menuMgr = createMenuManager(viewSite);

        for (Control control : controls) {
            // Creates the SWT menu owned by this control from the shared manager and installs it
            // as the control's popup menu.
            Menu menu = menuMgr.createContextMenu(control);
            control.setMenu(menu);
            // Registration exposes the menu to workbench contributions under the view site, using
            // the given selection provider. It is skipped entirely when no provider is passed.
            if (selectionProvider != null) {
                viewSite.registerContextMenu(menuMgr, selectionProvider);
            }
        }

    }

    /**
     * Creates the manager whose listener produces the menu content. Every helper inside the
     * listener reads the enclosing creator's fields.
     */
    private @NonNull MenuManager createMenuManager(@NonNull IViewSite viewSite) {
        MenuManager menuMgr = new MenuManager();
        // Because all items are removed before each show, the listener must add the full item set
        // on every popup. Without this, items would pile up from one popup to the next.
        menuMgr.setRemoveAllWhenShown(true);
        menuMgr.addMenuListener(new IMenuListener() {
            
            // True when the selection has at least one child. It is part of the enablement test of
            // most actions.
            private boolean isSomethingSelected() {
                return !selectionProvider.getSelection().isEmpty();
            }
            
            // Reports whether any selected component config has the id "system". It relies on
            // every `IComponentConfig` in the selection being a `ComponentConfig`, since the cast
            // to the concrete class would otherwise throw.
            private boolean isSystemComponentSelected() {
                for(IChild child : selectionProvider.getSelection()) {
                    if (child instanceof IComponentConfig) {
                        ComponentConfig compConf = (ComponentConfig) child;
                        if (compConf.getId().equals("system")) { //$NON-NLS-1$
                            return true;
                        }
                    }
                }
                return false;
            }
            
            // Returns false as soon as one selected instance has no replacement component type.
            // Non-instance items are ignored, so a selection without instances yields true.
            // Example: two instances where only the second has no replacement gives false. The
            // migrate action also requires a non-empty selection.
            private boolean canBeMigrated() {
                for(IChild child : selectionProvider.getSelection()) {
                    if (child instanceof IComponentInstanceConfig) {
                        IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig)child;
                        
                        List<@NonNull ConfigurationComponentTypeId> replacementComponents = MigrationHelper.getComponentsThatReplacesThis(instanceConfig.getComponentTypeId(), controllerWrapper.getController());
                        if (replacementComponents.isEmpty()) {
                            return false;
                        }
                    }
                }
                return true;
            }
            
            // Collects the distinct type ids of the selection and succeeds only when there is
            // exactly one and it has documentation. Instances whose type marks a peripheral as
            // used are skipped. Any child without a type id fails at once. Example: two instances
            // of one documented type give a set of size one, so the result is true. Two types, or
            // a selection where everything was skipped, give false.
            private boolean isDocumentedComponentSelected() {
                Set<@NonNull ConfigurationComponentTypeId> set = new HashSet<@NonNull ConfigurationComponentTypeId>();
                for(IChild child : selectionProvider.getSelection()) {
                    if (child instanceof IComponentInstanceConfig) {
                        IComponentInstanceConfig instance = (IComponentInstanceConfig) child;
                        if(controllerWrapper.getController().isInstanceTypeMarkPeripheralAsUsed(instance)) {
                            continue;
                        }
                    }
                    
                    ConfigurationComponentTypeId typeId = getTypeId(child);
                    if (typeId == null) {
                        return false;
                    }
                    set.add(typeId);
                }
                
                if (set.size() != 1) {
                    return false;
                }
                
                // The size check above guarantees the array holds exactly one element.
                ConfigurationComponentTypeId componentTypeId = (ConfigurationComponentTypeId) set.toArray()[0];
                return componentTypeId.isDocumentationPresent();
            }
            
            // True only when a component config, as opposed to an instance, is among the selected
            // children.
            private boolean isComponentInSelection() {
                for(IChild child : selectionProvider.getSelection()) {
                    if (child instanceof IComponentConfig) {
                        return true;
                    }
                }
                return false;
            }
            
            // returns null if empty
            @Nullable
            IChild getSelectedItem() {
                // Returns the first child in iteration order, or null for an empty selection.
                // Move/copy visibility is decided from this item alone.
                Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
                return selection.isEmpty() ? null : selection.iterator().next();
            }
            
            @Nullable
            IChildProvidable getFunctionalGroup(@NonNull IChild child) {
                // Reads the group from the child's context. The caller compares the result by
                // identity.
                return child.getChildContext().getFunctionalGroup();
            }
            
            
            // True when every selected instance already belongs to the given group, compared by
            // reference. Non-instances are ignored and an empty selection gives true. Example:
            // instances in groups A and B give false for A, so "Move to A" stays enabled.
            private boolean areSelectedItemsIn(@NonNull IFunctionalGroup group) {
                boolean result = true;
                for (IChild selectedItem : selectionProvider.getSelection()) {
                    if (selectedItem instanceof IComponentInstanceConfig) {
                        IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig) selectedItem;
                        if(getFunctionalGroup(instanceConfig) != group) {
                            result = false;
                        }
                    }
                }
                return result;
            }
            
            @Override
            public void menuAboutToShow(IMenuManager manager) {

                // Copies the nullable field into a local so the null check and the later use see
                // the same value.
                IPeripheralSelectionProvider peripheralProvider = peripheralSelectionProvider;

                // Guards against a null manager before anything is added to it.
                if(manager == null) {
                    return;
                }

                // Open and duplicate-view entries are added first, so they head the menu.
                addOpenInstanceAction(manager, viewSite);
                addOpenDuplicateViewAction(manager, viewSite);
                
                
                // Enable/disable is offered only when no component config is selected.
                // `isSomethingSelected` becomes the enabled state of the toggles it builds.
                if(!isComponentInSelection()) {
                    addEnableOrDisableInstancesAction(manager, isSomethingSelected());
                }
                
                // The selected instances in selection order, fixed at menu build time. The
                // comment, lock and template actions use its first element, even though the
                // selection may have changed by the time they run.
                final List<@NonNull IComponentInstanceConfig> selectedInstances = selectionProvider.getSelection().stream().filter(IComponentInstanceConfig.class::isInstance).map(i-> (IComponentInstanceConfig)i).collect(CollectorsUtils.toList());
                
                if (peripheralProvider != null) {
                    // The peripheral name is read once while building the menu and captured by the
                    // actions below.
                    final String peripheral = peripheralProvider.getSelection();
                    if (peripheral != null) {
    
                        // Add component instance
                        manager.add(ActionAnalyticsBuilder.action(new Runnable(){
    
                            @Override
                            public void run() {
                                // Configures the peripheral in the controller's current functional
                                // group, passing this creator and the wrapper along.
                                PeripheralsView.configurePeripheral(peripheral, controllerWrapper.getController().getFunctionalGroup(),ComponentMenuCreator.this,     controllerWrapper);
    
                            }
                            
                        }).id("periphsActionAddNewComponent") //$NON-NLS-1$
                            .text(Messages.get().ComponentMenuCreator_actionAddComponentInstance)
                            .image(ToolsImages.getImageDescriptor("icons/add_circle.png")) //$NON-NLS-1$
                            .build());
                        // The mark-as-used entry appears only together with the add-instance
                        // entry, that is, only when a peripheral is selected.
                        addMarkInstanceAsUserInitliazedAction(manager, peripheral);
                        
    
                    }
                }
                
                
                if (!selectedInstances.isEmpty()) {
                    // Only the first instance receives the comment and lock actions, even when
                    // several are selected.
                    final IComponentInstanceConfig selectedInstance = selectedInstances.get(0);
                    
                    manager.add(ActionAnalyticsBuilder.action(()->{
                        EditCommentDialog.open(viewSite, selectedInstance, controllerWrapper);
                    }).id("periphsActionOpenEditComment") //$NON-NLS-1$
                    .text(Messages.get().ComponentMenuCreator_actionOpenEditingDialogForComment)
                    .image(ToolsImages.getImageDescriptor("icons/legend.png")) //$NON-NLS-1$
                    .enabled(true)
                    .build());
                    
                    manager.add(ActionAnalyticsBuilder.action(()->{
                        // The entry's id, label and icon come from the lock state at build time,
                        // while the toggle reads `isEditingLocked` again when clicked. Example:
                        // for a locked instance the menu shows the unlock label and icon, and
                        // clicking sets the lock to false.
                        controllerWrapper.getController().setEditingLockOfInstance(selectedInstance, !selectedInstance.isEditingLocked());
                    }).id(selectedInstance.isEditingLocked() ? "periphsActionUnlockInstance" : "periphsActionLockInstance") //$NON-NLS-1$ //$NON-NLS-2$
                    .text(selectedInstance.isEditingLocked() ? Messages.get().ComponentMenuCreator_ActionUnlockInstanceEditing : Messages.get().ComponentMenuCreator_ActionLockInstanceEditing)
                    .image(ToolsImages.getImageDescriptor(selectedInstance.isEditingLocked() ? "icons/unlocked.png" : "icons/locked.png")) //$NON-NLS-1$ //$NON-NLS-2$
                    .enabled(true)
                    .build());
                }
                
                

                // for functional group: add menu of "Move to" and "Copy to" options
                // having entry for each available group with its action
                MenuManager moveMenu = new MenuManager(Messages.get().ComponentsView_Menu_MoveTo);
                // One move entry per functional group of the profile, taken from the `Controller`
                // singleton rather than from the wrapper.
                for (IFunctionalGroup group : Controller.getInstance().getProfile().getFunctionalGroups()) {
                    // This entry is disabled when every selected instance already sits in the
                    // target group. Running it moves each selected instance, and non-instances are
                    // skipped.
                    moveMenu.add(ActionAnalyticsBuilder.action(()->{
                        boolean change = false;
                        for (IChild selectedItem : selectionProvider.getSelection()) {
                            if (selectedItem instanceof IComponentInstanceConfig) {
                                IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig) selectedItem;
                                // OR-ing the results makes `change` true if any single move
                                // succeeded, so exactly one setting-change event covers the whole
                                // batch.
                                change |= controllerWrapper.getController().moveInstance(instanceConfig, group);
                            }
                        }
                        if (change) {
                            // The setting change is reported only when at least one instance
                            // was moved.
                            controllerWrapper.getController().handleSettingChange(EventTypes.CHANGE, ComponentMenuCreator.this,
                                    UtilsText.safeString(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_Action_MoveComponentInstance));
                        }
                        }).id("periphsActionMoveInstance_"+group.getUiName()) //$NON-NLS-1$
                        .text(group.getUiName())
                        .image(null)
                        .enabled(!areSelectedItemsIn(group))
                        .build());
                }

                // Both submenus start hidden, and only a single check on the first selected item
                // can reveal them.
                boolean moveMenuVisible = false;
                boolean copyMenuVisible = false;
                {
                    IChild currentSelection = getSelectedItem();
    
                    // If the first item is a component config, or the selection is empty, both
                    // submenus stay hidden even when later items are instances.
                    if (currentSelection instanceof IComponentInstanceConfig) {
                        copyMenuVisible = true;
                        moveMenuVisible = true;
                        IComponentInstanceConfig currentComp = (IComponentInstanceConfig) currentSelection;
                        // "Copy to" is hidden when the controller reports that no more instances
                        // of this component can be created in the current functional group.
                        if (!controllerWrapper.getController().canCreateInstances(currentComp.getComponent(), controllerWrapper.getController().getFunctionalGroup().getName())) {
                            copyMenuVisible = false;
                        }
                        if (controllerWrapper.getController().getMaximumNumberOfFunctionalGroups() == 1) { // if no real functional groups available (groups that allow for flexibile feature presence settings)
                            moveMenuVisible = false; // there is no point in move to view singular group that the element is in
                        }
                    }
                }

                // The move submenu is still added to the manager below, but it stays invisible
                // when hidden.
                moveMenu.setVisible(moveMenuVisible);

                MenuManager copyMenu = new MenuManager(Messages.get().ComponentsView_Menu_CopyTo);
                // Copy entries are built for every group and are always enabled, including the
                // group the instances are already in.
                for (IFunctionalGroup group : Controller.getInstance().getProfile().getFunctionalGroups()) {
                    copyMenu.add(ActionAnalyticsBuilder.action(()->{
                        boolean change = false;
                        for (IChild selectedItem : selectionProvider.getSelection()) {
                            if (selectedItem instanceof IComponentInstanceConfig) {
                                IComponentInstanceConfig instanceConfig = (IComponentInstanceConfig) selectedItem;

                                // After copying, the settings view for the copy is opened by its
                                // UUID, but only when the target group is the controller's current
                                // functional group.
                                IComponentInstanceConfig copyOfInstance = controllerWrapper.getController().copyInstance(instanceConfig, group);
                                if (group.getName().equals(controllerWrapper.getController().getFunctionalGroup().getName())) {
                                    ComponentSettingView.open(viewSite, copyOfInstance.getUUID(), true);
                                }
                                // Any copied instance marks a change, and the single event below
                                // is sent once after the loop.
                                change = true;
                            }
                        }
                        if (change) {
                            controllerWrapper.getController().handleSettingChange(EventTypes.CHANGE, ComponentMenuCreator.this,
                                    UtilsText.safeString(com.ralvelor.swtools.periphs.controller.Messages.get().Controller_Action_CopyComponentInstance));
                        }
                        
                    }).id("periphsActionCopyInstance_"+group.getUiName()) //$NON-NLS-1$
                    .text(group.getUiName())
                    .image(null)
                    .enabled(true)
                    .build());
                }

                // Copy visibility comes from the first-item check above.
                copyMenu.setVisible(copyMenuVisible);
                
                // Add create component template action
                manager.add(ActionAnalyticsBuilder.action(()->{
                    
                    // Does nothing without a shell or without a selected instance. The entry can
                    // therefore be enabled yet inert when only component configs are selected.
                    Shell shell = viewSite.getShell();
                    if (!selectedInstances.isEmpty() && shell != null) {
                        final IComponentInstanceConfig instanceConfig = selectedInstances.get(0);
                        final ComponentTemplateDescriptionDialogProvider provider = new ComponentTemplateDescriptionDialogProvider("", "");  //$NON-NLS-1$ //$NON-NLS-2$
                        // The consumer is bound to the first selected instance from the build-time
                        // list.
                        final ComponentTemplateDescriptionDialogCreateConsumer consumer = new ComponentTemplateDescriptionDialogCreateConsumer(instanceConfig, controllerWrapper);
                        ComponentTemplateDescriptionDialog.open(shell, provider, consumer);
                    }
                    
                    
                }).id("periphsActionOpenCreateTemplateDialog") //$NON-NLS-1$
                  .text(Messages.get().ComponentsView_ComponentPopUp_CreateUseCase)
                  .image(null)
                  .enabled(isSomethingSelected() && !isSystemComponentSelected())
                  .build());
                

                // Add documentation action
                manager.add(ActionAnalyticsBuilder.action(()->{
                    // The selection is read again at click time, and the first element of its
                    // array supplies the type id.
                    Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
                    // These assertions, active only when assertions are enabled, restate the
                    // conditions that the enablement check is expected to guarantee.
                    assert !selection.isEmpty() : "Invalid selection - action supposed to be disabled"; //$NON-NLS-1$
                    IChild selectedItem = (IChild) selection.toArray()[0];
                    assert selectedItem != null;
                    ConfigurationComponentTypeId typeId = getTypeId(selectedItem);
                    assert typeId != null : "Invalid selection - action supposed to be disabled"; //$NON-NLS-1$

                    // Opens the documentation view for the selected type's id.
                    DocumentationView.open(viewSite, typeId.getTypeId(), true);

                }).id("periphsActionShowDocumentation") //$NON-NLS-1$
                  .text(Messages.get().ComponentsView_ComponentPopUp_Documentation)
                  .image(ToolsImages.getImageDescriptor("views/documentation.png")) //$NON-NLS-1$
                  .enabled(isSomethingSelected() && isDocumentedComponentSelected() && !isSystemComponentSelected())
                  .build());
                
                

                // Add remove action
                manager.add(ActionAnalyticsBuilder.action(new Runnable() {

                    @Override
                    public void run() {
                        // The selection is read again at click time, and an empty selection does
                        // nothing.
                        Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
                        if (!selection.isEmpty()) {
                            // A `LinkedHashSet` keeps component configs in selection order and
                            // drops duplicates.
                            LinkedHashSet<@NonNull ComponentConfig> componentsToRemove = new LinkedHashSet<>();
                            List<@NonNull IComponentInstanceConfig> componentInstancesToRemove = new ArrayList<>();

                            // separate the components to instances and to config profiles.
                            for (IChild selectedItem : selection) {
                                if (selectedItem instanceof IComponentConfig) {
                                    ComponentConfig componentConfig = (ComponentConfig) selectedItem;
                                    // The "system" component is never queued for removal, even
                                    // though the action is already disabled when it is selected.
                                    if (!componentConfig.getId().equals("system")) { //$NON-NLS-1$
                                        componentsToRemove.add(componentConfig);
                                    }
                                } else if (selectedItem instanceof IComponentInstanceConfig) {
                                    // Instances go into a separate list, because each removal
                                    // dialog takes the two kinds as separate arguments.
                                    componentInstancesToRemove.add((IComponentInstanceConfig) selectedItem);
                                }
                            }

                            boolean confirmed;
                            
                            Shell shell = viewSite.getShell();
                            // With a shell, more than one selected item and the ask option set,
                            // the instance list goes to `RemoveComponentInstancesDialog` and the
                            // method returns without calling `RemoveDialog`. Component configs are
                            // not passed on this path, which the assertion expects to be empty.
                            if (shell != null && selection.size() > 1 && options.isAskWhatToRemove()) {
                                assert componentsToRemove.isEmpty() : "When the option 'askWhatToRemove' is set to 'true', it is not possible to remove component configs"; //$NON-NLS-1$
                                RemoveComponentInstancesDialog.open(shell, componentInstancesToRemove);
                                return;
                            }
                            // Without a shell, removal proceeds with no confirmation. Otherwise
                            // the answer from `RemoveDialog.open` decides.
                            confirmed = (shell == null) || RemoveDialog.open(shell, componentsToRemove, componentInstancesToRemove);
                            
                            if (confirmed) {
                                // Passes this anonymous Runnable itself as the third argument.
                                RemoveDialog.remove(componentsToRemove, componentInstancesToRemove,  this);
                            }
                        }

                    }
                }).id("periphsActionRemoveComponent") //$NON-NLS-1$
                .text(Messages.get().ComponentsView_ComponentPopUp_Remove)
                .image(ToolsImages.getImageDescriptor("icons/remove_cross_circle.png")) //$NON-NLS-1$
                .enabled(isSomethingSelected() && !isSystemComponentSelected())
                .build());
                

                // Add migration action
                manager.add(ActionAnalyticsBuilder.action(()->{
                    // The migration dialog receives only the controller wrapper, not the
                    // selection. The entry is enabled only when something is selected, no "system"
                    // component is selected, and every selected instance has a replacement.
                    Shell shell = viewSite.getShell();
                    assert shell != null;
                    MigrationOfferDialog.open(shell, controllerWrapper);
                    
                }).id("periphsActionMigrateComponent") //$NON-NLS-1$
                .text(Messages.get().ComponentsView_ComponentPopUp_Migrate)
                .image(ToolsImages.getImageDescriptor("icons/properties.png")) //$NON-NLS-1$
                .enabled(isSomethingSelected() && !isSystemComponentSelected() && canBeMigrated())
                .build());

                // The submenus are appended last, after all the direct actions.
                manager.add(moveMenu);
                manager.add(copyMenu);

            }

            // Asks the controller to mark the named peripheral as used; the entry is always
            // enabled when present.
            private void addMarkInstanceAsUserInitliazedAction(@NonNull IMenuManager manager, @NonNull String peripheral) {
                manager.add(ActionAnalyticsBuilder.action(()->{
                    controllerWrapper.getController().markPeripheralAsUsed(peripheral);
                }).text(Messages.get().ComponentMenuCreator_markPeripheralAsUsed)
                  .id("periphsMarkPeripheralAsUsed") //$NON-NLS-1$
                  .enabled(true)
                  .build());                               
            }

        });

        // The manager is returned empty; the listener fills it each time it is shown.
        return menuMgr;

    }

    /**
     * Create menu Manager fo a viewer object.
     * 
     * @param viewer - viewer element.
     * @param viewSite - currently active <code>ViewSite</code>.
     */
    public void createMenu(@NonNull Viewer viewer, @NonNull IViewSite viewSite) {
        // Nothing is created when the viewer has no control. Otherwise the viewer also serves as
        // the selection provider, so the menu is registered with the view site.
        Control control = viewer.getControl();
        if (control != null) {
            createMenu(control, viewSite, viewer);
        }
    }

    
    /**
     * Any selection size other than one, zero included, produces an "Open" submenu with one entry
     * per selected instance. Exactly one selected instance gets a direct "Open" entry. A single
     * non-instance gets nothing.
     */
    void addOpenInstanceAction(@NonNull IMenuManager manager, @NonNull IViewSite viewSite) {
        MenuManager openMenu = new MenuManager(Messages.get().ComponentsView_Menu_Open);

        Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
        Object[] selections = selection.toArray();
        int amountOfSelectedItems = selections.length;
        if (amountOfSelectedItems != 1) {

            for (IChild child : selection) {
                if (child instanceof IComponentInstanceConfig) {
                    IComponentInstanceConfig instance = (IComponentInstanceConfig) child;
                    // Disabled instances get the bracketed disabled label appended. Example: a
                    // disabled instance named uart0 is shown as "uart0 [<disabled label>]", while
                    // an enabled one is shown as "uart0 " with a trailing space.
                    String enabledMessage = instance.isEnabled() ? "": "[" + Messages.get().ConfigurationState_Disabled + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    String actionName = String.format("%s %s", instance.getUiName(), enabledMessage); //$NON-NLS-1$
                  
                    openMenu.add(ActionAnalyticsBuilder.action(()->{
                        controllerWrapper.getGUIController().openViewOfInstance(viewSite, instance, true);
                    }).id("periphsOpenComponentInstanceView") //$NON-NLS-1$
                    .text(actionName)
                    .image(null)
                    .enabled(true)
                    .build());
                }
            }

            // The submenu is added even when it has no entries, for example when the selection is
            // empty or holds only component configs.
            manager.add(openMenu);
            return;
        }

        Object selectedItem = selections[0];

        if (selectedItem instanceof IComponentInstanceConfig) {
            IComponentInstanceConfig instance = (IComponentInstanceConfig) selectedItem;
            String actionName = Messages.get().ComponentsView_Menu_Open;

            manager.add(ActionAnalyticsBuilder.action(()->{
                controllerWrapper.getGUIController().openViewOfInstance(viewSite, instance, true);
            }).id("periphsOpenComponentInstanceView") //$NON-NLS-1$
                .text(actionName)
                .image(null)
                .enabled(true)
                .build());

        } 
    }

    /**
     * Same layout as the open action, but instances whose type marks a peripheral as used are
     * skipped. A single such instance produces no entry at all.
     */
    void addOpenDuplicateViewAction(@NonNull IMenuManager manager, @NonNull IViewSite viewSite) {
        Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
        Object[] selections = selection.toArray();
        int amountOfSelectedItems = selections.length;
        if (amountOfSelectedItems != 1) {
            MenuManager openMenu = new MenuManager(Messages.get().ComponentsView_Menu_OpenDuplicateView);

            for (IChild child : selection) {
                if (child instanceof IComponentInstanceConfig) {
                    IComponentInstanceConfig instance = (IComponentInstanceConfig) child;
                    
                    if(controllerWrapper.getController().isInstanceTypeMarkPeripheralAsUsed(instance)) {
                        continue;
                    }
                    
                    String enabledMessage = instance.isEnabled() ? "" :"[" + Messages.get().ConfigurationState_Disabled + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                    String actionName = String.format("%s %s", instance.getUiName(), enabledMessage); //$NON-NLS-1$
                    
                    // The input carries the instance's type, name and UUID, so the secondary id
                    // derived from it identifies this instance's settings view.
                    ComponentSettingViewInput componentInput = new ComponentSettingViewInput(instance.getType(), instance.getName());
                    componentInput.setUUID(instance.getUUID());
                    
                    openMenu.add(ActionAnalyticsBuilder.action(()->{
                        // The extra occurrence is permitted before the view is opened, so the
                        // permission is already in place when `openViewOfInstance` runs.
                        controllerWrapper.getGUIController().addPermittedOccurrenceOfView(ComponentSettingViewHelper.createSecondaryId(componentInput));
                        controllerWrapper.getGUIController().openViewOfInstance(viewSite, instance, true);
                    }).id("periphsOpenComponentInstanceDuplicateView") //$NON-NLS-1$
                    .text(actionName)
                    .image(null)
                    .enabled(true)
                    .build());
                    
                }
            }

            manager.add(openMenu);
            return;
        }

        // Reached only when exactly one item is selected.
        Object selectedItem = selections[0];

        if (selectedItem instanceof IComponentInstanceConfig) {
            IComponentInstanceConfig instance = (IComponentInstanceConfig) selectedItem;
            
            if(controllerWrapper.getController().isInstanceTypeMarkPeripheralAsUsed(instance)) {
                return;
            }
            
            
            ComponentSettingViewInput componentInput = new ComponentSettingViewInput(instance.getType(), instance.getName());
            componentInput.setUUID(instance.getUUID());
            String actionName = Messages.get().ComponentsView_Menu_OpenDuplicateView;
            
            manager.add(ActionAnalyticsBuilder.action(()->{
                controllerWrapper.getGUIController().addPermittedOccurrenceOfView(ComponentSettingViewHelper.createSecondaryId(componentInput));
                controllerWrapper.getGUIController().openViewOfInstance(viewSite, instance, true);
            }).id("periphsOpenComponentInstanceDuplicateView") //$NON-NLS-1$
            .text(actionName)
            .image(null)
            .enabled(true)
            .build());
            

        } 
    }
    
    /**
     * An empty selection adds nothing. Several items produce a submenu with one toggle per
     * instance. A single instance gets a direct toggle, and a single non-instance gets none.
     */
    void addEnableOrDisableInstancesAction(@NonNull IMenuManager manager, boolean somethingSelected) {
        Collection<? extends @NonNull IChild> selection = selectionProvider.getSelection();
        if(selection.isEmpty()) {
            return;
        }
        Object[] selections = selection.toArray();
        int amountOfSelectedItems = selections.length;
        if (amountOfSelectedItems != 1) {
            MenuManager enableDisableMenu = new MenuManager(Messages.get().ComponentsView_Menu_EnableSlashDisable);

            for(Object selectedItem: selections) {
                if (selectedItem instanceof IComponentInstanceConfig) {
                    IComponentInstanceConfig componentInstanceConfig = (IComponentInstanceConfig) selectedItem;
                    // The label starts with the instance's current state word, followed by its UI
                    // name.
                    String message = (componentInstanceConfig.isEnabled() ? Messages.get().ComponentsView_Menu_EnabledState : Messages.get().ComponentsView_Menu_DisabledState) + " " + componentInstanceConfig.getUiName(); //$NON-NLS-1$
                    createEnableDisableInstanceAction(enableDisableMenu, somethingSelected, componentInstanceConfig, message);

                }
            }            
            manager.add(enableDisableMenu); 
        }else {
            Object selectedItem = selections[0];

            if (selectedItem instanceof IComponentInstanceConfig) {
                IComponentInstanceConfig componentInstanceConfig = (IComponentInstanceConfig) selectedItem;
                // A single instance shows only its state word, without the name.
                String message = componentInstanceConfig.isEnabled() ? Messages.get().ComponentsView_Menu_EnabledState : Messages.get().ComponentsView_Menu_DisabledState;
                createEnableDisableInstanceAction(manager, somethingSelected, componentInstanceConfig, message);
            }
        }
    }
    
    /**
     * The `enable` argument sets whether the menu item can be clicked; it is not the target state.
     * Clicking flips the instance's enabled flag as read at click time.
     */
    private void createEnableDisableInstanceAction(@NonNull IMenuManager manager, boolean enable, @NonNull IComponentInstanceConfig componentInstanceConfig, @NonNull String message) {
        manager.add(ActionAnalyticsBuilder.action(()->{
            
            IComponentInstanceConfig componentInstanceConfigLoc = componentInstanceConfig;
            // Inside this lambda, `this` refers to the enclosing `ComponentMenuCreator`, which is
            // passed to the controller together with a one-element list.
            controllerWrapper.getController().setComponentInstancesEnabled(Arrays.asList(componentInstanceConfigLoc), !componentInstanceConfigLoc.isEnabled(), this);
            
        }).id("periphsActionEnableComponent") //$NON-NLS-1$
        .text(message)
        .image(null)
        .enabled(enable)
        .build());
    }

    /**
     * Immutable holder for menu behaviour flags, fixed at construction.
     */
    public static class ComponentMenuOptions {
        /**
         * When true, removing more than one selected item with a shell available goes through the
         * instance-only removal dialog.
         */
        private final boolean askWhatToRemove;
        
        public ComponentMenuOptions(boolean askWhatToRemove) {
            this.askWhatToRemove = askWhatToRemove;
        }
        
        public boolean isAskWhatToRemove() {
            return askWhatToRemove;
        }
    }
    
}
