/*
 * Shows a resizable modal dialog where the user picks SDK components for an Eclipse project, one
 * checkbox viewer column per component kind. The constructor adapts the project to read the loaded
 * manifest, SDK name, device and the components already in the project. createDialogArea builds
 * three option checkboxes and the viewers, then refresh fills each viewer from the manifest and
 * pre-checks the project's components. Selection and uncheck events call notifyListeners, which
 * sends each viewer an UpdateEvent carrying manifest dependencies; each viewer checks the ones of
 * its own type, and checkDependencies decides whether OK is enabled.
 */
package com.ralvelor.s32ds.cle.uct.ui.viewers;

import com.ralvelor.s32ds.cle.uct.core.Activator;
import com.ralvelor.s32ds.cle.uct.core.Messages;
import com.ralvelor.s32ds.cle.uct.internal.core.ProjectPropertiesManager;
import com.ralvelor.s32ds.cle.uct.internal.core.S32DSProjectAdapter;
import com.ralvelor.s32ds.cle.uct.internal.core.SDKProjectHandler;
import com.ralvelor.s32ds.cle.uct.manifest.xml.BoardType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.ComponentTypeEnum;
import com.ralvelor.s32ds.cle.uct.manifest.xml.CoreType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.DeviceType;
import com.ralvelor.s32ds.cle.uct.manifest.xml.IdentifiableType;
import com.ralvelor.s32ds.cle.uct.providers.ISDKManifest;
import com.ralvelor.s32ds.cle.uct.ui.types.WrapperType;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.provider.toolchainproject.EclipseProjectAdapterParams;
import com.ralvelor.swtools.provider.toolchainproject.IToolchainProjectWithSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.Adapters;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.osgi.framework.Version;

/**
 * Besides the viewers, the dialog exposes its state through the props map of ISDKPropertiesPage,
 * under the keys "manifest", "device.core" and "project.content".
 */
public class ComponentsDialog extends TitleAreaDialog implements ISDKPropertiesPage {

	/**
	 * The insertion order here sets the left-to-right column order of the viewers. Its size also
	 * drives the column count.
	 */
	private final List<ComponentTypeEnum> AVAILABLE_TYPES = new ArrayList<>();
	/**
	 * Holds the viewers in a grid whose column count is set to match the number of viewers
	 * actually created.
	 */
	private Composite projectContentContainer;
	private IProject project;
	/**
	 * The Verify handler reads the manifest back from this map under "manifest", not from the
	 * field.
	 */
	private Map<String, Object> props = new HashMap<>();
	protected DeviceType device;
	protected ISDKManifest manifest;
	/**
	 * Stays null when no manifest was loaded; refresh, which reads it, runs only when a manifest
	 * exists.
	 */
	private List<ComponentType> projectComponents;
	private String sdkName;
	protected List<IdentifiableViewer> viewers = new ArrayList<>();
	private CoreType core;
	private BoardType board;
	/**
	 * Handed to SDKProjectHandler.getComponents together with the project, then given to every
	 * viewer's initialize in refresh.
	 */
	private List<ComponentType> dependencies = new ArrayList<>();
	private String exampleId;
	protected static final Logger LOGGER = LogManager.getLogger(ComponentsDialog.class);
	/**
	 * Counts UpdateEvents so checkDialog runs once per broadcast round; with four viewers, events
	 * one to three raise it from 0 to 3, and the fourth sees 3 >= 3, resets it and checks the
	 * dialog.
	 */
	private int countEvents = 0;
	/**
	 * Whether sources are copied; overwritten from the project preference in createDialogArea and
	 * saved back only in okPressed.
	 */
	protected boolean standalone = true;
	protected boolean otherFiles = true;
	/**
	 * Loaded from and saved to the project's sync-with-peripheral-tool preference.
	 */
	private boolean addRemoveStatus = true;

	private ScrolledForm form;

