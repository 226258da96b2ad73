/*
 * Bundles a script id, timeout, run flags, environment variables, a listening port and a set of
 * ScriptFile entries into a Serializable request. Each ScriptFile writes its content into a given
 * folder, as packed binary words for names ending in ".bin" and as UTF-8 text otherwise.
 */
package com.ralvelor.swtools.mem.validation.codgen;

import com.ralvelor.swtools.common.utils.Nullable;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.mem.validation.Messages;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RunScriptRequest implements Serializable {

    private static final long serialVersionUID = -6003555602791969445L;

    public static class ScriptFile implements Serializable {
        private static final long serialVersionUID = -6726537402740675895L;

        public final String name;
        /**
         * Unlike the other fields, content is not final and may be replaced after construction.
         */
        public String content;
        public final boolean generate;
        public final @Nullable String envVarName;

        public ScriptFile(String name, String content, boolean generate, @Nullable String envVarName) {
            this.name = name;
            this.content = content;
            this.generate = generate;
            this.envVarName = envVarName;
        }

        public String getName() {
            return name;
        }

        /**
         * Writes the file as logsFolder plus the separator plus the name, replacing any existing
         * file; I/O and JSON errors are only logged, so the caller gets no signal of failure.
         */
        public void writeFile(final String logsFolder) {
            if (isBinary()) {
                // binary content is stored as a JSON array of ints, written in little-endian order
                try (OutputStream outputStream = new FileOutputStream(logsFolder + File.separator + getName())) {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    DataOutputStream dos = new DataOutputStream(bos);
                    JSONObject jsonObject = new JSONObject(content);
                    JSONArray bytes = (JSONArray) jsonObject.get("bytes"); //$NON-NLS-1$
                    for(int i = 0; i < bytes.length(); i++) {
                        // Each array element becomes four bytes; for example 0x01020304 is written
                        // as the bytes 04 03 02 01.
                        dos.writeInt(Integer.reverseBytes(bytes.getInt(i)));
                    }
                    dos.flush();
                    byte[] memoryConfigData = bos.toByteArray();
                    // The output file is opened before the JSON is parsed, so a parse error still
                    // leaves a created, empty file.
                    outputStream.write(memoryConfigData);
                } catch (IOException | JSONException e) {
                    LOGGER.log(Level.SEVERE, Messages.RunScriptRequest_RunScriptRequest_UnableToGenerateFile, e.getMessage());
                }
            } else {
                try (BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(new FileOutputStream(logsFolder + File.separator + getName()), StandardCharsets.UTF_8))) {
                    writer.write(content);
                } catch (IOException e) {
                    LOGGER.warning(e.getMessage());
                }
            }
        }

        /**
         * The ".bin" check is case-sensitive, so a name ending in ".BIN" is written as text.
         */
        private boolean isBinary() {
            return name.endsWith(".bin"); //$NON-NLS-1$
        }
    }

    protected static final Logger LOGGER = LogManager.getLogger(RunScriptRequest.class);

    public static final String PARAMS_FOLDER_ENV_VAR_ID = "VALIDATION_SCRIPT_PARAMS_FOLDER"; //$NON-NLS-1$
    public static final String SCRIPT_INPUT_FILE_ENV_VAR_ID = "VALIDATION_SCRIPT_INPUT_PARAMS"; //$NON-NLS-1$

    public final ScriptFile[] files;
    public final String scriptId;
    public final long timeout;
    public final boolean partialResults;
    public final boolean independent;
    public final boolean immediate;
    public final Map<String, String> envVars;
    public final int ccsListeningPort;

    /**
     * Note the parameter order: _immediate comes before _independent. The files array and the
     * environment map are copied, so later changes to the caller's array or map do not affect the
     * request, though the ScriptFile objects themselves are shared.
     */
    public RunScriptRequest(ScriptFile[] _files, String _scriptId, long _timeout, boolean _partialResults,
                            boolean _immediate, boolean _independent, Map<String, String> _envVars, int _ccsListeningPort) {
        files = _files.clone();
        scriptId = _scriptId;
        timeout = _timeout;
        partialResults = _partialResults;
        immediate = _immediate;
        independent = _independent;
        envVars = new HashMap<>(_envVars);
        ccsListeningPort = _ccsListeningPort;
    }
}
