/*
 * Lists the past-paper years stored for a subject and opens one when tapped. onCreateView only
 * reads the "subject" and "paper" arguments and finds the list view. onResume opens YearService
 * and SubjectService, queries the years and builds a fresh adapter, so the list is re-read from
 * storage on each return to the fragment. A tap starts YearPaperActivity when the year is
 * downloaded and at the subject's latest version; otherwise it passes to DownloadDialogs for a
 * download or update prompt.
 */
package com.elnerix.nscexamprep.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.elnerix.nscexamprep.UiUtils.UiHelper;
import com.elnerix.nscexamprep.YearPaperActivity;
import com.elnerix.nscexamprep.adapter.YearAdapter;
import com.elnerix.nscexamprep.db.DaoSession;
import com.elnerix.nscexamprep.maths.R;
import com.elnerix.nscexamprep.models.Subject;
import com.elnerix.nscexamprep.models.Year;
import com.elnerix.nscexamprep.service.DownloadDialogs;
import com.elnerix.nscexamprep.service.SubjectService;
import com.elnerix.nscexamprep.service.YearService;
import com.elnerix.nscexamprep.theme.AppThemeColor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YearFragment extends Fragment {
    private static IntentFilter updateFilter = new IntentFilter("update_years");
    private RecyclerView yearRecyclerView;
    private String subject;
    private YearService yearService;
    private YearAdapter adapter;
    private SubjectService subjectService;
    private String paper;
    /**
     * loadYears replaces this list, and onResume hands the same list back to the adapter.
     */
    private List<Year> years = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_year, container, false);
        // Arguments must be set; a null bundle throws here.
        Bundle bundle = getArguments();
        this.subject = bundle.getString("subject");
        this.paper = bundle.getString("paper");
        this.yearRecyclerView = view.findViewById(R.id.years_recycler_view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // New service instances are made on every resume, and onDestroy closes whichever
        // yearService was opened last, so onDestroy relies on onResume having run.
        this.yearService = new YearService();
        this.yearService.open(getActivity());
        this.subjectService = new SubjectService();
        this.subjectService.open(getActivity());
        // setupList calls loadYears, which queries both services, so they are opened first.
        setupList();
        DaoSession.clearIdentityScopes();
        // Passes the list the adapter was just built with and refreshes it again.
        this.adapter.setYears(this.years);
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        this.yearService.close();
        super.onDestroy();
    }

    /**
     * Builds a new adapter each time, and the click listener is attached to that new adapter.
     */
    private void setupList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        this.adapter = new YearAdapter(getActivity(), loadYears());
        this.yearRecyclerView.setLayoutManager(linearLayoutManager);
        this.yearRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.yearRecyclerView.setAdapter(this.adapter);
        this.adapter.setOnYearClickListener(new YearAdapter.OnYearClickListener() {
            @Override
            public void onYearClick(View view, Year year, int position) {
                openYear(year, position);
            }
        });
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Returns an empty list when no subject matches the name; otherwise it copies the subject's
     * years, in query order, into a new list that replaces the field.
     */
    private List<Year> loadYears() {
        DaoSession.clearIdentityScopes();
        this.years = new ArrayList<Year>();
        Subject subject = this.subjectService.getSubjectByName(this.subject);
        if (subject != null) {
            List<Year> list = this.yearService.getYearsBySubject(subject.getId());
            Iterator<Year> iterator = list.iterator();
            while (iterator.hasNext()) {
                Year year = iterator.next();
                this.years.add(year);
            }
        }
        Log.d("yearDatayear", new Gson().toJson(this.years));
        return this.years;
    }

    private void openYear(Year year, int position) {
        // Position 5 with 4 theme colours wraps to 5 % 4 = 1, the second colour.
        position %= AppThemeColor.getByPaper(this.paper).size();
        AppThemeColor appThemeColor = AppThemeColor.getByPaper(this.paper).get(position);
        Long latestVersion = DownloadDialogs.getSubjectLimit(this.subject);
        // A year opens directly only when it is downloaded and its version equals the subject's
        // latest. The download status and the latest version are unboxed here, so neither may be
        // null; a year with no version goes on to the branches below.
        if (year.getDownloadstatus().longValue() == 1L && latestVersion.equals(year.getVersion())) {
            Intent intent = new Intent(getActivity(), YearPaperActivity.class);
            intent.putExtra("KEY_ARG_CURRENT_THEME", appThemeColor);
            intent.putExtra("year", year.getName());
            intent.putExtra("subject", this.subject);
            intent.putExtra("paper", this.paper);
            intent.putExtra("type", "year-wise");
            startActivity(intent);
        } else {

            // Take a latest version of 3: a downloaded year at version 2 gets the update dialog,
            // while a downloaded year with a null version or a version above 3 gets no action. A
            // year not yet downloaded gets the download dialog with version 3.
            DaoSession.clearIdentityScopes();
            if (year != null) {
                if (year.getDownloadstatus().longValue() == 1L) {
                    if (year.getVersion() != null && latestVersion > year.getVersion())
                        DownloadDialogs.showUpdateDialog(getActivity(), this.subject, year, latestVersion);
                } else {
                    DownloadDialogs.showDownloadDialog(getActivity(), this.subject, year, latestVersion);
                }
            } else {
                UiHelper.showMessageDialog(getActivity(), getString(R.string.oops), getString(R.string.year_not_avbl));
            }
        }
    }
}
