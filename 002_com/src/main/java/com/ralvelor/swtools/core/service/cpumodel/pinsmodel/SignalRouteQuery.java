package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.debug.PEDebug;
import com.ralvelor.swtools.core.IComponent;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.service.ServiceActivator;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalRouteType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Option;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IRegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.ModelException;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigSequence;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConfigurations;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegisterConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.RegistersSettings;
import com.ralvelor.swtools.core.service.shared.Utils_Console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

/**
 * Answers pin-signal queries for one configured signal route, delegating to the route object
 * returned by getConfigurableRoute; almost every call that reads route or register state holds the
 * monitor of registerConfigurations so the answers are not mixed with concurrent register changes.
 */
public class SignalRouteQuery implements IPinSignal {

  /**
   * Set only by the public constructor; the protected constructor leaves it null, so getId,
   * getName, getDescription, getOptions and the core methods that read it directly need a subclass
   * or caller that sets it first.
   */
  private ConfiguredSignalRoute signalRoute;
  /**
   * Taken from the pins model at construction and used both as the lock for route queries and as
   * the source of register validation and configuration sequences.
   */
  protected final RegisterConfigurations registerConfigurations;
  
  
  protected SignalRouteQuery(final PinsModelQuery model) {
    registerConfigurations = model.getRegistersConfigurations();
  }
  
  public SignalRouteQuery(final ConfiguredSignalRoute signalRoute, final PinsModelQuery pinsModelQuery) {
    this(pinsModelQuery);
    this.signalRoute = signalRoute;
  }

  /**
   * Every routing query goes through this method rather than the field, so a subclass can answer
   * the same queries for another route.
   */
  protected ConfiguredRoute getConfigurableRoute() {
    return signalRoute;
  }

  @Override
  public String getId() {
    // safeString is applied to the id and name but not to the description, which is returned as
    // the model gives it.
    return UtilsText.safeString(signalRoute.getModelSignalRoute().getId());
  }

  @Override
  public String getName() {
    return UtilsText.safeString(signalRoute.getModelSignalRoute().getName());
  }

  @Override
  public String getDescription() {
    return signalRoute.getModelSignalRoute().getDescription();
  }

