package com.ralvelor.swtools.ui.inspector.graphical.pages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.Comp;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.IInspList;
import com.ralvelor.swtools.core.InspList;
import com.ralvelor.swtools.core.PEApplication;
import com.ralvelor.swtools.core.PEinterface.IPEBeanEventsListener;
import com.ralvelor.swtools.core.PEinterface.IPESynchronousListener;
import com.ralvelor.swtools.core.items.IPropertyFilter;
import com.ralvelor.swtools.core.items.InspItem;
import com.ralvelor.swtools.ui.inspector.graphical.internal.InspMainPanel;
import com.ralvelor.swtools.ui.inspector.ui.AbstractInspectorCustomPage;

import java.util.Collection;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

/**
 * Inspector page that shows a component's property list in an InspMainPanel. It listens to bean
 * changes so it can rebuild the panel.
 */
public abstract class BaseGraphicalPropertiesPage extends AbstractInspectorCustomPage implements IPEBeanEventsListener, IPESynchronousListener {

	/**
	 * The current input Component.
	 * Do not perform initialization of the input Component or UI after this has been set.
	 * Null until called {@link #setInput(IComponent)}
	 */
	@Nullable
	protected IComponent input;

	/**
	 * Ensures the first setInput does its work even if showFor already stored the same component
	 * in input.
	 */
	protected boolean setInputCaled = false;

	/** The component this page is currently registered on as a listener. */
	@Nullable
	private Comp listenedComp;

	@Nullable
	protected InspMainPanel inspPanel;

	@NonNull
	private String pageName  = "Properties";

	public @Nullable IComponent getInput() {
		return input;
	}

	@Override
	public String getName() {
		return getPageName();
	}

	@Nullable
	Composite inspPanelContainer;

	/** store the setting information used to create. This is so we can handle changes in the preferences */
	int propertyColumnCountUsed = 1;

	/**
	 * Create the GUI controls for the page.
	 */
	@Override
	public @NonNull Control createControl(Composite parent) {
		// The container is kept so createInspectorControl can rebuild the panel inside it later.
		Composite composite = inspPanelContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		createInspectorControl();
		return composite;
	}

	public @Nullable Composite getPageControl() {
		return inspPanelContainer;
	}

	/**
	 * Any previous panel is disposed first, so a rebuild never leaves two panels in the container.
	 */
	void createInspectorControl() {
		if (inspPanel != null) {
			inspPanel.dispose();
		}
		// Records the column setting in use, so a later preference change can be compared against
		// it.
		propertyColumnCountUsed = PEApplication.graphicalInspectorColumns;

		InspMainPanel nullableCopy = inspPanel = new InspMainPanel();
		nullableCopy.createControl(inspPanelContainer);
	}

	@Override
	public IStatus getStatus() {
		boolean hasErrors = false;

		// some input components do not have properties (what should prevent the creation of the page)
		if(getPropertiesList(input)!=null){
			// At items level 3 the debug error filter decides; otherwise the list's error children
			// do.
			if (PEApplication.getItemsLevel() == 3) {
				hasErrors = getPropertiesList(input).getChildrenFlat(new InspList.FilterErrorItemsDebug(), true).size() > 0;
			} else {
				hasErrors = getPropertiesList(input).getErrorChildren().size() > 0;
			}
		}
		

		// Any error item gives an ERROR status; otherwise the status is OK.
		return hasErrors ? new Status(IStatus.ERROR, "unknownId", IStatus.ERROR, "Error", null) : Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		if (inspPanel != null) {
			inspPanel.dispose();
			inspPanel = null;
		}
		if (listenedComp != null) {
			listenedComp.removeListener(this);
			listenedComp = null;
		}
		// Removes the listener added in setFilteredInput; the cast assumes input is a Comp.
		if (input != null) {
			((Comp) input).removeListener(this);
			input = null;
		}
	}

	/**
	 * Return true back to the framework if this page should be used for the component type. This check will be made before any page instances are created.
	 * Typically you should only return true if the component has the extension point associated with your class.
	 * 
	 * Potentially the component opened in the editor could be of various types. Inspect the input class type and return true only if it meets the requirements.
	 * @param inputComponent the component
	 * @return true if this page should be displayed for the specified component.
	 */
	@Override
	public boolean showFor(IComponent inputComponent) {
		// Side effect: input is stored here, before setInput is called. A null component throws
		// IllegalArgumentException through getPropertiesList.
		this.input=inputComponent;

		if(getPropertiesList(inputComponent)!=null){
			return true;
		}

		return false;
	}

	@Override
	public void setInput(IComponent input) {
		// The panel input is replaced only on the first call or when the component changes.
		if (listenedComp != input || !setInputCaled) {
			setInputCaled = true;

			Comp comp = (Comp) input;
			// A null input returns before this.input is updated, and setInputCaled stays true.
			if (comp == null) {
				return;
			}

			if (listenedComp != null && listenedComp != comp) {
				listenedComp.removeListener(this);
			}
			listenedComp = comp;
			comp.addListener(this);

			// Requires createControl to have run, because the panel is created there.
			assert inspPanel != null;
			inspPanel.setInput(input, getPropertiesList(input));
		}

		this.input = input;
	}

