/* Stand-in for the product's web platform (com.zk.common), which is not in this repository: only what the acc module calls. */
package com.zk.common.exception;

/**
 * 业务异常：code为返回给页面的结果码，message可为"${key}"形式的国际化键
 */
public class ZKBusinessException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final String code;

	public ZKBusinessException(String message) {
		this("500", message);
	}

	public ZKBusinessException(String code, String message) {
		super(message);
		this.code = code;
	}

	public ZKBusinessException(Throwable cause) {
		super(cause);
		this.code = "500";
	}

	public String getCode() {
		return code;
	}
}
