/*
 * Hosts the four-tab home screen, where each tab is a CustomFragment that loads one server URL
 * (home, order, discovery, mine) into the shared content_fl container. The setup hooks find the
 * views, build the fragments with their URL arguments, and check the home tab so the first
 * switchFragment call adds it. Tab changes, login results and new intents all end up in selectTab
 * and refreshTab. Per-tab needsRefresh flags hold back reloads until that tab is next shown.
 * JavaScript bridge calls go to whichever fragment switchFragment last showed, and updateRedPoints
 * sets the badge counts.
 */
package com.ralsario.app.yuesao.android.ui.activity;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralsario.app.yuesao.android.AppApplication;
import com.ralsario.app.yuesao.android.ui.menu.MenuClickListeners;
import com.ralsario.app.yuesao.android.ui.bridge.FragmentCallback;
import com.ralsario.app.yuesao.android.ui.bridge.JsCaller;
import com.ralsario.app.yuesao.android.ui.fragment.CustomFragment;
import com.ralsario.app.yuesao.model.entity.MenuItem;
import com.ralsario.app.yuesao.model.entity.RedPointItem;
import com.ralsario.app.yuesao.services.AnalyticsHelper;
import com.ralsario.app.yuesao.services.PushService;
import com.ralsario.app.yuesao.services.ServerUrls;
import com.ralsario.app.yuesao.services.StartupTask;
import com.valradex.aloha.android.ui.base.BaseActivity;
import com.valradex.aloha.android.ui.util.ToastHelper;
import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.util.SystemDownloadHelper;
import com.yuesao.yuesao58.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The JsCaller and FragmentCallback methods forward every call to currentFragment, so they must
 * run only after a tab has been shown.
 */
public class HomeActivity extends BaseActivity implements JsCaller, FragmentCallback {
	private TextView                       cityTitleView;
	private TextView                       titleView;
	private TextView                       rightTitleView;
	private TextView                       discoveryRedPoint;
	private TextView                       mineRedPoint;
	private TextView                       messageRedPoint;
	private TextView                       orderRedPoint;
	private RadioGroup                     tabGroup;
	private RadioButton                    homeTab;
	private RadioButton                    orderTab;
	private RadioButton                    discoveryTab;
	private RadioButton                    mineTab;
	private CustomFragment                 homeFragment;
	private CustomFragment                 orderFragment;
	private CustomFragment                 discoveryFragment;
	private CustomFragment                 mineFragment;
	private CustomFragment                 currentFragment;
	private View.OnClickListener           menuClickListener;
	/**
	 * Tab index: 0 home, 1 order, 2 discovery, 3 mine, the same numbering used by tabButtons,
	 * refreshTab and the intent extras.
	 */
	private int                            currentTab              = 0;

	/**
	 * Time in milliseconds of the previous BACK press, or 0 before the first one.
	 */
	private long                           lastBackPressTime;
	/**
	 * Set by onActivityResult when no user id is stored. While it is true, every non-home tab
	 * reloads each time it is selected.
	 */
	private boolean                        needLoginRedirect       = false;
	/**
	 * The three per-tab flags are set together after a successful login and cleared one by one in
	 * refreshTab, so each tab reloads once when it is next opened.
	 */
	private boolean                        orderNeedsRefresh       = false;
	private boolean                        discoveryNeedsRefresh   = false;
	private boolean                        mineNeedsRefresh        = false;

	/**
	 * Filled in initData in tab order. selectTab indexes it directly, so any index outside 0 to 3
	 * throws IndexOutOfBoundsException.
	 */
	private List<RadioButton>              tabButtons;

