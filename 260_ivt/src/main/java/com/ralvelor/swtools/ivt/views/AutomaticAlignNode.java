/*
 * Builds a JavaFX panel with an address field and an Align button that moves the image's IVT image
 * segment and its unlocked, non-reserved pointers into memory, packed upward from a start address
 * the user enters. Pressing the button checks and decodes the field. It stops if no pointer can
 * move or if the estimated layout would pass IVTConstants.MAX_END_ADDRESS; otherwise it runs
 * autoAlignProcess. That method places an unlocked IVT image segment first and adds the image to
 * the locked list. alignPointers and getAvailableAddrValue then move each unlocked pointer past
 * locked blocks, reserved ranges and alignment boundaries. New addresses are written to the model,
 * the shared configuration storage and the XML pointer settings, and a listener keeps the field,
 * the storage and the boot configuration in step with the image's automatic align start address.
 */
package com.ralvelor.swtools.ivt.views;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.AddressValidator;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.IVTValidatedTextField;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTAutomaticAlign;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.geometry.HPos;
import javafx.geometry.Pos;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * The Class AutomaticAlignNode.
 *
 */
public class AutomaticAlignNode extends VBox {

    /**
     * Model whose pointers and IVT image segment are realigned; its automatic align start address
     * feeds back into the field through the listener registered in the constructor.
     */
    @NonNull private IVTImage image;
    /**
     * Start address entry; addressModelUpdater is its validation callback, and validation problems
     * are recorded against this field object.
     */
    @NonNull private IVTValidatedTextField ivtAutomaticAlignAddrTextField;
    /**
     * Shared logger; used for the headless warnings when no SWT shell is active and for
     * start-address parse failures.
     */
    @NonNull final static Logger LOGGER       = LogManager.getLogger(AutomaticAlignNode.class);

