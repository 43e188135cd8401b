/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, exchanging ciphertext as
 * Base64 strings. The String methods convert text with UTF-8 and delegate to the byte methods.
 * Both paths end in cipherOperation, which builds the key and the same fixed IV each time, so
 * decrypt reverses encrypt when given the same key.
 */
package com.wm.common.user.auth.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
    private static final String charset = StandardCharsets.UTF_8.name();
    private static final String IV_STRING = "A-16-Byte-String";

    /**
     * Returns null instead of throwing on any failure, such as a null argument or a key whose
     * UTF-8 length is not 16, 24 or 32 bytes.
     */
    public static String encrypt(String content, String key) {
        try {
            return Base64.encode(aesEncryptBytes(content.getBytes(charset), key.getBytes(charset)));
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Reverses encrypt: Base64 text in, UTF-8 plaintext out. Returns null on any exception, for
     * example input that is not valid Base64 or a padding error after decrypting with the wrong
     * key.
     */
    public static String decrypt(String content, String key) {
        try {
            byte[] decryptFrom = Base64.decode(content);
            byte[] decryptResult = aesDecryptBytes(decryptFrom, key.getBytes(charset));
            return new String(decryptResult, charset);
        } catch (Exception e) {
            return null;
        }
    }


    public static byte[] aesEncryptBytes(byte[] contentBytes, byte[] keyBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.ENCRYPT_MODE);
    }

    public static byte[] aesDecryptBytes(byte[] contentBytes, byte[] keyBytes)
            throws NoSuchAlgorithmException, NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException, BadPaddingException,
            UnsupportedEncodingException {
        return cipherOperation(contentBytes, keyBytes, Cipher.DECRYPT_MODE);
    }


    private static byte[] cipherOperation(byte[] contentBytes, byte[] keyBytes, int mode)
            throws UnsupportedEncodingException, NoSuchAlgorithmException,
            NoSuchPaddingException, InvalidKeyException,
            InvalidAlgorithmParameterException, IllegalBlockSizeException,
            BadPaddingException {
        SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "AES");
        // Both modes use the same IV bytes, which lets decryption recover the first block; CBC
        // needs a 16-byte IV, and these UTF-8 bytes are 16 long.
        byte[] initParam = IV_STRING.getBytes(charset);
        IvParameterSpec ivParameterSpec = new IvParameterSpec(initParam);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, secretKey, ivParameterSpec);
        // On encrypt, doFinal pads the input up to the next multiple of 16 bytes, always adding at
        // least one byte: 5 bytes become 16, and 16 bytes become 32.
        return cipher.doFinal(contentBytes);
    }

}