	/**
	 * Registered in initData for DownloadManager completion broadcasts and passes each completion
	 * intent to SystemDownloadHelper.installNow. Any exception is swallowed, so a failed install
	 * cannot crash the home screen.
	 */
	private BroadcastReceiver              installReceiver         = new BroadcastReceiver() {
																		@Override
																		public final void onReceive(final Context context, final Intent intent) {
																			try {
																				SystemDownloadHelper.installNow(HomeActivity.this, intent);
																			} catch (final Exception e1) {}
																		}
																	};
	/**
	 * Only onNewIntent reads the extras, never onCreate, so they take effect only when this
	 * activity already exists and is brought forward. A null context is ignored.
	 */
	public static void start(final Context context) {
		if (context != null) {
			context.startActivity(HomeActivity.buildIntent(context, -1, false));
		}
	}


	/**
	 * For example, startAtTab(ctx, 2) leads onNewIntent to selectTab(2), which checks
	 * discoveryTab, and the tab listener then switches to the discovery fragment. The index must
	 * be 0 to 3.
	 */
	public static void startAtTab(final Context context, final int tabIndex) {
		if (context != null) {
			context.startActivity(HomeActivity.buildIntent(context, tabIndex, false));
		}
	}

	/**
	 * Tab 0 with is_refresh true makes onNewIntent select the home tab and then call
	 * refreshTab(0).
	 */
	public static void startWithRefresh(final Context context) {
		if (context != null) {
			context.startActivity(HomeActivity.buildIntent(context, 0, true));
		}
	}

