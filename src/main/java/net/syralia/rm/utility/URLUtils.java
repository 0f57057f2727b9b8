package net.syralia.rm.utility;

/**
 * Helpers for the addresses entered in the console.
 */
public class URLUtils {

    /** The characters RFC 1738 calls unsafe in a URL. */
    private static final String UNSAFE_CHARACTERS = " <>\"#%{}|\\^~[]`";

    /**
     * Does the string hold a character that is unsafe in a URL?
     *
     * @param str the host name or address to check
     * @return True if the string holds a space, one of <code>&lt;&gt;"#%{}|\^~[]`</code> or a
     *          control or non-ASCII character. False otherwise.
     */
    public static boolean hasUnsafeCharacters(String str) {
        // An empty string has no unsafe character and returns false.
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Below 0x20 are control characters, 0x7f is DEL, and above it is non-ASCII; "a b"
            // fails on the space, "host-1.example" passes.
            if (c < 0x20 || c >= 0x7f || UNSAFE_CHARACTERS.indexOf(c) >= 0) {
                return true;
            }
        }
        return false;
    }
}
