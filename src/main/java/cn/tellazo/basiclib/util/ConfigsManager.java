/*
 * Lazily created single instance that keeps two in-memory values for other code to read. One is a
 * login prompt string, which starts with built-in default text and is replaced by putLoginConfigs.
 * The other is a GuideResponse banner, which stays null until putBanner is called.
 */
package cn.tellazo.basiclib.util;

import cn.tellazo.basiclib.pojo.home.GuideResponse;

public class ConfigsManager {

    private static ConfigsManager instanse;
    private String login = "特别提示，当你按照注册，说明当前状态、提示用户解决方案，" +
            "最好不要超过两行。说明当前状态、提示用户解决方案，最好不要超过两行。" +
            "特别提示，当你按照注册，说明当前状态、提示用户解决方案，" +
            "最好不要超过两行。说明当前状态、提示用户解决方案，最好不要超过两行。";

    public static ConfigsManager getInstance() {

        if (instanse == null) {
            instanse = new ConfigsManager();
        }

        return instanse;
    }

    private GuideResponse banner;

    public void putLoginConfigs(String login) {

        this.login = login;
    }

    public void putBanner(GuideResponse banner) {

        this.banner = banner;
    }

    public GuideResponse getBanner() {
        return banner;
    }

    public String getLoginConfigs() {
        return login;
    }
}
