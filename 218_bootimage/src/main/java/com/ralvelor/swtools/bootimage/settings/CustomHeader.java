/*
 * Maps a custom_header element with the same structure and behaviour as ImageHeader, adding
 * nothing.
 */
package com.ralvelor.swtools.bootimage.settings;

import org.simpleframework.xml.Root;

@Root(name = "custom_header", strict = false)
public class CustomHeader extends ImageHeader {

}
