package com.ralvelor.s32ds.ext.rcp.jface.viewers;

import java.util.Locale;

import org.eclipse.ui.dialogs.PatternFilter;

/**
 * Pattern filter whose pattern matches any part of an element's text, ignoring case: "dev"
 * matches "S32_DEVICE". No wildcards are interpreted.
 */
public class IgnoreCaseSubstringPatternFilter extends PatternFilter {

	private String lowerCasePattern;

	@Override
	public void setPattern(String patternString) {
		super.setPattern(patternString);
		lowerCasePattern = patternString == null ? null : patternString.toLowerCase(Locale.ROOT);
	}

	@Override
	protected boolean wordMatches(String text) {
		if (lowerCasePattern == null || lowerCasePattern.isEmpty()) {
			return true;
		}
		return text != null && text.toLowerCase(Locale.ROOT).contains(lowerCasePattern);
	}
}
