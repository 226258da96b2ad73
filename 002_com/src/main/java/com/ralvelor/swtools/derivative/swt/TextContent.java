package com.ralvelor.swtools.derivative.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;

/**
 * Base of the filters that turn a formatted text into plain text with {@link StyleRange}s for a styled text widget.
 * The subclass walks the text, keeps the current style in the fields below, and marks where the style changes by
 * {@link #startRange(int)} and {@link #endRange(int)} (positions in the plain text). The text between two marks
 * gets a style range with the style current at the second mark, unless that style is the default one.
 */
public abstract class TextContent
{
    /** The formatted text */
    protected String content = ""; //$NON-NLS-1$

    /** Style ranges made so far, ordered by their start */
    protected List<StyleRange> styleRanges = new ArrayList<>();

    /** Range started by the last mark, or null before the first mark */
    protected StyleRange curRange;

    /** Font of the current text, or null for the font of the widget */
    protected Font customFont;

    /** Baseline shift of the current text in pixels (positive up), e.g. for superscript */
    protected int customFontRise;

    /** Color of the current text, or null (or {@link #black}) for the default color */
    protected Color currentColor;

    /** Default text color; null for the color of the widget */
    protected Color black;

    /** Color of the text of links */
    protected Color anchorColor;

    /** Number of inline elements open at the current position */
    protected int nesting;

    /** Whether the current text is bold */
    protected boolean inBold;

    /** Whether the current text is italic */
    protected boolean inItalics;

    /** Whether the current text is underlined */
    protected boolean inUnderline;

    /** Whether the current text is struck out */
    protected boolean inStrikeout;

    /** Whether the current text is a link */
    protected boolean inAnchor;

    /** Whether the current text is kept as written (white space included) */
    protected boolean inRawFormat;

    /**
     * Plain text position where the current range starts
     */
    private int rangeStart;

    /**
     * Marks that a style starts at the position: the text since the previous mark gets the current style, and a
     * new range starts at the position.
     * @param position position in the plain text
     */
    protected void startRange(int position)
    {
        closeRange(position);
        openRange(position);
    }

    /**
     * Marks that a style ends at the position: the text since the previous mark gets the current style (still
     * including the ending one), and a new range starts at the position for the text that follows.
     * @param position position in the plain text
     */
    protected void endRange(int position)
    {
        closeRange(position);
        openRange(position);
    }

    /**
     * @return the style ranges made by the filter
     */
    public StyleRange[] getStyleRanges()
    {
        return styleRanges.toArray(new StyleRange[styleRanges.size()]);
    }

    /**
     * Starts a new range at the position.
     */
    private void openRange(int position)
    {
        rangeStart = position;
        curRange = new StyleRange();
        curRange.start = position;
    }

    /**
     * Gives the current range the current style and keeps it, if it is not empty and the style (or the data set
     * on the range, e.g. a link target) is not the default one.
     */
    private void closeRange(int position)
    {
        StyleRange range = curRange;
        if ((range == null) || (position <= rangeStart)) {
            return;
        }
        range.start = rangeStart;
        range.length = position - rangeStart;
        range.font = customFont;
        range.rise = customFontRise;
        range.fontStyle = (inBold ? SWT.BOLD : SWT.NORMAL) | (inItalics ? SWT.ITALIC : SWT.NORMAL);
        range.strikeout = inStrikeout;
        if (inAnchor) {
            range.foreground = anchorColor;
            range.underline = true;
            range.underlineStyle = SWT.UNDERLINE_LINK;
        } else {
            range.foreground = (currentColor != black) ? currentColor : null;
            range.underline = inUnderline;
        }
        if (!range.isUnstyled() || (range.data != null)) {
            styleRanges.add(range);
        }
        curRange = null;
    }
}
