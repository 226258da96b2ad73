package com.ralvelor.swtools.utils.swt.source.xml;

import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * Scan and manage Xml comments.
 * This scanner detects XML comments "<!-- ... -->", which may span multiple lines.
 */
public class XmlCommentScanner extends RuleBasedScanner {

	public XmlCommentScanner(){
		IToken comment = new Token(new TextAttribute(ToolsColors.SwToolsColors
				.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.comment")));
	
		// Comment partitions start with "<!--". The configuration also sets the default token to
		// the comment color, so the rest of the partition matches.
		IRule[] rules = new IRule[1];

		// Add rule for comments
		rules[0] = new MultiLineRule("<!--", "-->", comment);
		
		// Set the rules
		setRules(rules);
	}
	
}
