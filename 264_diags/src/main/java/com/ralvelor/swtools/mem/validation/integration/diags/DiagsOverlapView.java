package com.ralvelor.swtools.mem.validation.integration.diags;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.model.presenter.IDisplayFigure;
import com.ralvelor.swtools.mem.validation.model.presenter.VDiagsPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VTable;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.logging.Logger;

import javafx.application.Platform;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.collections.ObservableList;
import javafx.embed.swt.FXCanvas;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.geometry.Side;
import javafx.scene.Cursor;
import javafx.scene.Scene;
import javafx.scene.chart.LineChart;
import javafx.scene.chart.NumberAxis;
import javafx.scene.chart.XYChart;
import javafx.scene.control.CheckMenuItem;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.MenuButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.Tooltip;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.scene.text.Font;
import javafx.util.Duration;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;

/**
 * Displays the Strobe Delay and Vref area plots enclosed by multiple Diags eyes.
 */
public class DiagsOverlapView {
    
    /** The LOGGER. */
    protected static final Logger LOGGER = LogManager.getLogger(DiagsOverlapView.class);

    /** Parent canvas where the chart and table are placed. */
    @Nullable
    private ScrolledComposite graphScrolledPanel;

    /** The chart canvas. */
    @Nullable
    private FXCanvas graphCanvas;
    
    /** Represents an instance of the VStagePresentation class. */
    @Nullable
    private VStagePresentation selectedStage;

    /** Represents an instance of the CustomLineChart class. It holds the chart. */
    @Nullable
    private CustomLineChart lineAreaChart;

    /** Represents an instance of the HBox class. It holds the checkboxes corresponding to each plot. */
    @Nullable
    private HBox hBoxCheckBoxes;
    
    /** Represents an instance of the TableView class. It holds the table with eye results. */
    @Nullable
    private TableView<EyeResult> eyeResult;
    
    /** Represents an instance of the VBox class. It holds the chart pane, a HBox with checkBoxes and comboBox and a HBox with table. */
    @Nullable
    private VBox vBox;
    
    /** Represents an instance of the ScrollPane class. It holds the specified node and enables scrolling. */
    @Nullable
    private ScrollPane scrollPane;
    
    /** Whether the chart was generated. */
    private boolean chartGenerated = false;

    private static class OverlapChartsConstants {
        private static final int VBOX_WIDTH = 1003;
        private static final int VBOX_HEIGHT = 860;
        private static final int LINE_CHART_WIDTH = 1000;
        private static final int LINE_CHART_HEIGHT = 600;
                
        /**
         * These are pixel estimates of the plot region inside a 1000×600 chart with the legend on
         * the right. They are not read from the axes, so changing the chart size or legend side
         * makes them stale.
         */
        private static final int ESTIMATED_PLOT_END_WIDTH = 860;
        private static final int ESTIMATED_PLOT_END_HEIGHT = 540;
        private static final int ESTIMATED_PLOT_START_WIDTH = 70;
        private static final int ESTIMATED_PLOT_START_HEIGHT = 15;
        
        private static final int TABLE_WIDTH = 903;
        private static final int TABLE_HEIGHT = 200;
              
        /**
         * Each column's preferred width is bound to this fraction of the table width. For example,
         * the byte column is 0.11 × 903 ≈ 99 px at the preferred table width.
         */
        private static final double BYTE_COL_MULTIPLY = 0.11;
        private static final double BIT_COL_MULTIPLY = 0.09;
        private static final double VREF_CENTER_AND_MARGIN_MULTIPLY = 0.15;
        private static final double DELAY_CENTER_AND_MARGIN_MULTIPLY = 0.165;
        private static final double VREF_POINTS_MULTIPLY = 0.19;
        private static final double DELAY_POINTS_MULTIPLY = 0.205;
        
        /**
         * This is in milliseconds. It is compared with the difference of two
         * System.currentTimeMillis readings.
         */
        private static final double CLICK_LIMIT = 300.0;
        
        /**
         * The zoom rectangle's dash array alternates these values: 2 px dash, 5 px gap.
         */
        static final Double RECT_LENGTH = 5.0;
        static final Double RECT_WIDTH = 2.0;
        private static final double LIMIT_FOR_ZOOM_RECT = 0.5;
        private static final String INVISIBLE_HEADER_TEXT = "invisible-header-text";
        private static final String CUSTOM_TOOLTIP = "custom-tooltip";
        private static final String OVERLAPPED_CHARTS_CSS = "resources/overlapped-charts-skin.css";
    }

