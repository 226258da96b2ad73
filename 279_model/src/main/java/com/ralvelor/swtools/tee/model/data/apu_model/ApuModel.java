/*
 * Simple XML reads an apu_model document from a stream opened by UtilsDecryption and fills the
 * enable element, the regions element and the description attribute. After the read, commit() maps
 * the inherited id to an ApuType, which otherwise stays NONE. loadApuModel catches every
 * exception, logs it at SEVERE and returns null, so callers must handle a null model. equals adds
 * enable, regions and description to the superclass check, while hashCode adds only enable and
 * regions.
 */
package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.files.UtilsDecryption;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithId;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable;

import java.io.File;
import java.io.InputStream;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.Commit;
import org.simpleframework.xml.core.Persister;

/** APU data model. */
@Root(name = "apu_model", strict = false)
public class ApuModel extends ElementWithId implements IElementWithEnable, IApu {
    private static final Logger LOGGER = LogManager.getLogger(ApuModel.class);

    /**
     * This field is not bound to XML. It is set only from the id in commit(), so it stays NONE
     * until commit runs and whenever the id matches no ApuType.
     */
    private ApuType type = ApuType.NONE;

    @Element(name = "enable", required = true)
    private @Nullable Enable enable;

    @Element(required = true)
    private ApuRegions regions = new ApuRegions();

    @Attribute(name = "description", required = true)
    private String description = "";

    @Commit
    public void commit() {
        final ApuType type = ApuType.fromId(super.getId());
        if (type != null) {
            this.type = type;
        }
    }

    @Override
    public ApuType getType() {
        return this.type;
    }

    @Override
    public @Nullable Enable getEnable() {
        return this.enable;
    }

    @Override
    public void setEnable(final @Nullable Enable enable) {
        this.enable = enable;
    }

    public ApuRegions getRegions() {
        return this.regions;
    }

    public void setRegions(final ApuRegions regions) {
        this.regions = regions;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    /**
     * Attempts to load ApuModel from the specified file.
     *
     * @param file
     *            the file containing APU model configuration
     * @return loaded ApuModel, or {@code null} on error
     */
    public static @Nullable ApuModel loadApuModel(final File file) {
        ApuModel model;
        try (InputStream is = UtilsDecryption.getFileInputStream(file)) {
            // The false argument reads in non-strict mode, so elements and attributes the model
            // does not declare are ignored instead of failing the load.
            model = new Persister().read(ApuModel.class, is, false);
        } catch (final Exception e) {
            LOGGER.log(Level.SEVERE, "Error loading APU model file: " + file.getAbsolutePath(), e);
            model = null;
        }
        return model;
    }

    @Override
    public int hashCode() {
        // description is compared in equals but left out of the hash, which keeps equal objects
        // hashing alike.
        return super.hashCode() + Objects.hash(this.enable, this.regions);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // This is reached only after super.equals(obj) returned true. The cast throws
        // ClassCastException if obj is not an ApuModel.
        final ApuModel o = Objects.requireNonNull((ApuModel) obj);
        if (Objects.equals(this.enable, o.enable) && this.regions.equals(o.regions)
                && this.description.equals(o.description)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s]", ApuModel.class.getSimpleName(), super.toString(),
                "description", this.description, "enable", this.enable, "regions", this.regions);
    }

}
