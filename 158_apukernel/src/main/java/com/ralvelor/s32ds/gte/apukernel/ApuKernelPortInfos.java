/*
 * Static helper that builds an attribute string from a port's attribute record: the prefix
 * ACF_ATTR, followed by suffixes in a fixed order.
 */
package com.ralvelor.s32ds.gte.apukernel;

public class ApuKernelPortInfos {

	private ApuKernelPortInfos() {
		// Utility class
	}
	
	/**
	 * Accepts a port info or an attributes record directly. Any other input, including null or a
	 * port with no attributes, falls back to a new factory-made record, so the result is never
	 * null. For example, CMEM, IN and FIFO, with no other matches, give ACF_ATTR_VEC_IN_FIFO.
	 */
	public static String getAttributesDefine(Object object) {
		ApuKernelPortAttributesInfo attributes = null;
		if(object instanceof ApuKernelPortInfo) {		
			ApuKernelPortInfo portInfo = (ApuKernelPortInfo) object;
			attributes = portInfo.getPortAttrbutesInfo();
		}
		if(object instanceof ApuKernelPortAttributesInfo) {		
			attributes = (ApuKernelPortAttributesInfo) object;
		}
		if(attributes==null) {
			attributes = ApuKernelFactory.eINSTANCE.createApuKernelPortAttributesInfo();
		}
		
		StringBuilder sb = new StringBuilder();
		sb.append("ACF_ATTR");
		ApuMemoryPart memoryPart = attributes.getMemoryPart();
		// A null or non-CMEM memory part yields _SCL. Any port type other than IN, including null,
		// yields _OUT.
		if(ApuMemoryPart.ATTR_CMEM.equals(memoryPart)) {
			sb.append("_VEC");
		} else {
			sb.append("_SCL");
		}
		
		ApuPortType portType = attributes.getPortType();
		if(ApuPortType.ATTR_IN.equals(portType)) {
			sb.append("_IN");
		} else {
			sb.append("_OUT");
		}
		
		ApuChunkSize chunkSize = attributes.getChunkSize();
		if(ApuChunkSize.ATTR_FIFO.equals(chunkSize)) {
			sb.append("_FIFO");
		}
		
		ApuDataTiling dataTiling = attributes.getDataTiling();
		if(ApuDataTiling.ATTR_STATIC.equals(dataTiling)) {
			sb.append("_STATIC");
		}
		
		ApuDataScale dataScale = attributes.getDataScale();
		if(ApuDataScale.ATTR_FIXED.equals(dataScale)) {
			sb.append("_FIXED");
		}
		
		return sb.toString();
	}
	
	
}
