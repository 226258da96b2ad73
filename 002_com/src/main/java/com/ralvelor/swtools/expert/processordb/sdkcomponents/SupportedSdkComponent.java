package com.ralvelor.swtools.expert.processordb.sdkcomponents;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsFile;
import com.ralvelor.swtools.common.utils.xml.UtilsXmlDom;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.osgi.framework.Version;
import org.w3c.dom.Element;

/**
 * Representation of a supported SDK component, which can be included as software layer to one or more projects.
 */
public class SupportedSdkComponent implements Comparable<SupportedSdkComponent> {

    /** The "name" field from the SDK description. */
    @NonNull
    private final String name;

    /** The "id" field from the SDK description. */
    @NonNull
    private final String id;

    /**
     * The CMSIS ID representing this component version of the CMSIS package, component and instance name identifiers.
     */
    @NonNull
    private final CmsisComponentId cmsisId;

    /** The "prj_file" source from the SDK description. (Without the directory name.) */
    @NonNull
    private final String prjSource;

    /** The "revision" field from the SDK description. */
    @Nullable
    private final String revision;

    /** The "cmake" field from the SDK description. */
    @Nullable
    private final String cmake;

    /** The source files for the version definition, provided inside the SDK. (Without the directory names.) */
    @NonNull
    private final List< @NonNull String> versionPrjSources;

    /**
     * Creates a SupportedSdkComponent from the passed, already analyzed fields. This is NOT used by the
     * {@link SdkComponentsTable}!
     *
     * @param id
     *            The id of this SDK layer.
     * @param name
     *            The base name of the SDK layer.
     * @param projectFile
     *            The source to the project file used to compile this SDK component.
     * @param cmsisComponentId
     *            The associated CMSIS ID
     * @param versionSourceFiles
     *            The source file paths, separated by spaces.
     * @param revision
     *            The revision of this SDK layer, or <code>null</code>.
     * @param cmake
     *            The "cmake" value of this SDK layer, or <code>null</code>.
     */
    public SupportedSdkComponent(@NonNull final String id, @NonNull final String name, @NonNull final String projectFile,
            @NonNull final CmsisComponentId cmsisComponentId, @NonNull final String versionSourceFiles,
            @Nullable final String revision, @Nullable final String cmake) {
        this.id = id;
        this.name = name;
        // Unlike the XML constructor, projectFile is stored as given, without stripping its
        // directory.
        this.prjSource = projectFile;
        this.cmsisId = cmsisComponentId;
        @NonNull
        final String[] sourcesLoc = versionSourceFiles.split(" ");
        for (int index = sourcesLoc.length - 1; index >= 0; index--) {
            sourcesLoc[index] = UtilsFile.getFileNameWithExtension(sourcesLoc[index]);
        }
        this.versionPrjSources = Arrays.asList(sourcesLoc);
        this.revision = revision;
        this.cmake = cmake;
    }

    /**
     * Creates a SupportedSdkComponent from the passed XML DOM element, a representation of a supported SDK component.
     *
     * @param compElem
     *            The {@link Element} representation of an SDK component from the table
     *
     * @throws UtilsXmlDom.InvalidXmlFormatException
     *             If one or more required fields are missing or do not have syntactically valid values.
     */
    public SupportedSdkComponent(@NonNull final Element compElem) throws UtilsXmlDom.InvalidXmlFormatException {
        this.name = UtilsXmlDom.getReqNonEmptyAttr(compElem, "name");
        this.id = UtilsXmlDom.getReqNonEmptyAttr(compElem, "id");
        this.revision = UtilsXmlDom.getOptionalAttr(compElem, "revision");
        // The version comes from the "version" attribute. equals, hashCode and compareTo all
        // depend on it.
        this.cmsisId = new CmsisComponentId(compElem, "version");
        this.prjSource = UtilsFile.getFileNameWithExtension(UtilsXmlDom.getReqNonEmptyAttr(compElem, "prj_file"));
        // The plural attribute wins when both are present. If neither exists, the lookup below
        // fails on "version_prj_file", so the error names the singular attribute.
        final String attrName = compElem.hasAttribute("version_prj_files") ? "version_prj_files" : "version_prj_file";
        @NonNull
        final String[] sources = UtilsXmlDom.getReqNonEmptyAttr(compElem, attrName).split(" ");
        // Each entry is replaced in place by its bare file name, e.g. "a/x.c" becomes "x.c".
        for (int index = sources.length - 1; index >= 0; index--) {
            sources[index] = UtilsFile.getFileNameWithExtension(sources[index]);
        }
        // Arrays.asList gives a fixed-size view of the array: callers of the getter cannot add or
        // remove entries, but set writes through.
        this.versionPrjSources = Arrays.asList(sources);

        this.cmake = UtilsXmlDom.getOptionalAttr(compElem, "cmake");
    }

