/*
 * Exposes an InstantSearchList's text as a String value for JFace data binding, firing on the
 * event types given to the constructor. Reading returns the widget's text; writing passes the
 * value to setSelection, and a null value is written as an empty string.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;

import org.eclipse.jface.databinding.swt.WidgetValueProperty;

class ComboInstantValueProperty extends  WidgetValueProperty {

    public ComboInstantValueProperty(final int[] changeEvents) {
        super(changeEvents);
    }

    public ComboInstantValueProperty(final int changeEvent) {
        super(changeEvent);
    }

    @Override
    public Object getValueType() {
        return String.class;
    }

    @Override
    protected Object doGetValue(final Object source) {
        return ((InstantSearchList) source).getText();
    }

    @Override
    protected void doSetValue(final Object source, final Object value) {
        final InstantSearchList combo = (InstantSearchList) source;
        
        final String strValue = value == null ? "" : (String) value;
        combo.setSelection(strValue);
    }

    @Override
    public String toString() {
        return "InstantSearchList.selection <String>";
    }
}
