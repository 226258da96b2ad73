/*
 * Shows the routable peripheral signals in a one-column filtered table and lets the user route or
 * unroute each one through the shared PeripheralsPinsConfiguration. Subclasses supply the label,
 * table setup, input rows and label provider. createDialogArea builds the table, then wires three
 * inputs: a left click on the status icon, a selection listener that highlights, and a context
 * menu with route/unroute and function-selection actions. registerListeners makes project
 * validation and component selection changes refresh the table. A dispose listener on the dialog
 * area undoes this and frees the italic font. lastClickedItem is shared by the mouse handler, the
 * context menu and getSignal.
 */
package com.ralvelor.swtools.core.peripheralspinsconfiguration;

import com.ralvelor.swtools.common.ui.utils.progress.UIJobHelper;
import com.ralvelor.swtools.common.ui.utils.swt.FontFactory;
import com.ralvelor.swtools.common.ui.utils.tables.FilteredTable;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.PEinterface.IPEProject;
import com.ralvelor.swtools.core.PEinterface.PEProjectEventsAdapter;
import com.ralvelor.swtools.core.PEinterface.PEProjectSynchronousEventsAdapter;
import com.ralvelor.swtools.core.db.ICPUDeviceAllocable;
import com.ralvelor.swtools.core.db.ICpuSignalRoute;
import com.ralvelor.swtools.core.db.IProcessorRoutableDevice;
import com.ralvelor.swtools.provider.analytics.ActionAnalyticsBuilder;
import com.ralvelor.swtools.utils.Messages;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;

import java.util.Collection;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;

/**
 * Dialog that displays peripheral needed signals with mapped CPU alternate
 * functions
 *
 */
@NonNullByDefault
public abstract class APinsDialog extends Dialog {

	private static final int ROW_COUNT_HINT = 10;

	/**
	 * Null until createDialogArea runs; refresh asserts it is set, so refresh must not be called
	 * before the dialog area exists.
	 */
	@Nullable
	private FilteredTable filteredTable;

	/**
	 * All routing queries and toggles go through this object, and it also supplies the selected
	 * project and component.
	 */
	protected PeripheralsPinsConfiguration prphPinsConfiguration;

	/**
	 * The adapter and the project it was added to are kept together, so unregisterListeners
	 * removes it from that same project even if the selected project changes later.
	 */
	@Nullable
	private PEProjectEventsAdapter projectListener;
	@Nullable
	private IPEProject listenedProject;
	/**
	 * Registered on the configuration under key 1; it refreshes the table on any event.
	 */
	@Nullable
	private IListener compSelectedListener;

	/** The last clicked item, or null */
	@Nullable
	private TableItem lastClickedItem;

	/**
	 * The italic {@link Font} used for default devices in the table.
	 */
	@Nullable
	protected Font italicStyleFont;

