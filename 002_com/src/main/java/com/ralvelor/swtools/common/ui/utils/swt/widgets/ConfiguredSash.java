package com.ralvelor.swtools.common.ui.utils.swt.widgets;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Sash;

/**
 * A vertical sash in a FormLayout parent, with an optional button that moves it to the left edge
 * and back.
 */
public class ConfiguredSash extends Sash
{

	private final static int SASH_COLOR_INDEX = 180;

	private final static int SASH_COLOR_ALPHA_INDEX = 30;

	private static final int GENERAL_POSITIONING_OFFSET = 0;

	private static final int DEFAULT_TOP_POSITIONING = 0;

	private static final int DEFAULT_BOTTOM_POSITIONING = 100;

	private static final int DEFAULT_LEFT_POSITIONING = 30;

	private static final int INITIAL_POSITION = 0;

	private static final int COLLAPSER_BUTTON_SIZE = 20;

	@Nullable
	private final Color sashColor;

	protected boolean collapsed = false;

	@NonNull
	private final static String leftArrow = "<";

	@NonNull
	private final static String rightArrow = ">";

	protected int lastIndex;

	@Nullable
	protected Button collapser;

	// used to move the collapser button up and left
	private static final int COLLAPSER_BUTTON_X_OFFSET = COLLAPSER_BUTTON_SIZE / 2;

	private static final int COLLAPSER_BUTTON_Y_OFFSET = 15;

	private int scrollbarOffset = 0;

	/**
	 * Constructor for the {@code ConfiguredSash} class with default configuration.
	 * 
	 * @param parent
	 *            the parent of the object.
	 */
	public ConfiguredSash(@NonNull Composite parent)
	{
		// The defaults span 0% to 100% of the height, start 30% from the left, and use grey
		// 180,180,180 with alpha 30.
		this(parent, SWT.VERTICAL | SWT.SMOOTH, DEFAULT_TOP_POSITIONING, GENERAL_POSITIONING_OFFSET, DEFAULT_BOTTOM_POSITIONING,
				GENERAL_POSITIONING_OFFSET, DEFAULT_LEFT_POSITIONING, GENERAL_POSITIONING_OFFSET, SASH_COLOR_INDEX, SASH_COLOR_INDEX,
				SASH_COLOR_INDEX, SASH_COLOR_ALPHA_INDEX, true);
	}

