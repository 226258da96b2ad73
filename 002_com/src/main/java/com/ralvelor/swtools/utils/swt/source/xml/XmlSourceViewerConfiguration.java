/*
 * Sets up XML syntax coloring for a source viewer. The constructor attaches a partitioner that
 * splits the document into default, comment and tag partitions. The presentation reconciler then
 * colors each partition type with its own rule-based scanner, whose default token covers text that
 * no rule matches.
 */
package com.ralvelor.swtools.utils.swt.source.xml;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;

/**
 * XmlSourceViewerConfiguration provides detection and color/style for XML documents partitions.
 * By detecting and treating independently each type of section, it is possible to apply the
 * right color/style for these sections.
 */
public class XmlSourceViewerConfiguration extends TextSourceViewerConfiguration {
	/**
	 * Document the partitioner is connected to, set once in the constructor.
	 */
	protected IDocument xmlDocument;
	
	/**
	 * Standard construction
	 * 
	 * @param preferenceStore input from parent class
	 * @param document XML document to partition
	 */
	public XmlSourceViewerConfiguration(IPreferenceStore preferenceStore, IDocument document) {
		super(preferenceStore);
		xmlDocument = document;
		
	    // The partitioner uses the same three content types the reconciler handles below, so each
	    // partition it yields has a damager and repairer.
	    IDocumentPartitioner partitioner =
	        new FastPartitioner(
	            new XmlPartitionScanner(),
	            XmlPartitionScanner.ALL_XML_PARTITIONS);
	    // The document must not be null here, since connect and setDocumentPartitioner are called
	    // on it directly.
	    partitioner.connect(xmlDocument);
	    xmlDocument.setDocumentPartitioner(partitioner);
	}
	
	@Override
	public String[] getConfiguredContentTypes(@Nullable ISourceViewer sourceViewer) {
		// Returns the partitioner's own type list, so the viewer asks for handlers of exactly
		// these three types.
		return XmlPartitionScanner.ALL_XML_PARTITIONS;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(
			@Nullable ISourceViewer sourceViewer) {
		
		// A new reconciler and new scanners are built on each call.
		PresentationReconciler reconciler = new PresentationReconciler();
		
		// XML tags processor
		
		XMLAttributeScanner attributes = new XMLAttributeScanner();
		// Inside a tag partition, text outside quoted values and attribute names, such as the
		// element name and brackets, gets this tag color.
		attributes.setDefaultReturnToken(new Token(new TextAttribute(
				ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.tag"))));
		DefaultDamagerRepairer tagdr = new DefaultDamagerRepairer(attributes);
		reconciler.setDamager(tagdr, XmlPartitionScanner.XML_TAG_TYPE);
		reconciler.setRepairer(tagdr, XmlPartitionScanner.XML_TAG_TYPE);
		
		
		// XML processing instruction processor
		XMLProcInstrScanner procInstr = new XMLProcInstrScanner();
		// Ordinary text between tags is scanned only for processing instructions, and everything
		// else there gets the default color.
		procInstr.setDefaultReturnToken(new Token(new TextAttribute(
				ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.default"))));
		DefaultDamagerRepairer defaultTagdr = new DefaultDamagerRepairer(procInstr);
		reconciler.setDamager(defaultTagdr,	IDocument.DEFAULT_CONTENT_TYPE);
		reconciler.setRepairer(defaultTagdr,
				IDocument.DEFAULT_CONTENT_TYPE);		
	
		// XML comment processor
		XmlCommentScanner comments = new XmlCommentScanner();
		// This default token also uses the comment color, so the whole comment partition is
		// colored even where the "<!--" rule does not match.
		comments.setDefaultReturnToken(new Token(new TextAttribute(
				ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.xml_highlight_FG.comment"))));
		DefaultDamagerRepairer commentdr = 
			new DefaultDamagerRepairer(comments);
		reconciler.setDamager(commentdr, XmlPartitionScanner.XML_COMMENT_TYPE);
		reconciler.setRepairer(commentdr, XmlPartitionScanner.XML_COMMENT_TYPE);
	
		return reconciler;
	}

}
