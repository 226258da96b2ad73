/*
 * Shows one source file in an SWT viewer, optionally against a reference version, with two diff
 * presentations. In margin mode a quick-diff line differ compares the viewer document with refDoc
 * and paints the ruler columns. In full-line mode setContent builds a unified text whose lines
 * carry "+|", "-|" (each followed by a non-breaking space) or two-space prefixes, and a line
 * background listener colors those lines. setContent only records whether the extension is a C/C++
 * or XML one; setOutOfSync applies the matching highlighting later, so it should follow
 * setContent. The constructor also applies preference colors and wires a right-click menu with
 * find/replace and copy.
 */
package com.ralvelor.swtools.utils.swt.source;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.editor.EditorUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory;
import com.ralvelor.swtools.utils.sources.SourcesWindow;
import com.ralvelor.swtools.utils.sources.SourcesWindow.DiffStyle;
import com.ralvelor.swtools.utils.swt.source.xml.XmlSourceViewerConfiguration;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.CSourceViewerConfiguration;
import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.compare.rangedifferencer.IRangeComparator;
import org.eclipse.compare.rangedifferencer.RangeDifference;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ChangeRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ILineDiffInfo;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.ui.editors.text.EditorsUI;
import org.eclipse.ui.internal.texteditor.TextChangeHover;
import org.eclipse.ui.internal.texteditor.quickdiff.DiffRegion;
import org.eclipse.ui.internal.texteditor.quickdiff.DocumentLineDiffer;
import org.eclipse.ui.texteditor.AbstractTextEditor;
import org.eclipse.ui.texteditor.FindReplaceAction;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.quickdiff.IQuickDiffReferenceProvider;

/**
 * A JFace SourceViewer with a two-column composite ruler; the diff model, colors and fonts it
 * creates are kept in the fields below and reused across content changes.
 */
public class SWToolsSwtSourceViewer extends SourceViewer implements ISWToolsSourceViewerFactory.ISWToolsSourceViewer {
	/**
	 * Per-instance logger, used for unexpected diff kinds and font creation failures.
	 */
	Logger LOGGER = LogManager.getLogger(SWToolsSwtSourceViewer.class);

	/**
	 * Resolved once when the class loads; it is the base font for every size change and is never
	 * destroyed by this class.
	 */
	static final Font SOURCE_CODE_FONT = EditorUtils.getSourceCodeFont();

