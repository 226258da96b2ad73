package com.ralvelor.swtools.utils.swt.source;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.provider.configuration.sources.ISourceFile;
import com.ralvelor.swtools.provider.configuration.sources.SourceFileProviderFactory;
import com.ralvelor.swtools.utils.editor.EditorUtils;
import com.ralvelor.swtools.utils.preferences.KEPreferences;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.sources.ISWToolsSourceViewerFactory;
import com.ralvelor.swtools.utils.sources.SourcesWindow;
import com.ralvelor.swtools.utils.swt.Messages;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;

import org.eclipse.cdt.internal.ui.text.CTextTools;
import org.eclipse.cdt.ui.CDTUITools;
import org.eclipse.cdt.ui.CUIPlugin;
import org.eclipse.cdt.ui.text.CSourceViewerConfiguration;
import org.eclipse.cdt.ui.text.IColorManager;
import org.eclipse.compare.rangedifferencer.IRangeComparator;
import org.eclipse.compare.rangedifferencer.RangeDifference;
import org.eclipse.compare.rangedifferencer.RangeDifferencer;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.FontDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.source.ChangeRulerColumn;
import org.eclipse.jface.text.source.CompositeRuler;
import org.eclipse.jface.text.source.IAnnotationHover;
import org.eclipse.jface.text.source.IAnnotationModel;
import org.eclipse.jface.text.source.ILineDiffInfo;
import org.eclipse.jface.text.source.ISharedTextColors;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.IVerticalRulerColumn;
import org.eclipse.jface.text.source.LineNumberChangeRulerColumn;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.internal.editors.text.EditorsPlugin;
import org.eclipse.ui.internal.texteditor.TextChangeHover;
import org.eclipse.ui.internal.texteditor.quickdiff.DiffRegion;
import org.eclipse.ui.internal.texteditor.quickdiff.DocumentLineDiffer;
import org.eclipse.ui.texteditor.ITextEditor;
import org.eclipse.ui.texteditor.quickdiff.IQuickDiffReferenceProvider;

/**
 * Source viewer for an ISourceFile that can mark differences against a reference, either as
 * colours in the ruler margin or as a unified text whose lines carry change prefixes.
 */
class SWToolsSwtSourceViewer extends SourceViewer implements ISWToolsSourceViewerFactory.ISWToolsSourceViewer
{
	/**
	 * Logger
	 */
	Logger LOGGER = LogManager.getLogger(SWToolsSwtSourceViewer.class);
	/**
	 * Shared base font; per-instance resized fonts are derived from its descriptor and owned by
	 * the instance.
	 */
	static final Font SOURCE_CODE_FONT = EditorUtils.getSourceCodeFont();
	@Nullable
	static Color HIGHLIGHT_REMOVE_LINE_COLOR;
	@Nullable
	static Color HIGHLIGHT_ADD_LINE_COLOR;
	@Nullable
	static Color HIGHLIGHT_CHANGE_LINE_COLOR;
	/**Represents the sequence to flag target inserted lines*/
	public static final String ADDED_LINES_START_SEQUENCE = "+|\u00A0"; //$NON-NLS-1$
	/**Represents the sequence to flag target deleted lines*/
	public static final String REMOVED_LINES_START_SEQUENCE = "-|\u00A0"; //$NON-NLS-1$
	/**Represents the sequence to flag lines having no changes*/
	public static final String NO_CHANGE_LINES_START_SEQUENCE = "  "; //$NON-NLS-1$
	/**
	 * Reference that the margin differ compares against; setContent replaces its text each time,
	 * and every provider from createModelToHighlightChanges returns this same instance.
	 */
	final Document refDoc = new Document();
	@Nullable
	Font newFont;
	FontDescriptor fontDescriptor;
	@Nullable
	CTextTools textTools;

