package com.iflytek.elpmobile.parentassistant.project.http;

/**
 * 以字节接收应答内容的处理器
 */
public abstract class HttpResponseHandler extends AsyncHttpResponseHandler {
}
