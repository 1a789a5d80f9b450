/*
 * Groups integer codes in nested interfaces, where each field is implicitly public static final.
 * The groups cover product identifiers in three numbering schemes, USB situations, button indexes
 * and names, media and sequence keys, presenter states and event identifiers. No code runs here,
 * and no group refers to another. Within each group the numbers are what matter, because
 * declaration order and numeric order do not always agree.
 */
package com.welvadex.usb_hids;

public class DeviceDefine {

    /**
     * Values run from 1 to 25, each used once and declared in ascending order.
     */
    public interface eProductSpotlight {
        int eSpt_N10 = 1;
        int eSpt_N28L = 2;
        int eSpt_N28ML = 3;
        int eSpt_N29L = 4;
        int eSpt_N29ML = 5;
        int eSpt_N78M = 6;
        int eSpt_N80 = 7;
        int eSpt_N86L = 8;
        int eSpt_N86ML = 9;
        int eSpt_N89 = 10;
        int eSpt_N89ML = 11;
        int eSpt_N89L_2019 = 12;
        int eSpt_N95 = 13;
        int eSpt_N95M = 14;
        int eSpt_N95_Plus = 15;
        int eSpt_N95Pro = 16;
        int eSpt_N95M_Pro = 17;
        int eSpt_N96L = 18;
        int eSpt_N96ML = 19;
        int eSpt_N99C = 20;
        int eSpt_N99 = 21;
        int eSpt_N99M = 22;
        int eSpt_N99L = 23;
        int eSpt_N99ML = 24;
        int eSpt_N99L_2019 = 25;
    }

    /**
     * Values cover 1 to 25 once each, but eSim_N29_M_LM (13) is declared before eSim_N29B (12), so
     * the listing order is not the numeric order.
     */
    public interface eProductSimple {
        int eSim_N23 = 1;
        int eSim_N26_M = 2;
        int eSim_N26B = 3;
        int eSim_N26S = 4;
        int eSim_N26SB = 5;
        int eSim_N27 = 6;
        int eSim_N27B = 7;
        int eSim_N28_M = 8;
        int eSim_N28_M_LM = 9;
        int eSim_N28B_Li = 10;
        int eSim_N29_M = 11;
        int eSim_N29_M_LM = 13;
        int eSim_N29B = 12;
        int eSim_N29B_Li = 14;
        int eSim_N31m = 15;
        int eSim_N31B = 16;
        int eSim_N75 = 17;
        int eSim_N75B = 18;
        int eSim_N76 = 19;
        int eSim_N76B = 20;
        int eSim_N76Media = 21;
        int eSim_N78 = 22;
        int eSim_N95_M = 23;
        int eSim_N95B_Plus = 24;
        int eSim_N95M_Media = 25;
    }

    /**
     * Values cover 0 to 69 once each, with eNot as 0; eN26D (9) follows eN32D (10) and
     * eN99L_spotlight (28) comes before 26 and 27, so any range or ordering logic has to use the
     * numbers, not the listing.
     */
    public interface eProductIdx {
        int eNot = 0x00;
        int eN23 = 1;
        int eN26 = 2;
        int eN28 = 3;
        int eN29 = 4;
        int eN31m = 5;
        int eN75 = 6;
        int eN76 = 7;
        int eN78 = 8;
        int eN32D = 10;
        int eN26D = 9;
        int eN26S = 11;
        int eN99_spotlight = 12;
        int eN89_spotlight = 13;
        int eN86_spotlight = 14;
        int eN95_spotlight = 15;
        int eN27 = 16;
        int eN76_Media = 17;
        int eN80_spotlight = 18;
        int eN78M_spotlight = 19;
        int eN28L_spotlight = 20;
        int eN28_spotlight = 21;
        int eN99L_spotlight2019 = 22;
        int eN99_spotlight2019 = 23;
        int eN99ML_spotlight = 24;
        int eN99M_spotlight = 25;
        int eN99L_spotlight = 28;
        int eN29L_spotlight = 26;
        int eN29ML_spotlight = 27;
        int eN89L_spotlight2019 = 29;
        int eN89ML_spotlight = 30;
        int eN95M_spotlight = 31;
        int eN96L_spotlight = 32;
        int eN96ML_spotlight = 33;
        int eN86L_spotlight = 34;
        int eN86ML_spotlight = 35;
        int eN26M = 36;
        int eN29M = 37;
        int eN72L_spotlight = 38;
        int eN73L_spotlight = 39;
        int eN26B = 40;
        int eN95 = 41;
        int eN95M = 42;
        int eN95Pro_spotlight = 43;
        int eN29_LM = 44;
        int eN29M_LM = 45;
        int eN95M_Media = 46;
        int eN28M = 47;
        int eN28_LM = 48;
        int eN28M_LM = 49;
        int eN28M_spotlight = 50;
        int eN95Pro_LM = 51;
        int eN95M_Pro_LM = 52;
        int eN95M_Pro_spotlight = 53;
        int eN96_LM = 54;
        int eN96M_LM = 55;
        int eN29C_li = 56;
        int eN99 = 57;
        int eN89 = 58;
        int eN95_Plus_Spotlight = 59;
        int eN26SB = 60;
        int eN27B = 61;
        int eN29B = 62;
        int eN31B = 63;
        int eN75B = 64;
        int eN76B = 65;
        int eN29B_Li = 66;
        int eN10_Spotlight = 67;
        int eN95B_Plus = 68;
        int eN28B_Li = 69;
    }

