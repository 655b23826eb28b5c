// Stand-in for the Google Mobile Ads SDK's ad error, as CompatUtils makes one (code 11) for a failed load.
package errors;

public class AdErrors {
    public final int code;
    public final String message;

    private AdErrors(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public static AdErrors create(int code, String message, Object cause) {
        return new AdErrors(code, message);
    }
}
