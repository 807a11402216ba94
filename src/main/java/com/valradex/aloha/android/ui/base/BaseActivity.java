/*
 * Base activity for the app's screens. onCreate registers the activity with the application and
 * sets up the status and navigation bars through the immersion-bar object `e`. If `canSwipeback()`
 * is true it also binds the swipe-back helper. It then inflates `getLayoutId()`, runs `initViews`,
 * `initData` and `setListener` in that order, and finally applies the optional translucent status
 * bar. The helper gets create, post-create, resume, activity-result and destroy callbacks only
 * when it was created. onDestroy cancels the requests started through `executeRequest`,
 * unregisters the bar observer and nulls the bar's references.
 */
package com.valradex.aloha.android.ui.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.graphics.ColorUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.volley.Request;
import com.valradex.aloha.android.AlohaApplication;
import com.valradex.aloha.framework.network.BaseResponse;
import com.valradex.aloha.framework.network.IResponseHandler;
import com.valradex.aloha.framework.network.RequestManager;
import com.valradex.aloha.framework.util.DeviceUtil;
import com.goomooinfo.aloha.R;
import com.gyf.barlibrary.d;
import com.gyf.barlibrary.e;
import com.gyf.barlibrary.e$1;
import com.gyf.barlibrary.e$2;
import com.gyf.barlibrary.f;
import com.gyf.barlibrary.g;
import com.qihoo360.replugin.loader.a.PluginFragmentActivity;

import java.util.ArrayList;

/**
 * 基类栈
 * 
 * 尽可能不要实与现逻辑, 只能写公共的
 * 
 */

