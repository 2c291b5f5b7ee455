package com.fx168.anxin.parser.json;

import com.fx168.anxin.error.FX168CredentialsException;
import com.fx168.anxin.error.FX168Exception;
import com.fx168.anxin.error.FX168ParseException;
import com.fx168.anxin.types.FX168Type;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtils {
	private static final Logger LOG = Logger.getLogger("com.fx168.anxin");
	/**
	 * Parse the provided JSON String with the provided Parser.
	 * 
	 * @param parser
	 *            the Parser that will be used to parse the given JSON object
	 * @param jsonStr
	 *            the JSON String to be parsed
	 * @return the {@link FX168Type} generated from parsing the JSON Object
	 * @throws com.fx168.anxin.error.FX168CredentialsException
	 * @throws com.fx168.anxin.error.FX168ParseException
	 * @throws com.fx168.anxin.error.FX168Exception
	 * @throws java.io.IOException
	 */
	public static FX168Type consume(
			final Parser<? extends FX168Type> parser, final String jsonStr)
			throws FX168CredentialsException, FX168ParseException,
			FX168Exception, IOException {
		// Logs the whole raw response at FINE level, so it appears only when this logger allows
		// FINE.
		LOG.log(Level.FINE, JSONUtils.class.getSimpleName() + "-http response: "
				+ jsonStr);
		JSONObject jsonObject;
		try {
			// jsonStr must hold a JSON object. A top-level array fails here because a JSONObject
			// is built directly.
			jsonObject = new JSONObject(jsonStr);
			return parser.parse(jsonObject);
		} catch (JSONException ex) {
			throw new FX168Exception("Error parsing JSON response: "
					+ ex.getMessage());
		}
	}
}
