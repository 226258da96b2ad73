/*
 * Shows one enum setting as a label with a validated combo box and keeps the combo's entries,
 * selection, disabled state and error styling in step with the setting model. The constructor
 * wraps the combo's selection, the setting's validity and disabled properties, and each item's
 * visible and disabled properties in listener handles. create() then fills the combo, registers
 * the nodes with the scene creator and attaches those handles. A user selection writes back into
 * the setting, updates storage, refreshes the control and asks the controller to validate; model
 * changes queue refresh or style tasks on the JavaFX thread. dispose() detaches the handles and
 * unregisters the nodes.
 */
package com.ralvelor.swtools.gtm.controls;

import com.ralvelor.swtools.common.uct.controls.IChildControl;
import com.ralvelor.swtools.common.uct.controls.IRefreshableBaseControl;
import com.ralvelor.swtools.common.uct.ui.xml.settings.EnumSetting;
import com.ralvelor.swtools.common.uct.ui.xml.settings.ItemSetting;
import com.ralvelor.swtools.common.uct.utils.UctLayoutUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IProblemUIContainer;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.gtm.controller.GtmController;
import com.ralvelor.swtools.gtm.controller.validation.GtmProblem;
import com.ralvelor.swtools.gtm.gui.GtmSceneCreator;
import com.ralvelor.swtools.gtm.gui.GtmValidatedComboBox;
import com.ralvelor.swtools.gtm.gui.utils.GtmLayoutUtils;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmConstraintsTable;
import com.ralvelor.swtools.gtm.model.xml.settings.GtmEnumSetting;
import com.ralvelor.swtools.gtm.tasks.GtmRefreshTask;
import com.ralvelor.swtools.gtm.tasks.GtmUpdateComboBoxStyleTask;
import com.ralvelor.swtools.gtm.tasks.GtmUpdateDisabledStateComboBoxStyleTask;
import com.ralvelor.swtools.gtml.controller.utils.StorageGtmUtils;
import com.ralvelor.swtools.utils.events.IEventListener;

import java.util.LinkedList;
import java.util.List;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.layout.HBox;

import org.eclipse.ui.services.IDisposable;

public class EnumSettingControl extends HBox implements IRefreshableBaseControl, IChildControl, IDisposable {

    /**
     * The model shown by this control; its monitor is the lock held during refresh, the styling
     * updates and the selection write-back.
     */
    private GtmEnumSetting                enumSetting;

    /** container which holds this control */
    protected Parent                      parent;

    /** GUI elements */
    private GtmValidatedComboBox                 enumCmb;

    /**
     * Labels of the items that are both visible and enabled. This same list is set into the combo,
     * so changes to the combo's items also change this list.
     */
    private ObservableList<String>        items = FXCollections.observableArrayList();

    /**
     * Each handle pairs an observable with a listener so that addRefreshListeners and
     * removeRefreshListeners can attach and detach them as a group.
     */
    private ListenerHandle<String>        selectionHandle;
    private ListenerHandle<Boolean>       disableStateHandle;
    /**
     * One handle per item, in the order of enumSetting.getItems() at construction time.
     */
    private List<ListenerHandle<Boolean>> itemsVisibleHandles;
    private List<ListenerHandle<Boolean>> itemsDisableHandles;
    private ListenerHandle<Boolean>       validationStateHandle;
    private ListenerHandle<Boolean> disableStateComboBoxStyleHandle;
    /**
     * Handles controller event 1024, registered in create(). The problem's source container is the
     * combo that updateComboBoxfieldStyle assigned. The listener opens the GTM view, scrolls the
     * node into view, then re-enables and focuses it on the FX thread.
     */
    protected final IEventListener showProblemListener = event -> {
        if (event.originator instanceof GtmProblem) {
            GtmProblem gtmProblem = (GtmProblem) event.originator;
            IProblemUIContainer problemSourceContainer = gtmProblem.getSourceContainer();
            Node currentNode = (Node) problemSourceContainer;
            if (currentNode != null) {
                PerspectivesHelper.showView("com.ralvelor.swtools.gtm.gui.GtmView");
                GtmLayoutUtils.ensureVisible(currentNode, currentNode);
                UctUtils.runNowOrRunLater(() -> {
                    currentNode.setDisable(false);
                    currentNode.requestFocus();
                });
            }
        }
    };

