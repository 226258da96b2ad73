/*
 * Builds a JavaFX panel for the IVT image start address and its lock toggle, optional signing
 * toggle and custom fields, and keeps the controls, the image's MemorySegment model and the
 * storage records in step. Edits in the address text field are checked by its validators and then
 * pushed into the segment's start address property by startAddressModelUpdater, but only when no
 * blocking problem is recorded. Listeners on the segment's properties reformat the field, refresh
 * the segment list and write changes to storage through IVTController. Every listener is recorded
 * in listenersMap so that dispose can detach it, and updateLayout rebuilds the sign button and
 * custom field controls when the setting changes.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.SignedImageSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.ui.services.IDisposable;

/**
 * Vertical panel with a centered title above a bordered box that holds the address row and the
 * custom fields container.
 */
public class IVTImageAddressNode extends VBox implements IDisposable {

    /**
     * Source of the memory segment, settings and configuration read and written by every listener
     * in this panel.
     */
    private IVTImage image;
    private IVTValidatedTextField ivtImageAddrTextField;
    private ComboBox<@NonNull String> ivtImageAddrCombo;
    private ToggleButton lockButton;
    /**
     * Set to true when a context menu is requested on the address field; while true, the start
     * address listener does not rewrite the field text, and that listener sets the flag back to
     * false at its end.
     */
    protected Boolean isVisibleContextMenu = Boolean.FALSE;
    private HBox ivtStartAddrBox;
    private VBox ivtImageBox;
    /**
     * Stays null when the image setting has no SignedImageSetting, so each use checks for null
     * first.
     */
    @Nullable
    private ToggleButton signImageBtn;
    /**
     * Kept so that updateLayout can detach the listener tied to the sign button it is about to
     * replace.
     */
    @Nullable
    private ChangeListener<Boolean> signImageListener;

    /**
     * Maps each listener to the observable it was added to, so dispose can remove it; the keys are
     * listener instances, so one observable can appear under several keys.
     */
    private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();
    /**
     * Filled by IVTLayoutUtils.createCustomFieldsContainer and then read by
     * updateCustomFieldsPanels and by custom field validation.
     */
    private Map<CustomFieldSetting, GridPane> customFieldsPanels = new HashMap<>();
    @Nullable
    private VBox customFieldsContainer;

