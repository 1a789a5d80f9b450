/*
 * Parses decimal or 0x-prefixed hex strings to int, and formats bytes as padded hex text for logs.
 */
package com.welvadex.utils;

public class StringUtil {
    public static int StringToInt(String str) {
        int result;
        // Only a lowercase 0x prefix selects hex: "0x1A2B" gives 6699. A null str throws
        // NullPointerException, and non-numeric text throws NumberFormatException.
        if (str.startsWith("0x"))
            result = Integer.valueOf(str.substring(2), 16);
        else
            result = Integer.valueOf(str, 10);
        return result;
    }

    public static String padLeft(String src, char pad,int len)
    {
        StringBuilder sb=new StringBuilder();
        // Pads only up to len; a longer src comes back unchanged.
        while(sb.length()+src.length()<len)
        {
            sb.append(pad);
        }
        return sb+src;
    }

    public static String GetBytesText(byte[] dataBuffer,int bytesNumber)
    {
        String value="";
        for (int i=0;i<bytesNumber;i++)
        {
            // &0xff turns a signed byte such as -1 into 255, printed as "ff", and padLeft makes 5
            // print as "05".
            value+= " "+padLeft(Integer.toHexString(dataBuffer[i]&0xff),'0',2);
        }
        return value;
    }

}
