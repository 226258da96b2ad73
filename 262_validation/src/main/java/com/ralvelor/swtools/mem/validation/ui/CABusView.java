/*
 * Builds an SWT tab page showing the outcome of a scenario's first cell: a scrolled panel holds a
 * canvas with an optional status control and a paint listener that draws the selected cell's
 * figure image scaled to fit. setInput stores the selected stage, then rebuilds the panel and
 * canvas and disposes the old ones. selectedStage is shared state read both when the status
 * control is built and on every paint, so it must be set before createChart runs. The status
 * control and the figure depend on the same figure file: while it is missing a waiting label may
 * show, and once it exists the painter draws it.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTableGroup;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.utils.TestResultsLogger;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CABusView implements IChartView {

    /**
     * Replaced by every call to createChart or createEmptyView; setInput disposes the previous
     * one.
     */
    @Nullable
    private ScrolledComposite graphScrolledPanel;
    @Nullable
    private Canvas graphCanvas;
    /**
     * Set only by setInput; read when the status control is built and on every paint.
     */
    @Nullable
    private VStagePresentation selectedStage;

    @Override
    public @Nullable Canvas createChart(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab) {
        graphScrolledPanel = new ScrolledComposite(scenTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        crtGraphScrolledPanel.setExpandHorizontal(true);
        crtGraphScrolledPanel.setExpandVertical(true);

        graphCanvas = new Canvas(crtGraphScrolledPanel, SWT.RESIZE);
        // The local is effectively final, so the anonymous paint listener can capture it even
        // though the field may later be reassigned.
        Canvas crtGraphCanvas = graphCanvas;
        crtGraphCanvas.setData(Messages.VScenarioView_diagsTabName);
        crtGraphCanvas.setLayout(new GridLayout(1, true));
        crtGraphCanvas.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

        createStatusLabel(crtGraphCanvas);

        crtGraphCanvas.addPaintListener(new PaintListener() {

            @Override
            public void paintControl(@Nullable PaintEvent e) {

                // The figure path is recomputed and the file reread on every paint, so a figure
                // written after the view was built appears on the next redraw; nothing is drawn if
                // the stage, scenario or cell is missing or the file does not exist.
                if (selectedStage != null) {
                    VScenarioPresentation selectedScenario = selectedStage.getSelectedScenario();
                    if (selectedScenario != null) {
                        VParamVariation selectedCell = selectedScenario.getSelectedCell();
                        if (selectedCell != null) {
                            String figureFilePath = TestResultsLogger.getFigureLogFilePath(selectedCell);
                            if (Files.exists(Paths.get(figureFilePath))) {
                                ImageData imageData = new ImageData(figureFilePath);
                                Image image = new Image(crtGraphCanvas.getDisplay(), imageData);
                                try {
                                    // Example: an 800x600 image on a 400x400 canvas gives scale
                                    // min(0.5, 0.667) = 0.5 and is drawn as 400x300 at the
                                    // top-left corner.
                                    int imageWidth = image.getBounds().width;
                                    int imageHeight = image.getBounds().height;
                                    int canvasWidth = crtGraphCanvas.getBounds().width;
                                    int canvasHeight = crtGraphCanvas.getBounds().height;

                                    // fit the figure into the canvas, keeping its aspect ratio
                                    float scale = Math.min((float) canvasWidth / imageWidth, (float) canvasHeight / imageHeight);

                                    // requireNonNull throws if the event or its graphics context
                                    // is null.
                                    GC gc = Objects.requireNonNull(Objects.requireNonNull(e).gc);
                                    gc.setAntialias(SWT.ON);
                                    gc.setInterpolation(SWT.HIGH);
                                    gc.drawImage(image, 0, 0, imageWidth, imageHeight, 0, 0, (int) (imageWidth * scale), (int) (imageHeight * scale));
                                } finally {
                                    // The image is created on each paint and disposed in finally,
                                    // so its native resources are released even if drawing throws.
                                    image.dispose();
                                }
                            }
                        }
                    }
                }
            }

        });

        crtGraphScrolledPanel.setContent(graphCanvas);
        crtGraphScrolledPanel.setDragDetect(true);

        CTabItem diagsTabLoc = diagsTab;
        if (diagsTabLoc != null && !diagsTabLoc.isDisposed()) {
            diagsTabLoc.setControl(graphScrolledPanel);
        }
        return graphCanvas;
    }

    @Override
    public @Nullable Canvas setInput(VStagePresentation selectedStage, CTabFolder scenTabFolder, CTabItem diagsTab) {
        this.selectedStage = selectedStage;
        ScrolledComposite previousPanel = graphScrolledPanel;
        // Every call builds a new scrolled panel and canvas rather than reusing the previous ones;
        // the previous panel and its canvas are disposed once the new ones are in place.
        this.graphCanvas = createChart(scenTabFolder, diagsTab);
        if (previousPanel != null && !previousPanel.isDisposed()) {
            previousPanel.dispose();
        }
        if (graphCanvas != null) {
            graphCanvas.redraw();
        }
        return graphCanvas;
    }

    @Override
    public void setScenarioPaintListener(PaintListener paintListener) {
    }

    @Override
    public @Nullable Canvas createEmptyView(CTabFolder scenTabFolder, @Nullable CTabItem diagsTab) {
        graphScrolledPanel = new ScrolledComposite(scenTabFolder, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        crtGraphScrolledPanel.setExpandHorizontal(true);
        crtGraphScrolledPanel.setExpandVertical(true);

        graphCanvas = new Canvas(graphScrolledPanel, SWT.NONE);
        Canvas crtGraphCanvas = graphCanvas;
        createStatusLabel(crtGraphCanvas);

        return graphCanvas;
    }

    /**
     * Always sets the canvas's layout data and grid layout, then follows the same
     * first-table-group, first-table, cell (0,0) path, leaving the canvas without children at any
     * missing link.
     */
    private void createStatusLabel(Canvas graph) {
        GridData layoutData = new GridData(64, 64, true, true);
        graph.setLayoutData(layoutData);
        graph.setLayout(new GridLayout(1, true));

        VStagePresentation stage = this.selectedStage;
        if (stage == null) {
            return;
        }

        VScenarioPresentation scenario = stage.getSelectedScenario();
        if (scenario == null) {
            return;
        }

        VTableGroup[] tableGrp = scenario.getModel().getTableGroups();
        if (tableGrp == null || tableGrp.length == 0) {
            return;
        }

        VTable[] allTables = tableGrp[0].getTables();
        if (allTables.length == 0) {
            return;
        }
        VTable table = allTables[0];
        VParamVariation cell = table.getParamVariation(new Point(0, 0));

        if (cell == null) {
            return;
        }

        // Only the cell's first result is shown; a null result adds no status control.
        VRunResult runResult = cell.getResult(0);

        // Fresh layout data for the status control, anchoring it at the top left of the canvas.
        layoutData = new GridData(64, 64, true, true);
        layoutData.verticalAlignment = SWT.TOP;
        layoutData.horizontalAlignment = GridData.BEGINNING;

        if (runResult != null) {
            // FAILED shows the stored error message, PASSED shows a collecting-data label only
            // while the figure file is still absent, and any other type shows a no-data label only
            // while the table is RUNNING.
            if (runResult.getType() == VRunResult.ResultType.FAILED) {

                Text text = new Text(graph, 515);
                // The text is whatever error message the result carries, such as the one extracted
                // from script output when a script fails.
                text.setText(runResult.getErrorMessage());
                text.setLayoutData(layoutData);
                text.setVisible(true);
            } else if (runResult.getType() == VRunResult.ResultType.PASSED) {
                String figureFilePath = TestResultsLogger.getFigureLogFilePath(cell);
                // Once the figure file exists no label is added, leaving the canvas free for the
                // painted figure.
                if (!Files.exists(Paths.get(figureFilePath))) {
                    Label label = new Label(graph, 1);
                    label.setText(Messages.DiagTestCollectingData);
                    label.setLayoutData(layoutData);
                    label.setVisible(true);
                }
            } else {
                if (table.getState() == VTable.TableState.RUNNING) {
                    Label label = new Label(graph, 1);
                    label.setText(Messages.DiagTestNoData);
                    label.setLayoutData(layoutData);
                    label.setVisible(true);
                }
            }
        }
    }
}
