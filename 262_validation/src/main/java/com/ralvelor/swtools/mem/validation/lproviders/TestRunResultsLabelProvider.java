package com.ralvelor.swtools.mem.validation.lproviders;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.Activator;
import com.ralvelor.swtools.mem.validation.model.VRunResult;
import com.ralvelor.swtools.mem.validation.ui.UIResourceManager;
import com.ralvelor.swtools.mem.validation.utils.VLoggingUtils;

import java.util.Objects;

import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;

/**
 * Provides labels for table column values of a {@link VRunResult}
 *
 */
public class TestRunResultsLabelProvider extends ColumnLabelProvider {

	/**
	 * Each provider instance serves exactly one table column, and these constants are the values
	 * the constructor expects.
	 */
	public static final int NAME_COLUMN_IDX = 0;
	public static final int ITERATION_COLUMN_IDX = 1;
	public static final int ELAPSED_COLUMN_IDX = 2;
	public static final int STATE_COLUMN_IDX = 3;
	public static final int DESCRIPTION_COLUMN_IDX = 4;


	/**
	 * Fixed at construction. A value other than the constants gives empty text, no image, no
	 * tooltip text and the default font.
	 */
	private int columnIndex;

	/**
	 *
	 * @param _columnIndex
	 *            (should be one of the constants in this class)
	 */
	public TestRunResultsLabelProvider(int _columnIndex) {
		this.columnIndex = _columnIndex;
	}

	/**
	 * Uses the result model and column to figure out the font color.
	 * For the {@linkplain #STATE_COLUMN_IDX "State" column}:
	 * <ul>
	 * <li>defaultFontColor if the run wasn't yet executed</li>
	 * <li>green if passed</li>
	 * <li>red if failed</li>
	 * </ul>
	 */
	@Override
	public @NonNull Color getForeground(@Nullable Object element) {
		if (element instanceof VRunResult) {
			VRunResult runResult = (VRunResult) element;
			if (columnIndex == STATE_COLUMN_IDX) {
					// Only PASSED and FAILED get a dedicated color. Every other type falls through
					// to the parent color below.
					switch (runResult.getType()) {
					case PASSED: {
						Color color = Activator.getDefault().getColor(UIResourceManager.ColorId.DARK_GREEN);
						// A missing registry color falls through instead of returning null,
						// because the method's return is declared non-null.
						if (color != null) return color;
						break;
					}
					case FAILED: {
						Color color = Activator.getDefault().getColor(UIResourceManager.ColorId.LIGHT_RED);
						if (color != null) return color;
						break;
					}
					default:
						break;
					}
			}
		}

		//fall back to parent font color, if no failure or success
		if (element != null) {
			Color fallBackColor = super.getForeground(element);
			if (fallBackColor != null) {
				return fallBackColor;
			}
		}

		//final fallback color
		Color defaultColor = Activator.getDefault().getColor(UIResourceManager.ColorId.DARK_GRAY);
		// A hard-coded dark gray (64, 64, 64) keeps the non-null return even when the registry has
		// no DARK_GRAY.
		return defaultColor != null ? defaultColor : new Color(64, 64, 64);
	}

	/**
	 * Only works for the {@link #STATE_COLUMN_IDX} column and when there is an associated error message to display.<br/>
	 * Displays an info image that indicates the tooltip beneath contains a remedy for the run failure.
	 */
	@Override
	public @Nullable Image getImage(@Nullable Object element) {
		if (element instanceof VRunResult) {
			VRunResult runResult = (VRunResult) element;
			// An empty error message means there is nothing to explain. The tooltip font and text
			// methods use the same condition, so the icon, the italic font and the hint appear
			// together.
			if (columnIndex == STATE_COLUMN_IDX && !runResult.getErrorMessage().isEmpty()) {
				return Activator.getDefault().getImage("platform:/plugin/org.eclipse.ui/icons/full/obj16/info_tsk.png");
			}
		}

		return null;
	}

	/**
	 * Uses the <code>element</code> (model) and {@link #columnIndex} to determine the label text of the {@link VRunResult} for this column
	 */
	@Override
	public @NonNull String getText(@Nullable Object element) {
		if (element instanceof VRunResult) {
			VRunResult runResult = (VRunResult) element;
			if (columnIndex == NAME_COLUMN_IDX) {

				return Objects.requireNonNull(runResult.getScriptConfig().getScript().getName());

			} else if (columnIndex == ITERATION_COLUMN_IDX) {

				// The model counts iterations from 0 but the column shows them from 1; for
				// example, getNumRun() 0 displays "1".
				return (runResult.getNumRun()+1) + "";

			} else if (columnIndex == ELAPSED_COLUMN_IDX) {

				return runResult.getElapsedTime();

			} else if (columnIndex == STATE_COLUMN_IDX) {

				//return the association UI name of this run result
				return Objects.requireNonNull(runResult.getType().uiName());

			} else if (columnIndex == DESCRIPTION_COLUMN_IDX) {

				//the associated error message,
				// can be empty if there is no error
				return Objects.requireNonNull(runResult.getErrorMessage());
			}
		}

		// Elements that are not a VRunResult, and unknown column indices, render as an empty
		// label.
		return "";
	}

	/**Sets the font of the tooltip to italic.*/
	@Override
	public @NonNull Font getToolTipFont(@Nullable Object element) {
		if (element instanceof VRunResult) {
			VRunResult runResult = (VRunResult) element;
			if (columnIndex == STATE_COLUMN_IDX && !runResult.getErrorMessage().isEmpty()) {
				//validation failure hints/remedies are rendered in italic font
				Font validationFailureHint = JFaceResources.getFontRegistry().getItalic("org.eclipse.jface.viewerfont");
				// If the registry has no italic variant, the plain default font is used.
				if (validationFailureHint == null)
					validationFailureHint = Objects.requireNonNull(JFaceResources.getFontRegistry().get(JFaceResources.DEFAULT_FONT));

				return validationFailureHint;
			}
		}

		return Objects.requireNonNull(JFaceResources.getFontRegistry().get(JFaceResources.DEFAULT_FONT));
	}

	/**Provides tooltip text stating the remedy of the Script validation failure.*/
	@Override
	public @NonNull String getToolTipText(@Nullable Object element) {
		if (element instanceof VRunResult) {
			VRunResult runResult = (VRunResult) element;
			if (columnIndex == STATE_COLUMN_IDX && !runResult.getErrorMessage().isEmpty()) {
				String hintMessage = VLoggingUtils.getHintMessage(runResult);
				// A missing hint becomes an empty string so the non-null return holds.
				return hintMessage != null ? hintMessage : "";
			}
		}
		return "";
	}
}
