package com.ralvelor.swtools.utils.swt.source.xml;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.Token;

/**
 * Partition scanner for XML documents: splits a document into comment
 * and tag partitions.
 * A partition starting with "<!--" is a comment.
 */
public class XmlPartitionScanner extends RuleBasedPartitionScanner {
	/** Identifier type for XML comments */
	protected static final String XML_COMMENT_TYPE = "__xml_comment";
	/** Identifier type for XML tags */
	protected static final String XML_TAG_TYPE = "__xml_tag";
	
	/** All possible partitions of XML documents */
	protected static final String [] ALL_XML_PARTITIONS = new String []{
		IDocument.DEFAULT_CONTENT_TYPE,
		XML_COMMENT_TYPE,
		XML_TAG_TYPE
		};
	
	
	/**
	 * Standard constructor
	 */
	public XmlPartitionScanner(){
		// Token data is the partition type string. These must match ALL_XML_PARTITIONS and the
		// types the reconciler registers, or the partitions go unstyled.
		IToken xmlComment = new Token(XML_COMMENT_TYPE);
		IToken xmlTag = new Token(XML_TAG_TYPE);
		
		// The comment rule comes first, so text at "<!--" becomes a comment partition before
		// TagRule is tried. Text matched by neither rule falls into the default content type.
		IPredicateRule[] rules = new IPredicateRule[2];
		
		// defines the XML comment rule
		rules[0] = new MultiLineRule("<!--", "-->", xmlComment);
		// defines the XML tag rule
		rules[1] = new TagRule(xmlTag);
		
		setPredicateRules(rules);
	}
}
