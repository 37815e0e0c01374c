/*
 * Converts any Throwable from a network call into a LocalException that carries an ERROR category
 * code and a Chinese message for display. handleException tests the error against known types in
 * turn, and the first match picks the code and message. Anything unmatched falls to UNKNOWN with
 * the error's own message.
 */
package cn.tellazo.basiclib.exception;

import android.net.ParseException;

import com.alibaba.fastjson.JSON;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

import retrofit2.HttpException;

public class ExceptionHandle {

    public static LocalException handleException(Throwable e) {
        LocalException result = null;
        // An error that is already a LocalException is returned as is, so its code and message
        // survive being handled twice.
        if (e instanceof LocalException) {
            result = (LocalException) e;
        } else if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            result = new LocalException(e, ERROR.HTTP_ERROR);
            // The HTTP status, for example 404, is stored through setErrorCode alongside the
            // HTTP_ERROR passed to the constructor.
            result.setErrorCode(httpException.code());
            try {
                // Shows the nested message of the server's error body. A missing response or body,
                // unparsable JSON or a null error object each throws into the catch and gives the
                // generic message. string() consumes the body, so it cannot be read again
                // afterwards.
                HttpErrorResponse httpErrorResponse = JSON.parseObject(httpException.response().errorBody().string(), HttpErrorResponse.class);
                result.setMsg(httpErrorResponse.getError().getMessage());
            } catch (Exception ex) {
                result.setMsg("网络错误");
            }
        } else if (e instanceof JSONException
                || e instanceof com.alibaba.fastjson.JSONException
                || e instanceof ParseException) {
            result = new LocalException(e, ERROR.PARSE_ERROR);
            result.setMsg("解析错误");
        } else if (e instanceof ConnectException) {
            result = new LocalException(e, ERROR.NETWORD_ERROR);
            result.setMsg("连接失败");
        } else if (e instanceof SSLHandshakeException) {
            result = new LocalException(e, ERROR.SSL_ERROR);
            result.setMsg("证书验证失败");
        } else if (e instanceof ConnectTimeoutException) {
            result = new LocalException(e, ERROR.TIMEOUT_ERROR);
            result.setMsg("连接超时");
        } else if (e instanceof SocketTimeoutException) {
            result = new LocalException(e, ERROR.TIMEOUT_ERROR);
            result.setMsg("连接超时");
        } else if (e instanceof UnknownHostException) {
            // Uses the message-only constructor, so neither the cause nor an ERROR code is passed
            // on this path.
            result = new LocalException("请检查网络连接");
            result.setMsg("请检查网络连接");
        } else {
            result = new LocalException(e, ERROR.UNKNOWN);
            // getMessage() may return null, so the stored message can be null here.
            result.setMsg(e.getMessage());
        }
        return result;
    }

    interface ERROR {

        /**
         * 未知错误
         */
        int UNKNOWN = 1000;
        /**
         * 解析错误
         */
        int PARSE_ERROR = 1001;
        /**
         * 网络错误
         */
        int NETWORD_ERROR = 1002;
        /**
         * 协议出错
         */
        int HTTP_ERROR = 1003;

        /**
         * 证书出错
         */
        int SSL_ERROR = 1005;

        /**
         * 连接超时
         */
        int TIMEOUT_ERROR = 1006;

    }

}
