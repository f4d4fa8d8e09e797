/*
 * Shows the details of one library document passed in the intent extra "LibraryData", displays its
 * URL in a WebView, and lets a logged-in user buy it. onCreate reads the extra, setData fills the
 * text views and loads the URL, and initListening wires the buy button. The button sends a
 * logged-out user to LoginActivity; otherwise it calls AddLibrary. AddLibrary posts the id and
 * token and branches on the JSON "code": 200 opens a confirmation dialog leading to
 * MyLibraryActivity, 502 opens a recharge dialog leading to GoldManagementActivity, and any other
 * code shows its "msg" as a toast.
 */
package com.tk160.yicai.moudule.store.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.tk160.yicai.R;
import com.tk160.yicai.app.App;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.entity.LibraryBean;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.moudule.mian.activity.LoginActivity;
import com.tk160.yicai.moudule.mine.activity.GoldManagementActivity;
import com.tk160.yicai.moudule.mine.activity.MyLibraryActivity;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.utlis.LogUtil;
import com.tk160.yicai.utlis.StringUtils;
import com.tk160.yicai.view.LibraryDialog;
import com.tk160.yicai.view.NavigationBar;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 文库详情页
 */

public class LibraryDetailsActitivity extends BaseActivity {
    /**
     * 返回按钮
     */
    private NavigationBar nbAgre;
    /**
     * Shown when a page starts loading, advanced by onProgressChanged, and hidden at 100 percent
     * or when the page finishes.
     */
    private ProgressBar mProgressBar;
    /**
     * 标题
     */
    private TextView librarydetailsTvTitle;
    /**
     * 下载数量
     */
    private TextView librarydetailsTvNum;
    /**
     * 大小
     */
    private TextView librarydetailsTvDx;
    /**
     * 格式
     */
    private TextView librarydetailsTvGs;
    /**
     * 上架时间
     */
    private TextView librarydetailsTvSj;
    /**
     * 学习币
     */
    private TextView librarydetailsTvXxb;
    /**
     * 文库数据
     */
    private LibraryBean libraryData;
    /**
     * 购买
     */
    private Button mButton;
    /**
     * 控件的声明
     */
    private WebView mWebView;
    private WebSettings mWebSettings;
    private String best_price = "0";

    @Override
    protected int getContentView() {
        return R.layout.activity_library_details_actitivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra may be missing. setData then leaves every view empty, and buying does nothing.
        libraryData = (LibraryBean) getIntent().getSerializableExtra("LibraryData");
        // With a null bean, setData changes nothing, so the views keep their layout defaults and
        // no page is loaded.
        setData(libraryData);
        initListening();

    }

