package com.ralvelor.swtools.mem.validation.listeners;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.mem.validation.model.VSessionModel;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEvent;
import com.ralvelor.swtools.mem.validation.model.VSessionModel.VEventPhase;

/**
 * Receives validation session events; each listener returns its own result.
 */
public interface IValidationSessionEventListener {

	/**
	 * A callback for validation session event
	 * 
	 * @param model session model
	 * @param vEvent event that was sent
	 * @param phase event phase
	 */
	public VEventListenerResult onEvent(VSessionModel model, VEvent vEvent, VEventPhase phase);

	/**
	 * A token of single result. Considering multiple listeners attached to same
	 * event.
	 *
	 */
	class VEventListenerResult {

		/**
		 * May be null, as may phase and exception.
		 */
		@Nullable
		final public VEvent event;

		@Nullable
		final public VEventPhase phase;

		final public boolean passed;

		@Nullable
		final public Exception exception;

		/**
		 * Defaults to false when the four-argument constructor is used.
		 */
		final public boolean skip;

		public VEventListenerResult(@Nullable VEvent event, @Nullable VEventPhase phase, boolean passed,
				@Nullable Exception exception) {
			this(event, phase, passed, exception, false);
		}

		public VEventListenerResult(@Nullable VEvent event, @Nullable VEventPhase phase, boolean passed,
				@Nullable Exception exception, boolean skip) {
			super();
			this.event = event;
			this.phase = phase;
			this.passed = passed;
			this.exception = exception;
			this.skip = skip;
		}
	}
}
