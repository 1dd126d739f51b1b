/*
 * Encrypts and decrypts strings with AES in ECB mode with PKCS7 padding through the BouncyCastle
 * provider, using a key made from the bytes of the static KEY string. Both directions rebuild the
 * key with generateKey, run a Cipher and convert through Base64, returning null when the cipher
 * step throws.
 */
package com.ralreria.huarun.encryption;

import android.annotation.SuppressLint;
import android.util.Base64;
import android.util.Log;

import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.Security;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * @注解 AES 对称加密
 */
public class AESC128 {
	
	private static final String TAG = AESC128.class.getSimpleName();
	private static String KEY = "YOUR_AES_KEY_16B";
	private final static String KEY_ALGORITHM="AES";
	private final static String CIPHER_ALGORITHM="AES/ECB/PKCS7Padding";/*"算法/模式/补码方式"*/
	
	@SuppressLint("TrulyRandom")
	private static byte[] generateKey() {
		// addProvider leaves the provider list unchanged when BouncyCastle is already installed,
		// so repeated calls add no duplicates.
		Security.addProvider(new BouncyCastleProvider());
		try {
			KeyGenerator _generator = KeyGenerator.getInstance(KEY_ALGORITHM);
			_generator.init(128);
			// The key is KEY's bytes in the default charset; their count sets the AES key size,
			// and a length other than 16, 24 or 32 makes cipher.init throw.
			SecretKeySpec key = new SecretKeySpec(KEY.getBytes(), "AES");
			
			return key.getEncoded();
		} catch (NoSuchAlgorithmException e) {
			System.err.println(TAG + e.getMessage());
			return null;
		}
	}
	
	/**
	 * @描述 加密
	 * @参数    待加密内容  String
	 * @返回    加密内容    String
	 */
	public static String doEncryption(String data){
		String backdata = null;
		/*生产密钥*/
		byte[] keys = generateKey();
		/*根据密钥生成secretKey*/
		Key secrectKey = new SecretKeySpec(keys, KEY_ALGORITHM);
		/*注册BouncyCastle提供者*/
		Security.addProvider(new BouncyCastleProvider());
		try {
			/*获取cipher实例，设置加密模式，进行加密*/
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE, secrectKey);
			// PKCS7 pads to whole 16-byte blocks, so the six UTF-8 bytes of main's sample become
			// one block, 24 Base64 characters.
			byte[] encryptdata = cipher.doFinal(data.getBytes());
			/*base64转码后进行输出*/
			byte[] message = Base64.encode(encryptdata, Base64.DEFAULT);
			// Base64.DEFAULT adds line breaks, including a final newline, to the returned text.
			backdata = new String(message);
		} catch (Exception e) {
			System.err.println(TAG + "创建cipher实例异常"+e.getMessage());
		}
		return backdata;
	}
	
	/**
	 * @描述 解密
	 * @参数    待解密内容  String
	 * @返回    解密内容    String
	 */
	public static String doDecryption(String data){
		Log.i("解密前数据===", data);
		String backdata = null;
		/*生产密钥*/
		byte[] keys = generateKey();
		/*根据密钥生成secretKey*/
		SecretKey secrectKey = new SecretKeySpec(keys, KEY_ALGORITHM);
		try {
			/*获取cipher实例，设置解密模式，进行解密*/
			Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
			cipher.init(Cipher.DECRYPT_MODE, secrectKey);
			
			// Input must be Base64 of whole cipher blocks made with the same KEY; anything else
			// throws inside the try and yields null.
			byte[] encrydata = Base64.decode(data, Base64.DEFAULT);
			byte[] out = cipher.doFinal(encrydata);
			
			out = cipher.doFinal(encrydata);
			
			// Read as UTF-8, matching the default charset doEncryption uses on Android.
			String message = new String(out,"utf-8");
			backdata = message;
		} catch (Exception e) {
			System.err.println(TAG + "获取cipher实例异常"+e.getMessage());
		}
		return backdata;
	}
	
	public static void main(String[] args) {
		String temp ="你好";
		String t = doEncryption(temp);
		System.out.println(t);
		t = doDecryption(t);
		System.err.println(t);
	}
}
