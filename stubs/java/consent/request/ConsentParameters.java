// Stand-in for the Google User Messaging Platform (UMP) SDK: ConsentRequestParameters and its
// Builder, under the name the app imports (the no-argument form is the builder, the one-argument
// form the built parameters). Only the members the app calls.
package consent.request;

public final class ConsentParameters {
    public boolean underAgeOfConsent;

    public ConsentParameters() {
    }

    public ConsentParameters(ConsentParameters builder) {
        underAgeOfConsent = builder.underAgeOfConsent;
    }
}
