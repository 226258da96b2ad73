package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.utils.IVTUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.beans.property.SimpleBooleanProperty;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * PointerImage class that is a base class for image contained inside pointer
 */
public class PointerImage extends APointerModule {

    /** logger for the class */
    private static final Logger LOGGER = LogManager.getLogger(PointerImage.class);

    /**
     * simple boolean property to identify if lock should be set for pointer
     * image
     */
    private SimpleBooleanProperty imageComplete = new SimpleBooleanProperty(true);

    /** Length of image */
    private int imageLength = 0;

    /** Length of image without the code segment */
    private int imageLengthWithoutCode = 0;

    /**
     * ByteBuffer for gmac bytes
     */
    private @Nullable ByteBuffer gmacBuffer;

    /** Simple property to determine if pointer is shown in pointer table */
    private SimpleBooleanProperty visible = new SimpleBooleanProperty(true);

    /** Problems manager for pointer image */
    private IVTProblemsManager ivtProblemsManager;

    /**
     * Create a new pointer image part
     * 
     * @param imageStruct
     *            module struct contained by image settings
     * @param parent
     *            Parent element
     */
    public PointerImage(ImageStructSetting imageStruct, IVTPointer parent) {
        // The problems manager is taken once from the controller and used for every later problem
        // query on this image.
        super(imageStruct, parent);
        this.imageLength = 0;
        this.gmacBuffer = null;
        this.ivtProblemsManager = IVTController.getInstance().getProblemsManager();
    }

    public SimpleBooleanProperty getVisibleProperty() {
        return this.visible;
    }

    /**
     * Set visibility property
     * 
     * @param visible
     *            new visibility state
     */
    public void setVisible(boolean visible) {
        this.visible.set(visible);
    }

    /**
     * Get the image size value in bytes
     * 
     * @return image size value in bytes
     */
    public int getImageLength() {
        return this.imageLength;
    }

