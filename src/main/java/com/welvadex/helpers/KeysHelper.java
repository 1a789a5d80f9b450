/*
 * Keeps the key assignments a device reports in a static table of 23 three-byte slots, and turns
 * them into display names and back. RecvKeyValues is the only writer: it copies three-byte groups
 * out of each device reply into slots chosen by the command number. GetArray, IsContinue,
 * IsEnableContinue and GetKeyIdxNameString read those slots through a 1-based index, which each of
 * them converts to 0-based. In a slot, byte 0 holds flag bits, byte 1 a function number or
 * modifier bits, and byte 2 a key code that GetKeyNameString turns into a name and GetKeyIdxValue
 * turns back. A slot no reply has filled stays all zero, and GetKeyIdxNameString shows it with the
 * not-assigned text.
 */
package com.welvadex.helpers;

import com.welvadex.presenter.R;
import com.welvadex.usb_hids.HidManager;

//设备返回的按键设置数据
public class KeysHelper {
    //每个按键3字节: 控制字节 + 两个键值字节
    private static byte KeysArray[][] = new byte[23][3];

    //按命令号保存设备返回的键值
    public static void RecvKeyValues(byte array[], byte cmd) {
        // Each command number from 17 to 27 fills two neighbouring slots: slot 2*(cmd-16) from
        // bytes 2..4 and the next slot from bytes 5..7. For example, cmd 20 fills slots 8 and 9,
        // and cmd 27 fills slots 22 and 23, the last of the 23. The reply array must hold at least
        // 8 bytes; a shorter one makes SetArray throw ArrayIndexOutOfBoundsException partway
        // through.
        switch (cmd) {
            case 16:
                // Command 16 is the only one that fills slot 1, and it reads only bytes 5..7;
                // bytes 2..4 of this reply are not stored.
                SetArray(1, array, 5);
                break;
            case 17:
                SetArray(2, array, 2);
                SetArray(3, array, 5);
                break;
            case 18:
                SetArray(4, array, 2);
                SetArray(5, array, 5);
                break;
            case 19:
                SetArray(6, array, 2);
                SetArray(7, array, 5);
                break;
            case 20:
                SetArray(8, array, 2);
                SetArray(9, array, 5);
                break;
            case 21:
                SetArray(10, array, 2);
                SetArray(11, array, 5);
                break;
            case 22:
                SetArray(12, array, 2);
                SetArray(13, array, 5);
                break;
            case 23:
                SetArray(14, array, 2);
                SetArray(15, array, 5);
                break;
            case 24:
                SetArray(16, array, 2);
                SetArray(17, array, 5);
                break;
            case 25:
                SetArray(18, array, 2);
                SetArray(19, array, 5);
                break;
            case 26:
                SetArray(20, array, 2);
                SetArray(21, array, 5);
                break;
            case 27:
                SetArray(22, array, 2);
                SetArray(23, array, 5);
                break;
            // Any other command number leaves the table unchanged, so earlier values for every
            // slot stay in place.
            default:
                break;
        }
    }

    /**
     * Copies three consecutive bytes starting at startIdx into one slot; index is 1-based like
     * every public accessor. Only the slot index is range-checked, so a slot outside 1..23 is
     * skipped silently, while a startIdx too close to the array's end throws.
     */
    private static void SetArray(int index, byte array[], int startIdx) {
        // Converts to 0-based, so slot 1 is row 0 and slot 23 is row 22, the last row of the
        // 23-row table.
        index--;
        if (index < 0 || index >= KeysArray.length)
            return;
        KeysArray[index][0] = array[startIdx];
        KeysArray[index][1] = array[startIdx + 1];
        KeysArray[index][2] = array[startIdx + 2];
    }

