/*
 * Hosts a SettingsFragment in the layout's fragment container, created afresh on every onCreate,
 * and offers start to open the screen from any Context.
 */
package com.iqiyi.selmeno;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class FragmentHostActivity
  extends BaseActivity
{
  public FragmentHostActivity() {}
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_fragment_host);
    getSupportFragmentManager().beginTransaction().replace(org.velreren.widget.R.id.fragment_container, new SettingsFragment()).commitAllowingStateLoss();
  }
  
  public static void start(Context context)
  {
    Intent intent = new Intent(context, FragmentHostActivity.class);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK, so the
    // flag is added only in that case.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }
}
