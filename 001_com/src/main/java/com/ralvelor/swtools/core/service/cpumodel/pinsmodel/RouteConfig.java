/*
 * Route configuration that binds one peripheral connection to an optional requirement owner, a
 * direction, an init type and a configuration strategy. Register settings and assignments come
 * from the configured route and depend on the resolved direction and owner, with an automatic
 * owner passed on as null. If there is no owner and no direction, the direction is read back from
 * the registers. Equality and hashing treat a route with an explicit owner as identified by that
 * owner alone. When debug checking is on, setting a null or automatic owner warns if the
 * connection has no automatic requirements.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ISetClearMask;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Config;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfigValue;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;

import java.util.Collection;
import java.util.List;

/**
 * A null owner and IConfig.AUTO_OWNER are treated alike as "no explicit owner" throughout this
 * class.
 */
public class RouteConfig extends Config
{
  @Nullable
  private IReqOwner owner;

  /** UNSPECIFIED is the default value. */
  private Direction direction = Direction.UNSPECIFIED;
  /**
   * Init type passed through getInitType; PowerRailsConflict tests owners' init types against 0
   * and 1.
   */
  private int initType = 0;
  /** the {@link IPeripheralConnection} also serves as the config value of this route */
  @NonNull
  private IPeripheralConnection peripheralConnection;
  @Nullable
  private String configurationStrategy = "default";
  /**
   * Source of register settings and configurations; the methods that delegate to it dereference it
   * without a null check.
   */
  ConfiguredRoute configuredRoute;

  /**
   * Leaves the owner null, the direction UNSPECIFIED and the strategy "default", and skips the
   * debug owner check.
   */
  public RouteConfig(ConfiguredRoute pinSig, @NonNull IPeripheralConnection peripheralConnection)
  {
    this.configuredRoute = pinSig;
    this.peripheralConnection = peripheralConnection;
  }

  public RouteConfig(@Nullable IReqOwner owner, Direction direction, int initType, @NonNull IPeripheralConnection peripheralConnection, ConfiguredRoute pinSig, @Nullable String cfgStrategy)
  {
    this.owner = owner;
    this.direction = direction;
    this.initType = initType;
    this.peripheralConnection = peripheralConnection;
    this.configuredRoute = pinSig;
    this.configurationStrategy = cfgStrategy;
    checkOwner();
  }

  @Override
  public IReqOwner getOwner()
  {
    return owner;
  }

  public void setOwner(IReqOwner owner)
  {
    this.owner = owner;
    checkOwner();
  }

  public Direction getDirection()
  {
    // The owner check uses the field, so a route owned by AUTO_OWNER with an UNSPECIFIED direction
    // returns UNSPECIFIED rather than reading registers.
    if ((owner == null) && (direction == Direction.UNSPECIFIED))
    { // no owner and no direction set, read it from the registers
      return peripheralConnection.fetchDirectionFromRegisters(null);
    }
    return direction;
  }

  public void setDirection(Direction direction)
  {
    this.direction = direction;
  }

  @Override
  public int getInitType()
  {
    return initType;
  }

  public void setInitType(int initType)
  {
    this.initType = initType;
  }

  public @NonNull IPeripheralConnection getPeripheralConnection()
  {
    return peripheralConnection;
  }

