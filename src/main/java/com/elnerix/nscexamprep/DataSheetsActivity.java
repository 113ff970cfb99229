/*
 * Shows an HTML data sheet kept in device storage inside a WebView. The "subject" extra picks the
 * folder and page, and the "weightage" extra picks a topicid query value; colours follow
 * AppPreferences.getPaper. onCreate calls setupDialog, which calls setupWebView, which calls
 * loadSheet, so the progress dialog exists before loadSheet shows it. The WebView stays hidden
 * until two seconds after the page finishes, when the dialog is dismissed and the view is
 * revealed.
 */
package com.elnerix.nscexamprep;

import android.app.ProgressDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.service.AppPreferences;

import java.io.File;
import java.io.IOException;

public class DataSheetsActivity extends AppCompatActivity {
	/**
	 * Static, so each new instance's setupDialog replaces the dialog of any earlier instance.
	 */
	public static ProgressDialog progressDialog;
	private WebView webView;
	private int retryCount = 0;
	private int pageIndex = 0;
	/**
	 * Both default to empty for an intent without extras. An empty subject then selects the
	 * physics_chemistry folder and the page ".html", and topicId returns "".
	 */
	private String subject = "";
	private String weightage = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Paper "1" uses ab_gradient and any other paper the purple gradient; the check for API 21
		// is there because setStatusBarColor exists only from that level.
		if (AppPreferences.getPaper().equalsIgnoreCase("1")) {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				Drawable background = getResources().getDrawable(R.drawable.ab_gradient);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
				window.setBackgroundDrawable(background);
			}
		} else {
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = getWindow();
				Drawable background = getResources().getDrawable(R.drawable.ab_gradient_purple);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(getResources().getColor(android.R.color.transparent));
				window.setBackgroundDrawable(background);
			}
		}

		setContentView(R.layout.activity_datasheet);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String name = (String) extras.get("subject");
			subject = name;
			String reportNo = (String) extras.get("weightage");
			weightage = reportNo;
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(R.string.info_sheet_title);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			if (AppPreferences.getPaper().equalsIgnoreCase("1"))
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient));
			else
				getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.ab_gradient_purple));
		}
		setupDialog();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupDialog() {
		progressDialog = new ProgressDialog(DataSheetsActivity.this);
		progressDialog.setMessage(getString(R.string.loading));
		progressDialog.setCancelable(false);
		setupWebView();
	}

	private void setupWebView() {
		webView = findViewById(R.id.activity_main_webview);
		webView.setVisibility(View.INVISIBLE);
		loadSheet();
	}

	private void loadSheet() {
		progressDialog.show();
		String path = "";
		String folder;
		// The maths subject reads from the maths folder; any other subject reads from
		// physics_chemistry.
		if (subject.equals(getString(R.string.maths))) {

			folder = ".NscExamPrep/NSC_Content/data_sheet/maths/";
		} else {

			folder = ".NscExamPrep/NSC_Content/data_sheet/physics_chemistry/";

		}
		String page = subject.toLowerCase() + ".html";
		// Example: subject "Physics" with weightage "Electrostatics" gives
		// ".NscExamPrep/NSC_Content/data_sheet/physics_chemistry/physics.html?topicid=8".
		path = folder + page + "?topicid=" + topicId(weightage);
		path.replace(" ", "\\ ");
		File file;
		File root;
		String spath;
		String url;
		// On Android 10 and later the root is the app-specific external files directory; earlier
		// versions use the shared external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			root = new File(String.valueOf(getExternalFilesDir(null)));
			spath = getExternalFilesDir(null) + File.separator + path;
			file = new File(spath);
		} else {
			root = Environment.getExternalStorageDirectory();
			file = new File(Environment.getExternalStorageDirectory(), path);
		}
		// Checks that the page name, resolved against the folder, stays inside that folder. If it
		// does not, the dialog is dismissed and nothing loads. The query suffix is not part of
		// this check.
		if (!isInsideFolder(new File(root, folder), page)) {
			progressDialog.dismiss();
			return;
		}
		url = "file://" + file.getAbsolutePath();
		webView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else {
			webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webView.getSettings().setAllowContentAccess(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDisplayZoomControls(false);
		// LOAD_NO_CACHE makes each load read the file again rather than reuse a cached copy.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		// loadUrl returns before the page finishes loading, so the client installed just below
		// still receives onPageFinished for this load.
		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				// Reveal the page after a short delay so it has time to render
				new Handler().postDelayed(new Runnable() {
                    public void run() {
						progressDialog.dismiss();
						webView.setVisibility(View.VISIBLE);

                    }
                }, 2000);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		default:
			// Other items return false here instead of going to super.
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Compares canonical paths, which resolve ".." and symbolic links. The trailing separator
	 * stops a sibling such as "maths2" from passing as a prefix of "maths". Example: folder
	 * ".../maths" with name "../x.html" resolves to ".../x.html", which lacks the ".../maths/"
	 * prefix, so the result is false. An IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, String name) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return new File(folder, name).getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Maps a topic name to the value sent as topicid. Ids are per sheet, so they repeat across
	 * subjects: "Functions and Graphs" and "Organic Chemistry" both give "0". Any unmatched name,
	 * including the empty weightage from the dashboard, gives "".
	 */
	private String topicId(String topic) {
		String id = "";
		switch (topic) {
		case "Algebra and Equations":
			id = "1";
			break;
		case "Patterns and Sequences":
			id = "3";
			break;
		case "Finance, Growth and Decay":
			id = "2";
			break;
		case "Functions and Graphs":
			id = "0";
			break;
		case "Differential Calculus":
			id = "4";
			break;
		case "Probability":
			id = "5";
			break;
		case "Statistics":
			id = "8";
			break;
		case "Analytical Geometry":
			id = "6";
			break;
		case "Trigonometry":
			id = "7";
			break;
		case "Euclidean Geometry and Measurement":
			id = "0";
			break;
		case "Force, Energy and Momentum":
			id = "11";
			break;
		case "Kinematic Equations":
			id = "1";
			break;
		case "Doppler Effect":
			id = "6";
			break;
		case "Electrostatics":
			id = "8";
			break;
		case "Current and Resistance":
			id = "9";
			break;
		case "Electromagnetism":
			id = "10";
			break;
		case "Photoelectric Effect":
			id = "7";
			break;
		case "Organic Chemistry":
			id = "0";
			break;
		case "Chemical Equilibrium":
			id = "1";
			break;
		case "Acids and Bases":
			id = "2";
			break;
		case "Electrochemistry":
			id = "3";
			break;
		case "Chemical System":
			id = "1";
			break;
		}
		return id;
	}
}
