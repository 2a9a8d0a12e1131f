package com.cybetor.models.dashboard.dynamic;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a report call: the base URL and method path give the URL requested, and the path, salon,
 * extra and time give the text that is signed. The signature goes out in the "signature" header
 * with the same time as "timestamp".
 */
public class RequestSignature {

    String baseUrl;
    String methodPath;
    String salonId;
    String extra;

    public RequestSignature(String baseUrl, String methodPath, String salonId, String extra) {
        this.baseUrl = baseUrl;
        this.methodPath = methodPath;
        this.salonId = salonId;
        this.extra = extra;
    }

    public String createStr(long time) {
        return methodPath + "|" + salonId + "|" + extra + "|" + time;
    }

    /**
     * The SHA-256 digest of str, Base64 encoded on one line.
     */
    public String createAndEncrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(str.getBytes(Charset.forName("UTF-8")));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public String completeUrl() {
        return baseUrl + methodPath;
    }
}
