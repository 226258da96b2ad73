/*
 * Builds and maintains the settings UI for a node that has child settings, turning each child into
 * a child control through ChildControlFactory with option overrides chosen from this node's
 * display mode. In standard mode every child control is created directly inside one composite. In
 * tab mode a CTabFolder gets one tab per available child, each tab tagged with its child control
 * under KEY_TAB_CHILD_CONTROL. Only the selected tab's child content is built; the other tabs'
 * content is disposed on selection. update() calls updateTabs, which reconciles the child controls
 * and tabs against the configuration's current children, then restores a selection that is
 * persisted by child name through ProvidableSettingsSelectionStorageHelper.
 */
package com.ralvelor.swtools.periphs.gui.view.componentsettings;

import com.ralvelor.swtools.common.ui.utils.swt.HtmlTooltip;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider2;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.ScrolledCompositeHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.derivative.swt.GridDataComponents;
import com.ralvelor.swtools.derivative.swt.GridLayoutComponents;
import com.ralvelor.swtools.periphs.gui.controller.IControllerWrapper;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.IChildProvidable;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.tooltip.ToolTipableFormatter;
import com.ralvelor.swtools.utils.tooltip.ToolTipableMarkdownDescriptionDecorator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * Child control for an IChildProvidable; owns its child controls and disposes them together with
 * itself.
 */
public class ChildProvidableControlBase extends ChildControlBase
{
    /**
     * Child controls in the configuration's order; updateTabs removes entries whose child no
     * longer matches and appends new ones, so tab order follows this list.
     */
    protected final @NonNull List<@NonNull IChildControl> children = new ArrayList<>();
    /**
     * Data key on each CTabItem whose value is the IChildControl the tab shows; the canonical-name
     * prefix keeps it distinct from other widget data keys.
     */
    public static final @NonNull String KEY_TAB_CHILD_CONTROL = ChildProvidableControlBase.class.getCanonicalName() + ".key_tab_child_control";

    protected @Nullable IChildControl selectedChild;
    /**
     * Position of selectedChild in children when it was last set, -1 when it was not in the list;
     * getChildToSelect falls back to it when the selected control has been replaced.
     */
    protected int                     selectedChildIdx       = -1;
    /**
     * Only set by createControlTabs, so it stays null outside tab mode; dispose resets it so later
     * tab methods return early.
     */
    protected @Nullable CTabFolder    tabFolder;

    /**
     * Kept so updateTabs can detach it while tabs are added and removed, then reattach it
     * afterwards.
     */
    private @Nullable SelectionListener tabSelectionListener;

    public ChildProvidableControlBase(@NonNull IChildProvidable childProvidable, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper)
    {
        this(childProvidable, controlOptions, controllerWrapper, true);
    }

    /**
     * With createChildren false no child controls are created here; the list then starts empty.
     */
    public ChildProvidableControlBase(@NonNull IChildProvidable childProvidable, @NonNull ControlOptions controlOptions, @NonNull IControllerWrapper controllerWrapper,
                                      boolean createChildren)
    {
        super(childProvidable, controlOptions, controllerWrapper);

        if (createChildren)
        {
            for (IChild subChild : childProvidable.getChildren())
            {
                // Each child gets fresh options derived from this node's mode rather than sharing
                // this node's options.
                ControlOptions overrideOptions = createControlOptionsForChild(subChild);

                IChildControl subChildControl = ChildControlFactory.create(subChild, overrideOptions, controllerWrapper);
                // The factory can return null, in which case the child simply gets no control.
                if (subChildControl != null)
                {
                    this.children.add(subChildControl);
                }

            }
        }
    }

