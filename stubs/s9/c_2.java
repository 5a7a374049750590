package s9;

/**
 * Stand-in for the premium helper's rate-dialog settings (under their obfuscated name): b_2 is
 * the rate dialog mode.
 */
public class c_2 {
    public enum b_2 {
        VALIDATE_INTENT, THUMBSUP, STARS
    }
}
