/*
 * Turns p2 installable units into modular pack objects and handles the repository loading and
 * update lookups around them. createModularPackByIInstableUnit is the main path: it takes a root
 * unit that carries the pack id property, drops it if OS or architecture don't match, fills a pack
 * from the unit's properties, then finds the matching feature group unit and lets readSubUnit add
 * requirements, third-party ids, features and licenses. getInstalledUnit feeds that path from the
 * running profile, and getUpdateModularPack feeds it from known repositories.
 * loadMetadataRepository and checkForUpdates share the "overlapHttp" configuration flag, which
 * switches repository URIs from http to https. addLastPack keeps only the newest of equal packs in
 * a set.
 */
package com.ralvelor.s32ds.rcp.modular.internal.core;

import com.ralvelor.s32ds.rcp.modular.HWDevice;
import com.ralvelor.s32ds.rcp.modular.HWFamily;
import com.ralvelor.s32ds.rcp.modular.ModularFactory;
import com.ralvelor.s32ds.rcp.modular.ModularFeature;
import com.ralvelor.s32ds.rcp.modular.ModularObject;
import com.ralvelor.s32ds.rcp.modular.ModularPack;
import com.ralvelor.s32ds.rcp.modular.internal.CompatibilitiesModularUtils;
import com.ralvelor.s32ds.rcp.modular.internal.ModularFeatureImplementation;
import com.ralvelor.s32ds.rcp.modular.internal.ModularPackImplementation;
import com.ralvelor.s32ds.rcp.modular.internal.core.exception.ModularException;

import java.lang.module.ModuleDescriptor;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.preferences.ConfigurationScope;
import org.eclipse.equinox.p2.core.IProvisioningAgent;
import org.eclipse.equinox.p2.engine.IProfile;
import org.eclipse.equinox.p2.engine.IProfileRegistry;
import org.eclipse.equinox.p2.engine.ProvisioningContext;
import org.eclipse.equinox.p2.metadata.IInstallableUnit;
import org.eclipse.equinox.p2.metadata.ILicense;
import org.eclipse.equinox.p2.metadata.IRequirement;
import org.eclipse.equinox.p2.metadata.Version;
import org.eclipse.equinox.p2.planner.IPlanner;
import org.eclipse.equinox.p2.query.IQuery;
import org.eclipse.equinox.p2.query.IQueryResult;
import org.eclipse.equinox.p2.query.IQueryable;
import org.eclipse.equinox.p2.query.QueryUtil;
import org.eclipse.equinox.p2.repository.artifact.IArtifactRepositoryManager;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepository;
import org.eclipse.equinox.p2.repository.metadata.IMetadataRepositoryManager;
import org.eclipse.osgi.util.NLS;
import org.osgi.service.prefs.BackingStoreException;
import org.osgi.service.prefs.Preferences;

/**
 * Utility class for modular pack support
 *
 */
public class ModularUtils {

	private static final String HTTPS_SCHEME = "https"; //$NON-NLS-1$
	/**
	 * getInstallUnit matches this as a substring of a unit id, as the fallback when no feature
	 * group unit is found for a pack.
	 */
	private static final String PRODUCT_FEATURE = "product.feature"; //$NON-NLS-1$
												
	/*
	 * Pack and feature metadata
	 */
	public static final String DF_LT = "df_LT."; //$NON-NLS-1$
	
	/**
	 * Feature-level property keys carry the DF_LT prefix and are read from the requirement units
	 * in readSubUnit, unlike the pack keys below, which are read from the pack's root unit.
	 */
	public static final String MODULAR_META_MODEL_READER_FEATURE_DESCRIPTION = DF_LT + "description"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_FEATURE_NAME = DF_LT + "featureName"; //$NON-NLS-1$

	/**
	 * Pack-level property keys read from a pack's root unit in createModularPackByIInstableUnit;
	 * MODULAR_META_MODEL_READER_PACK_ID also marks which units are pack roots at all.
	 */
	public static final String MODULAR_META_MODEL_READER_PACK_DESCRIPTION = "com.ralvelor.s32ds.pack.description"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_ICON = "com.ralvelor.s32ds.pack.icon"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_VERSION = "com.ralvelor.s32ds.pack.version"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_UNISTALLABLE = "com.ralvelor.s32ds.pack.uninstallable"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_NAME = "com.ralvelor.s32ds.pack.name"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_ID = "com.ralvelor.s32ds.pack.id"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_ERROR_DETAILS = "com.ralvelor.s32ds.pack.error.details"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_CLL_LICENSE = "com.ralvelor.s32ds.pack.licenseinfo"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_OS = "com.ralvelor.s32ds.pack.os"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_ARCHITECTURE = "com.ralvelor.s32ds.pack.architecture"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_HARDWARE = "com.ralvelor.s32ds.pack.hardware"; //$NON-NLS-1$
	public static final String MODULAR_META_MODEL_READER_PACK_CATEGORY = "com.ralvelor.s32ds.pack.category"; //$NON-NLS-1$

	/**
	 * The two suffixes map a root unit id to its group unit id and back, e.g. "abc.feature_root"
	 * becomes "abc.feature.feature.group", and the reverse.
	 */
	public static final String INSTALLER_FEATURE_GROUP_SUFFIX = "feature.feature.group"; //$NON-NLS-1$
	public static final String INSTALLER_FEATUR_ROOT_SUFFIX = "feature_root"; //$NON-NLS-1$

	/**
	 * Value format is the same as the hardware property: groups split by ';', each a name followed
	 * by a bracketed comma list, e.g. "prodA[1.0,2.0];prodB[3.0]".
	 */
	public static final String MODULAR_META_MODEL_READER_PACKSUPPORT_PRODUCTS = "com.ralvelor.s32ds.pack.support.products"; //$NON-NLS-1$
	
