/*
 * Wraps one call outcome: a success flag, a payload, a message and a text code. Factory methods
 * fill these in; success results always carry code "200".
 */
package com.lz.ad.expand.data;

public class BaseResult<T> {

    /**
     * Stored as Object, so getData casts unchecked, and a wrong T shows up as a ClassCastException
     * at the caller, not here.
     */
    private Object data;
    private boolean success;
    private String msg;
    private String code;

    public static final String CODE_SUCCESS = "200";

    public BaseResult() {
    }

    public BaseResult(boolean success, T data, String msg, String code) {
        this.data = data;
        this.success = success;
        this.msg = msg;
        this.code = code;
    }

    public static <T> BaseResult<T> success(T data) {
        return new BaseResult<>(true, data, null, CODE_SUCCESS);
    }

    public static <T> BaseResult<T> success(T data, String msg) {
        return new BaseResult<>(true, data, msg, CODE_SUCCESS);
    }

    public static <T> BaseResult<T> failed(String msg) {
        // A failure without a code leaves code null, so callers that compare codes must handle
        // null.
        return new BaseResult<>(false, null, msg, null);
    }

    /**
     * Returns a wildcard result, so a caller that needs a typed BaseResult<T> must use
     * failed(String) or cast.
     */
    public static BaseResult<?> failed(String msg, String code) {
        return new BaseResult<>(false, null, msg, code);
    }

    public static BaseResult<?> failed(String msg, int code) {
        // An int code is stored as text, e.g. 500 becomes "500".
        return new BaseResult<>(false, null, msg, String.valueOf(code));
    }


    public String getCode() {
        return code;
    }

    public T getData() {
        return (T) data;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Reads only the flag; code is not consulted, so a result built through the setters can be
     * successful with any code.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "BaseResult{" +
                "success=" + success +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                '}';
    }
}