	/**
	 * Colours are registered once under class-qualified keys; a value already present in the
	 * registry is kept, and the registry owns them, so they are never disposed here.
	 */
	static
	{
		ColorRegistry repository = JFaceResources.getColorRegistry();

		String name = SWToolsSwtSourceViewer.class.getCanonicalName() + "removeLine"; //$NON-NLS-1$
		if (!repository.hasValueFor(name))
		{
			repository.put(name, new RGB(0xFE, 0x00, 0x00));
		}
		HIGHLIGHT_REMOVE_LINE_COLOR = repository.get(name);

		name = SWToolsSwtSourceViewer.class.getCanonicalName() + "addLine"; //$NON-NLS-1$
		if (!repository.hasValueFor(name))
		{
			repository.put(name, new RGB(0x00, 0xFE, 0x00));
		}
		HIGHLIGHT_ADD_LINE_COLOR = repository.get(name);

		name = SWToolsSwtSourceViewer.class.getCanonicalName() + "changeLine"; //$NON-NLS-1$
		if (!repository.hasValueFor(name))
		{
			repository.put(name, new RGB(0x00, 0x00, 0xFE));
		}
		HIGHLIGHT_CHANGE_LINE_COLOR = repository.get(name);
	}

	/** Create instance of {@link SWToolsSwtSourceViewer} with the given vertical ruler
	 *
	 * @param parent Parent component for the source viewer
	 * @param ruler Vertical ruler of the source viewer
	 * @param styles Source viewer style SWT style constants
	 */
	public SWToolsSwtSourceViewer(Composite parent, @Nullable IVerticalRuler ruler, int styles)
	{
		super(parent, ruler, styles);
		StyledText textWidget = getTextWidget();
		FontDescriptor fDescr = FontDescriptor.createFrom(SOURCE_CODE_FONT);
		assert fDescr != null;
		fontDescriptor = fDescr;
		// release the resized font together with the widget
		textWidget.addDisposeListener(e ->
		{
			if (newFont != null)
			{
				fontDescriptor.destroyFont(newFont);
			}
			if (textTools != null)
			{
				textTools.dispose();
			}
		});
	}

	/**Constructs vertical ruler including all necessary margin column for the line differentiation visualization.
	 * @return Newly created vertical ruler
	 * */
	static CompositeRuler createVerticalRuler()
	{
		CompositeRuler ruler = new CompositeRuler();

		@NonNull ISharedTextColors sharedColors = EditorsPlugin.getDefault().getSharedTextColors();

		if(SourcesWindow.getCurrentDiffStyle() == SourcesWindow.DiffStyle.MARGIN_HIGHLIGHTS)
		{
			createHighlightingRuler(ruler, sharedColors);
		}
		else
		{
			createNormalRuler(ruler, sharedColors);
		}

		return ruler;
	}

	/**
	 * Columns keep their default colours and hover.
	 */
	private static void createNormalRuler(CompositeRuler ruler, ISharedTextColors sharedColors)
	{
		ChangeRulerColumn changeColumn = new ChangeRulerColumn(sharedColors);
		ruler.addDecorator(0, changeColumn);

		LineNumberChangeRulerColumn lineNumberColumn = new LineNumberChangeRulerColumn(sharedColors);
		ruler.addDecorator(1, lineNumberColumn);
	}

	private static void createHighlightingRuler(CompositeRuler ruler, ISharedTextColors sharedColors)
	{
		ChangeRulerColumn changeColumn = new ChangeRulerColumn(sharedColors);
		ruler.addDecorator(0, changeColumn);
		configureRulerSettings(changeColumn, HIGHLIGHT_ADD_LINE_COLOR,
			HIGHLIGHT_CHANGE_LINE_COLOR, HIGHLIGHT_REMOVE_LINE_COLOR, new ModifyTextChangeHover());

		LineNumberChangeRulerColumn lineNumberColumn = new LineNumberChangeRulerColumn(sharedColors);
		ruler.addDecorator(1, lineNumberColumn);
		configureRulerSettings(lineNumberColumn, HIGHLIGHT_ADD_LINE_COLOR,
			HIGHLIGHT_CHANGE_LINE_COLOR, HIGHLIGHT_REMOVE_LINE_COLOR, new ModifyTextChangeHover());
	}

