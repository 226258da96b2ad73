/*
 * A non-blocking tool dialog that paints a legend of diagram symbols on a canvas and then resizes
 * its own shell to fit what was drawn. createDialogArea builds a margin-free one-column grid
 * holding the canvas and keeps both the canvas and the container in fields. On every paint, the
 * listener fills the background and calls drawAll. drawAll draws one sample element per row
 * (wires, pins, rectangles, an icon) next to a shared text field, moving two transforms down row
 * by row and merging every drawn bounding box. The merged box then sets the shell size, which is
 * centred on the parent shell when there is one.
 */
package com.ralvelor.swtools.clocks.ui;

import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramCanvas;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.BoundingBox;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Color;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Icon;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Rectangle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.TextField;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Wire;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class DiagramLegend extends Dialog {
	
	/// SWT canvas which is used to paint on
	protected @Nullable Canvas mCanvas;
	/// Composite under the canvas (needed for resizing)
	private Composite mComposite;
	
	public DiagramLegend(Shell parentShell) {
		super(parentShell);
	}
	
	@Override
	protected @Nullable Control createDialogArea(Composite parent) {
		Composite container = (Composite)super.createDialogArea(parent);
		GridLayout layout = new GridLayout(1, false);
		// Spacing and margins are all zero, so the canvas is the only thing in the container and
		// fills it to the edges.
		layout.verticalSpacing = 0;
		layout.horizontalSpacing = 0;
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		container.setLayout(layout);
		
		// NO_BACKGROUND stops SWT from clearing the canvas before painting, so DrawListener has to
		// fill the whole area itself; DOUBLE_BUFFERED draws off-screen first.
		Canvas canvas = new Canvas(container, SWT.NO_BACKGROUND | SWT.DOUBLE_BUFFERED);
		
		GridData data = new GridData(SWT.FILL, SWT.FILL, true, true);
		canvas.setLayoutData(data);
		canvas.addPaintListener(new DrawListener());
		
		// The fields are set only after the canvas is fully set up; the paint listener and the
		// resize step in drawAll read them.
		mCanvas = canvas;
		mComposite = container;
		
		return container;
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.get().DiagramLegend_DialogTitle);
	}

	@Override
	protected void setShellStyle(int newShellStyle) {
		// The requested style is ignored and always replaced by trim plus tool style without a
		// modal flag; with blocking turned off, open() returns at once and the legend stays open
		// beside the editor.
		super.setShellStyle(SWT.DIALOG_TRIM | SWT.TOOL);
		setBlockOnOpen(false);
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// No buttons are created. Setting the button bar's margin to zero keeps the empty bar from
		// adding height. The cast depends on JFace giving the button bar a GridLayout.
		GridLayout layout = (GridLayout)parent.getLayout();
		layout.marginHeight = 0;
	}

	protected class DrawListener implements PaintListener {
		@Override
		public void paintControl(PaintEvent e) {
			Canvas canvas = mCanvas;
			// Painting is skipped until createDialogArea has stored the canvas.
			if (canvas == null || e == null) {
				return;
			}
			
			Point size = canvas.getSize();

			Color bgColor = DiagramStyleProvider.getBgColor();

			// save original background color and use own background during paint
			org.eclipse.swt.graphics.Color swtColorOrig = e.gc.getBackground();
			e.gc.setBackground(bgColor.getSWTColor());
			e.gc.fillRectangle(0, 0, size.x, size.y);
			if (swtColorOrig != null && !swtColorOrig.isDisposed()) {
				e.gc.setBackground(swtColorOrig);
			}
			e.gc.setAntialias(SWT.ON);
			drawAll(e);
		}
	}

	/**
	 * Runs on every paint. It draws each legend row in a fixed order, using two transforms:
	 * itemTransform for the symbol column and descTransform for the text column. Both move down by
	 * offset (30 px) per row, and each row's element and text boxes are merged into bb. The final
	 * size is taken from bb and descTransform.
	 */
	protected void drawAll(@NonNull PaintEvent e) {
		final double fontSize = 7.0;
		
		final int margin = 15;
		final int textHoffset = 50;
		final int textVmargin = 9;
		final int itemWidth = 30;
		final int offset = itemWidth;
		final int itemHeight = 15;
		final int pinScale = 6;
		final int iconHoffset = 10;
		
		AffineTransform itemTransform = new AffineTransform();
		AffineTransform descTransform = new AffineTransform();
		
		// Starts empty and grows through merge, which returns the box that is assigned back; after
		// the last row it covers every drawn symbol and text.
		BoundingBox bb = new BoundingBox();
		
		descTransform.setToScale(fontSize, 1.0);
		// One TextField serves every row; each row changes only its text through updateText.
		// initialize() sits outside the assert, so it runs even when assertions are off.
		TextField description = new TextField("", new Point2D.Double(0,0), "");
		boolean initSuccessful = description.initialize(); assert initSuccessful;
		
		// One 30-unit horizontal wire is reused for all seven wire rows. Each row sets appearance
		// and status again with two update calls before it draws.
		GraphicalElement elem = new Wire(new Point2D.Double(), new Point2D.Double(itemWidth, 0.0));
		
		DiagramStyleProvider styleProvider = new DiagramStyleProvider();
		
		// Normal wire -------------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_NormalWire));
		
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_FINE);
		
		itemTransform.translate(margin, margin);
		// Because translate is applied after setToScale(7, 1), x is in scaled units: (50 + 15) / 7
		// ≈ 9.29 units becomes 65 px. Y is unscaled, so the text sits 9 px down, and each later
		// translate(0, 30) moves it exactly 30 px.
		descTransform.translate((textHoffset + margin)/fontSize, textVmargin);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Inactive wire -----------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_InactiveWire));
		
		elem.update(DrawState.State.APPEARANCE_INACTIVE);
		elem.update(DrawState.State.STATUS_FINE);
		
		// From here on, each row moves both columns down by offset, which is 30 px.
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Selected wire -----------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_SelectedWire));
		
		elem.update(DrawState.State.APPEARANCE_ACTIVE);
		elem.update(DrawState.State.STATUS_FINE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Error wire --------------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_ErrorWire));
		
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_ERROR);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Error + Selected wire ---------------------------------------------------------------------------------------

		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_SelectedErrorWire));
		
		elem.update(DrawState.State.APPEARANCE_ACTIVE);
		elem.update(DrawState.State.STATUS_ERROR);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Disabled wire -----------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_DisabledWire));
		
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_DISABLED);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());

		// Unavailable wire --------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_UnavailableWire));
		
		elem.update(DrawState.State.APPEARANCE_INACTIVE);
		elem.update(DrawState.State.STATUS_UNAVAILABLE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Wire direction (pin) ----------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_SignalDirection));

		// The pin end is (30 − 14) / 6 ≈ 2.67 units. With scale 6 that is 16 px, and after the 7
		// px shift on the pin transform the pin spans x = 7 to 23 inside the 30 px item column.
		elem = new Pin(new Point2D.Double(), new Point2D.Double((itemWidth-14.0)/pinScale, 0.0), Pin.Direction.TO_RIGHT, Pin.Type.NORMAL, true);
		
		elem.update(DrawState.State.APPEARANCE_INACTIVE);
		elem.update(DrawState.State.STATUS_FINE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		// The pin is too small, so its join curve, arrow and other details are calculated from the original (defsize)
		// of item. After that, all those items can be scaled up without any visual artefacts (regardless center of 
		// scaling).
		
		AffineTransform pinTransform = new AffineTransform(itemTransform);
		// The shift comes before the scale, so the 7 is in pixels and not in pin units.
		pinTransform.translate(7, 0);
		pinTransform.scale(pinScale, pinScale);
		
		elem.draw(pinTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_TeleportOutput));

		elem = new Pin(new Point2D.Double(), new Point2D.Double((itemWidth-14.0)/pinScale, 0.0), Pin.Direction.TO_RIGHT, Pin.Type.DOUBLE_ARROW, true);

		elem.update(DrawState.State.APPEARANCE_INACTIVE);
		elem.update(DrawState.State.STATUS_FINE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		// The pin transform is rebuilt from a copy each time, so the ×6 scale never reaches
		// itemTransform, which the following rows still use.
		pinTransform = new AffineTransform(itemTransform);
		pinTransform.translate(7, 0);
		pinTransform.scale(pinScale, pinScale);
		
		elem.draw(pinTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Node ---------------------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_NormalElement));
		
		elem = new Rectangle(new Point2D.Double(), new Point2D.Double(itemWidth, itemHeight));

		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_FINE);
		
		// 3 * 30 / 4 uses integer division and gives 22, while the text still moves 30. From this
		// row on, symbols sit 8 px higher relative to their descriptions than in the wire rows.
		itemTransform.translate(0.0, 3*offset/4);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());

		// Node with error ---------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_ErrorElement));
		
		// The same 30×15 rectangle is reused for the node rows and only its state changes between
		// draws.
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_ERROR);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Disabled node ---------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_DisabledElement));
		
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_DISABLED);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Unavailable node --------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_UnavailableElement));
		
		elem.update(DrawState.State.APPEARANCE_NORMAL);
		elem.update(DrawState.State.STATUS_UNAVAILABLE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Selected node -----------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_SelectedElement));
		
		elem.update(DrawState.State.APPEARANCE_ACTIVE);
		elem.update(DrawState.State.STATUS_FINE);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());
		
		// Node on boundary --------------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_BoundaryElement));
		
		// Only BOUNDARY_FLAG is passed. This row sends no appearance or status update, so nothing
		// set by the selected-node row above is reset here.
		elem.update(DrawState.State.BOUNDARY_FLAG);
		
		itemTransform.translate(0.0, offset);
		descTransform.translate(0.0, offset);
		
		elem.draw(itemTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());

		// Uncertain init icon -----------------------------------------------------------------------------------------
		
		description.updateText(UtilsText.safeString(Messages.get().DiagramLegend_UncertainInitIcon));
		
		// The icon is loaded from a resource path and drawn at 0.8 of the diagram canvas's default
		// zoom.
		elem = new Icon("icons/init_info.png", new Point2D.Double(), 0.8 * DiagramCanvas.DEFAULT_ZOOM);
		
		itemTransform.translate(0.0, offset);
		// A clone lets the icon move 10 px right without shifting itemTransform.
		AffineTransform iconTransform = (AffineTransform)itemTransform.clone();
		iconTransform.translate(iconHoffset, 0.0);
		descTransform.translate(0.0, offset);
		
		elem.draw(iconTransform, e, styleProvider);
		description.draw(descTransform, e, styleProvider);
		bb = bb.merge(elem.getBoundingBoxDS()).merge(description.getBoundingBoxDS());

		// SIZE
		
		Point2D size = descTransform.transform(bb.getBottomRightCornerDS(), null);
				
		// This runs at the end of every paint, so each repaint recomputes the shell size and
		// resets its bounds. The composite is checked for null and disposal first.
		UIJobHelper.runNowOrInJob( () -> {
			if (mComposite == null || mComposite.isDisposed()) {
				return;
			}
			Shell modalShell = mComposite.getShell();
    		// The size hints are the far corner of the drawn content plus the 15 px margin on the
    		// right and bottom, cut down to whole pixels.
    		Point computedSize = modalShell.computeSize((int)(size.getX() + margin), (int)(size.getY() + margin));
			Composite parentShell = modalShell.getParent();
			if (parentShell instanceof Shell) {
				org.eclipse.swt.graphics.Rectangle bounds = parentShell.getBounds();
				// Centres the dialog on the parent. For example, parent x = 100 and width = 800
				// with a computed width of 300 gives newX = 100 + (800 − 300) / 2 = 350.
				int newX = bounds.x + ((bounds.width - computedSize.x) / 2);
				int newY = bounds.y + ((bounds.height - computedSize.y) / 2);
				modalShell.setBounds(newX, newY, computedSize.x, computedSize.y);
			}
			else {
				// Without a parent shell, only the size is applied and the position is left as it
				// is.
				modalShell.setSize(computedSize);
			}
		}, "Diagram legend resize", null);
	}
}
