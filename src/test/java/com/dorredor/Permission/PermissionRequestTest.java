/*
 * Launches MainActivity under Robolectric with only the Bluetooth and Internet permissions
 * granted, and checks that it requested exactly ASKED with code 10000. The tests then call
 * onRequestPermissionsResult directly with prepared answers and check whether the activity
 * finishes.
 */
package com.dorredor.Permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;

import com.xiao.histar.AppHost;
import com.xiao.histar.ui.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The permission request every screen makes when it opens, here the launcher's: only what is not
 * yet granted is asked for; a refusal closes the screen, a grant keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class PermissionRequestTest
{
    /**
     * Order matters: assertArrayEquals compares position by position, and the results arrays
     * follow the same order.
     */
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private MainActivity launchWithBluetoothAndInternetOnly()
    {
        // Granting these first means only the ASKED permissions are expected to remain for the
        // request.
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN,
                Manifest.permission.INTERNET);
        // setup() runs create, start and resume, so the request made on opening has already
        // happened.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, AppHost.launcherIntent()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(10000, request.requestCode);
        assertArrayEquals(ASKED, request.requestedPermissions);
        return main;
    }

    private static int[] answers(int answer)
    {
        // One result per asked permission, all set to the same answer.
        int[] results = new int[ASKED.length];
        Arrays.fill(results, answer);
        return results;
    }

    @Test
    public void refusedPermissionClosesTheScreen()
    {
        MainActivity main = launchWithBluetoothAndInternetOnly();
        int[] results = answers(PackageManager.PERMISSION_GRANTED);
        // Index 1 is CAMERA; a single refusal among grants is enough to close the screen.
        results[1] = PackageManager.PERMISSION_DENIED;
        main.onRequestPermissionsResult(10000, ASKED, results);
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedPermissionsKeepTheScreen()
    {
        MainActivity main = launchWithBluetoothAndInternetOnly();
        main.onRequestPermissionsResult(10000, ASKED, answers(PackageManager.PERMISSION_GRANTED));
        assertFalse(main.isFinishing());
    }
}
