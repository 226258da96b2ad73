/*
 * Marker type for value properties that are also IPExProperty instances.
 */
package com.ralvelor.swtools.databinding;

import org.eclipse.core.databinding.property.value.IValueProperty;

public interface IPExValueProperty extends IPExProperty, IValueProperty
{

}
