/*
 * Fetches an XML file over HTTPS on a background thread and parses the children of its Option
 * element into a map. The map and its Version and AppUrl entries are stored in static fields.
 * HttpUrl returns at once, so those fields are still null until the fetch finishes, and they stay
 * unchanged when the fetch fails.
 */
package com.welvadex.utils;

import android.util.Log;
import android.util.Xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class HttpUtil {
    public static boolean haveNewVersion=false;
    public static HashMap<String, String> xmlMap;
    public static String xmlVersion;
    public static String xmlAppUrl;
    /**
     * Declares Exception but only starts the thread; failures inside the thread are logged or
     * printed there and never reach the caller.
     */
    public static void HttpUrl() throws Exception {
        new Thread() {
            @Override
            public void run() {
                String strUrl = "https://www.vendor.example/downloads/presenter/customers/customer000/presenter.xml";
                String xmlText = getHttpUrl(strUrl);
                if (xmlText == null) {
                    Log.d("TAG", "failed");
                } else {
                    try {
                        // If the document has no Option element, pull2xml returns null, xmlMap
                        // becomes null, the get below throws NullPointerException, and the catch
                        // prints it, leaving xmlVersion and xmlAppUrl with their old values.
                        xmlMap=pull2xml(new ByteArrayInputStream(xmlText.getBytes("UTF-8")), "Option");
                        xmlVersion=xmlMap.get("Version");
                        xmlAppUrl= xmlMap.get("AppUrl");
                        Log.d("TAG", String.format("www.vendor.example#####------version:%s, url:%s", xmlVersion, xmlAppUrl));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns a map for the first targetName element only. Each child tag becomes a key with its
     * text as the value. Tags before the target are skipped, a repeated child overwrites the
     * earlier value, and null is returned when the target never appears. Example: Option with
     * children Version 3 and Channel beta gives {Version=3, Channel=beta}. Children must hold only
     * text, since nextText throws on a nested element.
     */
    public static HashMap<String, String> pull2xml(InputStream xml, String targetName) throws Exception
    {
        HashMap<String, String> hashMap = null;
        XmlPullParser parser = Xml.newPullParser();//调用pull中的Xml 类。
        parser.setInput(xml, "utf-8");//传入xml格式文件
        int event = parser.getEventType();//获取解析类型， eventType=0 ，START_DOCUMENT。
        //eventType=1 是 END_DOCUMENT。eventType=2 是START_TAG。eventType=3 是 END_TAG
        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {
                case XmlPullParser.START_DOCUMENT:

                    break;
                case XmlPullParser.START_TAG://若为目标开始标签，则实例化这个hashMap 对象
                    if (targetName.equals(parser.getName())) {
                        hashMap = new HashMap<String, String>();

                    } else if (null != hashMap) {
                        //标签名作为key，标签内容作为hashMap 的值
                        hashMap.put(parser.getName(), parser.nextText());

                    }
                    break;

                case XmlPullParser.END_TAG:
                    if (targetName.equals(parser.getName())) {//若为目标结束标签。
                        return hashMap;
                    }
                    break;
            }
            event = parser.next();//必须写的一句。
        }
        return hashMap;
    }

    /**
     * Returns the whole response body decoded as UTF-8, whatever charset the server declares. It
     * returns null on any exception, including an HTTP error status, which makes getInputStream
     * throw.
     */
    public static String getHttpUrl(String urlString) {
        URL url;
        try {
            url = new URL(urlString);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.connect();// 连接会话
            con.getContentLength();// 获取文件大小
            InputStream is = con.getInputStream();// 得到字节输入流
            byte[] bs = new byte[1024];// 字节存放区
            int len;// 接收长度
            // The bytes are gathered first and decoded once, so a character split between two
            // chunks stays whole.
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // read returns -1 at the end of the stream, which ends the loop.
            while ((len = is.read(bs)) > 0) {
                body.write(bs, 0, len);
            }
            is.close(); //关闭流
            return body.toString("UTF-8");
        } catch (Exception e){
        }
        return null;
    }
}
