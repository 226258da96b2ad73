/*
 * Shows the result of the first cell of the selected stage's scenario inside a scrollable tab. The
 * result appears as a figure image loaded from the results log, an error text or a status label.
 * setInput stores the stage, then createChart builds a parent composite, a scrolled panel and a
 * canvas, fills the canvas through populateCanvas and disposes the panel left by the previous
 * call. The scrolled panel, canvas, image and stage are fields shared by these methods and by the
 * canvas paint listener. dispose releases the last parent composite and the loaded image.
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
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The view presenting the cell results
 *
 */
public class ImageEyeView implements IChartView
{

    /**
     * Panel from the latest createChart or createEmptyView; its parent composite is what later
     * calls dispose, so the whole widget tree goes with it.
     */
    @Nullable
    private ScrolledComposite graphScrolledPanel;
    @Nullable
    private Canvas graphCanvas;
    /**
     * Figure loaded by populateCanvas and owned by this view: it is disposed before each reload
     * and in dispose, and the canvas paint listener draws whatever it holds at paint time.
     */
    @Nullable
    private Image graphImage;
    /**
     * Set only by setInput and read by populateCanvas; while it is null the canvas is left without
     * content.
     */
    @Nullable
    private VStagePresentation selectedStage;

    /**
     * Create the diagram eye results view made with canvas.
     *
     * @param scenTabFolder
     * @param diagsTab
     * @return Canvas
     */
    @Override
    public @Nullable Canvas createChart( CTabFolder scenTabFolder, @Nullable CTabItem diagsTab )
    {
        // Each call builds a new composite under the tab folder. It is shown only if a live
        // diagsTab is passed. The previous composite is disposed once the new one is in place.
        ScrolledComposite previousPanel = graphScrolledPanel;
        // This extra FillLayout parent is the control handed to the tab and the single unit
        // disposed later, so disposing it also frees the scrolled panel and the canvas.
        Composite scrolledCompositeParent = new Composite( scenTabFolder, SWT.NONE );
        scrolledCompositeParent.setLayout( new FillLayout() );

        graphScrolledPanel = new ScrolledComposite( scrolledCompositeParent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
        // set expand mode on scrolled composite to true so if canvas is smaller
        // than scrolled composite size
        // canvas will be centered in the scrolled composite
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        crtGraphScrolledPanel.setExpandHorizontal( true );
        crtGraphScrolledPanel.setExpandVertical( true );

        graphCanvas = new Canvas( crtGraphScrolledPanel, SWT.NONE );
        Canvas crtGraphCanvas = graphCanvas;
        crtGraphCanvas.setData( Messages.VScenarioView_diagsTabName );
        crtGraphCanvas.setLayout( new GridLayout( 1, true ) );
        crtGraphCanvas.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ) );

        // Runs after graphScrolledPanel is assigned because, for a passed result, populateCanvas
        // sets the minimum size on that field, which lets scroll bars appear when the tab is
        // smaller than the image.
        populateCanvas( crtGraphCanvas );

        // The listener reads the field on every paint rather than a captured image, so a later
        // populateCanvas call that replaces or clears the image changes what gets drawn.
        crtGraphCanvas.addListener( SWT.Paint, event -> {
            Image crtGraphImage = graphImage;
            if( crtGraphImage != null ) {
                // requireNonNull throws if the event or its graphics context is null, instead of
                // failing later inside drawImage.
                GC gc = Objects.requireNonNull( ( Objects.requireNonNull( event ) ).gc );
                gc.setAntialias( SWT.ON );
                gc.setInterpolation( SWT.HIGH );

                gc.drawImage( crtGraphImage, 0, 0 );
            }
        } );
        // set the graphCanvas as the scrolled composite content
        crtGraphScrolledPanel.setContent( graphCanvas );
        crtGraphScrolledPanel.setDragDetect( true );

        CTabItem diagsTabLoc = diagsTab;
        // With a null or disposed tab, the new composite is still built under the folder but is
        // never shown as the content of any tab.
        if( diagsTabLoc != null && !diagsTabLoc.isDisposed() ) {
            diagsTabLoc.setControl( scrolledCompositeParent );
        }
        // Disposing the parent rather than the panel also frees the wrapper composite from the
        // previous call; the disposed check makes this step a no-op after dispose() has already
        // run.
        if( previousPanel != null && !previousPanel.isDisposed() ) {
            previousPanel.getParent().dispose();
        }

