package com.ralvelor.swtools.ui.inspector.graphical.pages;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.configuration.PEConfiguration;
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
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.osgi.service.prefs.Preferences;

/**
 * Inspector tab page implementation for showing graphical properties.
 */
public abstract class BaseGraphicalPropertiesPage extends AbstractInspectorCustomPage
		implements IPEBeanEventsListener, IPESynchronousListener {

	/** Component instance shown to inspector during last {@link #showFor(IComponent)} call. */
	@Nullable protected IComponent input;

	/** Indicates that setInput method was already called in order to initialize input object. */
	protected boolean setInputCaled = false;

	/** The component this page is currently registered on as a listener. */
	@Nullable
	private Comp listenedComp;

	/** Properties panel. Main widget of this page. */
	@Nullable protected InspMainPanel inspPanel;

	@NonNull private String pageName = "Properties";
	@Nullable Composite inspPanelContainer;
	@Nullable private IEclipsePreferences.IPreferenceChangeListener preferencesListener;

	/**
	 * Column count of the panel currently shown. It is compared with the preference to decide
	 * whether to rebuild.
	 */
	int propertyColumnCountUsed = 1;

	/**
	 * Returns currently focused input object. Returns null if none. This can be used for
	 * getting the actual opened inspected object.
	 * 
	 * @return inspected component or null.
	 */
	@Nullable
	public IComponent getInput() {
		return input;
	}

	@Override
	public String getName() {
		return getPageName();
	}

	@Override
	public @NonNull Control createControl(Composite parent) {
		// register for preferences listening only for create page call
		registerPreferencesEvents();
		Composite composite = inspPanelContainer = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout(1, true);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		createInspectorControl();
		return composite;
	}

	@Override
	public @Nullable Composite getPageControl() {
		return inspPanelContainer;
	}

	private void registerPreferencesEvents() {
		preferencesListener = new IEclipsePreferences.IPreferenceChangeListener() {

			@Override
			public void preferenceChange(IEclipsePreferences.PreferenceChangeEvent event) {
				// This is used for monitor changes in preferences and possibly rebuild inspector page.
				if (propertyColumnCountUsed != PEApplication.graphicalInspectorColumns) {
					recreateInspectorPage();
				}
			}
		};

		// register for Eclipse preference changes
		Preferences prefs = PEConfiguration.getPreferenceStorage();
		if (prefs instanceof IEclipsePreferences) {
			IEclipsePreferences eclipsePrefs = (IEclipsePreferences) prefs;
			eclipsePrefs.addPreferenceChangeListener(preferencesListener);
		}
	}


	private void unregisterPreferencesEvents() {
		if (preferencesListener != null) {
			Preferences prefs = PEConfiguration.getPreferenceStorage();
			if (prefs instanceof IEclipsePreferences) {
				IEclipsePreferences eclipsePrefs = (IEclipsePreferences) prefs;
				eclipsePrefs.removePreferenceChangeListener(preferencesListener);
			}
		}
	}

	void createInspectorControl() {
		// Disposes the previous panel first, so the container never holds two panels after a
		// rebuild.
		if (inspPanel != null) {
			inspPanel.dispose();
		}

		// Stores the column count this panel is built with, so the preference listener can detect
		// a later change.
		propertyColumnCountUsed = PEApplication.graphicalInspectorColumns;
		InspMainPanel nullableCopy = inspPanel = new InspMainPanel();
		nullableCopy.createControl(inspPanelContainer);
	}

	@Override
	public IStatus getStatus() {
		boolean hasErrors = false;
		if (getPropertiesList(input) != null) {
			// At items level 3, errors are collected with the debug error filter over the flat
			// child list. Other levels use only the list's error children.
			if (PEApplication.getItemsLevel() == 3) {
				hasErrors = getPropertiesList(input).getChildrenFlat(new InspList.FilterErrorItemsDebug(), true).size() > 0;
			} else {
				hasErrors = getPropertiesList(input).getErrorChildren().size() > 0;
			}
		}
		return hasErrors
				? new Status(IStatus.ERROR, "unknownId", IStatus.ERROR, "Error", null) //$NON-NLS-1$
				: Status.OK_STATUS;
	}

	@Override
	public void dispose() {
		unregisterPreferencesEvents();
		if (inspPanel != null) {
			inspPanel.dispose();
			inspPanel = null;
		}
		if (listenedComp != null) {
			listenedComp.removeListener(this);
			listenedComp = null;
		}
		// Removes the listener that setFilteredInput added to this component.
		if (input != null) {
			((Comp) input).removeListener(this);
			input = null;
		}
	}

	/**
	 * This method is called in order to determine if this tab page should be used
	 * for given component. If some swt controls has to be created, it can be done here.
	 * 
	 * @param inputComponent - component instance
	 * @return true if this tab page should be used for given component, otherwise false.
	 */
	public boolean showFor(IComponent inputComponent) {
		this.input = inputComponent;
		if (getPropertiesList(inputComponent) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Called when shown component instance changes. Page should use new
	 * parameter as component instance to edit.
	 * 
	 * @param input - component instance.
	 */
	public void setInput(IComponent input) {
		// Runs on the first call even when the input is unchanged. The flag is set before the null
		// check, so a first call with null still counts as done.
		if (listenedComp != input || !setInputCaled) {
			setInputCaled = true;
			Comp comp = (Comp) input;
			if (comp == null) {
				return;
			}
			if (listenedComp != null && listenedComp != comp) {
				listenedComp.removeListener(this);
			}
			listenedComp = comp;
			comp.addListener(this);
			assert inspPanel != null;
			// Needs createControl to have run first, since inspPanel is only built there.
			inspPanel.setInput(input, this.getPropertiesList(input));
		}
		this.input = input;
	}

	/**
	 * Returns collection of items which should be shown in instance
	 * describer shown by this tab. 
	 * 
	 * @param component component instance.
	 * @return list of properties.
	 */
	protected IInspList getPropertiesList(IComponent component) {
		// Null input throws here rather than returning null. showFor, getStatus and
		// getAllPageProperties therefore fail while no input is set.
		if (component == null) {
			throw new IllegalArgumentException("Null component instance");
		}
		return component.getProperties();
	}

	/**
	 * Focuses given property in the page.
	 * 
	 * @param property property which should be focused
	 * @return true if property was focused, otherwise false
	 */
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

	@Override
	public void beanChanged(IComponent component, int changeType) {
		boolean reCreatePage = false;
		switch (changeType) {
			case 2:
				// A plain change recreates the page only when the panel asks for it and the
				// component is ready for editing.
				reCreatePage = (inspPanel != null && inspPanel.needsRecreate() && input != null && component.isReadyToEdit());
				break;
			case 3:
				// ignore internal changes
				return;
			case 4:
				reCreatePage = true;
				break;
			default:
				break;
		}

		// The rebuild is handed to a job, so this listener returns without waiting for the UI
		// thread. A system job stays hidden from progress views, and INTERACTIVE priority runs it
		// ahead of longer background work.
		if (reCreatePage) {
			// recreate inspector page from a separate system job
			Job job = new Job("Refresh") {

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
	 * Recreates whole inspector page synchronously on the UI thread.
	 */
	protected void recreateInspectorPage() {
		final Composite helperWidget = inspPanelContainer;
		assert helperWidget != null;
		if (helperWidget.isDisposed()) {
			return;
		}
		Display display = helperWidget.getDisplay();
		if (display.isDisposed()) {
			return;
		}
		// Blocks the calling thread until the UI thread has rebuilt the panel. Disposal and input
		// are checked again inside, because they may change before the runnable executes.
		display.syncExec(new Runnable() {
			@Override
			public void run() {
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
	 * Returns all properties of this page, except those hidden by enum groups.
	 *
	 * @return flat list of all shown properties
	 */
	public Collection<InspItem> getAllPageProperties() {
		// skip properties hidden by enum groups
		return getPropertiesList(input).getChildrenFlat(new IPropertyFilter() {
			@Override public boolean accept(InspItem item) {
				return !item.isHiddenByEnumGroupInNewUI();
			}
			}, false);
	}

	@Override
	public void setConfigurationElement(IConfigurationElement configurationElement) {
		super.setConfigurationElement(configurationElement);
		// Reads the optional pageName attribute. If it is absent, the current name, "Properties"
		// by default, is kept.
		String configuredPageName = configurationElement.getAttribute("pageName");
		if (configuredPageName != null) {
			setPageName(configuredPageName);
		}
	}

	@SuppressWarnings("null")
	@Override
	public void setFocus() {
		// this can be called before/after dispose, 
		// first time we need to set focus to properties list, during close we don't
		if (inspPanel != null) {
			// Focus goes to the last focused panel control first. Otherwise it goes to the
			// display's focused control, but only if that control lies inside the panel's parent.
			// Failing both, it goes to the scrolled composite.
			Control control = inspPanel.getLastFocusedControl();
			if (control == null || control.isDisposed()) {
				control = Display.getDefault().getFocusControl();
				if (control != null) {
					assert inspPanel != null;
					Composite ourParent = inspPanel.getParent();
					Control controlLoop = control;
					// Walks up the parent chain. The loop ends at null when the control is outside
					// this page.
					while (controlLoop != null) {
						if (controlLoop == ourParent) {
							break;
						}
						controlLoop = controlLoop.getParent();
					}
					if (controlLoop == null) {
						control = null;
					}
				}
			}
			assert inspPanel != null;
			if (control == null) {
				control = inspPanel.getScrolledComposite();
			}

			if (control != null && !control.isDisposed()) {
				control.setFocus();
			}
		}
	}

	@SuppressWarnings("null")
	@Override
	public boolean canFocusProperty(InspItem inspItem) {
		IInspList list = getPropertiesList(getInput());
		if (list == null) {
			return false;
		}
		return list.getChildrenFlat(null, true).contains(inspItem);
	}

	/**
	 * Returns page name (not the page id). The name is displayed as tab label.
	 * 
	 * @return page name
	 */
	public @NonNull String getPageName() {
		return pageName;
	}

	/**
	 * Sets page name (not the page id). The name is displayed as tab label.
	 * 
	 * @param pageName
	 *            page name
	 */
	public void setPageName(@NonNull String pageName) {
		this.pageName = pageName;
	}
}