    /**
     * Constructor
     */
    public EnumSettingControl(GtmEnumSetting enumSetting, Parent parent) {
        this.enumSetting = enumSetting;
        this.parent = parent;
        enumCmb = new GtmValidatedComboBox();
        // Handles are only built here; create() attaches them, which is why create() runs last in
        // the constructor.
        selectionHandle = new ListenerHandle<>(enumCmb.getSelectionModel().selectedItemProperty(),
                createSelectionListener());
        validationStateHandle = new ListenerHandle<>(
                enumSetting.getIsValueValidProperty(),
                createIsValueValidComboBoxStyleListener());
        disableStateComboBoxStyleHandle = new ListenerHandle<>(
                enumSetting.getDisabledProperty(),
                createDisableComboBoxStyleListener());
        // The disabled property gets two handles: one queues a style update and this one queues a
        // full refresh.
        disableStateHandle = new ListenerHandle<>(enumSetting.getDisabledProperty(), createBoolRefreshListener());
        itemsVisibleHandles = new LinkedList<>();
        itemsDisableHandles = new LinkedList<>();
        for (ItemSetting itemSetting : enumSetting.getItems()) {
            // Visibility and disabled changes of any single item rebuild the combo entries through
            // refresh().
            itemsVisibleHandles.add(new ListenerHandle<>(itemSetting.getVisibleProperty(), createBoolRefreshListener()));
            itemsDisableHandles.add(
                    new ListenerHandle<>(itemSetting.getDisabledProperty(), createBoolRefreshListener()));
        }

        create();
    }

    /**
     * Adds the "errorField" style class when the controller holds problems for this setting and
     * removes it otherwise. It also points each problem at the combo so that showProblemListener
     * can focus it.
     */
    public void updateComboBoxfieldStyle() {
        synchronized (enumSetting) {
            List<GtmProblem> enumProblems = GtmController.getInstance().getProblemsManager()
                    .getProblemListForSource(enumSetting);
            if (!enumProblems.isEmpty()) {
                // The contains check keeps the class from being added twice, because a single
                // remove call drops only one occurrence.
                if (!enumCmb.getStyleClass().contains("errorField"))
                    enumCmb.getStyleClass().add("errorField");

                for (GtmProblem problem : enumProblems) {
                    problem.setSourceContainer(enumCmb);
                }
            } else {
                enumCmb.getStyleClass().remove("errorField");
            }
        }
    }
    
    /**
     * Same checks as updateComboBoxfieldStyle; it is reached through the disabled-state style
     * task.
     */
    public void updateDisabledStateComboBoxStyle() {
        synchronized (enumSetting) {
            List<GtmProblem> enumProblems = GtmController.getInstance().getProblemsManager()
                    .getProblemListForSource(enumSetting);
            if (!enumProblems.isEmpty()) {
                if (!enumCmb.getStyleClass().contains("errorField"))
                    enumCmb.getStyleClass().add("errorField");

                for (GtmProblem problem : enumProblems) {
                    problem.setSourceContainer(enumCmb);
                }
            } else {
                enumCmb.getStyleClass().remove("errorField");
            }
        }
    }

