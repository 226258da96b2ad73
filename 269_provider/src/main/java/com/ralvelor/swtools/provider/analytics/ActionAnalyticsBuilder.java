/*
 * Fluent builder that collects a runnable, id, text, image, tooltip, style and enabled flag, then
 * creates a JFace action that runs the runnable and logs analytics. Callers start with empty() or
 * action(), chain setters that each return the same builder, and call build() last. A runnable
 * must be set before build().
 */
package com.ralvelor.swtools.provider.analytics;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.text.UtilsText;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;

public class ActionAnalyticsBuilder {

	@Nullable
	Runnable					fRunnable;
	@Nullable
	String						fId;																					
	@Nullable
	String						fText;
	@Nullable
	ImageDescriptor				fImage;
	/**
	 * Zero is passed as the Action style when style() is never called.
	 */
	int fStyle = 0;
	private String fToolTipText;
	private boolean fEnabled = true;

	@NonNull
	@SuppressWarnings("resource")
	public static ActionAnalyticsBuilder empty() {
		return new ActionAnalyticsBuilder();
	}

	@NonNull
	@SuppressWarnings("resource")
	public static ActionAnalyticsBuilder action(@NonNull Runnable runnable) {
		return empty().runnable(runnable);
	}

	@NonNull
	public ActionAnalyticsBuilder runnable(@NonNull Runnable runnable) {
		this.fRunnable = runnable;
		return this;
	}

	@NonNull
	public ActionAnalyticsBuilder id(@NonNull String id) {
		this.fId = id;
		return this;
	}

	@NonNull
	public ActionAnalyticsBuilder tooltip(@NonNull String tooltip) {
		this.fToolTipText = tooltip;
		return this;
	}

	@NonNull
	public ActionAnalyticsBuilder text(String text) {
		this.fText = text;
		assert fText != null;
		return this;
	}

	@NonNull
	public ActionAnalyticsBuilder image(@Nullable ImageDescriptor image) {
		this.fImage = image;
		return this;
	}

	@NonNull
	public IAction build() {
		final Runnable r = fRunnable;
		// empty() sets no runnable, so only action() or runnable() meets this precondition.
		assert r != null; // Always non-null with ok flow logic.

		// The anonymous action captures the runnable as it is at build time, so later builder
		// changes do not affect actions already built. Analytics are logged only after the
		// runnable returns normally.
		ActionWithAnalytics action = new ActionWithAnalytics(UtilsText.safeString(fText), fStyle) {
			@Override
			public void run() {
				r.run();
				logAnalytics();
			}
		};
		// A missing or empty id only produces a warning; the action is still built and given that
		// id.
		if(UtilsText.isEmpty(fId)) {
			LOGGER.log(Level.WARNING, "Empty id for action: {0}", fText);
		}
		action.setId(fId);
		action.setImageDescriptor(fImage);
		action.setToolTipText(fToolTipText);
		action.setEnabled(fEnabled);

		return action;
	}

	public @NonNull ActionAnalyticsBuilder style(int style) {
		this.fStyle = style;
		return this;
	}
	
	public @NonNull ActionAnalyticsBuilder enabled(boolean enabled) {
		this.fEnabled = enabled;
		return this;
	}
	
	private final Logger LOGGER = LogManager.getLogger(ActionAnalyticsBuilder.class); 

}