    /**
     * Constructor for the boot image address node.
     *
     * @param image the IVT image
     */
    public IVTImageAddressNode(IVTImage image) {
        super();
        this.image = image;
        this.setId("imageAddrVBox");

        Label ivtAddrTitle = new Label();
        ivtAddrTitle.setText(Messages.IvtAddrTitle);
        ivtAddrTitle.setMaxWidth(Double.MAX_VALUE);

        AnchorPane.setLeftAnchor(ivtAddrTitle, 0.0);
        AnchorPane.setRightAnchor(ivtAddrTitle, 0.0);
        ivtAddrTitle.setAlignment(Pos.CENTER);

        ivtAddrTitle.getStyleClass().add("title-style");
        getChildren().add(ivtAddrTitle);

        ivtImageBox = new VBox();
        ivtImageBox.setId("imageStartAddrVBox");
        ivtImageBox.getStyleClass().add("ivt-addr-panel-style");

        ivtStartAddrBox = new HBox();
        ivtStartAddrBox.setId("imageStartAddrHBox");

        Label lbIvtAddr = new Label();
        lbIvtAddr.setText(Messages.IvtImageAddr);
        lbIvtAddr.getStyleClass().add("padding-5");
        lbIvtAddr.getStyleClass().add("default-c-style");
        ivtStartAddrBox.getChildren().add(lbIvtAddr);

        ivtImageAddrCombo = new ComboBox<>();
        ivtImageAddrCombo.setVisible(false);
        ivtStartAddrBox.getChildren().add(ivtImageAddrCombo);

        // The field calls startAddressModelUpdater to push its value into the model, so the
        // problem list that method reads must already be up to date.
        ivtImageAddrTextField = new IVTValidatedTextField(this::startAddressModelUpdater);
        ivtImageAddrTextField.setId("imageAddrTxt");
        ivtImageAddrTextField.addValidator(new MultipleBaseAddressValidator(32));
        // Shows the current start address as lowercase hex with no leading zeros; for example 4096
        // becomes "0x1000".
        ivtImageAddrTextField.setText("0x" + Long.toHexString(this.image.getIvtImageMemSeg().getStartAddressProperty().get()));
        ivtImageAddrTextField.setMaxWidth(130);
        ivtImageAddrTextField.getStyleClass().add("padding-5");
        ivtImageAddrTextField.positionCaret(4);

        lockButton = new ToggleButton();
        lockButton.setId("imageLockBtn");
        lockButton.setTooltip(new Tooltip(Messages.LockButtonTooltip));
        GridPane.setHalignment(lockButton, HPos.CENTER);
        GridPane.setHgrow(lockButton, Priority.ALWAYS);
        HBox.setMargin(lockButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
        lockButton.getStyleClass().add("padding-5");

        Image lockImage = new Image(IToolsImages.getIconUrl("icons/locked.png").toExternalForm());
        Image unlockImage = new Image(IToolsImages.getIconUrl("icons/unlocked.png").toExternalForm());
        ImageView toogleImage = new ImageView();
        lockButton.setGraphic(toogleImage);

        toogleImage.imageProperty().bind(Bindings.when(lockButton.selectedProperty()).then(lockImage).otherwise(unlockImage));
        // Runs only when the user clicks; it sets only the segment's lock, and the locked property
        // listener then updates the field, the combo and storage.
        lockButton.setOnAction(e -> image.getIvtImageMemSeg().setLocked(lockButton.isSelected()));
        ivtStartAddrBox.getChildren().add(lockButton);

        // The initial control states come from the segment and the settings; when getAddrLocked()
        // is null the combo stays enabled whatever the lock state.
        lockButton.setSelected(this.image.getIvtImageMemSeg().isLocked());
        ivtImageAddrTextField.setEditable(!this.image.getIvtImageMemSeg().isLocked());
        ivtImageAddrCombo.setDisable(image.getIvtImageSetting().getAddrLocked() != null ? image.getIvtImageMemSeg().isLocked() : false);
        // A read-only setting disables the address field outright, which is separate from the lock
        // that only turns off editing.
        ivtImageAddrTextField.setDisable(image.getIvtImageSetting().getReadOnly());

        // The lock button is shown only when the setting is not read-only and defines an address
        // lock.
        lockButton.setVisible(!image.getIvtImageSetting().getReadOnly() && image.getIvtImageSetting().getAddrLocked() != null);

        ivtStartAddrBox.getChildren().add(ivtImageAddrTextField);

        ivtImageBox.getChildren().add(ivtStartAddrBox);
        getChildren().add(ivtImageBox);

        // Consuming the event stops it from reaching handlers on parent nodes, and the flag stops
        // the next address change from overwriting the field text.
        ivtImageAddrTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            isVisibleContextMenu = Boolean.TRUE;
            event.consume();
        });

        // The sign button is added only when the image setting defines signing, and it goes at the
        // end of the address row.
        signImageBtn = createSignImageButton();

        if (signImageBtn != null) {
            signImageBtn.setAlignment(Pos.BASELINE_RIGHT);
            ivtStartAddrBox.getChildren().add(signImageBtn);
        }

        // Passing customFieldsPanels lets the utility record each custom field's pane, which later
        // refresh and validation steps look up.
        customFieldsContainer = IVTLayoutUtils.createCustomFieldsContainer(image.getIvtImageMemSeg(), customFieldsPanels);
        customFieldsContainer.getStyleClass().add("padding-5");
        ivtImageBox.getChildren().add(customFieldsContainer);

