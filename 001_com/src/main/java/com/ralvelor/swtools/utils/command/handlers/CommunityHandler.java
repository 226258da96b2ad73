/*
 * Opens each community link returned by CommunityLink in the external browser, one browser call
 * per link, and keeps no state.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.utils.product.CommunityLink;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

public class CommunityHandler extends AbstractHandler {
	public Object execute(ExecutionEvent event) {
		CommunityLink.getCommunityLinks()
		.forEach(communityLink ->
			SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(communityLink.getUrl()));

		return null;
	}
}
