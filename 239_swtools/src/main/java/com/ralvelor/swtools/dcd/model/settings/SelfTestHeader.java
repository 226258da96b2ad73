/*
 * Same fields and mapping as DCDHeader, read from a self_test_header element.
 */
package com.ralvelor.swtools.dcd.model.settings;

import org.simpleframework.xml.Root;

@Root(name = "self_test_header", strict = false)
public class SelfTestHeader extends DCDHeader {

	public SelfTestHeader() {
		super();
	}
}
