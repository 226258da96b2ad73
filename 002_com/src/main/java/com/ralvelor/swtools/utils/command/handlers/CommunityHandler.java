/*
 * Handles the command by opening the community page in an external browser; the link comes from
 * AboutConstants, which uses the product's property or falls back to its default.
 */
package com.ralvelor.swtools.utils.command.handlers;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.utils.about.AboutConstants;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;

/**
 * Command handler - opens community (or forum) page.
 */
public class CommunityHandler extends AbstractHandler {

  /** {@inheritDoc} */
  @Override
  public Object execute(final ExecutionEvent event) {
    SWTFactoryProxy.INSTANCE.openUrlInExternalBrowser(AboutConstants.getCommunityLink());
    return null;
  }

}
