/*
 * Builds the filter panel from server data in three chained radio groups. onCreateView wires the
 * listeners and requests the exam list. Checking an exam refills the subjects from that exam's
 * "subjects" array. Checking a subject clears the types and, when the type row is shown, requests
 * the types for that subject. fill rebuilds each group and tags every button with its id string,
 * and checkedValue reads the tag back.
 */
package com.tk160.yicai.adapter.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.tk160.yicai.R;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.SharedPrefUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Filter panel of the practice records: an exam of the current category, a subject of that exam
 * and (argument "istype" = "1") a record type, "0" for chapter practice or a paper type id.
 * "确定" stores the picks and calls the listener; the host reads them and hides the panel.
 */
public class FilterFragment extends Fragment {
    private RadioGroup rgExam;
    private RadioGroup rgSubject;
    private RadioGroup rgType;
    private JSONArray exams = new JSONArray();
    private String exam_id;
    private String subject_id;
    private String type_id;
    private onConfirmClickListener mListener;

    public interface onConfirmClickListener {
        void onConfirmClickListener();
    }

    public void setConfirmClickListener(onConfirmClickListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_filter, container, false);
        rgExam = (RadioGroup) view.findViewById(R.id.rg_exam);
        rgSubject = (RadioGroup) view.findViewById(R.id.rg_subject);
        rgType = (RadioGroup) view.findViewById(R.id.rg_type);
        // getArguments is read without a null check, so the fragment must be created with an
        // arguments bundle.
        boolean showType = "1".equals(getArguments().getString("istype"));
        view.findViewById(R.id.ll_type).setVisibility(showType ? View.VISIBLE : View.GONE);

        // The subjects are those of the checked exam; the types those of the checked subject.
        rgExam.setOnCheckedChangeListener((group, checkedId) -> {
            View checked = group.findViewById(checkedId);
            // A button's child index equals its position in exams, because fill adds one button
            // per entry in order. After clearCheck no view is found, and the subject group is
            // emptied.
            JSONObject exam = checked == null ? null : exams.optJSONObject(group.indexOfChild(checked));
            fill(rgSubject, exam == null ? null : exam.optJSONArray("subjects"));
        });
        rgSubject.setOnCheckedChangeListener((group, checkedId) -> {
            fill(rgType, null);
            String subjectId = checkedValue(group);
            // No types are fetched while the type row is hidden, or when no subject is checked, as
            // after clearCheck.
            if (showType && subjectId != null) {
                Map<String, Object> pam = new HashMap<>();
                pam.put("subject_id", subjectId);
                load("https://api.quiz.example/tiku/getTikuType", pam, false);
            }
        });
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            // Values are copied only on this tap. An unchecked group gives null, so the host sees
            // null for any level left empty.
            exam_id = checkedValue(rgExam);
            subject_id = checkedValue(rgSubject);
            type_id = checkedValue(rgType);
            // There is no null check, so setConfirmClickListener must be called before the user
            // can tap confirm.
            mListener.onConfirmClickListener();
        });

        Map<String, Object> pam = new HashMap<>();
        // The exam list is scoped by a category id saved in shared preferences, defaulting to "1"
        // when none is stored.
        pam.put("pid", SharedPrefUtil.getInstance().getString("com.tk160.yicaitesttcategoriesid", "1"));
        pam.put("type", "all");
        load("https://api.quiz.example/exam", pam, true);
        return view;
    }

    /**
     * Posts the request and lists the reply's data ({id, name} each) as the exams or the types.
     */
    private void load(String url, Map<String, Object> pam, final boolean isExam) {
        HttpClient.getInstance().post(getContext(), url, pam, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    // A reply without a data array gives null. The exam path then stores an empty
                    // array, so exams stays aligned with its (now empty) buttons.
                    JSONArray data = new JSONObject(result).optJSONArray("data");
                    if (isExam) {
                        exams = data == null ? new JSONArray() : data;
                        fill(rgExam, exams);
                    } else {
                        fill(rgType, data);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the groups keep whatever they showed
                    // before.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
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
     * One radio button per {id, name}, with the id as its tag; null empties the group.
     */
    private void fill(RadioGroup group, JSONArray items) {
        // clearCheck runs while the old buttons still exist. The group's listener then finds
        // nothing checked, which empties the group that depends on it.
        group.clearCheck();
        group.removeAllViews();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            RadioButton rb = new RadioButton(getContext());
            // RadioGroup tracks the checked button by view id, so each button needs a unique one;
            // the value comes from the tag, not the id.
            rb.setId(View.generateViewId());
            rb.setText(item.optString("name"));
            rb.setTag(item.optString("id"));
            group.addView(rb);
        }
    }

    private String checkedValue(RadioGroup group) {
        View checked = group.findViewById(group.getCheckedRadioButtonId());
        // With nothing checked, the id is -1, no view is found, and null is returned.
        return checked == null ? null : (String) checked.getTag();
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }
}
