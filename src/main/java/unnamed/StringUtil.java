/*
 * Static string helpers: encoding to bytes with a UTF-8 default, and replacing successive matches
 * with successive replacements.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;
import java.util.Date;

public class StringUtil {
	static Date startDate = new Date();
	static Calendar calendar = Calendar.getInstance();

	public static byte[] toBytes(String str, String charSetName)
			throws UnsupportedEncodingException {
		if (charSetName == null)
			charSetName = "UTF-8";
		return str.getBytes(charSetName);
	}

	public static String replaceEach(String text, String searchString, String[] replacements) {
		int start = 0;
		int end = 0;
		int replacePosition = 0;
		StringBuffer resultString = new StringBuffer();

		// Each match takes the next replacement, and once all are used the rest is copied as is:
		// "a?b?c?" with {"1","2"} gives "a1b2c?".
		while ((end = text.indexOf(searchString, start)) >= 0) {
			resultString.append(text.substring(start, end));
			resultString.append(replacements[replacePosition++]);
			start = end + searchString.length();
			if (replacePosition >= replacements.length) {
				break;
			}

		}
		resultString.append(text.substring(start));
		return resultString.toString();
	}
}
