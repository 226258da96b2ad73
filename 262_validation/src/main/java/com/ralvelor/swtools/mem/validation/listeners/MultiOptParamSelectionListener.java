package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.IConfigProvider;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.scenarios.VScenario;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScriptParamsView;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

/**
 * Performs action when user selects an item in a drop down combo that holds a
 * multiple option parameter.
 */
public class MultiOptParamSelectionListener extends SelectionAdapter {

	private VPresentationModel data;
	/**
	 * Parameter ids that this listener compares against the parameter of the combo that changed.
	 */
	public static final String DATA_SOURCE_PARAM_NAME = "app.test_params.loopback";
	public static final String DATA_COUNTWINDOW_PARAM = "app.test_params.countwindow";
	public static final String PATTERN_PARAM_NAME = "app.test_params.pattern";
	public static final String TOTAL_TIME_INFO_PARAM_NAME = "app.test_params.time";
	public static final String EXTERNAL = "External";
	public static final String MEMORY_ACCESS_TYPE_PARAM = "app.test_params.access_type";

	public MultiOptParamSelectionListener(VPresentationModel data) {
		this.data = data;
	}

	/**
	 * @return selected validation script in current selected stage and scenario
	 */
	private @Nullable VScriptConfig getValidationScript() {
		VStagePresentation stage = this.data.getSelectedStage();
		if (stage == null) {
			return null;
		} else {
			VScenarioPresentation scenario = stage.getSelectedScenario();
			if (scenario != null) {
				return scenario.getSelectedScriptConfig();
			} else {
				return null;
			}
		}
	}

	/**
	 * Search in param widgets for a parameter with a certain id
	 * 
	 * @param id parameter id
	 * @return control containing the parameter value in GUI, null if it can't be
	 *         found
	 */
	private @Nullable Control getControlById(String id) {

		// get current script config
		VScriptConfig sc = getValidationScript();
		if (sc != null) {
			// collect other info required to search the other parameter
			String scriptId = sc.getScript().getId();
			VScenarioOptionsView scenarioView = this.data.getView().getScenarioOptionsView();
			if (scenarioView == null) {
				return null;
			}
			// Parameter views are keyed by script id. There is no view for a script that has not
			// been shown.
			VScriptParamsView paramView = scenarioView.getParamViews().get(scriptId);

			// search the parameter value
			if (paramView == null) {
				return null;
			}
			return paramView.getControlByParamId(id);
		} else {
			return null;
		}
	}

	private @Nullable String getSelScenario() {
		VStagePresentation stage = this.data.getSelectedStage();
		if (stage == null) {
			return null;
		} else {
			VScenarioPresentation scen = stage.getSelectedScenario();
			if (scen != null) {
				VScenario scenModel = scen.getModel();
				return scenModel.getName();
			} else {
				return null;
			}
		}
	}

	@Override
	public void widgetSelected(SelectionEvent event) {
		Combo combo = (Combo) event.widget;
		VScriptParamValue model = (VScriptParamValue) combo.getData("qcs.validation.ddr.model");
		String optName = combo.getText();
		if (model != null) {
			VScriptParam.Options options = model.getParam().getOptions();
			// The data source selection has changed, update the pattern widget state
			if (model.getParam().getId().equals(DATA_SOURCE_PARAM_NAME)) {
				// Disable pattern when External data source is used in the
				// jittered scenarios
				Control pattern = getControlById(PATTERN_PARAM_NAME);
				VScriptConfig sc = getValidationScript();
				if (pattern != null && sc != null) {
					// The pattern is disabled only when "External" is chosen and the script config
					// name contains the pattern-independent jitter scope type name. In every other
					// case it is enabled again.
					pattern.setEnabled(!(combo.getText().equals(EXTERNAL)
							&& (sc.getName().contains(VScenario.ScenarioType.PATTERN_INDEP_JITTER_SCOPE.name))));
				}

			}
			// The countwindow selection has changed, change the calculated total time
			else if (model.getParam().getId().equals(DATA_COUNTWINDOW_PARAM)) {

				// The corresponding param widget with the id TOTAL_TIME_INFO_PARAM_NAME that
				// shows the estimated total test time
				Control timeToWait = getControlById(TOTAL_TIME_INFO_PARAM_NAME);
				if (timeToWait instanceof Text) {
					Text tx = (Text) timeToWait;
					IConfigProvider configCtrl = ValidationContext.getInstance().getConfigController();
					String selScen = getSelScenario();
					if (configCtrl != null && selScen != null && options != null) {
						// The option value, not the displayed name, is passed together with the
						// scenario name to get the estimated total time.
						tx.setText(configCtrl.getRelatedParam(options.getValue(optName), selScen));
					}
				}

			}

			// The combo shows option names, but the model stores the matching option value.
			// Without options, the model is not updated.
			if (options != null) {
				String optValue = options.getValue(optName);
				model.setValue(optValue);
			}
			// The memory access type has changed, validate the pattern
			if (model.getParam().getId().equals(MEMORY_ACCESS_TYPE_PARAM)) {
				data.validatePattern();

			}

		}
		// Runs even when the combo has no model.
		data.validateSelectedScriptConfig();
	}

}
