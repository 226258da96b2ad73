/*
 * Builds the editing panel for one IVT pointer and keeps it in sync with the pointer model in both
 * directions. Text-field listeners and the two model-updater callbacks push edits into the
 * IVTPointer. Listeners on the pointer's properties rewrite the fields, update storage and the XML
 * pointer setting, and refresh the image's segment list. The validate methods clear the
 * controller's problems for a source, re-add whatever the model reports and restyle the fields.
 * importPointer runs a chosen binary file through header, range and code-length checks, then
 * queues the model and UI update on the JavaFX thread, while dispose detaches every listener
 * recorded in listenersMap.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctConstants;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.FileExistsValidator;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.APointerSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.AddressHighlighter;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;
import com.ralvelor.swtools.utils.resources.IToolsImages;

import java.io.File;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.beans.binding.Bindings;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.services.IDisposable;

/**
 * The panel that contains components to configure the IVT Pointer structure.
 */

public class IVTPointerComponentsPanel extends VBox implements IDisposable {

    /**
     * Read-only field (setEditable(false)), so its text changes only through code such as
     * importPointer or the pointer's file-path listener, and each change triggers
     * validatePathTextField.
     */
    private IVTValidatedTextField filePathTextField;
    /**
     * Shows the start address, initially always in 0x-prefixed hex; it is handed
     * addressModelUpdater when constructed.
     */
    private IVTValidatedTextField startAddressTextField;
    /**
     * Shows the pointer size in hex or decimal depending on the pointer's size format flag; it is
     * handed sizeModelUpdater when constructed.
     */
    private IVTValidatedTextField sizeTextField;
    /**
     * Stays null when the pointer has no IVT pointer XML setting or that setting has no sign-image
     * element, so every use checks it first.
     */
    private @Nullable ToggleButton signImageBtn;
    private IVTPointer ivtPointer;
    private Label title;
    /**
     * Set by handleTextfieldContextMenuEvent when a context menu is requested on the address or
     * size field. While true, the start-address and size property listeners leave the field text
     * alone, and each of those listeners resets it to false after handling one change.
     */
    private boolean isVisibleContextMenu = false;
    /**
     * Holds a PointerImageNode or PointerConfigurationNode chosen from the pointer module's type;
     * it stays null when the pointer has no module or the module is of another type.
     */
    private @Nullable APointerModuleNode<@NonNull?> pointerModuleNode;
    /**
     * Maps each custom field setting to the grid pane that shows it. It is passed to
     * IVTLayoutUtils.createCustomFieldsContainer and later read by updateCustomFieldsPanels and
     * IVTLayoutUtils.validateAllCustomFieldTxtFields.
     */
    private Map<CustomFieldSetting, GridPane> customFieldsPanels;
    /**
     * Records each listener registered through the create*Listener methods against the observable
     * it was added to, so dispose can remove exactly those registrations.
     */
    private HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap;

    /**
     * The fields are created before createListeners because the listeners attach to their text
     * properties. signImageBtn must be assigned before createListeners, since
     * createSignImageButtonListener reads it and adds nothing when it is null.
     */
    public IVTPointerComponentsPanel(IVTPointer ivtPointer, Label title) {
        customFieldsPanels = new HashMap<>();
        listenersMap = new HashMap<>();
        this.setId("pointerNode");
        this.ivtPointer = ivtPointer;
        this.title = title;
        this.title.getStyleClass().add("padding-5");
        HBox pointerContainer = new HBox();
        pointerContainer.setId("pointerTitleHBox");
        pointerContainer.getStyleClass().add("padding-5");
        this.filePathTextField = new IVTValidatedTextField();
        createFilePathTextField();
        // The method reference is given to the validated field; addressModelUpdater only writes to
        // the model when the start-address property has no blocking problems.
        this.startAddressTextField = new IVTValidatedTextField(this::addressModelUpdater);
        createStartAddressTextField();
        this.sizeTextField = new IVTValidatedTextField(this::sizeModelUpdater);
        createSizeTextField();
        HBox startAddressContainer = createStartAddressContainer();
        Label sizeLb = createSizeLabel();
        GridPane filePathContainer = createButtonsContainer();
        Button browseButton = createBrowseButton();
        Button showContentButton = createShowContentButton();
        // The sign button is optional and goes into column 3 of the file-path grid only when it
        // exists, after the path, browse and show-content columns 0 to 2.
        this.signImageBtn = createSignImageButton();
        if (signImageBtn != null) {
            filePathContainer.add(signImageBtn, 3, 0);
        }
        createPointerModuleNode();
        ToggleButton lockButton = createLockButton();
        // Runs after the lock button exists because the start-address text listener and the
        // locked-property listener both drive that button.
        createListeners(lockButton);
        startAddressContainer.getChildren().add(startAddressTextField);
        startAddressContainer.getChildren().add(lockButton);
        filePathContainer.add(filePathTextField, 0, 0);
        filePathContainer.add(browseButton, 1, 0);
        filePathContainer.add(showContentButton, 2, 0);
        pointerContainer.getChildren().add(startAddressContainer);
        pointerContainer.getChildren().add(sizeLb);
        pointerContainer.getChildren().add(sizeTextField);
        this.getChildren().add(filePathContainer);
        this.getChildren().add(pointerContainer);
        // Receives customFieldsPanels, so the custom field panes built here are the ones
        // updateCustomFieldsPanels later updates.
        VBox customFieldsContainer = IVTLayoutUtils.createCustomFieldsContainer(ivtPointer, customFieldsPanels);
        customFieldsContainer.getStyleClass().add("padding-5");
        this.getChildren().add(customFieldsContainer);
        // The module node is added to the panel only if it is visible at construction time; this
        // class does not add it later if its visibility changes.
        if (pointerModuleNode != null && pointerModuleNode.isVisible()) {
            this.getChildren().add(pointerModuleNode);
        }
    }

    /**
     * Removes each recorded listener from its observable. The map stores wildcard types, so each
     * entry is cast to ObservableValue<Object> before removeListener can accept the listener.
     * After that the module node is disposed and the maps and children are cleared.
     */
    @Override
    public void dispose() {
        listenersMap.entrySet().forEach(e -> {
            ChangeListener<?> key = e.getKey();
            @SuppressWarnings("unchecked") ObservableValue<Object> value = (ObservableValue<Object>) e.getValue();
            value.removeListener((ChangeListener<? super Object>) key);
        });
        if (pointerModuleNode != null) {
            pointerModuleNode.dispose();
        }
        listenersMap.clear();
        customFieldsPanels.clear();
        this.getChildren().clear();
    }

