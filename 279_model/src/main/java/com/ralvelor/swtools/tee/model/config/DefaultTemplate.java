/*
 * Models one access template as four read/write/execute permission sets: non-secure user,
 * non-secure privileged, secure user and secure privileged. It encodes them as register bit
 * values. A per-instance map from bit offset to supplier drives both single-bitfield lookup and
 * the full register value, while the compact encoding uses its own packed layout. The suppliers
 * read the current fields each time they run, so setters and setAccessFor change later register
 * output without rebuilding the map. The parent TemplateConfig supplies only the lock bit; merge
 * passes it on, and equals and hashCode ignore it.
 */
package com.ralvelor.swtools.tee.model.config;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.CollectionsUtils;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.core.service.scriptapi.db.IRegBitFieldAPI;
import com.ralvelor.swtools.provider.configuration.storage.tee.AccessType;
import com.ralvelor.swtools.tee.model.config.trdc.TemplateRwxAccess;
import com.ralvelor.swtools.tee.model.data.attribution_unit.Attribute;
import com.ralvelor.swtools.tee.model.data.attribution_unit.ISecurityLevel;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.function.IntSupplier;

public class DefaultTemplate implements ITemplate { //NOSONAR
    protected TemplateRwxAccess nsPrivAccess; //NOSONAR
    protected TemplateRwxAccess nsUserAccess; //NOSONAR
    protected TemplateRwxAccess sPrivAccess; //NOSONAR
    protected TemplateRwxAccess sUserAccess; //NOSONAR
    private TemplateConfig parent;
    
    /**
     * Runs as a field initializer, before the constructor body assigns any access field. This
     * works because the lambdas capture this and read the fields only when evaluated, not when
     * created.
     */
    private Map<Integer, IntSupplier> offsetToValue = initOffsetToValue();
    
