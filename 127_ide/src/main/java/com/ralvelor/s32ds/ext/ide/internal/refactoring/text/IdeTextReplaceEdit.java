package com.ralvelor.s32ds.ext.ide.internal.refactoring.text;

import com.ralvelor.s32ds.ext.ide.internal.refactoring.Messages;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextEdit;
import com.ralvelor.s32ds.ext.ide.refactoring.text.IdeTextMatch;

import java.util.Objects;

import org.eclipse.jface.text.IDocument;
import org.eclipse.osgi.util.NLS;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Basic whole-match replace text edit.
 *
 */
public class IdeTextReplaceEdit extends IdeTextEdit {
    protected final String replacementString;

    /**
     * Creates a new instance of the {@code IdeTextReplaceEdit} class.
     *
     * @param match             the text match
     * @param replacementString the replacement to be inserted as the result of a
     *                          replacement
     */
    public IdeTextReplaceEdit(IdeTextMatch match, String replacementString) {
        super(match);
        this.replacementString = replacementString;
    }

    /**
     * Return the replacement string that is used during a replacement.
     *
     * @return the replacement string
     */
    public String getReplacementString() {
        return replacementString;
    }

    @Override
    public TextEdit createTextEdit(IDocument document) {
        // Offset and length are taken from the match without reading the document, so whatever
        // text now sits in that range is replaced.
        return new ReplaceEdit(match.getOffset(), match.getLength(), replacementString);
    }

    @Override
    public String getDescription() {
        return NLS.bind(Messages.IdeTextReplaceEdit_replace_match_0_to_1, match.getSearchString(), replacementString);
    }

    @Override
    public int hashCode() {
        // Identity combines the superclass fields with the replacement string. Two edits on the
        // same match with different replacements are unequal, so hashCode and equals must change
        // together.
        return Objects.hash(super.hashCode(), replacementString);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (!(obj instanceof IdeTextReplaceEdit))
            return false;
        IdeTextReplaceEdit other = (IdeTextReplaceEdit) obj;
        return Objects.equals(replacementString, other.replacementString);
    }
}
