package com.garneno.im.core.config;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 解密: 前端用公钥加密的密码, 在此用私钥 (RsaKeFuProperties) 解开.
 */
public class RsaUtils {

    private RsaUtils() {
    }

    /**
     * Decrypts Base64 ciphertext (RSA/ECB/PKCS1Padding, one key-sized block after another) with
     * a Base64 PKCS#8 private key and returns the UTF-8 text. A bad key or ciphertext throws
     * IllegalArgumentException.
     */
    public static String decryptByPrivateKey(String privateKeyBase64, String cipherTextBase64) {
        try {
            RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(privateKeyBase64)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, privateKey);
            byte[] cipherBytes = Base64.getMimeDecoder().decode(cipherTextBase64);
            int block = (privateKey.getModulus().bitLength() + 7) / 8;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int offset = 0; offset < cipherBytes.length; offset += block) {
                out.writeBytes(cipher.doFinal(cipherBytes, offset, Math.min(block, cipherBytes.length - offset)));
            }
            return out.toString(StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException | ClassCastException e) {
            throw new IllegalArgumentException("RSA解密失败", e);
        }
    }
}
