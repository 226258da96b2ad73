package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javafx.application.Platform;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

/**
 * Holds the IVT pointers and memory segments of an IVT image, and extracts pointer images and
 * input files from a binary image into files.
 */
public class IVTImage
{
    @NonNull
    private List<@NonNull IVTPointer> pointers;
    private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);
    private MemorySegment ivtImageMemSeg;
    /**
     * Null when the image has no life cycle segment; it then bounds no pointer.
     */
    @Nullable
    private MemorySegment lifeCycleMemSeg = null;
    private List<@NonNull ImageSegment> customBlobImageSegments = new ArrayList<>();

    /**
     * Asks which start address of the IVT image to keep. With one allowed value it is returned
     * without a dialog; with several, a dialog blocks until closed. Returns -1 when the current
     * thread has no display.
     */
    public long selectIvtImageStartAddressValue() {
        // get the current SWT display
        Display display = Display.getCurrent();
        if (display != null) {
            final Shell confirmationShell = IVTLayoutUtils.createShell(display, Messages.ImportTitle_Confirmation,
                    Messages.ImportMessage_WhatStartAddressValueDoYouWantToKeep);

            Composite confirmationComposite = new Composite(confirmationShell, SWT.NONE);
            confirmationComposite.setLayout(new GridLayout(3, false));
            // create start address label
            Label lbIvtAddr = new Label(confirmationComposite, SWT.NONE);
            lbIvtAddr.setText(Messages.IvtImageAddr);
            final Combo ivtImageAddrCombo = new Combo(confirmationComposite, SWT.DROP_DOWN | SWT.READ_ONLY);
            ivtImageAddrCombo.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
            // get the IVT image address setting
            ImageAddress ivtImgAddrSetting = getIvtImageSetting().getImageAddr();
            EnumSetting imageValues = ivtImgAddrSetting.getImageValues();
            assert imageValues != null;
            if (imageValues.getItems().size() == 1) {
                // create a string with the only possible value
                Long itemValue = imageValues.getItems().get(0).getItemValue();
                // The hex string round trip gives back the item value, e.g. 8192 becomes "0x2000"
                // and parses back to 8192.
                String formattedItemValue = new StringBuilder("0x").append(Long.toHexString(itemValue)).toString();
                // select the start address
                return Long.parseLong(formattedItemValue.substring(2), 16);
            }
            else {
                // get the items of the image address setting
                for (EnumSetting.ItemSetting imageValueSetting : imageValues.getItems()) {
                    // create a string with the possible value
                    Long itemValue = imageValueSetting.getItemValue();
                    String formattedItemValue = new StringBuilder("0x").append(Long.toHexString(itemValue)).toString();
                    // add the item to the image address combo box
                    ivtImageAddrCombo.add(formattedItemValue);
                }

                // select the first item from the combo box
                if (ivtImageAddrCombo.getItems() != null) {
                    ivtImageAddrCombo.select(0);
                }

                Button okButton = new Button(confirmationComposite, SWT.PUSH);
                okButton.setText(Messages.StatusMsg_OK);
                // create a final variable that will hold the selected value
                final long[] selectedValueLong = { -1 };
                okButton.addSelectionListener(new SelectionAdapter() {
                    @Override
                    public void widgetSelected(SelectionEvent e) {
                        // Get the selected index from the combo control
                        int selectedIndex = ivtImageAddrCombo.getSelectionIndex();
                        if (selectedIndex != -1) {
                            // If an item is selected, get the selected text
                            String selectedValue = ivtImageAddrCombo.getText();
                            // substring(2) drops the "0x" prefix added when the items were filled.
                            selectedValueLong[0] = Long.parseLong(selectedValue.substring(2), 16);
                        }
                        // Close the shell
                        confirmationShell.dispose();
                    }
                });

                confirmationShell.pack();
                ShellProvider.centerShell(confirmationShell, null);
                confirmationShell.open();

                // Set up the event loop.
                while (!confirmationShell.isDisposed()) {
                    // This thread keeps dispatching events until the shell is disposed, so the
                    // method does not return before the dialog closes.
                    if (display != null && !display.readAndDispatch()) {
                        // If no more entries in the event queue
                        display.sleep();
                    }
                }
                // if a start address was selected return it
                if (selectedValueLong[0] != -1) {
                    return selectedValueLong[0];
                }
                else {
                    // if no start address was selected, ask whether to stop the import process
                    return IVTLayoutUtils.showStopImportConfirmationDialog();
                }
            }
        }
        return -1;
    }

    /**
     * Extracts each input file that has an offset from the binary image into a file and points the
     * setting at that file.
     */
    private void processInputFileSettings(ByteBuffer byteImage, @Nullable File pointersPathFile) {
        for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                if (!inputFile.getOffset().isEmpty()) {
                    // get the length of the input file from the blob
                    int inputFileMaxSize = BootUtils.getMaximumSizeOfInputFileSetting(inputFile, getIvtConfig().getConstraints());
                    int inputFileOffset = inputFile.getOffsetValue();
                    // Input files whose maximum size would run past the end of the image are
                    // skipped, as are those without an offset or failing validation; only valid
                    // files are exported, enabled and written back to storage.
                    if (byteImage.capacity() >= (inputFileOffset + inputFileMaxSize)) {
                        byte[] inputFileBytes = UctUtils.getBytesFromBuffer(byteImage, inputFileOffset, inputFileMaxSize);
                        ByteBuffer inputFileBuffer = ByteBuffer.wrap(inputFileBytes);
                        if (inputFileBuffer != null) {
                            // if the file is valid, export the bytes to a temporary file and use the temporary file path in
                            // import
                            IsFileValidResult result = BootUtils.isFileValid(inputFile.getImageHeader(), inputFileBuffer, inputFileBytes.length, null, inputFile.getImageHeader().getOffsetValue(), 0);
                            if (result.isFileValid()) {
                                exportSettingImageToTempLocation(inputFile, inputFileBytes, null, pointersPathFile);
                                inputFile.setCurrentDisableState(false);

                                // update the storage structure
                                StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
                                if (stIvtRecords != null) {
                                    StorageBootStructSetting storageStructSetting = stIvtRecords.getStructFromStorageByName(structSetting.getId());
                                    if (storageStructSetting != null)
                                        BootStorageUtils.updateStorageScalarSetting(inputFile, storageStructSetting);
                                }

                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Exports the content of an {@link ABaseComponentSetting} object as a binary file, either to the temporary
     * directory or to the given pointers directory, and sets the file path of the matching pointer (from the
     * {@link IVTPointer} list) or input file setting accordingly.<br>
     * Files written to the temporary directory will be deleted on exit.
     *
     * @param setting the setting that is to be exported
     * @param settingBytes the binary content of the setting
     * @param customPointerName the name of the custom pointer, used for {@link CustomPointerSetting} objects
     * @param pointersPathFile the directory to export to, or {@code null} to use the temporary directory
     */
    private void exportSettingImageToTempLocation(ABaseComponentSetting setting, byte[] settingBytes, @Nullable String customPointerName, @Nullable File pointersPathFile) {
        // create a temporary directory to hold the input file
        File tmpDir = UtilsFile.createTempSubDirectory("ivt_settings");
        // If the temporary directory cannot be created nothing is exported, even when a pointers
        // directory is given.
        if (tmpDir.exists()) {
            // Temporary files get the "temporary_" prefix before the pointer name, custom pointer
            // name or setting id; files in a pointers directory use that name alone.
            String filePath = pointersPathFile == null ? UtilsFile.convertToOSPathFormat(tmpDir.getAbsolutePath() + "\\" + "temporary_") : UtilsFile.convertToOSPathFormat(pointersPathFile.getAbsolutePath() + File.separator);
            File selectedFile;

            if (setting instanceof IVTPointerSetting) {
                IVTPointerSetting pointerSetting = (IVTPointerSetting) setting;
                // select the file that is to be extracted
                filePath = UtilsFile.convertToOSPathFormat(filePath + pointerSetting.getName());
                selectedFile = new File(filePath);
            }
            else if (setting instanceof CustomPointerSetting) {
                // select the file that is to be extracted
                filePath = UtilsFile.convertToOSPathFormat(filePath + customPointerName);
                selectedFile = new File(filePath);
            }
            else {
                // select the file that is to be extracted
                filePath = UtilsFile.convertToOSPathFormat(filePath + setting.getId());
                selectedFile = new File(filePath);
            }

            try {
                // if the file was created or it already exists proceed with export
                if (selectedFile.exists() || selectedFile.createNewFile()) {
                    // set for temporary file to be deleted on exit
                    if (pointersPathFile == null) {
                        // Only files in the temporary directory are deleted on exit; files written
                        // to a pointers directory are kept.
                        selectedFile.deleteOnExit();
                    }

                    // export the extracted bytes from the custom blob image to the file
                    BootUtils.exportToFile(selectedFile, settingBytes);
                    // update the pointer with the file path and size
                    if (setting instanceof IVTPointerSetting) {
                        IVTPointerSetting pointerSetting = (IVTPointerSetting) setting;
                        IVTPointer pointer = IVTUtils.getPointerByName(this, pointerSetting.getName());
                        if (pointer != null) {
                            // The size is taken from the file on disk after the export, not from
                            // settingBytes.
                            pointer.setFilePath(selectedFile.getAbsolutePath());
                            pointer.setSize(selectedFile.length());
                        }
                    }
                    else
                        if (setting instanceof CustomPointerSetting && customPointerName != null) {
                            IVTPointer pointer = IVTUtils.getPointerByName(this, customPointerName);
                            if (pointer != null) {
                                pointer.setFilePath(selectedFile.getAbsolutePath());
                                pointer.setSize(selectedFile.length());
                            }
                        }
                        else
                            if (setting instanceof InputFileSetting) {
                                InputFileSetting inputFileSetting = (InputFileSetting) setting;
                                inputFileSetting.setCurrentValue(selectedFile.getAbsolutePath());
                            }
                }
            }
            catch (IOException exception) {
                // A failed file creation is only logged; the pointer or input file keeps its
                // previous path.
                LOGGER.log(Level.WARNING, "Error while creating a new file during the BLOB image export ", exception); //$NON-NLS-1$
            }
        }
    }

    /**
     * Extracts the image of each pointer from the binary image into a file, with custom fields
     * appended when they hold content.
     */
    private void processPointers(ByteBuffer byteImage, long blobStartAddress, boolean areAddressesOffsetted, @Nullable File pointersPathFile) {
        // Pointers without an XML setting and reserved pointers are never exported.
        for (IVTPointer pointer : pointers) {
            IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
            if (pointerSetting != null) {
                if (!pointer.isReserved()) {
                    long pointerAddress;
                    // Pointers at or above the blob start are placed relative to the blob only
                    // when addresses are offsetted; e.g. blob start 0x30000000 and pointer
                    // 0x30001000 give offset 0x1000, otherwise the absolute address is used as the
                    // buffer index.
                    if (pointer.getStartAddress() >= blobStartAddress) {
                        pointerAddress = areAddressesOffsetted ? (pointer.getStartAddress() - blobStartAddress) : pointer.getStartAddress();
                    }
                    else {
                        // get the offset
                        pointerAddress = blobStartAddress - pointer.getStartAddress();
                        // check if the offset is the address of the IVT Header (General Header)
                        if (pointerAddress == IVTUtils.findHeaderPosition(byteImage)) {
                            // A pointer below the blob start uses its distance to the blob start;
                            // when that distance equals the header position the pointer is taken
                            // to be at the start of the buffer.
                            pointerAddress = 0;
                        }
                    }
                    // Only the start offset is checked here; the full image range is checked once
                    // its size is known.
                    if (byteImage.capacity() > pointerAddress) {
                        // if the offset is the address of a certain pointer, get the buffer of the pointer's image
                        // header and verify if tag is correct
                        byte[] pointerImageHeaderTagBytes = UctUtils.getBytesFromBuffer(byteImage, (int) pointerAddress, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                        int imageHeaderTag = BootUtils.getIntValueFromByteArray(pointerImageHeaderTagBytes, 0, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                        // if the tag is correct, the pointer will be processed
                        if (BootUtils.imageHeadersTagMatch(pointerSetting.getFilePath().getHeader(), imageHeaderTag)) {
                            // get the image length from the image header of the pointer
                            int pointerSize = getPointerSize(byteImage, pointer, pointerAddress, blobStartAddress, areAddressesOffsetted);

                            int customFieldsSize = IVTUtils.getCustomFieldsSize(pointer);
                            // The sum is a long because pointerAddress is a long; a zero or
                            // negative size skips the pointer, and if the custom fields do not
                            // fit, the image alone is exported when it fits.
                            if (byteImage.capacity() >= (pointerSize + pointerAddress + customFieldsSize) && pointerSize > 0) {
                                // get the buffer of the pointer containing the full application image and custom fields
                                byte[] pointerBytesWithCustomFields = UctUtils.getBytesFromBuffer(byteImage, (int) pointerAddress, pointerSize + customFieldsSize);
                                ByteBuffer pointerByteBufferWithCustomFields = ByteBuffer.wrap(pointerBytesWithCustomFields);
                                if (pointerByteBufferWithCustomFields != null) {
                                    if (existsContentForCustomFields(pointerByteBufferWithCustomFields, pointer)) {
                                        // export the pointer bytes to a file
                                        verifyAndExportPointerBytes(pointer, pointerSetting, pointerSize + customFieldsSize, pointerByteBufferWithCustomFields, pointersPathFile);
                                        // process custom fields values from binary input
                                        IVTUtils.processCustomFieldsFromBinaryInput(pointerByteBufferWithCustomFields, pointer);
                                    }
                                    else {
                                        // Without custom field content the image is re-read
                                        // without the trailing custom field bytes so they do not
                                        // end up in the exported file.
                                        if (byteImage.capacity() >= (pointerSize + pointerAddress) && pointerSize > 0) {
                                            processPointersWithoutCustomFields(pointer, byteImage, (int) pointerAddress, pointerSize, pointersPathFile);
                                        }
                                    }
                                }
                            }
                            else {
                                if (byteImage.capacity() >= (pointerSize + pointerAddress) && pointerSize > 0) {
                                    processPointersWithoutCustomFields(pointer, byteImage, (int) pointerAddress, pointerSize, pointersPathFile);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Headless mode processes the pointers directly on the calling thread; otherwise a
     * non-cancelable progress dialog is shown.
     */
    private void processPointers(ByteBuffer byteImage, long blobStartAddress, boolean areAddressesOffsetted, boolean headlessMode, @Nullable File pointersPathFile) {
        if (headlessMode) {
            processPointers(byteImage, blobStartAddress, areAddressesOffsetted, pointersPathFile);
        }
        else {
            // create a temporary shell
            final Shell shell = new Shell(Display.getCurrent());
            // create a progress monitor
            ProgressMonitorDialog pmd = new ProgressMonitorDialog(shell);
            pmd.setCancelable(false);
            pmd.create();
            try {
                // The work is posted to the FX thread with Platform.runLater, so the progress task
                // ends and this method returns before the pointers are updated; callers cannot
                // rely on pointer paths or sizes being set on return.
                pmd.run(true, false, new IRunnableWithProgress() {
                    @Override
                    public void run(IProgressMonitor monitor) {
                        monitor.beginTask(Messages.Msg_ProcessBlobImage, IProgressMonitor.UNKNOWN);
                        // Create an Event (Platform.runLater) for the FX thread to update the initial values from
                        // the pointers
                        Platform.runLater(() -> processPointers(byteImage, blobStartAddress, areAddressesOffsetted, pointersPathFile));
                        monitor.done();
                    }
                });
            }
            catch (Exception e) {
                // Failures are logged and not rethrown, so the import continues.
                LOGGER.log(Level.WARNING, "Error while processing blob image file ", e); //$NON-NLS-1$
            }
        }
    }

    /**
     * Exports only the pointer image bytes, without custom fields.
     */
    private void processPointersWithoutCustomFields(IVTPointer ivtPointer, ByteBuffer byteImage, int pointerAddress, int pointerSize, @Nullable File pointersPathFile) {

        // get the buffer of the pointer's image without custom fields
        byte[] pointerBytes = UctUtils.getBytesFromBuffer(byteImage, pointerAddress, pointerSize);
        ByteBuffer pointerByteBuffer = ByteBuffer.wrap(pointerBytes);
        IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
        // ensure the pointer buffer and pointer setting are not null
        if (pointerByteBuffer != null && pointerSetting != null) {
            // export the pointer bytes to a file
            verifyAndExportPointerBytes(ivtPointer, pointerSetting, pointerSize, pointerByteBuffer, pointersPathFile);
        }
    }

    /**
     * Tells whether the bytes after a pointer image hold custom field values to import.
     */
    private boolean existsContentForCustomFields(ByteBuffer pointerBuffer, IVTPointer ivtPointer) {
        // verify if the pointer content overlaps the next memory segment
        // in case it does, then we should not initialize custom fields
        MemorySegment nextMemSegment = getNextMemorySegmentInMemory(ivtPointer);
        // The end is the pointer start plus the whole buffer, custom fields included; if it runs
        // past the start of the next segment, the trailing bytes belong to that segment and no
        // custom fields are read.
        if ((nextMemSegment != null) && (ivtPointer.getStartAddress() + pointerBuffer.capacity()) > nextMemSegment.getStartAddress()) {
            return false;
        }
        // if there are no custom fields return false
        if (ivtPointer.getCustomFields().isEmpty()) {
            return false;
        }
        Map<CustomFieldSetting, Integer> customFieldsMap = new HashMap<>();
        // if the pointer has a pointer image module, the offset of the custom fields is
        // calculated from the Code Length field
        if (ivtPointer.getPointerModule() instanceof PointerImage) {
            PointerImage pointerImage = (PointerImage) ivtPointer.getPointerModule();
            assert (pointerImage != null);
            // check if there is codeLength in the pointer
            Long codeLengthValue = IVTUtils.getCodeLengthLongValue(pointerBuffer, pointerImage);
            // When the code length cannot be read the map stays empty and the method reports no
            // content.
            if (codeLengthValue != null) {
                // compute the offset of each custom field from the start of the pointer, either from its offset
                // expression or from its offset value
                for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
                    if (!customField.getOffsetExpression().isEmpty()) {
                        // The expression is evaluated against the code length; fields without one
                        // use their fixed offset, both measured from the pointer start.
                        int customFieldOffset = (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), codeLengthValue.intValue());
                        customFieldsMap.put(customField, new Integer(customFieldOffset));
                    }
                    else
                        customFieldsMap.put(customField, new Integer(customField.getOffsetValue()));
                }

            }
        }
        else
            // pointer without a pointer module: use the image length from the image header
            if (ivtPointer.getPointerModule() == null) {
                IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
                if (pointerSetting != null) {
                    ImageLengthSetting imageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
                    if (imageLengthSetting != null) {
                        // get the offset and size of the imagelen field from the image header
                        int imageLenSize = imageLengthSetting.getSizeValue();
                        int imageLenOffset = imageLengthSetting.getOffsetValue();

                        // The image length in the header may include reserved space, which is
                        // subtracted so offset expressions see the image length alone.
                        int imageLengthWithoutCustomFields = BootUtils.getIntValueFromByteArray(pointerBuffer.array(), imageLenOffset, imageLenSize);
                        if (imageLengthSetting.includeReservedSpace()) {
                            imageLengthWithoutCustomFields = imageLengthWithoutCustomFields - imageLengthSetting.getReservedSpaceValue();
                        }

                        for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
                            if (!customField.getOffsetExpression().isEmpty()) {
                                int customFieldOffset = (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(), imageLengthWithoutCustomFields);
                                customFieldsMap.put(customField, new Integer(customFieldOffset));
                            }
                            else
                                customFieldsMap.put(customField, new Integer(customField.getOffsetValue()));
                        }
                    }
                }
            }
        // check if customFieldsMap is not empty and find the maximum offset of the custom fields
        int firstCustomFieldOffset = -1;
        // Sorted in descending order, so the entry taken is the highest custom field offset
        // despite the variable name; an empty map leaves the offset at -1 and the method returns
        // false.
        Stream<Map.Entry<CustomFieldSetting, Integer>> sortedCustomFieldsMap = customFieldsMap.entrySet().stream().sorted(Collections.reverseOrder(Map.Entry.comparingByValue()));
        Optional<Map.Entry<CustomFieldSetting, Integer>> firstCustomFieldOptional = sortedCustomFieldsMap.findFirst();
        if (firstCustomFieldOptional.isPresent()) {
            Map.Entry<CustomFieldSetting, Integer> firstCustomField = firstCustomFieldOptional.get();
            firstCustomFieldOffset = firstCustomField.getValue().intValue();
        }
        int customFieldsSize = IVTUtils.getCustomFieldsSize(ivtPointer);

        // get the maximum custom field bytes (with the first gmac)
        if (firstCustomFieldOffset >= 0 && (pointerBuffer.capacity() >= firstCustomFieldOffset + customFieldsSize + 16)) {
            // The custom field block is read together with one extra 16-byte GMAC; e.g. with the
            // highest offset 100 and 8 bytes of custom fields the buffer must hold at least 124
            // bytes, and bytes 100 to 123 are read.
            byte[] customFieldsBytes = UctUtils.getBytesFromBuffer(pointerBuffer, firstCustomFieldOffset, customFieldsSize + 16);

            // check if all custom fields values are 0xFF(RESERVED)
            // if the custom fields are reserved there is no content; otherwise check if it is incomplete content
            if (IVTUtils.isSegmentReserved(ByteBuffer.wrap(customFieldsBytes))) {
                return false;
            }
            else {
                // The four slices overlap: the first custom fields and the first GMAC start at 0,
                // the last custom fields start at 16 and the last GMAC starts at customFieldsSize.
                // Content is reported when the leading custom fields are set and the trailing GMAC
                // is still reserved, absent when the leading GMAC is set and the trailing custom
                // fields are reserved, and present in every other mixed case.
                byte[] lastCustomFieldsBytes = UctUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 16, customFieldsSize);
                byte[] firstCustomFieldsBytes = UctUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 0, customFieldsSize);
                byte[] firstGmacBytes = UctUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 0, 16);
                byte[] lastGmacBytes = UctUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), customFieldsSize, 16);
                // content exists if the first custom fields are not reserved and the last gmac is reserved
                if (!IVTUtils.isSegmentReserved(ByteBuffer.wrap(firstCustomFieldsBytes)) && IVTUtils.isSegmentReserved(ByteBuffer.wrap(lastGmacBytes))) {
                    // content exists
                    return true;
                }
                else
                    if (!IVTUtils.isSegmentReserved(ByteBuffer.wrap(firstGmacBytes)) && IVTUtils.isSegmentReserved(ByteBuffer.wrap(lastCustomFieldsBytes))) {
                        // no content for the custom fields
                        return false;
                    }
                    else
                        // content exists
                        return true;

            }
        }
        else {
            // no content exists
            return false;
        }
    }

    /**
     * Finds the memory segment that starts next after the given pointer.
     */
    @Nullable
    private MemorySegment getNextMemorySegmentInMemory(IVTPointer ivtPointer) {

        // Pointers are used directly as memory segments, so the pointer passed in is found again
        // in the list by equals.
        List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(pointers);
        List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
        // create a memory segment list from the pointer list, but without empty and reserved pointers
        sortedMemSegs.removeIf(p -> p.isEmpty());

        sortedMemSegs.removeIf(p -> p.isReserved());

        // The IVT image segment is always in the list, and the life cycle segment when set, so
        // either can bound a pointer that lies before it.
        sortedMemSegs.add(ivtImageMemSeg);

        if (lifeCycleMemSeg != null) {
            // add life cycle mem segment
            sortedMemSegs.add(lifeCycleMemSeg);
        }

        // add here the custom blob image segments
        for (ImageSegment imageSegment : customBlobImageSegments) {
            // exclude only the segments that contain ADKP file (wrapped key)
            if ((imageSegment.getBufferToWrite() != null) && !imageSegment.getName().equalsIgnoreCase("adkp_file")) { //$NON-NLS-1$
                // add the image segment to the sorted mem segment list
                MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(), imageSegment.getSize(), imageSegment.getName(), false, false);
                // Segments with no buffer to write, and the one named adkp_file in any letter
                // case, never bound a pointer.
                sortedMemSegs.add(newMemSeg);
            }
        }
        // Sorting by start address makes the next entry the nearest segment above the pointer;
        // ties keep insertion order because the sort is stable.
        Collections.sort(sortedMemSegs, Comparator.comparing(MemorySegment::getStartAddress));

        for (int i = 0; i < sortedMemSegs.size(); i++) {
            if (ivtPointer.equals(sortedMemSegs.get(i))) {
                // if the pointer is not the last segment, return the one after it
                if (i < sortedMemSegs.size() - 1)
                    return sortedMemSegs.get(i + 1);
            }
        }
        // Null when the pointer is the highest segment or is not in the list, for example when it
        // is empty or reserved.
        return null;
    }

}
