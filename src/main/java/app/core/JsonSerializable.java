package app.core;

import android.util.JsonWriter;

import java.io.IOException;

/**
 * Types that stream themselves into a JsonWriter supplied by the caller.
 */
public interface JsonSerializable {
	/**
	 * Writes this object as JSON.
	 *
	 * @throws IOException if write fails
	 */
	void writeJson(JsonWriter writer) throws IOException;
}
