/*
 * Holds one key's name and three candidate values, one per mode. getValue returns the value chosen
 * by the current mode, and SetValues can change the mode and values but never the name.
 */
package com.welvadex.customize;

import com.welvadex.utils.LogUtil;

public class KeyButton {
    private int modeId;
    private String keyName;
    private String keyValue1;
    private String keyValue2;
    private String keyValue3;

    public KeyButton(int modeId, String keyName, String keyValue1, String keyValue2, String keyValue3) {
        this.modeId = modeId;
        this.keyName = keyName;
        this.keyValue1 = keyValue1;
        this.keyValue2 = keyValue2;
        this.keyValue3 = keyValue3;
    }

    public void SetValues(int modeId, String keyValue1, String keyValue2, String keyValue3) {
        this.modeId = modeId;
        this.keyValue1 = keyValue1;
        this.keyValue2 = keyValue2;
        this.keyValue3 = keyValue3;
        LogUtil.Printf("###############SetValues:" + keyValue1 + "," + keyValue2 + "," + keyValue3);
    }

    public String getName() {

        return keyName;
    }

    /**
     * Mode 2 gives value 2 and mode 3 gives value 3. Any other mode, including 1 or 0, falls back
     * to value 1.
     */
    public String getValue() {
        String value = keyValue1;
        if (modeId == 2)
            value = keyValue2;
        else if (modeId == 3)
            value = keyValue3;
        return value;
    }

    public String getValue1() {

        return keyValue1;
    }

    public String getValue2() {

        return keyValue2;
    }

    public String getValue3() {

        return keyValue3;
    }

    public int getMode() {

        return modeId;
    }
}
