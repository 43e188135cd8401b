/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text. Both methods
 * build the same key by joining a fixed prefix with a string resource read through the shared
 * CommonConfig context, so text from encrypt can only be read back by decrypt when both see the
 * same resource value.
 */
package com.wm.netpoweranalysis.utils;

import android.util.Base64;

import com.wm.common.CommonConfig;
import com.wm.netpoweranalysis.R;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {

    /**
     * Encrypts content's default-charset bytes and returns the result Base64-encoded with the
     * DEFAULT flag. It fails with an exception if CommonConfig has no context.
     */
    public static String encrypt(final String content) throws Exception {
        String s = "AES_KEY_PART_ONE" + CommonConfig.getInstance().getContext().getString(R.string.aes_key_2);
        SecretKeySpec key = new SecretKeySpec(s.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] byteContent = cipher.doFinal(content.getBytes());
        String data = Base64.encodeToString(byteContent, Base64.DEFAULT);
        return data;
    }

    /**
     * Undoes encrypt. The input must be Base64 of bytes encrypted under the same key, or doFinal
     * throws. The plaintext is rebuilt with the default charset.
     */
    public static String decrypt(final String base64) throws Exception {
        String s = "AES_KEY_PART_ONE" + CommonConfig.getInstance().getContext().getString(R.string.aes_key_2);
        SecretKeySpec key = new SecretKeySpec(s.getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, key);
        byte[] byteContent = cipher.doFinal(Base64.decode(base64,Base64.DEFAULT));
        String decode = new String(byteContent);
        return decode;
    }
}