	/**
	 * Constructor
	 *
	 * @param shell parent shell
	 * @param prphPinsConfiguration peripherals pins configuration
	 */
	protected APinsDialog(Shell shell, PeripheralsPinsConfiguration prphPinsConfiguration) {
		super(shell);

		this.prphPinsConfiguration = prphPinsConfiguration;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite pinsComp = (Composite) super.createDialogArea(parent);

		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		pinsComp.setLayoutData(gridData);
		pinsComp.setLayout(new GridLayout(1, true));

		createDialogLabel(pinsComp);

		// The value is stored both in the field and in a local, so the code below can use a
		// variable the null analysis treats as non-null.
		FilteredTable filteredTableLoc = this.filteredTable = new FilteredTable(pinsComp, SWT.NONE);
		filteredTableLoc.setSearchBarMessage(Messages.get().RegistersView_TypeFilterText);
		filteredTableLoc.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// The subclass configures the table before the viewer is read and the column is added.
		configureFilteredTable(filteredTableLoc);

        TableViewer tableViewer = filteredTableLoc.getTableViewer();
        Table tableLoc = filteredTableLoc.getTable();
        // This derived font belongs to the dialog and is disposed in the dispose listener below;
        // it must not be shared beyond the table's lifetime.
        italicStyleFont = FontFactory.changeStyle(tableLoc.getFont(), SWT.ITALIC);

        TableViewerColumn column = new TableViewerColumn(filteredTableLoc.getTableViewer(), SWT.NONE);
        column.setLabelProvider(getLabelProvider());

        // The input is set only after the column and its label provider exist.
        filteredTableLoc.setInput(getInput());

        filteredTableLoc.setRowCountHint(ROW_COUNT_HINT);

        // A single left click on the status icon toggles the routing
		filteredTableLoc.addTableMouseListener(new MouseAdapter() {
			@Override()
			public void mouseUp(@Nullable MouseEvent me) {
				MouseEvent e = me;

				if (e == null)
					return;

				Point pt = new Point(e.x, e.y);

				TableItem item = ((Table) e.widget).getItem(pt);

				// Stored before the button and click-count filters, so a right click or a double
				// click also updates it. A click on empty space stores null. The context menu and
				// getSignal read this value.
				lastClickedItem = item;

				if (item == null)
					return;
				    // A single click expected (Only left mouse button)
				if (e.button != 1)
					return;
                // The second press of a double click arrives with count 2 and is ignored, so a
                // double click toggles at most once.
                if(e.count > 1)
                    return;

				Object source = item.getData();

				if (source instanceof IProcessorRoutableDevice) {
				    var pinPrphSignal = (IProcessorRoutableDevice) source;

					ICPUDeviceAllocable parentDev = pinPrphSignal.getParentDevice();

					Image image = (ToolsImages.getImage("icons/unrouted_pins.png"));
					// The unrouted icon's width is the clickable area. For example, with rect.x 4
					// and a 16-pixel icon, clicks at x 4 through 20 toggle. If the image is
					// missing the width is 0 and only x equal to rect.x matches.
					int imageWidth = image == null ? 0 : image.getBounds().width;

					Rectangle rect = item.getBounds(0);

					// Check mouse coordinates only the 1st column which is the routing status
					if ((parentDev instanceof ICpuSignalRoute) &&
					        (pt.x <= rect.x + imageWidth) && (pt.x >= rect.x)) {
					    IComponent selectedComponent = prphPinsConfiguration.getSelectedComponent();
                        // With assertions disabled a null component reaches isDeviceUsedByFunction
                        // unchecked, unlike the context menu, which treats null as unrouted.
                        assert selectedComponent != null;
					    boolean wasRouted = prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selectedComponent);
                        // The direction is read before toggling because the toggle changes the
                        // routing state. getSignal returns this same item's data, since
                        // lastClickedItem was just set to it.
                        final String originalDirection = wasRouted ? prphPinsConfiguration.getSelectedDirection(getSignal()) : null;
                        // The callback redraws only this row's status icon after the configuration
                        // changes.
                        final String newDirection = prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, parentDev.getId(), null,
                                () -> PeripheralsPinsUtils.updateItemStatusIcon(item, prphPinsConfiguration, pinPrphSignal));
                        // When unrouting, the parallel-routing check gets the direction the signal
                        // had; when routing, it gets the one just chosen.
                        final String direction = wasRouted ? originalDirection : newDirection;
					    prphPinsConfiguration.checkParallelRouting(getShell(), pinPrphSignal, (ICpuSignalRoute) parentDev, direction, wasRouted);
					}
				}
			}
		});

        filteredTableLoc.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
                PeripheralsPinsUtils.highlight(tableViewer.getSelection(), null);
            }
        });

        // Context menu
        MenuManager menuMgr = new MenuManager();
        Menu menu = menuMgr.createContextMenu(tableViewer.getControl());
        // The menu is rebuilt each time it opens, because setRemoveAllWhenShown is true, so the
        // route or unroute label reflects the current state.
        menuMgr.addMenuListener(manager -> {
            if ((lastClickedItem != null) && (manager != null)) {
                if (!tableViewer.getSelection().isEmpty() && tableViewer.getSelection() instanceof IStructuredSelection) {
                    if (PeripheralsPinsUtils.getDeviceFromSelection(tableViewer.getSelection()) instanceof IProcessorRoutableDevice) {
                        var pinPrphSignal = (IProcessorRoutableDevice) PeripheralsPinsUtils
                                .getDeviceFromSelection(tableViewer.getSelection());

                        // find the pin which routes the selected signal
                        ICPUDeviceAllocable parentDev = getPin(pinPrphSignal);

                        if ((parentDev instanceof ICpuSignalRoute)) {
                            IComponent selectedComponent = prphPinsConfiguration.getSelectedComponent();
                            boolean isRouted = selectedComponent != null && 
                                    prphPinsConfiguration.isDeviceUsedByFunction(pinPrphSignal, selectedComponent);
                            String text = isRouted ? com.ralvelor.swtools.core.Messages.get().PinPeripheralSignalsDialog_Unroute
                                    : com.ralvelor.swtools.core.Messages.get().PinPeripheralSignalsDialog_Route;

                            IAction routeAction = ActionAnalyticsBuilder.action(() -> {
                                // lastClickedItem is read when the action runs, not when the menu
                                // is built. If it is null by then, the toggle runs without a row
                                // icon update.
                                Runnable itemUpdate = lastClickedItem != null
                                        ? () -> PeripheralsPinsUtils.updateItemStatusIcon(lastClickedItem, prphPinsConfiguration, pinPrphSignal)
                                        : null;
                                // isRouted was computed when the menu opened, so the chosen
                                // direction follows that state even if routing changed in between.
                                final String originalDirection = isRouted ? prphPinsConfiguration.getSelectedDirection(getSignal()) : null;
                                final String newDirection = prphPinsConfiguration.togglePinSignalConfiguration(pinPrphSignal, parentDev.getId(), null,
                                        itemUpdate);
                                final String direction = isRouted ? originalDirection : newDirection;
                                prphPinsConfiguration.checkParallelRouting(getShell(), pinPrphSignal, (ICpuSignalRoute) parentDev, direction, isRouted);
                            })
                            .text(text)
                            .id("pinsToggleSignal")
                            .build();
                            manager.add(routeAction);
                        }

                        // Function-selection actions are added for any routable signal, including
                        // one whose pin is not an ICpuSignalRoute and so gets no route action.
                        PeripheralsPinsUtils.addSelectFunctionActions(manager, CollectionsUtils.asList(pinPrphSignal), prphPinsConfiguration);
                    }
                }
            }
        });
        menuMgr.setRemoveAllWhenShown(true);
        tableLoc.setMenu(menu);

		// Registration happens after the table is built, because both listeners call refresh,
		// which needs filteredTable.
		registerListeners();

		// Disposing the dialog area removes both listeners and frees the italic font created
		// above.
		pinsComp.addDisposeListener(e -> {
			unregisterListeners();
			Font font = italicStyleFont;
			if (font != null)
				font.dispose();
		});

		return pinsComp;
	}

	private void registerListeners() {
        // The project is captured once. The validation listener checks this same instance even if
        // the configuration later selects another project.
        IPEProject selProjectToPreventNPE = prphPinsConfiguration.getSelectedProject();
        if(selProjectToPreventNPE != null) {
            projectListener = new PEProjectSynchronousEventsAdapter() {

                @Override
                public void projectValidated(IPEProject project) {
                    // Refreshes triggered while the project is still being created or loaded are
                    // skipped.
                    if (!selProjectToPreventNPE.isProjectCreating() && !selProjectToPreventNPE.isProjectLoading()) {
                        refresh();
                    }
                }
            };
            selProjectToPreventNPE.addListener(projectListener);
            listenedProject = selProjectToPreventNPE;
        }

        compSelectedListener = e -> refresh();
		prphPinsConfiguration.addListener(1, compSelectedListener);
	}

	/**
	 * Removes the listeners but leaves the fields set, so calling it again only repeats the
	 * removals.
	 */
	void unregisterListeners() {
        IPEProject selProjectToPreventNPE = listenedProject;

		if (projectListener != null && selProjectToPreventNPE != null)
			selProjectToPreventNPE.removeListener(projectListener);
		if (compSelectedListener != null)
			prphPinsConfiguration.removeListener(compSelectedListener);
	}

	/**
	 * refreshes the view
	 */
	public void refresh() {
	    assert filteredTable != null;
		TableViewer v = filteredTable.getTableViewer();
		// The refresh is queued as a UI job on the table's display. The display is taken now,
		// while the table is alive, and disposal is checked again when the job runs.
		UIJobHelper.runUIJobSystem(() -> {
			if (!v.getTable().isDisposed()) {
				v.refresh();
			}
			// Highlighting is reapplied for the current selection after the refresh, just as a
			// selection change does.
			PeripheralsPinsUtils.highlight(v.getSelection(), null);
		}, v.getTable().getDisplay());
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * Method that returns the last clicked item if it is of IProcessorRoutableDevice type.
	 *
	 * @return last clicked item if it is a Peripheral Signal
	 */
    protected @Nullable IProcessorRoutableDevice getSignal() {
        // This returns the data of the last clicked row wherever in the row the click landed, not
        // only on the status icon.
        if(lastClickedItem != null) {
            Object data = lastClickedItem.getData();
            if (data instanceof IProcessorRoutableDevice) {
                return (IProcessorRoutableDevice) data;
            }
        }

        return null;
	}

	/**
	 * Method that returns the pin that routes the signal
	 *
	 * @param signal routed signal
	 * @return pin that routes the signal
	 */
	protected ICPUDeviceAllocable getPin(IProcessorRoutableDevice signal) {
		// Subclasses may override this to report a different routing pin; both the click handler
		// and the context menu rely on it.
		return signal.getParentDevice();
	}

	/**
	 * Configure the given table.
	 */
	protected abstract void configureFilteredTable(FilteredTable table);

	/**
	 * Create the dialog label
	 */
	protected abstract void createDialogLabel(Composite parent);

	/**
	 * Method that provides the table list
	 *
	 * @return devices shown in the table
	 */
	protected abstract Collection<IProcessorRoutableDevice> getInput();

	/**
	 * Method that provides the newly created column label provider
	 *
	 * @return column label provider
	 */
	protected abstract ColumnLabelProvider getLabelProvider();

	/**
	 * Class for Label Provider
	 *
	 */
	public class LabelProvider extends ColumnLabelProvider {
		@Override
		public @Nullable Image getImage(Object element) {
			if (element instanceof IProcessorRoutableDevice) {
				IProcessorRoutableDevice pinPrphSig = (IProcessorRoutableDevice) element;
				// The icon comes from the signal's current routing state in the configuration,
				// which is why toggling refreshes the row's status icon.
				return (PeripheralsPinsUtils.getDeviceIcon(pinPrphSig, prphPinsConfiguration));
			} else {
				return super.getImage(element);
			}
		}

		@Override
		public @Nullable Font getFont(Object element) {
			if (element instanceof IProcessorRoutableDevice) {
				IProcessorRoutableDevice prphPinSig = (IProcessorRoutableDevice) element;

				// Default devices are shown in italic. Before createDialogArea creates the font,
				// italicStyleFont is null and this returns null.
				if (prphPinSig.isDefault())
					return italicStyleFont;
			}

			return super.getFont(element);
		}

        @Override
        public @Nullable Color getForeground(Object element) {
            if (element instanceof IProcessorRoutableDevice) {
                IProcessorRoutableDevice dev = (IProcessorRoutableDevice) element;

                IPEProject project = prphPinsConfiguration.getSelectedProject();
                // Devices not configured by the selected project's components core are drawn in
                // the disabled color. Without a selected project, the normal color is kept.
                if (project != null && !dev.isConfiguredByCore(project.getComponentsCoreId())) {
                    return ToolsColors.SwToolsColors.getColor("com.ralvelor.swtools.utils.disabled_FG");
                }
            }
            return super.getForeground(element);
        }
	}

}
