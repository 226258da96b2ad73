/*
 * Maps a migrate XML element that names a target setting and a conversion function, and carries
 * description text, expressions, severity and show mode from AMigrationDescriptionBase. The long
 * constructor delegates to the short one and then fills the description fields through the base
 * setters. equals and hashCode combine the base result with both own fields.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Root;

@Root(
   name = "migrate",
   strict = false
)
public class Migrate extends AMigrationDescriptionBase {
   @Attribute(
      name = "to_setting",
      required = false
   )
   private String toSetting = "";
   @Attribute(
      name = "conversion_function",
      required = false
   )
   private String conversionFunction = "";

   /**
    * The applyTo argument is stored as toSetting.
    */
   public Migrate(String applyTo, String conversionFunction) {
      this.toSetting = applyTo;
      this.conversionFunction = conversionFunction;
   }

   public Migrate(String applyTo, String conversionFunction, @Nullable String description, @Nullable String descriptionExpr, @Nullable String descriptionWhenExpr, @Nullable String severity, @Nullable String showDescriptionMode) {
      this(applyTo, conversionFunction);
      this.setDescription(description);
      this.setDescriptionExpressionString(descriptionExpr);
      this.setDescriptionWhenExpressionString(descriptionWhenExpr);
      this.setDescriptionSeverity(severity);
      this.setShowDescriptionMode(showDescriptionMode);
   }

   public String getToSetting() {
      return this.toSetting;
   }

   public String getConversionFunction() {
      return this.conversionFunction;
   }

   public void setToSetting(String toSetting) {
      this.toSetting = toSetting;
   }

   public void setConversionFunction(String conversionFunction) {
      this.conversionFunction = conversionFunction;
   }

   /**
    * No-argument form for the XML mapping; both fields keep their empty-string defaults until the
    * attributes are read.
    */
   @Deprecated
   protected Migrate() {
   }

   /**
    * Labels use the XML attribute names rather than the field names.
    */
   public String toString() {
      return new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("[").append("to_setting").append(" = ").append(this.getToSetting()).append(", ").append("conversion_function").append(" = ").append(this.getConversionFunction()).append(", ").append("description").append(" = ").append(this.getDescriptionString()).append(", ").append("description_expr").append(" = ").append(this.getDescriptionExpressionString()).append(", ").append("description_when_expr").append(" = ").append(this.getDescriptionWhenExpressionString()).append(", ").append("description_severity").append(" = ").append(this.getDescriptionSeverity()).append(", ").append("description_show_mode").append(" = ").append(this.getShowDescriptionMode()).append("]").toString();
   }

   /**
    * Starts from super.hashCode so that the description fields count too, which matches equals,
    * since equals also checks super.equals.
    */
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + Objects.hash(new Object[]{this.toSetting, this.conversionFunction});
      return result;
   }

   /**
    * Needs the exact same class and equal base fields; Objects.equals also handles null, which the
    * setters can store.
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
         Migrate other = (Migrate)obj;
         if (!Objects.equals(this.toSetting, other.toSetting)) {
            return false;
         } else {
            return Objects.equals(this.conversionFunction, other.conversionFunction);
         }
      }
   }
}
