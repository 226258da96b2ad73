package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.ABaseComponentSetting;
import com.ralvelor.swtools.bootimage.settings.BoolSetting;
import com.ralvelor.swtools.bootimage.settings.ConstraintsSetting;
import com.ralvelor.swtools.bootimage.settings.DefaultValueSetting;
import com.ralvelor.swtools.bootimage.settings.EnableStateSetting;
import com.ralvelor.swtools.bootimage.settings.EnumSetting;
import com.ralvelor.swtools.bootimage.settings.ImageAddress;
import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.settings.IntegerSetting;
import com.ralvelor.swtools.bootimage.settings.LimitValuesSetting;
import com.ralvelor.swtools.bootimage.settings.StructSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.bootimage.utils.BootXmlConstants;
import com.ralvelor.swtools.common.uct.utils.UctUtils;
import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatValidator;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.model.setting.BaseAddrSetting;
import com.ralvelor.swtools.ivt.model.setting.CustomPointerSetting;
import com.ralvelor.swtools.ivt.utils.CustomPointersDialog;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import java.io.File;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class IVTImage {
	
	private static final Logger LOGGER = LogManager
			.getLogger(IVTImage.class);
	/**
	 * Custom pointers found in the image are appended here.
	 */
	private @NonNull List<@NonNull IVTPointer> pointers;
	private MemorySegment ivtImageMemSeg;
	private ArrayList<@NonNull MemorySegment> ivtSegments;
	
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
}
