/*
 * Supplies the QuadSPI-specific values that the boot script profile base asks for: the tool name,
 * the registered product version, the mcu as MCU info, and no registers database. getImageBinary
 * and getImageBufferSize read the controller singleton's current image on every call.
 * getImageBinary walks that image's segments and renders each one as a commented, tab-indented
 * block with CRLF separators. getImageBufferSize reports the image length stored in the header.
 * Both return an empty string or 0 when there is no image.
 */
package com.ralvelor.swtools.quadspi.codegen.adapter.gui;

import com.ralvelor.swtools.bootimage.codegen.adapter.gui.ABootScriptProfile;
import com.ralvelor.swtools.bootimage.settings.ImageHeader;
import com.ralvelor.swtools.bootimage.settings.ImageSegment;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.SwToolsProduct;
import com.ralvelor.swtools.configuration.SwToolsProductConfiguration;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegistersDatabaseAPI;
import com.ralvelor.swtools.quadspi.Messages;
import com.ralvelor.swtools.quadspi.controller.QuadSPIController;
import com.ralvelor.swtools.quadspi.mcu.IQuadSPIMcu;
import com.ralvelor.swtools.quadspi.model.QuadSPIImage;
import com.ralvelor.swtools.quadspi.utils.QuadSPIUtils;
import com.ralvelor.swtools.utils.scripting.api.IMcuInfo;

import java.nio.ByteBuffer;
import java.util.List;

@NonNullByDefault
public class QuadSPIScriptProfile extends ABootScriptProfile {

	/**
	 * Constructor
	 * 
	 * @param mcu mcu
	 */
	public QuadSPIScriptProfile(IQuadSPIMcu mcu) {
		this.mcu = mcu;
	}

	@Override
	public String getToolName() {
		return "QuadSPI";
	}

	@Override
	public String getToolVersion() {
		SwToolsProduct quadSpiTool = SwToolsProductConfiguration.getRegisteredProduct("QuadSPI"); //$NON-NLS-1$
		// An unregistered product yields an empty version rather than null.
		return quadSpiTool == null ? "" : quadSpiTool.getVersion();
	}

	@Override
	public IMcuInfo getMcuInfo() {
		return this.mcu;
	}

	public String getImageBinary() {

		StringBuffer binaryContent = new StringBuffer();
		QuadSPIImage image = QuadSPIController.getInstance().getQuadSPIImage();

		if (image != null) {
			binaryContent.append("\t");
			// This runs before the segments are created and the header buffer is read below, and
			// that order is kept.
			QuadSPIUtils.generateCRCBytes();

			ImageHeader headerSetting = image.getHeaderSetting();
			List<ImageSegment> sortedSegments = image.createQuadSpiImageSegments();
			for (ImageSegment imageSegment : sortedSegments) {

				// The segment whose name equals the header id is the header. It is written from
				// the header setting's own buffer, labelled HEADER instead of its name, and
				// followed by two CRLF-tab pairs, which leave a blank line before the next
				// segment.
				if (imageSegment.getName().equals(headerSetting.getId())) {
					// Header
					String comment = Messages.BeginComment + " " + "HEADER" + " " + Messages.EndComment; //$NON-NLS-1$ //$NON-NLS-2$

					formatBinarySegment(binaryContent, headerSetting.getBufferToWrite(), comment);
					binaryContent.append("\r\n\t"); //$NON-NLS-1$
					binaryContent.append("\r\n\t"); //$NON-NLS-1$
					continue;
				}

				String name = imageSegment.getName();
				ByteBuffer imageSegBuffer = imageSegment.getBufferToWrite();
				// Segments with a null buffer, an empty name or a zero-length backing array
				// produce no output. The length checked is that of the whole backing array, not
				// the buffer's remaining bytes.
				if (imageSegBuffer != null && !name.isEmpty() && imageSegBuffer.array().length > 0) {
					String comment = Messages.BeginComment + " " + name + " " + Messages.EndComment; //$NON-NLS-2$ //$NON-NLS-1$

					formatBinarySegment(binaryContent, imageSegBuffer.array(), comment);

					binaryContent.append("\r\n\t"); //$NON-NLS-1$
				}
			}
		}

		return UtilsText.safeString(binaryContent.toString());
	}

	public int getImageBufferSize() {
		int imageLength = 0;
		QuadSPIImage image = QuadSPIController.getInstance().getQuadSPIImage();
		if (image != null) {
			// The size comes from the header's image length setting, not from the bytes rendered
			// by getImageBinary.
			imageLength = image.getHeaderSetting().getImageLengthValue();
		}

		return imageLength;
	}

	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		return null;
	}

	private final IQuadSPIMcu mcu;
}
