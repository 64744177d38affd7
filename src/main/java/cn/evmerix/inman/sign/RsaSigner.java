/*
 * Signs UTF-8 text with SHA1WithRSA using a Base64 PKCS#8 private key and returns the signature as
 * one-line Base64, the same steps as RsaSignUtil.sign. Any exception is printed and the method
 * then returns null, so callers must check for null.
 */
package cn.evmerix.inman.sign;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * 对报文进行数字签名
 *
 */
public class RsaSigner {

    /**
     * 签名加密算法
     */
    private static final String RSA_ALGORITHM = "RSA";

    /**
     * 加密算法
     */
    private static final String SIGN_ALGORITHM = "SHA1WithRSA";

    /**
     * Charset used to turn text into bytes; a verifier must hash the same UTF-8 bytes.
     */
    private static final String CHARSET_NAME = "UTF-8";

    /**
     * 取得签名字串
     */
    public static String sign(String text, String privateKeyText) {
        String signValue = null;

        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKeyText, Base64.DEFAULT));
            KeyFactory keyf = KeyFactory.getInstance(RSA_ALGORITHM);
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            // 用私钥对信息生成数字签名
            java.security.Signature signature = java.security.Signature
                    .getInstance(SIGN_ALGORITHM);

            signature.initSign(priKey);
            signature.update(text.getBytes(CHARSET_NAME));

            byte[] signed = signature.sign();

            // NO_WRAP leaves line breaks out of the Base64 output.
            signValue = Base64.encodeToString(signed, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return signValue;
    }
}
