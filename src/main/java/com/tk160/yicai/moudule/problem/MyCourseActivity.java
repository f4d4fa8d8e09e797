/*
 * Shows the signed-in user's purchased courses for one exam, fetched from the myCourse endpoint
 * and split into three sections: package groups in an expandable list, single-package classes and
 * standalone classes. Every refresh of the pull-to-refresh layout calls initData, whose request
 * ends in refreshUi. That covers the automatic refresh in onCreate and the one after a different
 * exam is picked in the popup. refreshUi rebuilds the three shared lists and the exam popup from
 * the last stored response, notifies the three adapters and hides empty sections. The adapters
 * read those same list instances, so the lists are only refilled in place and then followed by a
 * notify call.
 */
package com.tk160.yicai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.adapter.ClassAdapter;
import com.tk160.yicai.adapter.SingleAdapter;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.ActionItem;
import com.tk160.yicai.entity.ClassBean;
import com.tk160.yicai.entity.ExamsBean;
import com.tk160.yicai.entity.GpPackageBean;
import com.tk160.yicai.entity.MyCourseBean;
import com.tk160.yicai.entity.SinglePackageBean;
import com.tk160.yicai.entity.SubjectBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.mine.activity.ClassNotesActivity;
import com.tk160.yicai.moudule.store.activity.NetworkSchoolActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.AbnormalView;
import com.tk160.yicai.view.FilterPopupWindow.TitlePopup;
import com.tk160.yicai.view.NonExpandableListView;
import com.tk160.yicai.view.NonScrollListView;

