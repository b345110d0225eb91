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
  public void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    setContentView(2130903073);
    getSupportFragmentManager().beginTransaction().replace(org.velreren.widget.R.id.fragment_container, new SettingsFragment()).commitAllowingStateLoss();
  }
  
  public static void start(Context paramContext)
  {
    Intent localIntent = new Intent(paramContext, FragmentHostActivity.class);
    if (!(paramContext instanceof Activity)) {
      localIntent.addFlags(268435456);
    }
    paramContext.startActivity(localIntent);
  }
}
