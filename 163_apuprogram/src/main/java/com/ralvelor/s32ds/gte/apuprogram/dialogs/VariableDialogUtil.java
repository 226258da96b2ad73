/*
 * Builds one literal per ApuCpuType constant, in declaration order, for the variable dialog's
 * combo.
 */
package com.ralvelor.s32ds.gte.apuprogram.dialogs;

import com.ralvelor.s32ds.gte.apuprogram.ApuCpuType;

public class VariableDialogUtil
{
	public static String[] getStringCpuTypes()
	{
		String[] cpuTypes = new String[ApuCpuType.VALUES.size()];

		for (int i = 0; i < cpuTypes.length; i++)
		{
			cpuTypes[i] = ApuCpuType.values()[i].getLiteral();
		}

		return cpuTypes;
	}
}
