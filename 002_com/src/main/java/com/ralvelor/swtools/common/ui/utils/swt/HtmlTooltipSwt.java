package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.window.DefaultToolTip;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;

/**
 * Tooltip of a control that shows HTML text (converted by {@link HtmlStyledText}). The text is the one set by
 * {@link #setText(String)}, or, when a tooltip provider is given, the text of the provider
 * ({@link ITooltipProvider2} for the position of the mouse, {@link ITooltipProvider}).
 */
public class HtmlTooltipSwt extends DefaultToolTip implements HtmlTooltip {

	/** Maximal width of the tooltip text in pixels; longer lines wrap */
	private static final int MAX_WIDTH = 600;

	/** Provider of the tooltip text, or null to show the set text */
	private @Nullable Object tooltipProvider;

	/**
	 * Tooltip showing the text set by {@link #setText(String)} or given by {@link #getText(Event)}.
	 * @param control control to show the tooltip for
	 */
	public HtmlTooltipSwt(@NonNull Control control) {
		this(control, null);
	}

	/**
	 * @param control control to show the tooltip for
	 * @param tooltipProvider provider of the tooltip text ({@link ITooltipProvider} or {@link ITooltipProvider2}),
	 *            or null to show the set text
	 */
	public HtmlTooltipSwt(@NonNull Control control, @Nullable Object tooltipProvider) {
		super(control);
		this.tooltipProvider = tooltipProvider;
	}

	@Override
	public @Nullable Object getTooltipProvider() {
		return tooltipProvider;
	}

	@Override
	public void setTooltipProvider(@Nullable Object tooltipProvider) {
		this.tooltipProvider = tooltipProvider;
	}

	@Override
	public void requestShift(@NonNull Point shift) {
		setShift(shift);
	}

	@Override
	public @NonNull Object getTooltip() {
		return this;
	}

	/**
	 * @return the text of the tooltip provider, or the set text when there is no provider
	 */
	@Override
	protected @Nullable String getText(Event event) {
		Object provider = tooltipProvider;
		if (provider instanceof ITooltipProvider2) {
			return ((ITooltipProvider2) provider).getToolTipText(event);
		}
		if (provider instanceof ITooltipProvider) {
			return ((ITooltipProvider) provider).getToolTipText();
		}
		return super.getText(event);
	}

	@Override
	protected Composite createToolTipContentArea(Event event, Composite parent) {
		return createHtmlContentArea(parent, getText(event));
	}

	/**
	 * Creates the content of a tooltip showing the HTML text.
	 * @param parent parent of the content (the tooltip shell)
	 * @param html HTML text to show, may be null
	 * @return the content
	 */
	static @NonNull Composite createHtmlContentArea(@NonNull Composite parent, @Nullable String html) {
		final Display display = parent.getDisplay();
		final Composite composite = new Composite(parent, SWT.NONE);
		composite.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		GridLayoutFactory.fillDefaults().margins(3, 3).applyTo(composite);

		final HtmlStyledText converter = new HtmlStyledText(display);
		converter.setText((html != null) ? html : ""); //$NON-NLS-1$
		final StyledText text = new StyledText(composite, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
		text.setBackground(display.getSystemColor(SWT.COLOR_INFO_BACKGROUND));
		text.setForeground(display.getSystemColor(SWT.COLOR_INFO_FOREGROUND));
		text.setText(converter.toPlainText());
		text.setStyleRanges(converter.getStyleRanges());
		final Point size = text.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		GridDataFactory.fillDefaults().grab(true, true)
				.hint((size.x > MAX_WIDTH) ? MAX_WIDTH : SWT.DEFAULT, SWT.DEFAULT).applyTo(text);
		return composite;
	}
}
