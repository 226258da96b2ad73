/*
 * Text element for diagram symbols that carries an id, can show a lock icon to its left and is
 * hit-tested by its bounding box. Its font is loaded and sized once, when the class is
 * initialised, and every instance uses that size. The lock is kept beside the text: the
 * constructor and initialize place it from the text position and height, and applyTransform moves
 * it with the same transform as the text.
 */
package com.ralvelor.swtools.clocks.ui.diagramsymbols;

import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.resources.DataDirectory;
import com.ralvelor.swtools.clocks.ui.diagram.DiagramStyleProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.io.File;
import java.util.logging.Logger;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;

/**
 * Extended graphical element for text to show bounding box on hit
 */
public class TextField extends Text {

	// --- fields ---

	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(TextField.class);

	@NonNull
	private String mId;

	/**
	 * Point size for every field: 12 under RAP or in headless mode, otherwise the size found by
	 * findFontSize.
	 */
	protected static final double FONT_HEIGHT;
	protected static final int FONT_SCREEN_HEIGHT = 14;

	protected static final double LOCK_WIDTH = 1.0;
	protected static final double LOCK_SPACING = 0.5;
	protected static final double LOCK_OFFSET = 0.8;

	@NonNull
	protected static final String FONT_NAME = "Roboto Condensed";
	@NonNull
	protected static final String FONT_FILE_LOC = "RobotoCondensed" + File.separator + "RobotoCondensed-Regular.ttf";

	protected boolean mIsLocked;

	@NonNull
	protected Lock mLock;

	// --- construction ---

	static {
		String fullPath = DataDirectory.getFontsDirectory() + File.separator + FONT_FILE_LOC;
		// Loading is skipped when headless or when the platform is not running; only a log entry
		// is written then.
		if (SWToolsProperties.isHeadlessOn()) {
			LOGGER.fine("Cannot load font due to headless mode");
		} else if (Platform.isRunning()) {
			SWTFactoryProxy.INSTANCE.loadFont(fullPath);
		} else {
			LOGGER.warning("Cannot load font due to inactive workbench");
		}

		// todo: extract better solution for font size in RAP
		FONT_HEIGHT = (Rap.isActive() || SWToolsProperties.isHeadlessOn()) ? 12 : findFontSize(12.0);
	}

	/**
	 * Has no body; calling it triggers class initialisation, which runs the static block that
	 * loads the font and fixes FONT_HEIGHT.
	 */
	public static void init() {
	}

	public TextField(@NonNull String id, @NonNull Point2D position, @NonNull String text) {
		super(position, text, new Font(FONT_NAME, new Color(0, 0, 0), (int) FONT_HEIGHT));

		mId = id;
		mIsLocked = false;
		mLock = new Lock(new Point2D.Double(), LOCK_WIDTH);
		// mStringHeight is still 0 here, so the lock starts 1.5 units left of the position at the
		// same y.
		syncLockPosition();
	}

	// --- methods ---

	@Override
	public boolean initialize() {

		boolean initialized = super.initialize();

		if (initialized) {
			// initialize moved the position up to the text's top edge and measured its height, so
			// the lock has to be placed again.
			syncLockPosition();
		}

		return initialized;
	}

	@Override
	protected TextField makeCopy() {
		// Starts from the baseline position before initialize, so the copy can be initialised and
		// shifted on its own. The lock flag is carried over, while the lock's place is recomputed
		// by the constructor.
		Point2D o = copyOrigin();
		String text = new String(mText);
		TextField copy = new TextField(mId, o, text);
		copy.setLock(mIsLocked);
		return copy;
	}

	@Override
	public void draw(@NonNull AffineTransform transform, @NonNull PaintEvent e, DiagramStyleProvider styleProvider) {
		super.draw(transform, e, styleProvider);

		if (mIsLocked) {
			mLock.draw(transform, e, styleProvider);
		}
	}

	/**
	 * Tries point sizes from 1 upwards and returns the first whose extent for a sample string is
	 * taller than FONT_SCREEN_HEIGHT pixels. For example, if size 10 measures 14 and size 11
	 * measures 15, it returns 11. Without a current display the default is returned.
	 */
	private static double findFontSize(double defaultSize) {
		Display currentDisplay = Display.getCurrent();

		if (currentDisplay != null) {
			GC gc = new GC(currentDisplay);

			int size = 0;
			Point stringExt = null;
			do {
				size++;
				Font font = new Font(FONT_NAME, new Color(0, 0, 0), size);
				org.eclipse.swt.graphics.Font f = font.getSWTFont();

				gc.setFont(f); // set up font
				stringExt = gc.stringExtent("LOREM IPSUM");

			} while (stringExt.y <= FONT_SCREEN_HEIGHT);

			gc.dispose();

			return size;
		} else {
			return defaultSize;
		}
	}

	// --- setters/getters ---

	@Override
	public @NonNull String getText() {
		return mText;
	}

	public @NonNull String getId() {
		return mId;
	}

	protected @NonNull Lock getLock() {
		return mLock;
	}

	public void updateText(@NonNull String text) {
		// Unchanged text does nothing. Before initialisation only the string changes, because size
		// and box are computed in initialize.
		if (!text.equals(mText)) {
			mText = text;
			if (isInitialized) {
				calculateSize();
				calculateBB();
			}
		}
	}

	protected void syncLockPosition() {
		Point2D origPos = mLock.mPositionDS;
		// The target is LOCK_WIDTH plus LOCK_SPACING to the left of the text and 0.8 of its height
		// down. For example, position (10,20) with height 4 gives (8.5,23.2). The lock is moved by
		// the difference from its current spot.
		Point2D newPos = new Point2D.Double(mPosition.getX() - LOCK_WIDTH - LOCK_SPACING, mPosition.getY() + mStringHeight * LOCK_OFFSET);

		AffineTransform t = new AffineTransform();
		t.translate(newPos.getX() - origPos.getX(), newPos.getY() - origPos.getY());
		mLock.applyTransform(t);
	}

	public void setLock(boolean isLocked) {
		mIsLocked = isLocked;
	}

	@Override
	public void applyTransform(@NonNull AffineTransform transformDS) {
		super.applyTransform(transformDS);
		// The lock gets the same transform, so it keeps its place beside the text.
		mLock.applyTransform(transformDS);
	}
	
	@Override
	public boolean isHitBy(@NonNull Point2D p) {
		// Unlike Text, which is never hit, a field is hit anywhere inside its bounding box.
		return mBoundingBoxDS.isHitBy(p);
	}
}
