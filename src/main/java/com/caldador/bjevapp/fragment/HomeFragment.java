/*
 * Builds the home screen: inflates the layout, lets xUtils bind the annotated views and click
 * methods, then fills an auto-scrolling image banner and starts a weather request and a
 * plate-restriction request. Both requests use the city saved in shared preferences. Their
 * callbacks post view updates to the UI thread and skip them once the fragment has no activity.
 * Tapping the weather text slides the main content down or up to show or hide a detailed weather
 * panel; _broadcastShowed records which state the screen is in, and the heights are measured each
 * time before the panel opens. The tiles open either a web page or a shared list screen fed with
 * icon, label and URL arrays.
 */
package com.caldador.bjevapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldador.bjevapp.ProjectApp;
import com.caldador.bjevapp.ProjectConfig;
import com.caldador.bjevapp.R;
import com.caldador.bjevapp.activity.CarShowingRoomActivity;
import com.caldador.bjevapp.activity.CommonListViewActivity;
import com.caldador.bjevapp.activity.CommonWebViewActivity;
import com.caldador.bjevapp.commons.SharePreferencesUtils;
import com.caldador.bjevapp.entity.LimitedCarNoInfo;
import com.caldador.bjevapp.entity.WeatherInfo;
import com.caldador.bjevapp.http.LimitedCarNoNetRequest;
import com.caldador.bjevapp.http.WeatherApiNetRequest;
import com.caldador.bjevapp.utils.SkinSettingManager;
import com.caldador.bjevapp.widget.AutoScrollViewPager;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

/**
 * Keeps the banner state and the drop-down panel state between calls. The view fields stay null
 * until onCreateView runs ViewUtils.inject.
 */
public class HomeFragment extends Fragment {

	/** 轮播广告 */
	private AutoScrollViewPager adViewPager;
	/**
	 * Holds all five indicator views in layout order; the page listener indexes them by page
	 * position.
	 */
	private List<View> dots;
	/**
	 * Collects the indicators that initBanner makes visible, one per banner image.
	 */
	private List<View> dotList;
	private View dot0, dot1, dot2, dot3, dot4;
	// 图片资源id
	private int[] adList;
	// 轮播广告中的图片列表
	private List<ImageView> imageViews;

	/** 轮播广告对应的页面的url */
	private String[] bannerUrlList;

	/** 喇叭图标 */
	@ViewInject(R.id.txt_imited_Car_No_prefix)
	private TextView txt_imited_Car_No_prefix;

	/** 今日限号 */
	@ViewInject(R.id.txt_imited_Car_No)
	private TextView txt_imited_Car_No;

	/** 天气信息1 */
	@ViewInject(R.id.txt_weather_city)
	private TextView txt_weather_city;

	/** 天气信息2 */
	@ViewInject(R.id.txt_weather_fl_small)
	private TextView txt_weather_fl_small;

	// 弹出菜单
	@ViewInject(R.id.bd_v_weather_day)
	private TextView bd_v_weather_day;
	@ViewInject(R.id.bd_v_weather_location)
	private TextView bd_v_weather_location;
	@ViewInject(R.id.bd_v_weather_temp)
	private TextView bd_v_weather_temp;
	@ViewInject(R.id.bd_v_weather_txt1)
	private TextView bd_v_weather_txt1;
	@ViewInject(R.id.bd_v_weather_wind)
	private TextView bd_v_weather_wind;
	@ViewInject(R.id.bd_v_weather_wash_car)
	private TextView bd_v_weather_wash_car;
	@ViewInject(R.id.bd_txt_qulity)
	private TextView bd_txt_qulity;
	@ViewInject(R.id.bd_txt_limited_number1)
	private TextView bd_txt_limited_number1;
	@ViewInject(R.id.bd_v_img_weather)
	private ImageView bd_v_img_weather;
	@ViewInject(R.id.bd_v_img_weather_small)
	private ImageView bd_v_img_weather_small;

	// -------------------------------
	@ViewInject(R.id.small_broadcast)
	private View small_broadcast;

	// 首页是否显示广播
	private boolean _broadcastShowed;

	/**
	 * Taken from the float layer's layout params. It is both how far main_content slides and how
	 * tall the gap below it becomes while the panel is open.
	 */
	private int _float_layer_height;

	/**
	 * Measured height of the banner-and-buttons block, set again after each slide so the block
	 * keeps its size when it is moved.
	 */
	private int _home_fragment_banner_and_btns_height;

