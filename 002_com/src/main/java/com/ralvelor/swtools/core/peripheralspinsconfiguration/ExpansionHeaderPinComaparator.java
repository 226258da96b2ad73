/*
 * Orders expansion header pins first by connector name, using ComparatorHelpers' natural ascending
 * comparison, then by numeric pin ID, so pins group by connector.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.utils.text.ComparatorHelpers;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;

import java.io.Serializable;
import java.util.Comparator;

public class ExpansionHeaderPinComaparator implements Comparator<ExpansionHeaderPin>, Serializable {

	private static final long serialVersionUID = 210552660769180306L;

	@Override
	public int compare(ExpansionHeaderPin pinA, ExpansionHeaderPin pinB) {
		String connectorAName = pinA.getConnectorName();
		String connectorBName = pinB.getConnectorName();
		// Sort by name
		int connNameDiff = ComparatorHelpers.compareAscendingNatural(connectorAName, connectorBName);
		if (connNameDiff != 0) {
			return connNameDiff;
		} else {
			// Sort by pin id
			if (pinA.getPinId() == pinB.getPinId()) {
				return 0;
			}
			// For pins 3 and 7 on the same connector, this returns -1, so pin 3 comes first.
			return (pinA.getPinId() > pinB.getPinId()) ? 1 : -1;
		}
	}

}