	/**
	 * Constructor for the {@code ConfiguredSash} class with the specified configuration.
	 * 
	 * @param parent
	 *            the parent of the object.
	 * @param style
	 *            the style of the object.
	 * @param top
	 *            the percentage to be used for the top positioning.
	 * @param topOffset
	 *            the pixel offset to be used for the top positioning.
	 * @param bottom
	 *            the percentage to be used for the bottom positioning.
	 * @param bottomOffset
	 *            the pixel offset to be used for the bottom positioning.
	 * @param left
	 *            the percentage to be used for the left positioning.
	 * @param leftOffset
	 *            the pixel offset to be used for the left positioning.
	 * @param redIndex
	 *            the number representing the red color of the sash in a RGB scheme.
	 * @param greenIndex
	 *            the number representing the green color of the sash in a RGB scheme.
	 * @param blueIndex
	 *            the number representing the blue color of the sash in a RGB scheme.
	 * @param alphaIndex
	 *            the number representing the transparency of the sash in a RGB scheme.
	 * @param needCollapser
	 *            a flag that defines whether or not a collapser button should appear on the sash.
	 */
	public ConfiguredSash(@NonNull Composite parent, int style, int top, int topOffset, int bottom, int bottomOffset, int left, int leftOffset,
			int redIndex, int greenIndex, int blueIndex, int alphaIndex, boolean needCollapser)
	{
		super(parent, style);

		// The parent must use FormLayout because FormData is attached below. This is checked only
		// when assertions are enabled.
		assert (parent.getLayout() instanceof FormLayout);

		final FormData sashData = new FormData();
		sashData.top = new FormAttachment(top, topOffset);
		sashData.bottom = new FormAttachment(bottom, bottomOffset);
		sashData.left = new FormAttachment(left, leftOffset);
		this.setLayoutData(sashData);

		final ConfiguredSash sash = this;

		this.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				final Object layoutData = sash.getLayoutData();
				if (layoutData != null)
				{
					final FormData data = (FormData) layoutData;
					// After a drag, the left attachment becomes an absolute pixel offset of e.x
					// from the left edge and replaces the percentage.
					data.left = new FormAttachment(INITIAL_POSITION, e.x);

					// Asks the sash's parent to re-layout the control.
					final Composite par = sash.getParent();
					if (par != null)
					{
						par.layout();
						if (collapser != null)
						{
							updateCollapser();
						}
					}
				}
			}
		});

		final RGB rgb = new RGB(redIndex, greenIndex, blueIndex);
		// Display.getCurrent() is null off the UI thread, so this must be constructed there. The
		// colour is released in dispose().
		this.sashColor = new Color(Display.getCurrent(), rgb, alphaIndex);

		sash.setBackground(sashColor);

		if (needCollapser)
		{

			// A Sash cannot hold children, so the button is a sibling created in the parent.
			final Button collapserLoc = new Button(parent, SWT.PUSH);

			collapserLoc.setVisible(true);
			collapserLoc.setEnabled(true);
			collapserLoc.setSize(COLLAPSER_BUTTON_SIZE, COLLAPSER_BUTTON_SIZE);
			collapserLoc.moveAbove(this);

			// Placed from the sash's current bounds. updateCollapser repositions it after each
			// layout.
			final Point location = this.getLocation();
			final int yLocation = location.y + this.getSize().y / 2 - COLLAPSER_BUTTON_Y_OFFSET;
			collapserLoc.setLocation(location.x, yLocation);

			collapserLoc.addSelectionListener(new SelectionAdapter()
			{
				@Override
				public void widgetSelected(SelectionEvent e)
				{
					// Collapsing remembers the current x and moves the sash to 0. Expanding
					// restores the remembered x. For example, a sash at 250 goes to 0, then back
					// to 250. The collapsed flag itself is set only in updateCollapser.
					lastIndex = (collapsed ? lastIndex : sash.getLocation().x);
					int offset = (collapsed ? lastIndex : INITIAL_POSITION);

					final Object layoutData = sash.getLayoutData();
					if (layoutData != null)
					{
						FormData data = (FormData) layoutData;
						data.left = new FormAttachment(INITIAL_POSITION, offset);

						// Asks the sash's parent to re-layout the control.
						final Composite par = sash.getParent();
						if (par != null)
						{
							par.layout();
							updateCollapser();
						}
					}
				}
			});
			collapserLoc.addControlListener(new ControlListener()
			{
				@Override
				public void controlResized(ControlEvent e)
				{
					updateCollapser();
				}

				@Override
				public void controlMoved(ControlEvent e)
				{
					updateCollapser();

				}
			});
			collapserLoc.setText(leftArrow);
			collapser = collapserLoc;
		}
	}

	/**
	 * Sets the collapser to be visible or hidden.
	 * 
	 * @param visible
	 *            a flag that defines whether or not the collapser should be visible.
	 */
	public void setCollapserVisible(boolean visible)
	{
		if (collapser != null)
		{
			collapser.setVisible(visible);
		}
	}

	/**
	 * An object representing the sash's collapser.
	 * 
	 * @return an object representing the sash's collapser.
	 */
	public @Nullable Button getCollapser()
	{
		return collapser;
	}

	/**
	 * Updates the button in the context the sash changed its location or size.
	 */
	public void updateCollapser()
	{
		final Point location = this.getLocation();
		final Button collapserLoc = this.collapser;
		// Derived only from x being 0, so a sash dragged fully left also counts as collapsed.
		collapsed = (location.x == INITIAL_POSITION);
		// Callers must only use this on a sash built with a collapser.
		assert (collapserLoc != null);

		// Centres the button vertically with a 15 px lift. For example, a sash at y 0 that is 400
		// high gives 0 + 200 - 15 = 185.
		final int yLocation = location.y + this.getSize().y / 2 - COLLAPSER_BUTTON_Y_OFFSET;
		// When expanded, the button sits left of the sash. For example, x 300 with no scrollbar
		// offset gives 300 - 20 - 10 = 270. When collapsed it sits at 0.
		final int xLocation = collapsed ? location.x : location.x - COLLAPSER_BUTTON_SIZE - COLLAPSER_BUTTON_X_OFFSET - scrollbarOffset;
		collapserLoc.setLocation(xLocation, yLocation);

		// moveAbove(null) puts the button above all its siblings.
		collapserLoc.moveAbove(null);
		collapserLoc.setText(collapsed ? rightArrow : leftArrow);
		collapserLoc.setSize(COLLAPSER_BUTTON_SIZE, COLLAPSER_BUTTON_SIZE);
		collapserLoc.setVisible(true);
	}

	@Override
	public void dispose()
	{
		// The button belongs to the parent, not the sash, so it is not disposed with the sash and
		// must be released here.
		super.dispose();
		if (this.sashColor != null)
		{
			this.sashColor.dispose();
		}
		if (this.collapser != null)
		{
			this.collapser.dispose();
		}
	}

	/**
	 * Allows subclassing of this SWT widget.
	 */
	protected void checkSubclass()
	{
		// does nothing
	}

	/**
	 * Sets the offset for the placement of the sash collapser button according to the associated scrollbar location.
	 * 
	 * @param offset
	 *            the offset to be used to move the button for offset pixels to the left of the sash.
	 */
	public void setScrollbarOffset(int offset)
	{
		scrollbarOffset = offset;

	}
}
