/*
 * Carries one task's input and outcome. The payload and extra are supplied at construction, and
 * the failed flag, error code and message are filled in by the task.
 */
package com.unionpay.uppay.task;

import com.unionpay.uppay.util.ErrorType;

public final class TaskResult {

	/**
	 * Once markFailed sets this flag, nothing here clears it.
	 */
	private boolean failed = false;

	private Object extra;

	private Object payload;

	/**
	 * Starts at ErrorType.NONE until a task sets a code.
	 */
	private int errorCode = ErrorType.NONE.code;

	private String message;

	public TaskResult() {
	}

	public TaskResult(Object payload) {
		this();
		this.payload = payload;
	}

	public TaskResult(Object payload, Object extra) {
		this(payload);
		this.extra = extra;
	}

	public final Object getPayload() {
		return payload;
	}

	public final void setErrorCode(int errorCode) {
		this.errorCode = errorCode;
	}

	public final void setMessage(String message) {
		this.message = message;
	}

	public final Object getExtra() {
		return extra;
	}

	public final boolean isFailed() {
		return failed;
	}

	public final void markFailed() {
		failed = true;
	}

	public final String getMessage() {
		return message;
	}

	public final int getErrorCode() {
		return errorCode;
	}
}
