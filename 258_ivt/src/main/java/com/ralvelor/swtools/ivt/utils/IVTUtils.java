package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting.DisableCondition;
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting.VisibleCondition;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.AlignToValueRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.DefaultValueRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.LimitValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs.ReservedValuesRef;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.Description;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting.ItemSetting;
import com.ralvelor.swtools.bootimage.settings.ExpressionComponents;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting;
import com.ralvelor.swtools.bootimage.settings.MessagesSetting.WarningMsgSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem.Type;
import com.ralvelor.swtools.bootimage.utils.BootConstants;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.validation.IProblemSource;
import com.ralvelor.swtools.bootimage.validation.IsFileValidResult;
import com.ralvelor.swtools.bootimage.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.IVTCmdUtils;
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.APointerModule;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.MemorySegment;
import com.ralvelor.swtools.ivt.model.PointerConfiguration;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTComponents;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting.IVTPointerSubImage;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.model.setting.SignedImageSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerConfigurationNode;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootScalarSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageCustomFieldSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTImage;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * {@link IVTUtils} is an utility class that contains all the helper functions used during
 * the IVT views/controller synchronization process.
 */
public class IVTUtils {
    /**
     * Address status resulting from the automatic alignment.
     */
    enum AddressStatus {
        /**
         * OVERFLOW means alignment stopped and the result is reported as an overflow.
         */
        CHANGED, NOT_CHANGED, OVERFLOW
    }
    
    private static final Logger LOGGER = LogManager.getLogger(IVTUtils.class);

    /**
     * Regex used for searching for an expression in the value expression.
     */
    private static final Pattern GET_VALUE_EXPR_REGEX =
        Pattern.compile("(getValue)\\((.*)\\)", Pattern.MULTILINE);

    /**
     * Regex used for searching for an expression in the IVT pointers address expression.
     */
    private static final Pattern GET_START_ADDR_EXPR_REGEX =
        Pattern.compile("(getStartAddress)\\((.*)\\)", Pattern.MULTILINE);

    /**
     * Regex used for searching for an expression in the IVT pointers address expression.
     */
    private static final Pattern GET_END_ADDR_EXPR_REGEX =
        Pattern.compile("(getEndAddress)\\((.*)\\)", Pattern.MULTILINE);
    
    /**
     * Aligns the unlocked segments starting from the given address, placing them after
     * the locked segments they would overlap.
     * 
     * @param currentStartAddress
     * @param maxEndAddress 
     * @param totalSize 
     * @param unlockedSegments
     * @param lockedSegments
     * @return The resulting address status.
     */
    private static AddressStatus alignSegments(long currentStartAddress,
                                               long maxEndAddress,
                                               long totalSize,
                                               ArrayList<@NonNull MemorySegment> unlockedSegments,
                                               ArrayList<@NonNull MemorySegment> lockedSegments) {
        long initialStartAddress = currentStartAddress;
        boolean startAddressChanged = false;
        // iterate through unlocked pointers and set new start address based on some
        // rules:
        // - if a pointer overlaps with at least one locked pointer, its address will be
        // the end address of the locked pointer and the end address of the pointer will
        // be
        // the updated address and the size of the pointer;
        // - if a pointer does not overlap with any locked pointer, its address will be
        // the
        // end address of the previous unlocked pointer and the end address of the
        // pointer will
        // be the updated address and the size of the pointer;
        for (MemorySegment unlockedSegment : unlockedSegments) {
            long size = unlockedSegment.getSizeProperty().get();
            // End addresses are inclusive. A segment at 0x1000 with size 0x100 ends at 0x10FF, and
            // the next free address is 0x1100.
            long endAddress = currentStartAddress + size - 1;
            // move past each locked segment that overlaps the current address range
            for (MemorySegment lockedSegment : lockedSegments) {
                long lockedEndAddress = lockedSegment.getEndAddress();
                long lockedStartAddress =
                    lockedSegment.getStartAddressProperty().get();
                // This single pass only moves forward, so it relies on lockedSegments being sorted
                // by start address. lockIvtImage sorts them before this method runs, which means a
                // move past one locked segment is still checked against the later ones.
                if (currentStartAddress <= lockedEndAddress
                    && endAddress >= lockedStartAddress) {
                    currentStartAddress = lockedEndAddress + 1;
                    endAddress = currentStartAddress + size - 1;
                }
            }
            
            // Without a current image the segment is left untouched and currentStartAddress does
            // not advance.
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (ivtImage != null) {
                currentStartAddress = getAlignedAddressValue(unlockedSegment, currentStartAddress,
                                                             endAddress, lockedSegments, initialStartAddress,
                                                             maxEndAddress, totalSize);
                // This is compared before the -1 check, so a failed placement also counts as a
                // change in the returned status.
                if (unlockedSegment.getStartAddress() != currentStartAddress) {
                    startAddressChanged = true;
                }
                /*
                 * currentStartAddress == -1 means that the current pointer is in an
                 * invalid state (e.g. overlapping with a reserved space) or that there is
                 * no valid value
                 */
                if (currentStartAddress == -1) {
                    // A -1 stops the pass, and the remaining unlocked segments keep their
                    // addresses. OVERFLOW is returned only if a memory-segment problem of the
                    // listed types exists or a segment now starts below the initial start address.
                    // Otherwise the status gathered so far is returned.
                    IVTProblemsManager ivtProblemsManager =
                        IVTController.getInstance().getProblemsManager();
                    List<Type> listOfProblemTypes =
                        Arrays.asList(Type.ADDRESS_MEMORY_OVERLAPPING,
                                      Type.INVALID_END_ADDRESS,
                                      Type.RESERVED_ADDRESS_VALUE,
                                      Type.UNALIGNED_VALUE,
                                      Type.ADDRESS_OUT_OF_RANGE,
                                      Type.OUT_OF_RANGE_VALUE);
                    for (IVTProblem problem : ivtProblemsManager.getProblemsList()) {
                        if (isProblemOfMemorySegment(problem)
                            && listOfProblemTypes.contains(problem.getType())) {
                            return AddressStatus.OVERFLOW;
                        }
                    }
                    for (MemorySegment unlockedSeg : unlockedSegments) {
                        if (unlockedSeg.getStartAddress() < initialStartAddress) {
                            return AddressStatus.OVERFLOW;
                        }
                    }
                    return startAddressChanged ? AddressStatus.CHANGED
                        : AddressStatus.NOT_CHANGED;
                }
                unlockedSegment.setAddrHexFormat(true);
                IVTPointer ivtPointer = getPointerByName(ivtImage, unlockedSegment.getName());
                if (ivtPointer != null) {
                    IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
                    // update IVT pointer address
                    StorageIVTUtils.updateStorageIvtPointerAddress(ivtPointer, currentStartAddress);
                    if (unlockedSegment.getStartAddress() != currentStartAddress) {
                        // record the address change of the IVT pointer for highlighting
                        AddressHighlighter.addPointerToHighlight(ivtPointer,
                                                                 unlockedSegment.getStartAddress(),
                                                                 currentStartAddress);
                        unlockedSegment.setAddress(currentStartAddress);
                        if (ivtPointerSetting != null) {
                            // The value written to the pointer table adds the memory base address,
                            // while the segment keeps the address relative to that base. Example:
                            // base 0x20000000 and address 0x1000 write 0x20001000.
                            ivtPointerSetting.getStartAddress()
                                .setValueToWrite(getMemoryBaseAddrValue() + currentStartAddress);
                        }
                    } else {
                        // An unchanged address drops any highlight tooltip left from an earlier
                        // run.
                        AddressHighlighter.removePointerToolTip(ivtPointer);
                    }
                    
                } else {
                    // Segments without an IVT pointer (life cycle, system image pointer and its
                    // backup) are written through their integer setting, without adding the memory
                    // base.
                    IntegerSetting addressIntegerSetting =
                        getIntegerSettingByMemorySegment(unlockedSegment);
                    if (addressIntegerSetting != null) {
                        addressIntegerSetting.setValueToWrite(currentStartAddress);
                        StorageIVTUtils.updateStorageScalarSetting(addressIntegerSetting,
                                                                   "0x" + Long
                                                                       .toHexString(currentStartAddress));
                        if (unlockedSegment.getStartAddress() != currentStartAddress) {
                            // record the address change of the setting for highlighting
                            AddressHighlighter.addSettingToHighlight(addressIntegerSetting,
                                                                     unlockedSegment,
                                                                     unlockedSegment.getStartAddress(),
                                                                     currentStartAddress);
                            unlockedSegment.setAddress(currentStartAddress);
                        } else {
                            AddressHighlighter
                                .removeSettingToolTip(addressIntegerSetting,
                                                      unlockedSegment);
                        }
                    }
                }
                // The next segment starts right after this one's end as now stored in the segment,
                // which is the new address when it moved.
                currentStartAddress = unlockedSegment.getEndAddress() + 1;
            }
        }
        return startAddressChanged ? AddressStatus.CHANGED : AddressStatus.NOT_CHANGED;
    }
    
    /**
     * Appends a new overlapping segment name to the existing string.
     * 
     * @param msg StringBuilder for appending a new segment
     * @param segName Segment name for which we get an error
     * @param segOvrName Segment name that causes the error
     */
    private static void appendSegmentOverlappingMessage(StringBuilder msg,
                                                        String segName,
                                                        String segOvrName) {
        // The first call writes the formatted header with the segment name; later calls add ", "
        // before each further name.
        if (msg.length() == 0) {
            msg.append(MessageFormat.format(UtilsText
                .safeString(Messages.ErrorSegmentWithConflict), segName));
        } else {
            msg.append(", ");
        }
        msg.append(segOvrName);
    }
    
