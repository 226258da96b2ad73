/*
 * Builds the error and warning messages for a conflict between pins whose signal validation power
 * groups disagree, and reports which requirement owners take part in it. The constructor takes a
 * peripheral connection and a map from each validation group to its conflicting connections.
 * getMessages uses that map to group connections by their pin's power group and lists the owners
 * for each group. getConnectionsInConflictOwners gathers owners from each connection's routes and,
 * as a side effect, rebuilds the per-connection owner map that getMessages reads, so getMessages
 * calls it first. getErrorCode compares the owners of the main connection with those of the
 * conflicting connections to pick a numeric severity.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.service.Messages;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPinType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalValidationPowerGroupType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.util.OwnerReference;
import com.ralvelor.swtools.core.service.cpumodel.emf.registersequence.ConflictLevel;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.Utils;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Conflict implementation for conflicts identified with the
 * signal validation power groups.
 */
public class PowerRailsConflict extends AbstractConflict
{
  /**
   * Largest number of owners listed by name inside one power group's parentheses; above it only a
   * count is printed, so a group P with three owners shows as "P(3 properties)".
   */
  private final static int LIST_PROPERTIES_LIMIT = 1;

  private IPeripheralConnection peripheralConnection;
  /**
   * Validation group to the connections that conflict under it; each group's conflict level
   * decides whether its message counts as an error or a warning.
   */
  private Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> connectionsInConflict;
  /**
   * Connection to its owners, filled only by getConnectionsInConflictOwners and replaced on each
   * call; it stays null until the first call.
   */
  private Map<IPeripheralConnection, Set<IReqOwner>> connectionsOwners;

  /**
   * Lazy caches for getErrors and getWarnings; null means not yet computed, and once filled they
   * are never recomputed.
   */
  private Collection<String> errorMessages = null;
  private Collection<String> warningMessages = null;

  /**
   * Creates a Power Rail conflict object.
   * @param peripheralConnection Peripheral {@link IPeripheralConnection}.
   * @param connectionsInConflict Map containing all the conflicting Peripheral Connections.
   */
  public PowerRailsConflict(IPeripheralConnection peripheralConnection, Map<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> connectionsInConflict)
  {
    this.peripheralConnection = peripheralConnection;
    this.connectionsInConflict = connectionsInConflict;
  }

