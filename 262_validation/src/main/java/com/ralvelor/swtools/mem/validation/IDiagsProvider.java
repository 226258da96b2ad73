package com.ralvelor.swtools.mem.validation;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.widgets.Canvas;

/**
 * Interface that defines the APIs used by the diags provider.
 */
public interface IDiagsProvider {

    /**
     * Position of the overlapped charts tab inside the tab folder; other tab indices must not
     * collide with it.
     */
    static final int OVERLAP_DIAGS_TAB_POS = 2; // tab index of the overlapped charts
    static final String DIAG_TEMPLATE = "diags_template.html";

    /**
     * Returns every element contributed to the extension point "<PLUGIN_ID>.diagsProvider"; empty
     * when none is registered.
     */
    static IConfigurationElement[] getConfigProviders() {
        return Platform.getExtensionRegistry()
                .getConfigurationElementsFor(Activator.PLUGIN_ID + ".diagsProvider");
    }

    /**
     * Implementations must accept a null folder.
     */
    void createOverlappedChartsTab(@Nullable CTabFolder folder);

    /**
     * stagePres may be null, so implementations must handle a missing stage.
     */
    public void updateOverlappedCharts(CTabFolder folder, @Nullable VStagePresentation stagePres);

    public void disposeDiagsTab();

    public void populateOverlappedChartsFigures(VScenario scenario, VDiagsPresentation diagsPres);

    public @Nullable Canvas getOverlapGraphCanvas();

    /**
     * @return true if the canvas is an overlay canvas; false otherwise.
     */
    public boolean isOverlayCanvas(Canvas canvas);

    void exportCharts(String selPath, String fileExt, String message, Integer iMessage);

    /**
     * Reset the flag keeping in memory if the overlapped charts for given scenario have already been generated.
     */
    public void resetOverlayGeneratedFlag(String scenarioName);

}
