/*
 * A visibility rule read from a visible element; all of its data is inherited.
 */
package com.ralvelor.swtools.common.uct.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "visible", strict = false)
public class VisibleState extends AComponentStateSetting
{
}