    private void initListening() {
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No document means nothing to buy, so the tap is ignored before the login check.
                if (libraryData == null) {
                    return;
                }
                if (App.islogin()) {
                    // The price is passed only for the dialog text. The request itself sends just
                    // the library id and the token.
                    AddLibrary(libraryData.getId(), libraryData.getBest_price());
                } else {
                    startActivity(new Intent(LibraryDetailsActitivity.this, LoginActivity.class));
                }
            }
        });

    }

    /**
     * 购买文库
     *
     * @param id
     */
    public void AddLibrary(String id, String best_price) {

        // An empty id sends no request and shows a "no such product" toast instead.
        if (!TextUtils.isEmpty(id)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("library_id", id);
            map.put("token", App.getToken());
            HttpClient.getInstance().post(mContext, "https://api.quiz.example/ApiLibrary/addToMyLibrary", map, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // Each of the three checks tests "code" on its own, and at most one can
                        // match. A reply without "code" shows nothing at all.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            // Code 200 means the server already added the document. The dialog
                            // shows the price; its button shows a success toast, closes the dialog
                            // and opens MyLibraryActivity.
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "多次下载不重复扣学习币，下载此文库将扣除", "确定");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    AppToast.showToast("购买成功！");
                                    libraryDialog.dismiss();
                                    startActivity(new Intent(LibraryDetailsActitivity.this, MyLibraryActivity.class));
                                }
                            });
                        }

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 502) {
                            // Code 502 is handled as too few coins. The dialog button opens
                            // GoldManagementActivity to recharge.
                            final LibraryDialog libraryDialog = new LibraryDialog(mContext, R.style.SelectPhotoDialogTheme, best_price + "学习金币", "对不起你的学习币不足，请充值", "立即充值");
                            libraryDialog.show();
                            libraryDialog.setLibraryDialogOnClickListener(new LibraryDialog.LibraryDialogOnClickListener() {
                                @Override
                                public void LibraryDialogOnClickListener() {
                                    startActivity(new Intent(LibraryDetailsActitivity.this, GoldManagementActivity.class));
                                    libraryDialog.dismiss();
                                }
                            });
                        }

                        // Any other code shows the server's "msg". If "msg" is missing, getString
                        // throws and the catch below only prints the trace.
                        if (jsonObject.has("code") && jsonObject.getInt("code") != 502 && jsonObject.getInt("code") != 200) {
                            AppToast.showToast(jsonObject.getString("msg"));
                        }


                    } catch (JSONException e) {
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
        } else {
            AppToast.showToast("没有该产品");

        }


    }

    public void setData(LibraryBean libraryData) {

        if (libraryData != null) {
            librarydetailsTvTitle.setText(libraryData.getDoc_name());
            librarydetailsTvNum.setText(libraryData.getDownload());
            librarydetailsTvDx.setText(libraryData.getSize());
            librarydetailsTvGs.setText(libraryData.getFormat());
            librarydetailsTvSj.setText(libraryData.getCreate_time());
            // An empty price or "0" shows as free in green. Otherwise the price goes through
            // StringUtils.Split and gets the coin label added.
            if (!TextUtils.isEmpty(libraryData.getBest_price()) && !"0".equals(libraryData.getBest_price())) {
                librarydetailsTvXxb.setText(StringUtils.Split("" + libraryData.getBest_price()) + "学习币");
            } else {
                librarydetailsTvXxb.setText("免费");
                librarydetailsTvXxb.setTextColor(Color.parseColor("#0A8541"));
            }
            // Loads the document's url in the WebView. The progress bar follows that load through
            // the clients set up in initView.
            mWebView.loadUrl(libraryData.getUrl());
            LogUtil.d("加载的url：" + libraryData.getUrl());
        }


    }


    @Override
    protected void initView() {
        nbAgre = findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        mProgressBar = findViewById(R.id.progressbar_downing);
        librarydetailsTvTitle = findViewById(R.id.librarydetails_tv_title);
        librarydetailsTvNum = findViewById(R.id.librarydetails_tv_num);
        librarydetailsTvDx = findViewById(R.id.librarydetails_tv_dx);
        librarydetailsTvGs = findViewById(R.id.librarydetails_tv_gs);
        mWebView = findViewById(R.id.webview);
        librarydetailsTvSj = findViewById(R.id.tv_sj);
        librarydetailsTvXxb = findViewById(R.id.tv_xxb);
        mButton = findViewById(R.id.bt_gm);
        mWebSettings = mWebView.getSettings();
        // JavaScript is turned on, and single-column layout with overview mode makes the page fit
        // the screen width.
        mWebSettings.setJavaScriptEnabled(true);
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.setWebViewClient(new WebViewClient() {
            // 所有链接跳转会走此方法，在当前 WebView 中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps every link inside this WebView
                // rather than handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(webView, s, bitmap);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(webView, s);
            }


            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        });

        // 更新加载进度条
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
                // At 100 percent the bar resets to 0 and hides, so the next load starts from an
                // empty bar.
                if (i == 100) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mProgressBar.setProgress(i);
                }
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before super.onDestroy. The field is then set to
        // null so no later call reaches the destroyed view.
        if (mWebView != null) {
            mWebView.setVisibility(View.GONE);
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }

}
