/*
 * Describes a component repository kept in a local folder addressed by a "file:/" URL. The
 * constructor reads an optional XML manifest from that folder to set the minimal release train
 * version and the valid products list. isDescriptorValid combines the parent's checks with its
 * own: the URL prefix, an existing directory after variable substitution, a name without "/", and
 * a content check for one predefined repository. The overridden getRealURLWithoutMacros strips the
 * "file:/" prefix and canonicalizes the path, and both manifest loading and the directory check
 * depend on it.
 */
package com.ralvelor.swtools.configuration.repositories;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.text.UtilsText;
import com.ralvelor.swtools.common.utils.xml.UtilsXML;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.variables.VariablesPlugin;
import org.jdom.Document;
import org.jdom.Element;

public class LocalComponentRepositoryDescriptor extends AComponentRepositoryDescriptor
{
	@NonNull static final String MANIFEST_NAME = "component_repository_manifest.xml";
	@NonNull static final String MANIFEST_XML_ROOT_ELEMENT = "component_repository_manifest";

	@NonNull static final String MANIFEST_XML_MIN_VERSION_ELEMENT = "minimal_release_train_version";
	@NonNull static final String MANIFEST_XML_VALID_PRODUCTS_ELEMENT = "valid_products";

	/** Minimal release train version required by the repository, read from the manifest; null when not given */
	@Nullable
	private Double minimalReleaseTrainVersion;

	public LocalComponentRepositoryDescriptor(@NonNull final String name, @NonNull final String url, @NonNull final String id, final boolean isReadOnly, final boolean isPredefined, boolean isSharedFilesPackageAccessible)
	{
		super(name, url, id, isReadOnly, isPredefined, isSharedFilesPackageAccessible);
		assert url.startsWith("file:/");
		// Runs after super so the URL is set; a missing file, an unparsable document or a
		// different root element leaves both manifest values unset.
		loadManifest();
	}

