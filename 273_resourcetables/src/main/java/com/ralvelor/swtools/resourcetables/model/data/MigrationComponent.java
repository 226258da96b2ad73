/*
 * Maps a migration_component XML element: a component type, a variant and an id, plus an inline
 * list of SWComponent references and the description fields of AMigrationDescriptionBase. The one
 * public constructor sets everything except the variant, which only setVariant or the XML
 * attribute changes. equals and hashCode combine the base result with all four own fields.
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
   name = "migration_component",
   strict = false
)
public class MigrationComponent extends AMigrationDescriptionBase {
   @Attribute(
      name = "component_type",
      required = false
   )
   private String componentType = "";
   @Attribute(
      name = "variant",
      required = false
   )
   private String variant = "";
   @Attribute(
      name = "id",
      required = false
   )
   private String id = "";
   @ElementList(
      inline = true,
      required = false
   )
   private List<SWComponent> swCompRefs = new ArrayList();

   /**
    * Stores swCompRefs without copying and leaves variant at ""; the description arguments go
    * through the base setters.
    */
   public MigrationComponent(String componentType, String id, List<SWComponent> swCompRefs, @Nullable String description, @Nullable String descriptionExpr, @Nullable String descriptionWhenExpr, @Nullable String descriptionSeverity, @Nullable String descriptionShowMode) {
      this.componentType = componentType;
      this.id = id;
      this.swCompRefs = swCompRefs;
      this.setDescription(description);
      this.setDescriptionExpressionString(descriptionExpr);
      this.setDescriptionWhenExpressionString(descriptionWhenExpr);
      this.setDescriptionSeverity(descriptionSeverity);
      this.setShowDescriptionMode(descriptionShowMode);
   }

   public String getComponentType() {
      return this.componentType;
   }

   public String getVariant() {
      return this.variant;
   }

   public String getId() {
      return this.id;
   }

   /**
    * Returns the stored list itself, so changes made by callers reach this object and its
    * hashCode.
    */
   public List<SWComponent> getSwCompRefs() {
      return this.swCompRefs;
   }

   public void setComponentType(String component) {
      this.componentType = component;
   }

   public void setVariant(String variant) {
      this.variant = variant;
   }

   public void setId(String id) {
      this.id = id;
   }

   public void setSwCompRefs(List<SWComponent> swCompRefs) {
      this.swCompRefs = swCompRefs;
   }

   /**
    * No-argument form for the XML mapping; the fields keep their defaults until the attributes and
    * children are read.
    */
   @Deprecated
   protected MigrationComponent() {
   }

   public String toString() {
      return new StringBuilder(String.valueOf(this.getClass().getSimpleName())).append("[").append("component_type").append(" = ").append(this.getComponentType()).append(", ").append("variant").append(" = ").append(this.getVariant()).append(", ").append("id").append(" = ").append(this.getId()).append(", ").append("sw_comp_ref").append(" = ").append(this.getSwCompRefs()).append(", ").append("description").append(" = ").append(this.getDescriptionString()).append(", ").append("description_expr").append(" = ").append(this.getDescriptionExpressionString()).append(", ").append("description_when_expr").append(" = ").append(this.getDescriptionWhenExpressionString()).append(", ").append("description_severity").append(" = ").append(this.getDescriptionSeverity()).append(", ").append("description_show_mode").append(" = ").append(this.getShowDescriptionMode()).append("]").toString();
   }

   /**
    * Combines super.hashCode with the four own fields, in step with equals, which also calls
    * super.equals.
    */
   public int hashCode() {
      int result = super.hashCode();
      result = 31 * result + Objects.hash(new Object[]{this.componentType, this.variant, this.id, this.swCompRefs});
      return result;
   }

   /**
    * Needs an exact class match and equal base fields. It then compares componentType, variant, id
    * and the reference list, each through Objects.equals, which also handles null.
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
         MigrationComponent other = (MigrationComponent)obj;
         if (!Objects.equals(this.componentType, other.componentType)) {
            return false;
         } else if (!Objects.equals(this.variant, other.variant)) {
            return false;
         } else if (!Objects.equals(this.id, other.id)) {
            return false;
         } else {
            return Objects.equals(this.swCompRefs, other.swCompRefs);
         }
      }
   }
}
