package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Text;

/**
 * This is a Canvas widget that can have toolTips.
 */
public class CanvasWithToolTips extends Canvas implements IToolTipProvider
{
	private static Logger LOGGER = LogManager.getLogger(CanvasWithToolTips.class);

	transient SWTFactoryProxy swtFactory = SWTFactoryProxy.INSTANCE;

	protected static final long serialVersionUID = 1L;

	private final static @NonNull String NO_PADDING_VARIANT = "no_padding";

	/**
	 * The tool tips associated to this canvas.
	 */
	protected @NonNull List<@NonNull ToolTipArea> toolTipAreas = Collections.emptyList();

	/**
	 * The SWT Text object associated to this canvas. They are not used in SWT, but in RAP, as a fallback way to show
	 * tooltips.
	 */
	protected @NonNull List<@NonNull Text> texts = new ArrayList<>();

	/**
	 * The event types forwarded from the tooltip Text widgets to this canvas.
	 */
	protected final int @NonNull [] eventTypes;

	/**
	 * Creates a canvas with tooltips, forwarding mouse down, mouse up and mouse double click events.
	 *
	 * @param parent
	 *            parent
	 * @param style
	 *            graphic style
	 */
	public CanvasWithToolTips(Composite parent, int style)
	{
		// 3, 8 and 4 are the SWT event constants for mouse down, mouse double click and mouse up,
		// matching the description above.
		this(parent, style, 3, 8, 4);
	}

	/**
	 * Creates a canvas with tooltips.
	 *
	 * @param parent
	 *             the parent composite of this canvas
	 * @param style
	 *             the style
	 * @param eventTypes
	 *             types of events
	 */
	public CanvasWithToolTips(Composite parent, int style, int @NonNull ... eventTypes)
	{
		super(parent, style);

		// Goes to the superclass because this class's setLayout throws. The Text overlays are
		// placed with FormData, so the layout must stay a FormLayout.
		super.setLayout(new FormLayout());

		this.eventTypes = eventTypes;

		// On desktop SWT, tooltips are served through getToolTipAt. Under RAP, setToolTips builds
		// Text overlays instead.
		if (!Rap.isActive())
		{
			swtFactory.enableToolTips(this, this);
		}
	}

	/**
	 * Draws the coordinates for the tool tip areas.
	 *
	 * @param gc
	 *            the graphics context to draw with
	 * @param swtColor
	 *            the color of the drawn rectangles
	 */
	public void drawToolTipAreas(@NonNull GC gc, @NonNull Color swtColor)
	{
		// The caller's foreground and line width are saved and restored, so the GC leaves this
		// method unchanged.
		Color swtColorOrig = gc.getForeground();
		int swtLineWidthOrig = gc.getLineWidth();
		gc.setForeground(swtColor);
		gc.setLineWidth(2);
		toolTipAreas.forEach(x -> gc.drawRectangle(x.getArea()));
		gc.setLineWidth(swtLineWidthOrig);

		if (null != swtColorOrig)
			gc.setForeground(swtColorOrig);
	}

	@Override
	public void setLayout(Layout layout)
	{
		// Replacing the FormLayout would break the FormData placement used by createText and
		// positionText.
		throw new UnsupportedOperationException("Can not set layout for: " + CanvasWithToolTips.class.getSimpleName());
	}

	@Override
	public @Nullable String getToolTipAt(int x, int y)
	{
		// The first area in list order that contains the point and has a non-null tooltip wins.
		// Otherwise the canvas's own tooltip text is used.
		String toolTipText = null;
		for (ToolTipArea toolTipArea : toolTipAreas)
		{
			if (!toolTipArea.getArea().contains(x, y))
				continue;

			toolTipText = toolTipArea.getToolTip();
			if (toolTipText != null)
				break;

		}

		if (toolTipText == null)
			toolTipText = getToolTipText();

		return toolTipText;
	}

