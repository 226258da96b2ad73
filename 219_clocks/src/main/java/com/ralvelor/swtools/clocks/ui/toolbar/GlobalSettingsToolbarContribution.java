package com.ralvelor.swtools.clocks.ui.toolbar;

import com.ralvelor.swtools.clocks.data.model.IClocksConfig;
import com.ralvelor.swtools.clocks.data.model.SettingsDB;
import com.ralvelor.swtools.clocks.data.settings.AGlobalSetting;
import com.ralvelor.swtools.clocks.data.settings.ISetting;
import com.ralvelor.swtools.clocks.data.settings.SettingValue;
import com.ralvelor.swtools.clocks.ui.SettingEditorHelper;
import com.ralvelor.swtools.clocks.ui.events.GuiController;
import com.ralvelor.swtools.clocks.ui.table.SettingValueChangeListener;
import com.ralvelor.swtools.common.ui.utils.perspectives.PerspectivesHelper;
import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.ui.utils.swt.widgets.InstantSearchList;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.utils.events.IEventListener;
import com.ralvelor.swtools.utils.events.ToolEvent;
import com.ralvelor.swtools.utils.resources.ToolsColors;
import com.ralvelor.swtools.utils.resources.ToolsImages;
import com.ralvelor.swtools.utils.toolbar.InstantSearchToolbarContribution;
import com.ralvelor.swtools.utils.toolbar.ToolbarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * The Class GlobalSettingsToolbarContribution provides a toolbar contribution 
 * with combos for the global settings.
 */
public class GlobalSettingsToolbarContribution extends InstantSearchToolbarContribution {

  /** The GUI controller to link with the model. */
  @NonNull
  GuiController guiController = GuiController.getInstance();

  /** The combos of the global settings. */
  @NonNull
  Map<@NonNull AGlobalSetting, @NonNull InstantSearchList > combos = new HashMap<>();
  
  /** The model listeners installed by this contribution. */
  @NonNull
  Set<@NonNull IEventListener> listeners = new HashSet<>();
  
  /** The perspective listener. */
  @NonNull
  IPerspectiveListener perspectiveListener = createPerspectiveListener();

  /** The window the perspective listener was added to, so it is removed from the same window. */
  IWorkbenchWindow perspectiveWindow;

  /*
   *    L O C A L   M E T H O D S
   *    =========================
   */
  
  /*
   * (non-Javadoc)
   * @see com.ralvelor.swtools.utils.toolbar.InstantSearchToolbarContribution#createControl(org.eclipse.swt.widgets.Composite)
   */
  @Override
  protected Control createControl(Composite parent) {
    Control result = super.createControl(parent);
    
    // perspective listener registration
    perspectiveWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
    perspectiveWindow.addPerspectiveListener( perspectiveListener );

    // show the combos only in the clocks perspective
    if (PerspectivesHelper.isPerspectiveActive( "com.ralvelor.swtools.clocks.clocks.perspective" ) ) {
      // The dispose listener and the model listeners are registered only when the clocks
      // perspective is active when the control is created; the perspective listener is registered
      // in every case.
      if (combosComposite != null) {
        combosComposite.setVisible(true);
      }
      registerDisposeListener();
      registerValueChangeListeners();
    } else {
      if (combosComposite != null) {
        combosComposite.setVisible(false);
      }
    }
    return result;
  }

  /**
   * @return  the ID of the contribution
   */
  @Override
  public String getId() {
    return "globalSettingsToolbarContribution";
  }
  
  /**
   * Creates the combos.
   *
   * @param parentCombosComposite where the combos are placed
   */
  @Override
  protected void createCombos (Composite parentCombosComposite) {
    
    SettingsDB settingsDb = GuiController.getInstance().getProfile().getMcu().getSettings();
    // The loop iterates over a snapshot of the global settings list.
    List<@NonNull AGlobalSetting> globalSettings = new ArrayList<>( settingsDb.getGlobalSettings() );
    int numOfProcessed = 0;
    for (AGlobalSetting setting: globalSettings) {
      // A separator goes before every setting except the first, so three settings give two
      // separators.
      if (numOfProcessed++ != 0) {
        Label separator = new Label(parentCombosComposite, SWT.NONE);
        separator.setText("|");
      }
      Label title = new Label(parentCombosComposite, SWT.NONE);
      title.setText( setting.getName());
      InstantSearchList combo = new InstantSearchList(parentCombosComposite, SWT.BORDER);
      SWTFactoryProxy.INSTANCE.setTestId(combo, "comboBox_"+ setting.getId());
      combos.put(setting, combo);
      title.setLayoutData( new RowData ());
    }
    resetComobosContent();
    layout();
    // The selection listeners are added only after the combos were filled and selected, so the
    // initial select calls do not push values back into the model.
    addCombosChangeListener();
  }

