// Stand-in for CDT's CTextTools: sets a C document partitioner (comments, strings, characters,
// preprocessor lines) on documents and gives the colour manager of C highlighting.
package org.eclipse.cdt.internal.ui.text;

import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IDocumentExtension3;
import org.eclipse.jface.text.rules.EndOfLineRule;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.IPredicateRule;
import org.eclipse.jface.text.rules.MultiLineRule;
import org.eclipse.jface.text.rules.RuleBasedPartitionScanner;
import org.eclipse.jface.text.rules.SingleLineRule;
import org.eclipse.jface.text.rules.Token;

public class CTextTools {

	public static final String C_PARTITIONING = "___c_partitioning"; //$NON-NLS-1$
	public static final String C_MULTI_LINE_COMMENT = "__c_multiline_comment"; //$NON-NLS-1$
	public static final String C_SINGLE_LINE_COMMENT = "__c_singleline_comment"; //$NON-NLS-1$
	public static final String C_STRING = "__c_string"; //$NON-NLS-1$
	public static final String C_CHARACTER = "__c_character"; //$NON-NLS-1$
	public static final String C_PREPROCESSOR = "__c_preprocessor"; //$NON-NLS-1$
	public static final String[] C_PARTITION_TYPES = { C_MULTI_LINE_COMMENT, C_SINGLE_LINE_COMMENT, C_STRING,
			C_CHARACTER, C_PREPROCESSOR };

	private static final IColorManager COLOR_MANAGER = new ColorManager();

	private String documentPartitioning = C_PARTITIONING;

	public IColorManager getColorManager() {
		return COLOR_MANAGER;
	}

	public String getDocumentPartitioning() {
		return documentPartitioning;
	}

	/** Connects a C partitioner to the document under the given partitioning. */
	public void setupCDocumentPartitioner(IDocument document, String partitioning, Object owner) {
		if (partitioning != null) {
			documentPartitioning = partitioning;
		}
		// The owner argument is ignored, and a JFace rule-based scanner stands in for CDT's own C
		// partition scanner, which also gives partitions such as doc comments.
		RuleBasedPartitionScanner scanner = new RuleBasedPartitionScanner();
		scanner.setPredicateRules(new IPredicateRule[] {
				new MultiLineRule("/*", "*/", new Token(C_MULTI_LINE_COMMENT), (char) 0, true), //$NON-NLS-1$ //$NON-NLS-2$
				new EndOfLineRule("//", new Token(C_SINGLE_LINE_COMMENT)), //$NON-NLS-1$
				new SingleLineRule("\"", "\"", new Token(C_STRING), '\\'), //$NON-NLS-1$ //$NON-NLS-2$
				new SingleLineRule("'", "'", new Token(C_CHARACTER), '\\'), //$NON-NLS-1$ //$NON-NLS-2$
				new EndOfLineRule("#", new Token(C_PREPROCESSOR), '\\') }); //$NON-NLS-1$
		FastPartitioner partitioner = new FastPartitioner(scanner, C_PARTITION_TYPES);
		if (document instanceof IDocumentExtension3) {
			((IDocumentExtension3) document).setDocumentPartitioner(documentPartitioning, partitioner);
		} else {
			document.setDocumentPartitioner(partitioner);
		}
		partitioner.connect(document);
	}
}
