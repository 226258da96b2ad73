package com.ralvelor.swtools.utils.swt.source.xml;

import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

public class XMLAttributeScanner extends RuleBasedScanner {
	public XMLAttributeScanner() {
		IToken value = new Token(new TextAttribute(ToolsColors.SwToolsColors
				.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.attribute_value")));
		IToken attribute= new Token(new TextAttribute(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.attribute")));
		// Each rule matches only within one line. Text matched by no rule gets the default token,
		// which the configuration sets to the tag color.
		IRule[] rules = new IRule[3];

		// Add rule for double quotes
		rules[0] = new SingleLineRule("\"", "\"", value, '\\');
		// Add a rule for single quotes
		rules[1] = new SingleLineRule("'", "'", value, '\\');
		// Add a rule to detect end of attribute name 
		rules[2] = new SingleLineRule(" ","=",attribute);
		// Set the rules
		setRules(rules);
	}
}
