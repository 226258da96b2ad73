/*
 * Renders a processor package on an SWT canvas and answers which pin, peripheral or item lies
 * under a point. Each paint computes a scale and a centered rectangle for the package from the
 * client area, the zoom and the drawer's offsets. It then builds an eight-vertex chamfered outline
 * and draws the body, the pin 1 marker, the pins, the drawer's items and the peripheral resources
 * into an AWT BufferedImage, which is converted to an SWT image. Outside RAP, drawing goes to a
 * cached double-buffer image kept as widget data and is copied to the event GC afterwards.
 * setPackage picks a classic, BGA or generic drawer by package type, and that drawer also serves
 * hit tests, display modes and rotation.
 */
package com.ralvelor.swtools.ui.targetcpu.cpupackage;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage.IStatusForPinsTool;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.derivative.swt.AWTConverter;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes.TOrientation;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;
import com.ralvelor.swtools.provider.configuration.storage.pins.StoragePinsTool;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.IPackageDisplayMode;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.IPackageDraw;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.PackageBGA;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.PackageClassic;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.PackageGeneric;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.ResourcesDraw;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;

/**
 * Canvas that is its own paint listener; all package geometry is recomputed on every paint, so
 * setters only store state and the next paint uses it.
 */
public class IOView extends Canvas implements PaintListener, IViewCpuPackage, IPackageDisplayMode {
	// ---------------------------------------------------
	// Constants.
	// ---------------------------------------------------
	public final static int			PIN1_OFFSET			= 4;
	/**
	 * Lower bound for the pin 1 marker diameter; drawPackage uses the larger of this and floor(0.3
	 * * scale).
	 */
	public final static int			PIN1_SIZE			= 6;
	@NonNull
	private final static String		DOUBLE_BUFFER_IMAGE_NAME	= "double-buffer-image"; //$NON-NLS-1$

	public static final int			PIN_LABEL_OFFSET			= 2;

	public static final int			FREE_SPACE_AFTER_PIN_LABEL	= 3;

	@NonNull
	public static Color				PIN_DARK_EDGE				= new Color(0, 128, 128);
	public static final int			XOFFSET						= 30;
	public static final int			YOFFSET						= 30;

	public static final int			ROTATION_ANGLE_0			= 0;
	public static final int			ROTATION_ANGLE_90			= 90;
	public static final int			ROTATION_ANGLE_180			= 180;
	public static final int			ROTATION_ANGLE_270			= 270;

