package com.ralvelor.s32ds.ext.ide.resource.refactoring;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;

/**
 * Describes the lines of a launch configuration file that set one attribute, e.g.
 * {@code <stringAttribute key="name" value="..."/>}: the XML attribute holding the attribute name
 * ("key"), the patterns of the values that may change (each with %s standing for the text
 * replaced), the attribute name and the launch configuration type it applies to (null for all).
 */
public class AttributeLine {

	public final String keyAttribute;
	public final List<String> valuePatterns;
	public final String attributeName;
	public final String launchConfigurationType;

	private final Pattern keyPattern;

	public AttributeLine(String keyAttribute, List<String> valuePatterns, String attributeName,
			String launchConfigurationType) {
		this.keyAttribute = keyAttribute;
		this.valuePatterns = valuePatterns;
		this.attributeName = attributeName;
		this.launchConfigurationType = launchConfigurationType;
		this.keyPattern = Pattern.compile(Pattern.quote(keyAttribute) + "=\"([^\"]*)\""); //$NON-NLS-1$
	}

	/**
	 * @return the attribute name set by the line, or for a list entry line by the nearest line
	 *         above that names one; null when there is none
	 */
	public String findKey(IDocument document, int lineNumber) throws BadLocationException {
		for (int i = lineNumber; i >= 0; i--) {
			Matcher matcher = keyPattern.matcher(getLine(document, i));
			if (matcher.find()) {
				return matcher.group(1);
			}
		}
		return null;
	}

	/**
	 * @return true when the line holds a value matching one of the value patterns for the text
	 */
	public boolean matchesValue(String line, String text) {
		for (String valuePattern : valuePatterns) {
			if (Pattern.compile(String.format(valuePattern, Pattern.quote(text))).matcher(line).find()) {
				return true;
			}
		}
		return false;
	}

	public static String getLine(IDocument document, int lineNumber) throws BadLocationException {
		IRegion region = document.getLineInformation(lineNumber);
		return document.get(region.getOffset(), region.getLength());
	}
}