	/**
	 * The extra keys must match the ones onNewIntent reads.
	 */
	private static Intent buildIntent(final Context context, final int tabIndex, final boolean needRefresh) {
		final Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("tab_index", tabIndex);
		intent.putExtra("is_refresh", needRefresh);
		return intent;
	}

	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// Set before super.onCreate, so the application-wide reference points at this activity
		// before the base class setup runs.
		AppApplication.getAppInstance().homeActivity = this;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(final Intent intent) {
		super.onNewIntent(intent);
		// A negative or missing index leaves the current tab alone. start passes -1 so it only
		// brings this activity forward.
		final int tabIndex = intent.getIntExtra("tab_index", -1);
		if (tabIndex >= 0) {
			selectTab(tabIndex);
			final boolean needRefresh = intent.getBooleanExtra("is_refresh", false);
			if (needRefresh) {
				refreshTab(tabIndex);
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(installReceiver);
		// Cleared only if it still points here, so a newer HomeActivity that has already replaced
		// the reference is not cut off.
		if (AppApplication.getAppInstance().homeActivity == this) {
			AppApplication.getAppInstance().homeActivity = null;
		}
		super.onDestroy();
	}

	@Override
	protected void initViews() {
		cityTitleView = (TextView) easyFindViewById(R.id.titlebar_city_tv);
		titleView = (TextView) easyFindViewById(R.id.titlebar_title_tv);
		rightTitleView = (TextView) easyFindViewById(R.id.titlebar_rgt_tv);
		tabGroup = (RadioGroup) easyFindViewById(R.id.radio_group_view);
		homeTab = (RadioButton) easyFindViewById(R.id.home_tab_home);
		orderTab = (RadioButton) easyFindViewById(R.id.home_tab_order);
		discoveryTab = (RadioButton) easyFindViewById(R.id.home_tab_discovery);
		mineTab = (RadioButton) easyFindViewById(R.id.home_tab_mine);

		discoveryRedPoint = (TextView) easyFindViewById(R.id.r_p_discovery);
		mineRedPoint = (TextView) easyFindViewById(R.id.r_p_mine);
		messageRedPoint = (TextView) easyFindViewById(R.id.r_p_message);
		orderRedPoint = (TextView) easyFindViewById(R.id.r_p_order);
	}

	@Override
	protected void initData() {
		setTag("root");

		// The array order fixes the tab numbering: position i becomes the loadurl of tab i.
		final String[] urls = new String[] { ServerUrls.HOME_URL, ServerUrls.ORDER_URL, ServerUrls.DISCOVERY_URL, ServerUrls.MINE_URL };
		final List<Bundle> argsList = new ArrayList<Bundle>();
		for (int i = 0; i < 4; i++) {
			final Bundle args = new Bundle();
			args.putString("loadurl", urls[i]);

            // Only the order tab, index 1, has pull-to-refresh turned off.
            if (1 == i) {
                args.putBoolean("canPullRefresh", false);
            } else {
                args.putBoolean("canPullRefresh", true);
            }

			argsList.add(args);
		}

		homeFragment = new CustomFragment();
		orderFragment = new CustomFragment();
		discoveryFragment = new CustomFragment();
		mineFragment = new CustomFragment();

		homeFragment.setArguments(argsList.get(0));
		orderFragment.setArguments(argsList.get(1));
		discoveryFragment.setArguments(argsList.get(2));
		mineFragment.setArguments(argsList.get(3));

		tabButtons = new ArrayList<RadioButton>();
		tabButtons.add(0, homeTab);
		tabButtons.add(1, orderTab);
		tabButtons.add(2, discoveryTab);
		tabButtons.add(3, mineTab);
		// Paired with unregisterReceiver in onDestroy.
		registerReceiver(installReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

		// StartupTask runs on its own thread so it does not block the UI thread during setup.
		new Thread(new StartupTask(this)).start();

		final String cityName = AppApplication.getSelectedCityName();
		final String cityCode = AppApplication.getCityCode();
		// With a city name but no code, the code is requested from PushService. With both, the
		// home tab reloads. With no city name, neither happens.
		if (!TextUtils.isEmpty(cityName)) {
			if (TextUtils.isEmpty(cityCode)) {
				PushService.requestCityCode(cityName);
			}  else {
				refreshTab(0);
			}
		}
		AppApplication.getAppInstance().handlePendingUri();
		AppApplication.prepare();
		PushService.refreshState();
		PushService.initialize();
	}

	/**
	 * Shared by the default tab branch and onActivityResult. It shows the home fragment but does
	 * not change the radio group's checked button, which is why onActivityResult also calls
	 * selectTab(0).
	 */
	private void showHomeTab() {
		switchFragment(homeFragment);
		titleView.setText(R.string.app_name);
		currentTab = 0;
		cityTitleView.setVisibility(View.VISIBLE);
		cityTitleView.setVisibility(View.INVISIBLE);
		rightTitleView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void setListener() {
		// The listener is attached before homeTab.setChecked(true), so that check fires it and
		// adds the home fragment as the first fragment in content_fl.
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener());
		cityTitleView.setOnClickListener(this);
		rightTitleView.setOnClickListener(this);
		homeTab.setChecked(true);

		final MenuItem message = new MenuItem();
		message.menutitle = getString(R.string.message_center);
		message.menuuri = ServerUrls.MESSAGE_CENTER_URL;
		// The message-center listener is built once here, and onClick calls it when the right
		// title is tapped.
		menuClickListener = MenuClickListeners.createClickListener(this, this.rightTitleView, message);
	}

	private final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
		@Override
		public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
			// Any id not matched, including home_tab_home, falls to the default branch. Each
			// non-home branch reloads its tab if needLoginRedirect or that tab's own flag is set;
			// the home branch never reloads here.
			switch (checkedId) {
			case R.id.home_tab_mine:
				switchFragment(mineFragment);
				currentTab = 3;
				titleView.setText(R.string.user_center);
				cityTitleView.setVisibility(View.INVISIBLE);
				rightTitleView.setVisibility(View.VISIBLE);
				if (needLoginRedirect || mineNeedsRefresh) {
					refreshTab(3);
				}
				break;
			case R.id.home_tab_order:
				switchFragment(orderFragment);
				currentTab = 1;
				titleView.setText(R.string.myorder);
				cityTitleView.setVisibility(View.INVISIBLE);
				rightTitleView.setVisibility(View.VISIBLE);
				if (needLoginRedirect || orderNeedsRefresh) {
					refreshTab(1);
				}
				break;
			case R.id.home_tab_discovery:
				switchFragment(discoveryFragment);
				currentTab = 2;
				titleView.setText(R.string.discovery);
				cityTitleView.setVisibility(View.INVISIBLE);
				rightTitleView.setVisibility(View.VISIBLE);
				if (needLoginRedirect || discoveryNeedsRefresh) {
					refreshTab(2);
				}
				break;
			default:
				showHomeTab();
				break;
			}
			// Runs for every tab change, home included.
			AnalyticsHelper.onUserAction();
		}
	}

	private void switchFragment(final CustomFragment fragment) {
		final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		final Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.content_fl);
		// The very first switch finds the container empty and only adds. Later switches hide every
		// added fragment, then add the target if it is new or show it if it was added before.
		// commitAllowingStateLoss lets a switch happen after state is saved without throwing.
		if (fragmentById == null) {
			transaction.add(R.id.content_fl, fragment).commitAllowingStateLoss();
		} else {
			if ((homeFragment != null) && homeFragment.isAdded()) {
				transaction.hide(homeFragment);
			}
			if ((orderFragment != null) && orderFragment.isAdded()) {
				transaction.hide(orderFragment);
			}
			if ((discoveryFragment != null) && discoveryFragment.isAdded()) {
				transaction.hide(discoveryFragment);
			}
			if ((mineFragment != null) && mineFragment.isAdded()) {
				transaction.hide(mineFragment);
			}
			if (!fragment.isAdded()) {
				transaction.add(R.id.content_fl, fragment).commitAllowingStateLoss();
			} else {
				transaction.show(fragment).commitAllowingStateLoss();
			}
		}
		// The JsCaller and FragmentCallback methods route JavaScript calls here.
		currentFragment = fragment;
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final long nowTime = System.currentTimeMillis();
			// Example: a press at 10000 ms with the previous one at 0 shows the toast; a press at
			// 11500 is 1500 ms later, within 2000, so the activity finishes. A press at 13000
			// after 10000 is 3000 ms later and shows the toast again.
			if (nowTime - lastBackPressTime > 2000) {
				ToastHelper.toastShort(this, R.string.action_exit);
			} else {
				finish();
				mApplication.onDestory(0);
			}
			// Updated on every BACK press, so the 2000 ms window always counts from the latest
			// press.
			lastBackPressTime = nowTime;
			return true;
		}
		// Only BACK is consumed; other keys, such as volume, keep their default handling.
		return super.onKeyDown(keyCode, event);
	}



	@Override
	public void onClick(final View v) {
		// Only the right title has a case, so city title clicks do nothing here.
		switch (v.getId()) {
		case R.id.titlebar_rgt_tv:
			if (menuClickListener != null) {
				menuClickListener.onClick(v);
				AnalyticsHelper.onUserAction();
			}
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_home;
	}

	@Override
	public boolean canSwipeback() {
		return false;
	}

	@Override
	public void handleSuccessResponse(final BaseResponse response) {


	}

	private void selectTab(final int tabIndex) {
		// Posting with a 1 ms delay makes the check run on the UI thread after the current
		// callback, such as onNewIntent or onActivityResult, has returned.
		tabButtons.get(tabIndex).postDelayed(new Runnable() {
			@Override
			public final void run() {
				// RadioGroup reports a change only when the checked button actually changes, so
				// re-checking the current tab does not run TabCheckedListener.
				tabButtons.get(tabIndex).setChecked(true);
			}
		}, 1);
	}

	/**
	 * A fragment that has not been added yet is not reloaded, but its flag is still cleared. The
	 * default branch covers index 0 and any other value; home has no flag.
	 */
	public final void refreshTab(final int tabIndex) {
		switch (tabIndex) {
		case (1):
			if (orderFragment.isAdded()) {
				orderFragment.reload();
			}
			orderNeedsRefresh = false;
			break;
		case (2):
			if (discoveryFragment.isAdded()) {
				discoveryFragment.reload();
			}
			discoveryNeedsRefresh = false;
			break;
		case (3):
			if (mineFragment.isAdded()) {
				mineFragment.reload();
			}
			mineNeedsRefresh = false;
			break;
		default:
			if (homeFragment.isAdded()) {
				homeFragment.reload();
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// For request code 1, the outcome is judged by whether a user id is now stored, not by
		// resultCode.
		if (1 == requestCode) {
			showHomeTab();
			final String userId = AppApplication.getAppInstance().getAppUserId();
			// With no user id, the app goes back to home, reloads it, and sets needLoginRedirect
			// so each other tab reloads whenever it is opened.
			if (TextUtils.isEmpty(userId)) {
				selectTab(0);
				needLoginRedirect = true;
				refreshTab(0);
			} else {
				// With a user id, redirect mode ends and all three non-home tabs are marked to
				// reload once on their next visit.
				needLoginRedirect = false;
				orderNeedsRefresh = true;
				discoveryNeedsRefresh = true;
				mineNeedsRefresh = true;
				showHomeTab();
				selectTab(0);
				if (currentTab != 0) {
					refreshTab(currentTab);
				}
			}
		}
		// Runs for every request code, not just 1.
		PushService.refreshState();
	}

	/**
	 * Counts above 99 show as 99 (150 becomes "99", 7 stays "7"). A count of zero or less hides
	 * the badge with INVISIBLE. Unknown names are ignored, a null list does nothing, and a later
	 * item with the same name overrides an earlier one.
	 */
	public final void updateRedPoints(final List<RedPointItem> data) {
		if (data != null) {
			for (final RedPointItem item : data) {
				if (item.redcount > 0) {
					final int value = item.redcount > 99 ? 99 : item.redcount;
					if (TextUtils.equals(item.redname, "discovery")) {
						discoveryRedPoint.setVisibility(View.VISIBLE);
						discoveryRedPoint.setText(String.valueOf(value));
					} else if (TextUtils.equals(item.redname, "mine")) {
						mineRedPoint.setVisibility(View.VISIBLE);
						mineRedPoint.setText(String.valueOf(value));
					} else if (TextUtils.equals(item.redname, "YSYDT_MessageCenter")) {
						messageRedPoint.setVisibility(View.VISIBLE);
						messageRedPoint.setText(String.valueOf(value));
					} else if (TextUtils.equals(item.redname, "orders")) {
						orderRedPoint.setVisibility(View.VISIBLE);
						orderRedPoint.setText(String.valueOf(value));
					}
				} else {
					if (TextUtils.equals(item.redname, "discovery")) {
						discoveryRedPoint.setVisibility(View.INVISIBLE);
					} else if (TextUtils.equals(item.redname, "mine")) {
						mineRedPoint.setVisibility(View.INVISIBLE);
					} else if (TextUtils.equals(item.redname, "YSYDT_MessageCenter")) {
						messageRedPoint.setVisibility(View.INVISIBLE);
					} else if (TextUtils.equals(item.redname, "orders")) {
						orderRedPoint.setVisibility(View.INVISIBLE);
					}
				}
			}
		}

	}

	@Override
	public final void callJs(final String funcname) {
		currentFragment.callJs(funcname);
	}

	@Override
	public final void callJsWithObject(final String funcname, final Object data) {
		currentFragment.callJsWithObject(funcname, data);

	}

	@Override
	public final void callJsWithString(final String funcname, final String data) {
		currentFragment.callJsWithString(funcname, data);


	}

	/**
	 * The two-argument form has the same effect as callJsWithObject.
	 */
	@Override
	public final void callJs(final String funcname, final Object data) {
		currentFragment.callJsWithObject(funcname, data);
	}

	@Override
	public final void executeJs(final String js) {
		currentFragment.executeJs(js);
	}
}