	public void resetToolTipsAreas()
	{
		// Reapplies the current list so the RAP overlays are rebuilt from it.
		setToolTips(toolTipAreas);
	}

	/**
	 * Set the tooltip on this canvas.
	 *
	 * @param toolTipAreas
	 *            the tooltip to show
	 */
	public void setToolTips(@NonNull List<@NonNull ToolTipArea> toolTipAreas)
	{
		// The list is stored by reference. Outside RAP nothing else happens.
		this.toolTipAreas = toolTipAreas;
		if (Rap.isActive())
		{
			int processedTexts = 0;
			for (ToolTipArea toolTipArea : toolTipAreas)
			{

				Rectangle area = toolTipArea.getArea();
				String toolTip = toolTipArea.getToolTip();
				if (toolTip == null)
					continue;

				// move the Text widget (used to show tooltips on RAP) and
				// change the text of the tooltip (or it stays hidden)
				Text text = null;
				// Text widgets are reused in list order, and a new one is created only when the
				// pool runs short. Areas without a tooltip use no widget.
				if (processedTexts < texts.size())
				{
					text = texts.get(processedTexts);
					positionText(text, area);
				}
				else
				{
					text = createText(area);
					texts.add(text);
				}
				// A failure is logged and the loop goes on, so one bad tooltip does not stop the
				// remaining areas.
				try
				{
					text.setToolTipText(toolTip);
				}
				catch (Exception e)
				{
					LOGGER.log(Level.SEVERE, "Cannot set the tooltip in RAP, probably malformed html", e);
				}
				processedTexts++;
				swtFactory.setTestId(text, "clocksDiagram_" + toolTipArea.getSymbolId());

			}
			// for the remaining unused Text objects, remove the tooltip
			while (processedTexts < texts.size())
			{
				texts.get(processedTexts).setToolTipText(null);
				swtFactory.setTestId(texts.get(processedTexts), "");
				processedTexts++;
			}
			// Needed so the new FormData positions take effect.
			layout();
		}
	}

	@Override
	public void setMenu(Menu menu)
	{
		super.setMenu(menu);
		// Overlays cover the canvas, so they need the same menu for a right click over them to
		// show it.
		for (Text text : texts)
		{
			text.setMenu(menu);
		}
	}

	private @NonNull Text createText(@NonNull Rectangle area)
	{
		final Text text = new Text(this, SWT.READ_ONLY);
		swtFactory.enableHtmlTooltip(text);
		FormData compFormData = new FormData(area.width, area.height);
		compFormData.left = new FormAttachment(0, area.x);
		compFormData.top = new FormAttachment(0, area.y);
		text.setLayoutData(compFormData);
		text.setMenu(this.getMenu());

		for (final int eventType : eventTypes)
		{
			registerListener(text, eventType);
		}
		swtFactory.setCustomVariant(text, NO_PADDING_VARIANT);

		final Display display = text.getDisplay();
		// Transparent so the canvas drawing stays visible under the overlay.
		text.setBackground(display.getSystemColor(SWT.COLOR_TRANSPARENT));

		return text;
	}

	private void registerListener(@NonNull Text text, int eventType)
	{
		// Coordinates are shifted from overlay-relative to canvas-relative. For example, a click
		// at (5,3) in a Text placed at (100,40) is forwarded as (105,43), with this canvas as the
		// source.
		text.addListener(eventType, event -> {
			final Rectangle bounds = text.getBounds();
			event.x += bounds.x;
			event.y += bounds.y;
			event.widget = this;
			event.item = this;
			notifyListeners(eventType, event);
		});
	}

	private static void positionText(@NonNull Text text, @NonNull Rectangle area)
	{
		FormData txtFormData = new FormData(area.width, area.height);
		txtFormData.left = new FormAttachment(0, area.x);
		txtFormData.top = new FormAttachment(0, area.y);
		text.setLayoutData(txtFormData);

	}

	public @NonNull List<@NonNull ToolTipArea> getToolTipAreas()
	{
		return toolTipAreas;
	}

}
