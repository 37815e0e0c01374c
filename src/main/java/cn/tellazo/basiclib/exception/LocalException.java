package cn.tellazo.basiclib.exception;

/**
 * A failure as shown to the user: code is the ExceptionHandle.ERROR kind, errorCode the HTTP
 * status of an HTTP failure, msg the text to show.
 */
public class LocalException extends Exception {

    private int code;
    private int errorCode;
    private String msg;

    /**
     * msg stays null and errorCode 0 until they are set. getMessage is then the cause's toString.
     */
    public LocalException(Throwable cause, int code) {
        super(cause);
        this.code = code;
    }

    /**
     * code stays 0 and msg null. The text is only in getMessage.
     */
    public LocalException(String message) {
        super(message);
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