	/**
	 * Passing all nulls clears colours and hover; columns of any other type are left untouched.
	 */
	private static void configureRulerSettings(IVerticalRulerColumn rulerColumn, @Nullable Color addLineColor,
		@Nullable Color changeLineColor, @Nullable Color removeLineColor, @Nullable IAnnotationHover hoverModel)
	{
		if (rulerColumn instanceof ChangeRulerColumn)
		{
			ChangeRulerColumn changeRulerColumn = (ChangeRulerColumn) rulerColumn;
			changeRulerColumn.setAddedColor(addLineColor);
			changeRulerColumn.setChangedColor(changeLineColor);
			changeRulerColumn.setDeletedColor(removeLineColor);
			changeRulerColumn.setHover(hoverModel);
		}
		else if(rulerColumn instanceof LineNumberChangeRulerColumn)
		{
			LineNumberChangeRulerColumn lineNumberColumn = (LineNumberChangeRulerColumn) rulerColumn;
			lineNumberColumn.setAddedColor(addLineColor);
			lineNumberColumn.setChangedColor(changeLineColor);
			lineNumberColumn.setDeletedColor(removeLineColor);
			lineNumberColumn.setHover(hoverModel);
		}
	}

	/** Creates annotation model for line differences visualization using margin highlights
	 * @return {@link DocumentLineDiffer} annotation model
	 */
	public IAnnotationModel createModelToHighlightChanges()
	{
		DocumentLineDiffer model=new DocumentLineDiffer();
		model.setReferenceProvider(new IQuickDiffReferenceProvider()
		{
			private @Nullable String id;

			@Override
			public void setId(@Nullable String id)
			{
				this.id = id;
			}

			@Override
			public void setActiveEditor(@Nullable ITextEditor editor)
			{
				// noop.
			}

			@Override
			public boolean isEnabled()
			{
				return true;
			}

			@Override
			public IDocument getReference(@Nullable IProgressMonitor monitor) throws CoreException
			{
				return refDoc;
			}

			@Override
			public @Nullable String getId()
			{
				return id;
			}

			@Override
			public void dispose()
			{
				// noop.
			}
		});
		return model;
	}

	/** Create instance of {@link SWToolsSwtSourceViewer}
	 *
	 * @param parent Parent component for the source viewer
	 * @param styles Source viewer style SWT style constants
	 */
	public SWToolsSwtSourceViewer(Composite parent, int styles)
	{
		this(parent, createVerticalRuler(), styles);

		if(SourcesWindow.getCurrentDiffStyle() == SourcesWindow.DiffStyle.MARGIN_HIGHLIGHTS)
		{
			IAnnotationModel model = createModelToHighlightChanges();
			getVerticalRuler().setModel(model);
			setDocument(new Document(), model);
		}
		else
		{
			setDocument(new Document());
		}
		getTextWidget().setFont(SOURCE_CODE_FONT);
		// Only lines whose first three characters equal a marker get a background; lines shorter
		// than three characters are skipped, and the two-space unchanged prefix never matches.
		getTextWidget().addLineBackgroundListener(event ->
		{
			StyledText textWidget = getTextWidget();
			if (textWidget != null && event.lineText != null && event.lineText.length() >= 3)
			{
				String startSequence = event.lineText.substring(0, 3);

				if (startSequence.toString().equals(REMOVED_LINES_START_SEQUENCE))
				{
					event.lineBackground = ToolsColors.SwToolsColors.REMOVED_LINES_BACKGROUND_COLOR.getColor();
				}
				else if (startSequence.toString().equals(ADDED_LINES_START_SEQUENCE))
				{
					event.lineBackground = ToolsColors.SwToolsColors.ADDED_LINES_BACKGROUND_COLOR.getColor();
				}
			}
		});
	}

	/**
	 * Provides line based range comparison functionality as input for
	 * {@link RangeDifferencer}
	 */
	static class LineRangeComparator implements IRangeComparator
	{
		/**
		 * split drops trailing empty strings, e.g. "a\nb\n\n" gives 2 lines; empty content still
		 * yields one empty line. A "\r" stays at the end of each line.
		 */
		String[] lines;