    /**
     * Returns a new three-byte array filled from the slot, so a caller that changes it does not
     * change the stored assignment.
     */
    public static byte[] GetArray(int index) {
        // Kept at zero for an index outside 1..23, which gives the same result as a slot nothing
        // has filled.
        byte values[] = new byte[]{0, 0, 0};
        index--;
        if (index < 0 || index >= KeysArray.length)
            return values;
        values[0] = KeysArray[index][0];
        values[1] = KeysArray[index][1];
        values[2] = KeysArray[index][2];
        return values;
    }

    //判断第index是否是连发属性
    public static boolean IsContinue(int index) {
        // Same 1-based to 0-based conversion; an out-of-range index reads as not continuous.
        index--;
        if (index < 0 || index >= KeysArray.length)
            return false;
        // Tests only bit 0x08 of the control byte, whatever the other bits say. For example,
        // control 0x09 gives true and control 0x01 gives false.
        return (KeysArray[index][0] & 8) != 0;
    }

    //mode如果不支持将返回false
    public static boolean IsEnableContinue(int index) {
        // Unlike IsContinue, this looks at what the key does, not at the repeat flag itself.
        index--;
        if (index < 0 || index >= KeysArray.length)
            return false;

        // Bit 0x01 marks a system function and bit 0x02 a media key, the same bits
        // GetKeyIdxNameString branches on.
        boolean isSystem = (KeysArray[index][0] & 1) != 0;
        boolean isMedia = (KeysArray[index][0] & 2) != 0;

        //系统功能不支持连发 媒体键仅上下曲与音量加减支持连发
        if (isSystem)
            return false;
        // A media key passes only when byte 1 is 1, 2, 6 or 7, which GetKeyIdxNameString names
        // next track, previous track, volume up and volume down. For example, byte 1 of 4 (play)
        // returns false here.
        if (isMedia && KeysArray[index][1] != 1 &&
                KeysArray[index][1] != 2 &&
                KeysArray[index][1] != 6 &&
                KeysArray[index][1] != 7)
            return false;

        // Any slot that reaches this point and holds a non-zero byte may repeat, so an unassigned
        // all-zero slot returns false. A media key that passed the check above always returns true
        // here, since its control byte is non-zero.
        return KeysArray[index][0] != 0 ||
                KeysArray[index][1] != 0 ||
                KeysArray[index][2] != 0;
    }

