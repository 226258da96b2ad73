// Stand-in for CDT's CSourceViewerConfiguration: a source viewer configuration highlighting C
// code: keywords, comments, strings and preprocessor lines each get a colour.
package org.eclipse.cdt.ui.text;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextAttribute;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.IWordDetector;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.rules.WordRule;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.editors.text.TextSourceViewerConfiguration;
import org.eclipse.ui.texteditor.ITextEditor;

public class CSourceViewerConfiguration extends TextSourceViewerConfiguration {

	private static final String[] KEYWORDS = { "auto", "break", "case", "char", "const", "continue", "default", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
			"do", "double", "else", "enum", "extern", "float", "for", "goto", "if", "inline", "int", "long", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$
			"register", "restrict", "return", "short", "signed", "sizeof", "static", "struct", "switch", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"typedef", "union", "unsigned", "void", "volatile", "while", "bool", "class", "namespace", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
			"public", "private", "protected", "template", "true", "false", "nullptr" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$

	private final IColorManager colorManager;
	private final String documentPartitioning;

	/**
	 * The editor argument is ignored here, while CDT's configuration keeps it for content assist,
	 * hovers and reconciling.
	 */
	public CSourceViewerConfiguration(IColorManager colorManager, IPreferenceStore preferenceStore,
			ITextEditor editor, String partitioning) {
		super(preferenceStore);
		this.colorManager = colorManager;
		this.documentPartitioning = partitioning;
	}

	@Override
	public String getConfiguredDocumentPartitioning(ISourceViewer sourceViewer) {
		return documentPartitioning != null ? documentPartitioning : super.getConfiguredDocumentPartitioning(sourceViewer);
	}

	@Override
	public String[] getConfiguredContentTypes(ISourceViewer sourceViewer) {
		List<String> types = new ArrayList<>();
		types.add(IDocument.DEFAULT_CONTENT_TYPE);
		types.addAll(List.of(CTextTools.C_PARTITION_TYPES));
		return types.toArray(new String[0]);
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		PresentationReconciler reconciler = new PresentationReconciler();
		reconciler.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		set(reconciler, IDocument.DEFAULT_CONTENT_TYPE, codeScanner());
		// Colours are fixed values here, unlike CDT, which takes them from the preference store,
		// so changing the highlighting preferences changes nothing.
		RGB comment = new RGB(63, 127, 95);
		set(reconciler, CTextTools.C_MULTI_LINE_COMMENT, singleColour(comment, SWT.NORMAL));
		set(reconciler, CTextTools.C_SINGLE_LINE_COMMENT, singleColour(comment, SWT.NORMAL));
		set(reconciler, CTextTools.C_STRING, singleColour(new RGB(42, 0, 255), SWT.NORMAL));
		set(reconciler, CTextTools.C_CHARACTER, singleColour(new RGB(42, 0, 255), SWT.NORMAL));
		set(reconciler, CTextTools.C_PREPROCESSOR, singleColour(new RGB(127, 0, 85), SWT.NORMAL));
		return reconciler;
	}

	private static void set(PresentationReconciler reconciler, String contentType, RuleBasedScanner scanner) {
		DefaultDamagerRepairer repairer = new DefaultDamagerRepairer(scanner);
		reconciler.setDamager(repairer, contentType);
		reconciler.setRepairer(repairer, contentType);
	}

	private RuleBasedScanner singleColour(RGB rgb, int style) {
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setDefaultReturnToken(new Token(new TextAttribute(colorManager.getColor(rgb), null, style)));
		return scanner;
	}

	/**
	 * Code gets only keyword highlighting from one mixed C and C++ list, whereas CDT's code
	 * scanner also colours numbers, operators and brackets and takes its keywords from the
	 * language.
	 */
	private RuleBasedScanner codeScanner() {
		IToken keyword = new Token(new TextAttribute(colorManager.getColor(new RGB(127, 0, 85)), null, SWT.BOLD));
		WordRule words = new WordRule(new IWordDetector() {
			@Override
			public boolean isWordStart(char c) {
				return Character.isJavaIdentifierStart(c);
			}

			@Override
			public boolean isWordPart(char c) {
				return Character.isJavaIdentifierPart(c);
			}
		}, Token.UNDEFINED);
		for (String word : KEYWORDS) {
			words.addWord(word, keyword);
		}
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(new IRule[] { words });
		return scanner;
	}
}
