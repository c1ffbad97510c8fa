/*
 * Converts between text, bytes, hex strings and decimal numbers. toHex and str2HexStr turn text
 * into uppercase hex, while toHexString turns a byte array into lowercase hex. hexToByteArray
 * turns hex back into bytes, and hexToDecimal turns it into an int. strToDecimal chains toHex and
 * hexToDecimal, so text becomes the number its bytes spell in hex. Text is turned into bytes with
 * the platform default charset.
 */
package com.xiao.histar.utils;

public class HexUtils
{
    private static final String TAG = "HexUtils";

    private final static char[] DIGITS_HEX = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F',};
    public static String digits = "0123456789";
    public static String hexdigits = digits + "abcdefABCDEF";

    /**
     * 字符串的字节转换为十六进制
     *
     * @param text 字符串
     * @return 十六进制文本
     */
    public static String toHex(String text)
    {
        // Example: "A" becomes byte 0x41, which gives "41".
        return new String(encodeHex(text.getBytes()));
    }

    private static char[] encodeHex(byte[] data)
    {
        int l = data.length;
        // Each byte produces two output characters, so the array is twice the input length.
        char[] out = new char[l << 1];
        int i = 0;
        for (int j = 0; i < l; i++)
        {
            // Masking before the unsigned shift keeps each index in 0..15 even for negative bytes.
            // For example, byte -1 gives indices 15 and 15, which produce "FF".
            out[(j++)] = DIGITS_HEX[((0xF0 & data[i]) >>> 4)];
            out[(j++)] = DIGITS_HEX[(0xF & data[i])];
        }
        return out;
    }

    public static String str2HexStr(String str)
    {
        char[] chars = "0123456789ABCDEF".toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++)
        {
            // Same nibble split as encodeHex, producing uppercase digits.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * 十六进制300转换为十进制768
     */
    public static int hexToDecimal(String hex)
    {

        int sum = 0;

        for (int i = 0; i < hex.length(); i++)
        {

            char c = hex.charAt(i);

            int d = hexCharToDecimal(c);
            // The digits are accumulated left to right. For "300" the sum goes 3, then 3*16+0=48,
            // then 48*16+0=768. Values of 0x80000000 or more overflow int and wrap silently.
            sum = sum * 16 + d;//转成十进制

        }

        return sum;

    }

    public static int hexCharToDecimal(char hex)
    {
        // Only uppercase A to F take this branch. Any other character, lowercase included, is
        // returned as its distance from '0', so 'a' gives 49.
        if (hex >= 'A' && hex <= 'F')
        {
            return hex + 10 - 'A';
        }
        else
        {
            return hex - '0';
        }
    }

    public static int strToDecimal(String str)
    {

        // Example: "A" becomes "41", which gives 65. Text longer than four bytes exceeds the int
        // range and wraps.
        return hexToDecimal(toHex(str));

    }

    public static int toD(String n, int base)
    {
        int ret = 0;
        for (int i = 0; i < n.length(); i++)
        {
            // Each character is parsed as a decimal digit and multiplied by base raised to its
            // position from the right. For "101" with base 2 this gives 4+0+1=5. A non-digit
            // character throws NumberFormatException, and += casts each double sum back to int.
            ret += java.lang.Math.pow((double) base, (double) n.length() - i - 1) * Integer.parseInt(n.substring(i, i + 1));
        }
        return ret;
    }

    public static byte[] hexToByteArray(String hex)
    {
        int m;
        int n;
        byte[] ret;
        // An odd length gets a leading "0" so the pairs line up from the right. For example, "abc"
        // becomes "0abc", which yields the bytes 0x0a and 0xbc.
        if (hex.length() % 2 == 1)
        {
            //奇数
            hex = "0" + hex;
            m = hex.length() / 2;
        }
        else
        {
            m = hex.length() / 2;
        }

        ret = new byte[m];

        for (int i = 0; i < m; i++)
        {
            n = i * 2;
            // Each two-character slice is parsed on its own, and a non-hex character throws
            // NumberFormatException.
            ret[i] = hexToByte(hex.substring(n, n + 2));
        }

        return ret;
    }

    public static byte hexToByte(String hex)
    {
        // The string is parsed as an int and then narrowed, so "ff" gives 255, which becomes byte
        // -1.
        return (byte) Integer.parseInt(hex, 16);
    }

    public static String toHexString(byte[] byteArray)
    {
        if (byteArray == null || byteArray.length < 1)
            throw new IllegalArgumentException("this byteArray must not be null or empty");

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++)
        {
            // Integer.toHexString drops leading zeros, so without this pad 0x0a would print as
            // "a". With it, each byte yields exactly two characters.
            if ((byteArray[i] & 0xff) < 0x10)//小于十六前面补零
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return hexString.toString().toLowerCase();
    }

    // 转换为逗号分隔的ASCII码字符串
    public static String stringToAscii(String value)
    {
        StringBuffer sbu = new StringBuffer();
        char[] chars = value.toCharArray();    //将字符串转为字符数组

        for (int i = 0; i < chars.length; i++)
        {

            // A comma follows every char except the last, so "AB" gives "65,66" and an empty
            // string gives "". The numbers are UTF-16 char codes.
            if (i != chars.length - 1)
            {
                sbu.append((int) chars[i]).append(",");
            }
            else
            {
                sbu.append((int) chars[i]);
            }
        }
        return sbu.toString();
    }
}
