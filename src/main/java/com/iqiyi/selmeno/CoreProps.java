/*
 * Passes any object to Protect.getCoreProps and returns its string unchanged.
 */
package com.iqiyi.selmeno;

import com.velreren.Protect;

public class CoreProps {

  public static String getCoreProps(Object obj) {
    return Protect.getCoreProps(obj);
  }
}
