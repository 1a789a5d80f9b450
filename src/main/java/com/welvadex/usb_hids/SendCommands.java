/*
 * Builds the byte arrays that HidManager.SendCommand writes, each command a fixed layout over the
 * 8-byte report. Commands that carry settings read them from the shared config when they are
 * built, so an array built before a config change keeps the old values. The pairing commands are
 * returned in the hex-text form that HidManager.SendCommand(String) accepts.
 */
package com.welvadex.usb_hids;

import com.welvadex.presenter.AppBaseConfig;
import com.welvadex.utils.StringUtil;

/**
 * Builds the 8-byte output reports sent to the receiver: byte 0 is the report id 0x81, byte 1 the
 * command, then its arguments; unused bytes stay 0.
 */
public class SendCommands {
    /**
     * Held as an int; the (byte) cast stores it as -127, which is still 0x81 in the report.
     */
    private static final int REPORT_ID = 0x81;
    private static final int REPORT_SIZE = 8;

    //普通按键: slot, 修饰键, 键值, 连发
    public byte[] SetKeyValueCmd(byte slot, byte modifiers, byte key, byte repeat) {
        return BuildCmd(0x31, slot, modifiers, key, repeat);
    }

    //媒体键: slot, 媒体键码, 连发
    public byte[] SetMediaKeyValueCmd(byte slot, byte media, byte repeat) {
        return BuildCmd(0x32, slot, media, repeat);
    }

    //系统功能(组合键): slot, 功能码, 连发
    public byte[] SetCombinationKeysValueCmd(byte slot, byte function, byte repeat) {
        return BuildCmd(0x33, slot, function, repeat);
    }

    //恢复slot默认键值
    public byte[] SetDefaultValueCmd(byte slot) {
        return BuildCmd(0x23, slot);
    }

    //读取全部键值, 设备以事件16到27回复
    public byte[] GetKeyValuesCmd() {
        return BuildCmd(0x10);
    }

    //mode 1到3为激光笔类型, 4为手机接管按键
    public byte[] SetAppControlCmd(int mode) {
        return BuildCmd(0x40, mode, AppBaseConfig.getBaseConfig()._CommandFlag);
    }

    //光标速度 0到100
    public byte[] SetSpeedCmd(int speed) {
        // Clamped before building: SetSpeedCmd(150) sends 100 and SetSpeedCmd(-5) sends 0.
        speed = Math.max(0, Math.min(100, speed));
        return BuildCmd(0x41, speed, AppBaseConfig.getBaseConfig()._CommandFlag);
    }

    //设置翻页笔型号
    public byte[] SetProductModel() {
        return BuildCmd(0x42, AppBaseConfig.getBaseConfig()._ProductModel);
    }

    //状态查询, 设备以事件0x0D和0x0C回复 (HidManager定时发送)
    public byte[] GetStatusCmd() {
        return BuildCmd(0x60);
    }

    //对码: 与下一个听到的遥控器配对, 返回16进制文本
    public String MatchCodeCmd() {
        return StringUtil.GetBytesText(BuildCmd(0x50), REPORT_SIZE);
    }

    //清除对码, 返回16进制文本
    public String CleanCodeCmd() {
        return StringUtil.GetBytesText(BuildCmd(0x51), REPORT_SIZE);
    }

    /**
     * Report id, command, then the arguments from byte 2 on, each cut to its low 8 bits.
     */
    private static byte[] BuildCmd(int cmd, int... args) {
        byte[] packet = new byte[REPORT_SIZE];
        packet[0] = (byte) REPORT_ID;
        packet[1] = (byte) cmd;
        // Bytes 2 to 7 hold at most six arguments, and any beyond that are dropped; byte arguments
        // widen to int and cast back to the same value.
        for (int i = 0; i < args.length && i + 2 < REPORT_SIZE; i++) {
            // For example, an argument of 300 becomes 44 (300 - 256).
            packet[i + 2] = (byte) args[i];
        }
        return packet;
    }
}
