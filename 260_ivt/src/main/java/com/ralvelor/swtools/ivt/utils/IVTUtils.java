package com.ralvelor.swtools.ivt.utils;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.mcu.IMcu;
import com.ralvelor.swtools.ivt.mcu.Mcu;
import com.ralvelor.swtools.ivt.model.BootTarget;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.IVTPointer;
import com.ralvelor.swtools.ivt.model.PointerImage;
import com.ralvelor.swtools.ivt.model.setting.AlignToValueSetting;
import com.ralvelor.swtools.ivt.model.setting.BoolSetting;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs.LimitValuesRef;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsRefs.ReservedValuesRef;
import com.ralvelor.swtools.ivt.model.setting.ConstraintsSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting;
import com.ralvelor.swtools.ivt.model.setting.EnumSetting.ItemSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTBootConfigSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTImageSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerSetting;
import com.ralvelor.swtools.ivt.model.setting.IVTPointerTable;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
import com.ralvelor.swtools.ivt.model.setting.ImageStructConfig;
import com.ralvelor.swtools.ivt.model.setting.InputFileSetting;
import com.ralvelor.swtools.ivt.model.setting.IntegerSetting;
import com.ralvelor.swtools.ivt.model.setting.LimitValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.ReservedValuesSetting;
import com.ralvelor.swtools.ivt.model.setting.StructSetting;
import com.ralvelor.swtools.ivt.views.AutomaticAlignNode;
import com.ralvelor.swtools.ivt.views.IVTPointerNode;
import com.ralvelor.swtools.ivt.views.IVTSceneCreator;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTBootConfiguration;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTPointer;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTRecords;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStruct;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTStructComponent;
import com.ralvelor.swtools.provider.configuration.storage.ivt.StorageIVTTool;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.VBox;

/**
 * The {@code IVTUtils} class acts as a comprehensive utility suite for managing
 * application configurations, UI updates, and data validation. It provides
 * static methods to handle cross-referencing between internal models and
 * storage layers, manage UI scroll behavior, and perform mathematical
 * validations (alignment, range, and reservation checks).
 */
public class IVTUtils {

	/**
	 * Retrieves the {@link StorageIVTPointer} from the application's storage
	 * layer that corresponds to the provided {@link IVTPointer} instance based
	 * on its index in the image list.
	 *
	 * @param ivtPointer
	 *            The {@code IVTPointer} for which the storage representation is
	 *            needed. Must not be {@code null}.
	 * @return The corresponding {@link StorageIVTPointer} if found; otherwise,
	 *         {@code null}.
	 */
	public static @Nullable StorageIVTPointer getIvtPointerFromStorage(@NonNull IVTPointer ivtPointer) {

		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();

		if (stIvtTool != null) {

			// Pointers are matched to storage by position, so the storage list must follow the
			// same order as the image's pointer list. A pointer that is absent from its own image
			// list gives -1 and a null result.
			int index = ivtPointer.getIVTImage().getPointersList().indexOf(ivtPointer);

			StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();

			if (stIvtRecords != null) {

				ArrayList<@NonNull StorageIVTPointer> ivtPointers = stIvtRecords.getIvtPointers();

				// The storage list must hold at least index + 1 entries; a shorter list returns
				// null.
				if ((index != -1) && (ivtPointers.size() > 0) && (ivtPointers.size() >= index + 1)) {
					return stIvtRecords.getIvtPointers().get(index);
				}
			}
		}

		return null;
	}

