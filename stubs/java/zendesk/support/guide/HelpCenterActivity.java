/*
 * Each option only becomes a text line on the plain screen; unlike the SDK, nothing is fetched, so
 * category ids filter nothing and no buttons are drawn.
 */
package zendesk.support.guide;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.SupportScreenActivity;

/** Stand-in for the Zendesk SDK's help centre screen (not served): a plain screen of what it was given. */
public class HelpCenterActivity extends SupportScreenActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private long[] mCategoryIds = new long[0];
        private boolean mContactUsButtonVisible = true;
        private boolean mShowConversationsMenuButton = true;

        public Builder withArticlesForCategoryIds(long... categoryIds) {
            mCategoryIds = categoryIds;
            return this;
        }

        public Builder withContactUsButtonVisible(boolean visible) {
            mContactUsButtonVisible = visible;
            return this;
        }

        public Builder withShowConversationsMenuButton(boolean show) {
            mShowConversationsMenuButton = show;
            return this;
        }

        public void show(Context context, List<Configuration> configurations) {
            List<String> settings = new ArrayList<>();
            StringBuilder categories = new StringBuilder();
            for (long id : mCategoryIds) categories.append(categories.length() > 0 ? ", " : "").append(id);
            settings.add("Articles of categories: " + (categories.length() > 0 ? categories : "all"));
            settings.add("Contact us button: " + (mContactUsButtonVisible ? "shown" : "hidden"));
            settings.add("Conversations menu button: " + (mShowConversationsMenuButton ? "shown" : "hidden"));
            open(context, HelpCenterActivity.class, "Help center", settings, configurations);
        }
    }
}
