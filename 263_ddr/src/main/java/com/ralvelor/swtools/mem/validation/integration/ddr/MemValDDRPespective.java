/*
 * Declares the view set for the memory-validation DDR perspective: the validation view is the only
 * one, returned as an unmodifiable list.
 */
package com.ralvelor.swtools.mem.validation.integration.ddr;

import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.utils.perspective.ToolsBasePerspective;

import java.util.Arrays;
import java.util.List;

/**
 * Custom perspective view for the DDRC configuration tool.
 */
public class MemValDDRPespective extends ToolsBasePerspective
{
	@Override
	public List<String> getDefinedViewIDs()
	{
		return CollectionsUtils.unmodifiableList(Arrays.asList("com.ralvelor.swtools.mem.validation.views.ValidationView"));
	}
}
