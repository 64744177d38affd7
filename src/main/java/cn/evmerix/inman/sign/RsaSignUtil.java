/*
 * Signs and verifies UTF-8 text with SHA1WithRSA, taking keys and signatures as Base64 strings.
 * sign reads a PKCS#8 private key and returns a one-line Base64 signature. verify reads an X.509
 * public key and reports whether the signature matches. Both catch every exception, print it and
 * return a fallback: null for sign and false for verify.
 */
package cn.evmerix.inman.sign;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSignUtil {

    public static final String SIGN_ALGORITHM = "SHA1WithRSA";

    public static String sign(final String text, final String privateKeyText) {
        String signValue = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKeyText, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance("RSA");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);

            signature.initSign(priKey);
            signature.update(text.getBytes("utf-8"));

            byte[] signed = signature.sign();

            // NO_WRAP keeps the Base64 on one line with no newlines; verify's DEFAULT decode
            // accepts that form.
            signValue = Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signValue;
    }

    public static boolean verify(final String publicContent, final String base64Sign,
                                 final String publicKey) {

        boolean isOk = false;

        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodeKey = Base64.decode(publicKey, Base64.DEFAULT);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodeKey));

            java.security.Signature signature = java.security.Signature.getInstance(SIGN_ALGORITHM);

            signature.initVerify(pubKey);
            signature.update(publicContent.getBytes("utf-8"));

            // The signer and the verifier must use the same UTF-8 bytes and the same algorithm, or
            // this returns false.
            isOk = signature.verify(Base64.decode(base64Sign, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isOk;
    }
}
