/*
 * Maps any element of an APU kernel model to the ApuKernelSource it describes, using the
 * EMF-generated kernel switch. Kernel info refers to its source directly, and port info reaches
 * the source through its kernel info. The attributes, elements and spatial-dependency info objects
 * have no such reference, so they go up through the port info that contains them. Each case
 * returns null as soon as a link in that chain is missing.
 */
package com.ralvelor.s32ds.mdt.vpt.apex2.internal.core;

import com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo;
import com.ralvelor.s32ds.gte.apukernel.ApuKernelSource;
import com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch;

import org.eclipse.emf.ecore.EObject;

/**
 * Apex2KernelSourceExtractor is utility class for extracting APUKernel model from any supported objects.
 *
 */
public class Apex2KernelSourceExtractor extends ApuKernelSwitch<ApuKernelSource> {

	/**
	 * Extracts apu kernel source from any supported object.
	 * @param eObject - object to extract from.
	 */
	public ApuKernelSource extract(EObject eObject) {
		// A null input returns null without entering the switch.
		if (null == eObject) {
			return null;
		}
		return doSwitch(eObject);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelSource(com.ralvelor.s32ds.gte.apukernel.ApuKernelSource)
	 */
	@Override
	public ApuKernelSource caseApuKernelSource(ApuKernelSource object) {
		// A source is already the root.
		return object;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelInfo(com.ralvelor.s32ds.gte.apukernel.ApuKernelInfo)
	 */
	@Override
	public ApuKernelSource caseApuKernelInfo(ApuKernelInfo object) {
		// The guard is needed because caseApuKernelPortInfo passes on the port info's kernel-info
		// reference, which may be unset.
		if (null == object) {
			return null;
		}
		return object.getSource();
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelPortInfo(com.ralvelor.s32ds.gte.apukernel.ApuKernelPortInfo)
	 */
	@Override
	public ApuKernelSource caseApuKernelPortInfo(ApuKernelPortInfo object) {
		if (null == object) {
			return null;
		}
		ApuKernelInfo kernelInfo = object.getKernelInfo();
		// Port info reaches the source in two hops: first its kernel info, then that info's
		// source.
		return caseApuKernelInfo(kernelInfo);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelPortAttributesInfo(com.ralvelor.s32ds.gte.apukernel.ApuKernelPortAttributesInfo)
	 */
	@Override
	public ApuKernelSource caseApuKernelPortAttributesInfo(ApuKernelPortAttributesInfo object) {
		// Resolved through the port info that contains it.
		return caseApuKernelPortInfoMember(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelPortElementsInfo(com.ralvelor.s32ds.gte.apukernel.ApuKernelPortElementsInfo)
	 */
	@Override
	public ApuKernelSource caseApuKernelPortElementsInfo(ApuKernelPortElementsInfo object) {
		// Resolved through the port info that contains it.
		return caseApuKernelPortInfoMember(object);
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralvelor.s32ds.gte.apukernel.util.ApuKernelSwitch#caseApuKernelPortSpatialDepInfo(com.ralvelor.s32ds.gte.apukernel.ApuKernelPortSpatialDepInfo)
	 */
	@Override
	public ApuKernelSource caseApuKernelPortSpatialDepInfo(ApuKernelPortSpatialDepInfo object) {
		// Resolved through the port info that contains it.
		return caseApuKernelPortInfoMember(object);
	}

	/**
	 * Climbs exactly one containment level: if the direct container is an ApuKernelPortInfo, the
	 * port-info chain is followed; otherwise the result is null, including for a detached object
	 * that has no container.
	 */
	private ApuKernelSource caseApuKernelPortInfoMember(EObject object) {
		if (null == object) {
			return null;
		}
		EObject eContainer = object.eContainer();
		if (eContainer instanceof ApuKernelPortInfo) {
			ApuKernelPortInfo kernelPortInfo = (ApuKernelPortInfo) eContainer;
			return caseApuKernelPortInfo(kernelPortInfo);
		}
		return null;
	}
}
