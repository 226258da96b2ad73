/*
 * Maps a peripheral's configuration on top of ElementWithId. It holds optional elements for the
 * security level, access template reference, enable, lock, semaphore and exclusive access lock,
 * plus an inferior flag. It serves as an ISlave to which every checker type applies. It fulfils
 * its element-with interfaces through plain field access.
 */
package com.ralvelor.swtools.tee.model.data.trust_model;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.tee.model.data.checker.CheckerType;

import java.util.Objects;

import org.simpleframework.xml.Attribute;
import org.simpleframework.xml.Element;

public class PeripheralModel extends ElementWithId implements ISlave, IElementWithLock, IElementWithEnable, IElementWithEal, IElementWithSemaphore {

	@Element(name = "security_level", required = false)
	private @Nullable SecurityLevel securityLevel = null;

	@Element(name = "access_template_ref", required = false)
	private @Nullable AccessTemplateRef accessTemplateRef;
	
	@Element(name = "enable", required = false)
	protected @Nullable Enable enable;
	
	@Element(name = "lock", required = false)
	private @Nullable Lock lock;

	@Element(name = "semaphore", required = false)
	private @Nullable Semaphore semaphore;

	@Element(name = "exclusive_access_lock", required = false)
	protected @Nullable ExclusiveAccessLock eal;

	/**
	 * A primitive field, so it is false unless the attribute sets it.
	 */
	@Attribute(name = "inferior", required = false)
	private boolean inferior;

	public @Nullable SecurityLevel getSecurityLevel() {
		return securityLevel;
	}

	/**
	 * True only when all six optional elements are null. The inferior flag and the id are not
	 * considered, so an inferior peripheral with no elements still counts as empty.
	 */
	public boolean isEmpty() {
		if (securityLevel == null &&
				accessTemplateRef == null &&
				enable == null &&
				lock == null &&
				semaphore == null &&
				eal == null) {
			return true;
		}
		return false;
	}

	public void setSecurityLevel(@Nullable SecurityLevel securityLevel) {
		this.securityLevel = securityLevel;
	}

	public @Nullable AccessTemplateRef getAccessTemplateRef() {
		return accessTemplateRef;
	}

	public void setAccessTemplateRef(@Nullable AccessTemplateRef accessTemplateRef) {
		this.accessTemplateRef = accessTemplateRef;
	}

	@Override
	public @Nullable Enable getEnable() {
		return enable;
	}

	@Override
	public void setEnable(@Nullable Enable enable) {
		this.enable = enable;
	}
	
	@Override
	public @Nullable Lock getLock() {
		return lock;
	}

	@Override
	public void setLock(@Nullable Lock lock) {
		this.lock = lock;
	}

	@Override
	public @Nullable Semaphore getSemaphore() {
		return semaphore;
	}

	@Override
	public void setSemaphore(@Nullable Semaphore semaphore) {
		this.semaphore = semaphore;
	}

	@Override
	public boolean isCheckerApplicable(CheckerType checkerType) {
		// Every checker type applies, whatever the argument.
		return true;
	}

	@Override
	public @Nullable ExclusiveAccessLock getEal() {
		return eal;
	}

	@Override
	public void setEal(@Nullable ExclusiveAccessLock eal) {
		this.eal = eal;
	}

	public boolean isInferior() {
		return inferior;
	}

	public void setInferior(boolean inferior) {
		this.inferior = inferior;
	}

	@Override
	public int hashCode() {
		// Adds only the security level to the superclass hash. Objects that equals accepts share
		// that level, so they still hash alike.
		return super.hashCode() + Objects.hash(securityLevel);
	}

	@Override
	public boolean equals(final @Nullable Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		final PeripheralModel other = (PeripheralModel) obj;
		// After super.equals succeeds, every optional element and the inferior flag must also
		// match.
		return Objects.equals(securityLevel, other.securityLevel)
				&& Objects.equals(accessTemplateRef, other.accessTemplateRef)
				&& Objects.equals(getEnable(), other.getEnable()) 
				&& Objects.equals(getLock(), other.getLock()) 
				&& Objects.equals(getSemaphore(), other.getSemaphore())
				&& Objects.equals(getEal(), other.getEal())
				&& isInferior() == other.isInferior();
	}

	@Override
	public String toString() {
		// Lists every field after the superclass text, with the inferior flag boxed for
		// formatting.
		return String.format("%s [%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%s, %s=%s]", PeripheralModel.class.getSimpleName(), super.toString(),
				"security_level", securityLevel,
				"access_template_ref", accessTemplateRef,			
				"enable", enable,
				"lock", lock,
				"semaphore", semaphore,
				"exclusive_access_lock", eal,
				"inferior", Boolean.valueOf(inferior));
	}
}
