/*
 * Holds a named group of quick settings with an optional availability expression, and maps it to
 * and from the "quick_selection" XML element through Simple XML annotations. The "available"
 * attribute is read through the private string setter, which parses it into an Expression, and
 * written back through the getter, which formats that Expression. isAvailable resolves the stored
 * expression against a caller's context, and saveToWriter serializes a whole instance, settings
 * included.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.expression.Expression;
import com.ralvelor.swtools.common.utils.expression.FormatOptions;
import com.ralvelor.swtools.common.utils.expression.IContext;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.resourcetables.model.data.setting.UiName;

import java.io.Writer;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Order;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Persister;

/**
 * The Class QuickSelection.
 */
@Root(name = "quick_selection", strict = false)
@Order(attributes = {"id"}, elements = {})
public class QuickSelection extends UiName implements IQuickSelection {

    /** The Constant logger. */
    protected static final Logger LOGGER = LogManager.getLogger(QuickSelection.class);

    /** The id. */
    @Attribute(name = "id")
    private String id;

    /** The description. */
    @Element(name = "description", required = false)
    @Nullable
    private String description;

    /** The settings. */
    @ElementList(inline = true, type = QuickSetting.class)
    private List<IQuickSetting> settings = new ArrayList<>();

    /** The available condition. */
    @Nullable
    private Expression availableCond;

    // Shares the "available" attribute name with the private setter so the condition round-trips
    // as formatted text; gives null when no condition is stored.
    @Attribute(name = "available", required = false)
    public @Nullable String getConditionString() {
        return availableCond != null ? availableCond.formatOutput(FormatOptions.DEFAULT) : null;
    }

    @Override
    public @Nullable String getAvailableExprString() {
        return getConditionString();
    }

    @Attribute(name = "available", required = false)
    @SuppressWarnings("unused")
    private void setConditionString(String newCond) {
        // An empty string leaves availableCond untouched, so a selection with available="" is
        // treated by isAvailable as having no condition.
        if (!newCond.isEmpty()) {
            try {
                this.availableCond = Expression.create(newCond);
            } catch (Exception e) {
                // Any parse failure is rethrown as IllegalArgumentException with the selection id
                // in the message.
                throw new IllegalArgumentException("Available condition of quick selection \"" + getId() + "\" caused exception: " + e.getLocalizedMessage());
            }
        }
    }

    /**
     * Instantiates a new quick selection.
     *
     * @param id the id
     * @param uiName the UI name
     * @param uiNameExpr the ui name expression
     * @param description the description
     * @param availableCond the available cond
     */
    public QuickSelection(String id, @Nullable String uiName, @Nullable String uiNameExpr, @Nullable String description, @Nullable String availableCond) {
        super(uiName, uiNameExpr);
        // With neither a UI name nor a UI name expression, the id becomes the UI name; for example
        // id "fast" with both null gives UI name "fast".
        if (uiName == null && uiNameExpr == null) setUINameString(id);

        this.id = id;
        // Empty descriptions are stored as null; getDescription passes the field through
        // UtilsText.safeString on the way out.
        this.description = UtilsText.isEmpty(description) ? null : description;
        if (availableCond != null && !availableCond.isEmpty()) {
            // Unlike the XML setter, which uses Expression.create, this constructor parses with
            // Expression.tryCreate; null or empty text leaves no condition.
            this.availableCond = Expression.tryCreate(availableCond);
        }
    }

    /**
     * Instantiates a new quick selection.
     */
    @Deprecated // use only for XML parsing
    protected QuickSelection() {
        // Used by the XML parser, which then fills in the fields; the empty id also becomes the
        // initial UI name through the rule in the main constructor.
        this("", null, null, null, null);
    }

    /**
     * Gets the id.
     *
     * @return the id
     */
    @Override
    public String getId() {
        return id;
    }

    /**
     * Gets the setting.
     *
     * @param sId the settings id.
     * @return the setting
     */
    @Override
    public @Nullable IQuickSetting getSetting(String sId) {
        // Linear scan by id: the first match wins if ids repeat, and null is returned when none
        // matches.
        for (IQuickSetting sett : settings) {
            if (sId.equals(sett.getId())) {
                return sett;
            }
        }
        return null;
    }

    /**
     * Gets the settings.
     *
     * @return the settings
     */
    @Override
    public List<IQuickSetting> getSettings() {
        // Callers get a read-only view; changes go through the addSetting methods.
        return CollectionsUtils.unmodifiableList(settings);
    }

    /**
     * Adds the setting.
     *
     * @param setting the setting
     * @return true, if successful
     */
    public boolean addSetting(QuickSetting setting) {
        // Appends without checking for an existing setting with the same id, so duplicates are
        // kept in order.
        return settings.add(setting);
    }

    @Override
    public @Nullable Expression getCondition() {
        return availableCond;
    }

    @Override
    public boolean isAvailable(IContext context) {
        // No condition means always available; otherwise the expression's boolean result in the
        // given context decides.
        return availableCond != null ? availableCond.resolve(context).getBoolean() : true;
    }

    @Override
    public String toString() {
        // Caps the settings shown in the text to the first three so long lists don't flood the
        // output.
        int lst = 3;
        return getClass().getSimpleName() + " [" +
            "id" + "=" + getId() + ", " +
            super.toString() + ", " +
            "description" + "=" + getDescription() + ", " +
            "available" + "=" + UtilsText.safeString(getConditionString()) + ", " +
            "content(fst " + lst + ")" + "=" + CollectionsUtils.firstN(settings, lst) + "]";
    }

    @Override
    public String getDescription() {
        return UtilsText.safeString(description);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Hashes the same fields that equals compares, on top of the UiName hash, so equal objects
        // hash alike.
        int result = super.hashCode();
        result = prime * result + id.hashCode();
        result = prime * result + Objects.hashCode(description);
        result = prime * result + Objects.hashCode(availableCond);
        result = prime * result + settings.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // The cast below relies on UiName.equals having accepted obj.
        if (!super.equals(obj))
            return false;
        assert obj != null;
        QuickSelection other = (QuickSelection) obj;
        if (!id.equals(other.id))
            return false;
        if (!Objects.equals(description, other.description))
            return false;
        if (!settings.equals(other.settings))
            return false;
        if (!Objects.equals(availableCond, other.availableCond))
            return false;
        return true;
    }

    @Override
    public void addSetting(IQuickSetting quickSetting) {
        // Same append as the other overload, but takes any IQuickSetting, not only QuickSetting.
        settings.add(quickSetting);
    }
    
    /**
     * Save quick selection to XML and write to writer
     *
     * @param quickSelection to save
     * @param writer to write to
     */
    public static void saveToWriter(QuickSelection quickSelection, Writer writer) throws Exception {
        // A new Persister is made for each call. Any failure is logged as SEVERE and passed on to
        // the caller.
        Persister persister = new Persister();

        try {
            // Serializes by the annotations: id and available as attributes, description as an
            // element and each setting inline.
            persister.write(quickSelection, writer);
        } catch (Exception e) {
            LOGGER.log(Level.SEVERE, MessageFormat.format("[TOOL] Problem occurred while saving quick selection to file: {0}",
                    e.getLocalizedMessage()));
            throw e;
        }
    }
}
