/*
 * Gathers the settings checkers contributed through an extension point and keeps their additional
 * data loaded. The private constructor collects the checkers, has each one load its additional
 * data, then registers a listener so every shared configuration reload repeats that load. Callers
 * get the instance through getInstance, which asks the SWT factory proxy for it.
 */
package com.ralvelor.swtools.resourcetables.settings.checker;

import com.ralvelor.swtools.common.ui.utils.swt.SWTFactoryProxy;
import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.runtime.ExecutableExtensionProvider;
import com.ralvelor.swtools.provider.configuration.ConfigChangeReason;
import com.ralvelor.swtools.provider.configuration.ISharedConfiguration;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationAdapter;
import com.ralvelor.swtools.provider.configuration.SharedConfigurationFactory;

import java.util.Collection;
import java.util.Collections;

public class SettingsCheckerSingleton {

  /**
   * Starts empty so getCheckers and loadAdditionalData always have a collection to iterate.
   */
  protected Collection<@NonNull ISettingsChecker> settingCheckers = Collections.emptyList();

  private SettingsCheckerSingleton() {
    collectSettingCheckers();
    // Registered after collection, so reloads reach the populated checker collection.
    SharedConfigurationFactory.getSharedConfigurationSingleton()
        .addListener(new SharedConfigurationAdapter() {
          @Override
          public void configurationReloaded(@NonNull ISharedConfiguration sharedConfig,
              @NonNull ConfigChangeReason reason) {
            loadAdditionalData();
          }
        });
  }

  private void collectSettingCheckers() {
    ExecutableExtensionProvider<@NonNull ISettingsChecker> provider =
        new ExecutableExtensionProvider<>("com.ralvelor.swtools.settings.checker", "setting_checker",
            "class", null, null, null);
    // Replaces the empty default, and the load that follows happens once at startup, before any
    // reload.
    settingCheckers = provider.getExtensions();
    loadAdditionalData();
  }

  public static SettingsCheckerSingleton getInstance() {
    try {
      return SWTFactoryProxy.INSTANCE.getSingletonInstance(SettingsCheckerSingleton.class);
    } catch (InstantiationException | IllegalAccessException e) {
      // Instantiation failures are rethrown unchecked, so callers need not handle them.
      throw new IllegalArgumentException("[TOOL] Cannot create singleton instance of setting checker", e);
    }
  }

  public Collection<@NonNull ISettingsChecker> getCheckers() {
    // Returns the held collection itself, not a copy.
    return this.settingCheckers;
  }

  protected void loadAdditionalData() {
    for (ISettingsChecker checker : settingCheckers) {
      checker.loadAdditionalData();
    }
  }

}
