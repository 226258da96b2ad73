package com.ralvelor.swtools.utils.swt.source.xml;

import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;

/**
 * Rule detecting an XML tag, from '<' to '>'. Processing instructions ("<?") and comments or declarations ("<!")
 * are not tags and are left to the other rules.
 */
public class TagRule extends MultiLineRule {

	/**
	 * @param token token returned for a detected tag
	 */
	public TagRule(IToken token) {
		super("<", ">", token); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Override
	protected boolean sequenceDetected(ICharacterScanner scanner, char[] sequence, boolean eofAllowed) {
		if (sequence[0] == '<') {
			// the character after '<' tells a tag from a processing instruction or a comment
			int next = scanner.read();
			scanner.unread();
			if ((next == '?') || (next == '!')) {
				return false;
			}
		}
		return super.sequenceDetected(scanner, sequence, eofAllowed);
	}
}
