/*
 * Shows and edits one write register of a write command as two side-by-side panes: a bitfields
 * view for picking peripheral, register and bitfields, and an advanced grid with address and value
 * text fields, an advanced-only checkbox and insert-above/delete buttons. Edits in the text fields
 * go through addressModelUpdater and valueModelUpdater, which normalise the text, write it into
 * the register property and refresh the bitfields view and the image's storage commands. Bitfield
 * edits come back through a Consumer into handleBitfieldsViewUpdater. The initDone and
 * isAdvanceOnlyInProgress flags stop these callbacks from writing back while the view is being
 * built or while the checkbox is toggling. listenersMap and widthListener keep every listener the
 * constructor attaches, so dispose can detach them; after dispose the binder and fields are null,
 * and the null-checking methods then do nothing.
 */
package com.ralvelor.swtools.dcd.fx.configurator;

import static com.ralvelor.swtools.common.utils.text.UtilsText.safeString;

import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.PeripheralInfo;
import com.ralvelor.swtools.common.uct.svd.utils.RegisterInfo;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.MultipleBaseAddressValidator;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleStringProperty;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.dcd.DCDProblemsManager;
import com.ralvelor.swtools.dcd.DCDUtils;
import com.ralvelor.swtools.dcd.DCDValidatedComboBox;
import com.ralvelor.swtools.dcd.Messages;
import com.ralvelor.swtools.dcd.RestrictedAddressRegisterValidator;
import com.ralvelor.swtools.dcd.controller.DCDController;
import com.ralvelor.swtools.dcd.controller.binders.ADCDCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.ARegisterBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDImageBinder;
import com.ralvelor.swtools.dcd.controller.binders.DCDRegisterProperty;
import com.ralvelor.swtools.dcd.controller.binders.WriteCommandBinder;
import com.ralvelor.swtools.dcd.controller.binders.WriteRegisterBinder;
import com.ralvelor.swtools.dcd.dcf.common.AImage;
import com.ralvelor.swtools.dcd.dcf.common.ARegisterView;
import com.ralvelor.swtools.dcd.fx.utils.DCDValidatedTextField;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChild;
import com.ralvelor.swtools.dcd.fx.utils.PeerInsertingChildListContainer;
import com.ralvelor.swtools.dcd.model.CommandArgument;
import com.ralvelor.swtools.dcd.model.CommandType;
import com.ralvelor.swtools.dcd.model.Register;
import com.ralvelor.swtools.dcd.model.RegisterAddress;
import com.ralvelor.swtools.dcd.model.RegisterMask;
import com.ralvelor.swtools.dcd.model.WriteRegister;
import com.ralvelor.swtools.dcd.model.settings.CustomRegisterSetting.RegisterCommonElement;
import com.ralvelor.swtools.dcd.model.settings.HeaderParameters.ItemSetting;
import com.ralvelor.swtools.dcd.perspective.DCDProblem;

import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Consumer;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.ColumnConstraints;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;

/**
 * GUI representation of content (display mode and modification) of a Write Register
 * 
 */
public class WriteRegisterView extends ARegisterView implements PeerInsertingChild<WriteRegister> {

    /** register model represented by view content */
    @Nullable
    private WriteRegisterBinder         registerBinder;

    /** advanced view: address label */
    private Label                       addressLabel;

    /** advanced view: address text field */
    @Nullable
    private DCDValidatedTextField         addressTextfield;

    /** advanced view: value label */
    private Label                       valueLabel;

    /** advanced view: value text field */
    @Nullable
    private DCDValidatedTextField         valueTextfield;

    /** reference to parent containing this register */
    @Nullable
    private WriteCommandView            commandView;

    /** button for inserting new register above/before this one */
    private Button                      above;

    /** button for removing this register */
    private Button                      delete;

    /** listener for address text field */
    private ChangeListener<@NonNull String>              addressListener;

    /** listener for value text field */
    private ChangeListener<@NonNull String>              valueListener;

    /**
     * Listener for the parent command argument's "targetWidth" property; kept in a field so
     * dispose can remove the very same instance from the argument's property support.
     */
    private PropertyChangeListener      widthListener;

    /** advanced view */
    private GridPane                    advancedView;

    /** bitfields view */
    private WriteRegisterBitFieldsView  bitFieldsView;

    /** "advanced" checkbox */
    private CheckBox                    advancedOnly;

    /** field to indicate when init phase is done */
    private boolean                     initDone                   = false;

    /**
     * True only while handleAdvancedOnlyPropertyListener runs; handleBitfieldsViewUpdater checks
     * it and ignores value callbacks that the bitfields view raises during the toggle.
     */
    private boolean                     isAdvanceOnlyInProgress    = false;

    /** listeners registered by this view, removed on dispose */
    protected HashMap<ChangeListener<?>, ObservableValue<?>> listenersMap = new HashMap<>();


