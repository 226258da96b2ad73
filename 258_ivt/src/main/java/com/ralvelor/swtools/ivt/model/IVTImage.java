/*
 * Keeps the editable model of an IVT image: a memory segment for the image itself, an optional
 * life-cycle segment, one IVTPointer per pointer table entry and any custom blob segments, all
 * checked against the configuration that IVTController currently holds. Importing an IVT image or
 * a blob first validates the header, then parses pointers, pointer modules, structs, life cycle
 * and device type from the bytes, and copies the values into storage and into the UI when a scene
 * exists. Exporting rebuilds the bytes from sorted image segments; for a blob, each segment goes
 * to its address and the gaps are filled with the default memory byte. Disable conditions from the
 * configuration are also evaluated here against current addresses, sizes, locks and struct
 * selections.
 */
package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.AlignToValueSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsRefs;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.CustomComponents;
import com.ralvelor.swtools.bootimage.settings.CustomFieldSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageLengthSetting;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedSpaceSetting;
import com.ralvelor.swtools.bootimage.settings.ReservedValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.settings.ValueLockedSetting;
import com.ralvelor.swtools.bootimage.utils.ABootProblem;
import com.ralvelor.swtools.bootimage.utils.BootStorageUtils;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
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
import com.ralvelor.swtools.ivt.IVTConstants;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.AModuleStructSetting;
import com.ralvelor.swtools.ivt.model.setting.BaseAddrSetting;
import com.ralvelor.swtools.ivt.model.setting.ConfigStructSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTAutoAlignSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTConfiguration;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerTable;
import com.ralvelor.swtools.ivt.model.setting.ImageStructSetting;
import com.ralvelor.swtools.ivt.utils.GenerateGmacUtils;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.utils.StorageIVTUtils;
import com.ralvelor.swtools.ivt.views.APointerModuleNode;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.ivt.views.PointerImageNode;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.storage.bootimage.StorageBootStructSetting;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.utils.wizards.exportWizard.AExportWizard;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import javafx.beans.property.SimpleBooleanProperty;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

/**
 * Construction already needs IVTController to return a loaded MCU configuration, because the
 * constructor reads the pointer table, the image setting and the header through getIvtConfig. Most
 * other members read that configuration again on every call, so they follow whatever configuration
 * the controller holds at that moment.
 */
public class IVTImage {

    private static final Logger LOGGER = LogManager.getLogger(IVTImage.class);

    /**
     * Segment for the IVT image itself, created with the Messages.IvtImage name.
     * getBlobMemorySegments and exportBlobToFile recognise this segment by that name and write the
     * image binary for it, so a segment passed to setIvtImageMemSeg needs the same name to be
     * exported as the image.
     */
    private MemorySegment ivtImageMemSeg;

    /**
     * Stays null until set from outside. While it is null, processIVTImageComponents asks IVTUtils
     * to create it. getNextMemorySegmentInMemory, getBlobMemorySegments and refreshSegmentsList
     * include it only when it is non-null.
     */
    private @Nullable MemorySegment lifeCycleMemSeg = null;

    /**
     * Align start address. establishComponentState compares it with disable conditions whose field
     * id is the auto-align address id, and reloadInitialIVTImage puts it back to
     * IVTUtils.getAlignAddressInitValue.
     */
    protected ValidatedSimpleLongProperty alignStartAddress = new ValidatedSimpleLongProperty();
    
    /**
     * Set to false at the start of processIVTImageComponents, then OR-ed with the result of each
     * storage address or size update in processPointersInputData. When any update reports a
     * change, the end of processIVTImageComponents sends a single handleSettingChange to the
     * controller.
     */
    private boolean storageChanged = false;

    /**
     * Chunk size used when filling gaps between memory segments
     */
    private static final int MEMORY_FILL_BUFFER_SIZE = 16_000_000;

    /**
     * Extra segments that are placed into an exported blob at their own addresses. Entries with a
     * null buffer, or named adkp_file ignoring case, are left out of both the neighbour search and
     * the blob. The getter returns this list itself, so callers add segments to it directly.
     */
    private List<@NonNull ImageSegment> customBlobImageSegments = new ArrayList<>();

    /**
     * One IVTPointer per pointer table entry. processPointersInputData reads this list at the same
     * index as getIvtPointersList, so the order and length of both must agree when an image is
     * parsed. resetPointers replaces the whole list.
     */
    private List<@NonNull IVTPointer> pointers;
    
    /**
     * Flat list of the segments shown for overlap checking; refreshSegmentsList clears and
     * rebuilds it each time.
     */
    private ArrayList<@NonNull MemorySegment> ivtSegments;
    
    /**
     * Set false and then true by refreshSegmentsList, so listeners always see a change after the
     * segment list is rebuilt.
     */
    private SimpleBooleanProperty segmentRefresh;

    public IVTImage() {
        // Pointers are built first because setupDummyPointersConfiguration reads the pointer table
        // and storage, and every later step in the constructor works on this list.
        this.pointers = this.setupDummyPointersConfiguration();
        ValueLockedSetting lockedAddress = this.getIvtImageSetting().getAddrLocked();
		// The image segment starts at the configured initial image address with the header's image
		// length as size. When the image setting has no locked flag, the segment starts locked
		// (true).
		this.ivtImageMemSeg =
            new MemorySegment(
                IVTUtils.getIvtImageAddrInitValue(), this.getIvtHeaderSetting().getImageLengthValue(),
                UtilsText.safeString(Messages.IvtImage),(lockedAddress != null) ? lockedAddress.getInitialState() : true,false);
                // The default sign-image state is computed from this instance while the segment
                // list and the refresh property are still unset; only the pointers and the image
                // segment exist at this point.
                this.ivtImageMemSeg.setSignImage(GenerateGmacUtils.getIvtSignImgDefState(this));
                // Custom fields come from the image setting, and their state is checked right away
                // so that their enable flags match the initial values.
                this.ivtImageMemSeg.setCustomFields(this.getIvtImageSetting().getCustomFields());
		IVTUtils.checkCustomFieldState(this.ivtImageMemSeg);
		this.ivtSegments = new ArrayList<>();
		// Pointer modules are attached first; the two storage calls then apply the stored pointer
		// state and sign-image flags on top of the values chosen while the pointers were built.
		IVTUtils.setPointersModules(this);
		StorageIVTUtils.updatePointersStateFromStorage(this);
		StorageIVTUtils.updatePointersSignImageFromStorage(this);
		// Starts false; only refreshSegmentsList changes it.
		this.segmentRefresh = new SimpleBooleanProperty(false);
    }

    /**
     * @return the pointers
     */
    public List<@NonNull IVTPointer> getPointersList() {
        return this.pointers;
    }

    /**
     * @return the ivtImageMemSeg
     */
    public MemorySegment getIvtImageMemSeg() {
        return this.ivtImageMemSeg;
    }

    /**
     * @return the lifeCycleMemSeg
     */
    public @Nullable MemorySegment getLifeCycleMemSeg() {
        return this.lifeCycleMemSeg;
    }
    
    /**
     * @param lifeCycleMemSeg to set
     */
    public void setLifeCycleMemSeg(@Nullable MemorySegment lifeCycleMemSeg) {
        this.lifeCycleMemSeg = lifeCycleMemSeg;
    }

    /**
     * @param ivtImageMemSeg to set
     */
    public void setIvtImageMemSeg(MemorySegment ivtImageMemSeg) {
        this.ivtImageMemSeg = ivtImageMemSeg;
    }

    public ValidatedSimpleLongProperty getAlignStartAddressProperty() {
        return this.alignStartAddress;
    }

    public void setAlignStartAddressValue(long address) {
        this.alignStartAddress.set(address);
    }

    /**
     * Nothing is cached: each accessor from here down walks from the controller singleton to the
     * current IVT configuration on every call.
     */
    public IVTConfiguration getIvtConfig() {
        return IVTController.getInstance().getIvtMcu().getIvtConfiguration();
    }

    public IVTImageSetting getIvtImageSetting() {
        return this.getIvtConfig().getIVTComponents().getIvtImage();
    }

    public ImageHeader getIvtHeaderSetting() {
        return this.getIvtConfig().getIVTHeader();
    }

    public IVTPointerTable getIvtPointerTable() {
        return this.getIvtConfig().getIVTComponents().getIVTPointerTable();
    }

    public IVTAutoAlignSetting getIvtAutoAlignSetting() {
        return this.getIvtConfig().getIVTComponents().getAutoAlign();
    }

    /**
     * When the configuration has no constraints, this getter and the three below return a new
     * empty list, so anything a caller adds to that list is not stored in the configuration.
     */
    public List<@NonNull ReservedValuesSetting> getIvtReservedValues() {
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();

        return (constraints != null) ? constraints.getReservedValues() : new ArrayList<>();
    }

    public List<@NonNull AlignToValueSetting> getIvtAlignToValueSetting() {
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();

        return (constraints != null) ? constraints.getAlignToValuesList() : new ArrayList<>();
    }

    public List<@NonNull LimitValuesSetting> getLimitValuesSetting() {
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();

        return (constraints != null) ? constraints.getLimitValuesList() : new ArrayList<>();
    }

    public List<@NonNull DefaultValueSetting> getDefaultValueSetting() {
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();

        return (constraints != null) ? constraints.getDefaultValuesList() : new ArrayList<>();
    }

    public List<@NonNull ImageSegment> getCustomBlobImageSegments() {
        return this.customBlobImageSegments;
    }

    /**
     * Returns the first custom segment whose name equals segName exactly (case-sensitive), or null
     * when none does; getBlobMemorySegments uses it to find the bytes of segments that are not
     * pointers and not the image.
     */
    private @Nullable ImageSegment getCustomImageSegmentByName(String segName) {
        for (ImageSegment imageSegment : this.customBlobImageSegments) {
            if (imageSegment.getName().equals(segName)) {
                return imageSegment;
            }
        }
        return null;
    }

