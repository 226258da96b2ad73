package com.ralvelor.swtools.periphs.gui.view.componentsettings.internal;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.periphs.gui.Messages;
import com.ralvelor.swtools.periphs.gui.view.componentsettings.IChildControl;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.resourcetables.model.config.IChild;
import com.ralvelor.swtools.resourcetables.model.config.ISettingConfig;
import com.ralvelor.swtools.resourcetables.model.validation.ValidationHelper;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IValidationProblem;
import com.ralvelor.swtools.validation.utils.ValidationProblemsMenuHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;

/**
 * Context menu for a setting's array item.
 * 
 * The different features gathered via the setting's controller and via the setting's
 * config (UI Array information) are turned into a {@link MenuManager} which gathers
 * the defined {@link IAction actions}.<br/>
 * The {@link MenuManager} is associated with a {@link Menu} which is used either by:
 * <ul>
 * <li>A popup menu in the {@link AArrayControl}#table,
 * <li>The menu in a button, e.g. see the context of the standard array control with its
 * push button, see {@link ArrayControlItemMenuButton}.
 * </ul>
 */
public class ArrayControlItemMenu {
    protected static final Logger LOGGER = LogManager.getLogger(ArrayControlItemMenu.class);

    /**
     * The parent Array Control.
     */
    @NonNull
    protected AArrayControlInternal owner;

    /**
     * The settings control which hold the array item's settings.
     */
    @NonNull
    protected IArrayControlItemMenuControl control;

    /**
     * Instance of the SWT menu manager.
     */
    @NonNull
    private MenuManager menuManager;

    /**
     * Control for which the {@link #menuManager} is the context menu.
     */
    @NonNull
    private Control parent;

    private IMenuListener menuListener;

    /**
     * Clipboard shared by the copy and paste actions, created on first use.
     */
    @Nullable
    private Clipboard clipboard;

    /**
     * Constructor.
     * <p>
     *
     * @param owner
     *            AArrayControlInternal object that owns this array item menu.
     * @param control
     *            IArrayControlItemMenuControl the control of the setting affected.
     * @param parent
     *            Control object this menu is bound to.
     */
    public ArrayControlItemMenu(@NonNull AArrayControlInternal owner, @NonNull IArrayControlItemMenuControl control, @NonNull Control parent) {
        this.owner = owner;
        this.control = control;
        this.parent = parent;
        // The "#Popup" id marks this as a popup menu manager. With remove-all-when-shown, JFace
        // clears all items before each show, so the listener rebuilds the menu from current state
        // every time it opens.
        MenuManager newMenuManager = new MenuManager("#Popup");
        newMenuManager.setRemoveAllWhenShown(true);
        menuManager = newMenuManager;
        // Registers the first listener, so the menu has content even before any update call.
        fillManager(IChildControl.UpdateType.NORMAL);
    }

    public void dispose() {
        if (clipboard != null) {
            clipboard.dispose();
        }
        menuManager.dispose();
    }

    /**
     * Get the menu associated to the {@link #menuManager} and {@link #parent}.
     * 
     * @return Menu associated to this object.
     */
    public @NonNull Menu getMenu() {
        // JFace creates the Menu on the first call for the parent and returns the same Menu
        // afterwards, so repeated calls do not create new menus.
        return menuManager.createContextMenu(parent);
    }

    /**
     * Opens the menu at the point just below the widget's bottom-left corner.
     */
    public void showUnder(@NonNull Control widget) {
        Rectangle bounds = widget.getBounds();
        Menu menu = getMenu();
        // The point below the widget is converted to display coordinates, as the menu location
        // requires them.
        Point location = widget.toDisplay(0, bounds.height);
        menu.setLocation(location);
        menu.setVisible(true);
    }

