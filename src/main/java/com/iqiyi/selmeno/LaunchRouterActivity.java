package com.iqiyi.selmeno;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.iqiyi.App;

/**
 * Launch step with no UI. It hands the launching intent to WebRouter and finishes at once.
 */
public class LaunchRouterActivity extends AppCompatActivity implements PingbackClient.PingbackAwareActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            WebRouter.getInstance().dispatch(new IntentRouteTask(App.get(), getIntent()));
        }

        // Finishes even when there is no intent to route.
        finish();
    }


    @Override
    public void attachState(PingbackClient.PingbackState state) {

    }


    @Override
    public boolean shouldNotify() {
        return false;
    }


}