	/*
	 * Operation system architecture
	 */
	 
	public static final String OS_WIN = "win32"; //$NON-NLS-1$
	/**
	 * Compared against Platform.getOS() and Platform.getOSArch() in isAcceptableOS and
	 * isAcceptableAtrchitecture; only these four values are checked.
	 */
	public static final String OS_LINUX = "linux"; //$NON-NLS-1$

	public static final String OS_ARCHITECTURE_x86 = "x86";  //$NON-NLS-1$
	public static final String OS_ARCHITECTURE_x86_64 = "x86_64"; //$NON-NLS-1$


	/**
	 * Group 1 is the greedy text before the last '[' that has a ']' after it, and group 2 is the
	 * bracketed rest, e.g. "famA[d1,d2]" gives "famA" and "[d1,d2]".
	 */
	private static final String GROUP_PARAMETRS_PATTERN = "(.*)(\\[.*\\])"; //$NON-NLS-1$
	private static final String GROUP_SPLITTER = ";"; //$NON-NLS-1$
	private static final String ELEMENT_SPLITTER = ","; //$NON-NLS-1$

	private ModularUtils() {
	}

	/**
	 * Returns metadata repository from given URI or null in case of failure
	 * 
	 * @param uri                 uri of metadata repository
	 * @param metaRepositorymanager
	 * @param progressMonitor
	 * @return metadata repository instance or null
	 */
	public static IMetadataRepository loadMetadataRepository(URI uri, IMetadataRepositoryManager metaRepositorymanager,
			IProgressMonitor progressMonitor) {
			
		// The "overlapHttp" flag is stored in configuration scope. Once one repository has loaded
		// only over https, every later load in this installation, and checkForUpdates, rewrites
		// http URIs to https up front.
		Preferences node = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
		// Read fresh on every call, so a flag written by an earlier load in this installation
		// applies at once.
		boolean overlapHttp = node.getBoolean("overlapHttp", false); //$NON-NLS-1$
		IMetadataRepository repo = null;
		// One hundred ticks, split as 50 for the first read and 50 for the https retry;
		// checkCanceled throws OperationCanceledException if the monitor is already cancelled.
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, 100).checkCanceled();
		
		if(overlapHttp) {
			try {
				// Only http URIs are rewritten, and every component other than the scheme is
				// carried over. On a syntax error the original URI is kept and read as given.
				uri = toHttps(uri);
			} catch (URISyntaxException e) {
				ModularInstallerActivator.getInstance().logError(e.getMessage()); 
			}
		}
		
		// With the flag set, this is the only attempt, made on the rewritten URI.
		repo = readRepo(uri, metaRepositorymanager, subMonitor.split(50));
		
		// The https retry happens only for an http URI and only when the flag was not already set.
		// When it was set, the first attempt was already https and a failure returns null without
		// a second try.
		if(repo == null && !overlapHttp && "http".equalsIgnoreCase(uri.getScheme())) { //$NON-NLS-1$
			ModularInstallerActivator.getInstance().logWarning(
					ModularMessages.bind(ModularMessages.ModularUtils_OverlapMessage, uri.toString())); 
			try {
				uri = toHttps(uri);
				
				repo = readRepo(uri, metaRepositorymanager, subMonitor.split(50));
				if(repo != null) {
					// Persisting the flag makes every later load and checkForUpdates start from
					// https, so the failing http attempt is not repeated.
					node.putBoolean("overlapHttp", true); //$NON-NLS-1$
					try {
						// flush writes the node to its backing store; if that fails the error is
						// only logged and the repository is still returned.
						node.flush();
					} catch (BackingStoreException backingStoreException) {
						ModularInstallerActivator.getInstance().logError(backingStoreException.getMessage());
					}
				}
				
			} catch (URISyntaxException uriSyntaxException) {
				ModularInstallerActivator.getInstance().logError(uriSyntaxException.getMessage());
			}
		}
		
