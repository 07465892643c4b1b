package com.syvivel.enc;

import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 데이터를 암호화 해서 가지고 있습니다.
 */
public class t_protect
{
	protected static final String words = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
	protected static Random Rand = new SecureRandom();

	protected byte[] key;
	protected byte[] cipherText;
	protected long mValue;

	public t_protect(long pVal)
	{
		Init(pVal);
	}

	/**
	 * 임의의 키를 만들고 값을 암호화 합니다.
	 * @param pValue
	 */
	public void Init(long pValue)
	{
		// Each Init draws a fresh 16-byte key, so this is AES-128; the bytes come from the
		// 62-character table, so every key byte is printable ASCII.
		key = new byte[16];

		for (int i = 0; i < 16; i++)
			key[i] = (byte) words.charAt((Rand.nextInt(62)));

		mValue = pValue;

		SetValue(pValue);
	}

	/**
	 * 값을 설정합니다.
	 * @param pVal
	 */
	public void SetValue(long pVal)
	{
		mValue = pVal;

		try
		{
			String valStr = Long.toString(pVal);

			SecretKeySpec skey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, skey);

			// If encryption throws, cipherText keeps its previous contents while mValue already
			// holds the new value.
			cipherText = cipher.doFinal(valStr.getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 값을 가져옵니다.
	 * @return 복호화 한 값을 반환합니다. 실패하면 0 입니다.
	 */
	public long GetValue()
	{
		long retVal = 0;

		try
		{
			SecretKeySpec skey = new SecretKeySpec(key, "AES");
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skey);

			byte[] tmp = cipher.doFinal(cipherText);
			String str = new String(tmp);
			// The result is parsed as a long, the type it was stored as; any decryption error
			// yields 0.
			retVal = Long.valueOf(str);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return retVal;
	}

	/**
	 * 값을 더합니다.
	 * @param pVal
	 */
	public void AddValue(long pVal)
	{
		long tmp = GetValue();
		SetValue(tmp + pVal);
	}

	/**
	 * 암호화 하지 않은 표시용 값을 반환합니다.
	 */
	public long GetDisplayValue()
	{
		// Returns the plain copy; it is never compared with cipherText.
		return mValue;
	}
}
