/*
 * Answers signal queries for one routing vector by looking its parts up in the pins model. The
 * constructor sorts the vector into one of three kinds by its peripheral instance id: a real
 * peripheral, a non-peripheral pin function, or an unrouted pin function. Each getter branches on
 * that kind to pick the model element it reads. Most derived values are computed on first request
 * and kept in protected fields, so later calls return the stored value, while a value that
 * resolves to null is looked up again on the next call. The connection and core queries are not
 * cached and go to the model every time.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.db.SignalDirection;
import com.ralvelor.swtools.core.db.SignalMode;
import com.ralvelor.swtools.core.defs.IRoutingVector;
import com.ralvelor.swtools.core.defs.RoutingVector;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IConnectableSignal;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IGuiType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralTypeType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeatureType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.ISignalFeaturesType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Mode;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.eclipse.swt.graphics.RGB;

public class PeripheralSignalRoutingInfo implements IPeripheralSignal
{
   @NonNull protected PinsModelQuery globalModel;
   @NonNull protected RoutingVector routingVector;
   /**
    * At most one of these flags is set; both false means the instance id is "n/a" and the vector
    * is treated as unrouted.
    */
   private boolean isPeripheral;
   private boolean isNonPeripheral;

   /**
    * Lazily filled caches; null means not yet resolved, so the owning getter repeats its lookup.
    */
   @Nullable protected RGB color = null;
   @Nullable protected String description = null;
   @Nullable protected Collection<@NonNull String> signalUnifiedIds = null;
   @Nullable protected Collection<@NonNull SignalDirection> directions = null;
   @Nullable protected Collection<@NonNull SignalMode> modes = null;
   @Nullable protected String signalChannelUiText = null;
   @Nullable protected List<ISignalFeatureType> signalFeatures = null;

   /**
    * Classification relies on two reserved instance ids: "special" makes the vector
    * non-peripheral, "n/a" leaves both flags false, and any other id marks a peripheral. The
    * instance id must be non-null, or the equals calls throw NullPointerException.
    */
   public PeripheralSignalRoutingInfo(@NonNull PinsModelQuery globalModel, @NonNull RoutingVector routingVector)
   {
      this.globalModel = globalModel;

      this.routingVector = routingVector;
      isNonPeripheral = routingVector.getPeripheralInstanceId().equals("special");
      isPeripheral = !isNonPeripheral && !routingVector.getPeripheralInstanceId().equals("n/a");
   }

   @Override
   public IRoutingVector getRoutingVector()
   {
      return routingVector;
   }

   @Override
   public @NonNull String getPeripheralTypeId()
   {
      // Non-peripheral and unrouted vectors, and instances the model does not know, have no type
      // of their own, so the instance id stands for it (as "MISC" does in the model query).
      String peripheralTypeId = isPeripheral ? globalModel.getPeripheralTypeId(getPeripheralInstanceId()) : null;
      return peripheralTypeId != null ? peripheralTypeId : routingVector.getPeripheralInstanceId();
   }

   @Override
   public String getPeripheralInstanceId()
   {
      return routingVector.getPeripheralInstanceId();
   }

   @Override
   public String getPeripheralSignalId()
   {
      return routingVector.getPeripheralSignalId();
   }

   @Override
   public String getChannelId()
   {
      return routingVector.getChannelId();
   }

   /**
    * Resolves the instance id to a type id, the type id to a type, then the signal by id within
    * that type. A failed step trips an assertion, and with assertions disabled it returns null, so
    * callers must handle null.
    */
   @Nullable
   private IPeripheralSignalType getPeripheralSignal()
   {
      String peripheralTypeId = globalModel.getPeripheralTypeId(getPeripheralInstanceId());
      if (peripheralTypeId == null)
      {
         assert false : MessageFormat.format("''Peripheral Type Id'' for {0} was not found.", getPeripheralInstanceId());
         return null;
      }

      IPeripheralTypeType peripheralType = globalModel.getPeripheralType(peripheralTypeId);
      if (peripheralType == null)
      {
         assert false : MessageFormat.format("''Peripheral Type Type'' for {0} was not found.", peripheralTypeId);
         return null;
      }

      return peripheralType.getPeripheralSignal(getPeripheralSignalId());
   }

   /**
    * Returns the channel whose id matches the vector's channel id, or the signal itself when the
    * vector has no channel. An unknown channel id or a null signal yields null once assertions are
    * off.
    */
   @Nullable
   private IConnectableSignal getPeripheralSignalChannel(@Nullable IPeripheralSignalType peripheralSignal)
   {
      IConnectableSignal result = null;

      if (peripheralSignal == null) {
          assert false;
          return null;
      }

      String channelId = getChannelId();

      //  Has channel
      if (channelId != null)
      {
         //  Get channel
         result = CollectionsUtils.findAny(peripheralSignal.getSignalChannels().getSignalChannel().stream(), ch -> channelId.equals(ch.getId()));
         assert result != null: MessageFormat.format("''Signal Channel'' for {0} was not found.", channelId);
      }
      else //  Has no channel
      {
          result = peripheralSignal;
      }

      return result;
   }

   /**
    * Ids are cached after the first lookup that produces them. For a peripheral vector with a
    * channel, signal and channel ids are combined pairwise, and unrouted vectors never get ids, so
    * they return null.
    */
   @Override
   public Collection<@NonNull String> getPeripheralSignalUnifiedIds()
   {
      if (signalUnifiedIds != null) {
          return signalUnifiedIds;
      }

      if (isPeripheral)
      {
          IPeripheralSignalType prphSignal = getPeripheralSignal();
          if (prphSignal != null) {
              Collection<@NonNull String> sigIds = getSafeIds(prphSignal.getUnifiedIds());
              IConnectableSignal sigChannel = getPeripheralSignalChannel(prphSignal);
              // A channel distinct from the signal means the vector names a channel, so its ids
              // are crossed with the signal's: signal ids [A, B] and channel ids [c] give "A, c"
              // and "B, c". If the channel lookup fails, the signal's own ids are used.
              if (sigChannel != null && prphSignal != sigChannel) { // channel is additional
                  Collection<@NonNull String> channelIds = getSafeIds(sigChannel.getUnifiedIds());
                  // If only one side has unified ids, the other falls back to its plain id; if
                  // neither has any, the cache stays null.
                  if (channelIds != null || sigIds != null) {
                      if (sigIds == null) sigIds = CollectionsUtils.asList(UtilsText.safeString(prphSignal.getId()));
                      if (channelIds == null) channelIds = CollectionsUtils.asList(UtilsText.safeString(sigChannel.getId()));

                      Collection<@NonNull String> unifiedIds = new ArrayList<>();
                      for (@NonNull String sigId : sigIds) {
                          for (@NonNull String channelId : channelIds) unifiedIds.add(sigId + ", " + channelId);
                      }

                      signalUnifiedIds = unifiedIds;
                  }
              } else {
                  signalUnifiedIds = sigIds;
              }
          }
      }
      else if (isNonPeripheral)
      {
          INonPeripheralPinFunctionType nonPeripheralPinFunction = globalModel.getNonPeripheralPinFunction(getPeripheralSignalId());
          if (nonPeripheralPinFunction != null) {
              signalUnifiedIds = getSafeIds(nonPeripheralPinFunction.getUnifiedIds());
          } else {
              assert false: MessageFormat.format("''Non Peripheral Pin Function Type'' for {0} was not found.", getPeripheralSignalId());
          }
      }

      return signalUnifiedIds;
   }

   /**
    * Drops null entries and maps null, empty or all-null input to null, so callers only need a
    * null check.
    */
   private static @Nullable Collection<@NonNull String> getSafeIds(@Nullable Collection<String> ids) {
      if (ids == null || ids.isEmpty()) return null;

      List<@NonNull String> result = ids.stream().filter(id -> id != null).collect(CollectorsUtils.toList());
      return !result.isEmpty() ? result : null;
   }

   @Override
   public String getDescription()
   {
      // An empty cached description is reported as null, like a missing one.
      if (description != null) {
          return UtilsText.isEmpty(description) ? null : description;
      }

      if (isPeripheral)
      {
         IConnectableSignal sigChannel = getPeripheralSignalChannel(getPeripheralSignal());
         if (sigChannel != null) {
             // If the channel lookup fails, description stays null and the lookup repeats on the
             // next call.
             description = sigChannel.getDescription();
         }
      }
      else if (isNonPeripheral)
      {
          INonPeripheralPinFunctionType nonPeripheralPinFunction = globalModel.getNonPeripheralPinFunction(getPeripheralSignalId());
          if (nonPeripheralPinFunction != null)
          {
              description = nonPeripheralPinFunction.getDescription();
          }
          else
          {
              assert false: MessageFormat.format("''Non Peripheral Pin Function Type'' for {0} was not found.", getPeripheralSignalId());
          }
      }
      else // is unrouted
      {
          IUnroutedPinFunctionType unroutedPinFunction = globalModel.getUnroutedPinFunction(getPeripheralSignalId());
          if (unroutedPinFunction != null)
          {
              description = unroutedPinFunction.getDescription();
          }
          else
          {
              assert false: MessageFormat.format("''Unrouted Pin Function Type'' for {0} was not found.", getPeripheralSignalId());
          }
      }

      return UtilsText.isEmpty(description) ? null : description;
   }

   @Override
   public Collection<SignalDirection> getDirections()
   {
      // Directions come from the channel or signal for peripherals and from the pin function for
      // non-peripheral vectors, while unrouted vectors pass null to the converter. An empty result
      // stays cached but is reported as null.
      if (directions == null) {
         List<Direction> signalDirections = null;
         if (isPeripheral) {
            IConnectableSignal sigChannel = getPeripheralSignalChannel(getPeripheralSignal());
            if (sigChannel != null) signalDirections = sigChannel.getDirections();
         }
         else if (isNonPeripheral) {
            INonPeripheralPinFunctionType nonPeripheralPinFunction = globalModel.getNonPeripheralPinFunction(getPeripheralSignalId());
            if (nonPeripheralPinFunction != null) {
               signalDirections = nonPeripheralPinFunction.getDirections();
            } else {
               assert false : MessageFormat.format("''Non Peripheral Pin Function Type'' for {0} was not found.", getPeripheralSignalId());
            }
         }

         directions = PinsModelQuery.convertModelToToolDirection(signalDirections);
      }
      return directions != null && !directions.isEmpty() ? directions : null;
   }

   @Override
   public @Nullable Collection<@NonNull SignalMode> getModes()
   {
      // Same lookup and caching scheme as getDirections, applied to modes.
      if (modes == null) {
         List<Mode> signalModes = null;
         if (isPeripheral) {
            IConnectableSignal sigChannel = getPeripheralSignalChannel(getPeripheralSignal());
            if (sigChannel != null) signalModes = sigChannel.getModes();
         }
         else if (isNonPeripheral) {
            INonPeripheralPinFunctionType nonPeripheralPinFunction = globalModel.getNonPeripheralPinFunction(getPeripheralSignalId());
            if (nonPeripheralPinFunction != null) {
               signalModes = nonPeripheralPinFunction.getModes();
            } else {
               assert false : MessageFormat.format("''Non Peripheral Pin Function Type'' for {0} was not found.", getPeripheralSignalId());
            }
         }

         modes = PinsModelQuery.convertModelToToolMode(signalModes);
      }
      return modes != null && !modes.isEmpty() ? modes : null;
   }

   @Override
   public boolean isDefault()
   {
       // Default if any of the vector's connections is default; an empty connection collection
       // gives false.
       Collection<@NonNull IPeripheralConnection> connections = globalModel.getPeripheralConnections(routingVector);
       return connections.stream().anyMatch(c -> c.isDefault());
   }

   @Override
   public boolean isDedicated()
   {
       // Dedicated only if every connection is; allMatch is true on an empty collection, so a
       // vector with no connections counts as dedicated.
       Collection<@NonNull IPeripheralConnection> connections = globalModel.getPeripheralConnections(routingVector);
       return connections.stream().allMatch(c -> c.isDedicated());
   }

   @Override
   public boolean isConfiguredByCore(@NonNull String core)
   {
       // No restriction recorded for the vector means every core configures it.
       return globalModel.isConfiguredByCore(routingVector, core);
   }

   @Override
   public @Nullable Set<@NonNull String> getConfiguredByCore()
   {
       // Null when the vector is configured by all cores.
       return globalModel.getConfiguredByCore(routingVector);
   }

   @Override
   public String getPeripheralInstanceUserText()
   {
      // Only peripheral vectors show their instance id; the other two kinds use fixed labels.
      if (isPeripheral) {
         return getPeripheralInstanceId();
      }
      else if (isNonPeripheral) {
         return "non-peripheral";
      } else {
         return "not available";
      }
   }

   @Override
   public String getSignalChannelUiId()
   {
      return routingVector.getSignalChannelUiId();
   }

   @Override
   public @NonNull String getSignalChannelUiText()
   {
      // Built once and cached. A channelled peripheral signal gives "signal name, channel name", a
      // signal without a channel gives the signal name alone, and the other kinds give the pin
      // function name. Each empty name falls back to the matching id.
      if (signalChannelUiText == null) {
         if (isPeripheral)
         {
            IPeripheralSignalType peripheralSignal = getPeripheralSignal();
            if (peripheralSignal == null)
            {
               assert false;
               // This fallback is returned without being cached, so the signal lookup repeats on
               // later calls.
               return getSignalChannelUiId();
            }

            String signalName = peripheralSignal.getName();
            if (UtilsText.isEmpty(signalName))
            {
                signalName = getPeripheralSignalId();
            }

            String channelId = getChannelId();

            //  Has channel
            if (channelId != null)
            {
               //  Get channel name
               IConnectableSignal signalChannel = null;
               // Linear search for the vector's channel; an unknown id asserts and then uses the
               // channel id as the name.
               List<IConnectableSignal> channels = peripheralSignal.getSignalChannels().getSignalChannel();
               for (IConnectableSignal currentChannel : channels)
               {
                  if (channelId.equals(currentChannel.getId()))
                  {
                     signalChannel = currentChannel;
                     break;
                  }
               }

               // With an empty signal name and signal id TX, plus channel name CH1, the text
               // becomes "TX, CH1".
               String channelName;
               if (signalChannel != null)
               {
                  channelName = signalChannel.getName();
                  if (UtilsText.isEmpty(channelName))
                  {
                     channelName = channelId;
                  }
               }
               else
               {
                  assert false;
                  channelName = channelId;
               }

               //  Build UI text for channel
               signalChannelUiText = signalName + ", " + channelName;
            }
            else //  Has no channel
            {
                signalChannelUiText = signalName;
            }
         }
         else if (isNonPeripheral)
         {
            String functionName;
             INonPeripheralPinFunctionType nonPeripheralPinFunction = globalModel.getNonPeripheralPinFunction(getPeripheralSignalId());
             if (nonPeripheralPinFunction != null)
             {
                 functionName = nonPeripheralPinFunction.getName();
                 if (UtilsText.isEmpty(functionName))
                 {
                     functionName = getPeripheralSignalId();
                 }
             }
             else
             {
                 assert false;
                 functionName = getPeripheralSignalId();
             }

             signalChannelUiText = functionName;
         }
         else // is unrouted
         {
             String functionName;
             IUnroutedPinFunctionType unroutedPinFunction = globalModel.getUnroutedPinFunction(getPeripheralSignalId());
             if (unroutedPinFunction != null)
             {
                 functionName = unroutedPinFunction.getName();
                 if (UtilsText.isEmpty(functionName))
                 {
                     functionName = getPeripheralSignalId();
                 }
             }
             else
             {
                 assert false;
                 functionName = getPeripheralSignalId();
             }

             signalChannelUiText = functionName;
         }
      }

      // Passes the cached text through UtilsText.safeString to keep the declared non-null return.
      return UtilsText.safeString(signalChannelUiText);
   }

   @Override
   public List<ISignalFeatureType> getAllSignalFeatures()
   {
      // Only peripheral vectors have signal features. Other kinds, and signals without a features
      // element, return null and are looked up again on each call.
      if (signalFeatures == null) {
         if (isPeripheral) {
            IPeripheralSignalType peripheralSignal = getPeripheralSignal();
            if (peripheralSignal == null) {
                assert false;
                return null;
            }

            ISignalFeaturesType sigFeaturesType = peripheralSignal.getSignalFeatures();
            if (sigFeaturesType != null) {
               signalFeatures = sigFeaturesType.getSignalFeature();
            }
         }
      }
      return signalFeatures;
   }

   @Override
   public RGB getColor()
   {
      // Peripheral colors come from the instance. Non-peripheral and unrouted colors come from the
      // GUI entry of the pin function named by the signal id, and a missing entry leaves null,
      // which is retried on the next call.
      if (color == null)
      {
         if (isPeripheral) {
            color = globalModel.getPeripheralColor(getPeripheralInstanceId());
         }
         else if (isNonPeripheral) {
            IGuiType gui = globalModel.getNonPeripheralPinFunctionGui(getPeripheralSignalId());
            if (gui != null) color = gui.getColorAsRGB();
         }
         else {
             IGuiType gui = globalModel.getUnroutedPinFunctionGui(getPeripheralSignalId());
             if (gui != null) color = gui.getColorAsRGB();
         }
      }

      return color;
   }
   
   @Override
   public String toString()
   {
      // Diagnostic text with instance, signal and channel ids; a missing channel prints as "null".
      return new StringBuilder("Peripheral=")
            .append(getPeripheralInstanceId())
            .append("; prph-signal=")
            .append(getPeripheralSignalId())
            .append("; channel=")
            .append(getChannelId())
            .toString();
   }
}
