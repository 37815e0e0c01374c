package cn.tellazo.basiclib.protocol;

/**
 * Case: 登录相关 enternal Link
 */

public interface LoginProtocol extends BaseRouteProtocol {
    String PART = "/login/";
    /**
     * 登录界面
     */
    String LOGIN = PART + "login";

}
