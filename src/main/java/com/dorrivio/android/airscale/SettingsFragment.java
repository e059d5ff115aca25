/*
 * Builds the settings screen inside a sliding-menu layout: each settings row opens its own
 * activity, and two header buttons open the menu's main or secondary panel. Views are looked up
 * and wired in onActivityCreated, after onCreateView has inflated the layout. The fragment itself
 * is the click listener for every control except logout, which gets a separate
 * SettingsLogoutClickListener. The change-password row is shown only when UserUtils reports an
 * email login.
 */
package com.dorrivio.android.airscale;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscaleu.R;

import utils.UserUtils;

public class SettingsFragment extends BaseFragment 
{
	private LinearLayout changePasswordLayout;
	private LinearLayout unitLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout aboutLayout;
	private LinearLayout multilingualLayout;
	private Button logoutButton;
	private ImageView leftMenuButton;
	private ImageView selectUserButton;
	/**
	 * Assigned only by newInstance; onClick uses it for both header buttons.
	 */
	private SlidingMenu slidingMenu;

	/**
	 * Factory that stores the sliding menu directly on the new fragment rather than in arguments,
	 * so the menu is held only by this object.
	 */
	public static SettingsFragment newInstance(SlidingMenu menu) 
	{
		SettingsFragment fragment = new SettingsFragment();
		fragment.slidingMenu = menu;

		return fragment;
	}

	/**
	 * Runs from onActivityCreated because getView() returns the inflated root only after
	 * onCreateView has completed.
	 */
	private void initViews()
	{
		View view = getView();
		leftMenuButton = (ImageView) view.findViewById(R.id.btn_left_menu);
		selectUserButton = (ImageView) view
				.findViewById(R.id.btn_select_user);
		changePasswordLayout = (LinearLayout) view
				.findViewById(R.id.setting_change_password);
		// For non-email logins, the change-password row is hidden along with its three divider
		// views, so no empty gap is left in the list; its click listener is still attached below.
		if(!UserUtils.getInstance().isEmailLogin()){
			changePasswordLayout.setVisibility(View.GONE);
			view.findViewById(R.id.change_password_line_start).setVisibility(View.GONE);
			view.findViewById(R.id.change_password_line_end).setVisibility(View.GONE);
			view.findViewById(R.id.change_password_to_unit).setVisibility(View.GONE);
		}
		unitLayout = (LinearLayout)view.findViewById(R.id.setting_unit);
		feedbackLayout = (LinearLayout)view.findViewById(R.id.setting_feedback);
		aboutLayout = (LinearLayout)view.findViewById(R.id.setting_about);
		multilingualLayout = (LinearLayout)view.findViewById(R.id.setting_multilingual);

		leftMenuButton.setOnClickListener(this);
		selectUserButton.setOnClickListener(this);
		changePasswordLayout.setOnClickListener(this);
		unitLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		multilingualLayout.setOnClickListener(this);

		logoutButton = (Button) view.findViewById(R.id.logout_button);
		// Logout goes through its own listener, which receives this fragment, instead of the
		// switch in onClick.
		logoutButton.setOnClickListener(new SettingsLogoutClickListener(this));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_settings, null);

		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initViews();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onClick(View v)
	{
		// Dispatches on the clicked view's id; every settings row starts its activity with the
		// same slide_in_left over slide_stay transition, and ids without a case are ignored.
		switch (v.getId()) 
		{
		case R.id.btn_select_user:
			slidingMenu.showSecondaryMenu();
			break;

		case R.id.btn_left_menu:
			slidingMenu.showMenu();
			break;
		case R.id.setting_change_password:
			startActivity(new Intent(getActivity(), ChangePassWordActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
			break;
		case R.id.setting_unit:	
			startActivity(new Intent(getActivity(), UnitsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
			break;
		case R.id.setting_multilingual:
			startActivity(new Intent(getActivity(), MultilingualActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(getActivity(), FeedbackActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
			break;
		case R.id.setting_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
			break;
		default:
			break;
		}
	}
}
