/*
 * A board template that also exposes the board record it wraps.
 */
package com.ralvelor.swtools.provider.processors;

import com.ralvelor.swtools.expert.processordb.ITemplateInfo;
import com.ralvelor.swtools.kex.api.IBoardInfo;

public interface ISWToolsBoardInfo extends ITemplateInfo {
	String MEX_EXT = ".mex";
	
	public IBoardInfo getBoardInfo();
}
