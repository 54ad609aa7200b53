/*
 * Runs the user search screen. A query comes from the keyboard search action or a tapped history
 * row; either path sets mSearchText, resets page to 1, sets isRefresh and calls setData. setData
 * sends a paged request, and for a response that still matches the query it parses search_lists
 * into SearchData, replaces or appends to mSearchDataList, and shows the list through
 * ResultListAdapter. Pull-to-refresh and load-more call setData again with page 1 or the next
 * page. Recent queries are kept in SharedPreferences under search_history as one string joined by
 * "gl", and they are mirrored in mreadHistory, which the history adapter shares.
 */
package com.renbevo.mylive.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renbevo.mylive.BaseActivity;
import com.renbevo.mylive.R;
import com.renbevo.mylive.myutils.EmptyTipView;
import com.renbevo.mylive.myutils.SharedPreferencesUtil;
import com.renbevo.mylive.myutils.commonutils.KeyBoardUtils;
import com.renbevo.mylive.myutils.uploadimage.HttpUtil;
import com.renbevo.mylive.myutils.uploadimage.MyStringCallBack;
import com.yr.base.Config;
import com.yr.statistics.AppStatisticsUtil;
import com.yr.statistics.enums.ModuleType;
import com.yr.statistics.enums.PageId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/** 搜索 **/
public class SearchActivity extends BaseActivity implements View.OnClickListener, HistorySearchAdapter.OnItemClickListener {

