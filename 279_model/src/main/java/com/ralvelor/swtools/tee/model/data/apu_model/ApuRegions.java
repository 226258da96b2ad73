/*
 * ApuRegions specialises GenericPuRegions for the APU. Its constructor seeds the inherited
 * alignment, size-restriction list and overlap-resolution list with 8-byte alignment, an 8-byte
 * minimum size and lower-index-wins. Simple XML then fills the encrypt_enable, lock, start and end
 * elements. The start and end addresses are exposed through their ElementWithBitField base type
 * for generic start/end handling. equals compares all four elements on top of the superclass
 * check, while hashCode mixes in only start and end.
 */
package com.ralvelor.swtools.tee.model.data.apu_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuOverlapResolution;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuRegionAlignment;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuRegions;
import com.ralvelor.swtools.tee.model.data.generic_pu_model.GenericPuSizeRestriction;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithBitField;
import com.ralvelor.swtools.tee.model.data.trust_model.EndAddress;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEncryptEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithStartEnd;
import com.ralvelor.swtools.tee.model.data.trust_model.Lock;
import com.ralvelor.swtools.tee.model.data.trust_model.StartAddress;

import java.util.Arrays;
import java.util.Objects;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * APU regions. Specific GenericPuRegions implementation from the APU point of view.
 */
@Root(name = "regions", strict = false)
public class ApuRegions extends GenericPuRegions
                        implements IElementWithLock, IElementWithStartEnd, IElementWithEncryptEnable {

    /**
     * These constants are the values every new instance starts with before any document data is
     * applied.
     */
    private static final GenericPuRegionAlignment DEFAULT_ALIGN = GenericPuRegionAlignment.ON_8_BYTES;
    private static final GenericPuSizeRestriction DEFAULT_SR = GenericPuSizeRestriction.MIN_8_BYTES;
    private static final GenericPuOverlapResolution DEFAULT_ORES = GenericPuOverlapResolution.LOWER_INDEX_WINS;

    @Element(name = "encrypt_enable", required = true)
    private @Nullable EncryptEnable encryptEnable;

    @Element(name = "lock", required = true)
    private @Nullable Lock lock;

    @Element(name = "start", required = true)
    private @Nullable StartAddress startAddress;

    @Element(name = "end", required = true)
    private @Nullable EndAddress endAddress;

    /**
     * Constructs a new object.
     */
    public ApuRegions() {
        super();

        // These are set in the constructor, so instances created by Simple XML during a read also
        // begin with these defaults. Arrays.asList produces fixed-size one-element lists.
        super.setAlign(DEFAULT_ALIGN);
        super.setSizeRestrictions(Arrays.asList(DEFAULT_SR));
        super.setOverlapResolution(Arrays.asList(DEFAULT_ORES));
    }

    @Override
    public @Nullable EncryptEnable getEncryptEnable() {
        return this.encryptEnable;
    }

    public void setEncryptEnable(final @Nullable EncryptEnable encryptEnable) {
        this.encryptEnable = encryptEnable;
    }

    @Override
    public int hashCode() {
        // encryptEnable and lock take part in equals but not in the hash. Equal objects therefore
        // still produce equal hashes.
        return super.hashCode() + Objects.hash(this.startAddress, this.endAddress);
    }

    @Override
    public boolean equals(final @Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // This runs only after super.equals(obj) returned true. The cast throws ClassCastException
        // if obj is not an ApuRegions.
        final ApuRegions o = Objects.requireNonNull((ApuRegions) obj);
        if (Objects.equals(this.encryptEnable, o.encryptEnable) && Objects.equals(this.lock, o.lock)
                && Objects.equals(this.startAddress, o.startAddress) && Objects.equals(this.endAddress, o.endAddress)) {
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s]", ApuRegions.class.getSimpleName(), super.toString(),
                "encrypt_enable", this.encryptEnable, "lock", this.lock, "start", this.startAddress, "end",
                this.endAddress);
    }

    /**
     * The start address is returned as its ElementWithBitField base, so code written against
     * IElementWithStartEnd can handle it without knowing the APU types. The result is null when no
     * start element was set.
     */
    @Override
    public @Nullable ElementWithBitField getStartElement() {
        return this.startAddress;
    }

    @Override
    public @Nullable ElementWithBitField getEndElement() {
        return this.endAddress;
    }

    @Override
    public @Nullable Lock getLock() {
        return this.lock;
    }

    @Override
    public void setLock(final @Nullable Lock lock) {
        this.lock = lock;
    }

}
