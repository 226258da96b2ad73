/*
 * Describes one tab: its id, label, image, indent and selection state, which inputs it shows for,
 * and how it is created.
 */
package com.elnerix.system.browser.epl;

import org.eclipse.jface.resource.ImageDescriptor;

public abstract interface ITabDescriptorEpl
{
  public String getId();

  public ImageDescriptor getImage();

  public String getLabel();

  public boolean isSelected();
  
  public boolean isIndented();

  public boolean showForInput(Object input);

  public TabEpl createTab();
}
