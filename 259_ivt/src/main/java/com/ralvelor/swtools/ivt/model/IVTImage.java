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
import com.ralvelor.swtools.ivt.IVTConstants;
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
import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.model.setting.BaseAddrSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.ivt.utils.CustomPointersDialog;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import org.eclipse.swt.widgets.Shell;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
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
import org.eclipse.swt.widgets.Label;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.utils.IVTProblemsManager;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerComponentsPanel;
import com.ralvelor.swtools.ivt.views.PointerImageNode;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.Collection;
import com.ralvelor.swtools.bootimage.settings.InputSetting;
import com.ralvelor.swtools.common.uct.validation.AUctProblem;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import com.ralvelor.swtools.ivt.perspective.IVTProblem;
import java.util.UUID;
import org.eclipse.core.resources.IMarker;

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
                try {
                    data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
                } catch (IOException e) {
                    LOGGER.log(Level.WARNING, "Error while reading from file ", e);
                    return importSuccessful;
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

	/**
	 * Sums an upper bound for the blob from every pointer that has a pointer or custom pointer
	 * setting, then adds the IVT header length and the largest size of each struct input file.
	 * Pointers with neither setting add nothing. A pointer with no known limit adds 200 * 1024 *
	 * 1024 = 209715200 bytes.
	 */
	public int getMaximumBlobSize() {
		long maxSize = 0;

		for (IVTPointer pointer : pointers) {
			IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
			CustomPointerSetting customPointerSetting = pointer.getCustomPointerXmlSetting();
			// The pointer setting takes precedence; the custom setting is read only when the
			// pointer setting is null.
			if (pointerSetting != null || customPointerSetting != null) {
				ImageLengthSetting imageLength = null;
				if (pointerSetting != null) {
					imageLength = pointerSetting.getFilePath().getHeader().getImageLength();
				} else if (customPointerSetting != null) {
					imageLength = customPointerSetting.getFilePath().getHeader().getImageLength();
				}
				if (imageLength != null) {
					// Use the maximum image length defined by the header
					maxSize += imageLength.getMaxLengthValue();
				} else {
					ConstraintsSetting constraintsSetting = IVTController.getInstance().getIvtMcu().getIvtConfiguration().getConstraints();
					List<ConstraintsRefs.LimitValuesRef> limitConstraints = new ArrayList<>();
					if (pointerSetting != null) {
						limitConstraints = pointerSetting.getPointerSize().getLimitValuesRefs();
					} else if (customPointerSetting != null) {
						limitConstraints = customPointerSetting.getPointerSize().getLimitValuesRefs();
					}
					// Limit references count only when the configuration has constraints;
					// otherwise the pointer image's code length constraint is used instead.
					if (!limitConstraints.isEmpty() && constraintsSetting != null) {
						for (ConstraintsRefs.LimitValuesRef limitConstraint : limitConstraints) {
							LimitValuesSetting limitRange = constraintsSetting.getLimitValuesById(limitConstraint.getLimitValuesReference());
							// Limits in a disabled state add nothing to the bound.
							if (limitRange != null && !limitRange.getCurrentDisableState().get()) {
								maxSize += limitRange.getMaxLimitValue();
							}
						}
						List<ConstraintsRefs.ReservedValuesRef> reservedValuesRefList = new ArrayList<>();
						if (pointerSetting != null) {
							reservedValuesRefList = pointerSetting.getStartAddress().getReservedValuesRefList();
						} else if (customPointerSetting != null) {
							reservedValuesRefList = customPointerSetting.getStartAddress().getReservedValuesRefList();
						}
						for (ConstraintsRefs.ReservedValuesRef reservedValuesRef : reservedValuesRefList) {
							ReservedValuesSetting reservedRange = constraintsSetting.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
							if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
								// A reserved range adds end - start + 1 bytes only when both
								// bounds are above zero, so start 0x100 and end 0x1FF add 256.
								if (reservedRange.getEndReservedValue() > 0 && reservedRange.getStartReservedValue() > 0) {
									maxSize += reservedRange.getEndReservedValue() - reservedRange.getStartReservedValue() + 1;
								}
								// A single reserved value is also added when positive, on top of
								// any range from the same entry.
								if (NumberFormatValidator.getIntValueFromString(reservedRange.getReservedValue()) > 0) {
									maxSize += NumberFormatValidator.getIntValueFromString(reservedRange.getReservedValue());
								}
							}
						}
					} else {
						// Search for limits constraint in the pointer image
						PointerImage pointerImage = IVTLayoutUtils.getPointerImageForPointer(pointer.name);
						if (pointerImage != null) {
							IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
							if (codeLengthSetting != null) {
								ConstraintsRefs constraints = codeLengthSetting.getConstraintsRefs();
								if (constraints != null) {
									Long limitValue = IVTUtils.getMaximumLimitConstraint(constraints);
									if (limitValue != null) {
										maxSize += limitValue;
									} else {
										// There is no limits constraint defined for this pointer size in RAM
										maxSize += 200 * 1024 * 1024;
									}
								} else {
									// There are no constraints defined for the code length
									maxSize += 200 * 1024 * 1024;
								}
							} else {
								// There is no limits constraint defined for this pointer size in pointer image
								maxSize += 200 * 1024 * 1024;
							}
						} else {
							// There is no limits constraint defined for this pointer size in RAM
							maxSize += 200 * 1024 * 1024;
						}
					}
				}
			}
		}
		// Include IVT Header size
		maxSize += getIvtConfig().getIVTHeader().getImageLengthValue();
		// Include struct input files size
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			for (InputFileSetting inputFile : structSetting.getInputFiles()) {
				maxSize += BootUtils.getMaximumSizeOfInputFileSetting(inputFile, getIvtConfig().getConstraints());
			}
		}
		return (int) Math.min(maxSize, Integer.MAX_VALUE);
	}

	/**
	 * Function that imports blob image to IVT model
	 *
	 * @param selectedFile   Blob file
	 * @param selectedDirectory   Folder which contains IVT components and BIN components
	 */
	public boolean importBlobImage(File selectedFile, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		// Flags the blob import as running for the controller; the flag is cleared before each
		// return.
		boolean importSuccessful = false;
		IVTController.getInstance().setBlobImportProcessRunning(true);
		EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();
		// An empty selection means no device type setting existed, and informBootDeviceSelection
		// then stays silent.
		String bootDeviceSelection = "";
		if (bootDeviceSetting != null) {
			bootDeviceSelection = bootDeviceSetting.getCurrentSelection();
		}
		Display currentDisplay = Display.getCurrent();
		if (selectedFile.exists()) {
			// The size check runs before any bytes are read, so a blob over the computed bound is
			// rejected without loading it.
			if (selectedFile.length() > getMaximumBlobSize()) {
				if (currentDisplay != null) {
					MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
							MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_BlobTooBig), selectedFile.length(), getMaximumBlobSize()));
				}
				IVTController.getInstance().setBlobImportProcessRunning(false);
				return importSuccessful;
			}
			byte[] data = new byte[0];
			try {
				data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
			} catch (IOException e) {
				LOGGER.log(Level.WARNING, "Error while reading to file ", e);
				IVTController.getInstance().setBlobImportProcessRunning(false);
				return importSuccessful;
			}
			try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
				// A zero-length request returns 0 rather than -1, so an empty file reaches the
				// warning through the length check.
				if (inputStream.read(data, 0, data.length) != -1 && selectedFile.length() > 0) {
					ByteBuffer byteImage = ByteBuffer.wrap(data);
					assert byteImage != null;
					IsFileValidResult result = processBlobImageBinaryInput(byteImage, selectedDirectory, addrList);
					importSuccessful = result.isFileValid();
					if (currentDisplay != null) {
						// Reserved pointer reset, UI refresh and the boot device notice happen
						// only when a display exists; headless imports only update the model.
						if (result.isFileValid()) {
							resetToDefaultReservedPointers();
							IVTLayoutUtils.refreshUI(this);
							informBootDeviceSelection(bootDeviceSelection);
						} else {
							String errorType = result.getHeaderComponent();
							if (errorType != null) {
								// These strings must match the header component names set in the
								// validation result; any other name falls back to the generic
								// invalid-file message.
								if (errorType.equals("image version") || errorType.equals("image header tag") || errorType.equals("image length")) {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
											UtilsText.safeString(Messages.Msg_InvalidHeaderValue) + MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
													result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
								} else if (errorType.equals("structure size (bytes)")) {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
											UtilsText.safeString(Messages.Msg_InvalidImageStructure) + MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
													result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
								} else {
									MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle, Messages.InvalidFileError);
								}
							} else {
								MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle, Messages.InvalidFileError);
							}
						}
					}
				} else {
					if (currentDisplay != null) {
						MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningBlobAlertTitle, Messages.EmptyFileError);
					}
				}
			} catch (IOException err) {
				LOGGER.log(Level.WARNING, "Error while reading to file ", err);
			}
		} else {
			if (currentDisplay != null) {
				MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileDoesNotExist);
			}
		}
		IVTController.getInstance().setBlobImportProcessRunning(false);
		return importSuccessful;
	}

	/**
	 * Tells the user when the import changed the boot device type. Nothing is shown when there was
	 * no earlier selection or it is unchanged.
	 */
	private static void informBootDeviceSelection(String previousSelection) {
		Display currentDisplay = Display.getCurrent();
		EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();
		if (bootDeviceSetting != null) {
			if (!previousSelection.equals("")) {
				if (!previousSelection.equals(bootDeviceSetting.getCurrentSelection())) {
					if (currentDisplay != null) {
						MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.InfoTitle_ChangeBootDevice,
								MessageFormat.format(UtilsText.safeString(Messages.InfoMsg_ChangeBootDevice), previousSelection, bootDeviceSetting.getCurrentSelection()));
					}
				}
			}
		}
	}

	/**
	 * Function that validates IVT image
	 *
	 * @param byteImage      Image buffer
	 * @return {@link IsFileValidResult}
	 */
	public IsFileValidResult processIvtImageBinaryInput(ByteBuffer byteImage) {
		// The header is checked against the IVT image segment size, and components are read only
		// from a buffer that passed that check.
		IsFileValidResult result = BootUtils.isFileValid(getIvtHeaderSetting(),
				byteImage, ivtImageMemSeg.getSizeProperty().get(), null, getIvtHeaderSetting().getOffsetValue(), 0);
		if (result.isFileValid()) {
			processIVTImageComponents(byteImage);
		}
		return result;
	}

	/**
	 * Function that validates and imports BLOB image in IVT Model
	 *
	 * @param byteImage      Image buffer
	 * @param selectedDirectory   Folder which contains IVT components and BIN components
	 * @return {@link IsFileValidResult}
	 */
	public IsFileValidResult processBlobImageBinaryInput(ByteBuffer byteImage, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		IsFileValidResult result = new IsFileValidResult();
		result.setFileValid(false);
		ConstraintsSetting constraints = getIvtConfig().getConstraints();
		ImageAddress ivtImgAddrSetting = getIvtImageSetting().getImageAddr();
		List<DefaultValueSetting> defaultValuesSettings = (constraints != null)
				? ivtImgAddrSetting.getDefaultValuesSetting(constraints) : Collections.emptyList();
		if (!defaultValuesSettings.isEmpty()) {
			// Each default IVT image address is tried in order and the first that validates
			// wins. If none validates, the last attempt's result is returned.
			for (DefaultValueSetting defaultValueSetting : defaultValuesSettings) {
				result = validateAndImportBlob(byteImage, defaultValueSetting.getValue(), selectedDirectory, addrList);
				if (result.isFileValid()) {
					break;
				}
			}
		} else {
			result = validateAndImportBlob(byteImage, ivtImgAddrSetting.getValue(), selectedDirectory, addrList);
		}
		return result;
	}

	/**
	 * Addresses count as offsetted by a base address when the blob setting lists base addresses
	 * and the image address has enumerated values. In that case the IVT image is taken from
	 * extracted bytes rather than from a fixed position.
	 */
	private IsFileValidResult validateAndImportBlob(ByteBuffer byteImage, long ivtImageStartAddressValue, @Nullable File selectedDirectory, @Nullable List<Long> addrList) {
		long blobStartAddress = 0;
		boolean areAddressesOffsetted = false;
		List<BaseAddrSetting> baseAddrSettingList = getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
		EnumSetting imageValues = getIvtImageSetting().getImageAddr().getImageValues();
		if (baseAddrSettingList != null && imageValues != null) {
			// Addresses are offsetted by some base address
			areAddressesOffsetted = true;
		}
		IsFileValidResult result = new IsFileValidResult();
		result.setFileValid(false);
		// Check that the blob is large enough to contain the IVT image
		if (!areAddressesOffsetted) {
			// Without offsets the IVT image sits at its start address, so a start of 0x1000 with a
			// size of 0x200 needs at least 0x1200 bytes.
			if (byteImage.capacity() < (int) ivtImageStartAddressValue + (int) ivtImageMemSeg.getSizeProperty().get()) {
				return result;
			}
		} else if (byteImage.capacity() < (int) ivtImageMemSeg.getSizeProperty().get()) {
			return result;
		}
		ByteBuffer extractedIvtImageBytes = IVTUtils.extractIvtImageBytes(byteImage);
		byte[] ivtImageBytes =
				areAddressesOffsetted
					? UctUtils.getBytesFromBuffer(extractedIvtImageBytes, 0, (int) ivtImageMemSeg.getSizeProperty().get())
					: UctUtils.getBytesFromBuffer(byteImage, (int) ivtImageStartAddressValue, (int) ivtImageMemSeg.getSizeProperty().get());
		ByteBuffer ivtImageBuffer = ByteBuffer.wrap(ivtImageBytes);
		if (ivtImageBuffer != null) {
			result = BootUtils.isFileValid(getIvtHeaderSetting(),
					ivtImageBuffer, ivtImageMemSeg.getSizeProperty().get(), null, getIvtHeaderSetting().getOffsetValue(), 0);
			if (result.isFileValid()) {
				long ivtImageStartAddrFromBlob = 0;
				if (areAddressesOffsetted) {
					ivtImageStartAddrFromBlob = selectIvtImageStartAddressValue();
					// -1 stops the import before any component is processed, returning the header
					// result as it stands.
					if (ivtImageStartAddrFromBlob == -1) {
						return result;
					}
				}
				// Process each IVT image component
				processIVTImageComponents(ivtImageBuffer);
				// Update base address of segments according to IVT image decision
				if (areAddressesOffsetted) {
					if (baseAddrSettingList != null) {
						boolean blobStartAddressChanged = false;
						for (BaseAddrSetting baseAddr : baseAddrSettingList) {
							EnableStateSetting enableState = baseAddr.getEnableState();
							String fieldValue = enableState.getFieldValue();
							if (fieldValue != null) {
								// Since segments are adding in processIVTImageComponents(ivtImageBuffer) function, then process the base address
								long fieldValueLong = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
								ImageAddress ivtImageAddressSetting = getIvtImageSetting().getImageAddr();
								// Only a base address whose value equals the selected start and
								// whose enable field is the IVT image address moves the IVT image.
								if (fieldValueLong == ivtImageStartAddrFromBlob && ivtImageAddressSetting.getId().equals(enableState.getFieldId())) {
									ivtImageAddressSetting.setValueToWrite(ivtImageStartAddrFromBlob);
									ivtImageMemSeg.setAddress(ivtImageStartAddrFromBlob);
									blobStartAddressChanged = true;
									break;
								}
							}
						}
						if (blobStartAddressChanged) {
							// The blob start becomes the lowest segment start address. It stays 0
							// when no segments exist or no base address matched.
							Optional<MemorySegment> minSegment = ivtSegments.stream().min(Comparator.comparing(MemorySegment::getStartAddress));
							blobStartAddress = minSegment.isPresent() ? minSegment.get().getStartAddress() : blobStartAddress;
						}
					}
				} else {
					ivtImageMemSeg.setAddress(ivtImageStartAddressValue);
				}
				// The life cycle is read from the whole blob, not from the extracted IVT image
				// buffer.
				processLifeCycle(byteImage);

				ConstraintsSetting ivtConstraints = getIvtConfig().getConstraints();
				if (ivtConstraints != null) {
					boolean isUpdated = false;
					// Update boot device type by processing offsetted addresses
					Map<String, Long> bootDeviceTypes = createBootDevicesTypeMap();
					// When several boot device types share one address, the address alone cannot
					// pick one, so the blob contents and limits decide.
					if (areBootDeviceTypesWithSameAddress(bootDeviceTypes)) {
						isUpdated = updateDeviceTypesBasedOnAddressAndLimits(byteImage, bootDeviceTypes);
						if (isUpdated) {
							// A device type picked this way switches the pointer passes below to
							// offsetted addressing.
							areAddressesOffsetted = true;  // set flag

							// Set blob start address and IVT image address for the current device type
							EnumSetting currentDeviceType = IVTUtils.getDeviceTypeEnumSetting();
							if (currentDeviceType != null) {
								BaseAddrSetting baseAddr = getBaseAddressByFieldValue(currentDeviceType.getId(),
										currentDeviceType.getCurrentSelection());
								if (baseAddr != null) {
									blobStartAddress = NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
								}
								String currentDeviceTypeValue = currentDeviceType.getCurrentSelection();
								Long value = bootDeviceTypes.get(currentDeviceTypeValue);
								if (value != null) {
									ivtImageMemSeg.setAddress(value);
								}
							}
						}
					}
					// Fallback order: the IVT image decides when default values exist, otherwise
					// blob alignment does.
					if (!isUpdated) {
						// Update boot device based on default setting
						List<DefaultValueSetting> defaultValuesList = ivtConstraints.getDefaultValuesList();
						if (!defaultValuesList.isEmpty()) {
							updateDeviceTypeBasedOnIvtImage();
						} else {
							updateDeviceTypeBasedOnAlignment(byteImage);
						}
					}
				}
				EnumSetting deviceTypeEnum = IVTUtils.getDeviceTypeEnumSetting();
				if (deviceTypeEnum != null) {
					// Update storage scalar setting
					StorageIVTUtils.updateStorageScalarSetting(deviceTypeEnum, deviceTypeEnum.getCurrentSelection());
					EnumSetting.ItemSetting currentItemSetting = deviceTypeEnum.getItemByLabel(deviceTypeEnum.getCurrentSelection());
					// When the chosen device item is in a disabled state, each of its condition
					// enum settings is moved. It goes to the first allowed value when the state is
					// true, and otherwise away from the listed values to the first item not among
					// them.
					if (currentItemSetting != null && currentItemSetting.getCurrentDisableState().get()) {
						List<EnableStateSetting> enableStateSettings = currentItemSetting.getEnableStatesList();
						for (EnableStateSetting enableState : enableStateSettings) {
							String conditionField = enableState.getConditionField();
							List<String> possibleConditionValues = enableState.getConditionPossibleValues();
							ABaseComponentSetting conditionComponent = IVTUtils.getSettingById(conditionField);
							if (conditionComponent instanceof EnumSetting) {
								EnumSetting conditionEnumSetting = (EnumSetting) conditionComponent;
								if (enableState.getState()) {
									// Select current selection
									EnumSetting.ItemSetting newSelection = conditionEnumSetting.getItemByLabel(possibleConditionValues.get(0));
									if (newSelection != null) {
										conditionEnumSetting.setCurrentSelection(newSelection.getLabel());
										conditionEnumSetting.setValueToWrite(newSelection.getItemValue());
									}
								} else {
									// Left unchanged when the current selection is already outside
									// the listed values.
									if (possibleConditionValues.contains(conditionEnumSetting.getCurrentSelection())) {
										for (EnumSetting.ItemSetting itemSetting : conditionEnumSetting.getItems()) {
											if (!possibleConditionValues.contains(itemSetting.getLabel())) {
												conditionEnumSetting.setCurrentSelection(itemSetting.getLabel());
												break;
											}
										}
									}
								}
							}
						}
					}
				}
				// Process custom structs
				processCustomStructSettings(byteImage);
				// Check the state of custom fields
				IVTUtils.checkCustomFieldState(ivtImageMemSeg);
				// Process additional pointers in Input File component settings
				processInputFileSettings(byteImage, selectedDirectory);
				// Process SPI Parameters
				processSpiParameters(byteImage);
				// Process IVT Pointers
				// Check whether application is running in headless mode or not
				boolean headlessMode = false;
				Display display = Display.getCurrent();
				// Headless is assumed either from the property or from the absence of a display on
				// this thread, and is passed to both pointer passes.
				if (SWToolsProperties.isHeadlessOn() || display == null) {
					headlessMode = true;
				}
				// Remove custom pointers from the pointer list
				pointers.removeIf(pointer -> pointer.getCustomPointerXmlSetting() != null);
				// Process pointers
				processPointers(byteImage, blobStartAddress, areAddressesOffsetted, headlessMode, selectedDirectory);
				// Process custom pointers
				processCustomPointers(byteImage, headlessMode, blobStartAddress, areAddressesOffsetted, selectedDirectory, addrList);
				// Runs after both pointer passes, once all pointers from this blob are in place.
				IVTUtils.setDefaultReservedPointersValue();
			}
		}
		return result;
	}

	
	private void processCustomPointers(ByteBuffer byteImage, boolean headlessMode, long blobStartAddress, boolean areAddressesOffsetted, @Nullable File pointersPathFile,
			@Nullable List<Long> customPointersAddrs) {
		// Nothing is done unless the configuration defines at least one custom pointer.
		if (!getIvtConfig().getIVTComponents().getCustomPointersTable().getCustomPointersList().isEmpty()) {
			List<Long> pointersAddr = new ArrayList<Long>();
			for(IVTPointer ptr : pointers) {
				// Pointer addresses are put in the same coordinate system as the custom addresses
				// (offsets from blobStartAddress when offsetted), so both can be sorted together.
				// Reserved pointers are left out and do not bound a custom pointer's size.
				Long pointerAddr = areAddressesOffsetted ? Long.valueOf(ptr.getStartAddress() - blobStartAddress) : Long.valueOf(ptr.getStartAddress());
				if (pointerAddr != null && !ptr.isReserved()) {
					pointersAddr.add(pointerAddr);
				}
			}
			
			List<Long> customPtrsAddrs = new ArrayList<Long>();
			if (!headlessMode) {
				Display currentDisplay = Display.getCurrent();
				if (currentDisplay != null) {
					Shell activeShell = ShellProvider.getAnyShellParent(currentDisplay);
					if (activeShell != null) {
						CustomPointersDialog dialog = new CustomPointersDialog(activeShell, byteImage.capacity(), blobStartAddress, areAddressesOffsetted);
						dialog.open();
						// 0 is the OK return code of the dialog
						if (dialog.getReturnCode() == 0) {
						    List<Long> customPtrAddrs = CustomPointersDialog.getCustomPointersAddressesList();
						    customPtrsAddrs.addAll(customPtrAddrs);
						    pointersAddr.addAll(customPtrAddrs);
						}
					}
				}
			}
			else {
				// In headless mode customPointersAddrs must be non-null, or addAll throws
				// NullPointerException.
				customPtrsAddrs.addAll(customPointersAddrs);
				pointersAddr.addAll(customPointersAddrs);
			}
			// Sorting is required because findCustomPointerSize measures each size against the
			// next entry in ascending order.
			Collections.sort(pointersAddr);
			for (Long customPtrAddr : customPtrsAddrs) {
				long customPointerSize = findCustomPointerSize(pointersAddr, customPtrAddr, byteImage.capacity());
				if (customPointerSize != Long.MIN_VALUE) {
					processCustomPointer(byteImage, customPtrAddr, customPointerSize, blobStartAddress, areAddressesOffsetted, pointersPathFile);
				}
			}
			if (!headlessMode) {
				IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
				if (ivtScene != null) {
					ivtScene.getImageTableNode().refreshImageTable(this);
				}
			}
		}
	}

	
	/**
	 * Returns the byte length of a custom pointer as the gap to the next address in the sorted
	 * list, or up to byteImgCapacity for the last one. Example: addresses 0x0, 0x20, 0x100 with
	 * capacity 0x400 give 0xE0 for 0x20 and 0x300 for 0x100. A duplicated address yields 0, and an
	 * address not in the list yields Long.MIN_VALUE, which callers treat as "skip".
	 */
	private static long findCustomPointerSize(List<Long> pointersAddrs, long customPointerAddr, long byteImgCapacity) {
		for (int i = 0; i < pointersAddrs.size(); i++) {
    		long pointerAddr = pointersAddrs.get(i);
    		if (i + 1 != pointersAddrs.size() && pointerAddr == customPointerAddr) {
    			long nextPtrAddr = pointersAddrs.get(i+1);
    			return nextPtrAddr - pointerAddr;
    		}
    		else if (i + 1 == pointersAddrs.size() && pointerAddr == customPointerAddr) {
    			return byteImgCapacity - pointerAddr;
    		}
    	}
		
		return Long.MIN_VALUE;
	}

	
	private void processCustomPointer(ByteBuffer byteBuffer, long customPointerAddr, long customPointerSize, long blobStartAddress, boolean areAddressesOffsetted, @Nullable File pointersPathFile) {
		List<CustomPointerSetting> customPointersList = getIvtConfig().getIVTComponents().getCustomPointersTable().getCustomPointersList();
		if (!customPointersList.isEmpty()) {
			// Only the first configured custom pointer serves as the template for every custom
			// pointer found.
			CustomPointerSetting customPointer = customPointersList.get(0);
			// The bytes are read at the buffer offset before the address is made absolute again,
			// so this order must stay. Offsets and sizes are narrowed to int.
			byte[] customPointerBytes = UctUtils.getBytesFromBuffer(byteBuffer, (int) customPointerAddr, (int) customPointerSize);
			if (areAddressesOffsetted) {
				customPointerAddr += blobStartAddress;
			}
			IVTPointer customIvtPointer = new IVTPointer(null, customPointer, customPointerAddr, (int) customPointerSize, "", "", false, false);
			String customPointerName = IVTUtils.findAndSetUniqueNameForCustomPointer(this, customIvtPointer);
			pointers.add(customIvtPointer);
			exportSettingImageToTempLocation(customPointer, customPointerBytes, customPointerName, pointersPathFile);
		}
	}

	
	private void processCustomStructSettings(ByteBuffer byteImage) {
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			String imageComponent = structSetting.getImageComponent();
			// Only structs whose image component is "blob" are read back from the image.
			if (imageComponent != null && imageComponent.equals("blob")) {
				for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
        	    	if (!boolSetting.getOffset().isEmpty() && !boolSetting.getSize().isEmpty()) {
        	    		long boolValueToWrite = 0l;
    	    			// The bool offset is taken relative to the IVT image segment start. An
    	    			// offset at or past the array end leaves the value 0.
    	    			int boolOffset = (int)(boolSetting.getOffsetValue() - ivtImageMemSeg.getStartAddress());
    	    			
    	    			if (boolOffset < byteImage.array().length) {
    	    				byte[] structBuffer = new byte[boolSetting.getSizeValueInBytes()];
    	    				for (int i = 0; i < boolSetting.getSizeValueInBytes(); i++) {
    	    					structBuffer[i] = byteImage.get(boolOffset + i);
    	    				}
    	    				
    	    				structBuffer = NumberFormatter.convertEndianness(structBuffer, boolSetting.getSizeValueInBytes(), boolSetting.getByteOrder());
    	    				long structValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, 0, structBuffer.length);
    	    				
    	    				if (BootXmlConstants.SIZE_BYTE_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
    	    					boolValueToWrite = UctUtils.getLongValueFromByteArray(structBuffer, 0, boolSetting.getSizeValueInBytes());
    	    				}
    	    				else if (BootXmlConstants.SIZE_BIT_UNIT_VALUE_REGEXP.matcher(boolSetting.getSize()).matches()) {
    	    					// For a bit-sized field, the masked bits are shifted down to bit 0
    	    					// before comparison.
    	    					long maskValue = UctUtils.getBitsMaskValue(boolSetting.getOffsetValue(), boolSetting.getSizeValueInBits());
    	    					boolValueToWrite = (structValueToWrite & maskValue) >> boolSetting.getOffsetValue();
    	    				}
    	    			}
    	    			
    	    			boolSetting.setValueToWrite(boolValueToWrite);
    	    			ByteBuffer boolByteBuffer = boolSetting.getBytesToWrite();
    	    			String currentStValue;
    	    			// With encoded bytes available, selection is true when they equal the
    	    			// value read. Otherwise it is true only for a value of exactly 1.
    	    			if (boolByteBuffer != null) {
    	    				long longValue = new BigInteger(1, boolByteBuffer.array()).longValue();
    	    				currentStValue = longValue == boolValueToWrite ? "true" : "false";
    	    			}
    	    			else {
    	    				currentStValue = boolValueToWrite == 1 ? "true" : "false";
    	    			}
    	    			boolSetting.setCurrentSelection("true".equals(currentStValue));
        	    	}
        	    }
			}
		}
	}

	
	private void processSpiParameters(ByteBuffer byteImage) {
		// The xspi parameters are checked only when no boolean QuadSPI setting exists.
		ABaseComponentSetting qspiParamsSetting = IVTUtils.getSettingById("QuadSPI_config_params");
        if (qspiParamsSetting instanceof BoolSetting) {
            BoolSetting configureQspiParams = (BoolSetting)qspiParamsSetting;
            checkSpiParams(configureQspiParams, byteImage);
        }
        else {
        	ABaseComponentSetting xspiParamsSetting = IVTUtils.getSettingById("xspi_config_params");
        	if (xspiParamsSetting instanceof BoolSetting) {
	        	BoolSetting configureXspiParams = (BoolSetting)xspiParamsSetting;
	        	checkSpiParams(configureXspiParams, byteImage);
        	}
        }
	}

	
	/**
	 * This can only clear the selection and never sets it. Any tag value other than the expected
	 * constant clears it.
	 */
	private void checkSpiParams(BoolSetting configureSpiParams, ByteBuffer byteImage) {
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			if (structSetting.getId().equals("interface_selection")) {
        		for (InputFileSetting inputFileSetting : structSetting.getInputFiles()) {
        			int spiParamsOffset = inputFileSetting.getOffsetValue();
        			// An offset beyond the image means the parameters are absent. The selection is
        			// cleared and no further input files are checked.
        			if (byteImage.capacity() < spiParamsOffset) {
        				configureSpiParams.setCurrentSelection(false);
        				return;
        			}
        			
        			int imageHeaderSize = inputFileSetting.getImageHeader().getSizeValueInBytes();
        			byte[] spiParamsBuffer = new byte[imageHeaderSize];
        			
        			for (int i = 0; i < imageHeaderSize; i++) {
    					spiParamsBuffer[i] = byteImage.get(spiParamsOffset + i);
    				}
        			long spiParamsValue = UctUtils.getLongValueFromByteArray(spiParamsBuffer, inputFileSetting.getImageHeader().getOffsetValue(), imageHeaderSize);
        			
        			if (spiParamsValue != 0x5A5A5A5AL) {
        				configureSpiParams.setCurrentSelection(false);
        			}
        		}
        	}
		}
	}

	
	private void processLifeCycle(ByteBuffer byteImage) {
		List<StructSetting> structSettings = getIvtConfig().getIVTComponents().getStructSettingList();
		IntegerSetting lifeCycleAddressSetting = null;
		EnumSetting lifeCycleEnumSetting = null;
		// The first struct holding both lifecycle settings wins. If none holds both, nothing is
		// changed.
		for (StructSetting structSetting : structSettings) {
			lifeCycleAddressSetting = BootUtils.getIntegerSettingById(structSetting, "life_cycle_address");
			lifeCycleEnumSetting = BootUtils.getEnumSettingById(structSetting, "life_cycle");
			if (lifeCycleAddressSetting != null && lifeCycleEnumSetting != null) {
				break;
			}
		}
		
		if (lifeCycleAddressSetting != null && lifeCycleEnumSetting != null) {
			long lifecycleAddress = lifeCycleAddressSetting.getValueToWrite();
			MemorySegment lifeCycleMemorySegment = getLifeCycleMemSeg();
			// An address of 0 selects the item whose init value is 0 and stops. If no such item
			// exists, the code falls through and reads the lifecycle at offset 0.
			if (lifecycleAddress == 0) {
				for (EnumSetting.ItemSetting lifecycleItem : lifeCycleEnumSetting.getItems()) {
					if (NumberFormatValidator.getDecimalLongFromXmlHex(lifecycleItem.getInitValue()) == 0) {
						lifeCycleEnumSetting.setValueToWrite(0);
						lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(lifecycleItem.getLabel()));
						return;
					}
				}
			}
			else if (lifeCycleMemorySegment != null) {
				lifeCycleMemorySegment.setAddress(lifecycleAddress);
				lifeCycleMemorySegment.setLocked(lifeCycleAddressSetting.isValueLocked());
			}
			
			boolean areAddressesOffsetted = false;
			List<BaseAddrSetting> baseAddrSettingList = getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
			EnumSetting imageValues = getIvtImageSetting().getImageAddr().getImageValues();
	    	if (baseAddrSettingList != null && imageValues != null) {
	    		areAddressesOffsetted = true;
	    	}
	    	
	    	// Offsetted addresses are made relative to the lowest segment start. Example: segment
	    	// 0x20000000 and lifecycle 0x20000400 give 0x400. With no segments the absolute
	    	// address is used as the offset. The range check runs only in offsetted mode.
	    	long lifecycleOffset = lifecycleAddress;
	    	if (areAddressesOffsetted) {
	    		Optional<MemorySegment> minSegment = ivtSegments.stream()
	                    .min(Comparator.comparing(MemorySegment::getStartAddress));
	    		if (minSegment.isPresent()) {
	    			lifecycleOffset = lifecycleAddress - minSegment.get().getStartAddress();
	    		}
	    		if (lifecycleOffset < 0 || lifecycleOffset > byteImage.array().length) {
	    			LOGGER.log(Level.SEVERE, "Error while calculating the offset for lifecycle");
	    			return;
	    		}
	    	}
			
			byte[] lifecycleBytes = UctUtils.getBytesFromBuffer(byteImage, (int)lifecycleOffset, lifeCycleAddressSetting.getSizeValueInBytes());
			long lifecycleValue = UctUtils.getLongValueFromByteArray(lifecycleBytes, 0, lifecycleBytes.length);
			
			// If no item matches the value read, the enum selection stays unchanged.
			for (EnumSetting.ItemSetting lifecycleItem : lifeCycleEnumSetting.getItems()) {
				if (NumberFormatValidator.getDecimalLongFromXmlHex(lifecycleItem.getInitValue()) == lifecycleValue) {
					lifeCycleEnumSetting.setValueToWrite(lifecycleValue);
					lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(lifecycleItem.getLabel()));
					return;
				}
			}
		}
	}

	
	/**
	 * HashMap order is unspecified, so when several devices match, which one is selected is not
	 * fixed. The method returns true on the first selection.
	 */
	private boolean updateDeviceTypesBasedOnAddressAndLimits(ByteBuffer byteImage, Map<String, Long> bootDeviceTypes) {
		EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
		if (bootDeviceTypeSetting != null) {
			ConstraintsSetting ivtConstraints = getIvtConfig().getConstraints();
	    	byte[] headerBytes = getIvtHeaderSetting().getBufferToWrite();
	    	for (Map.Entry<String, Long> entry : bootDeviceTypes.entrySet()) {
	    		String deviceName = entry.getKey();
	    		long ivtImageOffset = entry.getValue().longValue();
	    		EnumSetting deviceTypesEnum = IVTUtils.getDeviceTypeEnumSetting();
    			if (deviceTypesEnum != null) {
    				BaseAddrSetting baseAddr = getBaseAddressByFieldValue(deviceTypesEnum.getId(), deviceName);
    				if (baseAddr != null) {
    					ivtImageOffset -= NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
    				}
    			}
	    		
	    		// When the header would run past the image, header stays zero-filled and is
	    		// compared as it is.
	    		int k = 0;
        		byte[] header = new byte[getIvtHeaderSetting().getSizeValueInBytes()];
        		if (ivtImageOffset + getIvtHeaderSetting().getSizeValueInBytes() <= byteImage.capacity()) {
        			for (int i = (int)ivtImageOffset; i < ivtImageOffset + getIvtHeaderSetting().getSizeValueInBytes(); i++) {
            			header[k++] = byteImage.get(i);
            		}
        		}
        		
        		
	    		if (Arrays.equals(headerBytes, header) &&
	    				ivtConstraints != null) {
	    			for (IVTPointer pointer : pointers) {
		    			long startAddress = pointer.getStartAddress();
	    				List<LimitValuesSetting> limitValues = ivtConstraints.getLimitValuesList();
		    			for (LimitValuesSetting limitValue : limitValues) {
		    				long minValue = limitValue.getMinLimitValue();
		    				long maxValue = limitValue.getMaxLimitValue();
		    				if (startAddress >= minValue && startAddress <= maxValue) {
		    					List<String> disabledBootDeviceTypes = new ArrayList<String>();
		    					for (ABaseComponentSetting.DisableCondition disableCond : limitValue.getDisableConditionsList()) {
				    				if (disableCond.getFieldId().equals("device_type")) {
				    					disabledBootDeviceTypes.add(disableCond.getFieldValue());
				    				}
				    			}
				    			// A device is selected only if the limit names at least one
				    			// disabled device type and this device is not among them. An empty
				    			// disable list selects nothing.
				    			if (!disabledBootDeviceTypes.isEmpty() && !disabledBootDeviceTypes.contains(deviceName)) {
				    				bootDeviceTypeSetting.setCurrentSelection(deviceName);
				    				return true;
				    			}
		    				}
		    			}
		    		}
	    		}
	    	}
		}
		return false;
	}

	
	/**
	 * True when at least two device types land on the same image offset once their base address is
	 * subtracted. Example: 0x1000 with base 0x0 and 0x60001000 with base 0x60000000 both give
	 * 0x1000.
	 */
	private boolean areBootDeviceTypesWithSameAddress(Map<String, Long> bootTypes) {
		List<Long> occurencesList = new ArrayList<Long>();
		for (Map.Entry<String, Long> entry : bootTypes.entrySet()) {
			String deviceName = entry.getKey();
	    	long ivtImageOffset = entry.getValue().longValue();
	    	EnumSetting deviceTypesEnum = IVTUtils.getDeviceTypeEnumSetting();
			if (deviceTypesEnum != null) {
				BaseAddrSetting baseAddr = getBaseAddressByFieldValue(deviceTypesEnum.getId(), deviceName);
				if (baseAddr != null) {
					ivtImageOffset -= NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
				}
			}
			Long longValue = Long.valueOf(ivtImageOffset);
			if (longValue != null) {
				occurencesList.add(longValue);
			}
		}
		Set<Long> occurencesSet = new HashSet<Long>(occurencesList);
		if (occurencesSet.size() < occurencesList.size()) {
			return true;
		}
		return false;
	}

	
	/**
	 * Both the field id and the value must match. The first match is returned, or null when there
	 * is no list or no match.
	 */
	private @Nullable BaseAddrSetting getBaseAddressByFieldValue(String fieldId, String fieldValue) {
		List<BaseAddrSetting> baseAddrList = getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
		if (baseAddrList != null) {
			for (BaseAddrSetting baseAddr : baseAddrList) {
				EnableStateSetting enableSetting = baseAddr.getEnableState();
				String baseAddrFieldValue = enableSetting.getFieldValue();
				String baseAddrFieldId = enableSetting.getFieldId();
				if (fieldValue.equals(baseAddrFieldValue) && fieldId.equals(baseAddrFieldId)) {
					return baseAddr;
				}
			}
		}
		return null;
	}

	
	/**
	 * Maps each device type label to the default image address of every default value that does
	 * not disable it. A later default value overwrites an earlier one for the same label. The map
	 * is empty without constraints or a device type setting.
	 */
	private Map<String, Long> createBootDevicesTypeMap() {
    	Map<String, Long> bootDeviceTypes = new HashMap<String, Long>();
    	ConstraintsSetting constraints = getIvtConfig().getConstraints();
    	ImageAddress ivtImageAddrSetting = getIvtImageSetting().getImageAddr();
    	if (constraints != null) {
    		List<DefaultValueSetting> defaultValues = ivtImageAddrSetting.getDefaultValuesSetting(constraints);
    		EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
    		if (bootDeviceTypeSetting != null) {
    			for(DefaultValueSetting defaultValue : defaultValues) {
    				List<String> disabledBootDeviceTypes = new ArrayList<String>();
	    			for (ABaseComponentSetting.DisableCondition disableCondition : defaultValue.getDisableConditionsList()) {
	    				if (disableCondition.getFieldId().equals("device_type")) {
	    					disabledBootDeviceTypes.add(disableCondition.getFieldValue());
	    				}
	    			}
	    			for (EnumSetting.ItemSetting itemSetting : bootDeviceTypeSetting.getItems()) {
	    				if (!disabledBootDeviceTypes.contains(itemSetting.getLabel())) {
	    					// Default values without a value are skipped.
	    					Long longValue = defaultValue.getValue();
	    					if (longValue != null) {
	    						bootDeviceTypes.put(itemSetting.getLabel(), longValue);
	    					}
	    				}
	    			}
	    		}
	    		return bootDeviceTypes;
    		}
    	}
    	return bootDeviceTypes;
    }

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

	/**
	 * Tries three size sources in turn, and a result of 0 means "not found, try the next one". The
	 * order is the image length field in the header, then the code length plus the image structure
	 * size, then the distance to the next known segment with trailing default bytes trimmed.
	 * Without a pointer setting the result stays 0.
	 */
	private int getPointerSize(final ByteBuffer byteImage, final IVTPointer ivtPointer, final long pointerAddress, final long blobStartAddress, final boolean areAddressesOffsetted) {
		int pointerSize = 0;
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			pointerSize = getPointerSizeFromImageLength(pointerSetting, byteImage, pointerAddress);
			if (pointerSize == 0) {
				pointerSize = getPointerSizeFromCodeLength(byteImage, ivtPointer, pointerAddress);
			}
			if (pointerSize == 0) {
				pointerSize = calculatePointerSize(pointerAddress, byteImage, pointerSetting, blobStartAddress, areAddressesOffsetted);
			}
		}
		return pointerSize;
	}

	private int getPointerSizeFromCodeLength(final ByteBuffer byteImage, final IVTPointer ivtPointer, final long pointerAddress) {
		int pointerSize = 0;

		// get bytes of tag
		long imageHeaderTagValue = 0;
		// Only one byte is read as the tag. Shifting the initial 0 has no effect, so the compared
		// value is just that byte, 0..255.
		byte imageHeaderTag = byteImage.get((int) pointerAddress);
		imageHeaderTagValue = (imageHeaderTagValue << 8) + (imageHeaderTag & 0xFF);
		// verify if known image found / check image header tag
		IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
		if (pointerSetting != null) {
			AModuleStructSetting moduleStruct = IVTUtils.getModuleStructSettingByPointer(this, pointerSetting);
			if (moduleStruct instanceof ImageStructSetting) {
				ImageStructSetting imageStructSetting = (ImageStructSetting) moduleStruct;
				// The code length is read only when the byte at the pointer start matches this
				// pointer's image header tag. Otherwise 0 is returned and the caller falls back to
				// the segment-based calculation.
				if (imageStructSetting.getImageHeader().getTagValue() == imageHeaderTagValue) {
					// get code length from image
					CustomComponents imageStructComponents = imageStructSetting.getComponents();
					if (imageStructComponents != null) {
						StructSetting codeLengthStructSetting = IVTUtils.getCodeLengthStructSetting(imageStructComponents);
						if (codeLengthStructSetting != null) {
							// The code length offset is relative to the pointer start, and the
							// bytes are converted to the configured byte order before being read
							// as an int.
							byte[] codeLengthBytes = UctUtils.getBytesFromBuffer(byteImage, (int) pointerAddress + codeLengthStructSetting.getOffsetValue(),
									codeLengthStructSetting.getSizeValueInBytes());
							codeLengthBytes = NumberFormatter.convertEndianness(codeLengthBytes, codeLengthStructSetting.getSizeValueInBytes(), codeLengthStructSetting.getByteOrder());
							pointerSize = BootUtils.getIntValueFromByteArray(codeLengthBytes, 0, codeLengthStructSetting.getSizeValueInBytes());
							// add the full size of the image structure
							pointerSize += IVTUtils.getStructImageFullSize(imageStructSetting, imageStructComponents, ivtPointer);
							// add the eventual custom fields size to pointerSize, try to find gmac block from binary
							// input and validate it
							int customFieldsSize = IVTUtils.getCustomFieldsSizeDependingOnState(ivtPointer);
							ReservedSpaceSetting gmacSpace = IVTUtils.getReservedSpaceById(imageStructSetting, "gmac");
							if (gmacSpace != null) {
								// The gmac size stays counted only when isGmacIncluded reports it.
								// Otherwise it is taken off the computed pointer size.
								if (!isGmacIncluded(byteImage, gmacSpace, pointerAddress, pointerSize, customFieldsSize)) {
									pointerSize -= gmacSpace.getSizeValue();
								}
							}
						}
					}
				}
			}
		}
		return pointerSize;
	}

	/**
	 * Returns true at once when "secured_boot" is a selected BoolSetting. Returns false when the
	 * buffer ends before pointerAddress + pointerSize + customFieldsSize. Otherwise it checks the
	 * gmacSize bytes that end at that address. For example, address 0x100, size 0x200, custom
	 * fields 0x10 and a 16-byte gmac give bytes 0x300..0x30F.
	 */
	private static boolean isGmacIncluded(final ByteBuffer byteImage, final ReservedSpaceSetting gmacSpace, final long pointerAddress, int pointerSize, int customFieldsSize) {
		boolean isGmacIncluded = true;
		int gmacSize = gmacSpace.getSizeValue();
		// check if secure is selected
		ABaseComponentSetting bootSecuredSetting = IVTUtils.getSettingById("secured_boot");
		if (bootSecuredSetting instanceof BoolSetting && ((BoolSetting) bootSecuredSetting).getCurrentSelection()) {
			return true;
		}
		if (byteImage.capacity() >= pointerAddress + pointerSize + customFieldsSize) {
			// get gmac bytes
			byte[] gmacBytes = new byte[gmacSize];
			for (int i = 0; i < gmacSize; i++) {
				gmacBytes[i] = byteImage.get((int) (pointerAddress + pointerSize + customFieldsSize - gmacSize + i));
			}
			// collect the default memory values of the boot device types
			EnumSetting bootDeviceType = IVTUtils.getDeviceTypeEnumSetting();
			List<Long> defaultMemValues = new ArrayList<>();
			if (bootDeviceType != null) {
				for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems()) {
					if (itemSetting.hasDefaultMemoryValue()) {
						defaultMemValues.add(Long.valueOf(itemSetting.getDefaultMemoryValue()));
					}
				}
			}
			// The result is true only if every byte equals the default memory value of at least
			// one boot device type. With no default values collected and gmacSize > 0 it is false,
			// and with gmacSize 0 it is true.
			for (int i = 0; i < gmacSize; i++) {
				boolean tempState = false;
				for (Long defaultMemValue : defaultMemValues) {
					tempState = false;
					if (gmacBytes[i] == defaultMemValue.byteValue()) {
						tempState = true;
						break;
					}
					tempState |= false;
				}
				isGmacIncluded &= tempState;
			}
			return isGmacIncluded;
		} else {
			isGmacIncluded = false;
		}
		return isGmacIncluded;
	}

	private void verifyAndExportPointerBytes(IVTPointer pointer, IVTPointerSetting pointerSetting, int pointerSize, ByteBuffer pointerByteBuffer, @Nullable File pointersPathFile) {
		APointerModule pointerModule = pointer.getPointerModule();
		if (pointerModule instanceof PointerImage) {
			PointerImage pointerImage = (PointerImage) pointerModule;
			if (isPointerImageFileValid(pointerImage, pointerSize, pointerByteBuffer)) {
				// export pointer
				exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array(), null, pointersPathFile);
				// update exported pointer component
				updatePointerModuleComponents(pointer, pointerByteBuffer);
			}
		} else {
			// Custom fields count toward validation only when they are present in the imported
			// bytes.
			int customFieldsSize = IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointer) ? IVTUtils.getCustomFieldsSize(pointer) : 0;
			IsFileValidResult result = BootUtils.isFileValid(pointerSetting.getFilePath().getHeader(), pointerByteBuffer, pointerSize, null,
					pointerSetting.getFilePath().getHeader().getOffsetValue(), customFieldsSize);
			if (result.isFileValid()) {
				// export pointer
				exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array(), null, pointersPathFile);
			}
		}
	}

	/**
	 * Unlike the non-image branch, this validation also passes the expected image structure size.
	 * That is why image pointers are checked more strictly before export.
	 */
	private static boolean isPointerImageFileValid(PointerImage pointerImage, int pointerSize, ByteBuffer pointerByteBuffer) {
		ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
		Long expectedImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage, imageStruct);
		int customFieldsSize = 0;
		if (IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointerImage.getIvtPointer())) {
			customFieldsSize = IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer());
		}
		return (BootUtils.isFileValid(imageStruct.getImageHeader(), pointerByteBuffer, pointerSize, expectedImageStructureSize, imageStruct.getImageHeader().getOffsetValue(), customFieldsSize).isFileValid());
	}

	/**
	 * Parses the exported bytes into the PointerImage of the matching UI node and refreshes that
	 * node. Nothing happens if no node exists for the pointer name.
	 */
	private static void updatePointerModuleComponents(IVTPointer pointer, final ByteBuffer pointerByteBuffer) {
		IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(pointer.getName());
		if (pointerNode != null) {
			APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
			if (pointerModuleNode != null) {
				APointerModule pointerModule = pointerModuleNode.getPointerModule();
				if (pointerModule instanceof PointerImage) {
					PointerImage pointerImage = (PointerImage) pointerModule;
					pointerImage.processInputBinaryData(pointerByteBuffer, pointerByteBuffer.capacity());
					if (pointerModuleNode instanceof PointerImageNode) {
						((PointerImageNode) pointerModuleNode).setPointerImage(pointerImage);
						pointerModuleNode.updateAllUIComponents();
					}
				}
			}
		}
	}

	/**
	 * Estimates a pointer's size as the gap to the next known segment start in the blob, minus the
	 * trailing bytes that hold the default memory value. All addresses here are offsets into
	 * byteImage.
	 */
	private int calculatePointerSize(final long currentPointerStartAddressValue, final ByteBuffer byteImage, final IVTPointerSetting currentPointerSetting, final long blobStartAddress, final boolean areAddressesOffsetted) {
		long nextPointerStartAddressValue = 0;
		int fullPointerSize = 0;

		// reserved pointers are not counted and non-reserved not belonging to the binary image
		// are not counted as well
		ArrayList<Long> currentIvtSegments = new ArrayList<Long>();
		for (IVTPointer pointer : pointers) {
			long newPointerAddress;
			// A start below the blob is mapped to its distance from the blob start. A start at or
			// above it is made relative only when addresses are offsetted.
			if (pointer.getStartAddress() >= blobStartAddress) {
				// the address is left unchanged when the addresses are not offsetted
				newPointerAddress = areAddressesOffsetted ? pointer.getStartAddress() - blobStartAddress : pointer.getStartAddress();
			} else {
				newPointerAddress = blobStartAddress - pointer.getStartAddress();
			}
			// Only non-reserved pointers whose header tag actually appears at their offset are
			// counted. This keeps empty pointer slots from cutting the current pointer short.
			if (!pointer.isReserved() && newPointerAddress < byteImage.capacity()) {
				IVTPointerSetting pointerSetting = pointer.getIvtPointerXmlSetting();
				if (pointerSetting != null) {
					byte[] pointerImageHeaderTagBytes = UctUtils.getBytesFromBuffer(byteImage, (int) newPointerAddress, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
					int imageHeaderTag = BootUtils.getIntValueFromByteArray(pointerImageHeaderTagBytes, 0, pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
					if (BootUtils.imageHeadersTagMatch(pointerSetting.getFilePath().getHeader(), imageHeaderTag)) {
						currentIvtSegments.add(Long.valueOf(newPointerAddress));
					}
				}
			}
			// add also the system image segments of pointer configurations
			APointerModule pointerModule = pointer.getPointerModule();
			if (!pointer.isReserved() && pointerModule instanceof PointerConfiguration) {
				PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
				MemorySegment sysImgPointerSegment = pointerConfiguration.getSysImgPointerSegment();
				// System image segment addresses are compared and added as stored, without
				// subtracting blobStartAddress.
				if (!sysImgPointerSegment.isReserved() && sysImgPointerSegment.getStartAddress() < byteImage.capacity()) {
					currentIvtSegments.add(sysImgPointerSegment.getStartAddress());
				}
				MemorySegment sysImgBackupSegment = pointerConfiguration.getSysImgBackupPointerSegment();
				if (!sysImgBackupSegment.isReserved() && sysImgBackupSegment.getStartAddress() < byteImage.capacity()) {
					currentIvtSegments.add(sysImgBackupSegment.getStartAddress());
				}
			}
		}
		// add the offsets of the enabled input files of the struct settings
		for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
			for (InputFileSetting inputFile : structSetting.getInputFiles()) {
				// Disabled input files and those set to "N/A" do not mark a segment start.
				if (!inputFile.getCurrentDisableState().get() && !inputFile.getCurrentValue().equals("N/A")) {
					currentIvtSegments.add(Long.valueOf(inputFile.getOffsetValue()));
				}
			}
			// add selected bool settings that belong to the blob
			String imageComponent = structSetting.getImageComponent();
			if (imageComponent != null && imageComponent.equals("blob")) {
				for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {
					if (boolSetting.getCurrentSelection()) {
						currentIvtSegments.add(Long.valueOf(boolSetting.getOffsetValue() - blobStartAddress));
					}
				}
			}
		}
		// add ivt life_cycle memory segment if exists
		if (lifeCycleMemSeg != null) {
			currentIvtSegments.add((Long.valueOf(lifeCycleMemSeg.getStartAddress() - blobStartAddress)));
		}
		// The IVT image start is always a boundary, so a pointer placed before it ends there at
		// the latest.
		currentIvtSegments.add((Long.valueOf(ivtImageMemSeg.getStartAddress() - blobStartAddress)));
		// Sorting makes the element after the current offset the nearest following segment.
		// Duplicates are kept, and indexOf returns the first match, so a repeated current offset
		// yields itself as the next one.
		Collections.sort(currentIvtSegments);
		// obtain the start address of the next pointer based on current IVT template
		for (Long ivtSegment : currentIvtSegments) {
			if (ivtSegment.longValue() == currentPointerStartAddressValue) {
				if (currentIvtSegments.indexOf(ivtSegment) != currentIvtSegments.size() - 1) {
					nextPointerStartAddressValue = currentIvtSegments.get(currentIvtSegments.indexOf(ivtSegment) + 1).longValue();
				}
				break;
			}
		}
		// if no IVT segment has the value, we assume that this pointer is the last one
		if (nextPointerStartAddressValue == 0) {
			nextPointerStartAddressValue = byteImage.capacity();
			// correct nextPointerStartAddressValue if life_cycle is the last segment on the
			// image
			MemorySegment currentLifeCycleMemSeg = lifeCycleMemSeg;
			if (currentLifeCycleMemSeg != null) {
				long lifeCycleSize = currentLifeCycleMemSeg.getSizeProperty().get();
				long lifeCycleAddr = currentLifeCycleMemSeg.getStartAddress() - blobStartAddress;
				// The life cycle bytes are excluded only when they end exactly at the buffer end.
				// For example, with capacity 0x10000 and a 4-byte life cycle at 0xFFFC, the end
				// becomes 0xFFFC.
				if (nextPointerStartAddressValue - lifeCycleAddr == lifeCycleSize) {
					nextPointerStartAddressValue -= lifeCycleSize;
				}
			}
		}
		// calculate the used pointer size as the full size minus the trailing bytes holding the default memory value
		if (byteImage.hasArray() && byteImage.array().length >= nextPointerStartAddressValue) {
			// The scan goes backwards from the end and stops above the start byte. For example,
			// with start 0x400, end 0x800 and the last non-default byte at 0x5FF, the size is
			// 0x600 - 0x400 = 0x200.
			for (int i = (int) nextPointerStartAddressValue - 1; i > currentPointerStartAddressValue; i--) {
				if (byteImage.array()[i] != IVTUtils.getDefaultMemoryValue()) {
					fullPointerSize = i + 1;
					break;
				}
			}
			fullPointerSize = (int) (fullPointerSize - currentPointerStartAddressValue);
			// if length does not include the reserved space, then add the reserved space to the full computed pointer size
			ImageLengthSetting pointerImageLengthSetting = currentPointerSetting.getFilePath().getHeader().getImageLength();
			if (pointerImageLengthSetting != null) {
				if (!pointerImageLengthSetting.includeReservedSpace()) {
					fullPointerSize += pointerImageLengthSetting.getReservedSpaceValue();
				}
			}
			return fullPointerSize;
		}
		return fullPointerSize;
	}

	/**
	 * Reads the header's image length field at its offset from the pointer start. A length of 0
	 * returns 0, so the caller tries the next method. This uses array() directly, so byteImage
	 * must be array-backed.
	 */
	private static int getPointerSizeFromImageLength(final IVTPointerSetting pointerSetting, final ByteBuffer byteImage, final long pointerStartAddressValue) {
		int fullPointerSize = 0;
		// first try to get the size of the pointer from the image length
		ImageLengthSetting pointerImageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
		if (pointerImageLengthSetting != null) {
			int pointerImageLength = BootUtils.getIntValueFromByteArray(byteImage.array(), (int) pointerStartAddressValue + pointerImageLengthSetting.getOffsetValue(), pointerImageLengthSetting.getSizeValue());

			if (pointerImageLength != 0) {
				// When the stored length leaves out the reserved space, the reserved space is
				// added. For example, a length of 0x1000 with 0x100 reserved gives 0x1100.
				if (!pointerImageLengthSetting.includeReservedSpace()) {
					fullPointerSize = pointerImageLength + pointerImageLengthSetting.getReservedSpaceValue();
				} else {
					fullPointerSize = pointerImageLength;
				}

			}
		}
		return fullPointerSize;
	}

	/**
	 * Returns without changes unless the life cycle struct, its "life_cycle_address" and
	 * "life_cycle" settings, and the life cycle segment all exist. The struct is parsed from
	 * offset 0 of the IVT image bytes.
	 */
	private void processLifeCycleFromIvtImage(final ByteBuffer ivtImageBytes) {
		StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
		if (lifeCycleStructSetting == null) {
			return;
		}
		IntegerSetting lifeCycleIntegerSetting = lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
		if (lifeCycleIntegerSetting == null) {
			return;
		}
		EnumSetting lifeCycleEnumSetting = lifeCycleStructSetting.getEnumSettingById("life_cycle");
		if (lifeCycleEnumSetting == null) {
			return;
		}
		// connect life cycle address setting to memory segment
		MemorySegment lifeCycleSegment = getLifeCycleMemSeg();
		if (lifeCycleSegment == null) {
			return;
		}

		BootUtils.processStructSetting(lifeCycleStructSetting, ivtImageBytes, 0);

		long address = lifeCycleIntegerSetting.getValueToWrite();
		// Keeps the segment's address, lock and visibility in step with the parsed address
		// setting.
		lifeCycleSegment.setAddress(address);
		lifeCycleSegment.setLocked(lifeCycleIntegerSetting.isValueLocked());
		lifeCycleSegment.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());

		// if address is N/A (0x00000000), then we set the enum setting of life cycle to
		// "Keep existing configuration" value
		if (address != 0) {
			return;
		}

		// The item is found by its label text, so a renamed label leaves the selection unchanged.
		Optional<EnumSetting.ItemSetting> optItem = lifeCycleEnumSetting.getItems().stream().filter(item -> item.getLabel().equals("Keep existing configuration")).findFirst();
		if (optItem.isEmpty()) {
			return;
		}
		EnumSetting.ItemSetting item = optItem.get();
		lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(item.getLabel()));
		lifeCycleEnumSetting.setValueToWrite(item.getItemValue());
	}

	/**
	 * Copies the current life cycle struct into its storage record. Nothing happens if either side
	 * is missing.
	 */
	private static void processLifeCycleStorage() {
		StructSetting structSetting = IVTUtils.getLifeCycleStructSetting();
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (structSetting == null || stIvtRecords == null) {
			return;
		}
		StorageBootStructSetting stStructSetting = stIvtRecords.getStructFromStorageByName(structSetting.getId());
		if (stStructSetting == null) {
			return;
		}
		BootStorageUtils.updateStorageStructSetting(stStructSetting, structSetting);
	}

	/**
	 * The order matters. Struct settings are parsed before pointers, pointer state is updated
	 * before pointer configurations, and the life cycle is read from the image only after
	 * processLifeCycle. Custom fields are handled once all pointers exist, and storage is updated
	 * last.
	 */
	private void processIVTImageComponents(final ByteBuffer byteImage) {
		processIvtStructSettings(byteImage);
		processPointersInputData(byteImage);
		updatePointersState();
		processPointerConfigurationsInputData(byteImage);
		processLifeCycle();
		processLifeCycleFromIvtImage(byteImage);
		processLifeCycleStorage();
		resetToDefaultReservedPointers();
		IVTUtils.processCustomFieldsFromBinaryInput(byteImage, getIvtImageMemSeg());
		IVTUtils.updateSignImagePropertyValues(this);
		IVTUtils.checkAllCustomFieldSettingsState(this);
		IVTUtils.checkCustomFieldState(getIvtImageMemSeg());
		StorageIVTUtils.updateIvtImageCustomFieldsInStorage(this);
		for (IVTPointer ivtPointer : getPointersList()) {
			IVTUtils.checkCustomFieldState(ivtPointer);
			StorageIVTUtils.updatePointerCustomFieldsInStorage(ivtPointer);
		}
		// restore the initial lock state of the IVT Addr; if it is not locked, we set the init value again
		ValueLockedSetting defaultLockedProperty = getIvtImageSetting().getAddrLocked();
		if (defaultLockedProperty != null) {
			getIvtImageMemSeg().setLocked(defaultLockedProperty.getInitialState());
		}
		// An unlocked IVT address is reset to its initial value instead of keeping the value
		// parsed from the image.
		if (!getIvtImageMemSeg().isLocked()) {
			getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
		}
		// update the warning messages based on current input data loaded
		IVTUtils.updateWarningMessagesState();
		IVTUtils.calculateValuesExprForAllIntegerSettings(this);
		// if we have custom pointers in xml
		if (!getIvtConfig().getIVTComponents().getCustomPointersTable().getCustomPointersList().isEmpty()) {
			// clear problems
			for (IVTPointer pointer : pointers) {
				// Problems are keyed on these pointer properties, so they are cleared before the
				// custom pointers are removed from the list.
				if (pointer.getCustomPointerXmlSetting() != null) {
					IVTProblemsManager problemsManager = IVTController.getInstance().getProblemsManager();
					problemsManager.clearProblems(pointer.getStartAddressProperty());
					problemsManager.clearProblems(pointer.getFilePathProperty());
					problemsManager.clearProblems(pointer.getSizeProperty());
				}
			}
			// remove them from pointer list
			pointers.removeIf(pointer -> pointer.getCustomPointerXmlSetting() != null);
			// reload customPointers table
			IVTSceneCreator scene = IVTController.getInstance().getIVTScene();
			if (scene != null) {
				scene.getImageTableNode().refreshImageTable(this);
			}
		}
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords, Messages.IVT_Image_Configuration_Changed);
		}
	}

	private void processLifeCycle() {
		MemorySegment lifeCycle = getLifeCycleMemSeg();
		if (lifeCycle == null) {
			// When the segment is missing it is only created here, and the life cycle settings are
			// not applied in this call.
			IVTUtils.createLifeCycleMemSegment();
		} else {
			StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
			if (lifeCycleStructSetting != null) {
				IntegerSetting lifeCycleIntegerSetting = lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
				if (lifeCycleIntegerSetting != null) {
					lifeCycle.setAddress(lifeCycleIntegerSetting.getValueToWrite());
					lifeCycle.setLocked(lifeCycleIntegerSetting.isValueLocked());
					lifeCycle.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());
					
					
					// The default fill is cast to one byte and compared as that byte's value. Any
					// other life cycle address counts as set and resets the life cycle choice to
					// its first item.
					String defaultMemoryValue = NumberFormatter.byteToHex((byte)((lifeCycleIntegerSetting.hasDefaultMemoryValue() ? lifeCycleIntegerSetting.getDefaultMemoryValue() : IVTUtils.getDefaultMemoryValue())));
					if(lifeCycleIntegerSetting.getValueToWrite() != NumberFormatValidator.getLongValueFromString(defaultMemoryValue)) {
						EnumSetting lifeCycleEnumSetting = lifeCycleStructSetting.getEnumSettingById("life_cycle");
						if(lifeCycleEnumSetting != null) {
							// An empty item list makes get() throw NoSuchElementException.
							EnumSetting.ItemSetting firstLifecycleValue = lifeCycleEnumSetting.getItems().stream().findFirst().get();
							if(firstLifecycleValue != null) {
								lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(firstLifecycleValue.getLabel()));
								lifeCycleEnumSetting.setValueToWrite(firstLifecycleValue.getValueToWrite());
							}
						}
					}
					
					IVTUtils.updateStructSettingEnState(this, lifeCycleStructSetting);
				}
			}
		}
	}

	private void resetToDefaultReservedPointers() {
		// Update the pointers according to the default memory value and check each pointer reserved state
		for (IVTPointer ivtPointer : getPointersList()) {
			
			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration) {
				for(IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
					PointerConfiguration pointerConfiguration = (PointerConfiguration)pointerModule;
					MemorySegment memorySegment = pointerConfiguration.getSegmentByIntegerSetting(integerSetting);
					if (memorySegment != null && memorySegment.isReserved()) {
						int currentPointerSize = integerSetting.getSizeValueInBytes();
						byte[] pointerBuff = new byte[currentPointerSize];
						if (integerSetting.hasDefaultMemoryValue()) {
							// All bytes get the same fill value, so byte order does not affect the
							// result. Four bytes of 0xFF give 0xFFFFFFFF.
							Arrays.fill(pointerBuff, (byte) (int) integerSetting.getDefaultMemoryValue());
						} else {
							Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
						}
						integerSetting.setValueToWrite(UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
					}
				}
			}
			
			// A reserved pointer gets an address made only of the default fill byte, as wide as
			// its size setting.
			if(IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				int currentPointerSize = ivtPointer.getSizeInBytesFromSetting();
				byte[] pointerBuff = new byte[currentPointerSize];
				Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
				long address = UctUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize);
				ivtPointer.setAddress(address);
			}
		}
	}

	
	// Process the IVT structs settings from the user imported file
	private void processIvtStructSettings(ByteBuffer byteImage) {
		List<StructSetting> structSettings = getIvtConfig().getIVTComponents().getStructSettingList();
		BootUtils.processStructSettings(structSettings, byteImage);
		// update the enable states of all settings
		IVTUtils.updateAllSettingsEnState();

		// Update the boot header config from boot storage with the new settings
		StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
		if (stIvtRecords != null) {
			for (StructSetting structSetting : structSettings) {
				StorageBootStructSetting stStructSetting = stIvtRecords.getStructFromStorageByName(structSetting.getId());
				if (stStructSetting != null) {
					BootStorageUtils.updateStorageStructSetting(stStructSetting, structSetting);
				}
			}
		}
	}

	// Process the pointer configurations settings from the user imported file
	private void processPointerConfigurationsInputData(ByteBuffer byteImage) {
		for (IVTPointer ivtPointer : pointers) {
			APointerModule pointerModule = ivtPointer.getPointerModule();
			if (pointerModule instanceof PointerConfiguration) {
				PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
				// Clears previous values so that fields not read from this image do not keep old
				// data.
				pointerConfiguration.resetAllSettings();
				AModuleStructSetting moduleStruct = pointerConfiguration.getModuleStruct();
				// offset of the module struct, set only for config structs
				int moduleStructOffset = 0;
				if (moduleStruct instanceof ConfigStructSetting) {
					ConfigStructSetting configStructSetting = (ConfigStructSetting) moduleStruct;
					moduleStructOffset = configStructSetting.getOffsetValue();
				}
				// iterate through all the inner structs settings from the module struct and
				// process them
				CustomComponents moduleStructComponents = moduleStruct.getComponents();
				if (moduleStructComponents != null) {
					for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
						for (StructSetting childStruct : structSetting.getStructSettingList()) {
							// Structs of a reserved pointer are reset to their initial values
							// instead of being read from the image.
							if (!ivtPointer.isReserved()) {
								BootUtils.processStructSetting(childStruct, byteImage, moduleStructOffset);
							} else {
								BootUtils.resetStructToInitialValues(childStruct);
							}
						}
					}
				}
				// The reserved state is updated before updateComponentsState so components see the
				// new state.
				StorageIVTUtils.updateSysImgReservedState(ivtPointer, pointerConfiguration, true);
				pointerModule.updateComponentsState();
				// update the module struct and corresponding pointer configuration from boot
				// image config
				if (moduleStructComponents != null) {
					for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
						for (StructSetting childStruct : structSetting.getStructSettingList()) {
							StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
							if (stRecords != null) {
								StorageBootStructSetting stStruct = stRecords.getStructFromStorageByName(structSetting.getId());
								if (stStruct != null) {
									BootStorageUtils.updateStorageStructSetting(stStruct, childStruct);
								}
							}
						}
					}
				}
			}
		}
	}

	// Process the pointers settings from the user imported file
	private void processPointersInputData(ByteBuffer byteImage) {
		long memoryBaseAddress = 0;
		// Update the pointers according to the user imported file
		List<@NonNull IVTPointerSetting> pointersXmlSettings = getIvtPointerTable().getIvtPointersList();
		// Entry offsets must be set before the loop, which reads each entry at getOffsetValue().
		IVTUtils.checkAndSetAllPointerSettingsOffsetValues(this, byteImage);
		// Assumes the pointer list has at least as many entries as the XML table, in the same
		// order.
		for (int index = 0; index < getIvtPointerTable().getIvtPointersNumber(); index++) {
			IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
			assert pointerXmlSetting != null;
			IVTPointer currentPointer = pointers.get(index);
			// Address is shown in hex and size in decimal.
			currentPointer.setAddrHexFormat(true);
			currentPointer.setSizeHexFormat(false);
			currentPointer.setFilePath(pointerXmlSetting.getFilePath().getInitValue());
			currentPointer.setLocked(pointerXmlSetting.getAddrLocked().getInitialState());
			currentPointer.setName(pointerXmlSetting.getName());
			currentPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(currentPointer));
			// Update the custom fields settings from each pointer according to the xml
			IVTUtils.resetCustomFieldSettings(currentPointer);
			IVTUtils.checkCustomFieldState(currentPointer);
			// Update the pointer custom fields from storage
			StorageIVTUtils.updatePointerCustomFieldsInStorage(currentPointer);
			// Reset the image module settings and its UI components
			APointerModule pointerModule = currentPointer.getPointerModule();
			if (pointerModule instanceof PointerImage) {
				pointerModule.resetAllSettings();
				IVTPointerComponentsPanel pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(currentPointer.name);
				if (pointerNode != null) {
					APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
					if (pointerModuleNode != null) {
						pointerModuleNode.resetAllUIComponentsValues();
					}
				}
			}
			// get the corresponding buffer in order to generate a byte array for extracting
			// the specific bytes according to the xml pointer settings
			byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
			int pointerXmlSettingOffset = pointerXmlSetting.getOffsetValue();
			for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
				// Absolute get does not move the buffer position. It throws
				// IndexOutOfBoundsException when offset plus size passes the buffer limit.
				currentPointerBuffer[i] = byteImage.get(pointerXmlSettingOffset + i);
			}
			// Byte order is normalised first, so the field offsets below refer to the converted
			// buffer.
			currentPointerBuffer = NumberFormatter.convertEndianness(currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());
			// The address is read from the image only when its field width is between 1 and the
			// entry size. Otherwise the XML initial address is kept.
			if (pointerXmlSetting.getStartAddress().getImageBytes() > 0 && pointerXmlSetting.getStartAddress().getImageBytes() <= pointerXmlSetting.getSizeValue()) {
				long address = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getStartAddress().getImageOffset(), pointerXmlSetting.getStartAddress().getImageBytes());
				if (pointerXmlSetting.isReferencePointer()) {
					IntegerSetting memoryBaseAddrSetting = IVTUtils.getMemoryBaseAddrSetting();
					if (memoryBaseAddrSetting != null) {
						// The base is the reference pointer's address in the image minus its start
						// address in the XML. A read of 0x60001000 against an initial 0x1000 gives
						// a base of 0x60000000.
						memoryBaseAddress = address - pointerXmlSetting.getInitialStartAddressVal();
						memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
					}
				}
				currentPointer.setAddress(address);
			} else {
				currentPointer.setAddress(pointerXmlSetting.getInitialStartAddressVal());
			}

			// Same width rule as the address. An unusable width keeps the XML initial size.
			if (pointerXmlSetting.getPointerSize().getImageBytes() > 0 && pointerXmlSetting.getPointerSize().getImageBytes() <= pointerXmlSetting.getSizeValue()) {
				long size = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getPointerSize().getImageOffset(), pointerXmlSetting.getPointerSize().getImageBytes());
				// an all-ones size falls back to the initial size
				if(size == 4294967295L) {
					size = pointerXmlSetting.getInitialPointerSizeVal();
				}
				currentPointer.setSize(size);
			} else {
				currentPointer.setSize(pointerXmlSetting.getInitialPointerSizeVal());
			}

			IVTUtils.updatePointerSettingAddress(currentPointer, IVTUtils.getMemoryBaseAddrValue() + currentPointer.getStartAddressProperty().get());
			// Update the size settings for a specific pointer
			IVTUtils.updatePointerSettingSize(currentPointer, currentPointer.getSizeProperty().get());
		}

		for (IVTPointer ivtPointer : pointers) {
			if (!IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				// Rebases every non-reserved pointer against the base taken from the reference
				// pointer, which may come after them in the table. For example, a base of
				// 0x60000000 turns a read address of 0x60002000 into 0x2000, while its setting is
				// rewritten as 0x60002000. Reserved pointers keep the raw values read from the
				// image.
				long newStartAddrValue = ivtPointer.getStartAddress() - memoryBaseAddress;
				ivtPointer.setAddress(newStartAddrValue);
				IVTUtils.updatePointerSettingAddress(ivtPointer, (memoryBaseAddress + newStartAddrValue));
			}
		}
		// Written again after the loops, so with no reference pointer in the table the base
		// setting ends up as 0.
		IntegerSetting memoryBaseAddrSetting = IVTUtils.getMemoryBaseAddrSetting();
		if (memoryBaseAddrSetting != null) {
			memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
		}
	}

	public void updateDeviceTypeBasedOnIvtImage() {
		EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
		if (bootDeviceTypeSetting != null) {
			ImageAddress ivtImageAddrSetting = getIvtImageSetting().getImageAddr();
			ConstraintsSetting constraints = getIvtConfig().getConstraints();
			if (constraints != null) {
				for (DefaultValueSetting ivtImgDefaultValue : ivtImageAddrSetting.getDefaultValuesSetting(constraints)) {
					if (ivtImageMemSeg.getStartAddress() == ivtImgDefaultValue.getValue()) {
						// get the BootDeviceType values that are disabled and add them into the list
						List<String> disabledBootDeviceTypes = new ArrayList<>();
						for (ABaseComponentSetting.DisableCondition disableCondition : ivtImgDefaultValue.getDisableConditionsList()) {
							if (disableCondition.getFieldId().equals("device_type")) {
								disabledBootDeviceTypes.add(disableCondition.getFieldValue());
							}
						}
						// select each device type item that is not disabled
						for (EnumSetting.ItemSetting itemSetting : bootDeviceTypeSetting.getItems()) {
							// Every item that is not disabled is selected in turn, so the last one
							// stays selected. A later matching default value overrides an earlier
							// one.
							if (!disabledBootDeviceTypes.contains(itemSetting.getLabel())) {
								bootDeviceTypeSetting.setCurrentSelection(itemSetting.getLabel());
							}
						}
					}
				}
			}
		}
	}

	
	private void updateDeviceTypeBasedOnAlignment(ByteBuffer byteImage) {
		List<AlignToValueSetting> alignSettings = getIvtAlignToValueSetting();
		List<@NonNull IVTPointerSetting> pointersXmlSettings = getIvtPointerTable().getIvtPointersList();
		for (AlignToValueSetting alignSetting : alignSettings) {
			int alignValue = (int)alignSetting.getValueInBytes();
			// A zero alignment would make the modulo below throw ArithmeticException.
			if(alignValue == 0) {
				continue;
			}
			boolean allPointersAligned = true;
			for (int index = 0; index < getIvtPointerTable().getIvtPointersNumber(); index++) {
				IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
				assert pointerXmlSetting != null;
				byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
				int pointerXmlOffsetValue = pointerXmlSetting.getOffsetValue();
				for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
					currentPointerBuffer[i] = byteImage.get(pointerXmlOffsetValue + i);
				}
				currentPointerBuffer = NumberFormatter.convertEndianness(currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());
				long address = UctUtils.getLongValueFromByteArray(currentPointerBuffer, pointerXmlSetting.getStartAddress().getImageOffset(), pointerXmlSetting.getStartAddress().getImageBytes());
				// skip the check for pointers with an address of -1
				if(address != -1L) {
					if (address % alignValue != 0) {
						allPointersAligned = false;
						break;
					}
				}
			}
			if(allPointersAligned) {
				EnumSetting deviceType = IVTUtils.getDeviceTypeEnumSetting();
				if (deviceType != null) {
					for(EnumSetting.ItemSetting itemSetting : deviceType.getItems()) {
						// An item counts as excluded when any disable condition names it. An alignment
						// setting without disable conditions never selects an item. Otherwise the
						// first item named by no condition wins.
						boolean disableCondContainItemSetting = alignSetting.getDisableConditionsList().isEmpty()
								|| alignSetting.getDisableConditionsList().stream().anyMatch(disableCond -> disableCond.getFieldValue().equals(itemSetting.getLabel()));
						if(!disableCondContainItemSetting) {
							deviceType.setCurrentSelection(itemSetting.getLabel());
							// Returning here means the first alignment setting that all pointers
							// satisfy decides the device type, and later settings are not checked.
							return;
						}
					}
				}
			}
			
		}
	}

	private void updatePointersState() {
		for (IVTPointer ivtPointer : getPointersList()) {
			IVTPointerSetting pointerSetting = ivtPointer.getIvtPointerXmlSetting();
			if(IVTUtils.isMemorySegmentReserved(ivtPointer)) {
				ivtPointer.setReserved(true);
				StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
				if(pointerSetting != null) {
					if (pointerSetting.hasDefaultMemoryValue()) {
						pointerSetting.getStartAddress().setValueToWrite(pointerSetting.getDefaultMemoryValue());
						// A reserved pointer has both its address and its size set to the fill
						// value.
						pointerSetting.getPointerSize().setValueToWrite(pointerSetting.getDefaultMemoryValue());
					} else {
						pointerSetting.getStartAddress().setValueToWrite(IVTUtils.getDefaultMemoryValue());
						pointerSetting.getPointerSize().setValueToWrite(IVTUtils.getDefaultMemoryValue());
					}
				}
			} else {
				ivtPointer.setReserved(false);
				StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
				if(pointerSetting != null) {
					// The stored address is absolute, base plus the pointer's relative start.
					pointerSetting.getStartAddress().setValueToWrite(IVTUtils.getMemoryBaseAddrValue()+ivtPointer.getStartAddress());
					pointerSetting.getPointerSize().setValueToWrite(ivtPointer.getSizeProperty().get());
				}
			}
		}
	}

	public void exportIvtImageBinaryFormat(File selectedFile) {
		try {
			if (!selectedFile.exists()) {
				// A failed createNewFile is only logged. The write below still runs, and
				// FileOutputStream creates the file itself.
				if (!selectedFile.createNewFile()) {
					LOGGER.log(Level.WARNING, "Error creating new file ");
				}
			}
			try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
				outputStream.write(getBinaryIncludingGmac());
				outputStream.flush();
				// if wrote successfully -> isSaved to true
				IVTController.getInstance().setSaved(true);
			} catch (IOException err) {
				LOGGER.log(Level.WARNING, "Error writing to file ", err);
			}
		} catch (IOException exception) {
			LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export " , exception);
		}
	}

	public void exportIvtImageInCFormat(File selectedFile) {
		// Opening the stream truncates the file, so a failed generation leaves it empty.
		try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
			// Code is regenerated first so the result read next matches the current settings.
			IVTController.getInstance().requestRegenerateCode();
			AExportWizard.GenerationResult generationResult = AExportWizard.GenerationResult.fromScriptResult(IVTController.getInstance().getGeneratedCode());
			if (generationResult.wasSuccessful) {
				Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
				assert sourceFiles != null;
				for (ISourceFile source : sourceFiles) {
					// All generated sources are concatenated into the one file as UTF-8.
					fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8")));
					fileOutputStream.flush();
				}
			}
		} catch (IOException writeException) {
			LOGGER.log(Level.WARNING, "Error while writing into the file", writeException);
		}
	}

	  
	/**
	 * Gets the IVT Image as a byte array.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getBinary() {
	  
	  // Get default remaining size for gmac
	  int gmacSpaceSize = 16;
	  ReservedSpaceSetting gmacReservedSpace = GenerateGmacUtils.getIVTImageGmacReservedSpaceSetting();
	  
	  if (gmacReservedSpace != null) {
		gmacSpaceSize = gmacReservedSpace.getSizeValue();
	  }
	  
	  // Buffer size is the header image length minus the gmac space, which is 16 bytes when no
	  // reserved space setting exists. For example, a length of 1024 gives a 1008-byte buffer.
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue() - gmacSpaceSize;
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  
	  try {
		  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(this);
		  
		  for (ImageSegment imageRegion : sortedRegions) {
			  if("gmac".equalsIgnoreCase(imageRegion.getName()))
				continue;
			  ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
			  
			  if (imageRegionBytes != null) {
				// getSize() bounds the copy, and the source is read with absolute get(i), so its
				// position is ignored.
				for (int i = 0; i < imageRegion.getSize(); i++) {
					// Absolute put at address + i, so segment addresses are offsets inside the
					// image. A segment reaching past the buffer throws IndexOutOfBoundsException;
					// the catch below logs it, stops the loop, and the partly filled buffer is
					// still returned.
					ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
				}
			  }
		  }

	  } catch (Exception ex) {
		  LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
	  }
	  
      // Bytes not covered by any segment stay zero here, not the default memory value.
      return ivtImageBuffer.array();      
	}

	
	/**
	 * Gets the IVT Image as a byte array without the gmac and crc32c segments.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getHeaderAndDataBinary() {
	  int size = 0 ;
	  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(this);
      for (ImageSegment imageRegion : sortedRegions) {
    	// Sums the sizes of the gmac and crc32c segments so they can be taken off the image
    	// length. For example, a length of 512 with a 16-byte gmac and a 4-byte crc32c gives 492.
    	if("gmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c"))
    		size += imageRegion.getSize();
      }
      
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue() - size;
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  
	  try {
		  
		  for (ImageSegment imageRegion : sortedRegions) {
			if("gmac".equalsIgnoreCase(imageRegion.getName()) || imageRegion.getName().contains("crc32c"))
				continue;
			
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
	 * Gets the IVT Image, including the gmac, as a byte array.
	 * 
	 * @return Byte array that represents the IVT image to export
	 */
	public byte[] getBinaryIncludingGmac() {
	  int ivtImageSize = getIvtHeaderSetting().getImageLengthValue();
	  
	  // Create the buffer
	  ByteBuffer ivtImageBuffer = ByteBuffer.allocate(ivtImageSize);
	  // Uses the list that includes the gmac segment, so the buffer covers the full image length.
	  List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegmentsWithGmac(this);
	  
	  try {
	    for (ImageSegment imageRegion : sortedRegions) {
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
     * Exports the Blob image to the given path (file).
     * 
     * @param selectedFile
     *            File to export the Blob to.
     * 
     */
  public void exportBlobToFile(File selectedFile) {
   try {
	Display currentDisplay = Display.getCurrent();

	try {
	    // A failed creation is only logged; the export still goes on.
	    if (!selectedFile.exists() && !selectedFile.createNewFile()) {
	  	  LOGGER.log(Level.WARNING, "Error creating new file ");
	    }
	    
	    Iterator iterator = pointers.iterator();
	    
	    IVTPointer pointer;
	    
	    do {
	    	// Verify if the selected file to export the IVT image was used by a pointer or not
	    	if (!iterator.hasNext()) {
	    	    LinkedHashMap<MemorySegment, byte[]> blobMemSegs = processBlobMemorySegments();
	    	    byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
	    	    
	    	    // Nothing is written while the controller reports errors. The user gets an error
	    	    // dialog, or a severe log entry when running headless.
	    	    if (!IVTController.getInstance().hasIvtToolErrors()) {
	    	    	try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
	    	        		Object[] memSegs = blobMemSegs.keySet().toArray();
	    	        		MemorySegment firstMemSeg = (MemorySegment)memSegs[0];
	    	        		long lastAddress = firstMemSeg.getStartAddress();
	    	        		
	    	        		EnumSetting deviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
	    	        		if (deviceTypeSetting != null) {
		    	        		for (EnumSetting.ItemSetting currentItem : deviceTypeSetting.getItems()) {
		    	        			// The blob offset of the selected device type replaces the
		    	        			// first segment's start. If several items match, the last one
		    	        			// wins. An empty offset keeps the first segment's start.
		    	        			if (currentItem.getLabel().equals(deviceTypeSetting.getCurrentSelection()) && !currentItem.getBlobOffset().equals("")) {
		    	        				lastAddress = currentItem.getBlobOffsetValue();
		    	        			}
		    	        		}
	    	        		}
	    	        		
	    	        		MemorySegment lastMemSeg = (MemorySegment)memSegs[memSegs.length - 1];
	    	            	// The end address is inclusive. For example, a start of 0x1000 and a
	    	            	// last end of 0x1FFF give 0x1000 = 4096 bytes.
	    	            	long fileSizeToWrite = lastMemSeg.getEndAddress() - lastAddress + 1L;
	    	            	
	    	            	// Confirmation is asked only above 1,000,000,000 bytes and only with a
	    	            	// display; headless export writes without asking. On cancel nothing is
	    	            	// written and the saved flag is left unchanged, although the file may
	    	            	// already have been created.
	    	            	if (fileSizeToWrite <= 1000000000L || currentDisplay == null || MessageDialog.openConfirm(currentDisplay.getActiveShell(), Messages.FileTooLargeTitleBox, Messages.FileTooLargeMsgBox)) {
	    	                	Iterator<Map.Entry<MemorySegment, byte[]>> entryIterator = blobMemSegs.entrySet().iterator();
	    	                		
	    	                	while(entryIterator.hasNext()) {
	    	                		Map.Entry<MemorySegment, byte[]> currentEntry = entryIterator.next();
	    	                		MemorySegment currentMemSeg = currentEntry.getKey();
	    	                    	long currentAddr = currentMemSeg.getStartAddress();
	    	                    	// Pads the space between the end of the previous segment and
	    	                    	// the start of this one.
	    	                    	fillMemoryGaps(outputStream, currentAddr, lastAddress);

                                    lastAddress = currentAddr;
	    	                    	// The IVT image segment is written as is. Every other segment
	    	                    	// is padded up to its own size.
	    	                    	if (!currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
	    	                      	  	if (currentMemSeg instanceof IVTPointer) {
	    	                      	  		IVTPointer currentIvtPointer = (IVTPointer)currentMemSeg;
	    	  	                          	// An N/A pointer has no file, so its whole size is
	    	  	                          	// filled with the default memory value.
	    	  	                          	if (currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
	    	  	                        	  	// The segment size is narrowed to int for the fill
	    	  	                        	  	// buffer.
	    	  	                        	  	int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
	                                       	  	byte[] pointerBuff = new byte[currentPointerSize];
	                                       	  	Arrays.fill(pointerBuff, defaultMemValue);
	                                       	  	outputStream.write(pointerBuff, 0, currentPointerSize);
	   	                           	  	} else {
	    	                          	   		outputStream.write(currentEntry.getValue());
	    	                          		}
	    	                      	  	} else {
	    	                      		 	outputStream.write(currentEntry.getValue());
	    	                      	  	}

	    	                      	  	long memSegSize = currentMemSeg.getSizeProperty().get();
	                                    // Data shorter than the segment is padded up to the
	                                    // segment size. Longer data is written whole, but
	                                    // lastAddress still advances only by the segment size.
	                                    if(currentEntry.getValue().length < memSegSize) {
	                                    	
	    	                                fillMemoryGaps(outputStream, lastAddress + memSegSize, lastAddress + currentEntry.getValue().length);
	                                    }
	    	                      	  	// The next gap is measured from the end of this segment's
	    	                      	  	// declared size.
	    	                      	  	lastAddress = lastAddress + memSegSize;
	    	                    	} else {
	    	                    		outputStream.write(currentEntry.getValue());
	    	                    		lastAddress = lastAddress + currentMemSeg.getSizeProperty().get();
	    	                    	}
	    	                	}
	    	
	    	                	outputStream.flush();
	    	                	IVTController.getInstance().setSaved(true);
	    	            	}
	    	    	} catch (IOException writeException) {
	    	            LOGGER.log(Level.WARNING, "Error writing to file ", writeException);
	    	    	}
	    	    } else {
	    	    	if (currentDisplay != null) {
	    	           MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ExportBlobImage, Messages.ExportBlobImgErrorMessage);
	    	        } else if (SWToolsProperties.isHeadlessOn()) {
	    	           LOGGER.log(Level.SEVERE, Messages.ExportBlobImage + ": " + Messages.ExportBlobImgErrorMessage);
	    	        }
	    	    }
	    	    
	    	    return;
	    	}
	    	
	    	pointer = (IVTPointer)iterator.next();
	    } while(!pointer.getFilePathProperty().get().equals(selectedFile.getAbsolutePath()) || currentDisplay == null);
	    
	    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile, Messages.ErrorMsg_FileAlreadyUsed);
	} catch (IOException exception) {
	  LOGGER.log(Level.WARNING, "Error while creating a new file during the Blob image export ", exception);
	}
   } catch (Throwable undeclared) {
	throw rethrow$(undeclared);
   }
  }

  private LinkedHashMap<MemorySegment, byte[]> processBlobMemorySegments() {
	  // Linked Hash Map, ordered by start address, to store address - byte array data
	  LinkedHashMap<MemorySegment, byte[]> blobMemorySegments = new LinkedHashMap<>();
	  
	  // Sort all blob segments previous to start exporting the image
	  List<@NonNull MemorySegment> sortedMemSegs = getSortedBlobSegments();
	  
	  boolean pointerImageSizeChanged = fillBlobSegmentsMap(blobMemorySegments, sortedMemSegs, true);
	  
	  boolean shouldPerformAutoAlign = false;
	  
	  // Verify if any overlap errors are present
	  boolean overlapProblemDetected = IVTController.getInstance().getProblemsManager().getProblemsList().stream()
    		.anyMatch(problem -> problem.getType().equals(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING));
	  
	  // Auto align is offered only when a pointer's size changed and an address overlap problem is
	  // present.
	  if (pointerImageSizeChanged && overlapProblemDetected) {
		  shouldPerformAutoAlign = true;
	  }
	  
	  // Create the auto align dialog box and check the response type
	  if (IVTUtils.createShouldPerformAutoAlignDialog(shouldPerformAutoAlign, this, alignStartAddress.longValue())) {
		  // Clear the list of all entries to be added
		  blobMemorySegments.clear();
		  
		  // Sort array list with new addresses
		  sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));		  
		  
		  // Second pass after the user accepted auto align. The list was re-sorted because start
		  // addresses may have moved. Pointer sizes are not checked again.
		  fillBlobSegmentsMap(blobMemorySegments, sortedMemSegs, false);
	  }    
	  
	  return blobMemorySegments;
	}

  
  public List<@NonNull MemorySegment> getSortedBlobSegments() {
	// List that stores all pointers
	List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(this.pointers);

	// The pointers segments with N/A in the filePathProperty should not be added to the blob
	availablePointersList.removeIf(p -> p.getFilePathProperty().get().equals("N/A"));
	
	// Define a new array list of memory segments that contains in the list, initially, all available pointers of the IVT structure 
	List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
	
	// Remove the segments which have no content (empty segments) that should not be considered in the blob image export
	sortedMemSegs.removeIf(p -> p.isEmpty());
	    
	// Remove reserved segments that should not be considered in the blob image export
	sortedMemSegs.removeIf(p -> p.isReserved());
	    
	// Add IVT segment
	sortedMemSegs.add(ivtImageMemSeg);
	  
	// Add life cycle segment
	if (lifeCycleMemSeg != null) {
		sortedMemSegs.add(lifeCycleMemSeg);
	}
	  
	// Add the custom image segments that have content, except the adkp file
	for (ImageSegment imageSegment : customBlobImageSegments) {
	    // Segments with no buffer are skipped, and so is adkp_file.
	    if (imageSegment.getBufferToWrite() != null && !imageSegment.getName().equalsIgnoreCase("adkp_file")) {
	     	MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(), imageSegment.getSize(), imageSegment.getName(), false, false);
	    	  sortedMemSegs.add(newMemSeg);  
	    	}
	}
	    
	// Sort the corresponding list by its addresses  
	sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));
	// Sorted by start address; the export relies on this order to compute gaps.
	return sortedMemSegs;
  }

  
  private boolean fillBlobSegmentsMap(LinkedHashMap<MemorySegment, byte[]> blobMemorySegments, List<@NonNull MemorySegment> sortedMemSegs, boolean shouldCheckPointerSize) {	
	  boolean shouldPerformAutoAlign = false;
	  
	  // Traverse all memory segments previous to fill the list with the corresponding values
	  for (MemorySegment currentMemSeg : sortedMemSegs) {
	    // If the current memory segment is the IVT structure, add it to the list
	    if (currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
	        // Custom field values are generated before the binary is built, so the binary includes
	        // them.
	        IVTUtils.generateMemSegmentCustomFieldsValues(currentMemSeg);
	        // Add the IVT image including the gmac
	    	blobMemorySegments.put(currentMemSeg, getBinaryIncludingGmac());
	    } 
	    else if (currentMemSeg.getName().equals("life_cycle_address")) {
	    	// Get the Life Cycle Struct Setting or null (if not present)
	    	StructSetting lifeCycleSetting = IVTUtils.getLifeCycleStructSetting();
	    	  
	    	if (lifeCycleSetting != null) {
	    		// Get the integer and enum settings
	    		IntegerSetting lifeCycleIntegerSetting = lifeCycleSetting.getIntegerSettingById("life_cycle_address");
	    		EnumSetting lifeCycleEnumSetting = lifeCycleSetting.getEnumSettingById("life_cycle");
	    		
	    		// Verify if the setting is disabled or not
	    		if (lifeCycleIntegerSetting != null && (lifeCycleEnumSetting != null && !lifeCycleIntegerSetting.getCurrentDisableState().get())) {	    			
	        	    // The enum value is written as a big-endian 4-byte int into a buffer of the
	        	    // struct's size. A struct of more than 4 bytes leaves trailing zeros; a struct
	        	    // of fewer than 4 bytes makes putInt throw. No entry is added while the
	        	    // address setting is disabled.
	        	    long address = lifeCycleEnumSetting.getValueToWrite();
	        	    ByteBuffer addressBuffer = ByteBuffer.allocate(lifeCycleSetting.getSizeValueInBytes());
	        	    blobMemorySegments.put(currentMemSeg, addressBuffer.putInt((int) address).array());
	        	 }
	    	  }
	      } else if (currentMemSeg instanceof IVTPointer) {
	        IVTPointer currentIvtPointer = (IVTPointer)currentMemSeg;
	        // Verify if the current pointer has a N/A file path
	        if (currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
	        	int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
	        	byte[] pointerBuff = new byte[currentPointerSize];
	      	  	Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
	      	  	blobMemorySegments.put(currentMemSeg, pointerBuff);
	        } else {
	        	File pointerImageFile = new File(UtilsText.safeString(currentIvtPointer.getFilePathProperty().get()));
	            	
	        	// If the file exists, get the content in a byte buffer and add it to the list
	        	if (pointerImageFile.exists()) {
	        		 APointerModule pointerModule = currentIvtPointer.getPointerModule();
	        		if(pointerModule instanceof PointerImage) {
	        			PointerImage pointerImage = (PointerImage) pointerModule;
	        			
	        			byte[] pointerImageBytes = pointerImage.getBinaryIncludingGmac();
	        			ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerImageFile);
	        			ByteBuffer byteImageFromExportedBlob = ByteBuffer.wrap(pointerImageBytes);
	        			if(byteImage != null) {
		        			// When the pointer file was read, the code component is reloaded from
		        			// it and the pointer binary is rebuilt, so the blob carries the file's
		        			// current code.
		        			if(pointerImageBytes != byteImage.array()) {
		        				//The pointer need update 
		        				int customFieldsSize = 0;
		        				// Custom fields count toward validation only when the imported
		        				// file actually contains them.
		        				if (IVTUtils.existsCustomFieldsInImportedImage(byteImage, currentIvtPointer)) {
		        					customFieldsSize = IVTUtils.getCustomFieldsSize(currentIvtPointer);
		        				}
		        				
		        				IsFileValidResult result = BootUtils.isFileValid(pointerImage.getModuleStruct().getImageHeader(), byteImage, byteImage.capacity(), null,
		    		        						pointerImage.getModuleStruct().getImageHeader().getOffsetValue(), customFieldsSize);
		        				
		        				CustomComponents structComponents = pointerImage.getModuleStruct().getComponents();
		        				if(structComponents != null) {
		        					InputSetting codeInputSetting = pointerImage.getCodeInputSetting();
		        					// A file that passes header validation has its code read at
		        					// the configured code offset. Otherwise the image is marked
		        					// incomplete and the code is read from offset 0 of the file.
		        					if(result.isFileValid() && codeInputSetting!=null) {
		        						// calculate code realSize from file
		        						IVTUtils.calculateCodeLengthSize(pointerImage, byteImage);
		        						ByteArrayOutputStream codeBuffer = pointerImage.checkAndWriteByteArray(byteImage, codeInputSetting.getOffsetValue(), codeInputSetting);		        						
		        						codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(), codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(codeBuffer.toByteArray())));		        					
		        					}
		        					// The file is not valid: mark the image as incomplete
		        					// and read the code component from the start of the file
		        					else if(codeInputSetting!=null) {
		        						pointerImage.setImageCompleteState(false);
		        						IVTUtils.calculateCodeLengthSize(pointerImage, byteImage);
		        						ByteArrayOutputStream codeBuffer = pointerImage.checkAndWriteByteArray(byteImage, 0, codeInputSetting);
		        						codeInputSetting.setImageSegment(new ImageSegment(codeInputSetting.getId(), codeInputSetting.getOffsetValue(), codeInputSetting.getSizeProperty().get(), ByteBuffer.wrap(codeBuffer.toByteArray())));		        						
		        					}
		        					// Rebuilt after the code segment was replaced, so both the
		        					// blob entry and the size check below use the new content.
		        					pointerImageBytes = pointerImage.getBinaryIncludingGmac();		
			                		byteImageFromExportedBlob = ByteBuffer.wrap(pointerImageBytes);

		        				}
		        			}
	        			
			                if (shouldCheckPointerSize) {
			                      // This method will verify if the pointer input file was changed / is corrupted
			                      // When a pointer input file is changed, the file size does not coincide with the internal size
			                      // So, the auto align and auto calculate fields need to be performed
			                	  if (updatePointerImageSize(currentIvtPointer, pointerImageFile, byteImage, byteImageFromExportedBlob)) {
			                		  shouldPerformAutoAlign = true;
			                	  }	               
			                }
	        			}
		                // Added even when the file could not be read, using the binary built
		                // before the reload.
		                blobMemorySegments.put(currentIvtPointer, pointerImageBytes);
	        		}
	        		else {
	        		    ByteBuffer pointerImageBytes = null;
	        		    
                        // Choose the pointer image with gmac if the IVT has a gmac custom component
                        if (shouldCheckPointerSize) {
                            // Only in the first pass: if any IVT struct id contains "gmac", the
                            // pointer image with gmac is used. Otherwise the raw file content is
                            // used.
                            for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
                                if (structSetting.getId().contains("gmac")) {
                                    pointerImageBytes = GenerateGmacUtils.getPointerImageWithGmac(currentIvtPointer);
                                    break;
                                }
                            }
                        }

	        		    if (pointerImageBytes == null) {
	        		        pointerImageBytes = IVTUtils.getByteImageFromFile(pointerImageFile);
	        		      }

                        // The file is read again so its size can be compared with the chosen
                        // bytes. No entry is added unless both reads succeed.
                        ByteBuffer currentPointerImageBytes = IVTUtils.getByteImageFromFile(pointerImageFile);
                        if (pointerImageBytes != null && currentPointerImageBytes != null) {
                            if (shouldCheckPointerSize) {
                                  // This method will verify if the pointer input file was changed / is corrupted
                                  // When a pointer input file is changed, the file size does not coincide with the internal size
                                  // So, the auto align and auto calculate fields need to be performed
                            	  if (updatePointerImageSize(currentIvtPointer, pointerImageFile, currentPointerImageBytes, pointerImageBytes)) {
	                                		  shouldPerformAutoAlign = true;
	                                	  }	               
                            }

                            blobMemorySegments.put(currentIvtPointer, pointerImageBytes.array());  
                        }
	        		}
	        	}
	        }
	      } else {
	    	ABaseComponentSetting setting = IVTUtils.getSettingById(currentMemSeg.getName());
	       	  
	    	// It means that the current memory segment represents an input file setting
	    	if (setting instanceof InputFileSetting) {
	    		ByteBuffer inputFileImageBytes = null;
	    	  	// Search if the IVT has gmac custom component
		    	for (StructSetting structSetting : getIvtConfig().getIVTComponents().getStructSettingList()) {
	    	    	// Input file settings enter the blob only when the IVT has a gmac struct. With
	    	    	// no gmac struct there is no entry for them.
	    	    	if (structSetting.getId().contains("gmac")) {
	    	    		InputFileSetting inputFileSetting = (InputFileSetting) setting;
		    			File inputFile = new File(UtilsText.safeString(inputFileSetting.getCurrentValue()));
			    		inputFileImageBytes = GenerateGmacUtils.getInputFileWithGmac(inputFileSetting);
		    			ByteBuffer byteImage = IVTUtils.getByteImageFromFile(inputFile);
		    			
		    			// If the input file setting and the file really exists, add it to the list
		    			if (inputFileImageBytes != null && byteImage != null) {
		    				blobMemorySegments.put(currentMemSeg, inputFileImageBytes.array());
		    				ByteBuffer byteImageFromExportedBlob = ByteBuffer.wrap(byteImage.array());
		    				updateInputFileImage(inputFileSetting, inputFile, byteImageFromExportedBlob, inputFileImageBytes);
		    			}
	    	   		 }
	    	  	}
		      
	      } else {
	        // If the setting was not defined, search on the custom segments list previous defined
	        ImageSegment currentImgSeg = this.getCustomImageSegmentByName(currentMemSeg.getName());
	        
	        if (currentImgSeg != null) {
	            ByteBuffer buffer = currentImgSeg.getBufferToWrite();
	            
	            if (buffer != null) {
	            	// The whole backing array is added, regardless of the buffer's position or
	            	// limit.
	            	blobMemorySegments.put(currentMemSeg, buffer.array());      
	            }
	          }
	        }
	    }
	  }
	  
	  return shouldPerformAutoAlign;
  }

  /**
   * Method to copy the content of an input stream into an output stream
   * 
   * @param input
   *            stream to read from
   * @param output
   *            stream to write to
   * @throws IOException
   *             exception
   */
  public static void copyLarge(InputStream input, OutputStream output) throws IOException {
    // Copies in 1 KiB chunks until end of stream. The last chunk may be shorter, so only n bytes
    // are written. Neither stream is closed here.
    byte[] tmpBuffer = new byte[1024];
    int n = 0; 
    while (-1 != (n = input.read(tmpBuffer)))
    {
    	output.write(tmpBuffer, 0, n);
    }
  }

    /**
     * Writes the default memory value into the gap between the last and the current address.
     *
     * @param out output stream to write to
     * @param currentAddress address up to which the gap is filled
     * @param lastAddress address where the gap starts
     * @throws IOException if writing fails
     */
    public void fillMemoryGaps(FileOutputStream out, long currentAddress, long lastAddress) throws IOException {
        // read out  default memory value
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
        // write from last address until current address to output stream
        byte[] buffer;
        // The gap is written in chunks of 16,000,000 bytes so a large address gap never needs one
        // huge array. For example, a 40,000,000-byte gap writes two full chunks and then an
        // 8,000,000-byte remainder.
        if (currentAddress - lastAddress > 16000000) {
            buffer = new byte[16000000];
            Arrays.fill(buffer, defaultMemValue);
            // The condition is strict, so at most 16,000,000 bytes are left for the final write.
            // That keeps the int cast below from overflowing.
            for (; (currentAddress - lastAddress) > 16000000; lastAddress += 16000000) {
                out.write(buffer);
            }
        }
        // When currentAddress is not above lastAddress, nothing is written.
        if (currentAddress > lastAddress) {
            buffer = new byte[(int) (currentAddress - lastAddress)];
            Arrays.fill(buffer, defaultMemValue);
            out.write(buffer);
        }
    }

    /**
     * Verifies the conditions that lead to disabling or enabling a ABaseComponentSettings component. (Controller)
     *
     * @param componentSetting node that is checked
     *
     * @return true if the component is disabled
     */
    public boolean establishComponentState(ABaseComponentSetting componentSetting) {
        // All conditions are ORed, so the component is disabled as soon as any one of them
        // matches.
        boolean currentState = false;
        List<ABaseComponentSetting.@NonNull DisableCondition> disableConditionsList = componentSetting.getDisableConditionsList();
        IVTImageSetting ivtImageSetting = getIvtImageSetting();
        IVTAutoAlignSetting autoAlignSetting = getIvtAutoAlignSetting();
        ValueLockedSetting ivtAddrLocked = ivtImageSetting.getAddrLocked();
        for (ABaseComponentSetting.DisableCondition currentCondition : disableConditionsList) {
            String fieldId = currentCondition.getFieldId();
            String fieldValue = currentCondition.getFieldValue();
            if (fieldId.equalsIgnoreCase(ivtImageSetting.getImageAddr().getId())) {
                // Hex format is tried before decimal. A value in neither format leaves the state
                // unchanged.
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= (condValue == getIvtImageMemSeg().getStartAddress());
                }
                // This continue, like the two below, skips the disable-state update and the
                // struct-condition pass further down. For an IVT address, lock or align condition,
                // struct settings are never checked.
                continue;
            } else if (ivtAddrLocked != null && fieldId.equalsIgnoreCase(ivtAddrLocked.getId())) {
                // A lock condition matches only the text true or false, ignoring case. It disables
                // the component when the lock flag equals that value, and any other text never
                // matches.
                if ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue) && getIvtImageMemSeg().isLocked())
                        || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue) && !getIvtImageMemSeg().isLocked())) {
                    currentState = true;
                }
                continue;
            } else if (fieldId.equalsIgnoreCase(autoAlignSetting.getAlignAddr().getId())) {
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= (condValue == alignStartAddress.get());
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= (condValue == alignStartAddress.get());
                }
                continue;
            } else {
                for (IVTPointer ivtPointer : pointers) {
                    IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
                    if (ivtPointerSetting != null) {
                        // Pointer fields are addressed as "<pointer name>_<setting id>" and
                        // compared ignoring case. String.valueOf turns a null name into "null".
                        String possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                .append(ivtPointerSetting.getStartAddress().getId()).toString();
                        if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                            if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                currentState |= (condValue == ivtPointer.getStartAddress());
                            } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                currentState |= (condValue == ivtPointer.getStartAddress());
                            }
                        } else {
                            possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                    .append(ivtPointerSetting.getPointerSize().getId()).toString();
                            if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                    currentState |= (condValue == ivtPointer.getSizeProperty().get());
                                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                    currentState |= (condValue == ivtPointer.getSizeProperty().get());
                                }
                            } else {
                                possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                        .append(ivtPointerSetting.getFilePath().getId()).toString();
                                if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                    currentState |= fieldValue.equalsIgnoreCase(ivtPointer.getFilePathProperty().get());
                                } else {
                                    possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                            .append(ivtPointerSetting.getAddrLocked().getId()).toString();
                                    if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                        if ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue)
                                                && ivtPointer.isLocked())
                                                || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue)
                                                && !ivtPointer.isLocked())) {
                                            currentState = true;
                                        }
                                    } else {
                                        // The "_state" suffix tests the pointer's reserved flag.
                                        possibleFieldID = new StringBuilder(String.valueOf(ivtPointerSetting.getName())).append("_")
                                                .append("state").toString();
                                        if (fieldId.equalsIgnoreCase(possibleFieldID)
                                                && ((Boolean.TRUE.toString().equalsIgnoreCase(fieldValue)
                                                && ivtPointer.isReserved())
                                                || (Boolean.FALSE.toString().equalsIgnoreCase(fieldValue)
                                                && !ivtPointer.isReserved()))) {
                                            currentState = true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // This check runs for every pointer, including those without an IVT pointer
                    // setting. Here the id and the value "true" are compared case-sensitively,
                    // unlike the checks above.
                    APointerModule pointerModule = ivtPointer.getPointerModule();
                    // The instanceof test already excludes null.
                    if ((pointerModule != null) && (pointerModule instanceof PointerImage)) {
                        ABaseComponentSetting setting = pointerModule.getSettingById(fieldId);
                        if ((setting != null) && (setting instanceof BoolSetting)) {
                            String possibleFieldID = setting.getId();
                            if (fieldId.equals(possibleFieldID)) {
                                boolean value = "true".equals(fieldValue);
                                if (value == ((BoolSetting) setting).getCurrentSelection()) {
                                    currentState = true;
                                }
                            } else {
                                // A bool setting can also be addressed with the "_backup" suffix.
                                possibleFieldID = new StringBuilder(String.valueOf(setting.getId())).append("_")
                                        .append("backup").toString();
                                if (fieldId.equals(possibleFieldID)) {
                                    boolean value = "true".equals(fieldValue);
                                    if (value == ((BoolSetting) setting).getCurrentSelection()) {
                                        currentState = true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The component's disable state must be stored before the struct pass.
            // checkComponentStateGivenByStructSettings starts from the stored state and ORs into
            // it, so a stale state from an earlier run would leak in otherwise.
            componentSetting.setCurrentDisableState(currentState);

            // on struct conditions, it checks each condition with each struct content
            for (StructSetting condStructSetting: getIvtConfig().getIVTComponents().getStructSettingList()) {
                // Each call returns the component's cumulative stored state, not just this
                // struct's result. Overwriting currentState on every iteration therefore loses no
                // earlier match.
                currentState = checkComponentStateGivenByStructSettings(componentSetting, condStructSetting, currentCondition);
            }
        }
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * This method will be called whenever an ActionEvent is fired on any Node. (Controller)
     *
     * @param componentSetting component that is checked
     * @param nodeID the ID of the Node that fired the ActionEvent
     *
     * @return true if the component is disabled
     */
    public boolean checkComponentStateByActionEventNode(ABaseComponentSetting componentSetting, String nodeID) {
        // set current state == previous state
        boolean currentState = componentSetting.getCurrentDisableState().get();

        // The stored state is kept unless the node that fired is one of this component's
        // conditions. Only then is it re-evaluated in full.
        ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
        if (disableCondition != null) {
            // the node that fired the event is a condition for the current component
            currentState = establishComponentState(componentSetting);
        }

        // update the componentSetting currentState, so any node listening on this will get updated
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * Check condition for Custom Plugin
     *
     * @param componentSetting component
     * @param ivtPointer pointer
     * @param nodeID event
     *
     * @return new StateFlag
     */
    public boolean checkCustomPointerStateByActionEventNode(CustomPointerSetting componentSetting, IVTPointer ivtPointer, String nodeID) {
        // Custom pointers start from their reserved flag rather than the setting's stored disable
        // state.
        boolean currentState = ivtPointer.getReservedProperty().get();

        ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
        if (disableCondition != null) {
            // the node that fired the event is a condition for the current component
            currentState = establishComponentState(componentSetting);
        }
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * Each pointer's reserved flag follows the disable result of its IVT or custom setting.
     * Pointers with neither setting keep their flag.
     */
    public void checkAllPointersStateByActionEventNode(String nodeID) {
        for (IVTPointer ivtPointer : pointers) {
            IVTPointerSetting ivtPointerSetting = ivtPointer.getIvtPointerXmlSetting();
            if (ivtPointerSetting != null) {
                ivtPointer.setReserved(checkComponentStateByActionEventNode(ivtPointerSetting, nodeID));
            } else {
                CustomPointerSetting customPointerSetting = ivtPointer.getCustomPointerXmlSetting();
                if (customPointerSetting != null) {
                    ivtPointer.setReserved(checkCustomPointerStateByActionEventNode(customPointerSetting, ivtPointer, nodeID));
                }
            }
        }
        // Pointer nodes are refreshed once, after every reserved flag has been updated.
        IVTLayoutUtils.updateAllPointerNodesEnState();
    }

    /**
     *  Check if found field inside a Struct.
     *  If yes, check if condition is fulfilled
     *  If not, check following structs
     *
     * @param componentSetting boot setting component to validate
     * @param structSetting current struct to be checked
     * @param disableCondition current condition to be found inside struct
     *
     * @return true, if condition is fulfilled
     */
    public boolean checkComponentStateGivenByStructSettings(ABaseComponentSetting componentSetting, StructSetting structSetting, ABaseComponentSetting.DisableCondition disableCondition) {

        String fieldId = disableCondition.getFieldId();
        String fieldValue = disableCondition.getFieldValue();
        EnumSetting ivtCustomEnumCondition = BootUtils.getEnumSettingById(structSetting, fieldId);

        // Conditions that point at a disabled struct setting are ignored.
        if ((ivtCustomEnumCondition != null) && !ivtCustomEnumCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            state |= fieldValue.equalsIgnoreCase(ivtCustomEnumCondition.getCurrentSelection());
            componentSetting.setCurrentDisableState(state);
        }

        BoolSetting ivtCustomBoolCondition = BootUtils.getBoolSettingById(structSetting, fieldId);

        if ((ivtCustomBoolCondition != null) && !ivtCustomBoolCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            if ((!Boolean.TRUE.toString().equalsIgnoreCase(fieldValue) || ivtCustomBoolCondition.getCurrentSelection())
                && (!Boolean.FALSE.toString().equalsIgnoreCase(fieldValue) || !ivtCustomBoolCondition.getCurrentSelection())) {
                state = true;
            }
            componentSetting.setCurrentDisableState(state);
        }

        IntegerSetting ivtCustomIntegerCondition = BootUtils.getIntegerSettingById(structSetting, fieldId);

        if ((ivtCustomIntegerCondition != null) && !ivtCustomIntegerCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            // Long.decode accepts decimal, 0x/0X/# hex and leading-zero octal, so "0x10" and "16"
            // both match 16 but "010" means 8. A value in any other form throws
            // NumberFormatException.
            state |= Long.decode(fieldValue).longValue() == ivtCustomIntegerCondition.getValueToWrite();
            componentSetting.setCurrentDisableState(state);
        }

        // go to next level structs
        for (StructSetting condStructSetting: structSetting.getStructSettingList()) {
            // The recursive result is ignored because the state is kept on componentSetting
            // itself. A field id found in any nested struct can set it.
            checkComponentStateGivenByStructSettings(componentSetting, condStructSetting, disableCondition);
        }
        return componentSetting.getCurrentDisableState().get();
    }

    /**
     * Updates the states of all IVT constraints components.
     */
    public void updateConstraintsSettingsState() {
        for (ReservedValuesSetting reservedValues : getIvtReservedValues()) {
            establishComponentState(reservedValues);
        }

        for (AlignToValueSetting alignToVal : getIvtAlignToValueSetting()) {
            establishComponentState(alignToVal);
        }

        for (LimitValuesSetting limitValues : getLimitValuesSetting()) {
            establishComponentState(limitValues);
        }

        for (DefaultValueSetting defaultValue : getDefaultValueSetting()) {
            establishComponentState(defaultValue);
        }
    }

    /**
     * Resets all Struct Content to their initial values.
     */
    public void resetStructsToInitialValues() {
        for (StructSetting structSetting: getIvtConfig().getIVTComponents().getStructSettingList()) {
            BootUtils.resetStructToInitialValues(structSetting);
        }

        MemorySegment lifeCycleSegment = getLifeCycleMemSeg();
        // The life cycle lock and address are not reset while isMexImportProcessRunning reports
        // true, or when no life cycle segment exists.
        if (!IVTController.getInstance().isMexImportProcessRunning() && (lifeCycleSegment != null)) {
            // The code will only be run if the Life Cycle Locked component is available
            IVTUtils.resetLifeCycleLockedProperty(lifeCycleSegment);
            IVTUtils.resetLifeCycleAddress(lifeCycleSegment);
        }
    }

    /**
     * Resets Pointers to dummy configuration.
     */
    public void resetPointers() {
        // The pointer list is replaced first, so the modules are attached to the new dummy
        // pointers.
        pointers = setupDummyPointersConfiguration();
        IVTUtils.setPointersModules(this);
    }

    /**
     * Resets all the settings of each Pointer Module.
     */
    public void resetPointersModules() {
        for (IVTPointer ivtPointer : pointers) {
            APointerModule pointerModule = ivtPointer.getPointerModule();
            // Pointers without a module are skipped.
            if (pointerModule != null) {
                pointerModule.resetAllSettings();
            }
        }
    }

    /**
     * Returns list of Ivt Segments.
     *
     * @return list of Ivt segments
     */
    public ArrayList<@NonNull MemorySegment> getSegmentsList() {
        return ivtSegments;
    }

    /**
     * Obtains property that indicates segment modifications.
     *
     * @return segment modification property
     */
    public SimpleBooleanProperty getSegmentRefreshProperty() {
        return segmentRefresh;
    }

    /**
     * Rebuilds the ivtSegments list and clears the memory
     * overlapping problems from the IVT problem list.
     */
    public void refreshSegmentsList() {
        // clear current segments for recalculation
        getSegmentsList().clear();
        // retrieve instance of problem manager from controller
        // and clear only the memory overlapping problems
        IVTController.getInstance().getProblemsManager().clearProblems(AUctProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        // Segments are rebuilt in this order: the IVT image, the enabled life cycle, the
        // non-reserved pointers with their configuration sub-segments, and finally the reserved
        // regions.
        getSegmentsList().add(getIvtImageMemSeg());

        // check if the life cycle component is enabled
        MemorySegment lifeCycleMemSegment = getLifeCycleMemSeg();
        if (lifeCycleMemSegment != null) {
            IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSegment);
            // The life cycle segment is listed only when its integer setting exists and is
            // enabled.
            if ((integerSetting != null) && (!integerSetting.getCurrentDisableState().get())) {
                // add life cycle if enabled
                getSegmentsList().add(lifeCycleMemSegment);
            }
        }
        for (IVTPointer ivtPointer : getPointersList()) {
            if (!ivtPointer.isReserved()) {
                getSegmentsList().add(ivtPointer);
                APointerModule pointerModule = ivtPointer.getPointerModule();
                // Only configuration modules add the system-image and backup pointer segments.
                // Reserved ones among those are skipped.
                if (pointerModule instanceof PointerConfiguration) {
                    // only add pointer configuration
                    // overlapping segments for next handling
                    PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
                    if (!pointerConfiguration.getSysImgPointerSegment().isReserved()) {
                        getSegmentsList().add(pointerConfiguration.getSysImgPointerSegment());
                    }
                    if (!pointerConfiguration.getSysImgBackupPointerSegment().isReserved()) {
                        getSegmentsList().add(pointerConfiguration.getSysImgBackupPointerSegment());
                    }
                }
            }
        }
        getSegmentsList().addAll(getReservedSegments());
        // JavaFX notifies listeners only when a property's value changes, so forcing false and
        // then true makes listeners fire on every refresh, even when the flag was already true.
        getSegmentRefreshProperty().set(false);
        // register the segments as refreshed
        getSegmentRefreshProperty().set(true);
    }

    /**
     * Get reserved memory segments.
     *
     * @return A list with reserved memory segments (if enabled).
     */
    public static List<@NonNull MemorySegment> getReservedSegments() {
        List<@NonNull MemorySegment> reservedMemorySegments = new ArrayList<>();
        IVTConfiguration ivtConfig = IVTController.getInstance().getIvtConfig();
        ConstraintsSetting constraintsSetting = ivtConfig.getConstraints();
        if (constraintsSetting != null) {
            for (ReservedValuesSetting reservedValue : constraintsSetting.getReservedValues()) {
                long startAddress = reservedValue.getStartReservedValue();
                // Only enabled reserved ranges that are marked for display become segments.
                if (!reservedValue.getCurrentDisableState().get() && reservedValue.shouldShowSegment()) {
                    // for Quad SPIs the reserved memory address should take
                    // into account the auto calculation of the reserved address
                    // so instead of retrieving the value requested in the XML
                    // description of the setting in the ivt_constraints file, it
                    // will retrieve the auto aligned calculated value
                    InputFileSetting quadSpiParameters = IVTUtils.getQuadSpiParametersInputFileSetting();
                    if (quadSpiParameters != null) {
                        // When Quad SPI parameters exist, the displayed start comes from the
                        // auto-calculated address instead of the configured reserved start.
                        startAddress = IVTUtils.getInputFileSettingAddressBasedOnDeviceType(quadSpiParameters);
                    }
                    MemorySegment reservedSegment = new MemorySegment(startAddress, // start address used to displayed the reserved memory.
                            (reservedValue.getEndReservedValue() - reservedValue.getStartReservedValue() + 1),
                            UtilsText.safeString(reservedValue.getLabel()), false, true, false);
                    reservedMemorySegments.add(reservedSegment);
                }
            }
            // Without a constraints setting the list stays empty.
            return reservedMemorySegments;
        }
        return reservedMemorySegments;
    }

    /**
     * Adds a Size Value Problem.
     *
     * @param ivtPointer the pointer that has a problem size
     * @param expectedSize expected aligned size
     */
    public static void addSizeProblem(IVTPointer ivtPointer, int expectedSize) {
        // Each call creates a new id, so repeated calls create separate problem entries.
        UUID id = UUID.randomUUID(); // generate a unique Id for the problem
        String fieldValue = new StringBuilder("IVT: ").append(Messages.FieldValue).append(" ")
                .append(Long.toString(ivtPointer.getSizeProperty().get())).toString(); //$NON-NLS-1$

        IVTProblem problem = new IVTProblem(
                IMarker.SEVERITY_ERROR, // problem severity error.
                new StringBuilder(String.valueOf(Messages.ErrMsg_SizeNotAligned)).append(" ").append(expectedSize).toString(), // Issue description.
                fieldValue, // Missing or wrong value assigned in the field.
                ivtPointer.getName(),
                new StringBuilder(String.valueOf(Messages.ErrMsg_SizeNotAligned)).append(" ").append(expectedSize).toString(),
                AUctProblem.Type.UNALIGNED_VALUE, // the related type.
                id, // problem id.
                ivtPointer.getSizeProperty());

        // adds problem to the controller problems manager
        IVTController.getInstance().getProblemsManager().addProblem(problem);
    }

    /**
     * Updates a pointer image file with the newest availible values.
     *
     * @param ivtPointer
     *            Pointer that will be updated.
     * @param pointerImageFile
     *            File of the pointer to be updated.
     * @param pointerImageBytes
     *            Bytes of the current pointer.
     * @param expectedImageBytes
     *            Bytes of the pointer to be replaced.
     *
     * @return whether the pointer was updated or not
     */
    public boolean updatePointerImageSize(IVTPointer ivtPointer, File pointerImageFile, ByteBuffer pointerImageBytes, ByteBuffer expectedImageBytes) {
        // ByteBuffer.equals compares the remaining bytes of both buffers.
        if (!pointerImageBytes.equals(expectedImageBytes)) {

            Display currentDisplay = Display.getCurrent();
            // The dialog is shown only when running on a UI thread with a display and not in
            // headless mode.
            if ((currentDisplay != null) && !SWToolsProperties.isHeadlessOn()) {
                boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(), Messages.PointerImage_TitleUpdateImage, MessageFormat.format(
                        UtilsText.safeString(Messages.PointerImage_DoYouWantToChangeConfig),
                        ivtPointer.getName()));
                IVTPointerComponentsPanel node = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());

                if (confirmation) {
                    // if confirmation is given then override pointer bytes into file
                    // validate chosen path for the ImageGroup file
                    BootUtils.exportToFile(pointerImageFile, expectedImageBytes.array());
                    if (node != null) {
                        node.validatePathTextField();
                    }
                } else {
                    // if confirmation is not given then copy pointer bytes into a new file
                    // in a temporary folder
                    File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(), ivtPointer.getName().replace(" ", ""));
                    if ((node != null) && (tempFile != null)) {
                        node.getFilePathTextField().setText(tempFile.toString());
                        node.validatePathTextField();
                    }
                }
            }
            if (SWToolsProperties.isHeadlessOn()) {
                // In headless mode the pointer is only changed when the image length differs.
                // Bytes that differ but have the same length leave the file and size untouched.
                if (pointerImageBytes.capacity() != expectedImageBytes.capacity()) {
                    boolean sizeOverflow = false;
                    List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(getPointersList());
                    // remove all empty and reserved pointers
                    availablePointersList.removeIf(p -> (p.isEmpty()));
                    availablePointersList.removeIf(p -> (p.isReserved()));
                    int currentIndex = availablePointersList.indexOf(ivtPointer);
                    if (currentIndex + 1 < availablePointersList.size()) {
                        IVTPointer nextIvtPointer = availablePointersList.get(currentIndex + 1);
                        // if the new image size overflows the next pointer address
                        // do not use it and show problem in the UI
                        if (ivtPointer.getStartAddress() + expectedImageBytes.capacity() > nextIvtPointer.getStartAddress()) {
                            sizeOverflow = true;
                        }
                    }
                    if (sizeOverflow) {
                        // add problem to the UI
                        addSizeProblem(ivtPointer, pointerImageBytes.capacity());
                    } else {
                        // without a confirmation dialog the pointer file is not replaced,
                        // a temporary image file is used instead
                        File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(), ivtPointer.getName().replace(" ", ""));
                        if (tempFile != null) {
                            ivtPointer.setFilePath(tempFile.getAbsolutePath());
                        }
                        // update size of the pointer
                        ivtPointer.setSize(expectedImageBytes.capacity());
                    }
                }
            }
            // The bytes are not the same so it was overwritten
            return true;
        }

        // The bytes are the same
        AModuleStructSetting moduleStruct = IVTUtils.getModuleStructSettingByPointer(this, ivtPointer.getIvtPointerXmlSetting());
        if (moduleStruct != null) {
            IVTUtils.validateAllIntegerSettings(moduleStruct, ivtPointer);
        }

        // Nothing was done with the file
        return false;
    }

	/**
	 * Reconciles an input file's existing image with the bytes the tool
	 * expects, prompting the user to either overwrite the original or
	 * keep a copy in temp.
	 *
	 * @param inputFileSetting setting
	 * @param inputImageFile file
	 * @param inputFileBytes current bytes
	 * @param expectedImageBytes expected bytes
	 * @return true if image has changed
	 */
	public boolean updateInputFileImage(InputFileSetting inputFileSetting, File inputImageFile, ByteBuffer inputFileBytes, ByteBuffer expectedImageBytes) {
		// ByteBuffer.equals compares only bytes between position and limit, so both buffers must
		// start at position zero for a whole-image comparison.
		if (!inputFileBytes.equals(expectedImageBytes)) {
			Display currentDisplay = Display.getCurrent();
			// Display.getCurrent is non-null only on the UI thread; elsewhere, outside headless
			// mode, nothing is written yet true is returned.
			if (currentDisplay != null) {
				if (!SWToolsProperties.isHeadlessOn()) {
					boolean confirmation = MessageDialog.openQuestion(currentDisplay.getActiveShell(),
							Messages.PointerImage_TitleUpdateImage,
							MessageFormat.format(UtilsText.safeString(Messages.PointerImage_DoYouWantToChangeConfig), inputFileSetting.getLabel()));
					if (confirmation) {
						// array() exports the whole backing array, so the buffer must be
						// array-backed and exactly image-sized.
						BootUtils.exportToFile(inputImageFile, expectedImageBytes.array());
					} else {
						File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(),
								inputFileSetting.getLabel().replace(" ", ""));
						if (tempFile != null) {
							inputFileSetting.setCurrentValue(tempFile.toString());
						}
					}
					IVTLayoutUtils.refreshUI(this);
				}
			}
			// Headless mode exports a replacement only when sizes differ; same-size content
			// changes still return true.
			if (SWToolsProperties.isHeadlessOn()) {
				if (inputFileBytes.capacity() != expectedImageBytes.capacity()) {
					File tempFile = IVTUtils.exportImageToTempLocation(expectedImageBytes.array(),
							inputFileSetting.getLabel().replace(" ", ""));
					if (tempFile != null) {
						inputFileSetting.setCurrentValue(tempFile.getAbsolutePath());
					}
				}
			}
			return true;
		}
		return false;
	}

	public List<IVTPointer> getAllCustomPointers() {
		// Builds a new list on each call.
		List<IVTPointer> customPointers = new ArrayList<>();
		for (IVTPointer ivtPointer : pointers) {
			if (ivtPointer.getCustomPointerXmlSetting() != null) {
				customPointers.add(ivtPointer);
			}
		}
		return customPointers;
	}
}
