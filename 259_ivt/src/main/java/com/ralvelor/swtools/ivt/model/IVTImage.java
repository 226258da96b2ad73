package com.ralvelor.swtools.ivt.model;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.common.uct.validation.IsFileValidResult;
import com.ralvelor.swtools.common.uct.validation.ValidatedSimpleLongProperty;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerTable;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javafx.beans.property.SimpleBooleanProperty;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * This class is used as a model in IVT Application. The role of this model is to hold the pointers list,pointer table, align struct and all the required dynamic information for the components from HAB view
 */

public class IVTImage {

    private List<@NonNull IVTPointer> pointers;
    private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);
    /**
     * Fields that represents the total IVT image from RAM (IVT, CSF data and application code)
     */
    private MemorySegment ivtImageMemSeg;

    /**
     * Fields that represents the life cycle settings from RAM
     */
    @Nullable
    private MemorySegment lifeCycleMemSeg = null;

    /**
     * The value that is used to align start address
     */
    protected ValidatedSimpleLongProperty alignStartAddress = new ValidatedSimpleLongProperty();

    /**
     * The size that is used when the IVT image goes through a process of memory fill
     */
    private static final int MEMORY_FILL_BUFFER_SIZE = 16000000;

    /**
     * Stores the custom image segments for a Blob file
     */
    private List<@NonNull ImageSegment> customBlobImageSegments = new ArrayList<>();

    /**
     * List of all @MemorySegment that represents the current IVT Design.<br>
     * This list consists of the IVT image and all the @Pointers.
     */
    private ArrayList<@NonNull MemorySegment> ivtSegments;

    /**
     * Flag used to refresh graphic segment table when a new file is imported or reset ivt button is used
     */
    private SimpleBooleanProperty segmentRefresh;

    // ---------------------------------------CONSTRUCTOR--------------------------------------------------

    /**
     * Constructor for IVT Image model
     */
    public IVTImage() {
        // Load all the pointers from the configuration
        this.pointers = setupDummyPointersConfiguration();

        // With no lock setting in the configuration, the IVT image address starts locked.
        ValueLockedSetting lockedAddress = getIvtImageSetting().getAddrLocked();

        // The image segment's size is taken from the header's image length, which also caps the
        // size of an importable file.
        this.ivtImageMemSeg = new MemorySegment(IVTUtils.getIvtImageAddrInitValue(), getIvtHeaderSetting().getImageLengthValue(), UtilsText.safeString(Messages.IvtImage),
                lockedAddress != null ?
                        lockedAddress.getInitialState() :
                        true, false);
        // The default sign-image state is derived from this image, so the pointers must already be
        // set up at this point.
        this.ivtImageMemSeg.setSignImage(GenerateGmacUtils.getIvtSignImgDefState(this));
        this.ivtImageMemSeg.setCustomFields(getIvtImageSetting().getCustomFields());
        IVTUtils.checkCustomFieldState(this.ivtImageMemSeg);

        // The segment list must exist before the pointer modules are set up, and before the stored
        // pointer state is applied on top of them.
        this.ivtSegments = new ArrayList<>();

        // Verify what additional pointers are used
        IVTUtils.setPointersModules(this);

        // Stored state is applied after the modules are set up so that it overrides the defaults
        // chosen there.
        StorageIVTUtils.updatePointersStateFromStorage(this);
        StorageIVTUtils.updatePointersSignImageFromStorage(this);

        this.segmentRefresh = new SimpleBooleanProperty(false);
    }

    // ---------------------------------------GETTERS & SETTERS--------------------------------------------------

    /**
     * @return the pointersList
     */
    public List<@NonNull IVTPointer> getPointersList() {
        return pointers;
    }

    /**
     * @return the ivtImageMemSeg
     */
    public MemorySegment getIvtImageMemSeg() {
        return ivtImageMemSeg;
    }

    /**
     * @return the lifeCycleMemSeg
     */
    public @Nullable MemorySegment getLifeCycleMemSeg() {
        return lifeCycleMemSeg;
    }

    /**
     * Set the LCF Memory segment
     * @param lifeCycleMemSeg the memory segment to set
     */
    public void setLifeCycleMemSeg(@Nullable MemorySegment lifeCycleMemSeg) {
        this.lifeCycleMemSeg = lifeCycleMemSeg;
    }

    /**
     * Sets the IVT Image
     * @param ivtImageMemSeg the @MemorySegment used for IVT Image structure
     */
    public void setIvtImageMemSeg(MemorySegment ivtImageMemSeg) {
        this.ivtImageMemSeg = ivtImageMemSeg;
    }

    /**
     * @return the alignStartAddressProperty
     */
    public ValidatedSimpleLongProperty getAlignStartAddressProperty() {
        return alignStartAddress;
    }

    /**
     * Set the IVT align struct field to a certain value
     */
    public void setAlignStartAddressValue(long value) {
        alignStartAddress.set(value);
    }

    /**
     * @return the ivtConfig
     */
    public IVTConfiguration getIvtConfig() {
        return IVTController.getInstance().getIvtMcu().getIvtConfiguration();
    }

    /**
     * @return the IVT Image Setting
     */
    public IVTImageSetting getIvtImageSetting() {
        return getIvtConfig().getIVTComponents().getIvtImage();
    }

    /**
     * @return the Header Setting
     */
    public ImageHeader getIvtHeaderSetting() {
        return getIvtConfig().getIVTHeader();
    }

    /**
     * @return the IVT Pointer table
     */
    public IVTPointerTable getIvtPointerTable() {
        return getIvtConfig().getIVTComponents().getIVTPointersTable();
    }

    /**
     * @return the IVT Align Setting
     */
    public IVTAutoAlignSetting getIvtAutoAlignSetting() {
        return getIvtConfig().getIVTComponents().getAutoAlign();
    }

    /**
     * @return the IVT Reserved Values
     */
    public List<@NonNull ReservedValuesSetting> getIvtReservedValues() {
        ConstraintsSetting constraints = getIvtConfig().getConstraints();
        // With no constraints in the configuration, each call returns a new empty list, so
        // anything added to it is not kept.
        return constraints != null ?
                constraints.getReservedValues() :
                new ArrayList<>();
    }

    /**
     * @return the IVT Align values
     */
    public List<@NonNull AlignToValueSetting> getIvtAlignToValueSetting() {
        ConstraintsSetting constraints = getIvtConfig().getConstraints();
        return constraints != null ?
                constraints.getAlignToValuesList() :
                new ArrayList<>();
    }

    /**
     * @return the limit values list
     */
    public List<@NonNull LimitValuesSetting> getLimitValuesSetting() {
        ConstraintsSetting constraints = getIvtConfig().getConstraints();
        return constraints != null ?
                constraints.getLimitValuesList() :
                new ArrayList<>();
    }

    /**
     * @return the default values list
     */
    public List<@NonNull DefaultValueSetting> getDefaultValueSetting() {
        ConstraintsSetting constraints = getIvtConfig().getConstraints();
        return constraints != null ?
                constraints.getDefaultValuesList() :
                new ArrayList<>();
    }

    /**
     * @return the custom blob image segments list
     */
    public List<@NonNull ImageSegment> getCustomBlobImageSegments() {
        return customBlobImageSegments;
    }

    /**
     * @return an {@link ImageSegment} object from a given list of {@link ImageSegment}
     * objects, found by name
     */
    private @Nullable ImageSegment getCustomImageSegmentByName(String segName) {
        // Names are compared exactly, and the first match wins.
        for (ImageSegment imageSegment : customBlobImageSegments) {
            if (imageSegment.getName().equals(segName)) {
                return imageSegment;
            }
        }
        // The result is null when no segment has that name.
        return null;
    }

    /**
     * Setup all the pointers needed in the scene
     */
    public List<@NonNull IVTPointer> setupDummyPointersConfiguration() {
        List<@NonNull IVTPointer> dummyPointers = new ArrayList<>();

        StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();

        // From the IVTPointersList we remove the pointers that are not visible
        ArrayList<@NonNull IVTPointerSetting> visiblePointersSettingsList = new ArrayList<>(getIvtPointerTable().getIvtPointersList());
        // The filter works on a copy so that hidden pointers stay in the pointer table itself.
        visiblePointersSettingsList.removeIf(pointerSetting -> !pointerSetting.isVisible());

        // At first load, xml and ivt-storage number of visible pointers don't match,
        // so the ivt-storage.xml is recreated. Otherwise it is loaded.

        // Custom pointers must be excluded from this process, they are appended at the end of pointers list.
        int numberOfCustomPointers = 0;
        if (stIvtRecords != null) {
            numberOfCustomPointers = StorageIVTUtils.getNumberOfCustomPointers(stIvtRecords.getIvtPointers());
        }

        // Stored pointers are reused only when the non-custom pointers in storage match the
        // visible pointers in the configuration in number. Custom pointers are left out of the
        // count because they are always appended after the configured ones. Any difference,
        // including on first load, rebuilds every pointer from the configuration instead.
        if (stIvtRecords != null && (stIvtRecords.getIvtPointers().size() - numberOfCustomPointers) == visiblePointersSettingsList.size()) {
            for (IVTPointerSetting pointerSetting : getIvtPointerTable().getIvtPointersList()) {
                if (pointerSetting.isVisible()) {
                    StorageIVTPointer stIvtPointer = StorageIVTUtils.getIvtPointerFromStorage(pointerSetting.getName());
                    // A visible pointer with no stored record of the same name is skipped and
                    // never added, so the list can end up shorter than the pointer table.
                    if (stIvtPointer != null) {
                        long address = 0;
                        // Long.decode accepts both decimal and 0x-prefixed hex. For example,
                        // "0x20000400" gives 536871936. A stored text that is neither falls back
                        // to the configured initial start address rather than failing the load.
                        if (NumberFormatValidator.isValidDecimal(stIvtPointer.getStartAddress()) || NumberFormatValidator.isValidHexadecimal(stIvtPointer.getStartAddress())) {
                            address = Long.decode(stIvtPointer.getStartAddress());
                        } else {
                            address = pointerSetting.getInitialStartAddressVal();
                        }

                        long size = 0;
                        if (NumberFormatValidator.isValidDecimal(stIvtPointer.getSize()) || NumberFormatValidator.isValidHexadecimal(stIvtPointer.getSize())) {
                            size = Long.decode(stIvtPointer.getSize());
                        } else {
                            size = pointerSetting.getInitialPointerSizeVal();
                        }

                        IVTPointer newPointer = new IVTPointer(pointerSetting,
                                null,
                                address,
                                size,
                                stIvtPointer.getName(),
                                stIvtPointer.getFilePath(),
                                stIvtPointer.isLocked(),
                                stIvtPointer.isReserved());

                        newPointer.setSignImage(stIvtPointer.signImage());

                        // Setup custom fields with settings read from Storage xml
                        newPointer.setCustomFields(pointerSetting.getCustomFields());
                        for (CustomFieldSetting customField : newPointer.getCustomFields()) {
                            customField.setCurrentStrValue(customField.getInitValue());
                        }
                        IVTUtils.checkCustomFieldState(newPointer);

                        dummyPointers.add(newPointer);
                    }

                } else {
                    // Hidden pointers never take values from storage. They are always built from
                    // the configuration's initial file path and default sign-image state.
                    IVTPointer newPointer = new IVTPointer(pointerSetting, pointerSetting.getFilePath().getInitValue());
                    newPointer.setVisible(false);
                    newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));

                    // Setup custom fields with default values (they are not shown in gui) from IVT CONFIG Xml
                    newPointer.setCustomFields(pointerSetting.getCustomFields());
                    for (CustomFieldSetting customField : newPointer.getCustomFields()) {
                        customField.setCurrentStrValue(customField.getInitValue());
                    }
                    IVTUtils.checkCustomFieldState(newPointer);

                    dummyPointers.add(newPointer);
                }
            }
        } else {
            // Add the pointers based on a ivt_config.xml file
            for (IVTPointerSetting ivtPointerSetting : getIvtPointerTable().getIvtPointersList()) {
                // The "N/A" marker in the configuration means the pointer has no file, so it is
                // given an empty path instead.
                if (ivtPointerSetting.getFilePath().getInitValue().equals("N/A")) {
                    IVTPointer newPointer = new IVTPointer(ivtPointerSetting, "");
                    newPointer.setVisible(ivtPointerSetting.isVisible());
                    newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));

                    // Setup custom fields with default values (if they are hidden) from IVT CONFIG Xml
                    newPointer.setCustomFields(ivtPointerSetting.getCustomFields());
                    for (CustomFieldSetting customField : newPointer.getCustomFields()) {
                        customField.setCurrentStrValue(customField.getInitValue());
                    }
                    IVTUtils.checkCustomFieldState(newPointer);

                    dummyPointers.add(newPointer);
                } else {
                    IVTPointer newPointer = new IVTPointer(ivtPointerSetting, ivtPointerSetting.getFilePath().getInitValue());
                    newPointer.setVisible(ivtPointerSetting.isVisible());
                    newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));

                    // Setup custom fields with default values from IVT CONFIG Xml
                    newPointer.setCustomFields(ivtPointerSetting.getCustomFields());
                    for (CustomFieldSetting customField : newPointer.getCustomFields()) {
                        customField.setCurrentStrValue(customField.getInitValue());
                    }
                    IVTUtils.checkCustomFieldState(newPointer);

                    dummyPointers.add(newPointer);
                }

                // A disabled pointer writes the default memory byte into both its start address
                // and size fields instead of real values. The cast keeps only the low 8 bits, so
                // 0x1FF would be written as 0xFF.
                if (ivtPointerSetting.getCurrentDisableState().get()) {
                    byte defaultMemValue =
                            (byte) (int) (ivtPointerSetting.hasDefaultMemoryValue() ?
                                    ivtPointerSetting.getDefaultMemoryValue() :
                                    IVTUtils.getDefaultMemoryValue());
                    ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
                    ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
                } else {
                    // The configured start address is treated as an offset from the memory base.
                    // For example, base 0x20000000 plus offset 0x400 gives 0x20000400 as the value
                    // to write. This setup happens only on the configuration path; the storage
                    // path above leaves the values to write untouched.
                    ivtPointerSetting.getStartAddress().setValueToWrite(IVTUtils.getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
                    ivtPointerSetting.getPointerSize().setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
                }
            }
        }


        return dummyPointers;
    }

    /**
     * Reset IVTImage to the init values from xml
     */
    public void reloadInitialIVTImage() {
        // Reset IVT Image values from IVT Storage to default values defined in the xml
        StorageIVTUtils.resetStorageIvtImageToDefault();

        // Reset IVT Flash Storage
        StorageIVTUtils.resetIVTFlashStorageToDefault();

        getIvtImageMemSeg().setAddrHexFormat(true);
        getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
        getIvtImageMemSeg().setCustomFields(getIvtImageSetting().getCustomFields());

        ValueLockedSetting ivtAddressLocked = getIvtImageSetting().getAddrLocked();

        getIvtImageMemSeg().setLocked(ivtAddressLocked != null ?
                ivtAddressLocked.getInitialState() :
                true);
        setAlignStartAddressValue(IVTUtils.getAlignAddressInitValue());

        // We remove all the custom blobs from the ivt table
        List<IVTPointer> currentCustomPointers = getAllCustomPointers();
        getPointersList().removeAll(currentCustomPointers);
        getSegmentsList().removeAll(currentCustomPointers);

        // At first check if all the components from xml are the same with the components currently drew
        reloadIVTPointers();
        // Reset other structs values
        resetStructsToInitialValues();
        // Reset pointers modules
        resetPointersModules();

        // Sign-image defaults are recomputed only after the pointers and structs are reset,
        // because they depend on them.
        getIvtImageMemSeg().setSignImage(GenerateGmacUtils.getIvtSignImgDefState(this));
        IVTUtils.resetPointersSignImageProperty(this);

        // Reset IVT Image Custom Fields
        IVTUtils.resetCustomFieldSettings(ivtImageMemSeg);
        IVTUtils.checkCustomFieldState(ivtImageMemSeg);

        // Expressions are recalculated once all values are back at their defaults, so none of them
        // reads a stale value.
        IVTUtils.calculateValuesExprForAllIntegerSettings(this);

        // Update the values in the scene
        IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
        // Scene nodes are refreshed only when the scene exists. The model reset above happens
        // either way.
        if (ivtScene != null) {
            // Remove all custom nodes
            IVTLayoutUtils.deleteAllCustomPointerNodes(ivtScene);

            IVTLayoutUtils.resetAllStructSettingNodes(ivtScene);
            ivtScene.refreshIvtPointersTextFields();
            ivtScene.getBootConfigurationNode().refreshLifeCycleAddress();
            ivtScene.getBootConfigurationNode().refreshIvtAddresses();
            ivtScene.resetAllPointerModuleComponents();
            // Refresh segments if custom pointers were deleted
            refreshSegmentsList();
            ivtScene.validateAllPointersModuleSettings();
            IVTLayoutUtils.updateSignImageButtonsState(ivtScene);

            IVTLayoutUtils.updateCustomFieldsPanels(ivtScene);
            ivtScene.validateAllCustomFields();
        }

        // Pointer states are reset after the scene refresh, and then node enable states and
        // warnings follow from them.
        IVTUtils.resetPointersState(this);

        IVTLayoutUtils.updateAllPointerNodesEnState();
        IVTUtils.updateWarningMessagesState();
    }

    /**
     * Function that performs reset of IVT pointers
     */
    public void reloadIVTPointers() {
        // Storage is reset first so that any rebuild in resetPointers starts from the defaults.
        StorageIVTUtils.resetStorageIvtPointersToDefault();

        // Verify if the pointers from the IVT_Config match the pointers configured in the current IVT_Design
        if (pointers.isEmpty() || (!getIvtPointerTable().getIvtPointersList().isEmpty() && !pointersSettingsMatchImagePointers())) {
            // Rebuild the list of pointers
            resetPointers();
        }

        // Update the settings of each individual pointer
        if (!pointers.isEmpty()) {
            for (IVTPointerSetting ivtPointerSetting : getIvtPointerTable().getIvtPointersList()) {
                for (IVTPointer ivtPointer : pointers) {
                    // Pointers are paired with settings by name. Only the first pointer with a
                    // matching name is reset.
                    if (ivtPointerSetting.getName().equals(ivtPointer.getName())) {
                        IVTUtils.resetPointerToInitialValues(ivtPointerSetting, ivtPointer);
                        IVTUtils.resetCustomFieldSettings(ivtPointer);
                        break;
                    }
                }
            }

            // Custom pointers get removed
            pointers.removeIf(ivtPointer -> ivtPointer.getCustomPointerXmlSetting() != null);
        }
        IVTUtils.resetPointersState(this);
        IVTUtils.resetPointersSignImageProperty(this);
    }

    /**
     * Function that verifies if the pointer from ivt_config.xml match the pointers that are currently drawn
     * @return True if they match or false if they don't match
     */
    public boolean pointersSettingsMatchImagePointers() {
        // The list being compared includes hidden pointers, and any custom pointer left in it
        // makes the sizes differ.
        if (pointers.size() != getIvtPointerTable().getIvtPointersList().size()) {
            return false;
        }
        for (IVTPointerSetting pointerSetting : getIvtPointerTable().getIvtPointersList()) {
            // Only presence by name is checked, so order does not matter.
            if (!pointers.stream().anyMatch(p -> pointerSetting.getName().equals(p.getName()))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Method that import a ivt image binary file
     * @param selectedFile the image to import
     * @return True if the import was successful, false otherwise
     */
    public boolean importIVTImage(File selectedFile) {
        boolean importSuccessful = false;
        // Display.getCurrent() is null off the UI thread. In that case the import runs with no
        // dialogs and no UI refresh, and errors are only logged.
        Display currentDisplay = Display.getCurrent();

        // Checking if the file exist
        if (selectedFile.exists()) {
            // A file longer than the header's image length is rejected. A shorter file is accepted
            // and imported as is.
            if (selectedFile.length() <= getIvtConfig().getIVTHeader().getImageLengthValue()) {
                // Read the content of the selected file
                byte[] data = new byte[0];
                // If this read fails, data stays empty and the import is then reported as an empty
                // file.
                try {
                    data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "Error while reading from file ", e);
                }

                try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
                    // Reading into an empty array returns 0 rather than -1, so the length check is
                    // what turns an empty file into the empty-file warning.
                    if (inputStream.read(data, 0, data.length) != -1 && selectedFile.length() > 0) {
                        ByteBuffer byteImage = ByteBuffer.wrap(data);
                        assert (byteImage != null);
                        IsFileValidResult result = processIvtImageBinaryInput(byteImage);
                        // Only a valid result counts as success. Every other path returns false.
                        if (result.isFileValid()) {
                            importSuccessful = true;
                            // Refresh UI if scene was created
                            if (currentDisplay != null) {
                                IVTLayoutUtils.refreshUI(this);
                            }
                        } else {
                            String errorType = result.getHeaderComponent();

                            // With a null error type, nothing is logged or shown, and the import
                            // simply returns false.
                            if (errorType != null) {
                                // Error types are matched by exact text. Header field errors get
                                // one message, a structure-size error gets another, and any other
                                // type is reported as an empty file.
                                if (errorType.equals("image version") || errorType.equals("image header tag") || errorType.equals("image length")) {
                                    // Invalid header value
                                    LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + UtilsText.safeString(Messages.Msg_InvalidHeaderValue) +
                                            MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues), result.getHeaderComponent(),
                                                    result.getExpectedValue(),
                                                    result.getActualValue()));
                                    if (currentDisplay != null) {
                                        MessageDialog.openError(currentDisplay.getActiveShell(),
                                                Messages.ErrorAlertTitle,
                                                UtilsText.safeString(Messages.Msg_InvalidHeaderValue) +
                                                        MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues), result.getHeaderComponent(),
                                                                result.getExpectedValue(),
                                                                result.getActualValue()));
                                    }
                                } else if (errorType.equals("structure size (bytes)")) {
                                    LOGGER.log(Level.SEVERE,
                                            Messages.ErrorAlertTitle + ": " + UtilsText.safeString(Messages.Msg_InvalidImageStructure) + MessageFormat.format(
                                                    UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues), result.getHeaderComponent(), result.getExpectedValue(),
                                                    result.getActualValue()));
                                    if (currentDisplay != null) {
                                        MessageDialog.openError(currentDisplay.getActiveShell(),
                                                Messages.ErrorAlertTitle,
                                                UtilsText.safeString(Messages.Msg_InvalidImageStructure) + MessageFormat.format(
                                                        UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                        result.getHeaderComponent(),
                                                        result.getExpectedValue(),
                                                        result.getActualValue()));
                                    }
                                } else {
                                    // A validation failure of any other type is shown as an error,
                                    // whereas an unreadable or empty file further down is only a
                                    // warning.
                                    LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.EmptyFileError);
                                    if (currentDisplay != null) {
                                        MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorAlertTitle, Messages.EmptyFileError);
                                    }
                                }
                            }
                        }

                    } else {
                        LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.EmptyFileError);

                        if (currentDisplay != null) {
                            MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle, Messages.EmptyFileError);

                        }
                    }
                } catch (IOException err) {
                    // An I/O failure is only logged, with no dialog.
                    LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + "Error while reading from file " + err);
                }
            } else {
                // An oversized file is reported only through a dialog and is not logged.
                if (currentDisplay != null) {
                    MessageDialog.openError(currentDisplay.getActiveShell(),
                            Messages.ErrorAlertTitle,
                            MessageFormat.format(
                                    UtilsText.safeString(Messages.ErrMsg_IvtImageTooBig),
                                    selectedFile.length(),
                                    getIvtConfig().getIVTHeader().getImageLengthValue()));
                }
            }
        } else {
            if (currentDisplay != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
            }
        }
        return importSuccessful;
    }
}
