/*
 * Base for a block of memory regions. It holds start and end addresses as BigInteger values, a
 * flag for continuing memory indexing, a security level and the lock kept by ElementWithLock. It
 * also holds an optional access template, enable, exclusive access lock, semaphore and code region
 * element. The addresses reach XML only as the start and end attributes, through string getters
 * and setters that drop underscores, parse input with NumberFormatter and write the value back in
 * decimal. getRegion and getSize build a BigIntRegion from the two addresses on each call, so they
 * follow the current values. Equality covers the addresses and every element field, including the
 * lock.
 */
package com.ralvelor.swtools.tee.model.data.trust_model.regions;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.number.BigIntRegion;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;
import com.ralvelor.swtools.tee.model.data.trust_model.AccessTemplateRef;
import com.ralvelor.swtools.tee.model.data.trust_model.CodeRegion;
import com.ralvelor.swtools.tee.model.data.trust_model.ElementWithLock;
import com.ralvelor.swtools.tee.model.data.trust_model.Enable;
import com.ralvelor.swtools.tee.model.data.trust_model.ExclusiveAccessLock;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithCodeRegion;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEal;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithEnable;
import com.ralvelor.swtools.tee.model.data.trust_model.IElementWithSemaphore;
import com.ralvelor.swtools.tee.model.data.trust_model.SecurityLevel;
import com.ralvelor.swtools.tee.model.data.trust_model.Semaphore;

import java.math.BigInteger;
import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class MultipleRegionsBase extends ElementWithLock implements IElementWithEnable, IElementWithEal,
        IElementWithSemaphore, IElementWithCodeRegion {

    /**
     * Both addresses stay zero until the start and end attributes or other callers set them.
     */
    protected BigInteger startAddr = BigInteger.ZERO;
    protected BigInteger endAddr = BigInteger.ZERO;
    protected boolean continueMemoryIndexing = false;

    /**
     * Starts as a new SecurityLevel, so getSecurityLevel does not return null even when the
     * element is absent.
     */
    @Element(name = "security_level", required = false)
    private SecurityLevel securityLevel = new SecurityLevel();

    @Element(name = "access_template_ref", required = false)
    @Nullable
    private AccessTemplateRef accessTemplateRef;

    @Element(name = "enable", required = false)
    @Nullable
    protected Enable enable;

    @Element(name = "exclusive_access_lock", required = false)
    @Nullable
    protected ExclusiveAccessLock eal;

    @Element(name = "semaphore", required = false)
    @Nullable
    protected Semaphore semaphore;

    @Element(name = "code_region", required = false)
    @Nullable
    protected CodeRegion codeRegion;

    /**
     * Mapped through this getter and setter pair; false when the attribute is absent.
     */
    @Attribute(name = "continue_memory_indexing", required = false)
    public boolean isContinueMemoryIndexing() {
        return continueMemoryIndexing;
    }

    @Attribute(name = "continue_memory_indexing", required = false)
    public void setContinueMemoryIndexing(boolean continueIndexing) {
        this.continueMemoryIndexing = continueIndexing;
    }

    public SecurityLevel getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(SecurityLevel securityLevel) {
        this.securityLevel = securityLevel;
    }

    @Nullable
    public AccessTemplateRef getAccessTemplateRef() {
        return accessTemplateRef;
    }

    public void setAccessTemplateRef(@Nullable AccessTemplateRef accessTemplateRef) {
        this.accessTemplateRef = accessTemplateRef;
    }

    /**
     * Writes base-10 digits from BigInteger.toString, so 4096 comes out as 4096 whatever form the
     * input had.
     */
    @Attribute(name = "start", required = true)
    public String getStartStr() {
        return startAddr.toString();
    }

    /**
     * Underscores are stripped before parsing, so 1_000 reaches NumberFormatter as 1000; how other
     * forms are parsed is up to NumberFormatter.getBigInteger.
     */
    @Attribute(name = "start", required = true)
    public void setStartStr(String fromStr) {
        startAddr = NumberFormatter.getBigInteger(fromStr.replace("_", ""));
    }

    public BigInteger getStartAddr() {
        return startAddr;
    }

    @Attribute(name = "end", required = true)
    public String getEndStr() {
        return endAddr.toString();
    }

    @Attribute(name = "end", required = true)
    public void setEndStr(String endStr) {
        endAddr = NumberFormatter.getBigInteger(endStr.replace("_", ""));
    }

    public BigInteger getEndAddr() {
        return endAddr;
    }

    /**
     * How the size follows from start and end is decided by BigIntRegion.
     */
    public BigInteger getSize() {
        return getRegion().getSize();
    }

    public BigIntRegion getRegion() {
        return new BigIntRegion(getStartAddr(), getEndAddr());
    }

    @Override
    @Nullable
    public Enable getEnable() {
        return enable;
    }

    @Override
    public void setEnable(@Nullable Enable enable) {
        this.enable = enable;
    }

    @Override
    @Nullable
    public ExclusiveAccessLock getEal() {
        return eal;
    }

    @Override
    public void setEal(@Nullable ExclusiveAccessLock eal) {
        this.eal = eal;
    }

    /**
     * Hashes a subset of the fields that equals compares, so equal objects still hash alike.
     */
    @Override
    public int hashCode() {
        return super.hashCode() + Objects.hash(endAddr, startAddr, enable);
    }

    @Override
    @Nullable
    public Semaphore getSemaphore() {
        return semaphore;
    }

    @Override
    public void setSemaphore(@Nullable Semaphore semaphore) {
        this.semaphore = semaphore;
    }

    @Override
    @Nullable
    public CodeRegion getCodeRegion() {
        return codeRegion;
    }

    @Override
    public void setCodeRegion(@Nullable CodeRegion codeRegion) {
        this.codeRegion = codeRegion;
    }

    /**
     * Compares fields through their getters; subclasses such as MultipleRegions call this first
     * and then add their own fields.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        if (!super.equals(obj)) {
            return false;
        }
        MultipleRegionsBase other = (MultipleRegionsBase)obj;
        if (Objects.equals(getStartAddr(), other.getStartAddr()) && Objects.equals(getEndAddr(), other.getEndAddr()) &&
                Objects.equals(getSecurityLevel(), other.getSecurityLevel())
                && Objects.equals(getAccessTemplateRef(), other.getAccessTemplateRef())
                && Objects.equals(getEnable(), other.getEnable()) && Objects.equals(getLock(), other.getLock())
                && Objects.equals(getSemaphore(), other.getSemaphore()) && Objects.equals(getEal(), other.getEal())
                && Objects.equals(getCodeRegion(), other.getCodeRegion()))
            return true;
        return false;
    }

    @Override
    public String toString() {
        return String.format(
                "MultipleRegionsBase [%s, startAddr=%s, endAddr=%s, securityLevel=%s, accessTemplateRef=%s, enable=%s, eal=%s, semaphore=%s, codeRegion=%s]",
                super.toString(), startAddr, endAddr, securityLevel, accessTemplateRef, enable, eal, semaphore,
                codeRegion);
    }
}
