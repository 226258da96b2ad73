/*
 * Holds default values keyed by id, read from and written to an "item_defaults" XML element whose
 * inline children are "set_default" entries. Each SetDefault pairs an optional id with a parsed
 * Expression. Its value_expr attribute is parsed on the way in and regenerated from the expression
 * on the way out. The outer class keeps the entries in an insertion-ordered map keyed by getId(),
 * so an entry with a repeated id replaces the earlier value but keeps the earlier position.
 */
package com.ralvelor.swtools.resourcetables.model.data.setting;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "item_defaults", strict = false)
public class ItemDefaults
{
    @Root(name = "set_default", strict = false)
    public static class SetDefault implements IID
    {
        /**
         * May stay null. getId() passes it through UtilsText.safeString, and that result is the
         * key in the outer map.
         */
        @Attribute(name = "id", required = false)
        @Nullable
        private String id;

        /**
         * Returns the (literal) value property that is to be applied.
         * If the value is other than a literal value, a expression {@code getValueExpr} can be requested.
         *
         * @return The string value that is to be applied.
         */
        @Attribute(name = "value_expr", required = true)
        public @Nullable String getValue()
        {
            // The text is rebuilt from the parsed expression with FormatOptions.DEFAULT rather
            // than kept from the input. It is null when no expression was set, for example when
            // the value was empty.
            return valueExpr != null ? valueExpr.formatOutput(FormatOptions.DEFAULT) : null;
        }

        /**
         * Returns the value expression property that is to be applied.
         *
         * @return The expression for value that is to be applied.
         */
        public @Nullable Expression getValueExpr(){
            return valueExpr;
        }

        @Nullable
        private Expression valueExpr;

        /**
         * An empty string leaves valueExpr untouched. A parse failure from Expression.create is
         * rethrown as IllegalArgumentException, whose message names this default's id and the
         * cause's localized message.
         */
        @Attribute(name = "value_expr", required = true)
        private void setValue(String value)
        {
            if (!value.isEmpty())
            {
                try
                {
                    valueExpr = Expression.create(value);
                }
                catch (Exception e)
                {
                    throw new IllegalArgumentException("Set default with id \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
                }
            }
        }

        /**
         * Unlike setValue, this uses Expression.tryCreate. An empty value leaves valueExpr null.
         */
        public SetDefault(@Nullable String id, String value)
        {
            this.id = id;
            if (!value.isEmpty())
            {
                valueExpr = Expression.tryCreate(value);
            }
        }

        @Deprecated
        protected SetDefault()
        {
            // Null id and empty value, so valueExpr stays null until setValue runs.
            this(null, "");
        }

        @Override
        public String getId()
        {
            return UtilsText.safeString(id);
        }

        @Override
        public String toString()
        {
            return getClass().getSimpleName() + "id" + "=" + getId() + ", " + "value_expr" + "=" + UtilsText.safeString(getValue());
        }

        @Override
        public int hashCode()
        {
            final int prime = 31;
            int result = 1;
            // Hash and equality use the stored id field, null included, and the parsed expression
            // rather than the value text.
            result = prime * result + Objects.hashCode(id);
            result = prime * result + Objects.hashCode(valueExpr);
            return result;
        }

        @Override
        public boolean equals(@Nullable Object obj)
        {
            if (this == obj)
                return true;
            if (obj == null)
                return false;
            if (getClass() != obj.getClass())
                return false;
            SetDefault other = (SetDefault) obj;
            if (!Objects.equals(id, other.id))
                return false;
            if (!Objects.equals(valueExpr, other.valueExpr))
                return false;
            return true;
        }

    }

    @ElementList(type = SetDefault.class, required = false, inline = true)
    private List<SetDefault> getDefaultsList()
    {
        // The serializer writes the map's values in map order.
        return CollectionsUtils.listFromMapValues(setDefaults);
    }

    @ElementList(type = SetDefault.class, required = false, inline = true)
    protected void setDefaultsList(List<SetDefault> newDefaults)
    {
        // Clearing first makes the incoming list replace all entries. Duplicate ids collapse to
        // the last item, placed where the first one was.
        setDefaults.clear();
        newDefaults.stream().forEachOrdered(item -> setDefaults.put(item.getId(), item));
    }

    private LinkedHashMap<String, SetDefault> setDefaults = new LinkedHashMap<>();

    /**
     * Getter for the {@link Map} containing the {@link SetDefault}s.
     *
     * @return The {@link Map} containing all {@link SetDefault}.
     */
    public Map<String, SetDefault> getDefaults()
    {
        // The live map is returned, so changes through it alter this object and its equality.
        return setDefaults;
    }

    public void addDefault(SetDefault setDefault)
    {
        // Replaces any entry whose getId() matches.
        setDefaults.put(setDefault.getId(), setDefault);
    }

    @Nullable
    public SetDefault getDefault(String id)
    {
        return setDefaults.get(id);
    }


    @Override
    public String toString()
    {
        return getClass().getSimpleName() + " [setDefaults=" + setDefaults + "]";
    }

    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        result = prime * result + setDefaults.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ItemDefaults other = (ItemDefaults) obj;
        if (!setDefaults.equals(other.setDefaults))
            return false;
        return true;
    }

}
