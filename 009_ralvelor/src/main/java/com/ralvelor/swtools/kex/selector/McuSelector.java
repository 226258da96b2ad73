/*
 * Looks up a user's hardware selection from the SDK REST service and turns it into an MCU
 * selection or a toolchain list. getUserSelectedHw fetches and parses the selectedhw JSON and
 * returns null on an empty reply or a logged error. Both REST-based methods read from it and
 * prefer the nested user_sessions.summary document. The SDK version found there is mapped through
 * the sdk_mapping SQL table, with ksdk2_0 as fallback when the version, data source or mapping is
 * missing. createPreferenceKeyForTempConfig builds a slash-separated key from an MCU
 * identification.
 */
package com.ralvelor.swtools.kex.selector;

import com.ralvelor.annotation.Nullable;
import com.ralvelor.swtools.kex.MfactConstants;
import com.ralvelor.swtools.kex.api.internal.HttpHelper;
import com.ralvelor.swtools.kex.exceptions.MfactServerError;
import com.ralvelor.swtools.kex.proxy.IProxyConfiguration;
import com.ralvelor.swtools.kex.proxy.ProxyConfigureFactory;
import com.ralvelor.swtools.kex.sdk.SdkApiFactory;
import com.ralvelor.swtools.kex.utils.MiscUtils;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Objects;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.sql.DataSource;

import org.bson.Document;

public class McuSelector {
	final static public String	MFACT_DB					= "mfact";

	final static public String	MFACT_SESSIONS_COLLECTION	= "sessions";
	private static final String	DEFAULT_DATA_SDK_VERSION	= "ksdk2_0";
	/**
	 * Shared by every request in this class and resolved once when the class loads.
	 */
	private static IProxyConfiguration	proxy			= ProxyConfigureFactory.getNativeProxyConfiguration();

	static final Logger LOGGER = Logger.getLogger(McuSelector.class.getName());

