/*
 * Builds a TC3-HMAC-SHA256 Authorization header value for a request to the root path. It hashes a
 * canonical request, then joins that hash with the timestamp and a date/service scope into a
 * string to sign. A signing key is derived by chaining HMAC-SHA256 over the date, the service and
 * a fixed terminator, and the result is used to sign.
 */
package com.lz.ad.expand.helper;

import com.blankj.utilcode.util.ConvertUtils;
import com.lz.ad.expand.util.DateUtil;
import com.lz.ad.expand.util.security.MacUtil;
import com.lz.ad.expand.util.security.SHA256Util;

import java.util.Date;

public class TencentAuthorizationHelper {

    private final String secretId;
    private final String secretKey;

    public TencentAuthorizationHelper(String secretId, String secretKey) {
        this.secretId = secretId;
        this.secretKey = secretKey;
    }

    public String authorization(String httpRequestMethod, String domain, String contentType, String body, String timestamp) {
        //构造规范请求串
        String headers = "content-type" + ":" + contentType + "\n" + "host" + ":" + domain + "\n";
        String signedHeaders = "content-type;host";
        // The payload hash is the lowercase hex form of the body's SHA-256.
        String hashedRequestPayload = ConvertUtils.bytes2HexString(SHA256Util.digest(body), false);
        String canonicalRequest = httpRequestMethod + "\n" +  //HTTPRequestMethod
                "/" + "\n" + //CanonicalURI
                "" + "\n" +  //CanonicalQueryString
                headers + "\n" +
                signedHeaders + "\n" +
                hashedRequestPayload;

        //构造待签名字符串
        String algorithm = "TC3-HMAC-SHA256";
        // timestamp is Unix seconds as decimal text, and appending three zeros turns it into
        // milliseconds, so "12" becomes 12000. A non-numeric value throws NumberFormatException.
        String date = DateUtil.getFormatDate(new Date(Long.parseLong(timestamp + "000")), "yyyy-MM-dd");
        // The service is the host's first dot-separated label; a domain starting with "svc." gives
        // "svc".
        String service = domain.split("\\.")[0];
        String credentialScope = date + "/" + service + "/" + "tc3_request";
        String hashedCanonicalRequest = ConvertUtils.bytes2HexString(SHA256Util.digest(canonicalRequest), false);
        String stringToSign = algorithm + "\n" +
                timestamp + "\n" +
                credentialScope + "\n" +
                hashedCanonicalRequest;

        //计算签名
        byte[] secretDate = MacUtil.hmacSHA256("TC3"  + this.secretKey, date);
        byte[] secretService = MacUtil.hmacSHA256(secretDate, service);
        byte[] secretSigning = MacUtil.hmacSHA256(secretService, "tc3_request");
        byte[] signatureBytes = MacUtil.hmacSHA256(secretSigning, stringToSign);
        String signature = ConvertUtils.bytes2HexString(signatureBytes, false);

        //拼接请求头
        return algorithm + " "
                + "Credential=" + this.secretId + "/" + credentialScope
                + ", "
                + "SignedHeaders=" + signedHeaders
                + ", "
                + "Signature=" + signature;
    }

    /**
     * The method and content type are fixed, so the request must send exactly this Content-Type
     * for the signed header to match.
     */
    public String postJsonAuthorization(String domain, String body, String timestamp) {
        return authorization("POST", domain, "application/json; charset=utf-8", body, timestamp);
    }
}
