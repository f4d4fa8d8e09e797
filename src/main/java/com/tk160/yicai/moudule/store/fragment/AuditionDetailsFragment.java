/*
 * Shows the description of the course or package the host activity opened. lazyLoad posts the host
 * Intent's packagecalssid and target_type to course/info as id and type. It renders the HTML
 * description from the reply in the RichText view that init looked up.
 */
package com.tk160.yicai.moudule.store.fragment;

import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.CourseInfoBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.rich.RichText;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 详情: the description (HTML) of the package or course AuditionActivity shows, from course/info
 * with its extras packagecalssid and target_type.
 */
public class AuditionDetailsFragment extends BaseFragment {
    private RichText tvDesc;

    @Override
    protected int setContentView() {
        return R.layout.fragment_audition_details;
    }

    @Override
    protected void init() {
        // tvDesc is looked up here and used in the reply callback, so init has to run before that
        // reply arrives.
        tvDesc = (RichText) rootView.findViewById(R.id.tv_desc);
    }

    @Override
    protected void lazyLoad() {
        // The extras come from the hosting activity's Intent, so this fragment needs a host
        // started with them; an error only shows a toast and leaves the text unchanged.
        Map<String, Object> pam = new HashMap<>();
        pam.put("id", getActivity().getIntent().getStringExtra("packagecalssid"));
        pam.put("type", getActivity().getIntent().getStringExtra("target_type"));
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/course/info", pam, new BaseCallback<CourseInfoBean>(CourseInfoBean.class) {
            @Override
            public void onSuccess(CourseInfoBean result) {
                tvDesc.setRichText(result.getData().getDescription());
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
}