        return graphCanvas;
    }

    /**
     * Frees the composite and the figure image of this view.
     */
    @Override
    public void dispose()
    {
        // The field keeps pointing at the disposed panel, so the isDisposed check is what makes a
        // second dispose call harmless.
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        if( crtGraphScrolledPanel != null && !crtGraphScrolledPanel.isDisposed() ) {
            crtGraphScrolledPanel.getParent().dispose();
        }
        Image crtGraphImage = graphImage;
        if( crtGraphImage != null ) {
            crtGraphImage.dispose();
            // Clearing the field stops a second dispose call, or a later populateCanvas, from
            // disposing the same image again.
            graphImage = null;
        }
    }

    /**
     * Recreate the diagram view when a new result is received
     */
    @Override
    public @Nullable Canvas setInput( VStagePresentation selectedStage, CTabFolder scenTabFolder, CTabItem diagsTab )
    {
        this.selectedStage = selectedStage;
        // The stage must be stored first because createChart reads it through populateCanvas;
        // redraw then queues a paint so the listener draws the newly loaded image.
        graphCanvas = createChart( scenTabFolder, diagsTab );
        if( graphCanvas != null ) {
            graphCanvas.redraw();
        }
        return graphCanvas;
    }

    /**
     * Painting is done by the listener that createChart adds, so the listener passed in here is
     * ignored.
     */
    @Override
    public void setScenarioPaintListener( PaintListener paintListener )
    {
        // Do nothing for eye view
    }

    /**
     * create the empty data to make visible the eye diagram view
     *
     * @param scenTabFolder
     * @param diagsTab
     */
    @Override
    public @Nullable Canvas createEmptyView( CTabFolder scenTabFolder, @Nullable CTabItem diagsTab )
    {
        // Builds the same widget tree as createChart, but without the paint listener or canvas
        // data, and it leaves any previous panel in place.
        Composite scrolledCompositeParent = new Composite( scenTabFolder, SWT.NONE );
        scrolledCompositeParent.setLayout( new FillLayout() );

        graphScrolledPanel = new ScrolledComposite( scrolledCompositeParent, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL );
        // set expand mode on scrolled composite to true so if canvas is smaller
        // than scrolled composite size
        // canvas will be centered in the scrolled composite
        ScrolledComposite crtGraphScrolledPanel = graphScrolledPanel;
        crtGraphScrolledPanel.setExpandHorizontal( true );
        crtGraphScrolledPanel.setExpandVertical( true );

        graphCanvas = new Canvas( graphScrolledPanel, SWT.NONE );
        Canvas crtGraphCanvas = graphCanvas;
        crtGraphCanvas.setLayout( new GridLayout( 1, true ) );
        crtGraphCanvas.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ) );

        populateCanvas( crtGraphCanvas );

        crtGraphScrolledPanel.setContent( crtGraphCanvas );
        CTabItem diagsTabLoc = diagsTab;
        if( diagsTabLoc != null && !diagsTabLoc.isDisposed() ) {
            diagsTabLoc.setControl( scrolledCompositeParent );
        }

        return graphCanvas;
    }

    /**
     * Create the empty view if no data is available or the canvas with snapshot if data will be provided
     *
     * @param graph
     */
    private void populateCanvas( Canvas graph )
    {
        // The old image is disposed and the field cleared before any lookup, so when no figure
        // file is found the paint listener draws nothing.
        Image oldGraphImage = graphImage;
        if( oldGraphImage != null ) {
            oldGraphImage.dispose();
        }
        graphImage = null;
        VStagePresentation stage = selectedStage;
        if( stage != null ) {
            VScenarioPresentation scenario = stage.getSelectedScenario();
            if( scenario != null ) {
                VTableGroup[] tableGroup = scenario.getModel().getTableGroups();
                // Only the first table of the first group is read, and within it only the cell at
                // (0, 0) and its result at index 0.
                if( tableGroup != null && tableGroup.length > 0 && tableGroup[0].getTables().length > 0 ) {
                    VTable table = tableGroup[0].getTables()[0];
                    VParamVariation cell = table.getParamVariation( new Point( 0, 0 ) );
                    if( cell != null ) {
                        VRunResult runResult = cell.getResult( 0 );
                        // Messages are placed at the top left with a size hint of 64 by 64, and
                        // they take spare space in both directions.
                        GridData layoutData = new GridData( 64, 64, true, true );
                        layoutData.verticalAlignment = SWT.TOP;
                        layoutData.horizontalAlignment = GridData.BEGINNING;
                        if( runResult != null ) {
                            if( runResult.getType() == VRunResult.ResultType.FAILED ) {
                                Text text = new Text( graph, 515 );
                                text.setText( runResult.getErrorMessage() );
                                text.setLayoutData( layoutData );
                                text.setVisible( true );

                            } else if( runResult.getType() == VRunResult.ResultType.PASSED ) {
                                // The figure path is derived from the cell; while that file does
                                // not exist yet, a collecting-data label is shown in place of the
                                // image.
                                String figureFilePath = TestResultsLogger.getFigureLogFilePath( cell );
                                if( Files.exists( Paths.get( figureFilePath ) ) ) {
                                    graphImage = new Image( graph.getDisplay(), figureFilePath );
                                    Image crtGraphImage = graphImage;
                                    Point imageSize = new Point( crtGraphImage.getBounds().width,
                                            crtGraphImage.getBounds().height );
                                    // The canvas and the panel's minimum size both take the image
                                    // bounds, so scrolling covers the whole figure drawn at the
                                    // origin.
                                    graph.setSize( imageSize );
                                    ScrolledComposite crtgraphScrolledPanel = graphScrolledPanel;
                                    if( crtgraphScrolledPanel != null ) {
                                        crtgraphScrolledPanel.setMinSize( imageSize );
                                    }
                                } else {
                                    Label label = new Label( graph, 1 );
                                    label.setText( Messages.DiagTestCollectingData );
                                    label.setLayoutData( layoutData );
                                    label.setVisible( true );
                                }
                            } else {
                                // For any result that has neither failed nor passed, a no-data
                                // label appears only while the table is running; otherwise the
                                // canvas stays blank, as it also does for a null result.
                                if( table.getState() == VTable.TableState.RUNNING ) {
                                    Label label = new Label( graph, 1 );
                                    label.setText( Messages.DiagTestNoData );
                                    label.setLayoutData( layoutData );
                                    label.setVisible( true );
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
