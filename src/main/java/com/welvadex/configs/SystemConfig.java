/*
 * Keeps the presenter's pointer settings (laser, spotlight, magnifier, air mouse and general
 * pointer options) as public int fields, and saves them to an XML file on external storage.
 * setConfig writes the current field values under an Option root, with one Style element for each
 * feature. getConfig reads that file back with a pull parser and sets each leaf value into the
 * field picked by the leaf's tag name and the name attribute of the enclosing Style. Both methods
 * build the same Settings/presentConfig.xml path, so a file written by one is read by the other.
 * Fields the file lacks keep their current values, and errors are caught and printed rather than
 * thrown to the caller.
 */
package com.welvadex.configs;

import android.graphics.Color;
import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlSerializer;

/**
 * Each instance holds its own copy of the values; only configXmlPath is static and so shared by
 * every instance.
 */
public class SystemConfig
{
    public static final String TAG = "TAG";

    /** 是否显示Overlays Permission */
    public boolean _bOverlaysPermission = false;

    /** 产品型号 */
    public int _ProductModel = 0;

    /**
     * Like _bOverlaysPermission, _ProductModel, _ProductTime, _SoftwareVer and _CommandFlag, this
     * field is neither written by setConfig nor read by getConfig, so it lasts only as long as the
     * instance.
     */
    public int _ProductSignal = 0;

    public String _ProductTime = "";

    /** 版本号 */
    public int _SoftwareVer = 0;

    /** 是否回传版本型号和内存信息 */
    public int _CommandFlag = 0;

    /** 默认中文 */
    public int _AppLanguage = 0;

    /** 0：剑头，1：鼠标 */
    public int _CurrentPointerType = 0;

    /** 电子光笔0：off，1：on */
    public int _DigitalSwitch = 1;

    /** 电子光笔 0：小 1：中 2：大 */
    public int _DigitalSize = 2;

    /** 电子光笔  0：红色 1：绿色 */
    public int _DigitalColor = 0;
    //电子光笔  keep状态
    public int _DigitalKeep = 0;
    /** 聚光灯 0：off，1：on */
    public int _SpotlightSwitch = 1;

    /** 聚光灯 0：0%-100% */
    public int _SpotlightSize = 80;

    /** 聚光灯 0：0%-100% */
    public int _SpotlightDarkness = 50;
    //聚光灯 keep状态
    public int _SpotlightKeep = 0;

    /** 放大镜 0：off，1：on */
    public int _MagnifierSwitch = 0;

    /** 放大镜 0：0%-100% */
    public int _MagnifierSize = 80;

    /** 放大镜 颜色 */
    public int _MagnifierColor = Color.RED;
    //放大镜  keep状态
    public int _MagnifierKeep = 0;
    /** 空气鼠标  0：开启，1：关闭 */
    public int _MouseSwitch = 1;

    /** 空气鼠标  0：开启，1：关闭 */
    public int _Mouse99Switch = 0;

    /** 光标  指示速度. 0：slow，100：fast  */
    public int _PointerSpeed = 80;
    /** 光标  Anti-lost 开关  0：开，1：关  */
    public int _AntilostSwitch = 1;

    //xml配置文件存放位置
    public static String configXmlPath = "/sdcard/" +"presenter"+"/" +"presentConfig.xml";

