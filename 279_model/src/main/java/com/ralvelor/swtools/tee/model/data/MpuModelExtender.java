/*
 * Pairs an MPU model with the link that attaches it, and decides from the link's master id list
 * whether the model applies to a given master. A null list means it applies to every master.
 * Equality and hash use both the model and the link.
 */
package com.ralvelor.swtools.tee.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.mpu_model.MpuModel;
import com.ralvelor.swtools.tee.model.data.trust_model.MpuModelLink;

import java.util.Collection;
import java.util.Objects;

/**
 * Extender for {@link MpuModel} and {@link MpuModelLink}
 *
 */
public class MpuModelExtender {
    private final MpuModel     mpuModel;
    private final MpuModelLink mpuModelLink;

    public MpuModelExtender(MpuModel mpuModel, MpuModelLink mpuModelLink) {
        this.mpuModel     = mpuModel;
        this.mpuModelLink = mpuModelLink;
    }

    public MpuModel getMpuModel() {
        return mpuModel;
    }

    public MpuModelLink getMpuModelLink() {
        return mpuModelLink;
    }

    /**
     * A null master id collection means no restriction and yields true. Otherwise the master must
     * be listed; an empty collection therefore rejects every master.
     */
    public boolean isApplicableFor(String masterId) {
        Collection<String> masterIds = getMpuModelLink().getMastersIds();
        if (masterIds != null) {
            if (!masterIds.contains(masterId)) {
                return false;
            }
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, which compares the same two fields.
        return Objects.hash(mpuModel, mpuModelLink);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        MpuModelExtender other = (MpuModelExtender) obj;
        if (!Objects.equals(mpuModel, other.mpuModel)) {
            return false;
        } else if (!Objects.equals(mpuModelLink, other.mpuModelLink)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("%s [mpuModel=%s, mpuModelLink=%s]", MpuModelExtender.class.getSimpleName(), mpuModel,
                mpuModelLink);
    }

}