	/**
	 * Each status color exists as an SWT RGB plus an AWT Color with the same components, because
	 * the package is painted with AWT into a BufferedImage.
	 */
	@NonNull
	public final static RGB			NON_ALLOCATED_COLOR_RGB		= new RGB(224, 224, 224);
	@NonNull
	public final static Color		NON_ALLOCATED_COLOR			= new Color(NON_ALLOCATED_COLOR_RGB.red, NON_ALLOCATED_COLOR_RGB.green, NON_ALLOCATED_COLOR_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_DEDICATED_RGB		= new RGB(200, 200, 200);
	@NonNull
	public final static Color		ALLOCATED_DEDICATED_COLOR		= new Color(ALLOCATED_DEDICATED_RGB.red, ALLOCATED_DEDICATED_RGB.green, ALLOCATED_DEDICATED_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_OK_COLOR_RGB		= new RGB(0, 0xFF, 0);
	@NonNull
	public final static Color		ALLOCATED_OK_COLOR			= new Color(ALLOCATED_OK_COLOR_RGB.red, ALLOCATED_OK_COLOR_RGB.green, ALLOCATED_OK_COLOR_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_WARNING_COLOR_RGB	= new RGB(255, 165, 0);
	@NonNull
	public final static Color		ALLOCATED_WARNING_COLOR		= new Color(ALLOCATED_WARNING_COLOR_RGB.red, ALLOCATED_WARNING_COLOR_RGB.green, ALLOCATED_WARNING_COLOR_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_ERROR_COLOR_RGB		= new RGB(255, 0, 0);
	@NonNull
	public final static Color		ALLOCATED_ERROR_COLOR			= new Color(ALLOCATED_ERROR_COLOR_RGB.red, ALLOCATED_ERROR_COLOR_RGB.green, ALLOCATED_ERROR_COLOR_RGB.blue);

	@NonNull
	public final static RGB			ALLOCATED_OK_COLOR_TRANSPARENT_RGB		= new RGB(153, 255, 153);
	@NonNull
	public final static Color		ALLOCATED_OK_COLOR_TRANSPARENT	= new Color(ALLOCATED_OK_COLOR_TRANSPARENT_RGB.red, ALLOCATED_OK_COLOR_TRANSPARENT_RGB.green,
																							ALLOCATED_OK_COLOR_TRANSPARENT_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_WARNING_COLOR_TRANSPARENT_RGB	= new RGB(255, 205, 153);
	@NonNull
	public final static Color		ALLOCATED_WARNING_COLOR_TRANSPARENT	= new Color(ALLOCATED_WARNING_COLOR_TRANSPARENT_RGB.red, ALLOCATED_WARNING_COLOR_TRANSPARENT_RGB.green,
																										ALLOCATED_WARNING_COLOR_TRANSPARENT_RGB.blue);
	@NonNull
	public final static RGB			ALLOCATED_ERROR_COLOR_TRANSPARENT_RGB		= new RGB(255, 153, 153);
	@NonNull
	public final static Color		ALLOCATED_ERROR_COLOR_TRANSPARENT	= new Color(ALLOCATED_ERROR_COLOR_TRANSPARENT_RGB.red, ALLOCATED_ERROR_COLOR_TRANSPARENT_RGB.green,
																									ALLOCATED_ERROR_COLOR_TRANSPARENT_RGB.blue);

	@NonNull
	public static final Color		PACKAGE_LIGHT_COLOR		= new Color(200, 200, 200);
	@NonNull
	public static final Color		PACKAGE_DARK_COLOR			= new Color(100, 100, 100);
	@NonNull
	public static final Color		RED_COLOR					= new Color(255, 0, 0);
	@NonNull
	public static final Color		WHITE_COLOR				= new Color(255, 255, 255);
	@NonNull
	public static final Color		BLACK_COLOR				= new Color(0, 0, 0);
	@NonNull
	public static final Color		PACKAGE_COLOR				= new Color(0xba, 0xbd, 0xb6);
	/** Color of a package seen from its bottom side */
	@NonNull
	public static final Color		PACKAGE_BOTTOM_COLOR		= new Color(128, 128, 128);
	/** Background of the texts drawn as images (pin names) */
	@NonNull
	public static final Color		TEXT_BG_COLOR				= WHITE_COLOR;
	/** Type of the AWT images the package is drawn into */
	public static final int			BUFFERED_IMAGE_TYPE		= BufferedImage.TYPE_BYTE_INDEXED;

	/**
	 * Pins supplied through setPins and searched linearly by getPinForIndex; stays null until set.
	 */
	private Collection<ICpuPin>		pins;
	private Collection<ICpuPin>		pinsHighlight;
	private ProcessorPackage		cpuPackage;

	private double					pkgScale;
	/**
	 * Flat x,y pairs of the eight outline vertices p0..p7, starting at the top edge after the
	 * left-top chamfer and going clockwise; drawPackage indexes it directly to draw light and dark
	 * edges.
	 */
	private int[]					packagePolygon			= new int[16];
	private Polygon					packageVertex;
	private Rectangle				packageRect;
	/**
	 * Starts as a classic drawer, so hit tests and display-mode calls have a drawer to use before
	 * any package is set.
	 */
	private IPackageDraw			packageDrawer				= new PackageClassic(this);
	private ResourcesDraw			resources				= new ResourcesDraw();
	/**
	 * Rotation in degrees, one of the ROTATION_ANGLE_* values; it is also pushed to every drawer
	 * created in setPackage.
	 */
	private int						rotation					= ROTATION_ANGLE_0;
	/**
	 * While true, paintControl returns at once without drawing; toggled through invalidate.
	 */
	boolean							shouldNotBeRedraw		= false;
	@NonNull
	Point							dimensionOfPackageImage		= new Point(0, 0);
	/**
	 * Set to true when converting the AWT image to SWT runs out of memory.
	 */
	boolean							isMaximumSizeReached		= false;
	/**
	 * AWT copy of the system widget background, captured once in the constructor and used to clear
	 * the image before the package is filled.
	 */
	private Color					bckgColor;
	/**
	 * Scales the drawer's package offset in getPackageRectangle as offset * zoom / 4; it stays 0
	 * until setZoom is called.
	 */
	private int						zoom;

	/**
	 * The parent must be a ScrolledComposite, because paintControl casts it to read its client
	 * area.
	 */
	public IOView(final Composite parent, final int style) {
		super(parent, style);

		addPaintListener(this);

		org.eclipse.swt.graphics.Color systemColor = parent.getDisplay().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND);
		bckgColor = new Color(systemColor.getRed(), systemColor.getGreen(), systemColor.getBlue());
	}

	@Override
	public Point computeSize(final int wHint, final int hHint) {
		// Doubles each hint and ignores the content; for example, hints of 300 and 200 give a
		// preferred size of 600 x 400.
		return new Point(wHint * 2, hHint * 2);
	}

	/**
	 * Needs pkgScale, so it must run after getPackageRectangle. Each chamfer is scaled and
	 * floored; for example, a chamfer of 1.5 at scale 10 becomes 15 pixels.
	 */
	void updatePaintStructures(Rectangle rect) {
		// update chamfers values accordingly with rotation angle
		int[] chamfers = new int[] {
				(int)Math.floor(cpuPackage.getChamferLT() * pkgScale),
				(int)Math.floor(cpuPackage.getChamferRT() * pkgScale),
				(int)Math.floor(cpuPackage.getChamferRB() * pkgScale),
				(int)Math.floor(cpuPackage.getChamferLB() * pkgScale) };

		// Shifts the chamfer list so the corners follow the rotation: at 0 the shift is 2, giving
		// {RB, LB, LT, RT}; at 90 the shift is 3; at 270 it is 1; for 180 no case matches and the
		// order stays as read.
		switch(rotation) {
			case ROTATION_ANGLE_0:
				chamfers = rotateArray(chamfers, 2);
				break;
			case ROTATION_ANGLE_90:
				chamfers = rotateArray(chamfers, 3);
				break;
			case ROTATION_ANGLE_270:
				chamfers = rotateArray(chamfers, 1);
				break;
		}

		// get rotated chamfers value for constructing the package polygon
		int chamferLT = chamfers[0];
		int chamferRT = chamfers[1];
		int chamferRB = chamfers[2];
		int chamferLB = chamfers[3];

		// The Polygon constructor needs separate x and y arrays, filled below from packagePolygon.
		int[] xCoordinates	= new int[8];
		int[] yCoordinates	= new int[8];

		// Each corner is cut by its chamfer, so two vertices sit on every edge; with zero
		// chamfers, neighboring vertices coincide and the outline is a plain rectangle.
		packagePolygon[0] = rect.x + chamferLT;						// p0 => x
		packagePolygon[1] = rect.y;									// p0 => y
		packagePolygon[2] = rect.x + rect.width - chamferRT;			// p1 => x
		packagePolygon[3] = rect.y;									// p1 => y
		packagePolygon[4] = rect.x + rect.width;						// p2 => x
		packagePolygon[5] = rect.y + chamferRT;						// p2 => y
		packagePolygon[6] = rect.x + rect.width;						// p3 => x
		packagePolygon[7] = rect.y + rect.height - chamferRB;			// p3 => y
		packagePolygon[8] = rect.x + rect.width - chamferRB;			// p4 => x
		packagePolygon[9] = rect.y + rect.height;					// p4 => y
		packagePolygon[10] = rect.x + chamferLB;						// p5 => x
		packagePolygon[11] = rect.y + rect.height;					// p5 => y
		packagePolygon[12] = rect.x;									// p6 => x
		packagePolygon[13] = rect.y + rect.height - chamferLB;		// p6 => y
		packagePolygon[14] = rect.x;									// p7 => x
		packagePolygon[15] = rect.y + chamferLT;						// p7 => y

		// Even slots are x values and open a new vertex, and odd slots are y values for the vertex
		// just opened; for example, packagePolygon[4] and [5] go to xCoordinates[2] and
		// yCoordinates[2].
		int x = 0;
		for (int i = 0; i < packagePolygon.length; i++) {
			if (i % 2 == 0) {
				xCoordinates[x] = packagePolygon[i];
				x++;
			} else {
				yCoordinates[x - 1] = packagePolygon[i];
			}
		}

		packageVertex = new Polygon(xCoordinates, yCoordinates, 8);
	}

	/**
	 * Cyclic right shift by angle positions (a count, not degrees); for example, {10, 20, 30, 40}
	 * shifted by 1 gives {40, 10, 20, 30}.
	 */
	private static int[] rotateArray(final int[] originalArray, final int angle) {
		int[] res = new int[originalArray.length];
		for (int i = 0; i < originalArray.length; i++) {
			res[(i + angle) % originalArray.length] = originalArray[i];
		}
		return res;
	}

	@Override
	public void paintControl(final PaintEvent e) {
		if (isInvalid() || e == null) {
			return;
		}
		//if rap and the canvas is squash
		if (Rap.isActive() && (getSize().x <= 0 || getSize().y <= 0)) {
			return;
		}
		GC oldGC = null;
		Image image = (Image)getData(DOUBLE_BUFFER_IMAGE_NAME);
		//Initialized the double buffer image if there does not exist or if dimension are different
		if (image == null || image.getBounds().width != getSize().x || image.getBounds().height != getSize().y) {
			if (image != null) {
				image.dispose();
			}
			image = new Image(e.display, getSize().x, getSize().y);
			setData(DOUBLE_BUFFER_IMAGE_NAME, image);
		}
		GC imageGC = null;
		//If rap mode is not activated lets draw on the image graphic context instead of the event one
		if (!Rap.isActive()) {
			imageGC = new GC(Objects.requireNonNull(SWTFactoryProxy.INSTANCE.getDrawable(image)));
			imageGC.setBackground(e.gc.getBackground());
			imageGC.setForeground(e.gc.getForeground());
			imageGC.setFont(e.gc.getFont());
			imageGC.fillRectangle(image.getBounds());
			oldGC = e.gc;
			e.gc = imageGC;
		}

		// Tells the finally block not to copy the buffer when conversion failed for lack of
		// memory.
		boolean errorOccurred = false;
		try {
			Composite parent = Objects.requireNonNull(getParent());
			// The image can be larger than this canvas's client area, to hold the whole package
			// when the parent scrolls.
			int width = Math.max(dimensionOfPackageImage.x, ((ScrolledComposite)parent).getClientArea().width);
			int height = Math.max(dimensionOfPackageImage.y, ((ScrolledComposite)parent).getClientArea().height);
			BufferedImage bufferedImage = new BufferedImage(width, height, BUFFERED_IMAGE_TYPE);

			Graphics2D g2d = bufferedImage.createGraphics();
			if (g2d ==null) {
				return;
			}


			Rectangle rect = getClientArea();
			// The pins tool counts as disabled only when its storage exists and reports that it is
			// not enabled; when the storage is missing, drawing continues.
			StoragePinsTool pinsStorage = SharedConfigurationFactory.getSharedConfigurationSingleton().getTools().getPins();
			boolean isPinsToolDisabled = pinsStorage != null && !pinsStorage.isEnabled();
			// The message is drawn instead of the package; returning here still runs the finally
			// block, which copies the buffer and releases its GC.
			if (cpuPackage == null || UtilsText.isEmpty(SWToolsPlatform.getMcuSelection().getMcu()) || isPinsToolDisabled) {
				drawNoPackageDefined(e, isPinsToolDisabled);
				return;
			}
			// Change and map coordinates to fit with the package
			packageRect = getPackageRectangle(rect);
			updatePaintStructures(packageRect);
			packageDrawer.updatePinLocations(cpuPackage, pkgScale, packageRect);
			// Draw the package onto the GUI
			drawPackage(g2d);
			// Draw the pins
			int pinNameFontSize = packageDrawer.drawPins(g2d);
			// draw the registered items into the package drawer
			packageDrawer.draw(g2d);

			// Draw the pin peripherals and function pins
			Rectangle rerscRect = packageDrawer.getSpaceForResource();
			resources.setFontSize(pinNameFontSize);
			// Resources are drawn only when the drawer leaves enough room for them; otherwise they
			// are left out of this paint.
			if(resources.fitsIntoRect(rerscRect, e.gc)) {
				resources.draw(g2d);
			}
			if (cpuPackage != null) {
				g2d.setColor(Color.BLACK);
			}
			Image swtImage = null;
			try {
				// An OutOfMemoryError during conversion or image creation is caught here, sets the
				// maximum-size flag and skips the copy; the temporary SWT image is disposed in
				// every case.
				ImageData cachedImageData = AWTConverter.convertToSWT(bufferedImage);
				swtImage = new Image(e.gc.getDevice(), cachedImageData);
				e.gc.drawImage(swtImage, 0, 0);
			} catch(OutOfMemoryError error) {
				errorOccurred = true;
				setIsMaximumSizeReached(true);
			} finally {
				if(swtImage != null) {
					swtImage.dispose();
				}
			}
		} finally {
			//If rap mode is not activated revert the eventing usage of the original gc instead of image one
			if(!Rap.isActive()) {
				//Without an error, restore the original gc and copy the image content onto it
				if(!errorOccurred) {
					// The original GC is restored before the buffered frame is drawn onto the
					// screen.
					e.gc = oldGC;
					e.gc.drawImage(image, 0, 0);
				}
				//Release the image graphic context
				if(imageGC != null) {
					// The font is cleared before disposal, so the GC does not keep a reference to
					// the event's font.
					imageGC.setFont(null);
					imageGC.dispose();
				}
			}
		}


	}

	/**
	 * Centers the message in the client area; for example, a width of 400 and text 100 wide give x
	 * = 200 - 50 = 150 when rect.x is 0.
	 */
	private void drawNoPackageDefined(final PaintEvent e, boolean isPinsToolDisabled) {
		Rectangle rect = getClientArea();
		e.gc.setForeground(e.display.getSystemColor(SWT.COLOR_BLACK));
		String err = isPinsToolDisabled ? Messages.get().IOView_PinsToolIsDisabled : Messages.get().TargetCpuView_NoProcessorSelected;
		Point extent = e.gc.textExtent(err);
		e.gc.drawText(err, rect.x + rect.width / 2 - extent.x / 2, rect.y + rect.height / 2 - extent.y / 2);
	}

	/**
	 * Find pin that corresponds to a given index value.
	 *
	 * @param index zero-based index of the pin
	 * @return pin with the matching index or null if there is none
	 */
	@Override
	public ICpuPin getPinForIndex(final int index) {
		// Pin indexes are one-based while the argument is zero-based, so index 0 returns the first
		// pin whose getIndex() is 1; with no pins set, or no match, the result is null.
		if (pins == null) {
			return null;
		}
		final int realIndex = index + 1;
		for (final ICpuPin pin : pins) {
			if (pin.getIndex() == realIndex) {
				return pin;
			}
		}
		return null;
	}

	/**
	 * Uses getRotation, which prefers the drawer's rotation; 90 turns once to the right, 180
	 * twice, and 270 takes the opposite side and then turns right, which equals three right turns.
	 */
	private @NonNull TOrientation mapOrientationWithRotate(final @NonNull TOrientation orientation) {
		switch (getRotation()) {
		case 0:
			return orientation;
		case ROTATION_ANGLE_90:
			return orientation.getRoatedRight();
		case ROTATION_ANGLE_180:
			return orientation.getRoatedRight().getRoatedRight();
		case ROTATION_ANGLE_270:
			return orientation.getOpposite().getRoatedRight();
		default:
			assert false;
			return orientation;
		}
	}

	/**
	 * Draw package border.
	 *
	 * @param gd
	 */
	private void drawPackage(final Graphics2D gd) {
		// The whole canvas is cleared first; if the drawer gives no package color, the polygon is
		// filled with whatever color the graphics context already holds.
		gd.setBackground(bckgColor);
		gd.clearRect(0, 0, getSize().x, getSize().y);
		Color pkgBgColor = packageDrawer != null ? packageDrawer.getPackageColor() : null;
		if(pkgBgColor != null) {
			gd.setColor(pkgBgColor);
		}
		gd.fillPolygon(packageVertex);


		// Apply 3D effect
		gd.setColor(PACKAGE_LIGHT_COLOR);
		gd.drawLine(packagePolygon[12], packagePolygon[13], packagePolygon[14], packagePolygon[15]);
		gd.drawLine(packagePolygon[14], packagePolygon[15], packagePolygon[0], packagePolygon[1]);
		gd.drawLine(packagePolygon[0], packagePolygon[1], packagePolygon[2], packagePolygon[3]);
		gd.drawLine(packagePolygon[2], packagePolygon[3], packagePolygon[4], packagePolygon[5]);

		gd.setColor(PACKAGE_DARK_COLOR);
		gd.drawLine(packagePolygon[4], packagePolygon[5], packagePolygon[6], packagePolygon[7]);
		gd.drawLine(packagePolygon[6], packagePolygon[7], packagePolygon[8], packagePolygon[9]);
		gd.drawLine(packagePolygon[8], packagePolygon[9], packagePolygon[10], packagePolygon[11]);
		gd.drawLine(packagePolygon[10], packagePolygon[11], packagePolygon[12], packagePolygon[13]);

		// Draw pin 1 marker

		int pin1Size = Math.max((int)Math.floor(0.3 * pkgScale), PIN1_SIZE);
		int signSize = (int)Math.floor(cpuPackage.getSignSize() * pkgScale);

		// Pin 1 is on TOP or LEFT side
		TOrientation pin1Side = TOrientation.orUP;
		if (cpuPackage.getNumPinsVert() == 0) {
			pin1Side = TOrientation.orLEFT;
		}

		Point pin1Location = packageDrawer == null ? new Point(0, 0) : packageDrawer.getPin1Location(pin1Side, mapOrientationWithRotate(pin1Side), pin1Size);

		int x = pin1Location.x;
		int y = pin1Location.y;

		if(packageDrawer != null && packageDrawer.isPin1SignVisible()) {
			// Draw pin 1 sign
			gd.setColor(PIN_DARK_EDGE);
			gd.setBackground(RED_COLOR);
			// Filled one pixel wider than the outline arcs drawn next, which split the rim into a
			// light half and a dark half.
			gd.fillArc(x, y, pin1Size + 1, pin1Size + 1, 0, 360);
			gd.setColor(PACKAGE_LIGHT_COLOR);
			gd.drawArc(x, y, pin1Size, pin1Size, 45, -180);
			gd.setColor(PACKAGE_DARK_COLOR);
			gd.drawArc(x, y, pin1Size, pin1Size, 45, 135);
		}

		// Draw package sign
		if (signSize > 0) {
			int[] angles;
			// The sign side is flipped for packages without vertical pins, then mapped through the
			// rotation before choosing its position.
			switch (mapOrientationWithRotate(fixPin1Side(cpuPackage.getSignSide(), cpuPackage.getNumPinsVert() > 0))) {
			case orUP:
				x = packageRect.x + (packageRect.width - signSize) / 2;
				y = packageRect.y - signSize / 2;
				// Two start/extent pairs in degrees: the first draws the light arc and the second
				// the dark arc; the sign is centered on the package edge, half inside and half
				// outside.
				angles = new int[] { 0, -45, -45, -135 };
				break;
			case orDOWN:
				x = packageRect.x + (packageRect.width - signSize) / 2;
				y = packageRect.y + packageRect.height - signSize / 2;
				angles = new int[] { 0, 45, 45, 135 };
				break;
			case orLEFT:
				x = packageRect.x - signSize / 2;
				y = packageRect.y + (packageRect.height - signSize) / 2;
				angles = new int[] { -90, 45, -45, 135 };
				break;
			case orRIGHT:
				x = packageRect.x + packageRect.width - signSize / 2;
				y = packageRect.y + (packageRect.height - signSize) / 2;
				angles = new int[] { -90, -45, -135, -135 };
				break;
			default:
				angles = new int[] { -90, -45, -135, -135 };
			}
			// Draw sign
			gd.setColor(PACKAGE_LIGHT_COLOR);
			gd.drawArc(x, y, signSize, signSize, angles[0], angles[1]);
			gd.setColor(PACKAGE_DARK_COLOR);
			gd.drawArc(x, y, signSize, signSize, angles[2], angles[3]);
		}
	}

	/**
	 * Returns the opposite side when the package has no vertical pins, and the side unchanged
	 * otherwise.
	 */
	private static @NonNull TOrientation fixPin1Side(@NonNull final TOrientation pin1Side, final boolean haveVerticalPins) {
		if (!haveVerticalPins) {
			return pin1Side.getOpposite();
		}
		return pin1Side;
	}

	/**
	 * Get rectangle representing package borders.
	 *
	 * @param rect rectangle defining visible area of the view.
	 * @return rectangle fitting view coordinates.
	 */
	private Rectangle getPackageRectangle(final Rectangle rect) {
		Rectangle tgtRect = new Rectangle(rect.x, rect.y, rect.width, rect.height);
		IPackageDraw drawer = packageDrawer;
		if (cpuPackage == null || drawer == null) {
			return tgtRect;
		}
		// At 90 and 270 degrees the package's width and height swap places.
		double rotatedPckgWidth = (rotation != ROTATION_ANGLE_0 && rotation != ROTATION_ANGLE_180) ? cpuPackage.getHeight() : cpuPackage.getWidth();
		double rotatedPckgHeight = (rotation != ROTATION_ANGLE_90 && rotation != ROTATION_ANGLE_270) ? cpuPackage.getHeight() : cpuPackage.getWidth();

		// Zoom enlarges the offset but never shrinks it: an offset of 20 becomes 40 at zoom 8 and
		// stays 20 at zoom 2, since 10 is less than 20.
		int x = Math.max(drawer.getPackageOffset().x * zoom / 4, drawer.getPackageOffset().x);
		int y = Math.max(drawer.getPackageOffset().y * zoom / 4, drawer.getPackageOffset().y);
		Point packageOffset = new Point(drawer.rotatedValueInt(x, y), drawer.rotatedValueInt(y, x));
		// Get scale without pins length
		int drawerSpace = drawer.getNeededSpaceAroundPackage(-1);
		double scaleW = (rect.width - cpuPackage.getPinLength() * 2.0f - packageOffset.x * 2 - drawerSpace) / rotatedPckgWidth;
		double scaleH = (rect.height - cpuPackage.getPinLength() * 2.0f - packageOffset.y * 2 - drawerSpace) / rotatedPckgHeight;
		pkgScale = Math.min(scaleH, scaleW);

		// Adjust scale to include pins length.
		scaleW = (rect.width - cpuPackage.getPinLength() * pkgScale * 2.0d - packageOffset.x * 2 - drawerSpace) / rotatedPckgWidth;
		scaleH = (rect.height - cpuPackage.getPinLength() * pkgScale * 2.0d - packageOffset.y * 2 - drawerSpace) / rotatedPckgHeight;
		// The lower bound of 0.01 keeps the scale positive when the view is smaller than the pins
		// and offsets need.
		pkgScale = Math.max(0.01d, Math.min(scaleH, scaleW));

		tgtRect.width = (int)Math.floor(pkgScale * rotatedPckgWidth);
		tgtRect.height = (int)Math.floor(pkgScale * rotatedPckgHeight);

		// Center package horizontally and vertically.
		tgtRect.x = (rect.width - tgtRect.width) / 2;
		tgtRect.y = (rect.height - tgtRect.height) / 2;

		return tgtRect;
	}

	@Override
	public void setPins(final Collection<ICpuPin> pins) {
		this.pins = pins;
	}

	public void setPinsHighlighting(@NonNull final Map<ICpuPin, PeripheralsPinsConfiguration.HighlightType> pins) {
		packageDrawer.setPinsHighlighting(pins);
	}

	public void setPeripheralsHighlighting(@NonNull final Map<ICPUPeripheral, PeripheralsPinsConfiguration.HighlightType> peripherals) {
		if (!isDisposed()) {
			resources.setHighlightedPeripherals(peripherals);
		}
	}

	@Override
	public void setPackage(final ProcessorPackage cpuPackage) {
		this.cpuPackage = cpuPackage;
		if (cpuPackage == null) {
			return;
		}
		switch (cpuPackage.getType()) {
		case ptLQFP:
			if (packageDrawer == null || !(packageDrawer instanceof PackageClassic)) {
				packageDrawer = new PackageClassic(this);
				packageDrawer.setRotation(rotation);
			}
			break;
		case ptBGA:
			if (packageDrawer == null || !(packageDrawer instanceof PackageBGA)) {
				packageDrawer = new PackageBGA(this);
				packageDrawer.setRotation(rotation);
			}
			break;
		case ptGENERIC:
			if (packageDrawer == null || !(packageDrawer instanceof PackageGeneric)) {
				packageDrawer = new PackageGeneric(this);
				packageDrawer.setRotation(rotation);
			}
			break;
		default:
			packageDrawer = new PackageClassic(this);
			packageDrawer.setRotation(rotation);
			break;
		}
	}

	public Rectangle getPackageRect() {
		return packageRect;
	}

	@Override
	public void setPeripherals(final Collection<ICPUPeripheral> peripherals) {
		resources.setPeripherals(peripherals);
	}

	@Override
	public Collection<ICpuPin> getPins() {
		return pins;
	}

	public synchronized Collection<ICpuPin> getPinsHighlight() {
		return pinsHighlight;
	}

	/**
	 * Find an object at point.
	 *
	 * @param point position to look at
	 * @return Object under mouse position or null if no object found.
	 */
	@Override
	public Object getObjectUnderMouse(final Point point) {
		Object obj;
		obj = resources.getBeanFromXY(point);
		if (obj != null) {
			return obj;
		}

		obj = resources.getPeriphFromXY(point);
		if (obj != null) {
			return obj;
		}

		obj = packageDrawer.getBeanFromXY(point);
		if (obj != null) {
			if(obj instanceof IComponent) {
				IComponent comp = (IComponent)obj;
				comp.setData(UtilsText.safeString(ICpuPin.class.getCanonicalName()), packageDrawer.getPinFromXY(point));
			}
			return obj;
		}
		obj = packageDrawer.getPinFromXY(point);
		return obj;
	}

	public @Nullable ResourcesDraw getResources() {
		return resources;
	}

	public @Nullable IPackageDraw getPackageDraw() {
		return packageDrawer;
	}

	/**
	 * Find all objects at point.
	 *
	 * @param point position to look at
	 * @return The list of Objects under mouse position, empty if no object found.
	 */
	public Collection<Object> getObjectsUnderMouse(final Point point) {
		ArrayList<Object> foundObjects = new ArrayList<>();

		Object obj = resources.getBeanFromXY(point);
		if (obj != null) {
			foundObjects.add(obj);
		}

		obj = resources.getPeriphFromXY(point);
		if (obj != null) {
			foundObjects.add(obj);
		}
		obj = packageDrawer.getBeanFromXY(point);
		if (obj != null) {
			foundObjects.add(obj);
		}
		obj = packageDrawer.getPinFromXY(point);
		if (obj != null) {
			foundObjects.add(obj);
		}

		return foundObjects;
	}

	@Override
	public String getDisplayModeLabel(final String mode) {
		return packageDrawer == null ? null : packageDrawer.getDisplayModeLabel(mode);
	}

	@Override
	public @NonNull String @Nullable [] getDisplayModes() {
		return packageDrawer == null ? null : packageDrawer.getDisplayModes();
	}

	@Override
	public void setDisplayMode(final String mode) {
		if (packageDrawer != null) {
			packageDrawer.setDisplayMode(mode);
		}
	}

	@Override
	public String getDisplayMode() {
		return packageDrawer != null ? packageDrawer.getDisplayMode() : null;
	}

	@Override
	public ImageDescriptor getDisplayModeImageDescriptor(final String displayMode) {
		return packageDrawer == null ? null : packageDrawer.getDisplayModeImageDescriptor(displayMode);
	}

	/**
	 * The drawer's rotation takes precedence over the stored field whenever a drawer exists.
	 */
	public int getRotation() {
		return packageDrawer == null ? rotation : packageDrawer.getRotation();
	}

	/**
	 * Both the drawer and the field are updated, so the rotation survives when setPackage replaces
	 * the drawer; the redraw applies it at once.
	 */
	public void setRotation(final int rotation) {
		if (packageDrawer != null) {
			packageDrawer.setRotation(rotation);
		}
		this.rotation = rotation;
		redraw();
	}

	@Override
	public void dispose() {
		Image image = (Image)getData(DOUBLE_BUFFER_IMAGE_NAME);
		if (image != null) {
			image.dispose();
		}
		super.dispose();
	}

	/**
	 * Gets the color representing the activation usage for peripheral/component passed in parameter
	 *
	 * @param status the status. Must not be {@code null}.
	 * @param transparent whether the lighter variant of the color should be used
	 *
	 * @return the allocated color, or the default color for non allocated peripheral
	 */
	public static @NonNull Color getAllocatedColor(final IStatusForPinsTool status, final boolean transparent) {
		Color color = NON_ALLOCATED_COLOR;
		switch(status) {
			case UNUSABLE:
			case UNUSED:
			case RELEASE_REQUIRED:
			case USAGE_REQUIRED:
				color = NON_ALLOCATED_COLOR;
				break;
			case DEDICATED:
				color = ALLOCATED_DEDICATED_COLOR;
				break;
			case USED_WITHOUT_PROBLEM:
			case USED_WITH_INFO:
				color = transparent ? ALLOCATED_OK_COLOR_TRANSPARENT : ALLOCATED_OK_COLOR;
				break;
			case USED_WITH_WARNING:
				color = transparent ? ALLOCATED_WARNING_COLOR_TRANSPARENT : ALLOCATED_WARNING_COLOR;
				break;
			case USED_WITH_ERROR:
				color = transparent ? ALLOCATED_ERROR_COLOR_TRANSPARENT : ALLOCATED_ERROR_COLOR;
				break;
			default:
				break;
		}
		return color;
	}

	/**
	 * Determines the status of the device thanks to the current selected function from gui and the status of other functions.
	 *
	 * @param device the device. Must not be {@code null}.
	 *
	 * @return if the pin has been privately selected from gui returns the activation status or the strongest status found, otherwise the cannot be used one
	 */
	public static @NonNull Color getAllocatedColor(@NonNull final ICPUDeviceWithImage device) {
		Color color = NON_ALLOCATED_COLOR;
		PeripheralsPinsConfiguration configuration = PeripheralsPinsConfiguration.getInstance();
		IComponent pinComp = configuration.getSelectedComponent();
		if(pinComp != null) {
			boolean isTransparent = false;
			IStatusForPinsTool status = device.getStatus(pinComp.getIDInt());

			if(status.compareTo(IStatusForPinsTool.DEDICATED) <= 0) {
				for(IComponent c : configuration.getPinComponentList()) {
					if(c.equals(pinComp)) {
						continue;
					}
					IStatusForPinsTool newStatus = device.getStatus(c.getIDInt());
					if(newStatus.compareTo(status) > 0) {
						status = newStatus;
						isTransparent = true;
					}
				}
			}
			color = IOView.getAllocatedColor(status, isTransparent);
		}
		return color;
	}

	public boolean isInvalid() {
		return shouldNotBeRedraw;
	}

	public void invalidate(final boolean isInvalid) {
		this.shouldNotBeRedraw = isInvalid;
	}

	public void setDimensionOfPackageImage(final @NonNull Point size) {
		dimensionOfPackageImage = size;
	}

	public @NonNull Point getDimensionOfPackageImage() {
		return dimensionOfPackageImage;
	}

	/**
	 * Does not redraw; the new zoom takes effect on the next paint through getPackageRectangle.
	 */
	public void setZoom(final int zoom) {
		this.zoom = zoom;

	}

	@Override
	public void setIsMaximumSizeReached(final boolean isMaximumSizeReached) {
		this.isMaximumSizeReached = isMaximumSizeReached;

	}
	@Override
	public boolean isMaximumSizeReached() {
		return this.isMaximumSizeReached;
	}
}
