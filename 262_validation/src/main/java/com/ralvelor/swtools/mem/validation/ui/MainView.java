/*
 * Builds the main window layout and passes a presentation model to its child views. A horizontal
 * sash splits it into a scrollable left column, holding the stages and execution views in one
 * composite and the connection view in another, and the scenario view on the right. All four views
 * are created once in the constructor and exposed through getters; the cell summary, logs and
 * custom views are reached through the scenario view's cell results view and are null whenever
 * that view does not exist. setInput updates the child views only when the model has both a
 * validation model and a selected stage.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.connections.ui.ConnectionView;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.ExecutionPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.table.params.VParamVariation;
import com.ralvelor.swtools.mem.validation.views.VStagesView;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Wrapper class for various views. Also allows reusing widgets for different presentation models.
 * <p>
 * Class is a place for object hierarchy creating. Object models and presenters should be input parameters
 * for this class. Later this class can return output parameters (selections) from the created objects.
 *
 */
public class MainView extends Composite
{
    /**
     * Each of these four views is assigned once in the constructor and never replaced.
     */
    private VStagesView stagesView;
    private VScenarioView scenarioView;
    private ExecutionView execView;
    private ConnectionView connView;

    public MainView( Composite parent )
    {
        super( parent, SWT.NONE );

        setLayout( new GridLayout( 1, false ) );

        // The sash's first child becomes the left pane and its second child, the scenario view
        // created later, the right pane.
        SashForm mainSash = new SashForm( this, SWT.NONE );
        mainSash.setLayout( new GridLayout( 2, false ) );
        mainSash.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 ) );
        mainSash.setOrientation( SWT.HORIZONTAL );
        mainSash.setSashWidth( 3 );

        // Lets the left column scroll as a whole when the stacked views exceed the pane.
        ScrolledComposite scrollbar = new ScrolledComposite( mainSash, SWT.V_SCROLL | SWT.H_SCROLL );
        scrollbar.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ) );
        scrollbar.setExpandVertical( true );
        scrollbar.setExpandHorizontal( true );

        Composite mainComp = new Composite( scrollbar, SWT.NONE );
        mainComp.setLayout( new GridLayout( 1, false ) );
        mainComp.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true ) );
        scrollbar.setContent( mainComp );
        Composite comp1 = new Composite( mainComp, SWT.NONE );
        comp1.setLayout( new GridLayout( 1, false ) );
        comp1.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 ) );
        Composite comp2 = new Composite( mainComp, SWT.NONE );
        comp2.setLayout( new GridLayout( 1, false ) );
        comp2.setLayoutData( new GridData( GridData.FILL, GridData.FILL, true, true, 1, 1 ) );

        // Created before the execution view in the same one-column composite, so the stages view
        // sits above it.
        stagesView = new VStagesView( comp1 );

        // Added directly to the sash as its second child, so it fills the right pane.
        scenarioView = new VScenarioView( mainSash );

        execView = new ExecutionView( comp1 );
        connView = new ConnectionView( comp2 );

        // A 1:2 split gives the left column one third of the width, for example about 300 of 900
        // pixels, less the 3-pixel sash.
        mainSash.setWeights( new int[] { 1, 2 } );
    }

    @Override
    protected void checkSubclass()
    {
        // Disable the check that prevents subclassing of SWT components
    }

    /**
     * Each cell accessor goes through the scenario view's cell results view and returns null while
     * that view is absent.
     */
    public @Nullable CellCustomView getCellCustomView()
    {
        CellResultsMainView cellResultsmainView = getCellResultsMainView();
        return cellResultsmainView != null ? cellResultsmainView.getCustomView() : null;
    }

    public @Nullable CellLogsView getCellLogsView()
    {
        CellResultsMainView cellResultsmainView = getCellResultsMainView();
        return cellResultsmainView != null ? cellResultsmainView.getLogsView() : null;
    }

    public @Nullable CellResultsMainView getCellResultsMainView()
    {
        return scenarioView.getCellResultsMainView();
    }

    public @Nullable CellSummaryView getCellSummaryView()
    {
        CellResultsMainView cellResultsmainView = getCellResultsMainView();
        return cellResultsmainView != null ? cellResultsmainView.getSummaryView() : null;
    }

    public ExecutionView getExecutionView()
    {
        return execView;
    }

    public @Nullable VScenarioOptionsView getScenarioOptionsView()
    {
        return scenarioView.getScenarioOptionsView();
    }

    public VScenarioView getScenarioView()
    {
        return scenarioView;
    }

    public VStagesView getStagesView()
    {
        return stagesView;
    }

    public ConnectionView getConnView()
    {
        return connView;
    }

    public void setInput( VPresentationModel presModel )
    {
        // Nothing is updated unless both the validation model and its selected stage are present.
        ValidationPresentationModel vPresModel = presModel.getValidationModel();
        if( vPresModel != null ) {
            VStagePresentation selStage = vPresModel.getSelectedStage();
            if( selStage != null ) {
                VScenarioPresentation selScenario = selStage.getSelectedScenario();
                stagesView.setInput( vPresModel );
                scenarioView.setInput( selStage, false );
                // The options view receives input only when a scenario is selected and the
                // scenario view currently has an options view.
                if( selScenario != null ) {
                    VScenarioOptionsView scenarioOptsView = scenarioView.getScenarioOptionsView();
                    if( scenarioOptsView != null ) {
                        scenarioOptsView.setInput( selScenario );
                    }
                }

                // The execution and connection views receive the same execution model.
                ExecutionPresentationModel execModel = presModel.getExecution();
                if( execModel != null ) {
                    execView.setInput( execModel );
                    connView.setInput( execModel );
                }

                VParamVariation selCell = presModel.getSelectedCell();
                CellResultsMainView cellResultsmainView = getCellResultsMainView();
                // The cell results are shown only when a cell is selected and the results view
                // exists.
                if( selCell != null && cellResultsmainView != null ) {
                    cellResultsmainView.setInput( selCell, presModel.getModel(), false );

                    VModel vModel = presModel.getModel();
                    if( vModel != null ) {
                        // The log level comes from the model's "defaultLogLevel" custom option;
                        // when that option is absent, the logs view keeps its current level.
                        String logLvl = vModel.getCustomOption( "defaultLogLevel" );
                        if( logLvl != null ) {
                            cellResultsmainView.getLogsView().setLogLevel( logLvl );
                        }
                    }
                }
            }
        }
    }

}
