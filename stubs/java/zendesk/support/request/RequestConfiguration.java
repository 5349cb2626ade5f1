package zendesk.support.request;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.CustomField;

/** Stand-in for the Zendesk SDK's RequestConfiguration (not served): the subject, tags and fields of new requests. */
public class RequestConfiguration implements Configuration {
    private final String mSubject;
    private final List<String> mTags;
    private final List<CustomField> mCustomFields;

    private RequestConfiguration(String subject, List<String> tags, List<CustomField> customFields) {
        mSubject = subject;
        mTags = tags;
        mCustomFields = customFields;
    }

    @Override
    public String toString() {
        return "Request subject: " + mSubject + "\nTags: " + String.join(", ", mTags) + "\nCustom fields: " + mCustomFields;
    }

    public static class Builder {
        private String mSubject;
        private List<String> mTags = new ArrayList<>();
        private List<CustomField> mCustomFields = new ArrayList<>();

        public Builder withRequestSubject(String subject) {
            mSubject = subject;
            return this;
        }

        public Builder withTags(String... tags) {
            mTags = new ArrayList<>(Arrays.asList(tags));
            return this;
        }

        public Builder withCustomFields(List<CustomField> customFields) {
            mCustomFields = new ArrayList<>(customFields);
            return this;
        }

        public Configuration config() {
            return new RequestConfiguration(mSubject, mTags, mCustomFields);
        }
    }
}