		/**
		 * Constructs the range comparator
		 *
		 * @param content Content which will be compared by line comparison
		 */
		public LineRangeComparator(String content)
		{
			lines = content.split("\n"); //$NON-NLS-1$
		}

		/**
		 * Provides line for specific index
		 *
		 * @param index Index of line being returned
		 * @return String representing specific line
		 */
		public String getLine(int index)
		{
			return lines[index];
		}

		@Override
		public int getRangeCount()
		{
			return lines.length;
		}

		@Override
		public boolean rangesEqual(int thisIndex, @Nullable IRangeComparator other, int otherIndex)
		{
			if (other instanceof LineRangeComparator)
				return getLine(thisIndex).equals(((LineRangeComparator) other).getLine(otherIndex));

			return false;
		}

		/**
		 * Always compare fully, whatever the sizes.
		 */
		@Override
		public boolean skipRangeComparison(int length, int maxLength, @Nullable IRangeComparator other)
		{
			return false;
		}

	}

	/**
	 * Appends new line into {@link StringBuilder} based on previous selected
	 * lines, trims a leading space in case there is any
	 *
	 * @param lineComparator
	 *          {@link LineRangeComparator} which containing the lines
	 * @param unifiedContent {@link StringBuilder} containing previous line selection
	 * @param index Position on which the line selection should continue
	 */
	private static void appendNewLine(LineRangeComparator lineComparator, StringBuilder unifiedContent, int index)
	{
		if(lineComparator.getLine(index).length() > 2)
		{
			String firstChar=lineComparator.getLine(index).substring(0, 1);
			if(firstChar.equals(" ")) //$NON-NLS-1$
				unifiedContent.append(lineComparator.getLine(index).substring(1));
			else
				unifiedContent.append(lineComparator.getLine(index));
		}
		else
		{
			unifiedContent.append(lineComparator.getLine(index));
		}
	}


	/**
	 * Under full-line highlights with a reference, the shown text is the unified diff; otherwise
	 * the raw content.
	 */
	@Override
	public void setContent(ISourceFile content, @Nullable ISourceFile diffRefContent)
	{
		IDocument doc = getDocument();
		assert (doc != null);

		String contentString = convertToString(content);

		if(SourcesWindow.getCurrentDiffStyle() == SourcesWindow.DiffStyle.FULL_LINE_HIGHLIGHTS)
			if(diffRefContent != null)
			{
				contentString=createUnifiedContent(content, diffRefContent);
			}

		// With no reference, refDoc gets the shown text itself, so the margin differ reports no
		// changes.
		if(diffRefContent != null)
			refDoc.set(convertToString(diffRefContent));
		else
			refDoc.set(contentString);

		// Preserve the editor view position in the document:
		int index = getTopIndex();
		doc.set(contentString);
		setTopIndex(index);
	}


	/**Creates content for unified line differences view
	 * @param currentContent New version of the file
	 * @param previousContent Old version of the file
	 * @return Unified content string representing differences in line differentiation view
	 */
	private String createUnifiedContent(ISourceFile currentContent, ISourceFile previousContent)
	{
		String fileName = currentContent.getRelFileName();
		ISourceFile prev = null;
		if (fileName.equals(previousContent.getRelFileName()))
			prev = previousContent;

		String unifCont;
		if (prev != null)
		{
			String diffContent = createUnifiedLineDiff(convertToString(currentContent), convertToString(prev));
			unifCont = convertToString(SourceFileProviderFactory.createSourceFileFromString(fileName, diffContent));
		}
		else
		{
			unifCont = convertToString(currentContent);
		}
		return unifCont;
	}


	/** Creates String where are marked lines representing change,
	 * deleted and added (for flags see {@link #NO_CHANGE_LINES_START_SEQUENCE}, {@link #ADDED_LINES_START_SEQUENCE}, {@link #REMOVED_LINES_START_SEQUENCE})
	 *
	 * @param newContent New inspected content version
	 * @param oldContent Old version of inspected content
	 *
	 * @return {@link String} representing differences between old and new version of inspected content
	 */

