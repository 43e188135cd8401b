/*
 * RSA helpers with PKCS#1 padding. encryptData takes a Base64 X.509 public key and returns Base64
 * ciphertext. decryptData takes a Base64 PKCS#8 private key and recovers the text. Both print the
 * stack trace and return null when anything fails.
 */
package com.wm.common.user.auth.util;

import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtil {


    public static String encryptData(String content, String publicKey) {

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(1024);

            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(Base64.decode(publicKey));

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicK = keyFactory.generatePublic(x509EncodedKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicK);
            // The whole content goes through one doFinal call, so it must fit in a single RSA
            // block; longer input throws, and the method returns null. getBytes uses the platform
            // default charset, and decryptData's new String uses the same one.
            byte[] bytes = cipher.doFinal(content.getBytes());
            return Base64.encode(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String decryptData(String encodedData, String privateKey) {

        try {
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
            keyPairGenerator.initialize(1024);

            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateK);
            // The ciphertext must be Base64 of exactly one RSA block made with the matching public
            // key; otherwise doFinal throws and null is returned.
            byte[] bytes = cipher.doFinal(Base64.decode(encodedData));
            return new String(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


}
