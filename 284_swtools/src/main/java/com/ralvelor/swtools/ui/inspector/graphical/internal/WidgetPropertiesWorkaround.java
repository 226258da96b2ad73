package com.ralvelor.swtools.ui.inspector.graphical.internal;

import org.eclipse.jface.databinding.swt.IWidgetValueProperty;
import org.eclipse.jface.internal.databinding.swt.ControlVisibleProperty;
import org.eclipse.jface.internal.databinding.swt.WidgetEditableProperty;
import org.eclipse.jface.internal.databinding.swt.WidgetEnabledProperty;
import org.eclipse.jface.internal.databinding.swt.WidgetTextProperty;
import org.eclipse.jface.internal.databinding.swt.WidgetTextWithEventsProperty;
import org.eclipse.jface.internal.databinding.swt.WidgetTooltipTextProperty;
import org.eclipse.swt.widgets.Widget;

/**
 * Creates widget value properties directly from JFace's internal databinding classes. The raw
 * casts drop generic type checks, so callers receive unchecked types.
 */
public class WidgetPropertiesWorkaround {
		/**
		 * Returns an IWidgetValueProperty that observes the widget's text, represented using
		 * strings. The given events trigger an update to the property's value.
		 * 
		 * @param <S>
		 *            the widget type
		 * @param events
		 *            the events to use to update the property
		 * @return an IWidgetValueProperty on the given type
		 */
		public static <S extends Widget> IWidgetValueProperty<S, String> text(int... events) {
			// The events array is cloned, so later changes to the caller's array do not affect the
			// property.
			return (IWidgetValueProperty) new WidgetTextWithEventsProperty(events.clone());
		}
		
		public static IWidgetValueProperty text() {
			return (IWidgetValueProperty) new WidgetTextProperty();
		}
		
		public static IWidgetValueProperty enabled() {
			return (IWidgetValueProperty) new WidgetEnabledProperty();
		}
		
		public static <S extends Widget> IWidgetValueProperty<S, Boolean> visible() {
			return (IWidgetValueProperty) new ControlVisibleProperty();
		}
		
		public static IWidgetValueProperty editable() {
			return (IWidgetValueProperty) new WidgetEditableProperty();
		}
		
		public static IWidgetValueProperty tooltipText() {
			return (IWidgetValueProperty) new WidgetTooltipTextProperty();
		}
		
		
}
