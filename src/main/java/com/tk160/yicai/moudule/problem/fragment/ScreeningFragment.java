/*
 * Filter panel with two radio groups. The document type group is built once from DOC_SORTS; the
 * subject group is rebuilt from the exam list each time the panel is created or shown again. Each
 * choice carries its id as a tag, with "" for "全部". Reset moves both groups back to "全部" and keeps
 * the panel open. Confirm stores the checked ids in subject and mtype, posts them and hides the
 * panel, and a tap on the background hides it without posting.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.eventbus.EventBusValue;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Document filter panel of LibraryBankActivity: a subject of the current exam and a document type
 * (doc_sort). Confirm posts EventBusValue Tag "4" with the ids ("" = all) and hides the panel; the
 * host only adds and shows it.
 */
public class ScreeningFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Document types: doc_sort id and name.
     */
    private static final String[][] DOC_SORTS = {{"1", "复习资料"}, {"2", "真题试卷"}};

    private RadioGroup rgSubject;
    private RadioGroup rgType;
    /**
     * Last confirmed subject id, "" meaning all; used to re-check the same choice when the subject
     * group is rebuilt.
     */
    private String subject = "";
    private String mtype = "";

    @Override
    protected int setContentView() {
        return R.layout.fragment_screening;
    }

    @Override
    protected void init() {
        rgSubject = (RadioGroup) rootView.findViewById(R.id.rg_subject);
        rgType = (RadioGroup) rootView.findViewById(R.id.rg_type);
        rootView.findViewById(R.id.tv_reset).setOnClickListener(this);
        rootView.findViewById(R.id.tv_confirm).setOnClickListener(this);
        rootView.findViewById(R.id.v_bg).setOnClickListener(this);
        // "全部" goes in first, so it is checked by default until a later choice matches the saved
        // id.
        add(rgSubject, "", "全部", subject);
        add(rgType, "", "全部", mtype);
        for (String[] sort : DOC_SORTS) {
            add(rgType, sort[0], sort[1], mtype);
        }
        loadSubjects();
    }

    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The exam may have changed while the panel was hidden.
        if (!hidden) {
            loadSubjects();
        }
    }

    /**
     * The subjects of the current exam, from the exams of the current category.
     */
    private void loadSubjects() {
        // Saved exam id and category id, with "5" and "1" used when nothing is saved; the category
        // id is sent as pid.
        final String examId = SharedPrefUtil.getInstance().getString("com.tk160.yicainetworktestcalssid", "5");
        Map<String, Object> map = new HashMap<>();
        map.put("pid", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid", "1"));
        HttpClient.getInstance().post(getContext(), "https://api.quiz.example/exam", map, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                // The group is emptied and "全部" re-added on each reply, so repeated shows do not
                // pile up choices. If no exam matches examId, only "全部" remains.
                rgSubject.removeAllViews();
                add(rgSubject, "", "全部", subject);
                try {
                    JSONArray exams = new JSONObject(result).getJSONArray("data");
                    for (int i = 0; i < exams.length(); i++) {
                        JSONObject exam = exams.getJSONObject(i);
                        // Only the exam whose id equals the saved exam id contributes subjects;
                        // the other exams in the category are skipped.
                        if (examId.equals(exam.optString("id"))) {
                            JSONArray subjects = exam.getJSONArray("subjects");
                            for (int j = 0; j < subjects.length(); j++) {
                                add(rgSubject, subjects.getJSONObject(j).optString("id"), subjects.getJSONObject(j).optString("name"), subject);
                            }
                        }
                    }
                } catch (Exception e) {
                    // A malformed reply stops adding subjects but keeps those already added.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Adds one choice whose tag is its id; the choice equal to selected (or the first) is checked.
     */
    private void add(RadioGroup group, String id, String name, String selected) {
        RadioButton rb = new RadioButton(mContext);
        // Each choice gets a fresh view id, which RadioGroup.check needs to tell the buttons
        // apart.
        rb.setId(View.generateViewId());
        rb.setTag(id);
        rb.setText(name);
        group.addView(rb);
        // With saved id "12", "全部" (id "") is the first child and gets checked. The subject with
        // id "12" is then checked when added, which unchecks "全部".
        if (group.getChildCount() == 1 || id.equals(selected)) {
            group.check(rb.getId());
        }
    }

    private String checked(RadioGroup group) {
        View v = group.findViewById(group.getCheckedRadioButtonId());
        // An unchecked group yields "", the same as "全部".
        return v == null ? "" : (String) v.getTag();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_reset) {
            // Reset only changes the checks; subject and mtype keep their last confirmed values
            // until confirm.
            rgSubject.check(rgSubject.getChildAt(0).getId());
            rgType.check(rgType.getChildAt(0).getId());
            return;
        }
        if (v.getId() == R.id.tv_confirm) {
            subject = checked(rgSubject);
            mtype = checked(rgType);
            EventBusValue value = new EventBusValue();
            value.Tag = "4";
            value.subject = subject;
            value.mtype = mtype;
            EventBus.getDefault().post(value);
        }
        // Reached by confirm and by the background tap; reset returns before this, so the panel
        // stays open.
        getFragmentManager().beginTransaction().hide(this).commit();
    }
}
