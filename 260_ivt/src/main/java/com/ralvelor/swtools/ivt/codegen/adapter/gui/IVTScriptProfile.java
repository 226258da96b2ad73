/*
 * Exposes the IVT tool to scripts as an IScriptProfile: the tool name, a version looked up from
 * the registered product, the MCU as its MCU info, and a dependency helper that starts with an
 * empty list. It offers no YAML and no register database. getIvtBinary reads the current image
 * from the IVTController singleton and renders its segments as tab-indented lists of hex bytes,
 * each under a comment built from the Messages markers. formatBinarySegment and byteToHex do the
 * per-segment and per-byte formatting, and getIvtImageBufferSize reads the image length from the
 * header.
 */
package com.ralvelor.swtools.ivt.codegen.adapter.gui;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.mcu.IMcu;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.model.setting.ImageHeader;
import com.ralvelor.swtools.ivt.model.setting.ImageSegment;
import com.ralvelor.swtools.utils.scripting.ScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;
import com.ralvelor.swtools.utils.scripting.api.IScriptDependencyHelper;
import com.ralvelor.swtools.utils.scripting.api.IScriptProfile;

import java.util.ArrayList;
import java.util.List;

public class IVTScriptProfile implements IScriptProfile {

	@NonNull
	private final IMcu mcu;
	@NonNull
	private final ScriptDependencyHelper dependencyHelper;

	public IVTScriptProfile(@NonNull IMcu mcu) {
		this.mcu = mcu;
		// Dependencies gathered through getDependencyHelper are only acted on when
		// applyDependencies forwards to applyScriptDependencies.
		this.dependencyHelper = new ScriptDependencyHelper(new ArrayList<>(), false);
	}

	@Override
	public @NonNull String getToolName() { return "IVT"; }

	@Override
	public @NonNull String getToolVersion() {
		SwToolsProduct ivtTool = SwToolsProductConfiguration.getRegisteredProduct(getToolName());
		// Falls back to an empty string when no product named "IVT" is registered, so the NonNull
		// contract still holds.
		return ivtTool == null ? "" : ivtTool.getVersion();
	}

	@Override
	public @NonNull IMcuInfo getMcuInfo() { return mcu; }

	@Override
	public @Nullable String getYaml() { return null; }

	@Override
	public @NonNull IScriptDependencyHelper getDependencyHelper() { return dependencyHelper; }

	public void applyDependencies() {
		dependencyHelper.applyScriptDependencies();
	}

	/**
	 * The IVT tool gives scripts no register database.
	 */
	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		return null;
	}
	
    public @NonNull String getIvtBinary() {
		StringBuffer binaryContent = new StringBuffer();
		IVTImage image = IVTController.getInstance().getIVTImage();
		if(image != null) {
			binaryContent.append("\t");
			// Segments are written in the order of the sorted list from the config.
			List<@NonNull ImageSegment> sortedSegments = image.loadIvtConfig().getSortedImageSegmentsList();
			for (ImageSegment imageSegment : sortedSegments) {
				// The segment whose name equals the header setting's id takes its bytes from the
				// header setting, not from the segment, and is labelled HEADER. It is followed by
				// two line breaks, which leaves a blank line after it, while other segments get
				// one.
				if (imageSegment.getName().equals(image.loadIvtHeaderSetting().getId())) {
					ImageHeader headerSetting = image.loadIvtHeaderSetting();
					String comment = Messages.BeginComment+" "+ "HEADER"+ " "+Messages.EndComment; 
					formatBinarySegment(binaryContent, headerSetting.getBufferToWrite(), comment);
					binaryContent.append("\r\n\t");
					binaryContent.append("\r\n\t");
				} else {
					String name = imageSegment.getName();
					// Segments with an empty name are left out entirely, comment included.
					if(!name.isEmpty()) {	
						String comment = Messages.BeginComment+" "+ name+ " "+Messages.EndComment; 
						formatBinarySegment(binaryContent, imageSegment.getBufferToWrite(), comment);
						binaryContent.append("\r\n\t");
					}
				}
			}
		}
		// With no image loaded, the buffer stays empty.
		return UtilsText.safeString(binaryContent.toString());
	}
    
    private static final int MAX_BYTES_PER_LINE = 16;
	/**
	 * Writes the comment line, then every byte as "0x.., ", breaking the line after each 16th
	 * byte. Every byte, the last included, is followed by ", ", and the segment array must not be
	 * null.
	 */
	public void formatBinarySegment(@NonNull StringBuffer binaryContent, byte[] segment, @NonNull String comment) {
		binaryContent.append(comment);
		binaryContent.append("\r\n");
		binaryContent.append("\t");
		for(int i = 0; i < segment.length; i++) {
			binaryContent.append(new String(byteToHex(segment[i])));
			binaryContent.append(", ");
			// The second test stops a trailing break after the last byte: 20 bytes give one line
			// of 16 and one of 4, while exactly 16 bytes give a single line with no break.
			if(((i + 1) % MAX_BYTES_PER_LINE == 0) && (i+1) != segment.length) {
				binaryContent.append("\r\n");
				binaryContent.append("\t");
			}
		}
	}
	
    public int getIvtImageBufferSize() {
		IVTImage image = IVTController.getInstance().getIVTImage();
		// Returns 0 when no image is loaded. Otherwise it returns the length value from the header
		// setting.
		return image != null ? image.loadIvtHeaderSetting().getImageLengthValue() : 0;
    }
    
	/**
	 * Masking with 0xFF turns the signed byte into 0..255, so -1 prints as "0xff".
	 * Integer.toHexString adds no zero padding, so 5 prints as "0x5".
	 */
	public static @NonNull String byteToHex(byte b) {
		int i = b & 0xFF; 
		return new StringBuilder("0x").append(Integer.toHexString(i)).toString();
	}
}