    /**
     * Builds the text shown for slot index. It tests the system bit before the media bit, so a
     * control byte with both bits set is named as a system function.
     */
    public static String GetKeyIdxNameString(int index) {
        // While no device is connected, the stored table is ignored and the fixed names from
        // GetNotDeviceString are used; they take the index before it is made 0-based.
        if (!HidManager.GetInstance().IsConnectDevice())
            return GetNotDeviceString(index);

        String keyName = "";
        index--;
        if (index < 0 || index >= KeysArray.length)
            return "unknow";

        // Byte 0 selects the kind of assignment, byte 1 is a function number or modifier bits, and
        // byte 2 is the key code for ordinary keys.
        byte Ctrl = KeysArray[index][0];
        byte ProgramNum1 = KeysArray[index][1];
        byte ProgramNum2 = KeysArray[index][2];
        // All three bytes zero is how a slot nothing has filled looks, so it gets the not-assigned
        // text before any bit is tested.
        if (Ctrl == 0 && ProgramNum1 == 0 && ProgramNum2 == 0) {
            return AppHelper.GetKeyString(R.string.ids_customize_val_not);
        }

        // For a system function only byte 1 decides the name, and byte 2 is ignored.
        if ((Ctrl & 1) != 0) {
            //系统功能
            switch (ProgramNum1) {
                case 2:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_blankscreen);
                case 3:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_media_down1);
                case 4:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_media_up1);
                case 5:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_media_down2);
                case 6:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_media_up2);
                default:
                    // Any system function number other than 2 to 6, including 0 and 1, is named as
                    // the play-slide function.
                    return AppHelper.GetKeyString(R.string.ids_customize_val_playslide);
            }
        } else if ((Ctrl & 2) != 0) {
            //媒体键
            switch (ProgramNum1) {
                // Media numbers 1, 2, 6 and 7 here are the same ones IsEnableContinue lets repeat.
                case 1:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_nexttrack);
                case 2:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_pretrack);
                case 4:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_play);
                case 5:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_volmute);
                case 6:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_volup);
                case 7:
                    return AppHelper.GetKeyString(R.string.ids_customize_val_voldown);
                case 16:
                    break;
                default:
                    // An unlisted media number returns the lower-case "unknow", which
                    // GetKeyIdxValue does not map to any key code.
                    return "unknow";

            }
        } else {
            //普通按键 第二字节为修饰键
            if ((ProgramNum1 & 1) == 1) {
                // Modifiers are added in a fixed order (Ctrl, Shift, Alt, Win), whatever order
                // they were pressed in, each followed by " + ".
                keyName += "Ctrl + ";
            }
            if ((ProgramNum1 & 2) == 2) {
                keyName += "Shift + ";
            }
            if ((ProgramNum1 & 4) == 4) {
                keyName += "Alt + ";
            }
            if ((ProgramNum1 & 8) == 8) {
                keyName += "Win + ";
            }
            // With no main key, the trailing " + " (3 characters) is cut off. For example, byte 1
            // = 0x05 and byte 2 = 0 give "Ctrl + Alt + ", which becomes "Ctrl + Alt". With no
            // modifiers either, the string is shorter than 4 and is returned as is.
            if (ProgramNum2 == 0) {
                int len = keyName.length();
                if (len > 3)
                    return keyName.substring(0, len - 3);
                else
                    return keyName;
            }
            // The mask turns the signed byte into 0..255, so codes at or above 0x80 match the
            // table. For example, (byte)0xE1 is -31, and -31 & 0xFF = 225 = 0xE1, which gives
            // "LShift".
            keyName += GetKeyNameString(ProgramNum2 & 0xFF);
        }

        return keyName;
    }

    /**
     * Fixed names per slot, used before a device reports anything; they do not depend on
     * KeysArray. Slots 7 and 14 both show the play-slide text, and several slots show "Up".
     */
    private static String GetNotDeviceString(int index) {
        String KeyName = "";
        switch (index) {
            case 1:
            case 15:
            case 17:
            case 18:
            case 19:
            case 20:
            case 22:
            case 23:
            case 16:
                KeyName = "Up";
                break;
            case 2:
                KeyName = "Down";
                break;
            case 3:
                KeyName = AppHelper.GetKeyString(R.string.ids_customize_val_volup);
                break;
            case 4:
                KeyName = AppHelper.GetKeyString(R.string.ids_customize_val_voldown);
                break;
            case 5:
                KeyName = "Tab";
                break;
            case 6:
            case 21:
                KeyName = "Enter";
                break;
            case 7:
                KeyName = AppHelper.GetKeyString(R.string.ids_customize_val_playslide);
                break;
            case 8:
                KeyName = AppHelper.GetKeyString(R.string.ids_customize_val_blankscreen);
                break;
            case 9:
                KeyName = "Alt + F4";
                break;
            case 10:
                KeyName = "Left";
                break;
            case 11:
                KeyName = "Right";
                break;
            case 12:
                KeyName = "PageUp";
                break;
            case 13:
                KeyName = "PageDown";
                break;
            case 14:
                KeyName = AppHelper.GetKeyString(R.string.ids_customize_val_playslide);
                break;
            default:
                // Covers index 0, negative values and anything above 23; the capitalised "Unknow"
                // differs from the "unknow" and "UnKnow" used elsewhere in this class.
                KeyName = "Unknow";
                break;
        }
        return KeyName;
    }


    /**
     * Maps a key code in 0..255, as masked by the caller, to a name through a chain of exact
     * comparisons, so lookup order does not matter. Each name here must stay in step with
     * GetKeyIdxValue.
     */
    private static String GetKeyNameString(int keyIdx) {
        // Digits are not in code order: "1" to "9" are 0x1e..0x26 and "0" follows them at 0x27.
        if (keyIdx == 0x27) {
            return "0";
        } else if (keyIdx == 0x1e) {
            return "1";
        } else if (keyIdx == 0x1f) {
            return "2";
        } else if (keyIdx == 0x20) {
            return "3";
        } else if (keyIdx == 0x21) {
            return "4";
        } else if (keyIdx == 0x22) {
            return "5";
        } else if (keyIdx == 0x23) {
            return "6";
        } else if (keyIdx == 0x24) {
            return "7";
        } else if (keyIdx == 0x25) {
            return "8";
        } else if (keyIdx == 0x26) {
            return "9";
        } else if (keyIdx == 0x4) {
            return "A";
        } else if (keyIdx == 0x5) {
            return "B";
        } else if (keyIdx == 0x6) {
            return "C";
        } else if (keyIdx == 0x7) {
            return "D";
        } else if (keyIdx == 0x8) {
            return "E";
        } else if (keyIdx == 0x9) {
            return "F";
        } else if (keyIdx == 0xa) {
            return "G";
        } else if (keyIdx == 0xb) {
            return "H";
        } else if (keyIdx == 0xc) {
            return "I";
        } else if (keyIdx == 0xd) {
            return "J";
        } else if (keyIdx == 0xe) {
            return "K";
        } else if (keyIdx == 0xf) {
            return "L";
        } else if (keyIdx == 0x10) {
            return "M";
        } else if (keyIdx == 0x11) {
            return "N";
        } else if (keyIdx == 0x12) {
            return "O";
        } else if (keyIdx == 0x13) {
            return "P";
        } else if (keyIdx == 0x14) {
            return "Q";
        } else if (keyIdx == 0x15) {
            return "R";
        } else if (keyIdx == 0x16) {
            return "S";
        } else if (keyIdx == 0x17) {
            return "T";
        } else if (keyIdx == 0x18) {
            return "U";
        } else if (keyIdx == 0x19) {
            return "V";
        } else if (keyIdx == 0x1a) {
            return "W";
        } else if (keyIdx == 0x1b) {
            return "X";
        } else if (keyIdx == 0x1c) {
            return "Y";
        } else if (keyIdx == 0x1d) {
            return "Z";
        } else if (keyIdx == 0x62) {
            return "NumPad0";
        } else if (keyIdx == 0x59) {
            return "NumPad1";
        } else if (keyIdx == 0x5a) {
            return "NumPad2";
        } else if (keyIdx == 0x5b) {
            return "NumPad3";
        } else if (keyIdx == 0x5c) {
            return "NumPad4";
        } else if (keyIdx == 0x5d) {
            return "NumPad5";
        } else if (keyIdx == 0x5e) {
            return "NumPad6";
        } else if (keyIdx == 0x5f) {
            return "NumPad7";
        } else if (keyIdx == 0x60) {
            return "NumPad8";
        } else if (keyIdx == 0x61) {
            return "NumPad9";
        } else if (keyIdx == 0x3a) {
            return "F1";
        } else if (keyIdx == 0x3b) {
            return "F2";
        } else if (keyIdx == 0x3c) {
            return "F3";
        } else if (keyIdx == 0x3d) {
            return "F4";
        } else if (keyIdx == 0x3e) {
            return "F5";
        } else if (keyIdx == 0x3f) {
            return "F6";
        } else if (keyIdx == 0x40) {
            return "F7";
        } else if (keyIdx == 0x41) {
            return "F8";
        } else if (keyIdx == 0x42) {
            return "F9";
        } else if (keyIdx == 0x43) {
            return "F10";
        } else if (keyIdx == 0x44) {
            return "F11";
        } else if (keyIdx == 0x45) {
            return "F12";
        } else if (keyIdx == 0x68) {
            return "F13";
        } else if (keyIdx == 0x69) {
            return "F14";
        } else if (keyIdx == 0x6a) {
            return "F15";
        } else if (keyIdx == 0x6b) {
            return "F16";
        } else if (keyIdx == 0x6c) {
            return "F17";
        } else if (keyIdx == 0x6d) {
            return "F18";
        } else if (keyIdx == 0x6e) {
            return "F19";
        } else if (keyIdx == 0x6f) {
            return "F20";
        } else if (keyIdx == 0x70) {
            return "F21";
        } else if (keyIdx == 0x71) {
            return "F22";
        } else if (keyIdx == 0x72) {
            return "F23";
        } else if (keyIdx == 0x73) {
            return "F24";
        } else if (keyIdx == 0x2a) {
            return "Back";
        } else if (keyIdx == 0x2b) {
            return "Tab";
        } else if (keyIdx == 0x28) {
            return "Enter";
        } else if (keyIdx == 0x48) {
            return "Pause";
        } else if (keyIdx == 0x39) {
            return "Capital";
        } else if (keyIdx == 0x53) {
            return "NumLock";
        } else if (keyIdx == 0x47) {
            return "ScrollLock";
        } else if (keyIdx == 0x29) {
            return "Esc";
        } else if (keyIdx == 0x2c) {
            return "Space";
        } else if (keyIdx == 0x4b) {
            return "PageUp";
        } else if (keyIdx == 0x4e) {
            return "PageDown";
        } else if (keyIdx == 0x4d) {
            return "End";
        } else if (keyIdx == 0x4a) {
            return "Home";
        } else if (keyIdx == 0x50) {
            return "Left";
        } else if (keyIdx == 0x52) {
            return "Up";
        } else if (keyIdx == 0x4f) {
            return "Right";
        } else if (keyIdx == 0x51) {
            return "Down";
        } else if (keyIdx == 0x46) {
            return "Snapshot";
        } else if (keyIdx == 0x49) {
            return "Insert";
        } else if (keyIdx == 0x63) {
            return "Delete";
        } else if (keyIdx == 0xe1) {
            return "LShift";
        } else if (keyIdx == 0xe5) {
            return "RShift";
        } else if (keyIdx == 0xe0) {
            return "LCtrl";
        } else if (keyIdx == 0xe4) {
            return "RCtrl";
        } else if (keyIdx == 0xe2) {
            return "LAlt";
        } else if (keyIdx == 0xE6) {
            return "RAlt";
        } else if (keyIdx == 0x33) {
            return "Oem1";
        } else if (keyIdx == 0x2e) {
            return "OemPlus";
        } else if (keyIdx == 0x36) {
            return "OemComma";
        } else if (keyIdx == 0x2d) {
            return "OemMinus";
        } else if (keyIdx == 0x37) {
            return "OemPeriod";
        } else if (keyIdx == 0x38) {
            return "Oem2";
        } else if (keyIdx == 0x35) {
            return "Oem3";
        } else if (keyIdx == 0x2f) {
            return "Oem4";
        } else if (keyIdx == 0x31) {
            return "Oem5";
        } else if (keyIdx == 0x30) {
            return "Oem6";
        } else if (keyIdx == 0x34) {
            return "Oem7";
        } else {
            // Any code not listed, including 0, gets "UnKnow". GetKeyIdxNameString never passes 0,
            // because it returns before this call when byte 2 is zero.
            return "UnKnow";
        }
    }

    /**
     * The reverse of GetKeyNameString. Every name listed there must map back to the same code
     * here, or a key chosen by name would be stored under a different code than the one shown.
     * GetCommonKey's "Caps Lock" and "Scroll Lock" map here too. Names compare by value, so a name
     * read back from a button's text matches.
     */
    public static int GetKeyIdxValue(String KeyName) {
        // Each comparison calls equals on the literal, so a null KeyName matches nothing and
        // returns 0 without throwing.
        if ("0".equals(KeyName)) {
            return 0x27;
        } else if ("1".equals(KeyName)) {
            return 0x1e;
        } else if ("2".equals(KeyName)) {
            return 0x1f;
        } else if ("3".equals(KeyName)) {
            return 0x20;
        } else if ("4".equals(KeyName)) {
            return 0x21;
        } else if ("5".equals(KeyName)) {
            return 0x22;
        } else if ("6".equals(KeyName)) {
            return 0x23;
        } else if ("7".equals(KeyName)) {
            return 0x24;
        } else if ("8".equals(KeyName)) {
            return 0x25;
        } else if ("9".equals(KeyName)) {
            return 0x26;
        } else if ("A".equals(KeyName)) {
            return 0x4;
        } else if ("B".equals(KeyName)) {
            return 0x5;
        } else if ("C".equals(KeyName)) {
            return 0x6;
        } else if ("D".equals(KeyName)) {
            return 0x7;
        } else if ("E".equals(KeyName)) {
            return 0x8;
        } else if ("F".equals(KeyName)) {
            return 0x9;
        } else if ("G".equals(KeyName)) {
            return 0xa;
        } else if ("H".equals(KeyName)) {
            return 0xb;
        } else if ("I".equals(KeyName)) {
            return 0xc;
        } else if ("J".equals(KeyName)) {
            return 0xd;
        } else if ("K".equals(KeyName)) {
            return 0xe;
        } else if ("L".equals(KeyName)) {
            return 0xf;
        } else if ("M".equals(KeyName)) {
            return 0x10;
        } else if ("N".equals(KeyName)) {
            return 0x11;
        } else if ("O".equals(KeyName)) {
            return 0x12;
        } else if ("P".equals(KeyName)) {
            return 0x13;
        } else if ("Q".equals(KeyName)) {
            return 0x14;
        } else if ("R".equals(KeyName)) {
            return 0x15;
        } else if ("S".equals(KeyName)) {
            return 0x16;
        } else if ("T".equals(KeyName)) {
            return 0x17;
        } else if ("U".equals(KeyName)) {
            return 0x18;
        } else if ("V".equals(KeyName)) {
            return 0x19;
        } else if ("W".equals(KeyName)) {
            return 0x1a;
        } else if ("X".equals(KeyName)) {
            return 0x1b;
        } else if ("Y".equals(KeyName)) {
            return 0x1c;
        } else if ("Z".equals(KeyName)) {
            return 0x1d;
        } else if ("NumPad0".equals(KeyName)) {
            return 0x62;
        } else if ("NumPad1".equals(KeyName)) {
            return 0x59;
        } else if ("NumPad2".equals(KeyName)) {
            return 0x5a;
        } else if ("NumPad3".equals(KeyName)) {
            return 0x5b;
        } else if ("NumPad4".equals(KeyName)) {
            return 0x5c;
        } else if ("NumPad5".equals(KeyName)) {
            return 0x5d;
        } else if ("NumPad6".equals(KeyName)) {
            return 0x5e;
        } else if ("NumPad7".equals(KeyName)) {
            return 0x5f;
        } else if ("NumPad8".equals(KeyName)) {
            return 0x60;
        } else if ("NumPad9".equals(KeyName)) {
            return 0x61;
        } else if ("F1".equals(KeyName)) {
            return 0x3a;
        } else if ("F2".equals(KeyName)) {
            return 0x3b;
        } else if ("F3".equals(KeyName)) {
            return 0x3c;
        } else if ("F4".equals(KeyName)) {
            return 0x3d;
        } else if ("F5".equals(KeyName)) {
            return 0x3e;
        } else if ("F6".equals(KeyName)) {
            return 0x3f;
        } else if ("F7".equals(KeyName)) {
            return 0x40;
        } else if ("F8".equals(KeyName)) {
            return 0x41;
        } else if ("F9".equals(KeyName)) {
            return 0x42;
        } else if ("F10".equals(KeyName)) {
            return 0x43;
        } else if ("F11".equals(KeyName)) {
            return 0x44;
        } else if ("F12".equals(KeyName)) {
            return 0x45;
        } else if ("F13".equals(KeyName)) {
            return 0x68;
        } else if ("F14".equals(KeyName)) {
            return 0x69;
        } else if ("F15".equals(KeyName)) {
            return 0x6a;
        } else if ("F16".equals(KeyName)) {
            return 0x6b;
        } else if ("F17".equals(KeyName)) {
            return 0x6c;
        } else if ("F18".equals(KeyName)) {
            return 0x6d;
        } else if ("F19".equals(KeyName)) {
            return 0x6e;
        } else if ("F20".equals(KeyName)) {
            return 0x6f;
        } else if ("F21".equals(KeyName)) {
            return 0x70;
        } else if ("F22".equals(KeyName)) {
            return 0x71;
        } else if ("F23".equals(KeyName)) {
            return 0x72;
        } else if ("F24".equals(KeyName)) {
            return 0x73;
        } else if ("Back".equals(KeyName)) {
            return 0x2a;
        } else if ("Tab".equals(KeyName)) {
            return 0x2b;
        } else if ("Enter".equals(KeyName)) {
            return 0x28;
        } else if ("Pause".equals(KeyName)) {
            return 0x48;
        } else if ("Capital".equals(KeyName) || "Caps Lock".equals(KeyName)) {
            return 0x39;
        } else if ("NumLock".equals(KeyName)) {
            return 0x53;
        } else if ("ScrollLock".equals(KeyName) || "Scroll Lock".equals(KeyName)) {
            return 0x47;
        } else if ("Esc".equals(KeyName)) {
            return 0x29;
        } else if ("Space".equals(KeyName)) {
            return 0x2c;
        } else if ("PageUp".equals(KeyName)) {
            return 0x4b;
        } else if ("PageDown".equals(KeyName)) {
            return 0x4e;
        } else if ("End".equals(KeyName)) {
            return 0x4d;
        } else if ("Home".equals(KeyName)) {
            return 0x4a;
        } else if ("Left".equals(KeyName)) {
            return 0x50;
        } else if ("Up".equals(KeyName)) {
            return 0x52;
        } else if ("Right".equals(KeyName)) {
            return 0x4f;
        } else if ("Down".equals(KeyName)) {
            return 0x51;
        } else if ("Snapshot".equals(KeyName)) {
            return 0x46;
        } else if ("Insert".equals(KeyName)) {
            return 0x49;
        } else if ("Delete".equals(KeyName)) {
            return 0x63;
        } else if ("LShift".equals(KeyName)) {
            return 0xe1;
        } else if ("RShift".equals(KeyName)) {
            return 0xe5;
        } else if ("LCtrl".equals(KeyName)) {
            return 0xe0;
        } else if ("RCtrl".equals(KeyName)) {
            return 0xe4;
        } else if ("LAlt".equals(KeyName)) {
            return 0xe2;
        } else if ("RAlt".equals(KeyName)) {
            return 0xE6;
        } else if ("Oem1".equals(KeyName)) {
            return 0x33;
        } else if ("OemPlus".equals(KeyName)) {
            return 0x2e;
        } else if ("OemComma".equals(KeyName)) {
            return 0x36;
        } else if ("OemMinus".equals(KeyName)) {
            return 0x2d;
        } else if ("OemPeriod".equals(KeyName)) {
            return 0x37;
        } else if ("Oem2".equals(KeyName)) {
            return 0x38;
        } else if ("Oem3".equals(KeyName)) {
            return 0x35;
        } else if ("Oem4".equals(KeyName)) {
            return 0x2f;
        } else if ("Oem5".equals(KeyName)) {
            return 0x31;
        } else if ("Oem6".equals(KeyName)) {
            return 0x30;
        } else if ("Oem7".equals(KeyName)) {
            return 0x34;
        } else {
            // Unmatched names, including "UnKnow", "unknow" and "Unknow", return 0, the value
            // GetKeyIdxNameString treats as no main key. A slot stored with it is therefore shown
            // by its modifiers alone.
            return 0;
        }
    }

}