		// Null when every attempt made here failed to produce a repository.
		return repo;
	}

	/**
	 * Returns an http URI with the https scheme; every other component is carried over. A URI
	 * with any other scheme is returned as it is.
	 */
	public static URI toHttps(URI uri) throws URISyntaxException {
		if(!"http".equalsIgnoreCase(uri.getScheme())) { //$NON-NLS-1$
			return uri;
		}
		return new URI(HTTPS_SCHEME, uri.getUserInfo(), uri.getHost(), uri.getPort(), uri.getPath(), uri.getQuery(),
				uri.getFragment());
	}

	/**
	 * Runs one load attempt with the timeout settings read from the same configuration node on
	 * each call; useTimeout defaults to false and timeoutValue to 0 when unset.
	 */
	private static IMetadataRepository readRepo(URI uri, IMetadataRepositoryManager metaRepositorymanager,
			IProgressMonitor progressMonitor) {
		
		Preferences node = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
		boolean useTimeOut = node.getBoolean("useTimeout", false); //$NON-NLS-1$
		int timeout = node.getInt("timeoutValue", 0); //$NON-NLS-1$
		
		// URIs without a host, such as file URIs, fall back to the raw scheme-specific part for
		// the job name, e.g. "/repo/path" for file:/repo/path.
		String jobBindingName = uri.getHost() != null ? uri.getHost() : uri.getRawSchemeSpecificPart();
		
		LoadRepositoryOperation loadRepositoryJob = new LoadRepositoryOperation(
				NLS.bind(ModularMessages.ModularUtils_LoadRepositoryJobName,
				jobBindingName), uri, metaRepositorymanager, useTimeOut, timeout);

		// The operation is run with the caller's monitor and its result read as soon as run
		// returns.
		loadRepositoryJob.run(progressMonitor);
		
		return loadRepositoryJob.getMetadataRepository();
	}
	
	/**
	 * Return feature.feature.group installable unit by feature_root unit
	 * 
	 * @param queryable
	 * @param unit
	 * @param progressMonitor
	 * @return feature.feature.group installable unit
	 */
	public static IInstallableUnit getFeatureGroupInstalledUnitByRootInstalledUnit(
			IQueryable<IInstallableUnit> queryable, IInstallableUnit unit, IProgressMonitor progressMonitor) {
		IInstallableUnit firstFoundUnit = null;
		
		// Converted without ticks, so this only checks for cancellation before the query and
		// passes the monitor on.
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor).checkCanceled();

		// A null unit, or one whose id does not end with the root suffix, leads to null.
		if ((unit != null) && (unit.getId().endsWith(INSTALLER_FEATUR_ROOT_SUFFIX)) ) {
			// The id is cut at the first occurrence of "feature_root" and the group suffix
			// appended, e.g. "abc.feature_root" becomes "abc.feature.feature.group".
			String id = unit.getId().substring(0, unit.getId().indexOf(INSTALLER_FEATUR_ROOT_SUFFIX)) + INSTALLER_FEATURE_GROUP_SUFFIX;
			Version version = unit.getVersion();
			// Scans every unit of the queryable, so the cost grows with its size on each call.
			for (IInstallableUnit iInstallableUnit : queryable.query(QueryUtil.ALL_UNITS, subMonitor)) {
				if (id.equals(iInstallableUnit.getId())) {
					// An exact version match returns at once; otherwise the first unit found with
					// the id is kept, e.g. a root at 1.2.0 with group units 1.1.0 and 1.2.0 yields
					// 1.2.0, and with only 1.1.0 yields 1.1.0.
					if(version != null && ( version.equals(iInstallableUnit.getVersion()) )) {
						return iInstallableUnit;
					}

					if(firstFoundUnit == null) {
						firstFoundUnit = iInstallableUnit;
					}
				}
			}
			return firstFoundUnit;
		}
		return firstFoundUnit;
	}

	/**
	 * Get all requirement of installable unit
	 * 
	 * @param picker
	 * @param installableUnit
	 * @param progressMonitor
	 * @return unit
	 */
	public static Set<IInstallableUnit> getRequirementsUnit(IQueryable<IInstallableUnit> picker,
			IInstallableUnit installableUnit, IProgressMonitor progressMonitor) {
		// Requirements and meta-requirements are merged into one set so a requirement present in
		// both is queried once.
		Set<IRequirement> requirements = new HashSet<IRequirement>();
		requirements.addAll(installableUnit.getRequirements());
		requirements.addAll(installableUnit.getMetaRequirements());
		Set<IInstallableUnit> installableUnits = new HashSet<IInstallableUnit>();
		for (IRequirement req : requirements) {
			// Each requirement's match expression becomes a query; every unit in picker that
			// satisfies any requirement is collected, so several versions of one id can all be
			// included.
			IQuery<IInstallableUnit> query = QueryUtil.createMatchQuery(req.getMatches());
			IQueryResult<IInstallableUnit> matches = picker.query(query, progressMonitor);
			for (IInstallableUnit unit : matches) {
				installableUnits.add(unit);
			}
		}
		return installableUnits;
	}

	/**
	 * Get installable units of the given ModularPacks
	 * 
	 * @param modularObjects
	 * @param progressMonitor
	 * @return collection of installable units
	 */
	public static Collection<IInstallableUnit> getInstallUnitByURI(Set<ModularPack> modularObjects,
			IProgressMonitor progressMonitor, ModularMetaModelReader metaModelReader, IProvisioningAgent agent) {
		// Collects each pack's stored installable unit into a list in the set's iteration order.
		return modularObjects.stream().map(p -> p.getInstallableUnit()).collect(Collectors.toList());
	}

	private static Optional<IInstallableUnit> getSubUnit(IProgressMonitor progressMonitor,
			IQueryResult<IInstallableUnit> query, IInstallableUnit q) {
		// A null query yields empty, which createModularPackByIInstableUnit turns into a
		// ModularException.
		if (query != null) {
			return Optional.ofNullable(ModularUtils.getFeatureGroupInstalledUnitByRootInstalledUnit(query, q, progressMonitor));
		}
		return Optional.empty();
	}

	private static void readSubUnit(IInstallableUnit groupUnit, IProgressMonitor progressMonitor, URI uri,
			IQueryResult<IInstallableUnit> query, ModularPack modularPack) {
		// The group unit, its id and version are recorded on the pack before the requirement data
		// below is added.
		ModularFactory.FACTORY.setIInstallableUnitToPack(modularPack, groupUnit);
		ModularFactory.FACTORY.setP2FeatureIdToPack(modularPack, groupUnit.getId());
		ModularFactory.FACTORY.setP2FeatureVersionToPack(modularPack, groupUnit.getVersion().toString());
		
		/*
		 * Adding all installableUnits from requirement to modularPack
		 */		
		Set<IInstallableUnit> requirementsUnit = ModularUtils.getRequirementsUnit(query, groupUnit, progressMonitor);
		ModularFactory.FACTORY.addRequarementIInstallableUnitsToModularPack(modularPack, requirementsUnit);
		
		/*
		 * Adding all thirdPartyIds information to modularPack
		 */
		final int nameParametIndex = 0;
		// Takes the first parameter of each requirement's match expression as a name; expressions
		// without parameters are skipped, and the set drops duplicates.
		Set<String> requirementNameSet = Stream.concat(groupUnit.getRequirements().stream(),groupUnit.getMetaRequirements().stream())
		.map( req -> req.getMatches())
		.filter( match -> match.getParameters().length > 0)
		.map( match -> {
			return match.getParameters()[nameParametIndex].toString();
			})
		.collect(Collectors.toSet());
		
		ModularFactory.FACTORY.addAllthirdPartyIds(modularPack, requirementNameSet);
		
		/*
		 * Adding all information of modularFeatures to modularPack
		 */
		for (IInstallableUnit iInstallableUnit : requirementsUnit) {
			// Every requirement unit becomes a feature tagged with the repository URI, which is
			// null for installed packs.
			ModularFeature feature = ModularFactory.FACTORY.createFeature(iInstallableUnit.getId(),
					iInstallableUnit.getProperty(ModularUtils.MODULAR_META_MODEL_READER_FEATURE_NAME),
					iInstallableUnit.getProperty(ModularUtils.MODULAR_META_MODEL_READER_FEATURE_DESCRIPTION),
					iInstallableUnit.getVersion().toString(), uri);
			// Only implementation features with a non-empty description get their licenses and are
			// added to the pack; the rest are dropped.
			if (feature instanceof ModularFeatureImplementation
					&& feature.getDescription() != null && !feature.getDescription().isEmpty()) {
				
				for (ILicense iLicense : iInstallableUnit.getLicenses()) {
					ModularFeatureImplementation featureImplementation = (ModularFeatureImplementation) feature;
					featureImplementation.addLicense(iLicense);
				}

				ModularFactory.FACTORY.addModularFeatureToPack(feature, modularPack);
			}

			// A license property on any requirement unit is added to the pack under the pack's
			// name, whether or not that unit's feature was added.
			String cllLicense = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_CLL_LICENSE);
			if (cllLicense != null && !cllLicense.isEmpty() && modularPack instanceof ModularPackImplementation) {
				ModularPackImplementation modPackImpl = (ModularPackImplementation) modularPack;
				modPackImpl.addModularLicense(cllLicense, modularPack.getName());
			}

		}
	}

	/**
	 * Get all ModularPack's installed
	 * 
	 * @param profileRegistry
	 * @param progressMonitor
	 * @return collection of ModularPack
	 */
	public static Collection<ModularPack> getInstalledUnit(IProfileRegistry profileRegistry,
			IProgressMonitor progressMonitor) {

		// Both early exits return an immutable empty set.
		if (profileRegistry == null)
			return Collections.emptySet();

		// Two ticks: one is used after the profile query, and each pack's split draws from the
		// remaining one.
		SubMonitor subMonitor = SubMonitor.convert(progressMonitor, 2).checkCanceled();

		// A hash set, so packs that are equal by their equals method are kept once.
		Collection<ModularPack> modularObjects = new HashSet<ModularPack>();

		// SELF names the profile of the running system.
		IProfile profile = profileRegistry.getProfile(IProfileRegistry.SELF);

		if (profile == null) {
			return Collections.emptySet();
		}

		IQueryResult<IInstallableUnit> queryResult = profile.query(QueryUtil.ALL_UNITS, subMonitor);

		subMonitor.worked(1);
		
		for (IInstallableUnit iInstallableUnit : queryResult) {
			// Only units carrying the pack id property are pack roots; all others are skipped here
			// and reached only as group or requirement units.
			if (iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_ID) == null) {
				continue;
			}
			try {
				// The whole profile result is passed so the group unit and requirements are looked
				// up among all installed units; the URI is null because the pack is not tied to a
				// repository.
				createModularPackByIInstableUnit(iInstallableUnit, queryResult, subMonitor.split(1), null)
						.ifPresent(modularObjects::add);
			} catch (ModularException e) {
				// mark the workspace root
				IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
				// A malformed pack is reported as a marker on the workspace root and in the log,
				// and the loop goes on with the remaining units.
				ModularInstallerMarker.createMarker(root, e.getMessage());
				ModularInstallerActivator.getInstance().logError(e.getMessage());
			}
		}
		
		subMonitor.worked(1);
		
		return modularObjects;
	}

	/**
	 * Create ModularPack from its feature_root installable unit
	 * 
	 * @param iInstallableUnit
	 * @param query
	 * @param monitor
	 * @param uri
	 * @return ModularPack, or empty if unit is null or not acceptable for this platform
	 */
	public static Optional<ModularPack> createModularPackByIInstableUnit(IInstallableUnit iInstallableUnit,
			IQueryResult<IInstallableUnit> query, IProgressMonitor monitor, URI uri)
			throws ModularException, OperationCanceledException {
		
		// Throws OperationCanceledException if the monitor is already cancelled.
		SubMonitor subMonitor = SubMonitor.convert(monitor, 2).checkCanceled();
		
		if (iInstallableUnit != null) {
			// check iInstallableUnits for os and architecture
			if (!isAcceptableOS(iInstallableUnit) || !isAcceptableAtrchitecture(iInstallableUnit))
				return Optional.empty();
			// All unit properties are passed along as well as the picked name, description and
			// version.
			ModularPack modularPack = ModularFactory.FACTORY.createPack(
					iInstallableUnit.getProperty(ModularUtils.MODULAR_META_MODEL_READER_PACK_ID),
					iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_NAME),
					iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_DESCRIPTION),
					iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_VERSION), uri,
					iInstallableUnit.getProperties());

			// Packs that are not ModularPackImplementation are returned bare, without icon,
			// licenses, hardware, categories or the group unit lookup.
			if (modularPack instanceof ModularPackImplementation) {
				ModularPackImplementation packImplementation = ((ModularPackImplementation) modularPack);
				String iconB64 = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_ICON);

				if (iconB64 != null && !iconB64.isEmpty()) {
					ModularFactory.FACTORY.setIconToModularPack(packImplementation, iconB64);
				}

				String errorMessage = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_ERROR_DETAILS);
				if (errorMessage != null && !errorMessage.isEmpty()) {
					ModularFactory.FACTORY.setErrorMessageToModularPack(packImplementation, errorMessage);
				}

				for (ILicense iLicense : iInstallableUnit.getLicenses()) {
					packImplementation.addLicense(iLicense);
				}
				
				String cllLicense = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_CLL_LICENSE);
				if (cllLicense != null && !cllLicense.isEmpty()) {
					packImplementation.addModularLicense(cllLicense, modularPack.getName());
				}

				String isUninstall = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_UNISTALLABLE);
				if (isUninstall != null && !isUninstall.isEmpty()) {
					packImplementation.setUninstall(Boolean.parseBoolean(isUninstall));
				}

				String hardware = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_HARDWARE);
				if (hardware != null && !hardware.isEmpty()) {
					setHardwareToModularPack(hardware, modularPack);
				}

				String supportProducts = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACKSUPPORT_PRODUCTS);
				if (supportProducts != null && !supportProducts.isEmpty()) {
					setSupportProductsToModularPack(supportProducts, modularPack);
				}

				// Called even for a null or empty property, in which case categories come from
				// CompatibilitiesModularUtils instead.
				setCategoryToModularPack(iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_CATEGORY),
						modularPack);

				// A root unit without a matching group unit is rejected with a ModularException
				// naming the pack, and no pack is returned for it.
				IInstallableUnit groupUnit = getSubUnit(subMonitor, query, iInstallableUnit).orElseThrow(
						() -> new ModularException(ModularMessages.bind(
								ModularMessages.ModularUtils_IncorrectPackageStructure, modularPack.getName())));
				readSubUnit(groupUnit, subMonitor, uri, query, modularPack);
				// Stores the raw icon property, which may be null or empty, after the group unit
				// data has been read.
				packImplementation.setIcon(iconB64);
			}
			return Optional.of(modularPack);
		} else {
			return Optional.empty();
		}
	}

	private static void setCategoryToModularPack(String property, ModularPack modularPack) {
		if (property != null && !property.isEmpty()) {

			// Only the whole string is trimmed and empty entries dropped, e.g. " a,b,,c " gives a,
			// b and c, while "a, b" gives "a" and " b" with its leading space.
			Arrays.asList(property.trim().split(ELEMENT_SPLITTER)).stream()
					.filter(category -> !category.isEmpty())
					.forEach(category -> ModularFactory.FACTORY.addCategoryToPack(modularPack, category));
		} else {
			// Fallback used only when the pack declares no category property.
			Set<String> compatibleCategories = CompatibilitiesModularUtils.getCompatibleCategories(modularPack);
			if (!compatibleCategories.isEmpty()) {
				compatibleCategories
						.forEach(category -> ModularFactory.FACTORY.addCategoryToPack(modularPack, category));
			}
		}
	}

	/**
	 * Parses "famA[d1,d2];famB[d3]" into one HWFamily per group, each holding its devices, and
	 * adds every family to the pack.
	 */
	private static void setHardwareToModularPack(String hardware, ModularPack modularPack) {
		String str = hardware;
		String[] split = str.split(GROUP_SPLITTER);
		Pattern pattern = Pattern.compile(GROUP_PARAMETRS_PATTERN);
		for (String part : split) {
			try {
				Matcher matcher = pattern.matcher(part);
				if (matcher.groupCount() != 2)
					return;
				// A part with no bracketed list does not match and is skipped without a log entry.
				if (matcher.find()) {
					String familyName = matcher.group(1);
					String devicesString = matcher.group(2);
					// Strips the brackets and splits on commas; names are trimmed, e.g. "famA [d1,
					// d2]" gives family "famA" with devices "d1" and "d2".
					String[] devices = devicesString.substring(1, devicesString.length() - 1).split(ELEMENT_SPLITTER);

					HWFamily family = new HWFamily(familyName.trim());
					for (String deviceName : devices) {
						HWDevice hWdevice = new HWDevice(deviceName.trim(), family);
						family.addHWdevice(hWdevice);
					}
					ModularFactory.FACTORY.addHwFamilyToPack(modularPack, family);
				}
			} catch (IllegalStateException | IndexOutOfBoundsException e) {
				// Processing of the remaining parts stops here; families added from earlier parts
				// stay on the pack.
				ModularInstallerActivator.getInstance()
						.logError("Can't read hardware model for pack " + modularPack, e); //$NON-NLS-1$ 
				return;
			}
		}
	}

	/**
	 * Same group format as the hardware property, with product names and version strings stored
	 * untrimmed, e.g. "prodA[1.0, 2.0]" gives versions "1.0" and " 2.0".
	 */
	private static void setSupportProductsToModularPack(String supportProducts, ModularPack modularPack) {
		String str = supportProducts;
		String[] split = str.split(GROUP_SPLITTER);
		Pattern pattern = Pattern.compile(GROUP_PARAMETRS_PATTERN);
		for (String part : split) {
			try {
				Matcher matcher = pattern.matcher(part);
				if (matcher.groupCount() != 2) {
					return;
				}
				if (matcher.find()) {
					String productName = matcher.group(1);
					String productVersionsFromString = matcher.group(2);
					String[] versionsArray = productVersionsFromString
							.substring(1, productVersionsFromString.length() - 1).split(ELEMENT_SPLITTER);
					Set<String> productVersions = new HashSet<String>();
					for (String versionName : versionsArray) {
						productVersions.add(versionName);
					}
					ModularFactory.FACTORY.addSupportProduct(modularPack, productName, productVersions);
				}
			} catch (IllegalStateException | IndexOutOfBoundsException e) {
				// As with hardware, products from earlier parts stay added and the remaining parts
				// are not read.
				ModularInstallerActivator.getInstance()
						.logError("Can't read support Products for pack " + modularPack, e); //$NON-NLS-1$ 
				return;
			}
		}
	}

	/**
	 * Return if pack is compatible with operation system
	 * 
	 * @param iInstallableUnit
	 * @return true if pack is acceptable
	 */
	public static boolean isAcceptableOS(IInstallableUnit iInstallableUnit) {

		// A unit without the OS property is accepted on every platform.
		String os = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_OS);

		if (os != null) {
			// Only win32 and linux platforms enforce a match; on any other platform every OS value
			// is accepted, e.g. a "win32" pack is rejected on linux.
			String paltformOs = Platform.getOS();
			if (paltformOs.equals(OS_WIN) && !os.equals(OS_WIN)) {
				return false;
			}
			if (paltformOs.equals(OS_LINUX) && !os.equals(OS_LINUX)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Return if pack's iInstallableUnit is compatible with operation system's
	 * architecture
	 * 
	 * @param iInstallableUnit
	 * @return true if pack is acceptable
	 */
	public static boolean isAcceptableAtrchitecture(IInstallableUnit iInstallableUnit) {

		String architecture = iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_ARCHITECTURE);

		if (architecture != null) {
			// Only x86 and x86_64 platforms enforce a match; on any other architecture every value
			// is accepted, and a missing property is always accepted.
			String paltformOs = Platform.getOSArch();
			if (paltformOs.equals(OS_ARCHITECTURE_x86) && !architecture.equals(OS_ARCHITECTURE_x86)) {
				return false;
			}
			if (paltformOs.equals(OS_ARCHITECTURE_x86_64) && !architecture.equals(OS_ARCHITECTURE_x86_64)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds to updateUnits the feature group unit of each pack found in query, or
	 * the pack's unit itself if it is a product feature
	 * 
	 * @param modularObjects packs to look up
	 * @param updateUnits collection receiving the found units
	 * @param query
	 * @param progressMonitor
	 */
	public static void getInstallUnit(Set<ModularPack> modularObjects, Collection<IInstallableUnit> updateUnits,
			IQueryable<IInstallableUnit> query, IProgressMonitor progressMonitor) {
		// A null query leaves updateUnits unchanged.
		if (query != null) {
			for (ModularObject modularObject : modularObjects) {
				
				IQueryResult<IInstallableUnit> repository = query.query(QueryUtil.createIUPropertyQuery(
						MODULAR_META_MODEL_READER_PACK_ID, modularObject.getId()), progressMonitor);
				// Takes the first unit carrying the pack id; if none does, next() throws
				// NoSuchElementException.
				IInstallableUnit unit = repository.iterator().next();
				// The feature group unit is preferred; the root unit itself is added only when no
				// group unit exists and its id contains "product.feature", otherwise the pack adds
				// nothing.
				IInstallableUnit installableUnit = getFeatureGroupInstalledUnitByRootInstalledUnit(query, unit, progressMonitor);
				if (installableUnit != null) {
					updateUnits.add(installableUnit);
					continue;
				}

				if (unit.getId() != null && unit.getId().contains(PRODUCT_FEATURE)) {
					updateUnits.add(unit);
					continue;
				}
			}
		}
	}

	/**
	 * Null or ERROR severity returns true; OK, INFO, WARNING and CANCEL return false.
	 */
	public static boolean shouldRemediate(IStatus status) {
		if (status == null) {
			return true;
		}
		if (status.getSeverity() != IStatus.ERROR)
			return false;
		return true;
	}

	/**
	 * Check for updates
	 * 
	 * @param profileId
	 * @param query
	 * @param iProfileRegistry
	 * @param agent
	 * @param repos
	 * @param planner
	 * @param progressMonitor
	 * @return newest available update for each unit that has one
	 */

	public static Collection<IInstallableUnit> checkForUpdates(String profileId, IQuery<IInstallableUnit> query,
			IProfileRegistry iProfileRegistry, IProvisioningAgent agent,
			URI[] repos, IPlanner planner, IProgressMonitor progressMonitor) {
		IProfile profile = iProfileRegistry.getProfile(profileId);
		ArrayList<IInstallableUnit> iusWithUpdates = new ArrayList<IInstallableUnit>();
		
		Preferences node = ConfigurationScope.INSTANCE.getNode("com.ralvelor.s32ds.rcp.modular.core"); //$NON-NLS-1$
		boolean overlapHttp = node.getBoolean("overlapHttp", false); //$NON-NLS-1$
		
		// The caller's array is rewritten in place, so the https URIs stay in it after this call
		// returns, even when the profile is missing.
		if(overlapHttp) {
			for(int i = 0; i < repos.length; i++)
				try {
					repos[i] = toHttps(repos[i]);
				} catch (URISyntaxException e) {
					ModularInstallerActivator.getInstance().logError(e.getMessage()); 
				}
		}

		if (profile == null) {
			return Collections.emptyList();
		}

		// The context limits the planner's update search to the given metadata repositories.
		ProvisioningContext context = new ProvisioningContext(agent);
		context.setMetadataRepositories(repos);

		// A null query means every unit in the profile is checked for updates.
		if (query == null) {
			query = QueryUtil.createIUAnyQuery();
		}
		for (Iterator<IInstallableUnit> iter = profile.query(query, null).iterator(); iter.hasNext();) {
			IInstallableUnit iu = iter.next();
			// The planner returns candidate replacements for the unit from the context's
			// repositories.
			IQueryResult<IInstallableUnit> replacements = planner.updatesFor(iu, context, progressMonitor);
			if (!replacements.isEmpty()) {
				IInstallableUnit newUnit = iu;
				for (IInstallableUnit unit : replacements) {
					// Keeps the highest version, starting from the installed one, e.g. installed
					// 1.0 with replacements 1.1 and 1.3 adds 1.3; if no replacement is higher, the
					// installed unit itself is added.
					if (unit.getVersion().compareTo(newUnit.getVersion()) > 0) {
						newUnit = unit;
					}
				}
				iusWithUpdates.add(newUnit);
			}
		}
		
		return iusWithUpdates;
	}

	/**
	 * Builds a query matching the feature group ids of every installed pack, for use as the query
	 * argument of checkForUpdates.
	 */
	public static IQuery<IInstallableUnit> getInstalledUnitQuery(IProgressMonitor monitor, IProfileRegistry iProfileRegistry, String profileId) {
		IProfile profile = iProfileRegistry.getProfile(profileId);

		IQuery<IInstallableUnit> iQueryResult = QueryUtil.createIUAnyQuery();
		Collection<IInstallableUnit> units = new ArrayList<IInstallableUnit>();
		
		IQueryResult<IInstallableUnit> query = profile.query(QueryUtil.ALL_UNITS, null);
		for (IInstallableUnit iInstallableUnit : query) {
			// Same root test as getInstalledUnit: the pack id property marks a pack root.
			if (iInstallableUnit.getProperty(MODULAR_META_MODEL_READER_PACK_ID) != null) {
				units.add(iInstallableUnit);
			}
		}

		ArrayList<IInstallableUnit> swapUnit = new ArrayList<IInstallableUnit>();

		for (IInstallableUnit unit : units) {
			// The profile result itself serves as the queryable, so only installed group units are
			// found.
			IInstallableUnit installableUnit = getFeatureGroupInstalledUnitByRootInstalledUnit(query, unit, monitor);
			if (installableUnit != null) {
				swapUnit.add(installableUnit);
			}
		}
		Collection<IQuery<IInstallableUnit>> iQueries = new ArrayList<IQuery<IInstallableUnit>>();
		for (IInstallableUnit iu : swapUnit) {
			// Queries by id only, so a group unit of any version with that id matches.
			iQueries.add(QueryUtil.createIUQuery(iu.getId()));
		}

		// With the "and" flag false the compound query matches a unit if any of the id queries
		// matches it.
		iQueryResult = QueryUtil.createCompoundQuery(iQueries, false);
		
		return iQueryResult;
	}


	/**
	 * Return feature root installed unit by group installed unit
	 * 
	 * @param queryable
	 * @param unit
	 * @param progressMonitor
	 * @return feature_root installable unit
	 */
	public static IInstallableUnit getFeatureRootInstalledUnitByGroupInstalledUnit(
			IQueryable<IInstallableUnit> queryable, IInstallableUnit unit, IProgressMonitor progressMonitor) {
		
		// Mirror of getFeatureGroupInstalledUnitByRootInstalledUnit, but the monitor goes straight
		// to the query without a cancellation check first.
		IInstallableUnit firstFoundUnit = null;
		
		if ((unit != null) && (unit.getId().endsWith(INSTALLER_FEATURE_GROUP_SUFFIX)) ) {
			// E.g. "abc.feature.feature.group" is cut at the first "feature.feature.group" and
			// becomes "abc.feature_root".
			String id = unit.getId().substring(0, unit.getId().indexOf(INSTALLER_FEATURE_GROUP_SUFFIX)) + INSTALLER_FEATUR_ROOT_SUFFIX;
			Version version = unit.getVersion();
			for (IInstallableUnit iInstallableUnit : queryable.query(QueryUtil.ALL_UNITS, progressMonitor)) {
				if (id.equals(iInstallableUnit.getId())) {
					// An exact version match wins at once; otherwise the first root unit with the
					// id is returned.
					if(version != null && ( version.equals(iInstallableUnit.getVersion()) )) {
						return iInstallableUnit;
					}

					if(firstFoundUnit == null) {
						firstFoundUnit = iInstallableUnit;
					}
				}
			}
			return firstFoundUnit;
		}
		
		return firstFoundUnit;
	}


	/**
	 * For each update unit, every known repository is loaded and searched for that exact id and
	 * version, and each hit is turned back into a pack through its root unit.
	 */
	public static Collection<ModularPack> getUpdateModularPack(Collection<IInstallableUnit> updates,
			Collection<URI> knownRepositories, IProfileRegistry profileRegistry, IProvisioningAgent agent,
			IProgressMonitor monitor) throws OperationCanceledException {

		Collection<ModularPack> collection = new ArrayList<ModularPack>();

		// Three ticks per update; each repository visit splits one for the load, one for the query
		// and one that is shared out again among the inner steps.
		SubMonitor convert = SubMonitor.convert(monitor, updates.size() * 3);

		for (IInstallableUnit iInstallableUnit : updates) {
			for (URI uri : knownRepositories) {
				
				IMetadataRepositoryManager metaRepositorymanager = (IMetadataRepositoryManager) agent
						.getService(IMetadataRepositoryManager.SERVICE_NAME);
				
				// Repositories that fail to load are skipped; the load applies the same https
				// handling as any other call.
				IMetadataRepository repository = loadMetadataRepository(uri, metaRepositorymanager, convert.split(1));
				if (repository == null)
					continue;
					
				IQueryResult<IInstallableUnit> result = repository.query(QueryUtil.createIUQuery(iInstallableUnit.getId(),iInstallableUnit.getVersion()), convert.split(1));
				
				SubMonitor split = SubMonitor.convert(convert.split(1), 3);
				
				for(IInstallableUnit unit: result) {
					// Only units equal to the update in both id and version are turned into packs.
					if( unit.getId().equals(iInstallableUnit.getId()) && unit.getVersion().equals(iInstallableUnit.getVersion()) ) {
						// Query of all repository units, passed on so the new pack's group unit
						// and requirements are looked up in the same repository.
						IQueryResult<IInstallableUnit> iQueryResult = repository.query(QueryUtil.ALL_UNITS, split.split(1));
						// Maps the group unit back to its root unit; a null result makes
						// createModularPackByIInstableUnit return empty.
						IInstallableUnit featureRootInstalledUnitByGroupInstalledUnit = getFeatureRootInstalledUnitByGroupInstalledUnit(repository, unit, split.split(1));
						try {
							// The repository URI is recorded on the pack; the same update found in
							// two repositories is added twice, since the collection is a list.
							createModularPackByIInstableUnit(featureRootInstalledUnitByGroupInstalledUnit, iQueryResult, split.split(1), uri).ifPresent( pack -> collection.add(pack));
						} catch (ModularException e) {
							// mark the workspace root
							IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
							ModularInstallerMarker.createMarker(root, e.getMessage());
							ModularInstallerActivator.getInstance().logError(e.getMessage());
						}
					}
				}
			}
		}
		
		return collection;
	}


	public static void addLastPack(Set<ModularPack> modularObjects, ModularPack inputPack) {
		// Removes every pack equal to inputPack that ranks older, then adds inputPack unless an
		// equal pack remains, e.g. holding 1.0 and adding 1.1 replaces it, while holding 1.2 and
		// adding 1.1 keeps 1.2.
		modularObjects.removeIf(pack -> isOlderVersion(pack, inputPack));
		if(!modularObjects.contains(inputPack)) {
			modularObjects.add(inputPack);
		}
	}

	/**
	 * True only for a pack equal to inputPack; p2 feature versions are checked first, then pack
	 * versions.
	 */
	private static boolean isOlderVersion(ModularPack packFromCollection, ModularPack inputPack) {
		if(packFromCollection.equals(inputPack)) {
			if(isP2versionGreater(packFromCollection, inputPack)) {
				return true;
			}
			if(compareVersions(inputPack, packFromCollection)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when inputPack's version is strictly greater under
	 * ModuleDescriptor.Version ordering, e.g. "1.10" above "1.9".
	 */
	private static boolean compareVersions(ModularPack inputPack, ModularPack packFromCollection) {
		String v1Str = inputPack.getVersion();
		String v2Str = packFromCollection.getVersion();
		if(v1Str == null || v1Str.isEmpty() || v2Str == null || v2Str.isEmpty()) {
			// Thrown out of removeIf and so out of addLastPack; ModuleDescriptor.Version.parse
			// also throws IllegalArgumentException for a string it can't parse.
			throw new IllegalArgumentException(NLS.bind(ModularMessages.ModularUtils_NullEmptyPackageVersion, inputPack.getName()));
		}
		ModuleDescriptor.Version v1 = ModuleDescriptor.Version.parse(v1Str);
		ModuleDescriptor.Version v2 = ModuleDescriptor.Version.parse(v2Str);

		if(v1.compareTo(v2) > 0) {
			return true;
		}
		
		return false;
	}

	private static boolean isP2versionGreater(ModularPack packFromCollection, ModularPack inputPack) {

		Optional<String> inputPackVersion = Optional.ofNullable(inputPack.getVersion());
		
		Optional<String> packFromCollections = Optional.ofNullable(packFromCollection.getVersion());

		Optional<String> inputP2featureVersion = Optional.ofNullable(inputPack.getP2featureVersion());

		Optional<String> fromCollectionsp2featureVersion = Optional.ofNullable(packFromCollection.getP2featureVersion()); 
		
		// Pack versions are compared as case-insensitive text, with null treated as "". The p2
		// versions are compared as p2 versions, so "1.10.0" ranks above "1.9.0", and a p2 version
		// counts as greater only when the pack versions are textually equal.
		if(inputPackVersion.orElse("").compareToIgnoreCase(packFromCollections.orElse("")) == 0 
		&& Version.parseVersion(inputP2featureVersion.orElse("")).compareTo(Version.parseVersion(fromCollectionsp2featureVersion.orElse(""))) > 0) {
			return true;
		}
		return false;
	}


	/**
	 * Remove repository from metadata and artifact managers
	 * 
	 * @param uri
	 * @param agent
	 */
	public static void removeRepository(URI uri, IProvisioningAgent agent) {

		// Both services come from the same agent, and the URI is removed from the metadata manager
		// first, then from the artifact manager.
		final IMetadataRepositoryManager metaRepositorymanager = (IMetadataRepositoryManager) agent
				.getService(IMetadataRepositoryManager.SERVICE_NAME);

		final IArtifactRepositoryManager artifactRepositoryManager = (IArtifactRepositoryManager) agent
				.getService(IArtifactRepositoryManager.SERVICE_NAME);

		metaRepositorymanager.removeRepository(uri);
		artifactRepositoryManager.removeRepository(uri);
	}
}