	public ComponentsDialog(Shell parentShell,IProject project) {
		super(parentShell);
		setShellStyle(getShellStyle() | SWT.RESIZE);
		// open() does not return until the dialog is closed.
		setBlockOnOpen(true);
		this.project = project;

		AVAILABLE_TYPES.add(ComponentTypeEnum.OS);
		AVAILABLE_TYPES.add(ComponentTypeEnum.DRIVER);
		AVAILABLE_TYPES.add(ComponentTypeEnum.PAL);
		AVAILABLE_TYPES.add(ComponentTypeEnum.UTILITIES);
		AVAILABLE_TYPES.add(ComponentTypeEnum.MIDDLEWARE);

		// Only an S32DSProjectAdapter supplies a manifest; for any other result manifest stays
		// null, so the later getProcessor call is reached only when toolchainPrj is that adapter.
		IToolchainProjectWithSdk toolchainPrj = Adapters.adapt(new EclipseProjectAdapterParams(null, project), IToolchainProjectWithSdk.class, true);
		if(toolchainPrj instanceof S32DSProjectAdapter){
			S32DSProjectAdapter prjHandler = (S32DSProjectAdapter)toolchainPrj;
			manifest = prjHandler.getLoadedManifest();
			sdkName = prjHandler.getSdkName();
		}
		if (manifest != null) {
			device = SDKProjectHandler.getDevice(manifest, toolchainPrj.getProcessor());
			projectComponents = SDKProjectHandler.getComponents(project, manifest, dependencies);
			// The board component joins the project list only when a board is set and there is no
			// example id.
			if (board != null && (exampleId == null || exampleId.isEmpty())) {
				projectComponents.add(manifest.getBoardComponent(board.getId(), device));
			}
		}

		// Published here so that consumers of props and the Verify handler can reach the manifest.
		getProps().put("manifest", manifest);
		getProps().put("device.core", core);
		
	}

	public List<ComponentType> getProjectComponents() {
		return projectComponents;
	}

	public BoardType getBoard() {
		return board;
	}

	public DeviceType getChip() {
		return device;
	}

	public List<ComponentTypeEnum> getAVAILABLE_TYPES() {
		return AVAILABLE_TYPES;
	}

	public ISDKManifest getManifest() {
		return manifest;
	}

