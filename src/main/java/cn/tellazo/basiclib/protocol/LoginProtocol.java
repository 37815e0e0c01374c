package cn.tellazo.basiclib.protocol;

/**
 * Case: 登录相关 enternal Link
 */

public interface LoginProtocol extends BaseRouteProtocol {
    /**
     * LOGIN resolves to "/login/login", without the PATH prefix.
     */
    String PART = "/login/";
    /**
     * 登录界面
     */
    String LOGIN = PART + "login";

}
