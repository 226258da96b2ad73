package com.ralvelor.swtools.ivt.utils;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.IVTCmdUtils;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerConfigurationNode;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTUtils {
    enum AddressStatus {
        CHANGED,
        NOT_CHANGED,
        OVERFLOW
    }

    private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);
    /**
     * Runs automatic alignment: places the IVT image at or above alignStartAddress, clear of every
     * locked segment, then has alignSegments place the unlocked segments. maxEndAddress is the
     * last usable byte, inclusive. Both lists are changed in place. Every failure path reports and
     * returns before the align start address is stored or a setting change is raised.
     */
    private static void startAutoAlignProcess(IVTImage ivtImage, long alignStartAddress, MemorySegment ivtImageSeg, ArrayList<@NonNull MemorySegment> unlockedSegments,
            ArrayList<@NonNull MemorySegment> lockedSegments, long maxEndAddress, long totalSize) {
        long currentStartAddress = alignStartAddress;
        AddressStatus IvtAddressStatus = AddressStatus.NOT_CHANGED;
        AddressStatus segmentsAddressStatus = AddressStatus.NOT_CHANGED;
        Display currentDisplay = Display.getCurrent();
        // first we should check the case if Ivt image is already locked
        if (ivtImageSeg.isLocked()) {
            // A locked IVT image keeps its address, and the segment alignment below then begins at
            // alignStartAddress.
            lockIvtImage(lockedSegments, ivtImageSeg);
        } else {
            // Check only the interval between ivt image start address and the end address (currentStartAddress + ivtImageSeg.getSize() - 1).
            long currentEndAddress = currentStartAddress + ivtImageSeg.getSizeProperty()
                .get() - 1;
            // Sorted by start address so the single pass in the no-enum branch can step over
            // locked segments in ascending order.
            lockedSegments.sort((x, y) -> x.getStartAddressProperty()
                .getValue()
                .compareTo(y.getStartAddressProperty()
                    .getValue()));
            EnumSetting startAddressEnum = ivtImage.getIvtImageSetting()
                .getImageAddr()
                .getImageValues();
            if (startAddressEnum != null) {
                boolean ivtImageAddressFound = false;
                boolean ivtImageAddressChanged = false;
                ArrayList<Long> startAddresses = getEnumLongValuesList(startAddressEnum);
                long imageAddress = ivtImage.getIvtImageMemSeg()
                    .getStartAddress();
                for (Long startAddress : startAddresses) {
                    long endAddress = startAddress + ivtImageSeg.getSizeProperty()
                        .get() - 1;
                    // Ranges are inclusive at both ends. For example, a candidate at 0x2000 with
                    // size 0x100 ends at 0x20FF, so it overlaps a locked 0x20F0–0x21FF segment,
                    // because 0x2000 <= 0x21FF and 0x20FF >= 0x20F0.
                    boolean isAddressOverlappingLocked = lockedSegments.stream()
                        .anyMatch(segment -> {
                            return (startAddress <= segment.getEndAddress() && endAddress >= segment.getStartAddress());
                        });
                    // Candidates are tried in the enum's own order, and the first one that fits
                    // wins. A candidate below alignStartAddress is skipped even when it overlaps
                    // nothing.
                    if (isAddressOverlappingLocked || startAddress < alignStartAddress) {
                        // there is a overlapping issue so move to the next image start address
                        continue;
                    } else {
                        // we found a valid start address for image without overlapping
                        currentStartAddress = startAddress;
                        ivtImageAddressFound = true;
                        if (imageAddress != startAddress.longValue()) {
                            // Keeps the old and new address so the combo can be highlighted after
                            // a successful run.
                            AddressHighlighter.setIvtAddressChangedValue(imageAddress, startAddress);
                            ivtImageAddressChanged = true;
                        }
                        break;
                    }
                }
                // An empty or fully blocked candidate list ends alignment here, before any address
                // is written.
                if (!ivtImageAddressFound) {
                    // The dialog needs a GUI session with an active shell; otherwise the message
                    // goes to the log.
                    if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                        MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_No_IVT_Address_Available);
                    } else {
                        LOGGER.log(Level.SEVERE, Messages.Automatic_Align_No_IVT_Address_Available);
                    }
                    return;
                }
                // detect if IVT address was changed
                if (ivtImageAddressChanged) {
                    IvtAddressStatus = AddressStatus.CHANGED;
                }
            } else {
                for (MemorySegment lockedPointer : lockedSegments) {
                    if (currentStartAddress <= lockedPointer.getEndAddress() && currentEndAddress >= lockedPointer.getStartAddressProperty()
                        .get()) {
                        // Moves the image to just past the overlapping locked segment. For
                        // example, with size 0x100, a start of 0x1000 and a locked 0x1000–0x10FF,
                        // the image moves to 0x1100–0x11FF. Only segments later in the sorted list
                        // are checked against the new position.
                        currentStartAddress = lockedPointer.getEndAddress() + 1;
                        currentEndAddress = currentStartAddress + ivtImageSeg.getSizeProperty()
                            .get() - 1;
                    }
                }
            }
            // align ivt image start address
            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            // The storage record is written only when it exists, while the segment itself is
            // always moved.
            if (stIvtRecords != null) {
                stIvtRecords.getIvtImage()
                    .setStartAddress(new StringBuilder("0x").append(Long.toHexString(currentStartAddress))
                        .toString());
            }
            // The order matters here. The address is set first, the image is then passed with the
            // locked list so the following segment alignment treats it as fixed, and it is taken
            // out of the unlocked list so alignSegments does not move it again.
            ivtImageSeg.setAddress(currentStartAddress);
            lockIvtImage(lockedSegments, ivtImageSeg);
            unlockedSegments.remove(ivtImageSeg);
        }
        // Checks that the whole layout fits after the IVT image is placed. For example, a start of
        // 0x1000 with totalSize 0x800 ends at 0x17FF, which must not exceed maxEndAddress.
        if (currentStartAddress + totalSize - 1 > maxEndAddress) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Overflow_Message);
            } else {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        // An OVERFLOW result from the segment alignment aborts the run before the new settings are
        // committed.
        segmentsAddressStatus = alignSegments(currentStartAddress, maxEndAddress, totalSize, unlockedSegments, lockedSegments);
        if (segmentsAddressStatus == AddressStatus.OVERFLOW) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Overflow_Message);
            } else {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        // Stored only after both overflow checks have passed.
        ivtImage.setAlignStartAddressValue(alignStartAddress);
        IVTController.getInstance()
            .handleSettingChange(2, ivtImage, Messages.IVT_Automatic_Align_Changed);
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance()
            .getIVTScene();
        if (ivtSceneCreator != null) {
            ivtSceneCreator.getBootConfigurationNode()
                .refreshIvtAddresses();
            ivtSceneCreator.getBootConfigurationNode()
                .refreshLifeCycleAddress();
            for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                if (!ivtPointer.isReserved()) {
                    IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
                    if (pointerNode != null) {
                        pointerNode.refreshIvtPointerTextFields();
                    }
                    APointerModuleNode<?> pointerModuleNode = IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
                    if (pointerModuleNode instanceof PointerConfigurationNode) {
                        pointerModuleNode.updateAllUIComponentsValues();
                    }
                }
            }
        } else if (SWToolsProperties.isHeadlessOn()) {
            IVTCmdUtils.checkConfigurationProblems(ivtImage);
        }
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance()
            .getProblemsManager();
        // Problems are read after the refreshes and checks above, so they reflect the new
        // addresses.
        List<@NonNull IVTProblem> ivtProblems = ivtProblemsManager.getProblemsList();
        StringBuilder message = new StringBuilder();
        if (!ivtProblems.isEmpty()) {
            for (IVTProblem problem : ivtProblems) {
                // Only memory-segment problems of these address and range types go into the
                // failure report. Other problems do not stop the success message.
                if (isProblemOfMemorySegment(problem)) {
                    List<AUctProblem.Type> listOfProblemTypes = Arrays.asList(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING, AUctProblem.Type.INVALID_END_ADDRESS,
                        AUctProblem.Type.RESERVED_ADDRESS_VALUE, AUctProblem.Type.UNALIGNED_VALUE,
                        AUctProblem.Type.ADDRESS_OUT_OF_RANGE, AUctProblem.Type.OUT_OF_RANGE_VALUE);
                    if (listOfProblemTypes.contains(problem.getType())) {
                        message.append("\u2013") //$NON-NLS-1$
                            .append(" ") //$NON-NLS-1$
                            .append(problem.getMessage())
                            .append(UtilsText.platformEOL);
                    }
                }
            }
        }
        // Highlighting is done only in a GUI session with an active shell.
        if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
            // Highlight changed addresses
            if (segmentsAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightPointersAddresses();
            }
            if (IvtAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightIvtAddressCombo();
            } else {
                AddressHighlighter.removeHighlightIvtAddressCombo();
            }
        }
        // Any collected problem turns the outcome into the failure message, even when addresses
        // were changed.
        if (!message.toString()
            .isEmpty()) {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle,
                    new StringBuilder(String.valueOf(Messages.Automatic_Align_Fail_Message)).append(UtilsText.platformEOL)
                        .append(message.toString())
                        .toString());
            } else {
                LOGGER.log(Level.SEVERE, new StringBuilder(String.valueOf(Messages.Automatic_Align_Fail_Message)).append(UtilsText.platformEOL)
                    .append(message.toString())
                    .toString());
            }
        } else {
            if (!SWToolsProperties.isHeadlessOn() && currentDisplay != null && currentDisplay.getActiveShell() != null) {
                // Success is reported when either the IVT address or a segment address changed;
                // otherwise the result is reported as no changes.
                if (IvtAddressStatus == AddressStatus.CHANGED || segmentsAddressStatus == AddressStatus.CHANGED) {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_Successful_Message);
                } else {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.AlignTitle, Messages.Automatic_Align_No_Changes_Message);
                }
            } else {
                if (IvtAddressStatus == AddressStatus.CHANGED || segmentsAddressStatus == AddressStatus.CHANGED) {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_Successful_Message);
                } else {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_No_Changes_Message);
                }
            }
        }
    }
    /**
     * Returns the enum item labels parsed as numbers, in item order. Labels that fail to parse are
     * logged and skipped, so the list may be shorter than the items or empty.
     */
    private static ArrayList<Long> getEnumLongValuesList(EnumSetting enumSetting) {
        ArrayList<Long> enumValues = new ArrayList<>();
        List<EnumSetting.ItemSetting> enumSettingItems = enumSetting.getItems();
        // parse the enum item labels as long values
        for (EnumSetting.ItemSetting item : enumSettingItems) {
            try {
                long itemValue = NumberFormatValidator.getLongValueFromString(item.getLabel());
                enumValues.add(itemValue);
            } catch (NumberFormatException exception) {
                LOGGER.log(Level.SEVERE, "Error while parsing ivt image values from data file: ", exception); //$NON-NLS-1$
            }
        }
        return enumValues;
    }
    /**
     * Segments are matched by name. If several match, the last one found is the one removed.
     * Enabling replaces the matched entry with the given segment, or appends it when none matches,
     * so the new segment always ends up last. Disabling removes the match, or does nothing when
     * there is none.
     */
    public static void updateCustomBlobImageSegs(IVTImage ivtImage, ImageSegment imageSegment, boolean settingState) {
        boolean isImageSegmentInList = false;
        ImageSegment oldImageSegment = null;
        for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
            if (imageSegment.getName()
                .equals(currentImageSegment.getName())) {
                isImageSegmentInList = true;
                oldImageSegment = currentImageSegment;
            }
        }
        if (settingState) {
            // the setting (field) is enabled
            if (isImageSegmentInList) {
                // if we enable a previous input file setting, remove the old entry with the disabled image segment from the custom blob image list
                assert oldImageSegment != null;
                ivtImage.getCustomBlobImageSegments()
                    .remove(oldImageSegment);
                ivtImage.getCustomBlobImageSegments()
                    .add(imageSegment);
            } else {
                ivtImage.getCustomBlobImageSegments()
                    .add(imageSegment);
            }
        } else {
            // remove an older image segment if we disable the field
            if (oldImageSegment != null) {
                ivtImage.getCustomBlobImageSegments()
                    .remove(oldImageSegment);
            }
        }
    }
    /**
     * Only an enabled field with a value that is not empty and not "N/A" can produce a new
     * segment. A missing file, a regex mismatch, a length out of range, an unreadable file or a
     * failed validation leaves the field's current segment as it is.
     */
    private static void updateImageSegmentForInputFileSetting(IVTImage ivtImage, InputFileSetting inputFile) {/*
                                                                                                               *Set the new file path for custom
                                                                                                               * blob setting read from the UI in
                                                                                                               * our input file object
                                                                                                               */
        if (!inputFile.getCurrentDisableState()
            .get()) {
            String filePath = inputFile.getCurrentValue();
            if (!filePath.isEmpty() && !filePath.equalsIgnoreCase("N/A")) { //$NON-NLS-1$
                File selectedFile = new File(filePath);
                inputFile.setCurrentValue(filePath);
                // The file exists and correspond to the regex => create the ImageSegment
                if (selectedFile.exists() && BootConstants.FILE_REGEX.matcher(filePath)
                    .matches()) {
                    long fileLength = selectedFile.length();
                    if (isFileLengthInRange(inputFile, fileLength)) {
                        ByteBuffer byteImage = getByteImageFromFile(selectedFile);
                        if (byteImage != null) {
                            IsFileValidResult result = BootUtils.isFileValid(inputFile.getImageHeader(), byteImage, fileLength, null, inputFile.getImageHeader()
                                .getOffsetValue(),
                                0);
                            if (result.isFileValid()) {
                                // The length has already passed isFileLengthInRange before it is
                                // narrowed to int.
                                inputFile.setSize((int) fileLength);
                                int startAddress = getInputFileSettingAddressBasedOnDeviceType(inputFile);
                                ImageSegment inputFileImgSeg = new ImageSegment(inputFile.getId(), startAddress, inputFile.getSizeProperty()
                                    .get(),
                                    byteImage);
                                inputFile.setImageSegment(inputFileImgSeg);
                                // This branch runs only for an enabled field, so the segment is
                                // always added or replaced in the custom blob list.
                                updateCustomBlobImageSegs(ivtImage, inputFileImgSeg, !inputFile.getCurrentDisableState()
                                    .get());
                            }
                        }
                    }
                }
            } else {
                // "N/A" or empty field as value can set the image segment to 0
                ImageSegment newInputFileSeg = new ImageSegment(inputFile.getId(), 0, 0, null);
                inputFile.setImageSegment(newInputFileSeg);
            }
        } else {
            // input file field is disabled - remove its image segment from the custom blob image list
            ImageSegment currentImageSegment = inputFile.getImageSegment();
            if (currentImageSegment != null) {
                updateCustomBlobImageSegs(ivtImage, currentImageSegment, false);
            }
        }
    }
    /**
     * Reserved or disabled pointers write the default memory value, and the given value is
     * ignored. The default is cast to byte, so only its low 8 bits are kept.
     */
    public static void updatePointerSettingAddress(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        if (pointerSetting != null) {
            if (ivtPointer.isReserved() || pointerSetting.getCurrentDisableState()
                .get()) {
                byte defaultMemValue = (byte) (pointerSetting.hasDefaultMemoryValue() ? pointerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                pointerSetting.getStartAddress()
                    .setValueToWrite(defaultMemValue);
            } else {
                pointerSetting.getStartAddress()
                    .setValueToWrite(value);
            }
        }
    }
    /**
     * Same rule as for the address: reserved or disabled pointers write the low byte of the
     * default memory value instead of the size.
     */
    public static void updatePointerSettingSize(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        if (pointerSetting != null) {
            if (ivtPointer.isReserved() || pointerSetting.getCurrentDisableState()
                .get()) {
                byte defaultMemValue = (byte) (pointerSetting.hasDefaultMemoryValue() ? pointerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                pointerSetting.getPointerSize()
                    .setValueToWrite(defaultMemValue);
            } else {
                pointerSetting.getPointerSize()
                    .setValueToWrite(value);
            }
        }
    }
    /**
     * The value written is the memory base plus the pointer's start address. For example, base
     * 0x20000000 and start 0x400 give 0x20000400. Nothing happens when no IVT image is loaded.
     */
    public static void updatePointersStartAddrValToWrite() {
        IVTImage currentIvtImage = IVTController.getInstance()
            .getIVTImage();
        if (currentIvtImage != null) {
            for (IVTPointer ivtPointer : currentIvtImage.getPointersList()) {
                updatePointerSettingAddress(ivtPointer, (getMemoryBaseAddrValue() + ivtPointer.getStartAddress()));
            }
        }
    }
    /**
     * The IVT image segment is updated first, then each pointer, and each change is mirrored into
     * storage.
     */
    public static void updateSignImagePropertyValues(IVTImage ivtImage) {
        ivtImage.getIvtImageMemSeg()
            .setSignImage(GenerateGmacUtils.getIvtSignImgDefState(ivtImage));
        checkCustomFieldState(ivtImage.getIvtImageMemSeg());
        StorageIVTUtils.updateStorageIvtImageSignImage(ivtImage);
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
            StorageIVTUtils.updateStorageIvtPointerSignImage(ivtPointer);
        }
    }
    /**
     * Descends only when establishComponentState yields false for this struct, and does the same
     * for each child struct recursively.
     */
    public static void updateStructSettingEnState(IVTImage ivtImage, StructSetting structSetting) {
        boolean currentStructSettingState = ivtImage.establishComponentState(structSetting);
        if (!currentStructSettingState) {
            for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                ivtImage.establishComponentState(boolSetting);
                BootUtils.updateBoolSettingValueToWrite(boolSetting);
            }
            for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                ivtImage.establishComponentState(enumSetting);
                BootUtils.updateEnumSettingValueToWrite(enumSetting, enumSetting.hasDefaultMemoryValue() ? enumSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
                for (EnumSetting.ItemSetting itemSetting : enumSetting.getItems()) {
                    // update the state of items with enableStates;
                    if (!itemSetting.getEnableStatesList()
                        .isEmpty()) {
                        // An item's enable state is worked out against all top-level structs of
                        // the configuration, not just this one.
                        boolean itemSettingState = BootUtils.isEnabledComponentSetting(ivtImage.getIvtConfig()
                            .getIVTComponents()
                            .getStructSettingList(), itemSetting);
                        itemSetting.setCurrentDisableState(!itemSettingState);
                    }
                }
            }
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                ivtImage.establishComponentState(integerSetting);
                BootUtils.updateIntegerSettingValueToWrite(integerSetting,
                    integerSetting.hasDefaultMemoryValue() ? integerSetting.getDefaultMemoryValue() : getDefaultMemoryValue());
            }
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                ivtImage.establishComponentState(inputFile);
                updateImageSegmentForInputFileSetting(ivtImage, inputFile);
            }
            for (StructSetting childStructSetting : structSetting.getStructSettingList()) {
                updateStructSettingEnState(ivtImage, childStructSetting);
            }
        }
    }
    /**
     * Does nothing without a loaded IVT image. establishComponentState is called here and again
     * inside updateStructSettingEnState for the same struct.
     */
    public static void updateAllSettingsEnState() {
        IVTImage ivtImage = IVTController.getInstance()
            .getIVTImage();
        if (ivtImage == null) {
            return;
        }
        for (StructSetting currentStructSetting : ivtImage.getIvtConfig()
            .getIVTComponents()
            .getStructSettingList()) {
            boolean currentStructSettingState = ivtImage.establishComponentState(currentStructSetting);
            if (!currentStructSettingState) {
                updateStructSettingEnState(ivtImage, currentStructSetting);
            }
        }
    }
    /**
     * Rebuilds the custom-setting warnings for every top-level struct. Each visible warning is
     * added as a new problem with a fresh random id.
     */
    public static void updateWarningMessagesState() {
        IVTComponents ivtComponents = IVTController.getInstance()
            .getIvtConfig()
            .getIVTComponents();
        for (StructSetting currentStructSetting : ivtComponents.getStructSettingList()) {
            // check boolean settings
            for (BoolSetting boolSetting : currentStructSetting.getBoolSettingList()) {
                MessagesSetting boolMessages = boolSetting.getMessages();
                if (boolMessages != null) {
                    for (MessagesSetting.WarningMsgSetting warning : boolMessages.getWarningsList()) {
                        // A setting with errors keeps its existing problems and gets no warning
                        // added. Old problems are cleared only when at least one warning is
                        // listed.
                        if (!hasSettingErrors(boolSetting)) {
                            // INFO: clear the problems manager only if boolean setting doesn't have errors
                            IVTController.getInstance()
                                .getProblemsManager()
                                .clearProblems(boolSetting);
                            if (isComponentVisible(warning)) {
                                UUID id = UUID.randomUUID();
                                String warningSource = "IVT"; //$NON-NLS-1$
                                IVTProblem problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                    AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                    boolSetting);
                                IVTController.getInstance()
                                    .getProblemsManager()
                                    .addProblem(problem);
                            }
                        }
                    }
                }
            }
            // check enum settings
            for (EnumSetting enumSetting : currentStructSetting.getEnumSettingList()) {
                MessagesSetting enumMessages = enumSetting.getMessages();
                if (enumMessages != null) {
                    IVTProblem problem = null;
                    // Unlike the bool and input-file cases, enum problems are cleared before the
                    // warning loop. This happens even with an empty warning list, but warnings are
                    // still added when the setting has errors.
                    if (!hasSettingErrors(enumSetting)) {
                        // INFO: clear the problems manager only if enum setting doesn't have errors
                        IVTController.getInstance()
                            .getProblemsManager()
                            .clearProblems(enumSetting);
                    }
                    for (MessagesSetting.WarningMsgSetting warning : enumMessages.getWarningsList()) {
                        if (isComponentVisible(warning)) {
                            UUID id = UUID.randomUUID();
                            // The enum's current selection is used as the problem source.
                            String warningSource = enumSetting.getCurrentSelection();
                            problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                enumSetting);
                            IVTController.getInstance()
                                .getProblemsManager()
                                .addProblem(problem);
                        }
                    }
                }
            }
            // check input file settings
            for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
                MessagesSetting messages = inputFile.getMessages();
                if (messages != null) {
                    for (MessagesSetting.WarningMsgSetting warning : messages.getWarningsList()) {
                        if (!hasSettingErrors(inputFile)) {
                            // INFO: clear the problems manager only if input file setting doesn't have errors
                            IVTController.getInstance()
                                .getProblemsManager()
                                .clearProblems(inputFile);
                            if (isComponentVisible(warning)) {
                                UUID id = UUID.randomUUID();
                                // An empty label falls back to the setting id as the problem
                                // source.
                                String warningSource = "".equals(inputFile.getLabel()) ? inputFile.getId() : inputFile.getLabel(); //$NON-NLS-1$
                                IVTProblem problem = new IVTProblem(1, warning.getText(), warningSource, warningSource, warning.getText(),
                                    AUctProblem.Type.WARNING_CUSTOM_SETTING, id,
                                    inputFile);
                                IVTController.getInstance()
                                    .getProblemsManager()
                                    .addProblem(problem);
                            }
                        }
                    }
                }
            }
        }
    }

}
