/*
 * Supplies the data needed to generate a configuration script for the IVT tool: the tool name, its
 * registered product version, the MCU info and the image buffer size. It also builds the image
 * binary text from the IVTImage held by the IVTController singleton. That binary is produced only
 * after segment custom fields and CRCs are regenerated, and each sorted segment is then written as
 * a commented block, with the header segment taken from the header setting.
 */
package com.ralvelor.swtools.ivt.codegen.adapter.gui;

import com.ralvelor.swtools.bootimage.codegen.adapter.gui.ABootScriptProfile;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.ivt.Messages;
import com.ralvelor.swtools.ivt.controller.IVTController;
import com.ralvelor.swtools.ivt.mcu.IIVTMcu;
import com.ralvelor.swtools.ivt.model.IVTImage;
import com.ralvelor.swtools.ivt.utils.IVTUtils;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * This class is meant to provide various information needed to generate
 * a configuration script.
 */
@NonNullByDefault
public class IVTScriptProfile extends ABootScriptProfile {

	/**
	 * MCU passed in at construction and returned unchanged as the script's MCU info.
	 */
	private final IIVTMcu mcu;

	public IVTScriptProfile(IIVTMcu mcu) {
		this.mcu = mcu;
	}

	@Override
	public String getToolName() {
		return "IVT";
	}

	@Override
	public String getToolVersion() {
		SwToolsProduct ivtTool = SwToolsProductConfiguration.getRegisteredProduct("IVT");
		// An unregistered "IVT" product yields an empty version string rather than null.
		return ivtTool == null ? "" : ivtTool.getVersion();
	}

	@Override
	public IMcuInfo getMcuInfo() {
		return mcu;
	}

	@Override
	public String getIvtBinary() {
		StringBuffer binaryContent = new StringBuffer();
		IVTImage image = IVTController.getInstance().getIVTImage();
		if (image != null) {
			// Custom field values and CRCs are regenerated before any buffer is read, so the bytes
			// written reflect the current settings rather than stale ones.
			IVTUtils.generateMemSegmentCustomFieldsValues(image.getIvtImageMemSeg());
			
			binaryContent.append("\t");
			IVTUtils.generateCRCForAllSegments();
			List<@NonNull ImageSegment> sortedSegments = IVTUtils.getSortedSegmentsWithGmac(image);
			sortedSegments.forEach(imageSegment -> {
				// The segment whose name equals the header setting id is written from the header's
				// own buffer under a fixed HEADER comment and followed by two line breaks instead
				// of one.
				if(imageSegment.getName().equals(image.getIvtHeaderSetting().getId())) {
					ImageHeader headerSetting = image.getIvtHeaderSetting();
					String comment = Messages.BeginComment + " " + "HEADER" + " " + Messages.EndComment;
					formatBinarySegment(binaryContent, headerSetting.getBufferToWrite(), comment);
					binaryContent.append("\r\n\t");
					binaryContent.append("\r\n\t");
				} else {
				String name = imageSegment.getName();
				if(imageSegment.getBufferToWrite() != null) {
					ByteBuffer segmentBuffer = imageSegment.getBufferToWrite();
					if(segmentBuffer != null) {
						// array() exposes the whole backing array, so position and limit of the
						// buffer are not applied to the bytes written.
						byte[] segmentBytes = segmentBuffer.array();
						// Segments with an empty name or a zero-length array are left out of the
						// output entirely.
						if (!name.isEmpty() && segmentBytes.length > 0) {
							String comment = Messages.BeginComment + " " + name + " " + Messages.EndComment;
							formatBinarySegment(binaryContent, segmentBytes, comment);
							binaryContent.append("\r\n\t");
						}
					}
						
				}
				}
			});
		}
		return UtilsText.safeString(binaryContent.toString());
	}

	@Override
	public int getIvtImageBufferSize() {
		IVTImage image = IVTController.getInstance().getIVTImage();
		// With no image loaded the size is 0; otherwise it is the image length held by the header
		// setting.
		return image != null ? image.getIvtHeaderSetting().getImageLengthValue() : 0;
	}

	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		// This profile provides no registers database to the script.
		return null;
	}

}
