package com.ralvelor.swtools.ivt.model;

import com.ralvelor.swtools.bootimage.settings.InputFileSetting;
import com.ralvelor.swtools.bootimage.utils.BootUtils;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.utils.IVTLayoutUtils;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import java.io.File;
import java.nio.ByteBuffer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;

public class IVTImage {

	private List<@NonNull IVTPointer> pointers;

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
