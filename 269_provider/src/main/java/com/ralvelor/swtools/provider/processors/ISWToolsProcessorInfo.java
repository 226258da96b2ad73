/*
 * A processor master-tool entry that also exposes the processor record it wraps.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.expert.processordb.IProcessorMasterToolInfo;
import com.ralvelor.swtools.kex.api.IProcessorInfo;

public interface ISWToolsProcessorInfo extends IProcessorMasterToolInfo{	
	public IProcessorInfo getProcessorInfo();
}
