/*
 * Contributes a migration provider from DEMO_SDK_1.0 to DEMO_SDK_2.0 and a migration entity bound
 * to it by providerId. It starts the entity and provider activators over their registry
 * implementations, then picks from MigrationCompatibilities the sequence named after the provider.
 * Projects and files are proxies located at one temporary .mex file. The sequence must match only
 * the project the provider accepts and give one step, whose diagnostic sits under a diagnostic
 * named after the sequence. When performed, that step must rewrite the file's sdk attribute to the
 * target id.
 */
package com.ralvelor.s32ds.cle.runtime.migration.compatibility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvelor.s32ds.cle.runtime.migration.diagnostic.MigrationDiagnostic;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.MigrationEntityRegistryImplementation;
import com.ralvelor.s32ds.cle.runtime.migration.internal.entity.core.MigrationEntityCoreActivator;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.MigrationProviderRegistryImpl;
import com.ralvelor.s32ds.cle.runtime.migration.internal.provider.core.MigrationProviderActivator;
import com.ralvelor.s32ds.cle.runtime.migration.provider.MigrationProvider;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationSequenceDescriptor;
import com.ralvelor.s32ds.cle.runtime.migration.sequence.MigrationStep;
import com.ralvelor.s32ds.testing.HeadlessPlatform;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * Project migration from one SDK to another: a migration provider contributed under the point
 * the provider plug-in reads becomes a sequence whose step is the configuration tools' entity,
 * which moves the project's .mex file to the target SDK.
 */
public class MigrationCompatibilitiesTest {

	/** The SDK's provider: a project with a .mex file can move. */
	public static class DemoSdkProvider implements MigrationProvider {
		/**
		 * Accepts or rejects by the project's name alone: "with_mex" passes, while "plain" gets an
		 * error status.
		 */
		@Override
		public IStatus checkMigrationConditions(String sourceId, String targetId, Map<String, Object> attributes) {
			IProject project = (IProject) attributes.get("s32ds.migration.payload.attributes.project");
			return project.getName().startsWith("with_mex") ? Status.OK_STATUS : Status.error("no .mex file");
		}
	}

	/**
	 * Builds a proxy of the given interface that answers the few resource calls listed below, uses
	 * identity for equals and hashCode, and returns null for every other method.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T resource(Class<T> type, String name, Path file, IResource... members) {
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> switch (method.getName()) {
			case "getName" -> name;
			// Takes the text after the last dot, so "with_mex.mex" gives "mex" and "with_mex"
			// gives null.
			case "getFileExtension" -> name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : null;
			case "getFullPath" -> IPath.fromOSString("/project/" + name);
			case "getLocation" -> IPath.fromOSString(file.toString());
			case "getLocationURI" -> file.toUri();
			case "members" -> members;
			case "isAccessible" -> true;
			case "hashCode" -> System.identityHashCode(proxy);
			case "equals" -> proxy == args[0];
			default -> null;
		});
	}

	@Test
	public void theProvidersSequenceMovesTheProjectsMexFileToTheTargetSdk() throws Exception {
		HeadlessPlatform.contribute("<plugin>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.migration.provider.core.migrationProvider'>"
				+ "<migrationprovider id='demo.sdk' name='DEMO SDK 1.0 to 2.0' sourceId='DEMO_SDK_1.0' targetId='DEMO_SDK_2.0'"
				+ " class='" + DemoSdkProvider.class.getName() + "'/></extension>"
				+ "<extension point='com.ralvelor.s32ds.cle.runtime.migration.entity.core.entities'>"
				+ "<migrationEntity id='demo.ct' name='Configuration tools files' providerId='demo.sdk' sourceId='DEMO_SDK_1.0'"
				+ " targetId='DEMO_SDK_2.0' class='com.ralvelor.s32ds.cle.uct.migration.entity.CTMigrationEntity'/></extension></plugin>");
		MigrationEntityCoreActivator entities = new MigrationEntityCoreActivator();
		MigrationProviderActivator providers = new MigrationProviderActivator();
		entities.start(HeadlessPlatform.context(new MigrationEntityRegistryImplementation()));
		providers.start(HeadlessPlatform.context(new MigrationProviderRegistryImpl()));
		// Both proxies below point at this file, whatever names they report.
		Path mex = Files.createTempFile("with_mex", ".mex");
		try {
			Files.writeString(mex, "<configuration sdk=\"DEMO_SDK_1.0\"/>");
			IProject project = resource(IProject.class, "with_mex", mex, resource(IFile.class, "with_mex.mex", mex));
			// Has the same location as the project above but another name and no members.
			IProject other = resource(IProject.class, "plain", mex);

			// Picked by the provider's name among all compatible migrations.
			MigrationSequenceDescriptor sequence = MigrationCompatibilities.getCompatibleMigration().stream()
					.filter(d -> d.getName().equals("DEMO SDK 1.0 to 2.0")).findFirst().get();
			assertTrue(sequence.getSequence().match(project, new MigrationDiagnostic(project)));
			assertFalse(sequence.getSequence().match(other, new MigrationDiagnostic(other)));

			MigrationDiagnostic diagnostic = new MigrationDiagnostic(project);
			List<MigrationStep> steps = sequence.getSequence().getMigrationSteps(project, diagnostic);
			// One step, from the one entity contributed for this provider.
			assertEquals(1, steps.size());
			// the step's diagnostic carries the action's own name, under the sequence's
			MigrationDiagnostic sequenceDiagnostic = diagnostic.getChildren().get(0);
			assertEquals("DEMO SDK 1.0 to 2.0", sequenceDiagnostic.getName());
			assertEquals("Configuration tools files", sequenceDiagnostic.getChildren().get(0).getName());
			steps.get(0).perform(new NullProgressMonitor());
			// Only the sdk attribute's value changes; the rest of the file is kept as written.
			assertEquals("<configuration sdk=\"DEMO_SDK_2.0\"/>", Files.readString(mex));
		} finally {
			// The file is deleted and the activators stopped in the reverse of their start order,
			// even when an assertion fails.
			Files.delete(mex);
			providers.stop(null);
			entities.stop(null);
		}
	}
}
