package com.ralvelor.s32ds.rcp.collateral.generator.html;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Utility class for the template html file operations.
 * 
 */
public class HtmlTemplateUtil {

	private static final String TEMPLATE_EXTENSION = ".html"; //$NON-NLS-1$

	/**
	 * Get the template content from the template file
	 * 
	 * @param templateName The name of the template. To be used from the
	 *                     {@link TemplateNames}.
	 * @return Content of the template file
	 */
	public static String getTemplateContent(String templateName, String collateralResourceServerContentPath) {
		// Stays empty on every failure: a missing, non-regular or unreadable file, or an
		// IOException. The cause is logged rather than thrown, so callers receive "".
		String templateContent = "";

		try {
			File bundleFile = HtmlGeneratorActivator.getBundleFolder();
			String templatePath = createTemplatePath(templateName, bundleFile, collateralResourceServerContentPath);

			IStatus status = validateTemplatePath(templatePath);
			if (status.isOK()) {
				templateContent = readTemplateFile(templatePath, StandardCharsets.UTF_8);
			} else {
				HtmlGeneratorActivator.log(status);
			}
		} catch (IOException e) {
			IStatus status = new Status(IStatus.ERROR, HtmlGeneratorActivator.PLUGIN_ID, e.getMessage(), e);
			HtmlGeneratorActivator.log(status);
		}

		return templateContent;
	}

	private static String createTemplatePath(String templateName, File bundleFile,String collateralResourceServerContentPath) {
		// The template name gets the .html extension under the content path; for example,
		// "/srv/content" and "packages" give "/srv/content/packages.html" with a "/" separator.
		return collateralResourceServerContentPath + File.separator + templateName + TEMPLATE_EXTENSION;
	}

	/**
	 * Checks run in this order and the first failure decides the message; a directory with the
	 * template's name gives the not-a-file status.
	 */
	private static IStatus validateTemplatePath(String templatePath) {
		File template = new File(templatePath);

		if (!template.exists()) {
			return new Status(IStatus.ERROR, HtmlGeneratorActivator.PLUGIN_ID,
					Messages.HtmlTemplateUtil_FileNotExist);
		}
		if (!template.isFile()) {
			return new Status(IStatus.ERROR, HtmlGeneratorActivator.PLUGIN_ID,
					Messages.HtmlTemplateUtil_FileIdNotFile);
		}
		if (!template.canRead()) {
			return new Status(IStatus.ERROR, HtmlGeneratorActivator.PLUGIN_ID,
					Messages.HtmlTemplateUtil_NoReadRights);
		}
		return Status.OK_STATUS;
	}

	static String readTemplateFile(String path, Charset encoding) throws IOException {
		// Reads the whole file into memory and decodes it with the given charset.
		byte[] encoded = Files.readAllBytes(Paths.get(path));
		return new String(encoded, encoding);
	}

	/**
	 * Remove unused or more specifically, all left over template strings.
	 * 
	 * @param templateContent Content of the template file.
	 * @return Content of the template file without leftover template strings.
	 */
	public static String removeUnusedAttributes(String templateContent) {
		// Matches only a placeholder name (a lower case letter, then letters, digits or '-') between
		// the percent signs, so "a %x% b %y% c" becomes "a  b  c" and "30% or 20%" is kept.
		return templateContent.replaceAll("%[a-z][a-zA-Z0-9-]*%", ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Only the exact lowercase tag matches; every occurrence gains a 2-second reload, and content
	 * without the tag is returned unchanged.
	 */
	public static String insertAutomaticalRefresh(String templateContent) {
		int intervalInSeconds = 2;
		return templateContent.replace("<meta charset=\"utf-8\">", //$NON-NLS-1$
				"<meta charset=\"utf-8\"> <meta http-equiv=\"refresh\" content=\"" + intervalInSeconds + "\">"); //$NON-NLS-1$ //$NON-NLS-2$
	}

}