        // This must run last, because the listeners it adds use the lock button, field, combo and
        // sign button built above.
        createListeners();
    }

    /**
     * Refreshes the ui layout.
     */
    public void updateLayout() {
        // refresh the sign image UI
        if (signImageBtn != null && ivtStartAddrBox.getChildren().contains(signImageBtn)) {
            ivtStartAddrBox.getChildren().remove(signImageBtn);
        }

        // Detaches the old sign listener from both the map and its property; if it stayed, it
        // would keep driving a button that is no longer shown and repeat model and storage
        // updates.
        ChangeListener<Boolean> oldSignListener = signImageListener;
        if (oldSignListener != null) {
            ObservableValue<?> signProperty = listenersMap.remove(oldSignListener);
            if (signProperty != null) {
                ((ObservableValue) signProperty).removeListener(oldSignListener);
            }
            signImageListener = null;
        }

        // The button is rebuilt from the current setting, so it can appear, disappear or change
        // its initial selection across calls.
        signImageBtn = createSignImageButton();

        if (signImageBtn != null) {
            signImageBtn.setAlignment(Pos.BASELINE_RIGHT);
            ivtStartAddrBox.getChildren().add(signImageBtn);
            // Registers a listener for the new button, replacing the one removed above.
            createSignImageListener();
        }

        // refresh the custom fields UI
        if (customFieldsContainer != null && ivtImageBox.getChildren().contains(customFieldsContainer)) {
            ivtImageBox.getChildren().remove(customFieldsContainer);
        }

        // The container is rebuilt from the segment's current custom fields into the same
        // customFieldsPanels map.
        customFieldsContainer = IVTLayoutUtils.createCustomFieldsContainer(image.getIvtImageMemSeg(), customFieldsPanels);
        customFieldsContainer.getStyleClass().add("padding-5");
        ivtImageBox.getChildren().add(customFieldsContainer);
    }

    private void createListeners() {
        ChangeListener<String> ivtImageAddressComboListener;
        // Looks up the chosen label in the image address enum setting, then writes the item value
        // to the setting and to the segment address; a null selection or an unknown label changes
        // nothing.
        ivtImageAddressComboListener = (observable, oldValue, newValue) -> {
            EnumSetting currentSetting = image.getIvtConfig().getIVTComponents().getIvtImage().getImageAddr().getImageValues();
            if (currentSetting != null && newValue != null) {
                EnumSetting.ItemSetting selectedItem = currentSetting.getItemByLabel(newValue);
                if (selectedItem != null) {
                    currentSetting.setValueToWrite(selectedItem.getItemValue());
                    currentSetting.setCurrentSelection(selectedItem.getLabel());
                    image.getIvtImageMemSeg().setAddress(selectedItem.getItemValue());
                }
            }
        };
        // Each listener is added and then recorded with its observable in the same step, so
        // dispose can find it.
        ivtImageAddrCombo.getSelectionModel().selectedItemProperty().addListener(ivtImageAddressComboListener);
        listenersMap.put(ivtImageAddressComboListener, ivtImageAddrCombo.getSelectionModel().selectedItemProperty());

        ChangeListener<String> ivtImageAddressListener;
        // Any change to the field text that differs from the old text makes the image rebuild its
        // segment list.
        ivtImageAddressListener = (obs, oldValue, newValue) -> {
            // propagate modification only if different address
            if (!oldValue.equals(newValue)) {
                image.refreshSegmentsList();
            }
        };
        ivtImageAddrTextField.textProperty().addListener(ivtImageAddressListener);
        listenersMap.put(ivtImageAddressListener, ivtImageAddrTextField.textProperty());

        ChangeListener<Boolean> ivtImageSegmentLockedListener;
        // Mirrors the segment's lock into the button, the field's editability and the combo, then
        // stores the lock and raises a change through IVTController only when storage holds a
        // different value.
        ivtImageSegmentLockedListener = (observable, oldValue, newValue) -> {
            lockButton.setSelected(newValue);
            getIvtImageAddrTextField().setEditable(!newValue);
            getIvtImageAddrCombo().setDisable(newValue);

            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            if (stIvtRecords != null) {
                StorageIVTImage stImage = stIvtRecords.getIvtImage();
                if (stImage.isLocked() != newValue) {
                    stImage.setLocked(newValue);
                    IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stImage, Messages.IVT_Image_Configuration_Changed);
                }
            }
        };
        image.getIvtImageMemSeg().getLockedProperty().addListener(ivtImageSegmentLockedListener);
        listenersMap.put(ivtImageSegmentLockedListener, image.getIvtImageMemSeg().getLockedProperty());

        // When the segment start address changes, it reformats the field only for hex-format
        // entries typed outside a context menu, so a value typed in decimal keeps its text; for
        // example 8192 is shown as "0x2000".
        ChangeListener<Number> ivtImageSegmentStartAddressListener = (observable, oldValue, newValue) -> {
            if (!isVisibleContextMenu && image.getIvtImageMemSeg().isAddrHexFormat()) {
                getIvtImageAddrTextField().setText(UtilsText.safeString("0x" + Long.toHexString(newValue.longValue())));
            }

            // The aligned start address is updated only when the setting provides a set of allowed
            // image address values.
            EnumSetting startAddressEnum = image.getIvtImageSetting().getImageAddr().getImageValues();
            if (startAddressEnum != null) {
                image.getAlignStartAddressProperty().set(newValue.longValue());
            }
            image.refreshSegmentsList();

            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            if (stIvtRecords != null) {
                StorageIVTImage storageIVTImage = stIvtRecords.getIvtImage();
                // Storage is written and a change raised only when its stored string differs from
                // the new "0x..." form, so a value equal to storage causes no change event.
                if (!storageIVTImage.getStartAddress().equals(UtilsText.safeString("0x" + Long.toHexString(newValue.longValue())))) {
                    storageIVTImage.setStartAddress(UtilsText.safeString("0x" + Long.toHexString(newValue.longValue())));
                    IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, storageIVTImage, Messages.IVT_Image_Configuration_Changed);
                }
            }
            isVisibleContextMenu = Boolean.FALSE;
        };
        image.getIvtImageMemSeg().getStartAddressProperty().addListener(ivtImageSegmentStartAddressListener);
        listenersMap.put(ivtImageSegmentStartAddressListener, image.getIvtImageMemSeg().getStartAddressProperty());

        // The listener runs only when the refresh property changes, and it validates only on the
        // change to true, checking the address field before segment overlap.
        ChangeListener<Boolean> segmentRefreshListener = (obs, oldVal, newVal) -> {
            if (newVal) {
                validateIvtImageTextfield();
                validateSegmentOverlapping();
            }
        };
        image.getSegmentRefreshProperty().addListener(segmentRefreshListener);
        listenersMap.put(segmentRefreshListener, image.getSegmentRefreshProperty());

        // The sign listener is added separately so updateLayout can replace it on its own.
        createSignImageListener();
    }

    private void createSignImageListener() {
        if (signImageBtn != null) {
            // Copied to a local so the lambda holds a non-null reference to this button even
            // though the field is nullable and may be replaced.
            ToggleButton button = signImageBtn;
            ChangeListener<Boolean> ivtImageSignImageListener = (observable, oldValue, newValue) -> {
                // synchronize toggle button state
                button.setSelected(newValue);

                // Updates the model, then the custom field state, panels and validation, and only
                // then writes the sign flag and custom fields to storage, so storage gets the
                // adjusted custom field values.
                image.getIvtImageMemSeg().setSignImage(button.isSelected());
                IVTUtils.checkCustomFieldState(image.getIvtImageMemSeg());
                updateCustomFieldsPanels();
                IVTLayoutUtils.validateAllCustomFieldTxtFields(customFieldsPanels, image.getIvtImageMemSeg());

                StorageIVTUtils.updateStorageIvtImageSignImage(image);
                StorageIVTUtils.updateIvtImageCustomFieldsInStorage(image);
            };
            // The reference is kept in signImageListener so that updateLayout can remove this
            // exact listener later.
            image.getIvtImageMemSeg().getSignImageProperty().addListener(ivtImageSignImageListener);
            listenersMap.put(ivtImageSignImageListener, image.getIvtImageMemSeg().getSignImageProperty());
            signImageListener = ivtImageSignImageListener;
        }
    }

    /**
     * Gets the TextField Node that contains boot image address.
     *
     * @return the TextField Node
     */
    public IVTValidatedTextField getIvtImageAddrTextField() {
        return ivtImageAddrTextField;
    }

    /**
     * Gets the combo Node that contains ivt image address values.
     *
     * @return the combo Node
     */
    public ComboBox<@NonNull String> getIvtImageAddrCombo() {
        return ivtImageAddrCombo;
    }

    /**
     * Gets the ToggleButton Node that contains lock-button.
     *
     * @return lock button Node
     */
    public ToggleButton getLockButton() {
        return lockButton;
    }

    /**
     * Gets the toggle button used to toggle image signing.
     *
     * @return the sign image button.
     */
    public @Nullable ToggleButton getSignImageBtn() {
        return signImageBtn;
    }

    /**
     * Returns null when no signing setting exists; otherwise the button starts with the segment's
     * current sign flag, and each click writes that flag and rechecks custom field state.
     */
    private @Nullable ToggleButton createSignImageButton() {
        SignedImageSetting ivtImageSignedSetting = image.getIvtImageSetting().getSignImage();
        if (ivtImageSignedSetting != null) {
            ToggleButton signImageButton = new ToggleButton();
            signImageButton.getStyleClass().add("padding-5");
            signImageButton.setTooltip(new Tooltip(Messages.SignImageBtnTooltip));
            Image signOffImage = new Image(IToolsImages.getIconUrl("icons/sign_off.png").toExternalForm());
            Image signOnImage = new Image(IToolsImages.getIconUrl("icons/sign_on.png").toExternalForm());
            ImageView toogleImage = new ImageView();
            signImageButton.setGraphic(toogleImage);

            // The graphic is bound to the selection, so the on and off icons follow both clicks
            // and changes made in code.
            toogleImage.imageProperty().bind(Bindings.when(signImageButton.selectedProperty()).then(signOnImage).otherwise(signOffImage));
            signImageButton.setSelected(image.getIvtImageMemSeg().getSignImageProperty().get());
            signImageButton.setOnAction(e -> {
                image.getIvtImageMemSeg().setSignImage(signImageButton.isSelected());
                IVTUtils.checkCustomFieldState(image.getIvtImageMemSeg());
            });
            return signImageButton;
        }
        return null;
    }

    /**
     * Disposes the current instance, removing the listeners and clearing the children nodes.
     */
    @Override
    public void dispose() {
        // The raw cast is needed because the map's values are wildcard-typed observables; after
        // this call the node has no children or listeners and is not rebuilt.
        listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
        listenersMap.clear();
        customFieldsPanels.clear();
        getChildren().clear();
    }

    /**
     * Validates the IVT start address.
     */
    public void validateIvtImageTextfield() {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // Clears earlier problems recorded for the start address so that only the result of this
        // check remains.
        ivtProblemsManager.clearProblems(image.getIvtImageMemSeg().getStartAddressProperty());

        // Hex format is reset first, so invalid text leaves it false and the start address
        // listener will not rewrite the field.
        image.getIvtImageMemSeg().setAddrHexFormat(false);

        // Valid text gets the normal style, then hex format is set from the text; for example
        // "0x1000" sets it to true and "4096" sets it to false.
        if (BootUtils.isTextFieldValueValid(ivtImageAddrTextField)) {
            ivtImageAddrTextField.resetStyle();
            ivtImageAddrTextField.getStyleClass().add("readonlyTextField");

            String ivtImageStartAddress = getIvtImageAddrTextField().getText();

            if (NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(ivtImageStartAddress))) {
                image.getIvtImageMemSeg().setAddrHexFormat(true);
            } else {
                image.getIvtImageMemSeg().setAddrHexFormat(false);
            }

            // A range or placement problem reported by the problems manager is tied to this field
            // so the field can show the error style.
            IVTProblem startAddressProblem = ivtProblemsManager.getIvtImageStartAddressProblem(image.getIvtImageMemSeg(), image.getIvtImageSetting());
            if (startAddressProblem != null) {
                startAddressProblem.setSourceContainer(getIvtImageAddrTextField());
                ivtProblemsManager.addProblem(startAddressProblem);
                getIvtImageAddrTextField().setTextFieldErrorStyle();
            }
        } else {
            // Text that fails the field's validators is marked as an error under the start address
            // property key.
            IVTLayoutUtils.setTextFieldError(ivtImageAddrTextField, image.getIvtImageMemSeg().getStartAddressProperty(), UtilsText.safeString(Messages.IvtImageAddr));
        }
    }

    private void validateSegmentOverlapping() {
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        MemorySegment ivtImageSegment = image.getIvtImageMemSeg();

        // Only overlap problems for this segment are cleared, so other problem types on the
        // segment stay in place.
        ivtProblemsManager.clearProblems(ivtImageSegment, AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);

        // The segment supplies its overlap problem, if any, which is then tied to the address
        // field for display.
        IVTProblem segmentOverlappingProblem = ivtImageSegment.getSegmentOverlappingProblem();
        if (segmentOverlappingProblem != null) {
            segmentOverlappingProblem.setSourceContainer(getIvtImageAddrTextField());
            ivtProblemsManager.addProblem(segmentOverlappingProblem);
            getIvtImageAddrTextField().setTextFieldErrorStyle();
        }
    }

    /**
     * Called by the address text field to write its parsed value into the segment's start address
     * property, which then fires the start address listener.
     */
    private void startAddressModelUpdater() {
        // update the model only if the start address has no problems other than segments overlapping,
        // image address warning or reserved address value
        List<AUctProblem.Type> excludedProblems = new ArrayList<>();
        excludedProblems.add(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        excludedProblems.add(AUctProblem.Type.WARNING_IMAGE_ADDRESS);
        excludedProblems.add(AUctProblem.Type.RESERVED_ADDRESS_VALUE);

        // Reads the problems stored under the start address property; for example, a list holding
        // only an ADDRESS_MEMORY_OVERLAPPING problem filters to empty and the value is written,
        // while any other type blocks the write.
        if (IVTController.getInstance().getProblemsManager().getProblemListForSource(image.getIvtImageMemSeg().getStartAddressProperty()).stream()
                .filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList()).isEmpty()) {
            image.getIvtImageMemSeg().getStartAddressProperty().set(BootUtils.getTextfieldValue(ivtImageAddrTextField));
        }
    }

    /**
     * Updates custom fields panels when changing the source state
     */
    public void updateCustomFieldsPanels() {
        // For each custom field pane, applies the setting's current disabled state and copies its
        // current value into the matching text field.
        for (Map.Entry<CustomFieldSetting, GridPane> customFieldEntry : customFieldsPanels.entrySet()) {
            CustomFieldSetting customField = customFieldEntry.getKey();
            GridPane customFieldPane = customFieldEntry.getValue();
            customFieldPane.setDisable(customField.getCurrentDisableState().get());

            for (Node childNode : customFieldPane.getChildren()) {
                // The matching field is the validated text field whose id equals the setting id;
                // any other child is left as it is.
                if (childNode instanceof IVTValidatedTextField && childNode.getId().equals(customField.getId())) {
                    IVTValidatedTextField customFieldTxt = ((IVTValidatedTextField) childNode);
                    // Text is set only when it differs, which avoids firing the field's text
                    // listeners for no change.
                    if (!customField.getCurrentStrValue().equals(customFieldTxt.getText())) {
                        customFieldTxt.setText(customField.getCurrentStrValue());
                    }
                }
            }
        }
    }

    /**
     * Returns the live map held by this panel, so callers see the entries added on each rebuild.
     */
    public Map<CustomFieldSetting, GridPane> getCustomFieldsPanels() {
        return customFieldsPanels;
    }
}