    /**
     * Instantiates a new automatic align node.
     *
     * @param image the image
     */
    public AutomaticAlignNode(@NonNull IVTImage image) {
        this.image = image;
        setId("automaticAlignNode"); //$NON-NLS-1$

        // Automatic Align Title
        VBox ivtAlignBox = new VBox();
        ivtAlignBox.setId("alignVBox"); //$NON-NLS-1$
        VBox.setMargin(ivtAlignBox, IVTConstants.TOP50_OFFSET);
        Label ivtAlignTitle = new Label();
        ivtAlignTitle.setId("alignTitleLbl"); //$NON-NLS-1$
        ivtAlignTitle.setText(Messages.AlignTitle);
        ivtAlignTitle.setMaxWidth(Double.MAX_VALUE);
        AnchorPane.setLeftAnchor(ivtAlignTitle, 0.0);
        AnchorPane.setRightAnchor(ivtAlignTitle, 0.0);
        ivtAlignTitle.setAlignment(Pos.CENTER);
        ivtAlignTitle.getStyleClass().add("title-style");
        ivtAlignBox.getChildren().add(ivtAlignTitle);

        getChildren().add(ivtAlignBox);

        HBox ivtAutomaticAlignBox = new HBox();
        ivtAutomaticAlignBox.setId("alignAddrHBox"); //$NON-NLS-1$

        GridPane alignPane = new GridPane();
        alignPane.setId("alignGridPane"); //$NON-NLS-1$
        alignPane.getStyleClass().add("ivt-addr-panel-style");

        Label lbIvtAutomaticAlign = new Label();
        lbIvtAutomaticAlign.setId("alignAddrLbl"); //$NON-NLS-1$
        lbIvtAutomaticAlign.setText(Messages.IvtAlignAddr);
        lbIvtAutomaticAlign.getStyleClass().add("padding-5");
        ivtAutomaticAlignBox.getChildren().add(lbIvtAutomaticAlign);

        // Passing addressModelUpdater lets the field revert its own text to the model value when
        // validation leaves problems other than placement ones.
        ivtAutomaticAlignAddrTextField = new IVTValidatedTextField(this::addressModelUpdater);
        ivtAutomaticAlignAddrTextField.setId("alignAddrTxt"); //$NON-NLS-1$
        ivtAutomaticAlignAddrTextField.addValidator(new AddressValidator(4));
        // The initial text comes from the stored align setting in lower-case hex with a 0x prefix;
        // for example, a stored value of 4096 is shown as 0x1000.
        ivtAutomaticAlignAddrTextField.setText("0x" + Long.toHexString(this.image.loadIvtAutoAlignSetting().getAlignAddressValue())); //$NON-NLS-1$

        ivtAutomaticAlignAddrTextField.setMaxWidth(90);
        ivtAutomaticAlignAddrTextField.getStyleClass().add("padding-5");
        ivtAutomaticAlignAddrTextField.positionCaret(4);

        ivtAutomaticAlignBox.getChildren().add(ivtAutomaticAlignAddrTextField);

        // The address box takes column 0 and the Align button column 1 of the same row; the button
        // grows into the remaining width and aligns right.
        alignPane.add(ivtAutomaticAlignBox, 0, 0);

     // Button set
        Button alignButton = new Button(Messages.Btn_Align);
        alignButton.setId("alignBtn"); //$NON-NLS-1$
        GridPane.setHalignment(alignButton, HPos.RIGHT);
        GridPane.setHgrow(alignButton, Priority.ALWAYS);
        alignButton.setMinWidth(60);
        GridPane.setMargin(alignButton, IVTConstants.LEFT_RIGHT_5_OFFSET);
        alignPane.add(alignButton, 1, 0);

        ivtAlignBox.getChildren().add(alignPane);

        // Each guard below shows an error dialog when an SWT display with an active shell exists,
        // and otherwise only logs a warning. In both cases it then returns with nothing changed.
        alignButton.setOnAction((event) -> {
            if (!ivtAutomaticAlignAddrTextField.isValid()) {
                String message;
                // Empty text gets its own message; any other text the validators reject gets the
                // generic invalid-value message.
                if (ivtAutomaticAlignAddrTextField.getText().isEmpty()) {
                    message = Messages.EmptyTextfield;
                } else {
                    message = Messages.InvalidValue;
                }

                if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                    // UI mode
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.AlignTitle, message);
                } else {
                    // Headless test mode
                    LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
                }
                return;
            }

            // AutoAlign address is applicable if there are some unlocked pointers

            List<IVTPointer> list = image.getPointersList().stream().filter(x -> !x.getReservedProperty().get()).collect(Collectors.toList());
            // Only non-reserved pointers count here. If none of them is unlocked there is nothing
            // to move. This includes the case with no non-reserved pointers at all, because
            // anyMatch on an empty stream is false.
            if (!list.stream().anyMatch(x -> !x.getLockedProperty().get())) {
                if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                    // UI mode
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.AlignTitle, Messages.AutoAlignAddrUnapplicableMsg);
                } else {
                    // Headless test mode
                    LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
                }
                return;
            }

            long alignStartAddress;

            try {
                // Long.decode reads the 0x prefix as hex, so 0x1000 gives 4096. A leading 0
                // without x is read as octal and a plain number as decimal. A parse failure is
                // only logged, with no dialog.
                alignStartAddress = Long.decode(ivtAutomaticAlignAddrTextField.getText()).longValue();
            } catch (NumberFormatException exception) {
                LOGGER.log(Level.WARNING, "Error while parsing automatic align start address: ", exception); //$NON-NLS-1$
                return;
            }

            // Check if the IVT image and all pointers are locked.
            MemorySegment ivtImageSegment = image.getIvtImageMemSeg();
            // Both lists drop reserved pointers, so reserved pointers are neither moved nor
            // treated as obstacles. The unlocked list holds the pointers to place; the locked list
            // holds the fixed blocks they must avoid.
            ArrayList<@NonNull IVTPointer> unlockedIvtPointers = new ArrayList<>(image.getPointersList());
            unlockedIvtPointers.removeIf(pointer -> pointer.getLockedProperty().get());
            unlockedIvtPointers.removeIf(pointer -> pointer.getReservedProperty().get());
            ArrayList<@NonNull IVTPointer> lockedIvtPointers = new ArrayList<>(image.getPointersList());
            lockedIvtPointers.removeIf(pointer -> !pointer.getLockedProperty().get());
            lockedIvtPointers.removeIf(pointer -> pointer.getReservedProperty().get());
            // Refuses when the number of locked non-reserved pointers equals the pointer count of
            // the loaded pointer table and the IVT image segment is locked too.
            if (lockedIvtPointers.size() == image.loadIvtPointerTable().getIvtPointersNumber()
                    && ivtImageSegment.getLockedProperty().get()) {
                if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                    // UI mode
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Pointers_Locked_Message);
                } else {
                    // Headless test mode
                    LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
                }
                return;
            }
            // Check the size of the pointers and IVT Image to the upper limit.
            long size = 0L;
            // Locked segments add only the part that lies at or above the align start, via
            // calculateSizeForOverflow. Unlocked pointers and an unlocked image add their full
            // size, since all of them are placed from the start address upward.
            for (IVTPointer pointer : lockedIvtPointers) {
                size += calculateSizeForOverflow(pointer, alignStartAddress);
            }
            for (IVTPointer pointer : unlockedIvtPointers) {
                size += pointer.getSizeProperty().get();
            }
            if (ivtImageSegment.getLockedProperty().get()) {
                size += calculateSizeForOverflow(ivtImageSegment, alignStartAddress);
            } else {
                size += ivtImageSegment.getSizeProperty().get();
            }

            // Example: a start of 0x2000 with a summed size of 0x800 gives 0x2800. The alignment
            // runs only when that sum does not exceed MAX_END_ADDRESS.
            if (alignStartAddress + size > IVTConstants.MAX_END_ADDRESS) {
                if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                    // UI mode
                    MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Overflow_Message);
                } else {
                    // Headless test mode
                    LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
                }
                return;
            } else {
                // The lists are passed exactly as built here; autoAlignProcess then adds the IVT
                // image entry to the locked list and sorts it.
                autoAlignProcess(image, alignStartAddress, ivtImageSegment, unlockedIvtPointers, lockedIvtPointers);
            }
        });

        // Revalidates on every text change, so the field style and its recorded problems always
        // follow the current text.
        ivtAutomaticAlignAddrTextField.textProperty().addListener(new ChangeListener<String>() {

            @Override
            public void changed(final ObservableValue<? extends String> observable, final String oldValue, final String newValue) {
                validateAutomaticAlignTextField();
            }
        });

        // @formatter:off
        this.image.getAutomaticAlignStartAddress().addListener(new ChangeListener<Number>() {

            // Runs whenever the image's automatic align start address changes, including when
            // autoAlignProcess sets it. It marks the image for refresh, writes the address to
            // storage and to the field, rechecks all pointer states and updates the boot
            // configuration enable states.
            @Override
            public void changed(final ObservableValue<? extends Number> observable, final Number oldValue, final Number newValue) {
                // Update refresh flag
                image.setIsRefreshVal(Boolean.TRUE);

                // Sync storage + text field
                StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
                // Uses the same 0x lower-case hex form as the field and the storage, so the string
                // comparison below compares values of the same format.
                String newAddress = "0x" + Long.toHexString(newValue.longValue()); //$NON-NLS-1$
                // Storage is written only when both the IVT tool and its records exist, and only
                // when the stored string differs from the new one.
                if (stIvtTool != null) {
                    StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
                    if (stIvtRecords != null) {
                        StorageIVTAutomaticAlign stAutomaticAlign = stIvtRecords.getAutomaticAlign();
                        if (!stAutomaticAlign.getStartAddress().equals(newAddress)) {
                            stAutomaticAlign.setStartAddress(newAddress);
                        }
                    }
                }
                // Setting the text also fires the text listener, so the field is revalidated after
                // every change to the model value.
                getIvtImageAddrTextField().setText(newAddress);
                // Check all pointer states for the automatic align address change
                image.checkAllPointersStateByActionEventNode(image.loadIvtAutoAlignSetting().getAlignAddr().getId());

                // Update all Boot configuration values
                IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
                // The controller may have no scene yet; in that case the boot configuration enable
                // states are left as they are.
                if (ivtScene != null) {
                    ivtScene.getBootConfigurationNode().updateAllBootConfigurationSettingsEnState();
                }
            }
        });
        // @formatter:on
    }

    /**
     * Address model updater.
     */
    public void addressModelUpdater() {
        // The four placement problem types are excluded, so only other problems recorded for this
        // field, such as an empty or invalid value, make the text revert.
        List<IVTProblem.@NonNull Type> excludedProblems = new ArrayList<>();
        excludedProblems.add(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        excludedProblems.add(IVTProblem.Type.RESERVED_ADDRESS_VALUE);
        excludedProblems.add(IVTProblem.Type.INVALID_END_ADDRESS);
        excludedProblems.add(IVTProblem.Type.UNALIGNED_VALUE);
        if (!IVTController.getInstance().getProblemsManager().getProblemsForField(ivtAutomaticAlignAddrTextField).stream()
                .filter(p -> !excludedProblems.contains(p.getType()))
                .collect(Collectors.toList())
                .isEmpty()) {
            // Reverts to the model's current align start address and moves the caret to the end.
            // For example, text the validators reject becomes 0x1000 when the model holds 4096.
            ivtAutomaticAlignAddrTextField.setText("0x" + Long.toHexString(image.getAutomaticAlignStartAddress().get()));
            ivtAutomaticAlignAddrTextField.positionCaret(ivtAutomaticAlignAddrTextField.getText().length());
        }
    }

    /**
     * Refreshes the automatic align start address
     */
    public void refreshStartAddress() {
        // Rewrites the field from the model without looking at current problems; the text listener
        // then revalidates the new text.
        ivtAutomaticAlignAddrTextField.setText(UtilsText.safeString("0x" + Long.toHexString(image.getAutomaticAlignStartAddress().get()))); //$NON-NLS-1$
    }

    /**
     * Places each unlocked pointer in list order, starting at currentStartAddress and then at the
     * end of the pointer just placed, so the pointers are packed one after another. Returns true
     * if at least one pointer's model address changed.
     */
    static boolean alignPointers(long currentStartAddress, @NonNull ArrayList<@NonNull IVTPointer> unlockedIvtPointers,
            @NonNull ArrayList<@NonNull IVTPointer> lockedIvtPointers) {
        boolean startAddressChanged = false;
        for (IVTPointer ivtPointer : unlockedIvtPointers) {
            long size = ivtPointer.getSizeProperty().get();
            // Ranges are half-open [start, end). Example: size 0x100 at 0x1000 ends at 0x1100,
            // overlaps a lock spanning 0x1080 to 0x1200 and moves to 0x1200. A lock starting
            // exactly at 0x1100 does not overlap.
            long endAddress = currentStartAddress + size;
            // First find if address is conflict with other locked pointer address
            for (IVTPointer lockPointer : lockedIvtPointers) {
                long lockEndAddress = lockPointer.getEndAddress();
                long lockStartAddress = lockPointer.getStartAddressProperty().get();
                if (currentStartAddress < lockEndAddress && endAddress > lockStartAddress) {
                    currentStartAddress = lockEndAddress;
                    endAddress = currentStartAddress + size;
                }
            }
            // Get the pointer setting defined in the XML
            IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
            // Get available address.
            currentStartAddress = getAvailableAddrValue(ivtPointer, currentStartAddress, endAddress, lockedIvtPointers);

            // Align the pointer
            StorageIVTPointer ivStorageIVTPointer = IVTUtils.getIvtPointerFromStorage(ivtPointer);
            // Storage receives the hex start even when the address did not change.
            if (ivStorageIVTPointer != null) {
                ivStorageIVTPointer.setStartAddress("0x" + Long.toHexString(currentStartAddress)); //$NON-NLS-1$
            }
            // The start address must be displayed in the Hexadecimal Format.
            ivtPointer.setIsAddrHexFormat(true);

            // Only an actual move updates the model address and the XML setting's value to write,
            // and only a move counts toward the returned flag.
            if (ivtPointer.getStartAddress() != currentStartAddress) {
                startAddressChanged = true;
                ivtPointer.setAddress(currentStartAddress);
                if (ivtPointerSetting != null) {
                    ivtPointerSetting.getStartAddress().setValueToWrite(currentStartAddress);
                }
            }
            // The next pointer starts where this one ends; getEndAddress reflects the address that
            // may have just been set.
            currentStartAddress = ivtPointer.getEndAddress();
        }
        return startAddressChanged;
    }

    /**
     * Gets the available addr value.
     *
     * @param ivtPointer the ivt pointer
     * @param currentStartAddrValue the current start addr value
     * @param currentEndAddrValue the current end addr value
     * @param lockedIvtPointers the locked ivt pointers
     * @return the available addr value
     */
    public static long getAvailableAddrValue(@NonNull IVTPointer ivtPointer, long currentStartAddrValue, long currentEndAddrValue,
            @NonNull ArrayList<@NonNull IVTPointer> lockedIvtPointers) {
        // With no XML setting for the pointer there are no reserved or alignment rules to apply,
        // so the start is returned as given.
        IVTPointerSetting ivtPointerSetting = IVTUtils.getIvtPointerSettingFromXml(ivtPointer);
        if (ivtPointerSetting == null) {
            return currentStartAddrValue;
        }

        // Repeats until neither the start nor start plus size is a reserved value, the start is
        // aligned and no reserved segment overlaps. Within each pass, reserved hits are handled
        // before alignment.
        while (IVTUtils.isPointerAddressReserved(ivtPointer, currentStartAddrValue)
                || IVTUtils.isPointerAddressReserved(ivtPointer, currentStartAddrValue + ivtPointer.getSizeProperty().get())
                || !IVTUtils.isPointerAddressAligned(ivtPointer, currentStartAddrValue)
                || IVTUtils.isOverlappingReservedSegments(ivtPointer, currentStartAddrValue)) {
            // Reserved hits only move the start upward, using the ranges referenced by the
            // pointer's start-address setting; alignment is corrected on a later pass.
            if (IVTUtils.isPointerAddressReserved(ivtPointer, currentStartAddrValue)
                    || IVTUtils.isPointerAddressReserved(ivtPointer, currentStartAddrValue + ivtPointer.getSizeProperty().get())
                    || IVTUtils.isOverlappingReservedSegments(ivtPointer, currentStartAddrValue)) {
                for (ConstraintsRefs.ReservedValuesRef reference : ivtPointerSetting.getStartAddress().getReservedValuesRefList()) {
                    // When the configuration has no constraints, nothing is applied for this
                    // reference.
                    ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();
                    if (constraints != null) {
                        ReservedValuesSetting reservedRange = constraints.getReservedRangeById(reference.getReservedValuesReference());
                        if (reservedRange != null && !reservedRange.getCurrentDisableState().get()
                                && reservedRange.getEndReservedValue() >= currentStartAddrValue) {
                            // The reserved end value is inclusive, so the first usable address is
                            // one past it. Every enabled reserved range referenced by the
                            // pointer's start-address setting that ends at or after the current
                            // start is applied in turn, not only the range that was hit.
                            currentStartAddrValue = reservedRange.getEndReservedValue() + 1;
                            // Example: a start of 0x2000 inside a range ending at 0x20FF moves to
                            // 0x2100, and with size 0x40 the end moves to 0x2140 before the
                            // locked-pointer check. The end value is used only for that overlap
                            // test.
                            currentEndAddrValue = currentStartAddrValue + ivtPointer.getSizeProperty().get();
                            // find if address is conflict with other locked
                            // pointer
                            // address
                            for (IVTPointer lockPointer : lockedIvtPointers) {
                                long lockEndAddress = lockPointer.getEndAddress();
                                long lockStartAddress = lockPointer.getStartAddressProperty().get();
                                // After a reserved move the pointer can land on a locked block, so
                                // it is pushed past any block it now overlaps.
                                if (currentStartAddrValue < lockEndAddress && currentEndAddrValue > lockStartAddress) {
                                    currentStartAddrValue = lockEndAddress;
                                    currentEndAddrValue = currentStartAddrValue + ivtPointer.getSizeProperty().get();
                                }
                            }
                        }
                    }
                }
            } else if (!IVTUtils.isPointerAddressAligned(ivtPointer, currentStartAddrValue)) {
                // The alignment step comes from the pointer's setting; a value of zero would make
                // the modulo below throw ArithmeticException.
                long alignValue = IVTUtils.getPointerAddrAlignedValue(ivtPointer);
                long interAddr = currentStartAddrValue + alignValue;
                // Rounds up to the next multiple of the step. Example: start 0x1003 with step 0x10
                // gives interAddr 0x1013, minus 0x1013 % 0x10 = 3, so the start becomes 0x1010.
                currentStartAddrValue = interAddr - ((interAddr - 0) % alignValue);
                currentEndAddrValue = currentStartAddrValue + ivtPointer.getSizeProperty().get();
                // find if address is conflict with other locked pointer
                // address
                for (IVTPointer lockPointer : lockedIvtPointers) {
                    long lockEndAddress = lockPointer.getEndAddress();
                    long lockStartAddress = lockPointer.getStartAddressProperty().get();
                    // A rounded start that overlaps a locked block jumps to that block's end; that
                    // end may be unaligned again, which the next pass of the outer loop corrects.
                    if (currentStartAddrValue < lockEndAddress && currentEndAddrValue > lockStartAddress) {
                        currentStartAddrValue = lockEndAddress;
                        currentEndAddrValue = currentStartAddrValue + ivtPointer.getSizeProperty().get();
                    } else if (currentStartAddrValue == lockStartAddress) {
                        interAddr = currentStartAddrValue + alignValue;
                        currentStartAddrValue = interAddr - ((interAddr - 0) % alignValue);
                        currentEndAddrValue = currentStartAddrValue + ivtPointer.getSizeProperty().get();
                    }
                }
            }
        }

        // Only the start is returned; callers recompute the end from the pointer's size.
        return currentStartAddrValue;
    }

    /**
     * Adds a new IVTPointer copying the segment's start, size and name, so the overlap checks
     * treat the IVT image as a fixed block. The caller's list grows by one entry.
     */
    static void lockIvtImage(@NonNull IVTImage image, @NonNull ArrayList<@NonNull IVTPointer> lockedIvtPointers, @NonNull MemorySegment ivtImageSegment) {
        // Here the locked ivt pointers are including the IVT image.
        lockedIvtPointers
                .add(new IVTPointer(ivtImageSegment.getStartAddressProperty().get(), ivtImageSegment.getSizeProperty().get(), ivtImageSegment.getName(), image,
                        "", true, false));
        // Keeps the list in ascending start order, which the single-pass overlap loops in
        // alignPointers and getAvailableAddrValue rely on.
        lockedIvtPointers.sort((x, y) -> x.getStartAddressProperty().getValue().compareTo(y.getStartAddressProperty().getValue()));
    }

    /**
     * Gets the IVT image addr text field.
     *
     * @return the IVT image addr text field
     */
    public @NonNull IVTValidatedTextField getIvtImageAddrTextField() {
        // Returns the automatic align address field, the same field the listeners, the button
        // handler and the validation use.
        return ivtAutomaticAlignAddrTextField;
    }
    
    /**
     * Counts how much of a fixed segment lies at or above the align start. Examples: a segment at
     * 0x200 of size 0x20 with start 0x140 adds 0x20; one spanning 0x100 to 0x180 adds 0x180 -
     * 0x140 = 0x40; one ending before 0x140 adds 0.
     */
    long calculateSizeForOverflow(@NonNull MemorySegment pointer, long alignStartAddress) {
        long size = 0L;
        if (pointer.getStartAddressProperty().get() >= alignStartAddress) {
            size += pointer.getSizeProperty().get();
        } else if (pointer.getEndAddress() >= alignStartAddress) {
            size += (pointer.getEndAddress() - alignStartAddress);
        }
        return size;
    }

    /**
     * Changes its arguments: lockedIvtPointers gains the IVT image entry and is sorted. It
     * performs none of the button handler's validity, lock or overflow checks itself.
     */
    public static void autoAlignProcess(@NonNull IVTImage image, long alignStartAddress, @NonNull MemorySegment ivtImageSegment, @NonNull ArrayList<@NonNull IVTPointer> unlockedIvtPointers,
            @NonNull ArrayList<@NonNull IVTPointer> lockedIvtPointers) {
        long currentStartAddress = alignStartAddress;
        boolean startAddressChanged = false;

        // An unlocked IVT image segment is placed first, at the align start, and pushed past any
        // locked pointer it overlaps.
        if (!ivtImageSegment.getLockedProperty().get()) {
            // Align the IVT image.
            long currentEndAddress = currentStartAddress + ivtImageSegment.getSizeProperty().get();
            // Check the locked pointers address and IVT image address.
            lockedIvtPointers.sort((x, y) -> x.getStartAddressProperty().getValue().compareTo(y.getStartAddressProperty().getValue()));
            for (IVTPointer lockPointer : lockedIvtPointers) {
                if (currentStartAddress < lockPointer.getEndAddress() && (currentEndAddress > lockPointer.getStartAddressProperty().get())) {
                    currentStartAddress = lockPointer.getEndAddress();
                    currentEndAddress = currentStartAddress + ivtImageSegment.getSizeProperty().get();
                }
            }
            // Align the IVT image.
            StorageIVTTool stTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getIVTTool();
            // After the storage write, the segment gets its new address and is added to the locked
            // list. Pointers are then placed from alignStartAddress rather than from the image
            // end, so they can fill space before the image and skip past it through the overlap
            // check.
            if (stTool != null) {
                StorageIVTRecords stIvtRecords = stTool.getIvtRecords();
                if (stIvtRecords != null) {
                    // Written only when the IVT tool and records exist; the model address is set
                    // either way.
                    stIvtRecords.getIvtImage().setStartAddress("0x" + Long.toHexString(currentStartAddress)); //$NON-NLS-1$
                }
            }
            // set IVT image address.
            ivtImageSegment.setAddress(currentStartAddress);
            // Lock the IVT image.
            lockIvtImage(image, lockedIvtPointers, ivtImageSegment);

            // Align the pointers.
            startAddressChanged = alignPointers(alignStartAddress, unlockedIvtPointers, lockedIvtPointers);
        } else {
            // A locked image keeps its address but still joins the locked list, so pointers are
            // placed around it.
            lockIvtImage(image, lockedIvtPointers, ivtImageSegment);
            // Align only pointers
            startAddressChanged = alignPointers(currentStartAddress, unlockedIvtPointers, lockedIvtPointers);
        }

        // Update Automatic align address.
        image.setAutomaticAlignStartAddress(alignStartAddress);

        // Update setting
        IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, image, Messages.IVT_Automatic_Align_Changed);

        // Refresh the IVT addresses
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
        // Without a scene the address text fields are not refreshed; the model and storage are
        // already updated.
        if (ivtSceneCreator != null) {
            ivtSceneCreator.getBootConfigurationNode().refreshIvtAddresses();
            ivtSceneCreator.refreshIvtPointersTextFields();
        }
        // Check if any problems exists after alignment
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        // Collects only problems whose source is an IVTPointerNode and whose type is one of the
        // four placement types; each goes on its own line behind an en dash.
        ArrayList<@NonNull IVTProblem> ivtProblems = ivtProblemsManager.getProblemsList();
        StringBuffer message = new StringBuffer();
        if (!ivtProblems.isEmpty()) {
            for (IVTProblem problem : ivtProblems) {
                if (problem.getMemSegSource() instanceof IVTPointerNode) {
                    if (problem.getType().equals(IVTProblem.Type.ADDRESS_MEMORY_OVERLAPPING) || problem.getType().equals(IVTProblem.Type.INVALID_END_ADDRESS)
                            || problem.getType().equals(IVTProblem.Type.RESERVED_ADDRESS_VALUE) || problem.getType().equals(IVTProblem.Type.UNALIGNED_VALUE)) {
                        message.append("\u2013").append(" ").append(problem.getMessage()).append(UtilsText.platformEOL); //$NON-NLS-1$ //$NON-NLS-2$
                    }
                }
            }
        }

        // Any collected problem shows the failure dialog with the list. Otherwise the message
        // depends on startAddressChanged, which reflects pointer moves only, not a move of the IVT
        // image segment.
        if (!message.toString().isEmpty()) {
            if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.AlignTitle,
                        Messages.Automatic_Align_Fail_Message + UtilsText.platformEOL + message.toString());
            } else {
                // Headless test mode
                LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
            }
        } else {
            if (Display.getCurrent() != null && Display.getCurrent().getActiveShell() != null) {
                if (startAddressChanged) {
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Successful_Message);
                } else {
                    MessageDialog.openInformation(Display.getCurrent().getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_No_Changes_Message);
                }
            } else {
                // Headless test mode
                LOGGER.log(Level.WARNING, "Test mode"); //$NON-NLS-1$
            }
        }
    }

    /**
     * Gets the ivt image.
     *
     * @return the ivt image
     */
    public @NonNull IVTImage getIvtImage() {
        return image;
    }

    /**
     * validateAutomaticAlignTextField.
     *
     */
    public void validateAutomaticAlignTextField() {
        // Clears earlier problems for the field first, so only its current state is recorded.
        // Three cases: valid non-empty text resets the style, empty text records EMPTY_VALUE, and
        // anything else records INVALID_VALUE.
        IVTController.getInstance().getProblemsManager().clearProblemsForObject(getIvtImageAddrTextField());
        if (!getIvtImageAddrTextField().getText().isEmpty() && getIvtImageAddrTextField().isValid()) {
            getIvtImageAddrTextField().resetStyle();
        } else if (getIvtImageAddrTextField().getText().isEmpty()) {
            getIvtImageAddrTextField().setError(IVTProblem.Type.EMPTY_VALUE, UtilsText.safeString(Messages.AlignTitle), "", this); //$NON-NLS-1$
        } else {
            getIvtImageAddrTextField().setError(IVTProblem.Type.INVALID_VALUE, UtilsText.safeString(Messages.AlignTitle), "", this); //$NON-NLS-1$
        }
    }
}
