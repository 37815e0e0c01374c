/*
 * Integer codes used for error handling: standard HTTP statuses plus two token codes, 412 and
 * 12004, where 12004 lies outside the HTTP range.
 */
package cn.tellazo.basiclib.domain;

/**
 * 自定义的异常状态码
 */
public class HttpStatusCode {

    public static final int TOKEN_INVAILD = 412;

    public static final int TOKEN_FAILURE = 12004;

    public static final int UNAUTHORIZED = 401;

    public static final int FORBIDDEN = 403;

    public static final int NOT_FOUND = 404;

    public static final int REQUEST_TIMEOUT = 408;

    public static final int INTERNAL_SERVER_ERROR = 500;

    public static final int BAD_GATEWAY = 502;

    public static final int SERVICE_UNAVAILABLE = 503;

    public static final int GATEWAY_TIMEOUT = 504;
}