	static @Nullable Document getUserSelectedHw(String userId) {
		try { 
			// The user id is URL-encoded into the query, so ids with spaces or & stay one
			// parameter.
			String jsonAnswer = HttpHelper.getHttpGetStringResponse(SdkApiFactory.getUrl() + "/selectedhw?user=" + URLEncoder.encode(userId, "UTF-8"),proxy);
			// An empty reply means no stored selection and yields null, just as an I/O or server
			// error does.
			if(jsonAnswer.isEmpty()) {
				return null;
			}
			return Document.parse(jsonAnswer);
		} catch (IOException | URISyntaxException |MfactServerError e) {
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		return null;
		
	}
	
	public static @Nullable IMcuSelection getMcuSelectionRestApi(String userId, DataSource dataSource) {
		final Document doc = getUserSelectedHw(userId);
		if( doc != null) {
			final String uuid = doc.getString("uuid");
			final String device = doc.getString("device");
			final String board = doc.getString("board");
			final String kit = doc.getString("kit");
			final String example = doc.getString("example");
			McuSelection mcuSelection = new McuSelection(device, board, kit,0, uuid);
			mcuSelection.setExample(example);
			
			// sdk-version comes from user_sessions.summary when both levels are Documents, and
			// from the top-level document otherwise.
			Document sessionDoc = doc;
			Object userSessionsObj = doc.get("user_sessions");
			if (userSessionsObj instanceof Document) {
				Document userSessionsDoc = (Document) userSessionsObj;
				Object summaryObj = userSessionsDoc.get("summary");
				if (summaryObj instanceof Document) {
					sessionDoc = (Document)summaryObj;
				} else {
					LOGGER.log(Level.SEVERE, "user_sessions present but not summary? uuid={0}", uuid);
				}
			}
			String sdkVersion = sessionDoc.getString("sdk-version");
			// A null or empty version, or a null data source, falls back to ksdk2_0 without any
			// database query.
			if(sdkVersion != null && !sdkVersion.isEmpty()) {
				if(dataSource != null) {
					sdkVersion=getKexSDKVersion(sdkVersion, dataSource, DEFAULT_DATA_SDK_VERSION);
				} else {
					LOGGER.log(Level.SEVERE, "SQL datasource is null");
					sdkVersion=DEFAULT_DATA_SDK_VERSION;
				}
			} else {
				LOGGER.log(Level.SEVERE, "sdk-version is null for uuid={0}", uuid);
				sdkVersion=DEFAULT_DATA_SDK_VERSION;
			}
			mcuSelection.setSdkVersion(sdkVersion);
			return mcuSelection;
		}
		LOGGER.log(Level.WARNING, "Empty response for user {0}", userId);
		return null;
		
	}

	public static String @Nullable [] getAllToolchainsRestApi(String userId, String configurationUUID) {
		final Document doc = getUserSelectedHw(userId);
		// Returned whenever no toolchain list is found, so this method gives an empty array rather
		// than null.
		String[] EMPTY_SET = new String[0];
		if( doc != null) {
			// just a sanity check
			final String uuid = doc.getString("uuid");
			// A mismatch is only logged; the toolchains of whatever uuid the service returned are
			// still used.
			if( !Objects.equals(configurationUUID, uuid)) {
				LOGGER.severe(MessageFormat.format("Requested {0} and detected {1} uuid do not match", configurationUUID, uuid));
			}
			
			// this field is on the secondary level
			Object userSessionsObj = doc.get("user_sessions");
			if (userSessionsObj instanceof Document) {
				Document userSessionsDoc = (Document) userSessionsObj;
				Object summaryObj = userSessionsDoc.get("summary");
				if (summaryObj instanceof Document) {
					Document summaryDoc = (Document)summaryObj;
					Object result = summaryDoc.get("all_toolchains");
					// Document.parse decodes JSON arrays to ArrayList, whose elements are taken as
					// strings; any other non-null value is logged and trips the assertion when
					// assertions are enabled.
					if(result instanceof ArrayList) {
						@SuppressWarnings("unchecked")
						ArrayList<String> tmp = (ArrayList<String>) result;
						return tmp.toArray(new String[0]);
					} else if(result != null) {
						LOGGER.severe("Unexpected result for all_toolchains json field");
						assert false;  // unexpected
					}
				}
			}
		}
		LOGGER.log(Level.WARNING, "all_toolchains field not available for uuid {0}", configurationUUID);
		return EMPTY_SET;
	}
	
	/**
	 * The servlet context is not used; the call simply delegates.
	 */
	public static String @Nullable [] getAllToolchains(String userId, String configurationUUID, @Nullable ServletContext context) {
		return getAllToolchainsRestApi(userId, configurationUUID);
	}
	public static String getKexSDKVersion(String webSdkVersion, DataSource dataSource, String defaultvalue) {
		String result = defaultvalue;
		// Maps the version stored by the web service (mongo column) to its tools value; only the
		// first returned row is read.
		try(	Connection connection = dataSource.getConnection();
				PreparedStatement ps = connection.prepareStatement("SELECT tools FROM sdk_mapping WHERE mongo = ?");) {
			ps.setString(1,webSdkVersion);
			try( ResultSet rs = ps.executeQuery()) {
				if( rs.next()) {
					result = rs.getString(1);
				} else {
					LOGGER.severe("sdk_mapping does not contain maping for SDK version " + webSdkVersion + " default value used:" + defaultvalue );
				}
			}
		} catch (Exception e) {
			// Any exception, from getting the connection to reading the row, is logged and leaves
			// the default value.
			LOGGER.log(Level.SEVERE, e.getMessage(), e);
		}
		assert result != null;
		return result;
	}
	public static @Nullable IMcuSelection getMcuSelection(String userId, @Nullable ServletContext context) {
		// Without a context there is no data source, so no REST lookup is made at all.
		if(context == null) {
			return null;
		} else {
			// With assertions off, a missing attribute reaches getMcuSelectionRestApi as null,
			// which then uses the default SDK version.
			DataSource dataSource = (DataSource) context.getAttribute(MfactConstants.SQL_DATA_SOURCE_ATTR);
			assert dataSource != null;
			return getMcuSelectionRestApi(userId, dataSource);
		}
	}
	
	
	/**
	 * Creates a preference key for storing temporary-default configuration of the given MCU identification
	 * @return preference key
	 */
	public static String createPreferenceKeyForTempConfig(IMcuIdentification mcuIdentification) {
		StringBuilder sb = new StringBuilder();
		// For example, mcu A, SDK version B, board C and kit D give mex.temp.uuid.A/B/C/D; only
		// the last three values pass through MiscUtils.safeString.
		sb.append("mex.temp.uuid.")
		.append(mcuIdentification.getMcu())
		.append("/")
		.append(MiscUtils.safeString(mcuIdentification.getSdkVersion()))
		.append("/")
		.append(MiscUtils.safeString(mcuIdentification.getBoard()))
		.append("/")
		.append(MiscUtils.safeString(mcuIdentification.getKit()));
		return sb.toString();
	}
}
