/*
 * Model interface for one kernel port. It is also an ApuDefinition and an ApuPort, links to an
 * ApuKernelInfo, holds the elements, spatial-dependency and attributes records, and carries a name
 * and an alias.
 */
package com.ralvelor.s32ds.gte.apukernel;

import com.ralvelor.s32ds.gte.apuflow.ApuDefinition;
import com.ralvelor.s32ds.gte.apuflow.ApuPort;

public interface ApuKernelPortInfo extends ApuDefinition, ApuPort {
	ApuKernelInfo getKernelInfo();

	void setKernelInfo(ApuKernelInfo value);

	ApuKernelPortElementsInfo getPortElementsInfo();

	void setPortElementsInfo(ApuKernelPortElementsInfo value);

	ApuKernelPortSpatialDepInfo getPortSpatialDepInfo();

	void setPortSpatialDepInfo(ApuKernelPortSpatialDepInfo value);

	ApuKernelPortAttributesInfo getPortAttrbutesInfo();

	void setPortAttrbutesInfo(ApuKernelPortAttributesInfo value);

	String getName();

	void setName(String value);

	String getAlias();

	void setAlias(String value);
}
