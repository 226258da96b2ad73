/*
 * A kit template that also exposes its underlying kit record.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.kex.api.IKitInfo;

public interface ISWToolsKitInfo extends ITemplateInfo {
	public IKitInfo getKitInfo();
}
