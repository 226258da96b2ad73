/*
 * Holds a group of quick selections read from XML by the Simple XML framework, plus an optional
 * default that the XML names by ID. After loading, the framework's validate callback looks that ID
 * up in the loaded list and puts the match into a separate default list that normally holds zero
 * or one entry. If nothing matches, the default list stays empty, and a warning is logged only
 * when verification is on. The setters keep the stored ID and the default list in step, and equals
 * and hashCode compare all three fields.
 */
package com.ralvelor.swtools.resourcetables.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.stream.CollectorsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.configuration.properties.SWToolsProperties;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Validate;

/**
 * 
 * Serializable POJO class representing quick selection groups.
 */
@Root(name = "quick_selections", strict = false)
public class QuickSelectionsGroup implements IQuickSelectionGroup
{
    // --------------------------------------------------------------------------
    // Static fields
    // --------------------------------------------------------------------------

    /* Loggers */
    private static final Logger LOGGER = LogManager.getLogger(QuickSelectionsGroup.class);
    
    // --------------------------------------------------------------------------
    // Data model specific fields
    // --------------------------------------------------------------------------

    /** Array list containing elements with values of listbox from xml */
    @ElementList(inline = true, required = false, type = QuickSelection.class)
    private ArrayList<IQuickSelection> qSelections;

    /**
     * The ID as read from the "default" element. It may be null, or it may name an ID that no
     * loaded selection has, in which case defaultQS stays empty.
     */
    @Element(name = "default", required = false)
    private @Nullable String defaultQSRef;
    
    // --------------------------------------------------------------------------
    // Additional properties
    // --------------------------------------------------------------------------
    
    /** List containing dereferenced default quick selections. Size is either 0 or 1. */
    private List<IQuickSelection> defaultQS;
    
    // --------------------------------------------------------------------------
    // Constructor of class QuickSelectionGroup
    // --------------------------------------------------------------------------
    public QuickSelectionsGroup()
    {
        // Both lists start empty, so the getters return an empty list rather than null on a new
        // group.
        qSelections = new ArrayList<>();
        defaultQS = new ArrayList<>();
    }
    
    public QuickSelectionsGroup(QuickSelectionsGroup original)
    {
        // The lists are new, but the selection objects in them are shared with the original.
        // Adding entries to one group does not change the other.
        qSelections = new ArrayList<>(original.getQuickSelections());
        defaultQS = new ArrayList<>(original.getDefaultQS());
        defaultQSRef = original.defaultQSRef;
    }
    
    // --------------------------------------------------------------------------
    // Simpleframework persistence callbacks
    // --------------------------------------------------------------------------
    
    @Validate
    private void validate()
    {
        // A null or empty reference skips the lookup and leaves defaultQS as it was constructed.
        if (!UtilsText.isEmpty(defaultQSRef))
        {
            // Every selection with a matching ID is returned, so duplicate IDs would all end up in
            // the default list.
            List<IQuickSelection> def = getQuickSelectionsById(UtilsText.safeString(defaultQSRef));
            
            if (def.isEmpty())
            {
                // When verification is off, an unresolved default is silent.
                // getDefaultQuickSelectionId then still reports the ID while getDefaultQS is
                // empty.
                if (SWToolsProperties.isVerificationOn())
                {
                    LOGGER.log(Level.WARNING, MessageFormat.format(
                            "[DATA] [QUICK_SELECTION_GROUP] [{0}] Cannot find default quick selection with ID \"{1}\"",
                            ComponentLoadingStatus.getInstanceForCurrentThread().getCurrentlyLoadingComponent(),
                            defaultQSRef));
                }
            }
            else
            {
                defaultQS = def;
            }
        }
    }
    
    // --------------------------------------------------------------------------
    // Internal methods
    // --------------------------------------------------------------------------
    