	private String createUnifiedLineDiff(String newContent, @Nullable String oldContent)
	{
		if(oldContent == null)
			return newContent;
		LineRangeComparator newComparator=new LineRangeComparator(newContent);
		LineRangeComparator oldComparator=new LineRangeComparator(oldContent);
		RangeDifference[] diffs=RangeDifferencer.findRanges(oldComparator, newComparator);

		StringBuilder unified=new StringBuilder();

		for( RangeDifference rDiff: diffs)
			switch(rDiff.kind())
			{
				case RangeDifference.NOCHANGE:
					for(int line=rDiff.rightStart(); line<rDiff.rightEnd(); line++)
					{
						unified.append(NO_CHANGE_LINES_START_SEQUENCE);
						unified.append(newComparator.getLine(line));
						unified.append("\n"); //$NON-NLS-1$
					}
					break;
				case RangeDifference.CHANGE:
					for(int line=rDiff.leftStart(); line<rDiff.leftEnd(); line++)
					{
						unified.append(REMOVED_LINES_START_SEQUENCE);
						appendNewLine(oldComparator, unified, line);
						unified.append("\n"); //$NON-NLS-1$
					}
					for(int line=rDiff.rightStart(); line<rDiff.rightEnd(); line++)
					{
						unified.append(ADDED_LINES_START_SEQUENCE);
						appendNewLine(newComparator, unified, line);
						unified.append("\n"); //$NON-NLS-1$
					}
					break;
				default:
					LOGGER.log(Level.SEVERE, new StringBuilder("Unexpected state of difference: ").append(rDiff).toString()); //$NON-NLS-1$
			}
		return unified.toString();
	}

	/** Converts {@link ISourceFile} into string representation. In case of binary the hex-dump is returned
	 * @param file File being converted
	 * @return String representation of the file
	 */
	static String convertToString(ISourceFile file)
	{
		return file.isBinary() ? UtilsText.binaryToHexDump(file.getBytes(), KEPreferences.getLineEnding()) : file.getAsString();
	}

	/**
	 * Partitioner, colour manager and partitioning name all come from the same CTextTools, so the
	 * configuration matches the partitioner installed on the document.
	 */
	void configureHighlight()
	{
		IColorManager colorManager = CDTUITools.getColorManager();
		String partitioning = "___c_partitioning"; //$NON-NLS-1$
		CTextTools tools = new CTextTools();
		textTools = tools;
		tools.setupCDocumentPartitioner(getDocument(), partitioning, null);
		colorManager = tools.getColorManager();
		partitioning = tools.getDocumentPartitioning();

		IPreferenceStore preferenceStore = CUIPlugin.getDefault().getCombinedPreferenceStore();

		CSourceViewerConfiguration viewerConfiguration = new CSourceViewerConfiguration(colorManager, preferenceStore, null, partitioning);

		configure(viewerConfiguration);
	}

	@Override
	public void setOutOfSync(boolean outOfSync)
	{
		// Releases the previous configuration before a new one is applied.
		unconfigure();
		if (textTools != null)
		{
			textTools.dispose();
			textTools = null;
		}

		// Out of sync: no C highlighting and greyed text.
		if (outOfSync)
		{
			configure(new SourceViewerConfiguration());
		}
		else
		{
			configureHighlight();
		}

		StyledText textWidget = getTextWidget();
		int color = (outOfSync ? SWT.COLOR_WIDGET_NORMAL_SHADOW : SWT.COLOR_WIDGET_FOREGROUND);
		textWidget.setForeground(textWidget.getDisplay().getSystemColor(color));
	}

	/**
	 * The delta is applied to the base font, not to the current one: calling twice with +2 gives
	 * base height plus 2, not plus 4. The old font is destroyed only after the widget has the new
	 * one.
	 */
	public void setFontSizeDelta(int fontSizeDelta)
	{
		StyledText textWidget = getTextWidget();

		try
		{
			final Font oldFont = newFont;
			newFont = fontDescriptor.increaseHeight(fontSizeDelta).createFont(textWidget.getDisplay());

			textWidget.setFont(newFont);

			if (oldFont != null && !oldFont.equals(newFont))
			{
				fontDescriptor.destroyFont(oldFont);
			}
		}
		catch (IllegalArgumentException ex)
		{
			// If creating the font fails, newFont is not reassigned and the widget keeps its
			// previous font.
			LOGGER.log(Level.CONFIG, ex.getMessage(), ex);
		}
	}

