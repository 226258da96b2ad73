package com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.items.CommonStrings;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;

import java.util.Collection;
import java.util.List;

/**
 * The IConfig is an association between a function assignable to a pin and a value to be written in function of an
 * assigned signal for a pin or pin-less assignment. The IConfig is part, for example, of an IConfigValue.
 */
public interface IConfig
{
  /**
   * Shared marker for assignments made automatically; identify it by reference. With assertions
   * enabled, every method except toString throws AssertionError. With assertions disabled, the
   * methods return fixed placeholder values that satisfy their nullness annotations but carry no
   * meaning.
   */
  public static final @NonNull IReqOwner AUTO_OWNER = new IReqOwner()
  {

    @Override
    public boolean isPinRoutingDynamicConflictIgnored()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      // Reached only with assertions disabled.
      return true;
    }

    @Override
    public boolean isAutomaticValueRequested()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return true;
    }

    @Override
    public @NonNull String getItemReferenceStr()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    @Override
    public @NonNull String getItemNameReference(boolean includeItemName)
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    @Override
    public boolean isPropertyModelForcedStateAssigned()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return false;
    }

    @Override
    public @NonNull Messages getMessages()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      // Still returns the shared Messages instance so the @NonNull contract holds when assertions
      // are off.
      return Messages.get();
    }

    @Override
    public @Nullable IComponent getComponent()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      // Null is allowed here because getComponent is declared @Nullable.
      return null;
    }

    @Override
    public int getPinsModelInitType()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return 1;
    }

    @Override
    public boolean isOwnerRelated(@NonNull IReqOwner otherOwner)
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return false;
    }

    @Override
    public boolean isOwnerRelated(@NonNull Collection<IReqOwner> otherOwners)
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return false;
    }

    @Override
    public boolean isOwnerRelated(@NonNull IReqOwner otherOwner, boolean forceBootInitrelation)
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return false;
    }

    @Override
    public @NonNull String getItemName()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    @Override
    public void refresh()
    {
      // When assertions are off, refresh does nothing for this owner.
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
    }

    @Override
    public @NonNull String getText()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    @Override
    public @NonNull String getIdSymbol()
    {
      assert false : "The method should be not called for this class!"; //$NON-NLS-1$
      return ""; //$NON-NLS-1$
    }

    @Override
    public String toString()
    {
      // The only method meant to be called; it lets the automatic owner show a readable label in
      // text and logs.
      return CommonStrings.AUTOMATIC_ITEM_VALUE;
    }
  };


  /**
   * Returns the owner of the assignment.
   *
   * @return Returns the owner of the assignment
   */
  public IReqOwner getOwner();

  /**
   * Returns true if the assignment was set by user, either by clicking on a pin or by configuring an IP block.
   *
   * @return Returns true if the assignment was set by user, either by clicking on a pin or by configuring an IP block.
   */
  public boolean isSetByUser();


  /**
   * Returns true if the assignment was set by register configuration
   *
   * @return Returns true if the assignment was set by register configuration
   */
  public boolean isSetByRegisters();


  /**
   * Returns true if the assignment was set by default, either by using the assignment configuration.
   *
   * @return Returns true if the assignment was set by default, either by using the assignment configuration.
   */
  public boolean isSetByDefault();


  /**
   * Returns the config value.
   *
   * @return Returns the config value.
   */
  public IConfigValue getConfigValue();


  /**
   * Returns the assignments.
   *
   * @return Returns the assignments.
   */
  @Deprecated
  public List<ISetClearMask> getAssignments();

  /**
   * Returns the register settings.
   *
   * @return Returns the register settings.
   */
  public @NonNull RegistersSettings getRegistersSettings();

  /**
   * Returns the configuration initialization type.
   *
   * @return Returns the configuration initialization type.
   */
  public int getInitType();

  /**
   * @return the configuration strategy string if the configuration was applied using strategy,
   *         otherwise <code>null</code>
   */
  public @Nullable String getConfigurationStrategy();



  /**
   * Returns the assignments owners that were implied to obtain the
   * current IConfig.
   *
   * @return Returns the assignments owners that were implied to obtain the
   *         current IConfig.
   */
  @NonNull
  public Collection<IReqOwner> getAutomaticOwners();
}
