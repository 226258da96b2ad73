/*
 * Colors XML processing instructions in the default partition. A single rule turns a "<?" … "?>"
 * run on one line into a token with the processing-instruction color. Other text gets whatever
 * default token the caller sets.
 */
package com.ralvelor.swtools.utils.swt.source.xml;

import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

public class XMLProcInstrScanner extends RuleBasedScanner {
	public XMLProcInstrScanner() {
		
		IToken procInstr = new Token(new TextAttribute(ToolsColors.SwToolsColors
				.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.proc_instr")));
	
		// A "<?" with no closing "?>" on the same line is not matched by this rule and falls to
		// the default token.
		IRule[] rules = new IRule[1];

		// Add rule for processing instructions
		rules[0] = new SingleLineRule("<?", "?>", procInstr);
		
		// Set the rules
		setRules(rules);
	}
}
