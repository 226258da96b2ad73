/*
 * Sends a folder of generated files to a remote vault service as one ZIP archive inside a
 * multipart request, and posts error reports to the same service. uploadFile merges the caller's
 * attributes with name, type and description into settings.json in a temp directory. It then
 * streams a ZIP holding that file and the source directory's entries (under generated_files)
 * through HttpHelper. It reports success only when no ZIP error was flagged and the reply reads
 * OK. reportFail sends a form-encoded hash and message, both methods log their errors instead of
 * throwing, and main shows a sample run.
 */
package com.ralvelor.swtools.kex.sdk.internal;

import com.ralvelor.annotation.NonNullByDefault;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.sdk.ISdkVaultClient;
import com.ralvelor.swtools.kex.sdk.SdkApiFactory;
import com.ralvelor.swtools.kex.utils.ZipUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;
import java.util.function.Consumer;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.ZipOutputStream;

import org.bson.Document;

@NonNullByDefault
public class SdkVaultClient implements ISdkVaultClient {
	/**
	 * Charset name for URLEncoder.encode, whose String overload declares
	 * UnsupportedEncodingException, hence the catch in reportFail.
	 */
	private static final String	UTF_8					= "UTF-8";
	/**
	 * Settings filename stored in the archive
	 */
	private static final String	SETTINGS_JSON_FILENAME	= "settings.json";
	/** directory inside the archive holding the generated files */
	private static final String	GENERATED_FILES_DIR_NAME= "generated_files";
	private String				baseUrl;
	/**
	 * Proxy settings taken from the native configuration when the client is built and passed to
	 * both HTTP calls this client makes.
	 */
	private IProxyConfiguration	proxy					= ProxyConfigureFactory.getNativeProxyConfiguration();