public abstract class BaseActivity extends PluginFragmentActivity implements
		View.OnClickListener, AlohaActivityHelper.EnableSwipeback, IResponseHandler {

	/**
	 * Set to this in onCreate so subclasses and inner classes can reach the activity without
	 * qualifying `this`.
	 */
	protected BaseActivity mActivity;
	protected AlohaApplication mApplication;
	protected LayoutInflater mInflater;

	/**
	 * Stays null unless `canSwipeback()` returned true during onCreate; every lifecycle method
	 * checks for null before forwarding to it.
	 */
	private BaseActivityHelper mHelper;
	/**
	 * Starts empty rather than null, so `getTag()` never returns null unless a caller sets it to
	 * null.
	 */
	private String mTag = "";

	public String getTag() {
		return mTag;
	}

	public void setTag(String tag) {
		this.mTag = tag;
	}

	/** layout */
	protected abstract void initViews();

	/** 数据加载 */
	protected abstract void initData();

	/**
	 * Called after `initViews` and `initData`, so the views and data already exist when listeners
	 * are attached.
	 */
	protected abstract void setListener();

	// 沉浸式状态栏
	private e mImmersionBar;

	/**
	 * Runs in onCreate before `setContentView`, which `requestWindowFeature` requires, so
	 * overrides should keep their window-feature requests here.
	 */
	protected void initWindow() {
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// These fields are filled before any window or subclass work, so `initWindow` and the
		// three hooks can use them.
		mInflater = getLayoutInflater();
		mApplication = AlohaApplication.getInstance();
		// Both registrations are undone separately: `removeActivity` in onDestroy and
		// `popActivity` in `realFinish`.
		mApplication.addActivity(this);
		mApplication.pushActivity(this);
		this.mActivity = this;

		initWindow();

		// 默认状态栏字体颜色为黑色
		mImmersionBar = e.a(this);
		// The settings on `bar.i` are edited through this alias, and the same object is then put
		// into the static map `e.a` under `bar.l`.
		e bar = mImmersionBar;
		bar.i.h = true;
		// The ratio stored in `bar.i.c` is 0 when `e.c()` is true and 0.2 otherwise. It is the
		// third argument to `ColorUtils.blendARGB` below, so at 0 the status bar gets `bar.i.a`
		// unchanged.
		if (e.c()) {
			bar.i.c = 0.0F;
		} else {
			bar.i.c = 0.2F;
		}
		e.a.put(bar.l, bar.i);

		// 应用沉浸式状态栏设置
		if (Build.VERSION.SDK_INT >= 19) {
			int visibility;
			// On API 21+ (when `g.b()` is false) the bars are coloured through the window itself.
			// The else branch instead adds overlay views sized from `bar.j` to `bar.f`.
			if (Build.VERSION.SDK_INT >= 21 && !g.b()) {
				visibility = 1280;
				if (bar.i.e && bar.i.A) {
					visibility = 1792;
				}
				bar.e_2.clearFlags(67108864);
				if (bar.j.c) {
					bar.e_2.clearFlags(134217728);
				}
				bar.e_2.addFlags(Integer.MIN_VALUE);
				if (bar.i.i) {
					// With `bar.i.i` set, the colour blends `bar.i.a` toward `bar.i.j`; otherwise
					// it blends toward 0. With ratio 0.2 and target 0, every channel, alpha
					// included, drops to 80% of `bar.i.a`.
					bar.e_2.setStatusBarColor(ColorUtils.blendARGB(bar.i.a,
							bar.i.j, bar.i.c));
				} else {
					bar.e_2.setStatusBarColor(ColorUtils.blendARGB(bar.i.a, 0,
							bar.i.c));
				}
				if (bar.i.A) {
					bar.e_2.setNavigationBarColor(ColorUtils.blendARGB(
							bar.i.b_3, bar.i.k, bar.i.d));
				}
				// This extra visibility bit is added only on API 23+ and only while `bar.i.h` is
				// true, which onCreate always sets above.
				if (Build.VERSION.SDK_INT >= 23 && bar.i.h) {
					visibility |= 0x2000;
				}
				if (Build.VERSION.SDK_INT >= 21 && !g.b()) {
					// 子布局已设置fitsSystemWindows时不再留出状态栏高度
					int childCount = bar.g_2.getChildCount();
					boolean childFits = false;
					// Stops at the first ViewGroup child that fits system windows. If none does,
					// `bar.i.D` holds the value of the last ViewGroup child checked.
					for (int index = 0; index < childCount; index++) {
						View child = bar.g_2.getChildAt(index);
						if (child instanceof ViewGroup) {
							bar.i.D = child.getFitsSystemWindows();
							if (bar.i.D) {
								childFits = true;
								break;
							}
						}
					}
					// Top padding is `bar.j.a + bar.j.b` when `bar.i.w` is set and `bar.j.a` when
					// `bar.i.n` is set. It is zero whenever a child already fits system windows.
					if (!childFits && bar.i.w) {
						bar.g_2.setPadding(0, bar.j.a + bar.j.b, 0, 0);
					} else if (!childFits && bar.i.n) {
						bar.g_2.setPadding(0, bar.j.a, 0, 0);
					} else {
						bar.g_2.setPadding(0, 0, 0, 0);
					}
				}
			} else {
				bar.e_2.addFlags(67108864);
				// The overlay views are created once and reused. Each is detached from any current
				// parent before `bar.f.addView`, because addView throws if the view already has a
				// parent.
				if (bar.i.s == null) {
					bar.i.s = new View(bar.d);
				}
				FrameLayout.LayoutParams statusParams = new FrameLayout.LayoutParams(
						-1, bar.j.a);
				statusParams.gravity = 48;
				bar.i.s.setLayoutParams(statusParams);
				if (bar.i.i) {
					bar.i.s.setBackgroundColor(ColorUtils.blendARGB(bar.i.a,
							bar.i.j, bar.i.c));
				} else {
					bar.i.s.setBackgroundColor(ColorUtils.blendARGB(bar.i.a, 0,
							bar.i.c));
				}
				bar.i.s.setVisibility(View.VISIBLE);
				ViewGroup statusParent = (ViewGroup) bar.i.s.getParent();
				if (statusParent != null) {
					statusParent.removeView(bar.i.s);
				}
				bar.f.addView(bar.i.s);
				if (bar.j.c) {
					if (bar.i.A && bar.i.B) {
						bar.e_2.addFlags(134217728);
					} else {
						bar.e_2.clearFlags(134217728);
					}
					if (bar.i.t == null) {
						bar.i.t = new View(bar.d);
					}
					FrameLayout.LayoutParams navigationParams;
					// `bar.j.a()` picks the strip shape: true gives a full-width strip `bar.j.d`
					// high, false a full-height strip `bar.j.e` wide.
					if (bar.j.a()) {
						navigationParams = new FrameLayout.LayoutParams(-1,
								bar.j.d);
						navigationParams.gravity = 80;
					} else {
						navigationParams = new FrameLayout.LayoutParams(
								bar.j.e, -1);
						navigationParams.gravity = 8388613;
					}
					bar.i.t.setLayoutParams(navigationParams);
					if (bar.i.A && bar.i.B) {
						// With no navigation colour (`bar.i.k == 0`) and `bar.i.e` unset, the
						// strip blends toward opaque black (-16777216 is 0xFF000000) instead of
						// toward 0.
						if (!bar.i.e && bar.i.k == 0) {
							bar.i.t.setBackgroundColor(ColorUtils.blendARGB(
									bar.i.b_3, -16777216, bar.i.d));
						} else {
							bar.i.t.setBackgroundColor(ColorUtils.blendARGB(
									bar.i.b_3, bar.i.k, bar.i.d));
						}
					} else {
						bar.i.t.setBackgroundColor(0);
					}
					bar.i.t.setVisibility(View.VISIBLE);
					ViewGroup navigationParent = (ViewGroup) bar.i.t
							.getParent();
					if (navigationParent != null) {
						navigationParent.removeView(bar.i.t);
					}
					bar.f.addView(bar.i.t);
				}
				bar.a();
				visibility = 256;
			}
			// The switch reads `e$2.a` at index `bar.i.g - 1`, so `bar.i.g` must be at least 1.
			// Case 4 and unmatched values add no bits.
			if (Build.VERSION.SDK_INT >= 16) {
				switch (e$2.a[bar.i.g - 1]) {
				case 1:
					visibility |= 0x206;
					break;
				case 2:
					visibility |= 0x404;
					break;
				case 3:
					visibility |= 0x202;
					break;
				case 4:
					visibility |= 0;
					break;
				default:
					break;
				}
			}
			// Every gathered bit, plus 0x1000, is applied in one `setSystemUiVisibility` call,
			// which replaces the decor view's previous flags.
			bar.e_2.getDecorView().setSystemUiVisibility(visibility | 0x1000);
		}
		if (g.a()) {
			e.a(bar.e_2, bar.i.h);
		}
		if (g.d()) {
			if (bar.i.v != 0) {
				d.a(bar.d, bar.i.v);
			} else if (Build.VERSION.SDK_INT < 23) {
				d.a(bar.d, bar.i.h);
			}
		}
		// When `bar.i.u` is set, its height is forced to `bar.j.a`, the same value used for the
		// top padding and the status overlay.
		if (Build.VERSION.SDK_INT >= 19 && bar.i.u != null) {
			ViewGroup.LayoutParams layoutParams = bar.i.u.getLayoutParams();
			layoutParams.height = bar.j.a;
			bar.i.u.setLayoutParams(layoutParams);
		}
		bar.b();
		// The `f` object is built once per settings object and re-pointed at `bar.i` on each pass.
		// `bar.i.y` decides whether the soft-input mode is set here with a layout listener, or
		// handed to `a(bar.i.z)`.
		if (Build.VERSION.SDK_INT >= 19) {
			if (bar.i.E == null) {
				bar.i.E = new f(bar.d, bar.e_2);
			}
			bar.i.E.e = bar.i;
			if (bar.i.y) {
				f patch = bar.i.E;
				int softInputMode = bar.i.z;
				if (Build.VERSION.SDK_INT >= 19) {
					patch.a.setSoftInputMode(softInputMode);
					patch.b.getViewTreeObserver().addOnGlobalLayoutListener(
							patch.o);
				}
			} else {
				bar.i.E.a(bar.i.z);
			}
		}
		// The content observer is registered only under this condition. onDestroy repeats the same
		// test, plus non-null `G` and `t`, before unregistering, so the two conditions must change
		// together.
		if ((g.b() || g.c()) && bar.j.c && bar.i.A && bar.i.B) {
			if (bar.i.G == null && bar.i.t != null) {
				bar.i.G = new e$1(bar, new Handler());
			}
			bar.d.getContentResolver().registerContentObserver(
					Settings.System.getUriFor("navigationbar_is_min"), true,
					bar.i.G);
		}

		// 初始化
		if (mHelper == null && canSwipeback()) {
			// The helper is created and its onCreate runs before `super.onCreate` and
			// `setContentView`. `canSwipeback()` is read only here.
			mHelper = new AlohaActivityHelper();
			mHelper.bindActivity(this);
		}

		if (mHelper != null) {
			mHelper.onCreate(savedInstanceState);
		}

		// `initTranslucentStatusBar` runs after `setContentView`, because it looks up
		// `R.id.activity_root_view` in the inflated layout.
		super.onCreate(savedInstanceState);
		setContentView(getLayoutId());

		initViews();
		initData();
		setListener();

		initTranslucentStatusBar();
	}

	@Override
	protected void onDestroy() {
		// Requests queued through `executeRequest` are cancelled with the same object that was
		// passed when they were added.
		super.onDestroy();
		mApplication.removeActivity(this);
		RequestManager.cancelAll(this);

		if (mHelper != null) {
			mHelper.onDestroy();
		}

		// 释放沉浸式状态栏
		if (mImmersionBar != null) {
			// Nulls each view, window and context reference the bar holds. The shared settings and
			// key lists are removed only when `e.a(bar.l)` returns false.
			e bar = mImmersionBar;
			if ((g.b() || g.c()) && bar.j.c && bar.i.A && bar.i.B
					&& bar.i.G != null && bar.i.t != null) {
				bar.d.getContentResolver().unregisterContentObserver(bar.i.G);
			}
			if (bar.i.E != null) {
				bar.i.E.a(bar.i.z);
				bar.i.E = null;
			}
			if (bar.f != null) {
				bar.f = null;
			}
			if (bar.g_2 != null) {
				bar.g_2 = null;
			}
			if (bar.j != null) {
				bar.j = null;
			}
			if (bar.e_2 != null) {
				bar.e_2 = null;
			}
			if (bar.h != null) {
				bar.h = null;
			}
			if (bar.d != null) {
				bar.d = null;
			}
			if (!e.a(bar.l)) {
				if (bar.i != null) {
					bar.i = null;
				}
				// Each key listed under `bar.k` in `e.c` is removed from `e.b_3` before the list
				// entry itself is dropped. Then the entry put into `e.a` in onCreate is removed.
				ArrayList<String> list = e.c.get(bar.k);
				if (list != null && list.size() > 0) {
					for (String key : list) {
						e.b_3.remove(key);
					}
					e.c.remove(bar.k);
				}
				e.a.remove(bar.l);
			}
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		if (mHelper != null) {
			mHelper.onPostCreate(savedInstanceState);
		}
	}

	protected abstract int getLayoutId();

	@Override
	protected void onResume() {
		super.onResume();

		if (mHelper != null) {
			mHelper.onResume();
		}
	}

	@Override
	public void finish() {
		// Routing through `realFinish` means every finish also pops this activity from the
		// application's stack.
		realFinish();
	}

	/**
	 * `super.finish` runs first, then `popActivity`. The pop runs on every call, repeated calls
	 * included.
	 */
	public void realFinish() {
		super.finish();
		mApplication.popActivity(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (mHelper != null) {
			mHelper.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * An unchecked cast: a wrong `V` fails with ClassCastException at the caller's assignment, and
	 * an unknown id returns null.
	 */
	public <V extends View> V easyFindViewById(int id) {
		return (V) super.findViewById(id);
	}

	/**
	 * 是否将状态栏设置为透明
	 * 
	 * @return
	 */
	protected boolean isTranslucentStatusBar() {
		return false;
	}

	/**
	 * 是否将导航栏设置为透明
	 * 
	 * @return
	 */
	protected boolean isTranslucentNavigationBar() {
		return false;
	}

	/**
	 * 是否需要启用间隔栏颜色
	 * 
	 * @return
	 */
	protected boolean isPaddingStatusBar() {
		// With the default true, `initTranslucentStatusBar` returns early when the layout has no
		// `R.id.activity_root_view`.
		return true;
	}

	/**
	 * Created only when both the translucent-status and padding options are on. Otherwise it stays
	 * null and `updateStatusBarPaddingColor` does nothing.
	 */
	View paddingView;

	public void updateStatusBarPaddingColor(int colorResId) {
		if (paddingView != null) {
			paddingView.setBackgroundResource(colorResId);
		}
	}

	/**
	 * 初始化透明状态栏
	 */
	@TargetApi(19)
	protected void initTranslucentStatusBar() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			View statusBarPadding = findViewById(R.id.activity_root_view);
			// When padding is requested but the root view is missing, no window flags are set at
			// all. With padding off, it continues even without the view.
			if (statusBarPadding == null && isPaddingStatusBar()) {
				return;
			}
			Window window = getWindow();
			if (isTranslucentNavigationBar()) {
				window.setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			}
			if (isTranslucentStatusBar()) {
				window.setFlags(
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
						WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				if (isPaddingStatusBar()) {
					// The root view is pushed down by the status-bar height. A FrameLayout of that
					// height, tinted `theme_main_bg`, is added to the decor view with a
					// transparent child whose colour `updateStatusBarPaddingColor` can change.
					statusBarPadding.setPadding(0,
							DeviceUtil.getStatusBarHeight(this), 0, 0);

					FrameLayout ret = new FrameLayout(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							DeviceUtil.getStatusBarHeight(this));
					ret.setBackgroundResource(R.color.theme_main_bg);
					ret.setLayoutParams(params);
					ViewGroup root = (ViewGroup) getWindow().getDecorView();
					root.addView(ret);
					paddingView = new View(this);
					FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.MATCH_PARENT,
							FrameLayout.LayoutParams.MATCH_PARENT);
					paddingView
							.setBackgroundResource(R.color.transparent_color);
					paddingView.setLayoutParams(layoutparams);
					ret.addView(paddingView);
				}
			}
		}
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		// default 为空
	}

	/**
	 * Passes this, the same object onDestroy hands to `RequestManager.cancelAll`.
	 */
	protected void executeRequest(Request request) {
		RequestManager.addRequest(request, this);
	}

	/**
	 * Empty defaults here. Unlike BaseFragment, the activity shows no loading state to end.
	 */
	@Override
	public void handleFailureResponse(String msg) {
	}

	@Override
	public void handleSuccessResponse(BaseResponse response) {
	}

	@Override
	public boolean canSwipeback() {
		// Returning true makes onCreate create the swipe-back helper. The value is read once, at
		// creation.
		return false;
	}

	@Override
	public int getSwipebackFlag() {
		return 1;
	}
}
