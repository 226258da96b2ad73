/*
 * Describes an owner's request to route a RoutingVector in a given signal direction, optionally
 * limited to features and optionally tied to a specific ConfiguredRoute. Without that route the
 * requirement counts as automatic. getPeripheralConnections turns these fields into the search
 * vector passed to PinsModelQuery.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;

public class RoutingRequirement extends PinsModelRequirement
{
  @NonNull
  private RoutingVector routingVector;
  @Nullable
  private ConfiguredRoute pinSig;
  @NonNull
  private SignalDirection direction;
  @Nullable
  private Collection<String> features;
  @NonNull
  private PinsModelQuery pinsModel;
  /**
   * Only the constructor that takes a ConfiguredRoute sets this; otherwise it stays 0.
   */
  private int initType;

  /**
   * The asserts only run when Java assertions are enabled; pinsModel is not checked.
   */
  protected RoutingRequirement(@NonNull IReqOwner ownerItem, @NonNull RoutingVector routingVector, @NonNull SignalDirection direction, @Nullable Collection<String> features, @Nullable String cfgStrategy, @NonNull PinsModelQuery pinsModel)
  {
    super(ownerItem, cfgStrategy);
    assert (routingVector != null);
    assert (direction != null);
    this.routingVector = routingVector;
    this.direction = direction;
    this.features = features;
    this.pinSig = null;
    this.pinsModel = pinsModel;
  }

  protected RoutingRequirement(@NonNull IReqOwner ownerItem, @NonNull ConfiguredRoute pinSig, @NonNull RoutingVector routingVector, @NonNull SignalDirection direction, @Nullable Collection<String> features, int initType, @Nullable String cfgStrategy, @NonNull PinsModelQuery pinsModel)
  {
    // Delegates first, so pinSig is null until it is set here.
    this(ownerItem, routingVector, direction, features, cfgStrategy, pinsModel);
    assert (pinSig != null);
    this.pinSig = pinSig;
    this.initType = initType;
  }

  public @NonNull RoutingVector getRoutingVector()
  {
    return routingVector;
  }

  public @Nullable ConfiguredRoute getPinSig()
  {
    return pinSig;
  }

  public @NonNull SignalDirection getDirection()
  {
    return direction;
  }

  public @Nullable Collection<String> getFeatures()
  {
    return features;
  }

  public int getInitType()
  {
    return initType;
  }

  /**
   * Automatic exactly when no ConfiguredRoute was given, i.e. when the short constructor was used.
   */
  @Override
  public boolean isAutomatic()
  {
    if (pinSig == null)
    {
      return true;
    }
    return false;
  }

  @Override
  public int hashCode()
  {
    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((direction == null) ? 0 : direction.hashCode());
    result = prime * result + initType;
    result = prime * result + ((features != null) ? features.hashCode() : 0);
    result = prime * result + ((pinSig != null) ? pinSig.hashCode() : 0);
    result = prime * result + ((routingVector == null) ? 0 : routingVector.hashCode());
    return result;
  }

  /**
   * Builds on the parent's equality, then compares every field that hashCode uses; direction is
   * compared by reference.
   */
  @Override
  public boolean equals(Object obj)
  {
    if (this == obj)
      return true;
    if (!super.equals(obj))
      return false;
    if (!(obj instanceof RoutingRequirement))
      return false;
    RoutingRequirement other = (RoutingRequirement) obj;
    if (direction != other.direction)
      return false;
    if (initType != other.initType)
      return false;
    if (features != null)
    {
      if (!features.equals(other.features))
        return false;
    }
    else if (other.features != null)
      return false;
    if (pinSig != null)
    {
      if (!pinSig.equals(other.pinSig))
        return false;
    }
    else if (other.pinSig != null)
      return false;
    if (!routingVector.equals(other.routingVector))
      return false;
    return true;
  }

  public @NonNull Collection<IPeripheralConnection> getPeripheralConnections()
  {
    RoutingVector routingVectorToSearch = null;
    // An empty features collection is treated like null, so it never selects a features-aware
    // vector.
    Collection<String> localFeatures = features != null ? (!features.isEmpty()) ? features : null : null;

    // Four cases: a route and features give a PinSigAndRoutingVectorWithFeatures, a route alone
    // gives a PinSigAndRoutingVector, features alone give a RoutingVectorWithFeatures, and neither
    // gives the plain routingVector. E.g. pinSig null and features [] gives the plain vector.
    if (pinSig != null)
    {
      ConfiguredRoute nonNullPinSig = pinSig;
      if (localFeatures != null)
        routingVectorToSearch = new PinSigAndRoutingVectorWithFeatures(routingVector, nonNullPinSig.getModel(), localFeatures);
      else
        routingVectorToSearch = new PinSigAndRoutingVector(routingVector, nonNullPinSig.getModel());
    }
    else
    {
      if (localFeatures != null)
        routingVectorToSearch = new RoutingVectorWithFeatures(routingVector, localFeatures);
      else
        routingVectorToSearch = routingVector;
    }
    // The query result is returned read-only.
    return CollectionsUtils.unmodifiableCollection(pinsModel.getPeripheralConnections(routingVectorToSearch));
  }

}
