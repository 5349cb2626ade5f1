/*
 * Shows the plan screen as a MoreChildActivity: it inflates its layout, logs the screen opening,
 * and gives the parent the layout's navView through getNavView, which returns null until onCreate
 * has set the binding.
 */
package com.dranelio.pattern.activity.more;

import android.os.Bundle;

import com.dranelio.pattern.databinding.ActivityMyPlanBinding;
import com.dranelio.pattern.view.NavView;

public class MyPlanActivity extends MoreChildActivity {

    private ActivityMyPlanBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMyPlanBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        analyticsLogger.logOpenActivity(this);
    }

    @Override
    protected NavView getNavView() {
        return binding.navView;
    }
}
