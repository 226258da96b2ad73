/*
 * Holds per-setting default value overrides read from an item_defaults XML element. Each
 * set_default entry pairs a setting id with a value expression. Entries live in a HashMap keyed by
 * id, and the private list accessors convert between that map and the XML list. As a result,
 * element order is not kept, and a later entry with the same id replaces an earlier one. Callers
 * look up an override by setting id with getDefault or read the whole map.
 */
package com.ralvelor.swtools.periphs.model.data.setting;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.setting.IID;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/** Default values for settings, keyed by setting ID. */
@Root(name = "item_defaults", strict = false)
public class ItemDefaults {

    /** Default setting override. */
    @Root(name = "set_default", strict = false)
    static public class SetDefault implements IID {

        /**
         * This attribute is optional in XML. getId passes a null id through UtilsText.safeString,
         * so the map key comes from getId rather than from this field directly.
         */
        @Attribute(name = "id", required = false)
        @Nullable
        private String id;

        /** @return setting ID. */
        @NonNull
        @Override
        public String getId() {
            return UtilsText.safeString(id);
        }

        //
        // value_expr
        //
        @Nullable
        private Expression valueExpr;

        /**
         * This getter and the setter below are bound to the same required attribute. Text goes in
         * through setValue and comes out reformatted from the parsed expression, or null when
         * nothing was parsed.
         */
        @Attribute(name = "value_expr", required = true)
        @Nullable
        public String getValue() {
            return valueExpr != null ? valueExpr.formatOutput(FormatOptions.DEFAULT) : null;
        }

        @Nullable
        public Expression getValueExpr() {
            return valueExpr;
        }

        @Attribute(name = "value_expr", required = true)
        private void setValue(@NonNull String newValue) {
            // An empty string leaves valueExpr unchanged. After construction with an empty value
            // that means null, so getValueExpr then returns null.
            if (!newValue.isEmpty()) {
                this.valueExpr = Expression.tryCreate(newValue);
            }
        }

        public SetDefault(@Nullable String id, @NonNull String value) {
            this.id = id;
            if (!value.isEmpty()) {
                this.valueExpr = Expression.tryCreate(value);
            }
        }

        @Deprecated
        protected SetDefault() {
            // A null id and an empty value produce an entry with no expression.
            this(null, "");
        }

        @Override
        public String toString() {
            return new StringBuilder(getClass().getSimpleName()) //
                    .append("id") //
                    .append("=") //
                    .append(UtilsText.safeString(id)) //
                    .append("value_expr") //
                    .append("=") //
                    .append(UtilsText.safeString(getValue())) //
                    .toString(); //
        }

        @Override
        public int hashCode() {
            final int prime = 31;
            int result = Objects.hashCode(id);
            result = prime * result + Objects.hashCode(valueExpr);
            return result;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            SetDefault other = (SetDefault) obj;
            if (!Objects.equals(id, other.id)) {
                return false;
            }
            if (!Objects.equals(valueExpr, other.valueExpr)) {
                return false;
            }
            return true;
        }

    }

    /** @return the list of default values without any specific order. */
    @ElementList(type = SetDefault.class, required = false, inline = true)
    @NonNull
    private List<@NonNull SetDefault> getDefaultsList() {
        // A new list is built from the map values on each call, so HashMap iteration decides the
        // order of the written elements.
        return CollectionsUtils.listFromMapValues(setDefaults);
    }

    /** Replaces the default values by the given list. */
    @ElementList(type = SetDefault.class, required = false, inline = true)
    private void setDefaultsList(@NonNull List<@NonNull SetDefault> newDefaults) {
        // Clearing first makes the loaded list replace the existing entries instead of adding to
        // them. Because put overwrites, the last of two entries with the same id wins.
        setDefaults.clear();
        newDefaults.stream().forEachOrdered(item -> {
            setDefaults.put(item.getId(), item);
        });
    }

    @NonNull
    private HashMap<@NonNull String, @NonNull SetDefault> setDefaults = new HashMap<>();

    /** @return default values for settings. */
    @NonNull
    public HashMap<String, SetDefault> getDefaults() {
        // Returns the live map, not a copy. Changes made by the caller alter this object and its
        // equality.
        return setDefaults;
    }

    public void addDefault(@NonNull SetDefault setDefault) {
        // Entries are keyed by getId, so adding an entry whose id already exists replaces that
        // entry.
        this.setDefaults.put(setDefault.getId(), setDefault);
    }

    public void setDefaults(@NonNull HashMap<String, SetDefault> setDefaults) {
        // Keeps the caller's map itself, so later changes the caller makes to it show up here.
        this.setDefaults = setDefaults;
    }

    @Nullable
    public SetDefault getDefault(@NonNull String setDefaultId) {
        // Returns null when no override exists for the id.
        return setDefaults.get(setDefaultId);
    }

    @Override
    public String toString() {
        return new StringBuilder(getClass().getSimpleName()) //
                .append(" [setDefaults=") //
                .append(setDefaults) //
                .append("]") //
                .toString(); //
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + setDefaults.hashCode();
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ItemDefaults other = (ItemDefaults) obj;
        // Equality depends only on the map contents, and the map compares SetDefault entries by id
        // and value expression.
        if (!setDefaults.equals(other.setDefaults)) {
            return false;
        }
        return true;
    }

}
