/*
 * Fetches one book and fills the detail views. onCreate builds a one-condition filter on the book
 * id, posts it as page 1 to apibook/bookPage and takes the first entry of data.data. show copies
 * that entry's fields into the views and loads the cover.
 */
package com.tk160.yicai.moudule.store.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tk160.yicai.R;
import com.tk160.yicai.app.BaseActivity;
import com.tk160.yicai.http.BaseCallback;
import com.tk160.yicai.http.HttpClient;
import com.tk160.yicai.utlis.AppToast;
import com.tk160.yicai.view.rich.RichText;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * Details of one book (extra bookid), read from apibook/bookPage filtered on its id.
 */
public class BookDetailsActivity extends BaseActivity {

    private ImageView ivBook;
    private TextView tvName;
    private TextView tvPrice;
    private TextView tvSales;
    private TextView tvAuthor;
    private TextView tvPublisher;
    private RichText tvDesc;

    @Override
    protected int getContentView() {
        return R.layout.activity_book_details;
    }

    @Override
    protected void initView() {
        ivBook = (ImageView) findViewById(R.id.iv_book);
        tvName = (TextView) findViewById(R.id.tv_name);
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvSales = (TextView) findViewById(R.id.tv_sales);
        tvAuthor = (TextView) findViewById(R.id.tv_author);
        tvPublisher = (TextView) findViewById(R.id.tv_publisher);
        tvDesc = (RichText) findViewById(R.id.tv_desc);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String bookid = getIntent().getStringExtra("bookid");
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        // The filter is a JSON array of field, op and val. Here it asks for rows whose id equals
        // bookid, with bookid pasted into the string as it is.
        map.put("data", "[{\"field\":\"id\",\"op\":\"eq\",\"val\":\"" + bookid + "\"}]");
        HttpClient.getInstance().post(mContext, "https://api.quiz.example/apibook/bookPage", map, new BaseCallback<String>(String.class) {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONArray books = new JSONObject(result).getJSONObject("data").getJSONArray("data");
                    // An empty result leaves the screen unfilled, with no message.
                    if (books.length() > 0) {
                        show(books.getJSONObject(0));
                    }
                } catch (Exception e) {
                    // A reply not shaped as data.data also leaves the views empty; only transport
                    // errors reach the toast in onError.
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

    private void show(JSONObject book) {
        // optString yields "" for a missing field, so a missing author shows just "作者：".
        tvName.setText(book.optString("book_name"));
        // The best price comes first and the list price follows as 原价: best_price 39 and price 59
        // give "¥39    原价：¥59".
        tvPrice.setText("¥" + book.optString("best_price") + "    原价：¥" + book.optString("price"));
        tvSales.setText(book.optString("sales_volumn") + "人已购买");
        tvAuthor.setText("作者：" + book.optString("author"));
        tvPublisher.setText("出版社：" + book.optString("publisher"));
        tvDesc.setRichText(book.optString("description"));
        // Glide caches the cover on disk and shows holder_pic_shop_deta when the image fails to
        // load.
        Glide.with(mContext).load(book.optString("img")).diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.drawable.holder_pic_shop_deta).into(ivBook);
    }
}