    /**
     * Create the enum setting control
     */
    public void create() {
        // check for UCT/IS constraints
        GtmConstraintsTable constraints = GtmController.getInstance().getGtmXmlConfig().getConstraints();
        // Runs before the item flags are read below.
        enumSetting.checkConstraints(GtmController.getInstance().getGtmMcu(), constraints);

        enumCmb.setId(enumSetting.getId());
        
        Label enumSettingLabel = new Label();
        
        enumSettingLabel.setGraphic(enumCmb);
        enumSettingLabel.setContentDisplay(ContentDisplay.RIGHT);
        enumSettingLabel.getStyleClass().add("default-c-style");
        enumSettingLabel.setText(enumSetting.getLabel());
        // Only items that are both visible and enabled are offered, in model order.
        for (ItemSetting item : enumSetting.getItems()) {
            if (item.isVisible() && !item.isDisabled()) {
                items.add(item.getLabel());
            }
        }
        enumCmb.setItems(items);

        // The current value is an item id while the combo holds labels, so the id is mapped to its
        // item first; if no item matches, nothing is selected.
        ItemSetting defaultSelectedItem = enumSetting.getItemById(enumSetting.getCurrentValue());

        // Set the selection index
        if (defaultSelectedItem != null) {
            enumSetting.setCurrentSelection(defaultSelectedItem.getLabel());
            enumSetting.setCurrentValue(defaultSelectedItem.getId());
            // This happens before selectionHandle is attached, so the initial selection does not
            // run the write-back and validation path.
            enumCmb.getSelectionModel().select(defaultSelectedItem.getLabel());
        }

        getChildren().add(enumSettingLabel);
        getChildren().add(enumCmb);
        
        UctLayoutUtils.registerListenerForControl(GtmController.getInstance(), this, 4);
        UctLayoutUtils.updateNodeState(this, enumSetting);
        // The three nodes registered here are removed again in dispose().
        GtmSceneCreator.getNodes().add(this);
        GtmSceneCreator.getNodes().add(enumCmb);
        GtmSceneCreator.getNodes().add(enumSettingLabel);

        // Add the selection listener
        selectionHandle.attach();

        // Add the global refresh listeners to all setting
        addRefreshListeners();

        // Add listener for showing and focusing to problems
        GtmController.getInstance().addListener(1024, showProblemListener);
    }

    /**
     * Forces a refresh for this enum setting
     * to check if it is visible or not
     */
    @Override
    public void refresh() {
        // The selection listener calls refresh() while it already holds this same monitor, which
        // works because Java monitors are reentrant.
        synchronized (enumSetting) {
            UctLayoutUtils.updateNodeState(this, enumSetting);
            updateEnumCmbItems();
            // When no item is left, the combo is disabled instead of reselecting; otherwise the
            // setting's current label is selected again after the rebuild.
            if (!enumCmb.getItems().isEmpty()) {
                enumCmb.setDisable(false);
                enumCmb.getSelectionModel().select(enumSetting.getCurrentSelection().getLabel());
            } else {
                enumCmb.setDisable(true);
            }

            updateComboBoxfieldStyle();
        }
    }

    @Override
    public void addRefreshListeners() {
        disableStateHandle.attach();
        selectionHandle.attach();
        validationStateHandle.attach();
        disableStateComboBoxStyleHandle.attach();
        for (ListenerHandle<Boolean> itemSettingHandle : itemsVisibleHandles) {
            itemSettingHandle.attach();
        }
        for (ListenerHandle<Boolean> itemSettingHandle : itemsDisableHandles) {
            itemSettingHandle.attach();
        }
    }

    @Override
    public void removeRefreshListeners() {
        disableStateHandle.detach();
        selectionHandle.detach();
        validationStateHandle.detach();
        disableStateComboBoxStyleHandle.detach();
        for (ListenerHandle<Boolean> itemSettingHandle : itemsVisibleHandles) {
            itemSettingHandle.detach();
        }
        for (ListenerHandle<Boolean> itemSettingHandle : itemsDisableHandles) {
            itemSettingHandle.detach();
        }
    }

    /**
     * Walks the items in model order and keeps idx as the combo position of the next visible,
     * enabled item, so inserted labels keep model order. Example: items A, B, C with B hidden give
     * combo [A, C]; when B shows, A is present and idx becomes 1, B is inserted at 1 giving [A, B,
     * C], and C stays at 2.
     */
    private void updateEnumCmbItems() {
        int idx = 0;
        for (ItemSetting item : enumSetting.getItems()) {
            synchronized (item) {
                // A hidden or disabled label that is still listed is removed, and idx does not
                // advance for it.
                if ((item.isDisabled() || !item.isVisible())
                        && enumCmb.getItems().contains(item.getLabel())) {
                    enumCmb.getItems().remove(item.getLabel());
                }
                else {
                    if (item.isVisible() && !item.isDisabled()) {
                        if (!enumCmb.getItems().contains(item.getLabel())) {
                            enumCmb.getItems().add(idx, item.getLabel());
                        }
                        idx++;
                    }
                }
            }
        }
        // Clearing the selection when nothing is left lets refresh() disable an empty combo with
        // no stale pick.
        if (enumCmb.getItems().isEmpty()) {
            enumCmb.getSelectionModel().clearSelection();
        }
    }

