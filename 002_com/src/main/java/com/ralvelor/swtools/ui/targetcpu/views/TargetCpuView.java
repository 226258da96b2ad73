/*
 * Shows the active CPU's package drawing in a scrollable, zoomable Eclipse view, and lets the user
 * highlight and route pins and peripherals by clicking them. createContent builds a
 * ScrolledComposite that hosts an IOView, along with the toolbar actions, the context menu and a
 * perspective listener. showProject and showCpuPackage read the package, pins and peripherals from
 * the CPU's project, then push them into the IOView inside UI jobs. The integer `zoom` is shared
 * by the zoom actions, the resize listener and applyZoom(boolean), which turns it into pixel sizes
 * through applyZoom(int) and lowers it until an image of that size can be allocated. Display-mode
 * radio actions are rebuilt whenever the CPU changes, and the legend dialog is closed on hide, on
 * perspective switch or on dispose.
 */
package com.ralvelor.swtools.ui.targetcpu.views;

import com.ralvelor.swtools.common.ui.utils.dialogs.ShellProvider;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.CPU;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.ProjectPE;
import com.ralvelor.swtools.core.db.ICPUDeviceWithImage;
import com.ralvelor.swtools.core.db.ICPUPeripheral;
import com.ralvelor.swtools.core.db.ICpuPin;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PeripheralsPinsConfiguration;
import com.ralvelor.swtools.core.peripheralspinsconfiguration.PinPropertiesDialog;
import com.ralvelor.swtools.expert.processordb.pckg.PackagesTypes;
import com.ralvelor.swtools.expert.processordb.pckg.ProcessorPackage;
import com.ralvelor.swtools.provider.SWToolsPlatform;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.ui.targetcpu.Messages;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IOView;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IPackagePinLocator;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.IViewCpuPackage;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.IPackageDraw;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.PackageClassic;
import com.ralvelor.swtools.ui.targetcpu.cpupackage.packages.ResourcesDraw;
import com.ralvelor.swtools.ui.targetcpu.test.TestPackage;
import com.ralvelor.swtools.ui.views.targetcpu.api.ITargetCpuView;
import com.ralvelor.swtools.utils.command.SelectPackageDialog;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;
import java.util.logging.Level;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTError;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * View to display CPU package and easily consult all CPU instance pins.
 */
public class TargetCpuView extends APinOutView implements ITargetCpuView {

	/** {@value} */
	public @NonNull static final String ID = "com.ralvelor.swtools.ui.targetcpu.views.TargetCpuView"; //$NON-NLS-1$
	
	/** Package change action identifier. */
	private @NonNull static final String PACKAGE_CHANGE_ACTION_ID = "switchPackageButton"; //$NON-NLS-1$
	
	/** Original image size. */
	private Point BASE_SIZE = new Point(600, 600);
	
	/** Zoom step: smaller value, faster zooming. */
	public static final int ZOOM_STEP = 0;
	
	/** Maximum zoom level. */
	private static final int MAXIMUM_ZOOM = 10;
	
	/** Relative zoom step applied to the drawing resources. */
	public static final int ZOOM_STEP_INVERTED = 5;
	
	/** Maximum number of pixels to draw the image. */
	private long MAX_IMAGE_PIXELS = -1;
	
	/** Minimum image size in pixel to keep display clear. */
	static final int MIN_DIMENSION = 600;
	
	/**
	 * Gates the view's pulldown menu. While this is false, fillLocalPullDown is never called and
	 * display-mode items are added only to the toolbar.
	 */
	private boolean isActionBarMenuEnabled = false;
	
	/** Display mode actions: to keep a reference when selecting active mode. */
	Vector<IAction> displayModesActions;
	
	/** Display mode actions identifier: to keep a reference to be able to remove them when refreshing them. */
	private Vector<String> displayModesActionIds;
	
	/** View for pins location. */
	IOView io;
	
	/** CPU object. */
	CPU cpu;
	
	/** Parent composite. */
	private Composite parent;
	
	/** Zoom level. */
	int zoom;

	/** Zoom in action. */
	private IAction actionZoomIn;
	
	/** Zoom out action. */
	private IAction actionZoomOut;
	
	/** Rotate action. */
	private IAction rotateAction;
	
	/** Package change action. */
	private IAction packageChangeAction;
	
	/**
	 * Opens the package legend, but only while the scrolled composite exists and is not disposed.
	 */
	private IAction openLegendAction;
	
	/** Legend dialog. */
	@Nullable PackageLegendDialog legend;

	/**
	 * Set once the first non-empty client area has been used to fit the zoom, so later resizes
	 * keep whatever zoom the user chose.
	 */
	boolean initialZoomSet = false;
	
	/**
	 * Built in the constructor so it already exists when createContent registers it and when
	 * dispose removes it.
	 */
	private @NonNull IPerspectiveListener perspectiveListener;

	/** Workbench window the perspective listener was registered on. */
	private @Nullable IWorkbenchWindow perspectiveListenerWindow;