    /**
     * Creates a FXCanvas object wrapping the chart and other components.
     *
     * @param scenTabFolder the diags final TabFolder
     * @param diagsOverlapTab the diags CTabitem from UI
     * @return the wrapped FXCanvas object
     */
    public @Nullable FXCanvas createChart(final CTabFolder scenTabFolder, final @Nullable CTabItem diagsOverlapTab) {
        int numGraphs = readNumGraphs();
        graphScrolledPanel = new ScrolledComposite(scenTabFolder, SWT.NONE);
        ScrolledComposite graphScrolledPanelLoc = graphScrolledPanel;
        graphScrolledPanelLoc.setExpandHorizontal(true);
        graphScrolledPanelLoc.setExpandVertical(true);
        graphCanvas = new FXCanvas(graphScrolledPanel, SWT.NONE);
        FXCanvas graphCanvasLoc = graphCanvas;
        graphCanvasLoc.setData(Messages.DiagsTabName);
        if (numGraphs == 0) {
            createStatusLabel(graphCanvasLoc);
            // The view fields are cleared so that setInput passes nulls to updateDiagsInfo and the
            // getters report that there is no chart.
            lineAreaChart = null;
            hBoxCheckBoxes = null;
            eyeResult = null;
            vBox = null;
            scrollPane = null;

        } else if (selectedStage != null) {
            final NumberAxis xAxis = new NumberAxis();
            final NumberAxis yAxis = new NumberAxis();
            xAxis.setId("xAxis");
            yAxis.setId("yAxis");

            xAxis.setLabel(Messages.StrobeDelayLabel);
            yAxis.setLabel(Messages.VrefLabel);

            // Auto-ranging is off, so the axis ranges only change through explicit bound setters:
            // setOxBounds, performZoom and resetPlot.
            xAxis.setAutoRanging(false);
            yAxis.setAutoRanging(false);
            xAxis.setTickUnit(2);
            yAxis.setTickUnit(0.05);
            
            // used to return to the initial state of the chart after a double click
            final double[] initialBounds = new double[4];
            // set initialBounds
            Platform.runLater(() -> setAxisBounds(xAxis, yAxis, initialBounds));

            lineAreaChart = new CustomLineChart(xAxis, yAxis);
            CustomLineChart lineAreaChartLoc = lineAreaChart;
            lineAreaChartLoc.setId("lineAreaChartLoc");
            lineAreaChartLoc.setCreateSymbols(false);
            lineAreaChartLoc.setAnimated(false);
            lineAreaChartLoc.setCursor(Cursor.CROSSHAIR);
            lineAreaChartLoc.setLegendSide(Side.RIGHT);
            // With SortingPolicy.NONE, points are drawn in insertion order, so a series can trace
            // a closed outline instead of being sorted by x.
            lineAreaChartLoc.setAxisSortingPolicy(LineChart.SortingPolicy.NONE);
            lineAreaChartLoc.setMinHeight(OverlapChartsConstants.LINE_CHART_HEIGHT);
            lineAreaChartLoc.setMinWidth(OverlapChartsConstants.LINE_CHART_WIDTH);
            lineAreaChartLoc.setHorizontalZeroLineVisible(false);
            lineAreaChartLoc.setVerticalZeroLineVisible(false);
            VBox.setVgrow(lineAreaChart, Priority.ALWAYS); 
            
            // One empty series is created per eye table, and the chart keeps them in this order.
            // Points are not added here.
            for (int graph = 0; graph < numGraphs; graph++) {
                final XYChart.Series<Number, Number> series = new XYChart.Series<>();
                lineAreaChartLoc.getData().add(series);
            }
            
            // creates the hbox holding the checkbox of each plot
            hBoxCheckBoxes = new HBox();
            HBox hBoxCheckBoxesLoc = hBoxCheckBoxes;
            hBoxCheckBoxesLoc.setId("hBoxCheckBoxes");
            hBoxCheckBoxesLoc.setAlignment(Pos.CENTER);
            HBox.setHgrow(hBoxCheckBoxes, Priority.ALWAYS);
            hBoxCheckBoxesLoc.setPadding(new Insets(0, 0, 0, 220));
            
            // add HBox with ComboBox for selection of delay values types (UI / ps)
            HBox xAxisUnitHbox = new HBox(2);
            xAxisUnitHbox.setId("xAxisUnitHbox");
            xAxisUnitHbox.setAlignment(Pos.CENTER_LEFT);
            xAxisUnitHbox.setPadding(new Insets(0, 5, 0, 30));
            Label xAxisLabel = new Label();
            xAxisLabel.setId("xAxisLabel");
            xAxisLabel.setText(Messages.OxAxisUnitLabel);
            xAxisLabel.setFont(new Font(14));
            xAxisLabel.setAlignment(Pos.CENTER_LEFT);
            ComboBox<String> xAxisUnit = new ComboBox<>();
            xAxisUnit.setId("xAxisUnit");
            xAxisUnit.getItems()
            .addAll("UI", "ps");
            // "UI" is the starting unit. It must agree with the "UI" used when the delay column
            // headers are first built in createTableView.
            xAxisUnit.setValue("UI");
            
            xAxisUnit.getSelectionModel().selectedItemProperty().addListener((observable, oldValue, newValue) -> {
                // apply ps/ui to the chart
                resetPlot(xAxis, yAxis, initialBounds);
                lineAreaChartLoc.applyOxUnit(newValue);
                lineAreaChartLoc.setOxBounds(newValue);
                if (eyeResult != null) {
                    TableView<EyeResult> eyeResultLoc = eyeResult;
                    for (EyeResult eyeRes : eyeResultLoc.getItems()) {
                        // The order matters. The delay values for the new unit are first copied
                        // into the row's bitMap, and then pushed into the displayed properties.
                        eyeRes.updateDelayProperties(newValue);
                        eyeRes.setTableCellValues(eyeRes.getBitLane());
                    }
                    updateColumnsName(newValue);
                    eyeResultLoc.refresh();
                }
                // The initial bounds are captured again after setOxBounds has applied the new
                // unit. Later resets then return to the range for the new unit instead of the old
                // one.
                Platform.runLater(() -> setAxisBounds(xAxis, yAxis, initialBounds));
            });
            xAxisUnitHbox.getChildren().addAll(xAxisLabel, xAxisUnit);
                        
            // add chart area
            Pane chartPane = addZoom(xAxis, yAxis, initialBounds, lineAreaChartLoc);
            
            HBox lineChartControlHbox = new HBox();
            lineChartControlHbox.setId("lineChartControlHbox");
            lineChartControlHbox.setPadding(new Insets(0, 0, 30, 0));
            lineChartControlHbox.getChildren().addAll(hBoxCheckBoxes, xAxisUnitHbox);
            
            vBox = new VBox();
            VBox vBoxLoc = vBox;
            vBoxLoc.setId("vBox");
            vBoxLoc.setPrefSize(OverlapChartsConstants.VBOX_WIDTH, OverlapChartsConstants.VBOX_HEIGHT);
            vBoxLoc.getChildren().addAll(chartPane, lineChartControlHbox);
            
            VPresentationModel vData = ValidationContext.getInstance().getData();
            if (vData != null) {
                VModel vModel = vData.getModel();
                if (vModel != null) {
                    String detailsTableOption = vModel.getCustomOption("overlay_details_table");
                    // The details table is built only when the model's custom option
                    // "overlay_details_table" parses as true. Any other text parses as false.
                    if ((detailsTableOption != null) && Boolean.parseBoolean(detailsTableOption)) {
                        HBox hBoxTable = new HBox();
                        hBoxTable.setPadding(new Insets(0, 0, 5, 62)); // bottom (under the table), left
                        eyeResult = createTableView();
                        Optional<TableView<EyeResult>> optTableView = Optional.ofNullable(eyeResult);
                        optTableView.ifPresent(table -> {
                            // add dropdown menu button for columns visibility
                            MenuButton menuButton = new MenuButton("+");
                            menuButton.setId("menuButton");
                            for (TableColumn<EyeResult, ?> column : table.getColumns()) {
                                // The menu item takes the column text, which setColumnLabel has
                                // already cut before "(". Later unit changes only relabel the
                                // header graphic, so the menu entries stay unit-free.
                                CheckMenuItem menuItem = new CheckMenuItem(column.getText());
                                menuItem.setSelected(true);
                                menuItem.selectedProperty()
                                .addListener((obs, oldValue, newValue) -> column.setVisible(newValue));
                                menuButton.getItems()
                                .add(menuItem);
                            }
                            hBoxTable.getChildren().addAll(table, menuButton);
                            vBoxLoc.getChildren().add(hBoxTable);
                        });
                    }
                }
            }
            
            // used to avoid horizontal scrollbar
            scrollPane = new ScrollPane();
            ScrollPane scrollPaneLoc = scrollPane;
            scrollPaneLoc.setId("scrollPaneLoc");
            scrollPaneLoc.setFitToWidth(true);
            scrollPaneLoc.setContent(vBoxLoc);

            // The scene fill copies the SWT composite's background color so the embedded FX
            // content blends with the surrounding SWT panel.
            final Scene scene = new Scene(scrollPaneLoc, Color.rgb(graphScrolledPanelLoc.getBackground().getRed(),
                    graphScrolledPanelLoc.getBackground().getGreen(), graphScrolledPanelLoc.getBackground().getBlue()));
            
            // add CSS
            ClassLoader classLoader = getClass().getClassLoader();
            // If there is no class loader or the stylesheet resource is not found, the chart is
            // shown without the custom skin.
            if (classLoader != null) {
                URL chartsSkin = classLoader.getResource(OverlapChartsConstants.OVERLAPPED_CHARTS_CSS);
                if (chartsSkin != null) {
                    scene.getStylesheets()
                    .add(chartsSkin.toExternalForm());
                }
            }
             
            graphCanvasLoc.setScene(scene);
        }
        // This runs in both branches, so the tab always gets a scrolled panel wrapping the canvas,
        // whether it shows the chart or the status label.
        graphScrolledPanelLoc.setContent(graphCanvas);
        CTabItem diagsOverlapTabLoc = diagsOverlapTab;
        if (diagsOverlapTabLoc != null && !diagsOverlapTabLoc.isDisposed()) {
            diagsOverlapTabLoc.setControl(graphScrolledPanel);
        }
        
        return graphCanvas;
    }
    
