/*
 * Keeps one process-wide SystemConfig and one ColorPickGradient in static fields, each created on
 * first request; copyInstance swaps in another SystemConfig, which later getBaseConfig calls
 * return.
 */
package com.welvadex.presenter;

import com.welvadex.configs.SystemConfig;
import com.welvadex.utils.ColorPickGradient;

public class AppBaseConfig {
    private static SystemConfig baseConfig = null;
    private static ColorPickGradient colorPickGradient = null;

    private AppBaseConfig(){

    }

    public static SystemConfig getBaseConfig() {

        if(baseConfig == null){
            baseConfig = new SystemConfig();
        }
        return baseConfig;
    }

    /**
     * Stores the reference as given, so later changes made through config show up in getBaseConfig
     * results.
     */
    public static void copyInstance(SystemConfig config){
        baseConfig = config;
    }


    public static int getSeekBarColor(float value){
        if(colorPickGradient == null){
            colorPickGradient = new ColorPickGradient();
        }
        return colorPickGradient.getColor(value);
    }

}
