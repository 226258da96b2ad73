/*
 * A disable rule read from a disable element; all of its data is inherited.
 */
package com.ralvelor.swtools.common.uct.xml.settings;

import org.simpleframework.xml.Root;

@Root(name = "disable", strict = false)
public class DisableState extends AComponentStateSetting
{
}
