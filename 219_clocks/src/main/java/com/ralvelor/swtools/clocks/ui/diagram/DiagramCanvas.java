package com.ralvelor.swtools.clocks.ui.diagram;

import animations.swt.EaseSelector;
import animations.swt.OriginChanger;

import com.ralvelor.swtools.clocks.data.ClockSlice;
import com.ralvelor.swtools.clocks.data.ClockSliceUtils;
import com.ralvelor.swtools.clocks.data.DiagramData;
import com.ralvelor.swtools.clocks.data.IMcu;
import com.ralvelor.swtools.clocks.data.elements.ClockOutput;
import com.ralvelor.swtools.clocks.data.elements.ClockSelect;
import com.ralvelor.swtools.clocks.data.elements.ElementType;
import com.ralvelor.swtools.clocks.data.elements.FnPll;
import com.ralvelor.swtools.clocks.data.elements.IClockElement;
import com.ralvelor.swtools.clocks.data.elements.IElement;
import com.ralvelor.swtools.clocks.data.elements.NoClock;
import com.ralvelor.swtools.clocks.data.elements.Pll;
import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.LockState;
import com.ralvelor.swtools.clocks.data.model.SettingsConfig;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingType;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.main.Messages;
import com.ralvelor.swtools.clocks.platform.IPlatformSpecific;
import com.ralvelor.swtools.clocks.platform.PlatformSpecificFactory;
import com.ralvelor.swtools.clocks.platform.Rap;
import com.ralvelor.swtools.clocks.ui.IValueChangeListener;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.UiController;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.BoundingBox;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Color;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.CompositeSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DiagramSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.DrawState.State;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.GraphicalElement;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.HitInfo;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.HitInfo.HitType;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.InvisibleConnectionSymbol;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.LineStyle;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Pin;
import com.ralvelor.swtools.clocks.ui.diagramsymbols.Text;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.swt.ITooltipProvider;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.CanvasWithToolTips;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.ToolTipArea;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.os.OSDetect;
import com.ralvelor.swtools.common.utils.rational.BigRational;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.MultiEventAdapter;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.preferences.KEPreferences;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.math.BigInteger;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

/**
 * Canvas drawing the clocks diagram. It also handles tool tips, zooming, selection and in-place editing of diagram
 * symbols.
 */
public class DiagramCanvas {
	@NonNull
	private static final Logger LOGGER = LogManager.getLogger(DiagramCanvas.class);

	@NonNull
	private static final String DATA_TEMPORARY = "TEMPORARY_EDITOR_CONTROL"; //$NON-NLS-1$

	@NonNull
	public static final String DIAGRAM_IMAGE_FILE_NAME = "clocks_diagram.png"; //$NON-NLS-1$

	/** Pattern for a non-negative decimal number (dot or comma as separator) */
	@NonNull
	public static final Pattern NUM_DEC_REGEX = Pattern.compile("(\\d+((\\.|,)\\d+)?)"); //$NON-NLS-1$

	/** Pattern for an integral number */
	@NonNull
	public static final Pattern NUM_INT_REGEX = Pattern.compile("-?(\\d+)"); //$NON-NLS-1$

	private static final int ANIMATION_DURATION = 200;

	// ========================================================
	// Model
	@NonNull
	DiagramPicker mPicker;

	@NonNull
	ScrolledComposite mComposite;

	protected boolean mIsDirty;

	@NonNull
	protected DiagramData mDiagramData;

	@NonNull
	protected CanvasWithToolTips mCanvas;

	protected double mZoomMin = 1;

	protected double mZoomMax = 10;

	/**
	 * Boolean indicates whether the diagram size needs to be recalculated. Default: true. Becomes false after the first actual
	 * redraw.
	 */
	boolean mRecalculateDiagramSize;

	private boolean mExpanded;

	@NonNull
	private Point2D mOffsetDS;

	private double mZoom;

	/**
	 * The initial zoom is 6.7 on RAP and 5 elsewhere.
	 */
	public static final double DEFAULT_ZOOM = Rap.isActive() ? 6.7 : 5;

	/**
	 * It represents region that has all symbols due to their maximal size. It is used for fitting the diagram into the
	 * available space.
	 */
	protected BoundingBox mDiagramBB_DS;

	/**
	 * The last set configuration. If null is set, the currently active configuration from {@link #getWorkingConfig()} is
	 * considered instead.
	 */
	@Nullable
	protected IClocksConfig mSetConfig;

	@NonNull
	DiagramStyleProvider mDiagramStyleProvider;

	protected boolean drag = false;

	protected Point originPoint;

	/** Number of pixels saved as a margin around edges of the diagram. */
	private static final int DIAGRAM_MARGIN_CS = 10;

	// ========================================================
	// Controller
	@NonNull
	final IValueChangeListener mChangeListener;

	/** Listeners registered for disposal */
	@NonNull
	Set<@NonNull IEventListener> listeners = new HashSet<>();

	public DiagramCanvas(@NonNull final Composite parentComposite, @NonNull final DiagramData diagramData, @Nullable final IClocksConfig config) {
		this(parentComposite, diagramData, config, true);
	}

