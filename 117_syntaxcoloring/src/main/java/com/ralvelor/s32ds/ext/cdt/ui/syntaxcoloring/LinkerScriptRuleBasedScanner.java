/*
 * Builds the rules that color linker scripts: block comments in green, single- or double-quoted
 * strings in blue, and keywords from LinkerScriptWordDetector in magenta, with group one in bold.
 */
package com.ralvelor.s32ds.ext.cdt.ui.syntaxcoloring;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class LinkerScriptRuleBasedScanner extends RuleBasedScanner {

	public LinkerScriptRuleBasedScanner() {
		super();
		// Display.getCurrent() is null off the UI thread, so this constructor must run on the UI
		// thread.
		IToken keyWordToken1 = new Token(
				new TextAttribute(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_MAGENTA), null, SWT.BOLD));
		IToken keyWordToken2 = new Token(new TextAttribute(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_MAGENTA)));
		IToken commentToken = new Token(new TextAttribute(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GREEN)));
		IToken stringToken = new Token(new TextAttribute(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_BLUE)));

		// Because the rules are gathered in a HashSet, the array given to setRules follows the
		// set's iteration order, not the order of the add calls.
		Set<IRule> rules = new HashSet<IRule>();

		// Add rule for strings and comment
		rules.add(new MultiLineRule("/*", "*/", commentToken));
		// A string ends at its closing quote on the same line, while a comment may span lines.
		rules.add(new SingleLineRule("\"", "\"", stringToken));
		rules.add(new SingleLineRule("'", "'", stringToken));

		WordRule wordsRule = new WordRule(LinkerScriptWordDetector.getInstance());
		LinkerScriptWordDetector.getWordgroup1().forEach(word -> {
			wordsRule.addWord(word, keyWordToken1);
		});

		// OBJECT is in both groups, and because this second addWord call replaces the earlier one,
		// it gets the plain, non-bold token.
		LinkerScriptWordDetector.getWordgroup2().forEach(word -> {
			wordsRule.addWord(word, keyWordToken2);
		});

		rules.add(wordsRule);

		setRules(rules.toArray(new IRule[rules.size()]));

	}
}
