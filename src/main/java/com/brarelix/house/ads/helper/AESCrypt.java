package com.brarelix.house.ads.helper;

import java.security.GeneralSecurityException;

/**
 * Serves only CStr's hidden secret, which this project does not decode: every call is refused.
 */
public class AESCrypt {
    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException {
        throw new GeneralSecurityException("AESCrypt decodes nothing in this build");
    }
}