    /**
     * Registers the view-side listeners first (segment refresh, text fields) and then the
     * model-side ones. Each listener is stored in listenersMap for dispose.
     */
    private void createListeners(ToggleButton lockButton) {
        createSegmentRefreshListener();
        createStartAddressTextFieldListener(lockButton);
        createSizeTextFieldListener();
        createFilePathTextFieldListener();
        createPointerLockedPropertyListener(lockButton);
        createPointerStartAddressListener();
        createPointerSizePropertyListener();
        createPointerFilePathPropertyListener();
        createSignImageButtonListener();
    }

    /**
     * Reacts only when the image's segment-refresh property turns true and the segment list is
     * non-empty, then revalidates address and size. No listener is registered if the controller
     * has no IVT image when the panel is built.
     */
    private void createSegmentRefreshListener() {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            ChangeListener<Boolean> segmentRefreshListener = (observable, oldValue, newValue) -> {
                if (newValue) {
                    if (!ivtImage.getSegmentsList().isEmpty()) {
                        validateStartAddressAndSizeTextFields();
                    }
                }
            };
            ivtImage.getSegmentRefreshProperty().addListener(segmentRefreshListener);
            listenersMap.put(segmentRefreshListener, ivtImage.getSegmentRefreshProperty());
        }
    }

    /**
     * The comparison ignores case, so changing only hex letter case, for example "0xAB" to "0xab",
     * triggers nothing. The lock button is disabled while the field is invalid, so an invalid
     * address cannot be locked, and the image's segment list is refreshed for the new text.
     */
    private void createStartAddressTextFieldListener(ToggleButton lockButton) {
        ChangeListener<String> startAddressTextfieldListener = (observable, oldValue, newValue) -> {
            if (!oldValue.equalsIgnoreCase(newValue)) {
                lockButton.setDisable(!getStartAddressTextField().isValid());
                IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                if (ivtImage != null) {
                    ivtImage.refreshSegmentsList();
                }
            }
        };
        this.startAddressTextField.textProperty().addListener(startAddressTextfieldListener);
        this.listenersMap.put(startAddressTextfieldListener, startAddressTextField.textProperty());
    }

    /**
     * Refreshes the image's segment list on any case-insensitive change of the size text; unlike
     * the address listener, it touches no button.
     */
    private void createSizeTextFieldListener() {
        ChangeListener<String> sizeTextfieldListener = (observable, oldValue, newValue) -> {
            if (!oldValue.equalsIgnoreCase(newValue)) {
                IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                if (ivtImage != null) {
                    ivtImage.refreshSegmentsList();
                }
            }
        };
        this.sizeTextField.textProperty().addListener(sizeTextfieldListener);
        this.listenersMap.put(sizeTextfieldListener, sizeTextField.textProperty());
    }

    /**
     * Runs validatePathTextField on every text change, including changes made by code, since the
     * field is not editable by the user.
     */
    private void createFilePathTextFieldListener() {
        ChangeListener<String> filePathTextfieldListener = (observable, oldValue, newValue) -> {
            validatePathTextField();
        };
        this.filePathTextField.textProperty().addListener(filePathTextfieldListener);
        this.listenersMap.put(filePathTextfieldListener, filePathTextField.textProperty());
    }

    /**
     * Follows the pointer's sign-image property whatever changed it: mirrors the value on the
     * button, writes it back to the pointer, recomputes custom field state and stores both the
     * sign flag and the custom fields. Not registered when the pointer has no sign button.
     */
    private void createSignImageButtonListener() {
        ToggleButton button = this.signImageBtn;
        if (button != null) {
            ChangeListener<Boolean> ivtImageSignImageListener = (observable, oldValue, newValue) -> {
                button.setSelected(newValue);
                this.ivtPointer.setSignImage(button.isSelected());
                IVTUtils.checkCustomFieldState(ivtPointer);
                StorageIVTUtils.updateStorageIvtPointerSignImage(ivtPointer);
                StorageIVTUtils.updatePointerCustomFieldsInStorage(ivtPointer);
            };
            ivtPointer.getSignImageProperty().addListener(ivtImageSignImageListener);
            this.listenersMap.put(ivtImageSignImageListener, ivtPointer.getSignImageProperty());
        }
    }

    /**
     * Keeps the lock button and the start-address field in step with the pointer's locked flag; a
     * locked address is both non-editable and disabled. Storage is written, and a
     * configuration-change event raised, only when the stored locked value differs from the new
     * one, so a value already stored raises no second event.
     */
    private void createPointerLockedPropertyListener(ToggleButton lockButton) {
        ChangeListener<Boolean> lockedPropertyListener = (observable, oldValue, newValue) -> {
            lockButton.setSelected(newValue);
            getStartAddressTextField().setEditable(!newValue);
            getStartAddressTextField().setDisable(newValue);
            StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
            if (stIvtTool != null) {
                StorageIVTPointer stIvtPointer = StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
                if (stIvtPointer != null) {
                    if (stIvtPointer.isLocked() != newValue) {
                        stIvtPointer.setLocked(newValue);
                        IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtPointer, Messages.IVT_Image_Configuration_Changed);
                    }
                }
            }
        };
        ivtPointer.getLockedProperty().addListener(lockedPropertyListener);
        this.listenersMap.put(lockedPropertyListener, ivtPointer.getLockedProperty());
    }

    /**
     * Rewrites the address text only when the pointer is in hex address format and no context menu
     * was just opened; in decimal format the text is left as typed. The setting address is the
     * memory base address plus the new offset, so a base of 0x20000000 and an offset of 0x100
     * gives 0x20000100. Segments and integer-setting expressions are recomputed first.
     */
    private void createPointerStartAddressListener() {
        ChangeListener<Number> startAddressListener = (observable, oldValue, newValue) -> {
            if (!isVisibleContextMenu) {
                if (this.ivtPointer.isAddrHexFormat()) {
                    getStartAddressTextField().setText("0x" + Long.toHexString(newValue.longValue()));
                }
            }
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (ivtImage != null) {
                ivtImage.refreshSegmentsList();
                IVTUtils.calculateValuesExprForAllIntegerSettings(ivtImage);
            }
            IVTUtils.updatePointerSettingAddress(ivtPointer, IVTUtils.getMemoryBaseAddrValue() + newValue.longValue());
            isVisibleContextMenu = false;
        };
        this.ivtPointer.getStartAddressProperty().addListener(startAddressListener);
        this.listenersMap.put(startAddressListener, ivtPointer.getStartAddressProperty());
    }

    /**
     * Rewrites the size text in the pointer's current format unless a context menu was just
     * opened, so 4096 becomes "0x1000" in hex format and "4096" otherwise. It also refreshes
     * segments, recomputes integer-setting expressions and stores the new size as the XML pointer
     * size value to write.
     */
    private void createPointerSizePropertyListener() {
        ChangeListener<Number> sizeListener = (observable, oldValue, newValue) -> {
            if (!isVisibleContextMenu) {
                if (this.ivtPointer.isSizeHexFormat()) {
                    getSizeTextField().setText("0x" + Long.toHexString(newValue.longValue()));
                } else {
                    getSizeTextField().setText(newValue.toString());
                }
            }
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (ivtImage != null) {
                ivtImage.refreshSegmentsList();
                IVTUtils.calculateValuesExprForAllIntegerSettings(ivtImage);
            }
            IVTPointerSetting pointerSetting = this.ivtPointer.getIvtPointerXmlSetting();
            if (pointerSetting != null) {
                pointerSetting.getPointerSize().setValueToWrite(newValue.longValue());
            }
            isVisibleContextMenu = false;
        };
        this.ivtPointer.getSizeProperty().addListener(sizeListener);
        this.listenersMap.put(sizeListener, ivtPointer.getSizeProperty());
    }

    /**
     * Copies the model's file path into the read-only path field, which in turn triggers
     * validatePathTextField through the text listener.
     */
    private void createPointerFilePathPropertyListener() {
        ChangeListener<String> filePathListener = (observable, oldValue, newValue) -> {
            getFilePathTextField().setText(newValue);
        };
        this.ivtPointer.getFilePathProperty().addListener(filePathListener);
        this.listenersMap.put(filePathListener, ivtPointer.getFilePathProperty());
    }

    /**
     * Only the first column gets a constraint, 80% of the width; that column holds the file path
     * field added at column 0.
     */
    private static GridPane createButtonsContainer() {
        GridPane buttonsContainer = new GridPane();
        buttonsContainer.setId("pointerFilePathPane");
        ColumnConstraints cc = new ColumnConstraints();
        cc.setPercentWidth(80);
        buttonsContainer.getColumnConstraints().add(cc);
        return buttonsContainer;
    }

    private static Label createSizeLabel() {
        Label sizeLb = new Label(Messages.Lbl_Size);
        sizeLb.setId("pointerSizeLbl");
        sizeLb.getStyleClass().add("padding-5");
        GridPane.setHalignment(sizeLb, HPos.CENTER);
        GridPane.setHgrow(sizeLb, Priority.ALWAYS);
        return sizeLb;
    }

    private static HBox createStartAddressContainer() {
        HBox addressBox = new HBox();
        addressBox.setId("pointerAddrHBox");
        Label startLb = new Label(Messages.Lbl_StartAddress);
        startLb.setId("pointerAddrLbl");
        GridPane.setHalignment(startLb, HPos.CENTER);
        GridPane.setHgrow(startLb, Priority.ALWAYS);
        startLb.getStyleClass().add("padding-5");
        addressBox.getChildren().add(startLb);
        return addressBox;
    }

    /**
     * The icon is bound to the selected state, so it switches between locked and unlocked with the
     * toggle. The action only writes the flag to the pointer; the locked-property listener then
     * updates the address field and storage.
     */
    private ToggleButton createLockButton() {
        ToggleButton lockButton = new ToggleButton();
        lockButton.setId("pointerLockBtn");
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
        lockButton.setSelected(ivtPointer.isLocked());
        lockButton.setOnAction(event -> {
            this.ivtPointer.setLocked(lockButton.isSelected());
        });
		return lockButton;
	}

	/**
	 * The initial size text is the property value's toString, so it starts in decimal regardless
	 * of the pointer's size format.
	 */
	private void createSizeTextField() {
		this.sizeTextField.setId("pointerSizeTxt");
		this.sizeTextField.addValidator(new MultipleBaseAddressValidator(32));
		this.sizeTextField.setText(this.ivtPointer.getSizeProperty().getValue().toString());
		this.sizeTextField.setMaxWidth(90);
        this.sizeTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            handleTextfieldContextMenuEvent(event);
        });
		GridPane.setHalignment(this.sizeTextField, HPos.CENTER);
		GridPane.setHgrow(this.sizeTextField, Priority.ALWAYS);
	}

    /**
     * Marks that a context menu was requested so the next start-address or size property change
     * does not overwrite the field text. Consuming the event stops it from propagating further.
     */
    private void handleTextfieldContextMenuEvent(ContextMenuEvent event) {
        isVisibleContextMenu = true;
        event.consume();
    }

    /**
     * The start address is always shown in hex at first, and the field follows the pointer's
     * locked state: a locked address cannot be edited and is disabled.
     */
    private void createStartAddressTextField() {
        this.startAddressTextField.setId("pointerStartAddrTxt");
        this.startAddressTextField.addValidator(new MultipleBaseAddressValidator(32));
        this.startAddressTextField.setText("0x" + Long.toHexString(this.ivtPointer.getStartAddressProperty().get()));
        this.startAddressTextField.setMaxWidth(130);
        this.startAddressTextField.getStyleClass().add("padding-5");
        this.startAddressTextField.setEditable(!this.ivtPointer.isLocked());
        this.startAddressTextField.setDisable(this.ivtPointer.isLocked());
        this.startAddressTextField.positionCaret(4);
        this.startAddressTextField.addEventHandler(ContextMenuEvent.CONTEXT_MENU_REQUESTED, event -> {
            handleTextfieldContextMenuEvent(event);
        });
        GridPane.setHalignment(this.startAddressTextField, HPos.CENTER);
        GridPane.setHgrow(this.startAddressTextField, Priority.ALWAYS);
    }

    /**
     * Validates the current path through IVTLayoutUtils before showing the file content;
     * safeString turns a null text into a usable string.
     */
    private Button createShowContentButton() {
        Button showContentButton = new Button();
        Image showContentImage = new Image(IToolsImages.getIconUrl("views/documentation.png").toExternalForm());
        showContentButton.setGraphic(new ImageView(showContentImage));
        showContentButton.setTooltip(new Tooltip(Messages.ShowContentButtonTooltip));
        showContentButton.setId("showContentBtn");
        GridPane.setMargin(showContentButton, IVTConstants.RIGHT5_OFFSET);
        showContentButton.setOnAction(event -> {
            IVTLayoutUtils.validatePointerPathFile(this);
            BootUtils.showFileContent(UtilsText.safeString(getFilePathTextField().getText()));
        });
        return showContentButton;
    }

    private Button createBrowseButton() {
        Button browseButton = new Button();
        browseButton.setId("browseBtn");
        Image browseButtonImage = new Image(IToolsImages.getIconUrl("icons/package_resources.png").toExternalForm());
        browseButton.setGraphic(new ImageView(browseButtonImage));
        browseButton.setTooltip(new Tooltip(Messages.BrowseButtonTooltip));
        GridPane.setMargin(browseButton, BootConstants.RIGHT10_LEFT5_OFFSET);
        browseButton.setOnAction(event -> {
            importPointer();
        });
        return browseButton;
    }

    /**
     * Not editable and checked by FileExistsValidator, so the path can only come from the browse
     * dialog or the model.
     */
    private void createFilePathTextField() {
        this.filePathTextField.setId("pointerFilePathTxt");
        this.filePathTextField.setMaxHeight(5);
        this.filePathTextField.setPromptText("Select a path to a binary file.");
        this.filePathTextField.setMinWidth(300);
        this.filePathTextField.setEditable(false);
        this.filePathTextField.addValidator(new FileExistsValidator());
        GridPane.setMargin(filePathTextField, IVTConstants.RIGHT5_OFFSET);
    }

    /**
     * Returns a toggle only when the pointer's IVT pointer XML setting exists and defines a
     * sign-image element; otherwise it returns null. Clicking it writes the sign flag to the
     * pointer, recomputes custom field state, refreshes the custom field panes and revalidates
     * their text fields.
     */
    private @Nullable ToggleButton createSignImageButton() {
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        if (pointerSetting != null) {
            if (pointerSetting.getSignImage() != null) {
                ToggleButton signImageButton = new ToggleButton();
                signImageButton.getStyleClass().add("padding-5");
                signImageButton.setTooltip(new Tooltip(Messages.SignImageBtnTooltip));
                Image signOffImage = new Image(IToolsImages.getIconUrl("icons/sign_off.png").toExternalForm());
                Image signOnImage = new Image(IToolsImages.getIconUrl("icons/sign_on.png").toExternalForm());
                ImageView toogleImage = new ImageView();
                signImageButton.setGraphic(toogleImage);
                toogleImage.imageProperty()
                        .bind(Bindings.when(signImageButton.selectedProperty()).then(signOnImage).otherwise(signOffImage));
                signImageButton.setSelected(this.ivtPointer.getSignImageProperty().get());
                signImageButton.setOnAction(event -> {
                    this.ivtPointer.setSignImage(signImageButton.isSelected());
                    IVTUtils.checkCustomFieldState(ivtPointer);
                    updateCustomFieldsPanels();
                    IVTLayoutUtils.validateAllCustomFieldTxtFields(this.customFieldsPanels, ivtPointer);
                });
                return signImageButton;
            }
        }
        return null;
    }

    /**
     * Lets the user pick a binary file and imports it only if every check passes. The checks are:
     * non-empty and at most 209715200 bytes, header validity (unless raw code is allowed), the
     * constraint range, the code-length maximum, and the code length against the file's payload.
     * Each failed check shows an error dialog and returns. On success the model and UI updates are
     * queued on the JavaFX thread.
     */
    private void importPointer() {
        Display activeDisplay = Display.getCurrent();
        assert activeDisplay != null;
        Shell activeShell = activeDisplay.getActiveShell();
        assert activeShell != null;
        // The two lists are paired by index: "*.bin" with the binary-file name and the all-types
        // extension with the all-types name.
        List<@NonNull String> formatExtensions = new ArrayList<>();
        List<@NonNull String> filterNames = new ArrayList<>();
        formatExtensions.add("*.bin");
        formatExtensions.add(UctConstants.ALL_TYPES_EXTENSION);
        filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.BinaryFile);
        filterNames.add(com.ralvelor.swtools.bootimage.utils.Messages.AllTypes);
        // The dialog opens in the current file's directory when the pointer's path is not "N/A",
        // the file exists and its parent path is valid; otherwise the default filterPath is
        // passed.
        String filterPath = "";
        String pointerPath = getIvtPointer().getFilePathProperty().get();
        if (!pointerPath.equals("N/A") /* NO-NLS-1 */) {
            File blobFile = new File(UtilsText.safeString(pointerPath));
            if (blobFile.exists()) {
                if (UtilsFile.isFilePathValid(blobFile.getParent())) {
                    filterPath = UtilsText.safeString(blobFile.getParent());
                }
            }
        }
        FileDialog fileDialogChooser = BootUtils.createFileDialogChooser(4096, Messages.SelectFile,
                                                                  filterPath, formatExtensions, filterNames, activeShell, true);
        // A null result means the dialog was cancelled, and nothing changes.
        String selectedPath = fileDialogChooser.open();
        if (selectedPath != null) {
            File selectedFile = new File(selectedPath);
            if (selectedFile.exists()) {
                long fileLength = selectedFile.length();
                if (fileLength == 0) {
                    MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_EmptyFile);
                    return;
                }
                if (fileLength > 209715200) {
                    MessageDialog.openError(activeShell, Messages.FileTooLargeTitleBox, Messages.ImportedFileTooLargeMsgBox);
                    return;
                }
                // The file path setting comes from the IVT pointer XML setting when present,
                // otherwise from the custom pointer setting. When neither exists, or the file's
                // bytes cannot be read, the import stops without a message.
                IVTPointerSetting ivtPointerXmlSetting = this.ivtPointer.getIvtPointerXmlSetting();
                CustomPointerSetting customPointerXmlSetting = this.ivtPointer.getCustomPointerXmlSetting();
                APointerSetting.IVTFilePath filePathSetting = null;
                if (ivtPointerXmlSetting != null) {
                    filePathSetting = ivtPointerXmlSetting.getFilePath();
                } else if (customPointerXmlSetting != null) {
                    filePathSetting = customPointerXmlSetting.getFilePath();
                }
                ByteBuffer byteImage = IVTUtils.getByteImageFromFile(selectedFile);
                if (filePathSetting != null) {
                    if (byteImage != null) {
                        // Custom field bytes are counted only if the imported image actually
                        // contains custom fields; otherwise 0 is used in the size checks below.
                        int customFieldsSize = (IVTUtils.existsCustomFieldsInImportedImage(byteImage, this.ivtPointer)
                                ? IVTUtils.getCustomFieldsSize(this.ivtPointer)
                                : 0);
                        // The header defaults to the file path setting's header. When the
                        // sub-image is of module type "pointer_image" and its struct reference
                        // resolves in the IVT config, the referenced image struct's header is used
                        // instead. The offset passed below still comes from the file path
                        // setting's header.
                        ImageHeader headerImage = filePathSetting.getHeader();
                        if (ivtPointerXmlSetting != null) {
                            IVTPointerSetting.IVTPointerSubImage subImage = ivtPointerXmlSetting.getSubImage();
                            if (subImage != null) {
                                String imageRef = subImage.getStructModuleRef();
                                if (imageRef != null) {
                                    if (subImage.getModuleType().equals("pointer_image")) {
                                        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                                        if (ivtImage != null) {
                                            ImageStructSetting currentImageStruct = ivtImage.getIvtConfig().getImageStructById(imageRef);
                                            if (currentImageStruct != null) {
                                                headerImage = currentImageStruct.getImageHeader();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // A header mismatch stops the import only for pointers with an IVT pointer
                        // XML setting that disallows raw code. Pointers with only a custom
                        // setting, or that allow raw code, continue. The message includes the
                        // component and its expected and actual values when both are known.
                        IsFileValidResult result = BootUtils.isFileValid(headerImage, byteImage, fileLength, null, filePathSetting.getHeader().getOffsetValue(),
                                customFieldsSize);
                        if (!result.isFileValid()) {
                            if (ivtPointerXmlSetting != null && !ivtPointerXmlSetting.canImportRawCode()) {
                                assert activeDisplay != null;
                                if (result.getActualValue() != null && result.getExpectedValue() != null) {
                                    MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, UtilsText.safeString(Messages.Msg_InvalidHeaderValue)
                                            + MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues), result.getHeaderComponent(),
                                                    result.getExpectedValue(), result.getActualValue()));
                                } else {
                                    MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, UtilsText.safeString(Messages.Msg_InvalidHeaderValue));
                                }
                                return;
                            }
                        }
                        // The file length must satisfy the constraints referenced by the file path
                        // setting, checked against the MCU's IVT configuration constraints.
                        if (!BootUtils.isFilePathInRange(
                                IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints(), filePathSetting.getConstraintsRefs(),
                                fileLength)) {
                            assert activeDisplay != null;
                            MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, UtilsText.safeString(Messages.Msg_FileSizeOutOfRange));
                            return;
                        }
                        // For an image node whose code-length setting has a maximum constraint,
                        // the limit is widened for a non-raw file. For example, a maximum of 4096
                        // with a 64-byte header struct gives 4160; with a reserved setting of 16
                        // GMAC bytes and 8 custom field bytes it becomes 16 + 4160 + 8 = 4184. A
                        // 4200-byte file is then rejected. Custom field bytes are added only when
                        // a reserved setting exists.
                        APointerModuleNode<?> currentPointerModuleNode = getPointerModuleNode();
                        if (currentPointerModuleNode instanceof PointerImageNode) {
                            PointerImageNode pointerImageNode = (PointerImageNode) currentPointerModuleNode;
                            IntegerSetting codeLengthSetting = pointerImageNode.getPointerModule().getCodeLengthSetting();
                            if (codeLengthSetting != null) {
                                ConstraintsRefs constraints = codeLengthSetting.getConstraintsRefs();
                                if (constraints != null) {
                                    Long maxLimit = IVTUtils.getMaximumLimitConstraint(constraints);
                                    APointerModule pointerModule = this.ivtPointer.getPointerModule();
                                    if (pointerModule instanceof PointerImage) {
                                        PointerImage pointerImage = (PointerImage) pointerModule;
                                        ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
                                        if (maxLimit != null && !BootUtils.isFileRaw(imageStruct.getImageHeader(), byteImage)) {
                                            Long pointerHeaderSize = IVTUtils.calculatePointerImageStructureSize(pointerImageNode.getPointerModule(),
                                                    pointerImageNode.getPointerModule().getModuleStruct());
                                            if (pointerHeaderSize != null) {
                                                maxLimit = Long.valueOf(pointerHeaderSize.longValue() + maxLimit.longValue());
                                            }
                                            ReservedSetting reservedSetting = pointerImage.getModuleStruct().getReserved();
                                            if (reservedSetting != null) {
                                                maxLimit = Long.valueOf(IVTUtils.getGmacReservedBytesSize(reservedSetting) + maxLimit.longValue() + customFieldsSize);
                                            }
                                        }
                                        if (maxLimit != null) {
                                            if (fileLength > maxLimit) {
                                                assert activeDisplay != null;
                                                MessageDialog.openError(activeShell, Messages.ErrorTitle_InvalidFile, MessageFormat.format(
                                                        UtilsText.safeString(Messages.ErrorMsg_OversizedFile), Long.valueOf(fileLength), maxLimit));
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // When the image struct defines components, the file is checked against
                        // the expected header structure size. If it passes, the code length read
                        // from the image must cover the rest of the file. For example, with 1024
                        // bytes, a 64-byte header, 16 reserved bytes (GMAC plus excluded) and no
                        // custom fields, the code length must be at least 944.
                        APointerModule pointerModule = this.ivtPointer.getPointerModule();
                        if (pointerModule instanceof PointerImage) {
                            PointerImage pointerImage = (PointerImage) pointerModule;
                            ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
                            CustomComponents components = imageStruct.getComponents();
                            if (components != null) {
                                Long expectedHeaderStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
                                        pointerImage.getModuleStruct());
                                IsFileValidResult appBootResult =
                                        BootUtils.isFileValid(imageStruct.getImageHeader(), byteImage, fileLength, expectedHeaderStructureSize,
                                                              imageStruct.getImageHeader().getOffsetValue(), customFieldsSize);
                                if (appBootResult.isFileValid()) {
                                    Long codeLengthLong = IVTUtils.getCodeLengthLongValue(byteImage, pointerImage);
                                    int reservedSpaceSize = 0;
                                    ReservedSetting reservedSetting = imageStruct.getReserved();
                                    if (reservedSetting != null) {
                                        reservedSpaceSize = IVTUtils.getGmacReservedBytesSize(reservedSetting);
                                        reservedSpaceSize += IVTUtils.getExcludedReservedBytesSize(reservedSetting);
                                    }
                                    if (codeLengthLong != null && expectedHeaderStructureSize != null) {
                                        // Without custom fields in the image, the payload is the
                                        // file length minus header and reserved bytes; the other
                                        // branch also subtracts customFieldsSize.
                                        if (!IVTUtils.existsCustomFieldsInImportedImage(byteImage, this.ivtPointer)) {
                                            if (codeLengthLong.longValue() < (byteImage.array().length)
                                                    - (expectedHeaderStructureSize.longValue() + reservedSpaceSize)) {
                                                MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, MessageFormat
                                                        .format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLengthLong,
                                                                Long.valueOf((byteImage.array().length)
                                                                        - (expectedHeaderStructureSize.longValue() + reservedSpaceSize))));
                                                return;
                                            }
                                        } else {
                                            if (codeLengthLong < (byteImage.array().length)
                                                    - (expectedHeaderStructureSize + (customFieldsSize + reservedSpaceSize))) {
                                                MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
                                                        MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_CodeLengthTooSmall), codeLengthLong, Long.valueOf((byteImage.array().length)
                                                                - (expectedHeaderStructureSize.longValue() + (customFieldsSize + reservedSpaceSize)))));
                                                return;
                                            }
                                        }

                                    }
                                } else {
                                    // A structure mismatch on a raw binary is allowed through and,
                                    // when a module node exists,
                                    // IVTUtils.shouldOverwriteCodeLength is given the module, node
                                    // and file. A mismatch on a non-raw binary shows the structure
                                    // error, when a display is current, and aborts the import.
                                    if (appBootResult.isBinaryFileRaw() && currentPointerModuleNode != null) {
                                        IVTUtils.shouldOverwriteCodeLength(pointerModule, currentPointerModuleNode, selectedFile);
                                    } else {
                                        if (!appBootResult.isBinaryFileRaw()) {
                                            Display currentDisplay = Display.getCurrent();
                                            if (currentDisplay != null) {
                                                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, MessageFormat.format(
                                                        UtilsText.safeString(Messages.ErrMsg_InvalidApplicationImageStructure), byteImage.array().length, expectedHeaderStructureSize));
                                            }
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                        // An imported size is always shown in decimal, and storage receives the
                        // file length as a decimal string before the UI update runs.
                        this.ivtPointer.setSizeHexFormat(false);
                        StorageIVTPointer ivtStoragePointer =
                                StorageIVTUtils.getIvtPointerFromStorage(this.ivtPointer.getName());
                        if (ivtStoragePointer != null) {
                            ivtStoragePointer.setSize(UtilsText.safeString(Long.toString(fileLength)));
                        }
                        // Queued with Platform.runLater so the fields and module node are updated
                        // on the JavaFX application thread. Setting the path text first triggers
                        // validatePathTextField through its listener, before the size is set and
                        // the fields are refreshed.
                        Runnable updateTextfields = () -> {
                            getFilePathTextField().setText(selectedFile.getAbsolutePath());
                            getIvtPointer().setSize(fileLength);
                            refreshIvtPointerTextFields(); 
                            if (ivtPointerXmlSetting != null) {
                                ivtPointerXmlSetting.getPointerSize().setValueToWrite(fileLength);
                            }
                            if (pointerModule instanceof PointerImage) {
                                PointerImage pointerImage = (PointerImage) pointerModule;
                                // The image's content is loaded into the module. The node is
                                // expanded only when the image is incomplete, so the user sees
                                // what still needs to be filled in. Constraint, component and
                                // text-field states are then recomputed.
                                pointerImage.importPointerImage(selectedFile);
                                if (currentPointerModuleNode instanceof PointerImageNode) {
                                    ((PointerImageNode) currentPointerModuleNode).setPointerImage(pointerImage);
                                    currentPointerModuleNode.setExpanded(!pointerImage.isImageComplete());
                                    IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                                    if (ivtImage != null) {
                                        ivtImage.updateConstraintsSettingsState();
                                    }
                                    pointerImage.updateComponentsState();
                                    currentPointerModuleNode.validateAllIntegerTextfields();
                                    currentPointerModuleNode.updateAllUIComponentsState();
                                }
                                // Custom field values are read from the binary when it carries
                                // them and reset otherwise; the panes are then refreshed to show
                                // the result.
                                if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, this.ivtPointer)) {
                                    IVTUtils.processCustomFieldsFromBinaryInput(byteImage, this.ivtPointer);
                                } else {
                                    IVTUtils.resetCustomFieldSettings(this.ivtPointer);
                                }
                                updateCustomFieldsPanels();
                            }
                            if (currentPointerModuleNode != null) {
                                currentPointerModuleNode.updateAllUIComponents();
                            }
                        };
                        Platform.runLater(updateTextfields);
                    }
                }
            } else {
                MessageDialog.openError(activeDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);

            }
        }
    }

    /**
     * Chooses the module node from the module's runtime type. An image node takes its visibility
     * from the image's visible property, while a configuration node keeps its default visibility.
     */
    protected void createPointerModuleNode() {
        APointerModule pointerModule = this.ivtPointer.getPointerModule();
        if (pointerModule != null) {
            if (pointerModule instanceof PointerImage) {
                pointerModuleNode = new PointerImageNode((PointerImage) pointerModule);
                pointerModuleNode.setVisible(((PointerImage) pointerModule).getVisibleProperty().get());
            } else if (pointerModule instanceof PointerConfiguration) {
                pointerModuleNode = new PointerConfigurationNode((PointerConfiguration) pointerModule);
            }
        }
        // A local copy is used so the null check holds for all the calls below and inside the
        // listener.
        APointerModuleNode<?> tempPointerModuleNode = pointerModuleNode;
        if (tempPointerModuleNode != null) {
            GridPane.setHalignment(tempPointerModuleNode, HPos.RIGHT);
            GridPane.setHgrow(tempPointerModuleNode, Priority.ALWAYS);
            tempPointerModuleNode.setPadding(IVTConstants.TOP5_OFFSET);
            // Acts only when the node expands. If the path is set but the file is missing and the
            // path is not "N/A", the node handles the expand and redraws. If the path is empty,
            // all module settings are reset. An existing file or "N/A" triggers nothing.
            tempPointerModuleNode.expandedProperty().addListener((observable, oldValue, newValue) -> {
                    if (newValue == null)
                        return;
                    if (newValue.equals(Boolean.TRUE)) {
                        APointerModuleNode<?> currentPointerModuleNode = getPointerModuleNode();
                        if (currentPointerModuleNode != null) {
                            if (!this.ivtPointer.getFilePathProperty().get().equals("")) {
                                File selectedFile = new File(UtilsText.safeString(this.ivtPointer.getFilePathProperty().get()));
                                if (!selectedFile.exists() && !this.ivtPointer.getFilePathProperty().get().equals("N/A")) {
                                        currentPointerModuleNode.handleExpandEvent();
                                        currentPointerModuleNode.updateAllUIComponents();
                                }
                            } else {
                                if (pointerModule != null) {
                                    pointerModule.resetAllSettings();
                                }
                                currentPointerModuleNode.updateAllUIComponents();
                            }
                        }
                    }
                });
        }
    }

    public IVTValidatedTextField getSizeTextField() {
        return sizeTextField;
    }

    public IVTValidatedTextField getStartAddressTextField() {
        return startAddressTextField;
    }

    public IVTValidatedTextField getFilePathTextField() {
        return filePathTextField;
    }

    public @Nullable ToggleButton getSignImageBtn() {
        return signImageBtn;
    }

    /**
     * Clears earlier problems for the address, size and pointer sources and resets styles and
     * address highlighting. Reserved pointers are not validated further. Both format flags are
     * reset to decimal and set back to hex by the field validators when the text is hex. Both
     * field checks run so both fields get styled; end address, reserved spaces and overlap are
     * checked only if both pass.
     */
    public void validateStartAddressAndSizeTextFields() {
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getStartAddressProperty());
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getSizeProperty());
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer());
        getStartAddressTextField().resetStyle();
        getSizeTextField().resetStyle();
        AddressHighlighter.removeHighlightIvtAddressCombo();
        if (!ivtPointer.isReserved()) {
            ivtPointer.setAddrHexFormat(false);
            ivtPointer.setSizeHexFormat(false);
            boolean addressValid = validateStartAddressTextField();
            boolean sizeValid = validateSizeTextField();
            if (addressValid && sizeValid) {
                validateEndAddress();
                validateReservedSpaces();
                validateSegmentOverlapping();
            }
        }
    }

    /**
     * An end-address problem is reported against the start-address field, which is the one styled
     * as an error.
     */
    private void validateEndAddress() {
        IVTProblem endAddressProblem = getIvtPointer().getEndAddressProblem();
        if (endAddressProblem != null) {
            endAddressProblem.setSourceContainer(getStartAddressTextField());
            IVTController.getInstance().getProblemsManager().addProblem(endAddressProblem);
            getStartAddressTextField().setTextFieldErrorStyle();
        }
    }

    /**
     * Earlier overlap problems are cleared first so each run reports only the current overlap,
     * which marks both the address and size fields.
     */
    private void validateSegmentOverlapping() {
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer(),AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        IVTProblem segmentOverlappingProblem = getIvtPointer().getSegmentOverlappingProblem();
        if (segmentOverlappingProblem != null) {
            segmentOverlappingProblem.setSourceContainer(getStartAddressTextField());
            IVTController.getInstance().getProblemsManager().addProblem(segmentOverlappingProblem);
            getStartAddressTextField().setTextFieldErrorStyle();
            getSizeTextField().setTextFieldErrorStyle();
        }
    }

    /**
     * Problems for the file-path source and the pointer are cleared first. An empty path or "N/A"
     * (any case) stores "N/A" in the model while storage receives the field text as it is. Pointer
     * dependencies are checked in every case.
     */
    public void validatePathTextField() {
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getFilePathProperty());
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer());
        getFilePathTextField().resetStyle();
        String filePath = getFilePathTextField().getText();
        if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A" /* NO-NLS-1 */)) {
            validateImportedFile();
            validatePathSizeWithPointerSize();
        } else {
            ivtPointer.setFilePath("N/A" /* NO-NLS-1 */ );
            StorageIVTUtils.updateStorageIvtPointerFilePath(ivtPointer, filePath);
        }
        IVTLayoutUtils.checkPointerDependencyWithAllSettings(ivtPointer);
    }

    /**
     * A well-formed value is written to the model and storage, and a change event is raised only
     * when storage actually changed. The result is false only when the value check fails. A
     * start-address problem reported by the model marks the field but does not change the result.
     */
    private boolean validateStartAddressTextField() {
        boolean addressValid = true;

        String startAddress = getStartAddressTextField().getText();
        if (BootUtils.isTextFieldFormatValid(getStartAddressTextField())) {
            this.ivtPointer
                    .setAddress(BootUtils.getTextfieldValue(getStartAddressTextField()));
            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            if (stIvtRecords != null) {
                if (StorageIVTUtils.updateStorageIvtPointerAddress(this.ivtPointer, this.ivtPointer.getStartAddress())) {
                    IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords,
                            UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
                }
            }

        }
        if (!BootUtils.isTextFieldValueValid(getStartAddressTextField())) {
            IVTLayoutUtils.setTextFieldError(getStartAddressTextField(), this.ivtPointer.getStartAddressProperty(),
                    getPointerName());
            addressValid = false;
        }
        if (NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(startAddress))) {
            this.ivtPointer.setAddrHexFormat(true);
        }
        IVTProblem startAddressProblem = getIvtPointer().getStartAddressProblem();
        if (startAddressProblem != null) {
            startAddressProblem.setSourceContainer(getStartAddressTextField());
            IVTController.getInstance().getProblemsManager().addProblem(startAddressProblem);
            getStartAddressTextField().setTextFieldErrorStyle();
        }
        return addressValid;
    }

    /**
     * The model and storage are updated only for a well-formed size. The result is true only when
     * the value check passes, which also clears EMPTY_POINTER problems. Then either the model's
     * size problem is reported, or, when there is none, the file size is compared with the pointer
     * size.
     */
    private boolean validateSizeTextField() {
        boolean sizeValid = false;
        if (BootUtils.isTextFieldFormatValid(getSizeTextField())) {
            if (NumberFormatValidator.isValidHexadecimal(getSizeTextField().getText())) {
                this.ivtPointer.setSizeHexFormat(true);
            }
            this.ivtPointer.getSizeProperty().set(BootUtils.getTextfieldValue(getSizeTextField()));
            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            if (stIvtRecords != null) {
                if (StorageIVTUtils.updateStorageIvtPointerSize(this.ivtPointer, this.ivtPointer.getSizeProperty().get())) {
                    IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords,
                            UtilsText.safeString(Messages.IVT_Pointer_Configuration_Changed));
                }
            }
        }
        if (BootUtils.isTextFieldValueValid(getSizeTextField())) {
            String sizeValue = getSizeTextField().getText();
            if (NumberFormatValidator.isValidHexadecimal(UtilsText.safeString(sizeValue))) {
                this.ivtPointer.setSizeHexFormat(true);
            }
            sizeValid = true;
            IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getSizeProperty(),AUctProblem.Type.EMPTY_POINTER);
            IVTProblem sizeProblem = getIvtPointer().getSizeProblem();
            if (sizeProblem != null) {
                sizeProblem.setSourceContainer(getSizeTextField());
                IVTController.getInstance().getProblemsManager().addProblem(sizeProblem);
                getSizeTextField().setTextFieldErrorStyle();
            } else {
                validatePathSizeWithPointerSize();
            }
        } else {
            IVTLayoutUtils.setTextFieldError(getSizeTextField(), this.ivtPointer.getSizeProperty(), getPointerName());
        }
        return sizeValid;
    }

    /**
     * Reserved-space problems are reported against the start-address field, as end-address
     * problems are.
     */
    private void validateReservedSpaces() {
        IVTProblem reservedSpacesProblem = getIvtPointer().getReservedSpacesProblem();
        if (reservedSpacesProblem != null) {
            reservedSpacesProblem.setSourceContainer(getStartAddressTextField());
            IVTController.getInstance().getProblemsManager().addProblem(reservedSpacesProblem);
            getStartAddressTextField().setTextFieldErrorStyle();
        }
    }

    /**
     * The model path is set before asking for the imported-file problem, so that problem reflects
     * the new file. Without a problem, a visible pointer image node validates its components
     * against the bytes. Size becomes the file length in decimal, and the path and XML size value
     * to write are stored. Custom fields are handled here only for pointers without a module,
     * since importPointer handles them for images.
     */
    private void validateImportedFile() {
        APointerModuleNode<?> currentPointerModuleNode = getPointerModuleNode();
        String filePath = getFilePathTextField().getText();
        File importedFile = new File(UtilsText.safeString(filePath));
        this.ivtPointer.setFilePath(UtilsText.safeString(filePath));
        IVTProblem importedFileProblem = getIvtPointer().getImportedFileProblem();
        if (importedFileProblem != null) {
            importedFileProblem.setSourceContainer(getFilePathTextField());
            IVTController.getInstance().getProblemsManager().addProblem(importedFileProblem);
            getFilePathTextField().setTextFieldErrorStyle();
        } else {
            ByteBuffer byteImage = IVTUtils.getByteImageFromFile(importedFile);
            if (byteImage != null) {
                if (currentPointerModuleNode instanceof PointerImageNode) {
                    APointerModule currentPointerImage = currentPointerModuleNode.getPointerModule();
                    if (currentPointerImage instanceof PointerImage) {
                        if (((PointerImage) currentPointerImage).getVisibleProperty().get()) {
                            currentPointerModuleNode.validatePointerModuleComponents(byteImage, importedFile, this.filePathTextField, getPointerName());
                        }
                    }
                }
                long fileLength = importedFile.length();
                this.ivtPointer.setSize(fileLength);
                this.ivtPointer.setSizeHexFormat(false);
                StorageIVTUtils.updateStorageIvtPointerFilePath(this.ivtPointer, filePath);
                IVTPointerSetting pointerSetting = this.ivtPointer.getIvtPointerXmlSetting();
                if (pointerSetting != null) {
                    pointerSetting.getPointerSize().setValueToWrite(fileLength);
                }
                if (ivtPointer.getPointerModule() == null) {

                    if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, this.ivtPointer)) {
                        IVTUtils.processCustomFieldsFromBinaryInput(byteImage, this.ivtPointer);
                    } else {
                        IVTUtils.resetCustomFieldSettings(this.ivtPointer);
                    }
                    updateCustomFieldsPanels();
                }
            }
        }
    }

    /**
     * Both pointer-size problem types are cleared before checking again. A new mismatch is
     * reported only when the file path has no problems of its own, and only a problem of level 2
     * marks the size field.
     */
    private void  validatePathSizeWithPointerSize() {
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getSizeProperty(), AUctProblem.Type.WRONG_VALUE_POINTER_SIZE);
        IVTController.getInstance().getProblemsManager().clearProblems(getIvtPointer().getSizeProperty(), AUctProblem.Type.WARNING_POINTER_SIZE);
        getSizeTextField().resetStyle();
        IVTProblem pathSizeProblem = getIvtPointer().getPathSizeWithPointerSizeProblem();
        if (pathSizeProblem != null && IVTController.getInstance().getProblemsManager().getProblemListForSource(getIvtPointer().getFilePathProperty())
                .isEmpty()) {
            pathSizeProblem.setSourceContainer(getSizeTextField());
            IVTController.getInstance().getProblemsManager().addProblem(pathSizeProblem);
            if (pathSizeProblem.getProblemLevel() == 2) {
                getSizeTextField().setTextFieldErrorStyle();
            }
        }
    }

    /**
     * The address is always written in hex. The size is written in hex or decimal according to the
     * pointer's size format, so 4096 shows as "0x1000" or "4096".
     */
    public void refreshIvtPointerTextFields() {
        getFilePathTextField().setText(this.ivtPointer.getFilePathProperty().get());
        getStartAddressTextField().removeTextFieldHighlightStyle();
        getStartAddressTextField().setText(UtilsText.safeString("0x" + Long.toHexString(this.ivtPointer.getStartAddressProperty().get())));
        if (this.ivtPointer.isSizeHexFormat()) {
            getSizeTextField().setText("0x" + Long.toHexString(this.ivtPointer.getSizeProperty().longValue()));
        } else {
            getSizeTextField().setText(Long.toString(this.ivtPointer.getSizeProperty().get()));
        }        
    }

    public IVTPointer getIvtPointer() {
        return this.ivtPointer;
    }

    /**
     * Writes the parsed field value to the model only when the start-address property has no
     * problems other than the four listed types. For example, an overlap problem alone still lets
     * the value through, while any other problem type blocks it.
     */
    public void addressModelUpdater() {
        List<AUctProblem.Type> excludedProblems = new ArrayList<>();
        excludedProblems.add(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        excludedProblems.add(AUctProblem.Type.RESERVED_ADDRESS_VALUE);
        excludedProblems.add(AUctProblem.Type.INVALID_END_ADDRESS);
        excludedProblems.add(AUctProblem.Type.UNALIGNED_VALUE);
        List<? extends AUctProblem> problemList = IVTController.getInstance().getProblemsManager().getProblemListForSource(getIvtPointer().getStartAddressProperty());
        List<? extends AUctProblem> filteredList = problemList.stream().filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList());
        if (filteredList.isEmpty()) {
            this.ivtPointer.getStartAddressProperty().set(BootUtils.getTextfieldValue(this.startAddressTextField));
        }
    }

    /**
     * Like addressModelUpdater, but for size: problems of the five listed types do not block the
     * write, and any other problem on the size property does.
     */
    public void sizeModelUpdater() {
        List<AUctProblem.Type> excludedProblems = new ArrayList<>();
        excludedProblems.add(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        excludedProblems.add(AUctProblem.Type.INVALID_END_ADDRESS);
        excludedProblems.add(AUctProblem.Type.WARNING_POINTER_SIZE);
        excludedProblems.add(AUctProblem.Type.WRONG_VALUE_POINTER_SIZE);
        excludedProblems.add(AUctProblem.Type.UNALIGNED_VALUE);
        List<? extends AUctProblem> problemList = IVTController.getInstance().getProblemsManager().getProblemListForSource(getIvtPointer().getSizeProperty());
        List<? extends AUctProblem> filteredList = problemList.stream().filter(p -> !excludedProblems.contains(p.getType())).collect(Collectors.toList());
        if (filteredList.isEmpty()) {
            this.ivtPointer.getSizeProperty().set(BootUtils.getTextfieldValue(this.sizeTextField));
        }
    }

    public @Nullable APointerModuleNode<?> getPointerModuleNode() {
        return pointerModuleNode;
    }

    /**
     * The name is the title label's text, with safeString guarding against a null text.
     */
    public String getPointerName() {
        return UtilsText.safeString(title.getText());
    }

    /**
     * Enables or disables each pane from its setting's disable state. It sets the text only on the
     * child field whose id matches the setting id, and only when the text differs, so an unchanged
     * value fires no change listener.
     */
    public void updateCustomFieldsPanels() {
        for (Map.Entry<CustomFieldSetting, GridPane> customFieldEntry : customFieldsPanels.entrySet()) {
            CustomFieldSetting customField = customFieldEntry.getKey();
            GridPane customFieldPane = customFieldEntry.getValue();
            customFieldPane.setDisable(customField.getCurrentDisableState().get());
            for (Node childNode : customFieldPane.getChildren()) {
                if (childNode instanceof IVTValidatedTextField && childNode.getId().equals(customField.getId())) {
                    IVTValidatedTextField customFieldTxt = (IVTValidatedTextField) childNode;
                    if (!customField.getCurrentStrValue().equals(customFieldTxt.getText())) {
                        customFieldTxt.setText(customField.getCurrentStrValue());
                    }
                }
            }
        }
    }

    /**
     * Returns the live map, so changes made by callers affect this panel.
     */
    public Map<CustomFieldSetting, GridPane> getCustomFieldsPanels() {
        return this.customFieldsPanels;
    }

}
