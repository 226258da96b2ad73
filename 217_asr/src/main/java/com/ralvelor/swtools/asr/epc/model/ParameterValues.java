/*
 * Groups the textual and numerical parameter values of one PARAMETER-VALUES element. Both lists
 * are inline, so their entries appear as direct children with no wrapping list element. Each is
 * told apart by its entry name. Both lists are optional and start empty through the no-arg
 * constructor, and equality compares the two lists in order.
 */
package com.ralvelor.swtools.asr.epc.model;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Unit that associates values to one or more parameter definitions
 */
@Root(name = "PARAMETER-VALUES")
public class ParameterValues
{
	/**
	 * The entry name ECUC-TEXTUAL-PARAM-VALUE is what separates these children from the numerical
	 * ones under the same parent. If none are present, the list stays empty.
	 */
	@ElementList(entry = "ECUC-TEXTUAL-PARAM-VALUE", required = false, inline = true)
	private List<EcucTextualParamValue> ecucTextualParamVals;
	
	@ElementList(entry = "ECUC-NUMERICAL-PARAM-VALUE", required = false, inline = true)
	private List<EcucNumericalParamValue> ecucNumericalParamVals;

	@SuppressWarnings("unused")
	protected ParameterValues()
	{
		this(new ArrayList<EcucTextualParamValue>(), new ArrayList<EcucNumericalParamValue>());	
	}

	public ParameterValues(List<EcucTextualParamValue> ecucTextualParamVals, List<EcucNumericalParamValue> ecucNumericalParamVals)
	{
		this.ecucTextualParamVals = ecucTextualParamVals;
		this.ecucNumericalParamVals = ecucNumericalParamVals;
	}
	

	public List<EcucTextualParamValue> getEcucTextualParamVals()
	{
		return ecucTextualParamVals;
	}

	public void setEcucTextualParamVals(List<EcucTextualParamValue> ecucTextualParamVals)
	{
		this.ecucTextualParamVals = ecucTextualParamVals;
	}

	public List<EcucNumericalParamValue> getEcucNumericalParamVals()
	{
		return ecucNumericalParamVals;
	}

	public void setEcucNumericalParamVals(List<EcucNumericalParamValue> ecucNumericalParamVals)
	{
		this.ecucNumericalParamVals = ecucNumericalParamVals;
	}
	
	@Override
	public int hashCode()
	{
		return Objects.hash(ecucNumericalParamVals, ecucTextualParamVals);
	}

	@Override
	public boolean equals(@Nullable Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}

		ParameterValues other = (ParameterValues) obj;
		// Lists compare element by element in order, so the same parameter values in a different
		// order make two instances unequal.
		return Objects.equals(ecucNumericalParamVals, other.ecucNumericalParamVals)
				&& Objects.equals(ecucTextualParamVals, other.ecucTextualParamVals);
	}	
}
