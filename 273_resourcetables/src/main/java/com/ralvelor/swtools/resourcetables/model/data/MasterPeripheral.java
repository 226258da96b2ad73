/*
 * Maps a master_peripheral XML element: an optional exclusive flag and an inline list of
 * peripheral_type strings. Constructors and addPeripheral build the list, and equality is by value
 * over both fields.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(
   name = "master_peripheral",
   strict = false
)
public class MasterPeripheral {
   @Attribute(
      name = "exclusive",
      required = false
   )
   private Boolean exclusive;
   @ElementList(
      entry = "peripheral_type",
      inline = true,
      required = false
   )
   private List<String> peripherals;

   public MasterPeripheral(boolean isExclusive) {
      this.exclusive = isExclusive;
      this.peripherals = new ArrayList();
   }

   public MasterPeripheral(boolean isExclusive, List<String> allowedPeriphTypes) {
      this.exclusive = isExclusive;
      // Copies the allowed types into a new ArrayList, so later changes to the caller's list do
      // not reach this object.
      this.peripherals = new ArrayList(allowedPeriphTypes);
   }

   /**
    * No-argument form for the XML mapping; it starts with exclusive set to true and an empty list.
    */
   @Deprecated
   protected MasterPeripheral() {
      this(true);
   }

   public boolean addPeripheral(String peripheral) {
      return this.peripherals.add(peripheral);
   }

   public boolean isExclusive() {
      return this.exclusive;
   }

   public List<String> getPeripherals() {
      return CollectionsUtils.unmodifiableList(this.peripherals);
   }

   /**
    * Prints at most the first 3 peripheral types, which keeps the text short for long lists.
    */
   public String toString() {
      return new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append(" [").append("exclusive").append("=").append(this.exclusive).append(", ").append("peripherals(fst ").append(3).append(")=").append(CollectionsUtils.firstN(this.peripherals, 3)).append("]").toString();
   }

   public int hashCode() {
      int result = 1;
      result = 31 * result + this.exclusive.hashCode();
      result = 31 * result + this.peripherals.hashCode();
      return result;
   }

   /**
    * Requires the exact same class, so a subclass instance never equals a MasterPeripheral;
    * hashCode mixes the same two fields, so the two stay in step.
    */
   public boolean equals(@Nullable Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (this.getClass() != obj.getClass()) {
         return false;
      } else {
         MasterPeripheral other = (MasterPeripheral)obj;
         if (!this.exclusive.equals(other.exclusive)) {
            return false;
         } else {
            return this.peripherals.equals(other.peripherals);
         }
      }
   }
}
