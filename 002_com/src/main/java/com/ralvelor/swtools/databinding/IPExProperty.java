/*
 * Marker type that ties this package's properties to the data binding IProperty type.
 */
package com.ralvelor.swtools.databinding;

import org.eclipse.core.databinding.property.IProperty;

public interface IPExProperty extends IProperty
{
	
}
