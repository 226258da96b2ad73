package com.ralvelor.swtools.periphs.gui.view;

import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.Triplet;
import com.ralvelor.swtools.resourcetables.model.data.ConfigurationComponentTypeId;

import java.util.List;

/**
 * Interface for processing the data from the Migration offer dialog
 */
@NonNullByDefault
public interface IMigrationOfferDialogConsumer {
	
	/**
	 * Processes the data created on the migration offer dialog interaction
	 * 
	 * @param migrationData -
	 *            The migration data processed after the interaction of the user
	 *            from the Migration offer dialog The entries should be processed
	 *            in the following order oldComponentTypeId =
	 *            migrationData.getFirst() newComponentTypeId =
	 *            migrationData.getSecond() isRejected = migrationData.getThird()
	 */
	public void processMigrationData(List<Triplet<ConfigurationComponentTypeId, @Nullable ConfigurationComponentTypeId, Boolean>> migrationData);
	
}
