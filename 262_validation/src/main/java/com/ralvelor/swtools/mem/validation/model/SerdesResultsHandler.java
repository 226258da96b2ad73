package com.ralvelor.swtools.mem.validation.model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.config.ValidationContext;
import com.ralvelor.swtools.mem.validation.lproviders.SerdesResLabelProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts the SerDes scenario details (lane status flags and counters) from a run's text. The
 * details are shown only when the model's showSerDesResults option is "true".
 */
public class SerdesResultsHandler {

	/**
	 * A status entry: a name, an optional ':' or '=' separator, then asserted, not_asserted or a
	 * count. For example "CDR_LOCK: asserted" or "Error count = 3".
	 */
	private static final Pattern RESULT_PATTERN = Pattern.compile(
			"^\\s*([A-Za-z][\\w .\\-]*?)(?:\\s*[:=]\\s*|\\s+)(" + SerdesResLabelProvider.ASSERTED + "|" //$NON-NLS-1$ //$NON-NLS-2$
					+ SerdesResLabelProvider.NOT_ASSERTED + "|\\d+)\\s*$", //$NON-NLS-1$
			Pattern.CASE_INSENSITIVE);

	private final boolean showResults;

	public SerdesResultsHandler() {
		showResults = getShowOption();
	}

	/**
	 * @return <code>true</code> when the SerDes scenario details are to be shown
	 */
	public boolean showSerDesResults() {
		return showResults;
	}

	/**
	 * Returns one "name value" entry for each status line of the text, in text order. Spaces in
	 * the name are replaced by '_' so that the name and the value stay two tokens.
	 */
	public List<String> getResults(String text) {
		List<String> results = new ArrayList<>();
		for (String line : text.split("\\r?\\n")) { //$NON-NLS-1$
			Matcher matcher = RESULT_PATTERN.matcher(line);
			if (matcher.matches()) {
				String name = matcher.group(1).trim().replaceAll("\\s+", "_"); //$NON-NLS-1$ //$NON-NLS-2$
				String value = matcher.group(2).toLowerCase(Locale.ROOT);
				results.add(name + " " + value); //$NON-NLS-1$
			}
		}
		return results;
	}

	private static boolean getShowOption() {
		ValidationContext vContext = ValidationContext.getInstance();
		if (vContext.isModelSet()) {
			VPresentationModel presentationModel = vContext.getData();
			if (presentationModel != null) {
				VModel vModel = presentationModel.getModel();
				if (vModel != null) {
					@Nullable String option = vModel.getCustomOption("showSerDesResults"); //$NON-NLS-1$
					if (option != null) {
						return Boolean.parseBoolean(option);
					}
				}
			}
		}
		return false;
	}
}