    /**
     * Auto-aligns the unlocked segments.
     * 
     * @param ivtImage
     * @param autoAlignStartAddress
     */
    public static void autoAlignSegments(IVTImage ivtImage, String autoAlignStartAddress) {
        Display currentDisplay = Display.getCurrent();
        // Only reserved and locked segments are filtered here; visibility is not considered.
        List<MemorySegment> unlockedPointers = ivtImage.getSegmentsList().stream()
            .filter(p -> !p.isReserved()).filter(p -> !p.isLocked())
            .collect(Collectors.toList());

        if (unlockedPointers.isEmpty()) {
            // Without headless mode and an active shell, each message goes to the log instead of a
            // dialog.
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                LOGGER.log(Level.WARNING, Messages.AutoAlignAddrUnapplicableMsg);
            } else {
                MessageDialog.openError(currentDisplay.getActiveShell(),
                                        Messages.AlignTitle,
                                        Messages.AutoAlignAddrUnapplicableMsg);
            }
            return;
        }
        long alignStartAddressValue;
        try {
            // An unparsable start address is logged and nothing is changed.
            alignStartAddressValue = NumberFormatValidator
                .getLongValueFromString(autoAlignStartAddress);
        } catch (final NumberFormatException exception) {
            LOGGER.log(Level.SEVERE,
                       "Error while parsing automatic align start address: ", exception);
            return;
        }
        MemorySegment ivtImageSegment = ivtImage.getIvtImageMemSeg();
        ArrayList<@NonNull MemorySegment> unlockedSegments = getUnlockedSegmentsList(ivtImage);
        ArrayList<@NonNull MemorySegment> lockedSegments = getLockedSegmentsList(ivtImage);
        // When every segment is locked, there is nothing to move.
        if (lockedSegments.size() == ivtImage.getSegmentsList().size()) {
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                LOGGER.log(Level.WARNING,
                           Messages.Automatic_Align_Pointers_Locked_Message);
            } else {
                MessageDialog.openError(currentDisplay.getActiveShell(),
                                        Messages.AlignTitle,
                                        Messages.Automatic_Align_Pointers_Locked_Message);
            }
            return;
        }
        // For locked segments and a locked IVT image, totalSize counts only the part at or after
        // the align start. Everything that will be moved counts with its full size.
        long size = 0;
        for (MemorySegment lockedSegment : lockedSegments) {
            size += calculateSizeForOverflow(lockedSegment, alignStartAddressValue);
        }
        for (MemorySegment unlockedSegment : unlockedSegments) {
            size += unlockedSegment.getSizeProperty().get();
        }
        if (ivtImageSegment.isLocked()) {
            size += calculateSizeForOverflow(ivtImageSegment, alignStartAddressValue);
        } else {
            size += ivtImageSegment.getSizeProperty().get();
        }
        long maxEndAddress = IVTConstants.MAX_END_ADDRESS;
        IVTAutoAlignSetting autoAlignSetting = ivtImage.getIvtAutoAlignSetting();
        List<LimitValuesRef> autoAlignLimitValues =
            autoAlignSetting.getAlignAddr().getLimitValuesRefs();
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                .getConstraints();

        if (constraints != null) {
            // When several limit references resolve, the last one sets maxEndAddress.
            for (LimitValuesRef limitContraint : autoAlignLimitValues) {
                LimitValuesSetting limitRange =
                    constraints.getLimitValuesById(limitContraint
                        .getLimitValuesReference());
                if (limitRange != null) {
                    maxEndAddress = limitRange.getMaxLimitValue();
                }
            }
        }
        startAutoAlignProcess(ivtImage, alignStartAddressValue, ivtImageSegment,
                              unlockedSegments, lockedSegments, maxEndAddress, size);
    }
    
    /**
     * Calculates the header size value for one {@link PointerImage} structure, taking
     * into consideration the image header size and the reserved regions and components
     * that are found before the binary code input field.
     * 
     * @param pointerImage The {@link PointerImage} for which the calculation is made.
     * @param imageStructConfig The {@link ImageStructSetting} for the corresponding
     * {@link PointerImage} object.
     * @return The calculated size or <code>null</code> if <code>imageStructConfig</code>
     * does not have components.
     */
    public static @Nullable Long calculatePointerImageStructureSize(PointerImage pointerImage,
                                                                    ImageStructSetting imageStructConfig) {
        CustomComponents components = imageStructConfig.getComponents();

        if (components != null) {
            List<@NonNull StructSetting> componentsStruct = components.getStructSettingsList();
            int binaryCodeOffsetValue = 0;
            int totalAppBootImageHeaderSize = 0;
            // The result is the image header size, plus reserved spaces and nested structs placed
            // before the binary code. Example: header 0x20, a 0x10 reserved space at 0x30 and a
            // 0x08 struct at 0x40, with binary code at 0x100, give 0x38.
            totalAppBootImageHeaderSize += imageStructConfig.getImageHeader()
                .getSizeValueInBytes();

            // If several inputs contain "binary_code", the last one found sets the offset. With
            // none, the offset stays 0 and no nested struct is counted.
            for (StructSetting component : componentsStruct) {
                for (InputSetting inputSetting : component.getInputSettingList()) {
                    if (inputSetting.getId().contains("binary_code")) {
                        binaryCodeOffsetValue = inputSetting.getOffsetValue();
                    }
                }
            }
            ReservedSetting reservedSetting =
                pointerImage.getModuleStruct().getReserved();
            if (reservedSetting != null) {
                for (ReservedSpaceSetting reservedSpace : reservedSetting
                    .getReservedSpace()) {
                    // -1 marks a reserved space without an offset expression. It is always below a
                    // non-negative binary code offset, so such spaces are always counted.
                    int reservedSpaceOffset = -1;
                    if (reservedSpace.hasOffsetExpression()) {
                        ExpressionComponents expressionComponents =
                            imageStructConfig.getExpressionComponents();
                        if (expressionComponents != null) {
                            // The expression result is narrowed to int.
                            reservedSpaceOffset =
                                (int) reservedSpace
                                    .getOffsetExpressionResult(expressionComponents);
                        } else {
                            reservedSpaceOffset = reservedSpace.getOffsetValue();
                        }
                    }
                    if (reservedSpaceOffset < binaryCodeOffsetValue) {
                        totalAppBootImageHeaderSize += reservedSpace.getSizeValue();
                    }
                }
            }
            for (StructSetting component : componentsStruct) {
                for (StructSetting structSetting : component.getStructSettingList()) {
                    if (structSetting.getOffsetValue() < binaryCodeOffsetValue) {
                        totalAppBootImageHeaderSize +=
                            structSetting.getSizeValueInBytes();
                    }
                }
            }
            return new Long(totalAppBootImageHeaderSize);
        }
        return null;
    }
    
    /**
     * Returns the part of the segment size that lies at or after the align start address.
     * 
     * @param pointer
     * @param alignStartAddress
     * @return The size taken into account for the overflow check.
     */
    private static long calculateSizeForOverflow(MemorySegment pointer,
                                                 long alignStartAddress) {
        long size = 0;
        // Example: a segment from 0x100 to 0x1FF with align start 0x180 adds 0x1FF - 0x180 + 1 = 0x80.
        // A segment ending before the align start adds nothing.
        if (pointer.getStartAddressProperty().get() >= alignStartAddress) {
            size += pointer.getSizeProperty().get();
        } else if (pointer.getEndAddress() >= alignStartAddress) {
            size += pointer.getEndAddress() - alignStartAddress + 1;
        }
        return size;
    }
    
    /**
     * Checks if one of the components settings has the input ID parameter.
     * 
     * @param id A id of a one setting found in a PointerModule class or a inner class
     * @param structSetting StructSetting
     * @return StructSetting if one of the ID fields is matching with the parameter input
     */
    public static @Nullable StructSetting checkComponentSettingsForId(String id,
                                                                      StructSetting structSetting) {
        // BOOLS
        BoolSetting boolSetting = BootUtils.getBoolSettingById(structSetting, id);
        // The struct containing the id is returned, not the setting itself.
        if (boolSetting != null) {
            return structSetting;
        }
        
        // ENUMS
        EnumSetting enumSetting = BootUtils.getEnumSettingById(structSetting, id);
        if (enumSetting != null) {
            return structSetting;
        }
        
        // INTEGERS
        IntegerSetting integerSetting = BootUtils.getIntegerSettingById(structSetting, id);
        if (integerSetting != null) {
            return structSetting;
        }
        
        // INPUT FILES
        InputFileSetting inputFileSetting =
            BootUtils.getInputFileSettingById(structSetting, id);
        if (inputFileSetting != null) {
            return structSetting;
        }
        
        // INPUTS
        InputSetting inputSetting = BootUtils.getInputSettingById(structSetting, id);
        if (inputSetting != null) {
            return structSetting;
        }
        
        return null;
    }
    
    /**
     * Returns the align address init value.
     * 
     * @return The address state value.
     */
    public static long getAlignAddressInitValue() {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        long addressVal = 0;
        if (ivtImage != null) {
            // Disable states are refreshed first so that only currently enabled default values are
            // used.
            ivtImage.updateConstraintsSettingsState();
            ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();
            if (constraints != null) {
                long defaultValue =
                    getDefaultValueSettingValue(constraints, ivtImage
                        .getIvtAutoAlignSetting().getAlignAddr().getDefaultValueRefs());
                if (defaultValue != -1) {
                    return defaultValue;
                }
            }
            // Without an enabled default value, the init value is read as XML hex, then as
            // decimal, and otherwise 0 is returned.
            if (NumberFormatValidator.isValidXmlHexFormat(ivtImage
                .getIvtAutoAlignSetting().getAlignAddr().getInitValue())) {
                addressVal =
                    NumberFormatValidator.getDecimalLongFromXmlHex(ivtImage
                        .getIvtAutoAlignSetting().getAlignAddr().getInitValue());
            } else if (NumberFormatValidator.isValidDecimal(ivtImage
                .getIvtAutoAlignSetting().getAlignAddr().getInitValue())) {
                addressVal =
                    NumberFormatValidator.getLongFromStringDecimal(ivtImage
                        .getIvtAutoAlignSetting().getAlignAddr().getInitValue());
            }
        }
        return addressVal;
    }
    
    /**
     * This function aligns a pointer based on its reserved, alignment to and limit
     * constraints.
     * 
     * @param segment
     * @param currentStartAddrValue
     * @param currentEndAddrValue
     * @param lockedSegments
     * @param initialStartAddress
     * @param maxEndAddress
     * @param totalSize
     * @return The aligned start address or -1 if no valid address was found.
     */
    private static long getAlignedAddressValue(MemorySegment segment,
                                               long currentStartAddrValue,
                                               long currentEndAddrValue,
                                               ArrayList<@NonNull MemorySegment> lockedSegments,
                                               long initialStartAddress,
                                               long maxEndAddress,
                                               long totalSize) {
        
        // The loop repeats until the status reports a valid address. Each branch must call
        // updateValidationFields after moving the address so that the status reflects the move.
        AlignedAddressStatus alignedAddressStatus = new AlignedAddressStatus(segment);
        /*
         * checks if the pointers address is in invalid state (reserved, overlapping,
         * not aligned or not in range )
         */
        alignedAddressStatus.updateValidationFields(currentStartAddrValue,
                                                    currentEndAddrValue);

        while (alignedAddressStatus.isNotValid()) {
            /*
             * for reserved/overlapping memory sections, we set as new start address the
             * first address beyond the last reserved section (or the last locked segment,
             * depending on which one has higher address)
             */
            if (alignedAddressStatus.isReserved() || alignedAddressStatus.isOverlapping()) {
                List<ReservedValuesRef> reservedValuesRefList =
                    getReservedValuesRefList(segment);
                List<ReservedValuesSetting> reservedValuesSettingList = new ArrayList<>();
                for (ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
                    ConstraintsSetting constraints =
                        IVTController.getInstance().getIvtConfig().getConstraints();
                    if (constraints != null) {
                        ReservedValuesSetting reservedRange =
                            constraints.getReservedRangeById(reservedValuesRef
                                .getReservedValuesReference());
                        if (reservedRange != null) {
                            reservedValuesSettingList.add(reservedRange);
                        }
                    }
                }
                // Ranges are visited in the order given by ReservedValuesSetting's own comparison.
                // Moving past one range is then checked again against the ranges after it in the
                // same pass.
                Collections.sort(reservedValuesSettingList);
                for (ReservedValuesSetting reservedRange : reservedValuesSettingList) {
                    // Disabled reserved ranges are ignored.
                    if (!reservedRange.getCurrentDisableState().get()) {
                        if (alignedAddressStatus.isReserved()
                            || alignedAddressStatus.isOverlapping()) {
                            /*
                             * we set as new start address the first address beyond the
                             * last reserved section (or the last locked segment,
                             * depending on which one has higher address)
                             */
                            if (currentStartAddrValue <= reservedRange
                                .getEndReservedValue()) {
                                // Only ranges ending at or after the current start push it
                                // forward; ranges wholly below it are passed over.
                                currentStartAddrValue =
                                    reservedRange.getEndReservedValue() + 1;
                                currentEndAddrValue =
                                    currentStartAddrValue
                                        + segment.getSizeProperty().get() - 1;
                                // After jumping a reserved range, the locked segments are checked
                                // again so that the new place does not land on one of them.
                                for (MemorySegment lockedSegment : lockedSegments) {
                                    long lockedEndAddress = lockedSegment.getEndAddress();
                                    long lockedStartAddress =
                                        lockedSegment.getStartAddressProperty().get();
                                    if (currentStartAddrValue <= lockedEndAddress
                                        && currentEndAddrValue >= lockedStartAddress) {
                                        currentStartAddrValue = lockedEndAddress + 1;
                                        currentEndAddrValue =
                                            currentStartAddrValue
                                                + segment.getSizeProperty().get() - 1;
                                    }
                                }
                                alignedAddressStatus.updateValidationFields(currentStartAddrValue,
                                                                            currentEndAddrValue);
                            }
                        }
                    }
                }
                /*
                 * for not aligned memory sections, we set as new start address the first
                 * address available after the current start address that respects the
                 * alignment rules
                 */
            } else if (alignedAddressStatus.isNotAligned()) {
                List<AlignToValueRef> alignToValuesRefList =
                    getAlignToValuesRefList(segment);
                long requiredAlignmentValue =
                    getRequiredAlignmentValue(alignToValuesRefList);
                if (requiredAlignmentValue != 0) {
                    // This rounds up to the next multiple strictly above the current start.
                    // Example: start 0x1003 with alignment 0x100 gives 0x1103 - 0x03 = 0x1100. The
                    // branch only runs for an unaligned start, so an aligned start is never pushed
                    // a full step.
                    long interAddr = currentStartAddrValue + requiredAlignmentValue;
                    currentStartAddrValue =
                        interAddr - (interAddr % requiredAlignmentValue);
                    currentEndAddrValue =
                        currentStartAddrValue + segment.getSizeProperty().get() - 1;
                    for (MemorySegment lockedSegment : lockedSegments) {
                        long lockedEndAddress = lockedSegment.getEndAddress();
                        long lockedStartAddress =
                            lockedSegment.getStartAddressProperty().get();
                        if (currentStartAddrValue <= lockedEndAddress
                            && currentEndAddrValue >= lockedStartAddress) {
                            currentStartAddrValue = lockedEndAddress + 1;
                            currentEndAddrValue =
                                currentStartAddrValue + segment.getSizeProperty().get() - 1;
                        } else if (currentStartAddrValue == lockedStartAddress) {
                            interAddr = currentStartAddrValue + requiredAlignmentValue;
                            if (interAddr <= lockedEndAddress) {
                                interAddr += lockedSegment.getSizeProperty().get();
                            }
                            currentStartAddrValue =
                                interAddr - (interAddr % requiredAlignmentValue);
                        }
                    }
                    alignedAddressStatus.updateValidationFields(currentStartAddrValue,
                                                                currentEndAddrValue);
                }
                /*
                 * for outside the range memory sections, we set as new value the closest
                 * min range limit
                 */
            } else if (alignedAddressStatus.isNotInRange()) {
                List<LimitValuesRef> limitValuesRefList =
                    getLimitValuesRefList(segment);
                ConstraintsSetting constraints =
                    IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                        .getConstraints();
                if (constraints != null) {
                    for (LimitValuesRef limitContraint : limitValuesRefList) {
                        LimitValuesSetting limitRange =
                            constraints
                                .getLimitValuesById(limitContraint.getLimitValuesReference());
                        if (limitRange != null) {
                            if (alignedAddressStatus.isNotInRange()) {
                                // Only the lower limit moves the address. A start above the
                                // maximum is left for the final check to reject.
                                if (currentStartAddrValue < limitRange.getMinLimitValue()) {
                                    currentStartAddrValue = limitRange.getMinLimitValue();
                                    currentEndAddrValue =
                                        currentStartAddrValue
                                            + segment.getSizeProperty().get() - 1;
                                    for (MemorySegment lockedSegment : lockedSegments) {
                                        long lockedEndAddress =
                                            lockedSegment.getEndAddress();
                                        long lockedStartAddress =
                                            lockedSegment.getStartAddressProperty().get();
                                        if (currentStartAddrValue <= lockedEndAddress
                                            && currentEndAddrValue >= lockedStartAddress) {
                                            currentStartAddrValue = lockedEndAddress + 1;
                                            currentEndAddrValue =
                                                currentStartAddrValue
                                                    + segment.getSizeProperty().get() - 1;
                                        }
                                    }
                                    alignedAddressStatus
                                        .updateValidationFields(currentStartAddrValue,
                                                                currentEndAddrValue);
                                }
                            }
                        }
                    }
                    /*
                     * if the address is still not in range, we return -1, which is an
                     * invalid value, because no valid value can be determined
                     */
                    if (alignedAddressStatus.isNotInRange()) {
                        return -1;
                    }
                }
            }
        }
        // The start must not lie below the auto align start, and the inclusive end must fit under
        // maxEndAddress. Example: start 0xF000 with size 0x2000 ends at 0x10FFF, which exceeds a
        // maximum of 0xFFFF and gives -1.
        return currentStartAddrValue >= initialStartAddress
            && currentStartAddrValue + segment.getSizeProperty().get() - 1 <= maxEndAddress
                ? currentStartAddrValue
                : -1;
        
    }
    
    /**
     * Get the list of reserved values reference for a given segment.
     * 
     * @param segment
     * @return The list of reserved values references.
     */
    private static List<ReservedValuesRef> getReservedValuesRefList(MemorySegment segment) {
        List<ReservedValuesRef> reservedValuesRefList = new ArrayList<>();
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
            if (ivtPointerInstance != null) {
                IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getXmlSetting();
                if (ivtPointerSetting != null) {
                    reservedValuesRefList =
                        ivtPointerSetting.getStartAddress().getReservedValuesRefList();
                }
            } else {
                IntegerSetting startAddressIntegerSetting =
                    getIntegerSettingByMemorySegment(segment);
                if (startAddressIntegerSetting != null) {
                    reservedValuesRefList =
                        startAddressIntegerSetting.getReservedValuesRefs();
                }
            }
        }
        return reservedValuesRefList;
    }
    
    /**
     * Get the list of align to values reference for a given segment.
     * 
     * @param segment
     * @return The list of align to values references.
     */
    private static List<AlignToValueRef> getAlignToValuesRefList(MemorySegment segment) {
        List<AlignToValueRef> alignToValuesRefList = new ArrayList<>();
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
            if (ivtPointerInstance != null) {
                IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getXmlSetting();
                if (ivtPointerSetting != null) {
                    alignToValuesRefList =
                        ivtPointerSetting.getStartAddress().getAlignToValueRefs();
                }
            } else {
                IntegerSetting startAddressIntegerSetting =
                    getIntegerSettingByMemorySegment(segment);
                if (startAddressIntegerSetting != null) {
                    alignToValuesRefList = startAddressIntegerSetting.getAlignToValueRefs();
                }
            }
        }
        return alignToValuesRefList;
    }
    
    /**
     * Get the list of limit values reference for a given segment.
     * 
     * @param segment
     * @return The list of limit values references.
     */
    private static List<LimitValuesRef> getLimitValuesRefList(MemorySegment segment) {
        List<LimitValuesRef> limitValuesRefList = new ArrayList<>();
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            IVTPointer ivtPointerInstance = getPointerByName(ivtImage, segment.getName());
            if (ivtPointerInstance != null) {
                IVTPointerSetting ivtPointerSetting = ivtPointerInstance.getXmlSetting();
                if (ivtPointerSetting != null) {
                    limitValuesRefList =
                        ivtPointerSetting.getStartAddress().getLimitValuesRefs();
                }
            } else {
                IntegerSetting startAddressIntegerSetting =
                    getIntegerSettingByMemorySegment(segment);
                if (startAddressIntegerSetting != null) {
                    limitValuesRefList = startAddressIntegerSetting.getLimitValuesRefs();
                }
            }
        }
        return limitValuesRefList;
    }
    
    /**
     * Returns the collected align to value setting for which the reference is active.
     * 
     * @param refsList List of references.
     * @return The {@link AlignToValueSetting} or <code>null</code> it no active reference
     * was found.
     */
    public static @Nullable AlignToValueSetting
        getAlignToValueSettingBasedOnActiveRef(List<AlignToValueRef> refsList) {
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtConfig().getConstraints();
        if (constraints != null && !refsList.isEmpty()) {
            // The first enabled setting in reference order wins.
            for (AlignToValueRef reference : refsList) {
                AlignToValueSetting alignToValueSetting =
                    constraints.getAlignToValueSettingById(reference
                        .getAlignToValueReference());
                if (alignToValueSetting != null
                    && !alignToValueSetting.getCurrentDisableState().get()) {
                    return alignToValueSetting;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Returns byte array from the specified file.
     * 
     * @param selectedFile
     * @return the byte array from the input file, or <code>null</code> if the file could
     * not be read.
     */
    public static @Nullable ByteBuffer getByteImageFromFile(File selectedFile) {
        ByteBuffer byteImage = null;
        // The length is cast to int, so the file has to fit in one Java array.
        byte[] data = new byte[(int) selectedFile.length()];
        try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
            // For an empty file, read asks for zero bytes and returns 0, so an empty buffer is
            // returned rather than null.
            if (inputStream.read(data, 0, data.length) != -1) {
                byteImage = ByteBuffer.wrap(data);
                assert byteImage != null;
            }
        } catch (IOException err) {
            LOGGER.log(Level.WARNING, "Error while reading to file ", err);
        }
        return byteImage;
    }
    
    /**
     * Returns the code length read from the byte array provided.
     * 
     * @param byteImage The byte array from which the code length value is read.
     * @param pointerImage The pointer image from whose code length value is generated.
     * @return The generated long value and <code>null</code> if the retrieved long value
     * does not exist or if {@link #getCodeLengthStructSetting(CustomComponents)} returned
     * null or if the code length setting associated to <code>pointerImage</code> is
     * null, or if the associated code length setting does not have constraints.
     */
    public static @Nullable Long getCodeLengthLongValue(ByteBuffer byteImage,
                                                        PointerImage pointerImage) {
        StructSetting codeLengthStructSetting = null;
        CustomComponents imageStructComponents =
            pointerImage.getModuleStruct().getComponents();
        if (imageStructComponents != null) {
            codeLengthStructSetting = getCodeLengthStructSetting(imageStructComponents);
            if (codeLengthStructSetting != null) {
                IntegerSetting codeLengthIntegerSetting =
                    pointerImage.getCodeLengthSetting();
                // The constraints refs are only tested for presence; a setting without them yields
                // null.
                if (codeLengthIntegerSetting != null
                    && codeLengthIntegerSetting.getConstraintsRefs() != null) {
                    // The field's bytes are copied from its offset in the image, converted from
                    // the field's byte order and read as one value. Example: a 4-byte field at
                    // offset 0x10 reads bytes 0x10 to 0x13. An absolute get past the buffer end
                    // throws IndexOutOfBoundsException.
                    byte[] codeLengthByte =
                        new byte[codeLengthStructSetting.getSizeValueInBytes()];
                    for (int i = 0; i < codeLengthStructSetting.getSizeValueInBytes(); i++) {
                        codeLengthByte[i] =
                            byteImage.get(codeLengthStructSetting.getOffsetValue() + i);
                    }
                    codeLengthByte =
                        NumberFormatter.convertEndianness(codeLengthByte,
                                                          codeLengthStructSetting
                                                              .getSizeValueInBytes(),
                                                          codeLengthStructSetting
                                                              .getByteOrder());
                    long codeLengthLong =
                        BootUtils.getLongValueFromByteArray(codeLengthByte,
                                                            0,
                                                            codeLengthStructSetting
                                                                .getSizeValueInBytes());
                    return new Long(codeLengthLong);
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the struct setting holding the code length.
     * 
     * @param imageStructComponents The components of an image struct.
     * @return The struct setting or <code>null</code> if the struct setting does not
     * exist.
     */
    public static @Nullable StructSetting getCodeLengthStructSetting(CustomComponents imageStructComponents) {
        List<@NonNull StructSetting> settings = imageStructComponents.getStructSettingsList();
        // Only the second level is searched, by substring match, and the first hit wins.
        for (StructSetting setting : settings) {
            List<@NonNull StructSetting> bootImageSettings = setting.getStructSettingList();
            for (StructSetting bootImageSetting : bootImageSettings) {
                if (bootImageSetting.getId().contains("code_struct_length")) {
                    return bootImageSetting;
                }
            }
        }
        return null;
    }
    
    /**
     * Get the default memory value.
     * 
     * @return The default memory value of the selected device type, or 0 if none was
     * found.
     */
    public static byte getDefaultMemoryValue() {
        // The result is 0 when there is no device type setting or no item label equals the current
        // selection.
        byte bytesArray = 0;
        EnumSetting deviceTypeSetting = getDeviceTypeEnumSetting();
        if (deviceTypeSetting != null) {
            List<ItemSetting> itemsSettingsList = deviceTypeSetting.getItems();
            for (ItemSetting currentItem : itemsSettingsList) {
                if (currentItem.getLabel().equals(deviceTypeSetting.getCurrentSelection())) {
                    // The value is narrowed to byte, keeping the low 8 bits.
                    bytesArray = (byte) currentItem.getDefaultMemoryValue();
                    break;
                }
            }
        
        }
        return bytesArray;
    }
    
    /**
     * Returns the value set in the boot configuration file of the corresponding Default
     * value setting.
     * 
     * @param constraints The ConstraintsSetting.
     * @param defaultValuesList The list of default values refs.
     * @return The long value or -1 if the value was not found.
     */
    private static long getDefaultValueSettingValue(ConstraintsSetting constraints,
                                                    List<DefaultValueRef> defaultValuesList) {
        // Constraints are walked in their own order, so when several refs match, the first enabled
        // setting in the constraints list wins. -1 is the not-found sign, so a stored value of -1
        // cannot be told apart from no value.
        for (DefaultValueSetting defaultValueSettings : constraints
            .getDefaultValuesList()) {
            if (defaultValueSettings.getCurrentDisableState().get()
                || defaultValuesList.isEmpty()) {
                continue;
            }
            for (DefaultValueRef defaultValueRef : defaultValuesList) {
                if (defaultValueSettings.getId().equals(defaultValueRef.getDefaultValueRef())) {
                    return defaultValueSettings.getValue();
                }
            }
        }
        return -1;
    }
    
    /**
     * Returns the Setting for the device type.
     * 
     * @return The EnumSetting or null if there is no device type setting.
     */
    public static @Nullable EnumSetting getDeviceTypeEnumSetting() {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            EnumSetting deviceTypeSetting =
                structSetting.getEnumSettingById("device_type");
            if (deviceTypeSetting != null) {
                return deviceTypeSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the Setting for the life cycle.
     * 
     * @return The EnumSetting or null if there is no life cycle setting.
     */
    public static @Nullable EnumSetting getLifeCycleEnumSetting() {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            EnumSetting lifeCycleSetting =
                structSetting.getEnumSettingById("life_cycle");
            if (lifeCycleSetting != null) {
                return lifeCycleSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the Struct Setting for the life cycle.
     * 
     * @return The StructSetting or null if there is no life cycle setting.
     */
    public static @Nullable StructSetting getLifeCycleStructSetting() {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            if (structSetting.getId().equals("life_cycle_config")) {
                return structSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the reserved size for GMAC.
     * 
     * @param reservedSetting - The ReservedSetting settings.
     * @return The size reserved for GMAC.
     */
    public static int getGmacReservedBytesSize(ReservedSetting reservedSetting) {
        long reservedSpaceSize = 0;
        for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
            // The id match is exact and case-sensitive, and several "gmac" spaces add up.
            if (reservedSpace.getId().equals("gmac")) {
                reservedSpaceSize += reservedSpace.getSizeValue();
            }
        }
        return (int) reservedSpaceSize;
    }
    
    /**
     * Gets the list of image segments for an {@link IVTImage}.
     * 
     * @param ivtImage The <code>IVTImage</code> settings model instance.
     * @return The list of {@link ImageSegment}s specific for the current
     * <code>IVTImage</code>.
     */
    private static List<ImageSegment> getImageSegmentsList(IVTImage ivtImage) {
        List<ImageSegment> imageSegmentsList = new ArrayList<>();
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
        IVTConfiguration ivtConfig = ivtImage.getIvtConfig();
        ImageHeader ivtHeader = ivtConfig.getIVTHeader();
        // Each call builds fresh ImageSegment objects and stores them back on the settings. The
        // list keeps insertion order; getSortedSegments orders it by address.
        ivtHeader.setImageSegment(new ImageSegment(ivtHeader.getId(),
                                                   ivtHeader.getOffsetValue(),
                                                   ivtHeader.getSizeValueInBytes(),
                                                   ByteBuffer.wrap(ivtHeader
                                                       .getBufferToWrite())));
        imageSegmentsList.add(ivtHeader.getImageSegment());
        ReservedSetting reservedSetting = ivtConfig.getReservedSettings();
        
        if (reservedSetting != null) {
            for (ReservedSpaceSetting reservedSpace : reservedSetting
                .getReservedSpace()) {
                byte[] currentReservedSpaceBuff = new byte[reservedSpace.getSizeValue()];
                // Reserved spaces hold only the device's default memory byte.
                Arrays.fill(currentReservedSpaceBuff, defaultMemValue);
                reservedSpace.setImageSegment(new ImageSegment(reservedSpace.getId(),
                                                               reservedSpace
                                                                   .getOffsetValue(),
                                                               reservedSpace
                                                                   .getSizeValue(),
                                                               ByteBuffer
                                                                   .wrap(currentReservedSpaceBuff)));
                imageSegmentsList.add(reservedSpace.getImageSegment());
            }
        }
        IVTComponents ivtComponents = ivtConfig.getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            structSetting.setImageSegment(new ImageSegment(structSetting.getId(),
                                                           structSetting
                                                               .getOffsetValue(),
                                                           structSetting
                                                               .getSizeValueInBytes(),
                                                           ByteBuffer.wrap(structSetting
                                                               .getBufferToWrite(getDefaultMemoryValue()))));
            imageSegmentsList.add(structSetting.getImageSegment());
        }
        MemorySegment ivtImageMemSeg = ivtImage.getIvtImageMemSeg();
        for (CustomFieldSetting customField : ivtImageMemSeg.getCustomFields()) {
            // Only custom fields with a fixed offset and image component "ivt" (any case) go into
            // the IVT image.
            if (!customField.getOffset().isEmpty()) {
                if (customField.getImageComponent() != null) {
                    if ("ivt".equalsIgnoreCase(customField
                        .getImageComponent())) {
                        ByteBuffer bufferToWrite =
                            ByteBuffer.allocate(customField.getSizeValueInBytes());
                        if (!customField.getCurrentDisableState().get()) {
                            // Enabled fields write their decoded hex string, and a decoding
                            // failure leaves the buffer zero-filled from allocate. Disabled fields
                            // are filled with the default memory byte.
                            try {
                                byte[] decoded =
                                    Hex.decodeHex(customField.getCurrentStrValue());
                                bufferToWrite.put(decoded);
                            } catch (DecoderException e) {
                                LOGGER.log(Level.WARNING, "Error decoding the string. ", e);
                            }
                        } else {
                            byte[] currentCustomFieldBuffer =
                                new byte[customField.getSizeValueInBytes()];
                            Arrays.fill(currentCustomFieldBuffer, defaultMemValue);
                            bufferToWrite.put(currentCustomFieldBuffer);
                        }
                        imageSegmentsList.add(new ImageSegment(customField.getId(),
                                                               customField
                                                                   .getOffsetValue(),
                                                               customField
                                                                   .getSizeValueInBytes(),
                                                               bufferToWrite));
                    }
                }
            }
        }
        for (IVTPointerSetting pointerSetting : ivtComponents.getIVTPointerTable()
            .getIvtPointersList()) {
            // The table's byte order must be set before getBufferToWrite so that the pointer bytes
            // come out in that order.
            pointerSetting.setByteOrder(ivtComponents.getIVTPointerTable()
                .getByteOrder());
            pointerSetting.setImageSegment(new ImageSegment(pointerSetting.getName(),
                                                            pointerSetting
                                                                .getOffsetValue(),
                                                            pointerSetting.getSizeValue(),
                                                            ByteBuffer.wrap(pointerSetting
                                                                .getBufferToWrite())));
            imageSegmentsList.add(pointerSetting.getImageSegment());
            IVTPointerSubImage subImage = pointerSetting.getSubImage();
            if (subImage != null
                && subImage.getModuleType().equals("pointer_configuration")) {
                ConfigStructSetting configStructSetting =
                    (ConfigStructSetting) getModuleStructSettingByPointer(ivtImage,
                                                                          pointerSetting);
                if (configStructSetting != null) {
                    ByteBuffer bufferToWrite =
                        ByteBuffer.allocate(configStructSetting.getSizeValue());
                    // The buffer is filled with the default byte first. A reserved pointer's
                    // config struct then stays all default bytes, and bytes past a shorter struct
                    // buffer keep the fill.
                    Arrays.fill(bufferToWrite.array(), defaultMemValue);
                    IVTPointer ivtPointer =
                        getPointerByName(ivtImage, pointerSetting.getName());
                    if (ivtPointer != null) {
                        if (!ivtPointer.isReserved()) {
                            bufferToWrite.put(configStructSetting.getBufferToWrite());
                        }
                    }
                    configStructSetting.setImageSegment(new ImageSegment(configStructSetting
                                                                             .getId(),
                                                                         configStructSetting
                                                                             .getOffsetValue(),
                                                                         configStructSetting
                                                                             .getSizeValue(),
                                                                         bufferToWrite));
                    imageSegmentsList.add(configStructSetting.getImageSegment());
                }
            }
        }
        return imageSegmentsList;
    }
    
    /**
     * Returns the {@link IntegerSetting} associated with a {@link MemorySegment}.
     * 
     * @param memorySegment The MemorySegment.
     * @return The Life cycle or Master boot image pointer Integer Setting or
     * <code>null</code> if it was not found.
     */
    public static @Nullable IntegerSetting getIntegerSettingByMemorySegment(MemorySegment memorySegment) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // The life cycle segment is checked first, then the system image pointer and backup
            // segments of configuration pointers.
            if (memorySegment.equals(ivtImage.getLifeCycleMemSeg())) {
                StructSetting lifeCycleSetting = getLifeCycleStructSetting();
                if (lifeCycleSetting != null) {
                    return lifeCycleSetting.getIntegerSettingById("life_cycle_address");
                }
            } else {
                List<IVTPointer> ivtPointerList = ivtImage.getPointersList();
                for (IVTPointer ivtPointer : ivtPointerList) {
                    APointerModule pointerModule = ivtPointer.getPointerModule();
                    if (pointerModule instanceof PointerConfiguration) {
                        if (memorySegment
                            .equals(((PointerConfiguration) pointerModule)
                                .getSysImgPointerSegment())) {
                            return pointerModule
                                .getIntegerSettingById("sys_img_pointer_addr");
                        } else if (memorySegment
                            .equals(((PointerConfiguration) pointerModule)
                                .getSysImgBackupPointerSegment())) {
                            return pointerModule
                                .getIntegerSettingById("sys_img_pointer_backup_addr");
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the IVT pointer model instance based on the given memory segment associated
     * to a pointer with {@link PointerConfiguration} type.
     * 
     * @param memorySegment The target memory segment.
     * @return The IVT pointer model instance and <code>null</code> if there is no
     * corresponding object for this memory segment.
     */
    public static @Nullable IVTPointer getIvtPointerByMemorySegment(MemorySegment memorySegment) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                APointerModule pointerModule = ivtPointer.getPointerModule();
                if (pointerModule instanceof PointerConfiguration) {
                    if (memorySegment
                        .equals(((PointerConfiguration) pointerModule)
                            .getSysImgPointerSegment())
                        || memorySegment
                            .equals(((PointerConfiguration) pointerModule)
                                .getSysImgBackupPointerSegment())) {
                        return pointerModule.getIvtPointer();
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the ivt image address value.
     * 
     * @return The address value.
     */
    public static long getIvtImageAddrInitValue() {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        long imageAddrValue = 0;
        if (ivtImage != null) {
            // Disable states are refreshed first, and then the same order applies: enabled default
            // value, XML hex, decimal, else 0.
            ivtImage.updateConstraintsSettingsState();
            ConstraintsSetting constraints = ivtImage.getIvtConfig().getConstraints();
            if (constraints != null) {
                long defaultValue =
                    getDefaultValueSettingValue(constraints, ivtImage.getIvtImageSetting()
                        .getImageAddr().getDefaultValueRefs());
                if (defaultValue != -1) {
                    return defaultValue;
                }
            }
            if (NumberFormatValidator.isValidXmlHexFormat(ivtImage.getIvtImageSetting()
                .getImageAddr().getInitValue())) {
                imageAddrValue =
                    NumberFormatValidator.getDecimalLongFromXmlHex(ivtImage
                        .getIvtImageSetting().getImageAddr().getInitValue());
            } else if (NumberFormatValidator.isValidDecimal(ivtImage.getIvtImageSetting()
                .getImageAddr().getInitValue())) {
                imageAddrValue =
                    NumberFormatValidator.getIntFromStringDecimal(ivtImage
                        .getIvtImageSetting().getImageAddr().getInitValue());
            }
        }
        return imageAddrValue;
    }
    
    private static ArrayList<@NonNull MemorySegment> getLockedSegmentsList(IVTImage ivtImage) {
        // This is a copy. Reserved and invisible segments are excluded, so alignment never steers
        // around them.
        ArrayList<@NonNull MemorySegment> lockedSegments = new ArrayList<>(ivtImage.getSegmentsList());
        lockedSegments.removeIf(segment -> !segment.isLocked());
        lockedSegments.removeIf(segment -> segment.isReserved());
        lockedSegments.removeIf(segment -> !segment.isVisible());
        return lockedSegments;
 
    }
    
    /**
     * This function returns the maximum limit value for the Pointer's Address field
     * constraint.
     * 
     * @param constraints - The ConstraintsRefs Object.
     * @return The Max value of all the elements contained in the Limit value setting
     * object.
     */
    public static @Nullable Long getMaximumLimitConstraint(ConstraintsRefs constraints) {
        ConstraintsSetting constraintsSettings =
            IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                .getConstraints();
        if (constraintsSettings != null) {
            // The result is Long.MAX_VALUE when no enabled limit resolves, and null only when
            // there are no constraints.
            return Objects.requireNonNull(constraints
                .getLimitValuesRefList()
                .stream()
                .map(l -> constraintsSettings.getLimitValuesById(l.getLimitValuesReference()))
                .filter(l -> l != null && !l.getCurrentDisableState().get())
                .map(l -> new Long(Objects.requireNonNull(l).getMaxLimitValue()))
                .max(Long::compareTo).orElse(new Long(Long.MAX_VALUE)));
        }
        return null;
    }
    
    /**
     * Returns the memory base address setting.
     * 
     * @return The {@link IntegerSetting}.
     */
    public static @Nullable IntegerSetting getMemoryBaseAddrSetting() {
        for (StructSetting structSetting : IVTController.getInstance().getIvtConfig()
            .getIVTComponents().getStructSettingList()) {
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                if (integerSetting.getId().equals("memory_base_addr")) {
                    return integerSetting;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the memory base address value.
     * 
     * @return The value.
     */
    public static long getMemoryBaseAddrValue() {
        long baseAddrValue = 0;
        for (StructSetting structSetting : IVTController.getInstance().getIvtConfig()
            .getIVTComponents().getStructSettingList()) {
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                // The last matching setting wins. With none the base is 0, so addresses are
                // written unchanged.
                if (integerSetting.getId().equals("memory_base_addr")) {
                    baseAddrValue = integerSetting.getValueToWrite();
                }
            }
        }
        return baseAddrValue;
    }
    
    /**
     * Returns the module setting referenced by the sub image of the pointer setting.
     * 
     * @param ivtImage
     * @param pointerSetting
     * @return The module struct setting or <code>null</code> if it was not found.
     */
    public static @Nullable AModuleStructSetting
        getModuleStructSettingByPointer(IVTImage ivtImage,
                                        @Nullable IVTPointerSetting pointerSetting) {
        if (pointerSetting != null) {
            IVTPointerSubImage subImage = pointerSetting.getSubImage();
            if (subImage != null) {
                String imageRef = subImage.getStructModuleRef();
                if (imageRef != null) {
                    if (subImage.getModuleType().equals("pointer_configuration")) {
                        ConfigStructSetting configStructSetting =
                            ivtImage.getIvtConfig().getConfigStructById(imageRef);
                        if (configStructSetting != null) {
                            return configStructSetting;
                        }
                    } else if (subImage.getModuleType().equals("pointer_image")) {
                        ImageStructSetting currentImageStruct =
                            ivtImage.getIvtConfig().getImageStructById(imageRef);
                        if (currentImageStruct != null) {
                            return currentImageStruct;
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Creates a String based on the names of the segments that are overlapping the current
     * segment.
     * 
     * @param segment
     * @return The String containing the names of the overlapping segments.
     */
    public static String getNamesOfOverlappingSegments(MemorySegment segment) {
        StringBuilder msg = new StringBuilder();
        
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            for (MemorySegment currentSegment : ivtImage.getSegmentsList()) {
                if (!currentSegment.equals(segment)) {
                    // Two inclusive ranges overlap exactly when either start lies inside the other
                    // range. Example: 0x100-0x1FF and 0x180-0x27F overlap because 0x180 lies in
                    // the first.
                    if ((currentSegment.getStartAddress() <= segment.getEndAddress()
                        && currentSegment.getStartAddress() >= segment.getStartAddress())
                        || (segment.getStartAddress() <= currentSegment.getEndAddress()
                            && segment.getStartAddress() >= currentSegment
                                .getStartAddress())) {
                        appendSegmentOverlappingMessage(msg, segment.getName(),
                                                        currentSegment.getName());
                    }
                }
            }
        }
        
        // The result is empty when nothing overlaps. Otherwise it is the formatted conflict
        // message for the segment, followed by the other names separated by ", ".
        return UtilsText.safeString(msg.toString());
    }
    
    /**
     * Returns the parent component based on the component Id.
     * 
     * @param id - Parent component Id
     * @return The StructSetting component.
     */
    public static @Nullable StructSetting getParentSettingByComponentId(String id) {
        // The search order is IVT components, then config structs, then image structs; the first
        // struct holding the id wins.
        for (StructSetting structSetting : IVTController.getInstance().getIvtConfig()
            .getIVTComponents().getStructSettingList()) {
            StructSetting parentStructSetting =
                checkComponentSettingsForId(id, structSetting);
            if (parentStructSetting != null) {
                return parentStructSetting;
            }
        }
        for (ConfigStructSetting configStructSetting : IVTController.getInstance()
            .getIvtConfig().getConfigStructSettingsList()) {
            CustomComponents configStructComponents = configStructSetting.getComponents();
            if (configStructComponents != null) {
                for (StructSetting structSetting : configStructComponents
                    .getStructSettingsList()) {
                    StructSetting parentStructSetting =
                        checkComponentSettingsForId(id, structSetting);
                    if (parentStructSetting != null) {
                        return parentStructSetting;
                    }
                }
            }
        }
        for (ImageStructSetting imageStructSetting : IVTController.getInstance()
            .getIvtConfig().getImageStructSettingsList()) {
            CustomComponents imageStructComponents = imageStructSetting.getComponents();
            if (imageStructComponents != null) {
                for (StructSetting structSetting : imageStructComponents
                    .getStructSettingsList()) {
                    StructSetting parentStructSetting =
                        checkComponentSettingsForId(id, structSetting);
                    if (parentStructSetting != null) {
                        return parentStructSetting;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the IVT pointer for the given name.
     * 
     * @param ivtImage The IVTImage instance.
     * @param pointerName The searched pointer name.
     * @return The IVTPointer and <code>null</code> if there is no pointer with the given
     * name.
     */
    public static @Nullable IVTPointer getPointerByName(IVTImage ivtImage,
                                                        String pointerName) {
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            if (ivtPointer.getName().equals(pointerName)) {
                return ivtPointer;
            }
        }
        return null;
    }
    
    /**
     * Returns the pointer module for the given ivt pointer.
     * 
     * @param ivtImage
     * @param ivtPointer
     * @return The created pointer module or <code>null</code> if none could be created.
     */
    private static @Nullable APointerModule getPointerModule(IVTImage ivtImage,
                                                             IVTPointer ivtPointer) {
        APointerModule pointerModule = null;
        IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
        if (ivtPointerSetting != null) {
            AModuleStructSetting moduleStruct =
                getModuleStructSettingByPointer(ivtImage, ivtPointerSetting);
            IVTPointerSubImage subImage = ivtPointerSetting.getSubImage();
            if (subImage != null) {
                // The module type must agree with the struct kind; otherwise no module is made.
                if (subImage.getModuleType().equals("pointer_image")
                    && moduleStruct instanceof ImageStructSetting) {
                    pointerModule =
                        new PointerImage((ImageStructSetting) moduleStruct, ivtPointer);
                    ((PointerImage) pointerModule).setVisible(subImage.isVisible());
                } else if (subImage.getModuleType().equals("pointer_configuration")
                    && moduleStruct instanceof ConfigStructSetting) {
                    pointerModule =
                        new PointerConfiguration((ConfigStructSetting) moduleStruct,
                                                 ivtPointer);
                }
            }
        }
        return pointerModule;
    }
    
    /**
     * Returns the alignment value based on the current active align to constraint in case
     * of existence, and the default value otherwise.
     * 
     * @param alignToValueRefsList
     * @return The alignment value.
     */
    public static long getRequiredAlignmentValue(List<AlignToValueRef> alignToValueRefsList) {
        
        // 1 means no alignment. The last enabled reference wins, a byte value takes precedence
        // over a bit value, and zero values are ignored, so the result is never 0.
        long alignValue = 1;
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtConfig().getConstraints();
        if (constraints != null && !alignToValueRefsList.isEmpty()) {
            for (AlignToValueRef reference : alignToValueRefsList) {
                AlignToValueSetting alignToValueSetting =
                    constraints.getAlignToValueSettingById(reference
                        .getAlignToValueReference());
                if (alignToValueSetting != null) {
                    if (!alignToValueSetting.getCurrentDisableState().get()) {
                        if (alignToValueSetting.getValueInBytes() != 0) {
                            alignValue = alignToValueSetting.getValueInBytes();
                        } else if (alignToValueSetting.getValueInBits() != 0) {
                            alignValue = alignToValueSetting.getValueInBits();
                        }
                    }
                }
            }
            return alignValue;
        }
        return alignValue;
    }
    
    /**
     * Returns the {@link ReservedSpaceSetting} based on the Id.
     * 
     * @param imageStruct The image struct settings.
     * @param id The string containing the Id of the reserved space.
     * @return The {@link ReservedSpaceSetting} or <code>null</code> if the reserved
     * space is not found.
     */
    public static @Nullable ReservedSpaceSetting getReservedSpaceById(ImageStructSetting imageStruct,
                                                                      String id) {
        ReservedSetting reservedSetting = imageStruct.getReserved();
        if (reservedSetting != null) {
            for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
                if (reservedSpace.getId().equalsIgnoreCase(id)) {
                    return reservedSpace;
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the collected reserved value setting for which the reference is active.
     * 
     * @param refsList List of references.
     * @return The {@link ReservedValuesSetting} or <code>null</code> it no active
     * reference was found.
     */
    public static @Nullable ReservedValuesSetting
        getReservedValueSettingBasedOnActiveRef(List<ReservedValuesRef> refsList) {
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtConfig().getConstraints();
        if (constraints != null && !refsList.isEmpty()) {
            // The first enabled setting in reference order wins.
            for (ReservedValuesRef reference : refsList) {
                ReservedValuesSetting reservedValueSetting =
                    constraints.getReservedRangeById(reference
                        .getReservedValuesReference());
                if (reservedValueSetting != null) {
                    if (!reservedValueSetting.getCurrentDisableState().get()) {
                        return reservedValueSetting;
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Returns the setting of any type (structs or single settings) associated to the input
     * ID.
     * 
     * @param id Component ID.
     * @return {@code ABaseComponentSetting} or <code>null</code> if no component was
     * found for the given Id.
     */
    public static @Nullable ABaseComponentSetting getSettingById(String id) {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            // Ids compare case-insensitively, and a struct's own id is checked before its scalar
            // children.
            if (structSetting.getId().equalsIgnoreCase(id)) {
                return structSetting;
            }
            ABaseComponentSetting scalarSetting =
                structSetting.getScalarComponentById(id);
            if (scalarSetting != null) {
                return scalarSetting;
            }
        }
        return null;
    }
    
    /**
     * Returns the {@link IntegerSetting} with the given Id.
     * 
     * @param id Component ID.
     * @return The {@link IntegerSetting} associated to the given Id or <code>null</code>
     * if there is no setting for this Id.
     */
    public static @Nullable IntegerSetting getIntegerSettingById(String id) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        if (ivtImage != null) {
            // Only config structs are searched, one nesting level deep, case-insensitively.
            for (ConfigStructSetting configStructSetting : ivtImage.getIvtConfig()
                .getConfigStructSettingsList()) {
                CustomComponents configStructComponents =
                    configStructSetting.getComponents();
                if (configStructComponents != null) {
                    for (StructSetting structSetting : configStructComponents
                        .getStructSettingsList()) {
                        for (IntegerSetting integerSetting : structSetting
                            .getIntegerSettingList()) {
                            if (integerSetting.getId().equalsIgnoreCase(id)) {
                                return integerSetting;
                            }
                        }
                        for (StructSetting childStruct : structSetting.getStructSettingList()) {
                            for (IntegerSetting childIntegerSetting : childStruct
                                .getIntegerSettingList()) {
                                if (childIntegerSetting.getId().equalsIgnoreCase(id)) {
                                    return childIntegerSetting;
                                }
                            }
                        }
                    }
                }
            }
        }
        
        return null;
    }
    
    /**
     * Gets a list of sorted segments in ascending order of their address.
     * 
     * @param ivtImage The {@link IVTImage} instance.
     * @return A list of segments which are sorted in ascending order of their address.
     */
    public static List<ImageSegment> getSortedSegments(IVTImage ivtImage) {
        List<ImageSegment> sortedList = new ArrayList<>(getImageSegmentsList(ivtImage));
        sortedList.sort(Comparator.comparing(ImageSegment::getAddress));
        return sortedList;
    }
    
    /**
     * Gets a list of sorted segments in ascending order of their address that has been
     * added GMAC.
     *
     * @param ivtImage
     * @return A list of segments which are sorted in ascending order of their address.
     */
    public static List<ImageSegment> getSortedSegmentsWithGmac(IVTImage ivtImage) {
        List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(ivtImage);
        
        if (GenerateGmacUtils.isAdkpFileLoaded()) {
            byte[] gmacBytes = GenerateGmacUtils.getGmacBytesForIvtImage(ivtImage);
            // The list is never empty, because getImageSegmentsList always adds the IVT header.
            // GMAC bytes are placed only when the highest-address segment is named "gmac".
            ImageSegment lastSegment = sortedRegions.get(sortedRegions.size() - 1);
            if (lastSegment.getName().equals("gmac")) {
                lastSegment.setBufferToWrite(ByteBuffer.allocate(lastSegment.getSize())
                    .put(gmacBytes));
            }
        }
        return sortedRegions;
    }
    
    /**
     * Returns the sum of all the current image's components size.
     *
     * @param imageStructSetting Image struct.
     * @param imageStructComponents Components of the image struct
     * @return Size in bytes of all the component fields.
     */
    public static int getStructImageFullSize(ImageStructSetting imageStructSetting,
                                             CustomComponents imageStructComponents) {
        int imageStructHeaderSize = 0;
        imageStructHeaderSize +=
            imageStructSetting.getImageHeader().getSizeValueInBytes();
        
        ReservedSetting reservedSetting = imageStructSetting.getReserved();
        if (reservedSetting != null) {
            // Every reserved space and nested struct counts regardless of offset, unlike in
            // calculatePointerImageStructureSize.
            for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
                imageStructHeaderSize += reservedSpace.getSizeValue();
            }
        }
        for (StructSetting structSettings : imageStructComponents.getStructSettingsList()) {
            for (StructSetting childStructSettings : structSettings.getStructSettingList()) {
                imageStructHeaderSize += childStructSettings.getSizeValueInBytes();
            }
        }
        return imageStructHeaderSize;
    }
    
    private static ArrayList<@NonNull MemorySegment> getUnlockedSegmentsList(IVTImage ivtImage) {
        // This is a copy. Reserved and invisible segments are excluded, so alignment never moves
        // them.
        ArrayList<@NonNull MemorySegment> unlockedSegments = new ArrayList<>(ivtImage.getSegmentsList());
        unlockedSegments.removeIf(segment -> segment.isLocked());
        unlockedSegments.removeIf(segment -> segment.isReserved());
        unlockedSegments.removeIf(segment -> !segment.isVisible());
        return unlockedSegments;
    }
    
    /**
     * Checks for settings having errors.
     * 
     * @param componentSetting The {@link ABaseComponentSetting} object.
     * @return <code>true</code> if the given settings has at least one setting with
     * errors, <code>false</code> otherwise.
     */
    @SuppressWarnings("unchecked")
    private static boolean hasSettingErrors(ABaseComponentSetting componentSetting) {
        boolean state = false;
        // The source must implement IProblemSource or the cast throws ClassCastException. Level 2
        // counts as an error.
        List<IVTProblem> problemList =
            (List<IVTProblem>) (List<?>) IVTController.getInstance().getProblemsManager()
                .getProblemListForSource((IProblemSource) componentSetting);
        for (IVTProblem problem : problemList) {
            if (problem.getProblemLevel() == 2) {
                state = true;
            }
        }
        return state;
    }
    
    /**
     * Checks if the setting is visible based on the visible condition list.
     * 
     * @param componentSetting ABaseComponentSetting
     * @return boolean visibility state
     */
    public static boolean isComponentVisible(ABaseComponentSetting componentSetting) {
        // The result starts visible, and no conditions means visible. condition.getValue() says
        // whether the component shows when the field matches (true) or when it does not (false),
        // and all results are ANDed.
        boolean currentState = true;
        for (VisibleCondition condition : componentSetting.getVisibleConditionsList()) {
            String fieldId = condition.getFieldId();
            String fieldValue = condition.getFieldValue();
            /* check ivt struct settings */
            List<StructSetting> structSettingsList =
                IVTController.getInstance().getIvtConfig().getIVTComponents()
                    .getStructSettingList();
            // Every IVT struct is checked, and continue moves on to the next struct. A field id
            // present in several structs is evaluated once per struct, and disabled settings are
            // skipped.
            for (StructSetting structSetting : structSettingsList) {
                BoolSetting boolSetting = structSetting.getBoolSettingById(fieldId);
                if (boolSetting != null && !boolSetting.getCurrentDisableState().get()) {
                    Boolean conditionVal =
                        "true".equalsIgnoreCase(fieldValue) ? Boolean.TRUE
                            : Boolean.FALSE;
                    currentState =
                        conditionVal.booleanValue() != boolSetting.getCurrentSelection()
                            ? (currentState & !condition.getValue())
                            : (currentState & condition.getValue());
                    continue;
                }
                EnumSetting enumSetting = structSetting.getEnumSettingById(fieldId);
                if (enumSetting != null && !enumSetting.getCurrentDisableState().get()) {
                    currentState =
                        fieldValue.equalsIgnoreCase(enumSetting.getCurrentSelection())
                            ? (currentState & condition.getValue())
                            : (currentState & !condition.getValue());
                    continue;
                }
                IntegerSetting integerSetting = structSetting.getIntegerSettingById(fieldId);
                if (integerSetting != null && !integerSetting.getCurrentDisableState().get()) {
                    // Long.decode accepts decimal, 0x, # and leading-0 octal forms; other text
                    // throws NumberFormatException.
                    currentState =
                        Long.decode(fieldValue).longValue() == integerSetting.getValueToWrite()
                            ? (currentState & condition.getValue())
                            : (currentState & !condition.getValue());
                    continue;
                }
                InputFileSetting inputFile = structSetting.getInputFileById(fieldId);
                if (inputFile != null && !inputFile.getCurrentDisableState().get()) {
                    currentState =
                        fieldValue.equalsIgnoreCase(inputFile.getCurrentValue())
                            ? (currentState & condition.getValue())
                            : (currentState & !condition.getValue());
                    continue;
                }
            }
        }
        return currentState;
    }
    
    /**
     * Checks if the input file length is in between the constraints.
     * 
     * @param inputFile
     * @param valueToTest - the value to be verified
     * @return the validity of the checked value
     */
    public static boolean isFileLengthInRange(InputFileSetting inputFile,
                                               long valueToTest) {
        boolean currentStatus = true;
        
        ConstraintsRefs constraintsRefs = inputFile.getConstraintsRefs();
        if (constraintsRefs != null) {
            for (LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {
                ConstraintsSetting constraints =
                    IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                        .getConstraints();
                if (constraints != null) {
                    LimitValuesSetting limitRange =
                        constraints.getLimitValuesById(limitValuesRef
                            .getLimitValuesReference());
                    if (limitRange != null) {
                        if (!limitRange.getCurrentDisableState().get()) {
                            // Every enabled limit must hold. The result is true when none
                            // applies.
                            currentStatus &=
                                BootUtils.isValueInRange(valueToTest, limitRange);
                        }
                    }
                }
            }
            
        }
        
        return currentStatus;
    }
    
    /**
     * Checks if the integer setting is aligned or not.
     * 
     * @param integerSetting
     * @param valueToTest
     * @return true if value is aligned and false otherwise
     */
    public static boolean isIntegerValueAligned(IntegerSetting integerSetting,
                                                long valueToTest) {
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
        return BootUtils.isIntegerValueAligned(constraints,
                                               integerSetting,
                                               valueToTest);
    }
    
    /**
     * Checks if the integer setting is in range between the constraints.
     * 
     * @param integerSetting
     * @param valueToTest - the value to be verified
     * @return the validity of the checked value
     */
    public static boolean isIntegerValueInRange(IntegerSetting integerSetting,
                                                long valueToTest) {
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
        return BootUtils.isIntegerValueInRange(constraints,
                                               integerSetting,
                                               valueToTest);
    }
    
    /**
     * Checks if the integer setting is reserved or not.
     * 
     * @param integerSetting
     * @param valueToTest
     * @return true if value is reserved and false otherwise
     */
    public static boolean isIntegerValueReserved(IntegerSetting integerSetting,
                                                 long valueToTest) {
        boolean currentStatus = false;
        
        ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();
        if (constraintsRefs != null) {
            currentStatus =
                isValueReserved(constraintsRefs.getReservedValuesRefList(), valueToTest);
        }
        
        return currentStatus;
    }
    
    /**
     * Checks if the memory segment is overlapping with other reserved segments.
     * 
     * @param memorySegment
     * @param segmentStartAddress
     * @param reservedValuesRefs
     * @return boolean
     */
    public static boolean isOverlappingReservedSegments(MemorySegment memorySegment,
                                                        long segmentStartAddress,
                                                        List<ReservedValuesRef> reservedValuesRefs) {
        boolean currentStatus = false;
        for (ReservedValuesRef reservedValuesRef : reservedValuesRefs) {
            ConstraintsSetting constraints =
                IVTController.getInstance().getIvtConfig().getConstraints();
            if (constraints != null) {
                ReservedValuesSetting reservedRange =
                    constraints.getReservedRangeById(reservedValuesRef
                        .getReservedValuesReference());
                if (reservedRange != null) {
                    if (!reservedRange.getCurrentDisableState().get()) {
                        long startReservedValue =
                            reservedRange.getStartReservedValue();
                        long endReservedValue = reservedRange.getEndReservedValue();
                        long segmentEndAddress = segmentStartAddress
                            + memorySegment.getSizeProperty().get() - 1;
                        // This is true only when the segment covers the whole range and extends
                        // past both ends. Example: range 0x200-0x2FF with segment 0x100-0x3FF is
                        // true; a segment starting at 0x250 gives false.
                        if (segmentStartAddress < startReservedValue
                            && segmentEndAddress > endReservedValue) {
                            currentStatus = true;
                        }
                    }
                }
            }
        }
        return currentStatus;
    }
    
    /**
     * Checks if the current memory segment is overlapping any other IVT pointer memory
     * segment (and
     * all other memory segments that are visible in the UI).
     *
     * @param memSegment The MemorySegment of the model being checked.
     * @return <code>true</code> if there is an overlapping, <code>false</code>
     * otherwise.
     */
    public static boolean isOverlappingSegments(MemorySegment memSegment) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        // A start address of -1 marks an unplaced segment, which is never counted as overlapping
        // on either side.
        if (ivtImage == null || memSegment.getStartAddress() == -1) {
            return false;
        }
        for (MemorySegment currentSegment : ivtImage.getSegmentsList()) {
            if (currentSegment instanceof IVTPointer) {
                IVTPointerSetting pointerSetting =
                    ((IVTPointer) currentSegment).getXmlSetting();
                if (pointerSetting != null) {
                    // Reference pointers and pointers without an XML setting are not overlap
                    // candidates.
                    if (!pointerSetting.isReferencePointer()) {
                        // we should not check against currently selected segment
                        if (!currentSegment.equals(memSegment)
                            && memSegment.getStartAddress() <= currentSegment.getEndAddress()
                            && memSegment.getEndAddress() >= currentSegment
                                .getStartAddress()
                            && currentSegment.getStartAddress() != -1) {
                            return true;
                        }
                    }
                }
            } else {
                if (!currentSegment.equals(memSegment)
                    && memSegment.getStartAddress() <= currentSegment.getEndAddress()
                    && memSegment.getEndAddress() >= currentSegment.getStartAddress()
                    && currentSegment.getStartAddress() != -1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if the ivt pointer address is aligned or not.
     * 
     * @param ivtPointer
     * @param valueToTest - the value to be verified
     * @return the validity of the checked value
     */
    public static boolean isPointerAddressAligned(IVTPointer ivtPointer, long valueToTest) {
        boolean currentStatus = true;
        
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            ConstraintsSetting constraints =
                IVTController.getInstance().getIvtConfig().getConstraints();
            if (constraints != null
                && !pointerSetting.getStartAddress().getAlignToValueRefs().isEmpty()) {
                for (AlignToValueRef reference : pointerSetting.getStartAddress()
                    .getAlignToValueRefs()) {
                    AlignToValueSetting alignToValueSetting =
                        constraints.getAlignToValueSettingById(reference
                            .getAlignToValueReference());
                    if (alignToValueSetting != null) {
                        if (!alignToValueSetting.getCurrentDisableState().get()) {
                            currentStatus =
                                BootUtils.isValueAligned(valueToTest,
                                                         alignToValueSetting);
                        }
                    }
                }
            }
        }
        return currentStatus;
    }
    
    /**
     * Checks if the ivt pointer address is reserved or not.
     * 
     * @param ivtPointer
     * @param valueToTest - the value to be verified
     * @return true if the value is reserved and false otherwise
     */
    public static boolean isPointerAddressReserved(IVTPointer ivtPointer,
                                                   long valueToTest) {
        boolean currentStatus = false;
        
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            currentStatus =
                isValueReserved(pointerSetting.getStartAddress()
                    .getReservedValuesRefList(), valueToTest);
        }
        return currentStatus;
    }
    
    /**
     * Checks if the ivt pointer addresses are in range between the constraints.
     * 
     * @param ivtPointer
     * @return the validity of both values
     */
    public static boolean isPointerAddressesInRange(IVTPointer ivtPointer) {
        if (isPointerAddressInRange(ivtPointer, ivtPointer.getStartAddressProperty().get())
            && isPointerAddressInRange(ivtPointer, ivtPointer.getEndAddress())) {
            return true;
        }
        return false;
    }
    
    /**
     * Checks if the ivt pointer address is in range between the constraints.
     * 
     * @param ivtPointer
     * @param valueToTest - the value to be verified
     * @return the validity of the checked value
     */
    public static boolean isPointerAddressInRange(IVTPointer ivtPointer, long valueToTest) {
        boolean currentStatus = true;
        
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            ConstraintsSetting constraints =
                IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                    .getConstraints();
            List<LimitValuesRef> limitContraints =
                pointerSetting.getStartAddress().getLimitValuesRefs();
            if (!limitContraints.isEmpty() && constraints != null) {
                // With limit references and constraints present, the result starts false and has
                // to be set true by a range check.
                currentStatus = false;
                for (LimitValuesRef limitContraint : limitContraints) {
                    LimitValuesSetting limitRange =
                        constraints.getLimitValuesById(limitContraint
                            .getLimitValuesReference());
                    if (limitRange != null) {
                        if (!limitRange.getCurrentDisableState().get()) {
                            if (!limitRange.getMinValueExpression().isEmpty()
                                && !limitRange.getMaxValueExpression().isEmpty()) {
                                long minValue = getValueFromExpression(limitRange
                                    .getMinValueExpression());
                                long maxValue = getValueFromExpression(limitRange
                                    .getMaxValueExpression());
                                if (valueToTest >= minValue && valueToTest <= maxValue) {
                                    currentStatus = true;
                                } else {
                                    currentStatus = false;
                                }
                            } else if (!limitRange.getMinValueExpression().isEmpty()
                                && limitRange.getMaxValueExpression().isEmpty()) {
                                long minValue = getValueFromExpression(limitRange
                                    .getMinValueExpression());
                                if (!limitRange.getMaxValue().isEmpty()) {
                                    long maxValue = limitRange.getMaxLimitValue();
                                    if (valueToTest >= minValue && valueToTest <= maxValue) {
                                        // no action
                                    } else {
                                        currentStatus = false;
                                    }
                                } else {
                                    if (valueToTest >= minValue) {
                                        currentStatus = true;
                                    } else {
                                        currentStatus = false;
                                    }
                                }
                            } else if (limitRange.getMinValueExpression().isEmpty()
                                && !limitRange.getMaxValueExpression().isEmpty()) {
                                long maxValue = getValueFromExpression(limitRange
                                    .getMaxValueExpression());
                                if (!limitRange.getMinValue().isEmpty()) {
                                    long minValue = limitRange.getMinLimitValue();
                                    if (valueToTest >= minValue && valueToTest <= maxValue) {
                                        // no action
                                    } else {
                                        currentStatus = false;
                                    }
                                } else {
                                    if (valueToTest <= maxValue) {
                                        currentStatus = true;
                                    } else {
                                        currentStatus = false;
                                    }
                                }
                            } else {
                                // Plain limit ranges are ORed in, so one enabled range containing
                                // the value is enough.
                                currentStatus |= BootUtils.isValueInRange(valueToTest, limitRange);
                            }
                        } 
                    }
                }
            }
        }
        
        return currentStatus;
    }
    
    /**
     * Checks if the ivt pointer size is aligned or not.
     * 
     * @param ivtPointer
     * @param valueToTest - the value to be verified
     * @return the validity of the checked value
     */
    public static boolean isPointerSizeAligned(IVTPointer ivtPointer, long valueToTest) {
        boolean currentStatus = true;
        
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            ConstraintsSetting constraints =
                IVTController.getInstance().getIvtConfig().getConstraints();
            if (constraints != null
                && !pointerSetting.getPointerSize().getAlignToValueRefs().isEmpty()) {
                for (AlignToValueRef reference : pointerSetting.getPointerSize()
                    .getAlignToValueRefs()) {
                    AlignToValueSetting alignToValueSetting =
                        constraints.getAlignToValueSettingById(reference
                            .getAlignToValueReference());
                    if (alignToValueSetting != null) {
                        if (!alignToValueSetting.getCurrentDisableState().get()) {
                            currentStatus =
                                BootUtils.isValueAligned(valueToTest,
                                        alignToValueSetting);
                        }
                    }
                }
            }
        }
        return currentStatus;
    }
    
    /**
     * Checks if the ivt pointer size is reserved or not.
     * 
     * @param ivtPointer
     * @param valueToTest - the value to be verified
     * @return true if the value is reserved and false otherwise
     */
    public static boolean isPointerSizeReserved(IVTPointer ivtPointer, long valueToTest) {
        boolean currentStatus = false;
        
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            currentStatus =
                isValueReserved(pointerSetting.getPointerSize()
                    .getReservedValuesRefList(), valueToTest);
        }
        return currentStatus;
    }
    
    /**
     * This function verifies if the given problem is generated by a setting which is part
     * of the {@link PointerImage} model settings.
     *
     * @param ivtProblem The problem to be verified.
     * @return True if the problem has been generated by a pointer image setting and false
     * otherwise.
     */
    public static boolean isProblemOfPointerImage(IVTProblem ivtProblem) {
        IVTImage image = IVTController.getInstance().getIVTImage();
        if (image != null) {
            for (IVTPointer pointer : image.getPointersList()) {
                APointerModule pointerModule = pointer.getPointerModule();
                if (pointerModule instanceof PointerImage) {
                    if (ivtProblem.getProblemSource() instanceof IntegerSetting) {
                        IntegerSetting problemSource =
                            (IntegerSetting) ivtProblem.getProblemSource();
                        if (pointerModule.getIntegerSettingById(problemSource.getId()) != null) {
                            return true;
                        }
                    } else if (ivtProblem.getProblemSource() instanceof InputFileSetting) {
                        InputFileSetting problemSource =
                            (InputFileSetting) ivtProblem.getProblemSource();
                        if (pointerModule.getInputFileSettingById(problemSource.getId()) != null) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * This function verifies if the given problem is generated by a setting which is part
     * of the {@link MemorySegment} model settings.
     *
     * @param ivtProblem The problem to be verified.
     * @return True if the problem has been generated by a memory segment setting and false
     * otherwise.
     */
    public static boolean isProblemOfMemorySegment(IVTProblem ivtProblem) {
        if (ivtProblem.getProblemSource() instanceof IVTPointer) {
            return true;
        } else if (ivtProblem.getProblemSource() instanceof MemorySegment) {
            return true;
        }

        IVTImage image = IVTController.getInstance().getIVTImage();
        if (image != null) {
            // memory segment is life cycle
            MemorySegment lifeCycleSegment = image.getLifeCycleMemSeg();
            if (lifeCycleSegment != null) {
                // The cast to Object allows comparing with an IntegerSetting; a null setting gives
                // false.
                if (((Object) ivtProblem.getProblemSource())
                    .equals(getIntegerSettingByMemorySegment(lifeCycleSegment))) {
                    return true;
                }
            }
            // memory segment is an IVT pointer
            for (IVTPointer pointer : image.getPointersList()) {
                if (ivtProblem.getProblemSource() instanceof ValidatedSimpleLongProperty) {
                    ValidatedSimpleLongProperty problemSource =
                        (ValidatedSimpleLongProperty) ivtProblem.getProblemSource();
                    if (pointer.getStartAddressProperty().equals(problemSource)) {
                        return true;
                    }
                }
                APointerModule pointerModule = pointer.getPointerModule();
                if (pointerModule instanceof PointerConfiguration) {
                    if (ivtProblem.getProblemSource() instanceof IntegerSetting) {
                        PointerConfiguration pointerConfiguration =
                            (PointerConfiguration) pointerModule;
                        IntegerSetting problemSource =
                            (IntegerSetting) ivtProblem.getProblemSource();
                        if (pointerModule.getIntegerSettingById(problemSource.getId()) != null) {
                            // pointer config segment
                            if (pointerConfiguration
                                .getSegmentByIntegerSetting(problemSource) != null) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Utility function that verifies if a value is aligned or not, considering the
     * alignment to value constraints list.
     * 
     * @param value - Value to be verified
     * @param constraints - The ConstraintsSetting Object.
     * @param alignToValueRefsList - The Align to value reference list of element.
     * @return The alignment status against the last active constraint, or true if there
     * are no constraints set
     */
    public static boolean isValueAligned(long value, @Nullable ConstraintsSetting constraints,
                                         List<AlignToValueRef> alignToValueRefsList) {
        boolean currentStatus = true;
        if (constraints != null && !alignToValueRefsList.isEmpty()) {
            for (AlignToValueRef reference : alignToValueRefsList) {
                AlignToValueSetting alignToValueSetting =
                    constraints.getAlignToValueSettingById(reference
                        .getAlignToValueReference());
                if (alignToValueSetting != null) {
                    if (!alignToValueSetting.getCurrentDisableState().get()) {
                        // Each enabled constraint overwrites the status, so only the last enabled
                        // one decides.
                        currentStatus = BootUtils.isValueAligned(value, alignToValueSetting);
                    }
                }
            }
        }
        return currentStatus;
    }

    /**
     * Utility function that verifies if a value is reserved or not, using the reserved
     * constraints list.
     * 
     * @param reservedValuesRefList The list of reserved values references.
     * @param value - Value to be verified
     * @return True if reserved by any constraint value and false if there are no
     * constraints set or the current element is not reserved to any constraint value
     */
    public static boolean isValueReserved(List<ReservedValuesRef> reservedValuesRefList,
                                          long value) {
        boolean currentStatus = false;
        
        for (ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
            ConstraintsSetting constraints =
                IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                    .getConstraints();
            if (constraints != null) {
                ReservedValuesSetting reservedRange =
                    constraints.getReservedRangeById(reservedValuesRef
                        .getReservedValuesReference());
                if (reservedRange != null) {
                    if (!reservedRange.getCurrentDisableState().get()) {
                        // Results are ORed, so one enabled range that reserves the value is
                        // enough.
                        currentStatus |= BootUtils.isValueReserved(value,
                                                                  reservedRange);
                    }
                }
            }
        }
        return currentStatus;
    }
    
    /**
     * Locks the ivt image segment and adds it to the locked pointers array.
     * 
     * @param lockedIvtPointers
     * @param imageSegment
     */
    private static void lockIvtImage(ArrayList<@NonNull MemorySegment> lockedIvtPointers,
                                     MemorySegment imageSegment) {
        // lock ivt image segment and add it to the locked pointers array
        IVTPointer ivtImgPointer =
            new IVTPointer(null,
                            imageSegment.getStartAddressProperty().get(),
                            imageSegment.getSizeProperty().get(),
                            imageSegment.getName(),
                            "",
                            true,
                            false);
        // The sign flag and custom fields are copied onto the new locked pointer so that the image
        // segment's data goes with it into the locked list.
        ivtImgPointer.setSignImage(imageSegment.getSignImageProperty().get());
        ivtImgPointer.setCustomFields(imageSegment.getCustomFields());
        checkCustomFieldState(imageSegment);
        lockedIvtPointers.add(ivtImgPointer);
        // The list is kept sorted by start address, which the single overlap pass in alignSegments
        // depends on.
        lockedIvtPointers.sort((x, y) -> x.getStartAddressProperty().getValue()
            .compareTo(y.getStartAddressProperty().getValue()));
    }
    
    /**
     * Resets the sign image property of all the IVT pointers.
     *
     * @param ivtImage The {@link IVTImage} model instance.
     */
    public static void resetPointersSignImageProperty(IVTImage ivtImage) {
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            boolean defaultSignImage = GenerateGmacUtils.getPointerSignImgDefState(ivtPointer);
            ivtPointer.setSignImage(defaultSignImage);
            checkCustomFieldState(ivtPointer);
            StorageIVTPointer stPointer =
                StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
            if (stPointer != null) {
                // Storage is written only when it differs.
                if (stPointer.signImage() != defaultSignImage) {
                    stPointer.setSignImage(defaultSignImage);
                }
            }
        }
    }
    
    /**
     * Resets the isReserved states, addresses and sizes of all the IVT pointers.
     * 
     * @param ivtImage The {@link IVTImage} model instance.
     */
    public static void resetPointersState(IVTImage ivtImage) {
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
            if (ivtPointerSetting != null) {
                boolean isReserved = ivtImage.establishComponentState(ivtPointerSetting);
                ivtPointer.setReserved(isReserved);
                StorageIVTPointer stPointer =
                    StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
                if (stPointer != null) {
                    if (stPointer.isReserved() != isReserved) {
                        stPointer.setReserved(isReserved);
                    }
                }
                // The pointer table gets the base address plus the initial start. Reserved or
                // disabled pointers get the default memory byte instead.
                updatePointerSettingAddress(ivtPointer,
                                            IVTUtils.getMemoryBaseAddrValue()
                                                + ivtPointerSetting
                                                    .getInitialStartAddressVal());
                updatePointerSettingSize(ivtPointer,
                                         ivtPointerSetting.getInitialPointerSizeVal());
            }
        }
    }
    
    /**
     * Sets {@link APointerModule} settings inside the {@link IVTPointer} instances.
     * 
     * @param ivtImage The {@link IVTImage} object containing all IVT related settings.
     */
    public static void setPointersModules(@Nullable IVTImage ivtImage) {
        if (ivtImage != null) {
            for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                APointerModule pointerModule = ivtPointer.getPointerModule();
                // A module is built only once per pointer; an existing PointerImage only has its
                // settings reset.
                if (pointerModule == null) {
                    pointerModule = getPointerModule(ivtImage, ivtPointer);
                    if (pointerModule != null) {
                        ivtPointer.setPointerModule(pointerModule);
                    }
                } else {
                    if (pointerModule instanceof PointerImage) {
                        pointerModule.resetAllSettings();
                    }
                    ivtPointer.setPointerModule(pointerModule);
                }
            }
            
        }
    }
    
    /**
     * Creates or updates the life cycle memory segment.
     */
    public static void createLifeCycleMemSegment() {
        MemorySegment lifeCycleMemSeg = null;
        StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
        if (lifeCycleStructSetting != null) {
            IntegerSetting lifeCycleIntegerSetting =
                lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
            if (lifeCycleIntegerSetting != null) {
                lifeCycleMemSeg =
                    new MemorySegment(lifeCycleIntegerSetting.getValueToWrite(),
                                      lifeCycleStructSetting.getSizeValueInBytes(),
                                      lifeCycleIntegerSetting.getId(),
                                      lifeCycleIntegerSetting.isValueLocked(),
                                      false);
                lifeCycleMemSeg
                    .setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());
            }
            // Without the life_cycle_address setting, the image's life cycle segment is set to
            // null, dropping any earlier one.
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (ivtImage != null) {
                ivtImage.setLifeCycleMemSeg(lifeCycleMemSeg);
            }
        }
    }
    
    /**
     * Resets the locked property of the life cycle segment.
     * 
     * @param lifeCycleMemSeg life cycle segment
     */
    public static void resetLifeCycleLockedProperty(MemorySegment lifeCycleMemSeg) {
        IntegerSetting integerSetting =
            IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSeg);
        if (integerSetting != null) {
            ValueLockedSetting integerLockedSetting = integerSetting.getLockedSetting();
            if (integerLockedSetting != null) {
                lifeCycleMemSeg.setLocked(integerLockedSetting.getInitialState());
            }
        }
    }
    
    /**
     * Resets the address of the life cycle segment.
     * 
     * @param lifeCycleMemSeg life cycle segment
     */
    public static void resetLifeCycleAddress(MemorySegment lifeCycleMemSeg) {
        IntegerSetting integerSetting =
            IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSeg);
        if (integerSetting != null) {
            lifeCycleMemSeg.setAddress(NumberFormatValidator
                .getDecimalLongFromXmlHex(integerSetting.getInitValue()));
        }
    }

    /**
     * Updates the life cycle visible property.
     * 
     * @param lifeCycleMemSeg The {@link MemorySegment} instance for Life cycle.
     * @param integerSetting The {@link IntegerSetting} instance for Life cycle.
     */
    public static void updateLifeCycleState(MemorySegment lifeCycleMemSeg,
                                            IntegerSetting integerSetting) {
        IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
        if (currentIvtImage != null) {
            lifeCycleMemSeg.setVisible(!integerSetting.getCurrentDisableState().get());
        }
    }
    
    /**
     * Begins the auto align process for all the segments, updates the problems if
     * necessary and shows auto align messages.
     *
     * @param ivtImage The {@link IVTImage} model instance.
     * @param alignStartAddress The auto align start address.
     * @param ivtImageSegment The {@link MemorySegment} representing the IVT image.
     * @param unlockedSegments A list of unlocked {@link MemorySegment} objects.
     * @param lockedSegments A list of locked {@link MemorySegment} objects.
     * @param maxEndAddress The maximum end address allowed for the segments.
     * @param totalSize The total size of all the segments.
     */
    private static void startAutoAlignProcess(IVTImage ivtImage,
                                              long alignStartAddress,
                                              MemorySegment ivtImageSegment,
                                              ArrayList<@NonNull MemorySegment> unlockedSegments,
                                              ArrayList<@NonNull MemorySegment> lockedSegments,
                                              long maxEndAddress,
                                              long totalSize) {
        long currentStartAddress = alignStartAddress;
        AddressStatus ivtAddressStatus = AddressStatus.NOT_CHANGED;
        AddressStatus segmentsAddressStatus = AddressStatus.NOT_CHANGED;
        Display currentDisplay = Display.getCurrent();
        // A locked IVT image keeps its address and becomes one more obstacle for the other
        // segments.
        if (ivtImageSegment.isLocked()) {
            lockIvtImage(lockedSegments, ivtImageSegment);
        } else {
            long currentEndAddress =
                currentStartAddress + ivtImageSegment.getSizeProperty().get() - 1;
            // Sorted here so that the single overlap pass below moves past locked segments in
            // address order.
            lockedSegments.sort((x, y) -> x.getStartAddressProperty().getValue()
                .compareTo(y.getStartAddressProperty().getValue()));
            EnumSetting startAddressEnum =
                ivtImage.getIvtImageSetting().getImageAddr().getImageValues();
            if (startAddressEnum != null) {
                boolean ivtImageAddressFound = false;
                boolean ivtImageAddressChanged = false;
                ArrayList<Long> startAddresses = getEnumLongValuesList(startAddressEnum);
                long imageAddress =
                    ivtImage.getIvtImageMemSeg().getStartAddress();
                // Candidates are tried in the enum's item order, not by value. The first one at or
                // after the align start that overlaps no locked segment is taken.
                for (Long startAddress : startAddresses) {
                    long endAddress =
                        startAddress + ivtImageSegment.getSizeProperty().get() - 1;
                    boolean isAddressOverlappingLocked =
                        lockedSegments.stream().anyMatch(segment -> startAddress <= segment
                            .getEndAddress()
                            && endAddress >= segment.getStartAddress());
                    if (!isAddressOverlappingLocked && startAddress >= alignStartAddress) {
                        // take the first listed ivt image address that fits
                        currentStartAddress = startAddress;
                        ivtImageAddressFound = true;
                        if (imageAddress != startAddress.longValue()) {
                            AddressHighlighter.setIvtAddressChangedValue(imageAddress,
                                                                         startAddress);
                            ivtImageAddressChanged = true;
                        }
                        break;
                    }
                }
                // No candidate fits and nothing has been changed yet, so the process ends after
                // the message.
                if (!ivtImageAddressFound) {
                    if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                        || (currentDisplay.getActiveShell() == null)) {
                        LOGGER.log(Level.SEVERE,
                                   Messages.Automatic_Align_No_IVT_Address_Available);
                    } else {
                        MessageDialog.openError(currentDisplay.getActiveShell(),
                                                Messages.AlignTitle,
                                                Messages.Automatic_Align_No_IVT_Address_Available);
                    }
                    return;
                }
                if (ivtImageAddressChanged) {
                    ivtAddressStatus = AddressStatus.CHANGED;
                }
            } else {
                // find the right address for the ivt image to not overlap any locked
                // pointer
                for (MemorySegment lockedPointer : lockedSegments) {
                    if (currentStartAddress <= lockedPointer.getEndAddress()
                        && currentEndAddress >= lockedPointer
                            .getStartAddressProperty().get()) {
                        currentStartAddress = lockedPointer.getEndAddress() + 1;
                        currentEndAddress =
                            currentStartAddress + ivtImageSegment.getSizeProperty()
                                .get() - 1;
                    }
                }
            }
            // The chosen address is stored as a hex string, e.g. 4096 becomes "0x1000".
            StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
            if (stIvtRecords != null) {
                stIvtRecords.getIvtImage().setStartAddress("0x"
                    + Long.toHexString(currentStartAddress));
            }
            ivtImageSegment.setAddress(currentStartAddress);
            
            // The placed image is then treated as locked and removed from the unlocked list, so
            // alignSegments places the other segments around it.
            lockIvtImage(lockedSegments, ivtImageSegment);
            unlockedSegments.remove(ivtImageSegment);
        }
        // check if we can auto align and display a message if there is overflow
        if (currentStartAddress + totalSize - 1 > maxEndAddress) {
            // This overflow is found on total size alone, before alignSegments moves anything, but
            // the IVT image address chosen above is already stored. Example: start 0x1000 with
            // total size 0x3000 ends at 0x3FFF, which passes a maximum of 0x3FFF; one more byte
            // fails.
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            } else {
                MessageDialog.openError(currentDisplay.getActiveShell(),
                                        Messages.AlignTitle,
                                        Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        segmentsAddressStatus =
            IVTUtils.alignSegments(currentStartAddress, maxEndAddress,
                                   totalSize, unlockedSegments, lockedSegments);
        // On OVERFLOW the segments placed before the failure keep their new addresses, and the
        // setting change handling and refresh below are skipped.
        if (segmentsAddressStatus == AddressStatus.OVERFLOW) {
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                LOGGER.log(Level.WARNING, Messages.Automatic_Align_Overflow_Message);
            } else {
                MessageDialog.openError(currentDisplay.getActiveShell(),
                                        Messages.AlignTitle,
                                        Messages.Automatic_Align_Overflow_Message);
            }
            return;
        }
        
        ivtImage.setAlignStartAddressValue(alignStartAddress);
        IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE,
                                                        ivtImage,
                                                        Messages.IVT_Automatic_Align_Changed);
        IVTSceneCreator ivtSceneCreator = IVTController.getInstance().getIVTScene();
        if (ivtSceneCreator != null) {
            ivtSceneCreator.getBootConfigurationNode().refreshIvtAddresses();
            ivtSceneCreator.getBootConfigurationNode().refreshLifeCycleAddress();
            for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
                boolean isReserved = ivtPointer.isReserved();
                if (!isReserved) {
                    IVTPointerNode pointerNode =
                        IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
                    if (pointerNode != null) {
                        pointerNode.refreshIvtPointerTextFields();
                    }
                    APointerModuleNode<?> pointerModuleNode =
                        IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer
                            .getName());
                    if (pointerModuleNode instanceof PointerConfigurationNode) {
                        pointerModuleNode.updateAllUIComponentsValues();
                    }
                }
            }
        } else if (SWToolsProperties.isHeadlessOn()) {
            IVTCmdUtils.checkConfigurationProblems(ivtImage);
        }
        IVTProblemsManager ivtProblemsManager = IVTController.getInstance().getProblemsManager();
        List<@NonNull IVTProblem> ivtProblems = ivtProblemsManager.getProblemsList();
        StringBuilder message = new StringBuilder();
        // Only memory-segment problems of the placement-related types go into the failure message,
        // one per line.
        if (!ivtProblems.isEmpty()) {
            for (IVTProblem problem : ivtProblems) {
                if (isProblemOfMemorySegment(problem)) {
                    List<Type> listOfProblemTypes =
                        Arrays.asList(Type.ADDRESS_MEMORY_OVERLAPPING,
                                      Type.INVALID_END_ADDRESS,
                                      Type.RESERVED_ADDRESS_VALUE,
                                      Type.UNALIGNED_VALUE,
                                      Type.ADDRESS_OUT_OF_RANGE,
                                      Type.OUT_OF_RANGE_VALUE);
                    if (listOfProblemTypes.contains(problem.getType())) {
                        message.append("\u2013").append(" ").append(problem.getMessage())
                            .append(UtilsText.platformEOL);
                    }
                }
            }
        }
        // Highlights need a UI shell, so headless runs skip them.
        if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
            || (currentDisplay.getActiveShell() == null)) {
            //skip
        } else {
            if (segmentsAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightPointersAddresses();
            }
            if (ivtAddressStatus == AddressStatus.CHANGED) {
                AddressHighlighter.highlightIvtAddressCombo();
            } else {
                AddressHighlighter.removeHighlightIvtAddressCombo();
            }
        }
        if (!message.toString().isEmpty()) {
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                LOGGER.log(Level.SEVERE,
                           Messages.Automatic_Align_Fail_Message + UtilsText.platformEOL
                               + message.toString());
            } else {
                MessageDialog.openInformation(currentDisplay.getActiveShell(),
                                              Messages.AlignTitle,
                                              Messages.Automatic_Align_Fail_Message
                                                  + UtilsText.platformEOL + message.toString());
            }
        } else {
            if (SWToolsProperties.isHeadlessOn() || (currentDisplay == null)
                || (currentDisplay.getActiveShell() == null)) {
                if (ivtAddressStatus == AddressStatus.CHANGED
                    || segmentsAddressStatus == AddressStatus.CHANGED) {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_Successful_Message);
                } else {
                    LOGGER.log(Level.INFO, Messages.Automatic_Align_No_Changes_Message);
                }
            } else {
                if (ivtAddressStatus == AddressStatus.CHANGED
                    || segmentsAddressStatus == AddressStatus.CHANGED) {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(),
                                                  Messages.AlignTitle,
                                                  Messages.Automatic_Align_Successful_Message);
                } else {
                    MessageDialog.openInformation(currentDisplay.getActiveShell(),
                                                  Messages.AlignTitle,
                                                  Messages.Automatic_Align_No_Changes_Message);
                }
            }
        }
    }

    /**
     * This function returns the list of long values associated with an enum setting.
     * 
     * @param enumSetting The enum setting for which to find the long values.
     * @return The list of long values. Each long value represents the value of an enum
     * setting item.
     */
    private static ArrayList<Long> getEnumLongValuesList(EnumSetting enumSetting) {
        ArrayList<Long> enumValues = new ArrayList<>();
        List<ItemSetting> enumSettingItems = enumSetting.getItems();
        for (ItemSetting item : enumSettingItems) {
            try {
                long itemValue =
                    NumberFormatValidator.getLongValueFromString(item.getLabel());
                enumValues.add(Long.valueOf(itemValue));
            } catch (final NumberFormatException exception) {
                // Unparsable labels are logged and skipped, so the list can be shorter than the
                // item list.
                LOGGER.log(Level.SEVERE,
                           "Error while parsing ivt image values from data file: ",
                           exception);
            }
        }
        return enumValues;
    }
    
    /**
     * Updates the custom blob image segments list by either adding or removing the input
     * file image segment.
     * 
     * @param ivtImage The {@link IVTImage} model instance.
     * @param imageSegment The input file {@link ImageSegment}.
     * @param settingState The input file state.
     */
    public static void updateCustomBlobImageSegs(IVTImage ivtImage,
                                                 ImageSegment imageSegment,
                                                 boolean settingState) {
        boolean isImageSegmentInList = false;
        ImageSegment oldImageSegment = null;
        for (ImageSegment currentImageSegment : ivtImage.getCustomBlobImageSegments()) {
            if (imageSegment.getName().equals(currentImageSegment.getName())) {
                isImageSegmentInList = true;
                oldImageSegment = currentImageSegment;
            }
        }
        // Matching is by name. An enabled segment replaces the old one and moves to the end of the
        // list.
        if (settingState) {
            if (isImageSegmentInList) {
                assert oldImageSegment != null;
                ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
                ivtImage.getCustomBlobImageSegments().add(imageSegment);
            } else {
                ivtImage.getCustomBlobImageSegments().add(imageSegment);
            }
        } else {
            if (oldImageSegment != null) {
                ivtImage.getCustomBlobImageSegments().remove(oldImageSegment);
            }
        }
    }
    
    /**
     * Updates the image segment for a file setting.
     * 
     * @param ivtImage The {@link IVTImage} model instance.
     * @param inputFile The input file settings.
     */
    private static void updateImageSegmentForInputFileSetting(IVTImage ivtImage,
                                                              InputFileSetting inputFile) {
        if (!inputFile.getCurrentDisableState().get()) {
            String filePath = inputFile.getCurrentValue();
            // An empty path or "N/A" (any case) gives a zero-size segment with no data, which is
            // not added to the blob list.
            if (filePath.isEmpty() || filePath.equalsIgnoreCase("N/A")) {
                ImageSegment newInputFileSeg =
                    new ImageSegment(inputFile.getId(), 0, 0, null);
                inputFile.setImageSegment(newInputFileSeg);
            } else {
                File selectedFile = new File(filePath);
                inputFile.setCurrentValue(filePath);
                // The file must exist, match FILE_REGEX, fit the length limits and pass the header
                // check before a segment is made. Otherwise the previous segment stays in place.
                if (selectedFile.exists()
                    && BootConstants.FILE_REGEX.matcher(filePath).matches()) {
                    long fileLength = selectedFile.length();
                    if (isFileLengthInRange(inputFile, fileLength)) {
                        ByteBuffer byteImage = getByteImageFromFile(selectedFile);
                        if (byteImage != null) {
                            IsFileValidResult result =
                                BootUtils.isFileValid(inputFile.getImageHeader(),
                                                      byteImage, fileLength,
                                                      null,
                                                      inputFile.getImageHeader()
                                                          .getOffsetValue(),
                                                      0);
                            if (result.isFileValid()) {
                                // The file size is narrowed to int.
                                inputFile.setSize((int) fileLength);
                                int startAddress =
                                    getInputFileSettingAddressBasedOnDeviceType(inputFile);
                                ImageSegment inputFileImgSeg =
                                    new ImageSegment(inputFile.getId(), startAddress,
                                                     inputFile.getSizeProperty().get(),
                                                     byteImage);
                                inputFile.setImageSegment(inputFileImgSeg);
                                updateCustomBlobImageSegs(ivtImage, inputFileImgSeg,
                                                          !inputFile.getCurrentDisableState()
                                                              .get());
                            }
                        }
                    }
                }
            }
        } else {
            ImageSegment currentImageSegment = inputFile.getImageSegment();
            if (currentImageSegment != null) {
                updateCustomBlobImageSegs(ivtImage, currentImageSegment, false);
            }
        }
    }
    
    /**
     * Updates the bytes to write for the IVT pointer address setting.
     * 
     * @param ivtPointer
     * @param value
     */
    public static void updatePointerSettingAddress(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            if (!ivtPointer.isReserved() && !pointerSetting.getCurrentDisableState().get()) {
                pointerSetting.getStartAddress().setValueToWrite(value);
            } else {
                byte defaultMemValue = getDefaultMemoryValue();
                // The default byte widens to a long as a single value, and a negative byte stays
                // negative: 0xFF becomes -1.
                pointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
            }
        }
    }
    
    /**
     * Updates the bytes to write for the IVT pointer size setting.
     * 
     * @param ivtPointer
     * @param value
     */
    public static void updatePointerSettingSize(IVTPointer ivtPointer, long value) {
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerSetting != null) {
            if (!ivtPointer.isReserved() && !pointerSetting.getCurrentDisableState().get()) {
                pointerSetting.getPointerSize().setValueToWrite(value);
            } else {
                byte defaultMemValue = getDefaultMemoryValue();
                pointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
            }
        }
    }
    
    /**
     * Updates the bytes to write of the IVT pointers start addresses. This will include
     * the updated memory base address.
     */
    public static void updatePointersStartAddrValToWrite() {
        IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
        if (currentIvtImage != null) {
            for (IVTPointer ivtPointer : currentIvtImage.getPointersList()) {
                updatePointerSettingAddress(ivtPointer,
                                            IVTUtils.getMemoryBaseAddrValue()
                                                + ivtPointer.getStartAddress());
            }
        }
    }
    
    /**
     * Updates the sign image property value of the IVT image and the IVT pointers.
     * 
     * @param ivtImage The IVTImage object containing all the IVT settings.
     */
    public static void updateSignImagePropertyValues(IVTImage ivtImage) {
        ivtImage.getIvtImageMemSeg()
            .setSignImage(GenerateGmacUtils.getIvtSignImgDefState(ivtImage));
        checkCustomFieldState(ivtImage.getIvtImageMemSeg());
        StorageIVTUtils.updateStorageIvtImageSignImage(ivtImage);
        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            ivtPointer.setSignImage(GenerateGmacUtils
                .getPointerSignImgDefState(ivtPointer));
            StorageIVTUtils.updateStorageIvtPointerSignImage(ivtPointer);
        }
    }
    
    /**
     * Updates the struct settings enabled state.
     * <p>
     * The child components are updated only when the established state of the struct is
     * <code>false</code>.
     * 
     * @param ivtImage The {@link IVTImage} model instance.
     * @param structSetting The struct setting currently being modified.
     */
    public static void updateStructSettingEnState(IVTImage ivtImage,
                                                  StructSetting structSetting) {
        long defaultMemValue = getDefaultMemoryValue();
        boolean currentStructSettingState = ivtImage.establishComponentState(structSetting);
        // Children are re-evaluated only when the struct itself came out false, recursing into
        // nested structs.
        if (!currentStructSettingState) {
            for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
                ivtImage.establishComponentState(boolSetting);
                BootUtils.updateBoolSettingValueToWrite(boolSetting);
            }
            for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {
                ivtImage.establishComponentState(enumSetting);
                BootUtils.updateEnumSettingValueToWrite(enumSetting, defaultMemValue);
            }
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                ivtImage.establishComponentState(integerSetting);
                BootUtils.updateIntegerSettingValueToWrite(integerSetting, defaultMemValue);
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
     * Updates the visible state for the warning messages.
     */
    public static void updateWarningMessagesState() {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting currentStructSetting : ivtComponents.getStructSettingList()) {
            for (InputFileSetting inputFile : currentStructSetting.getInputFiles()) {
                MessagesSetting messages = inputFile.getMessages();
                if (messages != null) {
                    boolean hasErrors = hasSettingErrors(inputFile);
                    if (!hasErrors && !messages.getWarningsList().isEmpty()) {
                        IVTController.getInstance().getProblemsManager()
                            .clearProblems(inputFile);
                    }
                    for (WarningMsgSetting warning : messages.getWarningsList()) {
                        // Warnings are raised only for input files without level 2 problems, after
                        // clearing the file's existing problems. New problems are level 1 and are
                        // named by label, or by id when the label is empty.
                        if (!hasErrors) {
                            if (IVTUtils.isComponentVisible(warning)) {
                                UUID id = UUID.randomUUID();
                                String warningSource = "".equals(inputFile.getLabel())
                                    ? inputFile.getId()
                                    : inputFile.getLabel();
                                IVTProblem problem =
                                    new IVTProblem(1,
                                                   warning.getText(), warningSource,
                                                   warningSource,
                                                   warning.getText(),
                                                   Type.WARNING_CUSTOM_SETTING,
                                                   id,
                                                   inputFile);
                                IVTController.getInstance().getProblemsManager()
                                    .addProblem(problem);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks if the text of the description element is valid or not.
     * 
     * @param description The {@link Description} object.
     * @return <code>true</code> if is not null or empty, <code>false</code> otherwise.
     */
    public static boolean isTooltipValid(Description description) {
        String descriptionText = "";
        if (description.getDescriptionTxt() != null) {
            descriptionText = description.getDescriptionTxt();
            if (descriptionText != null && !descriptionText.equals("")) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * This function returns the defaultMemValues (attribute available in the struct
     * <code>ItemSetting</code>) for all the enum items defined in the DeviceTypeEnum
     * element.
     * 
     * @return The list of default memory values.
     */
    private static List<Long> getDefaultMemoryValues() {
        List<Long> defaultMemValues = new ArrayList<>();
        EnumSetting bootDeviceType = IVTUtils.getDeviceTypeEnumSetting();
        if (bootDeviceType != null) {
            for (ItemSetting itemSetting : bootDeviceType.getItems()) {
                // Items with an empty default memory string are left out.
                if (!itemSetting.getDefaultMemValue().equals("")) {
                    defaultMemValues.add(new Long(itemSetting.getDefaultMemoryValue()));
                }
            }
            return defaultMemValues;
        }
        return defaultMemValues;
    }
    
    /**
     * Checks is the memory segment is in reserved state or not.
     * <p>
     * The memory segment is considered reserved when its address is equal to a value
     * made only of one of the default memory bytes.
     * 
     * @param memorySegment MemorySegment
     * @return boolean value of the current state
     */
    public static boolean isMemorySegmentReserved(MemorySegment memorySegment) {
        boolean reservedState = false;
        int sizeInBytes = memorySegment.getSizeInBytesFromSetting();
        long address = memorySegment.getAddressFromSetting();
        
        for (Long defaultMemValue : getDefaultMemoryValues()) {
            byte[] reservedSpaceBuff = new byte[sizeInBytes];
            Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());
            // All bytes are equal, so byte order does not change the value. Example: size 4 with
            // default 0xFF compares the address with the value of four 0xFF bytes.
            long reservedSpaceValue =
                BootUtils.getLongValueFromByteArray(reservedSpaceBuff, 0,
                                                    sizeInBytes);
            if (address == reservedSpaceValue) {
                reservedState = true;
                break;
            }

        }
        return reservedState;
    }
    
    /**
     * Returns the boolean setting for sign image.
     *
     * @param ivtImage The {@link IVTImage} instance.
     * @return The BoolSetting or <code>null</code> if the setting was not found.
     */
    public static @Nullable BoolSetting getSignImageBoolSetting(IVTImage ivtImage) {
        SignedImageSetting imageSignedSetting =
            ivtImage.getIvtImageSetting().getSignImage();
        if (imageSignedSetting == null) {
            return null;
        }
        
        return getBoolSettingBasedOnMatchedId(createMatcher(imageSignedSetting));
    }
    
    /**
     * Returns the boolean setting found in the string expression.
     * 
     * @return The found boolean setting.
     */
    public static @Nullable BoolSetting
        getBoolSettingBasedOnMatchedId(Matcher matcher) {
        if (matcher.matches() && matcher.groupCount() > 1) {
            String settingId = matcher.group(1);
            if (settingId != null) {
                ABaseComponentSetting setting = getSettingById(settingId);
                if (setting instanceof BoolSetting) {
                    return (BoolSetting) setting;
                }
            }
        }
        return null;
    }
    
    /**
     * Creates a matcher of boolean setting found in the string expression.
     * 
     * @return The matcher.
     */
    public static Matcher createMatcher(SignedImageSetting imageSignedSetting) {
        String valueExpression = imageSignedSetting.getInitValue();
        // The pattern matches a whole expression of the form a==b?c:d with no whitespace. Group 1
        // is the left operand, which getBoolSettingBasedOnMatchedId looks up as a setting id.
        Pattern pattern =
            Pattern.compile("(\\S+)(==)(\\S+)([?])(\\S+)(:)(\\S+)");
        return pattern.matcher(valueExpression);
    }
    
    /**
     * Sets the default value for a ReservedStruct pointers.
     */
    public static void setDefaultReservedPointersValue() {
        IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
        if (currentIvtImage != null) {
            for (IVTPointer ivtPointer : currentIvtImage.getPointersList()) {
                APointerModule pointerModule = ivtPointer.getPointerModule();
                if (pointerModule != null) {
                    for (IntegerSetting integerSetting : pointerModule
                        .getIntegerSettingsList()) {
                        if (pointerModule instanceof PointerConfiguration) {
                            PointerConfiguration pointerConfiguration =
                                (PointerConfiguration) pointerModule;
                            MemorySegment memorySegment =
                                pointerConfiguration
                                    .getSegmentByIntegerSetting(integerSetting);
                            if (memorySegment != null) {
                                if (memorySegment.isReserved()) {
                                    int currentPointerSize =
                                        integerSetting.getSizeValueInBytes();
                                    byte[] pointerBuff =
                                        new byte[currentPointerSize];
                                    // Every byte of the setting gets the default byte. Example: 4
                                    // bytes of 0xFF give 0xFFFFFFFF.
                                    Arrays.fill(pointerBuff,
                                                IVTUtils.getDefaultMemoryValue());
                                    integerSetting.setValueToWrite(BootUtils
                                        .getLongValueFromByteArray(pointerBuff, 0,
                                                                   currentPointerSize));
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Checks the state of all custom field settings for a memory segment.
     *
     * @param memSegment The {@link MemorySegment} instance.
     */
    public static void checkCustomFieldState(MemorySegment memSegment) {
        List<CustomFieldSetting> customFieldsList = memSegment.getCustomFields();
        SignedImageSetting signImageElement = null;
        if (memSegment instanceof IVTPointer) {
            IVTPointerSetting pointerSetting = ((IVTPointer) memSegment).getXmlSetting();
            if (pointerSetting != null) {
                signImageElement = pointerSetting.getSignImage();
            }
        } else {
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (ivtImage != null && ivtImage.getIvtImageMemSeg().equals(memSegment)) {
                IVTImageSetting ivtImageSetting =
                    IVTController.getInstance().getIvtConfig()
                        .getIVTComponents().getIvtImage();
                signImageElement = ivtImageSetting.getSignImage();
            }
        }
        for (CustomFieldSetting customField : customFieldsList) {
            // A field is disabled if any of its disable conditions holds.
            boolean state = false;
            for (DisableCondition condition : customField.getDisableConditionsList()) {
                String fieldId = condition.getFieldId();
                String fieldValue = condition.getFieldValue();
                // check if the disable condition belongs to the sign image element for all
                // the custom fields
                if (signImageElement != null
                    && fieldId.equals(signImageElement.getId())) {
                    // Conditions on the sign image element compare with the segment's own sign
                    // flag, not with a setting.
                    boolean conditionBoolValue = "true".equals(fieldValue);
                    if (conditionBoolValue == memSegment.getSignImageProperty().get()) {
                        state = true;
                    }
                } else {
                    ABaseComponentSetting condComponent = getComponentById(fieldId);
                    if (condComponent != null) {
                        if (condComponent instanceof BoolSetting) {
                            BoolSetting condBoolSetting = (BoolSetting) condComponent;
                            if (condBoolSetting.getCurrentSelection() == "true"
                                .equals(fieldValue)) {
                                state = true;
                            }
                        }
                    }
                    // add case for pointer image component
                    if (memSegment instanceof IVTPointer
                        && ((IVTPointer) memSegment).getPointerModule() instanceof PointerImage) {
                        // The serial boot setting of a pointer image is also tested against the
                        // condition.
                        PointerImage pointerImage =
                            (PointerImage) ((IVTPointer) memSegment).getPointerModule();
                        if (pointerImage != null) {
                            BoolSetting serialBootSetting =
                                pointerImage.getSerialBootSetting();
                            if (serialBootSetting != null) {
                                if (fieldId.equals(serialBootSetting.getId())) {
                                    if (serialBootSetting.getCurrentSelection() == "true"
                                        .equals(fieldValue)) {
                                        state = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            customField.setCurrentDisableState(state);
        }
    }
    
    /**
     * Checks the visibility state of all custom field settings that belong to the IVT
     * image or any of the IVT pointers.
     *
     * @param ivtImage The {@link IVTImage} instance.
     */
    public static void checkAllCustomFieldSettingsState(IVTImage ivtImage) {
        checkCustomFieldState(ivtImage.getIvtImageMemSeg());

        for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
            checkCustomFieldState(ivtPointer);
        }
    }
    
    /**
     * Returns the Component associated with the Input Setting ID.
     * 
     * @param identifier The setting identifier.
     * @return The {@link ABaseComponentSetting} associated with the identifier or
     * <code>null</code> if no component was found.
     */
    private static @Nullable ABaseComponentSetting getComponentById(String identifier) {
        IVTComponents ivtComponents =
            IVTController.getInstance().getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            if (identifier.equals(structSetting.getId())) {
                return structSetting;
            }
            for (ABaseComponentSetting childComponent : structSetting
                .getChildComponents()) {
                if (identifier.equals(childComponent.getId())) {
                    return childComponent;
                }
            }
        }
        return null;
    }
    
    /**
     * This method converts and array of bytes into a string containing hex values.
     * 
     * @param bytes The array to be converted.
     * @return The generated string.
     */
    @SuppressWarnings("boxing")
    public static String convertBytesToHex(byte[] bytes) {
        StringBuilder result = new StringBuilder();
        for (byte temp : bytes) {
            // Each byte becomes two lowercase digits, and negative bytes format as unsigned.
            // Example: {0x0A, (byte) 0xFF} gives "0aff".
            result.append(String.format("%02x", temp));
        }
        return result.toString();
    }
    
    /**
     * Resets the current string value of custom field settings to their initial value and
     * updates the storage custom field setting.
     * 
     * @param memSegment The Memory Segment for that contains free spaces.
     */
    public static void resetCustomFieldSettings(MemorySegment memSegment) {
        for (CustomFieldSetting customField : memSegment.getCustomFields()) {
            customField.setCurrentStrValue(customField.getInitValue());
            StorageCustomFieldSetting stCustomField = null;
            if (memSegment instanceof IVTPointer) {
                IVTPointer ivtPointer = (IVTPointer) memSegment;
                StorageIVTPointer stPointer =
                    StorageIVTUtils.getIvtPointerFromStorage(ivtPointer.getName());
                if (stPointer != null) {
                    stCustomField = stPointer.getCustomFieldByName(customField.getId());
                }
            } else {
                IVTImage ivtImage = IVTController.getInstance().getIVTImage();
                if (ivtImage != null && ivtImage.getIvtImageMemSeg().equals(memSegment)) {
                    StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
                    if (stIvtRecords != null) {
                        StorageIVTImage stIvtImage = stIvtRecords.getIvtImage();
                        stCustomField =
                            stIvtImage.getCustomFieldByName(customField.getId());
                    }
                }
            }
            if (stCustomField != null) {
                // Storage is written only when the value differs.
                if (!stCustomField.getValue()
                    .equals(customField.getCurrentStrValue())) {
                    stCustomField.setValue(customField.getCurrentStrValue());
                }
            }
        }
        checkCustomFieldState(memSegment);
    }
    
    /**
     * Checks if the custom field is in a reserved state or not.
     * 
     * @param customField The {@link CustomFieldSetting} instance.
     * @return The status of this custom field.
     */
    public static boolean isValueReserved(CustomFieldSetting customField) {
        boolean currentStatus = false;
        ConstraintsRefs constraintsRefs = customField.getConstraintsRefs();
        if (constraintsRefs != null) {
            for (ReservedValuesRef reservedValuesRef : constraintsRefs
                .getReservedValuesRefList()) {
                ConstraintsSetting constraints =
                    IVTController.getInstance().getIvtMcu().getIvtConfiguration()
                        .getConstraints();
                if (constraints != null) {
                    ReservedValuesSetting reservedRange =
                        constraints.getReservedRangeById(reservedValuesRef
                            .getReservedValuesReference());
                    if (reservedRange != null) {
                        if (!reservedRange.getCurrentDisableState().get()) {
                            if (!reservedRange.getReservedValue().isEmpty()) {
                                // Each enabled reserved value is compared as a string, ignoring
                                // case, and empty reserved values are skipped.
                                currentStatus |= customField.getCurrentStrValue()
                                    .equalsIgnoreCase(reservedRange.getReservedValue());
                            }
                        }
                    }
                }
            }
        }
        return currentStatus;
    }
    
    /**
     * Returns the offset value of the offset expression.
     * 
     * @param offsetExpression The offset string in the form of an expression.
     * @param imageLength The image length width or without custom fields.
     * @return The offset value.
     */
    public static long getCustomFieldOffsetFromExpression(String offsetExpression,
                                                          int imageLength) {
        long offset = 0;
        // Splitting on operators isolates each getValue(...) term for textual replacement, and
        // only code_length and img_length are substituted. Example: "getValue(code_length)+16"
        // with imageLength 1000 becomes "1000+16" and yields 1016.
        String[] valueExpressionElements = offsetExpression.split("[-+*/]");
        String localValueExpression = offsetExpression;
        for (int i = 0; i < valueExpressionElements.length; i++) {
            String currentElement = valueExpressionElements[i];
            // Group 2 is the text between the first "(" after getValue and the last ")" in the
            // term.
            Matcher valueMatcher = GET_VALUE_EXPR_REGEX.matcher(currentElement);
            if (valueMatcher.find() && valueMatcher.groupCount() == 2) {
                String fieldId = valueMatcher.group(2);
                if (fieldId != null) {
                    if ("code_length".equals(fieldId)
                        || "img_length".equals(fieldId)) {
                        localValueExpression =
                            localValueExpression.replace(currentElement,
                                                         String.valueOf(imageLength));
                    }
                }
            }
        }
        // No JavaScript engine, a script error or a result that is not a decimal number leaves the
        // offset at 0.
        ScriptEngineManager mgr = new ScriptEngineManager();
        ScriptEngine engine = mgr.getEngineByName("JavaScript");
        if (engine != null) {
            try {
                String valueResult =
                    String.valueOf(engine.eval(localValueExpression));
                if (NumberFormatValidator.isValidDecimal(valueResult)) {
                    offset = Long.parseLong(valueResult);
                }
            } catch (ScriptException | NumberFormatException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        return offset;
    }
    
    /**
     * Processes the custom field bytes from a byte array.
     * 
     * @param byteImage The ByteBuffer received from reading a binary file image.
     * @param memSegment The MemorySegment containing free spaces.
     */
    public static void processCustomFieldsFromBinaryInput(ByteBuffer byteImage,
                                                          MemorySegment memSegment) {
        for (CustomFieldSetting customField : memSegment.getCustomFields()) {
            if (!customField.getOffset().isEmpty()
                && !customField.getSize().isEmpty()) {
                int customFieldOffset = customField.getOffsetValue();
                int customFieldSize = customField.getSizeValueInBytes();
                // Fields that would run past the end of the image are left unchanged.
                if (byteImage.capacity() >= customFieldOffset + customFieldSize) {
                    byte[] customFieldBytes =
                        BootUtils.getBytesFromBuffer(byteImage, customFieldOffset,
                                                     customFieldSize);
                    // A field made only of a default memory byte counts as unset and takes its
                    // init value. Otherwise its bytes become its hex string.
                    if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes))) {
                        String randomGeneratedStr = convertBytesToHex(customFieldBytes);
                        customField.setCurrentStrValue(randomGeneratedStr);
                    } else {
                        customField.setCurrentStrValue(customField.getInitValue());
                    }
                }
            } else if (!customField.getOffsetExpression().isEmpty()
                && !customField.getSize().isEmpty()) {
                if (memSegment instanceof IVTPointer) {
                    IVTPointer ivtPointer = (IVTPointer) memSegment;
                    APointerModule pointerModule = ivtPointer.getPointerModule();
                    int customFieldSize = customField.getSizeValueInBytes();
                    int customFieldOffset = -1;
                    if (pointerModule instanceof PointerImage) {
                        PointerImage pointerImage = (PointerImage) pointerModule;
                        if (pointerImage.isImageComplete()) {
                            Long codeLengthValue = getCodeLengthLongValue(byteImage,
                                                                          pointerImage);
                            if (codeLengthValue != null) {
                                customFieldOffset =
                                    (int) getCustomFieldOffsetFromExpression(customField
                                        .getOffsetExpression(), codeLengthValue.intValue());
                            }
                        }
                    } else if (pointerModule == null) {
                        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
                        if (pointerSetting != null) {
                            ImageLengthSetting imageLengthSetting =
                                pointerSetting.getFilePath().getHeader().getImageLength();
                            if (imageLengthSetting != null) {
                                int imageLenSize =
                                    imageLengthSetting.getSizeValue();
                                int imageLenOffset = imageLengthSetting.getOffsetValue();
                                // The image length is read from the file's own header.
                                int imageLengthWithoutCustomFields =
                                    BootUtils.getIntValueFromByteArray(byteImage.array(),
                                                                       imageLenOffset,
                                                                       imageLenSize);
                                customFieldOffset =
                                    (int) getCustomFieldOffsetFromExpression(customField
                                        .getOffsetExpression(),
                                                                             imageLengthWithoutCustomFields);
                            }
                        }
                    }
                    // An offset of 0 or less, including the -1 kept when no length was found,
                    // leaves the field unchanged.
                    if (customFieldOffset > 0
                        && byteImage.capacity() >= customFieldOffset + customFieldSize) {
                        byte[] customFieldBytes =
                            BootUtils.getBytesFromBuffer(byteImage, customFieldOffset,
                                                         customFieldSize);
                        if (!isSegmentReserved(ByteBuffer.wrap(customFieldBytes))) {
                            String randomGeneratedStr =
                                convertBytesToHex(customFieldBytes);
                            customField.setCurrentStrValue(randomGeneratedStr);
                        } else {
                            customField.setCurrentStrValue(customField.getInitValue());
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Calculates the size of free spaces found in an IVT pointer.
     * 
     * @param ivtPointer The IVTPointer.
     * @return The total size calculation.
     */
    public static int getCustomFieldsSize(IVTPointer ivtPointer) {
        int size = 0;
        for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
            if ((!customField.getOffsetExpression().isEmpty()
                || !customField.getOffset().isEmpty())
                && !customField.getSize().isEmpty()) {
                // Only fields with bytes to write and with an offset or offset expression plus a
                // size count.
                if (customField.getBytesToWrite() != null) {
                    size += customField.getSizeValueInBytes();
                }
            }
        }
        return size;
    }
    
    /**
     * Calculates the size of free spaces found in an IVT pointer depending on the disable
     * state. For the disabled ones, the size is considered to be 0.
     * 
     * @param ivtPointer The IVTPointer.
     * @return The total size calculation.
     */
    public static int getCustomFieldsSizeDependingOnState(IVTPointer ivtPointer) {
        int size = 0;
        for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
            if (!customField.getCurrentDisableState().get()) {
                if ((!customField.getOffsetExpression().isEmpty()
                    || !customField.getOffset().isEmpty())
                    && !customField.getSize().isEmpty()) {
                    if (customField.getBytesToWrite() != null) {
                        size += customField.getSizeValueInBytes();
                    }
                }
            }
        }
        return size;
    }
    
    /**
     * Calculates the image structure size and checks if the imported binary file contains
     * any free spaces.
     * 
     * @param byteImage The byte buffer.
     * @param ivtPointer The associated IVT Pointer.
     * @return True if free spaces were found or false otherwise.
     */
    public static boolean existsCustomFieldsInImportedImage(ByteBuffer byteImage,
                                                            IVTPointer ivtPointer) {
        if (ivtPointer.getCustomFields().isEmpty()) {
            return false;
        }
        APointerModule pointerModule = ivtPointer.getPointerModule();
        if (pointerModule instanceof PointerImage) {
            PointerImage pointerImage = (PointerImage) pointerModule;
            Long expectedHeaderStructureSize =
                calculatePointerImageStructureSize(pointerImage,
                                                   (@NonNull ImageStructSetting) pointerImage.getModuleStruct());
            Long codeLengthLong =
                getCodeLengthLongValue(byteImage, pointerImage);
            int reservedSpaceSize = 0;
            ImageStructSetting imageStruct =
                (ImageStructSetting) pointerImage.getModuleStruct();
            ReservedSetting reservedSetting = imageStruct.getReserved();
            if (reservedSetting != null) {
                reservedSpaceSize = IVTUtils.getGmacReservedBytesSize(reservedSetting);
            }
            if (codeLengthLong != null && expectedHeaderStructureSize != null) {
                // The image has custom fields when its size equals code length + GMAC reserved
                // bytes + header structure + custom fields. Example: 0x1000 + 0x10 + 0x40 + 0x20 =
                // 0x1070 bytes.
                long finalSize =
                    codeLengthLong + reservedSpaceSize + expectedHeaderStructureSize
                        + IVTUtils.getCustomFieldsSize(ivtPointer);
                if (finalSize == byteImage.capacity()) {
                    return true;
                }
            }
        } else if (pointerModule == null) {
            IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
            if (pointerSetting != null) {
                ImageLengthSetting imageLengthSetting =
                    pointerSetting.getFilePath().getHeader().getImageLength();
                if (imageLengthSetting != null) {
                    int imageLenSize =
                        imageLengthSetting.getSizeValue();
                    int imageLenOffset = imageLengthSetting.getOffsetValue();
                    int imageLength = BootUtils.getIntValueFromByteArray(byteImage.array(),
                                                                         imageLenOffset,
                                                                         imageLenSize)
                        + IVTUtils.getCustomFieldsSize(ivtPointer);
                    // Example: image length 0x800 and 0x10 custom field bytes match a 0x820-byte
                    // image.
                    if (byteImage.capacity() == imageLength + 16) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the input file setting associated with QuadSPI parameters.
     * 
     * @return The {@link InputFileSetting} for quad spi parameters and <code>null</code>
     * if the setting cannot be found.
     */
    public static @Nullable InputFileSetting getQuadSpiParametersInputFileSetting() {
        ABaseComponentSetting setting =
            IVTUtils.getSettingById("quad_spi_params");
        if (setting instanceof InputFileSetting) {
            return (InputFileSetting) setting;
        }
        return null;
    }
    
    /**
     * Returns the input file setting address based on the current device type.
     * 
     * @param inputFile The Input File Setting.
     * @return The address of this input file setting.
     */
    public static int
        getInputFileSettingAddressBasedOnDeviceType(InputFileSetting inputFile) {
        IVTImage ivtImage = IVTController.getInstance().getIVTImage();
        int startAddress = inputFile.getOffsetValue();
        if (ivtImage != null) {
            ImageAddress imageAddr = inputFile.getImageAddr();
            if (imageAddr != null) {
                ConstraintsSetting constraints =
                    ivtImage.getIvtConfig().getConstraints();
                if (constraints != null) {
                    List<DefaultValueSetting> defaultValues =
                        imageAddr.getDefaultValuesSetting(constraints);
                    if (!defaultValues.isEmpty()) {
                        // Each default value not disabled by the current device type overwrites
                        // the address, so the last one wins. With none, the offset is the address.
                        for (DefaultValueSetting defValue : defaultValues) {
                            List<DisableCondition> disableCondList =
                                defValue.getDisableConditionsList();
                            boolean isDisabled = false;
                            for (DisableCondition disableCond : disableCondList) {
                                EnumSetting deviceType =
                                    IVTUtils.getDeviceTypeEnumSetting();
                                if (deviceType != null) {
                                    String fieldId = disableCond.getFieldId();
                                    String fieldValue = disableCond.getFieldValue();
                                    // A default value is disabled when one of its conditions names
                                    // the device type setting with a value equal to its current
                                    // selection.
                                    if (deviceType.getId().equals(fieldId)) {
                                        if (fieldValue.equals(deviceType
                                            .getCurrentSelection())) {
                                            isDisabled = true;
                                        }
                                    }
                                }
                            }
                            if (!isDisabled) {
                                startAddress = (int) defValue.getValue();
                            }
                        }
                        
                    }
                }
            }
        }
        return startAddress;
    }
    
    /**
     * This function checks if the memory segment respects the limit constraints.
     * 
     * @param integerSetting The associated integer setting.
     * @param segment The memory segment being checked.
     * @return The validity of the checked value.
     */
    public static boolean isMemorySegmentInRange(IntegerSetting integerSetting,
                                                 MemorySegment segment) {
        boolean currentStatus = true;
        
        ConstraintsSetting constraints =
            IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
        List<LimitValuesRef> limitContraints = integerSetting.getLimitValuesRefs();
        if (!limitContraints.isEmpty() && constraints != null) {
            for (LimitValuesRef limitContraint : limitContraints) {
                LimitValuesSetting limitRange =
                    constraints.getLimitValuesById(limitContraint
                        .getLimitValuesReference());
                if (limitRange != null) {
                    if (!limitRange.getCurrentDisableState().get()) {
                        // Results are ANDed, so both start and end must lie in every enabled
                        // range.
                        currentStatus &=
                            BootUtils.isValueInRange(segment.getStartAddress(),
                                                     limitRange)
                                && BootUtils
                                    .isValueInRange(segment.getEndAddress(), limitRange);
                    }
                }
            }
            
        }
        
        return currentStatus;
    }
    
    /**
     * Checks if a memory segment is reserved or not.
     * 
     * @param memSegBytes The memory segment byte array.
     * @return true if the memory is reserved or false otherwise
     */
    public static boolean isSegmentReserved(ByteBuffer memSegBytes) {
        for (Long defaultMemValue : getDefaultMemoryValues()) {
            byte[] reservedSpaceBuff = new byte[memSegBytes.capacity()];
            Arrays.fill(reservedSpaceBuff, defaultMemValue.byteValue());
            // The whole backing array is compared, so array() needs an array-backed buffer whose
            // array length equals its capacity. An empty buffer matches as soon as one default
            // value exists.
            if (Arrays.equals(memSegBytes.array(), reservedSpaceBuff)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Checks if the custom field settings list of the ivt image memory segment has to be
     * updated. And example is when the list contains reference to a custom field setting
     * that was removed from the configuration file.
     * 
     * @param ivtImage
     * @return True if the list should be updated and false otherwise.
     */
    public static boolean shouldUpdateCustomFieldsList(IVTImage ivtImage) {
        IVTImageSetting ivtImageSetting = ivtImage.getIvtImageSetting();
        // Differing counts, or a field id no longer in the setting, mean the list is out of date.
        if (ivtImage.getIvtImageMemSeg().getCustomFields().size() != ivtImageSetting
            .getCustomFields().size()) {
            return true;
        }
        for (CustomFieldSetting customField : ivtImage.getIvtImageMemSeg()
            .getCustomFields()) {
            CustomFieldSetting newCustomField =
                ivtImageSetting.getCustomFieldById(customField.getId());
            if (newCustomField == null) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Parses the memory segment free spaces and generates a random value for them.
     * 
     * @param memorySegment The memory segment containing free spaces.
     */
    public static void generateMemSegmentCustomFieldsValues(MemorySegment memorySegment) {
        for (CustomFieldSetting customField : memorySegment.getCustomFields()) {
            generateRandomValueForCustomField(memorySegment, customField);
        }
    }
    
    /**
     * Generates a random value for a custom field.
     *
     * @param memSegment The {@link MemorySegment} to which the free space belongs.
     * @param customField The {@link CustomFieldSetting} associated with this free space.
     */
    public static void generateRandomValueForCustomField(MemorySegment memSegment,
                                                         CustomFieldSetting customField) {
        // Only hidden, enabled fields that BootUtils allows get random values.
        if (!customField.isVisible()
            && !customField.getCurrentDisableState().get()) {
            if (BootUtils.canComponentBeRandomGenerated(customField)) {
                byte[] buffer = new byte[customField.getSizeValueInBytes()];
                try {
                    SecureRandom.getInstanceStrong().nextBytes(buffer);
                } catch (final NoSuchAlgorithmException exception) {
                    LOGGER.log(Level.SEVERE, "Error while generating random bytes: ",
                               exception);
                    return;
                }
                String randomGeneratedStr = convertBytesToHex(buffer);
                // for an initial vector custom field, a new value is generated when the
                // random value matches one of the values below
                if (customField.getId().contains("IV".toLowerCase())) {
                    // The id check is case-sensitive against lowercase "iv".
                    if (randomGeneratedStr
                        .equalsIgnoreCase("f7a093cd1ce82f11bc318b3e")
                        || randomGeneratedStr
                            .equalsIgnoreCase("d327fc673fbca53782296550")) {
                        generateRandomValueForCustomField(memSegment, customField);
                    }
                }
                customField.setCurrentStrValue(randomGeneratedStr);
                StorageIVTUtils.updateCustomFieldInStorage(memSegment, customField);
                IVTProblem customFieldProblem =
                    IVTController.getInstance().getProblemsManager()
                        .getReservedCustomFieldProblem(customField);
                if (customFieldProblem != null) {
                    generateRandomValueForCustomField(memSegment, customField);
                }
            }
        }
    }
    
    /**
     * Exports the image into a new file.
     * 
     * @param imageBytes image byte array
     * @param fileName The name of the file.
     * @return The exported file and <code>null</code> if the file could not be written.
     */
    public static @Nullable File exportImageToTempLocation(byte[] imageBytes,
                                                           String fileName) {
        File tmpDir = UtilsFile.createTempSubDirectory("ivt_settings");
        File selectedFile = null;
        // The result is null when the temp directory does not exist.
        if (tmpDir.exists()) {
            selectedFile =
                BootUtils.exportImageToTempLocation(imageBytes, fileName, tmpDir);
        }
        return selectedFile;
    }
    
    /**
     * Returns the long value from an expression.
     * 
     * @param valueExpr The input expression.
     * @return The long value.
     */
    public static long getValueFromExpression(String valueExpr) {
        long value = 0;
        // Each getStartAddress(name) and getEndAddress(name) term is replaced by that pointer's
        // address in decimal, without the memory base. Example: "getEndAddress(p)+1" with an end
        // of 0x1FFF becomes "8191+1" and yields 8192. Unknown pointer names stay as text.
        String[] valueExpressionElements = valueExpr.split("[-+*/]");
        IVTImage currentIvtImage = IVTController.getInstance().getIVTImage();
        String localValueExpression = valueExpr;
        for (int i = 0; i < valueExpressionElements.length; i++) {
            String currentElement = valueExpressionElements[i];
            Matcher startAddrMatcher = GET_START_ADDR_EXPR_REGEX.matcher(currentElement);
            if (startAddrMatcher.find() && startAddrMatcher.groupCount() == 2) {
                String fieldId = startAddrMatcher.group(2);
                if (fieldId != null && currentIvtImage != null) {
                    IVTPointer currentIvtPointer =
                        getPointerByName(currentIvtImage, fieldId);
                    if (currentIvtPointer != null) {
                        localValueExpression =
                            localValueExpression.replace(currentElement,
                                                         String
                                                             .valueOf(currentIvtPointer
                                                                 .getStartAddress()));
                    }
                }
            } else {
                Matcher endAddrMatcher = GET_END_ADDR_EXPR_REGEX.matcher(currentElement);
                if (endAddrMatcher.find() && endAddrMatcher.groupCount() == 2) {
                    String fieldId = endAddrMatcher.group(2);
                    if (fieldId != null && currentIvtImage != null) {
                        IVTPointer currentIvtPointer =
                            getPointerByName(currentIvtImage, fieldId);
                        if (currentIvtPointer != null) {
                            localValueExpression =
                                localValueExpression.replace(currentElement,
                                                             String
                                                                 .valueOf(currentIvtPointer
                                                                     .getEndAddress()));
                        }
                    }
                }
            }
        }
        // No engine, a script error or a non-decimal result gives 0.
        ScriptEngineManager mgr = new ScriptEngineManager();
        ScriptEngine engine = mgr.getEngineByName("JavaScript");
        if (engine != null) {
            try {
                String valueResult =
                    String.valueOf(engine.eval(localValueExpression));
                if (NumberFormatValidator.isValidDecimal(valueResult)) {
                    value = Long.parseLong(valueResult);
                }
            } catch (ScriptException | NumberFormatException e) {
                LOGGER.log(Level.SEVERE, e.getMessage());
            }
        }
        return value;
    }
    
    /**
     * Calculate the value expression result value in LONG format for all the integer
     * settings.
     * 
     * @param ivtImage
     */
    public static void calculateValuesExprForAllIntegerSettings(IVTImage ivtImage) {
        IVTComponents ivtComponents =
            ivtImage.getIvtConfig().getIVTComponents();
        for (StructSetting structSetting : ivtComponents.getStructSettingList()) {
            for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
                if (!integerSetting.getValueExpression().isEmpty()) {
                    integerSetting
                        .setValueToWrite(IVTUtils.getValueFromExpression(integerSetting
                            .getValueExpression()));
                    // Storage keeps the value as hex. A missing storage struct is created and
                    // added before the scalar is created under it.
                    StorageBootScalarSetting stIntegerSetting =
                        StorageIVTUtils.getStorageScalarSetting(integerSetting);
                    if (stIntegerSetting != null) {
                        stIntegerSetting.setValue("0x"
                            + Long.toHexString(integerSetting.getValueToWrite()));
                    } else {
                        StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
                        StorageBootStructSetting stStructSetting = null;
                        if (stRecords != null) {
                            stStructSetting =
                                stRecords.getStructFromStorageByName(structSetting.getId());
                            if (stStructSetting == null) {
                                stStructSetting =
                                    BootStorageUtils.createStorageStructSetting(structSetting);
                                stRecords.getStorageStructSettingsList().add(stStructSetting);
                            }
                        }
                        if (stStructSetting != null) {
                            BootStorageUtils.createStorageScalarSetting(integerSetting, stStructSetting);
                        }
                    }
                }
            }
        }
    }
    
}
