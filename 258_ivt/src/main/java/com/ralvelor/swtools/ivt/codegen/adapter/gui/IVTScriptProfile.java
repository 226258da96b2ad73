/*
 * Produces the IVT-specific answers a boot script profile gives: the tool name, the tool version,
 * the processor info, the image size and a text listing of the image bytes. The processor info
 * comes from the constructor. The image data is fetched fresh from the controller singleton on
 * every call, so results follow the current configuration. getIvtBinary walks the image's sorted
 * segments. It writes the header from the header setting and each other named, non-empty segment
 * from its own buffer, and passes each one to the inherited formatBinarySegment with a comment
 * label. When no image exists, the text methods yield an empty result and the size method yields
 * 0.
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
 * Implementation of the script profile with IVT specific information.
 *
 */
@NonNullByDefault
public class IVTScriptProfile extends ABootScriptProfile {

	/**
	 * Processor description given at construction and returned unchanged by getMcuInfo.
	 */
	private final IIVTMcu mcu;

    public IVTScriptProfile(IIVTMcu mcu) {
    	this.mcu = mcu;
    }
    
	@Override
	public String getToolName() {
		return "IVT"; //$NON-NLS-1$
	}

	@Override
	public String getToolVersion() {
		// The version comes from the product registered under "IVT"; when no such product is
		// registered, the empty string is returned instead.
		SwToolsProduct ivtTool = SwToolsProductConfiguration.getRegisteredProduct("IVT"); //$NON-NLS-1$
		return ivtTool == null ? "" : ivtTool.getVersion(); //$NON-NLS-1$
	}

	@Override
	public IMcuInfo getMcuInfo() {
		return mcu;
	}

	@Override
	public String getIvtBinary() {
		StringBuffer binaryContent = new StringBuffer();

		// With no image the buffer stays empty, so the method returns the safe form of an empty
		// string.
		IVTImage image = IVTController.getInstance().getIVTImage();
		if(image != null){
			binaryContent.append("\t"); //$NON-NLS-1$
			// The order of this list sets the order in which segments appear in the output text.
			List<@NonNull ImageSegment> sortedSegments = IVTUtils.getSortedSegmentsWithGmac(image);
		
			for(ImageSegment imageSegment : sortedSegments) {
				// The header segment is recognised by matching its name against the header setting
				// id, and its bytes are taken from the header setting rather than from the
				// segment.
				if (imageSegment.getName().equals(image.getIvtHeaderSetting().getId())){
					ImageHeader headerSetting = image.getIvtHeaderSetting();
					String comment = Messages.BeginComment + " " +"HEADER"
							+ " " + Messages.EndComment;							//$NON-NLS-1$ 
					formatBinarySegment(binaryContent, headerSetting.getBufferToWrite(), comment);
					// Two line breaks follow the header block, while ordinary segments get only
					// one.
					binaryContent.append("\r\n\t"); //$NON-NLS-1$
					binaryContent.append("\r\n\t"); //$NON-NLS-1$
					continue;
				}
				String name = imageSegment.getName();
				if(imageSegment.getBufferToWrite()!=null)
				{
					ByteBuffer buffer = imageSegment.getBufferToWrite();
					if(buffer!=null)
					{
					byte[] segmentByteBuffer = buffer.array();

					// Segments with an empty name or a zero-length backing array are left out of
					// the listing entirely.
					if (!name.isEmpty() && segmentByteBuffer.length>0) {
						String comment = Messages.BeginComment + " " + name
								+ " " + Messages.EndComment;				//$NON-NLS-1$
						formatBinarySegment(binaryContent, segmentByteBuffer, comment);
						binaryContent.append("\r\n\t"); //$NON-NLS-1$
				
					}
				}
				}
					
			}
		}
		return UtilsText.safeString(binaryContent.toString());
	}

	@Override
	public int getIvtImageBufferSize() {
		int ivtImageBufferSize = 0;

		IVTImage image = IVTController.getInstance().getIVTImage();
		if (null != image) {
			// The size is the image length value held by the header setting, or 0 when there is no
			// image.
			ivtImageBufferSize = image.getIvtHeaderSetting().getImageLengthValue();
		}

		return ivtImageBufferSize;
	}

	@Override
	public @Nullable IRegistersDatabaseAPI getRegistersDB() {
		// No register database is offered for this profile.
		return null;
	}
}