    @Override
    public Map<Integer, IntSupplier> initOffsetToValue() {
        Map<Integer, IntSupplier> result = new HashMap<>();
        
        result.put(0, () -> nsUserAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(1, () -> nsUserAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(2, () -> nsUserAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(4, () -> nsPrivAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(5, () -> nsPrivAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(6, () -> nsPrivAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(8, () -> sUserAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(9, () -> sUserAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(10, () -> sUserAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(12, () -> sPrivAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(13, () -> sPrivAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(14, () -> sPrivAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        result.put(31, () -> parent.locked != null && parent.locked ? 1 : 0);
        
        return result;
    }
    
    public DefaultTemplate(TemplateConfig parent, TemplateRwxAccess nsUserAccess, 
            TemplateRwxAccess nsPrivAccess, TemplateRwxAccess sUserAccess, TemplateRwxAccess sPrivAccess) {
        this.nsUserAccess = nsUserAccess;
        this.nsPrivAccess = nsPrivAccess;
        this.sUserAccess = sUserAccess;
        this.sPrivAccess = sPrivAccess;
        this.parent = parent;
    }
    
    /**
     * Wraps each of original's four accesses in a new TemplateRwxAccess instead of storing the
     * same references. The parent comes from the argument, not from original.
     */
    public DefaultTemplate(ITemplate original, TemplateConfig parent) {
        this.nsUserAccess = new TemplateRwxAccess(original.getNonSecureUserAccess());
        this.nsPrivAccess = new TemplateRwxAccess(original.getNonSecurePrivilegedAccess());
        this.sUserAccess = new TemplateRwxAccess(original.getSecureUserAccess());
        this.sPrivAccess = new TemplateRwxAccess(original.getSecurePrivilegedAccess());
        this.parent = parent;
    }
        
    @Override
    public @Nullable BigInteger getBitFieldValue(IRegBitFieldAPI regBitField) {
        // The offset is cast to int and must match a mapped key exactly. Unmapped offsets such as
        // 3 or 20 return null rather than zero, and the field width is ignored, so every non-null
        // answer is 0 or 1.
        IntSupplier value = offsetToValue.get((int) regBitField.getOffset());
        return value != null ? BigInteger.valueOf(value.getAsInt()) : null;
    }
    
    @Override
    public TemplateRwxAccess getNonSecureUserAccess() {
        return nsUserAccess;
    }
    
    @Override
    public TemplateRwxAccess getNonSecurePrivilegedAccess() {
        return nsPrivAccess;
    }
    
    @Override
    public TemplateRwxAccess getSecureUserAccess() {
        return sUserAccess;
    }
    
    @Override
    public TemplateRwxAccess getSecurePrivilegedAccess() {
        return sPrivAccess;
    }
    
    @Override
    public void setNonSecureUserAccess(TemplateRwxAccess nsUserAccess) {
        this.nsUserAccess = nsUserAccess;
    }
    
    @Override
    public void setNonSecurePrivilegedAccess(TemplateRwxAccess nsPrivAccess) {
        this.nsPrivAccess = nsPrivAccess;
    }
    
    @Override
    public void setSecureUserAccess(TemplateRwxAccess sUserAccess) {
        this.sUserAccess = sUserAccess;
    }
    
    @Override
    public void setSecurePrivilegedAccess(TemplateRwxAccess sPrivAccess) {
        this.sPrivAccess = sPrivAccess;
    }
    
    @Override
    public BigInteger getRegisterValue() {
        // ORs each set bit in at its offset. For example, non-secure user read and execute allowed
        // with the parent locked sets bits 0, 2 and 31, giving 0x80000005. Denied bits add
        // nothing, so map iteration order does not affect the result.
        BigInteger result = BigInteger.ZERO;
        
        for (Map.Entry<Integer, IntSupplier> entry : offsetToValue.entrySet()) {
            int offset = entry.getKey();
            int value = entry.getValue().getAsInt();
            if (value != 0) {
                result = result.or(BigInteger.valueOf(value).shiftLeft(offset));
            }
        }
        
        return result;
    }
    
    @Override
    public BigInteger getCompactRegisterValue() {
        BigInteger result = BigInteger.ZERO;
        
        // Packs the same twelve permission bits three per group with no gaps and no lock bit, so
        // secure privileged read lands at bit 11 instead of 14. If only that permission is
        // allowed, the result is 0x800. The map is rebuilt on every call.
        Map<Integer, IntSupplier> offsetMap = new HashMap<>();
        offsetMap.put(0, () -> nsUserAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(1, () -> nsUserAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(2, () -> nsUserAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(3, () -> nsPrivAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(4, () -> nsPrivAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(5, () -> nsPrivAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(6, () -> sUserAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(7, () -> sUserAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(8, () -> sUserAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(9, () -> sPrivAccess.getExecuteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(10, () -> sPrivAccess.getWriteAccess() == AccessType.ALLOW ? 1 : 0);
        offsetMap.put(11, () -> sPrivAccess.getReadAccess() == AccessType.ALLOW ? 1 : 0);
        
        for (Map.Entry<Integer, IntSupplier> entry : offsetMap.entrySet()) {
            int offset = entry.getKey();
            int value = entry.getValue().getAsInt();
            if (value != 0) {
                result = result.or(BigInteger.valueOf(value).shiftLeft(offset));
            }
        }

        
        return result;
    }
    
    @Override
    public TemplateRwxAccess getAccessFor(ISecurityLevel securityLevel) {
        // SECURE picks the secure pair and PRIVILEGED picks privileged within a pair; a level with
        // neither attribute gets the non-secure user access. For example, PRIVILEGED alone returns
        // the non-secure privileged access.
        if (securityLevel.hasAttribute(Attribute.SECURE)) {
            if (securityLevel.hasAttribute(Attribute.PRIVILEGED)) {
                return getSecurePrivilegedAccess();
            } 
            return getSecureUserAccess();
        } 
        if (securityLevel.hasAttribute(Attribute.PRIVILEGED)) {
            return getNonSecurePrivilegedAccess();
        } 
        return getNonSecureUserAccess();
    }
    
    @Override
    public void setAccessFor(ISecurityLevel securityLevel, TemplateRwxAccess access) {
        // Uses the same attribute selection as getAccessFor, so a value set here is what
        // getAccessFor later returns for the same level. Each branch returns, so exactly one field
        // is replaced.
        if (securityLevel.hasAttribute(Attribute.SECURE)) {
            if (securityLevel.hasAttribute(Attribute.PRIVILEGED)) {
                setSecurePrivilegedAccess(access);
                return;
            } 
            setSecureUserAccess(access);
            return;
        } 
        if (securityLevel.hasAttribute(Attribute.PRIVILEGED)) {
            setNonSecurePrivilegedAccess(access);
            return;
        } 
        setNonSecureUserAccess(access);
    }
    
    @Override
    public boolean hasAnyAccess() {
        // True if any of the four groups reports access, as decided by each TemplateRwxAccess.
        return nsUserAccess.hasAnyAccess() || sUserAccess.hasAnyAccess() || nsPrivAccess.hasAnyAccess() || sPrivAccess.hasAnyAccess();
    }
    
    @Override
    public List<TemplateRwxAccess> getAllAccesses() {
        // Order is non-secure user, non-secure privileged, secure user, secure privileged,
        // matching the first constructor's argument order. Arrays.asList returns a fixed-size
        // list.
        return Arrays.asList(nsUserAccess, nsPrivAccess, sUserAccess, sPrivAccess);
    }
    
    @Override
    public ITemplate merge(ITemplate other) {
        // Each group is combined with the matching group of other by mergeAsMostRestrictive, and a
        // null result throws NullPointerException here. The new template keeps this template's
        // parent, not other's.
        TemplateRwxAccess mergedNsUser = Objects.requireNonNull(TemplateRwxAccess.mergeAsMostRestrictive(nsUserAccess, other.getNonSecureUserAccess()));
        TemplateRwxAccess mergedNsPriv = Objects.requireNonNull(TemplateRwxAccess.mergeAsMostRestrictive(nsPrivAccess, other.getNonSecurePrivilegedAccess()));
        TemplateRwxAccess mergedSUser = Objects.requireNonNull(TemplateRwxAccess.mergeAsMostRestrictive(sUserAccess, other.getSecureUserAccess()));
        TemplateRwxAccess mergedSPriv = Objects.requireNonNull(TemplateRwxAccess.mergeAsMostRestrictive(sPrivAccess, other.getSecurePrivilegedAccess()));

        // Argument order must follow the constructor: nsUser, nsPriv, sUser, sPriv.
        return new DefaultTemplate(parent, mergedNsUser, mergedNsPriv, mergedSUser, mergedSPriv);
    }
    
    @Override
	public String toRwxString() {
		// If all four groups render the same, a single string is returned, such as "rwx" instead
		// of four copies. Otherwise all four are joined with ", " in the listed order.
		final List<String> values = Arrays.asList(nsUserAccess.toRwxString(), nsPrivAccess.toRwxString(), sUserAccess.toRwxString(),
				sPrivAccess.toRwxString());
		final String val1 = CollectionsUtils.safeGet(values, 0);
		for (int i = 1; i < values.size(); i++) {
			final String rwx = values.get(i);
			if (!rwx.equals(val1))
				return UtilsText.join(values,", ");
		}
		return UtilsText.safeString(val1);
	}
    
    @Override
    public String toString() {
        // Lists privileged before user within each domain, unlike the order used by toRwxString
        // and getAllAccesses.
        return String.format("%s [nsPrivAccess=%s, nsUserAccess=%s, sPrivAccess=%s, sUserAccess=%s]", getClass().getSimpleName(),
                nsPrivAccess.toRwxString(), nsUserAccess.toRwxString(), sPrivAccess.toRwxString(), sUserAccess.toRwxString());
    }

    @Override
	public TemplateConfig getParent() {
		return parent;
	}

    @Override
    public int hashCode() {
        // Parent is left out of both hashCode and equals, so templates with identical accesses
        // under different configs compare equal.
        return Objects.hash(nsPrivAccess, nsUserAccess, sPrivAccess, sUserAccess);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires the exact same runtime class, so a subclass instance never equals a
        // DefaultTemplate even when its accesses are equal.
        if (getClass() != obj.getClass())
            return false;
        DefaultTemplate other = (DefaultTemplate) obj;
        if (!Objects.equals(nsPrivAccess, other.nsPrivAccess))
            return false;
        if (!Objects.equals(nsUserAccess, other.nsUserAccess))
            return false;
        if (!Objects.equals(sPrivAccess, other.sPrivAccess))
            return false;
        if (!Objects.equals(sUserAccess, other.sUserAccess))
            return false;
        return true;
    }
}