  @Override
  public Collection<IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo() {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getPeripheralsRoutingInfo();
    }
  }

  @Override
  public Collection<IPinSigPeripheralSignalWithSupportedDirections> getPinSigRoutingInfo(@NonNull final String peripheralType) {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getPeripheralsRoutingInfo(peripheralType);
    }
  }

  @Override
  public @Nullable Collection<@NonNull String> getRoutablePeriperalTypes() {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getRoutablePeriperalTypes();
    }
  }

  @Override
  public IRoutingVector getDefaultPinSigRoutingVector() {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getDefaultPeripheralRoutingVector();
    }
  }

  @Override
  public IPinSigPeripheralSignalWithSelectedDirection[] getAssignedPinSigRoutingInfo() {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getConnectedPeripheralsRoutingInfo();
    }
  }

  @Override
  public IPinSigPeripheralSignalWithSelectedDirection[] getDefaultPinSigRoutingInfo() {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getDefaultPeripheralsRoutingInfo();
    }
  }

  @Override
  public IPinSigPeripheralSignalWithSelectedDirection getAssignedPinSigRoutingInfo(final IReqOwner ownerItem) {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getConnectedPeripheralRoutingInfo(ownerItem);
    }
  }

  @Override
  public @Nullable Collection<@NonNull IPinSigPeripheralSignalWithSelectedDirection> getAssignedPinSigRoutingInfo(@NonNull final IComponent component) {
    synchronized (registerConfigurations) {
      return getConfigurableRoute().getConnectedPeripheralRoutingInfo(component);
    }
  }
  
  @Override
  public RGB[] getPinSigRoutingColors() {
    return null;
  }

  @Override
  public String getNonPeripheralFunctionId() {
    // Returns the id of the first connection, in the collection's iteration order, that refers to
    // a non-peripheral pin function, or null when no connection has such a reference; unlike most
    // queries here it runs without the registerConfigurations lock.
    final Collection<IPeripheralConnection> allPeripherals = getConfigurableRoute().getAllPeripheralConnections();
    final Iterator<IPeripheralConnection> iterator = allPeripherals.iterator();
    while (iterator.hasNext()) {
      final IPeripheralConnection connection = iterator.next();
      final INonPeripheralPinFunctionRefType nonPrphRef = connection.getNonPeripheralPinFunctionRef();
      if( nonPrphRef != null) {
        return nonPrphRef.getId();
      }
    } 
    return null;
  }

  @Override
  public List<IReqOwner> getAllPinSigOwners() {
    Collection<IReqOwner> owners;

    // Only fetching the owners is done under the lock; the filtering below works on the returned
    // collection afterwards.
    synchronized (registerConfigurations) {
      owners = getConfigurableRoute().getPinConnectionsOwners();
    }
    final ArrayList<IReqOwner> connectionsOwners = new ArrayList<IReqOwner>();
    // Null owners and the automatic owner are left out of the result and each produces a warning
    // on stderr, so the returned list holds only explicit owners, possibly none.
    for (IReqOwner owner : owners) {
      if (owner != null && owner != IConfig.AUTO_OWNER) {
        connectionsOwners.add(owner);
      } else {
        final String ownerText = owner != null ? owner.toString() : "";
        System.err.println("Warning: " + ownerText + " was set as owner property but it is not a IOwner"); //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
    return connectionsOwners;
  }

  @Override
  public int getPinSigConflictType(final IReqOwner ownerItem) {
    try {
      synchronized (registerConfigurations) {
        final Set<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);
        // The return happens inside the synchronized block; if the conflict lookup throws
        // ModelException, the trace is printed for debugging and 0 (no conflict) is returned.
        return getErrorCode(conflicts, ownerItem);
      }
    } catch (final ModelException e) {
      PEDebug.printStackTraceForDebug(e);
    }

    return 0;
  }

  /**
   * Combines the per-owner error codes of all conflicts with bitwise OR, so bits from different
   * conflicts accumulate: codes 0x08 and 0x10 give 0x18. A null or empty collection yields 0.
   */
  protected int getErrorCode(final Collection<IConflict> conflicts, @NonNull final IReqOwner owner) {
    int result = 0;

    if (conflicts == null || conflicts.isEmpty()) {
      return result;
    }

    for (IConflict conflict : conflicts)
      result |= conflict.getErrorCode(owner);

    return result;
  }

  @Override
  public String getPinSigConflictMessage(final IReqOwner ownerItem) {
    try {
      synchronized (registerConfigurations) {
        String ret = null;
        StringBuilder messages = new StringBuilder();
        List<String> sortedMessages = new ArrayList<String>();
        final Set<IConflict> conflicts = getConfigurableRoute().getConflictsForOwner(ownerItem);

        // Read once before the loop; when set, conflicts whose only bit is the dynamic one are
        // dropped from the message.
        boolean isDynamicConflictIgnored = ownerItem.isPinRoutingDynamicConflictIgnored();

        if (conflicts != null && !conflicts.isEmpty()) {
          boolean registerConflictPresent = false;
          ArrayList<IConflict> filteredConflicts = new ArrayList<IConflict>();
          ArrayList<IConflict> nonRegisterFilteredConflicts = new ArrayList<IConflict>();
          for (IConflict conflict : conflicts) {
            int errorCode = conflict.getErrorCode(ownerItem);
            if (errorCode == 0) {
              continue;
            }
            // bit 8 marks a dynamic error
            boolean isOnlyDynamicError = (errorCode & ~8) == 0;
            if (isOnlyDynamicError && isDynamicConflictIgnored) {
              continue;
            }
            // Register conflicts keep their iteration order and come first; other conflicts are
            // inserted at index 0, so they end up after the register ones in reverse iteration
            // order.
            if (conflict instanceof RegisterConflict) {
              registerConflictPresent = true;
              filteredConflicts.add(conflict);
            } else {
              nonRegisterFilteredConflicts.add(0, conflict);
            }
          }
          filteredConflicts.addAll(nonRegisterFilteredConflicts);
          for (IConflict conflict : filteredConflicts) {
            StringBuilder message = new StringBuilder();

            // When any register conflict passed the filter, exclusivity conflicts add no text at
            // all.
            if (!registerConflictPresent
                || !(conflict instanceof ExclusivityConflict)) {

              if (conflict instanceof RegisterConflict) {
                message.append(((RegisterConflict) conflict).getErrorMessage(ownerItem));
                message.append(" ");
              } else {
                // Errors, then warnings, then infos for message constraints are joined with "; "
                // into one message per conflict.
                appendTexts(conflict.getErrors(), message, "; "); //$NON-NLS-1$
                appendTexts(conflict.getWarnings(), message, "; "); //$NON-NLS-1$

                if (conflict instanceof IMessageConstraint) {
                  appendTexts(((IMessageConstraint) conflict).getInfos(), message, "; ");//$NON-NLS-1$
                }

              }

              if (message.length() > 0) {
                // Duplicate detection ignores word order: the message is split on whitespace, its
                // words sorted and printed as an array, so "pin busy" and "busy pin" give the same
                // key and only the first is appended.
                String[] splitMessage = message.toString().split("\\s");
                Arrays.sort(splitMessage);
                String sortedMessage = Arrays.toString(splitMessage);
                if (!sortedMessages.contains(sortedMessage)) {
                  sortedMessages.add(sortedMessage);
                  // appendText may strip a constraint prefix from message and move it to the front
                  // of messages, so the accumulated text can start with that prefix even if a
                  // later message carried it.
                  appendText(message, messages, "\n"); //$NON-NLS-1$
                }
              }

            }

          }
          // An empty builder becomes null, so callers get null both for no conflicts and for
          // conflicts that were all filtered out.
          ret = messages.length() > 0 ? messages.toString() : null;
        }

        return ret;
      }
    } catch (final ModelException e) {
      PEDebug.printStackTraceForDebug(e);
    }

    return null;
  }

  /**
   * Null arrays and null entries are skipped; each remaining string is wrapped in a new builder
   * because appendText may edit the source it receives.
   */
  public static void appendTexts(final String[] sources, @NonNull final StringBuilder destinationBuilder, @Nullable final String delimiter) {
    if (sources == null) {
      return;
    }

    for (int i = 0; i < sources.length; i++) {
      final String source = sources[i];
      if (source != null) {
        appendText(new StringBuilder(source), destinationBuilder, delimiter);
      }
    }
  }

  /**
   * The first text is appended as is, prefix included. For later texts a leading constraint prefix
   * is removed from the source and kept once at the very start of the destination, with the
   * problematic form winning: destination "A" plus source "Message constraint: B" with "; " gives
   * "Message constraint: A; B", and a later "Problematic message constraint: C" turns it into
   * "Problematic message constraint: A; B; C".
   */
  static StringBuilder appendText(@NonNull StringBuilder sourceBuilder, @NonNull StringBuilder destinationBuilder, @Nullable final String delimiter) {
    if (destinationBuilder.length() > 0) {
      final String messageToLogTxt = "Problematic message constraint: "; //$NON-NLS-1$
      final String messageNotToLogTxt = "Message constraint: "; //$NON-NLS-1$
      final String sep = delimiter != null ? delimiter : "";//$NON-NLS-1$

      // indexOf equal to 0 means the text starts with the prefix; a prefix found later in the text
      // is not treated as one.
      boolean messageToLog = sourceBuilder.indexOf(messageToLogTxt) == 0;
      final boolean messageNotToLog = sourceBuilder.indexOf(messageNotToLogTxt) == 0;
      if (messageToLog || messageNotToLog) {
        if (messageToLog) {
          sourceBuilder = sourceBuilder.replace(0, messageToLogTxt.length(), "");//$NON-NLS-1$
        } else if (messageNotToLog) {
          sourceBuilder = sourceBuilder.replace(0, messageNotToLogTxt.length(), "");//$NON-NLS-1$
        }
        final boolean messageToLogFound = destinationBuilder.indexOf(messageToLogTxt) == 0;
        final boolean messageNotToLogFound = destinationBuilder.indexOf(messageNotToLogTxt) == 0;
        if (messageToLogFound || messageNotToLogFound) {
          if (messageNotToLogFound && messageToLog) {
            // Replace "not to be logged" with "to be logged"
            destinationBuilder = destinationBuilder.replace(0, messageNotToLogTxt.length(), messageToLogTxt);
          }
        } else {
          destinationBuilder.insert(0,
              messageToLog ? messageToLogTxt : messageNotToLogTxt);
        }
      }
      // The separator is added only between texts, never before the first, and a null delimiter
      // joins texts with nothing between them.
      destinationBuilder.append(sep);
    }
    return destinationBuilder.append(sourceBuilder);
  }

  @Override
  public int getPotentialPinSigRoutingConflictType(@NonNull final IReqOwner ownerItem, @Nullable final String prphInst, @NonNull final String signal, @Nullable final String channel, @Nullable final List<String> features,
      final int initType) {
    try {
      synchronized (registerConfigurations) {
        int ret = 0;
        IPeripheralConnection periphConnection = null;

        RegistersSettings regSettings = null;

        // Three kinds of target are told apart by the instance name: "special" means a
        // non-peripheral pin function, "n/a" means the unrouted function, and any other value is a
        // peripheral instance reached with the given signal, channel and features.
        if ("special".equals(prphInst)) { //$NON-NLS-1$
          regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(ownerItem, signal, null);
          periphConnection = getConfigurableRoute().getPossiblePeripheralConnectionForNonPeriphFunction(signal);
        } else if ("n/a".equals(prphInst)) { //$NON-NLS-1$
          regSettings = getConfigurableRoute().getRegistersForConnectionToUnrouted(signal);
          periphConnection = getConfigurableRoute().getPossiblePeripheralConnectionForUnroutedPinFunction(signal);
        } else {
          regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(ownerItem, prphInst, signal, channel, null);
          periphConnection = getConfigurableRoute().getPossiblePeripheralConnection(prphInst, signal, channel, features);
        }
        assert regSettings != null;

        // Bit 128 alone is returned when no connection matches the request, before any register
        // check.
        if (periphConnection == null) {
          // selection not possible
          ret |= 128;
          return ret;
        }

        Collection<RegisterConflict> conflicts;

        // Connections with a mode-specific configuration are checked against the computed register
        // settings; others are validated against the connection itself for this owner.
        if (ConfiguredRoute.hasModeSpecificConfiguration(periphConnection)) {
          assert regSettings != null;
          conflicts = registerConfigurations.validateAgainstRequiredRegistersSettings(regSettings);
        } else {
          conflicts = registerConfigurations.validateRegistersForPotentialConflicts(ownerItem, periphConnection);
        }

        for (RegisterConflict registerConflict : conflicts) {
          final Collection<IReqOwner> conflictOwners = registerConflict.getOwners();
          // Only conflicts owned by someone other than the asking owner count; a conflict with no
          // owners or one already involving this owner adds nothing.
          if (!conflictOwners.isEmpty() && !conflictOwners.contains(ownerItem)) {
            ret |= registerConflict.getPotentialErrorCode(ownerItem, periphConnection, initType);
            // stop at the first error-level bit
            if ((ret & 0xf0) != 0) {
              return ret;
            }
          }
        }
        return ret;
      }
    } catch (ModelException e) {
      ServiceActivator.logError(e);
      Utils_Console.logConsole_Internal(e.getLocalizedMessage());
    }
    // A model failure is logged to the error log and the console and reported as 0, the same value
    // as no conflict.
    return 0;
  }

  @Override
  public IRegisterConfigSequence getPinSigRoutingInitSequence(final IReqOwner ownerItem) {
    if (ownerItem == null) {
      return null;
    }

    try {
      synchronized (registerConfigurations) {
        RegistersSettings regSettings = getConfigurableRoute().getRegistersForConnectionsByOwner(ownerItem);
        // Pairs the owner's register assignments with the current configuration sequence of
        // registerConfigurations; a null owner returns null before any lock is taken.
        return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getNonNullConfigurationSequence());
      }
    } catch (PinsModelException e) {
      ServiceActivator.logError(e);
      Utils_Console.logConsole_Internal(e.getLocalizedMessage());
    }
    return null;
  }

  @Override
  public RegistersSettings getRegistersSettingsForConnectionsByOwner(IReqOwner ownerItem) {
    if (ownerItem == null) {
      return null;
    }
    try {
      synchronized (registerConfigurations) {
        // Same lookup as the init sequence above, returned as the raw settings instead of a
        // sequence.
        return getConfigurableRoute().getRegistersForConnectionsByOwner(ownerItem);
      }
    } catch (PinsModelException e) {
      ServiceActivator.logError(e);
      Utils_Console.logConsole_Internal(e.getLocalizedMessage());
    }
    return null;
  }

  @Override
  public IRegisterConfigSequence getPinSigRoutingInitSequence(@NonNull final String prphInst, @NonNull final String prphSignal, final String channel, final SignalDirection dir) {
    assert prphInst != null && prphSignal != null;

    Direction direction = null;

    // A null direction is passed on as null to the register lookups, leaving the direction to
    // them.
    if (dir != null) {
      direction = PinsModelQuery.convertToolToModelDirection(dir);
    }

    try {
      synchronized (registerConfigurations) {
        RegistersSettings regSettings;

        // Uses the same "special" and "n/a" instance names as the potential-conflict check, but
        // with no owner, so the settings describe the connection itself rather than one owner's
        // request.
        if (prphInst.equals("special")) { //$NON-NLS-1$
          regSettings = getConfigurableRoute().getRegistersForConnectionToNonPeripheral(null, prphSignal, direction);
        } else if (prphInst.equals("n/a")) { //$NON-NLS-1$
          regSettings = getConfigurableRoute().getRegistersForConnectionToUnrouted(prphSignal);
        } else {
          regSettings = getConfigurableRoute().getRegistersForConnectionToPeripheral(null, prphInst, prphSignal, channel, direction);
        }
        return new RegisterConfigSequence(regSettings.getAssignments(), registerConfigurations.getNonNullConfigurationSequence());
      }
    } catch (ModelException e) {
      ServiceActivator.logError(e);
      Utils_Console.logConsole_Internal(e.getLocalizedMessage());
    }
    return null;
  }

  @Override
  public SignalDirection getPinSigRoutingDirection(final IReqOwner ownerItem) {
    synchronized (registerConfigurations) {
      final ConfiguredRoute route = getConfigurableRoute();
      final Set<IConflict> errorConflicts = new HashSet<IConflict>();
      for (IConflict conflict : route.getAllConflicts()) {
        // Without an owner every conflict counts, so any conflict at all gives NOT_SPECIFIED; with
        // an owner only conflicts whose code for that owner has a bit in 0xf0 block the direction.
        if (ownerItem != null && (conflict.getErrorCode((ownerItem)) & 0xf0) == 0) {
          continue;
        }
        errorConflicts.add(conflict);
      }

      if (errorConflicts.isEmpty()) {
        final Set<RouteConfig> connectingRoutes = route.getAllConnectingRoutes(false);
        final Set<Direction> dirs = new HashSet<Direction>();
        final Set<Direction> ownersDirs = new HashSet<Direction>();

        final IComponent ownerComp = ownerItem != null ? ownerItem.getComponent() : null;
        for (RouteConfig connectingRoute : connectingRoutes) {
          // The automatic owner is treated like no owner here, so such routes are never excluded
          // for belonging to another component.
          final IReqOwner routeOwner = connectingRoute.getOwner() != IConfig.AUTO_OWNER ? connectingRoute.getOwner() : null;
          final IComponent routeComp = routeOwner != null ? routeOwner.getComponent() : null;
          final boolean isDifferentComponent = ownerComp != null && routeComp != null && !ownerComp.equals(routeComp);
          // init type 0 is the static one
          final boolean isRouteStatic = connectingRoute.getInitType() == 0;
          // Routes of a different component are ignored unless they use the static init type;
          // routes where either component is unknown are always considered.
          if (isDifferentComponent && !isRouteStatic) {
            continue;
          }
          Direction dir = null;
          try {
            dir = connectingRoute.getConfiguredRouteDirection();
          } catch (PinsModelException e) {
            dir = null;
          }
          // A route whose configured direction is missing, unspecified or fails to resolve falls
          // back to the direction read from its registers; if that is also unspecified the route
          // adds no direction.
          if (dir == null || Direction.UNSPECIFIED.equals(dir)) {
            dir = connectingRoute.getPeripheralConnection().fetchDirectionFromRegisters(routeOwner);
          }
          if (dir == null || Direction.UNSPECIFIED.equals(dir)) {
            continue;
          }

          dirs.add(dir);
          // Because && binds tighter than ||, a direction belongs to the owner when the owner is
          // the route's owner, or when the route has the automatic or no owner and its connection
          // lists the owner among its automatic requirements.
          if (ownerItem != null && (ownerItem.equals(connectingRoute.getOwner()) ||
              (IConfig.AUTO_OWNER.equals(connectingRoute.getOwner())||connectingRoute.getOwner()==null) && connectingRoute.getPeripheralConnection().getAutomaticRequirements().contains(ownerItem))) {
            ownersDirs.add(dir);
          }
        }

        // select only directions associated by owner if exists
        // else select only direction
        if (!ownersDirs.isEmpty()) {
          // One owner direction wins even if other routes disagree; with two or more owner
          // directions the decision falls back to all directions, so {IN, OUT} everywhere gives
          // NOT_SPECIFIED.
          if (ownersDirs.size() == 1) {
            return PinsModelQuery.convertModelToToolDirection(CollectionsUtils.first(ownersDirs));
          }
        }
        if (dirs.size() == 1) {
          return PinsModelQuery.convertModelToToolDirection(CollectionsUtils.first(dirs));
        }
      }
    }
    return SignalDirection.NOT_SPECIFIED;
  }

  @Override
  public List<Option> getOptions() {
    return signalRoute.getOptions();
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Hash and equality both depend only on the route: equals compares it by reference, so two
    // queries are equal exactly when they wrap the same route object or both wrap none.
    result = prime * result + ((signalRoute == null) ? 0 : signalRoute.hashCode());
    return result;
  }

  @Override
  public boolean equals(final Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (!(obj instanceof SignalRouteQuery))
      return false;
    final SignalRouteQuery other = (SignalRouteQuery) obj;
    if (signalRoute == null) {
      if (other.signalRoute != null)
        return false;
    } else if (signalRoute != other.signalRoute)
      return false;
    return true;
  }

  @Override
  public @Nullable Set<@NonNull String> getConfiguredByCore() {
    final ISignalRouteType modelSignalRoute = signalRoute.getModelSignalRoute();
    if (modelSignalRoute != null) {
      final List<String> cores = modelSignalRoute.getConfiguredByCore();
      if (cores != null) {
        // Returns a fresh set built from the model's list, so duplicates collapse and changes to
        // it do not reach the model; null means the route names no cores.
        return new HashSet<>(cores);
      }
    }
    return null;
  }

  @Override
  public boolean isConfiguredByCore(@NonNull final String coreId) {
    // A route without a core list accepts any core, so only a present list that lacks coreId gives
    // false: with cores {"c0"}, "c1" is false and "c0" is true.
    final Set<@NonNull String> cores = getConfiguredByCore();
    if (cores != null) {
      if (!cores.contains(coreId))
        return false;
    }
    return true;
  }
  
  @Override
  public @Nullable Set<@NonNull String> getConfiguredByCore(@NonNull IRoutingVector routingVector) {
    // Delegates to the configured route with the routing vector, unlike the no-argument form,
    // which reads the model signal route.
    return signalRoute.getConfiguredByCore(routingVector);
  }
}
