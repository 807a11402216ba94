package com.ralsario.app.yuesao.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralsario.app.yuesao.network.VersionNameHelper;
import com.ralsario.app.yuesao.services.AnalyticsHelper;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.valradex.aloha.android.ui.base.BaseActivity;
import com.yuesao.yuesao58.R;

import java.util.Calendar;

/**
 * Description:关于界面
 *
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView;
    private TextView versionView;
    private TextView copyrightView;
    private View backButton;
    private View protocolView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        int cnt = Calendar.getInstance().get(Calendar.YEAR);
        backButton = findViewById(R.id.back_iv);
        titleView = (TextView) findViewById(R.id.titlebar_title_tv);
        versionView = (TextView) findViewById(R.id.about_version_tv);
        protocolView = easyFindViewById(R.id.about_protocol_tv);
        copyrightView = (TextView) easyFindViewById(R.id.about_copyright_tv);
        copyrightView.setText(getString(R.string.copyright_desc, cnt));
        backButton.setOnClickListener(this);
        protocolView.setOnClickListener(this);
        titleView.setText("关于我们");
        // Joins the app name, the letter V and the version name into one label.
        versionView.setText(getText(R.string.app_name) + "V" + VersionNameHelper.getVersionName(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_protocol_tv://服务协议
                // Opens the protocol page and then records the tap; the back icon only closes this
                // screen.
                WebOneActivity.start(this, getString(R.string.protocol), ServerUrls.PROTOCOL_URL);
                AnalyticsHelper.track();
                break;
            case R.id.back_iv:
                finish();
                break;
        }
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {

    }
}
