package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.Messages;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextEdit;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.text.edits.DeleteEdit;
import org.eclipse.text.edits.InsertEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Base class for line-related edits.
 * <p>
 * This class' predefined methods create anonymous inner classes. However
 * processors or built-in refactoring might create more specific implementations
 * of this class.
 *
 */
public abstract class IdeTextLineEdit extends IdeTextEdit {

    /**
     * Creates a new instance of the {@code IdeTextLineEdit} class.
     *
     * @param match the text match
     */
    public IdeTextLineEdit(IdeTextMatch match) {
        super(match);
    }

    /**
     * Returns the number of line that contains the first character of the given
     * match.
     *
     * @param document the document whose text should be modified
     * @return the number of line that contains the first character of the given
     *         match
     * @throws BadLocationException
     */
    protected int getLineNumber(IDocument document) throws BadLocationException {
        // Only the match offset counts and its length is ignored, so a match spanning several
        // lines edits only its first line.
        return document.getLineOfOffset(match.getOffset());
    }

    /**
     * Deletes the complete line that contains the first character of the given
     * match.
     *
     * @param match the text match
     * @return text edit
     */
    public static IdeTextEdit deleteLine(IdeTextMatch match) {
        // The factories capture only the match and the text. The document is read when
        // createTextEdit runs, so line numbers come from the document passed at that point.
        return new IdeTextLineEdit(match) {
            @Override
            public String getDescription() {
                return Messages.IdeTextLineEdit_delete_line;
            }

            @Override
            public TextEdit createTextEdit(IDocument document) throws BadLocationException {
                return deleteLine(document);
            }
        };
    }

    /**
     * Inserts the given text on its own line before the line that contains the
     * first character of the given match.
     *
     * @param match the text match
     * @param text  the text to be inserted on its own line
     * @return text edit
     */
    public static IdeTextEdit insertLineBefore(IdeTextMatch match, String text) {
        return new IdeTextLineEdit(match) {
            @Override
            public String getDescription() {
                return Messages.IdeTextLineEdit_insert_line;
            }

            @Override
            public TextEdit createTextEdit(IDocument document) throws BadLocationException {
                return insertLineBefore(document, text);
            }
        };
    }

    /**
     * Inserts the given text on its own line after the line that contains the first
     * character of the given match.
     *
     * @param match the text match
     * @param text  the text to be inserted on its own line
     * @return text edit
     */
    public static IdeTextEdit insertLineAfter(IdeTextMatch match, String text) {
        return new IdeTextLineEdit(match) {
            @Override
            public String getDescription() {
                return Messages.IdeTextLineEdit_insert_line;
            }

            @Override
            public TextEdit createTextEdit(IDocument document) throws BadLocationException {
                return insertLineAfter(document, text);
            }
        };
    }

    /**
     * Inserts the given text at the beginning of the line that contains the first
     * character of the given match.
     *
     * @param match the text match
     * @param text  the text to be inserted
     * @return text edit
     */
    public static IdeTextEdit prependText(IdeTextMatch match, String text) {
        return new IdeTextLineEdit(match) {
            @Override
            public String getDescription() {
                return Messages.IdeTextLineEdit_insert_text;
            }

            @Override
            public TextEdit createTextEdit(IDocument document) throws BadLocationException {
                return prependText(document, text);
            }
        };
    }

    /**
     * Inserts the given text at the end of the line that contains the first
     * character of the given match.
     *
     * @param match the text match
     * @param text  the text to be inserted
     * @return text edit
     */
    public static IdeTextEdit appendText(IdeTextMatch match, String text) {
        return new IdeTextLineEdit(match) {
            @Override
            public String getDescription() {
                return Messages.IdeTextLineEdit_insert_text;
            }

            @Override
            public TextEdit createTextEdit(IDocument document) throws BadLocationException {
                return appendText(document, text);
            }
        };
    }

    protected TextEdit deleteLine(IDocument document) throws BadLocationException {
        int line = getLineNumber(document);
        // getLineLength includes the delimiter, so the line and its break go together: deleting
        // line 0 of "a\nb\n" removes offset 0, length 2, leaving "b\n". On a last line without a
        // delimiter, the preceding break stays.
        return new DeleteEdit(document.getLineOffset(line), document.getLineLength(line));
    }

    protected TextEdit insertLineBefore(IDocument document, String text) throws BadLocationException {
        int line = getLineNumber(document);
        // The matched line's own delimiter is reused so the new line keeps the file's line-ending
        // style.
        String delimiter = document.getLineDelimiter(line);
        if (delimiter == null) {
            // the last line has no delimiter of its own
            delimiter = TextUtilities.getDefaultLineDelimiter(document);
        }
        text = text + delimiter;
        // Inserting "x" before "foo\r\n" puts "x\r\n" at the line start, pushing the matched line
        // down.
        return new InsertEdit(document.getLineOffset(line), text);
    }

    protected TextEdit insertLineAfter(IDocument document, String text) throws BadLocationException {
        int line = getLineNumber(document);
        String delimiter = document.getLineDelimiter(line);
        if (delimiter == null) {
            // the last line has no delimiter, so the new line has to be started first
            text = TextUtilities.getDefaultLineDelimiter(document) + text;
        } else {
            text = text + delimiter;
        }
        // The offset lies after the delimiter, which is the start of the next line. In "a\nb",
        // line 1 gives 2 + 1 = 3 (document end), so "\nX" is inserted and the result is "a\nb\nX".
        return new InsertEdit(document.getLineOffset(line) + document.getLineLength(line), text);
    }

    /**
     * Column 0 of the line, so the text goes before any indentation.
     */
    protected TextEdit prependText(IDocument document, String text) throws BadLocationException {
        int line = getLineNumber(document);
        return new InsertEdit(document.getLineOffset(line), text);
    }

    protected TextEdit appendText(IDocument document, String text) throws BadLocationException {
        int line = getLineNumber(document);
        IRegion lineInformation = document.getLineInformation(line);
        // Unlike getLineLength, the line information excludes the delimiter, so the text lands
        // before the break: in "ab\r\n", line 0 inserts at offset 0 + 2 = 2.
        return new InsertEdit((lineInformation.getOffset() + lineInformation.getLength()), text);
    }
}