    /**
     * Derives the option overrides a child needs for the way this node shows its content; a mode
     * with no special handling yields default options.
     */
    protected @NonNull ControlOptions createControlOptionsForChild(@NonNull IChild subChild)
    {
        ControlOptions overrideOptions = new ControlOptions();

        if (getControlOptions().isArrayIndicesHidden())
        {
            overrideOptions.labelHidden(true);
        }

        if (ControlOptions.ShowContentAs.TABS.equals(getControlOptions().getShowContentAs()))
        {
            // Nested providables in a tab already get the tab frame and tab title, so their own
            // border and label would duplicate them.
            if (subChild instanceof IChildProvidable)
            {
                overrideOptions.borderHidden(true);
                overrideOptions.labelHidden(true);
            }
        }

        else if (ControlOptions.ShowContentAs.TABLE.equals(getControlOptions().getShowContentAs()))
        {
            // children shown inside a table have no border
            overrideOptions = overrideOptions.borderHidden(true);
        }
        else if (ControlOptions.ShowContentAs.RADIO_GROUP.equals(getControlOptions().getShowContentAs()))
        {
            // for all the children controls, put the option for showing content as radio button group
            overrideOptions.showContentAs(ControlOptions.ShowContentAs.RADIO_GROUP);
        }
        else if (ControlOptions.ShowContentAs.MASTER_DETAIL.equals(getControlOptions().getShowContentAs()))
        {
            // the labels of the children have to be hidden for master detail view
            overrideOptions = overrideOptions.labelHidden(true);
        }
        return overrideOptions;
    }

    /**
     * Refreshes tabs, this control and then its children; a disabled node passes FORCE_DISABLE
     * down to every child while it updates itself with the original type.
     */
    @Override
    public void update(@NonNull UpdateType updateType)
    {
        if (isDisposed())
        {
            return;
        }

        // Example: a disabled node receiving NORMAL updates itself with NORMAL but stores and
        // sends FORCE_DISABLE to its children.
        final UpdateType updateChildrenType = this.child.isEnabled() ? updateType : UpdateType.FORCE_DISABLE; // FORCE_DISABLE needs to be propagated only to children

        updateStoredUpdateType(updateChildrenType);

        if (this.tabFolder != null && !this.tabFolder.isDisposed())
        {
            // Decoration-only updates leave tab structure alone, so tabs are only rebuilt on
            // updates that can change availability or names.
            if (updateType != UpdateType.PROBLEM_DECORATION)
            {
                if (getChild().isAvailable())
                {
                    updateTabs();
                }
                else
                {
                    // An unavailable node keeps its tabs but disposes the content of every child
                    // control; passing null keeps none.
                    disposeContentOfOtherTabs(null);
                }
            }

        }

        super.update(updateType);

        for (final IChildControl childControl : this.children)
        {
            childControl.update(updateChildrenType);
        }

        final Control mainCtrl = this.mainControl;
        if ((mainCtrl != null) && (!mainCtrl.isDisposed()))
        {
            // Clears any HTML tooltip on the main container; the tab folder shows per-tab tooltips
            // instead.
            SWTFactoryProxy.INSTANCE.setHtmlTooltip(mainCtrl, null);
        }
    }

