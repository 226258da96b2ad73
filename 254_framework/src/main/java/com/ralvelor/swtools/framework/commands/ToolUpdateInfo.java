package com.ralvelor.swtools.framework.commands;

import com.ralvelor.swtools.common.utils.Nullable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict=false makes unknown elements in tool_update.xml be ignored. message may be missing, but
 * link is required, so a document without it fails to read.
 */
@Root(name = "tool_update", strict = false)
public class ToolUpdateInfo {
	/**
	 * serial version UID
	 */
	static final long serialVersionUID = 1L;

	/**
	 * Message to be shown if a new application is available at MFAC
	 */
	@Element(name = "message", required = false)
	public @Nullable String message;
	
	/**
	 * URL to locate the new application at MFAC
	 */
	@Element
	public @Nullable String link;

	@Override
	public String toString() {
		return "ToolUpdateInfo [message=" + message + ", link=" + link + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}

}