	// helper for local API clients
	@SuppressWarnings("null")
	protected IInspList getPropertiesList(IComponent component) {
		// A null component is rejected with an exception instead of returning null.
		if(component == null){
			throw new IllegalArgumentException("Null component instance");
		}
		return component.getProperties();
	}

	@Override
	public boolean focusProperty(InspItem property) {
		if (inspPanel != null) {
			return inspPanel.focusProperty(property);
		}
		return false;
	}

	@Override
	public boolean supportsFocusingProperty() {
		return true;
	}

	// IPEBeanEventsListener
	/**
	 * Called when a change occurs to the Bean (Component)
	 */
	@Override
	public void beanChanged(IComponent component, int changeType) {

		boolean reCreatePage = false;
		switch (changeType) {
		// Change type 2 rebuilds only if the panel asks for it and the component is ready to edit.
		// Type 3 and unknown types do nothing.
		case 2:
			reCreatePage = inspPanel != null && inspPanel.needsRecreate() && input != null && component.isReadyToEdit();
			break;
		case 3:

			break;
		case 4:
			// Change type 4 always rebuilds.
			reCreatePage = true;
		default:

			break;
		}

		if (reCreatePage) {
			// The rebuild runs as a system job at interactive priority and reaches the UI thread
			// through syncExec, so beanChanged touches no widgets itself.
			Job job = new Job("Refresh") { //$NON-NLS-1$
				@Override
				protected IStatus run(IProgressMonitor monitor) {
					recreateInspectorPage();
					return Status.OK_STATUS;
				}
			};
			job.setSystem(true);
			job.setPriority(Job.INTERACTIVE);
			job.schedule();
		}

	}

	/**
	 * Redraw the contents of the whole page
	 */
	protected void recreateInspectorPage() {
		// just refresh the whole page

		final Composite helperWidget = inspPanelContainer;
		assert helperWidget != null;

		if (helperWidget.isDisposed()) {
			return;
		}

		Display display = helperWidget.getDisplay();
		if (display.isDisposed()) {
			return;
		}

		display.syncExec(new Runnable() {
			@Override
			public void run() {
				// Checked again on the UI thread, because the page may be disposed or its input
				// cleared between scheduling and running.
				if (input == null || helperWidget.isDisposed()) {
					return;
				}
				createInspectorControl();
				assert inspPanel != null;
				inspPanel.setInput(input, getPropertiesList(input));
				helperWidget.redraw();
			}
		});

	}

	/**
	 * Return all properties displayed in the page, including grouping properties
	 * @return collection of properties
	 */
	public Collection<InspItem> getAllPageProperties() {
		return getPropertiesList(input).getChildrenFlat(new IPropertyFilter() {
			@Override
			public boolean accept(InspItem item) {
				// item's actual UI is Enum/MultipleItems info child, but page user should see only parent item
				return !item.isHiddenByEnumGroupInNewUI();
			}
		}, false);
	}

	@Override
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		super.setConfigurationElement(configurationElement);

		// The optional "pageName" attribute overrides the default "Properties".
		String configuredPageName = configurationElement.getAttribute("pageName");
		if (configuredPageName != null) {
			setPageName(configuredPageName);
		}
	}

	@Override
	public void setFocus() {
		if (inspPanel != null) {
			Control control = inspPanel.getLastFocusedControl();
			if (control == null || control.isDisposed()) {
				control = Display.getDefault().getFocusControl();
				if (control != null) {
					assert inspPanel != null;
					Composite ourParent = inspPanel.getParent();
					Control controlLoop = control;
					// Walks up the parent chain; a focused control outside the panel's parent is
					// discarded.
					while (controlLoop != null && controlLoop != ourParent) {
						controlLoop = controlLoop.getParent();
					}
					if (controlLoop == null) {
						control = null;
					}
				}
			}
			assert inspPanel != null;
			if (control == null) {
				// Falls back to the scrolled composite when no usable control is found.
				control = inspPanel.getScrolledComposite();
			}
			if (control != null && !control.isDisposed()) {
				control.setFocus();
			}
		}
	}

	@Override
	public boolean canFocusProperty(InspItem inspItem) {
		IInspList list = getPropertiesList(getInput());
		if (list == null) {
			return false;
		}
		// Linear search through the flat list of all items.
		return list.getChildrenFlat(null, true).contains(inspItem);
	}

	/**
	 * the name of the page. Can be set from the extension
	 */
	public @NonNull String getPageName() {
		return pageName;
	}

	/**
	 * set the name to display
	 */
	public void setPageName(@NonNull String pageName) {
		this.pageName = pageName;
	}
}
