/*
 * Checks a byte-pattern parameter typed into an SWT text field and records the result for the
 * selected scenario's script config. On each edit, modifyText normalizes the text with
 * beautifyBytePattern and stores it in the parameter model taken from the widget's data. It then
 * tests the trimmed text against PATTERN_REGEX, the presentation model's validatePattern and an
 * optional token-count limit. The outcome sets the field's background and adds or removes the
 * config/parameter pair in the validation model, after which the selected config is revalidated.
 */
package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.model.VModel;
import com.ralvelor.swtools.mem.validation.model.VPresentationModel;
import com.ralvelor.swtools.mem.validation.model.presenter.VScenarioPresentation;
import com.ralvelor.swtools.mem.validation.model.presenter.ValidationPresentationModel;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptConfig;
import com.ralvelor.swtools.mem.validation.model.scripts.VScriptParamValue;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

public class BytePatternParamModifyListener implements ModifyListener {

	/**
	 * Accepts a comma-separated list of hex values of one to eight digits, each optionally
	 * prefixed by 0x or 0X, e.g. "0x1F, ab, 0X0".
	 */
	private static final String PATTERN_REGEX = "^(\\s*(0[xX]){0,1}[0-9a-fA-F]{1,8}\\s*\\,{1}\\s*)*((0[xX]){0,1}[0-9a-fA-F]{1,8}\\s*){1}"; 
	
	/**
	 * Prints each value as uppercase hex after 0x, joined by ", ", with a newline after every
	 * fourth value; {1, 255} gives "0x1, 0xFF".
	 */
	public static String beautifyBytePattern(Long[] bytePattern) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < bytePattern.length; i++) {
			sb.append(String.format("0x%X", bytePattern[i]));
			sb.append(i == bytePattern.length - 1 ? "" : ", ");
			sb.append((i+1) % 4 == 0 ? "\n" : "");
		}
		return sb.toString();
	}
	public static String beautifyBytePattern(String bytePattern, boolean appendNewLines) {
		StringBuilder sb = new StringBuilder();
		
		String tmp = bytePattern;
		String[] cmp = tmp.split(",");
		for (int i = 0; i < cmp.length; i++) {
			// Tokens already starting with 0x in either case keep their own prefix and others gain
			// "0x", so "ab, 0Xc" becomes "0xab,0Xc".
			sb.append(cmp[i].trim().toLowerCase().startsWith("0x") ? cmp[i].trim() : "0x"+cmp[i].trim());
			sb.append(i == cmp.length - 1 ? "" : ",");
			if (appendNewLines && ((i+1) % 4 == 0)) 
				sb.append( "\n");
		}
		return sb.toString();
	}

	private VPresentationModel data;

	public BytePatternParamModifyListener(VPresentationModel data) {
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

		Pattern p = Pattern.compile(PATTERN_REGEX, Pattern.MULTILINE);
	    Matcher m = p.matcher(newPatternStr);
	    
	    VScriptParamValue model = (VScriptParamValue) text.getData("qcs.validation.ddr.model");
	    VScenarioPresentation selectedScenario = data.getSelectedScenario();
	   
	    ValidationPresentationModel validation = data.getValidationModel();
		if (selectedScenario == null || validation == null || model == null)
			return;
		
		VScriptConfig scriptConfig = selectedScenario.getSelectedScriptConfig();
		if (scriptConfig == null)
			return;
		
		String paramName = model.getParam().getName();
		String beautifulBytePattern = beautifyBytePattern(newPatternStr, false);
		// The normalized value is stored before any check, so invalid input is written to the
		// model too.
		model.setValue(beautifulBytePattern);
		
		boolean validPattern = data.validatePattern();
		// find alone would accept a valid prefix; comparing the matched group with the whole
		// trimmed text requires the entire input to match.
		if (m.find() && m.group().equals(newPatternStr) && validPattern && checkCustomPatterLength(newPatternStr)) {
			text.setBackground(null);
			validation.removeInvalidScriptConfig(scriptConfig, paramName);
		} else {
			text.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG"));
			validation.addInvalidScriptConfig(scriptConfig, paramName);
		}
		
		data.validateSelectedScriptConfig();
	}
	public boolean checkCustomPatterLength(String pattern ) {
		VModel vModel = ValidationContext.getInstance().getData().getModel();
		if (vModel != null) {
			String customPatterLength = vModel.getCustomOption("custom_pattern_length");
			if (customPatterLength != null)  {
				// Spaces and newlines are removed before splitting, so only commas separate
				// tokens; with a limit of "4", "1,2,3,4,5" gives five tokens and fails.
				String [] tokenValues = pattern.replace("\n", "").replace(" ", "").split(",");
				if(tokenValues.length <= Integer.parseInt(customPatterLength)) {
					return true;
				}else {
					return false;
				}
			}
		}
		// Without a model or a custom_pattern_length option, no length limit applies.
		return true;
	}
}
