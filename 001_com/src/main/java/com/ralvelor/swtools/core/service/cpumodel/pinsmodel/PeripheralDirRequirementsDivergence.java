/*
 * Reports a conflict where several requirement owners ask for different directions on one
 * peripheral connection. The constructor fetches the connection's owner-to-direction map once, and
 * every query method works from that stored map. getErrors lists each owner with its direction
 * after a descriptor of the connection. getOwners returns the map's owners, and getErrorCode
 * checks whether owners related to a given owner disagree; warnings are always empty.
 */
package com.ralvelor.swtools.core.service.cpumodel.pinsmodel;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.Direction;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.INonPeripheralPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralConnection;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IPeripheralSignalRefType;
import com.ralvelor.swtools.core.service.cpumodel.emf.pinsmodel.IUnroutedPinFunctionRefType;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.AbstractConflict;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IConfig;
import com.ralvelor.swtools.core.service.cpumodel.peripheralsmodel.IReqOwner;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PeripheralDirRequirementsDivergence extends AbstractConflict
{
   private IPeripheralConnection periphConn;
   private Map<IReqOwner, Direction> requirements;

   public PeripheralDirRequirementsDivergence(IPeripheralConnection periphConn_)
   {
      periphConn = periphConn_;
      requirements = periphConn.getDirectionRequirements();
   }

   @Override
   public String[] getErrors()
   {
      // The message has the form: divergent direction requirements for vector (peripheral=P,
      // signal=S): "A" needs D1, "B" needs D2. A comma goes before every entry except the first.
      StringBuilder sb = new StringBuilder(String.format("There are divergent direction requirements for vector %s: ", getPeripheralVectorDescriptor(periphConn)));
      boolean useComma = false;
      for (Map.Entry<IReqOwner,Direction> mapEntry: requirements.entrySet()) {
         if (useComma) sb.append(", ");
         sb.append("\"").append(mapEntry.getKey()).append("\" needs ").append(mapEntry.getValue());
         useComma = true;
      }
      sb.append('.');
      return new String[]{ sb.toString() };
   }

   /**
    * Uses the first non-null of the peripheral signal ref, non-peripheral function ref and
    * unrouted ref. If all three are null, the result is "()".
    */
   private static String getPeripheralVectorDescriptor(IPeripheralConnection periph)
   {
      StringBuilder sb = new StringBuilder(40);
      sb.append('(');
      IPeripheralSignalRefType periphRef = periph.getPeripheralSignalRef();
      if (periphRef != null) {
         sb.append("peripheral=");
         sb.append(periphRef.getPeripheral());
         sb.append(", signal=");
         sb.append(periphRef.getSignal());
         if (periphRef.getChannel() != null) {
            sb.append(", channel=");
            sb.append(periphRef.getChannel());
         }
      }
      else {
         INonPeripheralPinFunctionRefType nonPeriph = periph.getNonPeripheralPinFunctionRef();
         if (nonPeriph != null) sb.append(nonPeriph.getId());
         else {
            IUnroutedPinFunctionRefType unroutedRef = periph.getUnroutedPinFunctionRef();
            if (unroutedRef != null) sb.append(unroutedRef.getId());
         }
      }
      sb.append(')');

      return sb.toString();
   }

   @Override
   public String[] getWarnings()
   {
      return new String[0];
   }

   @Override
   public Collection<IReqOwner> getOwners() throws PinsModelException
   {
      // Returns the map's key set directly rather than a copy.
      return requirements.keySet();
   }

   /**
    * Returns 128 when the entries counted for this owner hold more than one distinct direction. It
    * returns 8 otherwise, even when no entry counted, and 0 only when the map is null.
    */
   @Override
   public int getErrorCode(@NonNull IReqOwner owner)
   {
      Set<Direction> dirs = new HashSet<>();
      Map<IReqOwner, Direction> requirementsMap = requirements;
      if (requirementsMap != null) {
         for (Map.Entry<IReqOwner, Direction> requirementEntry : requirementsMap.entrySet()) {
            // AUTO_OWNER entries become null here, so they skip the relation check and always
            // count. Example: AUTO needs D1, A needs D2 and an unrelated B needs D1; for A the set
            // is {D1, D2}, giving 128.
            IReqOwner reqOwner = requirementEntry.getKey() != IConfig.AUTO_OWNER ? requirementEntry.getKey() : null;
            if (reqOwner != null) {
               if (!owner.isOwnerRelated(reqOwner)) continue;
            }
            dirs.add(requirementEntry.getValue());
         }
         if (dirs.size() > 1) {
            return 128;
         }
         return 8;
      }
      return 0;
   }
}
