/*
 * Lets a pins table cell edit which expansion header pins a CPU pin maps to on one header. A
 * single text cell editor parses and validates the typed text when it activates and on every edit.
 * It stores the resulting pin list as data on its Text widget and shows an error decoration and
 * tooltip when a message is reported. setValue then receives the Text widget itself and reads back
 * that stored list. It writes the list to the CPU pin only when the whitespace-stripped text
 * differs from the current one, after which the project is checked and invalidated and the row
 * refreshed.
 */
package com.ralvelor.swtools.mux.view.pins;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeader;
import com.ralvelor.swtools.core.expansionheaders.ExpansionHeaderPin;
import com.ralvelor.swtools.mux.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

@NonNullByDefault
class ExpansionHeaderEditingSupport extends EditingSupport {
	protected static final long serialVersionUID = 1L;
	private final TableViewer pinsViewer;
	private final TextCellEditorDecoration editor;
	/**
	 * Also handed to the cell editor, which parses against it.
	 */
	private transient ExpansionHeader expansionHeader;
	/**
	 * Key under which the editor stores the parsed pin list on its Text widget for setValue to
	 * read.
	 */
	private static final String PROPERTY_EXPANSION_HEADER_PIN = "ExpansionHeaderPin";
	
	public ExpansionHeaderEditingSupport(final TableViewer viewer, final ExpansionHeader expansionHeader) {
		super(viewer);
		pinsViewer = viewer;
		this.expansionHeader = expansionHeader;
		editor = new TextCellEditorDecoration(viewer.getTable(), expansionHeader);
	}
	
	
	@Override
	protected @Nullable CellEditor getCellEditor(Object element) {
		// The one editor instance is re-aimed at each edited row, so validation uses this row's
		// pin id; elements that are not pins set null.
		editor.setCpuPin(element instanceof ICpuPin ? (ICpuPin)element : null);
		return editor;
	}
	
	@Override
	protected boolean canEdit(final Object element) {
		// Editability follows only the header's lock state, so either every row is editable or
		// none is.
		return !expansionHeader.isLocked();
	}

	@Override
	protected @Nullable Object getValue(final Object element) {
		if (element instanceof ICpuPin) {
			return ((ICpuPin) element).getExpansionHeaderPinsText(expansionHeader.getFullName());
		}
		return null;
	}
	
	@Override
	protected void setValue(final Object element, final @Nullable Object value) {
		if ( value instanceof Text && element instanceof ICpuPin) {

			// Whitespace is stripped on both sides before comparing, so "1, 2" and "1,2" count as
			// unchanged.
			String newValue = ((Text) value).getText().replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
			final Object obj = ((Text) value).getData(PROPERTY_EXPANSION_HEADER_PIN);
			final @Nullable List<?> objList = obj instanceof List<?> ? (List<?>)obj : null; 
			// Anything in the stored data that is not an ExpansionHeaderPin is dropped, and
			// missing data becomes an empty list.
			List<@NonNull ExpansionHeaderPin> headerPins = objList != null ? objList.stream().filter(o -> o instanceof ExpansionHeaderPin).map(o -> (ExpansionHeaderPin)o).collect(Collectors.toList()) : Collections.emptyList();
			// check if the expansion header pins parsed are empty and the new value is not empty
			if(!newValue.isEmpty() && headerPins.isEmpty()) {
				return;
			}
			
			ICpuPin pin = (ICpuPin) element;
			
			String oldValue = pin.getExpansionHeaderPinsText(expansionHeader.getFullName()).replaceAll("\\s", ""); //$NON-NLS-1$ //$NON-NLS-2$
			if (!oldValue.equals(newValue)) {
				pin.setExpansionHeaderPins(expansionHeader.getFullName(), headerPins);
				final IPEProject project = pin.getProject();
				if (project instanceof ProjectPE) {
					// Once the mapping changes, the project is checked and then invalidated before
					// the row is redrawn.
					project.checkProject();
					((ProjectPE) project).invalidate(true);
				}

				pinsViewer.refresh(element);
			}
		}
	}
	
