package unnamed;

/**
 * The server's answer to a request: its code ("0" is success) and message.
 */
public final class QueryResult {
	public String code;
	public String message;

	QueryResult(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
