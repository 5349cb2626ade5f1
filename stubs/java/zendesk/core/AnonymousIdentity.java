package zendesk.core;

/** Stand-in for the Zendesk SDK's AnonymousIdentity (not served): a user known only by an email and a name, each optional. */
public class AnonymousIdentity implements Identity {
    private final String mEmail;
    private final String mName;

    private AnonymousIdentity(String email, String name) {
        mEmail = email;
        mName = name;
    }

    @Override
    public String toString() {
        return "Name: " + (mName != null ? mName : "none") + ", email: " + (mEmail != null ? mEmail : "none");
    }

    public static class Builder {
        private String mEmail;
        private String mName;

        public Builder withEmailIdentifier(String email) {
            mEmail = email;
            return this;
        }

        public Builder withNameIdentifier(String name) {
            mName = name;
            return this;
        }

        public Identity build() {
            return new AnonymousIdentity(mEmail, mName);
        }
    }
}
