package com.ralvelor.swtools.expert.processordb.sdkcomponents;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Stream;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Represents the content of one table in the ProcessorDB, providing a list of SDK components which can be included into
 * projects. This class offers convenience methods to query the table for specific SDK components.
 */
public class SdkComponentsTable {
    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(SdkComponentsTable.class);

    /** The list of {@link SupportedSdkComponent}s provided by this table. */
    @NonNull
    private List< @NonNull SupportedSdkComponent> sdkComponents;

    /**
     * Creates a new, empty "sdk_components" table.
     */
    public SdkComponentsTable() {
        sdkComponents = CollectionsUtils.emptyUnmodifiableList();
    }

    /**
     * Creates an {@link SdkComponentsTable} from an XML document that describes the sdk components.
     *
     * @param doc
     *            The {@link Document} representation of the "sdk_components" XML fragment.
     */
    public SdkComponentsTable(@NonNull final Document doc) {
        final Element rootElem = doc.getDocumentElement();
        assert rootElem != null;
        final List< @NonNull SupportedSdkComponent> newSdkComponents = new ArrayList<>();
        // Each "sdk_component" child is parsed on its own. One that fails is logged and skipped,
        // so the table may end up partial or even empty without the constructor throwing.
        UtilsXmlDom.getChildrenElements(rootElem, "sdk_component").forEach(compElem -> {
            try {
                newSdkComponents.add(new SupportedSdkComponent(compElem));
            } catch (final UtilsXmlDom.InvalidXmlFormatException e) {
                LOGGER.log(Level.SEVERE, "Failed to load SDK component into table", e);
            }
        });
        // Stored unmodifiable because the getter hands out this list directly.
        this.sdkComponents = CollectionsUtils.unmodifiableList(newSdkComponents);
    }

    /**
     * Gets all SDK components offered by this table.
     *
     * @return All SDK components from this table.
     */
    @NonNull
    public List< @NonNull SupportedSdkComponent> getSupportedSdkComponents() {
        return this.sdkComponents;
    }

    /**
     * Finds SDK components, identified by the passed CMSIS component ID.<br>
     * The version of the CMSIS component ID is ignored, so components of any version match.
     *
     * @param cmsisCompId
     *            The CMSIS id of the requested SDK component.
     * @return All SDK components whose CMSIS id matches the passed one, ignoring the version. (There can be several,
     *         for different versions)
     */
    @NonNull
    public Stream< SupportedSdkComponent> findByCmsisId(@NonNull final CmsisComponentId cmsisCompId) {
        // The stream reads the list held at this moment. A later merge swaps in a new list, which
        // a stream obtained earlier does not see.
        final Stream< SupportedSdkComponent> result = this.sdkComponents.stream()
                .filter(c -> c.getCmsisId().equalsIgnoreVersion(cmsisCompId));
        assert result != null;
        return result;
    }

    /**
     * Finds SDK components, identified by their ID.
     *
     * @param id
     *            The id of the requested SDK component.
     * @return All SDK components with the passed id. (There can be several, for different versions)
     */
    @NonNull
    public Stream< @NonNull SupportedSdkComponent> findById(@NonNull final String id) {
        // Exact, case-sensitive match on the id. Every version with that id is returned, in table
        // order.
        final Stream< @NonNull SupportedSdkComponent> result = this.sdkComponents.stream().filter(c -> c.getId().equals(id));
        assert result != null;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return this.sdkComponents.toString();
    }

    /**
     * Adds the contents of the passed SdkComponentsTable to the current one.
     *
     * @param sdkTable
     *            The SDK components table to be merged.
     */
    public void mergeSdkComponents(@NonNull final SdkComponentsTable sdkTable) {
        // The current list is unmodifiable, so a new one is built and swapped in. Entries of this
        // table come first, then those of sdkTable. Duplicates are kept, and merging a table with
        // itself doubles every entry.
        final ArrayList< @NonNull SupportedSdkComponent> supportedSdks = new ArrayList<>(this.sdkComponents);
        supportedSdks.addAll(sdkTable.getSupportedSdkComponents());
        this.sdkComponents = Collections.unmodifiableList(supportedSdks);
    }
}
