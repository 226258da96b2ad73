/*
 * Opens files that may be stored encrypted and hands back a stream of their plain contents. An
 * encrypted file begins with FILE_HEADER, followed by a 12-byte IV and the AES-GCM ciphertext.
 * isFileEncrypted detects the header, readIvBytes takes the IV, and getFileInputStream wraps the
 * rest in a decrypting CipherInputStream keyed from EncryptProperties.KEY. getFileBytes and
 * getFileSize build on the same detection, and plain files pass through unchanged.
 */
package com.ralvelor.swtools.common.utils.files;

import com.ralvelor.swtools.common.utils.NonNull;
import com.ralvelor.swtools.common.utils.logging.LogManager;
import com.ralvelor.swtools.common.utils.number.NumberFormatter;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class UtilsDecryption {

    @NonNull
    private static final Logger LOGGER = LogManager.getLogger(UtilsDecryption.class);

    @NonNull
    public static final String ENCRYPT_ALGORITHM = "AES/GCM/NoPadding";
    public static final String KEY_ALGORITHM = "AES";
    public static final int TAG_LENGTH_BIT = 128;
    public static final int IV_LENGTH_BYTE = 12;
    /**
     * The header is the hex text of the ASCII bytes of "swtools", so it is 14 bytes long: 7 bytes
     * at two hex characters each.
     */
    private static final byte @NonNull [] FILE_HEADER = NumberFormatter.printHexBinary("swtools".getBytes(StandardCharsets.US_ASCII))
            .getBytes(StandardCharsets.US_ASCII);

    private static boolean isFileEncrypted(@NonNull InputStream is) throws IOException {
        int limit = FILE_HEADER.length;
        int totalReadBytes = 0;
        byte[] fileHeader = new byte[limit];
        // The mark lets a plain file be rewound to its first byte, and BufferedInputStream
        // supports marks for up to limit bytes.
        is.mark(limit);
        totalReadBytes = is.read(fileHeader, 0, limit);
        // An empty file cannot carry the header and counts as plain.
        if (totalReadBytes == -1) {
            return false;
        }
        // A single read may return fewer bytes than asked, so the rest of the header is gathered
        // with further reads until 14 bytes or end of stream.
        if ((totalReadBytes != limit) && (totalReadBytes != -1)) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream(limit);
            bos.write(Arrays.copyOf(fileHeader, totalReadBytes));
            byte[] buf = new byte[limit-totalReadBytes];
            for (int readBytes = is.read(buf); (totalReadBytes != limit) && (readBytes != -1); readBytes = is.read(buf)) {
                totalReadBytes += readBytes;
                bos.write(buf);
            }

            fileHeader = bos.toByteArray();
        }
        // On a match the stream is left just past the header, which is where the IV starts.
        if (Arrays.equals(fileHeader, FILE_HEADER)) {
            return true;
        }
        // Otherwise the stream is rewound so a plain file is read from its first byte.
        is.reset();
        return false;
    }

    public static @NonNull InputStream getFileInputStream(@NonNull File file) throws IOException {
        BufferedInputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(file));

            if(isFileEncrypted(is)) {
	            try {
	                Cipher cipherLocal = Cipher.getInstance("AES/GCM/NoPadding");
	                // The transformation, key algorithm and 128-bit tag match the public
	                // constants, and the key bytes are the US-ASCII bytes of
	                // EncryptProperties.KEY.
	                cipherLocal.init(Cipher.DECRYPT_MODE, new SecretKeySpec(EncryptProperties.KEY.getBytes(StandardCharsets.US_ASCII), "AES"), new GCMParameterSpec(128, readIvBytes(is)));

	                // The caller owns the returned stream; closing the CipherInputStream also
	                // closes the file underneath.
	                return new CipherInputStream(is, cipherLocal);
	            } catch (NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException | InvalidAlgorithmParameterException e) {
	                // Cipher setup failures are logged and the method falls back to returning the
	                // buffered stream.
	                LOGGER.log(Level.SEVERE, "Exception in decryption process.", e);
	            }
            }
        } catch (IOException ex) {
            // The file is closed here only when an IOException escapes, and the exception is then
            // rethrown.
            if (is != null) {
                is.close();
            }
            throw ex;
        }
        return is;
    }

    public static byte @NonNull [] getFileBytes(@NonNull String fileName) throws IOException {
        File f = Paths.get(fileName).toFile();
        try (InputStream is = getFileInputStream(f);){
            // available() only sizes the output buffer, with a zero answer falling back to the
            // file length, and reading continues in 1024-byte chunks until end of stream either
            // way.
            int bufferSize = is.available();
            if (bufferSize == 0) {
                bufferSize = (int) f.length();
            }
            ByteArrayOutputStream bos = new ByteArrayOutputStream(bufferSize);
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, len);
            }
            return bos.toByteArray();
        }
    }

    public static long getFileSize(@NonNull File file) {
        try (InputStream is = new BufferedInputStream(new FileInputStream(file))){
            if(isFileEncrypted(is)) {
                // Only the header length is subtracted, so a 1000-byte encrypted file reports 986.
                return file.length() - FILE_HEADER.length;
            }
            return file.length();
        } catch (IOException e) {
            LOGGER.log(Level.SEVERE, new StringBuilder("File couldn't be find ").append(file.getName()).toString(), e);
        }
        // A result of -1 means the file could not be opened or read.
        return -1;
    }

    private static byte[] readIvBytes(InputStream is) throws IOException {
        byte[] iv = new byte[IV_LENGTH_BYTE];
        // One read is made, and if it returns anything other than 12 bytes, an empty array is
        // returned instead of the IV.
        int bytesNo = is.read(iv);
        if(bytesNo != IV_LENGTH_BYTE) {
            return new byte[0];
        }
        return iv;
    }
}
