/*
 * Draws a connector (expansion header) as a grid of pin circles, reusing the side-pin package
 * drawing of its parent with zero body offsets, no resource space and no display modes. The
 * connector storage and the connector definition are read from the IOView's data under
 * ExpansionHeaderView keys. updatePinLocations must run before drawing: it stores the package
 * rectangle and processor package, precomputes row and column rectangles, and fills the pin map
 * keyed by grid point, placing each pin by its connector pin ID and the definition's numbering
 * style. Pin labels come from the connector pin according to a label mode, and changing that mode
 * redraws the view.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage.packages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.core.db.IConnectorPin;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorDefinition;
import com.ralvelor.swtools.core.expansionheaders.definition.ConnectorPinNumbering;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.provider.configuration.storage.pins.StorageConnector;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.ui.targetcpu.views.ExpansionHeaderView;

import java.awt.Graphics2D;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Hashtable;
import java.util.function.Supplier;
import java.util.logging.Logger;

import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;

/**
 * This packager draws package for connector.
 * Inherits all functionality from PackagePinOnSide. Class is to modify functions to acts as connector.
 *
 */
public class PackageConnector extends PackagePinOnSide
{

	@NonNull
	private final Logger LOGGER = LogManager.getLogger(PackageConnector.class);

	/**
	 * Selects which connector pin name getPinLabel returns; it starts at HEADER and changes only
	 * through setPinLabelMode.
	 */
	@NonNull
	private ConnectorPinLabelMode pinLabelMode = ConnectorPinLabelMode.HEADER;

	public PackageConnector(IOView ioview)
	{
		super(ioview);
	}

	@NonNull
	StorageConnector getConnectorStorage()
	{
		// The view is expected to hold the storage under this key; the assertion checks this only
		// when assertions are enabled.
		final StorageConnector storage = (StorageConnector) ioview.getData(ExpansionHeaderView.DATA_KEY_CONNECTOR_STORAGE);
		assert(storage != null);
		return storage;
	}

	@Override
    public void draw(@NonNull Graphics2D gd)
    {
		// Only the label is drawn, through the parent's drawCPULabel; no package body is painted
		// for a connector.
		drawCPULabel(gd, true);
    }

	@Override
    public boolean isPin1SignVisible()
    {
		return true;
	}

	@Override
    public Rectangle getSpaceForResource()
	{
		// An empty rectangle reserves no area for resource drawing.
		return new Rectangle(0, 0, 0, 0);
	}

	@Override
	protected Point getCoordinates(ICpuPin pin)
	{
		// The default of 1 maps a non-connector pin to index 0 when assertions are disabled.
		int index = 1;
		if (pin instanceof IConnectorPin) {
			// TODO support for processor pins that are part of connectors ?
			index = ((IConnectorPin) pin).getConnectorPinId();
		} else {
			assert(false);
		}
		index = index - 1; // suppose ID starts at 1
		int x;
		int y;
		int numVert = cpuPackage.getNumPinsVert();
		switch (getNumberingStyle()) {
			// The first numHoriz indexes fill row 0 left to right, and any later index goes to row
			// 1 right to left. With numHoriz 10, ID 3 gives index 2 and point (2,0); ID 13 gives
			// index 12, so x = 10-2-1 = 7 and y = 1.
			case CIRCULAR: {
				final int numHoriz = cpuPackage.getNumPinsHoriz();
				if (index/numHoriz == 0) {
					x = index;
					y = 0;
				} else {
					x = numHoriz-(index%numHoriz)-1;
					y = 1;
				}
				break;
			}
			// Pins fill column by column. With numVert 2, ID 5 gives index 4 and point (2,0), and
			// ID 6 gives (2,1).
			default: {
				y = index%numVert;
				x = index/numVert;
				break;
			}
		}

        return new Point(x, y);
	}

	private ConnectorPinNumbering getNumberingStyle()
	{
		// If the view holds no ConnectorDefinition and assertions are disabled, ZIG_ZAG is used,
		// which falls into the column-major branch of getCoordinates.
		final Object connectorDefinition = ioview.getData(ExpansionHeaderView.DATA_KEY_CONNECTOR_DEFINITION);
		if (connectorDefinition instanceof ConnectorDefinition) {
			return ((ConnectorDefinition)connectorDefinition).getType().getNumberingStyle();
		} else {
			assert(false);
			return ConnectorPinNumbering.ZIG_ZAG;
		}
	}

	@Override
    public int getNeededSpaceAroundPackage(int options)
	{
		return 0;
	}

	@Override
	public @NonNull Point getPackageOffset()
	{
		return new Point(0, 0);
	}