    /**
     * Reconciles children and the tab folder with the configuration's current children, then
     * reselects a tab; the configuration list is the source of truth.
     */
    public void updateTabs()
    {
        CTabFolder folder = this.tabFolder;


        SelectionListener listener = this.tabSelectionListener;
        // Detached so the tab creation, disposal and selection below do not run the selection
        // handler halfway through the rebuild.
        if ((folder != null) && (listener != null))
        {
            folder.removeSelectionListener(listener);
        }


        Iterator<? extends @NonNull IChild> childrenOfConfigIterator = getChild().getChildren().iterator();
        Iterator<@NonNull IChildControl> childrenIterator = this.children.iterator();

        IChild childOfConfig = childrenOfConfigIterator.hasNext() ? childrenOfConfigIterator.next() : null;
        IChildControl childControl = childrenIterator.hasNext() ? childrenIterator.next() : null;

        // Walks both lists in step: a control is kept when its child equals the next configuration
        // child, otherwise it is disposed and removed. Example: controls [A,B,C], config [A,C,D]:
        // A kept, B removed, C kept, then D is added below.
        while (childControl != null)
        {
            // Configuration children of type name "variable" are skipped before each comparison.
            while ((childOfConfig != null) && "variable".equals(childOfConfig.getTypeName()))
            {
                childOfConfig = childrenOfConfigIterator.hasNext() ? childrenOfConfigIterator.next() : null;
            }

            if (childControl.getChild().equals(childOfConfig))
            {
                childOfConfig = childrenOfConfigIterator.hasNext() ? childrenOfConfigIterator.next() : null;
            }
            else
            {
                removeTabWithControl(childControl);
                childControl.dispose();
                childrenIterator.remove();
            }

            childControl = childrenIterator.hasNext() ? childrenIterator.next() : null;
        }

        // Configuration children left after all existing controls were matched get new controls,
        // appended to children and given a tab at the end.
        while (childOfConfig != null)
        {
            ControlOptions overrideOptions = createControlOptionsForChild(childOfConfig);

            IChildControl subChildControl = ChildControlFactory.create(childOfConfig, overrideOptions, this.controllerWrapper);
            if (subChildControl != null)
            {
                this.children.add(subChildControl);

                createTabItem(subChildControl, 3);
            }

            childOfConfig = childrenOfConfigIterator.hasNext() ? childrenOfConfigIterator.next() : null;
        }

        // Second pass lines tabs up with available children: the n-th available child must own the
        // tab at index n. Example: tabs [A,C], children [A,B,C]: tab 0 keeps A, tab 1 holds C so a
        // B tab is inserted there, then tab 2 holds C and is kept.
        if (folder != null)
        {
            int tabIndex = 0;
            for (int i = 0; i < this.children.size(); ++i)
            {
                childControl = this.children.get(i);

                IChild childInControl = childControl.getChild();



                boolean shouldBeVisible = childInControl.isAvailable();

                if (shouldBeVisible)
                {
                    if (tabIndex >= folder.getItemCount())
                    {
                        createTabItem(childControl, 3, tabIndex);
                    }
                    else
                    {
                        CTabItem tabItem = folder.getItem(tabIndex);
                        if (!tabItem.isDisposed())
                        {
                            if (tabItem.getData(KEY_TAB_CHILD_CONTROL) == childControl)
                            {
                                // Same control already at this position: only its title is
                                // refreshed, since the child's UI name may have changed.
                                tabItem.setText(childControl.getChild().getUiName());
                            }
                            else
                            {
                                createTabItem(childControl, 3, tabIndex);
                            }
                        }
                    }
                    ++tabIndex;
                }
                else
                {
                    // Unavailable children lose their tab but keep their control in children, so
                    // they come back when available again.
                    removeTabWithControl(childControl);
                }
            }

            // Removes tabs whose control is no longer in children; decrementing i compensates for
            // the items shifting left after each disposal.
            for (int i = 0; i < folder.getItemCount(); ++i)
            {
                CTabItem tabItem = folder.getItem(i);

                Object property = tabItem.getData(KEY_TAB_CHILD_CONTROL);

                if ((!tabItem.isDisposed()) && (!this.children.contains(property)))
                {
                    if (property instanceof Control)
                    {
                        ((Control) property).dispose();
                    }
                    tabItem.dispose();
                    --i;
                }
            }

            // Reattached before the selection below, so user selection changes after this point
            // are handled again.
            if (listener != null)
            {
                folder.addSelectionListener(listener);
            }

            CTabItem itemToSelect = getTabToSelect();
            if (itemToSelect == null && folder.getItemCount() > 0)
            {
                itemToSelect = folder.getItem(0);
            }

            if ((itemToSelect != null) && (!itemToSelect.isDisposed()))
            {
                folder.setSelection(itemToSelect);
                // updateChildSelection is called directly so the selected tab's content is built
                // and the selection is recorded.
                updateChildSelection(3);
            }

            if (!folder.isDisposed())
            {
                updateErrorDecoration(folder);
                folder.requestLayout();
            }
        }
    }

    /**
     * Disposes every live tab whose data is identical to the given control; a no-op without a tab
     * folder.
     */
    private void removeTabWithControl(IChildControl controlToRemove)
    {
        CTabFolder folder = this.tabFolder;

        if (folder == null)
        {
            return;
        }


        for (CTabItem tabItem : folder.getItems())
        {
            if ((!tabItem.isDisposed()) && (tabItem.getData(KEY_TAB_CHILD_CONTROL) == controlToRemove))
            {
                tabItem.dispose();
            }
        }
    }

