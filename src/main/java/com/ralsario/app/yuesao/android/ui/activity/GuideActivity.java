/*
 * Runs the first-launch guide, in which a paging view shows one page per guide image found and the
 * last image uses its own layout. The user leaves either by tapping skip or by swiping past the
 * last page. Both routes go through startbutton, which records guide version 5 in the aloha_global
 * preferences, opens the home screen and finishes this activity one second later. Pressing back
 * after the screen has resumed finishes it and shuts the application down.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralsario.app.yuesao.services.AnalyticsHelper;
import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.android.ui.listener.OnMyPageChangeListener;
import com.valradex.aloha.android.ui.util.ViewUtils;
import com.valradex.aloha.android.ui.widget.ParallaxViewPager;
import com.valradex.aloha.framework.storage.sp.SPDataHelper;
import com.valradex.aloha.framework.util.LogUtil;
import com.yuesao.yuesao58.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 *
 */
public class GuideActivity extends BaseActivity implements OnMyPageChangeListener {
    private ParallaxViewPager viewPager;
    private GuidePagerAdapter adapter;
    private List<View> pageViews;
    private ArrayList<Integer> guideImages;
    private TextView skipView;
    /**
     * True while the last page is showing; onPageScrolled uses it to tell a swipe past the end
     * from the first arrival on that page.
     */
    private boolean onLastPage = false;

    public static void start(Context context) {
        if (context != null)
            context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.guide_tv_skip:
                AnalyticsHelper.track();
                startbutton(v);
                break;
            default:
                break;
        }
    }

    @Override
    protected void initViews() {
        viewPager = (ParallaxViewPager) findViewById(R.id.guide_view_pager);
        viewPager.setMyPageChangeListener(this);
        skipView = (TextView) easyFindViewById(R.id.guide_tv_skip);
    }

    @Override
    protected void initData() {
        guideImages = loadGuideImages();
        pageViews = new ArrayList<>();
        int picCount = guideImages.size();
        // With no images, a warning is logged and the loop below adds no pages.
        if(picCount <= 0) {
            LogUtil.w("GuideActivity", "No Guide Pic.");
        }

        LayoutInflater layoutInflater = getLayoutInflater();

        for(int i = 0 ; i < picCount; i++) {
            View page = null;
            try {
                int resId = guideImages.get(i);
                // Only the final page uses welcome_02; for example, with four images, indices 0 to
                // 2 get welcome_01 and index 3 gets welcome_02.
                if (i == picCount - 1) {
                    page = layoutInflater.inflate(R.layout.welcome_02, null);
                    page.setBackgroundResource(resId);
                } else {
                    page = layoutInflater.inflate(R.layout.welcome_01, null);
                    page.setBackgroundResource(resId);
                }
                // A page whose inflation or background setting throws is skipped, so pageViews can
                // be shorter than guideImages.
                pageViews.add(page);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With no pages the activity is finished, although the adapter is still attached below
        // over the empty list.
        if (pageViews.size() <= 0) {
            finish();
        }
        adapter = new GuidePagerAdapter();
        viewPager.setOverlapPercentage(0.5F);
        viewPager.setBackgroundResource(R.color.transparent_color);
        viewPager.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        skipView.setOnClickListener(this);
    }

    /**
     * 启动app
     *
     * @param v button
     */
    public void startbutton(View v) {
        // Records under guide_version in aloha_global that guide version 5 has been shown.
        SPDataHelper.getInstance(this, "aloha_global").putValue("guide_version", 5);
        HomeActivity.start(this);
        overridePendingTransition(R.anim.fade_in_quickly,R.anim.fade_out_quickly);
        // Finishing is delayed one second after the home screen is started; a null view skips the
        // delayed finish and leaves this activity open.
        if(v != null) {
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1000L);
        }
    }

    private boolean resumed = false;

    @Override
    protected void onResume() {
        super.onResume();
        this.resumed = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Until onResume has run, key events are reported as unhandled. After it, back finishes
        // the guide and calls the application's onDestory(0), and other keys go to the default
        // handling.
        if (this.resumed) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                finish();
                mApplication.onDestory(0);
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return false;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // onLastPage still holds the value from the previous scroll event, so the first event on
        // the last page only sets it. For example, with three pages, an event at position 2 sets
        // it, and a later event at position 2 with offset pixels of 0 or less calls startbutton.
        if (this.onLastPage && position >= this.pageViews.size()-1 && positionOffsetPixels <= 0) {
            startbutton(this.viewPager);
        }
        if (position == this.pageViews.size() - 1) {
            this.onLastPage = true;
        } else {
            this.onLastPage = false;
        }
    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    protected boolean isTranslucentStatusBar() {
        return false;
    }

    @Override
    protected boolean isTranslucentNavigationBar() {
        return false;
    }

    @Override
    protected boolean isPaddingStatusBar() {
        return false;
    }

    @Override
    public boolean canSwipeback() {
        return false;
    }

    //引导页适配器
    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return (view == object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Detaches the prebuilt view without discarding it, so it can be attached again when
            // the user pages back.
            container.removeView(pageViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Pages are built in advance in initData; this only attaches the prebuilt view and
            // returns it as the key, which isViewFromObject compares by identity.
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    }

    /**
     * 加载引导页图片
     */
    public static ArrayList<Integer> loadGuideImages() {
        // Looks up mipmap resources named help_01 to help_05 by name and keeps only ids above
        // zero, so the guide length follows the images bundled. For example, if only help_01 to
        // help_03 resolve, three ids are returned.
        ArrayList<Integer> images = new ArrayList<>();
        int startIndex = 1;
        int endIndex = 5;
        for (int i = startIndex; i <= endIndex; i++) {
            int resId = ViewUtils.getResId("help_0" + i, R.mipmap.class);
            if (resId > 0) {
                images.add(resId);
            }
        }
        return images;
    }
}
