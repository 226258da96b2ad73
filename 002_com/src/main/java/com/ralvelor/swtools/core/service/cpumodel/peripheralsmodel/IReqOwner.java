package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.service.Messages;

import java.util.Collection;

/**
 * Owner of a configuration requirement. IConfig.AUTO_OWNER also implements this type, but calling
 * any method on it other than toString trips an assertion, so test for it by reference first.
 */
public interface IReqOwner
{

  public void refresh();

  public @Nullable IComponent getComponent();

  public int getPinsModelInitType();

  public boolean isOwnerRelated(@NonNull IReqOwner otherOwner);


  /**
   * Variant that takes a flag forcing the boot-init relation to be considered when deciding
   * whether owners are related.
   */
  public boolean isOwnerRelated(@NonNull IReqOwner otherOwner, boolean forceBootInitrelation);


  public boolean isOwnerRelated(@NonNull Collection<IReqOwner> otherOwners);


  public boolean isPinRoutingDynamicConflictIgnored();


  public @NonNull
  String getIdSymbol();


  public @NonNull
  String getText();


  /**
   * @return <code>true</code> if the owner requires assign operation to use the items default status,
   *         otherwise <code>false</code>
   */
  boolean isAutomaticValueRequested();


  /**
   * Returns the item name reference string.
   * 
   * @return Returns the item name reference string.
   */
  public @NonNull
  String getItemReferenceStr();


  /**
   * Returns the item name.
   * 
   * @return Returns the item name.
   */
  public @NonNull
  String getItemName();


  /**
   * Returns the item reference string.
   * 
   * @return Returns the item reference string.
   */
  public @NonNull
  String getItemNameReference(boolean longName);


  /**
   * @return <code>true</code> if forcing is applied to any of this items properties
   */
  boolean isPropertyModelForcedStateAssigned();


  public @NonNull
  Messages getMessages();


}