    /**
     * Used to perform the zoom functionality using a rectangle.
     * 
     * @param xAxis the xAxis of the chart
     * @param yAxis the yAxis of the chart
     * @param initialBounds the initial bounds of x and y axes (Lower bound and Upper bound)
     * @param lineChart the chart containing the area lines
     * @return a pane containing the area plot
     */
    public Pane addZoom(final NumberAxis xAxis, final NumberAxis yAxis, final double[] initialBounds,
            final CustomLineChart lineChart) {
        // used to check if the cursor was in the chart area for the press action
        final boolean[] validZoom = new boolean[1];
        
        // used to save the initial point when pressing the cursor (x, y representation)
        final double[] startPoint = new double[2];
        
        // the rectangle for the zoom functionality
        final Rectangle zoomRect = new Rectangle(); 
        zoomRect.setId("zoomRect");
        zoomRect.setManaged(false); 
        zoomRect.setFill(Color.TRANSPARENT);
        zoomRect.setStrokeWidth(1);
        zoomRect.setStroke(Color.BLACK);
        zoomRect.getStrokeDashArray().addAll(OverlapChartsConstants.RECT_WIDTH, OverlapChartsConstants.RECT_LENGTH,
                OverlapChartsConstants.RECT_WIDTH, OverlapChartsConstants.RECT_LENGTH);
                       
        // add chart area
        Pane chartPane = new Pane();
        chartPane.setId("chartPane");
        chartPane.getChildren().add(lineChart);
        
        // used for the reset action
        final long[] lastClickTime = new long[1];

        // perform reset or start the zoom rectangle
        chartPane.addEventHandler(MouseEvent.MOUSE_PRESSED, event -> {
            if (event.getButton() != MouseButton.PRIMARY) {
                return;
            }            
            long currentTime = System.currentTimeMillis();
            
            // if click is done in zoom region at most CLICK_LIMIT ms after a previous click, then reset operation is performed
            if (currentTime - lastClickTime[0] <= OverlapChartsConstants.CLICK_LIMIT) {
                resetPlot(xAxis, yAxis, initialBounds);
                return;
            }
            lastClickTime[0] = currentTime;
            
            Bounds boundsInScene = lineChart.localToScene(lineChart.getBoundsInLocal());
            // The coordinates are made relative to the chart's top-left corner in the scene, so
            // they can be compared with the fixed pixel estimates in isInPlottingArea.
            startPoint[0] = event.getSceneX() - boundsInScene.getMinX();
            startPoint[1] = event.getSceneY() - boundsInScene.getMinY();
            
            if (isInPlottingArea(startPoint[0], startPoint[1])) {
                validZoom[0] = true;
                zoomRect.setX(startPoint[0]);
                zoomRect.setY(startPoint[1]);
                zoomRect.setWidth(0);
                zoomRect.setHeight(0);
                // The rectangle is unmanaged, so adding it does not trigger a relayout of
                // chartPane or move the chart.
                chartPane.getChildren().add(zoomRect);
            } else {
                validZoom[0] = false;
            }
        });

        // resize the zoom rectangle
        chartPane.addEventHandler(MouseEvent.MOUSE_DRAGGED, event -> {
            if (event.getButton() != MouseButton.PRIMARY) {
                return;
            }
            
            Bounds boundsInScene = lineChart.localToScene(lineChart.getBoundsInLocal());
            double xEndPoint = event.getSceneX() - boundsInScene.getMinX();
            double yEndPoint = event.getSceneY() - boundsInScene.getMinY();
            
            // When the drag leaves the plotting area, the rectangle stops updating and keeps its
            // last in-area size instead of being clipped.
            if (isInPlottingArea(xEndPoint, yEndPoint)) {
                // The width, height and origin are normalized with abs and min, so dragging in any
                // direction from the start point produces a valid rectangle.
                zoomRect.setWidth(Math.abs(xEndPoint - startPoint[0]));
                zoomRect.setHeight(Math.abs(yEndPoint - startPoint[1]));
                zoomRect.setX(Math.min(startPoint[0], xEndPoint));
                zoomRect.setY(Math.min(startPoint[1], yEndPoint));
            }
        });

        // applies the rectangle to the chart
        chartPane.addEventHandler(MouseEvent.MOUSE_RELEASED, event -> {
            if (event.getButton() != MouseButton.PRIMARY) {
                return;
            }
            if (validZoom[0]) {
                // Both sides must exceed 0.5 px. A press and release without movement leaves a 0×0
                // rectangle, which does not zoom.
                if (zoomRect.getWidth() > OverlapChartsConstants.LIMIT_FOR_ZOOM_RECT
                        && zoomRect.getHeight() > OverlapChartsConstants.LIMIT_FOR_ZOOM_RECT) {
                    performZoom(zoomRect, xAxis, yAxis);
                }
            }
            
            // The rectangle is removed on every primary release, zoom or not. A fresh press adds
            // it again.
            chartPane.getChildren().remove(zoomRect);
        });
        
        chartPane.setMinWidth(OverlapChartsConstants.LINE_CHART_WIDTH);
        chartPane.setMaxWidth(OverlapChartsConstants.LINE_CHART_HEIGHT);

        return chartPane;
    }
    
