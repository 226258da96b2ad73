/*
 * Maps a migration XML element that describes a source (from, from_setting and an optional
 * from_mode) and the inline list of Migrate steps that apply to it, plus the description fields of
 * AMigrationDescriptionBase. Constructors, getters and setters read and write the fields directly.
 * equals and hashCode combine the base result with all four own fields and compare the step lists
 * element by element.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(
   name = "migration",
   strict = false
)
public class Migration extends AMigrationDescriptionBase {
   @Attribute(
      name = "from",
      required = false
   )
   private String from = "";
   @Attribute(
      name = "from_setting",
      required = false
   )
   private String fromSetting = "";
   @Attribute(
      name = "from_mode",
      required = false
   )
   @Nullable
   private String fromMode;
   @ElementList(
      inline = true,
      required = false
   )
   private List<Migrate> migrates = new ArrayList();

   public Migration(String from, String fromSetting, List<Migrate> migrates) {
      this.from = from;
      this.fromSetting = fromSetting;
      // Stores the caller's list itself, without copying, so later changes through either
      // reference are shared.
      this.migrates = migrates;
   }

   public Migration(String from, String fromSetting, List<Migrate> migrates, @Nullable String description, @Nullable String descriptionExpr, @Nullable String descriptionWhenExpr, @Nullable String severity, @Nullable String showDescriptionMode) {
      this(from, fromSetting, migrates);
      this.setDescription(description);
      this.setDescriptionExpressionString(descriptionExpr);
      this.setDescriptionWhenExpressionString(descriptionWhenExpr);
      this.setDescriptionSeverity(severity);
      this.setShowDescriptionMode(showDescriptionMode);
   }

   public String getFrom() {
      return this.from;
   }

   public String getFromSetting() {
      return this.fromSetting;
   }

   /**
    * Returns the stored list, so callers can change it. Any such change alters hashCode and
    * equals, which matters while this object sits in a hash-based collection.
    */
   public List<Migrate> getMigrates() {
      return this.migrates;
   }

   @Nullable
   public String getFromMode() {
      return this.fromMode;
   }

   public void setFrom(String from) {
      this.from = from;
   }

   public void setFromSetting(String id) {
      this.fromSetting = id;
   }

   public void setMigrates(List<Migrate> migrates) {
      this.migrates = migrates;
   }

   public void setFromMode(String mode) {
      this.fromMode = mode;
   }

   @Deprecated
   protected Migration() {
   }

   public String toString() {
      return new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("[").append("from").append(" = ").append(this.getFrom()).append(", ").append("from_setting").append(" = ").append(this.getFromSetting()).append(", ").append("migrates").append(" = ").append(this.getMigrates()).append(", ").append("from_mode").append(" = ").append(this.getFromMode()).append(", ").append("description").append(" = ").append(this.getDescriptionString()).append(", ").append("description_expr").append(" = ").append(this.getDescriptionExpressionString()).append(", ").append("description_when_expr").append(" = ").append(this.getDescriptionWhenExpressionString()).append(", ").append("description_severity").append(" = ").append(this.getDescriptionSeverity()).append(", ").append("description_show_mode").append(" = ").append(this.getShowDescriptionMode()).append("]").toString();
   }

   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + Objects.hash(new Object[]{this.from, this.fromSetting, this.migrates, this.fromMode});
      return result;
   }

   /**
    * Needs the exact same class and equal base fields. It then compares from, fromSetting, the
    * step list and fromMode, in that order, with Objects.equals, which also handles null.
    */
   public boolean equals(@Nullable Object obj) {
      if (this == obj) {
         return true;
      } else if (obj == null) {
         return false;
      } else if (this.getClass() != obj.getClass()) {
         return false;
      } else if (!super.equals(obj)) {
         return false;
      } else {
         Migration other = (Migration)obj;
         if (!Objects.equals(this.from, other.from)) {
            return false;
         } else if (!Objects.equals(this.fromSetting, other.fromSetting)) {
            return false;
         } else if (!Objects.equals(this.migrates, other.migrates)) {
            return false;
         } else {
            return Objects.equals(this.fromMode, other.fromMode);
         }
      }
   }
}