    public void fillManager(IChildControl.@Nullable UpdateType arrayComponentUpdateType) {
        // Drops items from the previous fill. Items are rebuilt by the listener on the next show.
        menuManager.removeAll();

        // replace the previously registered listener, the new one reads up to date data from this instance when the menu is shown
        if (menuListener != null) {
            menuManager.removeMenuListener(menuListener);
        }

        // Only FORCE_DISABLE turns the actions off; NORMAL and null both allow them. The value is
        // captured now and stays in effect until the next fillManager call.
        final boolean allowed = arrayComponentUpdateType != IChildControl.UpdateType.FORCE_DISABLE;

        // This local shadows the field. It is stored at the end so the next call can unregister
        // it, keeping exactly one listener active.
        IMenuListener menuListener = new IMenuListener() {
            @Override
            public void menuAboutToShow(IMenuManager manager) {
                if (manager == null) {
                    LOGGER.log(Level.SEVERE, () -> MessageFormat.format(
                            "Menu manager is null. Cannot fill actions for setting: \"{0}\"", owner.getChild().getId()));
                    return;
                }

                // The hint is null when no setting cell was hit. In that case the quick fixes and
                // the set-all action are left out, but the move, remove and copy actions remain.
                IChild selectedSetting = control.getSelectedSettingHint();
                if (selectedSetting != null) {
                    createQuickFixActions(manager, selectedSetting);
                }

                // Move item actions
                addMovementActions(manager);

                // Menu order is quick fixes, then moves, then set-all, then remove, then
                // copy/paste. The separators keep these groups apart.
                if (selectedSetting != null) {
                    manager.add(new Separator());

                    // Set the same value for the settings in the same position: "Set all cols", "Set all rows"
                    createSetAllValuesAction(manager, selectedSetting);
                }

                manager.add(new Separator());
                // Remove item
                createRemoveAction(manager);

                // Copy
                ISettingConfig currentItemConfig = owner.getCurrentItemConfig(control);
                if (currentItemConfig != null) {
                    addCopyAndPasteActions(manager, currentItemConfig);
                }
            }

            private void createSetAllValuesAction(@NonNull IMenuManager manager, @NonNull IChild selectedSetting) {
                final @NonNull String message;
                if (owner.getControlOptions().isArrayHorizontal()) {
                    // horizontal array menu item: display "SetAllCols" instead of "setAllRows"
                    message = UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_SetAllCols);
                } else {
                    message = UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_SetAllRows);
                }
                // only display for allowed array children
                if (owner.isSetAllSettingsToSupported(control)) {
                    manager.add(createMenuManagerItem(() -> owner.setAllSettingsTo(ArrayControlItemMenu.this, control), "periphsArraySetAllValuesButton", message, allowed && selectedSetting.isAvailable()));
                }
            }