    /** construct */
    public WriteRegisterView(WriteRegisterBinder regBinder, WriteCommandView container, int rowIndex) {
        // set model
        this.registerBinder = regBinder;
        // set parent
        this.commandView = container;
        // Row position in the registers table; handleShowProblem scrolls to it.
        this.rowIndex = rowIndex;
        // default css register style
        getStyleClass().add("register");

        // create universal controls
        advancedOnly = new CheckBox();
        advancedOnly.setId("advancedOnly"); //$NON-NLS-1$

        // ui helpers
        DCDController dcdController = DCDController.getInstance();
        // Looked up once and captured by the handlers below; it may be null, so each handler
        // checks it before regenerating storage commands.
        DCDImageBinder imageBinder = dcdController.getImageBinder();

        // listener for mouse click
        setOnMouseClicked((event) -> handleMouseClickEvent(container, event));

        // create bitfields view
        Consumer<@Nullable String> bitFieldsViewValueUpdater = (@Nullable String newValue) -> {
            // The bitfields view calls this with the register value it computed from the selected
            // bitfields; the value is copied to the value text field and the mask model.
            handleBitfieldsViewUpdater(regBinder, imageBinder, newValue);
        };
        // Built before the listeners below, because they attach to its register combo box.
        bitFieldsView = new WriteRegisterBitFieldsView(container.getCommandBinder(), container.getExpandableCommandView(), this, regBinder, bitFieldsViewValueUpdater);

        // The model objects are looked up again on each change, because they are inside the lambda
        // body; handleAddressPropertyUpdate then copies an externally changed address into the
        // text field.
        ChangeListener<String> addressPropertyListener = (observable,oldValue,newValue) -> handleAddressPropertyUpdate(newValue,regBinder.getModel().getRegisterAddress(),
                regBinder.getRegisterProperty(),regBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress(), imageBinder);
        
        // register address observable updates our address 
        regBinder.getModel().getRegisterAddress().getAddressProperty().addListener(addressPropertyListener);
        // Each listener the constructor attaches is stored with its observable, so dispose can
        // detach them all in one pass.
        listenersMap.put(addressPropertyListener,  regBinder.getModel().getRegisterAddress().getAddressProperty());


        ChangeListener<@NonNull String> valuePropertyListener = (observable, oldValue, newValue) -> {
            // A null or empty register selection is ignored; any other selection re-evaluates
            // whether the value field may be edited, since read-only registers lock it.
            if (newValue != null && !newValue.isEmpty())
                updateValueFieldEnablingStatus();
        };
        bitFieldsView.registerBox.valueProperty().addListener(valuePropertyListener);
        listenersMap.put(valuePropertyListener, bitFieldsView.registerBox.valueProperty());


        advancedOnly.setTooltip(new Tooltip(Messages.AdvancedOnlyTooltip));
        // The binder property and the checkbox are set from the model before the selection
        // listener is attached, so this initial selection does not run the toggle handling.
        regBinder.getRegisterProperty().advancedOnlyProperty().set(regBinder.getModel().isAdvancedOnly());
        advancedOnly.setSelected(regBinder.getModel().isAdvancedOnly());
        ChangeListener<@NonNull Boolean> advancedOnlySelectedPropertyListener = (observable, oldValue, newValue) -> {
            handleAdvancedOnlyPropertyListener(regBinder, imageBinder, newValue);
        };
        advancedOnly.selectedProperty().addListener(advancedOnlySelectedPropertyListener);
        listenersMap.put(advancedOnlySelectedPropertyListener, advancedOnly.selectedProperty());
        
        ChangeListener<@NonNull Boolean> advancedFocusedPropertyListener = (observable, oldValue, newValue) -> {
            // Focusing the checkbox also focuses the owning command item, when the command has an
            // expandable view.
            DCDExpandableCommandView expandableCommandView = container.getExpandableCommandView();
            if (expandableCommandView != null) {
                expandableCommandView.focusItem();
            }
        };
        advancedOnly.focusedProperty().addListener(advancedFocusedPropertyListener);  
        listenersMap.put(advancedFocusedPropertyListener, advancedOnly.focusedProperty());
        
        if (advancedOnly.isSelected()) {
            // A register loaded as advanced-only starts with its bitfields view fully disabled,
            // the same state the toggle handler sets later.
            bitFieldsView.setCompleteDisable(true);
        }

        /*  create advanced view */

        // ui helpers
        WriteCommandBinder commandBinder = container.getCommandBinder();
        DCDExpandableCommandView localCommandView = container.getExpandableCommandView();
        // create grid layout container
        advancedView = new GridPane();
        advancedView.setId("advancedView"); //$NON-NLS-1$
        advancedView.setHgap(5);
        advancedView.setVgap(5);
        // grid layout: force column width
        ColumnConstraints constraints = new ColumnConstraints();
        // Only the first column gets a constraint, so the label column takes 25% of the grid
        // width; the text field column has no constraint.
        constraints.setPercentWidth(25);
        advancedView.getColumnConstraints().add(constraints);

        // address part layout
        addressLabel = new Label(Messages.Label_WriteRegisterControlAddress);
        // Rows come from FIELD_INDEX ordinals: ADDRESS is row 0 and VALUE is row 1.
        advancedView.add(addressLabel, 0, FIELD_INDEX.ADDRESS.ordinal());

        // above button
        above = new Button(Messages.WriteRegisterViewAddAbove);
        above.setId("addAboveRegisterButton"); //$NON-NLS-1$
        above.getStyleClass().add("grayButton"); //$NON-NLS-1$

        above.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                WriteRegisterBinder localBinder = regBinder;

                // The image model supplies both the size limit and the length term used in the
                // check below.
                AImage dcdImage = localCommandView.getImageView().getImageBinder().getModel();

                int dcdMaxImageSize = dcdImage.getImageLimit();

                // Adds the address field size, the mask field size and the image length size,
                // narrows the sum to 16 bits and reads it back as unsigned, so newVal is in
                // 0..65535; for example 4 + 4 + 100 gives 108.
                int newVal = Short.toUnsignedInt((short) (localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress().getSize()
                        + localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask().getSize() + dcdImage.getImageLengthSize()));
                // When newVal exceeds the image limit, only a warning is shown and no register is
                // inserted.
                if (newVal > dcdMaxImageSize) {
                    String message = MessageFormat.format(Messages.DcdImageOverMaxLength, dcdMaxImageSize);
                    MessageDialog.openWarning(DCDUtils.getActiveShell(), Messages.CommandHeaderControlAddAbove, message);
                } else {
                    WriteRegisterListView registersListView = getWriteCommandView().getRegistersListView();

                    if (registersListView != null) {
                        // insert new register
                        TableView<WriteRegisterBinder> registersTable = registersListView.getRegistersTable();
                        // Taken before insertion, so it is the row this register held when the
                        // button was pressed; the table is scrolled back to that row afterwards.
                        int currentRegisterIndex = registersTable.getItems().indexOf(regBinder);
                        insertNewAbove();

                        localCommandView.focusItem();
                        registersTable.scrollTo(currentRegisterIndex);

                        // Storage commands are regenerated after the register list has changed.
                        if (imageBinder != null) imageBinder.updateStorageCommands();
                    }
                }
            }

        });

        // value part layout
        valueLabel = new Label(Messages.Label_WriteRegisterControlValue);
        advancedView.add(valueLabel, 0, FIELD_INDEX.VALUE.ordinal());

        // Both text fields need the parent command binder and its expandable view; without them
        // neither field is created, and every method that reads a field skips its work.
        if (commandBinder != null && localCommandView != null) {
            String valueString = Messages.ValueLabel;
            assert valueString != null;
            // valueModelUpdater is passed to the field as its update callback.
            valueTextfield = new DCDValidatedTextField(commandBinder.getModel(), localCommandView, valueString, this::valueModelUpdater);
            valueTextfield.setId("valueField"); //$NON-NLS-1$

            assert valueTextfield != null;
            valueTextfield.setTooltip(new Tooltip(Messages.ValueWriteTooltip));
            // When the parent command has a target width, the value must also pass a
            // MultipleBaseAddressValidator built from that width, converted by
            // NumberFormatter.convertToBit.
            WriteCommandBinder binder = regBinder.getParent().get();
            if (binder != null) {
                CommandArgument argument = binder.getArgumentProperty().get();
                if (argument != null) {
                    ItemSetting targetWidth = argument.getTargetWidth();
                    if (targetWidth != null) {
                        assert valueTextfield != null;
                        valueTextfield.addValidator(new MultipleBaseAddressValidator(NumberFormatter.convertToBit(targetWidth.getValueInt())));
                    }
                }
            }
            if (!advancedOnly.isSelected()) {
                // In standard mode the field's editability depends on the register's access mode,
                // so it is worked out now.
                updateValueFieldEnablingStatus();
            }
        }
        // delete button
        delete = new Button();
        delete.setId("deleteRegisterButton"); //$NON-NLS-1$
        // The icon is optional; without it the button shows only its text.
        ImageView rmImv = DCDUtils.getImageViewer("icons/dcd_rm.png"); //$NON-NLS-1$
        if (rmImv != null) {
            rmImv.setFitWidth(18);
            rmImv.setFitHeight(18);
            delete.setGraphic(rmImv);
        }
        delete.setText(Messages.CommandHeaderControlDelete);
        delete.getStyleClass().add("redButton"); //$NON-NLS-1$

        delete.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                if (localCommandView != null) {
                    // remove all problems from problem table
                    dcdController.getProblemsManager().clearProblems(localCommandView);
                    // remove register
                    delete();

                    if (imageBinder != null) imageBinder.updateStorageCommands();
                }
            }
        });

        // address listeners

        // active listener for address textfield

        addressListener = (observable, oldValue, newValue) -> handleAddressChangeListener(regBinder, newValue);

        if (commandBinder != null && localCommandView != null) {
            String addressString = Messages.AddressLabel;
            assert addressString != null;
            addressTextfield = new DCDValidatedTextField(commandBinder.getModel(), localCommandView, addressString, this::addressModelUpdater);

            addressTextfield.setId("addressField"); //$NON-NLS-1$
            DCDValidatedTextField currentAddress = addressTextfield;
            Objects.requireNonNull(currentAddress);
            currentAddress.setTooltip(new Tooltip(Messages.AddressWriteTooltip));
            assert imageBinder != null;

            // The address must pass a RestrictedAddressRegisterValidator built with 32 and
            // CommandType.WRITE.
            currentAddress.addValidator(new RestrictedAddressRegisterValidator(32, CommandType.WRITE));

            String addressValue = regBinder.getModel().getRegisterAddress().getAddress();
            // loaded from file

            if (addressValue.isEmpty()) {
                // A blank address, such as one for a new register, is shown as "0x0".
                addressValue = "0x0"; //$NON-NLS-1$
            }
            
            // The listener is attached before setText, so setting the initial text runs the same
            // validation as typing whenever the text actually changes.
            currentAddress.textProperty().addListener(addressListener);
            listenersMap.put(addressListener, currentAddress.textProperty());
            currentAddress.setText(addressValue);
            

            if (!advancedOnly.isSelected()) {
                // In standard mode the bitfields view preselects the peripheral register that
                // matches this address and the model name.
                bitFieldsView.selectPeripheralRegister(safeString(currentAddress.getText()), regBinder.getModel().getName());
            }
        }

        // value listeners

        valueListener = (observable, oldValue, newValue) -> handleValueChangeListener();
        
        DCDValidatedTextField valueLocal = valueTextfield;
        if (valueLocal != null) {
            valueLocal.textProperty().addListener(valueListener);
            listenersMap.put(valueListener, valueLocal.textProperty());
            
            String mask = regBinder.getModel().getRegisterMask().getMask();
            // loaded from file or created blank
            if (mask.isEmpty()) {

                // A blank mask starts from the selected register's reset value, decoded and
                // rewritten as lower-case hex; for example "0x00000010" decodes to 16 and becomes
                // "0x10". With no register selected it falls back to "0x0".
                RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
                if (selectedRegister != null) {

                    long longResetValue = Long.decode(selectedRegister.getResetValue());
                    String resetValue = new StringBuilder("0x").append(Long.toHexString(longResetValue)).toString(); //$NON-NLS-1$
                    mask = resetValue;
                } else {
                    mask = "0x0"; //$NON-NLS-1$
                }
            }
            // update selected bitfields
            valueLocal.setText(mask);

            if (!advancedOnly.isSelected()) {
                // In standard mode the bitfield selections are set from the initial value.
                bitFieldsView.updateBitFields(mask, null, null);
            }
            if (valueLocal != null) {
                validateValueTextfield();
            }
        }

        // Runs when the parent command's target width changes and revalidates both fields against
        // the new width.
        widthListener = event -> handleWidthPropertyListener(regBinder, imageBinder);
        // revalidate when the target width of the parent command changes
        WriteCommandBinder wcb = regBinder.getParent().get();
        if (wcb != null) {
            CommandArgument commandArgument = wcb.getArgumentProperty().get();
            if (commandArgument != null) {
                // Registered under "targetWidth" on the argument found through the binder; dispose
                // finds the argument the same way to remove it.
                commandArgument.getPropertySupport().addPropertyChangeListener("targetWidth", widthListener); //$NON-NLS-1$
            }
        }

        if (addressTextfield != null) {
            advancedView.add(addressTextfield, 1, FIELD_INDEX.ADDRESS.ordinal());
        }

        if (valueTextfield != null) {
            advancedView.add(valueTextfield, 1, FIELD_INDEX.VALUE.ordinal());
        }

        Label advancedOnlyLabel = new Label();
        advancedOnlyLabel.setText(Messages.Label_WriteRegisterControlAdvanced);

        HBox advancedOnlyBox = new HBox();
        advancedOnlyBox.setId("advancedOnlyBox"); //$NON-NLS-1$
        advancedOnlyBox.getChildren().addAll(advancedOnly, advancedOnlyLabel);
        advancedOnlyBox.setSpacing(10);

        // bitfields par layout
        VBox bitFieldsBox = new VBox();
        // advanced parts layout

        VBox advancedBox = new VBox();
        advancedBox.setId("advancedBox"); //$NON-NLS-1$

        bitFieldsBox.getChildren().addAll(new Label(Messages.StandardView), bitFieldsView);
        bitFieldsBox.setAlignment(Pos.TOP_CENTER);
        bitFieldsBox.setSpacing(5);
        bitFieldsBox.setPadding(new Insets(5, 5, 5, 5));
        // The bitfields view takes its height from bitFieldsBox.
        bitFieldsView.bindParentToFlowPaneHeight(bitFieldsBox);

        advancedBox.getChildren().addAll(new Label(Messages.AdvancedView), advancedView, advancedOnlyBox);
        advancedBox.setAlignment(Pos.TOP_CENTER);
        advancedBox.setSpacing(5);
        advancedBox.setPadding(new Insets(5, 5, 5, 5));

        // button layout
        HBox buttonsBox = new HBox();
        buttonsBox.setId("addRegisterButton"); //$NON-NLS-1$
        buttonsBox.getChildren().addAll(above, delete);
        buttonsBox.setSpacing(5);
        buttonsBox.setAlignment(Pos.CENTER_RIGHT);
        advancedBox.getChildren().add(buttonsBox);

        // add layouts
        HBox.setHgrow(bitFieldsBox, Priority.ALWAYS);
        HBox.setHgrow(advancedBox, Priority.ALWAYS);

        // The standard pane is added first and the advanced pane second.
        getItems().addAll(bitFieldsBox, advancedBox);

        // Set last, so callbacks fired by setText and by bitfield updates during construction do
        // not write back into the model or regenerate storage commands.
        initDone = true;
    }

    /**
     * Clears the old address problems, updates the validators to the new width and re-checks the
     * address field, reporting its address problem only when the text is valid and otherwise only
     * styling it as an error. It then revalidates the value field.
     */
    @Override
    protected void handleWidthPropertyListener(ARegisterBinder<?, ?> regBinder, @Nullable DCDImageBinder imageBinder) {

        DCDValidatedTextField localAddress = addressTextfield;

        // remove all  problems from problem table
        ValidatedSimpleStringProperty addressProperty = ((Register) regBinder.getModel()).getRegisterAddress().getAddressProperty();
        DCDController dcdController = DCDController.getInstance();
        // Stale address problems are cleared first, so only the result of this revalidation
        // remains.
        dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));

        updateValidatorsWidth();
        
        if (localAddress != null) {
            if (BootUtils.isTextFieldValueValid(localAddress)) {
                localAddress.resetField(dcdController);

                DCDProblem problem = regBinder.getRegisterProperty().getAddressProblem();
                DCDUtils.checkAndAddProblem(problem, localAddress);
            } else {
                localAddress.setTextFieldErrorStyle();
            }
        }
        validateValueTextfield();
    }

    /**
     * Any change to the value text triggers a full value validation.
     */
    @Override
    protected void handleValueChangeListener() {

        DCDValidatedTextField currentValue = valueTextfield;

        if (currentValue != null) {
            validateValueTextfield();
        }
    }

    /**
     * Resets the field and clears earlier address problems, then writes the text into the register
     * address only when it is valid and reports the binder's address problem. Invalid text only
     * marks the field as an error and never reaches the model. In both cases the parent command
     * re-checks its target width.
     */
    @Override
    protected void handleAddressChangeListener(ARegisterBinder<?, ?> regBinder, String newValue) {
        DCDValidatedTextField currentAddress = addressTextfield;

        if (currentAddress != null) {
            DCDController dcdController = DCDController.getInstance();
            currentAddress.resetField(dcdController);
            // remove all old problems from problem table
            ValidatedSimpleStringProperty addressProperty = ((Register) regBinder.getModel()).getRegisterAddress().getAddressProperty();
            DCDController.getInstance().getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));

            if (BootUtils.isTextFieldValueValid(currentAddress)) {
                ((Register) regBinder.getModel()).getRegisterAddress().setAddress(newValue);
                // add problems to controller
                DCDProblem problem = regBinder.getRegisterProperty().getAddressProblem();
                DCDUtils.checkAndAddProblem(problem, currentAddress);
            } else {
                DCDUtils.setTextFieldError(currentAddress);
            }

            if (commandView != null) {
                // The register address can affect whether the command's target width is too large,
                // so the parent re-checks it after every address change.
                commandView.validateTargetWidthTooLarge();
            }

        }
    }

    /**
     * Ignores updates before construction finishes, when the value field was not created, in
     * advanced-only mode and while the checkbox toggle is being handled; otherwise it writes the
     * bitfields' value into the text field and mask, then regenerates storage commands.
     */
    @Override
    protected void handleBitfieldsViewUpdater(ARegisterBinder<?, ?> regBinder, @Nullable DCDImageBinder imageBinder, @Nullable String newValue) {
        // update value textfield value
        DCDValidatedTextField valueLocal = valueTextfield;
        if (initDone && valueLocal != null) {
            if (!advancedOnly.isSelected()) {
                if (!isAdvanceOnlyInProgress) {
                    // update value textfield value
                    valueLocal.setText(newValue);

                    assert regBinder instanceof WriteRegisterBinder : "Unexpected instance of register binder"; //$NON-NLS-1$
                    WriteRegisterBinder writeRegBinder = (WriteRegisterBinder)regBinder;
                    // update mask properties
                    RegisterCommonElement maskSetting = writeRegBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask();
                    RegisterMask registerMask = ((Register) regBinder.getModel()).getRegisterMask();
                    // Mask size and byte order are copied from the command's register setting
                    // before setMask, the same order used by valueModelUpdater and
                    // validateValueTextfield.
                    registerMask.setMaskSize(maskSetting.getSize());
                    registerMask.setByteOrder(maskSetting.getByteOrder());
                    regBinder.getRegisterProperty().setMask(safeString(newValue));

                    if (imageBinder != null) imageBinder.updateStorageCommands();
                }
            }
        }
    }

    /**
     * Finds the owning command's row in the image table and highlights it; the index stays -1, and
     * nothing is highlighted, when the event source is not a Node or the command binder is not in
     * the table.
     */
    @Override
    protected void handleMouseClickEvent(CommandView container, MouseEvent event) {
        int srcIndex = -1;
        assert container instanceof WriteCommandView : "Unexpected instance of command view"; //$NON-NLS-1$
        WriteCommandView writeCommandView = (WriteCommandView) container;

        DCDExpandableCommandView expandableCommandView = writeCommandView.getExpandableCommandView();
        if (expandableCommandView != null) {
            if (event.getSource() instanceof Node) {
                // locate the command binder
                srcIndex = expandableCommandView.getImageView().getTableView().getItems().indexOf(expandableCommandView.getCommandBinder());
            }

            // is node clicked? select
            if (srcIndex != -1) {
                expandableCommandView.getImageView().handleHighlight(srcIndex);
            }
        }
    }

    /**
     * Handles checking or clearing the advanced-only box. The bitfields view is disabled to match,
     * the value and editability of the value field are recomputed, the binder's advanced-only
     * property is updated and storage commands are regenerated. isAdvanceOnlyInProgress brackets
     * the whole run.
     */
    @Override
    protected void handleAdvancedOnlyPropertyListener(ARegisterBinder<?, ?> regBinder, @Nullable DCDImageBinder imageBinder, Boolean newValue) {
        isAdvanceOnlyInProgress = true;
        DCDValidatedTextField valueLocal = valueTextfield;

        // disable bit fields view
        bitFieldsView.setCompleteDisable(newValue);

        assert regBinder instanceof WriteRegisterBinder : "Unexpected instance of register binder"; //$NON-NLS-1$
        WriteRegisterBinder writeRegBinder = (WriteRegisterBinder)regBinder;
        // clear name if was addReg
        if (!newValue) {
            // On return to standard mode the bitfields view reselects the register that matches
            // the current address.
            bitFieldsView.selectPeripheralRegister(writeRegBinder.getModel().getRegisterAddress().getAddress());
            if (valueLocal != null) {
                // keep value
                String value = valueLocal.getText();

                RegisterInfo selectedRegister = bitFieldsView.getSelectedRegister(null, null);
                // If the reselected register is read-only, the typed value is replaced by its
                // reset value; otherwise the typed value is kept and copied into the bitfields.
                if (selectedRegister != null && selectedRegister.getAccess().equals(com.ralvelor.swtools.common.uct.svd.utils.AccessMode.MODE_RO)) {
                    valueLocal.setText(selectedRegister.getResetValue());
                } else {
                    valueLocal.setText(value);
                    // update selected bitfields
                    bitFieldsView.updateBitFields(value, null, null);
                }
            }
            updateValueFieldEnablingStatus();
            validateValueTextfield();
        } else {
            // With advanced-only on, the model name is emptied before the value field's
            // editability is recomputed.
            writeRegBinder.getModel().setName(""); //$NON-NLS-1$

            updateValueFieldEnablingStatus();
            validateValueTextfield();

        }

        // update advanced only property
        writeRegBinder.getRegisterProperty().advancedOnlyProperty().set(newValue);
        if (imageBinder != null) imageBinder.updateStorageCommands();

        isAdvanceOnlyInProgress = false;
    }

    /**
     * Copies an address changed elsewhere into the text field, but only when the new value is
     * non-empty and the field is not focused, so text the user is typing is not overwritten.
     * Ignored before construction ends. The value field is refreshed in standard mode and its
     * editability re-evaluated.
     */
    @Override
    protected void handleAddressPropertyUpdate(String newAddressValue,RegisterAddress registerAddress, DCDRegisterProperty registerProperty,
                    RegisterCommonElement addressSetting, @Nullable DCDImageBinder imageBinder) {
        // update also the address text field
        DCDValidatedTextField localAddressTextfield = addressTextfield;
        if (initDone) {
            if (localAddressTextfield != null) {
                if (!newAddressValue.isEmpty() && !localAddressTextfield.isFocused()) {
                    localAddressTextfield.setText(newAddressValue);
                    // indicate any change in size
                   
                    registerAddress.setCommandFieldSize(addressSetting.getSize());
                    registerAddress.setByteOrder(addressSetting.getByteOrder());
                    registerProperty.setAddress(newAddressValue);
                }
                if (!advancedOnly.isSelected()) {
                    updateValueTextfield();
                }
                updateValueFieldEnablingStatus();
                if (imageBinder != null) imageBinder.updateStorageCommands();
            }
    

        }
    }

    /**
     * Delegates to DCDUtils.handleValueUpdate with the value field and the current register
     * address; does nothing after dispose.
     */
    @Override
    public void updateValueTextfield() {
        WriteRegisterBinder localBinder = registerBinder;

        if (localBinder != null) {
            RegisterAddress address = localBinder.getModel().getRegisterAddress();
            DCDUtils.handleValueUpdate(valueTextfield, this, address);
        }
    }

    /**
     * Rebuilds the value field's validators from the parent command binder; skipped when the view
     * is disposed or has no value field.
     */
    @Override
    protected void updateValueTextfieldValidators() {
        WriteRegisterBinder localRegisterBinder = registerBinder;
        DCDValidatedTextField localValueTextfield = valueTextfield;
        if (localRegisterBinder != null && localValueTextfield != null) {
            updateTextfieldValidators(localValueTextfield, (ADCDCommandBinder) localRegisterBinder.getParent().get());
        }
    }

    /**
     * The parent command view serves as the container that inserts sibling registers.
     */
    @Override
    public @Nullable PeerInsertingChildListContainer<WriteRegister> getPeerInsertableContainer() {
        return commandView;
    }

    /**
     * Returns null once disposed.
     */
    @Override
    public @Nullable WriteRegister toCommonType() {
        return registerBinder != null ? registerBinder.getModel() : null;
    }

    /**
     * Dispose current object
     */
    public boolean dispose() {
        // Address and mask problems are cleared and the width listener is removed while the binder
        // is still set, because both are found through it.
        DCDController dcdController = DCDController.getInstance();
        WriteRegisterBinder localModel = registerBinder;
        if (localModel != null) {
            // remove all problems from problem table
            ValidatedSimpleStringProperty addressProperty = localModel.getModel().getRegisterAddress().getAddressProperty();
            ValidatedSimpleStringProperty valueProperty = localModel.getModel().getRegisterMask().getMaskProperty();
            dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(addressProperty));
            dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));

            WriteCommandBinder commandBinder = localModel.getParent().get();
            if (commandBinder != null) {
                CommandArgument commandArgument = commandBinder.getArgumentProperty().get();
                if (commandArgument != null) {
                    commandArgument.getPropertySupport().removePropertyChangeListener("targetWidth", widthListener); //$NON-NLS-1$
                }
            }
        }
        if (commandView != null) {
            // Target width errors on the parent command are cleared along with this register.
            commandView.clearTargetWidthErrors();
        }

        // Nulled before the listeners are detached, so any callback still running after this sees
        // no binder and skips its work.
        registerBinder = null;

        above.setOnAction(null);

        delete.setOnAction(null);

        // The raw cast lets removeListener accept the wildcard-typed key and value stored in the
        // map.
        listenersMap.entrySet().forEach(entry -> ((ObservableValue) entry.getValue()).removeListener(entry.getKey()));
        listenersMap.clear();

        if (addressTextfield != null) {
            addressTextfield.dispose(dcdController);
        }
        addressTextfield = null;
        if (valueTextfield != null) {
            valueTextfield.dispose(dcdController);
        }
        valueTextfield = null;
        bitFieldsView.dispose();
        commandView = null;
        // Child nodes are cleared through UctUtils.runNowOrRunLater; the method then returns true.
        UctUtils.runNowOrRunLater(() -> getChildren().clear());
        return true;
    }

    /**
     * Decides whether the value field can be edited. The register comes from the bitfields view's
     * selection; if none is selected, it is the first register in the controller's peripherals
     * whose address and name both equal the model's. In standard mode a read-only register
     * disables the field and forces the mask to its reset value. A field that was disabled but no
     * longer needs to be is re-enabled with the reset value or the model mask.
     */
    private void updateValueFieldEnablingStatus() {
        DCDValidatedTextField valueLocal = valueTextfield;
        WriteRegisterBinder localBinder = registerBinder;
        if (valueLocal != null && localBinder != null) {
            String selectedAddress = null;
            RegisterInfo selectedRegisterInfo = bitFieldsView.getSelectedRegister(null, null);
            if (selectedRegisterInfo == null) {
                selectedAddress = localBinder.getModel().getRegisterAddress().getAddress();
                String registerName = localBinder.getModel().getName();
                Map<@NonNull String, PeripheralInfo> peripheralList = DCDController.getInstance().getPeripherals();
                // the first register matching both address and name wins
                peripheralLoop:
                for (PeripheralInfo peripheralInfo : peripheralList.values()) {
                    for (RegisterInfo registerInfo : peripheralInfo.getRegisters().values()) {
                        if (registerInfo.getAddress().equals(selectedAddress) && registerInfo.getName().equals(registerName)) {
                            selectedRegisterInfo = registerInfo;
                            break peripheralLoop;
                        }
                    }
                }
            }
            // Read-only and standard mode: the field is locked, its problems reset and the mask
            // set to the register's reset value with the command's mask size and byte order.
            if (!advancedOnly.isSelected() && selectedRegisterInfo != null && AccessMode.MODE_RO.equals(selectedRegisterInfo.getAccess())) {
                valueLocal.setDisable(true);
                valueLocal.resetField(DCDController.getInstance());
                // update mask properties
                RegisterCommonElement maskSetting = localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask();
                RegisterMask registerMask = localBinder.getModel().getRegisterMask();
                registerMask.setMaskSize(maskSetting.getSize());
                registerMask.setByteOrder(maskSetting.getByteOrder());
                valueLocal.setPromptText(""); //$NON-NLS-1$
                localBinder.getRegisterProperty().setMask(selectedRegisterInfo.getResetValue()); 

            } else if (valueLocal.isDisabled()) {
                valueLocal.setDisable(false);

                valueLocal.setText(selectedRegisterInfo != null ? selectedRegisterInfo.getResetValue() : localBinder.getModel().getRegisterMask().getMask());
                valueLocal.setPromptText(""); //$NON-NLS-1$
            } else if (localBinder != null && !localBinder.getModel().getRegisterMask().getMask().isEmpty()) {
                valueLocal.setText(localBinder.getModel().getRegisterMask().getMaskProperty().get());
            }
        }
    }

    /**
     * @return parent view that contains this register view
     */
    public WriteCommandView getWriteCommandView() {
        // After dispose commandView is null; with assertions enabled this fails, otherwise null is
        // returned.
        assert commandView != null;
        return commandView;
    }

    /**
     * Runs as the address field's update callback. It applies the command's address size and byte
     * order to the register address, rewrites the text with NumberFormatter.trimHexZeros and
     * writes it to the register property. In standard mode it reselects the bitfields register,
     * re-evaluates the value field and sets the register name from the selection, or empties it
     * when nothing matches.
     */
    @Override
    public void addressModelUpdater() {
        DCDValidatedTextField currentAddress = addressTextfield;
        WriteRegisterBinder localBinder = registerBinder;
        DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();
        
        if (localBinder != null) {
            if (currentAddress != null) {
                // The caret position is saved before the text is rewritten and restored at the
                // end.
                int lastCaretPosition = currentAddress.getCaretPosition();

                RegisterCommonElement addressSetting = localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress();
                RegisterAddress registerAddress = localBinder.getModel().getRegisterAddress();
                registerAddress.setCommandFieldSize(addressSetting.getSize());
                registerAddress.setByteOrder(addressSetting.getByteOrder());
                
                String trimmedTextfieldValue = NumberFormatter.trimHexZeros(safeString(currentAddress.getText()));
                String addr = safeString(trimmedTextfieldValue);
                currentAddress.setText(addr);
                localBinder.getRegisterProperty().setAddress(addr);
                if (!advancedOnly.isSelected()) {
                    bitFieldsView.selectPeripheralRegister(addr);
                }
                updateValueFieldEnablingStatus();
    
                RegisterInfo regInfo = bitFieldsView.getSelectedRegister(null, null);
                if (regInfo != null) {
                    // update name
                    localBinder.getRegisterProperty().nameProperty().set(regInfo.getName());
                } else {
                    localBinder.getRegisterProperty().nameProperty().set(""); //$NON-NLS-1$
                }
                // Storage commands are regenerated only when the address text has a valid format.
                if (BootUtils.isTextFieldFormatValid(currentAddress)) if (imageBinder != null) imageBinder.updateStorageCommands();
                
                currentAddress.positionCaret(lastCaretPosition);
            }
        }
    }

    /**
     * Runs as the value field's update callback. It rewrites the text with
     * NumberFormatter.trimHexZeros, stores it as the mask with the command's mask size and byte
     * order, mirrors it into the bitfields in standard mode and regenerates storage commands only
     * when the format is valid.
     */
    @Override
    public void valueModelUpdater() {

        DCDValidatedTextField currentValue = valueTextfield;
        WriteRegisterBinder localBinder = registerBinder;
        DCDImageBinder imageBinder = DCDController.getInstance().getImageBinder();

        if (currentValue != null) {
            if (localBinder != null) {
                int lastCaretPosition = currentValue.getCaretPosition();
                // format update mask
                String trimmedValue = NumberFormatter.trimHexZeros(currentValue.getText());
                String text = safeString(trimmedValue);
                currentValue.setText(text);

                // update mask properties
                RegisterCommonElement maskSetting = localBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask();
                RegisterMask registerMask = localBinder.getModel().getRegisterMask();
                registerMask.setMaskSize(maskSetting.getSize());
                registerMask.setByteOrder(maskSetting.getByteOrder());
                localBinder.getRegisterProperty().setMask(text);

                if (!advancedOnly.isSelected()) {
                    bitFieldsView.updateBitFields(safeString(currentValue.getText()), null, null);
                }

                currentValue.positionCaret(lastCaretPosition);
                if (BootUtils.isTextFieldFormatValid(currentValue)) {
                    if (imageBinder != null) imageBinder.updateStorageCommands(); 
                }
            }
        }
    }

    public @Nullable WriteRegisterBinder getRegisterBinder() {
        return registerBinder;
    }

    /**
     * Null after dispose; validateValueTextfield then skips the mask update.
     */
    @Override
    protected @Nullable RegisterCommonElement getMaskSetting() {
        return registerBinder != null ? registerBinder.getModel().getWriteCommandSetting().getRegisterSetting().getMask() : null;
    }

    @Override
    protected @Nullable RegisterCommonElement getAddressSetting() {
        return registerBinder != null ? registerBinder.getModel().getWriteCommandSetting().getRegisterSetting().getAddress() : null;
    }

    @Override
    public CheckBox getAdvancedOnlyCheckBox() {
        return advancedOnly;
    }
    
    public WriteRegisterBitFieldsView getBitfieldsView() {
        return bitFieldsView;
    }

    /** all fields of a register */
    private enum FIELD_INDEX {
        /** Address field */
        ADDRESS,
        /** Value field */
        VALUE
    }

    /**
     * Always writes the value text into the mask first, then re-checks the value field when the
     * parent view exists. The field is marked as an error unless there is a target width combo
     * box, a valid address, a known register for that address and the model name, and a value that
     * is valid or disabled. Otherwise the mask problem is attached to the combo box for a
     * read-only register or to the value field for a writable one; advanced-only mode reports
     * neither.
     */
    @Override
    public void validateValueTextfield() {
        DCDController dcdController = DCDController.getInstance();

        DCDValidatedTextField valueLocal = valueTextfield;
        DCDValidatedTextField addressLocal = addressTextfield;
        WriteRegisterBinder localBinder = registerBinder;
        RegisterCommonElement maskSetting = getMaskSetting();
        
        if (valueLocal != null && maskSetting != null && localBinder != null) {

            String text = valueLocal.getText();
            RegisterMask registerMask = localBinder.getModel().getRegisterMask();
            registerMask.setMaskSize(maskSetting.getSize());
            registerMask.setByteOrder(maskSetting.getByteOrder());
            localBinder.getRegisterProperty().setMask(Objects.requireNonNull(text));

            if (commandView != null) {
                DCDValidatedComboBox<ItemSetting> targetWidthComboBox = commandView.getTargetWidthComboBox();

                ValidatedSimpleStringProperty valueProperty = localBinder.getModel().getRegisterMask().getMaskProperty();
                // Earlier mask problems are cleared and the field is reset, so each call reports
                // only its own result.
                dcdController.getProblemsManager().clearProblems(Objects.requireNonNull(valueProperty));
                valueLocal.resetField(dcdController);

                if (targetWidthComboBox != null) {
                    if (addressLocal != null) {
                        if (addressLocal.isValid()) {
                            CollectionsUtils.Pair<PeripheralInfo, RegisterInfo> pair = DCDUtils.getPeripheralRegisterInfo(addressLocal.getText(), localBinder.getModel().getName());
                            if (pair != null) {

                                RegisterInfo register = pair.getSecond();
                                if (register != null) {
                                    if (valueLocal.isValid() || valueLocal.isDisabled()) {
                                        DCDProblem problem = localBinder.getRegisterProperty().getMaskProblem();
                                        if (problem != null) {
                                            if (register.getAccess().equals(AccessMode.MODE_RO) && !advancedOnly.isSelected()) {
                                                // For a read-only register the value is the fixed
                                                // reset value, so the problem is shown on the target
                                                // width combo box instead of the value field.
                                                problem.setSourceContainer(targetWidthComboBox);
                                                targetWidthComboBox.setComboBoxErrorStyle();
                                                dcdController.getProblemsManager().addProblem(problem);
                                            } else if (!advancedOnly.isSelected()) {
                                                // add problems to controller
                                                DCDUtils.checkAndAddProblem(problem, valueLocal);
                                            }
                                        }
                                    } else {
                                        DCDUtils.setTextFieldError(valueLocal);
                                    }

                                } else {
                                    DCDUtils.setTextFieldError(valueLocal);
                                }
                            } else {
                                DCDUtils.setTextFieldError(valueLocal);
                            }
                        } else {
                            DCDUtils.setTextFieldError(valueLocal);
                        }
                    } else {
                        DCDUtils.setTextFieldError(valueLocal);
                    }
                } else {
                    DCDUtils.setTextFieldError(valueLocal);
                }
            }
        }

        WriteCommandView localCommandView = commandView;
        // Target width errors on the parent are cleared unless this register still has an
        // incompatible-target-width mask problem.
        if (localCommandView != null && !hasMaskProblemOfType(AUctProblem.Type.INCOMPATIBLE_TARGET_WIDTH)) {
            localCommandView.clearTargetWidthErrors();
        }
    }

    /**
     * Checks if this WriteRegisterView has a problem of the given type
     * 
     * @param type
     * @return {@code true} if the problem type exists, {@code false} otherwise
     */
    public boolean hasMaskProblemOfType(AUctProblem.Type type) {
        // Returns false after dispose; otherwise scans the whole problems list for a problem whose
        // source is this register's mask property and whose type matches.
        WriteRegisterBinder localBinder = getRegisterBinder();
        if (localBinder == null) {
            return false;
        }

        DCDController dcdController = DCDController.getInstance();
        DCDProblemsManager problemsManager = dcdController.getProblemsManager();
        ValidatedSimpleStringProperty valueProperty = localBinder.getModel().getRegisterMask().getMaskProperty();
        return problemsManager.getUnmodifiableProblemsList().stream().anyMatch(p -> {
            if (p.getProblemSource().equals(valueProperty) && p.getType() == type) {
                return true;
            }
            return false;
        });
    }

    /**
     * Get the row index
     * 
     * @return the row index
     */
    public int getRowIndex() {
        return rowIndex;
    }

    /** index of row */
    private int rowIndex;

    /**
     * A problem belongs to this register when its source container is this view, either text
     * field, or the peripheral, register or bitfield combo box of the bitfields view.
     */
    public boolean isProblemOfCurrentRegister(AUctProblem problem) {
        if (!this.equals(problem.getSourceContainer()) && (addressTextfield == null || !addressTextfield.equals(problem.getSourceContainer()))
                && (valueTextfield == null || !valueTextfield.equals(problem.getSourceContainer()))
                && !getBitfieldsView().getPeripheralBox().equals(problem.getSourceContainer()) && !getBitfieldsView().getRegisterBox().equals(problem.getSourceContainer())
                && !getBitfieldsView().getBitfieldBox().equals(problem.getSourceContainer())) {
            return false;
        }
        return true;
    }

    @Override
    public void clearValueTextFieldProblems() {
        // Does nothing when the value field was never created or was disposed.
        if (valueTextfield == null) {
            return;
        }
        DCDController.getInstance().getProblemsManager().clearProblems(Objects.requireNonNull(valueTextfield));
    }

    @Override
    public void clearAddressTextFieldProblems() {
        // Does nothing when the address field was never created or was disposed.
        if (addressTextfield == null) {
            return;
        }
        DCDController.getInstance().getProblemsManager().clearProblems(Objects.requireNonNull(addressTextfield));
    }
    /**
     * For this register's problems, when the table has more than two rows, scrolls to this row,
     * lays the table out and opens the device configuration data view.
     */
    @Override
    public void handleShowProblem(AUctProblem problem) {
        WriteRegisterListView registersListView = getWriteCommandView().getRegistersListView();
        if (isProblemOfCurrentRegister(problem) && registersListView != null && registersListView.getRegistersTable().getItems().size() > 2) {
            registersListView.getRegistersTable().scrollTo(rowIndex);
            registersListView.getRegistersTable().layout();
            PerspectivesHelper.showView("com.ralvelor.swtools.dcd.views.DeviceConfigurationDataView"); //$NON-NLS-1$
        }
    }
}
