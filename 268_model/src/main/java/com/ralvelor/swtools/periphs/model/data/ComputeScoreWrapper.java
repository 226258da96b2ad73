/*
 * Pairs an optional OSGi version with a collection of revision strings and compares instances by
 * both fields. The static from factories build it from project components, SW components,
 * component references, supported SDK components or given values, turning an absent revision into
 * an empty list and a single revision into a one-element list.
 */
package com.ralvelor.swtools.periphs.model.data;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.expert.processordb.sdkcomponents.SupportedSdkComponent;
import com.ralvelor.swtools.kex.api.IComponentReference;
import com.ralvelor.swtools.provider.toolchainproject.ISdkComponentInProject;
import com.ralvelor.swtools.resourcetables.model.data.SWComponent;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.osgi.framework.Version;

/**
 * Read-only holder of the version and revisions of a component, built from the various component types.
 */
public class ComputeScoreWrapper {
	private static final Logger LOGGER = LogManager.getLogger(ComputeScoreWrapper.class);
	
	/**
	 * Null when the source gave no version or its version string could not be parsed.
	 */
	private @Nullable Version version;
	private Collection<String> revisions;

	protected ComputeScoreWrapper(@Nullable Version version, Collection<String> revisions) {
		this.version = version;
		this.revisions = revisions;
	}
	
	public @Nullable Version getVersion() {
		return version;
	}
	
	public Collection<String> getRevisions() {
		return revisions;
	}

	/**
	 * Both fields are compared with Objects.equals, so two null versions match; the revision
	 * collections decide equality through their own equals.
	 */
	@Override
	public boolean equals(@Nullable Object obj) {
		if (!(obj instanceof ComputeScoreWrapper)) {
			return false;
		}

		ComputeScoreWrapper other = (ComputeScoreWrapper) obj;
		if (Objects.equals(this.version,  other.version) && Objects.equals(this.revisions, other.revisions)) {
			return true;
		}
		
		return false;
	}

	/**
	 * Hashes the same two fields that equals compares, keeping the two consistent.
	 */
	@Override
	public int hashCode() {
		return Objects.hash(version, revisions);
	}

	/**
	 * Example: version 1.2.0 with revisions [r1] prints 1.2.0([r1]); with no revisions just 1.2.0;
	 * a null version prints null.
	 */
	@Override
	public String toString() {
		String revisionsString = getRevisions().isEmpty() ? "" : new StringBuilder("(").append(getRevisions()).append(")").toString();
		return new StringBuilder().append(getVersion()).append(revisionsString).toString();
	}

	
	/**
	 * A null or empty revision string yields no revisions; otherwise a one-element list.
	 */
	public static ComputeScoreWrapper from(ISdkComponentInProject projectComponent) {
		String revision = projectComponent.getRevision();
		List<String> revisionsList = Collections.emptyList();
		if (revision != null && !revision.isEmpty()) {
			revisionsList = Arrays.asList(revision);
		}

		return new ComputeScoreWrapper(projectComponent.getVersion(), revisionsList);
	}
	
	public static ComputeScoreWrapper from(SWComponent swComponent) {
		return new ComputeScoreWrapper(swComponent.getVersion(), swComponent.getRevisionsList());
	}

	/**
	 * A driver version string that Version.parseVersion rejects is logged and leaves the version
	 * null; the reference's revisions are used as given.
	 */
	public static ComputeScoreWrapper from(IComponentReference reference) {
		Version driverVersion = null;
		String driverVersionString = reference.getDriverVersion();
		try {
			driverVersion = Version.parseVersion(driverVersionString);
		} catch (IllegalArgumentException e) {
			LOGGER.log(Level.SEVERE, "[TOOL] Could not parse version out of string \"{0}\"", driverVersionString);
		}
		return new ComputeScoreWrapper(driverVersion, reference.getRevisions());
	}
	
	/**
	 * Only a null revision is dropped here; an empty string becomes a one-element list, unlike the
	 * project-component factory.
	 */
	public static ComputeScoreWrapper from(SupportedSdkComponent sdkComponent) {
		List<String> revisionsList = Collections.emptyList();
		String revisionStr = sdkComponent.getRevision();
		if (revisionStr != null) {
			revisionsList = Arrays.asList(revisionStr);
		}

		return new ComputeScoreWrapper(sdkComponent.getVersion(), revisionsList);
	}

	public static ComputeScoreWrapper from(@Nullable Version version, Collection<String> revisions) {
		return new ComputeScoreWrapper(version, revisions);
	}
	
	/**
	 * No revisions: an empty list, not null, so getRevisions and toString can always call isEmpty.
	 */
	public static ComputeScoreWrapper from(@Nullable Version version) {
		return new ComputeScoreWrapper(version, Collections.emptyList());
	}
}