	/**
	 * Retrieves the {@link IVTPointerSetting} from the XML configuration model
	 * corresponding to the given {@link IVTPointer}. This utility searches the
	 * pointer list and returns the settings object associated with the pointer.
	 *
	 * @param ivtPointer
	 *            The target {@code IVTPointer} to resolve. Must not be
	 *            {@code null}.
	 * @return The corresponding {@link IVTPointerSetting} or {@code null} if not
	 *         found.
	 */
	public static @Nullable IVTPointerSetting getIvtPointerSettingFromXml(@NonNull IVTPointer ivtPointer) {

		List<@NonNull IVTPointerSetting> ivtPointersSettingList = ivtPointer.getIVTImage().loadIvtPointerTable()
				.getIvtPointersList();

		if (!ivtPointersSettingList.isEmpty()) {

			int index = ivtPointer.getIVTImage().getPointersList().indexOf(ivtPointer);

			if ((index != -1) && (ivtPointersSettingList.size() >= index + 1)) {

				IVTPointerSetting pointerSetting = ivtPointersSettingList.get(index);

				// The positional match is accepted only when the names agree; otherwise a name
				// scan runs, and among duplicate names the first match wins. The scan is reached
				// only when the index lies within the settings list, so a pointer beyond its end
				// returns null even if a setting with the same name exists.
				if (pointerSetting.getName().equals(ivtPointer.getName())) {
					return pointerSetting;
				} else {

					for (IVTPointerSetting currentPointerSetting : ivtPointersSettingList) {
						if (currentPointerSetting.getName().equals(ivtPointer.getName())) {
							return currentPointerSetting;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Synchronizes the storage tool's current image settings with the default
	 * values defined in the IVT configuration. This includes reset addresses,
	 * lock states, component values (Boolean, Enum, Integer, and InputFiles)
	 * and the boot configuration.
	 */
	public static void resetStorageIvtImageToDefault() {

		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();

		if (stIvtTool != null) {

			IVTImageSetting ivtImageSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getIvtImage();
			IVTBootConfigSetting bootConfigSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
					.getBootConfig();

			StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();

			if (stIvtRecords != null) {

				// Long.toHexString writes lowercase digits without leading zeros, so 255 becomes
				// "0xff"; a negative value prints as 16 hex digits.
				stIvtRecords.getIvtImage()
						.setStartAddress(UtilsText.safeString(
								"0x" + Long.toHexString(ivtImageSetting.getIvtImageAddrInitValue())));

				stIvtRecords.getIvtImage().setLocked(ivtImageSetting.getAddrLocked().getState());

				// The automatic-align start address is reset to the same initial image address.
				stIvtRecords.getAutomaticAlign().setStartAddress(UtilsText.safeString(
						"0x" + Long.toHexString(ivtImageSetting.getIvtImageAddrInitValue())));

				for (StructSetting structSetting : IVTController.getInstance().getIvtConfig().getIVTComponents()
						.getStructSettingList()) {

					StorageIVTStruct stStruct = stIvtRecords.getIvtStructFromStorageByName(structSetting.getId());

					if (stStruct != null) {

						for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {

							StorageIVTStructComponent stStructComponent = stStruct
									.getSettingFromStorageByName(boolSetting.getId());

							if (stStructComponent != null) {
								stStructComponent.setValue(boolSetting.getInitValue());
							}
						}

						for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {

							StorageIVTStructComponent stStructComponent = stStruct
									.getSettingFromStorageByName(enumSetting.getId());

							if (stStructComponent != null) {

								// Storage keeps the item's custom component label, not its id. An
								// init value that matches no item leaves the stored value
								// unchanged.
								Optional<ItemSetting> initSelectedItem = Optional.ofNullable(enumSetting.getItemById(
										enumSetting.getInitValue()));

								if (initSelectedItem.isPresent()) {
									stStructComponent.setValue(initSelectedItem.get().getCustomComponentLabel());
								}
							}
						}

						for (IntegerSetting integerSetting : structSetting.getIntegerSettingList()) {

							StorageIVTStructComponent stStructComponent = stStruct
									.getSettingFromStorageByName(integerSetting.getId());

							if (stStructComponent != null) {

								// Hex init values are rewritten in lowercase "0x" form and decimal
								// ones are copied as written. Any other init value leaves the
								// stored value untouched.
								if (NumberFormatValidator.isValidXmlHexFormat(integerSetting.getInitValue())) {
									stStructComponent.setValue("0x" + Long.toHexString(
											NumberFormatValidator.getXmlHexToDecLongValue(integerSetting.getInitValue())));
								} else if (NumberFormatValidator.isValidDecimal(integerSetting.getInitValue())) {
									stStructComponent.setValue(integerSetting.getInitValue());
								}
							}
						}

						for (InputFileSetting inputFile : structSetting.getInputFiles()) {

							StorageIVTStructComponent stStructComponent = stStruct
									.getSettingFromStorageByName(inputFile.getId());

							if (stStructComponent != null) {
								stStructComponent.setValue(inputFile.getInitValue());
							}
						}
					}
				}

				IMcu mcu = IVTController.getInstance().getMcu();

				// Boot configuration defaults are applied only when the controller's MCU is a Mcu
				// instance.
				if (mcu instanceof Mcu) {
					
					StorageIVTBootConfiguration stIvtBootConfig = stIvtRecords.getBootConfiguration();

					if (stIvtBootConfig != null && bootConfigSetting != null) {

						for (StructSetting structSetting : bootConfigSetting.getStructSettingList()) {

							StorageIVTStruct stStruct = stIvtBootConfig
									.getStructFromStorageByName(structSetting.getId());

							// A struct without enum settings is skipped entirely, including its
							// bool settings.
							if (stStruct != null && !structSetting.getEnumSettingList().isEmpty()) {

								for (EnumSetting enumSetting : structSetting.getEnumSettingList()) {

									StorageIVTStructComponent stSetting = stStruct
											.getSettingFromStorageByName(enumSetting.getId());

									Optional<ItemSetting> defaultItem = Optional.ofNullable(
											enumSetting.getItemById(enumSetting.getInitValue()));

									if (stSetting != null && defaultItem.isPresent()) {

										// The model's current selection is reset as well, and
										// storage is written only when its value differs.
										enumSetting.setCurrentSelection(defaultItem.get().getCustomComponentLabel());

										if(!stSetting.getValue().equals(enumSetting.getCurrentSelection())) {
											stSetting.setValue(enumSetting.getCurrentSelection());
										}
									}
								}

								for (BoolSetting boolSetting : structSetting.getBoolSettingList()) {

									StorageIVTStructComponent stSetting = stStruct
											.getSettingFromStorageByName(boolSetting.getId());

									if (stSetting != null) {

										// Only the exact lowercase string "true" selects true;
										// storage receives the init string itself.
										boolSetting.setCurrentSelection(boolSetting.getInitValue().equals("true"));

										if(!stSetting.getValue().equals(boolSetting.getInitValue())) {
											stSetting.setValue(boolSetting.getInitValue());
										}
									}
								}
							}
						}

						List<@NonNull BootTarget> bootTargets;
						EnumSetting bootTargetSetting;
						// Sorting happens on this copy, not on the list returned by
						// getBootTarget().
						bootTargets = new ArrayList<>(bootConfigSetting.getBootTarget());
						bootTargetSetting = bootConfigSetting.getBootTargetSetting();

						if (bootTargetSetting != null) {
							// This stores the setting's current selection, not its init value.
							stIvtBootConfig.setTarget(bootTargetSetting.getCurrentSelection());
						} else {
							// Without a boot target setting, the target with the lowest value is
							// chosen. An empty target list makes get(0) throw
							// IndexOutOfBoundsException.
							bootTargets.sort(Comparator.comparing(BootTarget::getValue));
							stIvtBootConfig.setTarget(bootTargets.get(0).getName());
						}
					}
				}
			}
		}
	}

	/**
	 * Restores all pointers in the storage tool to their default XML-defined
	 * values, including names, addresses, sizes, and lock states.
	 */
	public static void resetStorageIvtPointersToDefault() {

		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();

		if (stIvtTool != null) {
			StorageIVTRecords stIvtRecords = stIvtTool.getIvtRecords();
			if (stIvtRecords != null) {

				IVTPointerTable pointerTableSetting = IVTController.getInstance().getIvtConfig().getIVTComponents()
						.getIVTPointerTable();

				// Clearing and refilling the list in XML order, with each index equal to its
				// position, keeps the positional mapping in getIvtPointerFromStorage valid.
				stIvtRecords.getIvtPointers().clear();

				int index = 0;

				for (IVTPointerSetting ivtPointerSetting : pointerTableSetting.getIvtPointersList()) {

					StorageIVTPointer stIvtPointer = new StorageIVTPointer();

					stIvtPointer.setIndex(index);

					stIvtPointer.setName(ivtPointerSetting.getName());

					stIvtPointer.setStartAddress(UtilsText
							.safeString("0x" + Long.toHexString(ivtPointerSetting.getInitialStartAddressVal())));

					// The size is stored in decimal, while the start address above is stored in
					// "0x" hex.
					stIvtPointer.setSize(UtilsText.safeString(Long.toString(ivtPointerSetting.getInitialPointerSizeVal())));

					stIvtPointer.setFilePath(ivtPointerSetting.getFilePath().getInitValue());

					stIvtPointer.setLocked(ivtPointerSetting.getAddrLocked().getState());

					stIvtPointer.setReserved(ivtPointerSetting.getCurrentDisableState().get());

					stIvtRecords.getIvtPointers().add(index, stIvtPointer);

					// A reserved pointer writes the default memory byte value into both its
					// address and size fields instead of its initial values.
					if (ivtPointerSetting.getCurrentDisableState().get()) {

						byte defaultMemValue = IVTController.getInstance().getDefaultMemoryValue();

						ivtPointerSetting.getStartAddress().setValueToWrite(defaultMemValue);
						ivtPointerSetting.getPointerSize().setValueToWrite(defaultMemValue);

					} else {

						ivtPointerSetting.getStartAddress().setValueToWrite(ivtPointerSetting.getInitialStartAddressVal());
						ivtPointerSetting.getPointerSize().setValueToWrite(ivtPointerSetting.getInitialPointerSizeVal());
					}

					index++;
				}
			}
		}
	}

	/**
	 * Ensures that a specific {@link Node} is scrolled into view within its
	 * parent {@link ScrollPane}. It calculates the required vertical scroll
	 * value to center the node in the viewport.
	 *
	 * @param currentPane
	 *            The container ({@link VBox}) being tracked for focus. Must not
	 *            be {@code null}.
	 * @param node
	 *            The {@link Node} to make visible. Must not be {@code null}.
	 */
	public static void ensureVisible(@NonNull VBox currentPane, @NonNull Node node) {

		ScrollPane pane = null;
		Parent parent = currentPane.getParent();
		while (parent != null && !(parent instanceof ScrollPane)) {
			parent = parent.getParent();
		}
		if (parent != null)
			pane = (ScrollPane) parent;

		// This is checked only when assertions are enabled. currentPane must have a ScrollPane
		// ancestor, or the next line throws NullPointerException.
		assert pane != null;

		double height = pane.getContent().getBoundsInLocal().getHeight();
		// y is the node's vertical centre in its parent's coordinates, which the formula below
		// treats as a position in the scroll content.
		double y = ((node.getBoundsInParent().getMaxY() + node.getBoundsInParent().getMinY()) / 2.0);
		double v = pane.getViewportBounds().getHeight();

		// This places y in the middle of the viewport, scaled to the pane's Vmax. For example,
		// with content 1000 high, a viewport of 200 and a node centre of 500: (500 - 100) / (1000
		// - 200) = 0.5 of Vmax.
		pane.setVvalue(pane.getVmax() * ((y - 0.5 * v) / (height - v)));
	}

	/**
	 * Iterates through all UI containers and their child {@link IVTPointerNode}
	 * objects to update their disabled (enabled/disabled) state based on the
	 * model's reserved status.
	 */
	public static void updateAllPointerNodesEnState() {

		IVTSceneCreator scene = IVTController.getInstance().getIVTScene();

		if (scene != null) {

			scene.getIvtPointersAddresses().clear();

			for (VBox container : scene.getIvtPointersContainers()) {

				IVTPointerNode pointerNode;

				for (Node children : container.getChildren()) {

					if (children instanceof IVTPointerNode) {

						pointerNode = (IVTPointerNode) children;

						// Reserved pointers are disabled and all others are enabled.
						pointerNode.setDisable(pointerNode.getIvtSeg().getReservedProperty().get());
					}
				}
			}
		}
	}

	/**
	 * Validates a specific region within a {@link ByteBuffer} against the
	 * expected logic defined by an {@link ImageHeader} configuration. It
	 * supports both single-field comparisons (using a direct hex/long value)
	 * and multi-field structure validations (tag, length, and version).
	 *
	 * @param header
	 *            The header metadata defining offsets, sizes, and expected
	 *            values. Must not be {@code null}.
	 * @param byteImage
	 *            The binary data buffer to be analyzed. Must not be
	 *            {@code null}.
	 * @return {@code true} if the bytes at the specified offset match the
	 *         expected values defined in the header; {@code false} otherwise.
	 */
	public static boolean isFileValid(@NonNull ImageHeader header, @NonNull ByteBuffer byteImage) {

		boolean isValid = false;

		byte[] headerArray = new byte[header.getSizeValueInBytes()];

		if (header.getOffsetValue() + headerArray.length <= byteImage.capacity()) {

			for (int i = 0; i < header.getSizeValueInBytes(); i++) {
				// The absolute get leaves the buffer position unchanged. The guard above checks that
				// the header, at its offset, fits within the buffer's capacity.
				headerArray[i] = byteImage.get(header.getOffsetValue() + i);
			}

			// The header bytes pass through convertEndianness with the header's configured byte
			// order before the big-endian helpers below read them.
			headerArray = NumberFormatter.convertEndianness(headerArray, header.getSizeValueInBytes(),
					header.getByteOrder());

			// A non-empty expected value selects a single comparison of the whole field. An empty
			// one selects the tag, length and version checks.
			if (!header.getValue().equals("")) {

				// headerArray already starts at the header offset
				long headerValue = getLongValueFromByteArray(headerArray, 0,
						header.getSizeValueInBytes());

				if (headerValue == header.getHeaderValue()) {
					isValid = true;
				}

			} else {

				// Tag, length and version offsets are relative to the start of the header bytes,
				// not to the whole image. Each check runs only when the previous one matched.
				int imageHeaderTag = getIntValueFromByteArray(headerArray, header.getTag().getOffsetValue(),
						header.getTag().getSizeValue());
				if (imageHeaderTag == header.getTagValue()) {

					int imageLength = getIntValueFromByteArray(headerArray, header.getImageLength().getOffsetValue(),
							header.getImageLength().getSizeValue());

					if (imageLength == header.getImageLengthValue()) {

						int imageVersion = getIntValueFromByteArray(headerArray, header.getVersion().getOffsetValue(),
								header.getVersion().getSizeValue());

						if (imageVersion == header.getVersionValue()) {
							isValid = true;
						}
					}
				}
			}
		}
		return isValid;
	}

	/**
	 * Converts a segment of a byte array into a 32-bit (8 bit * 4) integer
	 * value by sequentially shifting bytes. Note: This implementation assumes a
	 * Big-Endian interpretation of the provided buffer slice.
	 *
	 * @param buffer
	 *            The source byte array.
	 * @param offset
	 *            The starting index in the buffer.
	 * @param size
	 *            The number of bytes to read.
	 * @return The resulting 32-bit integer representation.
	 */
	public static int getIntValueFromByteArray(byte[] buffer, int offset, int size) {

		int value = 0;
		// Bytes are accumulated big-endian, so {0x12, 0x34} with size 2 gives 0x1234 and size 0
		// gives 0. With size above 4 the earlier bytes are shifted out and only the last four
		// remain. Four bytes whose top bit is set give a negative int.
		for (int i = 0; i < size; i++) {
			// Using 0xFF (255) mask to prevent sign extension
			// when dealing with byte-to-int conversion.
			value = (value << 8) + (buffer[offset + i] & 255);
		}
		return value;
	}

	/**
	 * Generates a 64-bit long bitmask based on a starting bit position and a
	 * length. The resulting mask is big-endian, where the leftmost bit
	 * corresponds to the most significant bit of the 64-bit long.
	 *
	 * @param offset
	 *            The starting bit position (where the bitmask starts counting).
	 * @param bitsLength
	 *            The number of consecutive bits to set in the mask.
	 * @return The constructed 64-bit long bitmask.
	 */
	public static long getBitsMaskValue(int offset, int bitsLength) {

		byte[] maskBuffer = new byte[64];

		// Populate the maskBuffer (big-endian):
		for (int i = 0; i < bitsLength; i++) {
			// Index 63 - offset is bit number offset counted from bit 0 at the least significant
			// end, and each further i moves one bit lower. For example offset 15 with bitsLength 4
			// sets bits 15 to 12, giving 0xF000, and offset 7 with bitsLength 8 gives 0xFF. offset
			// must stay within 0..63 and bitsLength must not exceed offset + 1, or the index
			// leaves the 64-entry array.
			maskBuffer[63 - offset + i] = 1;
		}

		// Build the 64-bit long bitmask:
		long maskValue = 0;
		for (int i = 0; i < 64; i++) {
			// Entry 0 becomes the most significant bit after 64 shifts, and bitsLength 0 yields 0.
			maskValue = (maskValue << 1) + maskBuffer[i];
		}

		return maskValue;
	}

	/**
	 * Converts a portion of a byte array into a 64-bit (8 bit * 8) ({@code long})
	 * value. This method sequentially shifts bytes to reconstruct the long value.
	 *
	 * @param buffer
	 *            The source byte array.
	 * @param offset
	 *            The starting index (0-based) in the buffer from which to
	 *            retrieve bytes.
	 * @param size
	 *            The number of bytes to read from the buffer.
	 * @return The resultant 64-bit long value.
	 */
	public static long getLongValueFromByteArray(byte[] buffer, int offset, int size) {
		long value = 0;
		// Same big-endian accumulation as the int version, for up to 8 bytes. Bytes before the
		// last eight are shifted out, and an 8-byte value with the top bit set comes back
		// negative.
		for (int i = 0; i < size; i++) {
			// Perform a masking operation (& 255) to prevent sign extension
			// when byte is converted to int, then shift and add into the result.
			value = (value << 8) + (buffer[offset + i] & 255);
		}
		return value;
	}

	/**
	 * Resolves and retrieves the {@link ImageStructConfig} associated with a
	 * specific {@link IVTPointer}. This utility navigates the relationship
	 * between the pointer's configuration settings and the global images list.
	 *
	 * @param ivtSeg
	 *            The {@link IVTPointer} to analyze. Must not be {@code null}.
	 * @return The corresponding {@link ImageStructConfig} if the sub-image
	 *         reference is valid and found; otherwise, {@code null}.
	 */
	public static @Nullable ImageStructConfig getImageStructConfigByPointer(@NonNull IVTPointer ivtSeg) {

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtSeg);

		if (pointerSetting != null) {

			IVTPointerSetting.IVTPointerSubImage subImage = pointerSetting.getSubImage();

			if (subImage != null) {

				String imageRef = subImage.getStructImageRef();

				if (imageRef != null) {

					IVTImage ivtImage = ivtSeg.getIVTImage();
					ImageStructConfig currentImageStruct = ivtImage.loadIvtConfig().getImageStructById(imageRef);

					if (currentImageStruct != null) {
						return currentImageStruct;
					}
				}
			}
		}

		return null;
	}

	/**
	 * Checks whether a specific value falls within a reserved range defined by
	 * {@link ReservedValuesSetting}. The method accounts for both single-value
	 * reservations and range-based reservations.
	 *
	 * @param valueToTest
	 *            The numeric value to be evaluated.
	 * @param reservedValuesSetting
	 *            The configuration object containing reservation boundaries.
	 * @return {@code true} if the value is reserved and falls within the
	 *         range/equals the value; {@code false} otherwise.
	 */
	public static boolean isValueReserved(long valueToTest, @NonNull ReservedValuesSetting reservedValuesSetting) {

		boolean currentStatus = false;

		long startValue = reservedValuesSetting.getStartReservedValue();
		long endValue = reservedValuesSetting.getEndReservedValue();

		// Only an end strictly greater than the start forms an inclusive range. An end equal to or
		// below the start reserves just the start value. For example 0x10..0x1F reserves 0x10
		// through 0x1F, while 0x10..0x10 and 0x10..0x08 reserve only 0x10.
		if (endValue > startValue) {

			if ((startValue <= valueToTest) && (endValue >= valueToTest)) {
				currentStatus = true;
			}

		} else {

			if (startValue == valueToTest) {
				currentStatus = true;
			}
		}

		return currentStatus;
	}

	/**
	 * Validates whether a given numeric value adheres to alignment constraints
	 * defined in an {@link AlignToValueSetting}. The byte alignment is used if
	 * set, otherwise the bit alignment.
	 *
	 * @param valueToTest
	 *            The numeric value to be evaluated.
	 * @param alignToValueSetting
	 *            The settings containing alignment requirements (bytes or
	 *            bits).
	 * @return {@code true} if {@code valueToTest} is evenly divisible by the
	 *         alignment value; {@code false} otherwise.
	 */
	public static boolean isValueAligned(long valueToTest, @NonNull AlignToValueSetting alignToValueSetting) {

		boolean currentStatus = true;

		long valueInBytes = alignToValueSetting.getValueInBytes();

		// A non-zero byte alignment takes precedence over the bit alignment. When both are zero
		// every value counts as aligned and no modulo by zero happens. For example 0x1004 with an
		// alignment of 4 is aligned, while 0x1006 is not.
		if (valueInBytes != 0) {

			if ((valueToTest % valueInBytes) != 0) {
				currentStatus = false;
			}

		} else {

			long valueInBits = alignToValueSetting.getValueInBits();

			if (valueInBits != 0) {

				if ((valueToTest % valueInBits) != 0) {
					currentStatus = false;
				}
			}
		}
		return currentStatus;
	}

	/**
	 * Verifies whether a numeric value falls within the (inclusive) limits
	 * defined in a {@link LimitValuesSetting}.
	 *
	 * @param valueToTest
	 *            The numeric value to be evaluated.
	 * @param limitValuesSetting
	 *            The settings containing the minimum and maximum allowed
	 *            values.
	 * @return {@code true} if the valueToTest is between the min and max values
	 *         (inclusive); {@code false} otherwise.
	 */
	public static boolean isValueInRange(long valueToTest, @NonNull LimitValuesSetting limitValuesSetting) {

		boolean currentStatus = true;

		long minValue = limitValuesSetting.getMinLimitValue();
		long maxValue = limitValuesSetting.getMaxLimitValue();

		// Both limits are inclusive. A minimum above the maximum rejects every value.
		if ((minValue > valueToTest) || (valueToTest > maxValue)) {
			currentStatus = false;
		}

		return currentStatus;
	}

	/**
	 * Provides a way to obtain the {@link StorageIVTRecords} from the
	 * centralized configuration tool.
	 *
	 * @return The {@link StorageIVTRecords} instance if available in the
	 *         configuration storage; {@code null} otherwise.
	 */
	public static @Nullable StorageIVTRecords getStIvtRecords() {
	
		StorageIVTTool stIvtTool = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools()
				.getIVTTool();
	
		// A present tool can still return null records.
		if (stIvtTool != null) {
			return stIvtTool.getIvtRecords();
		}
	
		return null;
	}

	//
	// Validation utils:
	//

	/**
	 * Determines whether a given pointer's memory address satisfies the
	 * alignment constraints defined in its corresponding XML configuration.
	 * <p>
	 * The method performs a multi-step validation:
	 * <ol>
	 * <li>Resolves the {@link IVTPointerSetting} from the pointer
	 * instance.</li>
	 * <li>Retrieves global {@link ConstraintsSetting} and the specific
	 * {@link ConstraintsRefs.AlignToValueRef} of the address property.</li>
	 * <li>If an alignment constraint is present and enabled, it performs an
	 * alignment check.</li>
	 * </ol>
	 *
	 * @param ivtSeg
	 *            The {@link IVTPointer} model to be validated.
	 * @param valueToTest
	 *            The memory address (start address) value to be tested.
	 * @return {@code true} if the address is properly aligned according to the
	 *         constraints or if no alignment constraints are defined;
	 *         {@code false} otherwise.
	 */
	public static boolean isPointerAddressAligned(@NonNull IVTPointer ivtSeg, long valueToTest) {

		boolean currentStatus = true;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtSeg);

		if (pointerSetting != null) {

			ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

			ConstraintsRefs.AlignToValueRef reference = pointerSetting.getStartAddress().getAlignToValueRef();

			if (constraints != null && reference != null) {

				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());

				// The result stays true when the setting, the constraints, the reference or an
				// enabled rule is missing.
				if (alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
					currentStatus = IVTUtils.isValueAligned(valueToTest, alignToValueSetting);
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Validates whether a pointer's size value satisfies the alignment
	 * constraints specified for the size property.
	 * <p>
	 * Follows the same resolution logic as
	 * {@link #isPointerAddressAligned(IVTPointer, long)}, but targets the
	 * pointer's size field instead of the address field.
	 *
	 * @param ivtSeg
	 *            The {@link IVTPointer} model to be validated.
	 * @param valueToTest
	 *            The pointer size value to be tested.
	 * @return {@code true} if the size is aligned according to the defined
	 *         constraints, or if no constraints exist; {@code false} otherwise.
	 */
	public static boolean isPointerSizeAligned(@NonNull IVTPointer ivtSeg, long valueToTest) {

		boolean currentStatus = true;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtSeg);

		if (pointerSetting != null) {

			ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

			ConstraintsRefs.AlignToValueRef reference = pointerSetting.getPointerSize().getAlignToValueRef();

			if (constraints != null && reference != null) {

				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());

				if (alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
					currentStatus = IVTUtils.isValueAligned(valueToTest, alignToValueSetting);
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Retrieves the alignment step size (in bytes or bits) for a pointer's start
	 * address.
	 *
	 * @param ivtSeg
	 *            The {@link IVTPointer} model to be analyzed.
	 * @return The alignment value (bytes or bits), or 1 if no specific
	 *         constraint is defined.
	 */
	public static long getPointerAddrAlignedValue(@NonNull IVTPointer ivtSeg) {

		// 1 is the step used when no enabled constraint applies. Bytes take precedence over bits,
		// as in isValueAligned.
		long alignValue = 1;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtSeg);

		if (pointerSetting != null) {

			ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

			ConstraintsRefs.AlignToValueRef reference = pointerSetting.getStartAddress().getAlignToValueRef();

			if (constraints != null && reference != null) {

				AlignToValueSetting alignToValueSetting = constraints
						.getAlignToValueSettingById(reference.getAlignToValueReference());

				if (alignToValueSetting != null && !alignToValueSetting.getCurrentDisableState().get()) {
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

	/**
	 * Checks if a given pointer size value conflicts with the reserved value
	 * ranges defined in the pointer's configuration.
	 * <p>
	 * This method iterates through all {@link ReservedValuesRef} associated
	 * with the size property; the value is reserved when any enabled
	 * reserved range holds it.
	 *
	 * @param ivtSeg
	 *            The {@link IVTPointer} model to check.
	 * @param valueToTest
	 *            The size value (in bytes) to be validated.
	 * @return {@code true} if the value falls within an enabled reserved range;
	 *         {@code false} otherwise.
	 */
	public static boolean isPointerSizeReserved(@NonNull IVTPointer ivtSeg, long valueToTest) {

		boolean currentStatus = false;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtSeg);

		if (pointerSetting != null) {

			for (ReservedValuesRef reservedValuesRef : pointerSetting.getPointerSize().getReservedValuesRefList()) {

				ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

				if (constraints != null) {

					ReservedValuesSetting reservedRange = constraints
							.getReservedRangeById(reservedValuesRef.getReservedValuesReference());

					// The value is reserved when any enabled range in the list reserves it.
					if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
						currentStatus |= IVTUtils.isValueReserved(valueToTest, reservedRange);
					}
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Checks if a given pointer address value conflicts with the reserved value
	 * ranges defined in the pointer's configuration.
	 *
	 * @param ivtPointer
	 *            The {@link IVTPointer} model to check.
	 * @param valueToTest
	 *            The address value to be validated.
	 * @return {@code true} if the value falls within an enabled reserved range;
	 *         {@code false} otherwise.
	 */
	public static boolean isPointerAddressReserved(@NonNull IVTPointer ivtPointer, long valueToTest) {

		boolean currentStatus = false;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtPointer);

		if (pointerSetting != null) {

			for (ReservedValuesRef reservedValuesRef : pointerSetting.getStartAddress().getReservedValuesRefList()) {

				ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

				if (constraints != null) {

					ReservedValuesSetting reservedRange = constraints
							.getReservedRangeById(reservedValuesRef.getReservedValuesReference());

					// The value is reserved when any enabled range in the list reserves it.
					if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
						currentStatus |= IVTUtils.isValueReserved(valueToTest, reservedRange);
					}
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Checks whether the pointer segment's memory footprint
	 * [startAddress, startAddress + size - 1] fully spans any enabled reserved
	 * value range.
	 *
	 * @param ivtPointer
	 *            The {@link IVTPointer} model to check.
	 * @param startAddress
	 *            The target start address to test.
	 * @return {@code true} if the pointer memory block encloses a reserved
	 *         range; {@code false} otherwise.
	 */
	public static boolean isOverlappingReservedSegments(@NonNull IVTPointer ivtPointer, long startAddress) {

		boolean currentStatus = false;

		IVTPointerSetting pointerSetting = getIvtPointerSettingFromXml(ivtPointer);

		if (pointerSetting != null) {

			for (ReservedValuesRef reservedValuesRef : pointerSetting.getStartAddress().getReservedValuesRefList()) {

				ConstraintsSetting constraints = IVTController.getInstance().getIvtConfig().getConstraints();

				if (constraints != null) {

					ReservedValuesSetting reservedRange = constraints
							.getReservedRangeById(reservedValuesRef.getReservedValuesReference());
					if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {

						long startReservedValue = reservedRange.getStartReservedValue();
						long endReservedValue = reservedRange.getEndReservedValue();

						// The size comes from the pointer's current size property, not from the
						// address under test. Size 0 puts the end one below the start.
						long pointerEndAddress = startAddress + ivtPointer.getSizeProperty().get() - 1;

						// Both comparisons are strict, so the segment must start below the
						// reserved start and end past the reserved end. Partial overlaps and
						// shared boundaries are not reported. For example start 0x100 with size
						// 0x100 ends at 0x1FF: a reserved 0x180..0x1C0 counts, but 0x100..0x120
						// does not.
						if ((startAddress < startReservedValue) && (pointerEndAddress > endReservedValue)) {
							currentStatus = true;
						}
					}
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Determines if a specific value for an {@link IntegerSetting} conflicts
	 * with reserved ranges defined in its constraints.
	 *
	 * @param integerSetting
	 *            The settings of the integer component.
	 * @param valueToTest
	 *            The test value.
	 * @return {@code true} if the value is reserved; {@code false} otherwise.
	 */
	public static boolean isIntegerValueReserved(@NonNull IntegerSetting integerSetting, long valueToTest) {

		boolean currentStatus = false;

		ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();

		if (constraintsRefs != null) {

			for (ReservedValuesRef reservedValuesRef : constraintsRefs.getReservedValuesRefList()) {

				// Integer constraints are read from the MCU's IVT configuration, while pointer
				// constraints come from the controller's IVT config.
				ConstraintsSetting constraints = IVTController.getInstance().getMcu().getIvtConfiguration()
						.getConstraints();

				if (constraints != null) {

					ReservedValuesSetting reservedRange = constraints
							.getReservedRangeById(reservedValuesRef.getReservedValuesReference());

					// The value is reserved when any enabled range in the list reserves it.
					if (reservedRange != null && !reservedRange.getCurrentDisableState().get()) {
						currentStatus |= IVTUtils.isValueReserved(valueToTest, reservedRange);
					}
				}
			}
		}

		return currentStatus;
	}

	/**
	 * Verifies if a value for an {@link IntegerSetting} satisfies the
	 * alignment rules assigned to that setting.
	 *
	 * @param integerSetting
	 *            The settings of the integer component.
	 * @param valueToTest
	 *            The test value.
	 * @return {@code true} if aligned or no rules exist; {@code false}
	 *         otherwise.
	 */
	public static boolean isIntegerValueAligned(@NonNull IntegerSetting integerSetting, long valueToTest) {

		AlignToValueSetting alignToSetting = getAlignToValueSettingBasedOnActiveRef(integerSetting.getAlignToValueRef());

		return alignToSetting == null || IVTUtils.isValueAligned(valueToTest, alignToSetting);
	}

	/**
	 * Validates if an integer value falls within the limits defined for the
	 * setting's constraints.
	 *
	 * @param integerSetting
	 *            The settings of the integer component.
	 * @param valueToTest
	 *            The test value.
	 * @return {@code true} if within range; {@code false} otherwise.
	 */
	public static boolean isIntegerValueInRange(@NonNull IntegerSetting integerSetting, long valueToTest) {

		boolean currentStatus = true;

		ConstraintsRefs constraintsRefs = integerSetting.getConstraintsRefs();

		if (constraintsRefs != null) {

			for (LimitValuesRef limitValuesRef : constraintsRefs.getLimitValuesRefList()) {

				ConstraintsSetting constraints = IVTController.getInstance().getMcu().getIvtConfiguration()
						.getConstraints();

				if (constraints != null) {

					LimitValuesSetting limitRange = constraints
							.getLimitValuesById(limitValuesRef.getLimitValuesReference());

					if (limitRange != null && !limitRange.getCurrentDisableState().get()) {
						// Each enabled limit overwrites currentStatus, so the last enabled limit
						// decides. With no enabled limit the value counts as in range.
						currentStatus = IVTUtils.isValueInRange(valueToTest, limitRange);
					}
				}
			}
		}

		return currentStatus;
	}

	/**
	 * @return the image's pointer with the given name, or null when it has none
	 */
	public static @Nullable IVTPointer getPointerByName(@NonNull IVTImage ivtImage, @NonNull String name) {
		return ivtImage.getPointersList().stream().filter(pointer -> pointer.getName().equals(name)).findFirst().orElse(null);
	}

	/**
	 * Gives every pointer whose setting names a sub-image its pointer image, as the pointer nodes
	 * of the view do; a pointer that has one keeps it.
	 */
	public static void setPointersModules(@NonNull IVTImage ivtImage) {
		for (IVTPointer ivtPointer : ivtImage.getPointersList()) {
			ImageStructConfig imageStructConfig = getImageStructConfigByPointer(ivtPointer);
			if (imageStructConfig != null && ivtPointer.getPointerImage() == null) {
				ivtPointer.setPointerImage(new PointerImage(imageStructConfig, ivtPointer));
			}
		}
	}

	/**
	 * @return the file's bytes, or null when it cannot be read
	 */
	public static @Nullable ByteBuffer getByteImageFromFile(@NonNull File file) {
		try {
			return ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * @return the enabled alignment the reference names, or null
	 */
	public static @Nullable AlignToValueSetting getAlignToValueSettingBasedOnActiveRef(
			ConstraintsRefs.@Nullable AlignToValueRef reference) {
		ConstraintsSetting constraints = IVTController.getInstance().getMcu().getIvtConfiguration().getConstraints();
		if (constraints == null || reference == null) {
			return null;
		}
		AlignToValueSetting alignToSetting = constraints.getAlignToValueSettingById(reference.getAlignToValueReference());
		return alignToSetting != null && !alignToSetting.getCurrentDisableState().get() ? alignToSetting : null;
	}

	/**
	 * Aligns the image's unlocked, not reserved pointers (and the IVT image when it is not locked)
	 * from the given start address, as the automatic align node's Align button does.
	 */
	public static void autoAlignSegments(@NonNull IVTImage ivtImage, @NonNull String startAddress) {
		ArrayList<@NonNull IVTPointer> unlockedIvtPointers = new ArrayList<>(ivtImage.getPointersList());
		unlockedIvtPointers.removeIf(pointer -> pointer.getLockedProperty().get() || pointer.getReservedProperty().get());
		ArrayList<@NonNull IVTPointer> lockedIvtPointers = new ArrayList<>(ivtImage.getPointersList());
		lockedIvtPointers.removeIf(pointer -> !pointer.getLockedProperty().get() || pointer.getReservedProperty().get());
		AutomaticAlignNode.autoAlignProcess(ivtImage, Long.decode(startAddress).longValue(), ivtImage.getIvtImageMemSeg(),
				unlockedIvtPointers, lockedIvtPointers);
	}
}
