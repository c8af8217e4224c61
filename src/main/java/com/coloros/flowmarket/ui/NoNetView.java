/*
 * Shows a no-network message with a single action button inside this LinearLayout. setNetworkState
 * picks the message and the button label from a state code. The button's click handler later reads
 * that label back to decide whether to open the captive portal sign-in page or the system
 * settings. Any touch on the view itself is forwarded to the registered ReLoadListener so the
 * owner can retry loading.
 */
package com.coloros.flowmarket.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.coloros.flowmarket.R;
import com.coloros.flowmarket.util.LogUtil2;
import com.coloros.flowmarket.util.NoNetworkChecker;

/**
 * {@link NoNetView} used for showing no network tips.
 */
public class NoNetView extends LinearLayout {

    private Button button;
    private TextView messageView;
    /**
     * Set by setOnReLoadListener and may stay null, in which case touches only log.
     */
    private ReLoadListener reloadListener;

    public NoNetView(Context context) {
        super(context);
        initView();
    }

    public NoNetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NoNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View.inflate(getContext(), R.layout.lay_no_net, this);
        findViews();
        bindListeners();
    }

    private void findViews() {
        button = (Button) findViewById(R.id.btn_no_net);
        messageView = (TextView) findViewById(R.id.no_network);
    }

    private void bindListeners() {
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClicked();
            }
        });
        // onTouch runs for touch events dispatched to this view. Returning false leaves them
        // unconsumed, so normal touch handling continues after the reload callback.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                reload();
                return false;
            }
        });
    }

    private void setButtonVisible(boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    private void showButton(int resId, boolean visible) {
        button.setText(resId);
        setButtonVisible(visible);
    }

    private void reload() {
        LogUtil2.d("NoNetView", "reLoad: ");
        if (reloadListener != null) {
            reloadListener.onReload();
        }
    }

    public void setNetworkState(final int state) {
        // The button is hidden first, so an unrecognised state leaves it hidden. The message keeps
        // whatever it showed before.
        setButtonVisible(false);
        switch (state) {
            case NoNetworkChecker.AIRPLANE_MODE:
                setContent(R.string.no_net_air);
                showButton(R.string.set_network, true);
                break;
            case NoNetworkChecker.NO_MOBILE_DATA:
                setContent(R.string.no_net_no_mobile);
                showButton(R.string.set_network, true);
                break;
            case NoNetworkChecker.WIFI_NEEDS_SIGN_IN:
                setContent(R.string.no_net_fake_wifi);
                showButton(R.string.no_net_authenticate, true);
                break;
            // This case uses a literal code rather than a NoNetworkChecker constant; it shows the
            // disconnected message with the settings button.
            case 3:
                setContent(R.string.no_net_disconnected);
                showButton(R.string.set_network, true);
                break;
            default:
                break;
        }
    }

    private void onButtonClicked() {
        LogUtil2.d("NoNetView", "onBtnClicked: ");
        CharSequence text = button.getText();
        // The action is chosen by comparing the visible label with the localized string, so only
        // the label set for WIFI_NEEDS_SIGN_IN leads to the portal page; every other label opens
        // system settings.
        if (getContext().getString(R.string.no_net_authenticate).equals(text)) {
            NoNetworkChecker.openCaptivePortalPage(getContext());
        } else {
            NoNetworkChecker.openSystemSettings(getContext());
        }
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void setContent(String contentId) {
        messageView.setText(contentId);
    }

    private void setContent(int contentId) {
        messageView.setText(contentId);
    }

    public void setOnReLoadListener(ReLoadListener reLoadListener) {
        this.reloadListener = reLoadListener;
    }

    public interface ReLoadListener {

        void onReload();
    }
}
