package com.iqiyi.selmeno;

/**
 * securePage and sessionId have no getters and appear only in toString. token is public as well as
 * having accessors. The readers take getCode() for the token and getToken() for the answer's code,
 * so each getter returns the other field.
 */
public class CheckEnvResult {
	private int level;
	private String code;
	private String msg;
	private int securePage;
	private int authType;
	public String token;
	private String sessionId;

	/** The verification token: every reader takes getCode() for it (temp token, challenge gate). */
	public String getCode() {
		return token;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public void setSecurePage(int securePage) {
		this.securePage = securePage;
	}

	public int getAuthType() {
		return authType;
	}

	public void setAuthType(int authType) {
		this.authType = authType;
	}

	/** The answer's code ("A00000"), as the inspection page reads it. */
	public String getToken() {
		return code;
	}

	public void setToken(String token) {
		this.token = token;
	}

	@Override
	public String toString() {
		return "CheckEnvResult{" +
				"code='" + code + '\'' +
				", msg='" + msg + '\'' +
				", level=" + level +
				", secure_page=" + securePage +
				", auth_type=" + authType +
				", token='" + token + '\'' +
				", sessionId='" + sessionId + '\'' +
				'}';
	}
}