	/**
	 * Height of the one-line small broadcast. It is subtracted from the slide distance because
	 * that row is hidden while the panel is open.
	 */
	private int _small_broadcast_height;

	// -------------------------------

	/**
	 * 获取广播信息
	 */
	private WeatherApiNetRequest mWeatherApiNetRequest;

	/**
	 * 限号请求
	 */
	private LimitedCarNoNetRequest mLimitedCarNoNetRequest;

	@ViewInject(R.id.float_layer)
	private View float_layer;

	@ViewInject(R.id.fragment_home_main_content)
	private View main_content;

	@ViewInject(R.id.home_fragment_banner_and_btns)
	private View home_fragment_banner_and_btns;

	@ViewInject(R.id.home_fragment_gap)
	private View home_fragment_gap;

	@ViewInject(R.id.btn_drop_down_arrow)
	private View btn_drop_down_arrow;

	private View mView;

	/**
	 * Receives the skin background in onResume.
	 */
	@ViewInject(R.id.fragment_home_bg_container)
	LinearLayout fragment_home_bg_container;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without attaching to the container; the root is kept in mView because
		// initBanner looks up the dots and the pager from it.
		mView = inflater.inflate(R.layout.fragment_home, container, false);
		// Must run first, since initBanner and both request callbacks write to the injected views.
		ViewUtils.inject(this, mView);