    /**
     * Get the initial bounds of x and y axes.
     *
     * @param xAxis the xAxis of the chart
     * @param yAxis the yAxis of the chart
     * @param bounds the initial bounds of x and y axes (Lower bound and Upper bound)
     */
    private static void setAxisBounds(final NumberAxis xAxis, final NumberAxis yAxis, final double[] bounds) {
        // The array layout is [x lower, x upper, y lower, y upper]. resetPlot reads the same
        // order.
        bounds[0] = xAxis.getLowerBound();
        bounds[1] = xAxis.getUpperBound();
        bounds[2] = yAxis.getLowerBound();
        bounds[3] = yAxis.getUpperBound();
    }

    /**
     * Used to check if the coordinate is in the plotting area.
     *
     * @param x the value on x axis
     * @param y the value on y axis
     * @return true, if the point is in the plotting area, false otherwise
     */
    private static boolean isInPlottingArea(double x, double y) {
        // The bounds are strict, so a point exactly on an edge counts as outside. Inside means x
        // in (70, 860) and y in (15, 540) pixels from the chart's top-left corner.
        if (OverlapChartsConstants.ESTIMATED_PLOT_START_WIDTH < x && x < OverlapChartsConstants.ESTIMATED_PLOT_END_WIDTH
                && OverlapChartsConstants.ESTIMATED_PLOT_START_HEIGHT < y
                && y < OverlapChartsConstants.ESTIMATED_PLOT_END_HEIGHT) {
            return true;
        }
        return false;
    }

    /**
     * Perform zoom functionality.
     *
     * @param zoomRect the rectangle used to delimit the area
     * @param xAxis the xAxis of the chart
     * @param yAxis the yAxis of the chart
     */
    private static void performZoom(final Rectangle zoomRect, final NumberAxis xAxis, final NumberAxis yAxis) {
        // calculate center point of zoomRect
        double centerX = zoomRect.getX() + zoomRect.getWidth() / 2;
        double centerY = zoomRect.getY() + zoomRect.getHeight() / 2;

        Point2D centerInScene = zoomRect.localToScene(centerX, centerY);
        double centerValueX = xAxis.getValueForDisplay(xAxis.sceneToLocal(centerInScene).getX()).doubleValue();
        double centerValueY = yAxis.getValueForDisplay(yAxis.sceneToLocal(centerInScene).getY()).doubleValue();

        // get value range
        double xRange = xAxis.getUpperBound() - xAxis.getLowerBound();
        double yRange = yAxis.getUpperBound() - yAxis.getLowerBound();

        double zoomFactor = 0.6; // 60% of the current axis ranges

        // calculate new boundaries maintaining center
        double newLowerBoundX = centerValueX - (xRange * zoomFactor) / 2;
        double newUpperBoundX = centerValueX + (xRange * zoomFactor) / 2;

        double newLowerBoundY = centerValueY - (yRange * zoomFactor) / 2;
        double newUpperBoundY = centerValueY + (yRange * zoomFactor) / 2;

        // apply new boundaries
        xAxis.setLowerBound(newLowerBoundX);
        xAxis.setUpperBound(newUpperBoundX);
        yAxis.setLowerBound(newLowerBoundY);
        yAxis.setUpperBound(newUpperBoundY);
    }

    /**
     * Resets the bounds to initial ranges of x and y axes.
     *
     * @param xAxis the xAxis of the chart
     * @param yAxis the yAxis of the chart
     * @param initialBounds the initial bounds of x and y axes (Lower bound and Upper bound)
     */
    private static void resetPlot(final NumberAxis xAxis, final NumberAxis yAxis, final double[] initialBounds) {
        xAxis.setLowerBound(initialBounds[0]);
        xAxis.setUpperBound(initialBounds[1]);
        yAxis.setLowerBound(initialBounds[2]);
        yAxis.setUpperBound(initialBounds[3]);
    }
    
    /**
     * Used to create the status label shown when there is no chart to display.
     *
     * @param gCanvas the FXCanvas object containing an eventual warning message
     */
    private void createStatusLabel(final FXCanvas gCanvas) {
        VStagePresentation stage = selectedStage;

        Label label = new Label();
        label.setAlignment(Pos.TOP_LEFT);
        label.setFont(new Font(15));

        if (stage != null) {
            // Only the first result of the cell at (0, 0) decides the message. A failed result
            // shows its error text. Otherwise the label shows "collecting" while the table is
            // running and "no data" when it is not. If any lookup returns null, the label stays
            // empty.
            VTable table = stage.getSelectedScenarioTable();
            if (table != null) {
                VParamVariation cell = table.getParamVariation(new Point(0, 0));
                if (cell != null) {
                    VRunResult runResult = cell.getResult(0);
                    if ((runResult != null) && (runResult.getType() == VRunResult.ResultType.FAILED)) {
                        label.setText(runResult.getErrorMessage());
                    } else {
                        if (table.getState() == VTable.TableState.RUNNING) {
                            label.setText(Messages.CollectingDataLabel);
                        } else {
                            label.setText(Messages.NoDataCollectedLabel);
                        }
                    }
                }
            }
        }

        Scene scene = new Scene(label);
        gCanvas.setScene(scene);
    }
    
    /**
     * Reads the number of eye tables of the selected diags scenario.
     *
     * @return the int number of graphs that are going to be displayed
     */
    private int readNumGraphs() {
        if (selectedStage != null) {
            VStagePresentation selectedStageLoc = selectedStage;
            VScenarioPresentation scenario = selectedStageLoc.getSelectedScenario();
            // The count is 0 when there is no stage, when the scenario is not a diags scenario, or
            // when its figure is not a VDiagsOverlayFigure. Each of these leads createChart to the
            // status label.
            if (scenario instanceof VDiagsPresentation) {
                VDiagsPresentation diagsScenario = (VDiagsPresentation) scenario;
                IDisplayFigure figure = diagsScenario.getChart();
                if (figure instanceof VDiagsOverlayFigure) {
                    return ((VDiagsOverlayFigure) figure).getNoEyeTables();
                }
            }
        }
        return 0;
    }
    
    /**
     * Method used to call the createChart method with the corresponding parameters.
     *
     * @param selectedStage the selected stage corresponding to the table
     * @param scenTabFolder the diags final TabFolder
     * @param overlappedChartsTab the diags CTabitem from UI
     * @return the wrapped FXCanvas object
     */
    public @Nullable FXCanvas setInput(final VStagePresentation selectedStage, final CTabFolder scenTabFolder,
            final CTabItem overlappedChartsTab) {
        // The stage must be stored before createChart runs, because readNumGraphs and
        // createStatusLabel read it.
        this.selectedStage = selectedStage;
        graphCanvas = this.createChart(scenTabFolder, overlappedChartsTab);
        
        VScenarioPresentation scenario = selectedStage.getSelectedScenario();
        if (scenario instanceof VDiagsPresentation) {
            VDiagsPresentation diagsScenario = (VDiagsPresentation) scenario;
            // added to force updating of component diags
            IDisplayFigure figure = diagsScenario.getChart();
            if (figure instanceof VDiagsOverlayFigure) {
                ((VDiagsOverlayFigure) figure).updateDiagsInfo(lineAreaChart, hBoxCheckBoxes, eyeResult);
                if (graphCanvas != null) {
                    graphCanvas.redraw();
                }
            }
        }
        
        return graphCanvas;
    }
    
