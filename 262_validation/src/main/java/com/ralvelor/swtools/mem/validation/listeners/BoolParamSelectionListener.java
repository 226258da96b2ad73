package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Messages;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.VStagePresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam.VScriptParamType;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.mem.validation.ui.CustomText;
import com.ralvelor.swtools.mem.validation.ui.FileParamView;
import com.ralvelor.swtools.mem.validation.ui.VScenarioOptionsView;
import com.ralvelor.swtools.mem.validation.ui.VScriptParamsView;
import com.ralvelor.swtools.mem.validation.utils.MathUtils;

import java.util.Arrays;
import java.util.Objects;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 *
 * This class contains the Listener which is called on every selection of a checkbox representing a boolean param.
 * This class handles the following parameters defined in the config file :
 * - USE_RANDOM_PATTERN : boolean which disables the pattern parameter and enables the Boolean to Pattern conversion
 * 
 *
 */
public class BoolParamSelectionListener extends SelectionAdapter {

    /**
     * Minimum number of boolean parameters required to be selected 
     */
    private static final int MIN_SELECTIONS = 1;
	/**
	 * Model reference
	 */
    private VPresentationModel data;

    /**
     * Constructor.
     *
     * @param data presentation model reference
     */
    public BoolParamSelectionListener(final VPresentationModel data) {
        this.data = data;
    }

	/**
	 * @return The data model associated with this list.
	 * 
	 */
	public VPresentationModel getData() {
		return this.data;
	}
	
	/** Gets selected script config
	 *
	 * @return selected presentation or null if something is missing
	 */
	private @Nullable VScriptConfig getScriptConfig() {
		// Stays null when no stage is selected or the stage has no selected scenario.
		VScriptConfig scriptConfig = null;

		// go through the elements
		VStagePresentation stage = this.data.getSelectedStage();
		if (stage != null) {
			VScenarioPresentation scenario = stage.getSelectedScenario();
			if (scenario != null) {
				scriptConfig = scenario.getSelectedScriptConfig();
			}
		}

		return scriptConfig;
	}
	
	/** Gets current param view if available
	 *
	 * @return paramview or null
	 */
	private @Nullable VScriptParamsView getParamView() {
		VScriptParamsView paramView = null;

		// get selected script config
		VScriptConfig scriptConfig = getScriptConfig();
		if (scriptConfig != null) {

			// get the current param view
			String scriptId = scriptConfig.getScript().getId();
			VScenarioOptionsView scenarioView = this.data.getView().getScenarioOptionsView();
			if (scenarioView != null) {
				// Param views are keyed by script id; the cast fails if the map holds another view
				// type for this id.
				paramView = scenarioView.getParamViews().get(scriptId);
			}
		}
		return paramView;
	}
	
    /** Handles random pattern check
     * 
     * @param selected true if random pattern should be applied
     * @param eventString - event string
     */
    private void handleRandomPattern(final boolean selected, final @Nullable String eventString) {
        VScriptParamsView paramView = getParamView();
        VScriptConfig scriptConfig = getScriptConfig();
        
        // These defaults are kept if no param matches, giving an empty pattern of hex byte type.
        Long[] defaultPattern = new Long[0];
        String[] tokenValues = new String[0];
        VScriptParamType scriptParamType = VScriptParamType.BYTE_PATTERN_HEX;
        if (paramView != null && scriptConfig != null) {
            
            Control patternControl = paramView.getControlByParamId("app.test_params.params");
            // A missing control gives a null patternText, which is checked below; a control that
            // is not a Text throws ClassCastException.
            Text patternText = (Text)patternControl;
            for(VScriptParam param:scriptConfig.getScript().getParams()) {
                if(param.getId().equals("app.test_params.params")) {
                    scriptParamType  = param.getType();
                    Object stringPattern = param.getDefaultValue();
                    // The default value must be a comma separated list of numbers; newlines and
                    // spaces are removed first, e.g. "0x11, 0x22,\n0x33" gives 17, 34, 51.
                    tokenValues = ((String)stringPattern).replace("\n", "").replace(" ", "").split(",");
                    defaultPattern = new Long[tokenValues.length];
                    for(int i=0;i<tokenValues.length;i++) {
                        // Long.decode accepts decimal, 0x or # hex and leading-zero octal; any
                        // other token throws NumberFormatException.
                        defaultPattern[i]=Long.decode(tokenValues[i]);
                    }
                }
            }

            // check pattern text if found
            Long[] patternArray;
            if (selected) {
                // The random pattern has as many elements as the default pattern; the second
                // argument is 1 for byte patterns and 4 otherwise.
                patternArray = MathUtils.getRandomArray(tokenValues.length,
                        scriptParamType == VScriptParamType.BYTE_PATTERN_HEX ? 1 : 4);
            }else {
                patternArray = defaultPattern;
            }

            // find the control representing the randomize option for the file
            Control fileControl = paramView.getControlByParamId("app.test_params.input_file");

            // make the control in charge of the pattern "read only"
            if (patternText != null) {
                if (fileControl instanceof FileParamView) {
                	// The pattern field stays disabled while either the random pattern or the file
                	// checkbox is selected.
                	patternText.setEnabled(!selected && !((FileParamView) fileControl).isCheckBoxSelected());
                } else {
                	patternText.setEnabled(!selected);
                }
                
                // skip updating text field if this is a scenario selection event
                if (!"ScenarioSelection".equals(eventString) ) {
                	// The text is written to the control and to the model param, so both hold the
                	// same formatted pattern.
                	String beautifiedPatternText = PatternParamModifyListener.beautifyLongPattern(Objects.requireNonNull(patternArray), scriptParamType);
                	patternText.setText(beautifiedPatternText);
                	VScriptParamValue paramVal = scriptConfig.getParamValue("app.test_params.params");
                	if (paramVal != null) {
                		paramVal.setValue(beautifiedPatternText);
                	}
                }
            }
        }
    }
	
