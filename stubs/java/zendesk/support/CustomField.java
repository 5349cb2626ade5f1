package zendesk.support;

/** Stand-in for the Zendesk SDK's CustomField (not served): a value for a help desk field, by its id. */
public class CustomField {
    private final Long mId;
    private final String mValue;

    public CustomField(Long id, String value) {
        mId = id;
        mValue = value;
    }

    @Override
    public String toString() {
        return mId + " = " + mValue;
    }
}
