/*
 * Constants naming the bundle, the langs extension point, its lang, hardwareLang and contributor
 * elements, and their attributes. The activator uses them to read the extensions. The attribute
 * strings match the names that the descriptor implementations read.
 */
package com.ralvelor.s32ds.cle.runtime.lang.registry.core;

public class LangRegistryCore {
  private LangRegistryCore() {
  }

  /**
   * Also returned as the activator's bundle id and passed as the namespace when reading the
   * extension point.
   */
  public static final String BUNDLE_SYMBOLIC_NAME = "com.ralvelor.s32ds.cle.runtime.lang.registry.core"; //$NON-NLS-1$

  public static final String LANGS_EXTENSION_POINT = "langs"; //$NON-NLS-1$
  public static final String LANG_ELEMENT = "lang"; //$NON-NLS-1$
  public static final String LANG_ID_ATTRIBUTE = "id"; //$NON-NLS-1$
  public static final String LANG_NAME_ATTRIBUTE = "name"; //$NON-NLS-1$
  public static final String LANG_DESCRIPTION_ATTRIBUTE = "description"; //$NON-NLS-1$
  public static final String LANG_MODEL_PATH_ATTRIBUTE = "modelPath"; //$NON-NLS-1$

  public static final String HARDWARE_LANG_ELEMENT = "hardwareLang"; //$NON-NLS-1$
  public static final String HARDWARE_LANG_LANG_ID_ATTRIBUTE = "langId"; //$NON-NLS-1$
  public static final String HARDWARE_LANG_DEVICE_ID_ATRIBUTE = "deviceId"; //$NON-NLS-1$
  public static final String HARDWARE_LANG_DEVICE_CORE_ID_ATRIBUTE = "deviceCoreId"; //$NON-NLS-1$
  public static final String HARDWARE_CORE_ID_ATRIBUTE = "coreId"; //$NON-NLS-1$

  public static final String CONTRIBUTOR_ELEMENT = "contributor"; //$NON-NLS-1$
  /**
   * Names the attribute whose class the activator instantiates as a LangContributor.
   */
  public static final String CONTRIBUTOR_CLASS_ATTRIBUTE = "class"; //$NON-NLS-1$
}
