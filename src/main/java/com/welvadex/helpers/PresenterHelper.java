/*
 * Lookup tables that translate between numeric product codes received as key values, 1-based
 * positions in two model-name lists, and display names from string resources. GetProductNumber
 * turns a code into a position for a given mstType, GetProductNameFromNo turns that position into
 * a name, and GetProductNameFromId chains the two. Going the other way, the string overload of
 * GetProductIdx finds a name's position in the highlight list, and the int overload turns a
 * position back into a code. Every method that returns an array builds a new one on each call, so
 * a caller may change what it receives without affecting later calls.
 */
package com.welvadex.helpers;

import android.util.Log;

import com.welvadex.presenter.R;

public class PresenterHelper {
    private final static int SIMPLE_COUNT = 25;

    /**
     * Six name resources; entry k-1 is the name of simple product number k, as
     * GetProductNameFromNo reads it.
     */
    public static int[] GetSimpleModels()
    {
        int[] models = { R.string.ids_model_n23, R.string.ids_model_n26,
                R.string.ids_model_n26m, R.string.ids_model_n26hy, R.string.ids_model_n26sb,
                R.string.ids_model_n27 };
        return models;
    }

    /**
     * Twenty-five name resources; entry k-1 names highlight product number k. Reordering this list
     * changes which name each number resolves to in GetProductNameFromNo and which number
     * GetProductIdx finds for a name.
     */
    public static int[] GetHighlightModels()
    {
        int[] models = { R.string.ids_model_n10s, R.string.ids_model_n28s,
                R.string.ids_model_n28ms, R.string.ids_model_n29s, R.string.ids_model_n29ms,
                R.string.ids_model_n78ms, R.string.ids_model_n80s, R.string.ids_model_n86s,
                R.string.ids_model_n86ms, R.string.ids_model_n89s, R.string.ids_model_n89ms,
                R.string.ids_model_n89s_2019, R.string.ids_model_n95s, R.string.ids_model_n95ms,
                R.string.ids_model_n95s_plus, R.string.ids_model_n95s_pro,  R.string.ids_model_n95ms_pro,
                R.string.ids_model_n96s, R.string.ids_model_n96ms, R.string.ids_model_n99c,
                R.string.ids_model_n99s,R.string.ids_model_n99ms,
                R.string.ids_model_n99ls, R.string.ids_model_n99mls, R.string.ids_model_n99ls_2019 };
        return models;
    }



    /**
     * With isContinue false the full list of 13 actions comes back; with true only the four
     * entries volup, voldown, pretrack and nexttrack, in the same relative order.
     */
    public static int[] GetProfessionalKey(boolean isContinue)
    {
        int[] allKeys = { R.string.ids_customize_val_not,
                R.string.ids_customize_val_play,
                R.string.ids_customize_val_volup,
                R.string.ids_customize_val_voldown,
                R.string.ids_customize_val_pretrack,
                R.string.ids_customize_val_nexttrack,
                R.string.ids_customize_val_volmute,
                R.string.ids_customize_val_playslide,
                R.string.ids_customize_val_blankscreen,
                R.string.ids_customize_val_media_down1,
                R.string.ids_customize_val_media_up1,
                R.string.ids_customize_val_media_down2,
                R.string.ids_customize_val_media_up2};

        if (!isContinue)
        {
            return allKeys;
        }

        int[] continueKeys = { R.string.ids_customize_val_volup,
                R.string.ids_customize_val_voldown,
                R.string.ids_customize_val_pretrack,
                R.string.ids_customize_val_nexttrack};

        return continueKeys;
    }

    /**
     * Chains GetProductNumber and GetProductNameFromNo with the same mstType; e.g. rfid 67 with
     * mstType 3 gives product 1, which resolves to the first highlight entry, ids_model_n10s.
     */
    public static String GetProductNameFromId(int rfid, int mstType)
    {
        int productNo  = PresenterHelper.GetProductNumber(rfid,mstType);
        return GetProductNameFromNo(productNo, mstType);
    }

