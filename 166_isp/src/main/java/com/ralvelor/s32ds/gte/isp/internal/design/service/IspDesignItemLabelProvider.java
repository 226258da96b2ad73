/*
 * Builds the text shown for ISP graph elements on the diagram by dispatching on model type through
 * the IspSwitch case methods. getText sends EObjects through doSwitch and returns an empty string
 * for anything else, and types without a case also get an empty label. Buffers, engines and FDMA
 * transfers get multi-line labels joined with newlines: a kind prefix, the element's name and, for
 * most, a detail in parentheses such as data type, kernel or camera type. Ports take their label
 * from IspHardwareModel, and channels show their position in their buffer's channel list.
 */
package com.ralvelor.s32ds.gte.isp.internal.design.service;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspChannel;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspPortIn;
import com.ralvelor.s32ds.gte.isp.IspPortOut;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.NameElement;
import com.ralvelor.s32ds.gte.isp.hardware.IspHardwareModel;
import com.ralvelor.s32ds.gte.isp.util.IspSwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

/**
 * Provides a label for all the GTE elements that appears on the diagram.
 *
 */
@SuppressWarnings("nls")
public class IspDesignItemLabelProvider extends IspSwitch<String> implements IItemLabelProvider
{
	/**
	 * Printed in engine labels in place of a kernel or camera type that is null, so the
	 * parentheses never show "null".
	 */
	private static final String UNDEFINED = "UNDEFINED";

	private static final String EMPTY_STRING = "";

	@Override
	public String getText(Object object)
	{
		if (object instanceof EObject)
		{
			return doSwitch((EObject) object);
		}

		return EMPTY_STRING;
	}

	@Override
	public Object getImage(Object object)
	{
		throw new RuntimeException("Don't use getImage() method!");
	}

	@Override
	public String defaultCase(EObject object)
	{
		return EMPTY_STRING;
	}

	@Override
	public String caseNameElement(NameElement object)
	{
		return object.getName();
	}

	@Override
	public String caseIspFdmaTransfer(IspFdmaTransfer object)
	{
		return String.format("FDMA\n%s", object.getName());
	}

	@Override
	public String caseIspPortIn(IspPortIn object)
	{
		return IspHardwareModel.getPortLabel(object);
	}

	@Override
	public String caseIspPortOut(IspPortOut object)
	{
		return IspHardwareModel.getPortLabel(object);
	}

	@Override
	public String caseIspDdrBuffer(IspDdrBuffer object)
	{
		return String.format("DDR\n%s\n(%s)", object.getName(), object.getDataType());
	}

	@Override
	public String caseIspBuffer(IspBuffer object)
	{
		return String.format("SRAM\n%s\n(%s)", object.getName(), object.getDataType());
	}

	@Override
	public String caseIspChannel(IspChannel object)
	{
		// The label is the channel's position in its owning buffer's channel list, so the third
		// channel shows "[2]". indexOf returns -1, shown as "[-1]", if the channel is not in that
		// list.
		int index = object.getBuffer().getChannels().indexOf(object);
		return String.format("[%d]", index);
	}

	@Override
	public String caseIspIpuEngine(IspIpuEngine object)
	{
		String engineType = object.getEngineType().getLiteral();
		String kernel = object.getKernel();
		if (kernel == null) {
			kernel = UNDEFINED;
		}
		// The prefix is IPU plus the first character of the engine type literal plus the engine
		// index. A literal starting with S and index 1 gives "IPUS1", followed by the name and the
		// kernel on separate lines. The literal must be non-empty for substring(0, 1).
		return String.format("IPU%s%d\n%s\n(%s)",
				engineType.substring(0, 1),
				object.getEngineIndex(),
				object.getName(),
				kernel);
	}

	@Override
	public String caseIspMipiEngine(IspMipiEngine object)
	{
		String engineType = object.getEngineType().getLiteral();
		String cameraType = object.getCameraType();
		if (cameraType == null) {
			cameraType = UNDEFINED;
		}
		return String.format("%s\n%s\n(%s)", engineType, object.getName(), cameraType);
	}

	@Override
	public String caseIspViuEngine(IspViuEngine object)
	{
		String engineType = object.getEngineType().getLiteral();
		String cameraType = object.getCameraType();
		if (cameraType == null) {
			cameraType = UNDEFINED;
		}
		return String.format("%s\n%s\n(%s)", engineType, object.getName(), cameraType);
	}

	@Override
	public String caseIspOtherEngine(IspOtherEngine object)
	{
		String name = EMPTY_STRING;

		// H264ENC, H264DEC and JPEGDEC put the enum constant name on the first line. Every other
		// type repeats the element name there, so its label shows the name twice.
		switch (object.getEngineType())
		{
			case H264ENC:
			case H264DEC:
			case JPEGDEC:
				name = object.getEngineType().getName();
				break;
			default:
				name = object.getName();
		}
		return String.format("%s\n%s", name, object.getName());
	}
}
