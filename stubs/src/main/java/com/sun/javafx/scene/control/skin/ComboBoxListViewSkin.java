// Stand-in for the JavaFX 8 skin class com.sun.javafx.scene.control.skin.ComboBoxListViewSkin, which moved to
// javafx.scene.control.skin in later JavaFX releases. It is the public skin, plus access to the popup window
// that subclasses of the old class could reach.
package com.sun.javafx.scene.control.skin;

import java.lang.reflect.Method;

import javafx.scene.control.ComboBox;
import javafx.scene.control.PopupControl;
import javafx.scene.control.skin.ComboBoxPopupControl;

public class ComboBoxListViewSkin<T> extends javafx.scene.control.skin.ComboBoxListViewSkin<T> {

	public ComboBoxListViewSkin(ComboBox<T> comboBox) {
		super(comboBox);
	}

	/** The popup window that shows the list, created on first use. */
	protected PopupControl getPopup() {
		try {
			Method m = ComboBoxPopupControl.class.getDeclaredMethod("getPopup");
			m.setAccessible(true);
			return (PopupControl) m.invoke(this);
		} catch (ReflectiveOperationException | RuntimeException e) {
			throw new IllegalStateException("The combo box popup cannot be reached", e);
		}
	}
}
