/*
 * Carries the server's result code and message when a JSON reply's code is not 0; unchecked, so
 * callers need not declare it.
 */
package zzy.nearby.http;

/**
 * 服务器返回的错误：code 非 0
 */
public class HttpError extends RuntimeException {

    private final int code;
    private final String msg;

    public HttpError(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
