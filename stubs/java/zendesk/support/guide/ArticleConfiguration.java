/*
 * Unlike the SDK's, it hides no button; its flag is only shown as text.
 */
package zendesk.support.guide;

import zendesk.configurations.Configuration;

/** Stand-in for the Zendesk SDK's ArticleConfiguration (not served): how help articles are shown. */
public class ArticleConfiguration implements Configuration {
    private final boolean mContactUsButtonVisible;

    private ArticleConfiguration(boolean contactUsButtonVisible) {
        mContactUsButtonVisible = contactUsButtonVisible;
    }

    @Override
    public String toString() {
        return "Articles: contact us button " + (mContactUsButtonVisible ? "shown" : "hidden");
    }

    public static class Builder {
        private boolean mContactUsButtonVisible = true;

        public Builder withContactUsButtonVisible(boolean visible) {
            mContactUsButtonVisible = visible;
            return this;
        }

        public Configuration config() {
            return new ArticleConfiguration(mContactUsButtonVisible);
        }
    }
}
