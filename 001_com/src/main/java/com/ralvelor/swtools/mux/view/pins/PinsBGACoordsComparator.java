package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.BGACoordsUtils;
import com.ralvelor.swtools.core.db.ICpuPin;

import java.io.Serializable;
import java.util.Comparator;

import org.eclipse.swt.graphics.Point;

/**
 * Class used to compare {@link ICpuPin} pins using pin column and row.<br/>Pins close to board upper left corner should be smaller and goes bigger
 * to the board lower right corner.
 */
public class PinsBGACoordsComparator implements Comparator<ICpuPin>, Serializable{

	private static final long serialVersionUID = -2344746587670136213L;

	/**
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(ICpuPin lhs, ICpuPin rhs) {
		Point lhsCoords = BGACoordsUtils.bgaToXY(lhs.getCoords());
		Point rhsCoords = BGACoordsUtils.bgaToXY(rhs.getCoords());
		// Orders by x first and uses y only when x is equal; two pins with the same coordinates
		// compare as 0.
		int res = lhsCoords.x - rhsCoords.x;
		if(res == 0){
			res = lhsCoords.y - rhsCoords.y;
		}
		return res;
	}

}