    /**
     * Adds per-tab status icons from each tab child's highest problem level on top of the
     * inherited decoration.
     */
    @Override
    protected void updateErrorDecoration(@NonNull Control controlWithDecoration)
    {
        super.updateErrorDecoration(controlWithDecoration);

        if (controlWithDecoration instanceof CTabFolder)
        {
            for (CTabItem tabItem : ((CTabFolder) controlWithDecoration).getItems())
            {
                Object data = tabItem.getData(KEY_TAB_CHILD_CONTROL);
                if (data instanceof IChildControl)
                {
                    IChild tabChild = ((IChildControl)data).getChild();
                    int level = tabChild.getHighestSeverityProblemLevel();
                    // Levels 0 to 3 map to a status image; any other value, such as a negative
                    // one, removes the tab's icon.
                    if (level >= 0 && level <= 3)
                    {
                        tabItem.setImage(ToolsImages.getStatusDecoratorImg(level));
                    }
                    else
                    {
                        tabItem.setImage(null);
                    }
                }
            }
        }
    }

    /**
     * Disposes this control first, then every child control; the list itself is kept.
     */
    @Override
    public void dispose()
    {
        super.dispose();
        for (final IChildControl childControl : this.children)
        {
            childControl.dispose();
        }
        this.tabFolder = null;
    }

    @Override
    public @NonNull IChildProvidable getChild()
    {
        return (IChildProvidable) this.child;
    }

    /**
     * Read-only view, so callers cannot change the child list that updateTabs and the tab data
     * rely on.
     */
    public @NonNull List<@NonNull IChildControl> getChildren()
    {
        return CollectionsUtils.safeList(Collections.unmodifiableList(this.children));
    }

    /**
     * Tab mode builds a tab folder whose selection handler builds the chosen tab's content and
     * resizes the scroll area; other modes lay children out in one composite.
     */
    @Override
    public @Nullable Control createMainControl(@NonNull Composite composite)
    {
        Composite contentComposite;
        if (ControlOptions.ShowContentAs.TABS.equals(getControlOptions().getShowContentAs()))
        {
            contentComposite = createControlTabs(composite, 3, new SelectionAdapter()
            {
                @Override
                public void widgetSelected(SelectionEvent e)
                {
                    updateChildSelection(3);
                    ScrolledCompositeHelper.updateScrollSize(composite);
                }
            });
        }
        else
        {
            contentComposite = createControlStandard(composite, 3);
        }
        // createComposite can hand back the parent itself, in which case there is no own container
        // to report.
        if (contentComposite == composite)
        {
            // in this case, no control of its own was added to the container
            return null;
        }

        return contentComposite;
    }

    public @NonNull Composite createComposite(@NonNull Composite parentComposite, int numColumns)
    {
        return createComposite(parentComposite, numColumns, this, true);
    }

    /**
     * With optimize on, a borderless child outside tab mode reuses the parent when this node hides
     * its label or expand group, so no extra nesting level is added.
     */
    public @NonNull Composite createComposite(@NonNull Composite parentComposite, int numColumns, @NonNull IChildControl childControl, boolean optimize)
    {
        final GridLayoutComponents layout = new GridLayoutComponents(numColumns, false);

        if (optimize && childControl.getControlOptions().isBorderHidden() && !ControlOptions.ShowContentAs.TABS.equals(getControlOptions().getShowContentAs()))
        {
            if (getControlOptions().isLabelHidden() || getControlOptions().isExpandGroupHidden())
            {
                // reuse the parent composite instead of creating a new one
                return parentComposite;
            }
        }

        layout.marginWidth = 8;

        return createNewComposite(parentComposite, childControl, layout);
    }

    /**
     * Style comes from getSwtStyle for the given child control; the layout passed in is changed in
     * place before use.
     */
    private static @NonNull Composite createNewComposite(final @NonNull Composite parentComposite, final @NonNull IChildControl childControl, final @NonNull GridLayoutComponents layout)
    {
        final int style = getSwtStyle(childControl);

        // Give minimum horizontal spacing (otherwise there's too much spacing between controls and error decorations are displayed weirdly)
        layout.horizontalSpacing = 8;

        final Composite composite = new Composite(parentComposite, style);
        composite.setLayout(layout);
        return composite;
    }

    /**
     * Optional top content is filled first so it comes before the children in the grid order.
     */
    public @NonNull Composite createControlStandard(@NonNull Composite parentComposite, int numColumns)
    {
        Composite contentComposite = createComposite(parentComposite, numColumns);


        fillTopOfMainControl(contentComposite, numColumns);

        for (IChildControl child : this.children)
        {
            child.create(contentComposite, numColumns);
        }

        return contentComposite;
    }

