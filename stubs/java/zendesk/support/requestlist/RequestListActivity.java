package zendesk.support.requestlist;

import android.content.Context;

import java.util.Collections;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.support.SupportScreenActivity;

/** Stand-in for the Zendesk SDK's request list screen (not served): a plain screen of what it was given. */
public class RequestListActivity extends SupportScreenActivity {
    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        public void show(Context context, List<Configuration> configurations) {
            open(context, RequestListActivity.class, "Requests", Collections.emptyList(), configurations);
        }
    }
}
