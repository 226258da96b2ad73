package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Root;

/**
 * The empty <code>&lt;br/&gt;</code> element: a line break in the emitted code. The emitter writes
 * its toString.
 */
@Root(name = XMLConstants.BR, strict = false)
public class BrFragment implements IFragment
{
	private static final String LINE_BREAK = "\n";

	public BrFragment()
	{
		super();
	}

	@Override
	public String toString()
	{
		return LINE_BREAK;
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		return obj != null && getClass() == obj.getClass();
	}

	@Override
	public int hashCode()
	{
		return getClass().hashCode();
	}

	@Override
	public String getType()
	{
		return XMLConstants.BR;
	}
}