  /**
   * Returns one message per validation group at the given level that has at least one power group
   * with owners left after filtering; groups at other levels are ignored.
   */
  private Collection<String> getMessages(ConflictLevel conflictLevel)
  {
    Collection<String> result = new ArrayList<>();

    for (Entry<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> groupConnectionsEntry : connectionsInConflict.entrySet())
    {
      ISignalValidationPowerGroupType validationGroup = groupConnectionsEntry.getKey();
      Set<IPeripheralConnection> groupConnections = groupConnectionsEntry.getValue();

      // The level comes from the validation group, so one conflict can produce both error and
      // warning messages.
      if (validationGroup.getConflictLevel().equals(conflictLevel))
      {
        // Build a structure to group connections by power group.
        Map<String, Set<IPeripheralConnection>> pwrGrpToConnections = new HashMap<>();

        for (IPeripheralConnection connection : groupConnections)
        {
          String powerGroup = null;
          try
          {
            // A connection whose pin can't be resolved is logged and skipped, and a connection
            // with no pin or no power group is dropped; neither appears in the message.
            IPinType pin = Utils.getParent(connection, IPinType.class);
            powerGroup = pin != null ? pin.getPowerGroup() : null;
          }
          catch (ModelException e)
          {
            Utils_Console.logConsoleError_Internal(e.getLocalizedMessage());
            continue;
          }

          if (powerGroup != null)
          {
            Set<IPeripheralConnection> pwrGrpConnections = pwrGrpToConnections.get(powerGroup);
            if (pwrGrpConnections == null)
            {
              pwrGrpConnections = new HashSet<>();
              pwrGrpToConnections.put(powerGroup, pwrGrpConnections);
            }
            pwrGrpConnections.add(connection);
          }
        }

        StringBuilder ownersMessage = new StringBuilder();
        boolean appendComma = false;

        // Called for its side effect of refreshing connectionsOwners from the current routes; its
        // returned set is not used here.
        getConnectionsInConflictOwners();
        Map<IPeripheralConnection, Set<IReqOwner>> connectionsOwnersLoc = connectionsOwners;

        // Now create the Message.
        for (Entry<String, Set<IPeripheralConnection>> pwrGrpToConnectionsEntry : pwrGrpToConnections.entrySet())
        {
          String powerGroupId = pwrGrpToConnectionsEntry.getKey();
          Set<IPeripheralConnection> connections = pwrGrpToConnectionsEntry.getValue();
          Set<IReqOwner> owners = new HashSet<>();
          if (connectionsOwnersLoc != null)
          {
            for (IPeripheralConnection connection : connections)
            {
              // Every connection here comes from connectionsInConflict, so the map just built has
              // an entry for it.
              owners.addAll(connectionsOwnersLoc.get(connection));
            }
          }

          // Filter the owners related to the Property Owner.
          // Null and automatic owners are always kept.
          IReqOwner localPropertyOwner = getPropertyOwner();
          Set<IReqOwner> filteredOwners = owners;
          // With a property owner set, only owners related to it, plus null and automatic owners,
          // stay in the message; without one, all owners are kept.
          if (localPropertyOwner != null)
          {
            filteredOwners = new HashSet<>();
            for (IReqOwner owner : owners)
            {
              if (owner == null || owner == IConfig.AUTO_OWNER)
              {
                filteredOwners.add(owner);
              }
              else
              {
                if (localPropertyOwner.isOwnerRelated(owner))
                {
                  filteredOwners.add(owner);
                }
              }
            }
          }

          // A power group with no owners left after filtering adds nothing, not even its id or a
          // separator.
          if (filteredOwners.isEmpty())
            continue;

          if (appendComma)
          {
            ownersMessage.append(", ");
          }
          else
            appendComma = true;

          ownersMessage.append(powerGroupId).append("(");
          if (filteredOwners.size() > LIST_PROPERTIES_LIMIT)
          {
            ownersMessage.append(filteredOwners.size()).append(" properties)");
            continue;
          }

          boolean appendPropComma = false;
          for (IReqOwner ownerItem : filteredOwners)
          {
            // Null owners are counted in the size check above but never printed, so a group
            // holding only a null owner shows as "P()".
            if (ownerItem != null)
            {
              if (appendPropComma)
              {
                ownersMessage.append(", ");
              }
              else
                appendPropComma = true;

              // With a property owner, each owner is written as a text reference relative to it;
              // otherwise the owner's own toString is used.
              if (localPropertyOwner != null)
              {
                ownersMessage.append(OwnerReference.getOwnerTextReference(localPropertyOwner, ownerItem));
              }
              else
                ownersMessage.append(ownerItem);
            }
          }
          ownersMessage.append(")");
        }

        // If every power group was skipped, no message is produced for this validation group.
        if (ownersMessage.length() > 0)
        {
          StringBuilder message = new StringBuilder(Messages.get().PowerRailsConflict_warningMessageBeginning);
          message.append(validationGroup.getName()).append(Messages.get().PowerRailsConflict_warningMessageDifferentVoltageSpec);
          message.append(ownersMessage);

          result.add(message.toString());
        }
      }
    }

    return result;
  }

  @Override
  public synchronized String[] getErrors()
  {
    // Synchronized with the null check, so the messages are built once; later changes to routes or
    // owners are not reflected.
    if (errorMessages == null)
    {
      errorMessages = getMessages(ConflictLevel.ERROR);
    }
    return errorMessages.toArray(new String[errorMessages.size()]);
  }

  @Override
  public synchronized String[] getWarnings()
  {
    if (warningMessages == null)
    {
      warningMessages = getMessages(ConflictLevel.WARNING);
    }
    return warningMessages.toArray(new String[warningMessages.size()]);
  }

  @Override
  public Collection<IReqOwner> getOwners() throws ModelException
  {
    // A set, so an owner appearing on both the main connection and a conflicting connection is
    // counted once.
    Collection<IReqOwner> owners = new HashSet<>();
    owners.addAll(getPeripheralConnectionOwners());
    owners.addAll(getConnectionsInConflictOwners());

    return owners;
  }