	/**
	 * Dotted, lower-case extensions that enable CDT highlighting; the file's extension is
	 * lower-cased before the check, so "main.C" matches ".c".
	 */
	static final List<String> SUPPORTED_CDT_EXTENSION = Arrays.asList(".c", ".h", ".dtsi", ".dts", ".cpp", ".cxx", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			".cc", ".c++", ".hpp", ".hh", ".hxx"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/**
	 * Extensions that enable XML highlighting; setOutOfSync tests the XML flag first, so XML wins
	 * if both flags were set.
	 */
	static final List<String> SUPPORTED_XML_EXTENSION = Arrays.asList(".xml", ".epd", ".epc", ".bswmd", ".arxml"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

	/**
	 * Written by the two checkSyntaxHihglight methods on every setContent and read only by
	 * setOutOfSync.
	 */
	boolean syntaxHighlightByContentExtension;
	boolean syntaxHighlightByXmlExtension;

	/**
	 * Written by createUnifiedLineDiff; the line background listener colors any line that starts
	 * with one of the first two, matching by prefix alone.
	 */
	public final static String ADDED_LINES_START_SEQUENCE = "+|\u00A0"; //$NON-NLS-1$
	public final static String REMOVED_LINES_START_SEQUENCE = "-|\u00A0"; //$NON-NLS-1$
	/**
	 * Example of how the prefixes line up: an unchanged "   foo" shows as five spaces then foo,
	 * and a changed "   foo" loses one leading space in appendNewLine, giving the three-character
	 * marker plus two spaces, so foo starts in the same column.
	 */
	public final static String NO_CHANGE_LINES_START_SEQUENCE = "  "; //$NON-NLS-1$
	/**
	 * Key prefix FindReplaceAction uses to look up its label, tooltip and description in
	 * CUIPlugin's resource bundle.
	 */
	private static final String FIND_REPLACE_PREFIX = "SourceViewer.Find."; //$NON-NLS-1$

	/**
	 * Reference text for the quick-diff differ: the reference file's text when one is given,
	 * otherwise the same text as the viewer, so nothing shows as changed.
	 */
	final Document refDoc = new Document();

	/**
	 * Created once in the constructor and attached to the document for good; switchDiffStyle only
	 * connects it to or disconnects it from the ruler.
	 */
	private IAnnotationModel diffModelForRuler;

	/**
	 * Last font made by setFontSizeDelta, null until then; it is destroyed through fontDescriptor
	 * when replaced or when the widget is disposed.
	 */
	@Nullable
	Font newFont;
	/**
	 * Descriptor of the base font; each size change starts from it, so a delta is relative to the
	 * base size, not to the previous call.
	 */
	FontDescriptor fontDescriptor;

	/**
	 * Preference foreground, or null for the system default; setOutOfSync restores it when the
	 * viewer is back in sync.
	 */
	@Nullable
	private Color foregroundColor;

	/**
	 * Built in the constructor on this viewer's find/replace target and shared by the context menu
	 * and openFindDialog.
	 */
	private FindReplaceAction findReplaceAction;

	/**
	 * Each color comes from getColorFromPreferencesOrDefault; a null result passed to the widget
	 * makes SWT fall back to its default color.
	 */
	private void fixViewerColorForTheme() {
		final IPreferenceStore store = getPrefStore();

		// override background color if system default is used
		this.getTextWidget().setBackground(
				getColorFromPreferencesOrDefault(store, AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND_SYSTEM_DEFAULT,
						AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND));

		// override foreground color if system default is used
		foregroundColor = getColorFromPreferencesOrDefault(store,
				AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND_SYSTEM_DEFAULT,
				AbstractTextEditor.PREFERENCE_COLOR_FOREGROUND);
		getTextWidget().setForeground(foregroundColor);

		// override selection color if system default is used
		this.getTextWidget().setSelectionForeground(
				getColorFromPreferencesOrDefault(store,
						AbstractTextEditor.PREFERENCE_COLOR_SELECTION_FOREGROUND_SYSTEM_DEFAULT,
						AbstractTextEditor.PREFERENCE_COLOR_SELECTION_FOREGROUND));
		this.getTextWidget().setSelectionBackground(
				getColorFromPreferencesOrDefault(store,
						AbstractTextEditor.PREFERENCE_COLOR_SELECTION_BACKGROUND_SYSTEM_DEFAULT,
						AbstractTextEditor.PREFERENCE_COLOR_SELECTION_BACKGROUND));
	}

	/**
	 * Returns null when the key is absent. The color is owned by the EditorsUI shared registry, so
	 * callers must not dispose it.
	 */
	public static @Nullable Color getColorFromPreferences(final IPreferenceStore store, final String name) {
		if (store.contains(name)) {
			final RGB rgb = PreferenceConverter.getColor(store, name);
			if (rgb != null) {
				return getSharedTextColors().getColor(rgb);
			}
		}
		return null;
	}

	/**
	 * The boolean "system default" key takes precedence: when it is true the result is null, so
	 * the widget keeps its system color; otherwise the explicit color key is read, which may also
	 * give null.
	 */
	public static @Nullable Color getColorFromPreferencesOrDefault(final IPreferenceStore store,
			final String nameDefault, final String name) {
		if (!store.getBoolean(nameDefault)) {
			return getColorFromPreferences(store, name);
		} else {
			return null;
		}
	}

	public static ISharedTextColors getSharedTextColors() {
		return EditorsUI.getSharedTextColors();
	}

	/**
	 * Create a vertical ruler for the editor, like
	 * {@link AnnotationRulerColumn#VERTICAL_RULER_COLUMN_ID some default columns
	 * of eclipse}.
	 *
	 * @return the new ruler.
	 */
	static CompositeRuler createVerticalRuler() {
		// Static because the constructor calls it as an argument to super, before the instance
		// exists.
		final CompositeRuler ruler = new CompositeRuler();

		final ISharedTextColors sharedColors = getSharedTextColors();

		// Column 0 draws change markers and column 1 line numbers with change coloring; neither
		// gets diff colors until switchDiffStyle selects margin mode.
		final ChangeRulerColumn changeColumn = new ChangeRulerColumn(sharedColors);
		fixRulerColorForTheme(changeColumn);
		ruler.addDecorator(0, changeColumn);

		final LineNumberChangeRulerColumn lineNumberColumn = new LineNumberChangeRulerColumn(sharedColors);
		ruler.addDecorator(1, lineNumberColumn);
		fixRulerColorForTheme(lineNumberColumn);

		return ruler;
	}

	/**
	 * Change ruler color configuration in order to follow current theme background
	 * color.
	 *
	 * @param rulerColumn
	 */
	static void fixRulerColorForTheme(final IVerticalRulerColumn rulerColumn) {
		final IPreferenceStore store = getPrefStore();
		final Color bgColor = getColorFromPreferencesOrDefault(store,
				AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND_SYSTEM_DEFAULT,
				AbstractTextEditor.PREFERENCE_COLOR_BACKGROUND);

		// Line number color comes straight from the "lineNumberColor" key and falls back to black
		// when the key is not set.
		Color fgColor = getColorFromPreferences(store, "lineNumberColor");

		if (fgColor == null) {
			fgColor = getSharedTextColors().getColor(new RGB(0, 0, 0));
		}

		// Only these two column types are changed; any other column keeps its own colors.
		if (rulerColumn instanceof ChangeRulerColumn) {
			((ChangeRulerColumn) rulerColumn).setBackground(bgColor);
		} else if (rulerColumn instanceof LineNumberChangeRulerColumn) {
			((LineNumberChangeRulerColumn) rulerColumn).setBackground(bgColor);
			((LineNumberChangeRulerColumn) rulerColumn).setForeground(fgColor);
		}
	}

	/**
	 * Configure ruler with desired diff options and activates them.
	 *
	 * @param rulerColumn
	 * @param addLineColor
	 * @param changeLineColor
	 * @param removeLineColor
	 * @param hoverModel
	 */
	private static void configureRulerSettings(final IVerticalRulerColumn rulerColumn, final @Nullable Color addLineColor, //
			final @Nullable Color changeLineColor, final @Nullable Color removeLineColor,
			final @Nullable IAnnotationHover hoverModel) {
		// Called with all nulls by switchDiffStyle outside margin mode, which clears the diff
		// colors and the hover of both column types.
		if (rulerColumn instanceof ChangeRulerColumn) {
			((ChangeRulerColumn) rulerColumn).setAddedColor(addLineColor);
			((ChangeRulerColumn) rulerColumn).setChangedColor(changeLineColor);
			((ChangeRulerColumn) rulerColumn).setDeletedColor(removeLineColor);
			((ChangeRulerColumn) rulerColumn).setHover(hoverModel);
		} else if (rulerColumn instanceof LineNumberChangeRulerColumn) {
			((LineNumberChangeRulerColumn) rulerColumn).setAddedColor(addLineColor);
			((LineNumberChangeRulerColumn) rulerColumn).setChangedColor(changeLineColor);
			((LineNumberChangeRulerColumn) rulerColumn).setDeletedColor(removeLineColor);
			((LineNumberChangeRulerColumn) rulerColumn).setHover(hoverModel);
		}
	}

	/**
	 * Create difference model comparing the document with {@link #refDoc}.
	 *
	 * @return the difference model
	 */
	private IAnnotationModel createModelToHighlightChanges() {
		// The provider hands out the refDoc instance itself, so later refDoc.set calls in
		// setContent change the reference without a new provider or model.
		final DocumentLineDiffer model = new DocumentLineDiffer();
		model.setReferenceProvider(new IQuickDiffReferenceProvider() {
			private @Nullable String id;

			@Override
			public void setId(final @Nullable String id) {
				this.id = id;
			}

			@Override
			public void setActiveEditor(final @Nullable ITextEditor editor) {
				// Not used
			}

			// Always enabled, so the differ always has refDoc to compare against.
			@Override
			public boolean isEnabled() {
				return true;
			}

			@SuppressWarnings("null")
			@Override
			public IDocument getReference(final @Nullable IProgressMonitor monitor) throws CoreException {
				return refDoc;
			}

			@Override
			public @Nullable String getId() {
				return id;
			}

			@Override
			public void dispose() {
				// Not used
			}
		});
		return model;
	}

	/**
	 * Constructor of swt source viewer, configures theme colors, font, difference
	 * model, line backgrounds and context menu.
	 *
	 * @param parent
	 * @param styles
	 */
	public SWToolsSwtSourceViewer(final Composite parent, final int styles) {
		// super creates the text widget, which fixViewerColorForTheme and the steps below need.
		super(parent, createVerticalRuler(), styles);
		fixViewerColorForTheme();

		final StyledText textWidget = this.getTextWidget();
		textWidget.setFont(SOURCE_CODE_FONT);

		final FontDescriptor fDescr = FontDescriptor.createFrom(SOURCE_CODE_FONT);
		// The assert only runs with assertions enabled; without them a null descriptor is stored
		// as is.
		assert fDescr != null;
		fontDescriptor = fDescr;

		// Destroys only the font made by setFontSizeDelta; the shared base font is left alone.
		textWidget.addDisposeListener(e -> {
			if (newFont != null) {
				fontDescriptor.destroyFont(newFont);
			}
		});

		// The document and model are attached together once; setContent only calls set on this
		// document, so the differ stays connected to it.
		diffModelForRuler = createModelToHighlightChanges();
		setDocument(new Document(), diffModelForRuler);

		// Full-line mode coloring: removed and added lines get their theme background, and every
		// other line keeps the default background.
		textWidget.addLineBackgroundListener(event -> {
			if (event.lineText != null) {
				if (event.lineText.startsWith(REMOVED_LINES_START_SEQUENCE)) {
					event.lineBackground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.source_full_lines_removed_BG"); //$NON-NLS-1$
				} else if (event.lineText.startsWith(ADDED_LINES_START_SEQUENCE)) {
					event.lineBackground = ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.source_full_lines_added_BG"); //$NON-NLS-1$
				}
			}
		});

		// Created here because it needs the shell and this viewer's find/replace target, both
		// available only after super has run.
		findReplaceAction = new FindReplaceAction(CUIPlugin.getResourceBundle(), FIND_REPLACE_PREFIX, parent.getShell(),
				this.getFindReplaceTarget());
		findReplaceAction.setText(Messages.get().SourcesWindow_BtnFind);
		findReplaceAction.setEnabled(true);

		// Builds a fresh menu on every right click and disposes the previous one after replacing
		// it, so only one menu stays alive.
		textWidget.addMenuDetectListener(event -> { // add context menu for find/replace action
			final Menu oldMenu = textWidget.getMenu();
			final Menu menu = createContextMenu(textWidget);
			textWidget.setMenu(menu);
			if (oldMenu != null && !oldMenu.isDisposed()) {
				oldMenu.dispose();
			}
			menu.setLocation(new Point(event.x, event.y));
			menu.setVisible(true);
		});
	}

	/**
	 * Splits on "\n" only, so a "\r" stays part of the line and takes part in comparisons.
	 * String.split drops trailing empty strings: "a\nb\n" gives two lines, and "" gives one empty
	 * line.
	 */
	static class LineRangeComparator implements IRangeComparator {
		String[] lines;

		public LineRangeComparator(final String content) {
			this.lines = content.split("\n"); //$NON-NLS-1$
		}

		public String getLine(final int index) {
			return lines[index];
		}

		@Override
		public int getRangeCount() {
			return lines.length;
		}

		@Override
		public boolean rangesEqual(final int thisIndex, final @Nullable IRangeComparator other, final int otherIndex) {
			if (other instanceof LineRangeComparator) {
				// Lines match only when the strings are exactly equal, whitespace included; a
				// comparator of another type never matches.
				return this.getLine(thisIndex).equals(((LineRangeComparator) other).getLine(otherIndex));
			}
			return false;
		}

		@Override
		public boolean skipRangeComparison(final int length, final int maxLength, final @Nullable IRangeComparator other) {
			// Returning false makes the differencer always compare every line.
			return false;
		}
	}

	/**
	 * Drops one leading space only from lines longer than two characters: "  x" becomes " x",
	 * while " x" is kept, because its length is exactly two.
	 */
	private static void appendNewLine(final LineRangeComparator lineComparator, final StringBuilder unifiedContent,
			final int index) {
		if (lineComparator.getLine(index).length() > 2) {
			final String firstChar = lineComparator.getLine(index).substring(0, 1);
			if (firstChar.equals(" ")) { //$NON-NLS-1$
				unifiedContent.append(lineComparator.getLine(index).substring(1));
			} else {
				unifiedContent.append(lineComparator.getLine(index));
			}
		} else {
			unifiedContent.append(lineComparator.getLine(index));
		}
	}

	/**
	 * Replace source viewer content, keep top index of lines, fill the
	 * {@link #refDoc references document} and update syntax highlight support
	 * according to file extension.
	 */
	@Override
	public void setContent(final ISourceFile content, final @Nullable ISourceFile diffRefContent) {
		// The assert holds because the constructor always sets a document.
		final IDocument doc = getDocument();
		assert doc != null;

		String contentString = convertToString(content);

		// check if selected difference mode is full lines
		if (SourcesWindow.getCurrentDiffStyle() == DiffStyle.FULL_LINE_HIGHLIGHTS && diffRefContent != null) {
			contentString = createUnifiedContent(content, diffRefContent);
		}

		// Without a reference, refDoc mirrors the shown text, so the differ finds no changes.
		if (diffRefContent != null) {
			refDoc.set(convertToString(diffRefContent));
		} else {
			refDoc.set(contentString);
		}
		// The top line index is read before the text is replaced and restored afterwards, so the
		// scroll position survives a content change.
		final int index = getTopIndex();
		doc.set(contentString);
		setTopIndex(index);
		// Only sets the flags; the highlighting changes when setOutOfSync is next called.
		checkSyntaxHihglightSupportForExtension(content);
		checkSyntaxHihglightSupportForXmlExtension(content);
	}

	public void checkSyntaxHihglightSupportForExtension(final ISourceFile content) {
		syntaxHighlightByContentExtension = SUPPORTED_CDT_EXTENSION
				.contains(UtilsFile.getFileExtensionWithDotWithoutCoreId(content.getRelFileName()).toLowerCase());
	}

	public void checkSyntaxHihglightSupportForXmlExtension(final ISourceFile content) {
		syntaxHighlightByXmlExtension = SUPPORTED_XML_EXTENSION
				.contains(UtilsFile.getFileExtensionWithDotWithoutCoreId(content.getRelFileName()).toLowerCase());
	}

	/**
	 * Compare current and previous content and produce unified string with diff
	 * information. Return current content when previous is not available.
	 *
	 * @param currentContent
	 * @param previousContent
	 * @return
	 */
	private String createUnifiedContent(final ISourceFile currentContent, final ISourceFile previousContent) {
		// A diff is built only when both files have the same relative name; otherwise the current
		// content is shown without markers.
		final String fileName = currentContent.getRelFileName();

		ISourceFile prev = null;
		if (fileName.equals(previousContent.getRelFileName())) {
			prev = previousContent;
		}

		String unifCont;
		if (prev != null) {
			unifCont = createUnifiedLineDiff(convertToString(currentContent), convertToString(prev));
		} else {
			unifCont = convertToString(currentContent);
		}

		return unifCont;
	}

	/**
	 * Return new unified string containing all lines depending on difference
	 * acquired between new and old content.
	 *
	 * @param newContent
	 * @param oldContent
	 * @return
	 */
	@SuppressWarnings("null")
	private String createUnifiedLineDiff(final String newContent, final @Nullable String oldContent) {
		if (oldContent == null) {
			return newContent;
		}

		final LineRangeComparator newD = new LineRangeComparator(newContent);
		final LineRangeComparator oldD = new LineRangeComparator(oldContent);
		// The old text is the left side and the new text the right, so the left indexes go into
		// oldD and the right ones into newD. The result also includes unchanged ranges.
		final RangeDifference[] diffs = RangeDifferencer.findRanges(oldD, newD);

		final StringBuilder unified = new StringBuilder();

		// Example: old "a\nb\nc" and new "a\nx\nc" give unchanged a, a change (b to x), then
		// unchanged c, producing "  a", "-|" b, "+|" x and "  c", each ending in "\n".
		for (final RangeDifference rDiff : diffs) {
			switch (rDiff.kind()) {
			// Pure insertions and deletions also arrive as CHANGE, with an empty left or right
			// range, so only one of the two loops adds lines.
			case RangeDifference.CHANGE:
				for (int oldIndex = rDiff.leftStart(); oldIndex < rDiff.leftEnd(); oldIndex++) {
					unified.append(REMOVED_LINES_START_SEQUENCE);
					appendNewLine(oldD, unified, oldIndex);
					unified.append("\n"); //$NON-NLS-1$
				}
				for (int newIndex = rDiff.rightStart(); newIndex < rDiff.rightEnd(); newIndex++) {
					unified.append(ADDED_LINES_START_SEQUENCE);
					appendNewLine(newD, unified, newIndex);
					unified.append("\n"); //$NON-NLS-1$
				}
				break;

			case RangeDifference.NOCHANGE:
				for (int newIndex = rDiff.rightStart(); newIndex < rDiff.rightEnd(); newIndex++) {
					unified.append(NO_CHANGE_LINES_START_SEQUENCE);
					unified.append(newD.getLine(newIndex));
					unified.append("\n"); //$NON-NLS-1$
				}
				break;

			// Any other kind is logged and its lines are left out of the result.
			default:
				LOGGER.log(Level.SEVERE, new StringBuilder("Unexpected state of difference: ").append(rDiff).toString());
				break;
			}
		}

		return unified.toString();
	}

	/**
	 * Get source content as string according defined parameters and with respect to
	 * {@link KEPreferences line ending}. Return content as hex string from byte
	 * array when source file is binary.
	 *
	 * @param file
	 * @return
	 */
	static String convertToString(final ISourceFile file) {
		// Binary files become a hex dump using the preferred line ending; text files are taken as
		// the source file returns them.
		return file.isBinary() ? UtilsText.binaryToHexDump(file.getBytes(), KEPreferences.getLineEnding())
				: file.getAsString();
	}

	/**
	 * Configure C/C++ syntax highlighting
	 */
	void configureHighlight() {
		// Installs a CDT partitioner on the current document, under the partitioning name passed
		// here, before the C configuration is built, so a document must already be set.
		final CTextTools tools = CUIPlugin.getDefault().getTextTools();

		tools.setupCDocumentPartitioner(getDocument(), "___c_partitioning", null);//$NON-NLS-1$
		final IColorManager colorManager = tools.getColorManager();
		final String partitioning = tools.getDocumentPartitioning();
		final IPreferenceStore fPreferenceStore = getPrefStore();
		final CSourceViewerConfiguration viewerConfiguration = new CSourceViewerConfiguration(colorManager,
				fPreferenceStore, null, partitioning);
		this.configure(viewerConfiguration);
	}

	/**
	 * Configure XML syntax highlighting
	 */
	void configureXmlHighlight() {
		// The XML configuration receives the current document directly.
		final XmlSourceViewerConfiguration viewerConfiguration = new XmlSourceViewerConfiguration(getPrefStore(),
				getDocument());
		this.configure(viewerConfiguration);
	}

	/**
	 * Combined CDT preference store, the single source of colors and highlighting settings in this
	 * class.
	 */
	static IPreferenceStore getPrefStore() {
		return CUIPlugin.getDefault().getCombinedPreferenceStore();
	}

	/**
	 * Reconfigure syntax highlighting and foreground color according to the
	 * out-of-sync state.
	 */
	@Override
	public void setOutOfSync(final boolean outOfSync) {
		// JFace requires unconfigure before configure can be called again, so every call resets
		// the viewer first.
		unconfigure();
		// The plain configuration is used when the viewer is out of sync or when neither extension
		// flag was set by the last setContent.
		if (outOfSync || !(syntaxHighlightByContentExtension || syntaxHighlightByXmlExtension)) { // reset to default
																									// configuration in
																									// case of out of
																									// sync
			this.configure(new SourceViewerConfiguration());
		} else {
			if (syntaxHighlightByXmlExtension) {
				configureXmlHighlight();
			} else {
				configureHighlight();
			}
		}

		final StyledText textWidget = this.getTextWidget();
		// Out-of-sync text is drawn in the system shadow color; in sync, the preference foreground
		// comes back, where null means the widget default.
		textWidget.setForeground(outOfSync ? textWidget.getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW) : foregroundColor);

	}

	/**
	 * Example: with a 10 pt base, a delta of 2 gives 12 pt, and another call with 2 still gives 12
	 * pt. If font creation throws, newFont keeps its previous value and the widget keeps its font.
	 */
	@SuppressWarnings("null")
	public void setFontSizeDelta(final int fontSizeDelta) {
		final StyledText textWidget = this.getTextWidget();
		final CompositeRuler ruler = (CompositeRuler) this.getVerticalRuler();
		try {
			final Font oldFont = newFont;

			newFont = fontDescriptor.increaseHeight(fontSizeDelta).createFont(textWidget.getDisplay());

			textWidget.setFont(newFont);
			// The ruler gets the same font so line numbers stay level with the text lines.
			ruler.setFont(newFont);

			// The previous font is destroyed only after the widget and ruler have switched to the
			// new one, so neither is left holding a disposed font.
			if (oldFont != null && !oldFont.equals(newFont)) {
				fontDescriptor.destroyFont(oldFont);
			}

		} catch (IllegalArgumentException e) {
			LOGGER.log(Level.CONFIG, e.getMessage(), e);
		}
	}

	/**
	 * Custom TextChangeHover to set descriptive text about removed or changed lines
	 * to its tooltip.
	 */
	static class ModifyTextChangeHover extends TextChangeHover {
		/**
		 * Puts the distinct texts of DiffRegion entries with a nonzero change type first, followed
		 * by one line break; with no such text, only the filtered parent text is returned.
		 */
		@Override
		protected String decorateText(final List<? extends ILineDiffInfo> diffInfos, final int maxLines) {
			assert diffInfos != null;
			final String orgText = super.decorateText(diffInfos, maxLines);
			final String changeDescription = diffInfos.stream().filter(in -> in instanceof DiffRegion && in.getChangeType() != 0)
					.map(in -> ((DiffRegion) in).getText()).distinct().collect(Collectors.joining());

			return new StringBuilder(//
					changeDescription.isEmpty() ? "" : new StringBuilder(changeDescription).append("\n").toString()) //$NON-NLS-1$ //$NON-NLS-2$
							.append(getModText(orgText)).toString();
		}

		/**
		 * Add small prefix before each changed and removed line.
		 *
		 * @param orgText
		 * @return
		 */
		String getModText(final String orgText) {
			// Example: "-old\n+new\n>x" becomes the delete title, "old", the change title, "x".
			// "+" lines are dropped, and only the first "-" and first ">" line get a title; later
			// ones just lose their marker.
			final String[] lines = orgText.split("\n"); //$NON-NLS-1$
			final AtomicBoolean modB = new AtomicBoolean();
			final AtomicBoolean remB = new AtomicBoolean();
			return Arrays.stream(lines).map(l -> {
				if (l.startsWith("-")) { //$NON-NLS-1$
					return l.replaceFirst("^-", remB.getAndSet(true) ? "" //$NON-NLS-1$ //$NON-NLS-2$
							: new StringBuilder(com.ralvelor.swtools.utils.swt.Messages.get().SWToolsSwtSourceViewer_TooltipDeleteLineTitle).append("\n").toString()); //$NON-NLS-1$
				}
				return l;
			}).filter(l -> !l.startsWith("+")).map(l -> { //$NON-NLS-1$
				if (l.startsWith(">")) { //$NON-NLS-1$
					return l.replaceFirst("^\\>", modB.getAndSet(true) ? "" //$NON-NLS-1$ //$NON-NLS-2$
							: new StringBuilder(com.ralvelor.swtools.utils.swt.Messages.get().SWToolsSwtSourceViewer_TooltipChangedLineTitle).append("\n").toString()); //$NON-NLS-1$
				}
				return l;
			}).collect(Collectors.joining("\n")); //$NON-NLS-1$
		}
	}

	/**
	 * Set diff renderer colors or clear them according parameter
	 * <code>diffStyle</code> modifications.
	 *
	 * @param diffStyle
	 */
	public void switchDiffStyle(final DiffStyle diffStyle) {
		final CompositeRuler ruler = (CompositeRuler) this.getVerticalRuler();
		final Iterator<IVerticalRulerColumn> rulerColumns = ruler.getDecoratorIterator();

		// Any style other than margin clears the colors and hover and detaches the model from the
		// ruler; the document keeps the model.
		if (diffStyle != DiffStyle.MARGIN_HIGHLIGHTS) {
			rulerColumns.forEachRemaining(column -> configureRulerSettings(column, null, null, null, null));
			ruler.setModel(null);
		} else {
			// A new hover is created on each switch to margin mode and shared by both columns.
			final ModifyTextChangeHover hover = new ModifyTextChangeHover();

			rulerColumns.forEachRemaining(column -> configureRulerSettings(column,
					ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.source_margin_added_BG"), //$NON-NLS-1$
					ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.source_margin_changed_BG"), //$NON-NLS-1$
					ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.source_margin_removed_BG"), //$NON-NLS-1$
					hover));

			ruler.setModel(diffModelForRuler);
		}
	}

	/**
	 * Create context menu (right click) for the text area.
	 *
	 * @param control the text widget used in the editor
	 */
	private Menu createContextMenu(final Control control) {

		final MenuManager menuMgr = new MenuManager();
		// The items are removed and added again each time the menu is shown, so a new copy action
		// is created on every show.
		menuMgr.setRemoveAllWhenShown(true);
		menuMgr.addMenuListener(e -> {
			e.add(findReplaceAction);
			e.add(createCopyAction(control));
		});
		return menuMgr.createContextMenu(control);
	}

	/**
	 * Creates action for context menu to copy selected text into system clipboard.
	 *
	 * @param control
	 * @return
	 */
	protected Action createCopyAction(final Control control) {
		// A clipboard is opened for each run and disposed afterwards; an empty or null selection
		// leaves the clipboard contents unchanged.
		return new Action(Messages.get().CommonMessage_Copy) {
			@Override
			public void run() {
				final Clipboard clipboard = new Clipboard(control.getDisplay());
				final String selectionText = getFindReplaceTarget().getSelectionText();
				if (selectionText != null && !selectionText.isEmpty()) {
					final Transfer[] transfer = new Transfer[] { TextTransfer.getInstance() };
					clipboard.setContents(new Object[] { selectionText }, transfer);
				}
				clipboard.dispose();
			}
		};
	}

	/**
	 * Opens the same find/replace dialog as the context menu item, using the action built in the
	 * constructor.
	 */
	public void openFindDialog() {
		findReplaceAction.run();
	}

}
