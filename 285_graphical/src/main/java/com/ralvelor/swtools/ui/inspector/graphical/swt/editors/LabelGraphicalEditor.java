/*
 * Builds a read-only property row out of labels instead of an input control, then binds the label
 * text to the property value of the owning component. In READONLY_LABEL mode the row has a name
 * label, a text label inside its own composite, and an extra-text label placed to the right or
 * below. In LABEL mode a single text label spans three grid columns. createControl must run before
 * bindValues, because bindValues binds only the labels that exist at that point.
 * computeEditorMinWidth sums the preferred widths of those same labels.
 */
package com.ralvelor.swtools.ui.inspector.graphical.swt.editors;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.defs.Types;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.databinding.IPExValueProperty;
import com.ralvelor.swtools.databinding.PExProperties;
import com.ralvelor.swtools.databinding.util.RawStringValueConverter;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.jface.databinding.swt.ISWTObservableValue;
import org.eclipse.jface.databinding.swt.typed.WidgetProperties;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class LabelGraphicalEditor extends AbstractSWTPropertyEditor<@Nullable Composite>
{
	Control itemNameLabel;
	Control extraTextLabel;
	CLabelEx text; // separate label+text
	/**
	 * Extra pixels added to the text label's width hint: 12 on Windows and 10 on other systems.
	 */
	private final int WIDTH_SYNC = OSDetect.isWindows() ? 12 : 10;

	@Override
	public Object createControl(Composite parent)
	{
		switch (property.getUI_DisplayAsLabel())
		{
		case READONLY_LABEL:
			// spawn a (first) label on our own
			itemNameLabel = createPropertyLabel(parent);

			final Composite composite = new Composite(parent, SWT.NONE);
			GridDataFactory.swtDefaults().indent(0, 0).applyTo(composite);

			enableTooltip(itemNameLabel);

			text = new CLabelEx(composite, 0);
			text.setText(property.getUI_Text());

			// The width hint is getTextWidth() plus WIDTH_SYNC, so a text width of 100 gives a
			// hint of 112 on Windows; the height hint of -1 leaves the height at its default.
			GridDataFactory.swtDefaults().grab(true, false).hint(getTextWidth() + WIDTH_SYNC, -1).applyTo(text);
			text.setMargins(0, 0, 0, 0);

			GridLayout compositeLayout = new GridLayout(1, true);
			compositeLayout.marginHeight = 1;
			composite.setLayout(compositeLayout);

			if (SWTRenderer.isMorePropertyColumnsEnabled())
			{
				// The vertical indent centers the name label against the taller text label; for
				// example, a text height of 20 and a label height of 15 give (20 - 15 + 5) / 2 = 5
				// pixels.
				if (itemNameLabel != null && SWTRenderer.isMorePropertyColumnsEnabled())
					GridDataFactory.swtDefaults().align(SWT.BEGINNING, SWT.TOP).indent(0, (text.computeSize(-1, -1).y - itemNameLabel.computeSize(-1, -1).y + 5) / 2).applyTo(itemNameLabel);

				if (extraTextLabel != null)
					GridDataFactory.swtDefaults().grab(true, false).span(2, 1).applyTo(extraTextLabel);

				extraTextLabel = createPropertyExtraTextLabel(composite);
				GridDataFactory.swtDefaults().indent(5, 0).applyTo(extraTextLabel);

				// This empty label takes up a cell of the parent grid as a spacer.
				new Label(parent, SWT.NONE); // span
			}
			else
				if (computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_BELOW)
				{
					// Empty labels pad the parent grid so that the extra-text wrapper gets a cell
					// of its own, indented by 10 pixels.
					new Label(parent, SWT.NONE); // a second label on our own
					new Label(parent, SWT.NONE);

					Composite labelWrapper = new Composite(parent, SWT.NONE);
					labelWrapper.setLayout(new GridLayout());
					GridDataFactory.fillDefaults().indent(10, 0).applyTo(labelWrapper);
					extraTextLabel = createPropertyExtraTextLabel(labelWrapper);

					new Label(parent, SWT.NONE);
				}
				else
					extraTextLabel = createPropertyExtraTextLabel(parent);

			break;
		case LABEL:
			// standalone direct label
			text = new CLabelEx(parent, SWT.NONE);
			text.setText(property.getText());
			text.setMargins(0, 0, 0, 0);// align to system border/padding labels
			if (SWTRenderer.isMorePropertyColumnsEnabled())
				GridDataFactory.swtDefaults().grab(false, false).span(3, 1).applyTo(text);
			else
				GridDataFactory.fillDefaults().grab(true, false).span(3, 1).applyTo(text);

			break;
		default:
			break;
		}

		// The text label's tooltip text is set empty, and enableTooltip is then applied to it in
		// the same way as to the name label.
		text.setToolTipText(""); //$NON-NLS-1$
		enableTooltip(text);

		// no single editor control here
		return null;
	}

	/**
	 * Returns null because no container composite is exposed.
	 */
	@Override
	public Composite getContainer()
	{
		return null;
	}

	@Override
	public void bindValues()
	{
		super.bindValues();

		if (text != null)
		{
			/* @formatter:off */
			final ISWTObservableValue labelWidgetValue = WidgetProperties.text().observeDelayed(250, text);
			final IPExValueProperty modelValueProperty = PExProperties.value(property.getSymbol(), new MyValueConverter(), true);
			final IObservableValue<?> labelModelValue = modelValueProperty.observe(property.getCompOwner());
			final Binding binding = dataBindingContext.bindValue(labelWidgetValue, labelModelValue);
			/* @formatter:on */

			createPropertyStatusDecoration(binding);
		}

		if (extraTextLabel != null)
			bindDetailText(extraTextLabel, dataBindingContext);
	}

	@Override
	public Object getEditControl()
	{
		return text;
	}

	@Override
	public String getToolTipText()
	{
		// For read-only properties the displayed value is put in front of the inherited hint
		// unless the hint already contains it; for example, hint "Name" and value "5" give
		// "5<br/>Name".
		String hint = super.getToolTipText();

		if (property.isReadOnly())
		{
			final String textValue = property.getUI_Text();
			if (hint == null)
				// rare, at least all have itemnames by default
				hint = textValue;
			else
				if (!hint.contains(textValue))
					hint = textValue + "<br/>" + hint; //$NON-NLS-1$
		}

		return hint;
	}

	@Override
	public int computeEditorMinWidth()
	{
		// The width is a 6-pixel spacer plus the preferred widths of the name and text labels,
		// plus the extra text capped at 40 when it sits to the right; for example, 50 + 30 + 70
		// gives 6 + 50 + 30 + 40 = 126.
		int width = 6; // at least spacer

		if (itemNameLabel != null)
			width += itemNameLabel.computeSize(-1, -1).x;
		if (text != null)
			width += text.computeSize(-1, -1).x;
		if (extraTextLabel != null && computeExtraTextPosition() == Types.ItemDisplayExtraText.DISPLAY_RIGHT)
			/* margins included */width += Math.min(extraTextLabel.computeSize(-1, -1).x, 40);

		return width;
	}

	/**
	 * A value converter which is reused in the ValueBinding of LabelGraphicalEditor
	 */
	private static class MyValueConverter extends RawStringValueConverter
	{
		public MyValueConverter()
		{
		}

		@Override
		public Object getItemValue(InspItem item)
		{
			// Only String values are escaped, so a literal '&' shows in the label and is not taken
			// as a mnemonic; other values pass through unchanged.
			Object value = super.getItemValue(item);
			// escaping the '&' necessary for the mnemonic bar
			if (value instanceof String)
				value = UtilsText.escapeMnemonicIndicatorCharacter((String) value);
			return value;
		}
	}

}
