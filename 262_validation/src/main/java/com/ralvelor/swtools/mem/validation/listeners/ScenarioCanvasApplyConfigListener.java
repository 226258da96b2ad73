/*
 * Applies the selected scenario cell when a selection occurs. If the table option allows it, the
 * cell's custom data is passed to the owning scenario. Then, for tables that allow user variation,
 * the cell is recorded as the user variation and its configuration is applied.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;

public class ScenarioCanvasApplyConfigListener implements SelectionListener {
	
	private VPresentationModel data;
	
	public ScenarioCanvasApplyConfigListener(VPresentationModel data) {
		this.data = data;
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		
		VParamVariation selCell = this.data.getSelectedCell();
		
		if (selCell == null) {
			return;
		}
		
		VTable selTable = selCell.getParent();
		
		// Apply custom cell data if it is the case
		if (selTable.getOptions().applyCellCustomData()) {
			
			// The table's parent is cast to VTableGroup and that group's parent to VScenario; any
			// other parent type throws ClassCastException.
			VTableGroup tableGroup = (VTableGroup) selTable.getParent();
			
			if (tableGroup != null) {
				VScenario scenario = (VScenario) tableGroup.getParent();
				if (scenario != null) {
					scenario.applyCellCustomData(selCell);
				}
			}
		}
		
		// Apply user variation:
		// Only for tables which allow user variation
		// and for tables without a selected scriptConfig (who has, cannot have user variation)
		if (selTable.getOptions().allowUserVariation() && !selTable.hasScriptParam()) {
			
			// This is an identity comparison: choosing the golden variation clears the user
			// variation and applies the golden one, while any other cell becomes the user
			// variation and is applied itself.
			VParamVariation userCell = selCell != selTable.getGoldenVariation() ? selCell : null;
			VParamVariation applyCell = userCell != null ? userCell : selTable.getGoldenVariation();
			
			selTable.setUserVariation(userCell);

			if (applyCell != null) {
				// For CUSTOM results the applied cell takes the selected cell's text as custom
				// data, which in the golden case is its own text.
				if (selTable.getOptions().getDisplayResultsType() == VTable.TableResultsType.CUSTOM) {
					applyCell.setCustomData(selCell.getText());
				}
				
				applyCell.applyConfiguration(true, false);
			}
		}
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
		
		// Do nothing
	}
}
