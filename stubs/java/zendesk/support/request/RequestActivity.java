package zendesk.support.request;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.SupportScreenActivity;

/** Stand-in for the Zendesk SDK's new request screen (not served): a plain screen of what it was given. */
public class RequestActivity extends SupportScreenActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, List<Configuration> configurations) {
            open(context, RequestActivity.class, "New request", Collections.emptyList(), configurations);
        }
    }
}
