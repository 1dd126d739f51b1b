/*
 * Builds the profile and settings screen inside MainActivity. After xUtils injects the views, it
 * fills in the user name, company, head image, version texts and video rate from the stored login
 * state in KvListPreference, and hides the settings row for user type 2. Click handlers lead to
 * three flows. A language switch saves the chosen code, updates the resource configuration and
 * restarts MainActivity in a cleared task. Logout wipes stored login data and returns to
 * LoginActivity. An update check starts DownloadService when BaseActivity reports a download URL.
 * Several paths cast getActivity() to MainActivity, so the fragment must be hosted there.
 */
package com.ralreria.huarun.frag;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.ralreria.huarun.R;
import com.ralreria.huarun.act.LoginActivity;
import com.ralreria.huarun.act.MainActivity;
import com.ralreria.huarun.act.MoreHelpActivity;
import com.ralreria.huarun.bean.LoginResponse;
import com.ralreria.huarun.bean.ManagerData;
import com.ralreria.huarun.data.KvListPreference;
import com.ralreria.huarun.iamhelper.CacheUtil;
import com.ralreria.huarun.net.OnFectchListener;
import com.ralreria.huarun.service.DownloadService;
import com.ralreria.huarun.utils.BaseActivity;
import com.ralreria.huarun.utils.ExitIOSDialog;
import com.ralreria.huarun.utils.PackageUtils;
import com.ralreria.huarun.utils.SwitchDialog;
import com.ralreria.huarun.utils.UpdateAppDialog;

import java.util.Locale;

public class MeFragment extends BaseFragment implements AffirmDialogFragment.Callback4Affirm
{
	@ViewInject(R.id.sip_setting_ll_top_line)
	private View topLine;
	@ViewInject(R.id.sip_setting_ll)
	private LinearLayout settingLl;
	@ViewInject(R.id.sip_setting_ll_below_line)
	private View belowLine;
	
	@ViewInject(R.id.iv_frag_me_head)
	private ImageView iv_frag_me_head;

	@ViewInject(R.id.frag_myInfo_use_name)
	private TextView tv_sipName;
	@ViewInject(R.id.frag_myInfo_use_company)
	private TextView frag_myInfo_use_company;
	@ViewInject(R.id.frag_myInfo_loginout)
	private TextView tv_logout;
	@ViewInject(R.id.tv_switch)
	private TextView switch_Tv;
	@ViewInject(R.id.more_version_tv)
	private TextView tvVersion;
	@ViewInject(R.id.more_version_num_tv)
	private TextView tvVersionNum;
	@ViewInject(R.id.verson_code_show)
	private TextView versonCodeShow;
	@ViewInject(R.id.video_quality_show)
	private TextView video_quality_show;
	
	/**
	 * Language code of the resource configuration, read once in initViews. The switch dialog
	 * compares against it, so a restart happens only when the chosen language differs or the code
	 * is empty.
	 */
	private String locale;
	private KvListPreference pref;

