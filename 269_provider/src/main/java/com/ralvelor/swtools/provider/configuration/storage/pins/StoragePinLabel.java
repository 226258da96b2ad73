/*
 * Stores one pin label: the pin number, signal and label text as required XML attributes, plus an
 * optional identifier and an optional comment. The comment is kept in two forms. pinComment is the
 * form written to and read from the comment attribute, and comment is the form callers see.
 * setComment derives the attribute form from a caller's text, and validate derives the caller form
 * after reading, so each path fills the field the other one reads. The three defined flags carry
 * no XML annotation and are not part of the document.
 */
package com.ralvelor.swtools.provider.configuration.storage.pins;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

@Root(strict = false)
public class StoragePinLabel {

    static final long serialVersionUID = 1L;

    @NonNull
    @Attribute(name = "pin_num", required = true)
    public String pinNum;

    @NonNull
    @Attribute(name = "pin_signal", required = true)
    public String pinSignal;

    @NonNull
    @Attribute(name = "label", required = true)
    public String label;

    @Nullable
    @Attribute(name = "identifier", required = false)
    public String labelIdentifier;

    /**
     * Attribute form of the comment: setComment turns its line endings into <br/> and then passes
     * it through UtilsText.text2Html.
     */
    @Nullable
    @Attribute(name = "comment", required = false)
    private String pinComment;
    
    /**
     * Caller form of the comment. It is not serialized, so after reading it is filled only by
     * validate.
     */
    @Nullable
    private String comment;
 
    public boolean definedInBoardOrKit = false;
    public boolean definedInKit = false;
    public boolean definedByUser = false;

    StoragePinLabel() {
        this.pinNum = "";
        this.pinSignal = "";
        this.label = "";
    }

    /**
     * Pin label storage constructor
     */
    public StoragePinLabel(@NonNull final String pinNum, @NonNull final String pinSignal, @NonNull final String label,
    					   @Nullable final String labelIdentifier, @Nullable final String comment) {
        this.pinNum = pinNum;
        this.pinSignal = pinSignal;
        this.label = label;
        this.labelIdentifier = labelIdentifier;
        this.setComment(comment);
    }

    @Override
    public String toString() {
        return "StoragePinLabel [pinNum=" + this.pinNum + ", pinSignal=" + this.pinSignal + ", label=" + this.label
                + ", labelIdentifier=" + this.labelIdentifier + ", comment=" + this.pinComment + ", definedInBoardOrKit="
                + this.definedInBoardOrKit + ", definedInKit=" + this.definedInKit + "]";
    }

    /**
     * Simple XML calls this once the attributes are set. pinComment goes through
     * UtilsText.html2Text, and each <br/> is then replaced with UtilsText.platformEOL. A missing
     * comment attribute leaves comment null.
     */
    @Validate
    public void validate() {
    	String pinCommentTmp = this.pinComment;
    	if(pinCommentTmp != null) {
    		pinCommentTmp = UtilsText.html2Text(pinCommentTmp);
    		assert pinCommentTmp != null;
    		pinCommentTmp = pinCommentTmp.replace("<br/>", UtilsText.platformEOL);
    	}
    	this.comment = pinCommentTmp;
    }
    
    public @Nullable String getComment() {
		return this.comment;
	}

	/**
	 * Stores the given text unchanged and derives pinComment from it: line endings are converted
	 * to <br/> first, then the result goes through text2Html. A null argument clears both fields.
	 */
	public void setComment(@Nullable String comment) {
		this.comment = comment;
    	String pinCommentTmp = comment;
    	if(pinCommentTmp != null) {
    		pinCommentTmp = UtilsText.convertLineEndings(pinCommentTmp, "<br/>");
	        pinCommentTmp = UtilsText.text2Html(pinCommentTmp);
    	}
        this.pinComment = pinCommentTmp;
	}

	/**
	 * Compares pinComment rather than comment, together with every other field, including the
	 * three flags.
	 */
	@Override
    public boolean equals(final Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final StoragePinLabel other = (StoragePinLabel) obj;
        if (this.definedByUser != other.definedByUser)
            return false;
        if (this.definedInBoardOrKit != other.definedInBoardOrKit)
            return false;
        if (this.definedInKit != other.definedInKit)
            return false;
        if (!this.label.equals(other.label))
            return false;
        if (!Objects.equals(this.labelIdentifier, other.labelIdentifier))
            return false;
        if (!Objects.equals(this.pinComment, other.pinComment))
            return false;
        if (!this.pinNum.equals(other.pinNum))
            return false;
        if (!this.pinSignal.equals(other.pinSignal))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        result = prime * result + (this.definedByUser ? 1231 : 1237);
        result = prime * result + (this.definedInBoardOrKit ? 1231 : 1237);
        result = prime * result + (this.definedInKit ? 1231 : 1237);
        result = prime * result + this.label.hashCode();
        result = prime * result + (this.labelIdentifier != null ? this.labelIdentifier.hashCode() : 0);
        result = prime * result + (this.pinComment != null ? this.pinComment.hashCode() : 0);
        result = prime * result + this.pinNum.hashCode();
        result = prime * result + this.pinSignal.hashCode();
        return result;
    }

}