    /**
     * Hook for content placed before the children; empty here, subclasses may fill it.
     */
    protected void fillTopOfMainControl(@NonNull Composite composite, int numColumns)
    {
    }

    /**
     * Creates the tab folder without tabs; tabs are added later by updateTabs and createTabItem,
     * while this only restores which child should be selected.
     */
    public @NonNull Composite createControlTabs(@NonNull Composite parentComposite, int numColumns, @NonNull SelectionListener selectionListener)
    {
        fillTopOfMainControl(parentComposite, numColumns);

        CTabFolder folder = new CTabFolder(parentComposite, SWT.BORDER);
        
        this.tabFolder = folder;

        createHtmlTooltipFolder(folder);

        folder.setLayoutData(new GridDataComponents(SWT.FILL, 4, true, true));

        folder.addSelectionListener(selectionListener);

        // Right-click on a tab whose child is an ISettingConfig shows a copy/paste menu for that
        // setting; clicks elsewhere or on other children do nothing.
        folder.addMenuDetectListener(e -> {
            CTabFolder f = (CTabFolder) e.widget;
            Point tabRelativeLocation = folder.toControl(new Point(e.x, e.y));
            CTabItem clickedTab = f.getItem(tabRelativeLocation);
            if (clickedTab == null)
            {
                return;
            }
            Object data = clickedTab.getData(KEY_TAB_CHILD_CONTROL);
            if (!(data instanceof ChildControlBase))
            {
                return;
            }
            ChildControlBase childControl = (ChildControlBase) data;
            IChild childInChildControl = childControl.getChild();
            if (!(childInChildControl instanceof ISettingConfig))
            {
                return;
            }
            ISettingConfig settingConfig = (ISettingConfig) childInChildControl;
            Menu menu = createCopyPasteMenu(folder, settingConfig);
            Menu oldMenu = f.getMenu();
            // The previous menu is disposed so a new one created on each right-click does not keep
            // older ones alive.
            if (oldMenu != null)
            {
                oldMenu.dispose();
            }
            f.setMenu(menu);
            menu.setLocation(new Point(e.x, e.y));
            menu.setVisible(true);
        });

        this.tabSelectionListener = selectionListener;

        restoreSelectionFromStorage();

        return folder;
    }

    /**
     * Looks up a stored selection for this control by child name; a missing entry or a name with
     * no matching child leaves the selection unchanged.
     */
    protected void restoreSelectionFromStorage()
    {
        ProvidableSettingsSelectionStorageHelper selectionStorageHelper = ProvidableSettingsSelectionStorageHelper.getInstance();
        if (selectionStorageHelper.isStored(this))
        {
            String childId = selectionStorageHelper.getSelectedChild(this);

            IChildControl childToSelect = (childId == null) ? null
                    : CollectionsUtils.nullableOptionalGet(children.stream().filter(x -> x.getChild().getName().equals(childId)).findAny());

            if (childToSelect != null)
            {
                setSelectedChild(childToSelect);
            }
        }

    }

    /**
     * Records the selected tab's child and, when needed, rebuilds its content inside the tab,
     * keeping only one tab's content alive at a time.
     */
    public void updateChildSelection(int colSpan)
    {
        if (this.tabFolder == null)
        {
            return;
        }

        CTabItem selectedTab = this.tabFolder.getSelection();
        if (selectedTab == null)
        {
            return;
        }

        Object itemData = selectedTab.getData(KEY_TAB_CHILD_CONTROL);
        if (itemData instanceof IChildControl)
        {
            IChildControl previouslySelectedChild = getSelectedChild();
            IChildControl childControl = (IChildControl) itemData;
            setSelectedChild(childControl);

            // Content is rebuilt when the control was disposed (for example by
            // disposeContentOfOtherTabs) or for a ConfigSetControl whose options ask for tab
            // layout.
            if (childControl.isDisposed() || (childControl instanceof ConfigSetControl && this.getControlOptions().shouldLayoutAsTabs()))
            {
                Control selectionControl = selectedTab.getControl();
                if (selectionControl instanceof Composite)
                {
                    // when a child tab is clicked, clear up the other tabs' content if any.
                    disposeContentOfOtherTabs(childControl);

                    // The mode-derived overrides are merged into the child's options again before
                    // it is created, so a recreated control looks like the first one.
                    ControlOptions options = createControlOptionsForChild(childControl.getChild());
                    childControl.getControlOptions().merge(options);
                    childControl.create((Composite) selectionControl, colSpan);
                    // Updated with the stored update type so a recreated control shows the same
                    // enabled or forced-disabled state as its siblings.
                    childControl.update(getControlUpdateType());

                }
            }
            // Relayout runs only when the selection really changed; requireNonNull throws when the
            // tab has no control or the parent chain is missing.
            if ((previouslySelectedChild == null) || (!previouslySelectedChild.equals(itemData)))
            {
                Composite control = (Composite) Objects.requireNonNull(selectedTab.getControl());
                Objects
                        .requireNonNull(control.getParent())
                        .requestLayout();
                control.layout();
                Objects
                        .requireNonNull(Objects.requireNonNull(parent).getParent())
                        .pack();
            }
        }
    }

