/*
 * Action posted by ViewTrackerManager for a shown view. The dispatcher logs its params.
 */
package com.iqiyi.selmeno;

public class ShowAction extends Action {
}