    /**
     * 保存设置参数到配置文件中
     */
    public void setConfig() {
        Log.d(TAG, "SystemConfig ---------setConfig ");

        // Everything below, including creating the directory, runs inside one try, so any I/O or
        // serializer error ends the save early and only logs it.
        try {
            //xml配置文件是否存在
            String DirPath = Environment.getExternalStorageDirectory() + File.separator + "Settings";
            // From here on the static configXmlPath holds the Settings directory rather than the
            // file path; every instance sees the new value, and getConfig builds its own path
            // instead of reading this field.
            configXmlPath = DirPath;

            File dirFile = new File(DirPath);
            // mkdir creates only the last directory level and its result is ignored; if the
            // directory is still missing, the FileOutputStream below throws and the catch handles
            // it.
            if (!dirFile.exists())
                dirFile.mkdir();

            // Opening the output stream truncates any existing file, so each save replaces the
            // whole document instead of merging with it.
            File configFile = new File(DirPath,
                    "presentConfig.xml");

            Log.e(TAG, ""+configFile);
            //字节输出流
            FileOutputStream osXML = new FileOutputStream(configFile);
            //获取序列化器
            XmlSerializer serializer = Xml.newSerializer();
            serializer.setOutput(osXML, "utf-8");

            // Writes the XML declaration with utf-8 encoding and standalone set to yes, matching
            // the utf-8 that getConfig passes to the parser.
            serializer.startDocument("utf-8", true);
            // getConfig does nothing on the Option tag itself; it only reacts to the Style
            // elements and the leaves inside them.
            serializer.startTag(null, "Option");

            serializer.startTag(null, "Style");
            // getConfig matches this name attribute to choose the field; for example, a size leaf
            // under Laser goes to _DigitalSize, while the same tag under Spotlight goes to
            // _SpotlightSize.
            serializer.attribute(null, "name", "Laser");

                serializer.startTag(null, "switch");
                // Values are written as decimal text through string concatenation, so
                // _DigitalSwitch 1 becomes <switch>1</switch>, which Integer.parseInt reads back
                // unchanged.
                serializer.text("" + _DigitalSwitch);
                serializer.endTag(null, "switch");

                serializer.startTag(null, "size");
                serializer.text(""+_DigitalSize);
                serializer.endTag(null, "size");

                serializer.startTag(null, "color");
                serializer.text(""+_DigitalColor);
                serializer.endTag(null, "color");
                serializer.startTag(null, "keep");
                serializer.text(""+_DigitalKeep);
                serializer.endTag(null, "keep");

            serializer.endTag(null, "Style");

            serializer.startTag(null, "Style");
            serializer.attribute(null, "name", "Spotlight");

                serializer.startTag(null, "switch");
                serializer.text(""+_SpotlightSwitch);
                serializer.endTag(null, "switch");

                serializer.startTag(null, "size");
                serializer.text(""+_SpotlightSize);
                serializer.endTag(null, "size");

                // _SpotlightDarkness is stored under the tag brightness, and getConfig maps
                // brightness back to the same field, so both sides must change together if the tag
                // is renamed.
                serializer.startTag(null, "brightness");
                serializer.text(""+_SpotlightDarkness);
                serializer.endTag(null, "brightness");
                serializer.startTag(null, "keep");
                serializer.text(""+_SpotlightKeep);
                serializer.endTag(null, "keep");

            serializer.endTag(null, "Style");

            serializer.startTag(null, "Style");
            serializer.attribute(null, "name", "Magnifier");

                serializer.startTag(null, "switch");
                serializer.text(""+_MagnifierSwitch);
                serializer.endTag(null, "switch");

                serializer.startTag(null, "size");
                serializer.text(""+_MagnifierSize);
                serializer.endTag(null, "size");

                serializer.startTag(null, "color");
                // Colour ints are written signed, so the default Color.RED (0xFFFF0000) appears as
                // -65536; Integer.parseInt accepts the minus sign, so the value comes back intact.
                serializer.text(""+_MagnifierColor);
                serializer.endTag(null, "color");
                serializer.startTag(null, "keep");
                serializer.text(""+_MagnifierKeep);
                serializer.endTag(null, "keep");

            serializer.endTag(null, "Style");

            serializer.startTag(null, "Style");
            serializer.attribute(null, "name", "AirMouse");

                serializer.startTag(null, "switch");
                serializer.text(""+_MouseSwitch);
                serializer.endTag(null, "switch");

                // A separate tag name keeps this value apart from the AirMouse switch leaf, since
                // getConfig picks the field by tag name first.
                serializer.startTag(null, "switch99");
                serializer.text(""+_Mouse99Switch);
                serializer.endTag(null, "switch99");

            serializer.endTag(null, "Style");

            serializer.startTag(null, "Style");
            // This group holds the settings not tied to one tool: pointer speed, anti-lost,
            // pointer type and app language.
            serializer.attribute(null, "name", "all_pointer");

                serializer.startTag(null, "speed");
                serializer.text(""+_PointerSpeed);
                serializer.endTag(null, "speed");
                serializer.startTag(null, "antilost");
                serializer.text(""+_AntilostSwitch);
                serializer.endTag(null, "antilost");

                serializer.startTag(null, "currentPointer");
                serializer.text(""+_CurrentPointerType);
                serializer.endTag(null, "currentPointer");

                serializer.startTag(null, "appLanguage");
                serializer.text(""+_AppLanguage);
                serializer.endTag(null, "appLanguage");

            serializer.endTag(null, "Style");

            serializer.endTag(null, "Option");
            // endDocument closes any open tags and flushes the serializer into the stream, so it
            // must come before the stream is closed.
            serializer.endDocument();

            osXML.close();

            Log.e(TAG, "保存成功："+configFile);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "保存失败");
        }
    }

    /**
     * 从配置文件中读取参数到成员变量中
     */
    public void getConfig() {
        try {
            Log.e(TAG, "vvvvvvvvvvvv");
            // Same directory and file name as setConfig; the static configXmlPath is not read
            // here.
            File configFile = new File(Environment.getExternalStorageDirectory() + File.separator + "Settings",
                    "presentConfig.xml");

            // If no file has been saved yet, this throws FileNotFoundException, the catch prints
            // it, and every field keeps its current value.
            FileInputStream isXML = new FileInputStream(configFile);

            //获取xml的pull解析器
            XmlPullParser parser = Xml.newPullParser();
            //设置input字节流
            parser.setInput(isXML, "utf-8");

            // The parser starts at START_DOCUMENT; the loop moves on with next() until
            // END_DOCUMENT.
            int eventType = parser.getEventType();

            // Name of the Style element currently open, or null between Style elements.
            String styleName = null;

            Log.e(TAG, "name---"+configFile.getName());
            // Leaf tags are applied only while styleName names the enclosing Style. A tag whose
            // style has no matching field, or that sits outside any Style, is read and dropped.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName returns null for text and document events; every comparison below puts
                // the constant first, so a null name matches nothing.
                String name = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("Option".equals(name)) { //Option 是由xml文件中的节点名称决定的
                        }
                        else if ("Style".equals(name)) { //Style 也是由xml文件中的节点名称决定的
                            // A Style without a name attribute yields null here, so its leaves
                            // match no field and are skipped.
                            styleName = parser.getAttributeValue(null, "name");
                        }
                        else if ("switch".equals(name)) {
                            // nextText returns the leaf's text and leaves the parser on the leaf's
                            // END_TAG, so the next() at the bottom steps past it and leaf closings
                            // never reach the END_TAG case.
                            String sw = parser.nextText();
                            if("Laser".equals(styleName)) {
                                // A non-numeric value throws NumberFormatException, which ends the
                                // whole loop: fields assigned before it keep their new values and
                                // the rest keep their old ones.
                                _DigitalSwitch = Integer.parseInt(sw);
                            }
                            else if("Spotlight".equals(styleName)) {
                                _SpotlightSwitch = Integer.parseInt(sw);
                            }
                            else if("Magnifier".equals(styleName)) {
                                _MagnifierSwitch = Integer.parseInt(sw);
                            }
                            else if("AirMouse".equals(styleName)) {
                                _MouseSwitch = Integer.parseInt(sw);
                            }
                        }
                        else if ("switch99".equals(name)) {
                            String sw = parser.nextText();
                            if("AirMouse".equals(styleName)) {
                                _Mouse99Switch = Integer.parseInt(sw);
                            }
                        }
                        else if ("size".equals(name)) {
                            String sz = parser.nextText();
                            if("Laser".equals(styleName)) {
                                _DigitalSize = Integer.parseInt(sz);
                            }
                            else if("Spotlight".equals(styleName)) {
                                _SpotlightSize = Integer.parseInt(sz);
                            }
                            else if("Magnifier".equals(styleName)) {
                                _MagnifierSize = Integer.parseInt(sz);
                            }
                        }
                        else if ("color".equals(name)) {
                            String clr = parser.nextText();
                            if("Laser".equals(styleName)) {
                                _DigitalColor = Integer.parseInt(clr);
                            }
                            else if("Magnifier".equals(styleName)) {
                                // Negative text such as -65536 parses back to the same ARGB int
                                // that setConfig wrote.
                                _MagnifierColor = Integer.parseInt(clr);
                            }
                        }
                        else if ("keep".equals(name)) {
                            String keep = parser.nextText();
                            if("Laser".equals(styleName)) {
                                _DigitalKeep = Integer.parseInt(keep);
                            }
                            else if("Spotlight".equals(styleName)) {
                                _SpotlightKeep = Integer.parseInt(keep);
                            }
                            else if("Magnifier".equals(styleName)) {
                                _MagnifierKeep = Integer.parseInt(keep);
                            }
                        }
                        else if ("brightness".equals(name)) {
                            String bright = parser.nextText();
                            if("Spotlight".equals(styleName)) {
                                // The brightness tag feeds _SpotlightDarkness, mirroring how
                                // setConfig writes it.
                                _SpotlightDarkness = Integer.parseInt(bright);
                            }
                        }

                        else if ("speed".equals(name)) {
                            String speed = parser.nextText();
                            if("all_pointer".equals(styleName)) {
                                _PointerSpeed = Integer.parseInt(speed);
                            }
                        }
                        else if ("antilost".equals(name)) {
                            String antilost = parser.nextText();
                            if("all_pointer".equals(styleName)) {
                                _AntilostSwitch = Integer.parseInt(antilost);
                            }
                        }

                        else if ("currentPointer".equals(name)) {
                            String pointer = parser.nextText();
                            if("all_pointer".equals(styleName)) {
                                _CurrentPointerType = Integer.parseInt(pointer);
                            }
                        }
                        else if ("appLanguage".equals(name)) {
                            String language = parser.nextText();
                            if("all_pointer".equals(styleName)) {
                                _AppLanguage = Integer.parseInt(language);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        //封装好的每一个变量需要重新复位
                        if ("Style".equals(name)) {
                            // After the reset, a leaf placed after a Style closes but still inside
                            // Option is ignored instead of landing in the previous style's field.
                            styleName = null;
                        }
                        break;
                }
                //游标向下移动
                eventType = parser.next();
            }
            // Reached only when parsing ends without an exception.
            isXML.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs whether or not the load succeeded, so the logged value is either the file's
            // value or the one held before the call (1 by default).
            Log.e(TAG, "getConfig digital switch：" + _DigitalSwitch);
        }
    }
}