    /**
     * productNo is 1-based, so product 1 reads models[0]. Only mstType 2 and 3 are looked up; any
     * other type keeps "UnKnow", and so does a number outside the list, including the -1
     * GetProductNumber returns for unknown codes. With mstType 2 only numbers 1 to 6 fall inside
     * the simple list.
     */
    public static String GetProductNameFromNo (int productNo, int mstType)
    {
        String productName = "UnKnow";
        if (mstType == 2)
        {
            //Simple
            int[] models =  GetSimpleModels();
            if (productNo >= 1 && productNo <= models.length)
            {
                productName = AppHelper.GetKeyString(models[productNo -1]);
            }
        }else if (mstType == 3)
        {
            //Highlight model
            int[] models =  GetHighlightModels();
            if (productNo >= 1 && productNo <= models.length)
            {
                productName = AppHelper.GetKeyString(models[productNo -1]);
            }
        }
        return productName;
    }

    /**
     * Scans the highlight names in order and takes the first one that contains productStr as a
     * case-sensitive substring, so a short string can match an earlier name that merely contains
     * it. The match position plus one goes to the int overload, with isChina passed as its
     * onlyHyperlink argument. Returns -1 when no name matches; a null productStr makes indexOf
     * throw NullPointerException.
     */
    public static int GetProductIdx(String productStr, boolean isChina, boolean isUSBConnected)
    {

        //Get HighlightModels
        int[] highArry =  GetHighlightModels();
        String name="";
        for (int i = 0; i < highArry.length; ++i)
        {
            name = AppHelper.GetKeyString(highArry[i]);

            if (name.indexOf(productStr) != -1)
            {
                Log.d("TAG","###############GetProductIdx："+name+",index:"+i);
                // Example: a match at i = 0 calls GetProductIdx(1, ...), which yields 67 when USB
                // is connected and 1 otherwise.
                return GetProductIdx(i+1, isChina, isUSBConnected);
            }else{
                Log.d("TAG","###############not exist GetProductIdx："+name);
            }
        }

        return -1;
    }

    /**
     * Seven labels, one for each non-empty combination of Ctrl, Alt and Shift.
     */
    public static String[] GetCombinationKeys()
    {
        String[] names = {"Ctrl", "Alt", "Shift", "Ctrl + Alt", "Ctrl + Shift", "Alt + Shift", "Ctrl + Alt + Shift"};
        return names;
    }


