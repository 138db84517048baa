package cn.sybedor.android.exception;

/**
 * Failure inside the KSS file-storage client, unchecked so it passes through its callbacks.
 */
public class KscRuntimeException extends RuntimeException {
	public KscRuntimeException(String message) {
		super(message);
	}

	public KscRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}
}
