/*
 * Installs one signed package on Robolectric's shadow package manager, then drives AuthlistManager
 * through the caller check with nothing saved, the matching digest saved, a different value saved,
 * and a package that is not installed.
 */
package com.iqiyi.selmeno;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Interflow's caller check: a caller app is let in only while the digest saved for it is the
 * digest of the certificate it is signed with now.
 */
@RunWith(RobolectricTestRunner.class)
public class AuthlistManagerTest {

    @Test
    public void callerIsAuthorizedOnlyWithItsCurrentSigningDigestSaved() {
        Context context = PassportTestStart.init(null);
        PackageInfo game = new PackageInfo();
        game.packageName = "com.example.game";
        game.applicationInfo = new ApplicationInfo();
        game.applicationInfo.packageName = game.packageName;
        // This single certificate, given as hex, is what getAuthorization digests below.
        game.signatures = new Signature[] {new Signature("0102")};
        shadowOf(context.getPackageManager()).installPackage(game);

        String digest = AuthlistManager.getAuthorization(context, "com.example.game");
        // Only the length is checked, so the test does not depend on the certificate's exact
        // bytes.
        assertEquals(32, digest.length());
        // The package is installed but nothing is saved for it yet, so it is refused.
        assertFalse(AuthlistManager.isCallerAuthorized(context, "com.example.game"));
        AuthlistManager.saveAuthorization("com.example.game", digest);
        assertTrue(AuthlistManager.isCallerAuthorized(context, "com.example.game"));
        // Saving another value replaces the earlier one; the saved value must equal the digest,
        // not merely exist.
        AuthlistManager.saveAuthorization("com.example.game", "0000");
        assertFalse(AuthlistManager.isCallerAuthorized(context, "com.example.game"));
        // A package that is not installed gets an empty digest rather than null, and is refused.
        assertEquals("", AuthlistManager.getAuthorization(context, "com.example.missing"));
        assertFalse(AuthlistManager.isCallerAuthorized(context, "com.example.missing"));
    }
}