    public Parent getParentControl() {
        return parent;
    }

    public void setParentControl(Parent parent) {
        this.parent = parent;
    }

    /**
     * Create the combo box selection listener
     * 
     * @return instance of ChangeListener
     */
    private ChangeListener<String> createSelectionListener() {
        // Ignores a cleared selection (null), a disabled setting and an empty list, so
        // programmatic clears do not write back to the model.
        return (obs, oldValue, newValue) -> {
            if (!(newValue != null
                    && !enumSetting.isDisabled()
                    && !enumCmb.getItems().isEmpty())) {
                        return;
                    }
            GtmController.getInstance().changeInCurrentPane();
            synchronized (enumSetting) {
                // The label becomes the setting's current item, and that item's id is stored as
                // the current value.
                enumSetting.setCurrentSelection(newValue);
                enumSetting.setCurrentValue(enumSetting.getCurrentSelection().getId());
                StorageGtmUtils.updateStorageForComponent(this, enumSetting);
                refresh();
            }
            // Runs after the lock is released: the controller rechecks visible settings, validates
            // and updates its constraints deque.
            GtmController.getInstance().checkRemainingVisibleSettings();
            GtmController.getInstance().validate();
            GtmController.getInstance().updateConstraintsDeque();            
        };
    }

    private ChangeListener<Boolean> createBoolRefreshListener() {
        return (obs, oldValue, newValue) -> {
            // The listener does no UI work itself; it only queues a GtmRefreshTask on the FX
            // application thread.
            Platform.runLater(new GtmRefreshTask(this));
        };
    }

    private ChangeListener<Boolean> createIsValueValidComboBoxStyleListener() {
        return (obs, oldValue, newValue) -> {
            // The validity change is likewise handled later on the FX thread through a style task.
            Platform.runLater(new GtmUpdateComboBoxStyleTask(this));
        };
    }

    private ChangeListener<Boolean> createDisableComboBoxStyleListener() {
        return (obs, oldValue, newValue) -> {
            Platform.runLater(new GtmUpdateDisabledStateComboBoxStyleTask(this));
        };
    }

    /**
     * @return the enumCmbItems
     */
    public ObservableList<String> getEnumCmbItems() {
        // The same list that the combo displays.
        return items;
    }

    /**
     * @return the enumCmb
     */
    public ComboBox<String> getEnumCmb() {
        return enumCmb;
    }

    @Override
    public void dispose() {
        selectionHandle.detach();
        removeRefreshListeners();

        // Undoes the control registration made in create().
        UctLayoutUtils.removeListenerForControl(GtmController.getInstance(), this);
        GtmSceneCreator.getNodes().remove(this);
        GtmSceneCreator.getNodes().remove(enumCmb);
        // The children are the label and the combo, so this loop also unregisters the label added
        // in create().
        for (Node child : getChildren()) {
            GtmSceneCreator.getNodes().remove(child);
        }
        // Because items is the combo's own list, this also empties the combo.
        items.clear();
        getChildren().clear();
    }

    /**
     * Linear search by label; with duplicate labels the first match in model order wins, and a
     * null label or no match gives null.
     */
    protected @Nullable String getEnumSettingItemIdByLabel(@Nullable String label) {
        if (label == null) {
            return null;
        }
        for (ItemSetting item : enumSetting.getItems()) {
            if (label.equals(item.getLabel())) {
                return item.getId();
            }
        }
        return null;
    }

    public EnumSetting getEnumSetting() {
        return enumSetting;
    }
}