  @NonNull
  Collection<IReqOwner> getConnectionsInConflictOwners()
  {
    Collection<IReqOwner> owners = new HashSet<>();
    // Rebuilt from scratch on each call, which is also what keeps the map that getMessages reads
    // up to date.
    connectionsOwners = new HashMap<>();
    for (Entry<ISignalValidationPowerGroupType, Set<IPeripheralConnection>> groupConnections : connectionsInConflict.entrySet())
    {
      for (IPeripheralConnection connectionInConflict : groupConnections.getValue())
      {
        Set<IReqOwner> connectionOwners = new HashSet<>();
        Set<RouteConfig> routeConfigs = connectionInConflict.getRoutes();
        boolean addAutoOwners = false;

        for (RouteConfig routeConfig : routeConfigs)
        {
          IReqOwner owner = routeConfig.getOwner();
          // Null or automatic route owners are not added themselves; one such route is enough to
          // add all of the connection's automatic requirements instead.
          if (owner == null || owner == IConfig.AUTO_OWNER)
          {
            addAutoOwners = true;
          }
          else
          {
            owners.add(owner);
            connectionOwners.add(owner);
          }
        }

        if (addAutoOwners)
        {
          owners.addAll(connectionInConflict.getAutomaticRequirements());
          connectionOwners.addAll(connectionInConflict.getAutomaticRequirements());
        }

        connectionsOwners.put(connectionInConflict, connectionOwners);
      }
    }

    return owners;
  }

  @NonNull
  Collection<IReqOwner> getPeripheralConnectionOwners()
  {
    Collection<IReqOwner> owners = new HashSet<>();

    // When a property owner is set, it alone stands for the main connection's side of the
    // conflict, and the routes are not consulted.
    if (getPropertyOwner() == null)
    {
      Set<RouteConfig> routeConfigs = peripheralConnection.getRoutes();
      boolean addAutoOwners = false;

      for (RouteConfig routeConfig : routeConfigs)
      {
        IReqOwner owner = routeConfig.getOwner();
        if (owner == null || owner == IConfig.AUTO_OWNER)
        {
          addAutoOwners = true;
        }
        else
        {
          owners.add(owner);
        }
      }

      if (addAutoOwners)
      {
        owners.addAll(peripheralConnection.getAutomaticRequirements());
      }
    }
    else
      owners.add(getPropertyOwner());

    return owners;
  }

  @Override
  public int getErrorCode(IReqOwner owner)
  {
    // 0 means the owner is not affected; 128, 8 and 2 are the other codes this method returns.
    int result = 0;

    Collection<IReqOwner> connectionOwners = getPeripheralConnectionOwners();
    Collection<IReqOwner> connectionInConflictOwners = getConnectionsInConflictOwners();
    Collection<IReqOwner> otherOwners = null;

    // An owner on the main connection is compared with the conflicting side and vice versa; an
    // owner on neither side gets 0.
    if (connectionOwners.contains(owner))
    {
      otherOwners = connectionInConflictOwners;
    }
    else if (connectionInConflictOwners.contains(owner))
    {
      otherOwners = connectionOwners;
    }

    if (otherOwners != null)
    {
      // there is some other owner involved in the conflict...
      int conflictLevel = 128;
      // Errors are checked before warnings, so 128 wins when both are present; 2 applies only when
      // there are warnings and no errors.
      if (getErrors().length > 0)
        conflictLevel = 128;
      else if (getWarnings().length > 0)
        conflictLevel = 2;

      // For example, an init type 1 owner that is related to the other owners gets 128 when errors
      // exist or 2 when only warnings exist, and an unrelated one gets 8.
      if (owner.getPinsModelInitType() == 1)
      {
        result = (owner.isOwnerRelated(otherOwners)) ? conflictLevel : 8;
      }
      else
      {
        // only other static owners of the conflicting Peripheral Connections affect this owner
        IReqOwner otherStaticOwner = CollectionsUtils.findAny(otherOwners, (o) -> {
          return (o != null)
              && (o != IConfig.AUTO_OWNER)
              && !o.equals(owner)
              && (o.getPinsModelInitType() == 0);
        });

        // For other init types, the conflict code applies only if some other explicit owner with
        // init type 0 is on the opposite side; otherwise the result is 0.
        result = otherStaticOwner != null ? conflictLevel : 0;
      }
    }

    return result;
  }
}