    /**
     * Builds a fresh pointer list in one of two ways. When storage records exist and hold exactly
     * as many pointers as there are visible pointer settings, it restores addresses, sizes, names,
     * paths and flags from storage. Otherwise it builds every pointer from the table's initial
     * values and also writes the initial address and size into each setting. In both ways each
     * pointer gets the setting's custom fields, reset to their init values, and its custom-field
     * state is checked.
     */
    public List<@NonNull IVTPointer> setupDummyPointersConfiguration() {
        List<@NonNull IVTPointer> dummyPointers = new ArrayList<>();
        StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
        ArrayList<@NonNull IVTPointerSetting> visiblePointersSettingsList =
            new ArrayList<IVTPointerSetting>(this.getIvtPointerTable().getIvtPointersList());
        // Only visible settings count when comparing with the number of stored pointers; for
        // example, 5 table entries with 1 hidden need exactly 4 stored pointers to take the
        // storage path.
        visiblePointersSettingsList.removeIf(pointerSetting1->pointerSetting1.isVisible() == false);
        // A count mismatch (for example, 3 stored pointers against 4 visible settings) discards
        // storage entirely and falls through to the fresh path below.
        if ((stIvtRecords != null) && (stIvtRecords.getIvtPointers().size() == visiblePointersSettingsList.size())) {
            for (IVTPointerSetting pointerSetting : this.getIvtPointerTable().getIvtPointersList()) {
        		if (pointerSetting.isVisible()) {
        			StorageIVTPointer stIvtPointer = StorageIVTUtils.getIvtPointerFromStorage(pointerSetting.getName());
        			// A visible setting with no stored pointer of the same name produces no
        			// IVTPointer at all on this path.
        			if (stIvtPointer != null) {
        				long address = 0;
        				// A stored address that is neither valid decimal nor valid hexadecimal
        				// falls back to the setting's initial start address. Otherwise Long.decode
        				// parses it, so "0x1000" and "4096" both give 4096.
        				if ((NumberFormatValidator.isValidDecimal(stIvtPointer.getStartAddress()) == false)
        						&& (NumberFormatValidator.isValidHexadecimal(stIvtPointer.getStartAddress()) == false)) {
        					address= pointerSetting.getInitialStartAddressVal();
        				} else {
        					address= Long.decode(stIvtPointer.getStartAddress());
        				}
        				// The size follows the same rule as the address: an unparsable stored size
        				// falls back to the initial pointer size, and a valid one is decoded with
        				// Long.decode.
        				long size = 0;
        				if ((NumberFormatValidator.isValidDecimal(stIvtPointer.getSize()) == false)
        						&& (NumberFormatValidator.isValidHexadecimal(stIvtPointer.getSize()) == false)) {
        					size= pointerSetting.getInitialPointerSizeVal();
        				} else {
        					size= Long.decode(stIvtPointer.getSize());
        				}
                    	// Name, file path, locked and reserved flags come from storage rather than
                    	// from the setting; only the sign-image flag is taken from storage
                    	// separately.
                    	IVTPointer newPointer = new IVTPointer(pointerSetting, address, size, stIvtPointer.getName(), stIvtPointer.getFilePath(), stIvtPointer.isLocked(),stIvtPointer.isReserved());
                    	newPointer.setSignImage(stIvtPointer.signImage());
                    	newPointer.setCustomFields(pointerSetting.getCustomFields());
                    	// Custom fields are always reset to their init values here, even when the
                    	// pointer itself was restored from storage.
                    	for(CustomFieldSetting customField : newPointer.getCustomFields()) {
                    	    customField.setCurrentStrValue(customField.getInitValue());
                        }
                    	IVTUtils.checkCustomFieldState(newPointer);
                    	dummyPointers.add(newPointer);
        			}
        			// The continue skips the hidden-pointer code below, so each visible setting is
        			// handled once by the block above.
        			continue;
                }
                // Hidden settings still get a pointer, made from the setting's initial file path
                // and marked invisible, so the list keeps an entry for every hidden table entry.
                IVTPointer newPointer = new IVTPointer(pointerSetting, pointerSetting.getFilePath().getInitValue());
        		newPointer.setVisible(false);
        		newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));
        		newPointer.setCustomFields(pointerSetting.getCustomFields());
        		for(CustomFieldSetting customField : newPointer.getCustomFields()) {
                    customField.setCurrentStrValue(customField.getInitValue());
                }
        		IVTUtils.checkCustomFieldState(newPointer);
                dummyPointers.add(newPointer);
            }
            // On the storage path the setting's start address and size values to write are not
            // touched, unlike on the fresh path below.
            return dummyPointers;
        }
        // Fresh path: one pointer per table entry, in table order, with visibility copied from the
        // setting.
        for (IVTPointerSetting ivtPointerSetting : this.getIvtPointerTable().getIvtPointersList()) {
            // A file path init value of "N/A" becomes an empty path on the pointer; any other init
            // value is used as the path.
            if (ivtPointerSetting.getFilePath().getInitValue().equals("N/A")) {
                IVTPointer newPointer = new IVTPointer(ivtPointerSetting, "");
				newPointer.setVisible(ivtPointerSetting.isVisible());
				newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));
				newPointer.setCustomFields(ivtPointerSetting.getCustomFields());
				for(CustomFieldSetting customField : newPointer.getCustomFields()) {
                    customField.setCurrentStrValue(customField.getInitValue());
                }
				IVTUtils.checkCustomFieldState(newPointer);
                dummyPointers.add(newPointer);
            } else {
                IVTPointer newPointer = new IVTPointer(ivtPointerSetting, ivtPointerSetting.getFilePath().getInitValue());
                newPointer.setVisible(ivtPointerSetting.isVisible());
                newPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(newPointer));
                newPointer.setCustomFields(ivtPointerSetting.getCustomFields());
                for(CustomFieldSetting customField : newPointer.getCustomFields()) {
                    customField.setCurrentStrValue(customField.getInitValue());
                }
                IVTUtils.checkCustomFieldState(newPointer);
                dummyPointers.add(newPointer);
            }
            // Disabled settings write the default memory byte as both start address and size.
            // Enabled ones write the memory base address plus the initial start offset; for
            // example, a base of 0x20000000 and an initial start of 0x400 give 0x20000400, with
            // the initial size unchanged.
            if (ivtPointerSetting.getCurrentDisableState().get()) {
                byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
                ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
                ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);
            } else {
                ivtPointerSetting.getStartAddress()
                    .setValueToWrite(IVTUtils.getMemoryBaseAddrValue() + ivtPointerSetting.getInitialStartAddressVal());
                ivtPointerSetting.getPointerSize().setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
            }
        }
        return dummyPointers;
    }

    /**
     * Returns the whole model to configuration defaults in a fixed order. Storage is reset first,
     * then the image address, align address, pointers, structs and modules. The sign-image and
     * custom-field state is reset and rechecked, and integer expressions are recalculated. The UI
     * is refreshed only when a scene exists, and pointer state and node enable state are reset
     * last.
     */
    public void reloadInitialIVTImage() {

        // Storage is reset before the model, so later storage writes made during the reset start
        // from default records.
        StorageIVTUtils.resetStorageIvtImageToDefault();
        StorageIVTUtils.resetIVTFlashStorageToDefault();

        // Reload Image Address
        this.getIvtImageMemSeg().setAddrHexFormat(true);
        // The address is shown in hex again and returned to the configured initial image address.
        this.getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
        this.getIvtImageMemSeg().setCustomFields(this.getIvtImageSetting().getCustomFields());
        ValueLockedSetting ivtAddressLocked = this.getIvtImageSetting().getAddrLocked();
		// As in the constructor, a missing locked flag on the image setting leaves the segment
		// locked.
		this.getIvtImageMemSeg().setLocked((ivtAddressLocked != null) ? ivtAddressLocked.getInitialState() : true);

        // Reload Align Start Addresses settings
        this.setAlignStartAddressValue(IVTUtils.getAlignAddressInitValue());
        
        // Reload all the pointers configurations
        this.reloadIVTPointers();

        // Reload Boot Configuration
        this.resetStructsToInitialValues();
        
        // Reload the pointers modules
        this.resetPointersModules();

        // The sign-image default depends on pointer and struct values, so it is recomputed only
        // after pointers, structs and modules have been reset.
        this.getIvtImageMemSeg().setSignImage(GenerateGmacUtils.getIvtSignImgDefState(this));
        IVTUtils.resetPointersSignImageProperty(this);
        
        // Custom fields are reset to defaults and then checked, so their enable state is computed
        // from the defaults.
        IVTUtils.resetCustomFieldSettings(ivtImageMemSeg);
        IVTUtils.checkCustomFieldState(ivtImageMemSeg);

        // Integer settings defined by expressions are recalculated once every value they may
        // depend on has been reset.
        IVTUtils.calculateValuesExprForAllIntegerSettings(this);

        // With no scene, all UI steps in this block are skipped, including refreshSegmentsList, so
        // the segment list keeps its previous contents.
        IVTSceneCreator ivtScene = IVTController.getInstance().getIVTScene();
        if (ivtScene != null) {
            ivtScene.getBootConfigurationNode().updateStructSettingsNodesValues();
            ivtScene.getBootConfigurationNode().updateStructSettingsNodesState();
            ivtScene.refreshIvtPointersTextFields();
            ivtScene.getBootConfigurationNode().refreshLifeCycleAddress();
            ivtScene.getBootConfigurationNode().refreshIvtAddresses();
            ivtScene.resetAllPointerModuleComponents();
            // The segment list is rebuilt after the module components are reset and before module
            // settings are validated, so that validation sees the new segments.
            this.refreshSegmentsList();
            ivtScene.validateAllPointersModuleSettings();
            IVTLayoutUtils.updateSignImageButtonsState(ivtScene);
            IVTLayoutUtils.updateCustomFieldsPanels(ivtScene);
            ivtScene.validateAllCustomFields();
            IVTUtils.updateWarningMessagesState();
        }

        // Pointer state is reset after the UI refresh, outside the scene check, so it happens with
        // or without a scene.
        IVTUtils.resetPointersState(this);

        // Node enable state is updated last so it reflects the reset pointer state.
        IVTLayoutUtils.updateAllPointerNodesEnState();
    }

    /**
     * Resets every pointer to its setting's initial values, rebuilding the pointer list first when
     * it no longer matches the table.
     */
    public void reloadIVTPointers() {

        StorageIVTUtils.resetStorageIvtPointersToDefault();

        // The list is rebuilt when it is empty, or when the table is non-empty and the names
        // differ; for example, pointers [A, B] against table [A, C] trigger resetPointers.
        if (this.pointers.isEmpty() ||
            (!this.getIvtPointerTable().getIvtPointersList().isEmpty() &&
                !this.pointersSettingsMatchImagePointers())) {
            this.resetPointers();
        }

        // Each table entry is paired with the first pointer of the same name; a setting with no
        // matching pointer is skipped.
        if (!this.pointers.isEmpty()) {

            // The labelled continue moves to the next setting as soon as a pointer matches, so a
            // second pointer with the same name is never reset.
            pointerSettingsFor:
            for (IVTPointerSetting ivtPointerSetting : this.getIvtPointerTable().getIvtPointersList()) {
                for (IVTPointer ivtPointer : this.pointers) {
                    if (ivtPointerSetting.getName().equals(ivtPointer.getName())) {
                        IVTImage.resetPointerToInitialValues(ivtPointerSetting, ivtPointer);
                        IVTUtils.resetCustomFieldSettings(ivtPointer);
                        continue pointerSettingsFor;
                    }
                }
            }
        }

        // Pointer state and sign-image flags are reset after the individual resets, so they are
        // computed from initial addresses and sizes.
        IVTUtils.resetPointersState(this);
        IVTUtils.resetPointersSignImageProperty(this);
    }

    /**
     * Returns true when the pointer list has as many entries as the table and every table name
     * appears somewhere in the list. Duplicates are not counted: table [A, A] against pointers [A,
     * B] returns true.
     */
    public boolean pointersSettingsMatchImagePointers() {
        if (this.pointers.size() != this.getIvtPointerTable().getIvtPointersList().size()) {
            return false;
        }

        for (IVTPointerSetting pointerSetting : this.getIvtPointerTable().getIvtPointersList()) {
            if (!this.pointers.stream().anyMatch(pointer -> pointerSetting.getName().equals(pointer.getName()))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Static reset of one pointer to its setting's initial values. It refreshes the pointer's UI
     * node and its module UI only when those nodes exist, and always resets the module's settings
     * when a module is attached.
     */
    public static void resetPointerToInitialValues(IVTPointerSetting ivtPointerSetting, IVTPointer ivtPointer) {
        // The address is shown in hex and the size in decimal, matching the formats used when
        // pointers are read from an image.
        ivtPointer.setAddrHexFormat(true);
        ivtPointer.setAddress(ivtPointerSetting.getInitialStartAddressVal());
        ivtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());
        ivtPointer.setSizeHexFormat(false);
        ivtPointer.setSize(ivtPointerSetting.getInitialPointerSizeVal());
        ivtPointer.setLocked(ivtPointerSetting.getAddrLocked().getInitialState());
        ivtPointer.setVisible(ivtPointerSetting.isVisible());
        // The sign-image default is computed after address, path and size are reset, because it is
        // derived from the pointer itself.
        ivtPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(ivtPointer));
        IVTUtils.checkCustomFieldState(ivtPointer);
        // The text fields are refreshed after the model values change, so they show the reset
        // values.
        IVTPointerNode ivtPointerNode = IVTLayoutUtils.getIvtPointerNodeByName(ivtPointer.getName());
        if (ivtPointerNode != null) {
            ivtPointerNode.refreshIvtPointerTextFields();
        }
        // The module settings and the module UI are reset separately; a missing UI node does not
        // stop the module reset.
        APointerModule pointerModule = ivtPointer.getPointerModule();
        if (pointerModule != null) {
            pointerModule.resetAllSettings();
        }
        APointerModuleNode<?> pointerModuleNode = IVTLayoutUtils.getPointerModuleNodeByPointerName(ivtPointer.getName());
        if (pointerModuleNode != null) {
            pointerModuleNode.resetAllUIComponentsValues();
        }
    }

    /**
     *
     * @param selectedFile
     */
    @SuppressWarnings ("resource")
    public boolean importIVTImage(File selectedFile) {

        // Returns true only when the file exists, fits in the header's image length, is not empty
        // and passes header validation in processIvtImageBinaryInput. Every failure returns false,
        // and an error is shown only when an SWT display is current.
        boolean importSuccessful = false;
        Display currentDisplay = Display.getCurrent();

        // Call import IVT Image method
        if (selectedFile.exists()) {
            // A file longer than the header's image length is rejected; for example, a 1100-byte
            // file against a length of 0x400 (1024) shows ErrMsg_IvtImageTooBig. Shorter files are
            // accepted.
            if (selectedFile.length() > this.getIvtConfig().getIVTHeader().getImageLengthValue()) {
                if (currentDisplay != null) {
                    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorAlertTitle,
                            MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_IvtImageTooBig),
                                    selectedFile.length(), this.getIvtConfig().getIVTHeader().getImageLengthValue()));
                }
                return importSuccessful;
            }

            // readAllBytes sizes the array to the file; a read failure is logged and returns false
            // before any parsing.
            byte[] data = new byte[0];
            try {
                data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Error while reading from file ", e); //$NON-NLS-1$
                return importSuccessful;
            }

            // The stream read refills the same array and is used to detect an empty file: a -1
            // from read, or a file length of zero or less, shows EmptyFileError.
            try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
                if ((inputStream.read(data, 0, data.length) == -1) || (selectedFile.length() <= 0)) {
                    LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.EmptyFileError);
                    if (currentDisplay != null) {
                        MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningAlertTitle,
                                Messages.EmptyFileError);
                    }
                    return importSuccessful;
                }

                // due to the previous code lines - byteImage should never be null
                ByteBuffer byteImage = ByteBuffer.wrap(data);
                assert byteImage != null;
                // Parsing happens inside processIvtImageBinaryInput, and only when validation
                // passes, so a failed result leaves the model untouched.
                IsFileValidResult result = this.processIvtImageBinaryInput(byteImage);
                if (result.isFileValid()) {
                    importSuccessful = true;
                    if (currentDisplay != null) {
                        // The UI is refreshed only when a display is current; the model has
                        // already been updated either way.
                        IVTLayoutUtils.refreshUI(this);
                    }
                } else {
                    // With a null header component, nothing is logged or shown, and false is
                    // returned.
                    String errorType = result.getHeaderComponent();
                    if (errorType != null) {
                        // Failures in image version, header tag or image length are reported as an
                        // invalid header value with expected and actual values; a structure size
                        // failure uses the invalid image structure text instead.
                        if (errorType.equals("image version") || errorType.equals("image header tag")
                                || errorType.equals("image length")) {
                            LOGGER.log(Level.SEVERE,
                                    Messages.ErrorAlertTitle + ": "
                                            + UtilsText.safeString(Messages.Msg_InvalidHeaderValue)
                                            + MessageFormat.format(
                                                    UtilsText
                                                            .safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                    result.getHeaderComponent(), result.getExpectedValue(),
                                                    result.getActualValue()));
                            if (currentDisplay != null) {
                                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorAlertTitle,
                                        UtilsText.safeString(Messages.Msg_InvalidHeaderValue) +
                                                MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                        result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
                            }
                        } else if (errorType.equals("structure size (bytes)")) {
                            LOGGER.log(Level.SEVERE,
                                    Messages.ErrorAlertTitle + ": "
                                            + UtilsText.safeString(Messages.Msg_InvalidImageStructure)
                                            + MessageFormat.format(
                                                    UtilsText
                                                            .safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                    result.getHeaderComponent(), result.getExpectedValue(),
                                                    result.getActualValue()));
                            if (currentDisplay != null) {
                                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorAlertTitle,
                                        UtilsText.safeString(Messages.Msg_InvalidImageStructure) +
                                                MessageFormat.format(UtilsText.safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                        result.getHeaderComponent(), result.getExpectedValue(), result.getActualValue()));
                            }
                        } else {
                            // Any other component name is reported with the empty-file message.
                            LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + Messages.EmptyFileError);
                            if (currentDisplay != null) {
                                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorAlertTitle,
                                        Messages.EmptyFileError);
                            }
                        }
                    }
                }
            } catch (IOException err) {
                // An IOException from the stream is only logged, and the method returns false.
                LOGGER.log(Level.SEVERE, Messages.ErrorAlertTitle + ": " + "Error while reading from file " + err);
            }
        } else {
            // A missing file shows ErrorMsg_FileDoesNotExist when a display is current.
            if (currentDisplay != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
                        Messages.ErrorMsg_FileDoesNotExist);
            }
        }
        return importSuccessful;
    }

    /**
     * Upper bound for an imported blob. It sums each pointer's maximum image length, or its
     * code-length limit, or a fixed fallback amount, then adds the IVT header's image length and
     * each input file's maximum size. For example, pointers with maximum lengths 0x10000 and
     * 0x20000, a header length of 0x400 and no input files give 197632. The total is clamped to
     * Integer.MAX_VALUE.
     */
    public int getMaximumBlobSize() {
        long maxSize = 0;

        for (IVTPointer pointer : this.pointers) {
            IVTPointerSetting pointerSetting = pointer.getXmlSetting();
            if (pointerSetting != null) {
                // A pointer whose header defines an image length contributes that setting's
                // maximum length value.
                ImageLengthSetting imageLength = pointerSetting.getFilePath().getHeader().getImageLength();
                if (imageLength != null) {
                    maxSize += imageLength.getMaxLengthValue();
                } else {
                    // Without an image length, the pointer's image module may supply a maximum
                    // through the limit constraint on its code length setting.
                    PointerImage pointerImage = IVTLayoutUtils.getPointerImageForPointer(pointer.name);
                    if (pointerImage != null) {
                        IntegerSetting codeLengthSetting = pointerImage.getCodeLengthSetting();
                        if (codeLengthSetting != null) {
                            ConstraintsRefs constraints = codeLengthSetting.getConstraintsRefs();
                            if (constraints != null) {
                                Long limitValue = IVTUtils.getMaximumLimitConstraint(constraints);
                                if (limitValue != null) {
                                    maxSize += limitValue.intValue();
                                    continue;
                                }
                            }
                        }
                    }
                    // Pointers with neither an image length nor a code-length limit add this fixed
                    // amount.
                    maxSize += 209715200;
                }
            }
        }

        // The IVT image's own header length is added once, after all pointers.
        maxSize += this.getIvtConfig().getIVTHeader().getImageLengthValue();

        for (StructSetting structSetting : this.getIvtConfig().getIVTComponents().getStructSettingList()) {
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                // Input files of every struct add their maximum size as computed from the
                // constraints.
                maxSize += BootUtils.getMaximumSizeOfInputFileSetting(inputFile, this.getIvtConfig().getConstraints());
            }
        }
        // The sum is a long, so it cannot wrap on the way; only the returned value is clamped to
        // fit an int.
        return (int) Math.min(maxSize, Integer.MAX_VALUE);
    }

    /**
     *
     * @param selectedFile
     */
    @SuppressWarnings ("resource")
    public void importBlobImage(File selectedFile) {

        // The device type selection is captured before importing, so that
        // informBootDeviceSelection can report if the import changed it.
        EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();

        String bootDeviceSelection = "";
        if (bootDeviceSetting != null) {
            bootDeviceSelection = bootDeviceSetting.getCurrentSelection();
        }
        Display currentDisplay = Display.getCurrent();

        // Call import BLOB Image method
        if (selectedFile.exists()) {
            // The file must fit within getMaximumBlobSize, which is recomputed here for both the
            // check and the message.
            if (selectedFile.length() > this.getMaximumBlobSize()) {
                // Show the error message box informing that the Blob is too big
                if (currentDisplay != null) {
                    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
                            MessageFormat.format(UtilsText.safeString(Messages.ErrMsg_BlobTooBig),
                                    new Long(selectedFile.length()), Long.valueOf(this.getMaximumBlobSize())));
                }
                return;
            }

            // As in importIVTImage, the bytes are read in full before the stream read is used to
            // detect an empty file.
            byte[] data = new byte[0];
            try {
                data = Files.readAllBytes(Paths.get(selectedFile.getPath()));
            } catch (IOException e) {
                LOGGER.log(Level.WARNING, "Error while reading to file ", e); //$NON-NLS-1$
                return;
            }

            try (FileInputStream inputStream = new FileInputStream(selectedFile)) {
                // An empty file, or a stream read that returns -1, only shows a warning; nothing
                // has been parsed yet.
                if ((inputStream.read(data, 0, data.length) == -1) || (selectedFile.length() <= 0)) {
                    // Show a warning message informing that the file is empty
                    if (currentDisplay != null) {
                        MessageDialog.openWarning(currentDisplay.getActiveShell(), Messages.WarningBlobAlertTitle,
                                Messages.EmptyFileError);
                    }
                    return;
                }
                // due to the previous code lines - byteImage should never be null
                ByteBuffer byteImage = ByteBuffer.wrap(data);
                assert byteImage != null;
                // The blob is parsed into the model before the display check, so without a display
                // the model still changes, but the reserved-pointer reset, the UI refresh and the
                // device-change message below are skipped.
                IsFileValidResult result = this.processBlobImageBinaryInput(byteImage);
                // All reporting below needs a display; without one, a failed import is silent.
                if (currentDisplay != null) {
                    if (result.isFileValid()) {
                    	//Reset all pointers configuration that are linked to ivt image
                    	this.resetToDefaultReservedPointers();
                        IVTLayoutUtils.refreshUI(this);
                        // The user is told if the import changed the boot device; see
                        // informBootDeviceSelection.
                        IVTImage.informBootDeviceSelection(bootDeviceSelection);
                        return;
                    }
                    // Unlike importIVTImage, a null header component here still shows
                    // InvalidFileError.
                    String errorType = result.getHeaderComponent();
                    if (errorType != null) {
                        if (errorType.equals("image version") || errorType.equals("image header tag")
                                || errorType.equals("image length")) {
                            MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
                                    UtilsText.safeString(Messages.Msg_InvalidHeaderValue)
                                            + MessageFormat.format(UtilsText
                                                    .safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                    result.getHeaderComponent(), result.getExpectedValue(),
                                                    result.getActualValue()));
                        } else if (errorType.equals("structure size (bytes)")) {
                            MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
                                    UtilsText.safeString(Messages.Msg_InvalidImageStructure)
                                            + MessageFormat.format(UtilsText
                                                    .safeString(Messages.Msg_InvalidHeaderValue_ExpectedActualValues),
                                                    result.getHeaderComponent(), result.getExpectedValue(),
                                                    result.getActualValue()));
                        } else {
                            MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
                                    Messages.InvalidFileError);
                        }
                    } else {
                        MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorBlobAlertTitle,
                                Messages.InvalidFileError);
                    }
                }
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, "Error while reading to file ", err);
            }
        } else {
            if (currentDisplay != null) {
                MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
                        Messages.ErrorMsg_FileDoesNotExist);
            }
        }
    }

    /**
     * Shows an information dialog only when a device type setting exists, the previous selection
     * was not empty and the current selection differs from it. With no device setting, or an empty
     * previous selection, it does nothing.
     */
    private static void informBootDeviceSelection(String previousSelection) {
        Display currentDisplay = Display.getCurrent();
        EnumSetting bootDeviceSetting = IVTUtils.getDeviceTypeEnumSetting();
        if ((bootDeviceSetting != null) && !previousSelection.equals("")) {
            if (!previousSelection.equals(bootDeviceSetting.getCurrentSelection()) && (currentDisplay != null)) {
                MessageDialog.openInformation(currentDisplay.getActiveShell(), Messages.InfoTitle_ChangeBootDevice,
                        MessageFormat.format(UtilsText.safeString(Messages.InfoMsg_ChangeBootDevice), previousSelection,
                                bootDeviceSetting.getCurrentSelection()));
            }
        }
    }

    /**
     *
     * @param byteImage
     * @return the validation result of the imported IVT Image
     */
    public IsFileValidResult processIvtImageBinaryInput(ByteBuffer byteImage) {
        // The header is validated against the image segment's current size, with no expected
        // structure size, the header's own offset and zero custom-field bytes.
        IsFileValidResult result =
            BootUtils.isFileValid(this.getIvtHeaderSetting(), byteImage, this.ivtImageMemSeg.getSizeProperty().get(), null,
                this.getIvtHeaderSetting().getOffsetValue(), 0);

        // The model is changed only for a valid image; the result is returned either way so
        // callers can report the failing component.
        if (result.isFileValid()) {
            this.processIVTImageComponents(byteImage);
        }
        return result;

    }

    /**
     *
     * @param byteImage
     */
    public IsFileValidResult processBlobImageBinaryInput(ByteBuffer byteImage) {
        // Tries candidate IVT image addresses in a fixed order and stops at the first valid
        // import. With default values in the constraints, each default value is tried in offset
        // mode. Otherwise, when the image address has an enum of values, the current address is
        // tried in offset mode and then each enum item without offset. With neither, only the
        // current address is tried. The last failed result is returned when nothing validates.
        IsFileValidResult result = new IsFileValidResult();
        result.setFileValid(false);
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();
        ImageAddress ivtImgAddrSetting = this.getIvtImageSetting().getImageAddr();
        // Without constraints, the default value list is empty and the enum or single-address path
        // is used.
        List<DefaultValueSetting> defaultValuesSettings = (constraints != null)
                ? ivtImgAddrSetting.getDefaultValuesSetting(constraints) : Collections.emptyList();
        if (!defaultValuesSettings.isEmpty()) {
            for (DefaultValueSetting defaultValueSetting : defaultValuesSettings) {
                // Each default value is tried in list order, so when two could validate, the
                // earlier one wins.
                result = this.validateAndImportBlob(byteImage, defaultValueSetting.getValue().longValue(), true);
                if (result.isFileValid()) {
                    return result;
                }
            }
        } else {
            EnumSetting imageValues = ivtImgAddrSetting.getImageValues();
            if (imageValues != null) {
                // The current value is tried first in offset mode, so an image already at the
                // configured address is found before the enum items are scanned.
                result = this.validateAndImportBlob(byteImage, ivtImgAddrSetting.getValue(), true);
                if (result.isFileValid()) {
                    return result;
                }
                List<EnumSetting.ItemSetting> ivtImageValues = imageValues.getItems();
                for (EnumSetting.ItemSetting ivtImageValue : ivtImageValues) {
                    // Enum items are tried with offset mode off, so each item value is used
                    // directly as a byte offset into the blob.
                    result = this.validateAndImportBlob(byteImage, ivtImageValue.getItemValue(), false);
                    if (result.isFileValid()) {
                        return result;
                    }
                }
            } else {
                // This single-address attempt asks for offset mode, but validateAndImportBlob only
                // uses it when base addresses and image values both exist.
                result = this.validateAndImportBlob(byteImage, ivtImgAddrSetting.getValue(), true);
            }
        }
        // Here the result is whatever the last attempt produced, which may be valid in the
        // single-address case.
        return result;
    }

    /**
     * @param byteImage
     * @param ivtImageStartAddressValue
     * @return the validation result of the imported Blob Image
     */
    private IsFileValidResult validateAndImportBlob(ByteBuffer byteImage, long ivtImageStartAddressValue,
                                                    boolean isBlobOffsetted) {
        // Reads the IVT image out of the blob, validates it and, on success, imports everything
        // else from the blob. In offset mode the image is taken from blob offset 0 and its real
        // address is derived from the blob. Otherwise the image is taken at
        // ivtImageStartAddressValue, which is also used as its address. blobStartAddress stays 0
        // unless a base address entry or a device type gives one.
        long blobStartAddress = 0;
        boolean areAddressesOffsetted = false;
        List<BaseAddrSetting> baseAddrSettingList = this.getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
        EnumSetting imageValues = this.getIvtImageSetting().getImageAddr().getImageValues();

        // Offset mode needs base address settings, an enum of image values and the caller's flag
        // all at once.
        if ((baseAddrSettingList != null) && (imageValues != null) && isBlobOffsetted) {
            areAddressesOffsetted = true;
        }

        IsFileValidResult result = new IsFileValidResult();
        result.setFileValid(false);

        // Without offset mode, the blob must hold the whole image at the given offset; for
        // example, an offset of 0x1000 with a 0x400 image needs at least 0x1400 (5120) bytes. In
        // offset mode, only the image size is needed.
        if (!areAddressesOffsetted &&
            (byteImage.capacity() < (int) ivtImageStartAddressValue +
                (int) this.ivtImageMemSeg.getSizeProperty().get())) {
            return result;
        } else if (areAddressesOffsetted && (byteImage.capacity() < (int) this.ivtImageMemSeg.getSizeProperty().get())) {
            return result;
        }

        // The image bytes are copied into their own buffer, so the header offsets used in
        // validation are relative to the image start.
        byte[] ivtImageBytes = areAddressesOffsetted ?
            BootUtils.getBytesFromBuffer(byteImage, 0, (int) this.ivtImageMemSeg.getSizeProperty().get()) :
            BootUtils.getBytesFromBuffer(byteImage, (int) ivtImageStartAddressValue,
                (int) this.ivtImageMemSeg.getSizeProperty().get());
        ByteBuffer ivtImageBuffer = ByteBuffer.wrap(ivtImageBytes);
        if (ivtImageBuffer != null) {
            // Validation uses the same arguments as processIvtImageBinaryInput, so both import
            // paths accept the same images.
            result = BootUtils.isFileValid(this.getIvtHeaderSetting(), ivtImageBuffer, this.ivtImageMemSeg.getSizeProperty().get(), null,
                this.getIvtHeaderSetting().getOffsetValue(), 0);

            if (result.isFileValid()) {
                this.processIVTImageComponents(ivtImageBuffer);

                if (areAddressesOffsetted) {
                    // In offset mode the image address is guessed from the pointer and life-cycle
                    // addresses found in the blob; see getIvtImageAddressFromBlob.
                    long ivtImageStartAddrFromBlob = this.getIvtImageAddressFromBlob(byteImage);
                    if (baseAddrSettingList != null) {
                        for (BaseAddrSetting baseAddr : baseAddrSettingList) {
                            EnableStateSetting enableState = baseAddr.getEnableState();
                            String fieldValue = enableState.getFieldValue();
                            if (fieldValue != null) {
                                long fieldValueLong = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                ImageAddress ivtImageAddressSetting = this.getIvtImageSetting().getImageAddr();
                                // A base address entry is used only when its enable value equals
                                // the guessed address and its field id is the image address id;
                                // then the image address and blobStartAddress are taken from that
                                // entry. When several entries match, the last one wins.
                                if ((fieldValueLong == ivtImageStartAddrFromBlob) &&
                                    (ivtImageAddressSetting.getId().equals(enableState.getFieldId()))) {
                                    ivtImageAddressSetting.setValueToWrite(ivtImageStartAddrFromBlob);
                                    this.ivtImageMemSeg.setAddress(ivtImageStartAddrFromBlob);
                                    blobStartAddress = NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
                                }
                            }
                        }
                    }
                } else {
                    // Without offset mode, the offset inside the blob is also the image address.
                    this.ivtImageMemSeg.setAddress(ivtImageStartAddressValue);
                }

                // The life cycle is read after the image address is known, because in offset mode
                // its offset is computed from that address.
                this.processLifeCycle(byteImage);

                // Check the disable conditions regarding the Device Type setting
                ConstraintsSetting ivtConstraints = this.getIvtConfig().getConstraints();
                // The device type is chosen in order of preference: by header match and address
                // limits when several device types share an image offset, otherwise by matching
                // the image address to default values, or by pointer alignment when there are no
                // default values.
                if (ivtConstraints != null) {
                    boolean isUpdated = false;
                    Map<String, Long> bootDeviceTypes = createBootDevicesTypeMap();
                    // A device chosen this way turns offset mode on and takes blobStartAddress
                    // from that device's base address, so the pointer offsets below are relative
                    // to it.
                    if (this.areBootDeviceTypesWithSameAddress(bootDeviceTypes)) {
                        isUpdated = this.updateDeviceTypesBasedOnAddressAndLimits(byteImage, bootDeviceTypes);
                        if (isUpdated) {
                            areAddressesOffsetted = true;
                            EnumSetting currentDeviceType = IVTUtils.getDeviceTypeEnumSetting();
                            if (currentDeviceType != null) {
                                // The base address is looked up by the device type setting's id
                                // and its current selection label.
                                BaseAddrSetting baseAddr = this.getBaseAddressByFieldValue(currentDeviceType.getId(), currentDeviceType.getCurrentSelection());
                                if (baseAddr != null) {
                                    blobStartAddress = NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
                                }
                            }
                        }
                    }
                    // Fallback when the header and limit check chose nothing, or was not tried.
                    if (!isUpdated) {
                        List<DefaultValueSetting> defaultValuesList = ivtConstraints.getDefaultValuesList();
                        if (!defaultValuesList.isEmpty()) {
                            this.updateDeviceTypeBasedOnIvtImage();
                        } else {
                            this.updateDeviceTypeBasedOnAlignment(byteImage);
                        }
                    }
                }

                EnumSetting deviceTypeEnum = IVTUtils.getDeviceTypeEnumSetting();
                if (deviceTypeEnum != null) {
                    // The chosen device type is written to storage before the input files and
                    // pointers are parsed.
                    StorageIVTUtils.updateStorageScalarSetting(deviceTypeEnum, deviceTypeEnum.getCurrentSelection());
                }

                // Input files are read from the blob with their offsets relative to its start.
                this.processInputFileSettings(byteImage);

                // Pointers are parsed last because their offsets depend on blobStartAddress and on
                // offset mode as settled above.
                this.processPointers(byteImage, blobStartAddress, areAddressesOffsetted);

                // Default values for remaining reserved pointers
                IVTUtils.setDefaultReservedPointersValue();
            }
        }
        return result;
    }

    /**
     * Reads the life-cycle value at the configured life-cycle address inside the blob and selects
     * the matching enum item. Settings are taken from the first struct that has both the
     * life_cycle_address integer and the life_cycle enum; when no struct has both, nothing
     * changes.
     */
    private void processLifeCycle(ByteBuffer byteImage) {
        List<StructSetting> structSettings = this.getIvtConfig().getIVTComponents().getStructSettingList();
        IntegerSetting lifeCycleAddressSetting = null;
        EnumSetting lifeCycleEnumSetting = null;
        // The loop variables are overwritten on each struct, so the break is what keeps the pair
        // from the same struct.
        for (StructSetting structSetting : structSettings) {
            lifeCycleAddressSetting = BootUtils.getIntegerSettingById(structSetting,
                "life_cycle_address");
            lifeCycleEnumSetting = BootUtils.getEnumSettingById(structSetting,
                "life_cycle");

            if ((lifeCycleAddressSetting != null) && (lifeCycleEnumSetting != null)) {
                break;
            }
        }
        if ((lifeCycleAddressSetting != null) && (lifeCycleEnumSetting != null)) {
            long lifecycleAddress = lifeCycleAddressSetting.getValueToWrite();
            // An address of 0 selects the enum item whose init value is 0 and stops. Without such
            // an item, reading continues below with offset 0.
            if (lifecycleAddress == 0) {
                List<EnumSetting.ItemSetting> lifeCycleItems = lifeCycleEnumSetting.getItems();
                for (EnumSetting.ItemSetting lifecycleItem : lifeCycleItems) {
                    if (NumberFormatValidator.getDecimalLongFromXmlHex(lifecycleItem.getInitValue()) == 0) {
                        lifeCycleEnumSetting.setValueToWrite(0);
                        lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(lifecycleItem.getLabel()));
                        return;
                    }
                }
            }
            // Check if blob is offsetted
            boolean areAddressesOffsetted = false;
            List<BaseAddrSetting> baseAddrSettingList = this.getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
            EnumSetting imageValues = this.getIvtImageSetting().getImageAddr().getImageValues();
            // This repeats the offset-mode test from validateAndImportBlob without the caller's
            // flag: base addresses plus image values mean blob offsets are relative to the image
            // address.
            if ((baseAddrSettingList != null) && (imageValues != null)) {
                areAddressesOffsetted = true;
            }
            // Calculate the offset for lifecycle address
            long lifecycleOffset = lifecycleAddress;
            if (areAddressesOffsetted) {
                // For example, a life-cycle address of 0x2000 with the image at 0x1000 gives
                // offset 0x1000. A negative offset, or one beyond the blob array, is logged and
                // leaves the enum unchanged.
                lifecycleOffset = lifecycleAddress - ivtImageMemSeg.getStartAddress();
                if ((lifecycleOffset < 0) || (lifecycleOffset > byteImage.array().length)) {
                    LOGGER.log(Level.SEVERE, "Error while calculating the offset for lifecycle");
                    return;
                }
            }
            // The number of bytes read is the setting's byte size, and the value is built from
            // them with getLongValueFromByteArray.
            byte[] lifecycleBytes = BootUtils.getBytesFromBuffer(byteImage, (int) lifecycleOffset,
                lifeCycleAddressSetting.getSizeValueInBytes());
            long lifecycleValue = BootUtils.getLongValueFromByteArray(lifecycleBytes, 0, lifecycleBytes.length);
            List<EnumSetting.ItemSetting> lifeCycleItems = lifeCycleEnumSetting.getItems();
            // The first item whose init value equals the read value is selected; with no match,
            // the enum keeps its previous selection.
            for (EnumSetting.ItemSetting lifecycleItem : lifeCycleItems) {
                if (NumberFormatValidator.getDecimalLongFromXmlHex(lifecycleItem.getInitValue()) == lifecycleValue) {
                    lifeCycleEnumSetting.setValueToWrite(lifecycleValue);
                    lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(lifecycleItem.getLabel()));
                    break;
                }
            }
        }
    }

    /**
     * For each device type, computes where the IVT header would sit in the blob (default image
     * address minus the device's base address) and compares the bytes there with the expected
     * header. On a match, it looks for a limit range that contains a pointer start address and has
     * device_type disable conditions that do not name this device; the first such device is
     * selected and true is returned. Otherwise false is returned.
     */
    private boolean updateDeviceTypesBasedOnAddressAndLimits(ByteBuffer byteImage, Map<String, Long> bootDeviceTypes) {
        EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
        if (bootDeviceTypeSetting != null) {
            ConstraintsSetting ivtConstraints = this.getIvtConfig().getConstraints();
            byte[] headerBytes = this.getIvtHeaderSetting().getBufferToWrite();
            for(Map.Entry<String, Long> entry : bootDeviceTypes.entrySet()) {
                String deviceName = entry.getKey();
                // For example, a default address of 0x1000 and a device base of 0x0 give offset
                // 0x1000; with no base address entry, the default address is used unchanged.
                long ivtImageOffset = entry.getValue().longValue();
                EnumSetting deviceTypesEnum = IVTUtils.getDeviceTypeEnumSetting();
                if (deviceTypesEnum != null) {
                    BaseAddrSetting baseAddr = this.getBaseAddressByFieldValue(deviceTypesEnum.getId(), deviceName);
                    if (baseAddr != null) {
                        ivtImageOffset -= NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
                    }
                }
                int k = 0;
                byte[] header = new byte[this.getIvtHeaderSetting().getSizeValueInBytes()];
                // When the header would run past the blob, the comparison uses the freshly
                // allocated header array as it is.
                if ((ivtImageOffset + this.getIvtHeaderSetting().getSizeValueInBytes()) <= byteImage.capacity()) {
                    for (int i = (int) ivtImageOffset; i < (ivtImageOffset + this.getIvtHeaderSetting().getSizeValueInBytes()); i++) {
                        header[k++] = byteImage.get(i);
                    }
                }
                // The expected bytes come from the header setting's buffer to write, so they
                // reflect the header values currently configured.
                if (Arrays.equals(headerBytes, header)) {
                    if (ivtConstraints != null) {
                        for (IVTPointer pointer : pointers) {
                            long startAddress = pointer.getStartAddress();
                            List<LimitValuesSetting> limitValues = ivtConstraints.getLimitValuesList();
                            for (LimitValuesSetting limitValue : limitValues) {
                                long minValue = limitValue.getMinLimitValue();
                                long maxValue = limitValue.getMaxLimitValue();
                                // Both limits are inclusive; for example, a range from 0x0 to
                                // 0xFFFF contains a pointer at 0xFFFF.
                                if ((startAddress >= minValue) && (startAddress <= maxValue)) {
                                    List<String> disabledBootDeviceTypes = new ArrayList<>();
                                    for (ABaseComponentSetting.DisableCondition disableCond : limitValue.getDisableConditionsList()) {
                                        if (disableCond.getFieldId().equals("device_type")) {
                                            disabledBootDeviceTypes.add(disableCond.getFieldValue());
                                        }
                                    }
                                    // A range with no device_type conditions never selects a
                                    // device; one with conditions selects this device only if it
                                    // is not named among them.
                                    if (!disabledBootDeviceTypes.isEmpty() &&
                                        !disabledBootDeviceTypes.contains(deviceName)) {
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
        return false;
    }
    
    /**
     * Returns true when at least two device types give the same image offset, computed the same
     * way as in updateDeviceTypesBasedOnAddressAndLimits. For example, device A with default
     * 0x1000 and base 0, and device B with default 0x3000 and base 0x2000, both give 0x1000, so
     * the result is true.
     */
    private boolean areBootDeviceTypesWithSameAddress(Map<String, Long> bootTypes ) {
        List<Long> occurencesList = new ArrayList<>();
        for (Map.Entry<String, Long> entry : bootTypes.entrySet()) {
            String deviceName = entry.getKey();
            long ivtImageOffset = entry.getValue().longValue();
            EnumSetting deviceTypesEnum = IVTUtils.getDeviceTypeEnumSetting();
            if (deviceTypesEnum != null) {
                BaseAddrSetting baseAddr = this.getBaseAddressByFieldValue(deviceTypesEnum.getId(), deviceName);
                if (baseAddr != null) {
                    ivtImageOffset -= NumberFormatValidator.getDecimalLongFromXmlHex(baseAddr.getValue());
                }
            }
            Long longValue = ivtImageOffset; 
            if (longValue != null) {
                occurencesList.add(longValue);
            }
        }
        Set<Long> occurencesSet = new HashSet<>(occurencesList);
        // A set smaller than the list means that some offset occurred more than once.
        if(occurencesSet.size() < occurencesList.size()) {
            return true;
        }
        return false;
        
    }
    
    /**
     * Returns the first base address entry whose enable state has exactly this field id and field
     * value (case-sensitive), or null when there is no list or no match.
     */
    private @Nullable BaseAddrSetting getBaseAddressByFieldValue(String fieldId, String fieldValue) {
        List<BaseAddrSetting> baseAddrList = this.getIvtConfig().getIVTComponents().getBlobSetting().getBaseAddr();
        BaseAddrSetting baseAddr = null;
        String baseAddrFieldValue = "";
        String baseAddrFieldId = "";
        if(baseAddrList != null) {
            for (Iterator iterator = baseAddrList.iterator(); iterator.hasNext();) {
                baseAddr = (BaseAddrSetting) iterator.next();
                EnableStateSetting enableSetting = baseAddr.getEnableState();
                baseAddrFieldValue = enableSetting.getFieldValue();
                baseAddrFieldId = enableSetting.getFieldId();
                if(fieldValue.equals(baseAddrFieldValue) && fieldId.equals(baseAddrFieldId)) {
                    return baseAddr;
                }
            }
        }
        return null;
    }

    /**
     * Maps each device type label to the IVT image default address that applies to it. A default
     * value applies to every device not named in its device_type disable conditions. When several
     * default values apply to the same device, the one handled last wins, and defaults with a null
     * value are skipped. Without constraints or a device type setting, the map is empty.
     */
    private Map<String, Long> createBootDevicesTypeMap() {
        Map<String, Long> bootDeviceTypes = new HashMap<>();
        ConstraintsSetting constraints = this.getIvtConfig().getConstraints();
        ImageAddress ivtImageAddrSetting = this.getIvtImageSetting().getImageAddr();
        if (constraints != null) {
            List<DefaultValueSetting> defaultValues = ivtImageAddrSetting.getDefaultValuesSetting(constraints);
            EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
            if (bootDeviceTypeSetting != null) {
                for (DefaultValueSetting defaultValue : defaultValues) {
                    List<String> disabledBootDeviceTypes = new ArrayList<>();
                    for (ABaseComponentSetting.DisableCondition disableCondition : defaultValue.getDisableConditionsList()) {
                        if (disableCondition.getFieldId().equals("device_type")) {
                            disabledBootDeviceTypes.add(disableCondition.getFieldValue());
                        }
                    }
                    // Labels are compared exactly as written, so a condition value must equal the
                    // item label for that device to be excluded.
                    for (EnumSetting.ItemSetting itemSetting : bootDeviceTypeSetting.getItems()) {
                        if (!disabledBootDeviceTypes.contains(itemSetting.getLabel())) {
                            Long longValue = defaultValue.getValue();
                            if (longValue != null) {
                                bootDeviceTypes.put(itemSetting.getLabel(), longValue);
                            }
                        }
                    }
                }
            }
        }
        return bootDeviceTypes;
    }

    /**
     * Guesses the IVT image address for offset-mode blobs. It reads every pointer start address
     * from the pointer table at its offset in the blob, keeps the smallest non-zero one, and lets
     * a non-zero life-cycle address replace it when smaller. It then picks the image enum item
     * nearest to that address. Returns 0 when the image address has no enum of values.
     */
    private long getIvtImageAddressFromBlob(ByteBuffer byteImage) {
        ImageAddress ivtImgAddrSetting = this.getIvtImageSetting().getImageAddr();
    	if (ivtImgAddrSetting.getImageValues() != null) {
    		List<@NonNull IVTPointerSetting> pointersXmlSettings =
    				this.getIvtPointerTable().getIvtPointersList();
    		long smallestPointerAddress = 0;

    		// Pointer table entries are read at their table offsets from the start of the blob,
    		// and each entry's byte order is applied before the address is extracted.
    		for (int index = 0; index < this.getIvtPointerTable().getIvtPointersNumber(); index++) {
    			IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
    			assert pointerXmlSetting != null;
    			byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
    			for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
    				currentPointerBuffer[i] = byteImage.get(pointerXmlSetting.getOffsetValue() + i);
    			}
    			currentPointerBuffer = NumberFormatter.convertEndianness(
    					currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());

    			if ((pointerXmlSetting.getStartAddress().getImageBytes() > 0) &&
    					(pointerXmlSetting.getStartAddress().getImageBytes() <= pointerXmlSetting.getSizeValue())) {
    				long address = BootUtils.getLongValueFromByteArray(
    						currentPointerBuffer,
    						pointerXmlSetting.getStartAddress().getImageOffset(),
    						pointerXmlSetting.getStartAddress().getImageBytes());
    				// A running value of 0 means no address has been kept yet, so the first
    				// non-zero address always replaces it.
    				if ((address < smallestPointerAddress) || (smallestPointerAddress == 0)) {
    					smallestPointerAddress = address;
    				}
    			}
    		}
    		// The life-cycle field is read from the blob at the struct's offset, with its byte
    		// order applied, the same way as pointer entries.
    		StructSetting lifecycleStructSetting = IVTUtils.getLifeCycleStructSetting();
    		if (lifecycleStructSetting != null) {
    			byte[] lifecycleBytes = BootUtils.getBytesFromBuffer(byteImage, lifecycleStructSetting.getOffsetValue(),
    					lifecycleStructSetting.getSizeValueInBytes());
    			lifecycleBytes = NumberFormatter.convertEndianness(
    					lifecycleBytes, lifecycleStructSetting.getSizeValueInBytes(), lifecycleStructSetting.getByteOrder());
    			long lifecycleAddress = BootUtils.getLongValueFromByteArray(lifecycleBytes, 0, lifecycleBytes.length);
    			if ((lifecycleAddress != 0) && ((lifecycleAddress < smallestPointerAddress) ||
    					(smallestPointerAddress == 0))) {
    				smallestPointerAddress = lifecycleAddress;
    			}
    		}

    		EnumSetting.ItemSetting newImageValueSetting = null;
    		long smallestDiff = 0;
    		EnumSetting imageValues = ivtImgAddrSetting.getImageValues();
    		assert imageValues != null;
    		// For example, with a smallest address of 0x1400 and items 0x1000 and 0x8000, the
    		// differences are 0x400 and 0x6C00, so the 0x1000 item is kept. An item is kept while
    		// its difference is below the running smallest, and a running value of 0 counts as no
    		// item yet.
    		for (EnumSetting.ItemSetting imageValueSetting : imageValues.getItems()) {
    			long itemValue = imageValueSetting.getItemValue();
    			long pointerImageDiff = Math.abs(smallestPointerAddress - itemValue);
    			if(pointerImageDiff < smallestDiff || smallestDiff == 0) {
    				newImageValueSetting = imageValueSetting;
    				smallestDiff = pointerImageDiff;
    			}
    		}
    		if (newImageValueSetting != null) {
    			// The returned address is parsed from the item's init value text, not from
    			// getItemValue.
    			return NumberFormatValidator.getDecimalLongFromXmlHex(newImageValueSetting.getInitValue());
    		}
    	}
        return 0;
    }

    /**
     * For each input file that has an offset, copies its maximum size worth of bytes from the
     * blob, validates them against the input file's header and, when valid, exports them to a
     * temporary file and enables the input file. Input files that do not fit in the blob are
     * skipped.
     */
    private void processInputFileSettings(ByteBuffer byteImage) {
        for (StructSetting structSetting : this.getIvtConfig().getIVTComponents().getStructSettingList()) {
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                if (!inputFile.getOffset().isEmpty()) {
                    int inputFileMaxSize =
                        BootUtils.getMaximumSizeOfInputFileSetting(inputFile, this.getIvtConfig().getConstraints());
                    int inputFileOffset = inputFile.getOffsetValue();
                    // For example, offset 0x2000 with a maximum size of 0x1000 needs a blob of at
                    // least 0x3000 bytes.
                    if (byteImage.capacity() >= (inputFileOffset + inputFileMaxSize)) {
                        byte[] inputFileBytes = BootUtils.getBytesFromBuffer(byteImage, inputFileOffset, inputFileMaxSize);
                        ByteBuffer inputFileBuffer = ByteBuffer.wrap(inputFileBytes);
                        if (inputFileBuffer != null) {
                            // The whole slice of maximum size is validated, including any padding
                            // after the real image.
                            IsFileValidResult result = BootUtils.isFileValid(inputFile.getImageHeader(), inputFileBuffer,
                                inputFileBytes.length, null, inputFile.getImageHeader().getOffsetValue(), 0);
                            if (result.isFileValid()) {
                                // The input file is enabled only after the temporary file exists,
                                // so its current value points to a real file.
                                this.exportSettingImageToTempLocation(inputFile, inputFileBytes);
                                inputFile.setCurrentDisableState(false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes bytes to temporary_<name> in an ivt_settings temporary subdirectory, using the
     * pointer name for pointer settings and the setting id for anything else. The file is marked
     * for deletion on exit. A pointer setting then gets the file path and file length on its
     * pointer; an input file gets the path as its current value. Nothing happens if the temporary
     * directory does not exist, and an IOException is only logged.
     */
    private void exportSettingImageToTempLocation(ABaseComponentSetting setting, byte[] settingBytes) {
        File tmpDir = UtilsFile.createTempSubDirectory("ivt_settings");
        if (tmpDir.exists()) {
            String filePath = tmpDir.getAbsolutePath();
            File selectedFile;
            if (setting instanceof IVTPointerSetting) {
                IVTPointerSetting pointerSetting = (IVTPointerSetting) setting;
                // The path is built with a backslash and then passed through
                // convertToOSPathFormat, so the same code serves every platform.
                filePath =
                    UtilsFile.convertToOSPathFormat(
                        filePath + "\\" + "temporary" + "_" + pointerSetting.getName());
                selectedFile = new File(filePath);
            } else {
                filePath =
                    UtilsFile.convertToOSPathFormat(
                        filePath + "\\" + "temporary" + "_" + setting.getId());
                selectedFile = new File(filePath);
            }

            try {
                // An existing file with the same name is reused rather than created again.
                if (selectedFile.exists() || selectedFile.createNewFile()) {
                    selectedFile.deleteOnExit();
                    BootUtils.exportToFile(selectedFile, settingBytes);
                    if (setting instanceof IVTPointerSetting) {
                        IVTPointerSetting pointerSetting = (IVTPointerSetting) setting;
                        IVTPointer pointer = IVTUtils.getPointerByName(this, pointerSetting.getName());
                        if (pointer != null) {
                            // The pointer size is set from the file length after export, so it
                            // equals the number of bytes written.
                            pointer.setFilePath(selectedFile.getAbsolutePath());
                            pointer.setSize(selectedFile.length());
                        }
                    } else if (setting instanceof InputFileSetting) {
                        InputFileSetting inputFileSetting = (InputFileSetting) setting;
                        inputFileSetting.setCurrentValue(selectedFile.getAbsolutePath());
                    }

                }
            } catch (IOException exception) {
                LOGGER.log(Level.WARNING, "Error while creating a new file during the BLOB image export ",
                    exception);
            }
        }
    }

    /**
     * For each non-reserved pointer with a setting, finds the pointer's image in the blob, checks
     * its header tag and size, and imports it with or without trailing custom fields. In offset
     * mode, the pointer offset is its address minus blobStartAddress; for example, a pointer at
     * 0x10400 in a blob starting at 0x10000 is read at offset 0x400.
     */
    private void processPointers(ByteBuffer byteImage, long blobStartAddress, boolean areAddressesOffsetted) {
        for (IVTPointer pointer : this.pointers) {
            IVTPointerSetting pointerSetting = pointer.getXmlSetting();
            if ((pointerSetting != null) && !pointer.isReserved()) {
                long pointerAddress =
                    areAddressesOffsetted ? pointer.getStartAddress() - blobStartAddress : pointer.getStartAddress();
                // Pointers below the blob start in offset mode, or at or beyond the end of the
                // blob, are skipped.
                if ((areAddressesOffsetted && (pointer.getStartAddress() < blobStartAddress)) ||
                    (byteImage.capacity() <= pointerAddress)) {
                    continue;
                }

                // Only the header tag is checked first; pointers whose tag does not match the
                // configured header are skipped entirely.
                byte[] pointerImageHeaderTagBytes =
                    BootUtils.getBytesFromBuffer(byteImage, (int) pointerAddress,
                        pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                int imageHeaderTag = BootUtils.getIntValueFromByteArray(pointerImageHeaderTagBytes, 0,
                    pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                if (BootUtils.imageHeadersTagMatch(pointerSetting.getFilePath().getHeader(), imageHeaderTag)) {
                    // The size comes from the image length field, then from the code length, then
                    // from scanning the blob; see getPointerSize.
                    int pointerSize = this.getPointerSize(byteImage, pointerSetting, pointerAddress, blobStartAddress,
                        areAddressesOffsetted);

                    // The custom-field size is added after the image so that trailing fields are
                    // included when the blob has room for them.
                    int customFieldsSize = IVTUtils.getCustomFieldsSize(pointer);

                    // When image plus custom fields fit, existsContentForCustomFields decides
                    // whether the fields are really there; otherwise the image alone is tried.
                    if ((byteImage.capacity() >= pointerSize + pointerAddress + customFieldsSize) && (pointerSize > 0)) {
                        byte[] pointerBytesWithCustomFields =
                                BootUtils.getBytesFromBuffer(
                                        byteImage, (int) pointerAddress, (pointerSize + customFieldsSize));
                        ByteBuffer pointerByteBufferWithCustomFields = ByteBuffer.wrap(pointerBytesWithCustomFields);
                        if (pointerByteBufferWithCustomFields != null) {
                            // Content present: the image and fields are exported together, then
                            // the custom fields are read from the same bytes.
                            if (this.existsContentForCustomFields(pointerByteBufferWithCustomFields, pointer)) {
                                this.verifyAndExportPointerBytes(
                                        pointer, pointerSetting, (pointerSize + customFieldsSize),
                                        pointerByteBufferWithCustomFields);
                                IVTUtils.processCustomFieldsFromBinaryInput(pointerByteBufferWithCustomFields, pointer);
                            } else if ((byteImage.capacity() >= pointerSize + pointerAddress) && (pointerSize > 0)) {
                                this.processPointersWithoutCustomFields(pointer, byteImage, (int) pointerAddress,
                                        pointerSize);
                            }
                        }
                    } else if ((byteImage.capacity() >= pointerSize + pointerAddress) && (pointerSize > 0)) {
                        // The image alone fits but not its custom fields, so it is imported
                        // without them.
                        this.processPointersWithoutCustomFields(pointer, byteImage, (int) pointerAddress, pointerSize);
                    }
                }
            }
        }
    }

    /**
     * Copies pointerSize bytes at the pointer offset and hands them to
     * verifyAndExportPointerBytes; nothing happens when the pointer has no setting.
     */
    private void processPointersWithoutCustomFields(IVTPointer ivtPointer, ByteBuffer byteImage, int pointerAddress,
                                                    int pointerSize) {
        byte[] pointerBytes = BootUtils.getBytesFromBuffer(byteImage, pointerAddress, pointerSize);
        ByteBuffer pointerByteBuffer = ByteBuffer.wrap(pointerBytes);
        IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
        if (pointerByteBuffer != null && pointerSetting != null) {
            this.verifyAndExportPointerBytes(ivtPointer, pointerSetting, pointerSize, pointerByteBuffer);
        }
    }

    /**
     * Decides whether custom fields follow a pointer's image in the blob. It returns false when
     * the buffer would reach into the next memory segment, when the pointer has no custom fields,
     * or when no field offsets can be computed. Otherwise it looks at a window of customFieldsSize
     * plus 16 bytes at the largest field offset and judges from which parts
     * IVTUtils.isSegmentReserved reports as reserved.
     */
    private boolean existsContentForCustomFields(ByteBuffer pointerBuffer, IVTPointer ivtPointer) {
        // check to see if the memory after the ivt segment is free indicating that the custom fields have space
        MemorySegment nextMemSegment = this.getNextMemorySegmentInMemory(ivtPointer);
        // For example, a pointer at 0x1000 with a 0x300-byte buffer and the next segment at 0x1200
        // reaches 0x1300, so there is no room and the result is false.
        if ((nextMemSegment != null) &&
            ((ivtPointer.getStartAddress()) + pointerBuffer.capacity() > nextMemSegment.getStartAddress())) {
            return false;
        }
        if (ivtPointer.getCustomFields().isEmpty()) {
            return false;
        }
        Map<CustomFieldSetting, Integer> customFieldsMap = new HashMap<>();
        // For image modules, offset expressions are evaluated with the code length read from the
        // buffer; fields without an expression use their fixed offset.
        if (ivtPointer.getPointerModule() instanceof PointerImage) {
            PointerImage pointerImage = (PointerImage) ivtPointer.getPointerModule();
            assert pointerImage != null;
            Long codeLengthValue = IVTUtils.getCodeLengthLongValue(pointerBuffer, pointerImage);
            if (codeLengthValue != null) {
                for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
                    if (!customField.getOffsetExpression().isEmpty()) {
                        int customFieldOffset =
                            (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(),
                                codeLengthValue.intValue());
                        customFieldsMap.put(customField, customFieldOffset);
                    } else {
                        customFieldsMap.put(customField, customField.getOffsetValue());
                    }
                }
            }
        } else {
            // Without a module, offset expressions use the image length field from the pointer
            // header. A module of any other kind leaves the map empty, so the result is false.
            if (ivtPointer.getPointerModule() == null) {
                IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
                if (pointerSetting != null) {
                    ImageLengthSetting imageLengthSetting =
                        pointerSetting.getFilePath().getHeader().getImageLength();
                    if (imageLengthSetting != null) {
                        int imageLenSize = imageLengthSetting.getSizeValue();
                        int imageLenOffset = imageLengthSetting.getOffsetValue();
                        // calculate the image length without custom fields
                        int imageLengthWithoutCustomFields =
                            BootUtils.getIntValueFromByteArray(pointerBuffer.array(), imageLenOffset, imageLenSize);
                        // Each field maps to its own offset; a map keyed by field keeps one entry
                        // per field.
                        for (CustomFieldSetting customField : ivtPointer.getCustomFields()) {
                            if (!customField.getOffsetExpression().isEmpty()) {
                                int customFieldOffset =
                                    (int) IVTUtils.getCustomFieldOffsetFromExpression(customField.getOffsetExpression(),
                                        imageLengthWithoutCustomFields);
                                customFieldsMap.put(customField, customFieldOffset);
                            } else {
                                customFieldsMap.put(customField, customField.getOffsetValue());
                            }
                        }
                    }
                }
            }
        }
        // Despite the variable name, the stream is sorted in descending order, so this picks the
        // largest field offset.
        int firstCustomFieldOffset = -1;
        Stream<Map.Entry<CustomFieldSetting, Integer>> sortedCustomFieldsMap = customFieldsMap.entrySet().stream()
                .sorted(Collections.reverseOrder(Map.Entry.comparingByValue()));
        Optional<Map.Entry<CustomFieldSetting, Integer>> firstCustomFieldOptional = sortedCustomFieldsMap.findFirst();
        if (firstCustomFieldOptional.isPresent()) {
            Map.Entry<CustomFieldSetting, Integer> firstCustomField = firstCustomFieldOptional.get();
            firstCustomFieldOffset = firstCustomField.getValue();
        }
        int customFieldsSize = IVTUtils.getCustomFieldsSize(ivtPointer);
        // The whole window must fit in the buffer, and an offset of -1 (empty map) fails the test.
        if ((firstCustomFieldOffset >= 0) && (pointerBuffer.capacity() >= (firstCustomFieldOffset + customFieldsSize + 16))) {
            byte[] customFieldsBytes =
                BootUtils.getBytesFromBuffer(pointerBuffer, firstCustomFieldOffset, (customFieldsSize + 16));
            // A window that is entirely reserved means that no custom fields are present.
            if (IVTUtils.isSegmentReserved(ByteBuffer.wrap(customFieldsBytes)))
                return false;
            byte[] lastCustomFieldsBytes = BootUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 16, customFieldsSize);
            byte[] firstCustomFieldsBytes = BootUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 0, customFieldsSize);
            byte[] firstGmacBytes = BootUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), 0, 16);
            byte[] lastGmacBytes = BootUtils.getBytesFromBuffer(ByteBuffer.wrap(customFieldsBytes), customFieldsSize, 16);
            // Reading of the checks: if the first customFieldsSize bytes are not reserved and the
            // last 16 are, the fields are present; if the first 16 are not reserved and the last
            // customFieldsSize are, they are absent; any other mix counts as present.
            if (!IVTUtils.isSegmentReserved(ByteBuffer.wrap(firstCustomFieldsBytes)) &&
                    IVTUtils.isSegmentReserved(ByteBuffer.wrap(lastGmacBytes))) {
                return true;
            } else if (!IVTUtils.isSegmentReserved(ByteBuffer.wrap(firstGmacBytes)) &&
                    IVTUtils.isSegmentReserved(ByteBuffer.wrap(lastCustomFieldsBytes))) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the segment that follows the pointer when all blob segments are sorted by start
     * address, or null when the pointer is last or not in the list. Empty and reserved pointers
     * are left out, so for such a pointer the result is null.
     */
    private @Nullable MemorySegment getNextMemorySegmentInMemory(IVTPointer ivtPointer) {

        // The list is built the same way as in getBlobMemorySegments, except that pointers with an
        // N/A path are kept here.
        List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(this.pointers);
        List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
        sortedMemSegs.removeIf(p -> p.isEmpty() == true);
        sortedMemSegs.removeIf(p -> p.isReserved() == true);
        sortedMemSegs.add(this.ivtImageMemSeg);
        if (this.lifeCycleMemSeg != null) {
            sortedMemSegs.add(this.lifeCycleMemSeg);
        }
        for (ImageSegment imageSegment : this.customBlobImageSegments) {
            if ((imageSegment.getBufferToWrite() != null) &&
                    !imageSegment.getName().equalsIgnoreCase("adkp_file")) {
                MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(),
                        imageSegment.getSize(), imageSegment.getName(), false, false);
                sortedMemSegs.add(newMemSeg);
            }
        }
        // Sort the list of memory segments based on ascending order of the start addresses.
        sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));

        // The pointer is found with equals, and the element right after it is the neighbour.
        for (int i = 0; i < sortedMemSegs.size(); i++) {
            if (ivtPointer.equals(sortedMemSegs.get(i))) {
                // return the following segment unless this one is the last in the memory
                if (i < (sortedMemSegs.size() - 1)) {
                    return sortedMemSegs.get(i + 1);
                }
            }
        }
        return null;
    }

    /**
     * Tries three ways in turn and keeps the first non-zero size: the image length field of the
     * pointer header, then the code length of the image struct, then a scan of the blob for the
     * pointer's last non-default byte.
     */
    private int getPointerSize(ByteBuffer byteImage, IVTPointerSetting pointerSetting, long pointerAddress,
                               long blobStartAddress, boolean areAddressesOffsetted) {
        int pointerSize = IVTImage.getPointerSizeFromImageLength(pointerSetting, byteImage, pointerAddress);
        if (pointerSize == 0) {
            pointerSize =
                this.getPointerSizeFromCodeLength(byteImage, pointerSetting, pointerAddress);
        }
        if (pointerSize == 0) {
            pointerSize = this.calculatePointerSize(pointerAddress, byteImage, pointerSetting, blobStartAddress,
                areAddressesOffsetted);
        }
        return pointerSize;
    }

    /**
     * Computes the size of an image-module pointer from its code length field plus the full struct
     * size, minus the gmac space when the blob shows it as absent. Returns 0 when the module is
     * not an image struct, the tag differs, or no code length struct exists.
     */
    private int getPointerSizeFromCodeLength(ByteBuffer byteImage, IVTPointerSetting pointerSetting,
                                             long pointerAddress) {
        int pointerSize = 0;
        long imageHeaderTagValue = 0;
        // read the image header tag at the pointer address
        byte imageHeaderTag = byteImage.get((int) pointerAddress);
        // The struct header tag value is compared with the single byte found at the pointer
        // offset.
        imageHeaderTagValue = (imageHeaderTagValue << 8) + (imageHeaderTag & 0xFF);
        AModuleStructSetting moduleStruct = IVTUtils.getModuleStructSettingByPointer(this, pointerSetting);
        if (moduleStruct instanceof ImageStructSetting) {
            ImageStructSetting imageStructSetting = (ImageStructSetting) moduleStruct;
            // check that the image header tag matches the image struct header
            if (imageStructSetting.getImageHeader().getTagValue() == imageHeaderTagValue) {
                // The code length is read at the pointer offset plus the code length struct's
                // offset, with its byte order applied.
                CustomComponents imageStructComponents = imageStructSetting.getComponents();
                if (imageStructComponents != null) {
                    StructSetting codeLengthStructSetting = IVTUtils.getCodeLengthStructSetting(imageStructComponents);
                    if (codeLengthStructSetting != null) {
                        byte[] codeLengthBytes =
                            BootUtils.getBytesFromBuffer(byteImage, (int) pointerAddress + codeLengthStructSetting.getOffsetValue(), codeLengthStructSetting.getSizeValueInBytes());
                        codeLengthBytes = NumberFormatter.convertEndianness(
                            codeLengthBytes, codeLengthStructSetting.getSizeValueInBytes(), codeLengthStructSetting.getByteOrder());
                        pointerSize =
                            BootUtils.getIntValueFromByteArray(codeLengthBytes, 0, codeLengthStructSetting.getSizeValueInBytes());
                        // For example, a code length of 0x800 plus a struct size of 0x40 gives
                        // 0x840.
                        pointerSize += IVTUtils.getStructImageFullSize(imageStructSetting, imageStructComponents);
                        ReservedSpaceSetting gmacSpace = IVTUtils.getReservedSpaceById(imageStructSetting, "gmac");
                        if (gmacSpace != null) {
                            // With a 16-byte gmac space that isGmacIncluded reports as absent,
                            // 0x840 becomes 0x830.
                            if (!isGmacIncluded(byteImage, gmacSpace, pointerAddress, pointerSize)) {
                                pointerSize -= gmacSpace.getSizeValue();
                            }
                        }
                    }
                }
            }
        }
        return pointerSize;
    }

    /**
     * Decides whether the gmac space belongs to the pointer's image. Secured boot always counts it
     * as included. Otherwise it reads the last gmacSize bytes of the pointerSize span and counts
     * the gmac as included only when each of those bytes equals some device type's default memory
     * value. A span that runs past the blob counts as not included.
     */
    private static boolean isGmacIncluded(ByteBuffer byteImage, ReservedSpaceSetting gmacSpace,
                                          long pointerAddress, int pointerSize) {
        boolean isGmacIncluded = true;

        int gmacSize = gmacSpace.getSizeValue();
        // Secure devices always have signed image
        ABaseComponentSetting bootSecuredSetting = IVTUtils.getSettingById("secured_boot");
        // Secured boot is read from the setting with id secured_boot, and only a BoolSetting that
        // is currently selected counts.
        if ((bootSecuredSetting instanceof BoolSetting) && ((BoolSetting) bootSecuredSetting).getCurrentSelection()) {
            return true;
        }
        // The gmac bytes are the last gmacSize bytes before pointerAddress + pointerSize.
        if (byteImage.capacity() >= pointerAddress + pointerSize) {
            byte[] gmacBytes = new byte[gmacSize];
            for (int i = 0; i < gmacSize; i++) {
                gmacBytes[i] = byteImage.get((int) (pointerAddress + pointerSize - gmacSize + i));
            }
            // the GMAC is considered included when all its bytes equal a default memory value
            EnumSetting bootDeviceType = IVTUtils.getDeviceTypeEnumSetting();
            // Only device items with a non-empty default memory value take part; with none, any
            // gmac of non-zero size counts as not included.
            List<Long> defaultMemValues = new ArrayList<>();
            if (bootDeviceType != null) {
                for (EnumSetting.ItemSetting itemSetting : bootDeviceType.getItems()) {
                    if (!itemSetting.getDefaultMemValue().equals("")) {
                        defaultMemValues.add(new Long(itemSetting.getDefaultMemoryValue()));
                    }
                }
            }
            // Each gmac byte must match at least one collected default value; a single mismatch
            // makes the result false. A gmac size of 0 leaves the result true.
            for (int i = 0; i < gmacSize; i++) {
                boolean tempState = false;
                for (Long defaultMemValue : defaultMemValues) {
                    tempState = false;
                    if (gmacBytes[i] == defaultMemValue.byteValue()) {
                        tempState = true;
                        break;
                    } else {
                        tempState |= false;
                    }
                }
                isGmacIncluded &= tempState;
            }
        } else {
            // When the span is past the end of the blob, the gmac is treated as not included.
            isGmacIncluded = false;
        }
        return isGmacIncluded;
    }

    /**
     * Validates one pointer's bytes and, when they are valid, exports them to a temporary file.
     * Pointers that have an image module are checked against the module's struct and also have
     * their module updated from the bytes; other pointers are checked against the header of their
     * file path setting.
     */
    private void verifyAndExportPointerBytes(IVTPointer pointer, IVTPointerSetting pointerSetting, int pointerSize,
                                             ByteBuffer pointerByteBuffer) {
        PointerImage pointerImage = IVTLayoutUtils.getPointerImageForPointer(pointer.getName());
        if (pointerImage != null) {
            // Validation and export happen together: invalid bytes leave the pointer's file path
            // and module unchanged.
            if (IVTImage.isPointerImageFileValid(pointerImage, pointerSize, pointerByteBuffer)) {
                this.exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array());
                IVTImage.updatePointerModuleComponents(pointer, pointerByteBuffer);
            }
        } else {
            // Custom fields count only when IVTUtils finds them in the imported bytes; otherwise
            // the header check uses 0.
            int customFieldsSize =
                    IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointer)
                            ? IVTUtils.getCustomFieldsSize(pointer) : 0;

            IsFileValidResult result = BootUtils.isFileValid(pointerSetting.getFilePath().getHeader(),
                pointerByteBuffer, pointerSize, null, pointerSetting.getFilePath().getHeader().getOffsetValue(), customFieldsSize);

            if (result.isFileValid()) {
                this.exportSettingImageToTempLocation(pointerSetting, pointerByteBuffer.array());
            }
        }
    }

    /**
     * Validates the bytes against the image struct's header, with the expected structure size
     * computed by IVTUtils and the custom-field size included only when those fields are present
     * in the bytes.
     */
    private static boolean isPointerImageFileValid(PointerImage pointerImage, int pointerSize,
                                                   ByteBuffer pointerByteBuffer) {
        ImageStructSetting imageStruct = (ImageStructSetting) pointerImage.getModuleStruct();
        Long expectedImageStructureSize = IVTUtils.calculatePointerImageStructureSize(pointerImage,
            (@NonNull ImageStructSetting) pointerImage.getModuleStruct());
        int customFieldsSize = 0;
        if (IVTUtils.existsCustomFieldsInImportedImage(pointerByteBuffer, pointerImage.getIvtPointer())) {
            customFieldsSize = IVTUtils.getCustomFieldsSize(pointerImage.getIvtPointer());
        }

        return BootUtils.isFileValid(imageStruct.getImageHeader(), pointerByteBuffer, pointerSize,
            expectedImageStructureSize, imageStruct.getImageHeader().getOffsetValue(), customFieldsSize).isFileValid();
    }

    /**
     * Feeds the bytes to the pointer's image module through its UI node and refreshes that node.
     * When no node is registered for the pointer, the bytes are not parsed into the module.
     */
    private static void updatePointerModuleComponents(IVTPointer pointer, ByteBuffer pointerByteBuffer) {
        IVTPointerNode pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(pointer.getName());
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
     * Fallback size of a pointer, taken from the blob itself. It collects the start offsets of
     * every matching pointer image, enabled input file and one anchor, sorts them and takes the
     * next start after this pointer as the end. With no next start, the end is the blob end, less
     * a life-cycle segment that sits at the very end. It then scans backwards from the end for the
     * last byte that is not the default memory value and adds the header's reserved space.
     */
    private int calculatePointerSize(long currentPointerStartAddressValue, ByteBuffer byteImage,
                                     IVTPointerSetting currentPointerSetting, long blobStartAddress,
                                     boolean areAddressesOffsetted) {
        long nextPointerStartAddressValue = 0;
        int fullPointerSize = 0;
        ArrayList<Long> currentIvtSegments = new ArrayList<>();

        // Only non-reserved pointers inside the blob whose header tag matches are counted as
        // starts of other images.
        for (IVTPointer pointer : this.pointers) {
            long newPointerAddress =
                areAddressesOffsetted ? pointer.getStartAddress() - blobStartAddress : pointer.getStartAddress();
            if (!pointer.isReserved() && (newPointerAddress < byteImage.capacity())) {
                IVTPointerSetting pointerSetting = pointer.getXmlSetting();
                if (pointerSetting != null) {
                    byte[] pointerImageHeaderTagBytes =
                        BootUtils.getBytesFromBuffer(byteImage, (int) newPointerAddress,
                            pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                    int imageHeaderTag = BootUtils.getIntValueFromByteArray(pointerImageHeaderTagBytes, 0,
                        pointerSetting.getFilePath().getHeader().getTag().getSizeValue());
                    if (BootUtils.imageHeadersTagMatch(pointerSetting.getFilePath().getHeader(), imageHeaderTag)) {
                        currentIvtSegments.add(newPointerAddress);
                    }
                }
            }
        }
        // Enabled input files with a value other than N/A add their offset as a possible end.
        for (StructSetting structSetting : this.getIvtConfig().getIVTComponents().getStructSettingList()) {
            for (InputFileSetting inputFile : structSetting.getInputFiles()) {
                if (!inputFile.getCurrentDisableState().get() && !inputFile.getCurrentValue().equals("N/A")) {
                    currentIvtSegments.add((long) inputFile.getOffsetValue());
                }
            }
        }

        // The anchor is 0 when the blob has a start address, otherwise the image address when it
        // is non-zero, otherwise 0.
        if (blobStartAddress != 0) {
            currentIvtSegments.add((long) 0);
        } else if (this.ivtImageMemSeg.getStartAddress() != blobStartAddress) {
            currentIvtSegments.add(this.ivtImageMemSeg.getStartAddress());
        } else {
            currentIvtSegments.add(blobStartAddress);
        }

        // Sort the list of memory segments based on ascending order of the start addresses.
        Collections.sort(currentIvtSegments);
        // For example, starts [0x0, 0x400, 0x800] with the current pointer at 0x400 give 0x800 as
        // the end. The current pointer being last leaves the end at 0.
        for (Long ivtSegment : currentIvtSegments) {
            if ((ivtSegment.longValue() == currentPointerStartAddressValue) &&
                    (currentIvtSegments.indexOf(ivtSegment) != currentIvtSegments.size() - 1)) {
                nextPointerStartAddressValue = currentIvtSegments.get(currentIvtSegments.indexOf(ivtSegment) + 1);
                break;
            }
        }
        // With no later start found, the end is the blob capacity.
        if (nextPointerStartAddressValue == 0) {
            nextPointerStartAddressValue = byteImage.capacity();
            MemorySegment currentLifeCycleMemSeg = this.lifeCycleMemSeg;
            if (currentLifeCycleMemSeg != null) {
                long lifeCycleSize = currentLifeCycleMemSeg.getSizeProperty().get();
                long lifeCycleAddr = currentLifeCycleMemSeg.getStartAddress() - blobStartAddress;
                // Check that the life cycle segment is the last in blob.
                if (nextPointerStartAddressValue - lifeCycleAddr == lifeCycleSize) {
                    // For example, a 0x10000-byte blob whose life-cycle segment at offset 0xFFFC
                    // has size 4 gives an end of 0xFFFC.
                    nextPointerStartAddressValue -= lifeCycleSize;
                }
            }
        }
        // For example, start 0x400 and end 0x800 with the last non-default byte at 0x6FF give
        // 0x700 - 0x400 = 0x300, plus the reserved space.
        if (byteImage.hasArray() && (byteImage.array().length >= nextPointerStartAddressValue)) {
            for (int i = (int) nextPointerStartAddressValue - 1; i > currentPointerStartAddressValue; i--) {
                if (byteImage.array()[i] != IVTUtils.getDefaultMemoryValue()) {
                    fullPointerSize = (i + 1);
                    break;
                }
            }
            fullPointerSize = (int) (fullPointerSize - currentPointerStartAddressValue);
            ImageLengthSetting pointerImageLengthSetting =
                currentPointerSetting.getFilePath().getHeader().getImageLength();
            if (pointerImageLengthSetting != null) {
                fullPointerSize += pointerImageLengthSetting.getReservedSpaceValue();
            }
        }

        return fullPointerSize;
    }

    /**
     * Reads the image length field at the pointer offset plus the field's offset and adds the
     * header's reserved space; for example, a length of 0x300 with 0x10 reserved gives 0x310.
     * Returns 0 when the header has no image length or the field reads as 0, so the next way can
     * be tried.
     */
    private static int getPointerSizeFromImageLength(IVTPointerSetting pointerSetting,
                                                     ByteBuffer byteImage,
                                                     long pointerStartAddressValue) {
        int fullPointerSize = 0;
        ImageLengthSetting pointerImageLengthSetting = pointerSetting.getFilePath().getHeader().getImageLength();
        if (pointerImageLengthSetting != null) {
            int pointerImageLength =
                BootUtils
                    .getIntValueFromByteArray(byteImage.array(),
                        (int) pointerStartAddressValue + pointerImageLengthSetting.getOffsetValue(),
                        pointerImageLengthSetting.getSizeValue());
            if (pointerImageLength != 0) {
                fullPointerSize = pointerImageLength + pointerImageLengthSetting.getReservedSpaceValue();
            }
        }
        return fullPointerSize;
    }

    /**
     * Applies a validated IVT image to the model, in an order where each step reads what the
     * previous ones set. Pointers are read from the pointer table, then their reserved state is
     * settled, then configuration modules and structs are parsed. After that come reserved resets,
     * the life cycle, custom fields and the sign image, the lock and address of the image segment,
     * warnings and expressions. Finally, a storage change notification is sent.
     */
    private void processIVTImageComponents(ByteBuffer byteImage) {
    	// Cleared here so that only changes made by this import trigger the notification at the
    	// end.
    	this.storageChanged = false;
        this.processPointersInputData(byteImage);

        // Reserved state must be known before the configuration modules are parsed, since reserved
        // pointers have their structs reset instead of read.
        this.updatePointersState();

        this.processPointerConfigurationsInputData(byteImage);

        // Top-level structs are parsed from the image and then copied into storage.
        this.processIvtStructSettings(byteImage);

        // Reset the values of the reserved pointers
        this.resetToDefaultReservedPointers();

        // Update the MemorySegment's life cycle parameters
        MemorySegment lifeCycle = this.getLifeCycleMemSeg();
        // A missing life-cycle segment is created here; an existing one takes its address, lock
        // and visibility from the life_cycle_address setting.
        if (lifeCycle == null) {
            IVTUtils.createLifeCycleMemSegment();
        } else {
            StructSetting lifeCycleStructSetting = IVTUtils.getLifeCycleStructSetting();
            if (lifeCycleStructSetting != null) {
                IntegerSetting lifeCycleIntegerSetting =
                    lifeCycleStructSetting.getIntegerSettingById("life_cycle_address");
                if (lifeCycleIntegerSetting != null) {
                	// The segment is visible only while the setting is not disabled.
                	lifeCycle.setAddress(lifeCycleIntegerSetting.getValueToWrite());
                	lifeCycle.setLocked(lifeCycleIntegerSetting.isValueLocked());
                	lifeCycle.setVisible(!lifeCycleIntegerSetting.getCurrentDisableState().get());
                    String defaultMemoryValue = NumberFormatter.byteToHex(IVTUtils.getDefaultMemoryValue());
                    // When the address differs from the default memory byte, the first life_cycle
                    // item is selected and its value becomes the value to write.
                    if (lifeCycleIntegerSetting.getValueToWrite() != NumberFormatValidator.getLongValueFromString(defaultMemoryValue)) {
                        EnumSetting lifeCycleEnumSetting =
                            lifeCycleStructSetting.getEnumSettingById("life_cycle");
                        if (lifeCycleEnumSetting != null) {
                            EnumSetting.ItemSetting firstLifecycleValue =
                            	lifeCycleEnumSetting.getItems().stream().findFirst().get();
                            if (firstLifecycleValue != null) {
                                lifeCycleEnumSetting.setCurrentSelection(UtilsText.safeString(firstLifecycleValue.getLabel()));
                                lifeCycleEnumSetting.setValueToWrite(firstLifecycleValue.getValueToWrite());

                            }
                        }
                    }
                }
            }
        }
        
        // Process the custom fields for IVT Image
        IVTUtils.processCustomFieldsFromBinaryInput(byteImage, this.getIvtImageMemSeg());
        
        // Sign-image and custom-field state are updated after all values are in place, and the
        // custom fields of the image and of each pointer are then stored.
        IVTUtils.updateSignImagePropertyValues(this);
        IVTUtils.checkAllCustomFieldSettingsState(this);
        IVTUtils.checkCustomFieldState(this.getIvtImageMemSeg());
        StorageIVTUtils.updateIvtImageCustomFieldsInStorage(this);
        for (IVTPointer ivtPointer : this.getPointersList()) {
            IVTUtils.checkCustomFieldState(ivtPointer);
            StorageIVTUtils.updatePointerCustomFieldsInStorage(ivtPointer);
        }
        
        // The image segment's lock returns to its configured initial state, whatever was parsed.
        ValueLockedSetting defaultLockedProperty = this.getIvtImageSetting().getAddrLocked();
        if (defaultLockedProperty != null) {
        	this.getIvtImageMemSeg().setLocked(defaultLockedProperty.getInitialState());
        }
        // An unlocked image segment goes back to the initial image address. In
        // validateAndImportBlob, the address is set after this method returns, so the blob address
        // still wins there.
        if (!this.getIvtImageMemSeg().isLocked()) {
            this.getIvtImageMemSeg().setAddress(IVTUtils.getIvtImageAddrInitValue());
        }
        
        IVTUtils.updateWarningMessagesState();

        // Expressions are recalculated once every integer value from the image has been set.
        IVTUtils.calculateValuesExprForAllIntegerSettings(this);
        StorageIVTRecords stIvtRecords = StorageIVTUtils.getStIvtRecords();
        // Sent only when storage records exist and at least one pointer address or size in storage
        // changed.
        if ((this.storageChanged == true) && (stIvtRecords != null)) {
        	IVTController.getInstance().handleSettingChange(IVTConstants.CHANGE, stIvtRecords, Messages.IVT_Image_Configuration_Changed);
        }
    }

    /**
     * Writes default bytes into every value that belongs to a reserved segment: integer settings
     * of configuration modules tied to reserved segments, and the address of each pointer that
     * IVTUtils reports as reserved. The written value is built from a byte array filled with the
     * default memory byte, sized to the setting.
     */
    private void resetToDefaultReservedPointers() {
        // Reset the real value for the pointer configuration settings
        for (IVTPointer ivtPointer : this.getPointersList()) {
            APointerModule pointerModule = ivtPointer.getPointerModule();
            if (pointerModule instanceof PointerConfiguration) {
                for (IntegerSetting integerSetting : pointerModule.getIntegerSettingsList()) {
                    MemorySegment memorySegment = ((PointerConfiguration)pointerModule).getSegmentByIntegerSetting(integerSetting);
                    // Only segments already flagged reserved are reset; others keep the values
                    // parsed from the image.
                    if (memorySegment != null && memorySegment.isReserved()) {
                        int currentPointerSize = integerSetting.getSizeValueInBytes();
                        byte[] pointerBuff = new byte[currentPointerSize];
                        Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
                        integerSetting.setValueToWrite(BootUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize));
                    }
                }
            }
            // The pointer's own address is reset using the byte size from its setting.
            if (IVTUtils.isMemorySegmentReserved(ivtPointer)) {
            	int currentPointerSize = ivtPointer.getSizeInBytesFromSetting();
                byte[] pointerBuff = new byte[currentPointerSize];
                Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
                long address = BootUtils.getLongValueFromByteArray(pointerBuff, 0, currentPointerSize);
                ivtPointer.setAddress(address);
            }
        }
    }

    /**
     * Parses all top-level structs from the image, then copies each struct that storage knows by
     * id into storage. Without storage records, nothing is stored.
     */
    private void processIvtStructSettings(ByteBuffer byteImage) {
        List<StructSetting> structSettings = this.getIvtConfig().getIVTComponents().getStructSettingList();
        // Process structs
        BootUtils.processStructSettings(structSettings, byteImage);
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

    /**
     * For each configuration module, resets its settings and parses its child structs from the
     * image at the module struct's offset, or resets them when the pointer is reserved. It then
     * sets the reserved flags of both system image segments, updates module state and copies child
     * structs into storage.
     */
    private void processPointerConfigurationsInputData(ByteBuffer byteImage) {
        for (IVTPointer ivtPointer : this.pointers) {
            APointerModule pointerModule = ivtPointer.getPointerModule();
            if (pointerModule instanceof PointerConfiguration) {
                PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
                pointerConfiguration.resetAllSettings();
                AModuleStructSetting moduleStruct = pointerConfiguration.getModuleStruct();
                // Only a ConfigStructSetting supplies an offset; other module structs are parsed
                // from offset 0.
                int moduleStructOffset = 0;
                if(moduleStruct instanceof ConfigStructSetting) {
                	ConfigStructSetting configStructSetting = (ConfigStructSetting)moduleStruct;
                	moduleStructOffset = configStructSetting.getOffsetValue();
                }
                CustomComponents moduleStructComponents = moduleStruct.getComponents();
                if (moduleStructComponents != null) {

                    for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
                    	for (StructSetting childStruct : structSetting.getStructSettingList()) {
                            // Reserved pointers get their child structs back at initial values
                            // rather than read from the image.
                            if (!ivtPointer.isReserved()) {
                                BootUtils.processStructSetting(childStruct, byteImage, moduleStructOffset);
                            } else {
                                BootUtils.resetStructToInitialValues(childStruct);
                            }
						}
                    }
                }

                // Both system image segments default to reserved, and are checked against the
                // parsed values only when the pointer itself is not reserved.
                boolean isSysImgReserved = true;
                boolean isSysImgBackupReserved = true;

                if (!ivtPointer.isReserved()) {
                    isSysImgReserved = IVTUtils.isMemorySegmentReserved(pointerConfiguration.getSysImgPointerSegment());
                    isSysImgBackupReserved = IVTUtils.isMemorySegmentReserved(pointerConfiguration.getSysImgBackupPointerSegment());
                }

                pointerConfiguration.getSysImgPointerSegment().setReserved(isSysImgReserved);
                IntegerSetting sysImgPointerSetting = pointerConfiguration.getSysImgAddressSettingBySegment(
                    pointerConfiguration.getSysImgPointerSegment());
                if (sysImgPointerSetting != null) {
                    StorageIVTUtils.setPointerModuleReservedProperty(sysImgPointerSetting, isSysImgReserved,
                        pointerConfiguration);
                }
                pointerConfiguration.getSysImgBackupPointerSegment().setReserved(isSysImgBackupReserved);
                IntegerSetting sysImgBackupPointerSetting = pointerConfiguration.getSysImgAddressSettingBySegment(
                    pointerConfiguration.getSysImgBackupPointerSegment());
                if (sysImgBackupPointerSetting != null) {
                    StorageIVTUtils.setPointerModuleReservedProperty(sysImgBackupPointerSetting,
                        isSysImgBackupReserved, pointerConfiguration);
                }
                // Component state is updated after the reserved flags, so enable state follows
                // them.
                pointerModule.updateComponentsState();
                
                if (moduleStructComponents != null) {
                    for (StructSetting structSetting : moduleStructComponents.getStructSettingsList()) {
                    	for (StructSetting childStruct : structSetting.getStructSettingList()) {
                        	StorageIVTRecords stRecords = StorageIVTUtils.getStIvtRecords();
                            if (stRecords != null) {
                                // Storage is looked up by the parent struct's id, and that entry
                                // is updated from each child struct in turn.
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

    /**
     * @param byteImage the IVT image data to read the pointers from
     */
    private void processPointersInputData(ByteBuffer byteImage) {
        // Holds the memory base address found from the reference pointer; it stays 0 when no
        // reference pointer gives an address.
        long memoryBaseAddress = 0;
        List<@NonNull IVTPointerSetting> pointersXmlSettings =
            this.getIvtPointerTable().getIvtPointersList();

        for (int index = 0; index < this.getIvtPointerTable().getIvtPointersNumber(); index++) {
            IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
            assert pointerXmlSetting != null;
            // The pointer at the same index as the table entry is updated, which assumes both
            // lists share order and length.
            IVTPointer currentPointer = this.pointers.get(index);

            // Each pointer is first put back to its setting's defaults (format, path, lock, name,
            // sign image, custom fields) so that nothing from an earlier configuration survives.
            currentPointer.setAddrHexFormat(true);
            currentPointer.setSizeHexFormat(false);
            currentPointer.setFilePath(pointerXmlSetting.getFilePath().getInitValue());
            currentPointer.setLocked(pointerXmlSetting.getAddrLocked().getInitialState());
            currentPointer.setName(pointerXmlSetting.getName());
            currentPointer.setSignImage(GenerateGmacUtils.getPointerSignImgDefState(currentPointer));
            IVTUtils.resetCustomFieldSettings(currentPointer);
            IVTUtils.checkCustomFieldState(currentPointer);
            StorageIVTUtils.updatePointerCustomFieldsInStorage(currentPointer);

            APointerModule pointerModule = currentPointer.getPointerModule();
            if (pointerModule != null) {
                if (pointerModule instanceof PointerImage) {
                    pointerModule.resetAllSettings();
                    IVTPointerNode pointerNode = IVTLayoutUtils.getIvtPointerNodeByName(currentPointer.name);
                    if (pointerNode != null) {
                        APointerModuleNode<?> pointerModuleNode = pointerNode.getPointerModuleNode();
                        if (pointerModuleNode != null) {
                            pointerModuleNode.resetAllUIComponentsValues();
                        }
                    }
                }
            }

            // The table entry is read at its offset in the image and its byte order is applied
            // before any field is extracted.
            byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
            for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
                currentPointerBuffer[i] = byteImage.get(pointerXmlSetting.getOffsetValue() + i);
            }

            currentPointerBuffer = NumberFormatter.convertEndianness(
                currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());

            // The address is extracted only when its byte count is between 1 and the entry size;
            // otherwise the initial start address is used.
            if ((pointerXmlSetting.getStartAddress().getImageBytes() > 0) &&
                (pointerXmlSetting.getStartAddress().getImageBytes() <= pointerXmlSetting.getSizeValue())) {
                long address = BootUtils.getLongValueFromByteArray(
                    currentPointerBuffer,
                    pointerXmlSetting.getStartAddress().getImageOffset(),
                    pointerXmlSetting.getStartAddress().getImageBytes());
                if (pointerXmlSetting.isReferencePointer()) {
                    IntegerSetting memoryBaseAddrSetting =
                        IVTUtils.getMemoryBaseAddrSetting();
                    if (memoryBaseAddrSetting != null) {
                        // For example, a reference pointer that reads 0x20000400 with an initial
                        // start of 0x400 gives a base of 0x20000000.
                        memoryBaseAddress = address - pointerXmlSetting.getInitialStartAddressVal();
                        memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
                    }
                }
                // Storage is updated before the model, and any change report is OR-ed into
                // storageChanged.
                this.storageChanged |= StorageIVTUtils.updateStorageIvtPointerAddress(currentPointer, address);
                currentPointer.setAddress(address);
            } else {
            	this.storageChanged |= StorageIVTUtils.updateStorageIvtPointerAddress(currentPointer, pointerXmlSetting.getInitialStartAddressVal());
                currentPointer.setAddress(pointerXmlSetting.getInitialStartAddressVal());
            }

            // The size is extracted under the same byte-count rule as the address.
            if ((pointerXmlSetting.getPointerSize().getImageBytes() > 0) &&
                (pointerXmlSetting.getPointerSize().getImageBytes() <= pointerXmlSetting.getSizeValue())) {
                long size = BootUtils.getLongValueFromByteArray(
                    currentPointerBuffer,
                    pointerXmlSetting.getPointerSize().getImageOffset(),
                    pointerXmlSetting.getPointerSize().getImageBytes());
                // This specific value is treated as unset, and the initial pointer size is used
                // instead.
                if (size == 4294967295L) {
                    size = pointerXmlSetting.getInitialPointerSizeVal();
                }
                this.storageChanged |= StorageIVTUtils.updateStorageIvtPointerSize(currentPointer, size);
                currentPointer.setSize(size);
            } else {
            	this.storageChanged |= StorageIVTUtils.updateStorageIvtPointerSize(currentPointer, pointerXmlSetting.getInitialPointerSizeVal());
                currentPointer.setSize(pointerXmlSetting.getInitialPointerSizeVal());
            }
            // The setting value to write is base plus address at this point; the loop below
            // rewrites it once the final base is known.
            IVTUtils.updatePointerSettingAddress(currentPointer, IVTUtils.getMemoryBaseAddrValue() + currentPointer.getStartAddressProperty().get());
            IVTUtils.updatePointerSettingSize(currentPointer, currentPointer.getSizeProperty().get());
        }

        // Addresses of non-reserved pointers become relative to the base; for example, 0x20001000
        // with a base of 0x20000000 becomes 0x1000, and the setting is given back base plus
        // offset.
        for (IVTPointer ivtPointer : this.pointers) {
            if (!IVTUtils.isMemorySegmentReserved(ivtPointer)) {
                long newStartAddrValue = ivtPointer.getStartAddress() - memoryBaseAddress;
                ivtPointer.setAddress(newStartAddrValue);
                this.storageChanged |= StorageIVTUtils.updateStorageIvtPointerAddress(ivtPointer, newStartAddrValue);
                IVTUtils.updatePointerSettingAddress(ivtPointer, memoryBaseAddress + newStartAddrValue);
            }
        }
        // after parsing all the pointers for base address - update the settings
        IntegerSetting memoryBaseAddrSetting = IVTUtils.getMemoryBaseAddrSetting();
        // The base setting is written again after all pointers, so it holds the base found, or 0
        // when no reference pointer gave one.
        if (memoryBaseAddrSetting != null) {
            memoryBaseAddrSetting.setValueToWrite(memoryBaseAddress);
        }
    }

    /**
     * Update device type enum setting based on the selected ivt image address
     */
    public void updateDeviceTypeBasedOnIvtImage() {
        // For each image default value equal to the current image address, selects each device
        // item not named in its device_type disable conditions. The loop does not stop, so the
        // last such item ends up selected.
        EnumSetting bootDeviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
        if (bootDeviceTypeSetting != null) {
            ImageAddress ivtImageAddrSetting = this.getIvtImageSetting().getImageAddr();
            ConstraintsSetting constraints = this.getIvtConfig().getConstraints();
            if (constraints != null) {
                for (DefaultValueSetting ivtImgDefaultValue : ivtImageAddrSetting.getDefaultValuesSetting(constraints)) {
                    // Defaults with a different address are ignored; with no match, the selection
                    // is unchanged.
                    if (this.ivtImageMemSeg.getStartAddress() == ivtImgDefaultValue.getValue().longValue()) {
                        List<String> disabledBootDeviceTypes = new ArrayList<>();
                        for (ABaseComponentSetting.DisableCondition disableCondition : ivtImgDefaultValue.getDisableConditionsList()) {
                            if (disableCondition.getFieldId().equals("device_type")) {
                                disabledBootDeviceTypes.add(disableCondition.getFieldValue());
                            }
                        }
                        // Every item not excluded is selected in turn, so only the last one stays
                        // selected.
                        for (EnumSetting.ItemSetting itemSetting : bootDeviceTypeSetting.getItems()) {
                            if (!disabledBootDeviceTypes.contains(itemSetting.getLabel())) {
                                bootDeviceTypeSetting.setCurrentSelection(itemSetting.getLabel());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks a device type from pointer alignment. For each align setting with a non-zero value, it
     * checks that every pointer start address read from the table in the blob is a multiple of
     * that value. For the first setting that passes, it selects the first device item not named in
     * its conditions.
     */
    private void updateDeviceTypeBasedOnAlignment(ByteBuffer byteImage) {
        List<AlignToValueSetting> alignSettings = this.getIvtAlignToValueSetting();
        List<@NonNull IVTPointerSetting> pointersXmlSettings =
            this.getIvtPointerTable().getIvtPointersList();
        for (AlignToValueSetting alignSetting : alignSettings) {
            boolean allPointersAligned = true;
            // A zero alignment is skipped, which also avoids dividing by zero in the modulo below.
            int alignValue = alignSetting.getValueInBytes();
            if (alignValue == 0) {
                continue;
            }
            for (int index = 0; index < this.getIvtPointerTable().getIvtPointersNumber(); index++) {
                IVTPointerSetting pointerXmlSetting = pointersXmlSettings.get(index);
                assert pointerXmlSetting != null;
                byte[] currentPointerBuffer = new byte[pointerXmlSetting.getSizeValue()];
                for (int i = 0; i < pointerXmlSetting.getSizeValue(); i++) {
                    currentPointerBuffer[i] = byteImage.get(pointerXmlSetting.getOffsetValue() + i);
                }
                currentPointerBuffer = NumberFormatter.convertEndianness(
                    currentPointerBuffer, pointerXmlSetting.getSizeValue(), pointerXmlSetting.getByteOrder());
                long address = BootUtils.getLongValueFromByteArray(
                    currentPointerBuffer,
                    pointerXmlSetting.getStartAddress().getImageOffset(),
                    pointerXmlSetting.getStartAddress().getImageBytes());
                // An address of -1 is ignored. For example, with alignment 0x1000, addresses
                // 0x2000 and 0x3400 fail because 0x3400 % 0x1000 is 0x400.
                if ((address != -1L) && ((address % alignValue) != 0)) {
                    allPointersAligned = false;
                    break;
                }
            }
            // Only a setting that passes for every pointer can change the selection, and the
            // method returns after the first selection.
            if (allPointersAligned) {
                EnumSetting deviceType = IVTUtils.getDeviceTypeEnumSetting();
                if (deviceType != null) {
                    for (EnumSetting.ItemSetting itemSetting : deviceType.getItems()) {
                        // An item counts as excluded when any disable condition names it. With an
                        // empty condition list every item counts as excluded, so nothing is selected.
                        boolean disableCondContainItemSetting = alignSetting.getDisableConditionsList().isEmpty()
                                || alignSetting.getDisableConditionsList()
                                .stream()
                                .anyMatch(disableCond -> disableCond.getFieldValue().equals(itemSetting.getLabel()));
                        if(!disableCondContainItemSetting) {
                            deviceType.setCurrentSelection(itemSetting.getLabel());
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets each pointer's reserved flag from IVTUtils.isMemorySegmentReserved, stores it, and
     * writes the setting's start address and size: default bytes for reserved pointers, and base
     * plus address with the current size for the others. Pointers without a setting are left
     * untouched.
     */
    private void updatePointersState() {
        for (IVTPointer ivtPointer : this.getPointersList()) {
            IVTPointerSetting pointerSetting = ivtPointer.getXmlSetting();
            // The reserved decision is taken from the values just read from the image.
            if (IVTUtils.isMemorySegmentReserved(ivtPointer)) {
                if (pointerSetting != null) {
                	ivtPointer.setReserved(true);
                	StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
                    pointerSetting.getStartAddress().setValueToWrite(IVTUtils.getDefaultMemoryValue());
                    pointerSetting.getPointerSize().setValueToWrite(IVTUtils.getDefaultMemoryValue());
                }
            } else {
                if (pointerSetting != null) {
                	ivtPointer.setReserved(false);
                	StorageIVTUtils.updateStorageIvtPointerState(ivtPointer);
                    pointerSetting.getStartAddress().setValueToWrite(
                        IVTUtils.getMemoryBaseAddrValue() + ivtPointer.getStartAddress());
                    pointerSetting.getPointerSize().setValueToWrite(ivtPointer.getSizeProperty().get());
                }
            }
        }
    }

    /**
     * @param selectedFile
     */
    public void exportIvtImageBinaryFormat(File selectedFile) {
        // Writes getBinaryIncludingGmac to the file and marks the controller as saved. Failures
        // are only logged.
        try {
            // A file that cannot be created is only logged; opening the stream below is still
            // attempted.
            if (!selectedFile.exists() && !selectedFile.createNewFile()) {
                LOGGER.log(Level.WARNING, "Error creating new file ");
            }
            try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
                // The full image, including the gmac space, is written, sized by the header's
                // image length.
                outputStream.write(this.getBinaryIncludingGmac());
                outputStream.flush();
                IVTController.getInstance().setSaved(true);
            } catch (IOException err) {
                LOGGER.log(Level.WARNING, "Error writing to file ", err);
            }
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "Error while creating a new file during the IVT image export ",
                exception);
        }
    }

    /**
     * @param selectedFile
     */
    public void exportIvtImageInCFormat(File selectedFile) {
        // Opening the stream creates or empties the file before code is regenerated, so an
        // unsuccessful generation leaves it empty. On success, every generated source file is
        // appended in UTF-8.
        try (FileOutputStream fileOutputStream = new FileOutputStream(selectedFile)) {
            IVTController.getInstance().requestRegenerateCode();

            AExportWizard.GenerationResult generationResult =
                AExportWizard.GenerationResult.fromScriptResult(
                    IVTController.getInstance().getGeneratedCode());

            // Only a successful generation writes anything.
            if (generationResult.wasSuccessful) {
                Collection<@NonNull ISourceFile> sourceFiles = generationResult.getGeneratedSourceFiles();
                assert sourceFiles != null;
                for (ISourceFile source : sourceFiles) {
                    fileOutputStream.write(source.getAsString().getBytes(Charset.forName("UTF-8")));
                    fileOutputStream.flush();
                }
            }
        } catch (IOException writeException) {
            LOGGER.log(Level.WARNING, "Error while writing into the file", writeException);
        }
    }

    /**
     * Builds the image bytes without the gmac space: a buffer of header image length minus the
     * gmac size, with every sorted region except the one named gmac copied to its address. For
     * example, a length of 0x400 and a 16-byte gmac give 1008 bytes. A region that does not fit
     * raises an exception, which is logged, and the bytes written so far are returned.
     */
    @SuppressWarnings ("resource")
    public byte[] getBinary() {
    	int gmacSpaceSize = 16;
    	ReservedSpaceSetting gmacReservedSpace = GenerateGmacUtils.getIVTImageGmacReservedSpaceSetting();
    	if (gmacReservedSpace != null) {
    		gmacSpaceSize = gmacReservedSpace.getSizeValue();
        }
        // The gmac size defaults to 16 when the IVT image has no gmac reserved space setting.
        ByteBuffer ivtImageBuffer = ByteBuffer.allocate(this.getIvtHeaderSetting().getImageLengthValue() - gmacSpaceSize);
        try {
            List<@NonNull ImageSegment> sortedRegions = IVTUtils.getSortedSegments(this);
            for (ImageSegment imageRegion : sortedRegions) {
            	// The region named gmac is skipped (ignoring case), so those bytes stay zero if
            	// they lie inside the buffer.
            	if(!"gmac".equalsIgnoreCase(imageRegion.getName())) {
            		ByteBuffer imageRegionBytes = imageRegion.getBufferToWrite();
            		if (imageRegionBytes != null) {
            			for (int i = 0; i < imageRegion.getSize(); i++) {
            				// Writes use absolute positions, so region order does not matter;
            				// overlapping regions keep the bytes written last.
            				ivtImageBuffer.put(imageRegion.getAddress() + i, imageRegionBytes.get(i));
            			}
            		}
            	}
            }
        } catch (Exception ex) {
            // Any exception during copying stops the copy but still returns the buffer.
            LOGGER.log(Level.WARNING, "Error writing to byte buffer ", ex);
        }

        return ivtImageBuffer.array();
    }
    
    /**
     * Same as getBinary, but over the full header image length and with the gmac region included
     * from IVTUtils.getSortedSegmentsWithGmac.
     */
    @SuppressWarnings ("resource")
    public byte[] getBinaryIncludingGmac() {
        ByteBuffer ivtImageBuffer = ByteBuffer.allocate(this.getIvtHeaderSetting().getImageLengthValue());
        // Regions are taken from a list that includes the gmac region, so its bytes are written
        // like any other region.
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
     * @param selectedFile
     */
    @SuppressWarnings ("resource")
    public void exportBlobToFile(File selectedFile) {
        // Writes every blob segment at its address, with default memory bytes in the gaps. It
        // refuses a target file used by a pointer, refuses when the controller reports tool
        // errors, and asks before writing files larger than the limit below. Any IOException is
        // only logged.
        Display currentDisplay = Display.getCurrent();
        try {
            if (!selectedFile.exists() && !selectedFile.createNewFile()) {
                LOGGER.log(Level.WARNING, "Error creating new file ");
            }
            for (IVTPointer pointer : this.pointers) {
                // A pointer image path equal to the target would be overwritten by the export, so
                // the export stops with ErrorMsg_FileAlreadyUsed; the check needs a display.
                if (pointer.getFilePathProperty().get().equals(selectedFile.getAbsolutePath())
                        && (currentDisplay != null)) {
                    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ErrorTitle_InvalidFile,
                        Messages.ErrorMsg_FileAlreadyUsed);
                    return;
                }
            }
            byte defaultMemValue = IVTUtils.getDefaultMemoryValue();
            // Create the sorted list of memory segments including memory segments of pointers
            LinkedHashMap<MemorySegment, byte[]> blobMemorySegments = this.getBlobMemorySegments();
            // Segments are gathered before the error check, so any confirmation dialogs in
            // getBlobMemorySegments appear even when the export is then refused.
            if (!IVTController.getInstance().hasIvtToolErrors()) {
                try (FileOutputStream outputStream = new FileOutputStream(selectedFile)) {
                    Object[] memSegs = blobMemorySegments.keySet().toArray();
                    // The file starts at the first segment's address, unless the selected device
                    // type defines a blob offset, which is used instead.
                    MemorySegment firstMemSeg = (MemorySegment) memSegs[0];
                    long lastAddress = firstMemSeg.getStartAddress();
                    EnumSetting deviceTypeSetting = IVTUtils.getDeviceTypeEnumSetting();
                    if (deviceTypeSetting != null) {
                        for (EnumSetting.ItemSetting currentItem : deviceTypeSetting.getItems()) {
                            if (currentItem.getLabel().equals(deviceTypeSetting.getCurrentSelection()) &&
                                !currentItem.getBlobOffset().equals("")) {
                                lastAddress = currentItem.getBlobOffsetValue();
                            }
                        }
                    }

                    ImageAddress ivtImgAddrSetting = this.getIvtImageSetting().getImageAddr();
                    EnumSetting imageValues = ivtImgAddrSetting.getImageValues();
                    // Reset lastAddr of blob
                    if ((imageValues != null) &&
                        (firstMemSeg.getStartAddress() < this.ivtImageMemSeg.getStartAddress())) {
                        // With an enum of image values and a segment below the image address, the
                        // file starts at address 0.
                        lastAddress = 0;
                    }
                    MemorySegment lastMemSeg = (MemorySegment) memSegs[memSegs.length - 1];
                    // For example, a start of 0x1000 and a last segment ending at 0x1FFF give
                    // 0x1000 bytes to write.
                    long fileSizeToWrite = (lastMemSeg.getEndAddress() - lastAddress) + 1;
                    // show warning message for exported files more than 1GB
                    if (fileSizeToWrite > 1000000000L) {
                        if ((currentDisplay != null) && !MessageDialog.openConfirm(currentDisplay.getActiveShell(),
                            Messages.FileTooLargeTitleBox, Messages.FileTooLargeMsgBox)) {
                            return;
                        }
                    }
                    // Entries are in ascending address order, so each gap is filled from the end
                    // of the previous segment to the start of the next.
                    for (Map.Entry<MemorySegment, byte[]> currentEntry : blobMemorySegments.entrySet()) {

                        MemorySegment currentMemSeg = currentEntry.getKey();
                        long currentAddr = currentMemSeg.getStartAddress();
                        // write to the file any gaps to reach the start address of the current mem segment
                        this.fillMemoryGaps(outputStream, currentAddr, lastAddress);
                        // After the gap is filled, the file position equals the segment's start
                        // address.
                        lastAddress = currentAddr;
                        // The image segment is written as its full binary and skips the padding
                        // step below.
                        if (currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
                            outputStream.write(currentEntry.getValue());
                            lastAddress += currentMemSeg.getSizeProperty().get();
                            continue;
                        } else if (currentMemSeg instanceof IVTPointer) {
                            IVTPointer currentIvtPointer = (IVTPointer) currentMemSeg;
                            // A pointer with a real path gets its bytes; an N/A pointer gets
                            // default bytes for its whole size.
                            if (!currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
                                outputStream.write(currentEntry.getValue());
                            } else {
                                int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
                                byte[] pointerBuff = new byte[currentPointerSize];
                                Arrays.fill(pointerBuff, defaultMemValue);
                                outputStream.write(pointerBuff, 0, currentPointerSize);
                            }
                        } else {
                            outputStream.write(currentEntry.getValue());
                        }
                        long memSegSize = currentMemSeg.getSizeProperty().get();
                        // Fill the memory gaps within the mem segment to match it's size
                        if (currentEntry.getValue().length < memSegSize) {
                            // Content shorter than the segment size is padded with default bytes
                            // up to the segment end; for example, 0x300 bytes in a 0x400 segment
                            // get 0x100 default bytes.
                            fillMemoryGaps(outputStream, lastAddress + memSegSize,
                                lastAddress + currentEntry.getValue().length);
                        }
                        // The position advances by the segment size, not by the number of bytes
                        // written.
                        lastAddress += memSegSize;
                    }
                    outputStream.flush();
                    IVTController.getInstance().setSaved(true);
                } catch (IOException err) {
                    LOGGER.log(Level.WARNING, "Error writing to file ", err);
                }
            } else {
                // Tool errors block the export and show ExportBlobImgErrorMessage when a display
                // exists.
                if (currentDisplay != null) {
                    MessageDialog.openError(currentDisplay.getActiveShell(), Messages.ExportBlobImage,
                        Messages.ExportBlobImgErrorMessage);
                }
                return;
            }
        } catch (IOException exception) {
            LOGGER.log(Level.WARNING, "Error while creating a new file during the Blob image export ", exception);
        }
    }

    /**
     * Collects blob segments in ascending address order, each mapped to the bytes to write: the
     * image binary, the life-cycle value, each pointer's regenerated image bytes, and custom
     * segment buffers. Pointers with an N/A path, empty or reserved pointers, and segments with
     * nothing to write are left out. A pointer image that differs from its file triggers a
     * confirmation in the UI.
     */
    private LinkedHashMap<MemorySegment, byte[]> getBlobMemorySegments() {
        LinkedHashMap<MemorySegment, byte[]> blobMemorySegments = new LinkedHashMap<>();
        List<@NonNull IVTPointer> availablePointersList = new ArrayList<>(this.pointers);
        // N/A pointers are dropped here before the empty and reserved filters, unlike in
        // getNextMemorySegmentInMemory.
        availablePointersList.removeIf(p -> p.getFilePathProperty().get().equals("N/A") == true);
        List<@NonNull MemorySegment> sortedMemSegs = new ArrayList<>(availablePointersList);
        sortedMemSegs.removeIf(p -> p.isEmpty() == true);
        sortedMemSegs.removeIf(p -> p.isReserved() == true);
        // The image segment is always added, so the map has at least that entry as long as the
        // segment keeps the Messages.IvtImage name.
        sortedMemSegs.add(this.ivtImageMemSeg);
        if (this.lifeCycleMemSeg != null) {
            sortedMemSegs.add(this.lifeCycleMemSeg);
        }
        // Add custom blob image segments
        for (ImageSegment imageSegment : this.customBlobImageSegments) {
            if ((imageSegment.getBufferToWrite() != null) &&
                !imageSegment.getName().equalsIgnoreCase("adkp_file")) {
                MemorySegment newMemSeg = new MemorySegment(imageSegment.getAddress(),
                    imageSegment.getSize(), imageSegment.getName(), false, false);
                sortedMemSegs.add(newMemSeg);
            }

        }

        // Sort the list of memory segments based on ascending order of the start addresses.
        sortedMemSegs.sort(Comparator.comparing(MemorySegment::getStartAddress));
        // Fill the blobMemorySegments sorted map
        for (MemorySegment currentMemSeg : sortedMemSegs) {
            // Custom field values of the image are generated before its binary is built, so the
            // binary holds them.
            if (currentMemSeg.getName().equals(UtilsText.safeString(Messages.IvtImage))) {
                IVTUtils.generateMemSegmentCustomFieldsValues(currentMemSeg);
                blobMemorySegments.put(currentMemSeg, this.getBinaryIncludingGmac());
            } else if (currentMemSeg.getName().equals("life_cycle_address")) {
                // The life-cycle entry is added only when both life-cycle settings exist and the
                // address setting is not disabled.
                StructSetting lifeCycleSetting = IVTUtils.getLifeCycleStructSetting();
                if (lifeCycleSetting != null) {
                    IntegerSetting lifeCycleIntegerSetting =
                        lifeCycleSetting.getIntegerSettingById("life_cycle_address");
                    EnumSetting lifeCycleEnumSetting =
                        lifeCycleSetting.getEnumSettingById("life_cycle");
                    if ((lifeCycleIntegerSetting != null) && (lifeCycleEnumSetting != null)) {
                        if (!lifeCycleIntegerSetting.getCurrentDisableState().get()) {
                            // The value written at the life-cycle address is the life_cycle enum's
                            // value, stored as an int into a buffer sized by the struct.
                            long address = lifeCycleEnumSetting.getValueToWrite();
                            ByteBuffer addressBuffer = ByteBuffer.allocate(lifeCycleSetting.getSizeValueInBytes());
                            blobMemorySegments.put(currentMemSeg,
                                addressBuffer.putInt((int) address).array());
                        }
                    }
                }
            } else if (currentMemSeg instanceof IVTPointer) {
                IVTPointer currentIvtPointer = (IVTPointer) currentMemSeg;
                if (!currentIvtPointer.getFilePathProperty().get().equals("N/A")) {
                    // A pointer whose file does not exist gets no entry, so its space is treated
                    // as a gap.
                    File pointerImageFile = new File(UtilsText.safeString(currentIvtPointer.getFilePathProperty().get()));
                    if(pointerImageFile.exists()) {
                    	APointerModule pointerModule = currentIvtPointer.getPointerModule();
                    	// Image modules supply regenerated bytes, including the gmac;
                    	// ByteBuffer.equals compares them byte for byte with the file on disk.
                    	if(pointerModule instanceof PointerImage) {
                    		PointerImage pointerImage = (PointerImage) pointerModule;
                    		byte[] pointerImageBytes = pointerImage.getBinaryIncludingGmac();
                    		ByteBuffer byteImage = IVTUtils.getByteImageFromFile(pointerImageFile);
                    		
                            ByteBuffer byteImageFromExportedBlob = ByteBuffer.wrap(pointerImageBytes);
                            if (byteImage != null) {
                            	// A difference is raised only in UI mode (a display exists and
                            	// headless is off); otherwise the regenerated bytes are used
                            	// silently.
                            	if (!byteImage.equals(byteImageFromExportedBlob)) {
                            		Display currentDisplay = Display.getCurrent();
                    				if (currentDisplay != null) {
                    					if (SWToolsProperties.isHeadlessOn() == false) {              					
                    						boolean confirmation =MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                    								Messages.PointerImage_TitleConfirmation,
                    								MessageFormat.format(
                    										UtilsText.safeString(Messages.PointerImage_DoYouWantToChangeConfig),
                    										currentIvtPointer.getName()));
                    						IVTPointerNode node = IVTLayoutUtils.getIvtPointerNodeByName(pointerModule.getIvtPointer().getName());
                    						// Confirming overwrites the pointer's file with the
                    						// regenerated bytes.
                    						if (confirmation) {
                    							BootUtils.exportToFile(pointerImageFile, byteImageFromExportedBlob.array());
                    							if(node != null)
                    								node.validatePathTextField();
                    						} else {
                    							// Declining leaves the file as it is, writes the
                    							// regenerated bytes to a temporary file, and points
                    							// the pointer's path field at it.
                    							File tempFile = IVTUtils.exportImageToTempLocation(byteImageFromExportedBlob.array(), currentIvtPointer.getName().replace(" ", ""));
                    							if(node != null && tempFile != null) {
                    								node.getFilePathTextField().setText(tempFile.toString());
                    								node.validatePathTextField();
                    							}
                    						}
                    					}
                    				}
                            	}
                            }	

                    		// The blob always receives the regenerated bytes, whichever answer was
                    		// given.
                    		blobMemorySegments.put(currentIvtPointer, pointerImageBytes);                     	
                    	} else {
                    		// Other pointers get their image with gmac from GenerateGmacUtils, and
                    		// are added only when both that image and the file bytes could be
                    		// read.
                    		ByteBuffer pointerImageBytes = GenerateGmacUtils.getPointerImageWithGmac(currentIvtPointer);
                    		ByteBuffer currentPointerImageBytes = IVTUtils.getByteImageFromFile(pointerImageFile);
                    		if (pointerImageBytes != null && currentPointerImageBytes != null) {
                    			if(!currentPointerImageBytes.equals(pointerImageBytes)) {
                    				Display currentDisplay = Display.getCurrent();
                    				if (currentDisplay != null) {
                    					if (SWToolsProperties.isHeadlessOn() == false) {              					
                    						boolean confirmation =MessageDialog.openQuestion(currentDisplay.getActiveShell(),
                    								Messages.PointerImage_TitleConfirmation,
                    								MessageFormat.format(
                    										UtilsText.safeString(Messages.PointerImage_DoYouWantToChangeConfig),
                    										currentIvtPointer.getName()));
                    						IVTPointerNode node = IVTLayoutUtils.getIvtPointerNodeByName(currentIvtPointer.getName());
                    						if (confirmation) {
                    							BootUtils.exportToFile(pointerImageFile, pointerImageBytes.array());
                    							if(node != null)
                    								node.validatePathTextField();
                    						} else {
                    							File tempFile = IVTUtils.exportImageToTempLocation(pointerImageBytes.array(), currentIvtPointer.getName().replace(" ", ""));
                    							if(node != null && tempFile != null) {
                    								node.getFilePathTextField().setText(tempFile.toString());
                    								node.validatePathTextField();
                    							}
                    						}
                    					}
                    				}
                    			}
                    			// As for image modules, the regenerated bytes go into the blob
                    			// regardless of the answer.
                    			blobMemorySegments.put(currentIvtPointer, pointerImageBytes.array());
                    		}
                    	}
                    }
                } else {
                    int currentPointerSize = (int) currentMemSeg.getSizeProperty().get();
                    byte[] pointerBuff = new byte[currentPointerSize];
                    Arrays.fill(pointerBuff, IVTUtils.getDefaultMemoryValue());
                    blobMemorySegments.put(currentMemSeg, pointerBuff);
                }
            } else {
                // Remaining segments are custom blob segments, matched back to their buffers by
                // name.
                ImageSegment currentImgSeg = getCustomImageSegmentByName(currentMemSeg.getName());
                if (currentImgSeg != null) {
                    ByteBuffer buffer = currentImgSeg.getBufferToWrite();
                    if (buffer != null) {
                        blobMemorySegments.put(currentMemSeg, buffer.array());
                    }
                }
            }
        }
        return blobMemorySegments;
    }

    /**
     *
     * @param input
     * @param output
     * @throws IOException
     */
    public static void copyLarge(InputStream input, OutputStream output) throws IOException {
        // Copies the whole input to the output in 1024-byte chunks until read returns -1; neither
        // stream is closed here.
        byte[] tmpBuffer = new byte[1024];
        int n = 0;
        while (-1 != (n = input.read(tmpBuffer))) {
            output.write(tmpBuffer, 0, n);
        }
    }

    /**
     *
     * @param out
     * @param currentAddress
     * @param lastAddress
     * @throws IOException
     */
    public void fillMemoryGaps(FileOutputStream out, long currentAddress, long lastAddress) throws IOException {
        // Writes currentAddress - lastAddress default memory bytes to the stream, first in chunks
        // of MEMORY_FILL_BUFFER_SIZE and then the remainder. Nothing is written when
        // currentAddress is not above lastAddress.
        byte defaultMemValue = IVTUtils.getDefaultMemoryValue();

        // For example, a gap of 40,000,000 is written as two chunks of 16,000,000 and then
        // 8,000,000. A gap of exactly 16,000,000 skips the loop and is written in one remainder
        // buffer.
        if ((currentAddress - lastAddress) > IVTImage.MEMORY_FILL_BUFFER_SIZE) {
            byte[] buffer = new byte[IVTImage.MEMORY_FILL_BUFFER_SIZE];
            Arrays.fill(buffer, defaultMemValue);
            while ((currentAddress - lastAddress) > IVTImage.MEMORY_FILL_BUFFER_SIZE) {
                out.write(buffer);
                lastAddress += IVTImage.MEMORY_FILL_BUFFER_SIZE;
            }
        }

        // The remainder buffer is at most one chunk in size, so the int cast cannot overflow.
        if (currentAddress > lastAddress) {
            byte[] buffer = new byte[(int) (currentAddress - lastAddress)];
            Arrays.fill(buffer, defaultMemValue);
            out.write(buffer);
        }
    }

    /**
     * Evaluates every disable condition of a setting and ORs the matches into one disable state,
     * which is stored on the setting and returned. A condition can name the image address, the
     * image lock, the align address, a pointer field written as <pointer name>_<field id> (start
     * address, size, file path, lock, or state for the reserved flag), or, failing those, a struct
     * setting. Numbers may be in XML hex or decimal form, and lock or state values are "true" or
     * "false", ignoring case.
     */
    public boolean establishComponentState(ABaseComponentSetting componentSetting) {
        boolean currentState = false;

        List<ABaseComponentSetting.DisableCondition> disableConditionsList = componentSetting.getDisableConditionsList();
        IVTImageSetting ivtImageSetting = this.getIvtImageSetting();
        IVTAutoAlignSetting autoAlignSetting = this.getIvtAutoAlignSetting();
        ValueLockedSetting ivtAddressLocked = ivtImageSetting.getAddrLocked();

        // One matching condition is enough; later conditions cannot clear a match.
        for (ABaseComponentSetting.DisableCondition currentCondition : disableConditionsList) {
            String fieldId = currentCondition.getFieldId();
            String fieldValue = currentCondition.getFieldValue();

            // For example, a condition value of 0x1000 in either form matches when the image
            // segment starts at 4096.
            if (fieldId.equalsIgnoreCase(ivtImageSetting.getImageAddr().getId())) {
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= condValue == getIvtImageMemSeg().getStartAddress();
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= condValue == getIvtImageMemSeg().getStartAddress();
                }
            } else if ((ivtAddressLocked != null) && (fieldId.equalsIgnoreCase(ivtAddressLocked.getId()))) {
                // A "true" value matches a locked image and "false" an unlocked one; any other
                // value matches neither.
                if (("true".equalsIgnoreCase(fieldValue) && getIvtImageMemSeg().isLocked()) || ("false".equalsIgnoreCase(fieldValue) && !getIvtImageMemSeg().isLocked())) {
                    currentState = true;
                }
            } else if (fieldId.equalsIgnoreCase(autoAlignSetting.getAlignAddr().getId())) {
                // Align address conditions compare against alignStartAddress, not the image
                // address.
                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                    currentState |= condValue == alignStartAddress.get();
                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                    currentState |= condValue == alignStartAddress.get();
                }
            } else {
                // Every pointer is checked, so a condition can match any pointer whose field id it
                // names.
                for (IVTPointer ivtPointer : this.pointers) {
                    IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
                    if (ivtPointerSetting != null) {
                        // Field ids are compared ignoring case.
                        String possibleFieldID = ivtPointerSetting.getName() + "_" + ivtPointerSetting.getStartAddress().getId();
                        if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                            if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                currentState |= condValue == ivtPointer.getStartAddress();
                            } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                currentState |= condValue == ivtPointer.getStartAddress();
                            }
                        } else {
                            possibleFieldID = ivtPointerSetting.getName() + "_" + ivtPointerSetting.getPointerSize().getId();
                            if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                if (NumberFormatValidator.isValidXmlHexFormat(fieldValue)) {
                                    long condValue = NumberFormatValidator.getDecimalLongFromXmlHex(fieldValue);
                                    currentState |= condValue == ivtPointer.getSizeProperty().get();
                                } else if (NumberFormatValidator.isValidDecimal(fieldValue)) {
                                    long condValue = NumberFormatValidator.getLongFromStringDecimal(fieldValue);
                                    currentState |= condValue == ivtPointer.getSizeProperty().get();
                                }
                            } else {
                                possibleFieldID = ivtPointerSetting.getName() + "_" + ivtPointerSetting.getFilePath().getId();
                                if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                    // File path conditions compare the path text, ignoring case.
                                    currentState |= fieldValue.equalsIgnoreCase(ivtPointer.getFilePathProperty().get());
                                } else {
                                    possibleFieldID = ivtPointerSetting.getName() + "_" +
                                        ivtPointerSetting.getAddrLocked().getId();
                                    if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                        if (("true".equalsIgnoreCase(fieldValue) && ivtPointer.isLocked()) ||
                                            ("false".equalsIgnoreCase(fieldValue) && !ivtPointer.isLocked())) {
                                            currentState = true;
                                        }
                                    } else {
                                        // The state field tests the pointer's reserved flag, using
                                        // the same true and false rule as the lock.
                                        possibleFieldID = ivtPointerSetting.getName() + "_" + "state";
                                        if (fieldId.equalsIgnoreCase(possibleFieldID)) {
                                            if (("true".equalsIgnoreCase(fieldValue) && ivtPointer.isReserved()) ||
                                                ("false".equalsIgnoreCase(fieldValue) && !ivtPointer.isReserved())) {
                                                currentState = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // The state found so far is stored before the struct checks, because those checks
                // OR into the setting's stored state and return it.
                componentSetting.setCurrentDisableState(currentState);
                for (StructSetting condStructSetting : this.getIvtConfig().getIVTComponents().getStructSettingList()) {
                    currentState =
                        this.checkComponentStateGivenByStructSettings(componentSetting, condStructSetting,
                            currentCondition);
                }
            }
        }
        // The final state is stored once more, so the setting ends up with the value returned.
        componentSetting.setCurrentDisableState(currentState);
        return currentState;
    }

    /**
     * @param componentSetting
     */
    public boolean checkComponentStateByActionEventNode(ABaseComponentSetting componentSetting, String nodeID) {
    	// Recomputes the state only when the setting has a disable condition on nodeID; otherwise
    	// the current disable state is stored and returned unchanged.
    	boolean currentState = componentSetting.getCurrentDisableState().get();
    	ABaseComponentSetting.DisableCondition disableCondition = componentSetting.getDisableConditionByFieldId(nodeID);
    	if(disableCondition != null) {
    		currentState = this.establishComponentState(componentSetting);
    	}
    	componentSetting.setCurrentDisableState(currentState);
    	return currentState;
    }

    /**
     * Each pointer's reserved flag follows its setting's recomputed disable state for the changed
     * node; pointer nodes are then refreshed.
     */
    public void checkAllPointersStateByActionEventNode(String nodeID) {
        for (IVTPointer ivtPointer : this.pointers) {
            IVTPointerSetting ivtPointerSetting = ivtPointer.getXmlSetting();
            if (ivtPointerSetting != null) {
                ivtPointer.setReserved(this.checkComponentStateByActionEventNode(ivtPointerSetting, nodeID));
            }
        }
        IVTLayoutUtils.updateAllPointerNodesEnState();
    }

    /**
     * Checks one condition against the enum, bool and integer settings of a struct with the
     * condition's field id, and against its nested structs recursively. Each match is OR-ed into
     * the component's stored disable state, and the stored state is returned. Settings that are
     * themselves disabled are ignored.
     */
    public boolean checkComponentStateGivenByStructSettings(ABaseComponentSetting componentSetting, StructSetting condStructSetting,
            ABaseComponentSetting.DisableCondition disableCondition) {

        String fieldId = disableCondition.getFieldId();
        String fieldValue = disableCondition.getFieldValue();

        EnumSetting ivtCustomEnumCondition = BootUtils.getEnumSettingById(condStructSetting, fieldId);
        // An enum matches when its current selection equals the condition value, ignoring case.
        if ((ivtCustomEnumCondition != null) && !ivtCustomEnumCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            state |= fieldValue.equalsIgnoreCase(ivtCustomEnumCondition.getCurrentSelection());
            componentSetting.setCurrentDisableState( state );
        }

        BoolSetting ivtCustomBoolCondition = BootUtils.getBoolSettingById(condStructSetting, fieldId);
        if ((ivtCustomBoolCondition != null) && !ivtCustomBoolCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            // A bool matches when the value is "true" and the box is selected, or the value is
            // "false" and it is not.
            if ((!"true".equalsIgnoreCase(fieldValue) || ivtCustomBoolCondition.getCurrentSelection()) &&
                (!"false".equalsIgnoreCase(fieldValue) || !ivtCustomBoolCondition.getCurrentSelection())) {
                state = true;
            }
            componentSetting.setCurrentDisableState( state );
        }

        IntegerSetting ivtCustomIntegerCondition = BootUtils.getIntegerSettingById(condStructSetting, fieldId);
        if ((ivtCustomIntegerCondition != null) && !ivtCustomIntegerCondition.getCurrentDisableState().get()) {
            boolean state = componentSetting.getCurrentDisableState().get();
            // The condition value must be something Long.decode accepts, such as 16 or 0x10; it is
            // compared with the value to write.
            state |= (Long.decode(fieldValue) == ivtCustomIntegerCondition.getValueToWrite());
            componentSetting.setCurrentDisableState( state );
        }

        // Nested structs are checked with the same condition, and their matches accumulate on the
        // component.
        for (StructSetting structSetting : condStructSetting.getStructSettingList()) {
            this.checkComponentStateGivenByStructSettings(componentSetting, structSetting, disableCondition);
        }

        return componentSetting.getCurrentDisableState().get();
    }

    /**
     * Recomputes the disable state of every reserved value, alignment, limit and default value
     * constraint, one category after another.
     */
    public void updateConstraintsSettingsState() {

        for (ReservedValuesSetting reservedValues : this.getIvtReservedValues()) {
            this.establishComponentState(reservedValues);
        }
        for (AlignToValueSetting alignToVal : this.getIvtAlignToValueSetting()) {
            this.establishComponentState(alignToVal);
        }

        for (LimitValuesSetting limitValues : this.getLimitValuesSetting()) {
            this.establishComponentState(limitValues);
        }

        for (DefaultValueSetting defaultValue : this.getDefaultValueSetting()) {
            this.establishComponentState(defaultValue);
        }

    }

    /**
     * Returns every top-level struct to its initial values. The life-cycle segment's lock and
     * address are also reset, except while the controller reports isMexImportProcessRunning or
     * when no segment exists.
     */
    public void resetStructsToInitialValues() {
        for (StructSetting structSetting : this.getIvtConfig().getIVTComponents()
                .getStructSettingList()) {
            BootUtils.resetStructToInitialValues(structSetting);
        }
        MemorySegment lifeCycleSegment = this.getLifeCycleMemSeg();
        // The struct reset above still runs during that import; only the life-cycle segment is
        // kept.
        if (!IVTController.getInstance().isMexImportProcessRunning() && (lifeCycleSegment != null)) {
            IVTUtils.resetLifeCycleLockedProperty(lifeCycleSegment);
            IVTUtils.resetLifeCycleAddress(lifeCycleSegment);
        }
    }

    /**
     * Builds the list again and attaches modules in that order, since modules are set per pointer
     * in the new list.
     */
    public void resetPointers() {
        this.pointers = this.setupDummyPointersConfiguration();
        IVTUtils.setPointersModules(this);
    }

    /**
     * Resets the settings of every attached module; pointers without a module are skipped.
     */
    public void resetPointersModules() {
        for (IVTPointer ivtPointer : this.pointers) {
            APointerModule pointerModule = ivtPointer.getPointerModule();
            if (pointerModule != null) {
                pointerModule.resetAllSettings();
            }
        }
    }
    
    public ArrayList<@NonNull MemorySegment> getSegmentsList() {
        return this.ivtSegments;
    }
    
    public SimpleBooleanProperty getSegmentRefreshProperty() {
        return this.segmentRefresh;
    }
    
    /**
     * Rebuilds the segment list used for overlap checking: the image segment, the life-cycle
     * segment when its setting is enabled, each non-reserved pointer with its non-reserved system
     * image segments, and the reserved constraint segments. It then notifies listeners.
     */
    public void refreshSegmentsList() {
        this.getSegmentsList().clear();
        // Old overlap problems are cleared first, so only problems found from the new list remain.
        IVTController.getInstance().getProblemsManager().clearProblems(ABootProblem.Type.ADDRESS_MEMORY_OVERLAPPING);
        this.getSegmentsList().add(this.getIvtImageMemSeg());
        
        MemorySegment lifeCycleMemSegment = this.getLifeCycleMemSeg();
        if (lifeCycleMemSegment != null) {
            IntegerSetting integerSetting = IVTUtils.getIntegerSettingByMemorySegment(lifeCycleMemSegment);
            // A life-cycle segment without a matching integer setting is left out.
            if ((integerSetting != null) && (integerSetting.getCurrentDisableState().get() == false))
                this.getSegmentsList().add(lifeCycleMemSegment);
        }
        
        // Reserved pointers are left out together with their system image segments.
        for (IVTPointer ivtPointer : this.getPointersList()) {
            if (!ivtPointer.isReserved()) {
                this.getSegmentsList().add(ivtPointer);
                APointerModule pointerModule = ivtPointer.getPointerModule();
                if (pointerModule instanceof PointerConfiguration) {
                    PointerConfiguration pointerConfiguration = (PointerConfiguration) pointerModule;
                    if (!pointerConfiguration.getSysImgPointerSegment().isReserved())
                        this.getSegmentsList().add(pointerConfiguration.getSysImgPointerSegment());
                    if (!pointerConfiguration.getSysImgBackupPointerSegment().isReserved())
                        this.getSegmentsList().add(pointerConfiguration.getSysImgBackupPointerSegment());
                }
            }
        }
        
        // Reserved constraint segments are appended last, after all pointers.
        this.getSegmentsList().addAll(IVTImage.getReservedSegments());
        // Setting false and then true makes listeners see a change even when the property was
        // already true.
        this.getSegmentRefreshProperty().set(false);
        this.getSegmentRefreshProperty().set(true);        
    }
    
    /**
     * Static, so it reads the configuration straight from the controller. Builds one segment for
     * each reserved value that is enabled and marked to show, and returns an empty list when there
     * are no constraints.
     */
    public static List<@NonNull MemorySegment> getReservedSegments() {
        List<@NonNull MemorySegment> reservedMemorySegments = new ArrayList<>();
        IVTConfiguration ivtConfig = IVTController.getInstance().getIvtConfig();
        ConstraintsSetting constraintsSetting = ivtConfig.getConstraints();
        if (constraintsSetting != null) {
            for (ReservedValuesSetting reservedValue : constraintsSetting.getReservedValues()) {
                // The start comes from the reserved value unless a QuadSPI parameters setting
                // exists.
                long startAddress = reservedValue.getStartReservedValue();
                // Disabled reserved values, and those not marked to show, produce no segment.
                if (!reservedValue.getCurrentDisableState().get() && reservedValue.shouldShowSegment()) {
                    InputFileSetting quadSpiParameters = IVTUtils.getQuadSpiParametersInputFileSetting();
                    if (quadSpiParameters != null) {
                        // Place the reserved segment at the QuadSPI parameters address for the current device type
                        startAddress = IVTUtils.getInputFileSettingAddressBasedOnDeviceType(quadSpiParameters);
                    }
                    // The size comes from the reserved range, end minus start plus one; for
                    // example, 0x100 to 0x1FF gives 0x100 (256), even when the start was moved to
                    // the QuadSPI address.
                    MemorySegment reservedSegment = new MemorySegment(
                        startAddress,
                        reservedValue.getEndReservedValue() - reservedValue.getStartReservedValue() + 1,
                        UtilsText.safeString(reservedValue.getLabel()),
                        false, true, false);
                    reservedMemorySegments.add(reservedSegment);
                }
            }
            return reservedMemorySegments;
        } else {
            return reservedMemorySegments;
        }
    }
}
