/*
 * Shows the server's news list as rows of title, body and time. initData binds a SimpleAdapter to
 * the newsData list and starts one POST. The reply rewrites newsData in place and notifies the
 * adapter, so the list and the adapter must keep sharing the same object. The empty view carries
 * the outcome: one message after a successful but empty reply, another after an error.
 */
package zzy.nearby.ui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zzy.nearby.R;
import zzy.nearby.app.base.BaseActivity;
import zzy.nearby.base.BaseSubscriber;
import zzy.nearby.http.HttpHelper;
import zzy.nearby.http.RequestParam;

/**
 * 新闻：列出服务器给出的新闻（标题、正文、时间）
 */
public class NewsActivity extends BaseActivity {

    private ListView newsList;
    private TextView newsEmpty;
    /**
     * Rows fed to the SimpleAdapter. Each map holds the keys title, content and time, which the
     * adapter's key array maps in order onto the three text views of a row.
     */
    private List<Map<String, String>> newsData = new ArrayList<>();
    private SimpleAdapter adapter;

    @Override
    protected int initContentView() {
        return R.layout.activity_news;
    }

    @Override
    protected void initParms(Bundle extras, Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        newsList = (ListView) findViewById(R.id.news_list);
        newsEmpty = (TextView) findViewById(R.id.news_empty);
        adapter = new SimpleAdapter(this, newsData, R.layout.news_item,
                new String[]{"title", "content", "time"},
                new int[]{R.id.news_title, R.id.news_content, R.id.news_time});
        newsList.setAdapter(adapter);
        newsList.setEmptyView(newsEmpty);
        loadData();
    }

    @Override
    protected void initListener() {
        findViewById(R.id.news_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadData() {
        HttpHelper.post("https://app.nearby.example/nearby/main/news", new RequestParam()).subscribe(new BaseSubscriber<JSONObject>(this) {
            @Override
            public void onNext(JSONObject object) {
                // Cleared first so a reload replaces the rows instead of appending. A reply with
                // no news array leaves the list empty, and the empty view shows.
                newsData.clear();
                JSONArray news = object.optJSONArray("news");
                for (int i = 0; news != null && i < news.length(); i++) {
                    JSONObject item = news.optJSONObject(i);
                    Map<String, String> row = new HashMap<>();
                    // optString gives an empty string for a missing key, so an item without a time
                    // still renders, with a blank cell.
                    row.put("title", item.optString("title"));
                    row.put("content", item.optString("content"));
                    row.put("time", item.optString("time"));
                    newsData.add(row);
                }
                adapter.notifyDataSetChanged();
                // Set only once a reply has arrived, so the no-news text never appears before
                // loading finishes.
                newsEmpty.setText("暂无新闻");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // super.onError runs the shared error handling first. Nothing clears the list
                // here, so rows from an earlier load stay visible.
                newsEmpty.setText("加载失败");
            }
        });
    }
}