    /**
     * Values run from 0 to 7, with eUsb_Not as 0.
     */
    public interface eUsbSituation {
        int eUsb_Not = 0;
        int eUsb_OneTraditional = 1;
        int eUsb_OneSimple = 2;
        int eUsb_OneSpotlight = 3;
        int eUsb_Multiple = 4;
        int eUsb_Multiple_Spotlight = 5;
        int eUsb_OneCoreFUpdate = 6;
        int eUsb_OneSonixFUpdate = 7;
    }

    /**
     * Values cover 0 to 23 once each, with eIdx_UnKnow as 0; a long-press code is not a fixed
     * offset from its short one, for example Up 1 to 7, Down 2 to 8, VolUp 3 to 22 and Enter 6 to
     * 9.
     */
    public interface eButtonKeyIdx {
        int eIdx_UnKnow = 0;
        int eIdx_UpShort = 1;
        int eIdx_UpLong = 7;
        int eIdx_DownShort = 2;
        int eIdx_DownLong = 8;
        int eIdx_VolUpShort = 3;
        int eIdx_VolUpLong = 22;
        int eIdx_VolDownShort = 4;
        int eIdx_VolDownLong = 23;
        int eIdx_TabShort = 5;
        int eIdx_EnterShort = 6;
        int eIdx_EnterLong = 9;
        int eIdx_RightShort = 11;
        int eIdx_LeftShort = 10;
        int eIdx_PageUpShort = 12;
        int eIdx_PageDownShort = 13;
        int eIdx_FullScreen = 14;
        int eIdx_PlayPause = 15;
        int eIdx_NextTrack = 16;
        int eIdx_PrevTrack = 17;
        int eIdx_NextTrackLong = 18;
        int eIdx_PrevTrackLong = 19;
        int eIdx_MuteShort = 20;
        int eIdx_TabDouble = 21;
    }

    /**
     * Every value here equals an eButtonKeyIdx value: 1 to 6 match the short presses, 14 matches
     * eIdx_FullScreen, 18 and 19 match the long track indexes and 21 matches eIdx_TabDouble.
     */
    public interface eButtonKeyName {
        int eKey_Up = 1;
        int eKey_Down = 2;
        int eKey_VolInc = 3;
        int eKey_VolDec = 4;
        int eKey_Tab = 5;
        int eKey_Enter = 6;
        int eKey_PlayPPT = 14;
        int eKey_PlayPause = 15;
        int eKey_NextTrack = 16;
        int eKey_PreTrack = 17;
        int eKey_LNextTrack = 18;
        int eKey_LPreTrack = 19;
        int eKey_Mute = 20;
        int eKey_DTab = 21;
    }

    /**
     * The values skip 3: they run 1, 2, then 4 to 7.
     */
    public interface eMediaKey {
        int eMedia_Key_NextTrack = 1;
        int eMedia_Key_PreTrack = 2;
        int eMedia_Key_PlayPause = 4;
        int eMedia_Key_VolumeMute = 5;
        int eMedia_Key_VolumeUp = 6;
        int eMedia_Key_VolumeDown = 7;
    }

    /**
     * Values run from 1 to 6.
     */
    public interface eSequenceKey {
        int eSeq_Key_PlaySlide = 1;
        int eSeq_Key_BlankScreen = 2;
        int eSeq_Key_EmceeDown = 3;
        int eSeq_Key_EmceeUp = 4;
        int eSeq_Key_EmceeDown_NP = 5;
        int eSeq_Key_EmceeUp_NP = 6;
    }

    /**
     * Values run from 0 to 4, with eStatus_UnKnow as 0.
     */
    public interface ePresenterStatus {
        int eStatus_UnKnow = 0;
        int eStatus_Alive = 1;
        int eStatus_ShortSleep = 2;
        int eStatus_LongSleep = 3;
        int eStatus_NotUsb = 4;
    }

    /**
     * No two values in this group are equal. The receive codes run 2001 to 2009 and then jump to
     * five digits (20010 to 20012 and 20020), so a numeric range check on 2001 to 2009 does not
     * include them.
     */
    public interface eHandleEvent {
        int DEVICE_DETACHED = 21001;
        int DEVICE_ATTACHED = 21002;
        int DEVICE_CONNECT = 21003;
        int DEVICE_ALIVE = 21004;
        int RECV_MOUSE = 2001;
        int RECV_SWITCH_POINTER = 2002;
        int RECV_LONG_POINTER = 2003;
        int RECV_POINTER_RELEASE = 2004;
        int RECV_ZOOM_POINTER = 2005;
        int RECV_LONG_PREPAGE = 2006;
        int RECV_LONG_NEXTPAGE = 2007;
        int RECV_APP_CUSTOM = 2008;
        int RECV_SHORT_POINTER = 2009;
        int RECV_OPEN_ANNOTATE = 20010;
        int RECV_CLOSE_ANNOTATE = 20011;
        int RECV_GET_BATTERY = 20012;
        int RECV_GET_KEYVALUES = 20020;

        /**
         * The timer codes use a separate 31001-and-up range.
         */
        int START_STATUS_TIMER = 31001;
        int CLOSE_STATUS_TIMER = 31002;
    }

}
