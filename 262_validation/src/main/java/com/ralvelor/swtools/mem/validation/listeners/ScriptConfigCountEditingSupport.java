package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.jobs.JobName;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.presenter.updaters.ScenarioOptionsUiUpdater;

import java.util.Objects;
import java.util.logging.Logger;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.widgets.Text;

/**
 * Validation test <i>Cycle Count</i> cell editing support
 *
 */
public class ScriptConfigCountEditingSupport extends EditingSupport {

	/* logging *******************************************************************/
	
	protected static final Logger LOGGER = LogManager.getLogger(ScriptConfigCountEditingSupport.class);

	/* constants *****************************************************************/
	
	/** 
	 * Maximum number of accepted runs for the selected scripts
	 */
	public static final int MAX_NUM_RUNS = 100000;
	
	/* model *********************************************************************/
	
	private VPresentationModel data;
	
	/* constants *****************************************************************/
	
	/** 
	 * Constant string that matches what we are using as a key for the data we set on the 
	 * {@link TextCellEditor} instance used as number of tests editor
	 */
	private static final String WIDGET_KEY_CELL_EDITOR = "qcvs.countEditor"; //$NON-NLS-1$

	/* constructor ***************************************************************/
	
	/**
	 * Create a Test <i>Cycle Count</i> cell editing support
	 * 
	 * @param data presentation model
	 * @param viewer viewer
	 */
	public ScriptConfigCountEditingSupport(VPresentationModel data, ColumnViewer viewer) {
		super(viewer);
		this.data = data;
	}

	/* overridden methods ********************************************************/
	
	@Override
	protected boolean canEdit(@Nullable Object element) {
		VScriptConfig sc = Objects.requireNonNull((VScriptConfig)element);
		// enable cell edit only for selected non-specific tests
		if (sc.isSelected() && !sc.getScript().isSpecific()) {
			return true;
		}
		return false;
	}

	/**
	 * Returning null keeps the cell read-only when there is no validation model or changes are
	 * disabled. Otherwise the stage is flagged as count-editing, which makes
	 * ScriptConfigSelectionListener ignore table events. setValue clears that flag in its finally
	 * block.
	 */
	@Override
	@Nullable
	protected CellEditor getCellEditor(@Nullable Object element) {
		ValidationPresentationModel vData = data.getValidationModel();
		if (vData == null) {
			return null;
		}
		boolean changeEnabled = vData.isChangedEnabled();
		if (!changeEnabled) {
			return null;
		}
		VStagePresentation stage = data.getSelectedStage();
		if (stage != null) {
			stage.setCountEditing(true);
		}
		ColumnViewer viewer = getViewer();
		// A new editor is created on each call, and any earlier one stored under
		// WIDGET_KEY_CELL_EDITOR is disposed. The cast assumes the viewer is a TableViewer.
		Object previousEditor = viewer.getData(WIDGET_KEY_CELL_EDITOR);
		if (previousEditor instanceof CellEditor) {
			((CellEditor)previousEditor).dispose();
		}
		TextCellEditor tcEditor = new TextCellEditor(((TableViewer)viewer).getTable());
		viewer.setData(WIDGET_KEY_CELL_EDITOR, tcEditor);
		( (Text)tcEditor.getControl() ).addVerifyListener(new TestCountVerifyListener());
		( (Text)tcEditor.getControl() ).addFocusListener(new TestCountFocusListener());
		return tcEditor;
	}

	@Override
	@NonNull
	protected Object getValue(@Nullable Object element) {
		// The count is returned as a decimal string because TextCellEditor works with String
		// values, for example 25 becomes "25".
		VScriptConfig sc = Objects.requireNonNull((VScriptConfig)element);
	    return (""+(sc).getNumRuns());				 //$NON-NLS-1$
	}

	@Override
	protected void setValue(@Nullable Object element, @Nullable Object value) {
		VStagePresentation stage = data.getSelectedStage();
		if (stage == null) {
			return;
		}
		// An empty string gives 1, and values are clamped to the range 1..MAX_NUM_RUNS, so 250000
		// becomes 100000. A number beyond int range, such as 99999999999, throws, is only logged,
		// and leaves the count unchanged.
		VScriptConfig sc = Objects.requireNonNull((VScriptConfig)element);
		try {
			String strValue = Objects.requireNonNull((String)value);
		    int newCount = 1;
		    if (strValue.length() != 0) {
		    	newCount = (Integer.parseInt(value.toString()));
		    	if (newCount <= 0) {
		    		newCount = 1;
		    	}
		    	if (newCount >= MAX_NUM_RUNS) {
		    		newCount = MAX_NUM_RUNS;
		    	}
			}
		    // The stage is updated only when the count actually differs. The UI refresh below
		    // still runs in every case where a stage exists.
		    if (sc.getNumRuns() != newCount) {
		        stage.updateScriptConfig(sc, newCount);
		    }
		}
		catch (Exception e) {
			LOGGER.info(e.getMessage());
		}
		finally {
			stage.setCountEditing(false);
		}
		data.updateUI(new ScenarioOptionsUiUpdater(data), JobName.UPDATE_MODEL_ON_SCRIPT_COUNT_CHANGE.name);
	}


}