import org.xutils.common.Callback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity implements OnRefreshListener,
        View.OnClickListener {

    private ImageView ivDrow;
    private TextView mTvnotes;
    private View ivTopLeft;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llData;
    private TextView tvExamName;
    private LinearLayout llPackage;
    private NonExpandableListView listCourses;
    private LinearLayout llSingle;
    private NonScrollListView lvSingle;
    private LinearLayout llClass;
    private NonScrollListView lvClass;
    private AbnormalView avNodata;
    private TitlePopup titlePopup;

    /**
     * Exam whose courses are requested; null before the first response, then set from the server's
     * current exam by refreshUi and replaced by popup choices.
     */
    private String examId;

    /**
     * Backing lists handed to the adapters; refreshUi clears and refills them in place, so each
     * adapter keeps pointing at the same instance.
     */
    private List<GpPackageBean> group_list = new ArrayList<>();
    private List<SubjectBean> single_list = new ArrayList<>();
    private List<ClassBean> class_list = new ArrayList<>();
    /**
     * Last successful response; a failed request does not reset it, so the redraw after an error
     * shows the previous data again.
     */
    private MyCourseBean bean;

    private PackageAdapter groupAdapter;
    private SingleAdapter singleAdapter;
    private ClassAdapter classAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
               finish();
                break;
            case R.id.tv_notes:
                startActivity(new Intent(this, ClassNotesActivity.class));
                break;
            case R.id.iv_drow:
                // The popup is anchored under the exam name, whether the arrow or the name was
                // tapped.
                titlePopup.show(findViewById(R.id.tv_exam_name));
                break;
            case R.id.tv_exam_name:
                // The name opens the same popup as the arrow, which is shown only with several exams.
                if (ivDrow.getVisibility() == View.VISIBLE) {
                    titlePopup.show(findViewById(R.id.tv_exam_name));
                }
                break;

            default:
                break;
        }
    }

    /**
     * Wires clicks, refresh and adapters; the adapters must exist before the first refresh,
     * because refreshUi calls notifyDataSetChanged on all three.
     */
    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        mTvnotes.setOnClickListener(this);
        ivDrow.setOnClickListener(this);
        tvExamName.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used, since one request returns the whole course list with no
        // paging parameter.
        refreshLayout.setEnableLoadMore(false);

        groupAdapter = new PackageAdapter();
        singleAdapter = new SingleAdapter(mContext, R.layout.layout_single_item, single_list);
        classAdapter = new ClassAdapter(mContext, R.layout.layout_class_item, class_list);

        listCourses.setAdapter(groupAdapter);
        lvSingle.setAdapter(singleAdapter);
        lvClass.setAdapter(classAdapter);

        // When the user has no courses, the no-data view's button opens the store screen and
        // closes this one.
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                mContext.startActivity(new Intent(mContext, NetworkSchoolActivity.class));
                finish();
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The popup is built before the first refresh because refreshUi clears and refills its
        // actions.
        initPopWindow();
        initEvent();
        // autoRefresh fires onRefresh, which starts the first load through initData.
        refreshLayout.autoRefresh();
    }

    private void initPopWindow() {
        titlePopup = new TitlePopup(MyCourseActivity.this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

                @Override
                public void onItemClick(ActionItem item, int position) {
                    // Reloads only when a different exam is chosen; picking the current one does
                    // nothing.
                    if (!examId.equals(item.id)) {
                        examId = item.id;
                        refreshLayout.autoRefresh();
                    }
                }
        });
    }

    /**
     * Sends the token, plus examId once one is known, so the first request lets the server choose
     * the exam. The response is stored in bean on success, and onFinished redraws after success or
     * error alike.
     */
    public void initData() {
        Map<String, Object> pam = new HashMap<String, Object>();
        pam.put("token", App.getToken());

        if (!TextUtils.isEmpty(examId)) {
            pam.put("examId", examId);
        }

        HttpClient.getInstance().post(mContext, "https://api.quiz.example/user/myCourse", pam, new BaseCallback<MyCourseBean>(MyCourseBean.class) {

            @Override
            public void onCancelled(Callback.CancelledException cancelledException) {

            }

            @Override
            public void onSuccess(MyCourseBean result) {
                bean = result;
            }

            @Override
            public void onError(String msg) {
                // bean is left as it was, so the refreshUi that follows in onFinished redraws the
                // previous result under this message.
                AppToast.showToast(msg);
            }

            @Override
            public void onFinished() {
                refreshUi();
            }

        });

    }

    /**
     * Rebuilds every section from bean; lists and popup items are cleared first so repeated
     * refreshes do not duplicate rows, and with a null bean all sections end up empty.
     */
    private void refreshUi() {
        group_list.clear();
        single_list.clear();
        class_list.clear();
        titlePopup.cleanAction();

        if (bean != null) {

            if (bean.getData().getExams() != null) {
                // The server's current exam becomes the selection, so the next request and the
                // popup's same-exam check use it.
                examId = bean.getData().getCurExam();

                // With one exam there is nothing to switch to: its name is shown, the arrow is
                // hidden and the popup stays empty, so tapping the name does nothing.
                if (bean.getData().getExams().size() == 1) {
                    tvExamName.setText(bean.getData().getExams().get(0).getName());
                    ivDrow.setVisibility(View.GONE);
                } else {
                    ivDrow.setVisibility(View.VISIBLE);
                    // With several exams, each one becomes a popup item, and the header shows the
                    // one whose id equals curExam; if none matches, the header keeps its earlier
                    // text.
                    for (int i = 0; i < bean.getData().getExams().size(); i++) {

                        titlePopup.addAction(new ActionItem(bean.getData().getExams().get(i).getId(),
                                bean.getData().getExams().get(i).getName()));
                        if (bean.getData().getCurExam().equals(bean.getData().getExams().get(i).getId())) {
                            tvExamName.setText(bean.getData().getExams().get(i).getName());
                        }
                    }

                }
            }

            if(bean.getData().getGpPackage() != null) {
                group_list.addAll(bean.getData().getGpPackage());
            }

            if(bean.getData().getSinglePackage() != null) {
                // Single packages are flattened: the classes of each package are appended in
                // order, e.g. packages with 2 and 3 classes give 5 rows in one list.
                for (int i = 0; i < bean.getData().getSinglePackage().size(); i++) {
                    single_list.addAll(bean.getData().getSinglePackage().get(i).getClasses());
                }
            }

            if(bean.getData().getClasses() != null) {
                class_list.addAll(bean.getData().getClasses());
            }

        }

        groupAdapter.notifyDataSetChanged();
        singleAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();

        // Each section header and list is hidden when its list is empty.
        llPackage.setVisibility(group_list.size() == 0 ? View.GONE : View.VISIBLE);
        llSingle.setVisibility(single_list.size() == 0 ? View.GONE : View.VISIBLE);
        llClass.setVisibility(class_list.size() == 0 ? View.GONE : View.VISIBLE);

        // Only when all three lists are empty does the no-data view replace the content.
        if (group_list.size() == 0 && single_list.size() == 0 && class_list.size() == 0) {
            llData.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        } else {
            llData.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        }

        // Stops the spinner started by autoRefresh or a pull, after the data is drawn.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }

    }

    @Override
    protected void initView() {
        ivDrow = (ImageView) findViewById(R.id.iv_drow);
        mTvnotes = (TextView) findViewById(R.id.tv_notes);
        ivTopLeft = findViewById(R.id.iv_top_left);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        llPackage = (LinearLayout) findViewById(R.id.ll_package);
        listCourses = (NonExpandableListView) findViewById(R.id.list_courses);
        llSingle = (LinearLayout) findViewById(R.id.ll_single);
        lvSingle = (NonScrollListView) findViewById(R.id.listView);
        llClass = (LinearLayout) findViewById(R.id.ll_class);
        lvClass = (NonScrollListView) findViewById(R.id.lv_class);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        initData();
    }

    /**
     * Caches the subject title and the container that receives one row per class; it is stored as
     * the view tag for reuse.
     */
    static class ChildHolder {
        private TextView tvTitle;
        private LinearLayout llToadd;

        private ChildHolder(View view) {
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llToadd = (LinearLayout) view.findViewById(R.id.ll_toadd);
        }
    }

    static class GroupHolder {
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvClassHour;
        private ImageView ivUpDown;

        public GroupHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvClassHour = (TextView) view.findViewById(R.id.tv_class_hour);
            ivUpDown = (ImageView) view.findViewById(R.id.iv_up_down);
        }
    }

    /**
     * Expandable adapter over group_list: each package is a group, each entry of its getClasses is
     * a child subject row, and that subject's classes are drawn as rows inside the child.
     */
    class PackageAdapter extends BaseExpandableListAdapter {
         @Override
         public Object getChild(int groupPosition, int childPosition) {
              return group_list.get(groupPosition).getClasses() != null ? group_list.get(groupPosition).getClasses().get(childPosition) : null;
         }
         @Override
         public long getChildId(int groupPosition, int childPosition) {
              // Packs both positions into one id, e.g. group 2, child 5 gives 205.
              return groupPosition * 100 + childPosition;
         }
         @Override
         public View getChildView(int groupPosition, int childPosition,
                                  boolean isLastChild, View convertView, ViewGroup parent) {
              View view = null;
              ChildHolder childholder;
              if (convertView != null) {
                   view = convertView;
                   childholder = (ChildHolder) view.getTag();
              } else {
                   view = View.inflate(mContext, R.layout.layout_single_item, null);
                   childholder = new ChildHolder(view);
                   view.setTag(childholder);
              }

              childholder.tvTitle.setText(group_list.get(groupPosition).getClasses().get(childPosition).getSubject());
              // A recycled view still holds the class rows of its previous child, so they are
              // removed before this child's rows are added.
              childholder.llToadd.removeAllViews();

              final List<ClassBean> classes = group_list.get(groupPosition).getClasses().get(childPosition).getClassX();

              if (classes.size() > 0) {
                   for (int i = 0; i < classes.size(); i++) {
                        View v = View.inflate(mContext, R.layout.layout_class_item, null);
                        // Copied to a final local so each row's listener opens its own class.
                        final int pos = i;
                        TextView tvName = (TextView) v.findViewById(R.id.tv_name);
                        tvName.setText(classes.get(i).getName());
                        
                        v.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Opens the catalogue of the tapped class by its id.
                                CourseCatalogActivity.startAction(classes.get(pos).getId(), mContext);
                            }
                        });
                        
                        childholder.llToadd.addView(v);
                   }
              }
              return view;
         }
         @Override
         public int getChildrenCount(int groupPosition) {
              // A package with null classes reports no children, so it expands to nothing.
              return group_list.get(groupPosition).getClasses() != null ? group_list.get(groupPosition).getClasses().size() : 0;
         }
         @Override
         public Object getGroup(int groupPosition) {
              return group_list.get(groupPosition);
         }
         @Override
         public int getGroupCount() {
              return group_list.size();
         }
         @Override
         public long getGroupId(int groupPosition) {
              return groupPosition;
         }
         @Override
         public View getGroupView(int groupPosition, boolean isExpanded,
                                  View convertView, ViewGroup parent) {
              View view = null;
              GroupHolder groupholder;

              if (convertView != null) {
                   view = convertView;
                   groupholder = (GroupHolder) view.getTag();
              } else {
                   view = View.inflate(mContext, R.layout.layout_mecourse_package_group_item, null);
                   groupholder = new GroupHolder(view);
                   view.setTag(groupholder);
              }

              // The arrow follows the expanded state and is reset on every bind, because views are
              // recycled.
              if (isExpanded) {
                   groupholder.ivUpDown.setImageResource(R.drawable.up);
              } else {
                   groupholder.ivUpDown.setImageResource(R.drawable.down);
              }

              groupholder.tvTitle.setText(group_list.get(groupPosition).getName());
              // The second line shows the package's expiry date after the validity label.
              groupholder.tvClassHour.setText("有效期至 " + group_list.get(groupPosition).getDeadline());
              // Loads the cover with full disk caching and shows a fixed placeholder if loading
              // fails.
              Glide.with(mContext).load(group_list.get(groupPosition).getImg()).diskCacheStrategy(DiskCacheStrategy.ALL)
                      .error(R.drawable.holder_pic_shop_deta).into(groupholder.ivIcon);
              return view;
         }
         @Override
         public boolean hasStableIds() {
              // Ids come straight from positions, as getGroupId and getChildId show.
              return true;
         }
         @Override
         public boolean isChildSelectable(int groupPosition, int childPosition) {
              return true;
         }
    }
}