    /**
     * Disposes every child control except the given one (identity check); the controls stay in
     * children so they can be recreated later.
     */
    private void disposeContentOfOtherTabs(@Nullable IChildControl controlToKeep)
    {
        for (IChildControl ctrl : children)
        {
            if(ctrl != controlToKeep && !ctrl.isDisposed())
            {
                ctrl.dispose();
            }
        }
    }

    /**
     * Returns the live tab whose data is identical to getChildToSelect(), or null when there is no
     * folder or no such tab.
     */
    private @Nullable CTabItem getTabToSelect()
    {
        IChildControl childToSelect = getChildToSelect();

        if (this.tabFolder != null)
        {
            for (CTabItem item : tabFolder.getItems())
            {
                if (!item.isDisposed() && item.getData(KEY_TAB_CHILD_CONTROL) == childToSelect)
                {
                    return item;
                }
            }
        }
        else
        {
            return null;
        }

        return null;
    }

    public @Nullable IChildControl getSelectedChild()
    {
        return this.selectedChild;
    }

    /**
     * Picks the child to select: the current selection, else a child with the same name, else the
     * stored index, clamped to the list, then moved to the nearest available child, searching
     * forward first and then backward.
     */
    public @Nullable IChildControl getChildToSelect()
    {
        int newSelectionIdx = 0;
        IChildControl selectedChildLoc = this.selectedChild;
        int lastSelectionIdx = this.children.indexOf(selectedChildLoc);

        if (lastSelectionIdx < 0)
        {
            if (selectedChildLoc != null)
            {
                String selectedChildName = selectedChildLoc.getChild().getName();

                IChildControl childWithSameName = CollectionsUtils.nullableOptionalGet(this.children
                        .stream()
                        .filter(ch -> ch.getChild().getName().equals(selectedChildName))
                        .findFirst());
                // indexOf(null) gives -1, so a missing name match falls through to the stored
                // index.
                lastSelectionIdx = this.children.indexOf(childWithSameName);
                if (lastSelectionIdx < 0)
                {
                    lastSelectionIdx = this.selectedChildIdx;
                }
            }
        }
        if (lastSelectionIdx >= this.children.size())
        {
            lastSelectionIdx = this.children.size() - 1;
        }
        // With an empty list the clamp above gives -1 and this sets 0; the range check below then
        // fails and null is returned.
        if (lastSelectionIdx < 0)
        {
            lastSelectionIdx = 0;
        }

        if (lastSelectionIdx >= 0 && lastSelectionIdx < this.children.size())
        {
            newSelectionIdx = lastSelectionIdx;

            // Example: children [A,B,C], last index 1 with B unavailable: C is taken if available,
            // otherwise A; with none available the backward loop ends at -1 and null is returned.
            if (!this.children.get(lastSelectionIdx).getChild().isAvailable())
            {
                for (; newSelectionIdx < this.children.size(); ++newSelectionIdx)
                {
                    if (this.children.get(newSelectionIdx).getChild().isAvailable())
                    {
                        break;
                    }
                }
                if (newSelectionIdx >= this.children.size())
                {
                    for (newSelectionIdx = lastSelectionIdx - 1; newSelectionIdx >= 0; --newSelectionIdx)
                    {
                        if (this.children.get(newSelectionIdx).getChild().isAvailable())
                        {
                            break;
                        }
                    }
                }
            }
        }

        return (newSelectionIdx >= 0) && (newSelectionIdx < children.size()) ? this.children.get(newSelectionIdx) : null;
    }