	private void loadManifest()
	{
		final String path = getRealURLWithoutMacros()+File.separator+MANIFEST_NAME;
		final File file = new File(path);
		if(file.isFile())
		{
			final Document doc = UtilsXML.getDocumentFromFile(file);
			if (doc != null)
			{
				final Element element = doc.getRootElement();
				if (element.getName().equals(MANIFEST_XML_ROOT_ELEMENT))
				{
					final Element minTrain = element.getChild(MANIFEST_XML_MIN_VERSION_ELEMENT);
					final Element products = element.getChild(MANIFEST_XML_VALID_PRODUCTS_ELEMENT);

					if (minTrain != null)
					{
						final String mt = minTrain.getTextTrim();
						// getTextTrim turns whitespace-only text into an empty string, which is
						// skipped; text such as "abc" throws, is printed, and leaves the version
						// null.
						if (!mt.isEmpty())
						{
							try
							{
								setMinimalReleaseTrainVersion(Double.valueOf(mt));
							}
							catch (final NumberFormatException e)
							{
								e.printStackTrace();
							}
						}
					}

					if (products != null)
					{
						// The text is not trimmed, so items keep their spaces: "a, b,,c" gives
						// ["a", " b", "c"] after empty items are dropped; if nothing remains,
						// setValidProducts is not called.
						final String prod = products.getText();
						if (!prod.isEmpty())
						{
							final String[] prodList = prod.split(",");
							final List<String> list = new ArrayList<>();
							for (final String s : prodList)
							{
								if (!s.isEmpty())
								{
									list.add(s);
								}
							}
							if (!list.isEmpty())
							{
								setValidProducts(list);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * @param minimalReleaseTrainVersion minimal release train version required by the repository
	 */
	public void setMinimalReleaseTrainVersion(@Nullable final Double minimalReleaseTrainVersion)
	{
		this.minimalReleaseTrainVersion = minimalReleaseTrainVersion;
	}

	@Override
	public boolean isDescriptorValid()
	{
		// Returns false at the first failing check; isURLCorrect receives the path with the
		// "file:/" prefix already removed.
		if(super.getURL().startsWith("file:/")==false || super.isDescriptorValid() == false
			|| isURLCorrect(getRealURLWithoutMacros()) == false || containsRepositoryNameInvalidCharacters(getName()) != false
			|| isValidKDSKrepository(this) == false )
		{
			return false;
		}
		return true;
	}

	public static boolean isValidKDSKrepository(@NonNull final IComponentRepositoryDescriptor descriptor)
	{
		// Only predefined repositories are checked; every other descriptor passes.
		if (descriptor.isPredefined() == false)
		{
			return true;
		}

		final String kdskNamePrefix = "KSDK 1.1";
		final String basicPrefix1 = "Common.pak";
		final String basicPrefix2 = "Common.pak.Index";

		// Only this exact name needs content. listFiles returns null when CPUs is missing or not a
		// directory, giving false. A CPUs folder holding only "Common.pak" and
		// "x.Common.pak.Index" gives false, and any further entry gives true; the match ignores
		// case.
		if (descriptor.getName().equals(kdskNamePrefix))
		{
			final String cpusPath = new String(descriptor.getRealURLWithoutMacros()+File.separator+"CPUs"+File.separator);
			final File cpusFile = new File(cpusPath);
			final File[] files = cpusFile.listFiles();
			if (files != null)
			{
				for (final File f : files)
				{
					final String name = f.getName();
					final String validName = name.toLowerCase(Locale.ENGLISH);
					if ((validName.endsWith(basicPrefix1.toLowerCase(Locale.ENGLISH))) || (validName.endsWith(basicPrefix2.toLowerCase(Locale.ENGLISH))))
					{
						continue;
					}
					return true;
				}

				return false;
			}
			return false;
		}
		return true;
	}

	/**
	 * Returns path without macros
	 *
	 * @param path path containing macros which will be transformed to real path
	 */
	public static @Nullable String getPathWithoutMacro(@NonNull final String path)
	{
		// Returns null when substitution throws a CoreException, and the input unchanged when the
		// plugin is not available.
		String myPath = null;
		try
		{
			final VariablesPlugin variables = VariablesPlugin.getDefault();
			if (variables == null)
			{
				assert false;
				return path;
			}
			myPath = variables.getStringVariableManager().performStringSubstitution(path);
		}
		catch (final CoreException e)
		{
			e.printStackTrace();
			myPath = null;
		}
		return myPath;
	}

	/**
	 * Is URL clean and correct.
	 */
	private static boolean isURLCorrect(@Nullable final String path)
	{
		// False for null, for a substitution error, or when the substituted path is not an
		// existing directory.
		if (path == null)
		{
			return false;
		}
		try
		{
			final VariablesPlugin variables = VariablesPlugin.getDefault();
			final String convertedPath;
			if (variables == null)
			{
				assert false;
				convertedPath = path;
			}
			else
			{
				convertedPath = variables.getStringVariableManager().performStringSubstitution(path);
			}
			File file = new File(convertedPath);
			if (file.exists() == false || file.isDirectory() == false)
			{
				return false;
			}
		}
		catch (final CoreException e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public static boolean containsRepositoryNameInvalidCharacters(@NonNull final String repositoryName)
	{
		// Only "/" is rejected, so a name containing "\" passes.
		final String[] forbiddenCharacters = { "/" };

		for (final String s : forbiddenCharacters)
		{
			if (repositoryName.contains(s))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns URL without macro without file prefix
	 */
	@Override
	public String getRealURLWithoutMacros()
	{
		// Relies on the URL starting with "file:/", as the constructor asserts.
		// "file:/C:/repo/./a" becomes "C:/repo/./a" and then the canonical "C:/repo/a"; on
		// IOException the stripped path is returned as it is.
		final String path = super.getRealURLWithoutMacros().substring("file:/".length());
		final File file = new File(path);
		try
		{
			return UtilsText.safeString(file.getCanonicalPath());
		}
		catch (IOException e)
		{
			return UtilsText.safeString(path);
		}
	}
}
