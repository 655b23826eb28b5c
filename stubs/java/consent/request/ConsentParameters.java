// Stand-in for the Google User Messaging Platform (UMP) SDK: ConsentRequestParameters and its
// Builder, under the name the app imports (the no-argument form is the builder, the one-argument
// form the built parameters). Only the members the app calls.
package consent.request;

public final class ConsentParameters {
    public boolean underAgeOfConsent;
    /** The app id; when empty, the manifest's APPLICATION_ID meta-data is read (MultiRoleHolder.buildConsentRequest). */
    public String appId;
    /** The debug settings, if any. */
    public consentstate.ConsentState consentInfo;

    public ConsentParameters() {
    }

    public ConsentParameters(ConsentParameters builder) {
        underAgeOfConsent = builder.underAgeOfConsent;
        appId = builder.appId;
        consentInfo = builder.consentInfo;
    }
}