    public void createTabItem(@NonNull IChildControl childControl, int numColumns)
    {
        createTabItem(childControl, numColumns, -1);
    }

    /**
     * An index below zero or past the end appends the tab; the content composite is created empty
     * and filled on selection.
     */
    public void createTabItem(@NonNull IChildControl childControl, int numColumns, int index)
    {
        CTabFolder folder = this.tabFolder;
        if (folder != null)
        {
            if (index < 0 || index > folder.getItemCount())
            {
                index = folder.getItemCount();
            }
            CTabItem tabItem = new CTabItem(folder, SWT.NONE, index);
            Composite contentComposite = createComposite(folder, numColumns, childControl, true);
            tabItem.setControl(contentComposite);
            tabItem.setText(childControl.getChild().getUiName());
            // The tab-to-control link that tab matching, decorations, tooltips and menus all read.
            tabItem.setData(KEY_TAB_CHILD_CONTROL, childControl);

            tabItem.setToolTipText("");

            contentComposite.requestLayout();
        }
    }

    /**
     * called from updateChildSelection, restoreSelectionFromStorage
     */
    public void setSelectedChild(@Nullable IChildControl selectedChild)
    {
        // Stores the index as well, so getChildToSelect can reselect the same position after this
        // control is replaced.
        this.selectedChild = selectedChild;
        this.selectedChildIdx = this.children.indexOf(selectedChild);

        // Persists the child's name, or null when cleared, so the selection can be restored after
        // the folder is rebuilt.
        ProvidableSettingsSelectionStorageHelper.getInstance().setSelectedChild(this, selectedChild != null ? selectedChild.getChild().getName() : null);
    }

    /**
     * Selects the first tab whose data equals the given control; nothing changes when no tab
     * matches or there is no folder.
     */
    public void selectChildTab(@NonNull IChildControl selectedChild)
    {
        CTabFolder folder = this.tabFolder;
        if (folder != null)
        {
            for (int i = 0; i < folder.getItems().length; ++i)
            {
                Object itemData = folder.getItem(i).getData(KEY_TAB_CHILD_CONTROL);
                if (selectedChild.equals(itemData))
                {
                    folder.setSelection(i);
                    return;
                }
            }
        }
        else
        {
            return;
        }
    }

    /**
     * Attaches an HTML tooltip that shows the markdown description of the child whose tab is under
     * the pointer, and nothing over empty folder areas.
     */
    private static void createHtmlTooltipFolder(@NonNull CTabFolder folder)
    {
        HtmlTooltip htmlTooltip = SWTFactoryProxy.INSTANCE.createHtmlTooltip(folder, new ITooltipProvider2()
        {
            @Override
            public String getToolTipText(Event event)
            {
                CTabItem item = folder.getItem(new Point(event.x, event.y));
                if (item != null)
                {
                    Object property = item.getData(ChildProvidableControlBase.KEY_TAB_CHILD_CONTROL);
                    if (property instanceof IChildControl)
                    {
                        return ToolTipableFormatter.getToolTipText(new ToolTipableMarkdownDescriptionDecorator(((IChildControl) property).getChild()));
                    }
                }
                return null;
            }

            @Override
            public String getToolTipText()
            {
                return null;
            }
        });

        // Stored on the folder under a fixed data key.
        folder.setData("SWTFactory.HtmlToolTip", htmlTooltip);
    }

    /**
     * Not collapsible when placed inside a multi-column parent; otherwise always collapsible.
     */
    @Override
    public boolean isCollapsible()
    {
        IChildControl parentChildControl = this.getParentChildControl();
        if (parentChildControl != null && parentChildControl.getControlOptions().isMultiColumn())
        {
            return false;
        }
        else
        {
            return true;
        }
    }

    /**
     * Also sets this control as the parent of each child control, so children see this control as
     * their parent.
     */
    @Override
    public void setParentControl(IChildControl parentChildControl)
    {
        super.setParentControl(parentChildControl);
        for (IChildControl ctrl : this.children)
        {
            ctrl.setParentControl(this);
        }
    }
}