	@Override
	public boolean isInPinNameArea(@NonNull Point point, @NonNull ICpuPin pin)
	{
		return super.isInPinNameArea(point, pin); // test implementation from parent class
	}

	@Override
	public @NonNull String @Nullable[] getDisplayModes()
	{
		return null; // not used
	}

	@Override
	public @Nullable String getDisplayModeLabel(@NonNull String modeId)
	{
		return null; // not used
	}

	@Override
	protected @Nullable String getPackageText()
	{
		return null; // not used
	}

	@Override
	protected @NonNull String getPinLabel(@NonNull ICpuPin pin)
	{
		// The label stays empty when the pin is not an IConnectorPin.
		String label = "";
		if (pin instanceof IConnectorPin) {
			final IConnectorPin headerPin = (IConnectorPin) pin;
			switch (pinLabelMode) {
				case HEADER:
					label = headerPin.getConnectorHeaderPinName();
					if (label.isEmpty()) {
						// When the header name is empty, connector name and pin ID are joined, so
						// connector J1 with pin 7 gives "J1[7]"; Integer.toString keeps
						// MessageFormat from adding digit grouping to large IDs.
						label = MessageFormat.format("{0}[{1}]", headerPin.getConnectorName(), Integer.toString(headerPin.getConnectorPinId()));  //$NON-NLS-1$
					}
					break;
				case BOARD:
					label = headerPin.getConnectorBoardPinName();
					break;
				case ROUTING:
					label = headerPin.getName();
					break;
				default:
					break;
			}
		}
		return label;
	}

