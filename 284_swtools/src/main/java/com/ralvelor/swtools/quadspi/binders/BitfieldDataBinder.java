package com.ralvelor.swtools.quadspi.binders;

import com.ralvelor.swtools.common.uct.svd.utils.AccessMode;
import com.ralvelor.swtools.common.uct.svd.utils.BitFieldInfo;
import com.ralvelor.swtools.quadspi.model.BitfieldDataModel;

/**
 * 
 *  Binds the data of the model representing the Bitfields with the data of the UI
 * 
 *
 */
public class BitfieldDataBinder extends ATableDataBinder<BitfieldDataModel>
{
	public BitfieldDataBinder(BitfieldDataModel model)
	{
		super(model);
	}

	public BitFieldInfo getBitfieldInfo()
	{
		return model.getBitfieldInfo();
	}
	
	/**
	 * Checks if the new value for the bitfield is reserved.
	 * This is valid when this bitfield is read-only.
	 * @param newValue - new value to set.
	 * @return True if the bitfield is read-only. Otherwise false.
	 */
	@Override
	public boolean isValueReserved(String newValue) {	
		// Only the access mode decides, so newValue is ignored; every value proposed for a
		// read-only bitfield counts as reserved, even one equal to its current value.
		if (this.getBitfieldInfo().getAccess() == AccessMode.MODE_RO){
			return true;
		}
		return false;
	}
}
