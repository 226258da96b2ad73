/*
 * Read-only label editor that renders an item's HTML-marked text as styled plain text.
 * createControl converts the item's UI text once through HtmlStyledText. bindValues then keeps the
 * widget in step with the item's model value through the nested HtmlStyleProperty, which repeats
 * the same conversion on each model update. createControl returns null, so callers obtain the
 * widget through getEditControl.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.ui.utils.swt.HtmlStyledText;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.databinding.PExProperties;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.WidgetValueProperty;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

/**
 * Label that interprets HTML markup and displays with related graphical formatting
 *
 */
public class HtmlLabelGraphicalEditor extends AbstractSWTPropertyEditor<@Nullable Composite> {

    StyledText styledText;

    /**
     * Extra width added to the text width hint, larger on Windows.
     */
    private final int WIDTH_SYNC = OSDetect.isWindows() ? 12 : 10;

    @Override
    public Object createControl(Composite parent) {

        styledText = new StyledText(parent, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
        // Spans three grid columns, grabs horizontal space, and leaves the height at the default.
        GridDataFactory.fillDefaults().grab(true, false).span(3, 1).hint(getTextWidth() + WIDTH_SYNC, -1).applyTo(styledText);
        enableTooltip(styledText);

        HtmlStyledText styledHelper = new HtmlStyledText(parent.getDisplay());
        styledHelper.setText(property.getUI_Text());
        styledText.setText(styledHelper.toPlainText());
        styledText.setStyleRanges(styledHelper.getStyleRanges());

        return null;
    }

    @Override
    public void bindValues() {
        super.bindValues();

        if (styledText != null) {
            // Widget changes are reported after a 250 ms delay; the model side observes the item's
            // symbol on its owning component.
            IObservableValue labelWidgetValue = new HtmlStyleProperty(styledText.getDisplay()).observeDelayed(250, styledText);
            IObservableValue labelModelValue = PExProperties.value2(property.getSymbol()).observe(property.getCompOwner());
            Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);
            createPropertyStatusDecoration(binding);

        }
    }

    @Override
    public Object getEditControl() {
        return styledText;
    }

    private static class HtmlStyleProperty extends WidgetValueProperty {

        HtmlStyledText styledHelper;

        public HtmlStyleProperty(Display display) {
            styledHelper = new HtmlStyledText(display);
        }

        @Override
        protected void doSetValue(Object source, Object value) {
            String textValue = (String) value;
            // A null model value clears the label.
            styledHelper.setText(textValue == null ? "" : textValue);
            ((StyledText) source).setText(styledHelper.toPlainText());
            ((StyledText) source).setStyleRanges(styledHelper.getStyleRanges());

        }

        @Override
        public Object getValueType() {
            return String.class;
        }

        @Override
        protected Object doGetValue(Object source) {
            // Returns the plain text without its markup, not the HTML that was set.
            return ((StyledText) source).getText();
        }

    }
}