	/**
	 * Constructor.
	 */
	public TargetCpuView() {
		this.perspectiveListener = createPerspectiveListener();
	}

	/**
	 * Both callbacks only close the legend dialog, if one was created. No other perspective change
	 * affects the view.
	 */
	@NonNull IPerspectiveListener createPerspectiveListener() {
		return new IPerspectiveListener() {
			@Override
			public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) {
				// Only the change id is checked; the page and perspective arguments are ignored
				// here.
				if (IWorkbenchPage.CHANGE_VIEW_HIDE.equals(changeId)) {
					if (legend != null) {
						legend.close();
					}
				}
			}

			@Override
			public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
				// A null result from findActiveView means no active view with this ID was found in
				// the newly activated perspective.
				if (PerspectivesHelper.findActiveView(TargetCpuView.ID) == null && legend != null) {
					// The TCPU view is not opened, so we close the legend
					legend.close();
				}
			}
		};
	}

	/**
	 * Create content in parent component.
	 * @param newParent
	 */
	@Override
	protected void createContent(final Composite newParent) {
		// Kept so setContextHelp can attach the help context to this composite.
		parent = newParent;
        ScrolledComposite scrollComp = new ScrolledComposite(newParent, SWT.V_SCROLL | SWT.H_SCROLL);
        // scrolledComp is the inherited field read by applyZoom, the actions and showCpuPackage.
        // It is assigned before any listener is added that could use it.
        scrolledComp = scrollComp;
        scrollComp.setExpandHorizontal(true);
        scrollComp.setExpandVertical(true);
        // Zoom starts at ZOOM_STEP (0), which through applyZoom(int) is the unscaled 600x600 base
        // size. setInitialZoom raises it on the first usable resize.
        zoom = ZOOM_STEP;
        
		IOView ioLoc = new IOView(scrollComp, SWT.NO_BACKGROUND);
		ioLoc.setLocation(0, 0);
		SWTFactoryProxy.INSTANCE.createHtmlTooltip(ioLoc, this);
		this.io = ioLoc;
		
		// The package image dimension starts at BASE_SIZE; every later size is derived from it
		// through the zoom level.
		ioLoc.setDimensionOfPackageImage(BASE_SIZE);
		scrollComp.setContent(ioLoc);

        // With expand enabled, the content fills the client area but never shrinks below these
        // minimums, so scrollbars appear once the view is smaller than 600 pixels.
        scrollComp.setMinWidth(MIN_DIMENSION);
        scrollComp.setMinHeight(MIN_DIMENSION);
		ioLoc.setSize(scrollComp.getSize());
		SWTFactoryProxy.INSTANCE.setTestId(scrollComp, "pinsPackageView");//expose testId
		
		ControlListener listener = new ControlListener() {
			@Override
			public void controlResized(ControlEvent e) {
				// Every resize re-runs the zoom fit. The scroll position is preserved except when
				// Rap.isActive() reports RAP.
				applyZoom(!Rap.isActive());
			}

			@Override
			public void controlMoved(ControlEvent e) {
				// not interesting
			}
		};
		scrollComp.addControlListener(listener);

		createMouseListeners(ioLoc);
		// Runs before the action vectors below are assigned. updatePackageDisplayModes creates the
		// vectors itself when the id vector is null, and returns early when there is no view site.
		updatePackageDisplayModes();
		
		scrollComp.redraw();

		displayModesActionIds = new Vector<>();
		displayModesActions = new Vector<>();
		// The actions must exist before contributeToActionBars, which passes each one through
		// Objects.requireNonNull.
		makeActions();
		contributeToActionBars();
		hookContextMenu(ioLoc);
		
		setContextHelp();

		// Registered on the active workbench window and removed from that same window in
		// dispose(). Registration throws when there is no active window.
		IWorkbenchWindow window = Objects.requireNonNull(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
		// The window is remembered so dispose removes the listener from this same window, even if
		// another window is active by then.
		window.addPerspectiveListener(perspectiveListener);
		perspectiveListenerWindow = window;
	}

	@Override
	protected boolean isInvalid() {
		// The invalid flag lives in the IOView; both overrides just delegate to it.
		return io.isInvalid();
	}
	
	@Override
	protected void invalidate(final boolean isInvalid) {
		io.invalidate(isInvalid);
	}
	
	@Override
	protected void showProject(final IPEProject project, final boolean isCpuChanged) {
		// A null project becomes a null CPU, which takes the clearing path of showCpuPackage.
		this.showCpuPackage(project != null ? project.getActiveCpu() : null, isCpuChanged);
	}
	
	@Override
	public void dispose() {
		// The legend is closed first. showCpuPackage(null) then schedules clearing of the drawing,
		// and the stored window is nulled after removal so a second dispose does not try to remove
		// the listener again.
		if (legend != null) {
			legend.close();
		}
		showCpuPackage(null, false);
		IWorkbenchWindow window = perspectiveListenerWindow;
		if (window != null) {
			window.removePerspectiveListener(perspectiveListener);
			perspectiveListenerWindow = null;
		}
		super.dispose();
	}

	/**
	 * set context help in the TargetCPU display.
	 */
	private void setContextHelp() {
		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ralvelor.swtools.ui.targetcpu.TargetCPU");
	}

	@Override
	protected boolean handleMouseSelect(@Nullable final Object obj, @NonNull final Point point, @NonNull final IOView connectorView) {
		// Stays true only when the click hit neither a peripheral nor a pin; both handled branches
		// set it to false before returning.
		boolean clearHighlighting = true;
		
		// Highlight the selected peripheral or pin
		Collection<@NonNull ICPUDeviceWithImage> devices = new ArrayList<>();
		if (obj instanceof ICPUPeripheral) {
			ICPUPeripheral peripheral = (ICPUPeripheral) obj;
			devices.add(peripheral);
			
			ResourcesDraw resources = connectorView.getResources();
			// Clicking the peripheral's name area only highlights it. Clicking anywhere else on it
			// also adds it to the routing table.
			if (!resources.isInPeripheralNameArea(point, peripheral)) {
				// User did not click on the component name, add the selected peripheral to the routing table
				addDeviceConfigurationToRoutingTable(obj);
			}
			setDevicesHighlighting(devices, null, true);
			clearHighlighting = false;
		} else if (obj instanceof ICpuPin) {
			IPackageDraw packageDraw = connectorView.getPackageDraw();

			ICpuPin pin = (ICpuPin) obj;
			devices.add(pin);
			setDevicesHighlighting(devices, null, true);
			
			// A click outside the pin's name area routes the pin, unless its status for the
			// selected component is UNUSABLE. When no component is selected, id 0 is used for that
			// status lookup.
			if (!packageDraw.isInPinNameArea(point, pin)) {
				IComponent comp = getPeripheralsPinsConfiguration().getSelectedComponent();
				int id = comp != null ? comp.getIDInt() : 0;
				ICPUDeviceWithImage.IStatusForPinsTool pinStatus = pin.getStatus(id);
				if (pinStatus != ICPUDeviceWithImage.IStatusForPinsTool.UNUSABLE) {
					// User did not click on the component name, add the selected pin to the routing table
					addDeviceConfigurationToRoutingTable(obj);
				}
			}
			clearHighlighting = false;
		} else {
			assert obj == null: "Click on unsupported object" + obj;
		}

		return clearHighlighting;
	}

	/**
	 * Apply zoom to the original image size: useful to know size of simple
	 * vector graphics.
	 * @param original original size
	 * @return zoomed size
	 */
	protected double applyZoom(final int original) {
		// The result is computed in int arithmetic before widening to double, so each level adds
		// one fifth of the base. For example, 600 at zoom 2 gives 600*7/5 = 840, and zoom 0
		// returns 600 unchanged.
		return original * (ZOOM_STEP_INVERTED + zoom) / ZOOM_STEP_INVERTED;
	}
	
	private void setInitialZoom() {
		if (!initialZoomSet) {
			ScrolledComposite scrolledCompLoc = scrolledComp;
			// Waits for a non-empty client area; until then the flag stays false and the next
			// applyZoom call tries again.
			if (scrolledCompLoc != null && !scrolledCompLoc.isDisposed() && !scrolledCompLoc.getClientArea().isEmpty()) {
				initialZoomSet = true;
				Rectangle maxSize = scrolledCompLoc.getClientArea();
				// Raises the zoom while both scaled sides are still below the client area. For
				// example, with an area of 1000x900: zoom 0 gives 600, 1 gives 720, 2 gives 840
				// and 3 gives 960, and 960 is not below 900, so the loop stops at zoom 3.
				while (applyZoom(BASE_SIZE.x) < maxSize.width && applyZoom(BASE_SIZE.y) < maxSize.height) {
					incrementZoom();
				}
				
				// Steps back one level only when both sides overshoot. In the 1000x900 case, the
				// width 960 still fits, so zoom 3 is kept.
				if (applyZoom(BASE_SIZE.x) > maxSize.width && applyZoom(BASE_SIZE.y) > maxSize.height) {
					decrementZoom();
				}
			}
		}
	}
	
	/**
	 * Apply zoom level to the underlying plugin used to draw the CPU package view.
	 * @param preserveScrollPos flag to preserve scroll position
	 */
	public void applyZoom(final boolean preserveScrollPos) {
		// Returns without doing anything once the composite is missing or disposed.
		ScrolledComposite scrollComp = scrolledComp;
		if (scrollComp == null || scrollComp.isDisposed()) {
			return;
		}
		
		setInitialZoom();
		
		ScrollBar hbar = scrollComp.getHorizontalBar();
		ScrollBar vbar = scrollComp.getVerticalBar();
		
		// Selection and maximum are captured before the resize so the offset can later be shifted
		// by half the growth. The value is -1 when a bar is absent.
		int hbarSelection = hbar != null ? hbar.getSelection() : -1;
		int hbarMax = hbar != null ? hbar.getMaximum() : -1;
		int vbarSelection = vbar != null ? vbar.getSelection() : -1;
		int vbarMax = vbar != null ? vbar.getMaximum() : -1;

		Rectangle size = new Rectangle(0, 0, BASE_SIZE.x, BASE_SIZE.y);
		// A value of -1 means no limit is known yet. After an allocation failure, the failing
		// pixel count is stored here and later calls first lower the zoom below it.
		if (MAX_IMAGE_PIXELS != -1) {
			while (zoom > 0 && (applyZoom(size.width) * applyZoom(size.height) >= MAX_IMAGE_PIXELS)) {
				zoom--;
			}
		}
		
		boolean doAgainTest = true;
		
		// Lower the zoom until an image of the zoomed size can be created
		while (doAgainTest ) {
			// Probes by allocating and immediately disposing an image at the zoomed size. On
			// SWTError the failing pixel count is recorded as the limit and the zoom drops one
			// level before retrying.
			try {
				Image testImage = new Image(fDisplay, (int) applyZoom(size.width), (int) applyZoom(size.height));
				testImage.dispose();
				doAgainTest = false;				
			} catch (SWTError swtEx) {
				doAgainTest = true;
				MAX_IMAGE_PIXELS = (long)applyZoom(size.width)*(long)applyZoom(size.height);
				zoom--;
				LOGGER.log(Level.SEVERE, "Failure while checking to create image.", swtEx);	
			}
		}
		
		// The probe loop can drive zoom below 0, so it is clamped here before being handed to the
		// IOView.
		if (zoom < 0) {
			zoom = 0;
		}

		io.setZoom(zoom);

		final int width = (int) applyZoom(size.width);
		final int height = (int) applyZoom(size.height);
		
		// The IOView is marked invalid while the scroll minimums change, then valid again before
		// the final redraw.
		invalidate(true);
		scrollComp.setMinWidth(width);
		scrollComp.setMinHeight(height);
		
		if (preserveScrollPos && hbar != null && vbar != null) {
			// Shifts the selection by half the change in maximum. For example, a selection of 100
			// with the maximum growing from 800 to 1000 becomes 100 + 200/2 = 200.
			hbar.setSelection(hbarSelection + (hbar.getMaximum() - hbarMax) / 2);
			vbar.setSelection(vbarSelection + (vbar.getMaximum() - vbarMax) / 2);
			scrollComp.setOrigin(hbar.getSelection(), vbar.getSelection());
		}
		
		invalidate(false);
		
		io.redraw();
	}

	/** Create the view actions. */
	private void makeActions() {
		// Both zoom actions change the level first and then re-apply it with the scroll position
		// preserved.
		actionZoomIn = ActionAnalyticsBuilder.action(() -> {
				incrementZoom();
				applyZoom(true);
		}).text(Messages.get().TargetCpuView_Action_ZoomIn)
		.id("pinsPackageZoomIn") //$NON-NLS-1$
		.build();

		actionZoomOut = ActionAnalyticsBuilder.action(() -> {
			decrementZoom();
			applyZoom(true);
		}).text(Messages.get().TargetCpuView_Action_ZoomOut)
		.id("pinsPackageZoomOut") //$NON-NLS-1$
		.build();

		rotateAction = ActionAnalyticsBuilder.action(this::rotate)
				.text(Messages.get().TargetCpuView_Action_Rotate)
				.id("pinsPackageRotate") //$NON-NLS-1$
				.build();
		
		// Opens the package selection dialog parented on the view's shell, and only while the
		// composite is alive.
		packageChangeAction = ActionAnalyticsBuilder.action(() ->{
			final ScrolledComposite scrollComp = scrolledComp;
			if (scrollComp != null && !scrollComp.isDisposed()) {
				SelectPackageDialog.execute(scrollComp.getShell());
			}
		}).text(Messages.get().TargetCpuView_Action_PackageChange)
		.id(PACKAGE_CHANGE_ACTION_ID) 
		.build();
		
		openLegendAction = ActionAnalyticsBuilder.action(() ->{
			final ScrolledComposite scrollComp = scrolledComp;
			if (scrollComp != null && !scrollComp.isDisposed()) {
				openLegend();
			}
		}).text(Messages.get().TargetCpuView_Action_OpenLegend)
		.id("pinsOpenLegend") //$NON-NLS-1$
		.build();

		actionZoomIn.setImageDescriptor(ToolsImages.getImageDescriptor("icons/zoom_in.png"));
		actionZoomOut.setImageDescriptor(ToolsImages.getImageDescriptor("icons/zoom_out.png"));
		rotateAction.setImageDescriptor(ToolsImages.getImageDescriptor("icons/rotate.png"));
		packageChangeAction.setImageDescriptor(ToolsImages.getImageDescriptor("icons/package_change.png"));
		// In this host the action stays visible but disabled, with a tooltip taken from Messages.
		if (SWToolsPlatform.isRunningInMCUXpressoIde()) {
			packageChangeAction.setEnabled(false);
			packageChangeAction.setToolTipText(Messages.get().TargetCpuView_Action_PackageChange_IdeDisabledTooltip);
		}
		openLegendAction.setImageDescriptor(ToolsImages.getImageDescriptor("icons/legend.png"));
	}
	
	/**
	 * Opens the packages legend.
	 */
	protected void openLegend() {
		// The dialog is created once, with the package drawer current at that moment, and the same
		// instance is reopened on later calls.
		IPackageDraw packageDrawer = io.getPackageDraw();
		assert fDisplay != null;
		final Shell shell = ShellProvider.getAnyShellParent(fDisplay);
		if (legend == null) {
			legend = new PackageLegendDialog(shell, packageDrawer);
		}
		assert legend != null;
		legend.open();
	}

	/**
	 * Rotate the view by 90 degree.
	 */
	public void rotate() {
		// Cycles the rotation 0, 90, 180, 270 and back to 0. Any other value trips the assertion
		// and is written back unchanged.
		int rot = io.getRotation();
		switch (rot) {
		case 0:
			rot = 90;
			break;
		case 90:
			rot = 180;
			break;
		case 180:
			rot = 270;
			break;
		case 270:
			rot = 0;
			break;
		default:
			assert (false);
		}
		io.setRotation(rot);
	}

	/** Add the view actions to the action bars. */
	private void contributeToActionBars() {
		IViewSite site = getViewSite();
		if (site == null) {
			return;
		}
		IActionBars bars = site.getActionBars();
		// The pulldown is filled only when the flag is set; the toolbar always receives the
		// actions.
		if (isActionBarMenuEnabled) {
			fillLocalPullDown(bars.getMenuManager());
		}
		fillLocalToolBar(bars.getToolBarManager());
	}

	/** Fill the action bar pulldown with the chosen actions. */
	private void fillLocalPullDown(IMenuManager manager) {
		manager.add(new Separator());
		manager.add(Objects.requireNonNull(actionZoomIn));
		manager.add(Objects.requireNonNull(actionZoomOut));
		manager.add(Objects.requireNonNull(rotateAction));
		manager.add(Objects.requireNonNull(packageChangeAction));
		manager.add(Objects.requireNonNull(openLegendAction));
	}
	
	@Override
	protected void extendContextMenu(IMenuManager manager, final ICPUDeviceWithImage selected) {
		// The dialogs need a shell from the display, so without a display no entries are added to
		// the menu.
		final Display display = fDisplay;
		if (display == null) {
			return;
		}
		final Shell shell = ShellProvider.getAnyShellParent(display);
		final ICpuPin pin;
		if (selected instanceof ICpuPin) {
			pin = (ICpuPin) selected;
		} else {
			pin = null;
		}
		
		// Opens PinPropertiesDialog for the right-clicked pin. The entry is disabled when the
		// selection is not a pin.
		final Action actionPinLabelAndIdentifier = new Action() {
			@Override
			public void run() {
				if (pin != null) {
		        	PinPropertiesDialog dialog = new PinPropertiesDialog(shell, pin);
					dialog.open();
					final IPEProject project = cpu.getProject();
					// Only a ProjectPE is rechecked and invalidated, and only when the dialog
					// reports that a property was modified.
					if (dialog.isPropertyModified() && project instanceof ProjectPE) {
						project.checkProject();
						((ProjectPE)project).invalidate(true);
					}
				}
			}
		};
		actionPinLabelAndIdentifier.setText(Messages.get().TargetCpuView_PinLabelAndIdentifier);
		actionPinLabelAndIdentifier.setEnabled(pin != null);
		manager.add(actionPinLabelAndIdentifier);
		
		// Opens the same PinPropertiesDialog and follows the same project refresh rule as the
		// entry above.
		final Action actionPinComment = new Action() {
			@Override
			public void run() {
				if (pin != null) {
		        	PinPropertiesDialog dialog = new PinPropertiesDialog(shell, pin);
					dialog.open();
					final IPEProject project = cpu.getProject();
					if (dialog.isPropertyModified() && project instanceof ProjectPE) {
						project.checkProject();
						((ProjectPE)project).invalidate(true);
					}
				}
			}
		};
		actionPinComment.setText(Messages.get().TargetCpuView_PinComment);
		actionPinComment.setEnabled(pin != null);
		manager.add(actionPinComment);
	}

	/** Fill the action bar toolbar with the chosen actions. */
	private void fillLocalToolBar(IToolBarManager manager) {
		// The "additions" group marker is placed ahead of the view's own actions.
		manager.add(new Separator("additions"));
		manager.add(Objects.requireNonNull(actionZoomIn));
		manager.add(Objects.requireNonNull(actionZoomOut));
		manager.add(Objects.requireNonNull(rotateAction));
		manager.add(Objects.requireNonNull(packageChangeAction));
		manager.add(Objects.requireNonNull(openLegendAction));
	}

	/**
	 * Update toolbar to be sure that contents is updated, for instance change package action being of menu type.
	 */
	void updateToolBar() {
		IViewSite site = getViewSite();
		if (site == null) {
			return;
		}
		IActionBars bars = site.getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		
		// Refreshes the bars, forces a toolbar update, then updates every item individually so
		// that changed item content is redrawn.
		bars.updateActionBars();
		manager.update(true);
		
		for (IContributionItem item : manager.getItems()) {
			item.update();
		}
	}
	
	/**
	 * Update the package view title depending on the display mode: when at least on display mode exist,
	 * change package view part name with the current display mode label suffix.
	 * Otherwise just keep the package view part name unchanged with its default value.
	 */
	void updatePackageViewTitle() {
		// A non-null display mode gives the title from TargetCpuView_ModeViewName with the mode
		// label filled in. Otherwise the default name is used.
		if (!io.isDisposed()) {
			@Nullable String mode = io.getDisplayMode();
			if (mode != null) {
				setPartName(MessageFormat.format(Messages.get().TargetCpuView_ModeViewName, io.getDisplayModeLabel(mode)));
			} else {
				setPartName(Messages.get().TargetCpuView_DefaultViewName);
			}
		}
	}
	
	/** Update the package mode display actions. */
	void updatePackageDisplayModes() {
		IViewSite site = getViewSite();
		if (site == null) {
			return;
		}
		// Modes may be null. In that case the old mode items are still removed, but nothing new is
		// added.
		@NonNull String @Nullable [] modes = io.getDisplayModes();
		IActionBars bars = site.getActionBars();
		IMenuManager menuMgr = bars.getMenuManager();
		IToolBarManager toolBarMgr = bars.getToolBarManager();

		// Removes the previously recorded items by id from both managers before rebuilding, so
		// repeated calls do not leave duplicate mode buttons.
		if (displayModesActionIds != null) {
			for (String actId: displayModesActionIds) {
				menuMgr.remove(Objects.requireNonNull(actId));
				toolBarMgr.remove(Objects.requireNonNull(actId));
			}
			displayModesActionIds.removeAllElements();
			displayModesActions.removeAllElements();
		} else {
			displayModesActionIds = new Vector<>();
			displayModesActions = new Vector<>();
		}

		if (modes != null) {
			for (int i = 0; i < modes.length; i++) {
				final String mode = modes[i];
				// Requests the mode. Only if the IOView then reports that mode are the pins
				// re-read with the filter for that mode and the title updated. In either case,
				// only the action whose id equals the requested mode ends up checked.
				IAction displayAct = ActionAnalyticsBuilder.action(() -> {
					if (!io.isDisposed()) {
						io.setDisplayMode(mode);
						if (mode.equals(io.getDisplayMode())) {
							// reset pin visibility filter
							Collection<ICpuPin> pins = getCpuPins(getCurrentCpuPackageViewFilter());
							io.setPins(pins);
							updatePackageViewTitle();
						}
					}
					for (IAction act : displayModesActions) {
						act.setChecked(Objects.requireNonNull(act.getId()).equals(mode));
					}
				})
				.style(IAction.AS_RADIO_BUTTON)
				.id(modes[i])
				.tooltip(UtilsText.safeString(io.getDisplayModeLabel(modes[i])))
				.image(io.getDisplayModeImageDescriptor(modes[i]))
				.build();
				
				displayAct.setChecked(modes[i].equals(io.getDisplayMode()));
				displayAct.setText(io.getDisplayModeLabel(modes[i]));
				ActionContributionItem item = new ActionContributionItem(displayAct);
				// The menu item is inserted before the package-change item when that item exists,
				// otherwise appended.
				if (isActionBarMenuEnabled) {
					if (menuMgr.find(PACKAGE_CHANGE_ACTION_ID) != null) {
						menuMgr.insertBefore(PACKAGE_CHANGE_ACTION_ID, item);
					} else {
						menuMgr.add(item);
					}
				}
				// A separate item is made for the toolbar. This one carries the action id, and
				// that id is what gets recorded and later used for removal.
				item = new ActionContributionItem(displayAct);
				item.setId(displayAct.getId());
				if (toolBarMgr.find(PACKAGE_CHANGE_ACTION_ID) != null) {
					toolBarMgr.insertBefore(PACKAGE_CHANGE_ACTION_ID, item);
				} else {
					toolBarMgr.add(item);
				}
				
				displayModesActionIds.addElement(item.getId());
				displayModesActions.addElement(displayAct);
			}
			// The toolbar is refreshed once, after all mode items have been inserted.
			toolBarMgr.update(true);
		}
	}
	
	/**
	 * Shows the pin-labels action only while the drawer is a PackageClassic, placing it before the
	 * package-change item. Lookup and removal both use the id pinsPackageChangePinsLabels.
	 */
	void updatePinsLabelsAction() {
		IViewSite site = getViewSite();
		if (site == null) {
			return;
		}
		IActionBars bars = site.getActionBars();
		IToolBarManager toolBarMgr = bars.getToolBarManager();

		IPackageDraw packageDraw = io.getPackageDraw();
		final String actionId = "pinsPackageChangePinsLabels";
		if (packageDraw instanceof PackageClassic) {
			if (toolBarMgr.find(actionId) == null) {
				ActionContributionItem item = new ActionContributionItem(((PackageClassic) packageDraw).getPinsLabelsChangeAction());
				if (toolBarMgr.find(PACKAGE_CHANGE_ACTION_ID) != null) {
					toolBarMgr.insertBefore(PACKAGE_CHANGE_ACTION_ID, item);
				} else {
					toolBarMgr.add(item);
				}
			}
		} else {
			if (toolBarMgr.find(actionId) != null) {
				toolBarMgr.remove(actionId);
			}
		}
	}
	
	/**
	 * @return the displayModesActions
	 */
	public Vector<IAction> getDisplayModesActions() {
		// Returns the live vector that updatePackageDisplayModes empties and refills.
		return displayModesActions;
	}

	@Override
	public void setFocus() {
		// io is null until createContent has run.
		if (io != null) {
			io.setFocus();
		}
	}

	@Override
	public void showCpuPackage(final CPU newCpu, final boolean isCpuChanged) {
		// Compares by identity. This flag drives only the scroll reset, while the caller's
		// isCpuChanged drives the invalidate, toolbar and title refresh.
		boolean cpuChanged = this.cpu != newCpu;
		this.cpu = newCpu;
		
		if (newCpu == null) {
			// Clearing runs in a UI job that passes a null package to
			// TestPackage.testValuesClassic and then refreshes the toolbar. It is skipped once the
			// display is disposed.
			if (!fDisplay.isDisposed()) {
				final IOView ioFinal = io;
				UIJobHelper.runUIJobSystem(() -> {
					if (ioFinal.isDisposed()) {
						return;
					}
					
					TestPackage.testValuesClassic(ioFinal, null);
					updateToolBar();
				}, fDisplay);
			}
			return;
		}
		
		final IPEProject project = newCpu.getProject();
		// Fetched here only when the caller is on a UI thread; otherwise the UI job below fetches
		// it.
		if (configuration == null && Display.getCurrent() != null) {
			configuration = PeripheralsPinsConfiguration.getInstance();
			IPEProject selectedProject = configuration.getSelectedProject();
			assert project == selectedProject : MessageFormat.format("CPU belongs to project {0} which does not match Pins selected project {1}", project, selectedProject);
		}
		
		if (io.isDisposed() || fDisplay.isDisposed()) {
			return;
		}
		
		// Package, pins and peripherals are read on the calling thread; the UI job only pushes
		// these captured collections into the widget.
		final ProcessorPackage cpuPackage = getCpuPackage();
		final Collection<ICpuPin> pins = getCpuPins(getCurrentCpuPackageViewFilter());
		final Collection<ICPUPeripheral> peripherals = getCpuPeripherals();
		
		UIJobHelper.runUIJobSystem(new Runnable() {
			@Override
			public void run() {
				if (io.isDisposed()) {
					return;
				}
				
				if (configuration == null) {
					configuration = PeripheralsPinsConfiguration.getInstance();
					IPEProject selectedProject = configuration.getSelectedProject();
					assert project == selectedProject : MessageFormat.format("CPU belongs to project {0} which does not match Pins selected project {1}", project, selectedProject);
				}

				io.setPeripherals(peripherals);
				io.setPins(pins);
				io.setPackage(cpuPackage);
				if (isCpuChanged) {
					invalidate(false);
				}
				IPackageDraw packageDraw = io.getPackageDraw();
				if (packageDraw instanceof PackageClassic) {
					((PackageClassic) packageDraw).updatePinsLabelsMenu();
				}
				io.redraw();
				correctHighlightOnShow();
				
				if (isCpuChanged) {
					updatePinsLabelsAction();
					updatePackageDisplayModes();
					updateToolBar();
					updatePackageViewTitle();
				}
			}
		}, fDisplay);

		// A different CPU object scrolls back to the top-left corner in its own UI job.
		if (cpuChanged) {
			UIJobHelper.runUIJobSystem(() -> {
				ScrolledComposite scrollComp = scrolledComp;
				if (scrollComp != null && !scrollComp.isDisposed()) {
					scrollComp.setOrigin(0, 0);
				}
			}, fDisplay);
		}
	}

	/**
	 * @return the current CPU peripherals depending on the UI settings.
	 */
	public Collection<ICPUPeripheral> getCpuPeripherals() {
		IPEProject project = cpu == null ? null : cpu.getProject();
		if (project != null) {
			// Returns null when there is no CPU or no project.
			return project.getHWProxy().getPeripheriesSorted(1);
		}
		return null;
	}
	
	/**
	 * @return the current CPU package pins depending on the UI settings.
	 * @param visibilityFlags bitwise ANDed flags for active visibility flags: see {@code ICPUDeviceWithImage.IVisibilityMode}
	 */
	public Collection<ICpuPin> getCpuPins(final int visibilityFlags) {
		IPEProject project = cpu == null ? null : cpu.getProject();
		if (project != null) {
			// Returns null without a project, as getCpuPeripherals does.
			return project.getHWProxy().getPins(visibilityFlags);
		}
		return null;
	}
	
	/**
	 * @return the package visibility flags combined using bit operators AND and OR.
	 */
	public int getCurrentCpuPackageViewFilter() {
		// Filter by case: generic package gives 5; no display mode gives 3 for BGA and 5
		// otherwise; mode pinsPackageBottom gives 3; mode pinsPackageTop gives 2; any other mode
		// or a disposed IOView gives 5.
		ProcessorPackage curCpuPackage = getCpuPackage();
		
		if (curCpuPackage != null && PackagesTypes.TPackageType.ptGENERIC.equals(curCpuPackage.getType())) {
			return 5;
		} else if ( ! io.isDisposed() ) {
			if (io.getDisplayMode() == null ) {
				if (curCpuPackage != null && PackagesTypes.TPackageType.ptBGA.equals(curCpuPackage.getType()) ) {
					return 3;
				} else {
					return 5;
				}
			} else if("pinsPackageBottom".equals(io.getDisplayMode())) {
				return 3;
			} else if("pinsPackageTop".equals(io.getDisplayMode())) {
				return 2;
			}
		}
			
		return 5;
	}
	
	/**
	 * @return the current CPU package depending on the UI settings.
	 */
	public ProcessorPackage getCpuPackage() {
		IPEProject project = cpu == null ? null : cpu.getProject();
		if (project != null) {
			// Returns null when there is no CPU or no project.
			return project.getHWProxy().getCpuPackage();
		}
		return null;
	}

	/**
	 * @return the current CPU of this plugin.
	 */
	public CPU getSelectedCpu() {
		return this.cpu;
	}

	public IViewCpuPackage  getViewPackage() {
		return io;
	}

	@Override
	public @Nullable  Object getAdapter(final Class adapter) {
		// A non-null adapter from the superclass wins. Otherwise the current CPU is asked, when
		// there is one.
		Object superAdapter = super.getAdapter(adapter);
		if (superAdapter != null) {
			return superAdapter;
		}
		if (cpu != null) {
			return cpu.getAdapter(adapter);
		} else {
			return super.getAdapter(adapter);
		}
	}

	public void decrementZoom() {
		// There is no lower bound here; applyZoom clamps a negative level to 0. Any maximum-size
		// flag is cleared because the image is getting smaller.
		zoom--;
		IOView ioLoc = getIo();
		ioLoc.setZoom(zoom);
		final ResourcesDraw draw = getIo().getResources();
		final double previousZoom = draw.getZoom();
		// The drawing resources' zoom is multiplied by (1 - ZOOM_STEP) for each level.
		draw.setZoom(previousZoom - previousZoom * ZOOM_STEP);
		if (ioLoc.isMaximumSizeReached()) {
			ioLoc.setIsMaximumSizeReached(false);
		}
	}

	public void incrementZoom() {
		// Caps the level at MAXIMUM_ZOOM - 1 = 9, which is 600*14/5 = 1680 pixels per side. At the
		// cap, the maximum-size flag is set and the zoom is left unchanged.
		if (zoom >= (MAXIMUM_ZOOM-1)) {
			getIo().setIsMaximumSizeReached(true);
			return;
		}

		zoom++;
		getIo().setZoom(zoom);
		final ResourcesDraw draw = getIo().getResources();
		final double previousZoom = draw.getZoom();
		// The drawing resources' zoom is multiplied by (1 + ZOOM_STEP) for each level.
		draw.setZoom(previousZoom + previousZoom * ZOOM_STEP);
	}
	
	public int getZoom() {
		return zoom;
	}

	public @NonNull IOView getIo() {
		// Valid only after createContent has run; the assertion is the only check.
		assert io != null;
		return io;
	}

	@Override
	protected void redrawHighlight(final @NonNull IProgressMonitor monitor,
			final @NonNull Map<ICpuPin, PeripheralsPinsConfiguration.HighlightType> pinsToHighlight,
			final @NonNull Map<ICPUPeripheral, PeripheralsPinsConfiguration.HighlightType> peripheralsToHighlight) {
		// Painting is deferred to a UI job on the IOView's display. A cancelled monitor or a
		// disposed view at run time skips it.
		if (io != null && !io.isDisposed()) {
			UIJobHelper.runUIJobSystem(new Runnable() {
				@Override
				public void run() {
					if (monitor.isCanceled() || io.isDisposed()) {
						return;
					}
					io.setPeripheralsHighlighting(peripheralsToHighlight);
					io.setPinsHighlighting(pinsToHighlight);
					io.redraw();
				}
			}, io.getDisplay());
		}
	}
	
	public IPackagePinLocator getPinLocator() {
		// The current package drawer doubles as the pin locator, so the locator changes whenever
		// setPackage replaces the drawer.
		return io.getPackageDraw();
	}
	
}