  /**
   * Updates combo state from configuration.
   * @param setting the setting for which change the combo  state
   */
  void updateComboState(@NonNull ISetting setting) {
    IClocksConfig activeConfig = GuiController.getInstance().getProfile().getActiveConfig();
    // Settings without a combo, or a profile without an active configuration, leave the widgets
    // untouched.
    if (combos.containsKey(setting) == false || activeConfig == null) return;
    SettingValue value = activeConfig.getSettingsConfig().getSettingValue(setting);
    
    @Nullable  InstantSearchList combo = combos.get(setting);
    assert combo != null;
    combo.select(value.getUiValue()); 
    combo.setToolTipText( setting.getToolTipText(activeConfig));
    SWTFactoryProxy.INSTANCE.enableHtmlTooltip( combo );
    // The combo is editable only when the setting is both enabled and editable in the active
    // configuration.
    combo.setEnabled(setting.isEnabled(activeConfig) && setting.isEditable(activeConfig));
    // adjust colors
    Color comboBg = setting.isValid( value,  activeConfig)?
                       (activeConfig.getSettingsConfig().isLastlyChanged(setting)? combo.getDisplay().getSystemColor(SWT.COLOR_YELLOW):
                        combo.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND))
                     : ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.ERROR_BG);
    // An invalid value always gets the error colours, even if it was the last changed; a valid
    // value is yellow only when it was the last changed, otherwise the list background.
    combo.setBackground(comboBg);
    combo.setForeground( setting.isValid( value,  activeConfig)? 
      combo.getDisplay().getSystemColor(SWT.COLOR_WIDGET_FOREGROUND):
      ToolsColors.SwToolsColors.getColor(ToolsColors.SwToolsColors.ERROR_FG));
  }

  /**
   * Reset combos content. - values could change after change in profile
   * Note: the combos is pre-set (before listener is installed) so there will be no change callback.
   */
  void resetComobosContent() {
    for (Map.Entry<@NonNull AGlobalSetting, @NonNull InstantSearchList> settingCombo : combos.entrySet()) {
      InstantSearchList combo = settingCombo.getValue();
      AGlobalSetting setting =settingCombo.getKey();
      // update the widget id of the combo
      SWTFactoryProxy.INSTANCE.setTestId(combo, "comboBox_"+ setting.toString());
      // Without an active configuration this combo keeps its previous items, error items and
      // state.
      IClocksConfig clocksConfig = GuiController.getInstance().getProfile().getActiveConfig();
      if (clocksConfig != null) {
        List<SettingValue> settingValues = setting.getValues(clocksConfig);
        // A null value list gives an empty combo rather than an error.
        int size = settingValues == null? 0 : settingValues.size();
        String[] values = new String[size];
        HashSet<@NonNull String> errorItems = new HashSet<>();
        for (int i=0; i< size; ++i) {
          assert settingValues != null;
          SettingValue settingValue = settingValues.get(i);
          String value = settingValue.getUiValue();
          values[i] = value;
          // items with conflicts are marked as error items
          if (setting.hasConflicts(settingValue, clocksConfig)) {
            errorItems.add( value );
          }
        }
        combo.setItems(values);
        combo.setErrorItems(errorItems, ToolsImages.getStatusIcon(2) );
        updateComboState( setting);
        
      }
    }
  }

  @Override
  protected void setCombosInput(Composite parentCombosComposite) {
    if (PerspectivesHelper.isPerspectiveActive( "com.ralvelor.swtools.clocks.clocks.perspective" ) == false) return;   // forbid show anything in other perspectives
    super.setCombosInput(parentCombosComposite);
  }

  @Override
  protected void disposeAllCombos(Composite parentCombosComposite) {
    super.disposeAllCombos(parentCombosComposite);
    // The map is emptied so that it holds no disposed widgets; createCombos fills it again.
    combos.clear();
  }

  /*
   *    L O C A L   M E T H O D S 
   *    =========================
   */

  /** Adds the combos change listener. */
  private void addCombosChangeListener() {

    // add selection listener
    for (Map.Entry<@NonNull AGlobalSetting, @NonNull InstantSearchList> settingCombo : combos.entrySet()) {
      @NonNull InstantSearchList combo = settingCombo.getValue();
      combo.addSelectionListener(new SelectionAdapter() {
        @Override
        public void widgetSelected(SelectionEvent e) {
          ISetting setting  = settingCombo.getKey();
          // The combos map is handed to the change listener, and the model listeners below skip
          // events whose originator is this same map instance, so a change made here does not make
          // those listeners refill the combos.
          SettingEditorHelper.setValue(setting, combo.getText(), new SettingValueChangeListener(combos));
          // reset combo content as after the change the content may be different
          if (Rap.isActive()) {
            combo.getDisplay().asyncExec(() ->{
              resetComobosContent();
            });
          }
          // update toolbar
          update();
        }
      });
    }    
    
  }
  /**
   * Register value change listeners.
   */
  private void registerValueChangeListeners() {
    GuiController controller = GuiController.getInstance();
    
    @NonNull IEventListener settingChangeListener = new IEventListener() {
      
      /*
       *    P U B L I C   M E T H O D S
       *    ===========================
       */
      
      @Override 
      public void handle(@NonNull ToolEvent event) {
        // if change is coming from self there is no need to reset content
        if (event.originator != combos) {
          // The originator check compares by identity with the combos map, not by equality.
          resetComobosContent();
        }
      }
    };
    
    // Every listener added to the controller is also recorded so it can be removed when the
    // composite or the contribution is disposed.
    controller.addListener(34, settingChangeListener);
    listeners.add( settingChangeListener );

    // Display.getCurrent() below returns null when called off the UI thread, so this handler
    // relies on being notified on the UI thread; the toolbar rebuild itself is deferred.
    @NonNull IEventListener profileChangeListener = new IEventListener() {
      
      /*
       *    P U B L I C   M E T H O D S
       *    ===========================
       */
      
      @Override 
      public void handle(@NonNull ToolEvent event) {
        // if change is coming from self there is no need to reset content
        if (event.originator != combos) {
          // update is performed asynchronously here
          Display.getCurrent().asyncExec(()-> {
            update();
          });
        }
      }
    };
    
    controller.addListener(64, profileChangeListener);
    listeners.add( profileChangeListener );
  }

  /**
   * Creates the perspective listener.
   *
   * @return the perspective listener used to update the contribution when a perspective is activated
   */
  @NonNull
  private IPerspectiveListener createPerspectiveListener() {
    return new IPerspectiveListener() {
      @Override
      public void perspectiveChanged(IWorkbenchPage page, IPerspectiveDescriptor perspective, String changeId) { // nothing to do
      }
      
      @Override
      public void perspectiveActivated(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
        // Every perspective switch rebuilds the toolbar; setCombosInput then shows nothing outside
        // the clocks perspective.
        update();
      }
    };
  }

  /**
   * Register dispose listener to get notified when the combos composite is disposed.
   */
  private void registerDisposeListener() {
    if (combosComposite == null) return;
    // A local copy is taken so that the null and disposed checks and the listener registration use
    // the same reference.
    Composite theCombosComposite = combosComposite;
    if (theCombosComposite == null || theCombosComposite.isDisposed()) { 
      return; 
    }
  
        
    theCombosComposite.addDisposeListener(new DisposeListener() {
      
      /*
       *    P U B L I C   M E T H O D S 
       *    ===========================
       */
      
      @Override 
      public void widgetDisposed(DisposeEvent e) {
        // The same cleanup is done in dispose(), so it runs whether the composite or the
        // contribution goes away first.
        combos.clear();
        // clean up listeners installed
        perspectiveWindow.removePerspectiveListener( perspectiveListener );
        listeners.forEach(x -> guiController.removeModelListener( x ));
        listeners.clear();
      }
    });
  }
  
  /*
   *    P U B L I C     M E T H O D S 
   *    =============================
   */
  
  /*
   *  (non-Javadoc)
   * @see com.ralvelor.swtools.utils.toolbar.InstantSearchToolbarContribution#dispose()
   */
  @Override
  public void dispose() {
    super.dispose();
    combos.clear();
    
    // clean up listeners installed
    if (perspectiveWindow != null) {
      perspectiveWindow.removePerspectiveListener( perspectiveListener );
    }
    listeners.forEach(x -> guiController.removeModelListener( x ));
    listeners.clear();
  }

  @Override
  public void update() {
      // The flag stays set for the whole rebuild of the toolbar.
      updateInProgress = true; 

      ToolBar toolBar = ToolbarUtils.getToolBarComposite( combosComposite );
      if (toolBar != null) {
        ToolBarManager manager = ToolbarUtils.getToolbarManager( toolBar );
        if (manager != null) {
          // Old items are removed and the toolbar refreshed before this contribution is added
          // again, so its control is created anew with the current perspective and settings.
          manager.removeAll();
          manager.update( true );
          manager.add( this);
          // add an empty disabled action after the contribution
          IAction action = createEmptyAction();
          manager.add( action );
          manager.update( true );
          ToolbarUtils.updateToolbarFrame( toolBar );
        }
      }
      
      updateInProgress = false;
    
    
  }
  
  /**
   * Creates the empty action. - a disabled action with an empty icon
   *
   * @return the action
   */
  @NonNull
  private static Action createEmptyAction() {
    // The action is always disabled and running it does nothing; it only occupies space after the
    // contribution.
    Action action = new Action("", ToolsImages.getImageDescriptor( "icons/empty16p.png" )) {
      @Override
      public boolean isEnabled() {
        return false;
      }
      
      @Override
      public void run() {}
    };
    return action;
  }
}