    /**
     * 62 labels in this order: Up through Space (ten), A to Z, F1 to F12, Caps Lock, Scroll Lock,
     * Home, End, then 1 to 9 followed by 0.
     */
    public static String[] GetCommonKey()
    {
        String[] names = {"Up", "Down", "Left", "Right", "PageUp", "PageDown", "Tab", "Enter", "Esc",
                "Space", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
                "S", "T", "U", "V", "W", "X", "Y", "Z", "F1", "F2", "F3", "F4", "F5", "F6", "F7", "F8", "F9",
                "F10", "F11", "F12", "Caps Lock", "Scroll Lock", "Home", "End", "1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
        return names;
    }

    /**
     * Turns a product number back into a device code. The USB table yields codes that
     * GetProductNumber decodes under mstType 3, and the other table yields codes it decodes under
     * mstType 2. Numbers outside 1 to 25 give 0 with USB and 1 without.
     */
    public static int GetProductIdx(int productNo, boolean onlyHyperlink, boolean isUSBConnected) {
        int num = 0;
        if (isUSBConnected)
        {
            // Paired cases share one code chosen by onlyHyperlink, so a number does not always
            // survive a round trip: products 2 and 3 both give 20 without the flag and 50 with it,
            // and GetProductNumber(..., 3) turns 20 into 2 and 50 into 3.
            switch (productNo) {
                case 1:
                    num = 67;
                    break;
                case 2:
                case 3:
                    num = onlyHyperlink ? 50 : 20;
                    break;
                case 4:
                case 5:
                    num = onlyHyperlink ? 27 : 26;
                    break;
                case 6:
                    num = 19;
                    break;
                case 7:
                    num = 18;
                    break;
                case 8:
                case 9:
                    num = onlyHyperlink ? 35 : 34;
                    break;
                case 10:
                    num = 58;
                    break;
                case 11:
                    num = 30;
                    break;
                case 12:
                    num = 29;
                    break;
                case 13:
                case 14:
                    num = onlyHyperlink ? 31: 15;
                    break;
                case 15:
                    num = 59;
                    break;
                case 16:
                case 17:
                    num = onlyHyperlink ? 53 : 43;
                    break;
                case 18:
                case 19:
                    num = onlyHyperlink ? 33 : 32;
                    break;
                case 20:
                    num = 57;
                    break;
                case 21:
                case 22:
                    num = onlyHyperlink ? 25 : 12;
                    break;
                case 23:
                case 24:
                    num = onlyHyperlink ? 24 : 28;
                    break;
                case 25:
                    num = 22;
                    break;
            }
        }
        else
        {
            // This default is what product numbers outside 1 to 25 return in this branch.
            num = 1;
            // Every code here decodes back to the same product under mstType 2, with or without
            // onlyHyperlink; e.g. product 9 gives 49 or 48, and both decode to 9.
            switch (productNo) {
                case 1:
                    num = 1;
                    break;
                case 2:
                    num = onlyHyperlink ? 36 : 2;
                    break;
                case 3:
                    num = 40;
                    break;
                case 4:
                    num = 11;
                    break;
                case 5:
                    num = 60;
                    break;
                case 6:
                    num = 16;
                    break;
                case 7:
                    num = 61;
                    break;
                case 8:
                    num = onlyHyperlink ? 47 : 3;
                    break;
                case 9:
                    num = onlyHyperlink ? 49 : 48;
                    break;
                case 10:
                    num = 69;
                    break;
                case 11:
                    num = onlyHyperlink ? 37 : 4;
                    break;
                case 12:
                    num = 62;
                    break;
                case 13:
                    num = onlyHyperlink ? 45 : 44;
                    break;
                case 14:
                    num = 66;
                    break;
                case 15:
                    num = 5;
                    break;
                case 16:
                    num = 63;
                    break;
                case 17:
                    num = 6;
                    break;
                case 18:
                    num = 64;
                    break;
                case 19:
                    num = 7;
                    break;
                case 20:
                    num = 65;
                    break;
                case 21:
                    num = 17;
                    break;
                case 22:
                    num = 8;
                    break;
                case 23:
                    num = onlyHyperlink ? 42 : 41;
                    break;
                case 24:
                    num = 68;
                    break;
                case 25:
                    num = 46;
                    break;
            }
        }
        return num;
    }

    /**
     * Get Product Number by rfid
     * @param keyValue
     *  Input keyValue RFID
     * @param mstType
     *  device type
     *  */
    public static int GetProductNumber(int keyValue, int mstType)
    {
        // Returns -1 for code 0, for any code not listed under the given mstType, and for any
        // mstType other than 0, 2 or 3. Within each chain the first matching test wins.
        int result = -1;

        // Highlight codes map to product numbers 1 to 25, the inverse of the USB table in
        // GetProductIdx, e.g. 12 gives 21.
        if(mstType == 3)
        {
            if (keyValue == 0)
            {
                result = -1;
            }
            else if (keyValue == 12) result = 21;
            else if (keyValue == 15) result = 13;
            else if (keyValue == 22) result = 25;
            else if (keyValue == 43) result = 16;
            else if (keyValue == 50) result = 3;
            else if (keyValue == 53) result = 17;
            else if (keyValue == 67) result = 1;
            else if (keyValue == 18) result = 7;
            else if (keyValue == 19) result = 6;
            else if (keyValue == 20) result = 2;
            else if (keyValue == 24) result = 24;
            else if (keyValue == 25) result = 22;
            else if (keyValue == 26) result = 4;
            else if (keyValue == 27) result = 5;
            else if (keyValue == 28) result = 23;
            else if (keyValue == 29) result = 12;
            else if (keyValue == 30) result = 11;
            else if (keyValue == 31) result = 14;
            else if (keyValue == 32) result = 18;
            else if (keyValue == 33) result = 19;
            else if (keyValue == 34) result = 8;
            else if (keyValue == 35) result = 9;
            else if (keyValue == 57) result = 20;
            else if (keyValue == 58) result = 10;
            else if (keyValue == 59) result = 15;

        }else if(mstType == 2)
        {
            // Simple codes also map to 1 to 25. Several pairs, such as 2 and 36 or 41 and 42, name
            // the same product, matching the two choices the non-USB table offers.
            if (keyValue == 0)
            {
                result = -1;
            }
            else if (keyValue == 1) result = 1;
            else if (keyValue == 2) result = 2;
            else if (keyValue == 3) result = 8;
            else if (keyValue == 4) result = 11;
            else if (keyValue == 5) result = 15;
            else if (keyValue == 6) result = 17;
            else if (keyValue == 7) result = 19;
            else if (keyValue == 8) result = 22;
            else if (keyValue == 11) result = 4;
            else if (keyValue == 16) result = 6;
            else if (keyValue == 17) result = 21;
            else if (keyValue == 36) result = 2;
            else if (keyValue == 37) result = 11;
            else if (keyValue == 40) result = 3;
            else if (keyValue == 41 || keyValue == 42) result = 23;
            else if (keyValue == 44 || keyValue == 45) result = 13;
            else if (keyValue == 46) result = 25;
            else if (keyValue == 47) result = 8;
            else if (keyValue == 48 || keyValue == 49) result = 9;
            else if (keyValue == 60) result = 5;
            else if (keyValue == 61) result = 7;
            else if (keyValue == 62) result = 12;
            else if (keyValue == 63) result = 16;
            else if (keyValue == 64) result = 18;
            else if (keyValue == 65) result = 20;
            else if (keyValue == 66) result = 14;
            else if (keyValue == 68) result = 24;
            else if (keyValue == 69) result = 10;

        }else if(mstType == 0)
        {
            // The union of both tables. Codes from the simple table keep their mstType 2 numbers,
            // while every highlight code comes out 25 higher than under mstType 3: 67 gives 1
            // there and 26 here, and 22 gives 25 there and 50 here. GetProductNameFromNo has no
            // branch for mstType 0, so these numbers get no name from it.
            if (keyValue == 0)
            {
                result = -1;
            }
            else if (keyValue == 1) result = 1;
            else if (keyValue == 2 || keyValue == 36) result = 2;
            else if (keyValue == 3 || keyValue == 47) result = 8;
            else if (keyValue == 4 || keyValue == 37) result = 11;
            else if (keyValue == 5) result = 15;
            else if (keyValue == 6) result = 17;
            else if (keyValue == 7) result = 19;
            else if (keyValue == 8) result = 22;
            else if (keyValue == 11) result = 4;
            else if (keyValue == 12) result = 46;
            else if (keyValue == 15) result = 38;
            else if (keyValue == 16) result = 6;
            else if (keyValue == 17) result = 21;
            else if (keyValue == 18) result = 32;
            else if (keyValue == 19) result = 31;
            else if (keyValue == 20) result = 27;
            else if (keyValue == 22) result = 50;
            else if (keyValue == 24) result = 49;
            else if (keyValue == 25) result = 47;
            else if (keyValue == 26) result = 29;
            else if (keyValue == 27) result = 30;
            else if (keyValue == 28) result = 48;
            else if (keyValue == 29) result = 37;
            else if (keyValue == 30) result = 36;
            else if (keyValue == 31) result = 39;
            else if (keyValue == 32) result = 43;
            else if (keyValue == 33) result = 44;
            else if (keyValue == 34) result = 33;
            else if (keyValue == 35) result = 34;
            else if (keyValue == 40) result = 3;
            else if (keyValue == 41 || keyValue == 42) result = 23;
            else if (keyValue == 43) result = 41;
            else if (keyValue == 44 || keyValue == 45) result = 13;
            else if (keyValue == 46) result = 25;
            else if (keyValue == 48 || keyValue == 49) result = 9;
            else if (keyValue == 50) result = 28;
            else if (keyValue == 53) result = 42;
            else if (keyValue == 57) result = 45;
            else if (keyValue == 58) result = 35;
            else if (keyValue == 59) result = 40;
            else if (keyValue == 60) result = 5;
            else if (keyValue == 61) result = 7;
            else if (keyValue == 62) result = 12;
            else if (keyValue == 63) result = 16;
            else if (keyValue == 64) result = 18;
            else if (keyValue == 65) result = 20;
            else if (keyValue == 66) result = 14;
            else if (keyValue == 67) result = 26;
            else if (keyValue == 68) result = 24;
            else if (keyValue == 69) result = 10;

        }
        return result;
    }
}
