/*
 * Maps an item's extended status byte and extra text to an IStatus for validation display.
 */
package com.ralvelor.swtools.databinding.util;

import com.ralvelor.swtools.core.items.InspItem;

import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class StatusItem extends ItemValueConverterForReadingOnly
{
	@Override
	public Object getItemValue(InspItem item)
	{
		String message = item.getExtraText();

		byte byteStatus = item.getExtendedStatus();

		IStatus objStatus = null;

		// Codes 0 and 4 give OK. Codes 1 and 5 give an error, 2 a warning and 3 info, each with
		// the extra text as its message. Any other code yields null.
		switch (byteStatus)
		{
			case 0:
			case 4:
			{
				objStatus = ValidationStatus.ok();
				break;
			}

			case 1:
			case 5:
			{
				objStatus = ValidationStatus.error(message);
				break;
			}			

			case 2:
			{
				objStatus = ValidationStatus.warning(message);
				break;
			}

			case 3:
			{
				objStatus = ValidationStatus.info(message);
				break;
			}

			default:
			{
				objStatus = null;
				break;
			}
		}

		return objStatus;
	}

	@Override
	public Object getItemValueType()
	{
		return IStatus.class;
	}
}
