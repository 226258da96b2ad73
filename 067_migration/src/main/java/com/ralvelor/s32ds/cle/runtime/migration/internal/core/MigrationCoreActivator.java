package com.ralvelor.s32ds.cle.runtime.migration.internal.core;

import com.ralvelor.s32ds.cle.runtime.migration.action.MigrationActionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.compatibility.MigrationCompatibilities;
import com.ralvelor.s32ds.cle.runtime.migration.condition.MigrationConditionDescriptorRegistry;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.action.MigrationActionDescriptorElement;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.condition.MigrationConditionDescriptorElement;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension.MigrationActionExtension;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension.MigrationConditionExtension;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.extension.MigrationSequenceExtension;
import com.ralvelor.s32ds.cle.runtime.migration.internal.core.sequence.MigrationSequenceDescriptorElement;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptorRegistry;
import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.ext.rcp.runtime.RcpBundle;

import java.net.URL;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.osgi.util.NLS;
import org.osgi.framework.BundleContext;

/**
 * The Bundle Activator of the Migration Core Bundle.
 */
public class MigrationCoreActivator extends RcpBundle {
  private static MigrationCoreActivator INSTANCE;

  private final MigrationActionExtension     actionExtension    = new MigrationActionExtension();
  private final MigrationConditionExtension  conditionExtension = new MigrationConditionExtension();
  private final MigrationSequenceExtension   sequenceExtension  = new MigrationSequenceExtension();

  private BundleContext                      context;

  /**
   * Returns the instance of the activator
   *
   * @return the instance of the activator
   */
  public static MigrationCoreActivator getInstance() {
    return MigrationCoreActivator.INSTANCE;
  }

  @Override
  public void start(final BundleContext bundleContext) throws Exception {
    // Stored so getPathUrl can reach the bundle. It is cleared on stop, after which getPathUrl
    // throws NullPointerException.
    this.context = bundleContext;
    super.start(bundleContext);

    // Set before the extensions start, because building configuration elements may log through
    // getInstance() when a required attribute is missing.
    MigrationCoreActivator.INSTANCE = this;

    // Read data from all extension point
    this.actionExtension.start(bundleContext);
    this.conditionExtension.start(bundleContext);
    this.sequenceExtension.start(bundleContext);

    // Compatible migrations are added only after the sequence extension has started. They then sit
    // in the same registry as the contributed sequences.
    MigrationCompatibilities.getCompatibleMigration()
      .stream()
      .forEach(d -> getSequenceDescriptorRegistry().addDescriptor(d));
  }

  @Override
  public void stop(final BundleContext bundleContext) throws Exception {
    this.context = null;
    super.stop(bundleContext);

    this.actionExtension.stop();
    this.conditionExtension.stop();
    this.sequenceExtension.stop();

    // Cleared last. Afterwards getInstance() returns null and the static descriptor getters throw
    // NullPointerException.
    MigrationCoreActivator.INSTANCE = null;
  }

  /**
   * Returns a list of migration action descriptors.
   *
   * @return a migration action descriptor list
   */
  public static List<MigrationActionDescriptorElement> getMigrationActionDescriptors() {
    // Static access through INSTANCE, valid only between start and stop of the bundle.
    return MigrationCoreActivator.INSTANCE.actionExtension.getDescriptors();
  }

  /**
   * Returns a list of migration condition descriptors.
   *
   * @return a migration condition descriptor list
   */
  public static List<MigrationConditionDescriptorElement> getMigrationConditionDescriptors() {
    return MigrationCoreActivator.INSTANCE.conditionExtension.getDescriptors();
  }

  /**
   * Returns a list of migration sequence descriptors.
   *
   * @return a migration sequence descriptor list
   */
  public static List<MigrationSequenceDescriptorElement> getMigrationSequenceDescriptors() {
    return MigrationCoreActivator.INSTANCE.sequenceExtension.getDescriptors();
  }

  /**
   * Returns a migration action descriptor registry.
   *
   * @return a migration action descriptor registry
   */
  public MigrationActionDescriptorRegistry getActionDescriptorRegistry() {
    return this.actionExtension.getRegistry();
  }

  /**
   * Returns a migration condition descriptor registry.
   *
   * @return a migration condition descriptor registry
   */
  public MigrationConditionDescriptorRegistry getConditionDescriptorRegistry() {
    return this.conditionExtension.getRegistry();
  }

  /**
   * Returns a migration sequence descriptor registry.
   *
   * @return a migration sequence descriptor registry
   */
  public MigrationSequenceDescriptorRegistry getSequenceDescriptorRegistry() {
    return this.sequenceExtension.getRegistry();
  }

  protected String getBundleId() {
    return "com.ralvelor.s32ds.cle.runtime.migration.core"; //$NON-NLS-1$
  }

  /**
   * Logs error to plugin's log.
   *
   * @param diagnostic
   *        diagnose
   */
  public void log(final MigrationConfigurationDiagnostic diagnostic) {
    // the diagnostic cannot be log because it is OK
    if (diagnostic.isOK())
      return;

    // A diagnostic without its own message may still have failing children. Those are logged
    // recursively, and OK children are skipped by the check above.
    if (diagnostic.getMessage() != null)
      log(diagnostic.getElement(), diagnostic.getMessage());
    diagnostic.getChildren()
      .stream()
      .forEach(this::log);
  }

  /**
   * Logs error to plugin's log.
   *
   * @param element
   *        related configuration element
   * @param message
   *        message
   */
  public void log(final IConfigurationElement element, final String message) {
    // The message fills the first placeholder and the printed element hierarchy the second.
    logError(NLS.bind(Messages.MigrationCoreActivator_error_in_0_1, message, Extensions.printHierarchy(element)));
  }

  /**
   * Logs error to plugin's log.
   *
   * @param element
   *        related configuration element
   * @param message
   *        message
   * @param t
   *        cause
   */
  public void log(final IConfigurationElement element, final String message, final Throwable t) {
    logError(NLS.bind(Messages.MigrationCoreActivator_error_in_0_1, message, Extensions.printHierarchy(element)), t);
  }

  /**
   * Returns a URL to the path relative to the bundle.
   *
   * @param path
   *        path relative to the bundle root
   * @return URL to file on path or null
   */
  public URL getPathUrl(final String path) {
    return this.context.getBundle().getEntry(path);
  }
}
