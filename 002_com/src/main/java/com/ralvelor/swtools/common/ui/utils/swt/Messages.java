package com.ralvelor.swtools.common.ui.utils.swt;

import com.ralvelor.swtools.common.ui.utils.services.Rap;
import com.ralvelor.swtools.common.utils.NonNullByDefault;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.messages.MessagesUtils;

import java.util.Locale;

import org.eclipse.osgi.util.NLS;

/**
 * Access to the localized strings of the SWT utilities. The public fields are filled from the messages bundle at
 * runtime; a field missing in the bundle keeps its default placeholder value.
 */
@NonNullByDefault
public class Messages extends NLS {
  private static final String BUNDLE_NAME = "com.ralvelor.swtools.common.ui.utils.swt.messages"; //$NON-NLS-1$

  /**
   * Set once when the class loads. It is null when the SWT factory creates no instance, and get() then asks the
   * factory again on every call.
   */
  private static final @Nullable Messages SWT_SINGLETON;

  static {
    final Locale locale = Locale.getDefault();
    assert locale != null;
    SWT_SINGLETON =
        SWTFactoryProxy.INSTANCE.createMessagesForSWT(BUNDLE_NAME, locale, Messages.class);
    if(SWT_SINGLETON != null) {
      MessagesUtils.populateModifiedMessages(SWT_SINGLETON);
    } else {
      assert Rap.isActive() : "In stand-alone version the localized messages must be created"; //$NON-NLS-1$
    }
  }

  /**
   * @return a "Messages" instance that will never be null(just for convenience)
   */
  public static Messages get() {
    final Messages result;
    if(SWT_SINGLETON == null) {
      result = SWTFactoryProxy.INSTANCE.getLocalizedMessages(BUNDLE_NAME, Messages.class);
    } else {
      result = SWT_SINGLETON;
    }
    assert result != null;
    return result;
  }

  /**
   * These fields must stay public, non-final instance fields, so the factory can fill them per instance.
   */
  public String CompareFiles_NewlyGeneratedLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$
  public String CompareFiles_OnDiskLabel = "!!!MISSING MSG!!!"; //$NON-NLS-1$

}