    /** Handles full memory control check
     * 
     * @param selected true if full memory test should be performed
     */
    private void handleFullMemoryControl(final boolean selected) {
        VScriptParamsView paramView = getParamView();
        if (paramView != null) {
                // find the control representing the test size
                Control sizeBox = paramView.getControlByParamId("app.test_params.size");
                
                // make the control in charge of the test size inactive
                if (sizeBox != null) {
                	sizeBox.setEnabled(!selected);
                }
        }
    }
    
    /** Ensures that there is a minimal selection of parameters set
     * 
     * @param selected  new selection state of the checkbox
     * @param eventString - event string
     * @return true if the change keeps the minimum number of selected params
     */
    private boolean hasMinimumSelections(final boolean selected, final @Nullable String eventString) {
        boolean performAction = true;       
        // Only clearing a box is ever refused, and never during a scenario selection event.
        if (!selected && !"ScenarioSelection".equals(eventString)) {
            VScriptConfig scriptConfig = getScriptConfig();
            if(scriptConfig != null) {
                // The model is updated only after this check, so the count still includes the box
                // being cleared.
                long nrSelections = Arrays.stream(scriptConfig.getParamValues()).filter(
                    p -> p.getParam().getType().equals(VScriptParamType.BOOL) && Boolean.parseBoolean(p.getValue().toString())).count();
                // e.g. two selected: 1 < 2, clearing is allowed and one remains; one selected:
                // clearing is refused.
                if(MIN_SELECTIONS < nrSelections) {
                	performAction = true;
                }else {
                	performAction = false;
                }
            }
        }
        return performAction;
    }
	
    @Override
    public void widgetSelected(final SelectionEvent e) {
    	// The event source is assumed to be a Button carrying its model param under the key below.
    	Button button = (Button)e.widget;
        boolean selected = button.getSelection();
        boolean performAction = true;
        // fetch the model
        VScriptParamValue param = (VScriptParamValue) button.getData(
                                               "qcs.validation.ddr.model");


        // WA 'fix' for FULL memory checkbox
        VScriptParamsView paramView = getParamView();
        if (paramView != null && param != null) {
            Control patternControl = paramView.getControlByParamId("app.test_params.params");
            Control fileControl = paramView.getControlByParamId("app.test_params.input_file");
            
            String paramId = param.getParam().getId();
            if ("USE_RANDOM_PATTERN".equals(paramId)) {
                handleRandomPattern(selected, (String)e.data);
            } else if ("app.test_params.check_full_memory".equals(paramId) && fileControl instanceof FileParamView) {
                handleFullMemoryControl(selected);
                // disable / enable ValidationFile input
                ((FileParamView) fileControl).setCheckboxState(!selected);
            }

            // without a pattern param, keep a minimum number of boolean params selected
            if (patternControl == null) {
            	// The check runs only when the view has no pattern control.
            	performAction = hasMinimumSelections(selected, (String)e.data);
            }
        }
        
        // update model
        if (param != null && performAction) {

            // update the model with the new value
            param.setValue(selected);
        } else {
        	// A refused change is always a clear, so forcing the box back on restores the model
        	// state.
        	button.setSelection(true);
            IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
            if (workbenchWindow != null) {
                Shell shell = workbenchWindow.getShell();
                MessageBox notifyUserBox = new MessageBox(shell, SWT.APPLICATION_MODAL | SWT.OK | SWT.ICON_WARNING);

                notifyUserBox.setText(Messages.ScriptConfigSelectionListener_WarningText);
                notifyUserBox.setMessage(Messages.BoolParamSelectionListener_WarningMessage);
                
                notifyUserBox.open();
            }
        }
        
        // if the param has a minimum size, refresh the size field
        if (param != null && param.getParam().getMinSize() != 0) {
            if (paramView != null) {
                Control sizeText = paramView.getControlByParamId("app.test_params.size");        
                if (sizeText instanceof CustomText) {
                            Text text = ((CustomText) sizeText).getText();
                            
                            // notify listener without syncing
                            this.data.setSkipSync(true);
                            text.notifyListeners(SWT.Modify, new Event());
                            this.data.setSkipSync(false);
                    }
                }
            }
        
        if (param != null) {

            // if the param is part of a sync group, sync other relevant options from
            // the stage (to find all scripts that may contain this param)
            if (!getData().getSkipSync()) {
                ValidationPresentationModel validation = this.data.getValidationModel();
                if (validation != null) {
                    VStagePresentation selectedStage = validation.getSelectedStage();
                    // Syncing happens only when the selected stage has script config sync enabled.
                    if (selectedStage != null && selectedStage.getSyncScriptConfig()) {
                        selectedStage.syncModifiedParam(param, this.data);
                    }
                }
            }
        }
        // validate entire list
        this.data.validateSelectedScriptConfig();
    }

}
