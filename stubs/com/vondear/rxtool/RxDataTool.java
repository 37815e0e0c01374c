// Stand-in for RxTool's RxDataTool (com.vondear.rxtool.RxDataTool): the string-to-number helper.
package com.vondear.rxtool;

public class RxDataTool {
    /** The integer in str, or 0 when str is null or not an integer. */
    public static int stringToInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
