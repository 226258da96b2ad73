/*
 * Checks and normalises a comma-separated hex pattern typed into a text widget. On each edit the
 * 0x-prefixed text is stored in the parameter model kept as widget data. The raw text is then
 * tested against the regex, the presentation model's pattern check and an optional token limit.
 * The result sets the widget colour and the script config's entry in the invalid set, and the
 * selected script config is revalidated. Static helpers format patterns for display.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParam;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public class PatternParamModifyListener implements ModifyListener {
	
	/**
	 * Accepts one to eight hex digits per token, each with an optional 0x or 0X prefix, with
	 * tokens separated by single commas and optional spaces; a trailing comma never matches.
	 */
	private static final String PATTERN_REGEX = "^(\\s*(0[xX]){0,1}[0-9a-fA-F]{1,8}\\s*\\,{1}\\s*)*((0[xX]){0,1}[0-9a-fA-F]{1,8}\\s*){1}";
	
	private VPresentationModel data;
	
	public static String beautifyLongPattern(Long[] longPattern, VScriptParam.VScriptParamType scriptParamType) {
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < longPattern.length; i++) {

			// Byte patterns get two hex digits and all other types get eight, so 255 prints as
			// 0xFF or 0x000000FF.
			String patternFormat = scriptParamType == VScriptParam.VScriptParamType.BYTE_PATTERN_HEX ? "0x%02X" : "0x%08X";
			sb.append(String.format(patternFormat, longPattern[i]));
			sb.append(i == (longPattern.length - 1) ? "" : ", ");
			// A line break follows every fourth value, after its separator, so five byte values
			// put the break after "0x04, ".
			sb.append(((i + 1) % 4) == 0 ? "\n" : "");
		}
		
		return sb.toString();	
	}
	
	public static String beautifyStringPattern(String strPattern, boolean appendNewLines) {
		
		StringBuilder sb = new StringBuilder();
		
		String tmp = strPattern;
		String[] cmp = tmp.split(","); //$NON-NLS-N$
		
		for (int i = 0; i < cmp.length; i++) {
			
			
			// The prefix check ignores case and surrounding spaces, so " 0X1f" is kept as "0X1f"
			// while "2a" becomes "0x2a".
			if (cmp[i].trim().toLowerCase().startsWith("0x")) {
				sb.append(cmp[i].trim());
			} else {
				sb.append("0x" +  cmp[i].trim()); //$NON-NLS-N$
			}

			if (i != cmp.length - 1) {
				sb.append(", "); //$NON-NLS-N$
			}
			
			if (appendNewLines) {
				if (((i + 1) % 4) == 0) {
					sb.append("\n"); //$NON-NLS-N$
				}
			}
		}
		
		return sb.toString();
		
	}
	
	public PatternParamModifyListener(VPresentationModel data) {
		this.data = data;
	}

	public VPresentationModel getData() {
		return data;
	}

	@Override
	public void modifyText(@Nullable ModifyEvent event) {
	
		if (event == null) {
			return;
		}
		
		Text text = (Text) event.widget;

		String newPatternStr = text.getText().trim();
		
		// Check validity of new pattern
		Pattern p = Pattern.compile(PATTERN_REGEX, Pattern.MULTILINE); //$NON-NLS-N$
		Matcher m = p.matcher(newPatternStr);
		
		// Extract the model of the parameter from widget's data
		VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model"); //$NON-NLS-N$

		VScenarioPresentation selectedScenario = data.getSelectedScenario();
		ValidationPresentationModel validation = data.getValidationModel();
		
		// Nothing to do
		if (selectedScenario == null || validation == null || model == null) {
			return;
		}
		
		VScriptConfig scriptConfig = selectedScenario.getSelectedScriptConfig();
		
		if (scriptConfig != null) {

			String paramName = model.getParam().getName();
			// The model receives the normalised text even when the text later fails validation, so
			// it always reflects the latest edit.
			String beautifiedPattern = beautifyStringPattern(newPatternStr, false);
			
			// Set the new value before validating it
			model.setValue(beautifiedPattern);
			
			boolean validPattern = data.validatePattern();
			
			// find plus the equality test requires the regex to match the whole trimmed text, not
			// just a leading part of it.
			if (m.find() && m.group().equals(newPatternStr) && validPattern && this.checkCustomPatterLength(newPatternStr)) {
				text.setBackground(null);
				validation.removeInvalidScriptConfig(scriptConfig, paramName);
			}
			else {
				text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-N$
				validation.addInvalidScriptConfig(scriptConfig, paramName);
			}

			data.validateSelectedScriptConfig();
		}
		
	}

	public boolean checkCustomPatterLength(String pattern) {
		boolean valid = true;
	
		// The limit comes from the singleton context's presentation model, not from the data
		// field.
		VPresentationModel presentationModel = ValidationContext.getInstance().getData();
		
		if (presentationModel != null) {
			VModel vModel = presentationModel.getModel();
			if (vModel != null) {
				String customPatterLength = vModel.getCustomOption("custom_pattern_length"); //$NON-NLS-N$
				
				if (customPatterLength != null) {
					// Newlines and spaces are stripped before counting comma-separated tokens, so
					// with a limit of 2, "1, 2, 3" gives three tokens and fails. A missing option
					// means no limit, and a non-numeric one makes parseInt throw
					// NumberFormatException.
					String[] tokenValues = pattern.replace("\n", "").replace(" ", "").split(","); //$NON-NLS-N$
					
					if (tokenValues.length > Integer.parseInt(customPatterLength)) {
						valid = false;
					}
				}
			}			
		}

		return valid;
	}
}
