package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.mux.Messages;

import org.eclipse.jface.viewers.ICellEditorValidator;

/**
 * The validator of the pin table.
 *
 */
class PinLabelValidator implements ICellEditorValidator{
	final PinLabelEditingSupport support;
	/** true if identifiers are validated, false if labels are validated */
	private final boolean isIdentifierEditor;

	/** Create a validator valid pin label and identifier
	 * @param isIdentifierEditor : if true the validator validates identifiers if false it validates labels */
	PinLabelValidator(final PinLabelEditingSupport support, final boolean isIdentifierEditor){
		this.support = support;
		this.isIdentifierEditor = isIdentifierEditor;
	}


	@Override
	public String isValid(final @Nullable Object value) {
		// String.valueOf turns a null value into the text "null", which is then checked like any
		// other input.
		final String v = UtilsText.safeString(String.valueOf(value));
		if(isIdentifierEditor){
			// Identifiers are separated by semicolons, and each part must be an identifier of at
			// most 128 characters, e.g. "a;b". Empty input is accepted.
			final String[] vArray = v.split(";"); //$NON-NLS-1$
			boolean isValid = true;
			for (final String string : vArray) {
				if(!UtilsText.isIdentifier(string)||string.length()>128){
					isValid = false;
					break;
				}
			}

			if((!UtilsText.isEmpty(v)) && (!isValid)){
				return Messages.get().PinsView_IdentifierValidationMessage;
			}else{
				return null;
			}
		}else{
			// && binds tighter than ||, so a label fails if it is non-empty and fully matches the
			// pattern, or if it is longer than 128 characters.
			if((!UtilsText.isEmpty(v)) &&
					(support.PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(v).matches()) || (v.length() > 128)){
				return Messages.get().PinsView_LabelValidationMessage;
			}else{
				return null;
			}
		}
	}

}