	private static class TextCellEditorDecoration extends TextCellEditor {
		private ExpansionHeader header;
		private ControlDecoration decoration;
		/**
		 * Null when the edited element is not an ICpuPin; validation then receives a null id.
		 */
		private @Nullable ICpuPin cpuPin;
		
		public TextCellEditorDecoration(Composite parent, ExpansionHeader expansionHeader) {
			super(parent);
			header = expansionHeader;
			decoration = createDecoration();
		}

		private ControlDecoration createDecoration() {
			// Placed at the top-left of the editor's Text. It starts with a format hint as its
			// description and is visible only while the field has focus.
			ControlDecoration deco = new ControlDecoration(text, SWT.TOP | SWT.LEFT);
			deco.setDescriptionText(Messages.get().ColumnCreatorHelper_FormatIs);
			Image image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
			deco.setImage(image);
			deco.setShowOnlyOnFocus(true);
			return deco;
		}

		public void setCpuPin(final @Nullable ICpuPin cpuPin) {
			this.cpuPin = cpuPin;
		}

		@Override
		protected void editOccured(final @Nullable ModifyEvent e) {
			super.editOccured(e);
			StringBuilder errorMsg = new StringBuilder();
			// Parsing and validation share one message buffer, so errors from both steps end up in
			// the same decoration text; the validated list is stored even when errors were
			// reported.
			List<@NonNull ExpansionHeaderPin> headerPins = header.parseExpansionHeaderPins(text.getText(), errorMsg);
			headerPins = ExpansionHeader.validateExpansionHeaderPins(headerPins, cpuPin != null ? cpuPin.getId() : null, errorMsg);
			text.setData(PROPERTY_EXPANSION_HEADER_PIN, headerPins);
			updateDecoration(errorMsg.toString());
		}
		
		@Override
		protected @Nullable Object doGetValue() {
			// Returns the Text widget rather than its string, so setValue can reach the parsed
			// pins stored on it.
			return text;
		}
		
		private void updateDecoration(final @Nullable String errorMsg) {
			Text textLoc = this.text;
			if (textLoc == null) {
				return;
			}

			if (errorMsg != null && !errorMsg.isEmpty()) {
				String tooltip = errorMsg + "<br/><br/>"; //$NON-NLS-1$
				// The error is followed by examples for this header. The decoration always gets
				// plain text; the tooltip gets HTML, or plain text when RAP is active.
				tooltip += ColumnCreatorHelper.getExpansionHeaderPinExamplesTooltip(header);

				decoration.setDescriptionText(UtilsText.html2Text(tooltip));
				decoration.show();

				SWTFactoryProxy.INSTANCE.setHtmlTooltip(textLoc, Rap.isActive() ? UtilsText.html2Text(tooltip) : tooltip);
				textLoc.setBackground(ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.error_BG")); //$NON-NLS-1$
			} else {
				decoration.hide();
				SWTFactoryProxy.INSTANCE.setHtmlTooltip(textLoc, null);
				// All three indicators are cleared when no message is reported, so an earlier
				// error does not linger after the text is corrected.
				textLoc.setBackground(null);
			}
		}

		@Override
		protected boolean dependsOnExternalFocusListener() {
			return false;
		}

		@Override
		public void activate() {
			// Runs the same parse and validate as editOccured on the text present when editing
			// starts, so the stored pins and the decoration are current even if the user commits
			// without typing.
			super.activate();
			StringBuilder errorMsg = new StringBuilder();
			List<@NonNull ExpansionHeaderPin> headerPins = header.parseExpansionHeaderPins(text.getText(), errorMsg);
			headerPins = ExpansionHeader.validateExpansionHeaderPins(headerPins, cpuPin != null ? cpuPin.getId() : null, errorMsg);
			text.setData(PROPERTY_EXPANSION_HEADER_PIN, headerPins);
			updateDecoration(errorMsg.toString());
		}
	} 
}
