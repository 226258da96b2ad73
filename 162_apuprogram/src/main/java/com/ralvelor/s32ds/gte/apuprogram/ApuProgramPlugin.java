/*
 * Provides the EMF plugin singleton for this bundle, with EcorePlugin as its delegate resource
 * locator. Its resource locator is the nested Implementation, which the platform instantiates when
 * the bundle starts. On construction, Implementation stores itself in the static field and creates
 * an Apex2ProgramModelValidator via Extensions.createImplementation. It then installs that
 * validator in Apex2ProgramModelValidatorProvider.
 */
package com.ralvelor.s32ds.gte.apuprogram;

import com.ralvelor.s32ds.ext.rcp.runtime.Extensions;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidator;
import com.ralvelor.s32ds.gte.apuprogram.validation.Apex2ProgramModelValidatorProvider;

import org.eclipse.emf.common.EMFPlugin;
import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ApuProgramPlugin extends EMFPlugin {

  public static final ApuProgramPlugin INSTANCE = new ApuProgramPlugin();
  public static final String BUNDLE_ID = "com.ralvelor.s32ds.gte.apuprogram";
  private static Implementation plugin;

  public ApuProgramPlugin() {
    super(new ResourceLocator[] { EcorePlugin.INSTANCE });
  }

  @Override
  public ResourceLocator getPluginResourceLocator() {
    // Stays null until the platform has constructed Implementation, so resource lookups before
    // bundle activation get no locator.
    return plugin;
  }

  public static class Implementation extends EclipsePlugin {

    private static final String VALIDATOR_ID = "programModelValidator";

    private static final String ELEMENT = "client";

    private static final String ATTRIBUTE = "class";

    public Implementation() {
      // This assignment must come before the validator lookup, so the locator is set even if that
      // lookup misbehaves.
      ApuProgramPlugin.plugin = this;

      Apex2ProgramModelValidator v = Extensions.createImplementation(BUNDLE_ID,
          VALIDATOR_ID, ELEMENT,
          ATTRIBUTE, Apex2ProgramModelValidator.class);

      Apex2ProgramModelValidatorProvider.INSTANCE.setValidator(v);
    }
  }
}
