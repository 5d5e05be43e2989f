/*
 * Turns a byte array back into a typed object with Java serialization, reading exactly one object.
 */
package ji;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;

/**
 * Reads objects that were written with ObjectOutputStream.
 */
public final class BytesCodec {

	private BytesCodec() {
	}

	/**
	 * @return the one object in bytes, or null for null bytes, bytes that don't decode, or an
	 * object that is not a clazz
	 */
	public static <T> T decode(byte[] bytes, Class<T> clazz) {
		// Any failure becomes null, so callers need only one null check.
		if (bytes == null)
			return null;
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
			Object value = in.readObject();
			// isInstance is false for null, so a serialized null also yields null rather than
			// failing in cast.
			return clazz.isInstance(value) ? clazz.cast(value) : null;
		} catch (Exception e) {
			return null;
		}
	}
}
