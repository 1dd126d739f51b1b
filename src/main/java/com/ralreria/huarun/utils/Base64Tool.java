/*
 * Converts strings to and from Base64 text with the Bouncy Castle encoder. Both methods turn
 * strings into bytes and back with the platform default charset, so a round trip of non-ASCII text
 * is exact only when both sides share that charset.
 */
package com.ralreria.huarun.utils;

import org.bouncycastle.util.encoders.Base64;

public class Base64Tool
{

    /***********************************************************************************************************
     功能描述: 将字符串进行Base64编码
     参数意义: str：要编码的字符串
     返回结果: 已编码的字符串
     ***********************************************************************************************************/
    public static String encodeStr(String str)
    {
        // A null str throws NullPointerException here, and nothing in this method catches it.
        byte b[] = str.getBytes();

        Base64 base64 = new Base64();

        b = base64.encode(b);

        String base64Str = new String(b);

        return (base64Str);
    }

    /***********************************************************************************************************
     功能描述: 将Base64编码后的字符串解码
     参数意义: base64Str：编码后的字符串
     返回结果: 解码后的字符串，解码失败时返回空字符串
     ***********************************************************************************************************/
    public static String decodeStr(String base64Str)
    {
        // Any failure, including a null argument or malformed Base64 input, is caught and turned
        // into an empty string. Callers therefore cannot tell bad input apart from an encoding of
        // empty text.
        try {
            byte b[] = base64Str.getBytes();

            Base64 base64 = new Base64();

            b = base64.decode(b);

            String str = new String(b);

            return (str);
        }
        catch (Exception e) {
            return "";
        }
    }

}
