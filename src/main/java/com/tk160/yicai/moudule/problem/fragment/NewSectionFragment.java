/*
 * Shows the chapter tree of the current product and subject, and starts quiz runs from it. A
 * refresh runs automatically in onStart or on a pull, and posts token, productId and subjectId to
 * the know/index endpoint. The reply is kept in bean, and its know_list is copied into group_list,
 * the only data SectionPaperAdapter reads. Groups with children expand and collapse through their
 * own row listeners, while leaf groups and child rows offer buttons for all questions or wrong
 * questions. Those buttons check purchase or trial status, and startTopicAction then fills the
 * shared TopicClient singleton with a request URL and parameters before launching a quiz activity.
 */
package com.tk160.yicai.moudule.problem.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseFragment;
import com.tk160.yicai.entity.ProductSectionBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.problem.NewProductDetailActivity;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.view.SectionFilterActivity;
import com.tk160.yicai.topic.view.TopicActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.NoDoubleClickListener;
import com.tk160.yicai.utlis.ObjectUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 章节
 */

public class NewSectionFragment extends BaseFragment implements OnRefreshListener {
	/**
	 * Backing list for the adapter: replaceAll and clear change it in place, and the adapter's
	 * counts, getGroup and view binding all read it by position.
	 */
	private List<ProductSectionBean.DataBean.KnowListBean> group_list = new ArrayList<>();
	private ExpandableListView elvContext;
	/**
	 * Last successful reply. The adapter reads its is_buy flag on every bind and click, and
	 * group_list is filled only after onSuccess has set it, so no row exists before bean does.
	 */
	private ProductSectionBean bean;
	private SectionPaperAdapter mAdapter;
	private SmartRefreshLayout refreshLayout;


	private void findViews() {
		refreshLayout = rootView.findViewById(R.id.refresh);
		elvContext = rootView.findViewById(R.id.elv_context);

	}

	/**
	 * Called by SmartRefreshLayout for both a pull and autoRefresh; each call reloads the whole
	 * chapter list.
	 */
	@Override
	public void onRefresh(RefreshLayout refreshLayout) {
		initData();
	}

	/**
	 * Creates a fragment with no arguments; what it shows comes from the TopicClient singleton and
	 * the network.
	 */
	public static Fragment getInstance() {
		NewSectionFragment fragment = new NewSectionFragment();
		return fragment;
	}


	@Override
	protected int setContentView() {
		return R.layout.fragment_new_section;
	}


	@Override
	protected void init() {
		// findViews must run first because initEvent uses refreshLayout and elvContext.
		findViews();
		initEvent();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Reloads each time the fragment starts. autoRefresh shows the header and fires onRefresh
		// through the listener registered in initEvent, which calls initData.
		refreshLayout.autoRefresh();
	}


