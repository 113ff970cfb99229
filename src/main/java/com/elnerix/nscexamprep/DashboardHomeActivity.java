/*
 * Shows the home screen for one subject and paper, both read from the launching intent's "subject"
 * and "paper" extras. onCreate colours the window, action bar and tabs by paper: paper "1" gets
 * the ab_gradient drawable and any other paper gets the purple one. It then builds a two-tab pager
 * whose fragments receive the same subject and paper, and shows a one-time showcase over the
 * data-sheet icon, guarded by a flag in TopicCatalog. Taps on the three toolbar icons go through
 * onClick to the questions screen, the data sheets screen or a WhatsApp support chat.
 */
package com.elnerix.nscexamprep;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneNumberUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.Target;
import com.github.amlcurran.showcaseview.targets.ViewTarget;
import com.google.android.material.tabs.TabLayout;
import com.elnerix.nscexamprep.fragment.TopicFragment;
import com.elnerix.nscexamprep.fragment.YearFragment;
import com.elnerix.nscexamprep.theme.AppThemeColor;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.TopicCatalog;

public class DashboardHomeActivity extends AppCompatActivity implements View.OnClickListener {
	RelativeLayout parentView;
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private String subject, paper;
	private ImageView questionsIcon, dataSheetIcon, whatsAppIcon;
	private AppThemeColor helper = null;

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			subject = getIntent().getStringExtra("subject");
			paper = getIntent().getStringExtra("paper");
			// Requires the "paper" extra: if it is absent, paper is null and this call throws.
			if (paper.equalsIgnoreCase("1")) {
				if (Build.VERSION.SDK_INT >= 19) {
					Window window = getWindow();
					Drawable background = getResources().getDrawable(R.drawable.ab_gradient);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setBackgroundDrawable(background);
				}
			} else {
				if (Build.VERSION.SDK_INT >= 19) {
					Window window = getWindow();
					Drawable background = getResources().getDrawable(R.drawable.ab_gradient_purple);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setBackgroundDrawable(background);
				}
			}
		}
		// requestFeature must run before setContentView below, because the platform refuses window
		// features once content has been added.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
		}
		setContentView(R.layout.activity_dashboard_home);
		tabLayout = findViewById(R.id.tabs);
		viewPager = findViewById(R.id.viewpager);
		Toolbar toolbar = findViewById(R.id.toolbar);
		questionsIcon = findViewById(R.id.evilclick);
		dataSheetIcon = findViewById(R.id.datasheet);
		TextView mTitleTextView = findViewById(R.id.title);
		parentView = findViewById(R.id.parentview);
		whatsAppIcon = findViewById(R.id.whatsAppShare);
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			// With subject "Physics" and paper "2", for example, the title reads "Physics - Paper
			// 2"; the same text goes into the layout's title view further down.
			getSupportActionBar().setTitle(subject + " - Paper " + paper);
			getSupportActionBar().setDisplayShowTitleEnabled(true);
			getSupportActionBar().setElevation(0F);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
			if (paper.equalsIgnoreCase("1")) {
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient));
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					tabLayout.setBackground(getResources().getDrawable(R.drawable.ab_gradient));
				}
			} else {
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient_purple));
				if (android.os.Build.VERSION.SDK_INT >= 19) {
					tabLayout.setBackground(getResources().getDrawable(R.drawable.ab_gradient_purple));
				}
			}
		}
		mTitleTextView.setText(subject + " - Paper " + paper);
		setupTabs();
		ViewTarget viewTarget = new ViewTarget(R.id.datasheet, this);

		// The showcase appears only while TopicCatalog's flag is false, and showShowcase sets the
		// flag after a successful build, so it is not shown again while the flag stays set.
		if (!TopicCatalog.isShowCaseView()) {
			// The maths subject gets the maths title and text; every other subject gets the
			// science ones.
			if (subject.equals(getString(R.string.maths))) {
				showShowcase(viewTarget, getString(R.string.showcase_title_maths),
						getString(R.string.showcase_content_maths));
			} else {
				showShowcase(viewTarget, getString(R.string.showcase_title_science),
						getString(R.string.showcase_content_science));
			}
		}
		questionsIcon.setOnClickListener(this);
		dataSheetIcon.setOnClickListener(this);
		whatsAppIcon.setOnClickListener(this);
	}

	/**
	 * Builds and shows a material-style overlay on the target. The flag is set only if build()
	 * returns without throwing, so a failure leaves the showcase to be tried on a later launch.
	 */
	private void showShowcase(Target targetObj, String title, String description) {
		try {
			new ShowcaseView.Builder(this).withMaterialShowcase().setTarget(targetObj).setStyle(R.style.CustomShowcaseTheme).setContentTitle(title)
					.setContentText(description).hideOnTouchOutside().build();
			TopicCatalog.setShowCaseView(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Attaches the adapter before linking the TabLayout, so that setupWithViewPager can read the
	 * two page titles and create one tab for each.
	 */
	private void setupTabs() {
		TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		tabLayout.setupWithViewPager(viewPager);
		viewPager.getAdapter().notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Supplies two pages: position 0 is a TopicFragment and position 1 is a YearFragment, each
	 * given subject and paper in its own new arguments Bundle.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Bundle bundle = new Bundle();
			switch (index) {
			case 0:
				TopicFragment topicFragment = new TopicFragment();
				bundle.putString("subject", subject);
				bundle.putString("paper", paper);
				topicFragment.setArguments(bundle);
				return topicFragment;
			case 1:
				YearFragment otherFragment = new YearFragment();
				bundle.putString("subject", subject);
				bundle.putString("paper", paper);
				otherFragment.setArguments(bundle);
				return otherFragment;
			}

			// Reached only for an index outside 0–1, which the ViewPager does not request while
			// getCount returns 2.
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			if (position >= getCount()) {
				Fragment f = (Fragment) object;
				FragmentTransaction trans = f.getFragmentManager().beginTransaction();
				trans.remove(f);
				trans.commit();
			}
		}

		@Override
		public int getCount() {
			return 2;
		}

		/**
		 * Titles match getItem's order: "By Topic" for the TopicFragment and "By Year" for the
		 * YearFragment.
		 */
		@Override
		public CharSequence getPageTitle(int position) {
			switch (position) {
			case 0:
				return "By Topic";
			case 1:
				return "By Year";
			}
			return null;
		}
	}

	private void openQuestions() {
		Intent questionsIntent = new Intent(this, EvilQuestionsActivity.class);
		questionsIntent.putExtra("subject", subject);
		questionsIntent.putExtra("paper", paper);
		startActivity(questionsIntent);
	}

	private void openDataSheets() {
		Intent questionsIntent = new Intent(this, DataSheetsActivity.class);
		questionsIntent.putExtra("subject", subject);
		// weightage is sent empty, so DataSheetsActivity's topicId matches no case and the sheet
		// opens with "?topicid=" followed by nothing.
		questionsIntent.putExtra("weightage", "");
		startActivity(questionsIntent);
	}

	@Override
	public void onClick(View view) {
		if (view == questionsIcon) {
			openQuestions();
		} else if (view == dataSheetIcon) {
			openDataSheets();
		} else if (view == whatsAppIcon) {
			shareWhatsApp();
		}
	}

	private void shareWhatsApp() {
		if (isPackageInstalled("com.whatsapp")) {
			final Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.setType("text/plain");
			intent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
			intent.putExtra(Intent.EXTRA_TEXT, "Hi StudyDesk, We need your support regarding:");
			intent.putExtra("jid", PhoneNumberUtils
					.stripSeparators(getResources().getString(R.string.hm_whatsapp)) + "@s.whatsapp.net");
			startActivity(intent);
		} else {
			Uri uri = Uri.parse("market://details?id=com.whatsapp");
			Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
			Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
			startActivity(goToMarket);
		}
	}

	/**
	 * The package counts as installed when getPackageInfo returns, and as absent when it throws
	 * NameNotFoundException.
	 */
	private boolean isPackageInstalled(String packagename) {
		PackageManager pm = this.getPackageManager();
		boolean installed = false;
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
