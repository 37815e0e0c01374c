/*
 * Wraps the single value object of a config reply; ConfigContentResponse must also be Serializable
 * for this object to serialize while value is set.
 */
package cn.tellazo.basiclib.pojo.home;

import java.io.Serializable;

public class ConfigResponse implements Serializable {

    /**
     * value : {"ui_module":"true","use_tvguard":"true","ui_version":"1","pn":60010,"ui_config":"child","use_accessibility":"false","mode":"Charming"}
     */

    private ConfigContentResponse value;

    public ConfigContentResponse getValue() {
        return value;
    }

    public void setValue(ConfigContentResponse value) {
        this.value = value;
    }

}
