/*
 * Base activity that restyles the status bar and action bar each time content is set, and requests
 * a fixed set of runtime permissions. Subclasses steer the styling through three hooks:
 * isStatusBarTransparent chooses immersive or normal mode, while isActionBarVisible and
 * getActionBarTitle matter only in immersive mode. ensurePermissions returns true only when all
 * four permissions are already held; otherwise it starts a request whose answer arrives in
 * onRequestPermissionsResult, which subclasses override.
 */
package com.coloros.flowmarket;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import color.support.v7.app.AppCompatActivity;

import com.coloros.flowmarket.util.ActivityNavigator;
import com.coloros.flowmarket.util.LogUtil2;

import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends AppCompatActivity {
    /**
     * Every permission here is checked on each ensurePermissions call, and only the missing ones
     * are requested.
     */
    private static final String[] PERMISSIONS = {
            Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * This runs after every setContentView, so styling is reapplied whenever content is replaced,
     * for example when SplashScreenActivity swaps in an ad view.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
        applyStatusBarStyle();
        applyActionBarStyle();
    }

    protected void setActionBarTitle(String title) {
        color.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    protected void applyStatusBarStyle() {
        if (isStatusBarTransparent()) {
            ActivityNavigator.setImmersiveStatusBar(getWindow());
            return ;
        }

        ActivityNavigator.setStatusBarStyle(getWindow(), true);
    }

    /**
     * With the default hooks the status bar is not transparent, so the action bar is simply
     * hidden.
     */
    protected void applyActionBarStyle() {
        color.support.v7.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // 非沉浸式时候直接隐藏顶部标题栏
        if (!isStatusBarTransparent()) {
            actionBar.hide();
            return;
        }

        // 沉浸式时候如果不显示顶部标题栏
        if (!isActionBarVisible()) {
            com.calvofen.support.a.a.ImmersiveActionBar.setHidden(actionBar, true);
            return;
        }

        // 沉浸式时候要显示顶部标题栏
        setActionBarTitle(getActionBarTitle());
    }

    /**
     * Default empty title; overridden only by subclasses that keep the action bar visible in
     * immersive mode.
     */
    protected String getActionBarTitle() {
        return "";
    }

    protected boolean isActionBarVisible() {
        return true;
    }

    protected boolean isStatusBarTransparent() {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The result is true only when the list of missing permissions is empty. A false result means
     * a request is now pending, and the caller must continue from onRequestPermissionsResult.
     */
    protected boolean ensurePermissions() {
        boolean granted = true;
        List<String> permissionList = new ArrayList<>();
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        if (!permissionList.isEmpty()) {
            granted = false;
            LogUtil2.debug("Bluefin", "ensureRequestPermissions()");
            String[] permissions = permissionList.toArray(new String[0]);

            ActivityCompat.requestPermissions(this, permissions, 4098);
        }

        return granted;
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Passing 0 and 0 after finish replaces the exit transition with none.
     */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }
}
