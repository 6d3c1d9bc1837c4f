/*
 * Encrypts and decrypts strings with AES, carrying the ciphertext as single-line Base64 text, and
 * converts plain strings to and from UTF-8 Base64. Each method catches its own failures, logs them
 * through LogUtil and returns null instead of throwing, so every caller has to check for null.
 */
package com.cyledor.lib.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 采用AES加解密方法 
 */
public class AES {

	public static final String ENCODING = "UTF-8"; //$NON-NLS-1$

	/**
	 * 加密
	 *
	 * @param content
	 *            需要加密的内容
	 * @param password
	 *            加密密码
	 * @return
	 */
	public static String encrypt(String content, String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			// The password's bytes, in the platform default charset, are used directly as the key,
			// so they must be 16, 24 or 32 bytes long; a 10-character ASCII password makes init
			// throw and the method return null.
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));
			byte[] result = cipher.doFinal(content.getBytes());
			return new String(Base64.encode(result, Base64.NO_WRAP), ENCODING);
		} catch (Exception e) {
			LogUtil.w("AES", e.getMessage());
		}
		return null;
	}

	/**
	 * 解密
	 *
	 * @param content
	 *            待解密内容
	 * @param password
	 *            解密密钥
	 * @return
	 */
	public static String decrypt(String content, String password) {
		try {
			Cipher cipher = Cipher.getInstance("AES");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(password.getBytes(), "AES"));

			// Reverses encrypt: Base64 text goes back to bytes, then is decrypted with the same
			// transformation; a wrong key or damaged text ends in the catch and yields null.
			byte[] result = cipher.doFinal(Base64.decode(content.getBytes(ENCODING), Base64.NO_WRAP));
			return new String(result);
		} catch (Exception e) {
			LogUtil.e(e.toString());
		}
		return null;
	}

	// 作用：从base64编码中解码出字符串，结果编码为UTF-8
	public static String getFromBASE64(String s) {
        if (s != null){
            try {
                byte[] b = Base64.decode(s , Base64.NO_WRAP);
                return new String(b, "UTF-8"); //$NON-NLS-1$
            } catch (Exception e) {
            	LogUtil.e(e.getMessage());
            }
        }

        return null;
    }
	
	// 作用：将字符串编码成base64格式的字符串
	public static String getBase64(String s) {
        byte[] b = null;

        if(s != null) {
            try {
                b = s.getBytes("UTF-8"); //$NON-NLS-1$
            } catch (UnsupportedEncodingException e) {
            	LogUtil.e(e.getMessage());
            }
        }

        String result = null;

        if (b != null) {
            result = Base64.encodeToString(b, 0, b.length, Base64.NO_WRAP);
        }

        return result;
    }
}