    /**
     * Gets the "name" field from the SDK description.
     *
     * @return The component name, never <code>null</code>.
     */
    @NonNull
    public String getName() {
        return this.name;
    }

    /**
     * Gets the "id" field from the SDK description.
     *
     * @return The component id, never <code>null</code>.
     */
    @NonNull
    public String getId() {
        return this.id;
    }

    /**
     * Returns the CMSIS Id of the component.
     *
     * Represents the package, component and instance names given from the SDK description as well as the version of the
     * provided CMSIS component version declaration.
     *
     * @return The cmsis id, never <code>null</code>.
     */
    @NonNull
    public CmsisComponentId getCmsisId() {
        return this.cmsisId;
    }

    /**
     * Gets the version of the SDK component, including all digits.
     *
     * @return The version, never <code>null</code>.
     */
    @NonNull
    public final Version getVersion() {
        return this.cmsisId.getVersion();
    }

    /**
     * Gets the "prj_file" source from the SDK description.
     *
     * @return The project file source, never <code>null</code>.
     */
    @NonNull
    public String getProjectSource() {
        return this.prjSource;
    }

    /**
     * Gets the source files for the version definition.<br>
     * The list contains the file names only, without any path.
     *
     * @return The source files, never <code>null</code>.
     */
    @NonNull
    public List< @NonNull String> getVersionProjectSources() {
        return this.versionPrjSources;
    }

    /**
     * Gets the string representation of the SDK component's version declaration.
     *
     * @return The string giving the version, never <code>null</code>.
     */
    @NonNull
    public String getVersionStr() {
        return this.cmsisId.getVersionStr();
    }

    /**
     * Gets the "revision" field from the SDK description.
     *
     * @return The revision of this SDK component, or <code>null</code>.
     */
    @Nullable
    public String getRevision() {
        return this.revision;
    }

    /**
     * Gets the "cmake" field from the SDK description.
     *
     * @return The "cmake" value of this SDK component, or <code>null</code>.
     */
    @Nullable
    public String getCmake() {
        return this.cmake;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return new StringBuilder(String.valueOf(this.name)).append('/').append(this.id).toString();
    }

    /**
     * Compares the id, version and revision of the passed {@link SupportedSdkComponent} to this one. The revision is
     * compared exactly, on string-level.
     *
     * {@inheritDoc}
     */
    @Override
    public boolean equals(final Object obj) {
        // Only the id, the version of the CMSIS id and the revision take part. Name, project
        // sources, cmake and the rest of the CMSIS id do not. A null revision equals only another
        // null revision.
        if (obj instanceof final SupportedSdkComponent other) {
            if (!this.id.equals(other.id) || !this.getVersion().equals(other.getVersion())
                    || !Objects.equals(this.revision, other.revision)) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        // Revision is left out, which stays consistent with equals because equal components always
        // share id and version.
        return this.id.hashCode() + (17 * this.cmsisId.getVersion().hashCode());
    }

    /** {@inheritDoc}<br> Comparison is done via the component's "id" field, then via its version. */
    @Override
    public int compareTo(final SupportedSdkComponent other) {
        // Revision is not compared, so two components differing only in revision compare as 0
        // while equals returns false. A sorted set keeps just one of them.
        final int result = this.getId().compareTo(other.getId());
        return result != 0 ? result : this.getVersion().compareTo(other.getVersion());
    }
}
