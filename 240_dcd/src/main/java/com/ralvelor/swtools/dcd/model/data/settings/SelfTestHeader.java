/*
 * Binds DcdHeader's whole layout under the element name self_test_header, adding nothing.
 */
package com.ralvelor.swtools.dcd.model.data.settings;

import org.simpleframework.xml.Root;

@Root(name = "self_test_header", strict = false)
public class SelfTestHeader extends DcdHeader
{

}
