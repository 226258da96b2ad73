package com.ralvelor.swtools.provider.configuration.storage;

import com.ralvelor.swtools.common.utils.NonNullByDefault;

import org.simpleframework.xml.Element;

@NonNullByDefault
public class CustomCopyright implements ICustomCopyrightHeaderRead {

	/**
	 * Optional in XML, so a missing element keeps the empty default text.
	 */
	@Element(name="text",required=false)
	private String text = "";
	@Element(name="enabled")
	private boolean enabled = true;

	/**
	 * Simple XML uses this constructor before it injects the field values.
	 */
	public CustomCopyright(){

	}

	public CustomCopyright(String text, boolean enabled) {
		this.text = text;
		this.enabled = enabled;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	@Override
	public String getText() {
		return text;
	}
	@Override
	public boolean isEnabled() {
		return enabled;
	}
}
