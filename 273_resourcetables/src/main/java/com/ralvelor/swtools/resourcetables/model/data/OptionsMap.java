package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * The Class OptionsMap. Wrapper class containing options map
 */
public final class OptionsMap {

    /** The options. */
    private Map<String, Option> options = new HashMap<>();

    /**
     * Instantiates a new options map.
     */
    public OptionsMap() {
        super();
    }

    /**
     * Instantiates a new options map.
     *
     * @param newOptions the options
     */
    public OptionsMap(Map<String, Option> newOptions) {
        // Entries are copied into this object's own map, so later changes to newOptions do not
        // reach it.
        setOptions(newOptions);
    }

    /**
     * Sets the options.
     *
     * @param newOptions the options
     */
    public void setOptions(Map<String, Option> newOptions) {
        // Replaces everything. The map is cleared before the copy, so passing this instance's own
        // getOptions() leaves it empty.
        this.options.clear();
        this.options.putAll(newOptions);
    }

    /**
     * Adds the option.
     *
     * @param id the option id
     * @param option the option
     */
    public void addOption(String id, Option option) {
        // The key is the given id, not option.getId(); nothing checks that the two match.
        options.put(id, option);
    }

    /**
     * True if an option with this id exists and is available in the context, otherwise false.
     * 
     * @param id the option id
     * @param context the context
     * @return true if the option is present and available
     */
    public boolean isAvailable(String id, IContext context) {
        // An unknown id counts as unavailable. This differs from Option.isAvailable, where a
        // missing condition means available.
        Option option = options.get(id);
        if (option != null) {
            return option.isAvailable(context);
        }
        return false;
    }

    /**
     * Checks if is option set.
     *
     * @param id the option id
     *
     * @return true, if is option set
     */
    public boolean isOptionSet(String id) {
        return options.containsKey(id);
    }

    /**
     * Return option expression for id.
     *
     * @param id the option id
     *
     * @return the option expression, otherwise null
     */
    public @Nullable Expression getOptionExpr(String id) {
        Option option = options.get(id);
        if (option != null) {
            return option.getExpr();
        }
        return null;
    }

    /**
     * Gets the option value for specified id.
     *
     * @param id the option id
     * @param context the context
     *
     * @return value of the option, otherwise null
     */
    public @Nullable Object getOptionValue(String id, IContext context) {
        // Null covers three cases: an unknown id, an option not available in the context, and an
        // option without an expression. Callers cannot tell them apart.
        Option option = options.get(id);
        if (option != null) {
            if (option.isAvailable(context)) {
                Expression expr = option.getExpr();
                if (expr == null) {
                    return null;
                } else {
                    return expr.resolve(context).getValue();
                }
            }
        }
        return null;
    }

    /**
     * @return list of all ids for which some option is specified
     */
    public Collection<String> getPresentOptions() {
        return CollectionsUtils.unmodifiableCollection(options.keySet());
    }
    
    public Map<String, Option> getOptions() {
        // Returns the live map, not a copy; mergeWith reads another instance's map through this.
        return options;
    }

    /**
     * @param otherMap options to merge in
     * 
     * merges in otherMap, replacing option which are present. No specific order is guaranteed, do not use to overwrite behaviour.
     */
    public void mergeWith(OptionsMap otherMap) {
        // Options from otherMap replace same-id entries here. Merging a map into itself changes
        // nothing.
        options.putAll(otherMap.getOptions());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj == null) return false;
        // The class is final, so instanceof gives the same result as an exact class check.
        if (!(obj instanceof OptionsMap)) {
            return false;
        }
        final OptionsMap other = (OptionsMap) obj;
        if (!Objects.equals(options, other.options))
            return false;


        return true;
    }
    
    @Override
    public int hashCode() {
        return Objects.hash(options);
    }

    /**
     * Gets a specific option by its ID
     *
     * @param id the option id
     *
     * @return option
     */
    public @Nullable Option getOption(String id) {
        return options.get(id);
    }
}