            private void createRemoveAction(@NonNull IMenuManager manager) {
                // Removal needs the menu to be allowed, the array not to have a fixed size, and
                // the child to accept removing an item.
                manager.add(createMenuManagerItem(() -> owner.removeItem(ArrayControlItemMenu.this, control),
                        "periphsArrayRemoveButton", UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_Remove),
                        allowed && !owner.isUiArrayFixedSpecified() && owner.getChild().canRemoveItem()));
            }

            private void addCopyAndPasteActions(@NonNull IMenuManager manager, @NonNull ISettingConfig currentItemConfig) {
                // Copy
                String clipboardString = "";
                // The clipboard text is read when the menu is shown. Both the paste enablement and
                // the pasted value use that snapshot, not the clipboard content at click time.
                if (clipboard == null) {
                    clipboard = new Clipboard(getMenu().getDisplay());
                }
                Clipboard clipBoard = clipboard;
                Object clipboardContent = clipBoard.getContents(TextTransfer.getInstance());
                if (clipboardContent instanceof String) {
                    clipboardString = (String) clipboardContent;
                }
                final String clipboardStringFinal = clipboardString;

                Runnable copyAction = () -> {
                    String stringCopyResult = owner.getControllerWrapper().getController().copy(currentItemConfig);
                    // An empty copy result is only logged, and the clipboard is left unchanged.
                    if (UtilsText.isEmpty(stringCopyResult)) {
                        LOGGER.log(Level.SEVERE, "Copy did not produce String for the clipboard");
                        return;
                    }

                    clipBoard.setContents(new Object[] { stringCopyResult }, new Transfer[] { TextTransfer.getInstance() });
                };
                // Paste
                Runnable pasteAction = () -> {
                    owner.getControllerWrapper().getController().paste(currentItemConfig, clipboardStringFinal);
                    // Clear the string in the clipboard to force the paste button to be greyed out
                    clipBoard.setContents(new Object[] { " " }, new Transfer[] { TextTransfer.getInstance() });
                };

                // Copy
                manager.add(createMenuManagerItem(copyAction, "periphsChildControlCopy", UtilsText.safeString(Messages.get().ChildControl_Copy),
                        allowed && owner.getControllerWrapper().getController().canCopy(currentItemConfig)));
                // Paste
                manager.add(createMenuManagerItem(pasteAction, "periphsChildControlPaste", UtilsText.safeString(Messages.get().ChildControl_Paste),
                        allowed && owner.getControllerWrapper().getController().canPaste(currentItemConfig, clipboardStringFinal)));
            }

            private void createQuickFixActions(@NonNull IMenuManager manager, @NonNull IChild selectedSetting) {
                // get the problems from the setting's validation
                List<@NonNull IBaseProblem> problems = new ArrayList<>();
                // Problems are collected by level, in the order 3, 2, 1, before merging.
                problems.addAll(ValidationHelper.getSettingValidationProblems(selectedSetting, 3));
                problems.addAll(ValidationHelper.getSettingValidationProblems(selectedSetting, 2));
                problems.addAll(ValidationHelper.getSettingValidationProblems(selectedSetting, 1));

                List<@NonNull IBaseProblem> mergedProblems = new ArrayList<>(problems.size());
                ValidationProblemsMenuHelper.mergeProblems(problems, mergedProblems);

                // When there are no problems, no submenu and no separator are added.
                if (mergedProblems.isEmpty()) {
                    return;
                }

                // create a submenu for each problem
                for (IBaseProblem singleProblem : mergedProblems) {
                    IValidationProblem problem;
                    // Only validation problems get a quick-fix submenu; other problem kinds are
                    // skipped.
                    if (!(singleProblem instanceof IValidationProblem)) {
                        continue;
                    }
                    problem = (IValidationProblem) singleProblem;
                    MenuManager subMenu = new MenuManager(problem.getDependency().getDescription());
                    ValidationProblemsMenuHelper.createPopupMenu(problem, subMenu, false);
                    manager.add(subMenu);
                }

                manager.add(new Separator());
            }

            private void addMovementActions(@NonNull IMenuManager manager) {
                // First and last are taken from the item hint. Up and Top are disabled for the
                // first item, Down and Bottom for the last. All four also need reordering to be
                // specified for the array.
                boolean first = owner.isControlFirst(control.getSelectedItemHint());
                boolean last = owner.isControlLast(control.getSelectedItemHint());
                boolean isArrayHorizontal = owner.getControlOptions().isArrayHorizontal();
                String message;

                // Up
                message = isArrayHorizontal ? UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveLeft)
                        : UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveUp);
                manager.add(createMenuManagerItem(() -> owner.moveItemFront(ArrayControlItemMenu.this, control), "periphsArrayUpButton", message,
                        allowed && owner.isUiArrayReorderSpecified() && !first));

                // Down
                message = isArrayHorizontal ? UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveRight)
                        : UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveDown);
                manager.add(createMenuManagerItem(() -> owner.moveItemBack(ArrayControlItemMenu.this, control), "periphsArrayDownButton", message,
                        allowed && owner.isUiArrayReorderSpecified() && !last));

                // Top
                message = isArrayHorizontal ? UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveLeftmost)
                        : UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveTop);
                manager.add(createMenuManagerItem(() -> owner.moveItemBeginning(ArrayControlItemMenu.this, control), "periphsArrayTopButton", message,
                        allowed && owner.isUiArrayReorderSpecified() && !first));

                // Bottom
                message = isArrayHorizontal ? UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveRightmost)
                        : UtilsText.safeString(Messages.get().ArrayControl_ItemMenu_MoveBottom);
                manager.add(createMenuManagerItem(() -> owner.moveItemEnd(ArrayControlItemMenu.this, control), "periphsArrayBottomButton", message,
                        allowed && owner.isUiArrayReorderSpecified() && !last));
            }
        };

        this.menuListener = menuListener;
        menuManager.addMenuListener(menuListener);
    }

    /**
     * Create a menu item for this menu manager.
     * 
     * @param runnable
     *            Runnable representing the action.
     * @param testId
     *            The string representing the testID of menu item.
     * @param label
     *            String representing the menu item's label.
     * @param enabled
     *            boolean whether it should be enabled or not.
     * @return The created {@link IAction}.
     */
    @NonNull IAction createMenuManagerItem(@NonNull Runnable runnable, @NonNull String testId, @NonNull String label, boolean enabled) {
        // Tooltip and icon are left empty.
        return createMenuManagerItem(runnable, label, enabled, null, testId, null);
    }

    /**
     * Create a menu item for this menu manager.
     * 
     * @param runnable
     *            Runnable representing the action.
     * @param label
     *            String representing the menu item's label.
     * @param enabled
     *            boolean whether it should be enabled or not.
     * @param tooltip
     *            String representing the menu item's tooltip.
     * @param testId
     *            The string representing the testID of menu item.
     * @param iconDescriptor
     *            ImageDescriptor representing the menu item's icon.
     * @return An {@link IAction} built from the given parameters.
     */
    @NonNull IAction createMenuManagerItem(@NonNull Runnable runnable, @NonNull String label, boolean enabled, @Nullable String tooltip, @NonNull String testId,
            @Nullable ImageDescriptor iconDescriptor) {
        ActionAnalyticsBuilder builder = ActionAnalyticsBuilder.action(runnable)
                .id(testId).text(label).enabled(enabled).image(iconDescriptor);

        // The tooltip is set only when one is given.
        if (tooltip != null) {
            builder.tooltip(tooltip);
        }

        return builder.build();
    }
}
