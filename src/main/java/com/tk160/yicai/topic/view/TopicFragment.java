/*
 * Shows one question from TopicClient's shared list as a page of the host ViewPager, and writes
 * the user's answer back into that question's ChapterHomeworkResult. onCreateView reads the
 * position argument and fetches the item. onViewCreated registers the page with the pager, and
 * initView binds the widgets, restores any earlier attempt, and builds either selectable option
 * rows or an essay box with a self-grade field, plus the answer and analysis panel. initEvent then
 * attaches listeners to the widgets and rows that initView produced, so it must run after it. The
 * TopicManager flags for continue, old-show-answer and manual mode decide what is enabled, locked
 * or revealed.
 */
package com.tk160.yicai.topic.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.livefront.bridge.Bridge;
import com.tk160.yicai.R;
import com.tk160.yicai.moudule.mine.activity.TopicBackActivity;
import com.tk160.yicai.moudule.problem.fragment.MyNoteFragment;
import com.tk160.yicai.moudule.problem.fragment.NetNoteFragment;
import com.tk160.yicai.topic.TopicUtil;
import com.tk160.yicai.topic.model.ChapterHomeworkResult;
import com.tk160.yicai.topic.model.TopicEvent;
import com.tk160.yicai.topic.model.TopicOption;
import com.tk160.yicai.topic.presenter.TopicClient;
import com.tk160.yicai.topic.presenter.TopicManager;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.ObjectUtil;
import com.tk160.yicai.utlis.SharedPrefUtil;
import com.tk160.yicai.view.rich.RichText;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TopicFragment extends Fragment {
    /**
     * Argument keys; only TOPIC_POS is read in this class.
     */
    public static final String TOPIC_DATA = "TOPIC_DATA";
    public static final String TOPIC_MANAGER = "TOPIC_MANAGER";
    public static final String TOPIC_POS = "TOPIC_POS";

    private RichText tvName;
    private LinearLayout llOption;
    private LinearLayout llEssayQuestion;
    private EditText etRespondence;
    private TextView tvGrade;
    private EditText etGrade;
    private Button btnDetails;
    private LinearLayout llAnalysis;
    private LinearLayout llTotalAnswer;
    private LinearLayout llAnalysisBottom;
    private RichText tvAnswer;
    private TextView tvAnswerYou;
    private RichText tvAnalysis;
    private LinearLayout llGrade;
    private LinearLayout llAnswer;
    private LinearLayout llAnswerYou;
    private RadioGroup rgType;
    private RadioButton rbNetnote;
    private RadioButton rbMynote;
    private TextView tvErrorRecovery;
    private FrameLayout flNoteContent;

    /**
     * Root of the inflated layout; every lookup in initView goes through it.
     */
    private View convertView;

    /**
     * Copied from mData in onViewCreated. 5 selects the text-entry path, 1 and 4 allow a single
     * selection, and 2 and 3 may get the check-analysis row. Any other value uses the multi-select
     * row layout.
     */
    private int question_type;
    /**
     * Stays this empty instance when the shared list has no entry at the requested position.
     */
    private ChapterHomeworkResult mData = new ChapterHomeworkResult();

    /**
     * Options the user has selected, in click order. buildOptions restores them from the saved
     * answer ids, and the click handler keeps them free of duplicates.
     */
    private List<TopicOption> user_answer = new ArrayList<>();
    /**
     * Options whose id appears in the item's answer string. Only buildOptions fills it, so it
     * stays empty for type 5.
     */
    private List<TopicOption> correct_answer = new ArrayList<>();
    /**
     * Links each inflated option row to its TopicOption. Click handlers and showAnalysis walk it
     * to update or disable rows; being a HashMap, its iteration order is not row order.
     */
    private Map<View, TopicOption> map = new HashMap<>();

    private TopicManager mManager;
    /**
     * After initBundle this holds the argument index plus one. onViewCreated subtracts one again
     * when registering the page with the pager.
     */
    private int mPosition;
    /**
     * Child note fragments, created lazily by switchNoteFragment or recovered by tag in
     * initNoteFragment.
     */
    private Fragment mNetNoteFragment;
    private Fragment mMyNoteFragment;
    /**
     * Kept in a field so showAnalysis can detach it while writing the score into etGrade, which
     * stops that programmatic setText from re-validating and re-saving.
     */
    private GradeTextWatcher mGradeTextWatcher;

    /**
     * Restores Bridge-saved state before initBundle reads the arguments. The layout is inflated
     * with a null root, so it is not attached to container here; the framework attaches the
     * returned view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //用这个方法恢复在处理过程中销毁的Activity或Fragment的状态
        Bridge.restoreInstanceState(this, savedInstanceState);
        initBundle();

        convertView = inflater.inflate(R.layout.topic_fragment, null);
        return convertView;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((TopicActivity) getActivity()).getViewPager().setObjectForPosition(view, mPosition > 0 ? mPosition - 1 : 0);
        // Must be set before initView, because initView and initAnalysis branch on the question
        // type.
        question_type = mData.getType();
        initView();
        initEvent();

        // Scales the whole view tree from 1.0 to the stored font size, which defaults to 1.0 when
        // nothing has been saved.
        TopicUtil.changeFontSize(convertView, 1.0F, SharedPrefUtil.getInstance().getFloat(TopicSetActivity.TOPIC_CURRENT_SIZE, 1.0F));
    }



    private void initBundle() {
        // Example: TOPIC_POS 3 reads item 3 when the shared list holds at least four items.
        // mPosition then becomes 4, and the pager receives 3.
        mPosition = getArguments().getInt(TOPIC_POS, 0);
        // With an out-of-range index, mData keeps its empty default instead of throwing.
        if (TopicClient.getInstance().getTopic().size() > mPosition) {
            mData = TopicClient.getInstance().getTopic().get(mPosition);
        }
        mManager = TopicClient.getInstance().getTopicManager();
        mPosition++;
    }

    /**
     * 生成历史作答数据用以显示以及保存逻辑
     */
    private void readHis() {
        // On the first bind in continue mode, this copies the previous attempt (user_score,
        // is_right, last_answer) into the working fields u_score, correct and u_answer. u_status
        // becomes true only when the copied answer is non-empty.
        if (mManager.ismContinue() && !mData.isreadHis()) {
            mData.setU_score(mData.getUser_score());
            mData.setCorrect(mData.getIs_right() == 1);
            mData.setU_answer(mData.getLast_answer());
            mData.setU_status(!TextUtils.isEmpty(mData.getU_answer()));
            // When old answers are not to be re-shown, the item is marked analysed. buildOptions
            // and initQuestion then lock its inputs, and initAnalysis reveals the answer and the
            // analysis.
            if (!mManager.isOldShowAnswer()) {
                mData.setIsAnalysis(true);
            }
        }
        // The raw history is cleared and isreadHis is set on every call, so the copy above can
        // happen at most once per item, even when the view is rebuilt.
        mData.setLast_answer("");
        mData.setUser_score("0");
        mData.setIsreadHis(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 清除缓存数据
     */
    private void clearCache() {
        // Resets rows and answer lists before initView rebuilds them. Without this, a recreated
        // view would append duplicate rows and duplicate selections.
        llOption.removeAllViews();
        map.clear();
        user_answer.clear();
        correct_answer.clear();
    }


    private void initEvent() {
        //题目内笔记按钮切换事件
        rgType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchNoteFragment(checkedId);
            }
        });
        //点击跳转到TopicBackActivity
        tvErrorRecovery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TopicBackActivity.startAction(mData, getContext());
            }
        });
        if (question_type != 5) {
            // This relies on buildOptions appending the check-analysis view last, after every
            // option view, so it can be found by position rather than by id.
            final View lastChildView = llOption.getChildAt(llOption.getChildCount() - 1);
            // The check row exists only when buildOptions appended it, which happens just for
            // types 2 and 3. Clicking it hides the row and reveals the analysis.
            if (lastChildView.getId() == R.id.check_anaysis_rootview) {//点击详情
                lastChildView.findViewById(R.id.btn_check_anaysis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        lastChildView.setVisibility(View.GONE);
                        showAnalysis();
                    }
                });
            }
            if (!map.isEmpty()) {
                for (final Map.Entry<View, TopicOption> entry : map.entrySet()) {
                    // Each row gets its own listener that captures its own map entry.
                    entry.getKey().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //单选和判断题只能有一个选项是选中的
                            if (question_type == 1 || question_type == 4) {
                                // Other options are cleared and removed from user_answer before
                                // this one is toggled. So clicking an already-selected option in
                                // type 1 or 4 leaves nothing selected.
                                for (Map.Entry<View, TopicOption> en : map.entrySet()) {
                                    if (!en.getValue().equals(entry.getValue())) {
                                        en.getValue().setSelect(false);
                                        en.getKey().findViewById(R.id.iv_option_select).setSelected(en.getValue().isSelect());
                                        user_answer.remove(en.getValue());
                                    }
                                }
                            }
                            entry.getValue().setSelect(!entry.getValue().isSelect());
                            entry.getKey().findViewById(R.id.iv_option_select).
                                    setSelected(entry.getValue().isSelect());
                            if (entry.getValue().isSelect()) {
                                // The indexOf checks keep user_answer free of duplicates; both
                                // they and remove rely on TopicOption.equals.
                                if (-1 == user_answer.indexOf(entry.getValue())) {
                                    user_answer.add(entry.getValue());
                                }
                            } else {
                                if (-1 != user_answer.indexOf(entry.getValue())) {
                                    user_answer.remove(entry.getValue());
                                }
                            }
                            // id2list turns the selected options into the stored answer string.
                            // u_status is true exactly when that string is non-empty, so
                            // deselecting the last option marks the item unanswered.
                            mData.setU_answer(TopicUtil.id2list(user_answer));
                            if (TextUtils.isEmpty(mData.getU_answer())) {
                                mData.setU_status(false);
                            } else {
                                mData.setU_status(true);
                            }
                            // saveResult scores every change, but returns true only for types 1
                            // and 4 once an answer exists. Multi-select types therefore wait for
                            // the check row before the analysis is revealed. In manual mode the
                            // analysis opens in place; otherwise a TopicEvent is posted on the
                            // default EventBus.
                            if (saveResult()) {//显示该题
                                if (mManager.ismManner()) {//手动模式显示答案，选择题填空题
                                    showAnalysis();
                                } else {
                                    EventBus.getDefault().post(new TopicEvent());
                                }
                            }
                        }
                    });
                }
            }
        } else {
            //输入框内容变化监听
            etRespondence.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Non-empty text marks the item answered, and saveQuestion rescores it from
                    // the current grade box.
                    if (!TextUtils.isEmpty(s.toString())) {
                        mData.setU_answer(s.toString());
                        mData.setU_status(true);
                        saveQuestion();
                    } else {
                        // Emptying etGrade first fires GradeTextWatcher while u_status is still
                        // true: u_score becomes "0" and correct becomes false. Only then are the
                        // answer and status cleared.
                        etGrade.setText("");
                        mData.setU_answer("");
                        mData.setU_score("0");
                        mData.setU_status(false);
                    }
                }
            });
            //评分文本输入监听
            mGradeTextWatcher = new GradeTextWatcher();
            etGrade.addTextChangedListener(mGradeTextWatcher);
            btnDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Checks the text box itself rather than mData, so the analysis is refused
                    // until something has been typed.
                    if (TextUtils.isEmpty(etRespondence.getText().toString())) {
                        AppToast.showToast("请先做答后再参考解析！");
                    } else {
                        showAnalysis();
                    }
                }
            });
        }
    }


    /**
     * Validates a typed self-grade against the item's full score, then rescores. Deleting s inside
     * afterTextChanged re-enters this watcher with empty text, which stores "0". Example: full
     * score 10 and typed "12" gives 12 > 10, so the text is deleted, the nested call stores "0",
     * and then the toast appears.
     */
    final class GradeTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The full score is re-read from the item's score string on every edit.
            double maxScore = Double.parseDouble(mData.getScore());
            if (TextUtils.isEmpty(s.toString())) {
                mData.setU_score("0");
            } else {
                // A grade typed before any answer exists is wiped at once, and the nested call
                // stores "0".
                if (TextUtils.isEmpty(mData.getU_answer())) {//没有作答为了防用户输入评分，清除本人输入
                    s.delete(0, s.length());
                } else {
                    // A lone "." (the start of a number such as ".5") reads as 0, as saveQuestion stores it.
                    double typedScore = ".".equals(s.toString()) ? 0 : Double.parseDouble(s.toString());
                    if (0 <= typedScore && typedScore <= maxScore) {
                        mData.setU_score(String.valueOf(typedScore));
                    } else {//有输入但大于的最大值，清除本人输入
                        s.delete(0, s.length());
                        AppToast.showToast("您的评分超过了界定值，请重新输入！");
                    }
                }
            }
            // saveQuestion overwrites u_score with the trimmed text of etGrade ("0" when empty or a
            // lone "."). For example, typing "5" first stores "5.0" and then leaves "5".
            saveQuestion();
        }
    }


    /**
     * 笔记fragment切换
     */
    private void switchNoteFragment(int checkedId) {
        // Hides the other note fragment and shows the selected one. The first time a fragment is
        // shown it is created and added under the tag "net" or "my", which initNoteFragment later
        // looks up. An id matching neither button commits an empty transaction.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (checkedId == R.id.rb_netnote) {
            if (mMyNoteFragment != null) {
                transaction.hide(mMyNoteFragment);
            }
            if (mNetNoteFragment == null) {
                mNetNoteFragment = NetNoteFragment.getInstance(mData);
                transaction.add(R.id.fl_note_content, mNetNoteFragment, "net");
            }
            transaction.show(mNetNoteFragment);
        } else if (checkedId == R.id.rb_mynote) {
            if (mNetNoteFragment != null) {
                transaction.hide(mNetNoteFragment);
            }
            if (mMyNoteFragment == null) {
                mMyNoteFragment = MyNoteFragment.getInstance(mData);
                transaction.add(R.id.fl_note_content, mMyNoteFragment, "my");
            }
            transaction.show(mMyNoteFragment);
        }
        transaction.commit();
    }

    private void saveQuestion() {
        // Used only for type 5. The score always comes from the grade box, so the box is the
        // single source of the essay score.
        if (mData.isU_status()) {
            String grade = etGrade.getText().toString().trim();
            // An empty grade or a lone "." is stored as "0", so that the score always reads as a
            // number. Only exactly "0" short-circuits to wrong. "0.0" goes through the comparison
            // and passes when the full score is below 2.
            mData.setU_score(TextUtils.isEmpty(grade) || ".".equals(grade) ? "0" : grade);
            if (TextUtils.isEmpty(mData.getU_score()) || "0".equals(mData.getU_score())) {
                mData.setCorrect(false);
            } else {
                // The pass mark is half the full score truncated to an int. Example: full score 5
                // gives 2, so a grade of "2" is correct and "1.5" is wrong.
                int passMark = (int) (Double.parseDouble(mData.getScore()) / 2);
                if (Double.parseDouble(mData.getU_score()) >= passMark) {
                    mData.setCorrect(true);
                } else {
                    mData.setCorrect(false);
                }
            }
        } else {
            // Without an answer, the score and correctness are reset together, so a stale grade
            // never counts.
            mData.setU_answer("");
            mData.setU_score("0");
            mData.setCorrect(false);
        }
    }

    /**
     * After binding, the order matters. clearCache empties old state, then readHis fills u_answer
     * and the analysis flag, which buildOptions and initQuestion read when restoring selections
     * and locking inputs.
     */
    private void initView() {
        tvName = (RichText) convertView.findViewById(R.id.tv_name);
        llOption = (LinearLayout) convertView.findViewById(R.id.ll_option);
        llEssayQuestion = (LinearLayout) convertView.findViewById(R.id.ll_essay_question);
        etRespondence = (EditText) convertView.findViewById(R.id.et_respondence);
        tvGrade = (TextView) convertView.findViewById(R.id.tv_grade);
        etGrade = (EditText) convertView.findViewById(R.id.et_grade);
        btnDetails = (Button) convertView.findViewById(R.id.btn_details);
        llAnalysis = (LinearLayout) convertView.findViewById(R.id.ll_analysis);
        llTotalAnswer = (LinearLayout) convertView.findViewById(R.id.ll_total_answer);
        llAnalysisBottom = (LinearLayout) convertView.findViewById(R.id.ll_analysis_bottom);
        tvAnswer = (RichText) convertView.findViewById(R.id.tv_answer);
        tvAnswerYou = (TextView) convertView.findViewById(R.id.tv_answer_you);
        tvAnalysis = (RichText) convertView.findViewById(R.id.tv_analysis);
        llGrade = (LinearLayout) convertView.findViewById(R.id.ll_grade);
        llAnswer = (LinearLayout) convertView.findViewById(R.id.ll_answer);
        llAnswerYou = (LinearLayout) convertView.findViewById(R.id.ll_answer_you);
        rgType = (RadioGroup) convertView.findViewById(R.id.rg_type);
        rbNetnote = (RadioButton) convertView.findViewById(R.id.rb_netnote);
        rbMynote = (RadioButton) convertView.findViewById(R.id.rb_mynote);
        tvErrorRecovery = (TextView) convertView.findViewById(R.id.tv_error_recovery);
        flNoteContent = (FrameLayout) convertView.findViewById(R.id.fl_note_content);

        clearCache();
        readHis();
        tvName.setRichText(mData.getTitle());
        // Type 5 gets the essay layout; every other type gets option rows.
        if (question_type != 5) {
            initOption();
        } else {
            initQuestion();
        }

        initAnalysis();
    }


    /**
     * 初始化填空题
     */
    @SuppressLint("SetTextI18n")
    private void initQuestion() {
        // Shows the essay layout and hides the option list.
        llEssayQuestion.setVisibility(View.VISIBLE);
        llOption.setVisibility(View.GONE);
        //未配置分数
        if ("0".equals(mData.getScore())) {
            // INVISIBLE keeps the grade row's space in the layout while hiding it when the item
            // has no configured score.
            llGrade.setVisibility(View.INVISIBLE);
            llGrade.setEnabled(false);
        } else {
            llGrade.setVisibility(View.VISIBLE);
            llGrade.setEnabled(true);
        }
        tvGrade.setText("请自主评分：（0~" + mData.getScore() + "分）");
        // The watchers are only attached later in initEvent, so these setText calls do not trigger
        // scoring.
        etRespondence.setText(mData.getU_answer());
        etGrade.setText(mData.getU_score());
        if (mManager.ismContinue() && !mData.isreadHis()) {
            mData.setU_answer(mData.getLast_answer());
            if (!mManager.isOldShowAnswer()) {
                btnDetails.setVisibility(View.GONE);
                etGrade.setEnabled(false);
                etRespondence.setEnabled(false);
            } else {
                btnDetails.setVisibility(View.VISIBLE);
                etGrade.setEnabled(true);
                etRespondence.setEnabled(true);
            }
        } else {
            etGrade.setEnabled(true);
            etRespondence.setEnabled(true);
            btnDetails.setVisibility(View.VISIBLE);
        }
        // An analysed item locks the answer box and hides the details button. The grade stays
        // editable only outside manual mode.
        if (mData.isAnalysis()) {
            btnDetails.setVisibility(View.GONE);
            etRespondence.setEnabled(false);
            if (mManager.ismManner()) {
                etGrade.setEnabled(false);//不能手动皆评分
            } else {
                etGrade.setEnabled(true);
            }
        }
    }

    /**
     * 作答结果判断
     */
    private boolean saveResult() {
        // The comparison needs correct_answer, which buildOptions fills from the item's answer
        // string.
        boolean isShow = false;
        // Result 0 marks the item wrong with its minimum score, 1 marks it correct with its full
        // score, and any other value marks it wrong with "0". isShow becomes true only for types 1
        // and 4, whichever the mode.
        if (mData.isU_status()) {
            int res = TopicUtil.contrast(correct_answer, user_answer);
            if (res == 0) {
                mData.setCorrect(false);
                mData.setU_score(mData.getMin());
            } else if (res == 1) {
                mData.setCorrect(true);
                mData.setU_score(mData.getScore());
                if (mManager.ismManner()) {
                    if (question_type == 1 || question_type == 4) {
                        isShow = true;
                    }
                } else {
                    if (question_type == 1 || question_type == 4) {
                        isShow = true;
                    }
                }
            } else {
                mData.setCorrect(false);
                mData.setU_score("0");
                if (mManager.ismManner()) {
                    if (question_type == 1 || question_type == 4) {
                        isShow = true;
                    }
                } else {
                    if (question_type == 1 || question_type == 4) {
                        isShow = true;
                    }
                }
            }
        }
        return isShow;
    }

    private void initAnalysis() {
        // Choice types show the correct options through opt2list; type 5 shows the raw answer
        // string.
        if (question_type != 5) {
            tvAnswer.setRichText(TopicUtil.opt2list(correct_answer));
        } else {
            tvAnswer.setRichText(mData.getAnswer());
        }
        tvAnalysis.setRichText(mData.getAnalysis());
        // The "your answer" row is hidden whenever no answer is stored.
        llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
        if (mManager.ismContinue() && !mData.isreadHis()) {
            if (!mManager.isOldShowAnswer()) {
                if (question_type != 5) {
                    tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
                } else {
                    tvAnswerYou.setText(mData.getU_answer());
                }
                llAnalysis.setVisibility(View.VISIBLE);
            } else {
                llAnalysis.setVisibility(View.GONE);
            }
        } else {
            llAnalysis.setVisibility(View.GONE);
        }
        // Choice answers are laid out in a row, essay answers in a column. An analysed item always
        // ends with llAnalysis visible. Outside both manual mode and the continue case without old
        // answers, the total-answer block is shown and the bottom block is hidden.
        if (mData.isAnalysis()) {
            if (question_type != 5) {
                llAnswer.setOrientation(LinearLayout.HORIZONTAL);
                llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
                tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
            } else {
                llAnswer.setOrientation(LinearLayout.VERTICAL);
                llAnswerYou.setOrientation(LinearLayout.VERTICAL);
                tvAnswerYou.setText(mData.getU_answer());
            }
            if (mManager.ismContinue() && !mManager.isOldShowAnswer()) {
                llAnalysis.setVisibility(View.VISIBLE);
            } else {
                if (mManager.ismManner()) {
                    llAnalysis.setVisibility(View.VISIBLE);
                } else {
                    llTotalAnswer.setVisibility(View.VISIBLE);
                    llAnalysisBottom.setVisibility(View.GONE);
                    llAnalysis.setVisibility(View.VISIBLE);
                }
            }
        }

        // Runs from initView, before initEvent attaches the radio listener.
        initNoteFragment();
    }

    private void initNoteFragment() {
        //初始化笔记fragment
        // Note fragments still held by the child manager (view rebuilt, state restored) are reused.
        mNetNoteFragment = getChildFragmentManager().findFragmentByTag("net");
        mMyNoteFragment = getChildFragmentManager().findFragmentByTag("my");
        // The radio listener is not attached yet at this point, so the default tab is switched
        // directly rather than through rbNetnote.
        switchNoteFragment(R.id.rb_netnote);
    }

    /**
     * Reveals the answer and the analysis for the current item. It is called after a manual-mode
     * answer, from the check row, or from the essay details button.
     */
    private void showAnalysis() {
        llAnalysis.setVisibility(View.VISIBLE);
        tvAnalysis.setRichText(mData.getAnalysis());
        // Type 5 falls into this branch. The score is written into etGrade with the watcher
        // detached, so the write does not re-validate or re-save. The answer box is locked, and
        // the grade box is locked only in continue mode without old answers.
        if (question_type != 1 && question_type != 2 && question_type != 3 && question_type != 4) {
            llAnswer.setOrientation(LinearLayout.VERTICAL);
            llAnswerYou.setOrientation(LinearLayout.VERTICAL);
            llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
            tvAnswerYou.setText(mData.getU_answer());
            tvAnswer.setRichText(mData.getAnswer());
            etGrade.removeTextChangedListener(mGradeTextWatcher);
            etGrade.setText(mData.getU_score());
            etGrade.addTextChangedListener(mGradeTextWatcher);
            etRespondence.setEnabled(false);
            if (mManager.ismContinue()) {
                if (!mManager.isOldShowAnswer()) {
                    etGrade.setEnabled(false);
                }
            }
        } else {
            // Choice types show the selected and the correct option labels, and every row is
            // disabled so the answer cannot change.
            llAnswer.setOrientation(LinearLayout.HORIZONTAL);
            llAnswerYou.setOrientation(LinearLayout.HORIZONTAL);
            llAnswerYou.setVisibility(TextUtils.isEmpty(mData.getU_answer()) ? View.GONE : View.VISIBLE);
            tvAnswerYou.setText(TopicUtil.opt2list(user_answer));
            tvAnswer.setRichText(TopicUtil.opt2list(correct_answer));
            if (!map.isEmpty()) {
                for (Map.Entry<View, TopicOption> entry : map.entrySet()) {
                    entry.getKey().setEnabled(false);
                }
            }
        }
        // The flag is stored on the shared item, so a rebuilt page keeps its inputs locked and its
        // analysis shown.
        mData.setIsAnalysis(true);
        if (mManager.ismManner()) {//手动显示答案，选择题填空题
            llAnalysisBottom.setVisibility(View.VISIBLE);
            llTotalAnswer.setVisibility(View.VISIBLE);
        } else {
            llAnalysisBottom.setVisibility(View.GONE);
            llTotalAnswer.setVisibility(View.VISIBLE);
        }
        // setChecked only notifies the listener when the checked button changes, so the direct
        // switch below also covers the case where net notes were already checked.
        rbNetnote.setChecked(true);
        switchNoteFragment(R.id.rb_netnote);
    }

    /**
     * 初始化选择题
     */
    private void initOption() {
        // Continue mode with old answers shown reads the history and allows reselection. Continue
        // mode alone reads the history and locks the rows. Otherwise there is no history and the
        // rows stay operable.
        if (mManager.ismContinue()) {
            if (mManager.isOldShowAnswer()) {
                buildOptions(true, true);
            } else {
                buildOptions(true, false);
            }
        } else {
            buildOptions(false, false);
        }
    }

    /**
     * 循环生成选择题
     *
     * @param readHistoricalAnswers 是否显示历史作答
     * @param reselect              是否重选
     */
    private void buildOptions(boolean readHistoricalAnswers, boolean reselect) {
        //判断题
        if (question_type == 4) {
            // A type 4 item without options gets two generated options with ids "0" and "1". They
            // are appended to the shared item, so later rebuilds reuse them, and its answer must
            // use those ids to match.
            if (mData.getOptions() == null || mData.getOptions().size() == 0) {
                for (int i = 0; i < 2; i++) {
                    ChapterHomeworkResult.Options options = new ChapterHomeworkResult.Options();
                    options.orderno = i;
                    options.id = String.valueOf(i);
                    options.content = i == 0 ? "A 错误" : "B 正确";
                    options.word_id = mData.getItem_id();
                    mData.getOptions().add(options);
                }
            }
        }

        for (int i = 0; i < mData.getOptions().size(); i++) {
            View view;
            TopicOption option = new TopicOption();
            option.setId(mData.getOptions().get(i).id);
            // The label is taken from TopicUtil.opts by row index, so that array needs at least as
            // many entries as there are options.
            option.setOpt(TopicUtil.opts[i]);
            option.setCorrect(id2correct(option.getId()));
            if (option.isCorrect()) {
                correct_answer.add(option);
            }

            // The option is restored as selected when its id is one of the saved answer's
            // comma-separated ids.
            if (Arrays.asList(mData.getU_answer().split(",")).contains(option.getId())) {
                option.setSelect(true);
                user_answer.add(option);
            }
            option.setContent(mData.getOptions().get(i).content);

            if (question_type == 1 || question_type == 4) {//单选与判断
                view = View.inflate(getContext(), R.layout.radio_option, null);

                // Even rows get the tinted background and odd rows white.
                if (i % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.bule2bg));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                ((RichText) view.findViewById(R.id.tv_option_content)).setRichText(option.getContent());
                view.findViewById(R.id.iv_option_select).setSelected(option.isSelect());

            } else {//多选
                view = View.inflate(getContext(), R.layout.multiple_option, null);

                if (i % 2 == 0) {
                    view.setBackgroundColor(getResources().getColor(R.color.bule2bg));
                } else {
                    view.setBackgroundColor(getResources().getColor(R.color.white));
                }
                ((RichText) view.findViewById(R.id.tv_option_content)).setRichText(option.getContent());
                view.findViewById(R.id.iv_option_select).setSelected(option.isSelect());
            }

            // && binds tighter than ||, so a row is locked when the history is read without
            // reselection, or when the item has been analysed.
            if (!reselect && readHistoricalAnswers || mData.isAnalysis()) {//有历史作答且不重选，或者显示答案
                view.setEnabled(false);
            } else {
                view.setEnabled(true);
            }
            map.put(view, option);
            llOption.addView(view);
        }
        boolean isExist = false;//查看详情是否存在
        boolean operate = false;//用于控制检查解析是否可操作{true：不可操作，false：可操作}
        boolean isModel = true;//判断模式{true：显示解析}
        // Only types 2 and 3 are candidates for the check-analysis row.
        if (question_type == 2 || question_type == 3) {
            isExist = true;
        }
        if (!reselect && readHistoricalAnswers || mData.isAnalysis()) {
            operate = true;
        } else {
            operate = false;
        }
        if (mManager.ismManner()) {
            isModel = true;
        } else {
            isModel = false;
        }
        // For this one endpoint, the row is offered regardless of mode. It is locked only when the
        // item is analysed, or when a saved answer is being read back without reselection.
        if ("https://api.quiz.example/Know/getAllItemDedicat".equals(TopicClient.getInstance().getUrl())) {
            isModel = true;
            if (mData.isAnalysis()) {
                operate = true;
            } else {
                // Example: continue mode without old answers (history read, no reselect) with a
                // saved answer "12" gives operate true, so no check row is added.
                if (reselect || !readHistoricalAnswers || ObjectUtil.isNullOrEmpty(mData.getU_answer())) {
                    operate = false;
                } else {
                    operate = true;
                }
            }
        }
        // Appended after every option row, which initEvent relies on when it finds the row by
        // position.
        if (isExist && !operate && isModel) {
            View view = View.inflate(getContext(), R.layout.check_analysis_option, null);
            llOption.addView(view);
        }

    }

    /**
     * 判断该选项是否正确
     */
    private boolean id2correct(String id) {
        // An option counts as correct when its id is one of the answer's comma-separated ids.
        return Arrays.asList(mData.getAnswer().split(",")).contains(id);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves Bridge state after the framework's own state; onCreateView restores it.
        Bridge.saveInstanceState(this, outState);
    }
}