		initBanner();
		getWeatherInfo();
		getLimitedCarNo();
		return mView;
	}

	@Override
	public void onResume() {
		// Reapplies the chosen skin on every resume, so a skin changed on another screen shows on
		// return.
		SkinSettingManager.initSkins(fragment_home_bg_container);
		super.onResume();
	}

	@OnClick({ R.id.txt_weather_fl_small, R.id.txt_weather_city })
	public void OnClick_Weather(View v) {
		// 初始化变量
		if (!_broadcastShowed) {
			// Measured only while the panel is closed, so the closing slide reuses the numbers
			// from the opening one. getHeight returns 0 if the views have not been laid out yet.
			_float_layer_height = float_layer.getLayoutParams().height;
			_home_fragment_banner_and_btns_height = home_fragment_banner_and_btns
					.getHeight();
			_small_broadcast_height = small_broadcast.getHeight();

		}
		dropDownLayer();
	}

	// --------Start 下拉广播详细

	private void dropDownLayer() {

		// 位移动画
		TranslateAnimation animation1;
		// When open, the content slides back up by the float-layer height; when closed, it slides
		// down by it. Example: with a 200 px layer, the content moves from 0 to 200 px when
		// opening.
		if (_broadcastShowed) {
			animation1 = new TranslateAnimation(0, 0, 0, -_float_layer_height);
		} else {
			animation1 = new TranslateAnimation(0, 0, 0, _float_layer_height);
		}
		animation1.setDuration(300);
		// Keeps the content drawn at its end position until onAnimationEnd moves the real views
		// there.
		animation1.setFillAfter(true);

		// 动画速度的变化
		if (!_broadcastShowed) {
			// Opening slows down at the end; closing speeds up.
			animation1.setInterpolator(new DecelerateInterpolator());
		}
		if (_broadcastShowed) {
			animation1.setInterpolator(new AccelerateInterpolator());
		}

		main_content.startAnimation(animation1);

		animation1.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// 如果显示广播，隐藏小广播。
				if (!_broadcastShowed) {
					// Hidden as the opening starts, so the detail panel takes the place of the
					// one-line broadcast.
					small_broadcast.setVisibility(View.GONE);
				}

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			// Runs after the 300 ms slide. It moves the real views to where the animation left
			// them, then flips _broadcastShowed. Because the flag changes only here, a tap during
			// the slide still sees the old state.
			@Override
			public void onAnimationEnd(Animation animation) {

				// These are the laid-out position and width, which the translation did not change.
				int left = main_content.getLeft();
				int top = main_content.getTop();
				int width = main_content.getWidth();

				// 占位下边
				int home_fragment_gap_heigth = _float_layer_height;

				// -- 上移主图的位置 --//
				// 显示广播时，高度减少
				if (_broadcastShowed) {
					// 占位不放下了,因为显示广播时，下布局的广播是占一行的。
					home_fragment_gap_heigth = 0;

					// 显示小广播
					small_broadcast.setVisibility(View.VISIBLE);

					// This is the closing case. Example: with a 200 px float layer and a 40 px
					// small broadcast, top moves up by 160, because the 40 px row reappears above.
					top = top - (_float_layer_height - _small_broadcast_height);
				}
				// 不显示广播时，高度增加
				else {
					// This is the opening case. With the same numbers, top moves down by 160 px.
					top = top + (_float_layer_height - _small_broadcast_height);
				}

				// 清除动画
				main_content.clearAnimation();

				// 将动画后的尺寸和坐标设置上去
				home_fragment_banner_and_btns
						.layout(left, top, left + width,
								top + _home_fragment_banner_and_btns_height);

				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						width,
						_home_fragment_banner_and_btns_height);

				// Fixes the block at its measured height, so the next layout pass does not resize
				// it.
				home_fragment_banner_and_btns.setLayoutParams(params);

				// The gap below holds the float-layer height while the panel is open, and 0 after
				// closing.
				ViewGroup.LayoutParams params2 = home_fragment_gap.getLayoutParams();
				params2.height = home_fragment_gap_heigth;

				// 修改变量
				_broadcastShowed = !_broadcastShowed;

			}

		});
	}

	// --------End 下拉广播详细

	@OnClick({ R.id.layout_carShowingRoom, R.id.layout_purchaseCars,
			R.id.layout_chargeBattery, R.id.layout_findMe,
			R.id.layout_maintance, R.id.layout_companyInfo })
	public void onClick(View v) {

		// Each tile either starts a screen directly or builds label and icon arrays for
		// CommonListViewActivity. ProjectConfig.GetUrlSetting turns the labels into the matching
		// URLs.
		switch (v.getId()) {
		case R.id.layout_carShowingRoom:// 车模馆
			Intent intent = new Intent(v.getContext(),
					CarShowingRoomActivity.class);
			startActivity(intent);
			break;
		case R.id.layout_purchaseCars:// 我要买车
			// The icon, label and URL arrays are passed side by side to the list screen,
			// unchanged.
			int[] iconId_purchaseCars = { R.drawable.buy_btn_1,
					R.drawable.buy_btn_2, R.drawable.buy_btn_3,
					R.drawable.buy_btn_4, R.drawable.buy_btn_5,
					R.drawable.buy_btn_6, R.drawable.buy_btn_7,
					R.drawable.buy_btn_8 };
			String[] textStr_purchaseCars = { "购车", "试驾", "购车流程", "政策解读",
					"电商入口" };
			String[] urlStr_purchaseCars = ProjectConfig
					.GetUrlSetting(textStr_purchaseCars);
			startListActivity("我要买车", iconId_purchaseCars,
					textStr_purchaseCars, urlStr_purchaseCars);
			break;
		case R.id.layout_chargeBattery:// 我要充电
			int[] iconId_chargeBattery = { R.drawable.charge_btn01,
					R.drawable.charge_btn02, R.drawable.charge_btn03 };
			String[] textStr_chargeBattery = { "充电吧", "充电安装", "授权充电服务商" };
			String[] urlStr_chargeBattery = ProjectConfig
					.GetUrlSetting(textStr_chargeBattery);
			startListActivity("我要充电", iconId_chargeBattery,
					textStr_chargeBattery, urlStr_chargeBattery);
			break;
		case R.id.layout_findMe:// 查找我们
			int[] iconId_findMe = { R.drawable.bjev_logo_nav,
					R.drawable.search_btn02, R.drawable.search_btn03,
					R.drawable.search_btn04 };
			String[] textStr_findMe = { "查找企业", "查找经销商" ,"查找充电桩","查找服务站"};
			String[] urlStr_findMe = ProjectConfig.GetUrlSetting(textStr_findMe);
			startListActivity("查找我们", iconId_findMe, textStr_findMe,
					urlStr_findMe);
			break;
		case R.id.layout_maintance:// 我要养护
			int[] iconId_maintance = { R.drawable.maintain_btn01,
					R.drawable.buy_btn_7, R.drawable.ewid };
			String[] textStr_maintance = { "服务承诺", "百问百答", "e问i答" };
			String[] urlStr_maintance = ProjectConfig
					.GetUrlSetting(textStr_maintance);
			startListActivity("我要养护", iconId_maintance, textStr_maintance,
					urlStr_maintance);
			break;
		case R.id.layout_companyInfo:// 公司介绍
			Intent intent_cominfo = new Intent(v.getContext(),
					CommonWebViewActivity.class);
			Bundle bundle_cominfo = new Bundle();
			// CommonWebViewActivity takes the page from the urlPath and urlTitle extras, the same
			// keys the banner clicks use.
			bundle_cominfo.putString("urlPath",
					ProjectConfig.GetUrlSetting("公司介绍"));
			bundle_cominfo.putString("urlTitle", "公司介绍");
			intent_cominfo.putExtras(bundle_cominfo);
			startActivity(intent_cominfo);
			break;
		default:
			break;
		}
	}

	/**
	 * 打开listview界面，并传参
	 * 
	 * @param iconId
	 * @param textStr
	 * @param urlStr
	 */
	private void startListActivity(String activityTitle, int[] iconId,
			String[] textStr, String[] urlStr) {
		// Packs the title and the three arrays under fixed extra keys that the list screen reads.
		Intent i = new Intent(getActivity(), CommonListViewActivity.class);
		Bundle bd = new Bundle();
		bd.putIntArray("iconId", iconId);
		bd.putStringArray("textStr", textStr);
		bd.putStringArray("urlStr", urlStr);
		bd.putString("activityTitle", activityTitle);
		i.putExtras(bd);
		startActivity(i);
	}

	/**
	 * 获取天气
	 */
	public void getWeatherInfo() {
		// The request object is created once and reused. The city is read from preferences only at
		// that moment, so later calls keep the first city.
		if (mWeatherApiNetRequest == null) {
			String city_name = SharePreferencesUtils
					.readStrConfig(
							ProjectApp.getApplication().getApplicationContext()
									.getResources()
									.getString(R.string.city_name_key),
							ProjectApp.getApplication().getApplicationContext());
			mWeatherApiNetRequest = new WeatherApiNetRequest(getActivity(),
					city_name);
		}

		mWeatherApiNetRequest
				.getWeatherInfoRequest(new AjaxCallBack<WeatherInfo>() {
					@Override
					public void onSuccess(WeatherInfo t) {
						super.onSuccess(t);
						// A fragment replaced before the answer arrives has no activity any more.
						if (t != null && getActivity() != null) {
							// The update is posted through runOnUiThread, which runs it at once if
							// the caller is already on the UI thread.
							Runnable updateView = new Runnable() {
								@Override
								public void run() {

									// 天气信息1:温度
									txt_weather_city.setText(t.low + "~"
											+ t.high);

									// 天气信息2：风向+风力
									txt_weather_fl_small.setText(t.fengxiang
											+ t.fengli);

									// 弹出菜单
									bd_v_weather_location.setText(t.city);
									bd_v_weather_temp.setText(t.low + "~"
											+ t.high);
									bd_v_weather_txt1.setText(t.dayType);
									bd_v_weather_wind.setText("风力:"
											+ t.fengxiang + t.fengli);
									bd_v_weather_wash_car.setText("洗车指数:"
											+ t.zhishu_wash);
									bd_txt_qulity.setText(t.quality);
									bd_v_weather_day.setText(t.currentDate);

									// 天气图片
									int imgId = getResources().getIdentifier(
											t.getDayTypeImageName(),
											"drawable",
											getActivity().getPackageName());
									bd_v_img_weather.setImageResource(imgId);
									bd_v_img_weather_small
											.setImageResource(imgId);

								}
							};
							getActivity().runOnUiThread(updateView);
						}
					}
				});
	}

	/**
	 * 回去限号信息
	 */
	private void getLimitedCarNo() {

		// Unlike the weather request, the city is read again on every call.
		String city_name = SharePreferencesUtils
				.readStrConfig(
						ProjectApp.getApplication().getApplicationContext()
								.getResources()
								.getString(R.string.city_name_key),
						ProjectApp.getApplication().getApplicationContext());

		// 部分地区不限行，提示
		if (!city_name.equalsIgnoreCase("北京")) {
			// Any city other than 北京 (matched ignoring case) shows the no-restriction text, and no
			// request is made.
			txt_imited_Car_No.setText("无限行");
			bd_txt_limited_number1.setText("无");
			return;
		}

		// The request object is created once, with the city read on the first call.
		if (mLimitedCarNoNetRequest == null) {
			mLimitedCarNoNetRequest = new LimitedCarNoNetRequest(getActivity(),
					city_name);
		}

		mLimitedCarNoNetRequest
				.getLimitedCarNoInfoRequest(new AjaxCallBack<LimitedCarNoInfo>() {
					@Override
					public void onSuccess(LimitedCarNoInfo l) {
						super.onSuccess(l);
						if (l != null && getActivity() != null) {
							Runnable updateView = new Runnable() {
								@Override
								public void run() {

									// 今日限号提示:如果消息为空，隐藏前面的喇叭图标
									if (l.message.equalsIgnoreCase("")) {
										txt_imited_Car_No_prefix.setVisibility(View.GONE);
									} else {
										txt_imited_Car_No_prefix.setVisibility(View.VISIBLE);
									}

									if (!l.message.trim().equals("")) {
										// Removes the fixed prefix text. Example: a message that
										// is only that prefix becomes an empty string, which is
										// then shown as 无.
										String tempTxt = l.message.trim()
												.replace("今日限号", "");
										if (tempTxt.equals("")) {
											tempTxt = "无";
										}
										txt_imited_Car_No.setText(tempTxt);
										bd_txt_limited_number1.setText(tempTxt);
									}
								}
							};
							getActivity().runOnUiThread(updateView);

						}
					}
				});
	}

	/**
	 * 轮播广告初始化
	 */
	private void initBanner() {
		// Builds one ImageView per resource and shows one dot per image. Only five dots exist, so
		// more than five images would make dots.get(i) throw.
		imageViews = new ArrayList<ImageView>();

		// 图片资源id
		adList = new int[] { R.drawable.banner_eu260, R.drawable.banner_ev200,
				R.drawable.banner_ev160, R.drawable.banner_es210,
				R.drawable.banner_ev307 };

		// 轮播跳转到对应界面时所需的文字
		bannerUrlList = new String[] { "EU260", "EV200", "EV160", "ES210",
				"威旺307EV" };

		dots = new ArrayList<View>();
		dotList = new ArrayList<View>();
		dot0 = mView.findViewById(R.id.v_dot0);
		dot1 = mView.findViewById(R.id.v_dot1);
		dot2 = mView.findViewById(R.id.v_dot2);
		dot3 = mView.findViewById(R.id.v_dot3);
		dot4 = mView.findViewById(R.id.v_dot4);

		dots.add(dot0);
		dots.add(dot1);
		dots.add(dot2);
		dots.add(dot3);
		dots.add(dot4);

		adViewPager = (AutoScrollViewPager) mView.findViewById(R.id.vp);
		adViewPager.setAdapter(new MyAdapter());
		adViewPager.setOnPageChangeListener(new MyPageChangeListener());

		// A page position indexes adList, imageViews and bannerUrlList alike, so these arrays must
		// keep the same length and order.
		for (int i = 0; i < adList.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setImageResource(adList[i]);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new View.OnClickListener() {

				// 广告点击事件，点击跳转到对应界面
				@Override
				public void onClick(View v) {
					// Uses the pager's current item, not the loop index, so the click maps to the
					// page on screen.
					int position = adViewPager.getCurrentItem();
					String title = bannerUrlList[position];
					String urlPath = ProjectConfig
							.GetUrlSetting(bannerUrlList[position]);
					Intent intent = new Intent(main_content.getContext(),
							CommonWebViewActivity.class);
					Bundle bundle = new Bundle();
					// String.valueOf turns a null URL into the text "null".
					bundle.putString("urlPath", String.valueOf(urlPath));
					bundle.putString("urlTitle", String.valueOf(title));
					intent.putExtras(bundle);
					startActivity(intent);

				}
			});
			imageViews.add(imageView);
			dots.get(i).setVisibility(View.VISIBLE);
			dotList.add(dots.get(i));
		}
		adViewPager.startAutoScroll();
	}

	/**
	 * @Description: 轮播监听
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {
		/**
		 * Starts at 0, the first page shown. Each selection clears the dot at oldPosition and
		 * marks the new one.
		 */
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// 取消圆点选中
			dots.get(oldPosition).setBackgroundResource(R.drawable.xml_dot_normal);
			// 圆点选中
			dots.get(position).setBackgroundResource(R.drawable.xml_dot_focused);
			oldPosition = position;
		}
	}

	/**
	 * Serves the prebuilt ImageViews. Each page reuses its one view instance, which is added to
	 * the container on instantiate and removed on destroy.
	 */
	private class MyAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			// The page count comes from adList, which has the same length as imageViews after
			// initBanner.
			return adList.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = imageViews.get(position);
			container.addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

		@Override
		public void finishUpdate(View container) {

		}
	};

}