	/**
	 * Hover that puts the distinct texts of changed diff regions above the reworded base hover
	 * text.
	 */
	static class ModifyTextChangeHover extends TextChangeHover
	{
		@Override
		protected String decorateText(List<? extends ILineDiffInfo> diffInfos, int maxLines)
		{
			assert diffInfos != null;
			String orgText = super.decorateText(diffInfos, maxLines);
			String changeDescription = diffInfos.stream().filter(in -> in instanceof DiffRegion && in.getChangeType() != ILineDiffInfo.UNCHANGED).map(in -> ((DiffRegion) in).getText()).distinct().collect(Collectors.joining());
			changeDescription = (changeDescription.isEmpty() ? "" : changeDescription + "\n"); //$NON-NLS-1$ //$NON-NLS-2$
			return changeDescription + getModText(orgText);
		}

		/**Decorates original text into more human-readable version
		 * @param orgText Original text content
		 * @return Modified visualization of original text
		 */
		String getModText(String orgText)
		{
			// Only the first "-" line and the first ">" line get a title line before them; later
			// ones just lose the prefix, and "+" lines are dropped. For example, "-a", "-b", ">d"
			// becomes the delete title, "a", "b", the change title, "d".
			String[] lines = orgText.split("\n"); //$NON-NLS-1$
			// using a wrapper object to avoid compiler issues
			AtomicBoolean modified = new AtomicBoolean();
			AtomicBoolean removed = new AtomicBoolean();
			return Arrays.stream(lines)
				.map(l -> l.startsWith("-") ? l.replaceFirst("^-", (removed.getAndSet(true) ? "" : Messages.get().SWToolsSwtSourceViewer_TooltipDeleteLineTitle + "\n")) : l) //$NON-NLS-1$//$NON-NLS-2$
				.filter(l -> !l.startsWith("+")) //$NON-NLS-1$
				.map(l -> l.startsWith(">") ? l.replaceFirst("^\\>", (modified.getAndSet(true) ? "" : Messages.get().SWToolsSwtSourceViewer_TooltipChangedLineTitle + "\n")) : l) //$NON-NLS-1$//$NON-NLS-2$
				.collect(Collectors.joining("\n")); //$NON-NLS-1$
		}
	}

	/**
	 * Sets the global style used by viewers created later. Leaving margin highlights only clears
	 * colours and hover, and the differ model stays attached. Entering it attaches a fresh differ
	 * model. The shown text is not rebuilt until the next setContent. The cast relies on the ruler
	 * from createVerticalRuler.
	 */
	public void switchDiffStyle(SourcesWindow.DiffStyle diffStyle)
	{
		SourcesWindow.setCurrentDiffStyle(diffStyle);

		CompositeRuler ruler = (CompositeRuler) getVerticalRuler();
		Iterator<IVerticalRulerColumn> rulerColumns = ruler.getDecoratorIterator();

		if (diffStyle != SourcesWindow.DiffStyle.MARGIN_HIGHLIGHTS)
		{
			while (rulerColumns.hasNext())
			{
				IVerticalRulerColumn column = rulerColumns.next();
				configureRulerSettings(column, null,
					null, null, null);
			}
		}
		else
		{
			IAnnotationModel model = createModelToHighlightChanges();
			getVerticalRuler().setModel(model);
			setDocument(getDocument(), model);
			while (rulerColumns.hasNext())
			{
				IVerticalRulerColumn column = rulerColumns.next();
				configureRulerSettings(column, HIGHLIGHT_ADD_LINE_COLOR,
					HIGHLIGHT_CHANGE_LINE_COLOR, HIGHLIGHT_REMOVE_LINE_COLOR, new ModifyTextChangeHover());
			}
		}
	}
}
