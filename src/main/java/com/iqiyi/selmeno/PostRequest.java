/*
 * Holds a POST body of any type with its target URL, a charset that defaults to UTF-8, and a
 * BodyType tag telling how the body is encoded.
 */
package com.iqiyi.selmeno;

public class PostRequest<T> {

	public static enum BodyType {
		STRING_BODY, JSON_BODY, BYTE_ARRAY_BODY, FORM_BODY, POST_FILE_BODY;
	}

	String url;

	T body;

	String charset;

	BodyType bodyType;

	public PostRequest(T body, String url, BodyType bodyType) {
		this(body, url, "UTF-8", bodyType);
	}

	public PostRequest(T body, String url, String charset, BodyType bodyType) {
		this.body = body;
		this.url = url;
		this.charset = charset;
		this.bodyType = bodyType;
	}
}
