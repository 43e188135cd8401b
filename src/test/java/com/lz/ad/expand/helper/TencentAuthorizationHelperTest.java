/*
 * Rebuilds a TC3-HMAC-SHA256 authorization header by hand and compares it with the helper's header
 * for a JSON POST. The default time zone is set west of UTC while the helper runs, to check that
 * the credential date comes from UTC rather than local time. The canonical request is hashed and
 * placed in a string to sign together with the timestamp and scope. That string is signed with a
 * key derived by three chained HMACs. A final check covers the MD5 helper's lowercase hex output.
 */
package com.lz.ad.expand.helper;

import static org.junit.Assert.assertEquals;

import com.lz.ad.expand.util.security.MD5Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TencentAuthorizationHelperTest {

    /**
     * A single HMAC-SHA256 step; the signing key is derived by chaining three of these.
     */
    private static byte[] hmac(byte[] key, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        // Zero-pads to two hex digits per byte, because BigInteger drops leading zeros; a 32-byte
        // digest always gives 64 characters.
        return String.format("%0" + bytes.length * 2 + "x", new BigInteger(1, bytes));
    }

    @Test
    public void signsAJsonPostWithTheUtcDateScope() throws Exception {
        // 2019-02-25 01:00 UTC is still the 24th on a device west of UTC
        String ts = "1551056400";
        String body = "{\"Limit\":1}";
        TimeZone zone = TimeZone.getDefault();
        // Sets a zone where the local date differs from the UTC date at ts; the finally block
        // restores the original zone so other tests are unaffected.
        TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
        String header;
        try {
            header = new TencentAuthorizationHelper("AKIDtest", "secret").postJsonAuthorization("asr.tencentcloudapi.com", body, ts);
        } finally {
            TimeZone.setDefault(zone);
        }

        // The canonical request is built from these parts: method, path "/", empty query, the
        // lowercase signed headers followed by a blank line, the header name list, and the hex
        // SHA-256 of the body.
        String canonical = "POST\n/\n\ncontent-type:application/json; charset=utf-8\nhost:asr.tencentcloudapi.com\n\n"
                + "content-type;host\n" + hex(MessageDigest.getInstance("SHA-256").digest(body.getBytes(StandardCharsets.UTF_8)));
        // The string to sign holds the algorithm, the timestamp, a scope of UTC date, service and
        // the fixed "tc3_request", and the hex hash of the canonical request.
        String toSign = "TC3-HMAC-SHA256\n" + ts + "\n2019-02-25/asr/tc3_request\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
        // The key is derived by using the secret prefixed with "TC3" to sign the date, then the
        // result signs the service, then the fixed terminator.
        byte[] key = hmac(hmac(hmac("TC3secret".getBytes(StandardCharsets.UTF_8), "2019-02-25"), "asr"), "tc3_request");
        assertEquals("TC3-HMAC-SHA256 Credential=AKIDtest/2019-02-25/asr/tc3_request, SignedHeaders=content-type;host, Signature="
                + hex(hmac(key, toSign)), header);

        // The MD5 helper must return the 32-character lowercase hex digest for a known input.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.getMD5StringBuffer("abc"));
    }
}