	/**
	 * Concatenates the content of every viewer in column order; a component appearing in two
	 * viewers is kept twice.
	 */
	public List<ComponentType> getResult(){
		List<ComponentType> result = new ArrayList<>();
		for (IdentifiableViewer viewer : viewers) {
			List<? extends IdentifiableType> viewerResult = viewer.getContent();
			// The viewers of this dialog list components only.
			result.addAll((List<? extends ComponentType>) viewerResult);
		}
		return result;
	}
	
	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(NLS.bind(Messages.ComponentsDialog_ManageSDKCompWithProject, project.getName()));
		setTitleImage(Activator.getDefault().getImage("img.sdk.manage.components"));
	}

	@Override
	protected Control createDialogArea(final Composite parent) {
		// Dialog area from TitleAreaDialog is a Composite, so the cast holds.
		final Composite main = (Composite) super.createDialogArea(parent);
		main.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		final FormToolkit toolkit = new FormToolkit(parent.getDisplay());
		// The toolkit is disposed together with the dialog area, freeing its resources when the
		// dialog closes.
		main.addDisposeListener(e -> toolkit.dispose());

		form = toolkit.createScrolledForm(main);
		toolkit.decorateFormHeading(form.getForm());
		form.setLayout(new GridLayout());
		form.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		form.setText(Messages.ComponentsDialog_AvailSDKComp);

		final Composite body = form.getBody();
		body.setLayout(new GridLayout());
		body.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Button btn = toolkit.createButton(body, Messages.ComponentsDialog_CopySources, SWT.CHECK);
		btn.setToolTipText(Messages.ComponentsDialog_CopySourcesInWorkspace);
		// Read when the area is built, so the checkbox reflects the stored project preference.
		standalone = ProjectPropertiesManager.getCopySourcesPrefStatus(project);
		btn.setSelection(standalone);
		if (manifest != null) {
			// With a zip-based manifest the box is greyed out but keeps the preference value,
			// which okPressed still saves.
			btn.setEnabled(!manifest.isZip());
		}
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				standalone = ((Button) e.widget).getSelection();
			}

		});

		btn = toolkit.createButton(body, Messages.ComponentsDialog_ImportOtherFiles, SWT.CHECK);
		btn.setToolTipText(Messages.ComponentsDialog_OtherFilesWillBeImported);
		// Starts true for every new dialog and is never stored as a preference.
		btn.setSelection(otherFiles);
		btn.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				otherFiles = ((Button) e.widget).getSelection();
			}
		});
		
	    btn = toolkit.createButton(body, Messages.ComponentsDialog_AutomaticAddRemoveComponent, SWT.CHECK);
	    btn.setToolTipText(Messages.ComponentsDialog_AutomaticAddRemoveComponentTooltip);
	    addRemoveStatus = ProjectPropertiesManager.getSyncWithPeriphToolPreferencesStatus(project);
	    btn.setSelection(addRemoveStatus);
	    btn.addSelectionListener(
	    	      	new SelectionAdapter() {
	    	            @Override
	    	            public void widgetSelected(SelectionEvent e) {
	    	            	addRemoveStatus = ((Button) e.widget).getSelection();
	    	            }
	    	        });

		projectContentContainer =  toolkit.createComposite(body);

		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		// Cleared so viewers from an earlier build of the area are not kept.
		viewers.clear();
		GridLayout layout = new GridLayout();
		// One column fewer when middleware is hidden, matching the skip in the loop below, so the
		// equal-width columns leave no empty slot.
		layout.numColumns = (isMiddlewareHidden(store)) ? AVAILABLE_TYPES.size() - 1 : AVAILABLE_TYPES.size();
		layout.marginRight = 0;
		layout.marginLeft = 0;
		layout.marginBottom = 0;
		layout.marginTop = 0;
		layout.makeColumnsEqualWidth = true;
		projectContentContainer.setLayout(layout);
		projectContentContainer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		for (ComponentTypeEnum type : AVAILABLE_TYPES) {
			boolean mutualExclusive = false;
			// Middleware gets no viewer when isMiddlewareHidden says so.
			if (((type.equals(ComponentTypeEnum.MIDDLEWARE)) && isMiddlewareHidden(store))
				|| ((type.equals(ComponentTypeEnum.MIDDLEWARE)) && isMiddlewareHidden(store))
				) {
				continue;
			}
			// only one OS component can be selected at a time
			if (type.equals(ComponentTypeEnum.OS)) {
				mutualExclusive = true;
			}

			// The dialog itself is passed as the owning page; the viewer is built for
			// ComponentType elements, which getResult's cast relies on.
			final IdentifiableViewer componentViewer = new IdentifiableViewer(projectContentContainer, ComponentType.class, type.value(), toolkit, mutualExclusive, this, new int[] { 60, 40 });
			componentViewer.setComponentType(type);

			// On a selection change, the viewer's content is snapshotted, project.content is
			// rebuilt, and the dependencies of that content are broadcast to every viewer.
			componentViewer.addSelectionListener(new ISelectionChangedListener() {
				@Override
				public void selectionChanged(SelectionChangedEvent event) {
					if (event.getSelectionProvider() instanceof IdentifiableViewer) {
						List<? extends IdentifiableType> content = componentViewer.getContent();
						setContent();
						notifyListeners(content, componentViewer);
					}
				}
			});

			componentViewer.getViewer().addCheckStateListener(new ICheckStateListener() {
				@Override
				public void checkStateChanged(CheckStateChangedEvent event) {
					boolean checked = event.getChecked();
					// Only unchecking broadcasts from this listener.
					if (!checked) {
						List<? extends IdentifiableType> content = componentViewer.getContent();
						setContent();
						notifyListeners(content, componentViewer);
					}
				}
			});

			// SWT.Verify is used as the channel for UpdateEvents; any other Verify event is
			// ignored.
			componentViewer.addListener(SWT.Verify, new Listener() {

				@Override
				public void handleEvent(final Event event) {

					if (event instanceof UpdateEvent) {
						ISDKManifest manifest;

						manifest = (ISDKManifest) getProps().get("manifest");

						if (manifest != null) {
							UpdateEvent updateEvent = (UpdateEvent) event;
							// Offers the broadcast dependencies to this viewer, limited to the
							// manifest components of this viewer's type.
							handleDependencies(updateEvent,  event.widget, manifest.getComponents(componentViewer.getComponentType(), device));
							// The dialog state is re-evaluated once every viewers.size()
							// update events. Earlier events only count up, and the last one
							// resets the counter and calls checkDialog.
							if (countEvents >= viewers.size() - 1) {
								countEvents = 0;
								setPageComplete(checkDialog());
							} else {
								countEvents++;
							}

						}
					}

				}

			});
			// Zero margins let each viewer fill its column.
			GridLayout layoutContainer = new GridLayout();
			layoutContainer.marginBottom = 0;
			layoutContainer.marginHeight = 0;
			layoutContainer.marginLeft = 0;
			layoutContainer.marginRight = 0;
			layoutContainer.marginTop = 0;
			layoutContainer.marginWidth = 0;
			componentViewer.setLayout(layoutContainer);
			componentViewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
			componentViewer.setEnabled(true);
			viewers.add(componentViewer);
		}
		// Without a manifest the viewers stay empty and no information message is set.
		if (manifest != null) {
			refresh();

		}
		return main;
	}

	/**
	 * A manifest whose schema version is newer than the legacy version never hides middleware;
	 * otherwise, including an empty version, the "sdk.middleware" preference decides.
	 */
	private boolean isMiddlewareHidden(IPreferenceStore store) {
		if (manifest != null && !manifest.getSchemaVersion().isEmpty()) {
			Version version = new Version(manifest.getSchemaVersion());
			if (version.compareTo(ISDKManifest.MANIFEST_LEGACY_VERSION) > 0) {
				return false;
			}
		}
		return store.getBoolean("sdk.middleware");
	}

	/**
	 * For each viewer, wraps every manifest component of its type with a null second argument
	 * under the key false, sets that as input, updates project.content, and checks the project's
	 * existing components via initialize.
	 */
	private void refresh() {
		for (IdentifiableViewer viewer : viewers) {
			Map<Boolean, List<WrapperType>> map = new HashMap<Boolean, List<WrapperType>>();
			List<ComponentType> components = manifest.getComponents(viewer.getComponentType(), device);
			List<WrapperType> list;
			list = new ArrayList<WrapperType>();
			for (ComponentType component : components) {
				list.add(new WrapperType(component, null));
			}
			map.put(false, list);
			viewer.setInput(manifest, map, device, null);
			setContent();
			viewer.initialize(projectComponents, dependencies);
		}

		String message = ""; //$NON-NLS-1$
		if (sdkName != null) {
			// The SDK name line is prefixed only when a name was found.
			message = Messages.ComponentsDialog_IdentifiedSdk+sdkName+"\n "; //$NON-NLS-1$
		}
		setMessage(message+Messages.ComponentsDialog_AddRemoveComponentInfo, IMessageProvider.INFORMATION);
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	public boolean isStandalone() {
		return standalone;
	}

	public boolean isOtherFiles() {
		return otherFiles;
	}
	
	/**
	 * If all dependencies are satisfied, clears the message and enables the OK button
	 */
	public boolean checkDialog() {
		// On failure checkDependencies has already set the error message and disabled OK.
		if (checkDependencies()) {
			setMessage(null);
			setPageComplete(true);
			return true;
		}
		return false;
	}

	@Override
	public Map<String, Object> getProps() {
		return props;
	}

	/**
	 * Flattens all viewers' content into "project.content"; with no viewers the previous value is
	 * left unchanged.
	 */
	protected void setContent() {
		if (!viewers.isEmpty()) {
			List<IdentifiableType> result = new ArrayList<>();
			for (IdentifiableViewer viewer : viewers) {
				result.addAll(viewer.getContent());
			}
			getProps().put("project.content", result);
		}
	}

	/**
	 * item may be a ComponentTypeEnum (all manifest components of that type), an array or a List
	 * (only ComponentType elements kept); anything else returns without broadcasting.
	 */
	protected void notifyListeners(Object item, Widget source) {
		List<ComponentType> dependencies = new ArrayList<>();
		List<Widget> widgets = new ArrayList<>();
		List<ComponentType> components = new ArrayList<>();

		widgets.addAll(viewers);
		if (item instanceof ComponentTypeEnum) {
			components = manifest.getComponents((ComponentTypeEnum) item, device);
		} else {
			if (item instanceof Object[]) {
				for (Object obj : (Object[]) item) {
					if (obj instanceof ComponentType) {
						components.add((ComponentType) obj);
					}
				}
			} else {
				if (item instanceof List) {
					for (Object obj : (List<?>) item) {
						if (obj instanceof ComponentType) {
							components.add((ComponentType) obj);
						}
					}
				} else
					return;
			}
		}

		try {
			// The same dependencies list is cleared and refilled for every target; this works
			// because SWT delivers each notifyListeners call synchronously, before the next clear.
			for (Widget widget : widgets) {
				dependencies.clear();
				for (ComponentType component : components) {
					manifest.getDependencies(component, dependencies);

				}
				UpdateEvent event = new UpdateEvent(source, dependencies);
				widget.notifyListeners(SWT.Verify, event);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
			setPageComplete(false);
		} 
	}

	/**
	 * Checks in the target viewer each broadcast dependency that belongs to its component list,
	 * only when source and target are both IdentifiableViewers, then refreshes the target;
	 * contains relies on ComponentType equality.
	 */
	protected synchronized void handleDependencies(UpdateEvent updateEvent, Widget target, List<ComponentType> components) {
		List<ComponentType> dependencies = updateEvent.getDependencies();
		for (ComponentType dep : dependencies) {
			if (components.contains(dep) && ((updateEvent.getSource() instanceof IdentifiableViewer) && (target instanceof IdentifiableViewer))) {
				IdentifiableViewer targetViewer = (IdentifiableViewer) target;
				targetViewer.setChecked(new WrapperType(dep, null), true, true);
			}
		}
		if (target instanceof IdentifiableViewer) {
			IdentifiableViewer targetViewer = (IdentifiableViewer) target;
			targetViewer.refresh();
		}
	}

	/**
	 * This method evaluates the components selected by the user and checks the dependencies between them
	 */
	private boolean checkDependencies() {
		// Gathers viewer contents, the board component, every checked element, and for checked OS
		// components their own dependency list; duplicates are harmless because only contains is
		// used.
		List<ComponentType> components = new ArrayList<>();
		components.addAll(getResult());
		if (board != null && (exampleId == null || exampleId.isEmpty())) {
			components.add(manifest.getBoardComponent(board.getId(), device));
		}

		List<ComponentType> dependencies = new ArrayList<>();
		// Starts as the set of all dependencies and shrinks to the unsatisfied ones; insertion
		// order fixes the order in the error message.
		Set<ComponentType> satisfied = new LinkedHashSet<>();

		for (IdentifiableViewer viewer : viewers) {
			for (Object element : viewer.getViewer().getCheckedElements()) {
				if (element instanceof WrapperType) {
					ComponentType component = (ComponentType) ((WrapperType) element).getElement();
					components.add(component);
					if (component.getType().equals(ComponentTypeEnum.OS)) {
						components.addAll(component.getDependency());
					}
				}
			}
		}
		try {
			for (ComponentType component : components) {
				// getDependencies appends each component's dependencies into the shared list.
				manifest.getDependencies(component, dependencies);
			}
			satisfied.addAll(dependencies);

			// A dependency counts as satisfied if it is selected, not user-visible, CMSIS,
			// CMSIS_INCLUDE, STARTUP, or of a type outside AVAILABLE_TYPES; middleware stays in
			// that list even when hidden. An unselected visible DRIVER dependency, for example,
			// remains and is reported.
			for (ComponentType dep : dependencies) {
				if (components.contains(dep) || !dep.isUserVisible()) {
					satisfied.remove(dep);
				}
				if (dep.getType().equals(ComponentTypeEnum.CMSIS) || dep.getType().equals(ComponentTypeEnum.CMSIS_INCLUDE)) {
					satisfied.remove(dep);
				}
				if (dep.getType().equals(ComponentTypeEnum.STARTUP))
					satisfied.remove(dep);

				boolean match = false;
				for (ComponentTypeEnum type : AVAILABLE_TYPES) {
					if (type.equals(dep.getType()) || dep.getType().equals(ComponentTypeEnum.CMSIS) || dep.getType().equals(ComponentTypeEnum.CMSIS_INCLUDE)) {
						match = true;
					}
				}
				if (!match)
					satisfied.remove(dep);
			}
		} catch (Exception e) {
			LOGGER.log(Level.SEVERE, Messages.ComponentsDialog_SDKCompManag+e.getMessage(), e);
			setPageComplete(false);
			return false;
		} 
		if (!satisfied.isEmpty()) {
			List<String> strings = new ArrayList<>();
			for (ComponentType item : satisfied) {
				// Each unsatisfied entry is shown as name(type).
				strings.add(item.getName()+"("+item.getType()+")");
			}
			setMessage(Messages.ComponentsDialog_UnsatisfiedDep+strings, IMessageProvider.ERROR);
			setPageComplete(false);
			return false;
		}
		return true;
	}

	/**
	 * Before the button bar is created, for example while refresh runs inside createDialogArea,
	 * getButton(OK) is null and the call does nothing.
	 */
	private void setPageComplete(boolean complete) {
		if (getButton(OK) != null) {
			getButton(OK).setEnabled(complete);
		}
	}

	@Override
	protected void okPressed() {
		// Preferences are stored only on OK, so Cancel leaves both unchanged.
		ProjectPropertiesManager.setSyncWithPeriphToolPreferencesStatus(project, addRemoveStatus);
		ProjectPropertiesManager.setCopySourcesPrefStatus(project, standalone);
		super.okPressed();
	}
}
