/*
 * Allocates, hands out and frees the SWT colors, images and transform that the validation UI draws
 * with. The constructor creates one Color per ColorId on the default display. It loads each
 * CUSTOM_IMAGES file from this plug-in's image folder and each IMAGES platform URL, then creates a
 * single Transform. Callers share these objects through the getters, looked up by key, until
 * dispose runs. After that the maps are empty, the getters return null, and only images created
 * from this plug-in have been freed.
 */
package com.ralvelor.swtools.mem.validation.ui;

import com.ralvelor.swtools.common.ui.utils.swt.UtilsImage;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils.Pair;
import com.ralvelor.swtools.common.utils.logging.LogManager;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Transform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class UIResourceManager {

	protected static final Logger LOGGER = LogManager.getLogger(UIResourceManager.class);

	public static final String SELECT_CUSTOM = "platform:/plugin/org.eclipse.ui.ide/icons/full/obj16/incomplete_tsk.png";
	public static final String TABLE = "platform:/plugin/org.eclipse.ui/icons/full/eview16/prop_ps.png";
	public static final String FOLDER = "platform:/plugin/org.eclipse.ui/icons/full/obj16/fldr_obj.png";
	public static final String VALIDATION_FAILURE_HINT = "platform:/plugin/org.eclipse.ui/icons/full/obj16/info_tsk.png";
	public static final String PAUSE_TASK = "platform:/plugin/org.eclipse.ui.navigator/icons/full/clcl16/pause.png";
	public static final String START_TASK = "platform:/plugin/org.eclipse.ui.cheatsheets/icons/elcl16/start_task.png";
	public static final String FIND_TASK = "platform:/plugin/org.eclipse.ui.ide/icons/full/etool16/search_src.png";

	/**
	 * Platform URLs loaded through UtilsImage; their entries are stored with a false ownership
	 * flag, so dispose leaves these images alone.
	 */
	static final String[] IMAGES = {
			SELECT_CUSTOM,
			TABLE,
			FOLDER,
			VALIDATION_FAILURE_HINT,
			PAUSE_TASK,
			START_TASK,
			FIND_TASK
	};

	public static final String DEFAULT_IMAGE_DIR = "images";

	public static final String ERROR_STATE = "errorstate.gif";
	public static final String CONN_NOT_VALID = "link-broken.png";
	public static final String CONN_VALID = "link.png";
	public static final String CONN_PROGRESS = "progress.gif";
	public static final String TEST_PASS = "ok.png";
	public static final String TEST_FAIL = "fail.png";
	public static final String TEST_RUNNING = "running.png";
	public static final String NEW_CONNECTION = "new.gif";
	public static final String EDIT_CONNECTION = "edit.png";
	public static final String DELETE_CONNECTION = "remove.png";
	public static final String TARGET_CHECK_CONNECT = "lrun_obj.png";
	public static final String TARGET_DISCONNECT = "terminatedlaunch_obj.png";
	public static final String ADD_USER_TEST = "add-icon.gif";
	public static final String USER_ADDED_TEST = "addedByUser.png";
	public static final String STOP_TASK = "nav_stop.gif";
	public static final String MBOARD = "motherboard.png";
	public static final String SCENARIO = "datasheetx_s.gif";
	public static final String SELECT_ALL = "24p_select_all.png";
	public static final String INVERT = "24p_select_invert.png";
	public static final String ERROR_COLORING = "24p_error_coloring.png";
	public static final String ERROR = "errorstate.gif";
	public static final String WARNING = "warning.gif";
	public static final String RESET_CONFIG = "reset.gif";
	public static final String AUTO_REPORT = "autoreport.png";
	public static final String REPORT = "report.png";
	public static final String SNAPSHOT_DDRV = "ddrv.png";
	public static final String SWITCH_CC = "switch_cc.png";

	/**
	 * File names resolved under DEFAULT_IMAGE_DIR inside this plug-in; the bare name, not the
	 * resolved path, becomes the getImage key.
	 */
	static final String[] CUSTOM_IMAGES = {
			ERROR_STATE,
			CONN_NOT_VALID,
			CONN_VALID,
			CONN_PROGRESS,
			TEST_PASS,
			TEST_FAIL,
			TEST_RUNNING,
			NEW_CONNECTION,
			EDIT_CONNECTION,
			DELETE_CONNECTION,
			TARGET_CHECK_CONNECT,
			TARGET_DISCONNECT,
			ADD_USER_TEST,
			USER_ADDED_TEST,
			STOP_TASK,
			MBOARD,
			SCENARIO,
			SELECT_ALL,
			INVERT,
			ERROR_COLORING,
			ERROR,
			WARNING,
			RESET_CONFIG,
			AUTO_REPORT,
			SNAPSHOT_DDRV,
			REPORT
	};

	/**
	 * Each constant carries an RGB triple in the 0 to 255 range that SWT Color takes, and gets
	 * exactly one Color allocated at construction.
	 */
	public enum ColorId {
		DARK_GRAY(127, 127, 127),
		LIGHT_GRAY(200, 200, 200),
		LIGHT_BLUE(136, 238, 255),
		DARK_GREEN(133, 168, 86),
		LIGHT_RED(255, 70, 70),
		CELL_TEST_FAILED(255, 255, 0),
		CELL_CONFIGURATION_ERROR(249, 173, 111),
		CELL_TARGET_ERROR(255, 90, 80),
		CELL_STABLE(198, 239, 206),
		CELL_SELECTED(85, 255, 0);

		private final int red;
		private final int green;
		private final int blue;

		private ColorId(int red, int green, int blue) {
			this.red = red;
			this.green = green;
			this.blue = blue;
		}

		public int blue() {
			return blue;
		}

		public int green() {
			return green;
		}

		public int red() {
			return red;
		}
	}

	private Map<ColorId, Color> colorMap = new EnumMap<ColorId, Color>(ColorId.class);
	/**
	 * Keyed by the constant exactly as listed, either a file name or a URL; the Boolean records
	 * whether this manager created the image and must dispose it.
	 */
	private Map<String, Pair<@NonNull Boolean, @NonNull Image>> imageMap = new HashMap<String, Pair<@NonNull Boolean, @NonNull Image>>();
	@Nullable
	private Transform transform;
	@Nullable
	private Color color;
	@Nullable
	private Color allocatedColor;

	/** Creates an UIResource Manager */
	public UIResourceManager() {
		// allocate at construction
		allocateDefaultResources();
	}

	/**
	 * Steps run in order: colors, then plug-in images, then URL images, then the transform. A
	 * plug-in file that cannot be found yields a null descriptor and is skipped without logging,
	 * so getImage later returns null for that name.
	 */
	private void allocateDefaultResources() {
		// allocate colors
		for (ColorId cid : ColorId.values()) {
			allocatedColor = new Color(Display.getDefault(), cid.red(), cid.green(), cid.blue());
			colorMap.put(cid, allocatedColor);
		}

		for (String imageName : CUSTOM_IMAGES) {

			// For example, TEST_PASS "ok.png" becomes "images" plus File.separator plus "ok.png".
			String pluginImagePath = new StringBuilder(DEFAULT_IMAGE_DIR).append(File.separator).append(imageName)
					.toString();

			final ImageDescriptor imageDescriptor = AbstractUIPlugin.imageDescriptorFromPlugin("com.ralvelor.swtools.mem.validation",
					pluginImagePath);

			if (imageDescriptor != null) {
				// if the resource is found
				final Image image = imageDescriptor.createImage();

				if (image != null) {
					imageMap.put(imageName, new Pair<>(true, image));
				}
			}
		}
		for (String imageName : IMAGES) {
			URL url = null;
			try {
				// A malformed URL is logged at SEVERE and only that image is skipped; the loop
				// goes on with the next one.
				url = new URL(imageName);

				Image image = UtilsImage.getImage(url);

				if (image != null) {
					imageMap.put(imageName, new Pair<>(false, image));
				}
			} catch (MalformedURLException e) {
				LOGGER.log(Level.SEVERE, "Failed to load import image", e);
			}

			assert url != null;
		}

		transform = new Transform(Display.getDefault());
	}

	/**
	 * Frees each color, clears both maps and nulls the transform, so getColor, getImage and
	 * getTransform all return null afterwards. A second call finds empty maps and a null transform
	 * and does nothing.
	 */
	@SuppressWarnings("null")
	public void dispose() {
		// dispose colors
		for (ColorId cid : ColorId.values()) {
			color = colorMap.get(cid);

			if (color != null) {
				color.dispose();
			}
		}
		colorMap.clear();

		// only images loaded from this plug-in are owned here
		for (Pair<Boolean, Image> imagePair : imageMap.values()) {
			Boolean isCustom = imagePair.getFirst();

			// A false flag marks an image obtained from UtilsImage, which this manager does not
			// free.
			if (isCustom) {
				Image image = imagePair.getSecond();

				if (!image.isDisposed()) {
					image.dispose();
				}
			}
		}
		imageMap.clear();

		if (transform != null) {
			transform.dispose();
			transform = null;
		}
	}

	/**
	 * Returns null only after dispose, because the constructor fills an entry for every ColorId.
	 */
	public @Nullable Color getColor(ColorId colorId) {
		return colorMap.get(colorId);
	}

	/**
	 * The key must match the constant as listed, e.g. "ok.png" rather than "images/ok.png"; an
	 * unknown name, or one whose image failed to load, gives null.
	 */
	public @Nullable Image getImage(final String imageFile) {

		Pair<Boolean, Image> imagePair = imageMap.get(imageFile);

		if (imagePair != null) {
			return imagePair.getSecond();
		}

		return null;
	}

	/**
	 * Every caller receives the same Transform instance, so changes one caller makes to it are
	 * seen by all; returns null after dispose.
	 */
	public @Nullable Transform getTransform() {

		return transform;
	}
}
