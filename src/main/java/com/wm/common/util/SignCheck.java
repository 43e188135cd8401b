/*
 * Computes a fingerprint of this app's own signing certificate and compares it with the expected
 * value supplied by CommonConfig. getCertificateSHA1Fingerprint reads the first signer
 * certificate, hashes its encoding and formats it through byte2HexFormatted, and check then picks
 * the expected value that matches the current algorithm. The algorithm lives in the static type
 * field, so the second constructor and setType change it for every instance, and the default is
 * MD5.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.text.TextUtils;

import com.wm.common.CommonConfig;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class SignCheck {
    private final Context context;
    private  String cer = null;
    public static String MD5="MD5";
    public static String SHA1="SHA1";
    private static final String TAG = "SignCheck";
    /**
     * Static and shared: check compares only against the expected value whose name matches this
     * string, and "SHA-256" has no constant of its own.
     */
    private static String type=SignCheck.MD5;
    //本地存储的真正的证书
    private final String sha1RealCer = CommonConfig.getInstance().getSignSHA1();
    private final String sha256RealCer = CommonConfig.getInstance().getSignSHASignSHA256();
    private final String md5RealCer = CommonConfig.getInstance().getSignMd5();


    public SignCheck(Context context) {

        this.context = context;
    }

    public SignCheck(Context context,String type) {
        this.context = context;
        // Overwrites the algorithm globally, not just for this instance.
        SignCheck.type=type;
    }

    /**
     * 获取证书指纹（算法由 type 决定）
     */
    public String getCertificateSHA1Fingerprint() {

        //获取包管理器
        PackageManager pm = context.getPackageManager();
        //获取当前要获取 SHA1 值的包名，也可以用其他的包名，但需要注意，
        //在用其他包名的前提是，此方法传递的参数 Context 应该是对应包的上下文。
        String packageName = context.getPackageName();
        //返回包括在包中的签名信息
        int flags = PackageManager.GET_SIGNATURES;
        String hexString = "";
        PackageInfo packageInfo ;
        byte[] cert = new byte[0];
        try {
            // P is API 28, so API 29 and above use signingInfo and the first APK content signer,
            // while older releases fall back to the first entry of the legacy signatures array.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                PackageManager pm1 = context.getPackageManager();
                cert =
                        pm1.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).
                                signingInfo.getApkContentsSigners()[0].toByteArray();
            } else {
                packageInfo = pm.getPackageInfo(packageName, flags);
                final Signature[] signatures = packageInfo.signatures;
                cert = signatures[0].toByteArray();
            }
            //通过将证书字节流写入指定的输入流来创建 X509 证书对象
            InputStream input = new ByteArrayInputStream(cert);
            //证书工厂类，用于解析 X509 证书
            CertificateFactory cf = CertificateFactory.getInstance("X509");
            //X509 证书，X.509 是一种非常通用的证书格式
            X509Certificate c = (X509Certificate) cf.generateCertificate(input);
            //加密算法的类，这里的参数可以使 MD5 SHA1
            byte[] publicKey = MessageDigest.getInstance(type).digest(c.getEncoded());
            //获取十六进制的指纹值
            hexString = byte2HexFormatted(publicKey);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (CertificateEncodingException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure leaves hexString as "", so callers get an empty string rather than an
        // exception.
        return hexString.trim();
    }

    /**
     * 这里是将获取到得编码进行16进制转换
     *
     * @param arr 证书摘要字节
     * @return 以冒号分隔的大写16进制字符串
     */
    private String byte2HexFormatted(byte[] arr) {
        StringBuilder str = new StringBuilder(arr.length * 2);
        for (int i = 0; i < arr.length; i++) {
            // A negative byte is sign-extended, so for example -1 gives "ffffffff" and only its
            // last two characters are kept, while 10 gives "a" and is padded to "0a"; the bytes
            // {10, -1} become "0A:FF".
            String h = Integer.toHexString(arr[i]);
            int l = h.length();
            if (l == 1) h = "0" + h;
            if (l > 2) h = h.substring(l - 2, l);
            str.append(h.toUpperCase());
            if (i < (arr.length - 1)) str.append(':');
        }
        return str.toString();
    }

    public boolean check() {
        boolean b = false;

        // When all three expected values are null the fingerprint is never computed, cer keeps its
        // previous value and the result is false.
        if (sha1RealCer != null||sha256RealCer != null||md5RealCer != null) {
            //获取当前应用签名
            String sign = getCertificateSHA1Fingerprint();
            cer=sign;

            // equalsIgnoreCase returns false for a null argument, so a type whose expected value
            // is missing never matches.
            if ((TextUtils.equals(SignCheck.type,SignCheck.SHA1) &&sign.equalsIgnoreCase(sha1RealCer))||
                    (TextUtils.equals(SignCheck.type,"SHA-256") &&sign.equalsIgnoreCase(sha256RealCer))
             ||(TextUtils.equals(SignCheck.type,SignCheck.MD5) &&sign.equalsIgnoreCase(md5RealCer))
            ) {
                b = true;
            }
        }
        LogUtil.e(TAG,"check: "+b);
        return b;
    }

    public static void setType(String type) {
        SignCheck.type = type;
    }

    /**
     * Returns null until check has computed a fingerprint at least once.
     */
    public String getSign() {
        return cer;
    }
}