  @Override
  public String toString()
  {
    StringBuilder builder = new StringBuilder("RouteConfig").append(" [");
    builder.append("owner=").append(owner).append(", ");
    builder.append("direction=").append(direction).append(", ");
    builder.append("initDynamic=").append(initType).append(", ");
    builder.append("peripheralConnection=").append(peripheralConnection).append(", ");
    builder.append("configurationStrategy=").append(configurationStrategy).append(", ");
    builder.append("getAutomaticOwners()=").append(getAutomaticOwners());
    builder.append("]");

    return builder.toString();
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = 1;

    // a route with an explicit owner is hashed by its owner only
    Object currentOwner = this.owner;
    // Matches equals, where two routes with the same explicit owner are equal whatever their other
    // fields, so they must hash alike.
    if (currentOwner != null && (currentOwner != IConfig.AUTO_OWNER))
    {
      return prime * result + (currentOwner.hashCode());
    }

    result = prime * result + ((configuredRoute == null) ? 0 : configuredRoute.hashCode());
    result = prime * result + ((direction == null) ? 0 : direction.hashCode());
    result = prime * result + initType;
    result = prime * result + ((peripheralConnection == null) ? 0 : peripheralConnection.hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    RouteConfig other = (RouteConfig) obj;

    // The shortcut applies only when this route's owner is explicit; a route whose owner is null
    // or automatic is compared on all its fields.
    if (this.owner != null && (owner != IConfig.AUTO_OWNER) && (this.owner.equals(other.owner)))
      return true;

    if (configuredRoute == null)
    {
      if (other.configuredRoute != null)
        return false;
    }
    else if (!configuredRoute.equals(other.configuredRoute))
      return false;

    // Compares the stored direction field, not the register-derived value from getDirection.
    if (direction != other.direction)
      return false;

    if (initType != other.initType)
      return false;

    if (peripheralConnection == null)
    {
      if (other.peripheralConnection != null)
        return false;
    }
    else if (!peripheralConnection.equals(other.peripheralConnection))
      return false;
    else
    {
      // Differing owners make otherwise matching routes unequal when either owner is explicit; a
      // null owner matches only a null or automatic owner.
      if ((owner != other.owner) && ((owner != null && owner != IConfig.AUTO_OWNER) || (other.owner != null && other.owner != IConfig.AUTO_OWNER)))
      {
        return false;
      }
    }

    return true;
  }

  @Override
  public List<ISetClearMask> getAssignments()
  {
    return getRegistersSettings().getAllRegisterRestrictions();
  }

  @Override
  public RegistersSettings getRegistersSettings()
  {
    try
    {
      Direction dir = getDirection();
      // Automatic ownership is passed on as no owner, so register lookup treats both cases the
      // same.
      IReqOwner reqOwner = (this.owner != IConfig.AUTO_OWNER) ? this.owner : null;
      return configuredRoute.getRegistersForConnection(reqOwner, getPeripheralConnection(), dir);
    }
    catch (PinsModelException e)
    {
      ServiceActivator.logError(e);
      // A lookup failure is logged and yields empty settings instead of throwing, so
      // getAssignments also fails softly.
      return new RegistersSettings();
    }
  }

  public Direction getConfiguredRouteDirection() throws PinsModelException
  {
    Direction dir = getDirection();
    // Second fallback: if neither the field nor the registers give a direction, the connection is
    // asked, with an automatic owner passed as null.
    if (dir == null || dir.equals(Direction.UNSPECIFIED))
    {
      IReqOwner routeOwner = (this.owner != IConfig.AUTO_OWNER) ? this.owner : null;
      dir = getPeripheralConnection().getDirection(routeOwner);
    }
    return dir;
  }

  @Override
  public IConfigValue getConfigValue()
  {
    return getPeripheralConnection();
  }

  @Override
  public String getConfigurationStrategy()
  {
    return configurationStrategy;
  }

  @Override
  public Collection<IReqOwner> getAutomaticOwners()
  {
    return CollectionsUtils.safeCollection(getPeripheralConnection().getAutomaticRequirements());
  }

  /**
   * Runs only when debug requirement checking is on; it prints a warning and stack trace if the
   * route has no explicit owner and the connection has no automatic requirements to own it.
   */
  private void checkOwner()
  {
    // only check if debug flag is on:
    if (!ServiceActivator.DEBUG_MODEL_REQUIREMENTS)
      return;

    // only check if there is no owner:
    Object currentOwner = this.owner;
    if (currentOwner != null && !currentOwner.equals(IConfig.AUTO_OWNER))
      return;

    // only matters if the property is not owning this (automatically):
    Collection<IReqOwner> autoOwners = getAutomaticOwners();
    if (!autoOwners.isEmpty())
      return;

    System.out.println("Warning: auto requirement is created, but no <Automatic> PEx property is owning this.");
    Thread.dumpStack();
  }

  @Override
  protected RegisterConfigurations getRegistersConfigurations()
  {
    // Reaches the registers configuration through the configured route's pins model.
    return configuredRoute.getPinsModel().getRegistersConfigurations();
  }
}
