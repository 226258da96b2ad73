package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

/**
 * A model object holding configurations, their register conflicts and the apply or default
 * operations that change them.
 */
public interface IConfigurable extends EObject
{
  public @NonNull Collection<? extends @NonNull IConfig> getConfigurations();


  /**
   * True exactly when getConfigurations() is non-empty; this relies on that method never returning
   * null.
   */
  public default boolean hasConfigurations()
  {
    return !getConfigurations().isEmpty();
  }


  public void clearConfigurations();


  public void removeConfigurations(@NonNull Collection<? extends IConfig> configs);


  public void removeConfiguration(@NonNull IConfig config);


  /**
   * Returns only the configurations associated with the given value; the result is never null.
   */
  public @NonNull Collection<@NonNull ? extends IConfig> getConfigurations(IConfigValue value);


  /**
   * Returns the existing conflicts.
   * 
   * @return Returns the existing conflicts.
   */
  public @NonNull
  Collection<RegisterConflict> getConflicts();

  /**
   * Sets the config value and returns whether the change was successful (if a conflict
   * wasn't present). The process of applying the configuration value also updates the
   * assignment configuration.
   *
   * @param val - (@link IConfigValue) The applied configuration value.
   * @param conflictOwner - not <code>null</code> marks the conflict owner when automatic configuration is involved.
   * @return Returns whether the change was successful (if a conflict
   * wasn't present).
   */
  public boolean applyConfig(IConfigValue val, IReqOwner conflictOwner,
      boolean bootInitConflict);

  /**
   * Configures using the default configuration value.
   */
  public void setDefaultConfiguration();

  /*
   * Returns the specification.
   *
   * @return Returns the specification.
   */
  public @NonNull
  String getSpecification();

}
