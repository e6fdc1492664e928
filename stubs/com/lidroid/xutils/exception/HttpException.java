// Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: a failed request with its
// HTTP status, or 10101 when the server could not be reached.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

    private final int exceptionCode;

    public HttpException(int exceptionCode, String msg) {
        super(msg);
        this.exceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
