package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;

import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.widgets.Canvas;

/**
 * A chart shown in the diagrams tab of a scenario (eye diagrams, CA bus, jitter ...).
 */
public interface IChartView {

	/**
	 * Creates the chart in the diagrams tab.
	 *
	 * @return the canvas of the chart, null when none was created
	 */
	@Nullable
	Canvas createChart(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab);

	/**
	 * Shows the results of the selected stage.
	 *
	 * @return the canvas of the chart, null when none was created
	 */
	@Nullable
	Canvas setInput(VStagePresentation selectedStage, CTabFolder scenTabFolder, CTabItem diagsTab);

	/**
	 * Sets the listener painting the scenario part of the chart.
	 */
	void setScenarioPaintListener(PaintListener paintListener);

	/**
	 * Creates the chart without results.
	 *
	 * @return the canvas of the chart, null when none was created
	 */
	@Nullable
	Canvas createEmptyView(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab);

	/**
	 * Frees the widgets and resources the chart created outside the tab. Charts whose widgets all
	 * belong to the tab have nothing more to free.
	 */
	default void dispose() {
		// the tab disposes the widgets it holds
	}
}