    /**
     * Function used to create a Table.
     * 
     * @return a tableView object to be added
     */
    public TableView<EyeResult> createTableView() {
        TableColumn<EyeResult, Integer> byteColumn = new TableColumn<>();
        setColumnLabel(byteColumn, Messages.ByteLaneColumn, "");
        // PropertyValueFactory resolves this name reflectively against EyeResult's getters, so the
        // message value must match one of them.
        byteColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.ByteLaneObject));

        TableColumn<EyeResult, String> bitColumn = new TableColumn<>();
        setColumnLabel(bitColumn, Messages.BitLaneColumn, "");
        bitColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.BitLaneObject));

        TableColumn<EyeResult, Double> goldenVrefColumn = new TableColumn<>();
        setColumnLabel(goldenVrefColumn, Messages.CenterVrefColumn, Messages.CenterVrefTooltip);
        goldenVrefColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.GoldenVrefObject));

        TableColumn<EyeResult, Integer> goldenDelayColumn = new TableColumn<>();
        setColumnLabel(goldenDelayColumn, String.format(Messages.CenterDelayColumn, "UI"),
                Messages.CenterDelayTooltip);
        goldenDelayColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.GoldenDelayObject));

        TableColumn<EyeResult, Double> closestVrefMarginColumn = new TableColumn<>();
        setColumnLabel(closestVrefMarginColumn, Messages.MarginPointVrefColumn, Messages.VrefMarginPointTooltip);

        // overwrite default cellValueFactory and specify cell values
        closestVrefMarginColumn.setCellValueFactory(cellData -> {
            // get Double value based on getClosestVrefMargin()
            Double value = cellData.getValue().getClosestVrefMarginAsDouble();
            return new SimpleObjectProperty<>(value);
        });

        // display the original text of the computed values
        closestVrefMarginColumn.setCellFactory(column -> new TableCell<EyeResult, Double>() {
            @Override
            protected void updateItem(@Nullable Double item, boolean empty) {
                // For empty or null cells, super.updateItem is never called and only the text is
                // cleared.
                if (empty || item == null) {
                    setText(null);
                } else {
                    super.updateItem(item, empty);
                    TableView<EyeResult> tableView = getTableView();
                    if (tableView != null) {
                        ObservableList<EyeResult> items = tableView.getItems();
                        if (items != null) {
                            // The row object is taken from the table items at this cell's index,
                            // so the text comes from the row string and not from the Double item.
                            EyeResult result = items.get(getIndex());
                            setText(result.getClosestVrefMargin());
                        }
                    }
                }
            }
        });

        TableColumn<EyeResult, Integer> closestDelayMarginColumn = new TableColumn<>();
        setColumnLabel(closestDelayMarginColumn, String.format(Messages.MarginPointDelayColumn, "UI"),
                Messages.DelayMarginPointTooltip);
        closestDelayMarginColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.ClosestDelayMarginObject));

        TableColumn<EyeResult, Double> deltaVrefColumn = new TableColumn<>();
        setColumnLabel(deltaVrefColumn, Messages.DeltaVrefColumn, Messages.DeltaVrefTooltip);

        // overwrite default cellValueFactory and specify cell values
        deltaVrefColumn.setCellValueFactory(cellData -> {
            // get Double value based on getDeltaVref()
            Double value = cellData.getValue().getDeltaVrefAsDouble();
            return new SimpleObjectProperty<>(value);
        });

        // display the original text of the computed values
        deltaVrefColumn.setCellFactory(column -> new TableCell<EyeResult, Double>() {
            @Override
            protected void updateItem(@Nullable Double item, boolean empty) {
                if (empty || item == null) {
                    setText(null);
                } else {
                    super.updateItem(item, empty);
                    TableView<EyeResult> tableView = getTableView();
                    if (tableView != null) {
                        ObservableList<EyeResult> items = tableView.getItems();
                        if (items != null) {
                            EyeResult result = items.get(getIndex());
                            setText(result.getDeltaVref());
                        }
                    }
                }
            }
        });

        TableColumn<EyeResult, Integer> deltaDelayColumn = new TableColumn<>();
        setColumnLabel(deltaDelayColumn, String.format(Messages.DeltaDelayColumn, "UI"), Messages.DeltaDelayTooltip);
        deltaDelayColumn.setCellValueFactory(new PropertyValueFactory<>(Messages.DeltaDelayObject));

        TableView<EyeResult> table = new TableView<>();
        table.setId("tableView");
        // Columns are added in this order and then looked up by position through EyeResult's
        // *_COL_INDEX constants.
        table.setEditable(true);

        List<TableColumn<EyeResult, ?>> columns = Arrays.asList(byteColumn, bitColumn, goldenVrefColumn,
                goldenDelayColumn, deltaVrefColumn, closestVrefMarginColumn, deltaDelayColumn, closestDelayMarginColumn);
        for (TableColumn<EyeResult, ?> column : columns) {
            table.getColumns()
            .add(column);
        }

        table.setPrefHeight(OverlapChartsConstants.TABLE_HEIGHT);
        table.setPrefWidth(OverlapChartsConstants.TABLE_WIDTH);

        byteColumn.prefWidthProperty().bind(table.widthProperty().multiply(OverlapChartsConstants.BYTE_COL_MULTIPLY));
        bitColumn.prefWidthProperty().bind(table.widthProperty().multiply(OverlapChartsConstants.BIT_COL_MULTIPLY));
        goldenVrefColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.VREF_CENTER_AND_MARGIN_MULTIPLY));
        goldenDelayColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.DELAY_CENTER_AND_MARGIN_MULTIPLY));
        closestVrefMarginColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.VREF_POINTS_MULTIPLY));
        closestDelayMarginColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.DELAY_POINTS_MULTIPLY));
        deltaVrefColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.VREF_CENTER_AND_MARGIN_MULTIPLY));
        deltaDelayColumn.prefWidthProperty()
        .bind(table.widthProperty().multiply(OverlapChartsConstants.DELAY_CENTER_AND_MARGIN_MULTIPLY));

        return table;
    }

    /**
     * Creates the columns name.
     *
     * @param <T> the generic type for each column
     * @param column the specific column
     * @param columnName the name of the column
     * @param tooltipMessage the tooltip message for the corresponding column
     */
    public <T> void setColumnLabel(final TableColumn<EyeResult, T> column, final String columnName, String tooltipMessage) {
        Label columnLabel = new Label(columnName);
        // Columns with an empty tooltip text, such as byte and bit, get no tooltip.
        if (!tooltipMessage.isEmpty()) {
            columnLabel.setTooltip(createTooltip(tooltipMessage));
        }
        // The column text keeps only the part before the first "(", trimmed. For example, "Center
        // Delay (UI)" becomes "Center Delay". The full name with its unit is shown through the
        // label graphic.
        String columnNameWithoutUnit = columnName.split("\\(")[0]
                                  .strip();
        column.setText(columnNameWithoutUnit);
        // This style class hides the column's own header text, so only the graphic label is
        // visible and the name does not appear twice.
        column.getStyleClass().add(OverlapChartsConstants.INVISIBLE_HEADER_TEXT);
        column.setGraphic(columnLabel);
    }

    /**
     * Create tooltip for column headers.
     *
     * @param tooltipMessage the short description of a column
     * @return the tooltip object
     */
    public Tooltip createTooltip(final String tooltipMessage) {
        Tooltip tooltip = new Tooltip(tooltipMessage);
        tooltip.getStyleClass()
        .add(OverlapChartsConstants.CUSTOM_TOOLTIP);
        // A 10 ms delay makes header tooltips appear almost at once.
        tooltip.setShowDelay(Duration.millis(10));
        return tooltip;
    }
    
    /**
     * Used to update the name of columns based on xUnit.
     *
     * @param unit the x axis of plots
     */
    public void updateColumnsName(String unit) {
        if (eyeResult != null) {
            TableView<EyeResult> eyeResultLoc = eyeResult;
            try {
                // The positions come from EyeResult's column constants. If the table has fewer
                // columns, the exception is logged and the remaining headers are left unchanged.
                TableColumn<EyeResult, ?> goldenDelayColumn = eyeResultLoc.getColumns()
                        .get(EyeResult.CENTER_DELAY_COL_INDEX);
                if (goldenDelayColumn != null) {
                    setLabelNameOfColumn(goldenDelayColumn, String.format(Messages.CenterDelayColumn, unit));
                }

                TableColumn<EyeResult, ?> minDelayMarginColumn = eyeResultLoc.getColumns()
                        .get(EyeResult.CLOSEST_DELAY_COL_INDEX);
                if (minDelayMarginColumn != null) {
                    setLabelNameOfColumn(minDelayMarginColumn, String.format(Messages.MarginPointDelayColumn, unit));
                }

                TableColumn<EyeResult, ?> deltaDelayColumn = eyeResultLoc.getColumns()
                        .get(EyeResult.DELTA_DELAY_COL_INDEX);
                if (deltaDelayColumn != null) {
                    setLabelNameOfColumn(deltaDelayColumn, String.format(Messages.DeltaDelayColumn, unit));
                }
            } catch (IndexOutOfBoundsException error) {
                LOGGER.warning(error.getMessage());
            }
        }
    }

    /**
     * Function used to set the name of columns.
     *
     * @param column the column object from the table
     * @param columnName the name of the column
     */
    public void setLabelNameOfColumn(TableColumn<EyeResult, ?> column, final String columnName) {
        // Only headers built by setColumnLabel carry a Label graphic. Any other column is left as
        // is.
        if (column.getGraphic() instanceof Label) {
            Label columnLabel = (Label) column.getGraphic();
            columnLabel.setText(columnName);
        }
    }
    
    /**
     * Getter method for line chart.
     *
     * @return a CustomLineChart object
     */
    public @Nullable CustomLineChart getLineChart() {
        return this.lineAreaChart;
    }
    
    /**
     * Getter method for table.
     *
     * @return a TableView object
     */
    public @Nullable TableView<EyeResult> getTable() {
        return this.eyeResult;
    }
    
    /**
     * Getter method for the chart canvas.
     *
     * @return the FXCanvas built by the last setInput, or null before the first one
     */
    public @Nullable FXCanvas getGraphCanvas() {
        return this.graphCanvas;
    }
    
    /**
     * Getter method for the scrolled panel:
     * 
     * @return a ScrolledComposite object (scrolled panel containing the chart canvas)
     */
    public @Nullable ScrolledComposite getScrolledPanel() {
        return this.graphScrolledPanel;
    }
     
    /**
     * Used to check if the chart was generated.
     * 
     * @return true if the chart was generated, false otherwise
     */
    public boolean getChartGenerationState() {
        return this.chartGenerated;
    }
    
    /**
     * Setter for the chart state.
     *
     * @param generated the state of the chart to be generated
     */
    public void setChartGenState(boolean generated) {
        // The flag is only stored here. createChart does not change it.
        this.chartGenerated = generated;
    }
    
    /**
     * Function used to dispose the parent composite.
     */
    public void disposeParentComposite() {
        if (graphScrolledPanel != null) {
            // Disposing the scrolled composite also disposes its child canvas. The fields keep
            // their references.
            graphScrolledPanel.dispose();
        }
    }
    
    /**
     * Represents an instance of the EyeResult class.
     */
    public static class EyeResult {
        
        /** Byte lane. */
        private final SimpleStringProperty byteLane;

        /** Bit lane. */
        private final SimpleStringProperty bitLane;

        /** Center of different regions in Vref dimension. */
        private final SimpleStringProperty goldenVref;

        /** Center of different regions in delay dimension. */
        private final SimpleStringProperty goldenDelay;

        /** The closest margin point in Vref dimension. */
        private final SimpleStringProperty closestVrefMargin;

        /** The closest margin point in delay dimension. */
        private final SimpleIntegerProperty closestDelayMargin;

        /** The closest Vref distance to the boundary. */
        private final SimpleStringProperty deltaVref;

        /** The closest Delay distance to the boundary. */
        private final SimpleStringProperty deltaDelay;
        
        /**
         * The Enum PropertyIndex.
         */
        public enum PropertyIndex {
            CENTER_VREF, 
            CENTER_DELAY, 
            DELTA_VREF, 
            CLOSEST_VREF,
            DELTA_DELAY, 
            CLOSEST_DELAY
        }
        
        /** The bitMap. */
        private Map<String, List<String>> bitMap = new HashMap<>();
        private Map<String, Map<String, List<String>>> delayPropertyMap = new HashMap<>();
                
        /** The index for the maps used to retrieve tap delay. */
        public static final int TAP_DELAY_INDEX_MAP = 0;
        
        /** The index for the maps used to retrieve margin delay point. */
        public static final int MARGIN_DELAY_POINT_INDEX_MAP = 1;
        
        /** The index for the maps used to retrieve margin delay. */
        public static final int MARGIN_DELAY_INDEX_MAP = 2;
        
        /** The index for the columns used to retrieve center delay. */
        public static final int CENTER_DELAY_COL_INDEX = 3;
        
        /** The index for the columns used to retrieve closest delay margin. */
        public static final int CLOSEST_DELAY_COL_INDEX = 7;
        
        /** The index for the columns used to retrieve delta delay margin. */
        public static final int DELTA_DELAY_COL_INDEX = 6;
        
        /** The index for the lowest bit. */
        public static final int BIT0 = 0;
        
        /** The index for the highest bit. */
        public static final int BIT7 = 8;
                
        /**
         * Constructor of EyeResult object.
         *
         * @param byteLaneParam the byte lane property
         * @param bitLaneParam the bit lane property
         * @param goldenVrefParam the center vref property
         * @param goldenDelayParam the center delay property
         * @param closestVrefMarginParam the nearest vref margin point property
         * @param closestDelayMarginParam the nearest delay margin point property
         * @param deltaVref the delta vref property
         * @param deltaDelay the delta delay property
         */
        EyeResult(String byteLaneParam, String bitLaneParam, String goldenVrefParam, String goldenDelayParam,
                String closestVrefMarginParam, int closestDelayMarginParam, String deltaVref, String deltaDelay) {
            this.byteLane = new SimpleStringProperty(byteLaneParam);
            this.bitLane = new SimpleStringProperty(bitLaneParam);
            this.goldenVref = new SimpleStringProperty(goldenVrefParam);
            this.goldenDelay = new SimpleStringProperty(goldenDelayParam);
            this.closestVrefMargin = new SimpleStringProperty(closestVrefMarginParam);
            this.closestDelayMargin = new SimpleIntegerProperty(closestDelayMarginParam);
            this.deltaVref = new SimpleStringProperty(deltaVref);
            this.deltaDelay = new SimpleStringProperty(deltaDelay);
        }

        /**
         * Getter for byte lane.
         *
         * @return a String representing the byte lane value
         */
        public String getByteLane() {
            // Each getter throws NullPointerException if the property was set to null.
            return  Objects.requireNonNull(byteLane.get());
        }
        
        /**
         * Getter for bit lane.
         *
         * @return a String representing the bit lane value
         */
        public String getBitLane() {
            return Objects.requireNonNull(bitLane.get());
        }
        
        /**
         * Setter for bit lane.
         *
         * @param bitLaneParam a String representing the bitLane value
         */
        public void setBitLane(String bitLaneParam) {
            this.bitLane.set(bitLaneParam);
        }

        /**
         * Getter for golden vref.
         *
         * @return a String representing the goldenVref value
         */
        public String getGoldenVref() {
            return Objects.requireNonNull(goldenVref.get());
        }

        /**
         * Getter for golden delay.
         *
         * @return a String representing the goldenDelay value
         */
        public String getGoldenDelay() {
            return Objects.requireNonNull(goldenDelay.get());
        }

        /**
         * Setter for golden vref.
         *
         * @param goldenVrefParam a String representing the goldenVref value
         */
        public void setGoldenVref(String goldenVrefParam) {
            this.goldenVref.set(goldenVrefParam);
        }

        /**
         * Setter for golden delay.
         *
         * @param goldenDelayParam a String representing the goldenDelay value
         */
        public void setGoldenDelay(String goldenDelayParam) {
            this.goldenDelay.set(goldenDelayParam);
        }

        /**
         * Getter for nearest vref margin point.
         *
         * @return a String representing the closestVrefMargin value
         */
        public String getClosestVrefMargin() {
            return Objects.requireNonNull(closestVrefMargin.get());
        }

        /**
         * Getter for nearest delay margin point.
         *
         * @return a int representing the closestDelayMargin value
         */
        public int getClosestDelayMargin() {
            return this.closestDelayMargin.get();
        }

        /**
         * Setter for nearest vref margin point.
         *
         * @param closestVrefMarginParam a String representing the closestVrefMargin value
         */
        public void setClosestVrefMargin(String closestVrefMarginParam) {
            this.closestVrefMargin.set(closestVrefMarginParam);
        }

        /**
         * Setter for nearest delay margin point.
         *
         * @param closestDelayMarginParam a int representing the closestDelayMargin value
         */
        public void setClosestDelayMargin(int closestDelayMarginParam) {
            this.closestDelayMargin.set(closestDelayMarginParam);
        }
        
        /**
         * Getter for deltaVref.
         *
         * @return a String representing the deltaVref value
         */
        public String getDeltaVref() {
            return Objects.requireNonNull(this.deltaVref.get());
        }

        /**
         * Setter for deltaVref.
         *
         * @param deltaVref a String representing the deltaVref value
         */
        public void setDeltaVref(String deltaVref) {
            this.deltaVref.set(deltaVref);
        }

        /**
         * Getter for deltaDelay.
         *
         * @return a String representing the deltaDelay value
         */
        public String getDeltaDelay() {
            return Objects.requireNonNull(this.deltaDelay.get());
        }

        /**
         * Setter for deltaDelay.
         *
         * @param deltaDelay a String representing the deltaDelay value
         */
        public void setDeltaDelay(String deltaDelay) {
            this.deltaDelay.set(deltaDelay);
        }
        
        /**
         * Getter for the value of closestVrefMargin in Double type.
         *
         * @return closestVrefMargin as double
         */
        public double getClosestVrefMarginAsDouble() {
            // Any "~" markers are stripped before parsing. For example, "~0.45" becomes 0.45. The
            // value must be numeric after stripping, or parsing throws NumberFormatException.
            return Double.parseDouble(this.getClosestVrefMargin()
                    .replace("~", ""));
        }

        /**
         * Getter for the value of deltaVref in Double type.
         *
         * @return deltaVref as double
         */
        public double getDeltaVrefAsDouble() {
            return Double.parseDouble(this.getDeltaVref()
                    .replace("~", ""));
        }
        
        /**
         * Adds corresponding bit as a key to bitMap.
         *
         * @param bitNumber the bit lane number
         * @param parameters the center, margin, delta vref and delay values corresponding to the bit lane
         */
        public void addBitKey(String bitNumber, List<String> parameters) {
            // An existing key is replaced. The list is stored as given, not copied, so later edits
            // in updateDelayProperties change it in place.
            this.bitMap.put(bitNumber, parameters);
        }
        
        /**
         * Set the vref, delay and margin values in table.
         *
         * @param bitLaneParam the bit lane number
         */
        public void setTableCellValues(String bitLaneParam) {
            String centerVref = "";
            String centerDelay = "";
            String closestVref = "";
            String closestDelay = "";
            String vrefMarginDistance = "";
            String delayMarginDistance = "";
            
            List<String> paramList = this.bitMap.get(bitLaneParam);
            if (paramList != null) {
                try {
                    // The lookups run in this order: indexes 0, 1, 3, 5, 2, 4. If the list is too
                    // short, the values fetched before the failing index are kept and the rest
                    // stay "". For example, a four-entry list keeps center Vref, center delay and
                    // closest Vref, and leaves the other three empty.
                    centerVref = paramList.get(PropertyIndex.CENTER_VREF.ordinal());
                    centerDelay = paramList.get(PropertyIndex.CENTER_DELAY.ordinal());
                    closestVref = paramList.get(PropertyIndex.CLOSEST_VREF.ordinal());
                    closestDelay = paramList.get(PropertyIndex.CLOSEST_DELAY.ordinal());
                    vrefMarginDistance = paramList.get(PropertyIndex.DELTA_VREF.ordinal());
                    delayMarginDistance = paramList.get(PropertyIndex.DELTA_DELAY.ordinal());
                } catch (IndexOutOfBoundsException error) {
                    LOGGER.warning(error.getMessage());
                }
            }
            setGoldenVref(centerVref);
            setGoldenDelay(centerDelay);
            setClosestVrefMargin(closestVref);
            // Every bit lane must already be in bitMap with six entries, and its closest delay
            // must be an integer once "~" is removed. A missing lane or a short list leaves
            // closestDelay as "", and parseInt then throws NumberFormatException before the
            // setters below run.
            setClosestDelayMargin(Integer.parseInt(closestDelay.replaceAll("~", "")));
            setDeltaVref(vrefMarginDistance);
            setDeltaDelay(delayMarginDistance);
        }
        
        /**
         * Returns delay centre, margin point and distance to closest margin point values for a bit lane.
         *
         * @param bitLaneParam the bit lane number
         * @return A map that stores as a key the unit of measure on x axis (UI/ps) and as a value a list containing center, margin point and distance values 
         */
        public @Nullable Map<String, List<String>> getBitLaneDelayProperties(String bitLaneParam) {
            // Returns null when the bit lane was never added.
            return delayPropertyMap.get(bitLaneParam);
        }
        
        /**
         * Returns vref centre, margin point and distance to closest margin point values for a bit lane.
         *
         * @param bitLaneParam the bit lane number
         * @return the bit lane vref properties
         */
        public List<String> getBitLaneVrefProperties(String bitLaneParam) {
            String centerVref = "";
            String closestVref = "";
            String vrefMarginDistance = "";
            List<String> paramList = this.bitMap.get(bitLaneParam);
            if (paramList != null) {
                try {
                    centerVref = paramList.get(PropertyIndex.CENTER_VREF.ordinal());
                    closestVref = paramList.get(PropertyIndex.CLOSEST_VREF.ordinal());
                    vrefMarginDistance = paramList.get(PropertyIndex.DELTA_VREF.ordinal());
                } catch (IndexOutOfBoundsException error) {
                    LOGGER.warning(error.getMessage());
                }
            }
            
            // The order here is center, closest, delta, which differs from the PropertyIndex
            // order. The result is a fixed-size list.
            return Arrays.asList(centerVref, closestVref, vrefMarginDistance);
        }
        
        /**
         * Method used to set the values from internal map to the delay properties in the bitMap.
         *
         * @param unit the String representing the type of delay UI / ps
         */
        public void updateDelayProperties(String unit) {
            for (Map.Entry<String, Map<String, List<String>>> entry : delayPropertyMap.entrySet()) {
                // store unit as a key and tap, margin point, margin delay as values 
                Map<String, List<String>> delayMap = entry.getValue();
                
                List<String> delayList = delayMap.get(unit);
                if (delayList != null) {
                    // Each unit list is indexed as 0 tap delay, 1 margin delay point, 2 margin
                    // delay. A list with fewer than three entries throws
                    // IndexOutOfBoundsException, and nothing here catches it.
                    String tapDelay = delayList.get(EyeResult.TAP_DELAY_INDEX_MAP);
                    String marginDelayPoint = delayList.get(EyeResult.MARGIN_DELAY_POINT_INDEX_MAP);
                    String marginDelay = delayList.get(EyeResult.MARGIN_DELAY_INDEX_MAP);
                    
                    List<String> propertyList = bitMap.get(entry.getKey());
                    if (propertyList != null) {
                        // The lists are edited in place, so the rows of bitMap now hold the delays
                        // in the chosen unit. A bit whose unit map has no entry for this unit
                        // keeps its previous delay values. The values reach the displayed
                        // properties only when setTableCellValues runs again.
                        propertyList.set(PropertyIndex.CENTER_DELAY.ordinal(), tapDelay);
                        propertyList.set(PropertyIndex.CLOSEST_DELAY.ordinal(), marginDelayPoint);
                        propertyList.set(PropertyIndex.DELTA_DELAY.ordinal(), marginDelay);    
                    }
                }
            }        
        }
        
        /**
         * Add new bit and its properties.
         *
         * @param bit the bit number
         * @param goldenVrefParam the center vref value of the bit
         * @param tapDelay the strobe delay
         * @param closestOyMargin the margin closest point on Oy axis (Vref)
         * @param closestOxMargin the margin closest point on Ox axis (Strobe Delay in UI)
         * @param vrefMarginDistance the closest vref margin point distance to the boundary
         * @param delayMarginDistance the closest delay margin point distance to the boundary 
         * @param unitMap the map containing the delay values relative to the different units (UI/ps)  
         */
        public void addBitProperties(int bit, String goldenVrefParam, int tapDelay, String closestOyMargin, String closestOxMargin, 
                String vrefMarginDistance, String delayMarginDistance, Map<String, List<String>> unitMap) {
            // The list order must match PropertyIndex, since every reader indexes it by ordinal: 0
            // center Vref, 1 tap delay, 2 Vref distance, 3 closest Vref, 4 delay distance, 5
            // closest delay. Adding the same bit again replaces its entries in both bitMap and
            // delayPropertyMap.
            String bitEntry = String.valueOf(bit);
            List<String> params = new ArrayList<>();
            params.add(goldenVrefParam);
            params.add(String.valueOf(tapDelay));
            params.add(vrefMarginDistance);
            params.add(closestOyMargin);
            params.add(delayMarginDistance);
            // This is read back with Integer.parseInt after "~" is stripped, so it must be an
            // integer string such as "12" or "~12".
            params.add(closestOxMargin);
            addBitKey(bitEntry, params);
            addDelayPropertiesValues(bitEntry, unitMap);
        }
        
        /**
         * Add new bit and its corresponding delay properties map.
         *
         * @param bit the bit number
         * @param delayMap the map containing the delay values relative to the different units (UI/ps)
         */
        public void addDelayPropertiesValues(String bit, Map<String, List<String>> delayMap) {
            this.delayPropertyMap.put(bit, delayMap);
        }
        
        /**
         * Getter method for bitMap.
         *
         * @return a Map object (containing properties corresponding to each bit)
         */
        public Map<String, List<String>> getBitMap() {
            // Returns the live map, so changes made through it alter this row's stored values.
            return bitMap;
        }
    }
}
