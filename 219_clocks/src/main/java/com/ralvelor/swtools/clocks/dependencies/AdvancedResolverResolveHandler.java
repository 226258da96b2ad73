/*
 * Offers a resolve action for clocks problems that tries to enable the output of the clock element
 * named by the problem's resource, and gives a label that names that resource. resolveProblem
 * looks up the element in the MCU of the problem's config. It then hands the element's main
 * setting, the config and a change listener built from the problem to
 * SettingEditorHelper.tryEnableOutput.
 */
package com.ralvelor.swtools.clocks.dependencies;

import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.model.ClocksConfig;
import com.ralvelor.swtools.clocks.data.model.ClocksProblem;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.validation.engine.IBaseProblem;
import com.ralvelor.swtools.validation.engine.IProblemResolveHandler;

import java.text.MessageFormat;

/**
 * The Advanced Resolver is allowing more complex changes in the configuration 
 * to resolve a problem.
 */
public class AdvancedResolverResolveHandler implements IProblemResolveHandler {

    @Override
	public boolean resolveProblem(@NonNull IBaseProblem problem) {
	    IValueChangeListener changeListener = new SettingValueChangeListener(problem);
        if(problem instanceof ClocksProblem){
            ClocksConfig config = (ClocksConfig) ((ClocksProblem) problem).getConfig();
            // The resource id is looked up in the config's MCU; if no element has that id, or the
            // element has no main setting, the method ends without any change.
            IClockElement clockElement = config.getMcu().getClockElement(((ClocksProblem) problem).getResource());
            if(clockElement != null){
                ISetting setting = clockElement.getMainSetting();
                if(setting != null){
                    SettingEditorHelper.tryEnableOutput(setting, config, changeListener, true);
                }
            }
        } 
        // False is returned on every path, including after tryEnableOutput has run.
        return false;
	}

	@Override
	public @NonNull String getResolveProblemLabel(@NonNull IBaseProblem problem) {
	    // The message is a pattern: for clocks problems its placeholder is filled with the
	    // resource, and for any other problem the pattern is returned unformatted.
	    String message = Messages.get().DiagramView_AdvancedResolver;
		if(problem instanceof ClocksProblem){
		    return UtilsText.safeString(MessageFormat.format(message, ((ClocksProblem)problem).getResource()));
		}
		return message;
	}

}
