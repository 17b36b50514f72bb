package unnamed;

import java.security.GeneralSecurityException;

/**
 * The app's cipher for the strings it hides from a reader (the address of the ad configuration).
 * It is kept hidden: decrypt decodes nothing and always throws, so callers keep the hidden text
 * and a request to it fails.
 */
public class StringCipher {
    public static String decrypt(String hex) throws Exception {
        throw new GeneralSecurityException("hidden string, not decoded");
    }
}