	/**
	 * Use this constructor to create new client
	 * 
	 * @param baseUrl
	 *            base URL of the vault service
	 */
	public SdkVaultClient(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	
	static Logger 	LOGGER = Logger.getLogger(SdkVaultClient.class.getName());



	@Override
	public boolean uploadFile(File sourceDir, String targetFileName, String name, String description, String type, Map<String, Object> attributes) {
		// The server sees the archive under this name, e.g. targetFileName 000003 gives
		// 000003.zip.
		final String uploadFileName = targetFileName + ".zip";
		// The caller's attributes form the base of the settings document; name and type overwrite
		// same-named keys, while description is added only when the attributes lack it.
		final Document doc = new Document(attributes);
		doc.append("name", name ).append("type", type);
		if( ! doc.containsKey("description")) {
			doc.append("description", description);
		}

		/* put settings JSON from Document to temp dir */
		Path tempJsonDir = null;
		try {
			// A fresh temp directory lets settings.json keep its exact name without clashing with
			// other uploads; if it cannot be created the method returns false before any request.
			tempJsonDir = Files.createTempDirectory(SETTINGS_JSON_FILENAME + ".tmpdir");
		} catch (IOException e1) {
			LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
			return false;
		}
		File settings = new File( tempJsonDir.toFile(), SETTINGS_JSON_FILENAME);
		try {
			// Serializes the document as UTF-8 JSON into the settings file that becomes the first
			// ZIP entry.
			Files.copy(
					new ByteArrayInputStream(doc.toJson().getBytes(StandardCharsets.UTF_8)), 
					settings.toPath(), 
					StandardCopyOption.REPLACE_EXISTING
					);
			
			try {
				// The current time in hex is the multipart boundary; the same value goes into the
				// Content-Type header and to sendMultipartFile so both describe one body.
				final String boundary = Long.toHexString(System.currentTimeMillis());
				// Set when writing the archive fails, so an incomplete upload is not reported as done.
				final boolean[] zipFailed = { false };
				String getUrl = this.baseUrl + "/putfile";

				Consumer<URLConnection> headerProvider = connection -> {
					connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				};
				Consumer<OutputStream> dataProvider = ous -> {
					try {
						HttpHelper.sendMultipartFile( ous, o -> {
							try {
								// send ZIP file
								ZipOutputStream zos = new ZipOutputStream(ous);
								// settings.json goes in at the archive root, before the generated
								// files.
								ZipUtils.putFilesToZip(zos, new File[] { settings});
								// listFiles returns null when sourceDir is not a readable
								// directory; then only settings.json is archived and a warning is
								// logged.
								File[] generatedFiles = sourceDir.listFiles();
								if( generatedFiles != null) {
									ZipUtils.putFilesToZip(zos, generatedFiles, GENERATED_FILES_DIR_NAME);
								} else {
									LOGGER.warning("Generating vault archive without files?");
								}
								// finish writes the end of the ZIP without closing the underlying
								// request stream.
								zos.finish();
							}  catch (IOException e) {
								// Errors while writing are logged and mark the upload as failed.
								LOGGER.log(Level.SEVERE, e.getMessage(), e);
								zipFailed[0] = true;
							}}
								, boundary, "file", uploadFileName);
					} catch (IOException e) {
						LOGGER.log(Level.SEVERE, e.getMessage(), e);
					}
				};
				try( InputStream is = HttpHelper.getHttpBinaryResponse(getUrl, dataProvider, headerProvider, proxy)) {
					byte[] b = new byte[1024];
					// Only the first read of up to 1024 bytes is checked: a reply of OK or the
					// JSON string "OK" counts as success, anything else, including an empty reply,
					// returns false.
					int len = is.read(b);
					String response = len > 0 ? new String(b, 0, len) : "";
					return !zipFailed[0] && ("OK".equals(response) || "\"OK\"".equals(response));
				}
			} catch (IOException | URISyntaxException | MfactServerError e) {
				LOGGER.log(Level.WARNING, e.getMessage(), e);
			}
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		} finally {
			// Runs once the temp directory exists; the file is deleted first because File.delete
			// cannot remove a non-empty directory.
			settings.delete();
			tempJsonDir.toFile().delete();
		}

		// Reached when the settings file could not be written or the request threw.
		return false;
	}

	@Override
	public void reportFail(String hash, String errorMessage) {
		// Sends the hash and message as a form body; failures are only logged, so callers never
		// see an exception.
		String getUrl = this.baseUrl + "/error";
		Consumer<OutputStream> dataProvider = ous -> 
			{
				final String par1;
				final String par2;
				try {
					par1 = "hash=" + URLEncoder.encode(hash, UTF_8);
					par2 = "&value=" + URLEncoder.encode(errorMessage, UTF_8);
				} catch (UnsupportedEncodingException e1) {
					LOGGER.severe(e1.getMessage());
					// If encoding fails, nothing is written to the request body.
					return;
				}
				// The encoded values contain only ASCII characters, e.g. a space in the message
				// becomes +.
				final byte[] payload = (par1 + par2).getBytes();
				try {
					ous.write(payload);
				} catch (IOException e1) {
					LOGGER.log(Level.SEVERE, e1.getMessage(), e1);
				}}
			;
			
		Consumer<URLConnection> headerProvider = connection -> {
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		};
		
		try( InputStream is = HttpHelper.getHttpBinaryResponse(getUrl, dataProvider, headerProvider, proxy)) {
			// The reply body is ignored; toString only touches the stream object.
			is.toString();
		} catch (IOException | URISyntaxException | MfactServerError e) {
			LOGGER.log(Level.SEVERE, "reportFail", e);
		}
	}

	/**
	 * Example of usage of vault client
	 * 
	 * @throws IOException
	 */
	public static void main(String[] args) throws IOException {
		System.out.println("url kex-demo:");
		SdkVaultClient client = new SdkVaultClient(SdkApiFactory.getUrl());
		// Builds a sample source directory with three small files and a subdirectory holding an
		// empty file, to exercise the archive layout.
		Path sourceDir = Files.createTempDirectory("vaultupdate");

		for (String s : new String[] { "fileA.txt", "fileB.txt", "someOther.bin" }) {
			Path file = sourceDir.resolve(s);
			Files.createFile(file);
			Files.copy(new ByteArrayInputStream(s.getBytes()), file, StandardCopyOption.REPLACE_EXISTING);
			file.toFile().deleteOnExit();
		}

		Path subDir = sourceDir.resolve("subdir");
		Files.createDirectory(subDir);
		Files.createFile(subDir.resolve("nestedFile"));
		
		// The sample attributes include a list of maps, which uploadFile merges into the settings
		// document.
		Map<String, Object> attributes = new Hashtable<>();
		Map<String, String> filesattr = new Hashtable<>();
		filesattr.put("original_path", "/old/path");
		filesattr.put("new_path", "/new/path");
		attributes.put("user_email", "user01");
		attributes.put("sdk_files", Arrays.asList(filesattr));
		attributes.put("kit", "");
		attributes.put("board", "FRDM-K64F");
		attributes.put("device", "MK64FN1M0xxx12");
		
		// The description argument is used here because the attributes carry no description key.
		boolean result = client.uploadFile(sourceDir.toFile(), "000003", "testvault.zip", "description of zip", "PG",
				attributes);
		System.out.println("Upload to vault status: " + result);

		client.reportFail("6634930492420f513253147502bdbca4", "pokusny_message errorMessage s mezerama");
		System.out.println("failed sent");
	}

}
