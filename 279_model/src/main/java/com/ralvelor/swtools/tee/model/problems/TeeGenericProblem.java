package com.ralvelor.swtools.tee.model.problems;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.lang.ArraysUtils;
import com.ralvelor.swtools.tee.model.config.IProblematicConfig;
import com.ralvelor.swtools.validation.engine.GenericProblem;

import java.util.Collection;
import java.util.Collections;
import java.util.Objects;

/**
 * Used to create a problem for an item, for which validation fails.
 *
 * <pre>
 *   problem "severity":"Error", 
 *   resource "A resource name",
 *   label "Start Address",
 *   message "value is 0xFFF, but it should be > 0x1000",
 *   tooltip "not a tooltip but a message",
 * </pre>
 */
public class TeeGenericProblem extends GenericProblem implements ITeeGenericProblem {
	/**
	 * For example {@link TeeProblemType#TOOL_OFF}.
	 */
	private final TeeProblemType type;

	/**
	 * Not final and protected: subclasses may replace it, and getBoolOptionConfigToResolve reads
	 * it directly.
	 */
	protected Collection<? extends ITeeProblemResolution> resolutions;
	/**
	 * Not final and protected, so subclasses may replace it.
	 */
	protected IProblematicConfig config;
	private final ViewKind viewKind;

	public static enum ViewKind {
		/**
		 * A simple resource that is not displayed
		 */
		NO_VIEW,
		/**
		 * Displayed in the Security Access Configuration view
		 */
		SECURITY_ACCESS_CONFIGURATION,
		/**
		 * Displayed in the User Memory Regions view
		 */
		USER_MEMORY_REGIONS;
	}

	/**
	 * Kind of property or check a problem refers to. A resolution may carry one of these to say
	 * which property it sets.
	 */
	public static enum TeeProblemType {
		TOOL_OFF,
		MCU_UNSUPPORTED,
		TOOLCHAIN_NOT_SECURE,

		MEMORY_ADDRESS,
		MEMORY_OFFSET,
		MEMORY_SIZE,
		MEMORY_END_ADDRESS,
		MEMORY_SEC_LEVEL,
		MEMORY_NAME,
		MEMORY_DESCRIPTION,
		MEMORY_INDEX,
		MEMORY_ENCRYPT_ENABLED,
		MEMORY_ENABLED,

		PERIPHERAL_LOCK,
		SEMAPHORE,
		CODE_REGION,
		USER_ACCESS,
		GLOBAL_OPTION,
		TEMPLATE_REF,

		DID,
		DID_SELECT,
		TSM,
		INTERRUPT_HANDLING,
		SECURITY_MISMATCH,
		PIN_MASK,
		MEMORY_ATTRIBUTE,
		EXECUTABLE,
		SHAREABLE,
		ACCESS_PERMISSIONS,
		OUTER_ATTRIBUTE,
		OUTER_RW_ATTRIBUTE,
		INNER_ATTRIBUTE,
		INNER_RW_ATTRIBUTE,
		DEVICE_ATTRIBUTES,
		MEMORY_TYPE,
		SUB_REGION_DISABLE,

		OUTER_CACHEABLE_HINT,
		OUTER_WRITE_BACK_HINT,
		OUTER_READ_ALLOCATION_HINT,
		OUTER_WRITE_ALLOCATION_HINT,
		OUTER_TRANSIENT_HINT,
		INNER_CACHEABLE_HINT,
		INNER_WRITE_BACK_HINT,
		INNER_READ_ALLOCATION_HINT,
		INNER_WRITE_ALLOCATION_HINT,
		INNER_TRANSIENT_HINT,
		ID,
		/**
		 * A federated problem: the master is actually pointed by multiple domains
		 */
		MASTER_DOMAIN_ASSIGNMENT,
		/**
		 * A subsystem-wide problem: the master is not pointed by any domain at all. Messages for this type should
		 * always contain a <code>{0}</code> macro, replaced by the master name.
		 */
		MASTER_DOMAIN_AVAILABILITY,
		NAME,
		ENABLED,

		/**
		 * Bus master exclusive access lock
		 */
		EXCLUSIVE_ACCESS_LOCK,
		CROSSBAR_SWITCH_PRIORITY;

	}

	/**
	 * "TEE" is passed twice and the message is passed twice. In the class example the message also
	 * serves as the tooltip. The resolutions collection is stored as given and is compared in
	 * equals.
	 */
	public TeeGenericProblem(int level, TeeProblemType type, String resource, String message, IProblematicConfig config,
			Collection<? extends ITeeProblemResolution> resolutions, ViewKind viewKind) {
		super("TEE", level, message, "TEE", resource, message);
		this.type = type;
		this.resolutions = resolutions;
		this.viewKind = viewKind;
		this.config = config;
	}

	public TeeGenericProblem(final int level, final TeeProblemType type, final String resource, final String message,
			final IProblematicConfig config, @Nullable final ITeeProblemResolution resolution,
			ViewKind viewKind) {
		// Wraps the single resolution as a collection, so getResolutions and equals handle one or
		// many resolutions alike.
		this(level, type, resource, message, config, ArraysUtils.asListOfNonNulls(resolution), viewKind);
	}

	public TeeGenericProblem(final int level, final TeeProblemType type, final String resource, final String message,
			final IProblematicConfig config, ViewKind viewId) {
		// The resulting problem has no resolutions.
		this(level, type, resource, message, config, Collections.emptyList(), viewId);
	}

	@Override
	public TeeProblemType getType() {
		return type;
	}

	@Override
	public Collection<? extends ITeeProblemResolution> getResolutions() {
		return resolutions;
	}

	@Override
	public IProblematicConfig getConfig() {
		return config;
	}

	@Override
	public ViewKind getViewKind() {
		return viewKind;
	}

	@Override
	public int hashCode() {
		// Resolutions are left out of the hash. Equal problems still hash alike, because equality
		// also requires the same type.
		return super.hashCode() + type.hashCode();
	}

	/**
	 * Defines that 2 problems are equals, if they have the same {@link #getMessage() message}, the same
	 * {@link #getType() type}, and the same {@link #getResolutions() resolutions}.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (!super.equals(obj)) {
			return false;
		}
		assert obj != null;
		// The cast relies on super.equals having rejected objects of any other type.
		TeeGenericProblem other = (TeeGenericProblem) obj;

		// Resolutions are compared with collection equality, so each resolution's own equals
		// decides the result.
		if (Objects.equals(type, other.type) && Objects.equals(resolutions, other.resolutions)) {
			return true;
		}
		return false;
	}
}