	private void initEvent() {
		refreshLayout.setOnRefreshListener(this);
		// Only pull-to-refresh is enabled; each load replaces the whole list rather than appending
		// pages.
		refreshLayout.setEnableLoadMore(false);


		elvContext.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
			}
		});
		elvContext.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
			@Override
			public void onGroupCollapse(int groupPosition) {

			}
		});
		// Returning true consumes child clicks, so tapping a child row does nothing by itself; its
		// actions come from the buttons bound in getChildView.
		elvContext.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				return true;
			}
		});
		// Returning true stops the list's built-in toggle on group taps. Expanding and collapsing
		// happen only through the row listeners set in getGroupView, which skip groups without
		// children.
		elvContext.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});
		// The adapter is created once here; later loads change its data through replaceAll or
		// clear instead of setting a new adapter.
		mAdapter = new SectionPaperAdapter();
		elvContext.setAdapter(mAdapter);
	}

	@Override
	protected void lazyLoad() {

	}

	/**
	 * Sends the token and the product and subject ids that TopicClient currently holds. On success
	 * the reply is stored and the list rebuilt; on error only a toast is shown and the old rows
	 * stay.
	 */
	public void initData() {
		Map<String, Object> pam = new HashMap<>();
		pam.put("token", App.getToken());
		pam.put("productId", TopicClient.getInstance().getmProductId());
		pam.put("subjectId", TopicClient.getInstance().getmSubjectId());
		HttpClient.getInstance().post(mContext, "https://api.quiz.example/know/index", pam, new BaseCallback<ProductSectionBean>(ProductSectionBean.class) {

			@Override
			public void onSuccess(ProductSectionBean result) {
				bean = result;
				refreshUi(bean);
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
				// Closes the refresh header when the request finishes, so a failed load does not
				// leave it spinning.
				refreshLayout.finishRefresh();
				refreshLayout.finishLoadMore();
			}
		});
	}

	@SuppressLint("SetTextI18n")
	private void refreshUi(ProductSectionBean bean) {
		// refreshUi also ends an active refresh or load-more itself; the state checks leave an
		// already finished layout alone.
		if (refreshLayout.isRefreshing()) {
			refreshLayout.finishRefresh();
		}
		if (refreshLayout.isLoading()) {
			refreshLayout.finishLoadMore();
		}
		// A null reply empties the list instead of keeping stale rows. A non-null reply first
		// hands product_info to the host when it is a NewProductDetailActivity, then replaces all
		// groups with know_list.
		if (bean != null) {
			// 设置头部信息
			if (getActivity() instanceof NewProductDetailActivity) {
				((NewProductDetailActivity) getActivity()).setProductInfo(bean.getData().getProduct_info());
			}
			mAdapter.replaceAll(bean.getData().getKnow_list());
		} else {
			mAdapter.clear();
		}

	}


	/**
	 * Each KnowListBean is a group and its getChildren() entries are the child rows. Both row
	 * kinds show the title, used and total counts and the wrong-answer count, plus a charged or
	 * free label only when the product is not bought.
	 */
	public class SectionPaperAdapter extends BaseExpandableListAdapter {

		/**
		 * Empties the shared list and copies in elements, then notifies the list view so it
		 * rebinds every visible row.
		 */
		public void replaceAll(List<ProductSectionBean.DataBean.KnowListBean> elements) {
			if (group_list.size() > 0) {
				group_list.clear();
			}
			group_list.addAll(elements);
			notifyDataSetChanged();
		}

		public void clear() {
			if (group_list.size() > 0) {
				group_list.clear();
			}
			notifyDataSetChanged();
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Returns null when the group has no children list, rather than indexing into it.
			return group_list.get(groupPosition).getChildren() != null ? group_list
					.get(groupPosition).getChildren()
					.get(childPosition) : null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Packs both positions into one id; for example, group 2 and child 5 give 2 * 100 + 5
			// = 205.
			return groupPosition * 100 + childPosition;
		}

		@SuppressLint("SetTextI18n")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			final ChildHolder childholder;
			// Recycled rows already carry their ChildHolder as a tag. New rows are inflated and
			// tagged, so later binds skip the findViewById lookups.
			if (convertView != null) {
				childholder = (ChildHolder) convertView.getTag();
			} else {
				convertView = View.inflate(mContext, R.layout.layout_chapter_newchild_item, null);
				childholder = new ChildHolder(convertView);
				convertView.setTag(childholder);
			}
			final ProductSectionBean.DataBean.KnowListBean.ChildrenBean itembean = group_list.get(groupPosition).getChildren().get(childPosition);
			childholder.tvTitle.setText(itembean.getTitle());
			// Shows progress as used over total; for example, 12 used of 40 gives "12/40".
			childholder.tvItemNum.setText(itembean.getUse_item_num() + "/" + itembean.getItem_num());
			childholder.tvErrorNum.setText("错题：" + itembean.getError_item_num());
			// An is_buy of 1 hides the label. Otherwise an is_try of "0" marks the chapter as
			// charged in red, and any other value marks it as free in green_black.
			if (1 == bean.getData().getProduct_info().getIs_buy()) {
				childholder.tvFree.setVisibility(View.INVISIBLE);
			} else {
				childholder.tvFree.setText("0".equals(itembean.getIs_try()) ? "收费" : "免费");
				childholder.tvFree.setTextColor("0".equals(itembean.getIs_try()) ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green_black));
			}
			// The wrong-questions button appears only when the chapter has at least one wrong
			// answer.
			childholder.tvErrorTopic.setVisibility(itembean.getError_item_num() > 0 ? View.VISIBLE : View.GONE);
			// A long press replays the tap through toFilter, so the same permission check runs
			// with filter set while it does.
			childholder.tvAllTopic.setOnLongClickListener(toFilter);
			// Listeners are replaced on every bind because rows are recycled, and each captures
			// this row's itembean, so a tap starts the chapter now shown. Playing is allowed when
			// the product is bought or is_try is exactly "1"; type 0 asks for all questions.
			childholder.tvAllTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (bean.getData().getProduct_info().getIs_buy() == 1) {
						//开始答题
						startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 0);
					} else {
						if ("1".equals(itembean.getIs_try())) {
							//开始答题
							startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 0);
						} else {
							AppToast.showToast("请先购买！");
						}
					}
				}
			});
			// Same permission rule as the button above, but type 2 starts a run over wrong answers
			// only.
			childholder.tvErrorTopic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (bean.getData().getProduct_info().getIs_buy() == 1) {
						//开始答错题
						startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 2);
					} else {
						if ("1".equals(itembean.getIs_try())) {
							//开始答错题
							startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 2);
						} else {
							AppToast.showToast("请先购买！");
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches the child row's views, so each bind only sets text, visibility and listeners.
		 */
		private class ChildHolder {
			public View itemView;
			public TextView tvTitle;


			public TextView tvItemNum;
			public TextView tvErrorNum;
			public TextView tvFree;

			public TextView tvAllTopic;
			public TextView tvErrorTopic;

			private ChildHolder(View rootView) {
				this.itemView = rootView;
				this.tvTitle = rootView.findViewById(R.id.tv_title);


				this.tvItemNum = rootView.findViewById(R.id.tv_item_num);
				this.tvErrorNum = rootView.findViewById(R.id.tv_error_num);
				this.tvFree = rootView.findViewById(R.id.tv_free);

				this.tvAllTopic = rootView.findViewById(R.id.tv_all_topic);
				this.tvErrorTopic = rootView.findViewById(R.id.tv_error_topic);

			}
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			LogUtil.d("获取分组[" + groupPosition + "]下子节点总数..." + group_list.get(groupPosition).getChildren().size());
			return group_list.get(groupPosition).getChildren().size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			LogUtil.d("获取总数" + group_list.size());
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

		@SuppressLint("SetTextI18n")
		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			final GroupHolder groupholder;
			if (convertView != null) {
				groupholder = (GroupHolder) convertView.getTag();
			} else {
				convertView = View.inflate(mContext, R.layout.layout_chapter_newgroup_item, null);
				groupholder = new GroupHolder(convertView);
				convertView.setTag(groupholder);
			}
			final ProductSectionBean.DataBean.KnowListBean itembean = group_list.get(groupPosition);
			groupholder.tvTitle.setText(itembean.getTitle());
			groupholder.tvItemNum.setText(itembean.getUse_item_num() + "/" + itembean.getItem_num());
			groupholder.tvErrorNum.setText("错题：" + itembean.getError_item_num());
			if (1 == bean.getData().getProduct_info().getIs_buy()) {
				groupholder.tvFree.setVisibility(View.INVISIBLE);

			} else {
				groupholder.tvFree.setText("0".equals(itembean.getIs_try()) ? "收费" : "免费");
				groupholder.tvFree.setTextColor("0".equals(itembean.getIs_try()) ? ContextCompat.getColor(mContext, R.color.red) : ContextCompat.getColor(mContext, R.color.green_black));
			}


			// Groups with children show the expand area and hide the play buttons. Leaf groups act
			// like child rows and show the buttons instead.
			if (!ObjectUtil.isNullOrEmpty(itembean.getChildren())) {
				groupholder.flExpand.setVisibility(View.VISIBLE);
				groupholder.llTopic.setVisibility(View.GONE);

				// The arrow and the tap action follow the current state: an expanded group shows
				// pull_on and collapses on tap, and a collapsed one shows drop_down and expands.
				if (isExpanded) {
					groupholder.ivExpand.setImageResource(R.drawable.pull_on);
					groupholder.itemView.setOnClickListener(new NoDoubleClickListener() {
						@Override
						protected void onNoDoubleClick(View v) {
							elvContext.collapseGroup(groupPosition);
						}
					});
				} else {
					groupholder.ivExpand.setImageResource(R.drawable.drop_down);
					groupholder.itemView.setOnClickListener(new NoDoubleClickListener() {
						@Override
						protected void onNoDoubleClick(View v) {
							if (!ObjectUtil.isNullOrEmpty(itembean.getChildren())) {
								elvContext.expandGroup(groupPosition);
							}
						}
					});
				}
			} else {
				groupholder.flExpand.setVisibility(View.GONE);
				groupholder.llTopic.setVisibility(View.VISIBLE);
				// Removes any expand or collapse listener left on a recycled row that last showed
				// a group with children.
				groupholder.itemView.setOnClickListener(null);
				groupholder.tvErrorTopic.setVisibility(itembean.getError_item_num() > 0 ? View.VISIBLE : View.GONE);

				// Leaf groups use the same long-press filter and permission checks as child rows,
				// with the group's own id, status and records.
				groupholder.tvAllTopic.setOnLongClickListener(toFilter);
				groupholder.tvAllTopic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (bean.getData().getProduct_info().getIs_buy() == 1) {
							//开始答题
							startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 0);
						} else {
							if ("1".equals(itembean.getIs_try())) {
								//开始答题
								startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 0);
							} else {
								AppToast.showToast("请先购买！");
							}
						}
					}
				});
				groupholder.tvErrorTopic.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (bean.getData().getProduct_info().getIs_buy() == 1) {
							//开始答错题
							startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 2);
						} else {
							if ("1".equals(itembean.getIs_try())) {
								//开始答错题
								startTopicAction(itembean.getId(), itembean.getStatus(), itembean.getRecords(), 2);
							} else {
								AppToast.showToast("请先购买！");
							}
						}
					}
				});
			}


			return convertView;
		}

		/**
		 * Caches the group row's views, including the expand area and the button area, which
		 * getGroupView shows one at a time.
		 */
		private class GroupHolder {
			public View itemView;
			public TextView tvTitle;
			public TextView tvItemNum;
			public TextView tvErrorNum;
			public TextView tvFree;
			public ImageView ivExpand;

			public View flExpand;
			public View llTopic;
			public TextView tvAllTopic;
			public TextView tvErrorTopic;

			private GroupHolder(View rootView) {
				this.itemView = rootView;
				this.tvTitle = rootView.findViewById(R.id.tv_title);
				this.tvItemNum = rootView.findViewById(R.id.tv_item_num);
				this.tvErrorNum = rootView.findViewById(R.id.tv_error_num);
				this.tvFree = rootView.findViewById(R.id.tv_free);
				this.ivExpand = rootView.findViewById(R.id.iv_expand);

				this.flExpand = rootView.findViewById(R.id.fl_expand);
				this.llTopic = rootView.findViewById(R.id.ll_topic);
				this.tvAllTopic = rootView.findViewById(R.id.tv_all_topic);
				this.tvErrorTopic = rootView.findViewById(R.id.tv_error_topic);
			}
		}
	}

	/**
	 * Set while a long press on 做题 replays the tap, so a fresh run opens SectionFilterActivity.
	 */
	private boolean filter;

	/**
	 * performClick runs the row's click listener synchronously, so filter is true only while that
	 * listener calls startTopicAction. Resetting it afterwards keeps ordinary taps going to
	 * TopicActivity.
	 */
	private final View.OnLongClickListener toFilter = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			filter = true;
			v.performClick();
			filter = false;
			return true;
		}
	};

	/**
	 * Writes the quiz setup into the shared TopicClient instance, then opens TopicActivity (a fresh
	 * chapter run started by a long press opens SectionFilterActivity instead).
	 */
	private void startTopicAction(String cnid, int status, int records, int type) {
		// Wrong-answer run: resets TopicClient, turns continue off and builds a getItemsList
		// request for this chapter with type 2 and no submit URL. It then opens TopicActivity
		// whatever the filter flag is.
		if (type == 2) {
			TopicClient.getInstance().clear();
			TopicClient.getInstance().getTopicManager().setContinue(false).setManner(true).setOldShowAnswer(true);
			//开始答错题
			TopicClient.getInstance().setCnID(cnid);
			Map<String, Object> par = new HashMap<>();
			par.put("token", App.getToken());
			par.put("subjectId", TopicClient.getInstance().getmSubjectId());
			par.put("productId", TopicClient.getInstance().getmProductId());
			par.put("again", 1);
			par.put("knowId", TopicClient.getInstance().getCnID());
			par.put("num", "100000");
			par.put("itemType", "0");
			par.put("type", type);
			TopicClient.getInstance().setUrl("https://api.quiz.example/know/getItemsList");
			TopicClient.getInstance().setSubmit_url(null);
			TopicClient.getInstance().setPam(par);
			TopicClient.getInstance().clear();
			mContext.startActivity(new Intent(mContext, TopicActivity.class));
		} else {
			// With records 0 a fresh run is built with type 0 and saveRecords as the submit URL.
			// This is the only branch where the long-press filter switches the target to
			// SectionFilterActivity.
			if (records == 0) {
				TopicClient.getInstance().clear();
				TopicClient.getInstance().getTopicManager().setContinue(false).setManner(true).setOldShowAnswer(true);
				// records==0  普通章节答题
				TopicClient.getInstance().setCnID(cnid);
				Map<String, Object> par = new HashMap<>();
				par.put("token", App.getToken());
				par.put("subjectId", TopicClient.getInstance().getmSubjectId());
				par.put("productId", TopicClient.getInstance().getmProductId());
				par.put("again", 1);
				par.put("knowId", TopicClient.getInstance().getCnID());
				par.put("num", "100000");
				par.put("itemType", "0");
				par.put("type", 0);
				TopicClient.getInstance().setUrl("https://api.quiz.example/know/getItemsList");
				TopicClient.getInstance().setSubmit_url("https://api.quiz.example/know/saveRecords");
				TopicClient.getInstance().setPam(par);
				TopicClient.getInstance().clear();
				mContext.startActivity(new Intent(mContext, filter ? SectionFilterActivity.class : TopicActivity.class));
			} else {
				// A non-zero records value resumes a saved run. The id is stored as a string (37
				// gives "37") and continue is turned on. The request carries only token and
				// recordsId, so cnid and the filter flag go unused here.
				TopicClient.getInstance().setRecordId(records + "");
				TopicClient.getInstance().getTopicManager().setContinue(true).setManner(true);
				TopicClient.getInstance().getTopicManager().setOldShowAnswer(true);
				// 答题记录里继续
				Map<String, Object> par = new HashMap<>();
				par.put("token", App.getToken());
				par.put("recordsId", TopicClient.getInstance().getRecordId());
				TopicClient.getInstance().setUrl("https://api.quiz.example/Know/getAllItemDedicat");
				TopicClient.getInstance().setSubmit_url("https://api.quiz.example/know/saveRecords");
				TopicClient.getInstance().setPam(par);
				TopicClient.getInstance().clear();
				mContext.startActivity(new Intent(mContext, TopicActivity.class));
			}
		}
	}
}
