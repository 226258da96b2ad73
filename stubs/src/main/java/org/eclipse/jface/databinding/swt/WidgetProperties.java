// Stand-in for the untyped WidgetProperties factory of JFace Data Binding (org.eclipse.jface.databinding.swt),
// which the platform release in use no longer ships. It hands out the properties of the typed factory
// (org.eclipse.jface.databinding.swt.typed.WidgetProperties) that the parts call.
package org.eclipse.jface.databinding.swt;

import org.eclipse.jface.internal.databinding.swt.WidgetSelectionProperty;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Widget;

public final class WidgetProperties {

	private WidgetProperties() {
	}

	public static <S extends Control> IWidgetValueProperty<S, Boolean> editable() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.editable();
	}

	public static <S extends Widget> IWidgetValueProperty<S, Boolean> enabled() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.enabled();
	}

	public static <S extends Control> IWidgetValueProperty<S, Font> font() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.font();
	}

	public static <S extends Widget> IWidgetValueProperty<S, Image> image() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.image();
	}

	/** The selection of a Button, Combo, CCombo, DateTime, List, MenuItem, Scale, Slider or Spinner, chosen by the observed widget's type. */
	public static <S extends Widget, T> IWidgetValueProperty<S, T> selection() {
		return new WidgetSelectionProperty<>();
	}

	public static <S extends Widget> IWidgetValueProperty<S, String> text() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.text();
	}

	public static <S extends Widget> IWidgetValueProperty<S, String> text(int event) {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.text(event);
	}

	public static <S extends Widget> IWidgetValueProperty<S, String> text(int... events) {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.text(events);
	}

	public static <S extends Widget> IWidgetValueProperty<S, String> tooltipText() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.tooltipText();
	}

	public static <S extends Widget> IWidgetValueProperty<S, Boolean> visible() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.visible();
	}

	public static <S extends Widget, T> IWidgetValueProperty<S, T> widgetSelection() {
		return org.eclipse.jface.databinding.swt.typed.WidgetProperties.widgetSelection();
	}
}
