/*
 * Holds the externalized message strings for this package, which NLS fills from the messages
 * bundle when the class loads.
 */
package com.ralvelor.s32ds.mdt.ide.internal.c.defines;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.ralvelor.s32ds.mdt.ide.internal.c.defines.messages"; //$NON-NLS-1$
  public static String MdtCDefineRegistryManagerImpl_cannot_add_include_0;
  static {
    // initialize resource bundle
    NLS.initializeMessages(BUNDLE_NAME, Messages.class);
  }

  private Messages() {
  }
}