    private EditText etSearch;
    private TextView cancel;
    private ImageView close_text;
    private LinearLayout searchHistoryLayout;
    private RecyclerView hRecycle;
    private HistorySearchAdapter mHistorySearchAdapter;
    private XRecyclerView mXRecyclerView;
    /**
     * Backing list shared with ResultListAdapter; responses clear and refill this same instance
     * instead of replacing it.
     */
    List<SearchData> mSearchDataList = new ArrayList<>();
    private EmptyTipView empty_tip;
    /**
     * Page number of the last request sent. It starts at 0 and is set to 1 by every new search or
     * refresh.
     */
    private int page;
    /**
     * Each request captures this when it is sent, so its response handler uses the value of its
     * own request. True replaces the results and false appends to them.
     */
    private boolean isRefresh = false;
    private String mSearchText;//搜索的文本
    private ResultListAdapter mResultListAdapter;
    /**
     * Same list instance the history adapter displays, so readHistory and writeHistory must change
     * it in place.
     */
    private List<String> mreadHistory = new ArrayList<>();
    private LinearLayout clearHistory;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {
        AppStatisticsUtil.onPageAction(ModuleType.Page, PageId.jy_ss);
        this.etSearch = findViewById(R.id.et_search);
        this.etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Returning true consumes it even when the
                // trimmed text is empty and nothing is sent; other actions return false and pass
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    KeyBoardUtils.closeKeybord(etSearch,SearchActivity.this);
                    mSearchText = etSearch.getText().toString().trim();
                    if (!TextUtils.isEmpty(mSearchText)){
                        // History is updated before the request, so the query moves to the front
                        // and the history list redraws at once.
                        writeHistory(mSearchText);
                        mHistorySearchAdapter.notifyDataSetChanged();
                        isRefresh = true;
                        page = 1;
                        setData(page);
                    }
                    return true;
                }
                return false;
            }
        });

        this.cancel = findViewById(R.id.cancel);
        this.close_text = findViewById(R.id.close_text);
        this.cancel.setOnClickListener(this);
        this.close_text.setOnClickListener(this);
        this.clearHistory = findViewById(R.id.clear_history);
        this.clearHistory.setOnClickListener(this);
        this.searchHistoryLayout = findViewById(R.id.history_contain);
        hRecycle = findViewById(R.id.history_search_recycle);
        hRecycle.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        // Must run after hRecycle and searchHistoryLayout are found, because it sets the adapter
        // on one and changes the visibility of the other.
        initHistory();
        empty_tip = (EmptyTipView) findViewById(R.id.empty_tip);
        mXRecyclerView = (XRecyclerView) findViewById(R.id.search_result_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh repeats the current mSearchText from page 1 and replaces the
                // results.
                page = 1;
                isRefresh = true;
                setData(page);
            }

            @Override
            public void onLoadMore() {
                // Load-more requests the next page and appends it. For example, after page 2 has
                // loaded, page becomes 3.
                page++;
                isRefresh = false;
                setData(page);
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.cancel:
                finish();
                break;
            case R.id.close_text:
                etSearch.setText("");
                break;
            case R.id.clear_history:
                // Writing an empty string counts as no history the next time readHistory runs,
                // because it skips empty values.
                SharedPreferencesUtil.putString(this,"search_history","");
                searchHistoryLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onHisItemClick(int position, View view) {
        // The position indexes mreadHistory, the same list the history adapter shows, so the two
        // line up.
        mSearchText = mreadHistory.get(position);
        if(!TextUtils.isEmpty(mSearchText)){
            etSearch.setText(mSearchText);
            // The history panel is hidden once a saved query is chosen, and the search runs as a
            // new first page.
            searchHistoryLayout.setVisibility(View.GONE);
            isRefresh = true;
            page = 1;
            setData(page);
        }
    }

    private void initHistory(){
        readHistory();
        // The history panel is shown only when at least one saved entry exists.
        if (mreadHistory != null && mreadHistory.size() >0){
            searchHistoryLayout.setVisibility(View.VISIBLE);
        }else{
            searchHistoryLayout.setVisibility(View.GONE);
        }
        // The adapter is created once around mreadHistory; later calls only notify it that the
        // contents changed.
        if (mHistorySearchAdapter == null){
            mHistorySearchAdapter = new HistorySearchAdapter(mreadHistory);
            mHistorySearchAdapter.setOnItemClickListener(this);
            hRecycle.setAdapter(mHistorySearchAdapter);
        }else{
            mHistorySearchAdapter.notifyDataSetChanged();
        }
    }

    private void readHistory() {
        // Clearing the list rather than reassigning it keeps the instance the history adapter
        // holds.
        mreadHistory.clear();
        String history = SharedPreferencesUtil.getString(this, "search_history", null);
        if (!TextUtils.isEmpty(history)) {
            // String.split drops trailing empty strings, so the trailing separator adds no empty
            // entry. For example, "catgldoggl" gives ["cat", "dog"].
            String[] historyArray = history.split("gl");
            for (int i = 0; i < historyArray.length; i++) {
                mreadHistory.add(i, historyArray[i]);
            }
        }
    }

    private void writeHistory(String strHistory) {
        if (TextUtils.isEmpty(strHistory)) {
            return;
        }
        String history = "";
        // This refers to mreadHistory itself, so the reordering below changes the list the adapter
        // shows.
        List<String> lstHistory = mreadHistory;
        //最多保存10条
        int markIndex = -1;
        for (int i = 0; i < lstHistory.size(); i++) {
            if (lstHistory.get(i).equals(strHistory)) {
                markIndex = i;
                break;
            }
        }

        // An existing match moves to the front and a new query is inserted at the front, so no
        // entry appears twice. For example, [a, b, c] searched with "b" becomes [b, a, c].
        if (markIndex >= 0) {
            lstHistory.remove(markIndex);
            lstHistory.add(0, strHistory);
        } else {
            lstHistory.add(0, strHistory);
        }

        // Only the first ten entries are joined and saved. With eleven entries, the one at index
        // 10 is left out of the stored string.
        if (lstHistory.size() > 10) {
            lstHistory = lstHistory.subList(0, 10);
        }

        // Each entry is followed by "gl", so [b, a, c] is stored as "bglaglcgl".
        for (int i = 0; i < lstHistory.size(); i++) {
            history += lstHistory.get(i) + "gl";

        }
        SharedPreferencesUtil.putString(this, "search_history", history);
    }

    /**
     * 搜索请求数据
     * @param page
     */
    private void setData(int page) {
        // The request parameters are the page number as text and the current search text under the
        // key name.
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("name",mSearchText);
        // query and refresh store this request's text and mode for its callbacks, because the
        // fields can change before the response arrives.
        final String query = mSearchText;
        final boolean refresh = isRefresh;
        HttpUtil.getInstance().getRequest(Config.getInstance().API_USER_SEARCH, map, this, new MyStringCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                super.onError(call, e, id);
                // On a network failure the refresh indicator stops and a generic error toast is
                // shown; the list stays as it was.
                mXRecyclerView.refreshComplete();
                toastShort("请求异常,请稍后再试");
            }

            @Override
            public void onResponse(String response, int id) {
                super.onResponse(response, id);
                // A response whose query no longer matches mSearchText is dropped. For example, a
                // reply for "ab" that arrives after the user has searched "abc" is ignored.
                if (!TextUtils.equals(query, mSearchText)){
                    return;
                }
                // An empty body shows the same toast as a network failure.
                if (TextUtils.isEmpty(response)){
                    toastShort("请求异常,请稍后再试");
                }else{
                    try{
                        JsonObject jsonObject = (JsonObject) new JsonParser().parse(response);
                        // A body containing error_msg is passed, with its error_code, to
                        // handleErrorMsg, and the results are left untouched.
                        if (jsonObject.has("error_msg")) { //请求错误
                            handleErrorMsg(jsonObject.get("error_msg").getAsString() ,jsonObject.get("error_code").getAsInt());
                        } else {
                            // A missing key or a mismatched type throws and is caught below, where
                            // the exception message is shown as a toast.
                            JsonArray jsonArray = jsonObject.get("search_lists").getAsJsonArray();
                            Gson gson = new Gson();
                            List<SearchData> subList = gson.fromJson(jsonArray, new TypeToken<List<SearchData>>() {}.getType());
                            // A refresh clears the list before appending, so page 1 replaces the
                            // results while later pages add to them.
                            if (refresh){
                                mSearchDataList.clear();
                            }
                            mSearchDataList.addAll(subList);
                            // The empty tip shows when the combined list has no entries, for
                            // example when the first page returns zero users.
                            if (mSearchDataList.isEmpty()){
                                empty_tip.setVisibility(View.VISIBLE);
                            }else{
                                empty_tip.setVisibility(View.GONE);
                            }
                            // The first successful response creates the adapter around the shared
                            // list. Later responses update its highlight text, end the refresh or
                            // load indicator, and redraw.
                            if (mResultListAdapter == null){
                                mResultListAdapter = new ResultListAdapter(mSearchDataList,SearchActivity.this,mSearchText);
                                mXRecyclerView.setAdapter(mResultListAdapter);
                            }else{
                                mResultListAdapter.setSearchContent(mSearchText);
                                mXRecyclerView.refreshComplete();
                                mResultListAdapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        toastShort(e.getMessage());
                    }
                }
            }
        });
    }
}
