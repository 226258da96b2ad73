/*
 * Registers alternate S32V234 core names with a device registry by mapping each one onto one of
 * two target core identifiers, one for the Cortex-M4 core and one for the first Cortex-A53 core.
 */
package com.ralvelor.s32ds.cle.s32v.s32v234.dev;

import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceContributor;
import com.ralvelor.s32ds.cle.runtime.hardware.registry.DeviceRegistry;

public class S32VDeviceCoreContributor implements DeviceContributor {

	public S32VDeviceCoreContributor() {}
	
	/**
	 * Two aliases map to S32V234_M4 and five to S32V234_A53_0_0, so a bare S32V234 name resolves
	 * to the A53 core.
	 */
	public void contribute(DeviceRegistry addable) {

		addable.addDeviceCoreSubstitution("S32V234_CortexM4_M4", "S32V234_M4");
		addable.addDeviceCoreSubstitution("S32V234_CORTEXM4", "S32V234_M4");
		addable.addDeviceCoreSubstitution("S32V234", "S32V234_A53_0_0");
		addable.addDeviceCoreSubstitution("S32V234_A53_LINUX", "S32V234_A53_0_0");
		addable.addDeviceCoreSubstitution("S32V_A53_APEX_LINUX", "S32V234_A53_0_0");
		addable.addDeviceCoreSubstitution("S32V_CortexA53_Linux_A53_1", "S32V234_A53_0_0");
		addable.addDeviceCoreSubstitution("S32V234_CortexA53_Linux_shared", "S32V234_A53_0_0");
	}
}