    /**
     * Returns a list of all quick selections with specified ID. Since ID is
     * unique, the size of the list should be either 0 or 1.
     * 
     * @param id
     *            ID of selections to be returned.
     * @return List of selections with specified ID.
     */
    private List<IQuickSelection> getQuickSelectionsById(String id)
    {
        // This is a linear scan. For example, IDs [a, b, a] and id "a" give both "a" entries, in
        // list order.
        return qSelections.stream().filter(x -> x.getId().equals(id)).collect(CollectorsUtils.toList());
    }

    // --------------------------------------------------------------------------
    // Getters & Setters
    // --------------------------------------------------------------------------
    @Override
    public List<IQuickSelection> getQuickSelections()
    {
        return CollectionsUtils.unmodifiableList(qSelections);
    }
    
    @Override
    public boolean addQuickSelection(IQuickSelection quickSelection)
    {
        // There is no check for null or for a repeated ID, and the current default is not touched.
        return qSelections.add(quickSelection);
    }
    
    @Override
    public void setDefaultQS(IQuickSelection qs)
    {
        // Membership is tested with equals. The list is cleared before adding, so it holds exactly
        // one entry, and the reference follows that entry's ID.
        if (qSelections.contains(qs))
        {
            defaultQS.clear();
            defaultQS.add(qs);
            defaultQSRef = qs.getId();
        }
        else
        {
            // Nothing in the group has changed when this is thrown.
            throw new IllegalArgumentException(qs
                    + " cannot be set as default, as it is not listed in " + qSelections);
        }
    }
    
    @Override
    public void setDefaultQuickSelectionById(@Nullable String qsId) throws IllegalArgumentException
    {
        // The reference is written before any check, so a null ID only clears the stored
        // reference.
        defaultQSRef = qsId;
        
        if (qsId == null) return;
        
        List<IQuickSelection> quickSelectionsById = getQuickSelectionsById(qsId);
        
        // An ID with no match gives an empty list, which empties the default list while the
        // reference keeps the given ID.
        if (qSelections.containsAll(quickSelectionsById))
        {
            defaultQS.clear();
            defaultQS.addAll(quickSelectionsById);
        }
        else
        {
            throw new IllegalArgumentException(qsId
                    + " cannot be set as default, as it is not listed in " + qSelections);
        }
    }
    
    @Override
    public @Nullable String getDefaultQuickSelectionId()
    {
        return defaultQSRef;
    }
    
    /**
     * Return quick selection which was set as default for this quick selection
     * group. Such quick selection group element is selected as default.
     * 
     * @return Currently set default quick selection. Empty list if none is set.
     */
    @Override
    public List<IQuickSelection> getDefaultQS()
    {
        // The internal list is returned directly, so changes made through it change this group's
        // default.
        return defaultQS;
    }

    @Override
    public boolean hasQuickSelections()
    {
        return !qSelections.isEmpty();
    }    

    @Override
    public int hashCode()
    {
        // The three fields mixed here are the same ones equals compares. Objects.hashCode handles
        // a null reference.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + Objects.hashCode(defaultQS);
        result = prime * result
                + Objects.hashCode(defaultQSRef);
        result = prime * result
                + qSelections.hashCode();
        return result;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Comparing exact classes means an instance of a subclass is never equal to an instance of
        // this class.
        if (getClass() != obj.getClass()) return false;
        QuickSelectionsGroup other = (QuickSelectionsGroup)obj;
        if (!Objects.equals(defaultQSRef, other.defaultQSRef)) return false;
        if (!Objects.equals(defaultQS, other.defaultQS)) return false;
        if (!qSelections.equals(other.qSelections)) return false;
        return true;
    }

    @Override
    public String toString()
    {
        // At most the first three selections are shown, and the default part appears only for a
        // non-empty reference, for example "QuickSelectionsGroup[default=x, quickSelections(fst
        // 3)=[...]]".
        return getClass().getSimpleName() +
                "[" +
                (UtilsText.isEmpty(defaultQSRef) ? "" : "default=" + defaultQSRef + ", ") +
                "quickSelections(fst " + 3 + ")=" +  CollectionsUtils.firstN(qSelections, 3) +
                "]";
    }
}