	public DiagramCanvas(@NonNull final Composite parentComposite, @NonNull final DiagramData diagramData, @Nullable final IClocksConfig config, final boolean initialCompositeToBeExpanded) {
		mComposite = new ScrolledComposite(parentComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		final FillLayout fillLayout = new FillLayout();
		mComposite.setLayout(fillLayout);
		mCanvas = new CanvasWithToolTips(mComposite, SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);

		mCanvas.addPaintListener(new DrawListener());
		SWTFactoryProxy.INSTANCE.setTestId(mCanvas, "diagramCanvasWithTooltips");
		mComposite.setContent(mCanvas);

		mComposite.setExpandHorizontal(true);
		mComposite.setExpandVertical(true);

		addListeners();
		mChangeListener = new SettingValueChangeListener(mCanvas);

		mExpanded = initialCompositeToBeExpanded;
		mOffsetDS = new Point2D.Double();
		mPicker = new DiagramPicker(this);
		mDiagramData = diagramData;
		mDiagramStyleProvider = new DiagramStyleProvider();
		initialize(config, diagramData);

		// Model listeners are registered on the GuiController singleton, so they are removed when
		// the canvas is disposed.
		mCanvas.addDisposeListener(e -> listeners.forEach(x -> GuiController.getInstance().removeModelListener(x)));
	}

	/**
	 * Initialize diagram for the given configuration.
	 *
	 * @param config
	 *            the clocks configuration to be diagrammed
	 * @param data
	 *            the diagram data to redraw from
	 */
	protected void initialize(@Nullable final IClocksConfig config, @NonNull final DiagramData data) {
		mDiagramData = data;
		mIsDirty = true;
		mDiagramBB_DS = new BoundingBox();
		mOffsetDS = new Point2D.Double();
		mZoom = DEFAULT_ZOOM;
		mRecalculateDiagramSize = true;

		setWorkingConfig(config);
		syncWithConfig(getWorkingConfig());
	}

	/**
	 * Opens editing support (current implementation text editing) for the given symbol.
	 *
	 * @param hitInfo
	 *            symbol whose customization is requested
	 * @param config
	 *            configuration where the symbol resides
	 * @param defaultX
	 *            x coordinate of the editor used when its position is not taken from the hit element
	 * @param defaultY
	 *            y coordinate of the editor used when its position is not taken from the hit element
	 * @param wasSelected
	 *            whether the hit symbol was selected before
	 */
	@SuppressWarnings("null")
	protected void openEditingSupportFor(@NonNull final HitInfo hitInfo, @NonNull final IClocksConfig config, final int defaultX, final int defaultY, final boolean wasSelected) {
		IClockElement hitElement = config.getMcu().getClockElement(hitInfo.getId());

		boolean elementHitted = false;
		// The slice dropdown is bound to the NO_CLOCK element, so the editor for SLICE hits is
		// built from that element's enable setting.
		if (HitType.SLICE == hitInfo.getType()) {
			// clock slice dropdown editor
			hitElement = config.getMcu().getClockElement("NO_CLOCK"); //$NON-NLS-1$
		}

		if (hitElement != null) {
			ISetting setting = null;
			boolean pllScale = false;
			boolean slice = false;
			boolean overridePosition = true;
			switch (hitInfo.getType()) {
			case OUTPUT_FREQ:
			case OUTPUT_FREQ_LOCK:
				setting = hitElement.getOutputFrequencySetting();
				break;
			// SCALE_LOCK on a Pll uses its first frequency modifier setting (null if there is
			// none) and breaks. For every other element it falls through to SCALE.
			case SCALE_LOCK:
				if (hitElement instanceof Pll) {
					// user-lockable part of PLL scale
					final List<ISetting> pllSettings = hitElement.getSettings(SettingType.FREQUENCY_MODIFIER);
					setting = !pllSettings.isEmpty() ? pllSettings.get(0) : null;
					break;
				} // intentionally no 'break'
			case SCALE:
				setting = hitElement.getFrequencyModifierSetting();
				// For a Pll or FnPll, the enable setting only makes the editor branch below run;
				// the edited values are the PLL scale settings.
				if (hitElement instanceof Pll || hitElement instanceof FnPll) {
					// pll editing
					setting = hitElement.getEnableSetting();
					pllScale = true;
				}
				break;

			case SLICE:
				slice = true;
				setting = hitElement.getEnableSetting();
				break;

			default:
				// When opening a select element.
				if (wasSelected && (ElementType.CLOCK_SELECT.toString().equals(hitElement.getType()) || isUserEnablable(hitElement))) {
					overridePosition = false;
					// pseudo-scale setting: first check whether there is a scale setting with one value
					setting = hitElement.getFrequencyModifierSetting();
					if ((setting == null) && isUserEnablable(hitElement)) {
						setting = hitElement.getMainSetting();
					}
				}
				elementHitted = true;
				break;
			}

			int fSize = -1;
			if (setting != null) {
				// Clicking a lock does not open an editor. It only unlocks the setting, and only
				// when the setting is user-lockable and currently locked.
				if ((hitInfo.getType() != HitType.SCALE_LOCK) && (hitInfo.getType() != HitType.OUTPUT_FREQ_LOCK)) {
					// font size of the hit text is used as the editor font size
					if (hitInfo.getElem() instanceof Text) {
						final Text f = (Text) hitInfo.getElem();
						fSize = f.getFontSize(mZoom);
					}
					java.awt.Point pos = new java.awt.Point(defaultX, defaultY);
					java.awt.Point size = new java.awt.Point(-1, -1);
					// @ if override position is true we use recycled variables instead creating new ones
					if (overridePosition) {
						// Both corners are converted to canvas pixels. For example, corners
						// mapping to (100, 150) and (180, 190) give pos (99, 149) and size (81,
						// 41) after the next lines.
						getToCanvasTransform().transform(hitInfo.getElem().getBoundingBoxDS().getTopLeftCornerDS(), pos);
						getToCanvasTransform().transform(hitInfo.getElem().getBoundingBoxDS().getBottomRightCornerDS(), size);
						// shift the position by one pixel and compute the size from the bottom right corner
						pos.x--;
						pos.y--;
						size.x -= pos.x;
						size.y -= pos.y;
					}

					if (pllScale) {
						openEditingSupportForPll(hitElement, config, pos.x, pos.y, size.x, size.y, fSize);
					} else {
						// check for slice
						if (slice) {
							// the control contains 2 parts - name of slice and selected value in combo,
							// so only half of the vertical size is used
							openEditingSupportFor(setting, config, pos.x, pos.y, size.x, size.y / 2, fSize, elementHitted);
						} else {
							openEditingSupportFor(setting, config, pos.x, pos.y, size.x, size.y, fSize, elementHitted);
						}
					}
				} else if (setting.isUserLockable() && config.isLocked(setting)) {
					final ISetting finSet = setting;
					// toggle the lock state of setting
					SettingEditorHelper.lockSetting(finSet, config, false, mChangeListener);
				}
			}
		}
	}

	private static boolean isUserEnablable(@NonNull final IClockElement element) {
		@Nullable
		final ISetting mainSetting = element.getMainSetting();
		if (mainSetting != null) {
			return mainSetting.isUserEnableable();
		} else {
			// elements without main setting are not user enablable
			return false;
		}
	}

	/**
	 * Scrolls current view to symbol with given id or does nothing if such symbol is not present on current diagram.
	 *
	 * @param id
	 *            symbol identifier or null
	 */
	public void scrollToSymbol(@Nullable final String id) {
		if (id == null) {
			// do nothing
			return;
		}
		if (Rap.isActive()) {
			// scrolling to symbol is not supported on RAP
			return;
		}

		final DiagramSymbol symbol = CollectionsUtils.findAny(mDiagramData.getAllSymbols(), s -> s.getId().equals(id));
		if (symbol != null) {
			final Point compositeSizeCS = mComposite.getSize();
			final Point2D symbolCS = getToCanvasTransform().transform(symbol.calculateMaxBoundingBoxDS().getCenterDS(), null);
			// The origin is chosen so the symbol's center lands in the middle of the visible area.
			// For example, a center at (1000, 600) in an 800 x 400 view gives origin (600, 400).
			final Point focusPointCS = new Point((int) symbolCS.getX() - (compositeSizeCS.x / 2), (int) symbolCS.getY() - (compositeSizeCS.y / 2));
			if (KEPreferences.isAnimationsEnabled()) {
				OriginChanger oc = new OriginChanger(mComposite, focusPointCS.x, focusPointCS.y, EaseSelector.LINEAR);
				oc.play(ANIMATION_DURATION);
			} else {
				mComposite.setOrigin(focusPointCS);
			}
		}
	}

	protected void openEditingSupportFor(@NonNull final ISetting setting, @NonNull final IClocksConfig config, final int x, final int y, final int minWidth, final int minHeight, final int minFont, final boolean isElement) {

		Control editor = null;
		String editorValue = SettingEditorHelper.getValue(setting, config);
		// The editor is chosen in this order: the slice chooser for NO_CLOCK, a
		// Connected/Disconnected combo for a user-enablable element, a read-only label for a
		// non-editable setting, then a value list, and finally a free text field.
		if (setting.getElement() instanceof NoClock) {
			editor = createSliceSelectCombo(config);
		} else if (setting.isUserEnableable() && isElement) {
			editor = createConnectDisconnectCombo(setting, config);
		} else if (!setting.isEditable(config)) {
			final Label label = new Label(getCanvas(), SWT.BORDER);
			label.setText(editorValue);
			label.setBackground(DiagramStyleProvider.getBgColor().getSWTColor());
			editor = label;
		} else {
			@SuppressWarnings("null")
			@NonNull
			final String[] items = SettingEditorHelper.getUiValuesForCombo(setting, config);
			if (items != null) {
				final InstantSearchList list = new InstantSearchList(getCanvas(), SWT.BORDER);
				// Output frequency lists also accept values typed outside the offered items.
				if (setting.getType().equals(SettingType.FREQUENCY_OUTPUT)) {
					list.setAllowCustomValue(true);
				}
				// The list preselects the raw UI value stored in the settings configuration,
				// replacing the value obtained above.
				editorValue = config.getSettingsConfig().getSettingValue(setting).getUiValue();
				list.setItems(items);
				list.select(editorValue);
				list.addListener(SWT.Selection, event -> {
					@Nullable
					final String value = event.text;
					SettingEditorHelper.setValue(setting, config, value, mChangeListener);
					list.dispose();
				});

				// allow editing only when the setting is editable
				list.setEditable(setting.isEditable(config));
				editor = list;
			}
			if (editor == null) {
				final org.eclipse.swt.widgets.Text text = new org.eclipse.swt.widgets.Text(getCanvas(), SWT.BORDER);
				text.setText(editorValue);

				text.addListener(SWT.KeyDown, event -> {
					if ((event.character == SWT.CR) || (event.character == '\n')) {
						@Nullable
						final String value = text.getText().trim();
						SettingEditorHelper.setValue(setting, config, value, mChangeListener);
						text.dispose();
					}
				});
				text.setEditable(setting.isEditable(config));
				if (setting.isEditable(config)) {
					text.selectAll();
				}
				// Input longer than 20 characters cannot be typed into the field.
				text.setTextLimit(20);
				editor = text;
			}
			SWTFactoryProxy.INSTANCE.setHtmlTooltip(editor, SettingEditorHelper.getEditorToolTip(setting, config));
		}

		final Control finalEditor = editor;

		// enlarge font of the editor to the requested minimal size
		if (FontFactory.getFontHeight(finalEditor) < minFont) {
			FontFactory.changeFontSize(finalEditor, minFont);
		}

		position(finalEditor, x, y, minWidth, minHeight);
		finalEditor.setFocus();

		getCanvas().layout();
		final Control editorToDispose = finalEditor;
		// mark the editing control as temporary and dispose it when it loses focus
		finalEditor.setData(DiagramCanvas.DATA_TEMPORARY, Boolean.TRUE);
		finalEditor.addListener(SWT.FocusOut, event -> editorToDispose.dispose());

		// when the setting cannot be changed, dispose the editor on the next tool event of this type
		if (!setting.isEditable(config)) {
			disposeOnNextToolEvent(editorToDispose);
		}

		if (editor instanceof InstantSearchList) {
			// open the list asynchronously, after the control has been created and laid out
			final InstantSearchList finList = (InstantSearchList) editor;
			finList.getDisplay().asyncExec(finList::open);
		}
	}

	/**
	 * @param config
	 *            the set of clocks to work with
	 * @return combo box with all available module slices
	 */
	private @NonNull InstantSearchList createSliceSelectCombo(@NonNull final IClocksConfig config) {
		final InstantSearchList combo = new InstantSearchList(getCanvas(), SWT.BORDER);

		// add all clock slices
		final List<ClockSlice> slices = new ArrayList<>();
		config.getMcu().getClockComponents().values().forEach(s -> slices.addAll(s.getSlices()));

		// @ make a helper array with names from the slices
		final @NonNull String[] sliceItems = slices.stream().map(ClockSlice::getName).toArray(n -> new String[n]);
		combo.setItems(sliceItems);
		combo.select(sliceItems[0]);

		combo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				final ClockSlice slice = CollectionsUtils.nullableOptionalGet(slices.stream().filter(x -> x.getName().equals(combo.getText())).findAny());
				Shell shell = getCanvas().getShell();
				combo.dispose();
				if ((slice != null) && (shell != null)) {
					// open diagram dialog of the selected slice
					SliceDiagramDialog.getFor(slice, shell).open();
				}
			}
		});
		return combo;
	}

	protected void openEditingSupportForPll(@NonNull final IClockElement element, @NonNull final IClocksConfig config, final int x, final int y, final int minWidth, final int minHeight, final int minFont) {
		final String fnpllTooltip = UtilsText.safeString(Messages.get().DiagramCanvas_FnpllTooltip);
		final String pllTooltip = UtilsText.safeString(Messages.get().DiagramCanvas_PllTooltip);

		final org.eclipse.swt.widgets.Text text = new org.eclipse.swt.widgets.Text(getCanvas(), SWT.BORDER);
		final StringBuilder builder = new StringBuilder();
		appendElementModifiers(element, config, builder);
		text.setText(builder.toString());

		text.addListener(SWT.KeyDown, createPllEditorListener(element, config, text, pllTooltip, fnpllTooltip));
		text.setEditable(true);
		text.selectAll();
		text.setTextLimit(20);
		SWTFactoryProxy.INSTANCE.setHtmlTooltip(text, (element instanceof FnPll) ? fnpllTooltip : pllTooltip);

		if (FontFactory.getFontHeight(text) < minFont) {
			FontFactory.changeFontSize(text, minFont);
		}
		position(text, x, y, minWidth, minHeight);
		text.setFocus();
		getCanvas().layout();
		final Control controlToDispose = text;
		// mark the editing control as temporary and dispose it when it loses focus
		text.setData(DiagramCanvas.DATA_TEMPORARY, Boolean.TRUE);
		text.addListener(SWT.FocusOut, event -> controlToDispose.dispose());
		disposeOnNextToolEvent(controlToDispose);
	}

	/**
	 * Disposes the control on the next tool event of type 2; the listener goes with the control.
	 */
	private static void disposeOnNextToolEvent(final Control control) {
		final IEventListener disposeListener = event -> control.dispose();
		GuiController.getInstance().addListener(2, disposeListener);
		control.addDisposeListener(e -> GuiController.getInstance().removeModelListener(disposeListener));
	}

	private Listener createPllEditorListener(@NonNull final IClockElement element, @NonNull final IClocksConfig config, final org.eclipse.swt.widgets.Text text, @NonNull final String pllTooltip, @NonNull final String fnpllTooltip) {
		// dispose editor and set new values if CR
		return new Listener() {
			private List<@NonNull String> findDigitsInExpression(final org.eclipse.swt.widgets.Text textInput, final boolean allowFractional) {
				@Nullable
				final String value = textInput.getText().trim();
				return findDigitsInExpression(value.toString(), allowFractional);
			}

			private List<@NonNull String> findDigitsInExpression(@NonNull final String input, final boolean allowFractional) {
				final Pattern digitsRegex;
				if (allowFractional) {
					digitsRegex = NUM_DEC_REGEX;
				} else {
					digitsRegex = NUM_INT_REGEX;
				}
				final Matcher matcher = digitsRegex.matcher(input);
				final List<@NonNull String> values = new ArrayList<>();
				// Collects every match in order. For example, "*(4 + (1/3))" yields 4, 1 and 3.
				// With the integer pattern a leading minus is kept, so "-2" stays "-2".
				if (matcher.find()) {
					do {
						final String group = matcher.group();
						values.add(group);
					} while (matcher.find());
				}
				return values;
			}

			@Override
			public void handleEvent(final Event event) {
				if ((event.character == SWT.CR) || (event.character == '\n')) {

					if (element instanceof FnPll) {
						handleFnPllTextChange(findDigitsInExpression(text, false));
					} else if (element instanceof Pll) {
						// PLL
						final Pll pll = (Pll) element;
						final BigInteger fraction = pll.getMultiplier().getFraction(config);
						// The divider and multiplier may be fractional only when the multiplier's
						// fraction value is greater than 1. Otherwise only integers are taken from
						// the text.
						final List<@NonNull String> values = findDigitsInExpression(text, fraction.compareTo(BigInteger.ONE) > 0);
						// Exactly two numbers are expected: the first is the divider and the
						// second is the multiplier. Any other count shows the PLL tooltip as an
						// error.
						if (values.size() == 2) {
							final ISetting divSetting = pll.getDivider().getFrequencyModifierSetting();
							final ISetting mulSetting = pll.getMultiplier().getFrequencyModifierSetting();
							if ((divSetting != null) && (mulSetting != null)) {
								// done to perform the changes atomically, otherwise an inconsistent configuration might be temporarily
								// created...
								UiController.getInstance().runTransaction(() -> {
									SettingEditorHelper.setValue(divSetting, config, values.get(0), mChangeListener);
									SettingEditorHelper.setValue(mulSetting, config, values.get(1), mChangeListener);
								});
							}
						} else {
							MessageDialog.openError(getCanvas().getShell(), Messages.get().DiagramCanvas_InvalidInput, pllTooltip);
						}
					}

					// dispose the editor finally
					text.dispose();
				}
			}

			/**
			 * Validates given values according to set rules
			 *
			 * @param values
			 *            values captured from input
			 */
			private void handleFnPllTextChange(final List<@NonNull String> values) {
				final StringBuilder exprBuilder = new StringBuilder();
				final FnPll fnpll = (FnPll) element;
				createFnPllScale(config, fnpll, exprBuilder);

				// The input is compared with the numbers of the current scale text. Unchanged text
				// means the user confirmed the values, and that locks all three settings.
				final boolean valueChanged = !Objects.equals(values, findDigitsInExpression(exprBuilder.toString(), true));
				if (valueChanged && (values.size() == 3)) {
					final @NonNull String div = values.get(0);
					final @NonNull String num = values.get(1);
					final @NonNull String denom = values.get(2);

					// do not allow setting values that cause fractional part > 1
					final BigRational rationalNum = BigRational.tryParse(num);
					final BigRational rationalDenom = BigRational.tryParse(denom);
					// A numerator greater than the denominator is rejected. If either value does
					// not parse, this check is skipped and the values are passed on to be set.
					if (((rationalNum != null) && (rationalDenom != null)) && (rationalNum.compareTo(rationalDenom) > 0)) {
						MessageDialog.openError(getCanvas().getShell(), Messages.get().DiagramCanvas_InvalidInput, fnpllTooltip);
					} else {
						UiController.getInstance().runTransaction(() -> {
							// Using |= ensures all three values are always set. The error is shown
							// only when none of them changed.
							boolean changed = SettingEditorHelper.setValue(fnpll.getDivSetting(), config, div, mChangeListener);
							changed |= SettingEditorHelper.setValue(fnpll.getNumSetting(), config, num, mChangeListener);
							changed |= SettingEditorHelper.setValue(fnpll.getDenomSetting(), config, denom, mChangeListener);
							if (!changed) {
								MessageDialog.openError(getCanvas().getShell(), Messages.get().DiagramCanvas_InvalidInput, fnpllTooltip);
							}
						});
					}

				} else if (valueChanged) {
					// error message if text has changed and does not have 3 values
					MessageDialog.openError(getCanvas().getShell(), Messages.get().DiagramCanvas_InvalidInput, fnpllTooltip);
				} else {
					// if text remains same, update the lock state of all settings
					UiController.getInstance().runTransaction(() -> {
						SettingEditorHelper.lockSetting(fnpll.getDivSetting(), config, true, mChangeListener);
						SettingEditorHelper.lockSetting(fnpll.getNumSetting(), config, true, mChangeListener);
						SettingEditorHelper.lockSetting(fnpll.getDenomSetting(), config, true, mChangeListener);
					});
				}
			}
		};
	}

	/**
	 * A combo box with 2 states (Connected/Disconnected) for changing enable setting
	 *
	 * @param setting
	 *            the setting to be changed
	 * @param config
	 *            configuration where the setting resides
	 * @return new combo box
	 */
	public @NonNull Combo createConnectDisconnectCombo(@NonNull final ISetting setting, @NonNull final IClocksConfig config) {
		final Combo combo = new Combo(getCanvas(), SWT.BORDER | SWT.READ_ONLY);
		final SettingsConfig settingsConfig = config.getSettingsConfig();
		final boolean userEnabled = settingsConfig.isUserEnabled(setting);
		combo.setItems(new String[] { Messages.get().DiagramCanvas_Connected, Messages.get().DiagramCanvas_Disconnected });
		// Index 0 is Connected and index 1 is Disconnected. The listener below reads the selection
		// back using the same order.
		combo.select(userEnabled ? 0 : 1);
		combo.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(final SelectionEvent e) {
				final boolean enable = combo.getSelectionIndex() == 0;
				GuiController.getInstance().setUserEnableStateOf(setting, config, enable, getCanvas().getShell());
				combo.dispose();
			}
		});
		return combo;
	}

	/**
	 * Changes size and position of given control.
	 *
	 * @param control
	 *            The control where to set size and position
	 * @param x
	 *            The x coordinate of control bounds
	 * @param y
	 *            The y coordinate of control bounds
	 * @param width
	 *            The minimal width
	 * @param height
	 *            The minimal height
	 */
	private static void position(@NonNull final Control control, final int x, final int y, final int width, final int height) {
		final FormData formData = new FormData();
		formData.left = new FormAttachment(0, x);
		formData.top = new FormAttachment(0, y);
		control.setLayoutData(formData);
		final Point size = control.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		// The requested width and height apply only when they exceed the control's preferred size,
		// so the editor never becomes smaller than its content.
		if (width > size.x) {
			formData.width = width;
		}
		if (height > size.y) {
			formData.height = height;
		}
	}

	/**
	 * Remove non labels (it is first used by combo box editing and then removed after use)
	 */
	protected void clearNonLabels() {
		final List<@NonNull Control> ctrls = new ArrayList<>();
		for (final Control child : getCanvas().getChildren()) {
			if (child != null) {
				// Only controls carrying the temporary marker are disposed. The labels and other
				// children stay.
				if (child.getData(DiagramCanvas.DATA_TEMPORARY) != null) {
					ctrls.add(child);
				}
			}
		}
		ctrls.forEach(Widget::dispose);
	}

	/**
	 * Register listeners to composite.
	 */
	protected void addListeners() {
		mCanvas.addMouseListener(new MouseListener());
		mCanvas.addListener(SWT.MouseMove, event -> {
			if (drag) {
				final Point origin = mComposite.getOrigin();
				// The origin moves opposite to the mouse. For example, origin (100, 50) with the
				// drag starting at (300, 200) and the mouse now at (320, 190) gives origin (80,
				// 60).
				final int newX = origin.x - (event.x - originPoint.x);
				final int newY = origin.y - (event.y - originPoint.y);

				mComposite.setOrigin(newX, newY);
			}
		});

		mComposite.addListener(SWT.MouseWheel, event -> {
			if ((event.stateMask & SWT.CTRL) == SWT.CTRL) {
				// Zoom changes only while Ctrl is held. A wheel count of 3 changes the zoom by
				// 0.2.
				zoomBy(event.count / 15.0, true);

			}
		});

		final IEventListener modelListener = new MultiEventAdapter() {
			@Override
			public void handle(@NonNull final Collection<@NonNull ToolEvent> events) {
				// Only the first matching event group is handled, even when the batch also
				// contains events of the other groups.
				if (ToolEvent.containAnyEventType(64, events)) {
					if (!mDiagramData.isSlice()) {
						// reload the diagram data from the current MCU
						initialize(mSetConfig, GuiController.getInstance().getProfile().getMcu().getDiagramDataCopy());
					} else {
						// slices
						mCanvas.dispose();
					}
				} else if (ToolEvent.containAnyEventType(12, events)) {
					syncWithConfig(getWorkingConfig());
					// The view does not jump to the selection when this canvas itself caused every
					// event in the batch.
					if (!ToolEvent.allEventsOriginator(DiagramCanvas.this, events)) {
						scrollToSymbol(GuiController.getInstance().getSelectedClockElement());
					}
				} else if (ToolEvent.containAnyEventType(50, events)) {
					final IClocksConfig workingConfig = getWorkingConfig();
					// A canvas fixed to another configuration ignores these events.
					if ((mSetConfig == null) || Objects.equals(mSetConfig, workingConfig)) {
						syncWithConfig(workingConfig);
					}
				}
			}
		};
		listeners.add(modelListener);
		GuiController.getInstance().addListener(-1, modelListener);
	}

	/**
	 * Sets content of all elements of diagram with respect to config.
	 *
	 * @param config
	 *            The config of reference
	 */
	protected void syncWithConfig(@Nullable final IClocksConfig config) {
		if (config == null) {
			return;
		}

		@NonNull
		final Collection<@NonNull Collection<@NonNull IClockElement>> usedPathElements = config.getAllOutputPaths();
		@Nullable
		final List<@NonNull IClockElement> selectedPathElements = CollectionsUtils.safeList(GuiController.getInstance().getActiveElementsPath());
		final Set<@NonNull String> selectedPathIds = selectedPathElements.stream().map(IElement::getID).collect(Collectors.toSet());

		// update symbols
		// step 1: clear all symbols
		mDiagramData.getAllSymbols().forEach(x -> x.update(State.CLEAR));
		// step 2: unavailable symbols
		mDiagramData.getSymbolsUnavailable().forEach(this::setSymbolUnavailable);
		// step 3: element symbols
		mDiagramData.getSymbolsWithElement().forEach(x -> setSymbolWithElement(x, config, selectedPathIds));
		// step 4: pin symbols
		mDiagramData.getSymbolsWithPin().forEach(x -> setSymbolWithPin(x, config));
		// step 5: diagram only element symbols
		mDiagramData.getSymbolsDiagramOnly().forEach(x -> setSymbolDiagramOnly(x, selectedPathIds));

		// update connections
		setConnections(usedPathElements, selectedPathElements, selectedPathIds);

		updateToolTips(config);

		draw();
	}

	/**
	 * @param symbol
	 *            unavailable symbol to be updated
	 */
	void setSymbolUnavailable(@NonNull final DiagramSymbol symbol) {
		symbol.updateOutputFrequency(UtilsText.safeString(Messages.get().DiagramCanvas_UnavailableFrequency), false, State.STATUS_UNAVAILABLE);
		symbol.update(State.STATUS_UNAVAILABLE);
		symbol.updateScale("", false); //$NON-NLS-1$
		mDiagramData.getConnections(symbol.getId()).forEach(x -> x.update(State.STATUS_UNAVAILABLE));
	}

	/**
	 * Update diagram only element symbol but not an element associated with symbol.
	 *
	 * @param symbol
	 *            symbol to be updated
	 * @param selectedPathIds
	 *            the path elements ids from root to currently selected element
	 */
	void setSymbolDiagramOnly(@NonNull final DiagramSymbol symbol, final Set<@NonNull String> selectedPathIds) {
		symbol.update(State.STATUS_FINE);
		final String selectedElement = GuiController.getInstance().getSelectedClockElement();
		// Prefix match on ids: an equal id marks the symbol as selected, and an id continuing with
		// '.' marks it as containing the selection. For example, symbol "S" with selection "S.X"
		// gets the boundary flag, while a selection of "SB" sets neither flag.
		if ((selectedElement != null) && selectedElement.startsWith(symbol.getId())) {
			if (selectedElement.length() == symbol.getId().length()) {
				symbol.update(State.SELECTED_FLAG);
			} else if (selectedElement.charAt(symbol.getId().length()) == '.') {
				symbol.update(State.BOUNDARY_SELECTED_FLAG);
			}
		}
		if (symbol instanceof InvisibleConnectionSymbol) {
			setInvisibleConnectionSymbol((InvisibleConnectionSymbol) symbol);
		} else {
			mDiagramData.getConnections(symbol.getId()).forEach(x -> x.update(State.STATUS_FINE));
			// Case for a composite symbol which is built from other symbols and represents a clock slice.
			if (symbol instanceof CompositeSymbol) {
				if (((CompositeSymbol) symbol).isClockSlices()) {
					final IClocksConfig config = getWorkingConfig();
					if ((config != null) && ClockSliceUtils.isAnySliceElementOnPath(selectedPathIds, config)) {
						symbol.update(State.APPEARANCE_ACTIVE);
					}
				}
			}
		}
	}

	/**
	 * Set {@link InvisibleConnectionSymbol} based on the state of elements incoming/outgoing to it.
	 *
	 * @param symbol
	 *            the symbol to be updated
	 */
	void setInvisibleConnectionSymbol(@NonNull final InvisibleConnectionSymbol symbol) {
		final Collection<@NonNull DiagramConnection> endConnections = mDiagramData.getConnectionsEndingIn(symbol.getId());
		// The state is taken from a single predecessor. With zero or several incoming connections
		// the symbol and its outgoing connections are left unchanged.
		if (endConnections.size() != 1) {
			// unintended shape of data
			return;
		}
		final DiagramSymbol predecessor = CollectionsUtils.first(endConnections).getPredecessor();
		// @ Take the slices into account, if we are not displaying a slice.
		@Nullable
		final IClocksConfig config = getWorkingConfig();
		// When a slice element feeds this symbol on the main diagram, each outgoing connection
		// takes its state from its own successor instead of from the shared predecessor.
		final boolean useSuccessor = !mDiagramData.isSlice() && (config != null) && ClockSliceUtils.isFromSlice(predecessor.getId(), config);

		DiagramSymbol symbolWithState = predecessor;

		for (DiagramConnection outputConnection : mDiagramData.getConnections(symbol.getId())) {
			if (useSuccessor) {
				symbolWithState = outputConnection.getSuccessor();
			}

			// If active pin is unknown, use the first input pin in block to get its state
			GraphicalElement pin = null;
			if (symbolWithState != null) {
				pin = symbolWithState.getActiveInputPin();
			}
			// If no active input pin is known, the first Pin among the symbol's graphical elements
			// supplies the state. If there is no pin at all, the connection is shown as fine.
			if (pin == null && symbolWithState != null) {
				Optional<@NonNull GraphicalElement> element = symbolWithState.getGraphElems().stream().filter(Pin.class::isInstance).findFirst();
				if (element.isPresent()) {
					pin = element.get();
				}
			}
			if (pin == null) {
				// Not from the active clock path
				outputConnection.update(State.STATUS_FINE);
				continue;
			}
			// Every draw state of the pin except the selection flag is copied, so the selection
			// highlight never spreads to the connection or to this symbol.
			for (final State state : pin.getDrawState().get()) {
				if (state != State.SELECTED_FLAG) {
					// the second argument ~ connection symbol will get the outside state, while
					// the predecessor should be kept ~ not considered changed by flow from it
					outputConnection.updateButPred(state);
					symbol.update(state);
				}
			}
		}
	}

	/**
	 * Update diagram pin symbol.
	 *
	 * @param symbol
	 *            symbol to update
	 * @param config
	 *            configuration of reference
	 */
	void setSymbolWithPin(@NonNull final DiagramSymbol symbol, @NonNull final IClocksConfig config) {
		final com.ralvelor.swtools.clocks.data.elements.Pin p = config.getMcu().getAllPins().get(symbol.getId());
		if (p != null) {
			symbol.update(State.APPEARANCE_NORMAL);
			final State state = p.isEnabled(config) ? State.STATUS_FINE : State.STATUS_DISABLED;
			symbol.update(state);
		} else {
			assert false;
		}
	}

	/**
	 * Update diagram symbol for given element id. Updates both frequency and scale.
	 *
	 * @param symbol
	 *            symbol with element id to update from config
	 * @param config
	 *            configuration of reference
	 * @param selectedPathIds
	 *            Set with elements ids on selected element's path
	 */
	void setSymbolWithElement(@NonNull final DiagramSymbol symbol, @NonNull final IClocksConfig config, final Set<@NonNull String> selectedPathIds) {
		final String id = symbol.getId();
		final IMcu mcu = config.getMcu();
		final IClockElement element = mcu.getClockElement(id);

		if (element == null) {
			LOGGER.log(SWToolsProperties.isVerificationOn() ? Level.SEVERE : Level.WARNING,
					() -> new StringBuilder().append("Diagram symbol ").append(id).append(" should have respective model element in config ") //$NON-NLS-1$ //$NON-NLS-2$
							.append(config.getName()).append(" and MCU ").append(mcu.getMcuDescriptor().getPartNumber()).append(" but it was not found").toString()); //$NON-NLS-1$ //$NON-NLS-2$
			assert false;
			return;
		}
		// update element's activity state
		State internalState = State.STATUS_FINE;
		// Precedence is error over disabled over fine: the validity check runs last and overrides
		// a disabled state.
		internalState = element.isDisabled(config) ? State.STATUS_DISABLED : internalState;
		internalState = element.isValid(config) ? internalState : State.STATUS_ERROR;
		symbol.update(internalState);

		final String selectedElement = GuiController.getInstance().getSelectedClockElement();
		if (id.equals(selectedElement)) {
			symbol.update(State.SELECTED_FLAG);
		}

		if (selectedPathIds.contains(id)) {
			symbol.update(State.APPEARANCE_ACTIVE);
		}
		// update frequency
		final ISetting setting = element.getOutputFrequencySetting();
		final SettingValue value = config.getSettingsConfig().getSettingValue(setting);
		String freq = value.getUiValue();
		// A lock counts only on user-lockable settings. A locked setting shows its lock state's
		// value when one exists, otherwise the current value.
		boolean isLocked = config.getSettingsConfig().isLocked(setting) && setting.isUserLockable();
		if (isLocked) {
			final @Nullable LockState tmp = config.getSettingsConfig().getLockState(setting);
			freq = (tmp == null) ? freq : tmp.getUiValue();
		}

		State outputState = State.STATUS_FINE;
		// An invalid value wins over N/A. The resulting state is also applied to every connection
		// leaving the symbol.
		if (config.getSettingsConfig().isInvalid(setting)) {
			outputState = State.STATUS_ERROR;
		} else if (value.isN_A()) {
			outputState = State.STATUS_DISABLED;
		}

		symbol.updateOutputFrequency(freq, isLocked, outputState);

		if (element instanceof ClockOutput) {
			final ClockOutput.CMU cmuFreq = ((ClockOutput) element).getCmuFreq();
			if (cmuFreq != null) {
				final ISetting lowFreq = cmuFreq.getLowFreqSetting();
				final ISetting highFreq = cmuFreq.getHighFreqSetting();
				if ((lowFreq != null) && (highFreq != null)) {
					final SettingValue lowFreqValue = config.getSettingsConfig().getSettingValue(lowFreq);
					final SettingValue highFreqValue = config.getSettingsConfig().getSettingValue(highFreq);
					@NonNull
					final String cmuFreqValue = MessageFormat.format("({0}; {1})", lowFreqValue.getUiValue(), highFreqValue.getUiValue()); //$NON-NLS-1$
					symbol.updateCmuOutputFrequency(cmuFreqValue, false, State.STATUS_ERROR);
				}
			}

			// @ show unknown init mark if any init module on the path to the output is not initialized by tools
			if (config.getMcu().isModularInitSupported()) {
				// The mark is shown when any element on the path to this output belongs to an init
				// module that the tools do not initialize. Elements without a module are ignored.
				boolean unknownInit = config.getPathToOutput(id).stream().map(pathElement -> config.getMcu().getInitModuleOf(pathElement)).anyMatch(module -> (
						(module != null) && !module.isInitializedByTools(config)));
				if (symbol instanceof CompositeSymbol) {
					((CompositeSymbol) symbol).setShowUnknownInit(unknownInit);
				}
			}
		}

		final State connState = outputState;
		mDiagramData.getConnections(id).forEach(x -> x.update(connState));
		// update scale
		final StringBuilder scale = new StringBuilder();
		appendElementModifiers(element, config, scale);
		final List<@NonNull ISetting> settings = element.getSettings(SettingType.FREQUENCY_MODIFIER);

		// The scale is shown as locked when any user-lockable frequency modifier setting is
		// locked.
		isLocked = settings.stream().anyMatch(x -> x.isUserLockable() && config.getSettingsConfig().isLocked(x));

		symbol.updateScale(UtilsText.safeToString(scale), isLocked);

		// try to find proper input pin if necessary
		if (element instanceof ClockSelect) {
			final ClockSelect clockSelectElement = (ClockSelect) element;
			final String predecessor = clockSelectElement.getActivePredecessor(config);
			if (predecessor != null) {
				// An active predecessor with a diagram connection selects that connection's
				// successor pin. The NO_CLOCK predecessor clears the active pin. Anything else
				// falls back to the first input pin.
				final DiagramConnection connection = mDiagramData.getConnection(predecessor, clockSelectElement.getID());
				if (connection != null) {
					symbol.setActiveInputPin(connection.succPin);
				} else if (mcu.getNoClockElement().getID().equals(predecessor)) {
					symbol.setActiveInputPin(null);
				} else {
					// insufficient information -> use the first (0th) input pin
					LOGGER.warning(() -> new StringBuilder("Cannot find predecessor ").append(predecessor).append(" for symbol ").append(id).toString()); //$NON-NLS-1$ //$NON-NLS-2$
					final List<@NonNull Pin> collect = CollectionsUtils.getInstancesOf(symbol.getGraphElems(), Pin.class).filter(Pin::isInput).collect(CollectorsUtils.toList());
					symbol.setActiveInputPin(collect.get(0));
				}
			}
		}
	}

	/**
	 * Creates the FNPLL scale used for labeling elements
	 *
	 * @param config
	 *            used for getting elements values
	 * @param element
	 *            used for getting settings data
	 * @param builder
	 *            the builder the scale is appended to
	 * @return Scale label
	 */
	static @NonNull String createFnPllScale(@NonNull final IClocksConfig config, @NonNull final FnPll element, @NonNull final StringBuilder builder) {
		final BigInteger div = element.getDivValue(config);
		final BigInteger num = element.getNumValue(config);
		final BigInteger denom = element.getDenomValue(config);

		// @f = *(div + (num/denom))
		builder.append("*").append('(').append(div).append(" + ").append('(').append(num).append('/').append(denom).append(')').append(')'); //$NON-NLS-1$ //$NON-NLS-2$
		return UtilsText.safeToString(builder);
	}

	/**
	 * Set all elements diagram connection states according to given parameters
	 *
	 * @param usedPathElements
	 *            all available independent usedPathIds
	 * @param selectedPath
	 *            List with elements on selected element's path
	 * @param selectedPathIds
	 *            Set with elements ids on selected element's path
	 */
	void setConnections(@NonNull final Collection<@NonNull Collection<@NonNull IClockElement>> usedPathElements, @NonNull final List<@NonNull IClockElement> selectedPath, @NonNull final Set<@NonNull String> selectedPathIds) {
		Collection<DiagramConnection> allConnections = mDiagramData.getAllConnections();
		List<DiagramConnection> inactiveConnections = new ArrayList<>(allConnections.size());
		List<DiagramConnection> normalConnections = new ArrayList<>(allConnections.size());
		List<DiagramConnection> selectedConnections = new ArrayList<>(allConnections.size());
		
		// active
		final Set<@NonNull String> pathConnectionIds = createPathsConnectionIds(usedPathElements);
		final Set<@NonNull String> selectionConnectionIds = createPathConnectionIds(selectedPath);
		
		allConnections.forEach(x -> {
			final DiagramSymbol predecessor = x.getPredecessor();
			final DiagramSymbol successor = x.getSuccessor();
			
			// connection is selected
			if (selectionConnectionIds.contains(x.getId())) {
				selectedConnections.add(x);
				return;
			}
			
			// (pseudo) connection preceeding the selected invisible connection is also selected 
			if (successor instanceof InvisibleConnectionSymbol) {
				// A connection entering an invisible connection symbol counts as selected only
				// when the selected path contains a connection from its predecessor straight to
				// one of that symbol's successors.
				if (selectedPathIds.contains(predecessor.getId())) {
					for (DiagramConnection c : mDiagramData.getConnections(x.getSuccessorId())) {
						if (selectionConnectionIds.contains(DiagramConnection.createConnectionID(x.getPredecessorId(), c.getSuccessorId()))) {
							selectedConnections.add(x);
							return;
						}
					}
				}
			}
			
			// (pseudo) connection following the selected clockselect is also selected 
			IClocksConfig config = getWorkingConfig();
			if (predecessor instanceof InvisibleConnectionSymbol) {
				if ((successor != null) && selectedPathIds.contains(successor.getId())) {
					if (config != null) {
						IClockElement successorElement = config.getMcu().getClockElement(successor.getId());
						// connection to a selected clockselect is selected only when it ends in its active input pin
						if (!(successorElement instanceof ClockSelect) || Objects.equals(x.succPin, successor.getActiveInputPin())) {
							selectedConnections.add(x);
							return;
						}
					}
				}
			}
			
			// connection is active
			if (pathConnectionIds.contains(x.getId())) {
				normalConnections.add(x);
				return;
			}

			// else connection is inactive
			inactiveConnections.add(x);
		});

		// The updates run only after classification is complete, and each connection gets exactly
		// one appearance state.
		inactiveConnections.forEach(x -> x.update(State.APPEARANCE_INACTIVE));
		normalConnections.forEach(x -> x.update(State.APPEARANCE_NORMAL));
		selectedConnections.forEach(x -> x.update(State.APPEARANCE_ACTIVE));
	}
	
	/**
	 * Creates set of identifiers of all output connections ending in active element on given paths.
	 * 
	 * @param paths
	 *            collection of the paths to be processed
	 * @return set of identifiers
	 */
	private static @NonNull Set<@NonNull String> createPathsConnectionIds(@NonNull final Collection<@NonNull Collection<@NonNull IClockElement>> paths) {
		Set<@NonNull String> pathConnectionIds = new HashSet<>();
		for (final Collection<@NonNull IClockElement> path : paths) {
			final List<@NonNull IClockElement> pathList = new ArrayList<>(path);
			pathConnectionIds.addAll(createPathConnectionIds(pathList));
		}
		return pathConnectionIds;
	}

	/**
	 * Creates set of identifiers of all connections ending in active element on given path.
	 * 
	 * @param path
	 *            list of the elements on the path
	 * @return set of identifiers
	 */
	private static @NonNull Set<@NonNull String> createPathConnectionIds(@NonNull final List<@NonNull IClockElement> path) {
		final int size = path.size();
		Set<@NonNull String> pathConnectionIds = new HashSet<>(size);
		// Starts at the second-to-last index and pairs each element with the next one. A path A,
		// B, C gives A->B and B->C. With zero or one element the loop does not run.
		for (int i = size - 1 - 1; i >= 0; i--) {
			pathConnectionIds.add(DiagramConnection.createConnectionID(path.get(i).getID(), path.get(i + 1).getID()));
		}
		// @ Add also the connection leaving the last element of the path.
		if (!path.isEmpty()) {
			// The connection leaving the last element has an empty successor id, so A, B, C also
			// yields C->"". An empty path yields no ids at all.
			pathConnectionIds.add(DiagramConnection.createConnectionID(path.get(size - 1).getID(), "")); //$NON-NLS-1$
		}
		return pathConnectionIds;
	}

	/**
	 * Zoom diagram by given amount.
	 *
	 * @param delta
	 *            amount by which to zoom diagram
	 * @param needsCentering
	 *            whether centering is needed
	 */
	public void zoomBy(final double delta, final boolean needsCentering) {
		final double origZoom = getZoom();
		setZoom(origZoom + delta, needsCentering);
	}

	/**
	 * Sets zoom of the diagram, limited to the allowed range.
	 *
	 * @param newVal
	 *            the requested zoom
	 * @param needsCentering
	 *            whether the view should be moved to the cursor and selected symbol
	 */
	public void setZoom(final double newVal, final boolean needsCentering) {
		final double old = mZoom;
		final Point cursorLocation = mComposite.getDisplay().getCursorLocation();
		final Point relativeCursorLocation = mCanvas.toControl(cursorLocation);
		// Clamps the zoom to mZoomMin..mZoomMax, which is 1..10 by default.
		mZoom = Math.max(mZoomMin, Math.min(mZoomMax, newVal));
		UIJobHelper.runNowOrInJob(this::updateCompositeSize, "Updating diagram canvas size", mComposite.getDisplay());

		updateToolTipsAreas();

		// Below zoom 4.5 lines are drawn thin, and from 4.5 upward they are drawn thick.
		if (mZoom < 4.5) {
			mDiagramStyleProvider.setThinLines();
		} else {
			mDiagramStyleProvider.setThickLines();
		}
		draw();
		// Open editors are positioned in canvas pixels for the old zoom, so they are disposed.
		clearNonLabels();

		// The ratio uses the zoom before clamping and the zoom after it, so a request clamped to
		// the current value gives alpha 1 and leaves the origin where it is.
		final double alpha = mZoom / old;
		final Point oldOrigin = mComposite.getOrigin();
		// Keeps the diagram point under the cursor fixed while zooming: the origin moves by cursor
		// * (alpha - 1). For example, zooming from 5 to 6 gives alpha 1.2, so with the cursor at x
		// = 500 and origin x = 100 the new origin x is 500 * 0.2 + 100 = 200.
		final Point newOrigin = new Point((int) (relativeCursorLocation.x * (alpha - 1)) + oldOrigin.x, (int) (relativeCursorLocation.y * (alpha - 1)) + oldOrigin.y);
		if (needsCentering) {
			mComposite.setOrigin(newOrigin);
			scrollToSymbol(GuiController.getInstance().getSelectedClockElement());
		}
	}

	/**
	 * Updates on-screen areas for tool tips.
	 */
	private void updateToolTipsAreas() {
		mCanvas.getToolTipAreas().forEach(x -> {
			// A text area is located through its element symbol id, and then through the text's
			// UUID within that symbol.
			DiagramSymbol s = x instanceof TextToolTipArea ? findSymbol(((TextToolTipArea) x).getElementSymbolId()) : findSymbol(x.getSymbolId());

			if (s != null) {
				if (x instanceof TextToolTipArea) {
					TextToolTipArea textToolTipArea = (TextToolTipArea) x;
					Optional<Text> text = s.getAllTexts().stream().filter(t -> t.getUUID() == textToolTipArea.getTextUUID()).findFirst();
					if (text.isPresent()) {
						x.setArea(getToolTipAreaFor(text.get()));
					}
				} else {
					x.setArea(getToolTipAreaFor(s));
				}
			}
		});
		// reset tooltip cache for RAP, the tool tip positions are not updated there on zoom change
		if (Rap.isActive()) {
			mCanvas.resetToolTipsAreas();
		}
	}

	/**
	 * Obtain transformation from Diagram (document) Space to Canvas (canvas pixel) Space. For more details on the coordinate systems
	 * see diagramsymbols.GraphicalElement class.
	 *
	 * @return new Transform from DS To CS.
	 * @see GraphicalElement
	 */
	public @NonNull AffineTransform getToCanvasTransform() {
		final AffineTransform trans = new AffineTransform();
		// Canvas point = (diagram point + offset) * zoom, so the offset is in diagram units. For
		// example, offset (2, 3), zoom 5 and point (10, 10) map to (60, 65).
		trans.translate(mOffsetDS.getX() * mZoom, mOffsetDS.getY() * mZoom);
		trans.scale(mZoom, mZoom);
		return trans;
	}

	/**
	 * Returns list of transformed coordinates of clickable elements.
	 *
	 * @param id
	 *            identifier of symbol whose positions will be obtained
	 * @param type
	 *            requested hit type
	 * @return list of transformed coordinates of clickable elements.
	 */
	public @NonNull List<@NonNull Point> getGraphElemPosition(@NonNull final String id, @NonNull final HitType type) {
		final List<@NonNull Point> result = new ArrayList<>();
		final DiagramSymbol symbol = findSymbol(id);
		final AffineTransform transform = getToCanvasTransform();
		if (symbol != null) {
			symbol.getGraphElemPosition(type).forEach(x -> {
				final Point2D tmp = transform.transform(x, null);
				result.add(new Point((int) tmp.getX(), (int) tmp.getY()));
			});
		}
		return result;
	}

	/**
	 * Finds and returns diagram symbol.
	 *
	 * @param id
	 *            symbol identifier
	 * @return symbol or null if symbol has not been found
	 */
	private @Nullable DiagramSymbol findSymbol(@NonNull final String id) {
		final Optional<DiagramSymbol> s = mDiagramData.getAllSymbols().stream().filter(x -> x.getId().equals(id)).findFirst();
		if (s.isPresent()) {
			return s.get();
		} else {
			return null;
		}
	}

	/**
	 * Obtain transformation from Canvas (canvas referenced pixel) Space to Dimension Space. For more details on the coordinate
	 * systems see diagramsymbols.GraphicalElement class.
	 *
	 * @return Transformation from CS To DS (reverse of getToCanvasTransform)
	 * @see GraphicalElement
	 */
	public @NonNull AffineTransform getToDiagramTransform() {
		final AffineTransform trans = new AffineTransform();
		// A zero zoom has no inverse, so the identity transform is returned instead of dividing by
		// zero.
		if (0d != mZoom) {
			// make inverse transformation - first to make the transformation 'under' the current one,
			// translation has to be performed before scaling.
			trans.translate(-mOffsetDS.getX(), -mOffsetDS.getY());
			trans.scale(1 / mZoom, 1 / mZoom);
		} else {
			LOGGER.warning("Zoom was zero. Cannot create inverse transformation (to diagram space). Identity transform will be used instead."); //$NON-NLS-1$
		}
		return trans;
	}

	/**
	 * Redraw the diagram.
	 */
	public void draw() {
		mIsDirty = true;
		mCanvas.redraw();
	}

	protected void drawToolTipAreas(@NonNull final PaintEvent e) {
		final Color pink = new Color(255, 20, 147);
		final GC gc = e.gc;
		assert gc != null;
		mCanvas.drawToolTipAreas(gc, pink.getSWTColor());
	}

	protected void drawDiagramBoundary(@NonNull final PaintEvent e) {
		final Color pink = new Color(255, 20, 147);
		final LineStyle ls = new LineStyle(LineStyle.Style.SOLID, 4, pink);
		mDiagramBB_DS.draw(getToCanvasTransform(), e, null, ls);
	}

	/**
	 * Draw the interesting pixels for click on pixel hit.
	 *
	 * @param e
	 *            the eclipse paint event object containing the {@link GC} referenced to the component to be painted on
	 */
	protected void drawClickLocations(@NonNull final PaintEvent e) {
		final Color pink = new Color(255, 20, 147);
		e.gc.setForeground(pink.getSWTColor());
		mDiagramData.getAllSymbols().forEach(x -> Arrays.asList(HitType.values()).forEach(hitType -> {

			getGraphElemPosition(x.getId(), hitType).forEach(point -> {
				// draw a 6px diameter oval around given point
				e.gc.drawOval(point.x - 3, point.y - 3, 6, 6);
			});
		}));
	}

	public double getZoom() {
		return mZoom;
	}

	/**
	 *
	 * Saves the diagram as image at given path.
	 *
	 * @param path
	 *            The absolute path of image file
	 */
	public void saveImage(@NonNull final String path) {
		mComposite.setVisible(false);
		mCanvas.setRedraw(false);
		final double old = mZoom;
		// needsCentering is false, so the zoom change does not move the origin. The canvas is then
		// sized for the maximum zoom before being rendered off screen.
		setZoom(mZoomMax, false);
		updateCompositeSize();
		final Image image = new Image(mCanvas.getDisplay(), mCanvas.getSize().x, mCanvas.getSize().y);
		final IPlatformSpecific platformSpecific = PlatformSpecificFactory.getPlatformSpecific();
		platformSpecific.printImageOnCanvas(image, mCanvas, mDiagramData, getToCanvasTransform(), mDiagramStyleProvider);
		// The previous zoom is restored and redrawing re-enabled before the file is written. The
		// image is disposed only after saving.
		setZoom(old, false);
		mCanvas.setRedraw(true);
		mComposite.setVisible(true);

		final ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		loader.save(UtilsFile.makeFullPath(path, DIAGRAM_IMAGE_FILE_NAME), SWT.IMAGE_PNG);
		image.dispose();
	}

	public void setDiagramOffset(@NonNull final Point2D offsetDS) {
		mOffsetDS = offsetDS;
	}

	/**
	 * Updates tool tips for given configuration
	 *
	 * @param config
	 *            configuration the tool tips are created for
	 */
	protected void updateToolTips(@NonNull final IClocksConfig config) {
		final List<@NonNull ToolTipArea> toolTipAreas = new ArrayList<>(mDiagramData.getAllSymbols().size());

		for (final @NonNull
			DiagramSymbol s : mDiagramData.getAllSymbols()) {
			final String id = s.getId();
			final ITooltipProvider toolTipProvider = DiagramSymbolToolTipProviderFactory.create(s, config);
			if (toolTipProvider != null) {
				List<@NonNull Text> textElements = s.getAllTexts();
				for (Text text : textElements) {
					ToolTipArea newTextToolTipArea = new TextToolTipArea(toolTipProvider, getToolTipAreaFor(text), text.getUUID());
					newTextToolTipArea.setSymbolId(id);
					toolTipAreas.add(newTextToolTipArea);
				}
				ToolTipArea newToolTipArea = new ToolTipArea(toolTipProvider.getToolTipText(), getToolTipAreaFor(s));
				newToolTipArea.setSymbolId(id);
				toolTipAreas.add(newToolTipArea);
			}
		}

		mCanvas.setToolTips(toolTipAreas);
	}

	private @NonNull Rectangle getToolTipAreaFor(@NonNull final DiagramSymbol symbol) {
		final AffineTransform transform = getToCanvasTransform();
		final Point2D tlc = transform.transform(symbol.getBoundingBoxDS().getTopLeftCornerDS(), null);
		final Point2D brc = transform.transform(symbol.getBoundingBoxDS().getBottomRightCornerDS(), null);
		final double width = brc.getX() - tlc.getX();
		final double height = brc.getY() - tlc.getY();
		return new Rectangle((int) tlc.getX(), (int) tlc.getY(), (int) width, (int) height);
	}

	private @NonNull Rectangle getToolTipAreaFor(@NonNull final Text text) {
		final AffineTransform transform = getToCanvasTransform();
		final Point2D tlc = transform.transform(text.getBoundingBoxDS().getTopLeftCornerDS(), null);
		final Point2D brc = transform.transform(text.getBoundingBoxDS().getBottomRightCornerDS(), null);
		final double width = brc.getX() - tlc.getX();
		final double height = brc.getY() - tlc.getY();
		return new Rectangle((int) tlc.getX(), (int) tlc.getY(), (int) width, (int) height);
	}

	public void moveAndFillDiagram(final boolean fillVertically) {
		double diagramShorterSideDS;
		double diagramLongerSideDS;
		int canvasShorterSideCS;
		int canvasLongerSideCS;
		int scrollBarOffset;
		final double marginDS;
		double diagramLongerSideCS_ZoomInduced;
		final Point compositeSize = mComposite.getSize();
		final Point2D offsetDS;

		final BoundingBox bb = mDiagramBB_DS;

		// ============================================================
		// 1. Prepare coordinates in Dimension space
		if (fillVertically) {
			diagramShorterSideDS = bb.getHeight();
			diagramLongerSideDS = bb.getWidth();
			final ScrollBar sb = mComposite.getHorizontalBar();
			scrollBarOffset = sb != null ? sb.getSize().y : 0;
			canvasShorterSideCS = compositeSize.y;
			canvasLongerSideCS = compositeSize.x;
		} else {

			diagramShorterSideDS = bb.getWidth();
			diagramLongerSideDS = bb.getHeight();
			final ScrollBar sb = mComposite.getVerticalBar();
			scrollBarOffset = sb != null ? sb.getSize().x : 0;
			canvasShorterSideCS = compositeSize.x;
			canvasLongerSideCS = compositeSize.y;
		}

		// 2. Set zoom to avoid scrollbar
		// First candidate for zoom that will fill the available canvas (in shorter side)
		double zoom = (canvasShorterSideCS) / diagramShorterSideDS;
		// Candidate for margin that is in Canvas Space but will be changed to the Diagram Space later
		// Hence, it is also considered as margin in Diagram Space in further processing.
		marginDS = DIAGRAM_MARGIN_CS / zoom;
		// Length of the longer diagram side in Canvas Space with the candidate zoom,
		// used to decide whether a scroll bar will be present.
		diagramLongerSideCS_ZoomInduced = diagramLongerSideDS * zoom;
		// A scroll bar along the longer side takes space from the shorter side, so its thickness
		// is subtracted only when the longer side will overflow. For example, 300 units * 5 = 1500
		// px against a 600 px canvas keeps the bar.
		if (diagramLongerSideCS_ZoomInduced > canvasLongerSideCS) {
			// We will consider scrollbars
			scrollBarOffset = scrollBarOffset;
		} else {
			// No scrollbars in alignment dimension
			scrollBarOffset = 0;
		}
		// Moves the bounding box's top-left corner to the margin, so the diagram starts one margin
		// away from the canvas edge whatever its original coordinates are.
		offsetDS = new Point2D.Double(-bb.getTopLeftCornerDS().getX() + marginDS, -bb.getTopLeftCornerDS().getY() + marginDS);
		// The final zoom fits the shorter side plus a margin on both ends. For example, (800 - 17)
		// / (160 + 2 * 2) is about 4.77, and the next line scales it to about 4.73. setZoom then
		// clamps the result to mZoomMin..mZoomMax.
		zoom = (canvasShorterSideCS - scrollBarOffset) / ((diagramShorterSideDS + (2 * marginDS)));
		// Shrinks the fitted zoom by 1 % so the scaled diagram stays slightly smaller than the
		// available side.
		zoom *= 0.99;

		// 3. Apply the new values
		setDiagramOffset(offsetDS);
		setZoom(zoom, true);
	}

	/**
	 * Recalculates composite's size to fit the current diagram.
	 */
	public void updateCompositeSize() {
		try {
			int height, width;
			// Without a bounding box, the composite's preferred size is used.
			if (mDiagramBB_DS == null) {
				final Point p = mComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
				height = p.y;
				width = p.x;
			} else {
				final Point2D sizeDS = mDiagramBB_DS.getBottomRightCornerDS();
				final Point2D sizeCS = getToCanvasTransform().transform(sizeDS, null);
				// The minimum size reaches from the canvas origin to the diagram's bottom-right
				// corner, plus twice the 10 px margin.
				height = (int) (sizeCS.getY() + 2 * DIAGRAM_MARGIN_CS);
				width = (int) (sizeCS.getX() + 2 * DIAGRAM_MARGIN_CS);
			}
			mComposite.setMinSize(width, height);

			// The parents are expanded at most once, and only after a non-zero size has been
			// computed.
			if ((!mExpanded) && ((width != 0) || (height != 0))) {
				// Expand canvas to see diagram
				expandCanvas();
			}
		} catch (final SWTException e) {
			// the composite may get disposed at this moment; log it and continue normal processing of SWT thread
			LOGGER.log(Level.WARNING, "Can't update main diagram composite size due to unexpected user action.", e); //$NON-NLS-1$
		}
	}

	/**
	 * Expand composite and parent composites/shell so that diagram can be visible without scrolling.
	 */
	private void expandCanvas() {
		Composite composite = mComposite;
		composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		// Resizes each parent in turn to its preferred size, stopping after the Shell.
		while (!(composite instanceof Shell)) {
			composite = composite.getParent();
			composite.setSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		}

		mExpanded = true;
	}

	/**
	 * Append all frequency gates and modifiers of the element (or of its internal elements) to the given builder.
	 *
	 * @param element
	 *            model clock element whose modifiers will be obtained
	 * @param config
	 *            model clocks configuration
	 * @param stringBuilder
	 *            used for generating output
	 */
	public static void appendElementModifiers(@NonNull final IClockElement element, @NonNull final IClocksConfig config, @NonNull final StringBuilder stringBuilder) {
		final List<@NonNull ISetting> settings = element.getSettings(SettingType.FREQUENCY_GATE, SettingType.FREQUENCY_MODIFIER);
		// An FnPll shows its formula. Other elements show each gate or modifier value followed by
		// a space. Elements with neither are described by recursing into their internal elements.
		if (element instanceof FnPll) {
			final FnPll fractionalPllElement = (FnPll) element;
			createFnPllScale(config, fractionalPllElement, stringBuilder);

		} else if (!settings.isEmpty()) {
			for (final ISetting setting : settings) {
				final SettingValue value = config.getSettingsConfig().getSettingValue(setting);
				stringBuilder.append(SettingEditorHelper.getUiValueToShow(setting, value)).append(" "); //$NON-NLS-1$
			}
		} else {
			final List<@NonNull IClockElement> internalElements = element.getInternalElements();
			if (internalElements != null) {
				for (final IClockElement internalElement : internalElements) {
					appendElementModifiers(internalElement, config, stringBuilder);
				}
			}
		}
	}

	/**
	 * Calculate diagram bounding box.
	 */
	protected void calculateDiagramBB() {
		// The box is the union of the maximal bounding boxes of the top-level symbols.
		BoundingBox bBox = new BoundingBox();
		for (final DiagramSymbol symbol : mDiagramData.getTopLevelSymbols()) {
			bBox = bBox.merge(symbol.calculateMaxBoundingBoxDS());
		}
		mDiagramBB_DS = bBox;
	}

	public @NonNull CanvasWithToolTips getCanvas() {
		return mCanvas;
	}

	public @NonNull DiagramData getDiagramData() {
		return mDiagramData;
	}

	/**
	 * Sets working configuration as provided one. If null, the active-one is used instead.
	 *
	 * @param config
	 *            configuration
	 */
	public void setWorkingConfig(@Nullable final IClocksConfig config) {
		mSetConfig = config;
	}

	/**
	 *
	 * @return the currently used configuration
	 */
	public @Nullable IClocksConfig getWorkingConfig() {
		// A null fixed configuration means the profile's active configuration is used, so the
		// result follows changes to the active configuration.
		return mSetConfig != null ? mSetConfig : GuiController.getInstance().getProfile().getActiveConfig();
	}

	/**
	 * Obtain information about which part of component are located at given location (the location is expected to be given in
	 * coordinate system of this canvas).
	 *
	 * @param x
	 *            position x coordinate on canvas
	 * @param y
	 *            position y coordinate on canvas
	 * @return combined information obtained from all components which relative point belongs to. Null if no element match the given
	 *         location.
	 */
	public @Nullable HitInfo computeHitInfo(final int x, final int y) {
		return mPicker.computeHitInfo(new Point(x, y));
	}

	/**
	 * Toggles drawing of a signal direction on diagram.
	 */
	public void toggleSignalDirectionDrawing() {
		mDiagramStyleProvider.toggleSignalDirectionDrawing();
		draw();
	}

	protected class MouseListener implements org.eclipse.swt.events.MouseListener {

		@Override
		public void mouseDoubleClick(final MouseEvent e) {
		}

		@Override
		public void mouseUp(final MouseEvent e) {
			mComposite.setFocus();
			final GuiController guiController = GuiController.getInstance();
			final HitInfo hitInfo = computeHitInfo(e.x, e.y);
			final String hitSymbol = hitInfo == null ? null : hitInfo.getId();
			// open editor only when you click on already selected symbol
			final boolean selectedBefore = Objects.equals(guiController.getSelectedElement(), hitSymbol);
			// set selected element
			guiController.setSelectedElement(hitSymbol, DiagramCanvas.this);
			clearNonLabels();
			final IClocksConfig config = getWorkingConfig();
			if (config != null) {
				if ((hitSymbol != null) && (hitInfo != null)) {
					if (e.button == 1) {
						// Only the left button opens an editor, and its default position is one
						// pixel right of and below the click.
						openEditingSupportFor(hitInfo, config, e.x + 1, e.y + 1, selectedBefore);
					}
				}
			}

			// The middle button drags the view: pressing starts the drag with a hand cursor, and
			// releasing ends it.
			if (e.button == 2) {
				drag = false;
				mCanvas.setCursor(mCanvas.getDisplay().getSystemCursor(SWT.CURSOR_ARROW));
			}
		}

		@Override
		public void mouseDown(final MouseEvent e) {
			if (e.button == 2) {
				drag = true;
				originPoint = new Point(e.x, e.y);
				mCanvas.setCursor(mCanvas.getDisplay().getSystemCursor(SWT.CURSOR_HAND));
			}

			// on macOS the element is selected already on mouse down
			if (OSDetect.isMac()) {
				mComposite.setFocus();
				final HitInfo hitInfo = computeHitInfo(e.x, e.y);
				GuiController.getInstance().setSelectedElement(hitInfo == null ? null : hitInfo.getId(), DiagramCanvas.this);
			}
		}
	}

	protected class DrawListener implements PaintListener {

		@Override
		public void paintControl(final PaintEvent e) {
			assert e != null;
			// Nothing is painted while the canvas is hidden, so the first-paint measurement also
			// waits until the canvas is visible.
			if (!mCanvas.isVisible()) {
				return;
			}

			// common canvas preparations for drawing
			prepareCanvas(e);

			// The first paint only measures the diagram: texts are re-initialized with the current
			// font, the bounding box is computed and the diagram is fitted. The paint then returns
			// without drawing, because the fit calls setZoom, which calls draw() and requests
			// another paint that does the drawing.
			if (mRecalculateDiagramSize) {
				mRecalculateDiagramSize = false;
				// update text size with new font height
				mDiagramData.getAllSymbols().forEach(s -> s.getAllTexts().forEach(Text::initialize));
				calculateDiagramBB();
				moveAndFillDiagram(false);
				return;
			}

			// Style logging is enabled only for the first paint after draw() and is switched off
			// when that paint ends.
			if (mIsDirty) {
				mDiagramStyleProvider.setLogging(true);
			}

			final AffineTransform toCanvasTransform = getToCanvasTransform();

			mDiagramData.getTopLevelSymbols().forEach(x -> x.draw(toCanvasTransform, e, mDiagramStyleProvider));
			if (mIsDirty) {
				mDiagramStyleProvider.setLogging(false);
				mIsDirty = false;
			}
		}

		/**
		 * Prepare canvas and graphics context for painting.
		 *
		 * @param e
		 *            the paint event that occurred
		 * @post graphics context used in the given paint event has set custom properties
		 */
		private void prepareCanvas(final PaintEvent e) {
			final Point size = mCanvas.getSize();
			// original color of context
			final org.eclipse.swt.graphics.Color swtColorOrig = e.gc.getBackground();
			// set background color for context and fill the rectangle with that color
			e.gc.setBackground(DiagramStyleProvider.getBgColor().getSWTColor());
			// The whole canvas is filled with the diagram background because the canvas is created
			// with NO_BACKGROUND.
			e.gc.fillRectangle(0, 0, size.x, size.y);
			// Set the original color
			if ((swtColorOrig != null) && !swtColorOrig.isDisposed()) {
				e.gc.setBackground(swtColorOrig);
			}
			e.gc.setAntialias(SWT.ON);
		}
	}
}
