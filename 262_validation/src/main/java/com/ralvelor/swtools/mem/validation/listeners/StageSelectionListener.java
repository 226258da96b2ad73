package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Selection listener for the class {@link CTabFolder} that highlights the
 * changes in the model depending on the selected {@link CTabItem}
 *
 */
public class StageSelectionListener extends SelectionAdapter {

	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constructor ***************************************************************/
	
	public StageSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	/* public methods ************************************************************/

	@Override
	public void widgetSelected(SelectionEvent event) {
		// The tab's data holds its VStagePresentation. With no selected tab or no data, the
		// current stage selection is kept.
		CTabItem selectedTab = ((CTabFolder)(event.widget)).getSelection();
		if (selectedTab != null) {
			VStagePresentation selectedStage = (VStagePresentation)selectedTab.getData();
			if (selectedStage != null) {
				data.setSelectedStage(selectedStage, true);
			}
		}
	}
	
}
