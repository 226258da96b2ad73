/*
 * Gives newly created ISP design elements their default name by dispatching on the element's model
 * type through the IspSwitch case methods. getText is the entry point: an EObject goes through
 * doSwitch to the case for its type, and anything else gets an empty string. Most cases return a
 * fixed localized message. IPU engines choose between two messages by engine type, and other
 * engines use their engine type's literal. A type without its own case gets its EClass name.
 */
package com.ralvelor.s32ds.gte.isp.internal.design.service;

import com.ralvelor.s32ds.gte.isp.IspBuffer;
import com.ralvelor.s32ds.gte.isp.IspDdrBuffer;
import com.ralvelor.s32ds.gte.isp.IspFdmaTransfer;
import com.ralvelor.s32ds.gte.isp.IspIpuEngine;
import com.ralvelor.s32ds.gte.isp.IspMipiEngine;
import com.ralvelor.s32ds.gte.isp.IspOtherEngine;
import com.ralvelor.s32ds.gte.isp.IspTypeIpu;
import com.ralvelor.s32ds.gte.isp.IspViuEngine;
import com.ralvelor.s32ds.gte.isp.internal.design.Messages;
import com.ralvelor.s32ds.gte.isp.util.IspSwitch;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.provider.IItemLabelProvider;

/**
 * Provides a default name for the new created elements.
 *
 */
@SuppressWarnings("nls")
public class IspDesignDefaultNameProvider extends IspSwitch<String> implements IItemLabelProvider
{
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	@Override
	public String getText(Object object)
	{
		// Only EObjects can be dispatched by the switch, so any other input gets an empty name.
		if (object instanceof EObject)
		{
			return doSwitch((EObject) object);
		}

		return EMPTY_STRING;
	}

	@Override
	public Object getImage(Object object)
	{
		throw new RuntimeException("Don't use getImage() method!"); //$NON-NLS-1$
	}

	@Override
	public String defaultCase(EObject object)
	{
		// This fallback is for types with no case of their own, and it uses the model class name:
		// an element whose EClass is named IspGraph would be named "IspGraph".
		return object.eClass().getName();
	}

	@Override
	public String caseIspFdmaTransfer(IspFdmaTransfer object)
	{
		return Messages.IspDesignDefaultNameProvider_FDMA_name;
	}

	@Override
	public String caseIspDdrBuffer(IspDdrBuffer object)
	{
		return Messages.IspProgramModelDescriptor_DDR_buffer_name;
	}

	@Override
	public String caseIspBuffer(IspBuffer object)
	{
		return Messages.IspProgramModelDescriptor_SRAM_buffer_name;
	}

	@Override
	public String caseIspIpuEngine(IspIpuEngine object)
	{
		// Only SCALAR selects the scalar IPU name. Any other engine type, including null, gets the
		// vector name, because SCALAR.equals(null) is false.
		if (IspTypeIpu.SCALAR.equals(object.getEngineType()))
		{
			return Messages.IspDesignDefaultNameProvider_IPUS_name;
		}
		else
		{
			return Messages.IspDesignDefaultNameProvider_IPUV_name;
		}
	}

	@Override
	public String caseIspMipiEngine(IspMipiEngine object)
	{
		return Messages.IspDesignDefaultNameProvider_MIPI_name;
	}

	@Override
	public String caseIspViuEngine(IspViuEngine object)
	{
		return Messages.IspDesignDefaultNameProvider_VIU_name;
	}

	@Override
	public String caseIspOtherEngine(IspOtherEngine object)
	{
		return object.getEngineType().getLiteral();
	}
}