    /**
     * Update pointer image with the parsed image
     * 
     * @param selectedFile
     *            input file
     */
    public void importPointerImage(File selectedFile) {
        // Dialogs appear only when the calling thread has a current SWT display. Elsewhere a
        // missing or unreadable file gives no message, apart from the log entry for I/O errors.
        if (selectedFile.exists()) {
            byte[] data = new byte[(int) selectedFile.length()];
            try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
                if (inputStream.read(data, 0, data.length) > 0) {
                    // The length is cleared before parsing so a previous import's value is not
                    // reused.
                    imageLength = 0;
                    ByteBuffer byteImage = ByteBuffer.wrap(data);
                    assert byteImage != null;
                    processInputBinaryData(byteImage, selectedFile.length());
                } else {
                    Display currentDisplay = Display.getCurrent();
                    if (currentDisplay != null) {
                            MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle_ImportImg, Messages.EmptyFileError);
                        }
                }
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, "Error while reading to file ", err);
            }
        } else {
            Display currentDisplay = Display.getCurrent();
            if (currentDisplay != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
            }
        }
    }

    @Override
    public void resetAllSettings() {
        // A complete state unlocks the pointer image table again, and dropping the gmac buffer
        // makes a later step rebuild it.
        super.resetAllSettings();
        setImageCompleteState(true);
        gmacBuffer = null;
    }

    /**
     * Process given pointer module components
     * 
     * @param pointerPath
     *            pointer file path
     */
    public void processPointerModuleComponents(String pointerPath) {
        // safeString covers a null path. A missing file or a null buffer leaves the settings
        // untouched.
        File pointerFile = new File(UtilsText.safeString(pointerPath));
        if (pointerFile.exists()) {
            ByteBuffer pointerBytes = IVTUtils.getByteImageFromFile(pointerFile);
            if (pointerBytes != null) {
                processInputBinaryData(pointerBytes, pointerFile.length());
            }
        }
    }

    /**
     * Process byte array buffer that represents pointer image input file
     * 
     * @param byteImage
     *            byte array buffer with input file data
     * @param fileLength
     *            input file actual length
     */
    public void processInputBinaryData(ByteBuffer byteImage, long fileLength) {
        setImageCompleteState(true);
        int customFieldsSize = 0;
        // Custom fields add bytes to the expected file size, so their size goes to the validity
        // check only when the imported data contains them.
        if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, getIvtPointer())) {
            // retrieve custom fields size
            customFieldsSize = IVTUtils.getCustomFieldsSize(getIvtPointer());
        }
        IsFileValidResult result = BootUtils.isFileValid(getModuleStruct().getImageHeader(), byteImage, fileLength, null,
                getModuleStruct().getImageHeader().getOffsetValue(), customFieldsSize);
        CustomComponents structComponents = getModuleStruct().getComponents();
        // With no component structure nothing is parsed; the earlier settings stay.
        if (structComponents != null) {
            if (result.isFileValid()) {
                // Struct settings are parsed before the code and gmac buffers are cut out, since
                // both use the code length and sizes those settings hold.
                this.resetLockedProperty();
                setImageCompleteState(true);
                // if the file is valid, process struct settings
                BootUtils.processStructSettings(structComponents.getStructSettingsList(), byteImage);

                // set byte buffer for binary code
                this.setBinaryCodeBuffer(byteImage);

                // set byte buffer for gmac bytes
                this.setGmacBytes(byteImage);
            } else {
                // Order matters here. resetAllSettings sets the complete state back to true, so
                // the lock must come after it. The code length and the incomplete state must both
                // be set before setBinaryCodeBuffer, which sizes the code from that length and
                // reads from offset 0 only for an incomplete image. The whole file then counts as
                // raw code: a 0x800-byte file gives a code length of 0x800.
                this.resetAllSettings();
                // if the file is not valid, process the generic settings
                this.setCodeLengthValue((int) fileLength);
                // set complete property to false in order to lock the pointer image table
                this.setImageCompleteState(false);
                // set byte buffer for binary code
                this.setBinaryCodeBuffer(byteImage);
                // initialize gmac buffer
                this.gmacBuffer = this.initializeGmacBuffer();
            }
        }
    }

    public SimpleBooleanProperty getImageCompleteProperty() {
        return imageComplete;
    }

    /**
     * Get the complete state value
     * 
     * @return complete state
     */
    public boolean isImageComplete() {
        return this.imageComplete.get();
    }

    /**
     * Set complete state for pointer image
     * 
     * @param state
     *            new complete state
     */
    public void setImageCompleteState(boolean state) {
        this.imageComplete.set(state);
    }

    /**
     * Method that gets image binary data with writing gmac bytes also; in this
     * case gmac signature should be valid
     * 
     * @return pointer image byte array
     */
    public byte[] getBinaryIncludingGmac() {
        ImageHeader currentImageHeader = getModuleStruct().getCustomHeader();
        BoolSetting serialBoot = this.getSerialBootSetting();
        boolean customHeaderDisableState = true;
        boolean serialBootSelection = false;
        // The custom header is disabled and serial boot cleared before custom field states and
        // constraints are recomputed below, so both see that state. If either setting is missing,
        // nothing here changes.
        if ((currentImageHeader != null) && (null != serialBoot)) {
            customHeaderDisableState = currentImageHeader.getCurrentDisableState().get();
            currentImageHeader.setCurrentDisableState(true);
            serialBootSelection = serialBoot.getCurrentSelection();
            serialBoot.setCurrentSelection(false);
            // check and update custom fields state in order for each to be set in correct state
            IVTUtils.checkCustomFieldState(getIvtPointer());
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (null != ivtImage) {
                ivtImage.updateConstraintsSettingsState();
            }
        }
        // get parent pointer
        IVTPointer ivtPointer = getIvtPointer();

        // Memory segment custom field values are generated before the segment list is built, since
        // the list reads their bytes.
        IVTUtils.generateMemSegmentCustomFieldsValues(ivtPointer);

        // get default memory value
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue(ivtPointer);
        // calculateImageLength resets imageLength, so the custom field size must be added after
        // it.
        calculateImageLength();
        imageLength = imageLength + IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer);
        ByteBuffer pointerImageBuffer = ByteBuffer.allocate(imageLength);

        List<@NonNull ImageSegment> imageSegmentsList = this.getImageSegmentsList();

        ReservedSpaceSetting gmacSpace = getGmacReservedSpace();

        // A new gmac is generated only when signing is on, a gmac space exists and an ADKP file is
        // loaded. Otherwise a signed image reuses the gmac kept from import.
        if ((ivtPointer.getSignImageProperty().get()) && (gmacSpace != null)
                && (GenerateGmacUtils.isAdkpFileLoaded())) {
            // get gmac bytes
            byte[] gmacBytes = GenerateGmacUtils.generateGmacBytes(ivtPointer);
            // The buffer has the reserved space size; put throws if the generated bytes are
            // longer.
            gmacBuffer = ByteBuffer.allocate(gmacSpace.getSizeValue());
            if (gmacBuffer != null) {
                gmacBuffer.put(gmacBytes);
            }
        }

        // Every segment named gmac gets the kept buffer; with none kept, those segments keep their
        // current buffer.
        if (ivtPointer.getSignImageProperty().get()) {
            ByteBuffer tempGmacBuffer = gmacBuffer;
            if (null != tempGmacBuffer) {
                for (ImageSegment imageSegment : imageSegmentsList) {
                    if (imageSegment.getName().equalsIgnoreCase("gmac")) {
                        imageSegment.setBufferToWrite(tempGmacBuffer);
                    }
                }
            }
        } else {
            // An unsigned image fills the gmac area with the default memory value, and only the
            // first gmac segment is replaced.
            ByteBuffer newGmacBuffer = initializeGmacBuffer();
            if (null != newGmacBuffer) {
                for (ImageSegment imageSegment : imageSegmentsList) {
                    if (imageSegment.getName().equalsIgnoreCase("gmac")) {
                        imageSegment.setBufferToWrite(Objects.requireNonNull(newGmacBuffer));
                        break;
                    }
                }
            }
        }

        // sort image segments in ascending order
        imageSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));

        // Writes are absolute, at segment address plus index, so the buffer position is never
        // moved. Bytes not covered by any segment stay zero.
        try {
            for (ImageSegment imageRegion : imageSegmentsList) {
                ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
                if (imageRegionBytes != null) {
                    for (int i = 0; i < imageRegionBytes.capacity(); i++) {
                        pointerImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
                    }
                    // fill byte array for potential region gap that needs to keep default memory value
                    if (imageRegionBytes.capacity() != imageRegion.getSize()) {
                        // Example: a 0x40-byte segment holding a 0x30-byte buffer gets 0x10
                        // default bytes at address+0x30 to address+0x3F.
                        for (int j = imageRegionBytes.capacity(); j < imageRegion.getSize(); j++) {
                            pointerImageBuffer.put(imageRegion.getAddress() + j, defaultMemValue);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An index outside the buffer ends the copy, but the bytes already written are still
            // returned.
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
        }

        // The header's earlier disable state and the serial boot selection cleared above are
        // restored.
        if (currentImageHeader != null) {
            currentImageHeader.setCurrentDisableState(customHeaderDisableState);
        }
        if ((currentImageHeader != null) && (null != serialBoot)) {
            serialBoot.setCurrentSelection(serialBootSelection);
            IVTUtils.checkCustomFieldState(getIvtPointer());
            IVTImage ivtImage = IVTController.getInstance().getIVTImage();
            if (null != ivtImage) {
                ivtImage.updateConstraintsSettingsState();
            }
        }

        return pointerImageBuffer.array();
    }

    /**
     * Method that gets image binary data for serial boot, prefixed by the password bytes if enabled
     *
     * @return pointer image byte array
     */
    public byte[] getBinaryForSerialBoot() {
        // Reassigned below from whether the serial boot struct has its own gmac space.
        boolean includeGmac = true;

        calculateImageLength();

        // get default memory value
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue(getIvtPointer());

        List<@NonNull ImageSegment> imageSegmentsList = this.getImageSegmentsList();

        CustomComponents components = this.getModuleStruct().getComponents();

        ByteBuffer passwordBuff = null;
        if (components != null) {
            for (StructSetting structSetting : components.getStructSettingsList()) {
                BoolSetting passwordSetting = structSetting.getBoolSettingById("password");
                if ((passwordSetting != null) && (!passwordSetting.getCurrentDisableState().get())
                        && (passwordSetting.getCurrentSelection())) {
                    passwordBuff = passwordSetting.getBytesToWrite();
                    if (passwordBuff != null) {
                        // Each enabled, selected password adds its byte count, but only the last
                        // buffer found is written.
                        this.imageLength = this.imageLength + passwordBuff.capacity();
                    }
                }
            }
        }

        // The regular gmac size is replaced by the serial boot gmac size, or removed when the
        // serial boot struct has none. Example: 0x1000 with a 16-byte gmac becomes 0x1010 with a
        // 32-byte serial boot gmac, or 0xFF0 without one.
        ReservedSpaceSetting gmacSpace = getGmacReservedSpace();
        int gmacBytes = 0;
        if (gmacSpace != null) {
            gmacBytes = gmacSpace.getSizeValue();
        }

        gmacSpace = getGmacReservedSpaceForSerialBoot();
        if (gmacSpace != null) {
            includeGmac = true;
            int gmacBytesForSerialBoot = gmacSpace.getSizeValue();
            if (gmacBytes != gmacBytesForSerialBoot) {
                this.imageLength = this.imageLength - gmacBytes + gmacBytesForSerialBoot;
            }
        } else {
            this.imageLength = this.imageLength - gmacBytes;
            includeGmac = false;
        }

        ByteBuffer pointerImageBuffer = ByteBuffer.allocate(imageLength);
        int passwordLength = 0;
        if (passwordBuff != null) {
            passwordLength = passwordBuff.capacity();
            // Password bytes go at offset 0, and every segment below is shifted by their length.
            for (int ii = 0; ii < passwordLength; ii++) {
                pointerImageBuffer.put(ii, passwordBuff.get(ii));
            }
        }

        // sort image segments in ascending order
        imageSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));
        try {
            for (ImageSegment imageRegion : imageSegmentsList) {
                // Segments containing crc32c are never copied here, and segments named gmac are
                // skipped when includeGmac is false.
                if ((imageRegion.getName().equalsIgnoreCase("gmac") && !includeGmac)
                        || imageRegion.getName().contains("crc32c")) {
                    continue;
                }
                ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
                if (imageRegionBytes != null) {
                    for (int i = 0; i < imageRegionBytes.capacity(); i++) {
                        // Example: with a 4-byte password, a segment at 0x10 is written from 0x14.
                        pointerImageBuffer.put(passwordLength + imageRegion.getAddress() + i, imageRegionBytes.get(i));
                    }
                    // fill byte array for potential region gap that needs to keep default memory value
                    if (imageRegionBytes.capacity() != imageRegion.getSize()) {
                        for (int j = imageRegionBytes.capacity(); j < imageRegion.getSize(); j++) {
                            pointerImageBuffer.put(passwordLength + imageRegion.getAddress() + j, defaultMemValue);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
        }

        return pointerImageBuffer.array();
    }

    /**
     * Generate a list of image segments belonging to this pointer module image
     * 
     * @return list of image segments defined in pointer module image
     */
    public List<ImageSegment> getImageSegmentsList() {
        // get default memory value
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue(getIvtPointer());
        // get image setting struct
        ImageStructSetting imageStructSetting = (ImageStructSetting) getModuleStruct();
        // generate list of image segments based on pointer module
        List<@NonNull ImageSegment> imageSegmentsList = imageStructSetting.generateImageSegmentsList(getIvtPointer());
        // get code input setting
        InputSetting codeInputSetting = this.getCodeInputSetting();
        // get code length setting
        IntegerSetting currentCodeLengthSetting = this.getCodeLengthSetting();
        int codeLengthVal = 0;
        if (codeInputSetting != null && currentCodeLengthSetting != null) {
            ImageSegment codeSegment = codeInputSetting.getImageSegment();
            if (codeSegment == null) {
                // With no imported code, a segment of the code length filled with the default
                // memory value is used instead.
                byte[] emptyCodeBuffer = new byte[(int) currentCodeLengthSetting.getValueToWrite()];
                Arrays.fill(emptyCodeBuffer, defaultMemValue);
                codeSegment = new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(),
                        codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(emptyCodeBuffer));
            }
            codeLengthVal = (int) currentCodeLengthSetting.getValueToWrite();
            // A code length larger than the code segment is covered by a gap segment at the
            // input's offset plus size. Example: offset 0x40, size 0xC00 and code length 0x1000
            // add 0x400 default bytes at 0xC40.
            if (codeLengthVal > codeSegment.getSize()) {
                byte[] bufferGap = new byte[codeLengthVal - codeSegment.getSize()];
                Arrays.fill(bufferGap, defaultMemValue);
                imageSegmentsList.add(new ImageSegment("gap_segment",
                        codeInputSetting.getOffsetValue() + codeInputSetting.getSizeProperty().get(),
                        codeLengthVal - codeSegment.getSize(), ByteBuffer.wrap(bufferGap)));
            }

            // write code segment in image if buffer is not null, in order to avoid inconsistencies
            if (codeSegment.getBufferToWrite() != null) {
                // add code segment to image segments list
                imageSegmentsList.add(codeSegment);
            }
        }
        // add segments related to the custom field input settings
        for (CustomFieldSetting customField : this.getIvtPointer().getCustomFields()) {
            // Disabled custom fields add no segment.
            if (!customField.getCurrentDisableState().get()) {
                int customFieldOffset = -1;
                // Offset expressions are evaluated against the code length resolved above; without
                // a code setting that length is 0.
                if (customField.hasOffsetExpression()) {
                    customFieldOffset = (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(),
                            codeLengthVal);
                } else {
                    customFieldOffset = customField.getOffsetValue();
                }
                // use default buffer with filled memory default value in case the
                // custom field is in disabled state
                ByteBuffer customFieldBuffer = ByteBuffer.allocate(customField.getSizeValueInBytes());
                if (!customField.getCurrentDisableState().get()) {
                    customFieldBuffer = customField.getBytesToWrite();
                } else {
                    Arrays.fill(customFieldBuffer.array(), defaultMemValue);
                }
                // A field whose getBytesToWrite returns null is left out of the image.
                if (customFieldBuffer != null) {
                    imageSegmentsList.add(new ImageSegment(customField.getId(), customFieldOffset,
                            customField.getSizeValueInBytes(), customFieldBuffer));
                }
            }
        }
        return imageSegmentsList;
    }

    /**
     * Method that gets image binary data by writing on buffer the values of image segments
     * 
     * @return pointer image byte array
     */
    public byte[] getBinary() {
        calculateImageLength();
        imageLength = imageLength + IVTUtils.getCustomFieldsSizeDependingOnState(this.getIvtPointer());
        // The buffer leaves out the gmac space size and gmac segments are skipped. Any other
        // segment reaching past the shortened end makes put throw.
        ReservedSpaceSetting gmacSpace = getGmacReservedSpace();
        int gmacSpaceSize = 0;
        if (gmacSpace != null) {
            gmacSpaceSize = gmacSpace.getSizeValue();
        }
        ByteBuffer ivtImageBuffer = ByteBuffer.allocate(imageLength - gmacSpaceSize);
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue(this.getIvtPointer());
        try {
            List<ImageSegment> imageSegmentsList = this.getImageSegmentsList();
            // sort image segments in ascending order
            imageSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));
            for (ImageSegment imageRegion : imageSegmentsList) {
                if ("gmac".equalsIgnoreCase(imageRegion.getName()))  {
                    continue;
                }
                ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
                if (imageRegionBytes != null) {
                    // This copies the full segment size; bytes past a shorter buffer get the
                    // default memory value, as in getBinaryIncludingGmac.
                    for (int i = 0; i < imageRegion.getSize(); i++) {
                        byte value = (i < imageRegionBytes.capacity()) ? imageRegionBytes.get(i) : defaultMemValue;
                        ivtImageBuffer.put(imageRegion.getAddress() + i, value);
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
        }

        return ivtImageBuffer.array();
    }

    /**
     * Method that gets image binary data for the crc computation
     *
     * @return pointer image byte array
     */
    public byte[] getBinaryForCRC() {
        calculateImageLength();
        imageLength = imageLength + IVTUtils.getCustomFieldsSizeDependingOnState(this.getIvtPointer());
        ReservedSpaceSetting gmacSpace = getGmacReservedSpace();
        int gmacSpaceSize = 0;
        if (gmacSpace != null) {
            gmacSpaceSize = gmacSpace.getSizeValue();
        }

        IVTPointerSetting pointerSetting = getIvtPointer().getIvtPointerXmlSetting();
        int crc32BytesSize = 0;
        if (pointerSetting != null) {
            // If several custom fields contain crc32c in their id, the size of the last one is
            // used.
            for (CustomFieldSetting customField : pointerSetting.getCustomFields()) {
                if (customField.getId().contains("crc32c")) {
                    crc32BytesSize = customField.getSizeValueInBytes();
                }
            }
        }

        // Example: length 0x1040 with a 16-byte gmac and a 4-byte crc field gives a 0x102C-byte
        // CRC input.
        ByteBuffer ivtImageBuffer = ByteBuffer.allocate(imageLength - gmacSpaceSize - crc32BytesSize);
        try {
            List<ImageSegment> imageSegmentsList = this.getImageSegmentsList();
            // sort image segments in ascending order
            imageSegmentsList.sort(Comparator.comparing(ImageSegment::getAddress));
            for (ImageSegment imageRegion : imageSegmentsList) {
                if ("gmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c")) {
                    continue;
                }
                ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
                if (imageRegionBytes != null) {
                    for (int i = 0; i < imageRegion.getSize(); i++) {
                        ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
                    }
                }
            }
        } catch (Exception ex) {
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
        }

        return ivtImageBuffer.array();
    }

    /**
     * Compute the image length, including the different types of memory padding
     */
    public void calculateImageLength() {
        // reset image length
        imageLength = 0;
        // Header size plus enabled reserved spaces, sized structs and code length. Custom fields
        // are not included, so callers add them. Example: 0x40 header, 16-byte gmac, 0x20 struct
        // and 0x1000 code give 0x1070.
        imageLength += getModuleStruct().getImageHeader().getSizeValueInBytes();
        ReservedSetting reserved = getModuleStruct().getReserved();
        if (reserved != null) {
            for (ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {
                // Each reserved space's disable state is refreshed before it is read.
                IVTUtils.checkComponentSettingState(reservedSpace, getIvtPointer());
                if (!reservedSpace.getCurrentDisableState().get()) {
                    imageLength += reservedSpace.getSizeValue();
                }
            }
        }
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for (StructSetting structSetting : components.getStructSettingsList()) {
                uploadStructSizeOnImgLength(structSetting);
            }
            // get code length current setting
            IntegerSetting currentCodeLength = this.getCodeLengthSetting();
            if (currentCodeLength != null) {
                // The code length enters as its configured value, not the imported byte count.
                imageLength += (int) currentCodeLength.getValueToWrite();
            }
        }
    }

    /**
     * Compute the image length without the code segment
     */
    public void calculateImageLengthWithoutCode() {
        // reset image length without code
        imageLengthWithoutCode = 0;
        // Same sum as calculateImageLength without the code length, kept in its own field;
        // imageLength is untouched.
        imageLengthWithoutCode += getModuleStruct().getImageHeader().getSizeValueInBytes();
        ReservedSetting reserved = getModuleStruct().getReserved();
        if (reserved != null) {
            for (ReservedSpaceSetting reservedSpace : reserved.getReservedSpace()) {
                IVTUtils.checkComponentSettingState(reservedSpace, getIvtPointer());
                if (!reservedSpace.getCurrentDisableState().get()) {
                    imageLengthWithoutCode += reservedSpace.getSizeValue();
                }
            }
        }
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for (StructSetting structSetting : components.getStructSettingsList()) {
                uploadStructSizeOnImgLengthWithoutCode(structSetting);
            }
        }
    }

    public int getImageLengthWithoutCode() {
        return imageLengthWithoutCode;
    }

    @Override
    protected void reinitializeIntegerSettings(StructSetting structSetting) {
        // The base method reinitialises the struct once; then, when the pointer's file exists,
        // code length settings take its byte count.
        String filePath = this.getIvtPointer().getFilePathProperty().get();
        File pointerFile = new File(UtilsText.safeString(filePath));
        ByteBuffer pointerByteBuffer = null;

        if (pointerFile.exists()) {
            pointerByteBuffer = IVTUtils.getByteImageFromFile(pointerFile);
        }

        super.reinitializeIntegerSettings(structSetting);
        for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {
            if (integerSetting.getId().contains("code_length") && pointerByteBuffer != null) {
                integerSetting.setValueToWrite(pointerByteBuffer.capacity());
            }
        }
    }

    /**
     * Sum size on image length depending on setting size (if structSetting size
     * is not defined, we continue scanning the parent layer until finding the
     * size or grabbing all the struct settings required to compute the size)
     * 
     * @param structSetting
     *            struct setting to scan
     */
    private void uploadStructSizeOnImgLength(StructSetting structSetting) {
        // A struct counts its own size only when it is a valid byte size. Otherwise its nested
        // structs are summed recursively, and a struct with neither adds nothing.
        if (structSetting.getSize().equals("")
                || !BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(structSetting.getSize()).matches()) {
            for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
                uploadStructSizeOnImgLength(currentStructSetting);
            }
        } else {
            imageLength = imageLength + structSetting.getSizeValueInBytes();
        }
    }

    /**
     * Sum size on image length depending on setting size (if structSetting size is not defined, we continue scanning
     * the parent layer until finding the size or grabbing all the struct settings required to compute the size)
     *
     * @param structSetting
     *            struct setting to scan
     */
    private void uploadStructSizeOnImgLengthWithoutCode(StructSetting structSetting) {
        if (structSetting.getSize().equals("") || !BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(structSetting.getSize()).matches()) {
            for (StructSetting currentStructSetting : structSetting.getStructSettingList()) {
                uploadStructSizeOnImgLengthWithoutCode(currentStructSetting);
            }
        } else {
            imageLengthWithoutCode = imageLengthWithoutCode + structSetting.getSizeValueInBytes();
        }
    }

    /**
     * Get the setting for code length
     *
     * @return code length integer setting
     */
    public @Nullable IntegerSetting getCodeLengthSetting() {
        ABaseComponentSetting setting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for (StructSetting structSetting : components.getStructSettingsList()) {
                // The first struct holding a code_length integer wins; a code_length of another
                // type is skipped.
                setting = getSettingThatMatchesId(structSetting, "code_length");
                if (setting instanceof IntegerSetting) {
                    return (IntegerSetting) setting;
                }
            }
        }
        return null;
    }

    /**
     * get setting that exists in struct or its inner structs that matches id
     * 
     * @param parentStruct
     *            struct for scan
     * @param id
     *            id for matching
     * @return setting that matches id or null if not found
     */
    private static @Nullable ABaseComponentSetting getSettingThatMatchesId(StructSetting parentStruct, String id) {
        ABaseComponentSetting scalarSetting = null;
        // Only the struct itself and its direct child structs are searched; deeper levels are not.
        scalarSetting = parentStruct.getScalarComponentThatMatchesId(parentStruct, id);
        if (scalarSetting != null) {
            return scalarSetting;
        } else {
            for (StructSetting structSetting : parentStruct.getStructSettingList()) {
                scalarSetting = structSetting.getScalarComponentThatMatchesId(structSetting, id);
                if (scalarSetting != null) {
                    return scalarSetting;
                }
            }
        }
        return scalarSetting;
    }

    /**
     * Get the setting for binary code
     * 
     * @return binary code input setting
     */
    public @Nullable InputSetting getCodeInputSetting() {
        ABaseComponentSetting codeSetting = null;
        CustomComponents components = this.getModuleStruct().getComponents();
        if (components != null) {
            for (StructSetting structSetting : components.getStructSettingsList()) {
                codeSetting = getSettingThatMatchesId(structSetting, "binary_code");
                if (codeSetting instanceof InputSetting) {
                    return (InputSetting) codeSetting;
                }
            }
        }
        return null;
    }

    /**
     * Get the struct for serial boot setting
     * 
     * @return serial boot struct  setting
     */
    private @Nullable StructSetting getSerialBootStruct() {
        ABaseComponentSetting serialBootStruct = this.getSettingById("serial_boot_image");
        if (serialBootStruct instanceof StructSetting) {
            return (StructSetting) serialBootStruct;
        }
        return null;
    }

    /**
     * Get serial boot check box setting
     * 
     * @return serial boot check box setting
     */
    public @Nullable BoolSetting getSerialBootSetting() {
        ABaseComponentSetting serialBoot = this.getSettingById("serial_boot");
        // The backup id is tried only when no serial_boot setting exists.
        if (serialBoot == null) {
            serialBoot = this.getSettingById("serial_boot_backup");
        }
        if (serialBoot instanceof BoolSetting) {
            return (BoolSetting) serialBoot;
        }
        return null;
    }

    /**
     * Set the value for code length related field
     * 
     * @param value
     *            code length value
     */
    public void setCodeLengthValue(int value) {
        IntegerSetting currentCodeLengthSetting = this.getCodeLengthSetting();
        if (currentCodeLengthSetting != null) {
            currentCodeLengthSetting.setValueToWrite(value);
        }
    }

    /**
     * Set byte buffer for binary code in image segment object; if image is
     * complete the code is read from its offset, otherwise from the start of the image
     * 
     * @param byteImage
     *            image binary buffer
     */
    public void setBinaryCodeBuffer(ByteBuffer byteImage) {
        InputSetting codeInputSetting = this.getCodeInputSetting();
        IntegerSetting currentCodeLengthSetting = this.getCodeLengthSetting();
        if (codeInputSetting != null && currentCodeLengthSetting != null) {
            // The input size is set to the code length first, because checkAndWriteByteArray and
            // the new segment both read the size property.
            codeInputSetting.setSize((int) currentCodeLengthSetting.getValueToWrite());
            ByteArrayOutputStream codeBuffer = null;
            // A complete image has its code at the input's offset; an incomplete one is raw code
            // from offset 0.
            if (this.isImageComplete()) {
                codeBuffer = this.checkAndWriteByteArray(byteImage, codeInputSetting.getOffsetValue(), codeInputSetting);
            } else {
                codeBuffer = this.checkAndWriteByteArray(byteImage, 0, codeInputSetting);
            }
            codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(),
                    codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(codeBuffer.toByteArray())));
        }
    }

    /**
     * Method that gives initialized value for gmac buffer; gmac buffer will be
     * set containing default memory values
     *
     * @return ByteBuffer gmac buffer
     */
    private @Nullable ByteBuffer initializeGmacBuffer() {
        ByteBuffer newGmacBuffer = null;
        ReservedSpaceSetting gmacReservedSpace = this.getGmacReservedSpace();
        if (gmacReservedSpace != null) {
            // Null when there is no gmac space; otherwise a buffer of that size filled with the
            // default memory value.
            int gmacBytesSize = gmacReservedSpace.getSizeValue();
            newGmacBuffer = ByteBuffer.allocate(gmacBytesSize);
            Arrays.fill(Objects.requireNonNull(newGmacBuffer).array(), IVTUtils.getDefaultMemoryValue(this.getIvtPointer()));
        }
        return newGmacBuffer;
    }

    /**
     * Method that sets gmac bytes from xmcd image; if the image doesn't have
     * valid gmac bytes, default value will be set to buffer
     * 
     * @param byteImage
     *            byte array of image
     */
    private void setGmacBytes(ByteBuffer byteImage) {
        ByteBuffer buffer = initializeGmacBuffer();
        if (buffer != null) {
            // imageLength is recomputed here because isImageSigned reads it to locate the gmac.
            this.calculateImageLength();

            // we need to add the size of custom fields to imageLength in order to
            // check if xmcd file is valid
            this.imageLength += IVTUtils.getCustomFieldsSizeDependingOnState(this.getIvtPointer());

            // The gmac is the last bytes of the expected image. Example: length 0x1040 with a
            // 16-byte gmac reads bytes 0x1030 to 0x103F.
            int imageLenWithoutGmac = imageLength - buffer.capacity();
            // Bytes are copied only when the file size equals the expected length exactly and they
            // are not all default values. Otherwise the buffer keeps default values.
            if (byteImage.capacity() == this.imageLength && this.isImageSigned(byteImage)) {
                for (int i = 0; i < buffer.capacity(); i++) {
                    buffer.put(i, byteImage.get(imageLenWithoutGmac + i));
                }
            }
        }
        // Without a gmac space the stored buffer becomes null.
        gmacBuffer = buffer;
    }

    /**
     * Get the gmac reserved space setting
     * 
     * @return reserved space setting containing gmac bytes
     */
    private @Nullable ReservedSpaceSetting getGmacReservedSpace() {
        ImageStructSetting imageStructSetting = (ImageStructSetting) getModuleStruct();
        ReservedSetting reservedSetting = imageStructSetting.getReserved();
        if (reservedSetting != null) {
            for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
                if (reservedSpace.getId().equalsIgnoreCase("gmac")) {
                    return reservedSpace;
                }
            }
        }
        return null;
    }

    /**
     * Get the gmac reserved space for serial boot image
     * 
     * @return reserved space setting containing gmac bytes
     */
    private @Nullable ReservedSpaceSetting getGmacReservedSpaceForSerialBoot() {
        StructSetting serialBootStruct = this.getSerialBootStruct();
        if (serialBootStruct != null) {
            ReservedSetting reservedSetting = serialBootStruct.getReservedSettings();
            if (reservedSetting != null) {
                for (ReservedSpaceSetting reservedSpace : reservedSetting.getReservedSpace()) {
                    if (reservedSpace.getId().equalsIgnoreCase("gmac")) {
                        return reservedSpace;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Method that checks ByteBuffer when importing XMCD file; if the array
     * length is smaller than code length property, all the bytes from the code offset
     * will be taken in consideration; otherwise, the bytes starting at the given offset
     * are taken, at most the code size
     * 
     * @param byteImage
     *            byte array of image
     * @param offsetValue
     *            offset to take the write bytes from array
     * @param codeInputSetting
     *            code setting of the pointer
     * @return ByteArrayOutputStream containing the bytes of byteImage
     */
    public ByteArrayOutputStream checkAndWriteByteArray(ByteBuffer byteImage, int offsetValue,
            InputSetting codeInputSetting) {
        ByteArrayOutputStream codeBuffer = new ByteArrayOutputStream();
        int byteImageLength = byteImage.array().length;
        // There are three cases. Example with size 0x1000 and offsetValue 0x100: a 0x500-byte file
        // copies 0x400 bytes from the input setting's own offset, not from offsetValue. A
        // 0x1080-byte file copies 0xF80 bytes from offsetValue. A 0x2000-byte file copies exactly
        // 0x1000.
        if (byteImageLength < codeInputSetting.getSizeProperty().get()) {
            codeBuffer.write(byteImage.array(), codeInputSetting.getOffsetValue(),
                    byteImageLength - codeInputSetting.getOffsetValue());
        } else if (byteImageLength < offsetValue + codeInputSetting.getSizeProperty().get()) {
            codeBuffer.write(byteImage.array(), offsetValue, byteImageLength - offsetValue);
        } else {
            codeBuffer.write(byteImage.array(), offsetValue, codeInputSetting.getSizeProperty().get());
        }
        return codeBuffer;
    }

    /**
     * Get pointer issue found in table
     * @return pointer issue found in table
     */
    public @Nullable IVTProblem getPointerImageProblem() {
        // A problem already recorded for the pointer's file path suppresses these checks.
        // Otherwise structure size is checked before code length range, and only the first problem
        // found is returned.
        if (!ivtProblemsManager.getProblemListForSource(this.getIvtPointer().getFilePathProperty()).isEmpty()) {
            return null;
        }
        IVTProblem invalidImageStructureSizeProblem = ivtProblemsManager.getInvalidPointerImageStructureSizeProblem(this);
        if (invalidImageStructureSizeProblem != null) {
            return invalidImageStructureSizeProblem;
        }
        IVTProblem codeLengthOutOfRangeProblem = ivtProblemsManager.getCodeLengthOutOfRangeProblem(this);
        if (codeLengthOutOfRangeProblem != null) {
            return codeLengthOutOfRangeProblem;
        }
        return null;
    }

    /**
     * Get code length issue found in table
     *
     * @return code length issue found in table
     */
    public @Nullable IVTProblem getCodeLengthProblem() {
        IntegerSetting integerSetting = getCodeLengthSetting();
        if (integerSetting != null) {
            // A problem already recorded on the code length setting suppresses these checks; the
            // maximum length is tested before the pointer size.
            if (!ivtProblemsManager.getProblemListForSource(integerSetting).isEmpty()) {
                return null;
            }
            IVTProblem maximumCodeLengthProblem = ivtProblemsManager.getMaximumCodeLengthProblem(integerSetting, this);
            if (maximumCodeLengthProblem != null) {
                return maximumCodeLengthProblem;
            }
            IVTProblem wrongValuePointerSizeProblem = ivtProblemsManager.getWrongValuePointerSize(integerSetting, this);
            if (wrongValuePointerSizeProblem != null) {
                return wrongValuePointerSizeProblem;
            }
        }
        return null;
    }

    /**
     * Get gmac bytes from the end of the image and check if they are different from reserved values.
     * If true, image is signed, otherwise it is not
     * 
     * @param byteImage the image buffer containing the gmac bytes
     * @return true if they are different from reserved values 
     */
    private boolean isImageSigned(ByteBuffer byteImage) {
        boolean isImageSigned = false;
        ReservedSpaceSetting gmacSpace = this.getGmacReservedSpace();
        if (gmacSpace != null) {
            int gmacSize = gmacSpace.getSizeValue();
            // Relies on imageLength being current. A buffer too short for the gmac range counts as
            // unsigned.
            int gmacOffset = this.imageLength - gmacSize;
            byte[] gmacBytes = new byte[gmacSize];

            if (byteImage.capacity() >= gmacOffset + gmacSize) {
                for (int i = 0; i < gmacSize; i++) {
                    gmacBytes[i] = byteImage.get(gmacOffset + i);
                } 
                isImageSigned = !areGmacBytesReserved(gmacBytes);
            }
        }
        return isImageSigned;
    }

    /**
     * Check if provided byte array corresponds to gmac bytes reserved value
     *
     * @param gmacBytes the byte array containing the gmac bytes
     * @return true gmac bytes correspond to reserved bytes, false otherwise
     */
    private static boolean areGmacBytesReserved(byte[] gmacBytes) {
        // Every byte must equal the low byte of some device type's default memory value; one byte
        // matching none means not reserved. With no default values known, a nonempty array is
        // never reserved and an empty one always is.
        EnumSetting bootDeviceType = IVTUtils.getDeviceTypeEnumSetting();
        List<Long> defaultMemValues = new ArrayList<>();
        if (bootDeviceType != null) {
            for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems()) {
                if (itemSetting.hasDefaultMemoryValue()) {
                    defaultMemValues.add(new Long(itemSetting.getDefaultMemoryValue()));
                }
            }
        }
        boolean tempState = false;
        for (int i = 0; i < gmacBytes.length; i++) {
            tempState = false;
            for (Long defaultMemValue : defaultMemValues) {
                tempState = false;
                if (gmacBytes[i] == defaultMemValue.byteValue()) {
                    tempState = true;
                    break;
                }
                tempState = tempState | false;
            }
            if (!tempState) {
                return false;
            }
        }
        return true;
    }
    /**
     * Sets the gmac buffer to default value if sign image is not checked, no gmac buffer exists,
     * or ADKP file is not loaded and the gmac bytes are reserved values
     */
    public void setGmacDefaultValue() {
        ByteBuffer gmacBufferLoc = gmacBuffer;
        // && binds tighter than ||, so the ADKP test only counts together with reserved bytes.
        // Signing turned off or no buffer always resets to default values.
        if (!this.getIvtPointer().getSignImageProperty().get() || gmacBufferLoc == null
                || (!GenerateGmacUtils.isAdkpFileLoaded()) && areGmacBytesReserved(gmacBufferLoc.array())) {
            gmacBuffer = this.initializeGmacBuffer();
        }
    }

    @Override
    public boolean hasPointerModuleErrors() {
        // ADKP file issues are taken into account only when serial boot is not checked
        BoolSetting serialBootSetting = this.getSerialBootSetting();
        // ADKP problems count only when serial boot is absent or unchecked. Problems at level 1
        // are never counted, here or for custom fields.
        if (serialBootSetting == null || !serialBootSetting.getCurrentSelection()) {
            InputFileSetting adkpSetting = GenerateGmacUtils.getAdkpSetting();
            if (adkpSetting != null) {
                for (IVTProblem ivtProblem : IVTController.getInstance().getProblemsManager().getProblemsList()) {
                    if (ivtProblem.getResource().equals(adkpSetting.getLabel()) && ivtProblem.getProblemLevel() != 1) {
                        return true;
                    }
                }
            }
        }
        // A problem on any custom field of the pointer counts before the base checks run.
        for (CustomFieldSetting customField : getIvtPointer().getCustomFields()) {
            // iterate through problems list in order to find a problem which will indicate an invalid
            // custom field input
            for (IVTProblem ivtProblem : IVTController.getInstance().getProblemsManager().getProblemsList()) {
                if (ivtProblem.getProblemSource().equals(customField) && ivtProblem.getProblemLevel() != 1) {
                    return true;
                }
            }
        }
        return super.hasPointerModuleErrors();
    }
}
