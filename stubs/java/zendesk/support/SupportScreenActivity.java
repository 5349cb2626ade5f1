package zendesk.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zendesk.configurations.Configuration;
import zendesk.core.Zendesk;

/**
 * Part of the stand-in for the Zendesk Support SDK (not served): the plain screen behind its help
 * centre, request list and new request screens. It shows its title and what it was given: the
 * settings, the configurations, the help desk and the user's identity. There is no help desk behind it.
 */
public abstract class SupportScreenActivity extends Activity {
    private static final String EXTRA_TITLE = "zendesk.support.TITLE";
    private static final String EXTRA_LINES = "zendesk.support.LINES";

    /** Opens the screen if Support was initialized; otherwise, as the SDK does, only logs. */
    protected static void open(Context context, Class<? extends SupportScreenActivity> screen, String title,
                               List<String> settings, List<Configuration> configurations) {
        if (!Support.INSTANCE.isInitialized()) {
            Log.w("Zendesk", "Support is not initialized; not showing " + title);
            return;
        }
        ArrayList<String> lines = new ArrayList<>(settings);
        if (configurations != null) {
            for (Configuration configuration : configurations) lines.add(String.valueOf(configuration));
        }
        lines.add("Help desk: " + Zendesk.INSTANCE.getUrl());
        lines.add("User: " + (Zendesk.INSTANCE.getIdentity() != null ? Zendesk.INSTANCE.getIdentity() : "none"));
        Intent intent = new Intent(context, screen).putExtra(EXTRA_TITLE, title).putStringArrayListExtra(EXTRA_LINES, lines);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(EXTRA_TITLE));
        List<String> lines = getIntent().getStringArrayListExtra(EXTRA_LINES);
        TextView text = new TextView(this);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(lines != null ? String.join("\n", lines) : "");
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }
}