	@Override
	public void updatePinLocations(ProcessorPackage curPackage, double pkgScale, Rectangle curPackageRect)
	{
		packageRect = curPackageRect; // store requested rectangle
		cpuPackage = curPackage; // mark processor package
        // A new map on each call drops the pin positions of any earlier layout.
        pinsRectanglesHash = new Hashtable<Point,PinDrawInfo>(0); // create empty hash map

		final float curPckgPinWidth = curPackage.getPinWidth();
		final float curPckgPinLength = curPackage.getPinLength();

		final int pinWidth = (int)Math.floor(pkgScale * curPckgPinWidth);
		final int pinLength = (int)Math.floor(pkgScale * curPckgPinLength);
		final int pinSize = Math.max(pinWidth, pinLength); // maximum of pin width or length
		final double curPin2EdgeHoriz = curPackage.getPin2EdgeHoriz();
		final double curPin2EdgeVert = curPackage.getPin2EdgeVert();

		final int _curPckgNumPinsHoriz = curPackage.getNumPinsHoriz();
		final int _curPckgNumPinsVert  = curPackage.getNumPinsVert();

		// The unrotated counts are kept in the fields; the values passed through rotatedValueInt
		// drive the geometry below.
		packageNumOfPinsHoriz = _curPckgNumPinsHoriz; 
		packageNumOfPinsVert = _curPckgNumPinsVert;
		
		final int curPckgNumPinsHoriz = rotatedValueInt(_curPckgNumPinsHoriz, _curPckgNumPinsVert);
		final int curPckgNumPinsVert  = rotatedValueInt(_curPckgNumPinsVert, _curPckgNumPinsHoriz);
		
		// Offset is twice the floor of both pin-to-edge gaps plus pinSize; with a gap of 1.5 and
		// pinSize 4 this is 2 * floor(7) = 14.
		final int _startXoffset = 2 * (int) Math.floor(curPin2EdgeHoriz + curPin2EdgeHoriz + pinSize);
		final int _startYoffset = 2 * (int) Math.floor(curPin2EdgeVert + curPin2EdgeVert + pinSize);
		
		final int startXoffset = rotatedValueInt(_startXoffset, _startYoffset); 
		final int startYoffset = rotatedValueInt(_startYoffset, _startXoffset);
		
		final int pin2pinCorrectionFor1Row = ( curPckgNumPinsHoriz == 1 ) ? pinSize:0;
		// Spacing spreads the width left after both offsets over the gaps between pins; width 200,
		// offset 14 and 10 pins give (200-28)/9 ≈ 19.1. Math.max keeps a single pin from dividing
		// by zero.
		final double pin2pinHoriz = (float)( curPackageRect.width  - (startXoffset * 2) + pin2pinCorrectionFor1Row ) / Math.max(1, curPckgNumPinsHoriz - 1);

		final int pin2pinCorrectionFor1RowVert = ( curPckgNumPinsVert == 1 ) ? 2 * pinSize:0;
		final double pin2pinVert  = (float)( curPackageRect.height - (startYoffset * 2) + pin2pinCorrectionFor1RowVert ) / Math.max(1,curPckgNumPinsVert - 1);
		// A third of the smaller spacing sets the circle diameter; 19.1 gives round(6.37) = 6.
		final int circleSize = (int)Math.round(Math.min(pin2pinHoriz, pin2pinVert) / 3.0);

        final Collection<ICpuPin> pins = ioview.getPins();
        // Without pins the map stays empty, though the rectangle and package are already stored.
        if (pins == null) return;

		// The array is sized by the larger count because its entries supply column x and width and
		// row y and height alike.
		precomputedCoordinates = computePinMatrixRectangles(Math.max(curPckgNumPinsHoriz, curPckgNumPinsVert), 
				curPackageRect, startXoffset, startYoffset, pin2pinHoriz, pin2pinVert);
		
        // A pin whose coordinates fall outside the precomputed matrix is logged and skipped.
        for (ICpuPin pin : pins) {
            try {
                // TODO check pin type
                PinDrawInfo pinInfo = new PinDrawInfo(PackageGeneric.PinPackageType.CLASSIC);
                pinInfo.setPin(pin);

                // check the pin's highlight attribute
				final PeripheralsPinsConfiguration.HighlightType result = highlightedPins.get(pin instanceof IConnectorPin ? ((IConnectorPin)pin).getProcessorPin() : pin);
                pinInfo.setHighlightType(result);

                // get X, Y position of the pin
				Point pinXY = getCoordinates(pin);

				if ("pinsPackageBottom".equals(currentMode)) { //$NON-NLS-1$
					// flip to other side as pins are numbered differently
                	pinXY.x = _curPckgNumPinsHoriz - pinXY.x - 1; 
                }

				if (pinXY.x == 0) {
					final int y = pinXY.y;
				}

				// set location of rectangle for Pin based on package type
				pinXY = rotatePinCoords(pinXY);

                // Column x and width come from entry pinXY.x, row y and height from entry pinXY.y;
                // an index past the array throws the exception caught below.
                Rectangle pinArea = new Rectangle(
                		precomputedCoordinates[pinXY.x].x,
                		precomputedCoordinates[pinXY.y].y,
                		precomputedCoordinates[pinXY.x].width,
                		precomputedCoordinates[pinXY.y].height);

                // circle will be drawn to location of rectangle
                Rectangle pinRect = new Rectangle(
						pinArea.x + pinArea.width / 2 - Math.round(circleSize / (float) 2.0),
						pinArea.y + pinArea.height / 2 - Math.round(circleSize / (float) 2.0),
						circleSize, circleSize);
                pinInfo.setCircleArea(pinRect);
                pinInfo.setPinArea(pinArea);

				// Two pins on the same grid point keep the later one; the replaced pin is logged
				// at config level.
				final PinDrawInfo overwrittenPinInfo = pinsRectanglesHash.put(pinXY, pinInfo);
                if (overwrittenPinInfo != null) {
                	final ICpuPin overwrittenPin = overwrittenPinInfo.getPin();
                	final String overwrittenPinId = overwrittenPin != null ? overwrittenPin.getId() : null;
                	LOGGER.config(MessageFormat.format("Pin \"{0}\" overwrite by \"{1}\" on package coordinates {2}, {3}",  //$NON-NLS-1$
                			overwrittenPinId, pin.getId(), Integer.toString(pinXY.x), Integer.toString(pinXY.y)));
                }

            } catch ( ArrayIndexOutOfBoundsException e ) {
            	LOGGER.warning(MessageFormat.format("Pin \"{0}\" is outside package coordinates", pin.getId())); //$NON-NLS-1$
            }
        } // for (ICpuPin pin : pins)
	}

	public void setPinLabelMode(@NonNull ConnectorPinLabelMode pinLabelMode)
	{
		// The view is redrawn only when the mode actually changes.
		if (!this.pinLabelMode.equals(pinLabelMode)) {
			this.pinLabelMode = pinLabelMode;
			ioview.redraw();
		}
	}

	public enum ConnectorPinLabelMode {
		/**
		 * Each label is fetched through Messages when getLabel is called rather than when the enum
		 * is initialised.
		 */
		HEADER(() -> Messages.get().PackageConnector_ConnectorPinLabelModeHeader),
		BOARD(() -> Messages.get().PackageConnector_ConnectorPinLabelModeBoard),
		ROUTING(() -> Messages.get().PackageConnector_ConnectorPinLabelModeRouting);

		private Supplier<String> label;

		private ConnectorPinLabelMode(Supplier<String> label)
		{
			this.label = label;
		}

		public String getLabel()
		{
			return this.label.get();
		}
	}

}
