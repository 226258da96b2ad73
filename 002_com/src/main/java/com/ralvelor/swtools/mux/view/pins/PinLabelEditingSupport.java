/*
 * Edits either a pin's label or its label identifier in the pins table, chosen once by the
 * constructor flag. A single text cell editor is validated through isValid. An accepted value that
 * differs from the current one is written to the pin, then the project is checked and invalidated
 * and the row refreshed.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.mux.Messages;

import java.util.regex.Pattern;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

@NonNullByDefault
class PinLabelEditingSupport extends EditingSupport {
	static final Pattern PIN_LABEL_NON_REG_EXPR_PATTERN = Pattern.compile("\\s+"); //$NON-NLS-1$
	private final TableViewer pinsViewer;
	private final CellEditor editor;
	private boolean isIdentifierEditor;

	public PinLabelEditingSupport(final TableViewer viewer, boolean isIdentifierEditor) {
		super(viewer);
		pinsViewer = viewer;
		editor = new TextCellEditor(viewer.getTable());
		this.isIdentifierEditor = isIdentifierEditor;
		editor.setValidator(this::isValid);
	}

	/**
	 * Returns an error message, or null when the value is acceptable. In identifier mode the text
	 * is split on semicolons and every part must pass isIdentifier and be at most 128 characters;
	 * for example "a;b" is checked as "a" and "b". An empty value passes in both modes.
	 */
	private @Nullable String isValid(final @Nullable Object value) {
		String labelId = UtilsText.safeString(String.valueOf(value));

		if (isIdentifierEditor) {
			String[] ids = labelId.split(";");

			// check if identifier is valid for each semicolon separated part after split
			boolean isIdValid = true;
			for (String id : ids) {
				if (!UtilsText.isIdentifier(id) || id.length() > 128) {
					isIdValid = false;
					break;
				}
			}

			if (!UtilsText.isEmpty(labelId) && !isIdValid) {
				return Messages.get().PinsView_IdentifierValidationMessage;
			}
		} else if (!UtilsText.isEmpty(labelId) && PIN_LABEL_NON_REG_EXPR_PATTERN.matcher(labelId).matches() || labelId.length() > 128) {
			return Messages.get().PinsView_LabelValidationMessage;
		}

		return null;

	}

	@Override
	protected @Nullable CellEditor getCellEditor(final Object element) {
		return editor;
	}

	@Override
	protected boolean canEdit(final Object element) {
		return true;
	}

	@Override
	protected @Nullable Object getValue(final Object element) {
		if (element instanceof ICpuPin) {
			if (isIdentifierEditor) {
				return ((ICpuPin) element).getLabelIdentifier();
			} else {
				return ((ICpuPin) element).getLabel();
			}
		}
		return null;
	}

	@Override
	protected void setValue(final Object element, final @Nullable Object userValue) {
		// When RAP is active, the validator result is checked again here and an invalid value is
		// dropped before the pin changes.
		if (Rap.isActive() && !UtilsText.isEmpty(isValid(userValue))) {
			return;
		}

		if (userValue != null && element instanceof ICpuPin) {
			ICpuPin pin = (ICpuPin) element;
			String oldValue = isIdentifierEditor ? pin.getLabelIdentifier() : pin.getLabel();
			// Compared as strings, so re-entering the same text changes nothing and leaves the
			// project untouched.
			String newValue = String.valueOf(userValue);

			if (!oldValue.equals(newValue)) {
				if (isIdentifierEditor) {
					pin.setLabelIdentifier(newValue);
				} else {
					pin.setLabel(newValue);
				}
				final IPEProject project = pin.getProject();
				if (project instanceof ProjectPE) {
					project.checkProject();
					((ProjectPE) project).invalidate(true);
				}

				pinsViewer.refresh(element);
			}
		}
	}
	
}