	private AffirmDialogFragment frag;
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Inflated without a parent, so the root's XML layout params are not resolved against
		// container; the lint warning for this is suppressed above.
		View view = inflater.inflate(R.layout.frag_me, null);
		// Injection must come first because both init methods use the injected fields. initViews
		// must also run before initModifyView, since it sets pref, which initModifyView reads.
		ViewUtils.inject(this, view);
		initViews();
		initModifyView();
		return view;
	}

	private void initViews()
	{
		pref = KvListPreference.getInstance(getActivity());
		locale = getResources().getConfiguration().locale.getLanguage();
		tv_logout.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v)
			{
				cannerConf();
			}

		});
		switch_Tv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				SwitchDialog dialog = new SwitchDialog(getActivity());
				dialog.show();
				dialog.setOkListener(
						new SwitchDialog.HintDialogOkListener()
						{
							@Override
							public void clickOk(int switchBtn) {
								// For each language button, updateActivity runs when the stored
								// code is empty or differs from the chosen one. Choosing the
								// current language does nothing; for example, locale "en" with
								// switch_rb_english leaves the screen as is.
								switch (switchBtn) {
								case R.id.switch_rb_china:
									if(!TextUtils.isEmpty(locale)){
									if(!"zh".equals(locale))
									updateActivity("zh");
									}else{
										updateActivity("zh");
									}
									break;
									
								case R.id.switch_rb_english:
									
									if(!TextUtils.isEmpty(locale)){
										if(!"en".equals(locale))
										updateActivity("en");
										}else{
											updateActivity("en");
										}
									
									
									
									break;

								default:
									break;
								}
							}
						});

			}
		});
		
		MainActivity activity = (MainActivity) getActivity();
		// User type 2 hides the settings row together with both divider lines, so no stray lines
		// stay on screen.
		if (activity.getUserType() == 2)
		{
			settingLl.setVisibility(View.GONE);
			topLine.setVisibility(View.GONE);
			belowLine.setVisibility(View.GONE);
		}

		ManagerData instance = ManagerData.getInstance(getActivity());
		// Requests the conference list through ManagerData; the callback body is empty, so this
		// screen does not react to the result.
		instance.conferList(new OnFectchListener()
		{
			
			@Override
			public void onFetchFinish(boolean isSuccess, Object errorMsg)
			{
				
			}
		});
		
		// An empty stored rate shows the default "384k". Otherwise the stored value gets a "k"
		// suffix, so "512" shows as "512k". Logout stores an empty rate, which brings back the
		// default.
		if ("".equals(pref.getWifiRate())) {
			video_quality_show.setText("384k");
		} else {
			video_quality_show.setText(pref.getWifiRate() + "k");
		}
		
		String versionName = PackageUtils.getVersionName(getContext());
		versonCodeShow.setText(""+versionName);
	}
	
	/**
	 * 退出登录
	 *
	 */	private void cannerConf()
	 {
	        // Nothing is cleared until clickOk is called, so leaving the dialog any other way
	        // keeps the session.
	        final ExitIOSDialog dialog = new ExitIOSDialog(getActivity(),true);
	        dialog.show();
	        dialog.setOkListener(new ExitIOSDialog.ExitIOSDialogOkListener()
	        {
	            @Override
	            public void clickOk()
	            {
	            	// Clears the session in this order: unLogin, reset the rate to empty, null the
	            	// cached username and set remember-account to "0". It then opens LoginActivity
	            	// and finishes MainActivity, so Back cannot return to this screen.
	            	KvListPreference pref = KvListPreference.getInstance(getActivity());
	                pref.unLogin();
	                pref.setWifiRate("");
	                MainActivity activity = (MainActivity) getActivity();
					CacheUtil.putString(activity, "username", null);
	                pref.setRemeberAccount("0");
	                Intent intent = new Intent();
	                intent.setClass(activity, LoginActivity.class);
	                startActivity(intent);
					 activity.finish();
	               
	            }
	        });
	       
	}
	/**
	 * Saves the code first so it survives the restart. It then swaps the locale in the shared
	 * Resources configuration and relaunches MainActivity with NEW_TASK|CLEAR_TASK, which drops
	 * the current task so every screen is rebuilt in the new language.
	 */
	private void updateActivity(String sta){ 
		pref.setLocale(sta);
		Locale myLocale = new Locale(sta);
		Resources res = getResources(); 
		DisplayMetrics dm = res.getDisplayMetrics(); 
		Configuration conf = res.getConfiguration(); 
		conf.locale = myLocale; 
		res.updateConfiguration(conf, dm); 
		
		Intent i = new Intent(getActivity(), MainActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
	
		getActivity().startActivity(i);
	
	}

	/**
	 * Confirm path of Callback4Affirm, which runs the same logout sequence as clickOk in
	 * cannerConf; a change to one copy must be made to the other as well.
	 */
	@Override
	public void submit()
	{
		 KvListPreference pref = KvListPreference.getInstance(getActivity());
         pref.unLogin();
         pref.setWifiRate("");
         MainActivity activity = (MainActivity) getActivity();
			CacheUtil.putString(activity, "username", null);
         pref.setRemeberAccount("0");
         Intent intent = new Intent();
         intent.setClass(activity, LoginActivity.class);
         startActivity(intent);
			 activity.finish();
		
	}

	@Override
	public void cancel()
	{
		frag.dismiss();
		
	}
	
	
	

	/**
	 * 我的信息
	 */

	public void initModifyView()
	{
		// Empty user or company names leave the layout's default text in place instead of blanking
		// it.
		LoginResponse loginResponse = pref.getLoginResponse();

		String sex = loginResponse.sex;
		String displayName = loginResponse.displayName;
		String frameName = loginResponse.frameName;
		String userName = loginResponse.userName;
		
		if (!TextUtils.isEmpty(userName))
		{
			tv_sipName.setText(userName);
		}
		if (!TextUtils.isEmpty(frameName))
		{
			frag_myInfo_use_company.setText(frameName);
		}

		iv_frag_me_head.setImageResource(R.drawable.frag_set_head_max);

		// This version comes from BaseActivity and gets a "V." prefix, so "2.1" shows as "V.2.1";
		// versonCodeShow shows the PackageUtils value with no prefix.
		String versionName = ((BaseActivity) getActivity()).getVersionName();
		if (!TextUtils.isEmpty(versionName))
		{
			tvVersionNum.setText("V." + versionName);
		}
	}
	
	/**
	 * 检测apk版本更新
	 *
	 * @param v
	 */
	@OnClick(R.id.more_version_layout)
	public void changeVersion(View v) {
		final BaseActivity activity = (BaseActivity) getActivity();
		final String url = activity.updateApp();
		// 是否最新
		final UpdateAppDialog dialog;
		// An empty URL from updateApp means no newer build. The first UpdateAppDialog flag is true
		// in that case and false otherwise.
		if (TextUtils.isEmpty(url)) {
			dialog = new UpdateAppDialog(true, false, activity);
			dialog.show();
		} else {
			dialog = new UpdateAppDialog(false, false, activity);
			dialog.show();
		}

		// The listener is set after show(). Both buttons dismiss the dialog, and OK starts a
		// download only when a URL exists.
		dialog.setOnUpAppDialog(new UpdateAppDialog.onUpAppDialog() {

			@Override
			public void onClickOkBtn() {
				dialog.dismiss();

				if (TextUtils.isEmpty(url)) {
					return;
				}
				Toast.makeText(activity,
						getString(R.string.update_toast_hint),
						Toast.LENGTH_LONG).show();

				// Explicit intent to DownloadService that carries a package name, the download
				// action and the URL under the extra key "url_4_apk_download"; the toast above
				// tells the user first.
				Intent intent = new Intent();
				intent.setClass(activity, DownloadService.class);
				intent.setPackage("cn.com.ralreria.conferencemanager4nstruiyun");
				intent.setAction("cn.com.ralreria.huarun.action.APK_DOWNLOAD");
				intent.putExtra("url_4_apk_download", url);
				activity.startService(intent);

			}

			@Override
			public void onClickNoBtn() {
				dialog.dismiss();
			}
		});

	}
	
	@OnClick(R.id.sip_setting_ll)
	public void setting(View v)
	{
		
	}
	
	@OnClick(R.id.setting_help_layout)
	public void help(View v)
	{
		// Opens the help screen on top of MainActivity without finishing it.
		startActivity(new Intent((MainActivity)getActivity(), MoreHelpActivity.class));
	}
	
}
