package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.function.Supplier;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;

/**
 * Class contains methods to simplify creation of {@link ControlDecoration}s.
 */
public class ControlDecorationUtils {

	/**
	 * Data key under which createErrorDecoration stores the decoration on the control. Every other
	 * helper here looks it up by this key, so decorations made another way are not seen.
	 */
	@NonNull
	public static final String KEY_ERROR_DECORATION = "error_decoration";

	/**
	 * Creates a control decoration for the given control on the given position.
	 *
	 * <p>
	 * The control decoration will be hidden by default.
	 *
	 * @param controlToDecorate
	 *            (non-null) the control which shall be decorated with the decoration
	 * @param position
	 *            the position of the decoration
	 */
	public static void createErrorDecoration(@NonNull final Control controlToDecorate, final int position) {
		// A disposed control is skipped silently and gets no decoration.
		if (controlToDecorate.isDisposed()) {
			return;
		}

		final ControlDecoration errorDecoration = new ControlDecoration(controlToDecorate, position);
		controlToDecorate.setData(KEY_ERROR_DECORATION, errorDecoration);
		// Decorations start hidden; show, hide and updateControlDecoration toggle them later.
		errorDecoration.hide();
	}

	public static void createErrorDecoration(@NonNull final Control controlToDecorate, final int position, @NonNull Image image) {
		if (controlToDecorate.isDisposed()) {
			return;
		}

		final ControlDecoration errorDecoration = new ControlDecoration(controlToDecorate, position);
		controlToDecorate.setData(KEY_ERROR_DECORATION, errorDecoration);

		errorDecoration.setImage(image);
		errorDecoration.hide();
	}

	/**
	 * Sets the image for the control decoration of the given control.
	 *
	 * <p>
	 * The decoration for the given control must be created via
	 * {@link #createErrorDecoration(Control, int)}
	 *
	 * <p>
	 * If the decoration does not exist, nothing happens.
	 *
	 * @param controlWithDecoration
	 *            (non-null) the control on which a decoration was created.
	 * @param image
	 *            the image for the decoration
	 */
	public static void setImage(@NonNull final Control controlWithDecoration, final Image image) {
		final ControlDecoration controlDecoration = getControlDecoration(controlWithDecoration);

		if (controlDecoration != null) {
			controlDecoration.setImage(image);
		}
	}

	public static boolean hasDecorator(@NonNull final Control control) {
		final ControlDecoration controlDecoration = getControlDecoration(control);
		if (controlDecoration != null) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null for a disposed control, or when the data under the key is absent or not a
	 * ControlDecoration. All helpers then do nothing.
	 */
	public static @Nullable ControlDecoration getControlDecoration(@NonNull final Control controlWithDecoration) {
		if (controlWithDecoration.isDisposed()) {
			return null;
		}

		final Object data = controlWithDecoration.getData(KEY_ERROR_DECORATION);
		if (data instanceof ControlDecoration) {
			return (ControlDecoration) data;
		}
		return null;
	}

	public static void setDescription(@NonNull final Control controlWithDecoration, @Nullable final String description) {
		final ControlDecoration controlDecoration = getControlDecoration(controlWithDecoration);

		if (controlDecoration != null) {
			// The description may contain HTML and is converted to plain text before display.
			controlDecoration.setDescriptionText(UtilsText.html2Text(description));
		}
	}

	public static void show(@NonNull final Control controlWithDecoration) {
		final ControlDecoration controlDecoration = getControlDecoration(controlWithDecoration);

		if (controlDecoration != null) {
			controlDecoration.show();
		}
	}

	public static void hide(@NonNull final Control controlWithDecoration) {
		final ControlDecoration controlDecoration = getControlDecoration(controlWithDecoration);

		if (controlDecoration != null) {
			controlDecoration.hide();
		}
	}

	/**
	 * The supplier is called once, immediately.
	 */
	public static void updateControlDecoration(@NonNull Control controlWithDecoration, @NonNull Supplier<@Nullable String> errorFunctionSupplier) {
		updateControlDecoration(controlWithDecoration, errorFunctionSupplier.get());
	}

	/**
	 * Any non-null message, even an empty one, shows the decoration, while null hides it.
	 */
	public static void updateControlDecoration(@NonNull Control controlWithDecoration, @Nullable String errorMessage) {

		if (errorMessage != null) {
			setDescription(controlWithDecoration, errorMessage);
			show(controlWithDecoration);
		} else {
			hide(controlWithDecoration);
		}
	}

	/**
	 * A non-null image replaces the decoration's image and shows it. Null hides the decoration and
	 * keeps the old image.
	 */
	public static void updateControlDecoration(@NonNull Control controlWithDecoration, @Nullable Image image) {
		if (image != null) {
			setImage(controlWithDecoration, image);
			show(controlWithDecoration);
		} else {
			hide(controlWithDecoration);
		}
	}
}
