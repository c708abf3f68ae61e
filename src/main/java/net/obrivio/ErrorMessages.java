package net.obrivio;

public class ErrorMessages {

	/**
	 * Codes 2 to 11 and any unlisted code get the default text with the number.
	 */
	public static String getMessage(int code) {
		switch (code) {
		case 0:
			return "Not found (404)";
		case 1:
			return "No content (204)";
		case 12:
			return "Unexpected server response";
		case 13:
			return "Network error, timeout or bad request";
		default:
			return "Unknown error " + code;
		}
	}
}
